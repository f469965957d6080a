/*
 * Handles a markup request for one document. It reads the session data and the "Ticket" attribute
 * from the DMS session and parses the query's document id. It then dispatches the "markup" action
 * with the ticket as its only argument. The dispatcher's result is returned directly as the
 * DMSProperty answer, and CIF errors become VuelinkExceptions carrying the localized message for
 * their error code.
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

public class C3DMarkupHandler extends C3DPropHandler
{
	public static final String ACTION_NAME = "markup";
	/**
	 * Overwritten on each call from the session attribute, as is _logger below.
	 */
	private IENOCIFSessionData _sessionData = null;
	IENOCIFLogger _logger = new C3DLogger( "C3DMarkupHandler" );
	
	@Override
	public DMSProperty execute(	C3DControllerContext context,
	                            DMSSession dmsSession,
	                            DMSQuery query,
	                            DMSArgument[] args,
	                            Property prop) throws VuelinkException
	{
		_logger.logDebug( "C3DMarkupHandler.execute()..............." );
		// Local and still null when checked below, so the ticket is always read from the session.
		String strTicket = null;
		Object result = null;
		if( dmsSession.getAttribute( "C3DSessionData" ) != null )
		{
			_sessionData = ( IENOCIFSessionData ) dmsSession.getAttribute( "C3DSessionData" );
			_logger = _sessionData.getLogger();
			ICIFResourceBundle resourceBundle = _sessionData.getResourceBundle();
			
			_logger.logDebug( "C3DMarkupHandler.execute()..............." );
			C3DDocID c3dDocID = new C3DDocID( query.getDocID() );
			// The business id and file name are only logged; the dispatcher receives the whole
			// C3DDocID.
			String busID = c3dDocID.getID();
			_logger.logDebug( "C3DMarkupHandler.execute() busID..............." + busID );
			String fileName = c3dDocID.getFileName();
			_logger.logDebug( "C3DMarkupHandler.execute() fileName..............." + fileName );


			//get ticket
			if( strTicket == null )
			{
				strTicket = ( String ) dmsSession.getAttribute( "Ticket" );
			}
			String[] markupArgs = new String[1];
			// When the session has no "Ticket" attribute, null is passed as the single argument.
			markupArgs[ 0 ] = strTicket;

			try
			{
				result = C3DActionDispatcher.dispatch( _sessionData, 
				                                       c3dDocID, 
				                                       ACTION_NAME, 
				                                       dmsSession, 
				                                       query, 
				                                       args, 
				                                       markupArgs );
				_logger.logDebug( "C3DMarkupHandler.execute() After Dispatch()");		 
				// The dispatcher's result is cast to DMSProperty; a result of another type throws
				// ClassCastException, which this method does not catch.
				return ( DMSProperty ) result;
			}
			catch( ENOCIFException cifEx )
			{
				_logger.logDebug( "inside Markup action excpetion.......... " +  cifEx.getErrorCode() );
				cifEx.printStackTrace();
				_logger.printStackTrace( cifEx );
				// Only ENOCIFException is translated; the error code is the resource key for the
				// message.
				throw new VuelinkException( -1, 
				                            resourceBundle.getString( cifEx.getErrorCode() ) );
			}
		}
		else
		{
			throw new VuelinkException( -1, 
			                            "Unable to get Session data from Session" );
		}
	}
}
