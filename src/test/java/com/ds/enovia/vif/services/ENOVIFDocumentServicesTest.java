/*
 * Checks the document services through the servlet: downloading, saving, listing and deleting
 * markups, saving a metafile as a rendition, versions, dates, names and the full property listing.
 * Expected bytes and dates are read from the copied store under STORE, so they follow the sample
 * data. The store copy is shared by every test class in the JVM, so tests that save a markup
 * delete it again.
 */
package com.ds.enovia.vif.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ds.enovia.c3d.C3DTestServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ENOVIFDocumentServicesTest extends C3DTestServer
{
	/**
	 * Revision B of the Bracket document, as the full listing in
	 * listAllPropertiesDescribesTheDocument asserts.
	 */
	private static final String BRACKET_B = "docID=doc2~generic~bracket.txt";
	@Test
	public void downloadReturnsTheFileBytes() throws Exception
	{
		// getBytes keeps the raw bytes, where get would decode them as UTF-8.
		assertArrayEquals(Files.readAllBytes(new File(STORE, "doc2/generic/bracket.txt").toPath()),
				alice.getBytes("action=download&" + BRACKET_B));
	}

	@Test
	public void downloadOfMissingObjectsAndFilesGivesTheBundleMessages() throws Exception
	{
		// There is no doc9 object, so the lookup fails before any file is read.
		assertEquals("The document was not found.", alice.get("action=download&docID=doc9~generic~bracket.txt"));
		assertEquals(500, alice.status);
		// doc2 exists but has no file named missing.txt, which gives the second bundle message.
		assertEquals("The file was not found.", alice.get("action=download&docID=doc2~generic~missing.txt"));
	}

	@Test
	public void savedMarkupIsListedDownloadedAndDeleted() throws Exception
	{
		String markup = alice.post("action=save&arg=CSI_BaseDocID=doc2~generic~bracket.txt&arg=CSI_MarkupType=markup", "<markup/>").trim();
		// The new id has the base object, the markup format, and the saving user followed by
		// digits.
		assertTrue(markup, markup.matches("doc2~markup~alice-\\d+\\.markup"));
		assertEquals("<markup/>", alice.get("action=download&docID=" + markup));
		// Each markup is an indented CSI_DocID sub-property under the CSI_Markups header.
		assertEquals("CSI_Markups\n  CSI_DocID = " + markup + "\n", alice.get("action=getProperties&" + BRACKET_B + "&property=CSI_Markups"));

		assertEquals("", alice.get("action=delete&docID=" + markup));
		// With no markup left, only the header line remains.
		assertEquals("CSI_Markups\n", alice.get("action=getProperties&" + BRACKET_B + "&property=CSI_Markups"));
		assertEquals("The file was not found.", alice.get("action=download&docID=" + markup));
	}

	@Test
	public void onlyMarkupsCanBeDeleted() throws Exception
	{
		// A generic document file is not treated as a markup, so delete answers "not found" and
		// the file stays.
		assertEquals("The file was not found.", alice.get("action=delete&" + BRACKET_B));
		assertTrue(new File(STORE, "doc2/generic/bracket.txt").isFile());
	}

	@Test
	public void savedMetafileBecomesARendition() throws Exception
	{
		String renditions = "action=getProperties&docID=doc1~generic~bracket.txt&property=CSI_Renditions";
		assertEquals("CSI_Renditions = PCRS_BMP, AVFILE, CSI_META\n", alice.get(renditions));
		// A rendition save answers the base doc id, not the id of a new document.
		assertEquals("doc1~generic~bracket.txt\n",
				alice.post("action=save&arg=CSI_BaseDocID=doc1~generic~bracket.txt&arg=CSI_RenditionType=CSI_META", "meta"));
		// The metafile's id is doc1 in the metafile format, named after the base file plus the
		// rendition type.
		assertEquals("CSI_Renditions = PCRS_BMP, AVFILE, CSI_META\n  CSI_DocID = doc1~metafile~bracket.txt.CSI_META\n", alice.get(renditions));
		assertEquals("meta", alice.get("action=download&docID=doc1~metafile~bracket.txt.CSI_META"));
	}

	@Test
	public void markupsAndMetafilesStayApartFromTheDocumentFiles() throws Exception
	{
		String markup = alice.post("action=save&arg=CSI_BaseDocID=doc3~generic~plate.txt&arg=CSI_MarkupType=markup", "m").trim();
		alice.post("action=save&arg=CSI_BaseDocID=doc3~generic~plate.txt&arg=CSI_RenditionType=CSI_META", "meta");
		String search = alice.get("action=getProperties&url=x&property=CSI_Search&arg=CSI_Name=Plate");
		// Splitting on CSI_DocID gives one more piece than there are matches. Here there is one
		// match for Plate, even after a markup and a metafile were added to doc3.
		assertEquals(search, 1, search.split("CSI_DocID").length - 1);
		String items = alice.get("action=getProperties&url=x&docID=fld1~folder~folder&property=CSI_ListItems");
		// fld1 still lists only its two documents, bracket and plate.
		assertEquals(items, 2, items.split("CSI_DocID").length - 1);
		assertEquals("CSI_XREFS\n  XREF\n    CSI_DocID = doc3~generic~plate.txt\n    Name = plate.txt\n",
				alice.get("action=getProperties&" + BRACKET_B + "&property=CSI_XREFS"));
		alice.get("action=delete&docID=" + markup);
	}

	@Test
	public void versionsListEachRevisionWithItsDate() throws Exception
	{
		// doc2's versions list doc1 as A and doc2 as B. Each date is the store file's modification
		// time in Date.toString form, the same way date() builds it.
		assertEquals("CSI_Versions\n"
				+ "  CSI_DocID = doc1~generic~bracket.txt\n    Version = A\n    CSI_DocDateLastModified = " + date("doc1/generic/bracket.txt") + "\n"
				+ "  CSI_DocID = doc2~generic~bracket.txt\n    Version = B\n    CSI_DocDateLastModified = " + date("doc2/generic/bracket.txt") + "\n",
				alice.get("action=getProperties&" + BRACKET_B + "&property=CSI_Versions"));
	}

	@Test
	public void dateAndNameOfAFile() throws Exception
	{
		assertEquals("CSI_DocDateLastModified = " + date("doc3/generic/plate.txt") + "\nCSI_DocName = plate.txt\n",
				alice.get("action=getProperties&docID=doc3~generic~plate.txt&property=CSI_DocDateLastModified&property=CSI_DocName"));
		// A docID with no format or file part gives the name Document Name rather than a file
		// name.
		assertEquals("CSI_DocName = Document Name\n", alice.get("action=getProperties&docID=doc3&property=CSI_DocName"));
	}

	@Test
	public void listAllPropertiesDescribesTheDocument() throws Exception
	{
		String all = alice.get("action=getProperties&" + BRACKET_B + "&property=CSI_ListAllProperties");
		assertTrue(all, all.startsWith("CSI_ListAllProperties\n"));
		for (String line : new String[] { "type = Document", "name = Bracket", "revision = B", "owner = alice", "vault = Engineering",
				"Title = Bracket assembly", "Material = Aluminium", "filename = bracket.txt", "format = generic", "id = doc2" })
			assertTrue(all, all.contains("\n  " + line + "\n"));
		// There are 11 lines: the header plus the ten checked lines, so no other property is
		// listed.
		assertEquals(11, all.split("\n").length);
		assertEquals("Title = Base plate\nCSI_AllowBrowse = true\n",
				alice.get("action=getProperties&docID=doc3~generic~plate.txt&property=Title&property=CSI_AllowBrowse"));
	}
}
