/*
 * Wraps the doc ids of the document's markup files in one CSI_Markups property.
 */
package com.ds.enovia.vif.services.handlers;

import com.cimmetry.vuelink.propsaction.DMSProperty;
import com.ds.enovia.cif.error.ENOCIFException;
import com.ds.enovia.vif.services.ENOVIFServiceHandler;
import com.ds.enovia.vif.services.ENOVIFServiceRequest;

import java.io.File;
import java.util.List;

import matrix.db.BusinessObject;

/**
 * markup: the document's markups, one CSI_DocID each.
 */
public class ENOVIFMarkupHandler extends ENOVIFServiceHandler
{
	@Override
	public Object execute(ENOVIFServiceRequest request) throws ENOCIFException
	{
		BusinessObject object = getObject(request);
		List<File> markups = getFiles(object, FORMAT_MARKUP);
		// Sized from the list, so with no markups the result is a CSI_Markups property with an
		// empty child array rather than null; each doc id reads objectId~markup~fileName.
		DMSProperty[] markupProps = new DMSProperty[markups.size()];
		for (int i = 0; i < markupProps.length; i++)
			markupProps[i] = new DMSProperty("CSI_DocID", getDocId(object, markups.get(i)));
		return new DMSProperty("CSI_Markups", markupProps);
	}
}
