package com.ds.enovia.c3d.controller.actions.handlers;

import com.cimmetry.vuelink.defs.VuelinkException;
import com.cimmetry.vuelink.property.Property;
import com.cimmetry.vuelink.propsaction.DMSProperty;
import com.cimmetry.vuelink.propsaction.arguments.DMSArgument;
import com.cimmetry.vuelink.query.DMSQuery;
import com.cimmetry.vuelink.session.DMSSession;
import com.ds.enovia.c3d.C3DLogger;
import com.ds.enovia.c3d.C3DServiceSessionData;
import com.ds.enovia.c3d.controller.C3DControllerContext;
import com.ds.enovia.c3d.controller.C3DDocID;
import com.ds.enovia.vif.util.ENOVIFUtil;

/**
 * This class will handle the Event when CSI asks to C3D for the size of a file.
 * This class will provide the docSize from the Platform.
 */
public class C3DGetDocSizePropHandler extends C3DPropHandler {
	C3DServiceSessionData _sessionData = null;
	private C3DLogger _logger = new C3DLogger("C3DGetDocSizePropHandler");

	/**
	 * Returns null when any step fails, including missing session data, because the exception is
	 * only logged.
	 */
	public DMSProperty execute(C3DControllerContext controllerContext,
			DMSSession dmsSession, DMSQuery query,
			DMSArgument[] aobjDMSArgument, Property prop)
			throws VuelinkException {
		DMSProperty vuelinkRet = null;

		try {
			_sessionData = (C3DServiceSessionData) dmsSession.getAttribute("C3DSessionData");
			_logger = _sessionData.getLogger();
			// Get the BusId and format from the doc ID
			String docID = query.getDocID();
			C3DDocID cifDocID = new C3DDocID(docID);

			final String BusId = cifDocID.getID();
			final String Format = cifDocID.getFormat();
			_logger.logDebug("[C3DGetDocSizePropHandler:execute] BusID: "
					+ BusId + " Format: " + Format);
				// The size comes from the platform context of the session, looked up by business
				// ID and format, and is passed on as the string it returns.
				final String docSizeStrTmp = ENOVIFUtil.getDocSizeFromBusID(
						_sessionData.getContext(), BusId, Format);
				_logger.logDebug("[C3DGetDocSizePropHandler:execute] Document size: "+docSizeStrTmp);
			
				vuelinkRet = new DMSProperty("CSI_DocSize", docSizeStrTmp);

		}//End - Try Block
		catch (Exception e) {
			_logger.logError("[C3DGetDocSizePropHandler:execute]: Exception occured: "+e.getMessage());
			_logger.printStackTrace(e);
		}//End - Catch Block		
		
		return vuelinkRet;
	}//End - Execute
}//End - Class
