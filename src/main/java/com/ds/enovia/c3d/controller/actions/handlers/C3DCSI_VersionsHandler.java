/*
 * Answers a CSI request for the version list of one document. It passes the parsed doc ID to the
 * dispatcher under the "listversion" action and wraps the returned property array as a single
 * CSI_Versions property. The session data stored under "C3DSessionData" supplies the logger and
 * the resource bundle that turns dispatcher error codes into messages; without it the call fails
 * at once. The session data and logger live in instance fields and are replaced on every call.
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

/**
 * This class will handle the Event when CSI tries to browse the Versions of a
 * file in the Content Server. The versions are returned as a CSI_Versions
 * property built from the list produced by the "listversion" action.
 */
public class C3DCSI_VersionsHandler extends C3DPropHandler {

	/**
	 * Action name the dispatcher uses to pick the handler that lists versions.
	 */
	public static final String ACTION_NAME = "listversion";

	private IENOCIFSessionData _sessionData = null;

	IENOCIFLogger _logger = new C3DLogger("C3DCSI_VersionsHandler");

	public C3DCSI_VersionsHandler() {

	}

	public DMSProperty execute(C3DControllerContext controllerContext,
			DMSSession dmsSession, DMSQuery query,
			DMSArgument[] aobjDMSArgument, Property prop)
			throws VuelinkException {
		DMSProperty vuelinkRet = null;
		String[] args = {};

		// Session data must be present before anything else runs; until it is read, the logger
		// field is still the one created with the instance.
		if (dmsSession.getAttribute("C3DSessionData") != null) {
			_sessionData = (IENOCIFSessionData) dmsSession.getAttribute("C3DSessionData");
			_logger = _sessionData.getLogger();
			ICIFResourceBundle _iResourceBundle = _sessionData.getResourceBundle();
			

			_logger.logDebug("C3DCSI_VersionsHandler.execute()...............");
			C3DDocID docID = new C3DDocID(query.getDocID());

			_logger.logDebug("C3DCSI_VersionsHandler.execute() docID..............." + docID);

			DMSProperty[] vuelinkRetList = null;
			try {
				// The dispatcher result is cast straight to a DMSProperty array, so the
				// listversion action has to return one.
				vuelinkRetList = (DMSProperty[]) C3DActionDispatcher.dispatch(_sessionData, docID, ACTION_NAME, dmsSession,
						query, aobjDMSArgument, args);

			} catch (ENOCIFException e) {
				e.printStackTrace();
				_logger.printStackTrace(e);
	            // The error code of the failure is the key into the session resource bundle for
	            // the message passed back to CSI.
	            throw new VuelinkException(-1, _iResourceBundle.getString(e.getErrorCode()));
			}
			// A null or empty list leaves the result null, so a document with no versions gets no
			// CSI_Versions property.
			if (vuelinkRetList != null && vuelinkRetList.length > 0) {
				vuelinkRet = new DMSProperty("CSI_Versions", vuelinkRetList);
			}
		} else {
			throw new VuelinkException(-1, "Unable to get Session data from Session");
		}
		return vuelinkRet;
	}
}
