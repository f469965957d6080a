/*
 * Returns one map holding every attribute of the document's object plus its type, name, revision,
 * owner and vault.
 */
package com.ds.enovia.vif.services.handlers;

import com.ds.enovia.cif.error.ENOCIFException;
import com.ds.enovia.vif.services.ENOVIFServiceHandler;
import com.ds.enovia.vif.services.ENOVIFServiceRequest;

import java.util.HashMap;
import java.util.Map;

import matrix.db.BusinessObject;

/**
 * listallproperties: type, name, revision, owner, vault and each attribute of the document.
 */
public class ENOVIFListAllPropertiesHandler extends ENOVIFServiceHandler
{
	@Override
	public Object execute(ENOVIFServiceRequest request) throws ENOCIFException
	{
		BusinessObject object = getObject(request);
		// Attributes are copied first so that the basic fields put afterwards win: an attribute
		// named 'owner' is replaced by the object's owner. Copying into a new HashMap also leaves
		// the object's own attribute map unchanged.
		Map<String, String> properties = new HashMap<String, String>(object.getAttributes());
		properties.put("type", object.getType());
		properties.put("name", object.getName());
		properties.put("revision", object.getRevision());
		properties.put("owner", object.getOwner());
		properties.put("vault", object.getVault());
		return properties;
	}
}
