package com.ds.enovia.vif.services.handlers;

import com.ds.enovia.cif.error.ENOCIFException;
import com.ds.enovia.vif.services.ENOVIFServiceHandler;
import com.ds.enovia.vif.services.ENOVIFServiceRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import matrix.db.BusinessObject;
import matrix.util.MatrixException;

/**
 * saveMarkup: keeps the posted markup with the base document, named by its author and the
 * time, and returns the markup's doc id.
 */
public class ENOVIFSaveMarkupHandler extends ENOVIFServiceHandler
{
	@Override
	public Object execute(ENOVIFServiceRequest request) throws ENOCIFException
	{
		BusinessObject object = getObject(request);
		// The name is USER-MILLIS.markup, such as dora-1000.markup. Only the user and the
		// millisecond tell two names apart.
		String fileName = getContext(request).getUser() + "-" + System.currentTimeMillis() + "." + FORMAT_MARKUP;
		save(request, object, FORMAT_MARKUP, fileName);
		// Built the same way as getDocId, since there is no File for the new markup.
		return object.getId() + "~" + FORMAT_MARKUP + "~" + fileName;
	}

	/** Writes the posted content as that file of the object. */
	static void save(ENOVIFServiceRequest request, BusinessObject object, String format, String fileName) throws ENOCIFException
	{
		// The whole request body is held in memory before it is written. Any I/O or platform error
		// becomes ERROR_SAVE_FAILED.
		try
		{
			InputStream in = request.getServletRequest().getInputStream();
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// in.read returns -1 at the end of the stream, which ends the loop.
			for (int read = in.read(buffer); read > 0; read = in.read(buffer))
				content.write(buffer, 0, read);
			object.writeFile(format, fileName, content.toByteArray());
		}
		catch (IOException | MatrixException e)
		{
			throw new ENOCIFException(ERROR_SAVE_FAILED);
		}
	}
}
