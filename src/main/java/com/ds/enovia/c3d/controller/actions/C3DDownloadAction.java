/*
 * Handles the download request. It takes the session data, logger and resource bundle from the
 * DMSSession, builds a C3DDocID from the query's doc ID, and passes it with a ticket to
 * C3DActionDispatcher under the action name "download". The dispatcher's result is returned as is.
 * An ENOCIFException is rethrown as a VuelinkException carrying the localized message for its
 * error code.
 */
package com.ds.enovia.c3d.controller.actions;

import com.cimmetry.vuelink.defs.VuelinkException;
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
 * The class <code>C3DDownloadAction</code> handles the download action.
 */
public class C3DDownloadAction extends C3DAction {

    public static final String ACTION_NAME = "download";
    /**
     * Overwritten from the session attribute C3DSessionData on each execute call.
     */
    private IENOCIFSessionData _sessionData = null;

    @Override
    public Object execute(C3DControllerContext context, DMSSession session, DMSQuery query,
                          DMSArgument[] args) throws VuelinkException {

        // Replaced by the session logger once session data is found.
        IENOCIFLogger logger = new C3DLogger("C3DDownloadAction");

        if (session.getAttribute("C3DSessionData") != null) {
            _sessionData = (IENOCIFSessionData) session.getAttribute("C3DSessionData");

            ICIFResourceBundle resourceBundle = _sessionData.getResourceBundle();
            logger = _sessionData.getLogger();
            logger.logDebug(
                "[C3DDownloadAction:execute] Username from DMSSession: "
                    + session.getAttribute("username")
            );
            logger.logDebug("[C3DDownloadAction:execute] DMSSession ID: " + session.getID());

            C3DDocID docID = null;
            logger.logDebug("[C3DDownloadAction:execute] query.getDocID() " + query.getDocID());
            docID = new C3DDocID(query.getDocID());

            // A ticket carried in the query's authorization wins; only a null ticket falls back to
            // the session attribute Ticket, which may itself be null.
            String ticketString = query.getAuthorization().getTicket();
            if (ticketString == null) {
                ticketString = (String) session.getAttribute("Ticket");
                logger.logDebug("[C3DDownloadAction:execute]  Ticket taken from session");
            }
            String[] ticketArray = {ticketString};
            Object result;
            try {
                logger.logDebug("[C3DDownloadAction:execute] Calling C3DActionDispatcher.dispatch");
                result = C3DActionDispatcher.dispatch(_sessionData,
                    docID,
                    ACTION_NAME,
                    session,
                    query,
                    args,
                    ticketArray);
            } catch (ENOCIFException e) {
                logger.logDebug("[C3DDownloadAction:execute] Exception error code: " + e.getErrorCode());
                e.printStackTrace( );
                logger.printStackTrace( e );
                // Error codes double as resource bundle keys, so the message shown is the
                // localized text for that code.
                throw new VuelinkException( -1, resourceBundle.getString( e.getErrorCode() ) );
            }

            logger.logDebug("[C3DDownloadAction:execute] Exiting");
            // Returned exactly as the dispatcher produced it, with no conversion.
            return result;
        } else throw new VuelinkException(-1,
            "Unable to get Session data from Session"
        );
    }
}
