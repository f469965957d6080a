/*
 * Checks the search and browse answers of getProperties: the GUI descriptions, CSI_Search by name
 * and type, CSI_XREFS, and CSI_ListItems from the workspaces down to a folder's documents. The
 * answers are the indented text the servlet writes, and docIds reduces a listing to its ids so
 * that order can be compared.
 */
package com.ds.enovia.vif.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ds.enovia.c3d.C3DTestServer;

import org.junit.Test;

public class ENOVIFSearchServicesTest extends C3DTestServer
{
	private static String search(String args) throws Exception
	{
		// Search criteria are appended by the caller as further &arg= parameters.
		return alice.get("action=getProperties&url=x&property=CSI_Search" + args);
	}

	/** The doc ids a listing gives, in order. */
	private static String docIds(String listing)
	{
		// Only lines indented exactly two spaces count, so deeper sub-property lines are skipped.
		// For example, "CSI_Search\n  CSI_DocID = a\n    Type = x\n  CSI_DocID = b\n" gives "a b".
		StringBuilder ids = new StringBuilder();
		for (String line : listing.split("\n"))
			if (line.startsWith("  CSI_DocID = "))
				ids.append(line.substring("  CSI_DocID = ".length())).append(' ');
		return ids.toString().trim();
	}

	@Test
	public void guiGivesThePlatformTheBrowseColumnsAndTheSearchForm() throws Exception
	{
		assertEquals("GUI = 3DEXPERIENCE\n", alice.get("action=getProperties&property=GUI=DMS"));
		// Display names the browse columns in their order.
		assertEquals("GUI = Browse\n  Display\n    CSI_DocName = 35\n    Type = 10\n    Version = 6\n    CSI_DocSize = 14\n"
				+ "    CSI_DocDateLastModified = 14\n", alice.get("action=getProperties&property=GUI=browse"));
		String form = alice.get("action=getProperties&property=GUI=search");
		// Only the start of the form is fixed here; the Display section that follows is not
		// checked.
		assertTrue(form, form.startsWith("GUI = Search\n  Edit\n    CSI_Type = Type, Document, Drawing\n    CSI_Name = Name\n"
				+ "    CSI_Revision = Revision\n    CSI_Vault = Vault\n    CSI_Owner = Owner\n  Display\n"));
	}

	@Test
	public void searchGivesOneEntryPerFileOfEachMatch() throws Exception
	{
		String date = date("doc3/generic/plate.txt");
		// There is one entry per file of each matching object. CSI_DocName is the object's name,
		// Plate, while File Name is the file itself.
		assertEquals("CSI_Search\n  CSI_DocID = doc3~generic~plate.txt\n    CSI_ItemType = CSI_Document\n    Type = Drawing\n"
				+ "    CSI_DocName = Plate\n    Version = A\n    CSI_DocDateLastModified = " + date + "\n    Format = generic\n"
				+ "    File Name = plate.txt\n", search("&arg=CSI_Name=Plate"));
		// With no match, only the header line is written.
		assertEquals("CSI_Search\n", search("&arg=CSI_Name=Nothing"));
		// An empty CSI_Type does not narrow the search.
		assertEquals("doc3~generic~plate.txt", docIds(search("&arg=CSI_Name=Plate&arg=CSI_Type=")));
	}

	@Test
	public void xrefsFollowOnlyTheSchemaRelationships() throws Exception
	{
		assertEquals("CSI_XREFS\n  XREF\n    CSI_DocID = doc3~generic~plate.txt\n    Name = plate.txt\n",
				alice.get("action=getProperties&docID=doc2~generic~bracket.txt&property=CSI_XREFS"));
		// The link from bracket to plate is not given back from plate.
		assertEquals("CSI_XREFS\n", alice.get("action=getProperties&docID=doc3~generic~plate.txt&property=CSI_XREFS"));
	}

	@Test
	public void listItemsBrowsesWorkspacesFoldersAndDocuments() throws Exception
	{
		// With no docID, the workspaces are listed, and a folder row leaves Type, Version, size
		// and date empty.
		assertEquals("CSI_ListItems\n  CSI_DocID = ws1~workspace~workspace\n    CSI_DocName = Engineering\n    CSI_ItemType = CSI_Folder\n"
				+ "    Type = \n    Version = \n    CSI_DocSize = \n    CSI_DocDateLastModified = \n",
				alice.get("action=getProperties&url=x&property=CSI_ListItems"));
		assertEquals("fld1~folder~folder", docIds(alice.get("action=getProperties&url=x&docID=ws1~workspace~workspace&property=CSI_ListItems")));
		String documents = alice.get("action=getProperties&url=x&docID=fld1~folder~folder&property=CSI_ListItems");
		// The documents come in this order: bracket, then plate.
		assertEquals("doc2~generic~bracket.txt doc3~generic~plate.txt", docIds(documents));
		String date = date("doc3/generic/plate.txt");
		assertTrue(documents, documents.endsWith("  CSI_DocID = doc3~generic~plate.txt\n    CSI_DocName = plate.txt\n"
				+ "    CSI_ItemType = CSI_Document\n    Type = Drawing\n    Version = A\n    CSI_DocSize = 19\n    CSI_DocDateLastModified = " + date + "\n"));
	}
}
