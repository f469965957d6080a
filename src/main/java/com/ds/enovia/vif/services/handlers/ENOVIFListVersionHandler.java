/*
 * Returns one CSI_DocID property per revision of the document that has a file in the requested
 * format, each with the revision label and the file's date as children.
 */
package com.ds.enovia.vif.services.handlers;

import com.cimmetry.vuelink.propsaction.DMSProperty;
import com.ds.enovia.cif.error.ENOCIFException;
import com.ds.enovia.vif.services.ENOVIFServiceHandler;
import com.ds.enovia.vif.services.ENOVIFServiceRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObject;

/**
 * listversion: one CSI_DocID per revision of the document, for its first file in the
 * document's format, with the revision and the file's date.
 */
public class ENOVIFListVersionHandler extends ENOVIFServiceHandler
{
	@Override
	public Object execute(ENOVIFServiceRequest request) throws ENOCIFException
	{
		// The revision child's name is this localized string, so its label follows the session's
		// resource bundle.
		String versionLabel = request.getSessionData().getResourceBundle().getString("c3dIntegration.Search.Version");
		List<DMSProperty> versions = new ArrayList<DMSProperty>();
		// Revisions without a file in that format are skipped, so the array can be shorter than
		// the revision list, or empty. Only the first matching file is used: with a.txt and b.txt
		// both in that format, the doc id names whichever getFiles lists first.
		for (BusinessObject revision : getObject(request).getRevisions())
		{
			List<File> files = getFiles(revision, request.getDocAttrs().getFormat());
			if (!files.isEmpty())
				versions.add(new DMSProperty("CSI_DocID", getDocId(revision, files.get(0)), new DMSProperty[] {
						new DMSProperty(versionLabel, revision.getRevision()),
						new DMSProperty("CSI_DocDateLastModified", getDate(files.get(0))) }));
		}
		return versions.toArray(new DMSProperty[versions.size()]);
	}
}
