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

/**
 * Returns the collaboration session id taken from the query
 */
public class C3DGetPropCSI_ClbSessionID extends C3DPropHandler {
	private C3DServiceSessionData _sessionData = null;
	private C3DLogger _logger = new C3DLogger("C3DGetPropCSI_ClbSessionID");

	@Override
	public DMSProperty execute(C3DControllerContext context,
			DMSSession session, DMSQuery query, DMSArgument[] _args,
			Property prop) throws VuelinkException {

		DMSProperty prptyClbSessionID = null;
		try {
			// If "C3DSessionData" is absent, the cast yields null and getting its logger throws a
			// NullPointerException, which the catch below logs.
			_sessionData = (C3DServiceSessionData) (session
					.getAttribute("C3DSessionData"));
			_logger = _sessionData.getLogger();
			_logger.logDebug("[C3DGetPropCSI_ClbSessionID:execute] Entering: ");

			/* Get the collab session data id from the query object and
			 * prepare the property */
			String collabSessionDataId = query.getClbSessionData();
			_logger.logDebug("[C3DGetPropCSI_ClbSessionID:execute] Collaboration Session Data: "
					+ collabSessionDataId);
			// The session id is trimmed, so a null id from the query throws and ends in the catch
			// block.
			prptyClbSessionID = new DMSProperty("CSI_ClbSessionID",
					collabSessionDataId.trim());
			return prptyClbSessionID;
		} catch (Exception e) {
			_logger.logError("[C3DGetPropCSI_ClbSessionID:execute]: Exception occured: "
					+ e.getMessage());
			_logger.printStackTrace(e);
		}
		// After a caught exception, null is returned instead of a property.
		return prptyClbSessionID;
	}
}
