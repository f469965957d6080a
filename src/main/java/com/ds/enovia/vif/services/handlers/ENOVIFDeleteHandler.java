/*
 * Deletes one markup file of the request's document, refusing any doc id whose format is not
 * markup.
 */
package com.ds.enovia.vif.services.handlers;

import com.ds.enovia.cif.error.ENOCIFException;
import com.ds.enovia.vif.services.ENOVIFServiceDocAttrs;
import com.ds.enovia.vif.services.ENOVIFServiceHandler;
import com.ds.enovia.vif.services.ENOVIFServiceRequest;

import matrix.util.MatrixException;

/**
 * delete: removes a markup of the document.
 */
public class ENOVIFDeleteHandler extends ENOVIFServiceHandler
{
	@Override
	public Object execute(ENOVIFServiceRequest request) throws ENOCIFException
	{
		ENOVIFServiceDocAttrs docAttrs = request.getDocAttrs();
		try
		{
			// Order matters: the format check runs first, so a non-markup doc id fails with
			// file-not-found before the object is looked up; a false from deleteFile also maps to
			// file-not-found.
			if (!FORMAT_MARKUP.equals(docAttrs.getFormat()) || !getObject(request).deleteFile(FORMAT_MARKUP, docAttrs.getFileName()))
				throw new ENOCIFException(ERROR_FILE_NOT_FOUND);
		}
		catch (MatrixException e)
		{
			throw new ENOCIFException(ERROR_FILE_NOT_FOUND);
		}
		return null;
	}
}
