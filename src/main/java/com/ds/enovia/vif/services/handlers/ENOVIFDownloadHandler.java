/*
 * Returns the content of one file of the request's document, read by the format and file name from
 * its doc id; markups and metafiles are readable too.
 */
package com.ds.enovia.vif.services.handlers;

import com.ds.enovia.cif.error.ENOCIFException;
import com.ds.enovia.vif.services.ENOVIFServiceDocAttrs;
import com.ds.enovia.vif.services.ENOVIFServiceHandler;
import com.ds.enovia.vif.services.ENOVIFServiceRequest;

import matrix.util.MatrixException;

/**
 * download: the bytes of the document's file.
 */
public class ENOVIFDownloadHandler extends ENOVIFServiceHandler
{
	@Override
	public Object execute(ENOVIFServiceRequest request) throws ENOCIFException
	{
		ENOVIFServiceDocAttrs docAttrs = request.getDocAttrs();
		try
		{
			// A platform read failure becomes file-not-found, whatever its cause; a missing object
			// throws object-not-found from getObject first.
			return getObject(request).readFile(docAttrs.getFormat(), docAttrs.getFileName());
		}
		catch (MatrixException e)
		{
			throw new ENOCIFException(ERROR_FILE_NOT_FOUND);
		}
	}
}
