/*
 * Answers CSI_DocName with the file name parsed from the doc ID, without calling the dispatcher.
 * Session data must be present, since its logger is the only logger the method uses.
 */
package com.ds.enovia.c3d.controller.actions.handlers;

import com.cimmetry.vuelink.defs.VuelinkException;
import com.cimmetry.vuelink.property.Property;
import com.cimmetry.vuelink.propsaction.DMSProperty;
import com.cimmetry.vuelink.propsaction.arguments.DMSArgument;
import com.cimmetry.vuelink.query.DMSQuery;
import com.cimmetry.vuelink.session.DMSSession;
import com.ds.enovia.c3d.controller.C3DControllerContext;
import com.ds.enovia.c3d.controller.C3DDocID;
import com.ds.enovia.cif.intrf.IENOCIFLogger;
import com.ds.enovia.cif.intrf.IENOCIFSessionData;

/**
 * This class will handle the Event when CSI asks to C3D the file name of a
 * file. The name is taken from the doc ID; a fixed placeholder name is used
 * when the doc ID has no '~'.
 */
public class C3DGetDocNamePropHandler extends C3DPropHandler {

	public static final String ACTION_NAME = "documentname";

	public C3DGetDocNamePropHandler() {

	}

	public DMSProperty execute(C3DControllerContext controllerContext,
			DMSSession dmsSession, DMSQuery query,
			DMSArgument[] aobjDMSArgument, Property prop)
			throws VuelinkException {
		String fileName = null;
		IENOCIFSessionData _sessionData = null;
		IENOCIFLogger logger = null;
		DMSProperty vuelinkRet = null;

		// Checked first because the logger stays null until it is read from the session data.
		if (dmsSession.getAttribute("C3DSessionData") != null) {
			_sessionData = (IENOCIFSessionData) dmsSession.getAttribute("C3DSessionData");
			logger = _sessionData.getLogger();
		} else {
			throw new VuelinkException(-1,
					"Unable to get Session data from Session");
		}
		logger.logDebug("[C3DGetDocNamePropHandler:execute] DocId: "
				+ query.getDocID());

		// The '~' check guards the C3DDocID parse, as in the default and last-modified handlers.
		if (query.getDocID().contains("~")) {
			C3DDocID docID = new C3DDocID(query.getDocID());

			fileName = docID.getFileName();
			logger.logDebug("[C3DGetDocNamePropHandler:execute] FileName: "+ fileName);
			vuelinkRet = new DMSProperty("CSI_DocName", fileName);
		}else{
			 logger.logDebug("[C3DGetDocNamePropHandler:execute] Error DocID does not contain ~");
			 // A doc ID without '~' is not parsed; the fixed text "Document Name" is returned
			 // instead, so CSI still gets a non-empty name.
			 vuelinkRet = new DMSProperty("CSI_DocName", "Document Name");
		}
		logger.logDebug("[C3DGetDocNamePropHandler:execute] Exiting.");
		return vuelinkRet;
	}
}
