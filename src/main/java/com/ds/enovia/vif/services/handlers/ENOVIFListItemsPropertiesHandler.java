/*
 * Lists navigation items as maps of id, name, type and revision. With the first action property
 * 'true' it lists what the request's object holds through Contains: each Folder as one item, every
 * other child as one item per document file, with file name, size and date added. Otherwise it
 * lists every Workspace object found. Folder and workspace ids take the same three-part '~' shape
 * as file doc ids, with the kind repeated as format and file name.
 */
package com.ds.enovia.vif.services.handlers;

import com.ds.enovia.cif.error.ENOCIFException;
import com.ds.enovia.vif.services.ENOVIFServiceHandler;
import com.ds.enovia.vif.services.ENOVIFServiceRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import matrix.db.BusinessObject;

/**
 * listitemsproperties: with the action property "true", the folders and the document files
 * that the given workspace or folder contains; with "false", the workspaces.
 */
public class ENOVIFListItemsPropertiesHandler extends ENOVIFServiceHandler
{
	public static final String TYPE_WORKSPACE = "Workspace";
	public static final String TYPE_FOLDER = "Folder";
	public static final String RELATIONSHIP_CONTAINS = "Contains";

	@Override
	public Object execute(ENOVIFServiceRequest request) throws ENOCIFException
	{
		List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		// Only the first property is read; any value but exactly 'true', null included, lists
		// workspaces.
		if ("true".equals(request.getDmsProperties()[0]))
		{
			for (BusinessObject child : getObject(request).getRelated(RELATIONSHIP_CONTAINS))
			{
				if (TYPE_FOLDER.equals(child.getType()))
				{
					// For example, a folder with id 12 gets '12~folder~folder'; its own contents
					// are not listed here.
					items.add(getItem(child, child.getId() + "~folder~folder"));
					continue;
				}
				// A non-folder child without document files adds no item at all.
				for (File file : getDocumentFiles(child))
				{
					HashMap<String, String> item = getItem(child, getDocId(child, file));
					item.put("format.file.name", file.getName());
					item.put("format.file.size", String.valueOf(file.length()));
					item.put("format.file.modified", getDate(file));
					items.add(item);
				}
			}
		}
		else
		{
			for (BusinessObject workspace : getContext(request).findObjects(TYPE_WORKSPACE, "*", "*", "*", "*"))
				items.add(getItem(workspace, workspace.getId() + "~workspace~workspace"));
		}
		return items;
	}

	/**
	 * Builds the four shared keys; callers add file keys to the returned map.
	 */
	private static HashMap<String, String> getItem(BusinessObject object, String id)
	{
		HashMap<String, String> item = new HashMap<String, String>();
		item.put("id", id);
		item.put("name", object.getName());
		item.put("type", object.getType());
		item.put("revision", object.getRevision());
		return item;
	}
}
