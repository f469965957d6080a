package com.ds.enovia.c3d.controller;

import com.cimmetry.vuelink.propsaction.arguments.DMSArgument;
import com.cimmetry.vuelink.query.DMSQuery;
import com.cimmetry.vuelink.session.DMSSession;
import com.ds.enovia.cif.error.ENOCIFException;
import com.ds.enovia.cif.intrf.IENOCIFSessionData;
import com.ds.enovia.vif.services.ENOVIFServiceDocAttrs;
import com.ds.enovia.vif.services.ENOVIFServiceManager;
import com.ds.enovia.vif.services.ENOVIFServiceRequest;

/**
 * The <code>C3DActionDispatcher</code> class is a utility class to route all
 * the incoming requests to appropriate service and handlers.
 * 
 * 
 */
public class C3DActionDispatcher
{
	/**
	 * A single manager is built when the class loads and is shared by every dispatch call from
	 * every session and thread. dispatch reads docID and session without null checks. Any ID field
	 * the parser left empty is passed on as an empty string.
	 */
	private static final ENOVIFServiceManager serviceManager = new ENOVIFServiceManager();

	/**
	 * Perform Action on behalf of C3D Adapter. Build a service request from the
	 * information at hand and let the service manager execute it.
	 * 
	 * @param iENOCIFSessionData
	 * @param docID
	 *            Document ID of the document the action applies to.
	 * @param theAction
	 *            the command string that is associated with the action.
	 * @param session
	 *            DMSSession object for this session.
	 * @param query
	 *            Query object.
	 * @param arguments
	 *            The arguments for this action/service
	 * @param dmsProperties
	 *            The properties represents the current state of the user
	 *            interface.
	 * @return the response object of the executed service
	 * @exception ENOCIFException
	 *                if the service cannot be executed
	 */
	public static Object dispatch(IENOCIFSessionData iENOCIFSessionData, C3DDocID docID, String theAction,
			DMSSession session, DMSQuery query, DMSArgument[] arguments, String[] dmsProperties)
			throws ENOCIFException
	{
		// Create the Document attributes based on the arguments passed.
		ENOVIFServiceDocAttrs docAttrs = new ENOVIFServiceDocAttrs(
				docID.getID(), docID.getFileName(), docID.getFormat());

		// Create the service request object to send the information to the appropriate service.
		ENOVIFServiceRequest serviceRequest = new ENOVIFServiceRequest(iENOCIFSessionData,
				theAction, docAttrs, session.getServletRequest(), arguments,
				query, dmsProperties);

		// Perform the action and return the results to the caller
		return C3DActionDispatcher.serviceManager.executeService(serviceRequest).getResponseObject();
	}
}
