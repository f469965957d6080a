/*
 * Reads relationship names from the xref schema file named in the session's config bean. It then
 * follows each relationship from the document's object and returns one map of CSI_DocID and file
 * name per document file of each related object.
 */
package com.ds.enovia.vif.services.handlers;

import com.ds.enovia.cif.error.ENOCIFException;
import com.ds.enovia.vif.services.ENOVIFServiceHandler;
import com.ds.enovia.vif.services.ENOVIFServiceRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import matrix.db.BusinessObject;

/**
 * xrefproperty: one entry per file of each object the document is related to through a
 * relationship of the xref schema (&lt;relationship name="..."/&gt; elements).
 */
public class ENOVIFXrefPropertyHandler extends ENOVIFServiceHandler
{
	public static final String ERROR_XREF_SCHEMA = "c3dIntegration.Error.XrefSchema";

	@Override
	public Object execute(ENOVIFServiceRequest request) throws ENOCIFException
	{
		BusinessObject object = getObject(request);
		// The bean comes from the HTTP session under C3DConfigObject, which the controller test
		// shows being set on the first signed-in request.
		ENOVIFConfigObjectBean configBean = (ENOVIFConfigObjectBean) request.getServletRequest().getSession().getAttribute("C3DConfigObject");
		NodeList relationships;
		try
		{
			// The schema is parsed again on every call. Any failure becomes ERROR_XREF_SCHEMA,
			// including a missing session bean or mapping path, whose NullPointerException is
			// thrown inside this try.
			relationships = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(configBean.getC3dXrefMapping())).getElementsByTagName("relationship");
		}
		catch (Exception e)
		{
			throw new ENOCIFException(ERROR_XREF_SCHEMA);
		}

		// Duplicates are kept: an object reached through two listed relationships, or through one
		// relationship listed twice, appears twice.
		Vector<HashMap<String, String>> xrefs = new Vector<HashMap<String, String>>();
		for (int i = 0; i < relationships.getLength(); i++)
		{
			for (BusinessObject related : object.getRelated(((Element) relationships.item(i)).getAttribute("name")))
			{
				for (File file : getDocumentFiles(related))
				{
					HashMap<String, String> xref = new HashMap<String, String>();
					xref.put("CSI_DocID", getDocId(related, file));
					xref.put("Name", file.getName());
					xrefs.add(xref);
				}
			}
		}
		return xrefs;
	}
}
