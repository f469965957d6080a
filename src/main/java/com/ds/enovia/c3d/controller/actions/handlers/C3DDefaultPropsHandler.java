/*
 * Resolves one named property of a document for CSI. Three names are answered directly: the two
 * permission flags always come back true, and CSI_DocName comes from the file name in the parsed
 * doc ID. For other names, a doc ID containing '~' is parsed. Filename, format and id
 * (case-insensitive) are read from the ID, and any other name is looked up in the map that the
 * "listallproperties" action returns. Dispatcher errors become a VuelinkException whose message
 * comes from the session resource bundle.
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

import java.util.Map;

/**
 * This class will handle the Event when CSI asks C3D for properties and
 * attributes of one file. File name, format and id are taken from the doc ID;
 * any other property is looked up in the map returned by the
 * "listallproperties" action.
 */
public class C3DDefaultPropsHandler extends C3DPropHandler {

	/**
	 * Action name the dispatcher uses for the handler that returns all properties of the document
	 * as a map.
	 */
	public static final String ACTION_NAME = "listallproperties";

	public C3DDefaultPropsHandler() {

	}

	public DMSProperty execute(C3DControllerContext controllerContext, DMSSession dmsSession, DMSQuery query, DMSArgument[] aobjDMSArgument, Property prop)
			throws VuelinkException {
		String[] args = {};
		IENOCIFLogger logger = new C3DLogger("C3DDefaultPropsHandler");
		DMSProperty vuelinkRet = null;
		String propertyValue = "";
		String propertyName = "";
		if (dmsSession.getAttribute("C3DSessionData") != null) {
			IENOCIFSessionData _sessionData = (IENOCIFSessionData) dmsSession.getAttribute("C3DSessionData");
			logger = _sessionData.getLogger();
			ICIFResourceBundle _iResourceBundle = _sessionData.getResourceBundle();

			logger.logDebug("C3DDefaultPropsHandler :: execute docId " + query.getDocID());
			logger.logDebug("C3DDefaultPropsHandler :: execute property name " + prop.getName());
			String name = prop.getName();
			
			if ("CSI_AllowBrowse".equals(name)) {
				vuelinkRet = new DMSProperty("CSI_AllowBrowse", true);
			}else if ("CSI_AllowSearch".equals(name)) {
				vuelinkRet = new DMSProperty("CSI_AllowSearch", true);
			} else if ("CSI_DocName".equals(name)) {
				C3DDocID csiDocId = new C3DDocID(query.getDocID());
				String fileName = csiDocId.getFileName();
				logger.logDebug("C3DDefaultPropsHandler :: fileName-- " + fileName);
				vuelinkRet = new DMSProperty("CSI_DocName", fileName);
			} else {
				// Only doc IDs with '~' are parsed; otherwise no lookup runs and the property goes
				// back with the empty name and value set at the top of the method.
				if (query.getDocID().contains("~")) {
					C3DDocID docID = new C3DDocID(query.getDocID());

					try {
						propertyName = prop.getName();
						logger.logDebug("C3DDefaultPropsHandler :: execute propertyName " + propertyName);
						if (propertyName != null && (propertyName.equalsIgnoreCase("filename"))) {
							logger.logDebug("C3DDefaultPropsHandler :: execute propertyName filename-name " + propertyName);
							propertyValue = docID.getFileName();
							logger.logDebug("C3DDefaultPropsHandler :: execute propertyName filename- value " + propertyValue);
						}
						if (propertyName != null && (propertyName.equalsIgnoreCase("format"))) {
							propertyValue = docID.getFormat();
						}

						// The else branch also runs for filename and format, so its condition
						// excludes them again; only names other than id, filename and format reach
						// the dispatcher.
						if (propertyName != null && (propertyName.equalsIgnoreCase("id"))) {
							propertyValue = docID.getID();
						} else {
							if (propertyName != null && !(propertyName.equalsIgnoreCase("id")) && !(propertyName.equalsIgnoreCase("filename")) && !(propertyName.equalsIgnoreCase("format"))) {

								Map propertyMap = null;

								// The whole map is fetched on each request, even though only one
								// entry of it is read.
								propertyMap = (Map) C3DActionDispatcher.dispatch(_sessionData, docID, ACTION_NAME, dmsSession, query,
										aobjDMSArgument, args);

								propertyValue = getPropertyValue(propertyName, propertyMap, logger);
							}
						}

						logger.logDebug("C3DDefaultPropsHandler :: execute propertyName " + propertyName);
						logger.logDebug("C3DDefaultPropsHandler :: execute propertyValue " + propertyValue);
					} catch (ENOCIFException e) {
						logger.printStackTrace(e);

						throw new VuelinkException(-1, _iResourceBundle.getString(e.getErrorCode()));
					}

				}
				// Built on every path through this branch, including a doc ID without '~'; the
				// name is the requested property name and the value is what was found for it.
				vuelinkRet = new DMSProperty(propertyName, propertyValue);
			}
		} else {
			throw new VuelinkException(-1, "Unable to get Session data from Session");
		}

		return vuelinkRet;
	}

	/**
	 * Reads one entry of the map as a String, so a missing key gives null. Any exception while
	 * reading, including a value that is not a String, is logged and leaves the empty string as
	 * the result.
	 */
	private String getPropertyValue(String propertyName, Map propertyMap, IENOCIFLogger logger) {
		String perProperty;
		String propertyValue = "";
		try {
			logger.logDebug("C3DListAllPropertiesHandler :: execute propertyMap " + propertyMap.size());
			if (propertyMap != null && !propertyMap.isEmpty()) {

				perProperty = (String) propertyMap.get(propertyName);

				logger.logDebug("C3DListAllPropertiesHandler :: execute propertyVector " + perProperty);
				propertyValue = perProperty;
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.printStackTrace(e);
		}
		return propertyValue;
	}
}
