/*
 * Returns the last-modified date of a document as the CSI_DocDateLastModified property, taking the
 * value as a String from the dispatcher's "lastmodifieddateprop" action. Only doc IDs containing
 * '~' are looked up; for any other the method returns null. Missing session data and dispatcher
 * errors both end in a VuelinkException. For dispatcher errors, the message is looked up by error
 * code in the session resource bundle.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The CSI_DocDateLastModified is the CSI corresponding to the date of
 * modification of a file. The value is the one returned by the
 * "lastmodifieddateprop" action.
 */
public class C3DGetDocLastModDatePropHandler extends C3DPropHandler {

	/**
	 * Action name the dispatcher uses for the handler that returns the modification date.
	 */
	public static final String ACTION_NAME = "lastmodifieddateprop";

	public C3DGetDocLastModDatePropHandler() {

	}

	public DMSProperty execute(C3DControllerContext controllerContext,
			DMSSession dmsSession, DMSQuery query,
			DMSArgument[] aobjDMSArgument, Property prop)
			throws VuelinkException {
		String[] args = {};
		IENOCIFLogger logger = new C3DLogger("C3DGetDocLastModDatePropHandler");
		DMSProperty vuelinkRet = null;

		if (dmsSession.getAttribute("C3DSessionData") != null) {
			IENOCIFSessionData _sessionData = (IENOCIFSessionData) dmsSession.getAttribute("C3DSessionData");
			logger = _sessionData.getLogger();
			ICIFResourceBundle _iResourceBundle = _sessionData.getResourceBundle();

			logger.logDebug("C3DGetDocLastModDatePropHandler :: execute docId "
					+ query.getDocID());
			// Without '~' the doc ID is not parsed and no property is built, so null goes back to
			// the caller.
			if (query.getDocID().contains("~")) {
				C3DDocID docID = new C3DDocID(query.getDocID());

				try {
					// The value is passed on unchanged, so its format is whatever the action
					// returns.
					String modifiedDate = (String) C3DActionDispatcher
							.dispatch(_sessionData, docID, ACTION_NAME,
									dmsSession, query, aobjDMSArgument, args);
					logger.logDebug("C3DGetDocLastModDatePropHandler :: execute modifiedDate "
							+ modifiedDate);

					// The current time is only formatted for the debug log.
					Calendar date = Calendar.getInstance();
					// US locale with this pattern gives English day and month names, a 12-hour
					// clock and the time zone name; the formatted time never goes into the
					// returned property.
					String pattern = "EEE MMM dd hh:mm:ss z yyyy";
					SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateTimeInstance(
							DateFormat.LONG, DateFormat.LONG, Locale.US);
					sdf.applyPattern(pattern);
					String currentTime = sdf.format(date.getTime());
					logger.logDebug("C3DGetDocLastModDatePropHandler :: execute currentTime "
							+ currentTime);

					vuelinkRet = new DMSProperty("CSI_DocDateLastModified",
							modifiedDate);
				} catch (ENOCIFException e) {
					logger.printStackTrace(e);

					throw new VuelinkException(-1,
							_iResourceBundle.getString(e.getErrorCode()));
				}
			}
		} else {
			throw new VuelinkException(-1,
					"Unable to get Session data from Session");
		}

		return vuelinkRet;
	}
}
