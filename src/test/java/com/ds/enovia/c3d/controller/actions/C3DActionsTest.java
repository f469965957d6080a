/*
 * Drives the integration's actions through the servlet as signed-in clients and checks their
 * plain-text answers: open, getProperties routed to several property handlers, the markup policy,
 * a collaboration guest saving markups, and trimming of the session id. The base class copies the
 * store and starts the server only once per JVM, so every test class shares both. A markup saved
 * here is deleted before the test returns.
 */
package com.ds.enovia.c3d.controller.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ds.enovia.c3d.C3DTestServer;
import com.ds.enovia.c3d.C3DTestServer.Client;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** The actions as the framework runs them for the viewer server. */
public class C3DActionsTest extends C3DTestServer
{
	@Test
	public void openReturnsTheDocIdOfTheUrl() throws Exception
	{
		// The doc id of the url comes back as its string on one line.
		assertEquals("doc2~generic~bracket.txt\n", alice.get("action=open&url=doc2~generic~bracket.txt"));
	}

	@Test
	public void getPropertiesRoutesEachPropertyToItsHandler() throws Exception
	{
		// There is one "name = value" line for each property, in the order the properties are
		// requested.
		assertEquals("CSI_DocName = bracket.txt\nCSI_IsMultiContent = 0\nMaterial = Aluminium\nCSI_AllowSearch = true\n",
				alice.get("action=getProperties&docID=doc2~generic~bracket.txt&property=CSI_DocName&property=CSI_IsMultiContent"
						+ "&property=Material&property=CSI_AllowSearch"));
		// a handler's error fails the whole request
		assertEquals("The document was not found.",
				alice.get("action=getProperties&docID=nosuch~generic~x.txt&property=CSI_DocName&property=CSI_Markups"));
		// The servlet's catch sets status 500 and writes only the exception's message.
		assertEquals(500, alice.status);
	}

	@Test
	public void mimeTypesAndUserNameAnswerFromTheManager() throws Exception
	{
		// 20 is the byte size of doc2's bracket.txt in the copied store.
		assertEquals("CSI_DocName = bracket.txt\nCSI_UserName = alice\n"
				+ "CSI_MIMETypes = multipart/form-data, application/octet-stream, application/x-gzip\nCSI_DocSize = 20\n",
				alice.get("action=getProperties&docID=doc2~generic~bracket.txt&property=CSI_DocName&property=CSI_UserName"
						+ "&property=CSI_MIMETypes&property=CSI_DocSize"));
	}

	@Test
	public void markupPolicyIsThePolicyFile() throws Exception
	{
		// The expected value is read from the webapp sources, so an edit to the policy file does
		// not break this test.
		String policy = new String(Files.readAllBytes(Paths.get("src/main/webapp/integrations/c3d/markup/MarkupPolicy.xml")), "UTF-8");
		assertEquals("CSI_MarkupPolicy = " + policy + "\n", alice.get("action=getProperties&property=CSI_MarkupPolicy"));
	}

	@Test
	public void joinedGuestCannotSaveCollaborationMarkups() throws Exception
	{
		Client guest = Client.signIn("bob", null);
		// The base doc, the markup type and the meeting go as repeated arg parameters, and the
		// body "m" is the markup itself.
		String save = "action=save&arg=CSI_BaseDocID=doc1~generic~bracket.txt&arg=CSI_MarkupType=markup&arg=CSI_MEETING_ID=mtg1";
		// Joining is set in bob's own session, so it does not touch alice's session.
		guest.get("action=setProperties&property=CSI_UserJoined=bob");
		assertEquals("A guest of a collaboration session cannot save its markups.", guest.post(save, "m"));
		assertEquals(500, guest.status);

		// Once bob has left, the same save succeeds and answers the new markup's doc id.
		guest.get("action=setProperties&property=CSI_UserLeft=bob");
		String markup = guest.post(save, "m").trim();
		assertTrue(markup, markup.startsWith("doc1~markup~bob-"));
		// Deleted so the shared store keeps no markup from this test.
		guest.get("action=delete&docID=" + markup);
	}

	@Test
	public void clbSessionIdIsTrimmed() throws Exception
	{
		// %20 decodes to the spaces around mtg1 that the handler removes.
		assertEquals("CSI_ClbSessionID = mtg1\n", alice.get("action=getProperties&property=CSI_ClbSessionID&clbSessionData=%20mtg1%20"));
	}
}
