/*
 * Finds the document's file by format and exact name and returns its last-modified time as
 * Date.toString text.
 */
package com.ds.enovia.vif.services.handlers;

import com.ds.enovia.cif.error.ENOCIFException;
import com.ds.enovia.vif.services.ENOVIFServiceHandler;
import com.ds.enovia.vif.services.ENOVIFServiceRequest;

import java.io.File;

/**
 * lastmodifieddateprop: the date of the document's file, as text.
 */
public class ENOVIFLastModifiedDateHandler extends ENOVIFServiceHandler
{
	@Override
	public Object execute(ENOVIFServiceRequest request) throws ENOCIFException
	{
		// Only files in the requested format are searched, and names compare exactly; no match
		// gives file-not-found rather than null.
		for (File file : getFiles(getObject(request), request.getDocAttrs().getFormat()))
			if (file.getName().equals(request.getDocAttrs().getFileName()))
				return getDate(file);
		throw new ENOCIFException(ERROR_FILE_NOT_FOUND);
	}
}
