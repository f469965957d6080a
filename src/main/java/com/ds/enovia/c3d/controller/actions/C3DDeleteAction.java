/*
 * Handles the delete request by resolving the document ID and ticket from the query and passing
 * the work to C3DActionDispatcher under the action name "delete". Session data must be present in
 * the DMSSession. It supplies the logger, and the resource bundle that turns an ENOCIFException
 * error code into the VuelinkException message.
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
 * The class <code>C3DDeleteAction</code> implements the actions base class to handle the delete action
 */
public class C3DDeleteAction extends C3DAction
{

    public static final String ACTION_NAME = "delete";
    private IENOCIFSessionData _sessionData = null;


    /**
     * Replaced by the session's logger on each call; this default is used only until session data
     * is found.
     */
    IENOCIFLogger logger = new C3DLogger( "C3DDeleteAction" );

    ICIFResourceBundle resourceBundle = null;

    /*
     * (non-Javadoc)
     * @see com.cimmetry.vuelink.propsaction.DMSAction#execute(com.cimmetry.vuelink.context.DMSContext, com.cimmetry.vuelink.session.DMSSession, com.cimmetry.vuelink.query.DMSQuery, com.cimmetry.vuelink.propsaction.arguments.DMSArgument[])
     */

    public Object execute(C3DControllerContext context, DMSSession session, DMSQuery query,
            DMSArgument args[]) throws VuelinkException
    {
        if(session.getAttribute( "C3DSessionData") != null)
        {
            _sessionData = (IENOCIFSessionData)session.getAttribute("C3DSessionData" );
            resourceBundle = _sessionData.getResourceBundle();

            logger = _sessionData.getLogger( );
            Object result = null;

            logger.logDebug("C3DDeleteAction :: execute() :: query.getDocID() " + query.getDocID());
            C3DDocID docID = new C3DDocID( query.getDocID() );
            // The query's own ticket takes precedence, with the session attribute Ticket as the
            // fallback, and the dispatcher receives it as a one-element array.
            String ticketString = query.getAuthorization( ).getTicket( );
            if(ticketString == null)
                ticketString = (String)session.getAttribute( "Ticket" );
            String[] ticketArray = {ticketString };
            try
            {
                result = C3DActionDispatcher.dispatch(_sessionData, docID, ACTION_NAME, session, query, args, ticketArray);

            }
            catch(ENOCIFException e)
            {
                logger.logDebug("inside C3DDeleteAction excpetion.......... "+e.getErrorCode( ) );
                e.printStackTrace();
                logger.printStackTrace( e );
                // The error code is a resource bundle key, so the client sees the localized text
                // with code -1.
                throw new VuelinkException( -1, resourceBundle.getString(e.getErrorCode( )));
            }

            // Whatever the dispatcher produced for the delete is returned unchanged.
            return result;

        }
        else
            throw new VuelinkException( -1, "Unable to get Session data from Session");
    }
}
