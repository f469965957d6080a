/*
 * Saves a metafile or a markup for a document. It scans the request's DMS argument properties,
 * chooses the document ID and the dispatcher action, and calls C3DActionDispatcher with an empty
 * ticket. A rendition type selects saveMetafile; otherwise a markup type flag selects saveMarkup,
 * whose string result becomes the returned document ID. When a markup tied to a meeting is being
 * saved, a guest who has joined an RTC session is refused before anything is dispatched. Failures
 * are rethrown as VuelinkException, with a localized message when they come from ENOCIFException.
 */
package com.ds.enovia.c3d.controller.actions;

import com.cimmetry.vuelink.defs.VuelinkException;
import com.cimmetry.vuelink.property.Property;
import com.cimmetry.vuelink.propsaction.arguments.DMSArgument;
import com.cimmetry.vuelink.query.DMSQuery;
import com.cimmetry.vuelink.session.DMSSession;
import com.ds.enovia.c3d.controller.C3DActionDispatcher;
import com.ds.enovia.c3d.controller.C3DControllerContext;
import com.ds.enovia.c3d.controller.C3DDocID;
import com.ds.enovia.cif.error.ENOCIFException;
import com.ds.enovia.cif.intrf.ICIFResourceBundle;
import com.ds.enovia.cif.intrf.IENOCIFLogger;
import com.ds.enovia.cif.intrf.IENOCIFSessionData;

/**
 * The class <code>C3DSaveAction</code> handles saving metafiles and markups.
 */
public class C3DSaveAction extends C3DAction {

    /**
     * An instance field reassigned inside execute to the action being dispatched, so after a call
     * its value reflects the last branch taken.
     */
    public String ACTION_NAME = "saveMarkup";
    public static final String TYPE_TEXT = "text/plain";
    public static final String TYPE_STREAM = "application/octet-stream";
    boolean bReadOnly = false;
    IENOCIFSessionData _sessionData = null;
    IENOCIFLogger _logger = null;
    ICIFResourceBundle resourceBundle = null;

    /**
     * 
     * @param context
     * @param session DMSSession
     * @param query DMSQuery
     * @param args DMSArgument[]
     * @return Object
     * @throws VuelinkException
     */
    @Override
    public Object execute(C3DControllerContext context, DMSSession session, DMSQuery query,
                          DMSArgument[] args) throws VuelinkException {

        Property[] properties = null;
        C3DDocID docID = null;
        properties = query.getDMSArgsProperties();

        // Both session data and argument properties are required; a null property array also
        // produces the session-data error message below.
        if (session.getAttribute("C3DSessionData") != null && properties != null) {
            _sessionData = (IENOCIFSessionData) session.getAttribute("C3DSessionData");
            _logger = _sessionData.getLogger();
            resourceBundle = _sessionData.getResourceBundle();

            String baseDocID = null;
            String CSI_RenditionType = null;
            String CSI_DocId = null;
            boolean CSI_MarkupType = false;
            boolean CSI_ChatTranscriptType = false;
            String meetingId = null;

            // A later property with the same name overwrites an earlier value, and CSI_MarkupType
            // counts by its presence alone, whatever its value.
            for (int i = 0; i < properties.length; i++) {
                Property prop = properties[i];
                String name = prop.getName();
                _logger.logDebug(
                    "[C3DSaveAction:execute] Property Name: " + name + " Value: " + prop.getValue()
                );

                if ("CSI_BaseDocID".equals(name)) {
                    baseDocID = prop.getValue();
                } else if ("CSI_RenditionType".equals(name)) {
                    CSI_RenditionType = prop.getValue();
                } else if ("CSI_DocID".equals(name)) {
                    CSI_DocId = prop.getValue();
                } else if ("CSI_MarkupType".equals(name)) {
                    CSI_MarkupType = true;
                } else if ("CSI_MEETING_ID".equals(name)) {
                    meetingId = prop.getValue();
                }
            }

            // The joined flag is set and cleared by C3DSetPropAction on CSI_UserJoined and
            // CSI_UserLeft. A markup save with no meeting ID skips this check.
            if (CSI_MarkupType && meetingId != null && !meetingId.isEmpty()) {
                // check if the user has joined a RTC session.
                if (_sessionData.getHasJoinedRTCSession()) {
                    _logger.logDebug( "[C3DSaveAction:execute] Guest joined in to RTC is trying to save Collaboration Markup. Throwing error..." );
                    throw new VuelinkException( -1, resourceBundle.getString( "c3dIntegration.RTC.SessionMarkupSaveErrorForGuest" ));
                }             
            }

            // CSI_BaseDocID takes precedence over CSI_DocID, and an empty string counts as absent.
            // If both are missing, nothing is saved and null is returned.
            if (baseDocID != null && !baseDocID.isEmpty()) {
                docID = new C3DDocID(baseDocID);
            } else if (CSI_DocId != null && !CSI_DocId.isEmpty()) {
                docID = new C3DDocID(CSI_DocId);
            }

            if (docID != null) {
                // The dispatcher always receives a one-element ticket array holding the empty
                // string, not the query or session ticket.
                String[] ticketArray = new String[1];
                ticketArray[0] = "";
                try {
                    // The rendition type check comes first. A request carrying both a rendition
                    // type and a markup flag is therefore saved as a metafile, and the original
                    // docID is returned.
                    if (CSI_RenditionType != null) {
                        ACTION_NAME = "saveMetafile";
                        _logger.logDebug("C3DSaveAction.execute() Saving Metafile........" );
                        C3DActionDispatcher.dispatch(_sessionData,
                            docID,
                            ACTION_NAME,
                            session,
                            query,
                            args,
                            ticketArray);
                    }

                    else if (CSI_MarkupType) {

                        ACTION_NAME = "saveMarkup";
                        _logger.logDebug("C3DSaveAction.execute() Saving MarkupFile........" );
                        String result = (String) C3DActionDispatcher.dispatch(_sessionData,
                            docID,
                            ACTION_NAME,
                            session,
                            query,
                            args,
                            ticketArray);
                        // The dispatcher's String result is parsed as a document ID and replaces
                        // the input one, so the caller receives the saved markup's ID.
                        docID = new C3DDocID(result);
                        _logger.logDebug(
                            "C3DSaveAction.execute() after saving markupFile........" + result
                        );
                        _logger.logDebug(
                            "C3DSaveAction.execute() after saving markupFile........"
                                + docID.DocID2String()
                        );
                    } else if (CSI_ChatTranscriptType) {

                        ACTION_NAME = "saveChatTranscript";
                        _logger.logDebug(
                            "[C3DSaveAction:execute] "
                                + "Need to add support for saving chat document."
                        );
                    }
                } catch (ENOCIFException e) {
                    _logger.printStackTrace( e );
                    _logger.logDebug("C3DSaveAction.execute() throwing an exception.....docID " + docID );
                    // The error code is looked up in the resource bundle to form the localized
                    // message.
                    throw new VuelinkException(-1,
                        resourceBundle.getString(e.getErrorCode())
                    );
                } catch (Exception e) {
                    _logger.printStackTrace( e );
                    // Any other exception, such as a failed cast of the dispatcher result to
                    // String, surfaces with its own message.
                    throw new VuelinkException(-1, e.getMessage());
                }
            } else
            {
                _logger.logDebug("[C3DSaveAction:execute] docID is null");
            }
        } else throw new VuelinkException(-1,
            "Unable to get Session data from Session"
        );
        return docID;
    }
}
