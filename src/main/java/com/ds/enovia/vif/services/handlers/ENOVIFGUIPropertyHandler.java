/*
 * Collects the distinct types of every business object an all-wildcard search finds that has at
 * least one document file, returning them sorted.
 */
package com.ds.enovia.vif.services.handlers;

import com.ds.enovia.cif.error.ENOCIFException;
import com.ds.enovia.vif.services.ENOVIFServiceHandler;
import com.ds.enovia.vif.services.ENOVIFServiceRequest;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import matrix.db.BusinessObject;

/**
 * guiproperty: the types of the stored objects that have files, sorted, for the search form.
 */
public class ENOVIFGUIPropertyHandler extends ENOVIFServiceHandler
{
	@Override
	public Object execute(ENOVIFServiceRequest request) throws ENOCIFException
	{
		// The TreeSet drops duplicate types and sorts in natural String order, so 'Part' comes
		// before 'drawing' because uppercase sorts first.
		Set<String> types = new TreeSet<String>();
		// An object holding only markups or metafiles does not count.
		for (BusinessObject object : getContext(request).findObjects("*", "*", "*", "*", "*"))
			if (!getDocumentFiles(object).isEmpty())
				types.add(object.getType());
		return new ArrayList<String>(types);
	}
}
