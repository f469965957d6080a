/*
 * Builds the CSI_Renditions property for a document from a fixed list of rendition formats. When
 * the controller init parameter ValidateStreamingFile is "true", the parsed doc ID goes to the
 * dispatcher under the "rendition" action, and a String result becomes a single CSI_DocID
 * sub-property. Any exception is logged and swallowed, so the property is still returned. It has
 * no sub-properties when validation is off, when the dispatcher returns null or when the call
 * fails.
 */
package com.ds.enovia.c3d.controller.actions.handlers;

import com.cimmetry.vuelink.defs.VuelinkException;
import com.cimmetry.vuelink.property.Property;
import com.cimmetry.vuelink.propsaction.DMSProperty;
import com.cimmetry.vuelink.propsaction.arguments.DMSArgument;
import com.cimmetry.vuelink.query.DMSQuery;
import com.cimmetry.vuelink.session.DMSSession;
import com.ds.enovia.c3d.C3DLogger;
import com.ds.enovia.c3d.C3DServiceSessionData;
import com.ds.enovia.c3d.controller.C3DActionDispatcher;
import com.ds.enovia.c3d.controller.C3DControllerContext;
import com.ds.enovia.c3d.controller.C3DDocID;
import com.ds.enovia.cif.intrf.IENOCIFSessionData;

/**
 * This class will handle the Event when CSI asks C3D for the available
 * renditions of a file. The rendition formats are fixed; when validation of
 * the streaming file is enabled, a CSI_DocID sub-property is added from the
 * "rendition" action.
 */
public class C3DGetDocCSIRenditionsPropHandler extends C3DPropHandler {
	/**
	 * Replaced on each call; the dispatch itself uses a local of the interface type read from the
	 * same session attribute.
	 */
	private C3DServiceSessionData _sessionData = null;
	private C3DLogger _logger = new C3DLogger("C3DGetDocCSIRenditionsPropHandler");
	/**
	 * Split on ';' this gives three entries: PCRS_BMP, AVFILE and CSI_META.
	 */
	private static final String REND_FORMAT = "PCRS_BMP;AVFILE;CSI_META";
	private String ACTION_NAME = "rendition";
	String[] args = new String[0];
	/**
	 * Instance field filled on each call before the validation check, then passed as the format
	 * array of the returned property.
	 */
	String[] rendFormatList = null;

	public DMSProperty execute(C3DControllerContext controllerContext,
			DMSSession dmsSession, DMSQuery query,
			DMSArgument[] aobjDMSArgument, Property prop)
			throws VuelinkException {
		String docID;
		DMSProperty[] renditionsList = null;
		try {
			_sessionData = (C3DServiceSessionData) dmsSession.getAttribute("C3DSessionData");
			_logger = _sessionData.getLogger();
			// This will be true if we need to validate the meta file is available in the viewable object.
			String validateMeta = controllerContext.getInitParameter("ValidateStreamingFile");
			rendFormatList = REND_FORMAT.split(";");

			// A missing parameter, or any value other than "true" ignoring case, skips the
			// dispatch.
			if (validateMeta != null
					&& validateMeta.equalsIgnoreCase("true")) {
				
				// Get cif doc ID from VuelinkQuery object
				docID = query.getDocID();
				C3DDocID cifDocID = new C3DDocID(docID);
				final String BusId = cifDocID.getID();
				final String Format = cifDocID.getFormat();
				_logger.logDebug("[C3DGetDocCSIRenditionsPropHandler:execute] BusID: "
						+ BusId + " Format: " + Format);
				IENOCIFSessionData _sessionData = (IENOCIFSessionData) dmsSession.getAttribute("C3DSessionData");

					_logger.logDebug("[C3DGetDocCSIRenditionsPropHandler: execute] rendFormatList: "
							+ rendFormatList);
					_logger.logDebug("[C3DGetDocCSIRenditionsPropHandler: execute] Validate Meta: "
							+ validateMeta);
					_logger.logDebug("[C3DGetDocCSIRenditionsPropHandler:execute] Calling C3DActionDispatcher.dispatch");

					Object viewable = C3DActionDispatcher.dispatch(
							_sessionData, cifDocID, ACTION_NAME, dmsSession,
							query, aobjDMSArgument, args);

					// The result is cast to String both for the log and for the sub-property, so a
					// non-String result ends in the catch block.
					if (null != viewable) {
						_logger.logDebug("[C3DGetDocCSIRenditionsPropHandler:execute] String from Action Handler: "
								+ (String) viewable);
						renditionsList = new DMSProperty[1];
						// The sub-property list has exactly one element, the doc ID string
						// returned by the action.
						renditionsList[0] = new DMSProperty("CSI_DocID",(String) viewable);
					} else {
						_logger.logDebug("[C3DGetDocCSIRenditionsPropHandler:execute] Got Null object from Action Handler, either C3DViewable is not yet created or it does not have a meta file.");
					}

			}// if validate is true
			else {
				_logger.logDebug("[C3DGetDocCSIRenditionsPropHandler:execute] Validate Meta file option is false in Web.xml");
			}
		} catch (Exception e) {
			_logger.logDebug("[C3DGetDocCSIRenditionsPropHandler:execute] Exception Occured: "+e.getMessage());
			_logger.printStackTrace(e);
		} finally {
			_logger.logDebug("[C3DGetDocCSIRenditionsPropHandler:execute] Execution of Finally Block.");
		}

		return new DMSProperty("CSI_Renditions", rendFormatList, renditionsList);
	}

}
