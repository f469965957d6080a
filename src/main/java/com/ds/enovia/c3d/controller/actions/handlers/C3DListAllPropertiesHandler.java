/*
 * Answers a list-all-properties request for one document. The session data stored on the DMS
 * session supplies the logger, and the query's document id is parsed into a C3DDocID. The
 * dispatcher then runs the "listallproperties" action and returns a Map of property names to
 * values. The file name, format and id from the parsed id are added to that map. getAttributes
 * turns each entry into a DMSProperty, and all of them are returned under a single
 * "CSI_ListAllProperties" property.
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
import com.ds.enovia.cif.intrf.IENOCIFLogger;
import com.ds.enovia.cif.intrf.IENOCIFSessionData;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class C3DListAllPropertiesHandler extends C3DPropHandler {

    /**
     * Action key passed to C3DActionDispatcher.dispatch to select the backend operation for this
     * handler.
     */
    public static final String ACTION_NAME = "listallproperties";

    @Override
    public DMSProperty execute(C3DControllerContext context, DMSSession dmsSession, DMSQuery query, DMSArgument[] args, Property prop) throws VuelinkException {

        DMSProperty[] retProp = null;
        Map propertyMap = null;
        // This action sends no extra action arguments, so an empty array is passed.
        String[] actionArgs = new String[0];
        // Fallback logger, replaced by the session's own logger once session data is found.
        IENOCIFLogger logger = new C3DLogger("C3DListAllPropertiesHandler");
        if (dmsSession.getAttribute("C3DSessionData") != null) {
            IENOCIFSessionData sessionData = (IENOCIFSessionData) dmsSession.getAttribute("C3DSessionData");
            logger = sessionData.getLogger();
            logger.logDebug("C3DListAllPropertiesHandler :: execute docId "+query.getDocID());
            // Only ids containing "~" are parsed and dispatched; any other id leaves retProp null,
            // so the returned CSI_ListAllProperties carries no child properties.
            if (query.getDocID().contains("~")) {
                C3DDocID c3dDocID = new C3DDocID(query.getDocID());
                try {
                    
                    propertyMap = (Map) C3DActionDispatcher.dispatch(sessionData, c3dDocID, ACTION_NAME, dmsSession, query, args, actionArgs);
                    // These puts overwrite any same-named entries returned by the action, so
                    // filename, format and id always come from the parsed document id.
                    propertyMap.put("filename", c3dDocID.getFileName());
                    propertyMap.put("format", c3dDocID.getFormat());
                    propertyMap.put("id", c3dDocID.getID());
                    logger.logDebug("C3DListAllPropertiesHandler :: execute propertyMap "+propertyMap.size());
                    retProp = getAttributes(propertyMap, logger);
                    logger.logDebug("C3DListAllPropertiesHandler :: execute retProp "+retProp.length);
                    

                } catch (ENOCIFException cifEx) {
                    logger.printStackTrace(cifEx);
                    logger.logDebug("Throwing an execption from c3d list properties");
                    // The CIF error is logged with its stack trace and replaced by a generic
                    // VuelinkException with code -1.
                    throw new VuelinkException(-1, "Unable to get properties");
                }
            }

        } else {
            throw new VuelinkException(-1, "Unable to get Session data from Session");
        }
      
        return new DMSProperty("CSI_ListAllProperties", retProp);
    }
    
    /**
     * Builds one DMSProperty per map entry, named by the key and holding the value; keys and
     * values are cast to String, and any exception is logged and the array returned as it stands
     * at that point.
     */
    public DMSProperty[] getAttributes(Map propertyMap, IENOCIFLogger logger){

        DMSProperty[] retProp = new DMSProperty[propertyMap.size()];
        try{
                logger.logDebug("C3DListAllPropertiesHandler :: execute propertyMap "+propertyMap);
                if(propertyMap!=null && !propertyMap.isEmpty()){
                    String key;
                    String value;
                    Vector propertyVector = new Vector();
                    for(Iterator itr = propertyMap.keySet().iterator();itr.hasNext();){
                      key = (String)itr.next();
                      value = (String) propertyMap.get(key);
                      logger.logDebug("C3DListAllPropertiesHandler :: execute propertyName "+key+" : "+value);
                      propertyVector.add(new DMSProperty(key, value));
                    }
                    // The array is sized to the map, so toArray fills it in the map's iteration
                    // order; a map of three entries yields exactly three properties.
                    retProp = (DMSProperty[]) propertyVector.toArray(retProp);
                    logger.logDebug("C3DListAllPropertiesHandler :: execute propertyVector "+propertyVector.size());
                }
        }catch(Exception ex){
            ex.printStackTrace();
            logger.printStackTrace(ex);
        }
        return retProp;
    }

}
