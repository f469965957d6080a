/*
 * Builds the collaboration property for the meeting named by the query's collaboration session id.
 * The result has a GUI section (display options, two display columns and an attendee list), the
 * attendee array, and a session section with the id, owner and duration. Meeting data is read
 * through ENOVIFUtil using the context of the session data that execute stores in a field, so
 * buildProperty depends on execute having run. A missing session attribute, a wrong property name,
 * an empty session id or any lookup failure is logged and yields null instead of an exception.
 */
package com.ds.enovia.c3d.controller.actions.handlers;

import com.cimmetry.vuelink.defs.VuelinkException;
import com.cimmetry.vuelink.property.GUIElementList;
import com.cimmetry.vuelink.property.Property;
import com.cimmetry.vuelink.propsaction.DMSProperty;
import com.cimmetry.vuelink.propsaction.arguments.DMSArgument;
import com.cimmetry.vuelink.query.DMSQuery;
import com.cimmetry.vuelink.session.DMSSession;
import com.ds.enovia.c3d.C3DLogger;
import com.ds.enovia.c3d.C3DServiceSessionData;
import com.ds.enovia.c3d.controller.C3DControllerContext;
import com.ds.enovia.vif.util.ENOVIFUtil;

import java.util.Vector;

import matrix.util.StringList;

/**
 * Property prompting the user for a collaboration user list
 */
public class C3DGetPropCSI_Collaboration extends C3DPropHandler {
	/**
	 * Set by execute and read by buildProperty for the context passed to each meeting lookup.
	 */
	private C3DServiceSessionData _sessionData = null;
	/**
	 * Used until execute swaps in the session's logger. When the session attribute is missing, the
	 * failure is logged through this default or through a logger kept from an earlier call on this
	 * instance.
	 */
	private C3DLogger             _logger      = new C3DLogger("C3DGetPropCSI_Collaboration");
	/**
	 * Value used for every display-option flag.
	 */
	private static final String strTRUE = "true";

	@Override
	public DMSProperty execute(C3DControllerContext context,
			DMSSession session, DMSQuery query, DMSArgument[] _args,
			Property prop) throws VuelinkException {

		DMSProperty retProp = null;
		try {
			// A missing attribute makes _sessionData null, so the next line throws, and the catch
			// turns that into a null result.
			_sessionData = (C3DServiceSessionData) (session
					.getAttribute("C3DSessionData"));
			_logger = _sessionData.getLogger();
			_logger.logDebug("[C3DGetPropCSI_Collaboration:execute] Entering.");
			
			// Only the name CSI_Collaboration is answered, in any letter case; any other name
			// returns null.
			if (!"CSI_Collaboration".equalsIgnoreCase(prop.getName())) {
				_logger.logError("[C3DGetPropCSI_Collaboration:buildProperty]: Incorrect action!!! Returning null.");
				return retProp;
			}

			/* Get the collaboration session data id from the query */
			String collabSessionDataId = query.getClbSessionData();
			_logger.logDebug("[C3DGetPropCSI_Collaboration:execute] Collaboration Session Data: "
					+ collabSessionDataId);
			
			/* Build property object here */
			retProp = buildProperty(collabSessionDataId);
			
		} catch (Exception e) {
			_logger.logError("[C3DGetPropCSI_Collaboration:execute]: Exception occured: "
					+ e.getMessage());
			_logger.printStackTrace(e);
		}
		_logger.logDebug("[C3DGetPropCSI_Collaboration:execute] Exiting.");
		return retProp;
	}
	
	/**
	 * Build the collab user property object given all 
	 * the collaboration user list and the collaboration session id
	 * 
	 * @param strCollabSessionID	The session id for the actual collaboration session	
	 * @return	Collaboration Properties object
	 * @throws VuelinkException
	 */
	
