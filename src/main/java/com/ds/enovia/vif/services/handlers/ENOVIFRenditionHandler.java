package com.ds.enovia.vif.services.handlers;

import com.ds.enovia.cif.error.ENOCIFException;
import com.ds.enovia.vif.services.ENOVIFServiceHandler;
import com.ds.enovia.vif.services.ENOVIFServiceRequest;

import java.io.File;

import matrix.db.BusinessObject;

/**
 * rendition: the doc id of the metafile saved for the document's file, or null.
 */
public class ENOVIFRenditionHandler extends ENOVIFServiceHandler
{
	@Override
	public Object execute(ENOVIFServiceRequest request) throws ENOCIFException
	{
		BusinessObject object = getObject(request);
		// Matches the names saveMetafile writes: with type pdf, bracket.txt has the rendition
		// bracket.txt.pdf. The first match wins.
		for (File file : getFiles(object, FORMAT_METAFILE))
			if (file.getName().startsWith(request.getDocAttrs().getFileName() + "."))
				return getDocId(object, file);
		return null;
	}
}
