/*
 * Builds an item listing for the viewer. It resolves a C3DDocID from the query's document id, or
 * from the original URL when no id is given. It then dispatches the "listitemsproperties" action
 * and receives a List of HashMaps, one per item. Each map with a usable "~"-separated id becomes a
 * "CSI_DocID" property with six children: name, item type, type, version, size and last-modified
 * date. All of these are wrapped in one "CSI_ListItems" property. The session data, logger,
 * resource bundle and argument array are instance fields that each call overwrites, so one
 * instance carries state from call to call.
 */
package com.ds.enovia.c3d.controller.actions.handlers;

import com.cimmetry.vuelink.defs.VuelinkException;
import com.cimmetry.vuelink.property.Property;
import com.cimmetry.vuelink.propsaction.DMSProperty;
import com.cimmetry.vuelink.propsaction.arguments.DMSArgument;
import com.cimmetry.vuelink.query.DMSQuery;
import com.cimmetry.vuelink.session.DMSSession;
import com.ds.enovia.c3d.C3DLogger;
import com.ds.enovia.c3d.controller.C3DActionDispatcher;
import com.ds.enovia.c3d.controller.C3DControllerContext;
import com.ds.enovia.c3d.controller.C3DDocID;
import com.ds.enovia.cif.error.ENOCIFException;
import com.ds.enovia.cif.intrf.ICIFResourceBundle;
import com.ds.enovia.cif.intrf.IENOCIFLogger;
import com.ds.enovia.cif.intrf.IENOCIFSessionData;
import com.ds.enovia.vif.util.ENOVIFStringUtil;

import java.util.HashMap;
import java.util.List;

public class C3DListItemsPropHandler extends C3DPropHandler {

	public static final String ACTION_NAME = "listitemsproperties";
	/**
	 * Default logger, used only until execute swaps in the session's logger.
	 */
	IENOCIFLogger _logger = new C3DLogger("C3DListItemsPropHandler");
	IENOCIFSessionData _sessionData = null;
	ICIFResourceBundle resourceBundle = null;
	/**
	 * Single action argument, set on each call to "true" when a document id was supplied and to
	 * "false" when the original URL is used.
	 */
	String [] actionArgs = new String [1];

