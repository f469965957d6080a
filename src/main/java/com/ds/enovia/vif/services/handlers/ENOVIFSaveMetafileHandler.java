package com.ds.enovia.vif.services.handlers;

import com.cimmetry.vuelink.property.Property;
import com.ds.enovia.cif.error.ENOCIFException;
import com.ds.enovia.vif.services.ENOVIFServiceHandler;
import com.ds.enovia.vif.services.ENOVIFServiceRequest;

import matrix.db.BusinessObject;

/**
 * saveMetafile: keeps the posted metafile as the document file's rendition of the argument
 * CSI_RenditionType, named FILE NAME.RENDITION TYPE; returns its doc id.
 */
public class ENOVIFSaveMetafileHandler extends ENOVIFServiceHandler
{
	@Override
	public Object execute(ENOVIFServiceRequest request) throws ENOCIFException
	{
		String renditionType = null;
		// If CSI_RenditionType appears more than once, the last value wins. With none, the name
		// ends in ".null".
		for (Property argument : request.getQuery().getDMSArgsProperties())
			if ("CSI_RenditionType".equals(argument.getName()))
				renditionType = argument.getValue();
		BusinessObject object = getObject(request);
		// bracket.txt with type pdf gives bracket.txt.pdf, the prefix match rendition looks for.
		String fileName = request.getDocAttrs().getFileName() + "." + renditionType;
		ENOVIFSaveMarkupHandler.save(request, object, FORMAT_METAFILE, fileName);
		return object.getId() + "~" + FORMAT_METAFILE + "~" + fileName;
	}
}