	private DMSProperty buildProperty(String strCollabSessionID) throws VuelinkException {
		DMSProperty property = null;
		DMSProperty [] subProps = new DMSProperty[3];
		try {
			// A null or empty id returns null early, before any meeting lookup is made.
			if ((strCollabSessionID == null) || strCollabSessionID.isEmpty()) {
            	_logger.logError("[C3DGetPropCSI_Collaboration:buildProperty]: Error!!! Collaboration Session ID is NULL or Empty.");
            	return null;
            } else {
            	_logger.logDebug("[C3DGetPropCSI_Collaboration:buildProperty]: Collaboration Session ID: " + strCollabSessionID);
            }
			
			// Three lookups by meeting id fetch the owner, the attendee list and the Meeting
			// Duration attribute. A null attendee list fails in the log call below and ends in the
			// catch.
			String strMeetingOwner = ENOVIFUtil.getMeetingOwnerFromMeetingID(_sessionData.getContext(), strCollabSessionID);
			_logger.logDebug("[C3DGetPropCSI_Collaboration:buildProperty]: Meeting owner: " + strMeetingOwner);
			
			StringList slMeetingAttendees = ENOVIFUtil.getMeetingAttendeesFromMeetingID(_sessionData.getContext(), strCollabSessionID);
			_logger.logDebug("[C3DGetPropCSI_Collaboration:buildProperty]: Meeting Attendees: " + slMeetingAttendees.toString());
          
			String strMeetingDuration = ENOVIFUtil.getMeetingAttribValueFrmMeetingID(_sessionData.getContext(), strCollabSessionID, "Meeting Duration");
			
			//Display option properties
			DMSProperty [] guiProps = new DMSProperty[3];
			// All four options are enabled with the string "true".
			DMSProperty [] displayOptions = new DMSProperty[4];
			displayOptions[0] = new DMSProperty("AllowAdd", strTRUE);
			displayOptions[1] = new DMSProperty("AllowAddNew", strTRUE);
			displayOptions[2] = new DMSProperty("AllowRemove", strTRUE);
			displayOptions[3] = new DMSProperty("AllowLayerColor", strTRUE);
			
			guiProps[0] = new DMSProperty("DisplayOptions", displayOptions);
			
			//Display properties
			DMSProperty[] displayProps = new DMSProperty[2];
			// Both columns get the same value. Their names match the Originator and Meeting
			// Duration entries of the session section.
			String nLen = "14";
			displayProps[0] = new DMSProperty("Originator", nLen);
			displayProps[1] = new DMSProperty("Meeting Duration", nLen);
			
			guiProps[1] = new DMSProperty("Display", displayProps);
			
			//Invitation property
			GUIElementList invitation = null;
			Property [] invitationProps = new Property[1];		
			// The attendee list is built with multi-value off and no action attached.
			boolean bMultiValue = false;
			String strAction = null;
			//for storing the meeting attendees in a string array
			String[] strArrTeamMembers = null;
			// The StringList is copied into an array. For example, attendees [u1, u2] give a
			// two-entry user list, and the same array is sent again as CSI_ClbUsers.
			strArrTeamMembers = new String[slMeetingAttendees.size()];
			for (int nIndx = 0 ; nIndx < slMeetingAttendees.size(); nIndx++) {
				strArrTeamMembers[nIndx] = slMeetingAttendees.get(nIndx);
			}
			
	
			invitation = new GUIElementList("CSI_ClbUsers", "user", strAction, strArrTeamMembers, bMultiValue);
			invitationProps[0] = invitation;		
			
			guiProps[2] = new DMSProperty("Invitation", invitationProps);
			
			subProps[0] = new DMSProperty("GUI", guiProps);

	
			subProps[1] = new DMSProperty("CSI_ClbUsers", strArrTeamMembers);
			
			//sub property properties
			 Vector subPrpertiesVect = new Vector();	

			// Session type and chat saving are fixed; only the id, owner and duration change with
			// the meeting.
			subPrpertiesVect.add(new DMSProperty ("CSI_ClbSessionID", strCollabSessionID));
			subPrpertiesVect.add(new DMSProperty ("CSI_ClbSessionType", "public"));
			subPrpertiesVect.add(new DMSProperty ("CSI_ClbSaveChat", "false"));
			subPrpertiesVect.add(new DMSProperty ("Originator", strMeetingOwner));
			subPrpertiesVect.add(new DMSProperty ("Meeting Duration", strMeetingDuration));
									
			// The array is sized exactly, so toArray fills and returns this same array.
			DMSProperty[] arrayOfSubProperties = new DMSProperty[subPrpertiesVect.size()];
			
			subProps[2] = new DMSProperty("session", (Property[]) subPrpertiesVect.toArray(arrayOfSubProperties));
			
			_logger.logDebug("[C3DGetPropCSI_Collaboration:buildProperty]: Prepared the collaboration GUI Elements property: " + subProps);
			
			

		} catch(Exception e) {
			_logger.logError("[C3DGetPropCSI_Collaboration:buildProperty]: Exception occured: " + e.getMessage());
			_logger.printStackTrace(e);
			return null;
		}
		
		// The children are, in order: GUI, CSI_ClbUsers and session.
		property = new DMSProperty("CSI_Collaboration", subProps);
		return property;
	}
}