    @Override
    public DMSProperty execute(C3DControllerContext context, DMSSession dmsSession, DMSQuery query, DMSArgument[] args, Property prop) throws VuelinkException {

        if (dmsSession.getAttribute("C3DSessionData") != null) {
            _sessionData = (IENOCIFSessionData) dmsSession.getAttribute("C3DSessionData");
            _logger = _sessionData.getLogger();
            // The resource bundle supplies both the localized error messages and the names used
            // for the type and version properties.
            resourceBundle = _sessionData.getResourceBundle();
            _logger.logDebug("C3DListItemsPropHandler :: execute  ");
            _logger.logDebug("C3DListItemsPropHandler :: execute  query.getOriginalURL "+query.getOriginalURL());
            _logger.logDebug("C3DListItemsPropHandler :: execute  args "+args);
            _logger.logDebug("C3DListItemsPropHandler :: execute  query.getDocID() "+query.getDocID());
            _logger.logDebug("C3DListItemsPropHandler :: execute  property "+prop);

            // Use the document id when one is given, otherwise the original URL
            C3DDocID c3dDocID = new C3DDocID(query.getOriginalURL());
            // A null or empty document id keeps the URL-based id parsed just above.
            if (query.getDocID() != null && query.getDocID().length() > 0) {
            	c3dDocID = new C3DDocID(query.getDocID());
            	actionArgs[0] = "true";
			}
            else{
            	actionArgs[0] = "false";
            }

            List propertyList = null;
            try {
                // pass session and query and args to the dispatcher
            	propertyList = (List) C3DActionDispatcher.dispatch(_sessionData, c3dDocID, ACTION_NAME,
                        dmsSession, query, args, actionArgs);
                _logger.logDebug("C3DListAllPropertiesHandler :: execute propertyList "+propertyList.size());
            } catch (ENOCIFException cifEx) {
                _logger.printStackTrace(cifEx);
                // The CIF error code is used as a resource key, so the client receives the
                // localized message for that code.
                throw new VuelinkException(-1,
                        resourceBundle.getString(cifEx.getErrorCode()));
            }
            // One slot per returned item, indexed like the list; items skipped by the checks below
            // leave their slot null.
            DMSProperty[] listItemsProperty = new DMSProperty[propertyList.size()];
            if (propertyList != null && !propertyList.isEmpty()) {
                DMSProperty[] itemProps = null;

                // Property names for type and version come from the bundle rather than being fixed
                // CSI_ names.
                String c3dTypeValue = resourceBundle.getString("c3dIntegration.Search.Type");
                String c3dVersionValue = resourceBundle.getString("c3dIntegration.Search.Version");

                for (int i = 0; i < propertyList.size(); i++) {
                   HashMap returnMap = (HashMap)propertyList.get(i);
                   _logger.logDebug("C3DListItemsPropHandler :: execute returnMap "+returnMap);
                   String objectId = (String)returnMap.get("id");
                   // Ids that are null, empty or without "~" are skipped, leaving their slot null.
                   if(objectId != null && objectId.length()>0 && objectId.contains("~")) {
                	   // Items need at least three tokens: token 1 is the format and token 2 the
                	   // file name; shorter ids are skipped.
                	   List tokens = ENOVIFStringUtil.parseDocIdString(objectId);
                	   _logger.logDebug("C3DListItemsPropHandler :: execute tokens "+tokens);
                	   _logger.logDebug("C3DListItemsPropHandler :: execute tokens.size "+tokens.size());
                   	   if(tokens != null && tokens.size()>2) {
                   		   String format = (String) tokens.get(1);
                   		   String fileName = (String) tokens.get(2);
                   		   _logger.logDebug("C3DListItemsPropHandler :: execute formatName "+format+" :: "+fileName);
	                       // Format and file name are only checked for null and logged; the values
	                       // put into the item come from the returned map.
	                       if(fileName != null && format != null) {
	                           String name = (String)returnMap.get("name");
	                           String modifieddate = "";
	                           String fileSize = "";
	                           String type = "";
	                           String revision = "";
	                           // Every item starts as a document with empty metadata; folders keep
	                           // these empty values and the name from the "name" entry.
	                           String itemType = "CSI_Document";

	                           _logger.logDebug("C3DListItemsPropHandler :: execute objectId "+objectId);
	                           _logger.logDebug("C3DListItemsPropHandler :: execute name "+name);
	                           String docName = name;
	                           if (objectId != null && objectId.length() > 0) {
	                              	 // Ids containing "~folder~folder" or "~workspace~workspace"
	                              	 // become CSI_Folder items with empty size, date, type and
	                              	 // revision. Every other item reads these from the
	                              	 // "format.file.*", "type" and "revision" entries.
	                              	 if(objectId.contains("~folder~folder") || objectId.contains("~workspace~workspace")) {
	                              	itemType = "CSI_Folder";
	                              }else {
		                               modifieddate = (String) returnMap.get("format.file.modified");
		                               fileSize = (String) returnMap.get("format.file.size");
		                               type = (String)returnMap.get("type");
		                               revision = (String)returnMap.get("revision");
		                               // Documents show the file name rather than the object name;
		                               // if the map has no "format.file.name" entry the name
		                               // becomes null.
		                               docName = (String) returnMap.get("format.file.name");
	                              }
	                           }

	                           // Children are positional: name, item type, type, version, size,
	                           // last-modified date.
	                           itemProps = new DMSProperty[6];

	                           itemProps[0] = new DMSProperty("CSI_DocName", docName);
	                           itemProps[1] = new DMSProperty("CSI_ItemType", itemType);
	                           itemProps[2] = new DMSProperty(c3dTypeValue, type);
	                           itemProps[3] = new DMSProperty(c3dVersionValue, revision);
	                           itemProps[4] = new DMSProperty("CSI_DocSize", fileSize);
	                           itemProps[5] = new DMSProperty("CSI_DocDateLastModified", modifieddate);

	                           _logger.logDebug("C3DListItemsPropHandler :: execute name "+docName);
	                           _logger.logDebug("C3DListItemsPropHandler :: execute itemType "+itemType);
	                           _logger.logDebug("C3DListItemsPropHandler :: execute size "+fileSize);
	                           _logger.logDebug("C3DListItemsPropHandler :: execute version "+revision);
	                           _logger.logDebug("C3DListItemsPropHandler :: execute itemProps "+itemProps);

	                           // The item's full object id is the value of its CSI_DocID property,
	                           // with the six children attached.
	                           listItemsProperty[i] = new DMSProperty("CSI_DocID", objectId, itemProps);
							}
                   		   }
                   		}
                }
            }
            _logger.logDebug("C3DListItemsPropHandler :: execute listItems "+listItemsProperty);
            // Returned even when the list is empty, giving a CSI_ListItems with an empty array.
            return new DMSProperty("CSI_ListItems", listItemsProperty);
        } else {
        	// Without session data nothing can be dispatched, so the request fails with code -1.
        	throw new VuelinkException(-1, "Unable to get Session data from Session");
        }
    }
}
