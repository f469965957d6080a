/*
 * Builds criteria from the query's non-empty arguments, calls findObjects with '*' for each
 * missing field, and flattens the result into one map per document file of each matching object.
 */
package com.ds.enovia.vif.services.handlers;

import com.cimmetry.vuelink.property.Property;
import com.ds.enovia.cif.error.ENOCIFException;
import com.ds.enovia.vif.services.ENOVIFServiceHandler;
import com.ds.enovia.vif.services.ENOVIFServiceRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;

/**
 * searchproperty: one entry per file of each object matching the arguments CSI_Type,
 * CSI_Name, CSI_Revision, CSI_Vault and CSI_Owner, where '*' stands for any text and an
 * empty or absent argument matches any value.
 */
public class ENOVIFSearchPropertyHandler extends ENOVIFServiceHandler
{
	@Override
	public Object execute(ENOVIFServiceRequest request) throws ENOCIFException
	{
		// Empty values are dropped so they fall back to '*'; a later argument with the same name
		// replaces an earlier one, and names other than the five CSI keys are kept but never read.
		Map<String, String> criteria = new HashMap<String, String>();
		for (Property argument : request.getQuery().getDMSArgsProperties())
			if (argument.getValue() != null && !argument.getValue().isEmpty())
				criteria.put(argument.getName(), argument.getValue());

		List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		// Arguments go in the order type, name, revision, vault, owner: with only
		// CSI_Name=bracket* the call is findObjects('*', 'bracket*', '*', '*', '*').
		for (BusinessObject object : getContext(request).findObjects(criteria.getOrDefault("CSI_Type", "*"),
				criteria.getOrDefault("CSI_Name", "*"), criteria.getOrDefault("CSI_Revision", "*"),
				criteria.getOrDefault("CSI_Vault", "*"), criteria.getOrDefault("CSI_Owner", "*")))
		{
			// Markups and metafiles are left out, and an object without document files adds
			// nothing.
			for (File file : getDocumentFiles(object))
			{
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("type", object.getType());
				item.put("name", object.getName());
				item.put("revision", object.getRevision());
				item.put("format.file.name", file.getName());
				item.put("format.file.format", getFormat(file));
				item.put("format.file.modified", getDate(file));
				// The doc id has the objectId~format~fileName form that
				// ENOVIFStringUtil.parseDocIdString splits.
				item.put("docid", getDocId(object, file));
				items.add(item);
			}
		}
		return items;
	}
}
