/*
 * Checks core service answers through the servlet: a file's size, the description of a
 * collaboration meeting, and refusal of a client that never signed in.
 */
package com.ds.enovia.vif.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ds.enovia.c3d.C3DTestServer;
import com.ds.enovia.c3d.C3DTestServer.Client;

import org.junit.Test;

public class ENOVIFServiceCoreTest extends C3DTestServer
{
	@Test
	public void docSizeIsTheFileSizeInBytes() throws Exception
	{
		// 19 is the byte size of plate.txt in the copied store.
		assertEquals("CSI_DocSize = 19\n", alice.get("action=getProperties&docID=doc3~generic~plate.txt&property=CSI_DocSize"));
	}

	@Test
	public void collaborationDescribesTheMeeting() throws Exception
	{
		String collaboration = alice.get("action=getProperties&property=CSI_Collaboration&clbSessionData=mtg1");
		// Only a fragment is matched: the users of the meeting as a nested value and at the top,
		// then the session block.
		assertTrue(collaboration, collaboration.contains("\n      CSI_ClbUsers = user, bob, carol\n  CSI_ClbUsers = bob, carol\n  session\n"
				+ "    CSI_ClbSessionID = mtg1\n    CSI_ClbSessionType = public\n    CSI_ClbSaveChat = false\n"
				+ "    Originator = alice\n    Meeting Duration = 45\n"));
		// With no clbSessionData, the answer is the text null on its own line.
		assertEquals("null\n", alice.get("action=getProperties&property=CSI_Collaboration"));
	}

	@Test
	public void servicesNeedASignedInUser() throws Exception
	{
		// A new Client has no session cookie. The username parameter does not sign it in, so the
		// servlet answers 500 with the message.
		Client fcs = new Client();
		assertEquals("You are not signed in.", fcs.get("action=download&docID=doc2~generic~bracket.txt&username=fcs4"));
		assertEquals(500, fcs.status);
	}
}
