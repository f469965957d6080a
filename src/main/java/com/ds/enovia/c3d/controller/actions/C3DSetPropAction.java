/*
 * Handles the setProperties request by validating the session and query, then walking the
 * requested properties. Most recognised names are only written to the debug log. CSI_UserJoined
 * and CSI_UserLeft set and clear the session's joined-RTC flag, which C3DSaveAction checks before
 * a collaboration markup save. execute always returns null, whether or not anything was processed.
 */
package com.ds.enovia.c3d.controller.actions;

import com.cimmetry.vuelink.defs.VuelinkException;
import com.cimmetry.vuelink.property.Property;
import com.cimmetry.vuelink.propsaction.arguments.DMSArgument;
import com.cimmetry.vuelink.query.DMSQuery;
import com.cimmetry.vuelink.session.DMSSession;
import com.ds.enovia.c3d.controller.C3DControllerContext;
import com.ds.enovia.c3d.controller.C3DDocID;
import com.ds.enovia.cif.intrf.IENOCIFLogger;
import com.ds.enovia.cif.intrf.IENOCIFSessionData;

/**
 * This class is for handling the setProperties dms action.
 * It handles the CSI_PagePrinted, CSI_ClbInitSession, CSI_ClbCloseSession 
 */

public class C3DSetPropAction extends C3DAction 
{
	/**
	 * Both fields are assigned from the session at the start of each execute call and read by
	 * iteratePropsArray, which must run after them.
	 */
	private IENOCIFSessionData _sessionData = null;
    private IENOCIFLogger _logger = null;
    
    /**
     * Method to handle the setProperties dms action.From action string we would
     * know that for which property we need to handle this action.
     * @param context C3DControllerContext
     * @param session DMSSession
     * @param query DMSQuery
     * @param args DMSArgument[]
     * @return Object
     * @throws VuelinkException
     */
    @Override
	public Object execute(C3DControllerContext context, DMSSession session, DMSQuery query,
			DMSArgument[] args) throws VuelinkException {		
	
		
		
		try 
		{
			// Checked first because the logger comes from the session data; this VuelinkException
			// passes through the catch below unchanged.
			if ( session.getAttribute( "C3DSessionData" ) == null ) {
		        throw new VuelinkException( -1, "Unable to get Session data from Session");
		    }
				
	    		_sessionData = (IENOCIFSessionData) session.getAttribute( "C3DSessionData" );
				_logger = _sessionData.getLogger();
			
		   // The action name is matched case-insensitively, so SetProperties is accepted; any
		   // other name fails with code 2.
		   if( !"setproperties".equalsIgnoreCase( query.getActionName( ) ) ) {
			   throw new VuelinkException(2, "Invalid action name within query: " + query.getActionName( ) );
		   }
		    
		   if( query.getProperties( ) == null ) {
		        throw new VuelinkException(1, "Could not find any Property in DMS request");
		   }
	 
		   Property[] prop = query.getProperties();
		   
		   // An empty property array is not an error: it is logged and null is returned.
		   if (prop == null || prop.length == 0) {
				 _logger.logDebug( "[C3DSetPropAction:execute]: No property to set ..." );
				   return (null);
		    }
			
		   C3DDocID docID = null;
	    	// The document ID is built only for the debug log and is not passed on.
	    	if ( query.getDocID() != null ) {
	    		 docID = new C3DDocID(query.getDocID());
	    		 if(docID != null)
	    		 {
	    			 _logger.logDebug("[C3DSetPropAction:execute]: C3DDocID: docID: " +docID.DocID2String());
	    		 }
	    		 
	    	}
		   //iterate each property using for loop
		    iteratePropsArray(prop);
		} catch (VuelinkException e) {
			throw e;
		} catch (Exception e) {
			// Other failures, for instance a property with a null name in the loop, are logged and
			// swallowed, so the caller still gets null.
			_logger.logDebug( "[C3DSetPropAction:execute]: Exception occured: " +e.getMessage( ) );
			_logger.printStackTrace(e);
		}
		return null;
	}
	
	 /**
	  * Matches each property name case-insensitively against a fixed set and silently skips
	  * unmatched names. Properties are applied in array order, so CSI_UserJoined followed by
	  * CSI_UserLeft in one request leaves the flag false.
	  */
	 private void iteratePropsArray(Property[] prop) 
	 {
		for ( int i = 0; i < prop.length; i++ ) {
				
				 //To handle CSI_PagePrinted
				 String propValue =   prop[i].getValue();
				 if(prop[i].getName().equalsIgnoreCase("CSI_PagePrinted"))
				 {
					_logger.logDebug("[C3DSetPropAction:iteratePropsArray]:  *** Current page printed = " + propValue);
				 }
				 //To handle CSI_DocumentPrinted
				 else if(prop[i].getName().equalsIgnoreCase("CSI_DocumentPrinted"))
				 {
					_logger.logDebug("[C3DSetPropAction:iteratePropsArray]: *** Current document print status = " + propValue);
				 }
				 //To handle CSI_ClbCloseSession
				 else if ( prop[i].getName().equalsIgnoreCase("CSI_ClbCloseSession")) 
				 {
					 _logger.logDebug("[C3DSetPropAction:iteratePropsArray]: CSI_ClbCloseSession");
				 }
				 else if ( prop[i].getName().equalsIgnoreCase("CSI_ClbInitSession") )
				 {
					_logger.logDebug("[C3DSetPropAction:iteratePropsArray]: CSI_ClbInitSession : " +propValue);
				 } 
				 
				 else if ( prop[i].getName().equalsIgnoreCase("CSI_UserJoined") )
				 {
					_logger.logDebug("[C3DSetPropAction:iteratePropsArray]: User Joined : " +propValue);
					// This session-wide flag makes C3DSaveAction refuse markup saves for a meeting
					// until CSI_UserLeft clears it.
					_sessionData.setHasJoinedRTCSession(true);
				 } 
				 else if ( prop[i].getName().equalsIgnoreCase("CSI_UserLeft") )
				 {
					_logger.logDebug("[C3DSetPropAction:iteratePropsArray]: User Left : " +propValue);
					_sessionData.setHasJoinedRTCSession(false);
				 }
				 	 else if ( prop[i].getName().equalsIgnoreCase("CSI_DocumentSet") )
				 		 {
				 		_logger.logDebug("[C3DSetPropAction:iteratePropsArray]: Document Set = " +propValue);
					} 
		            else  if( prop[i].getName().equalsIgnoreCase("CSI_MarkupSaved")){
		            	_logger.logDebug("[C3DSetPropAction:iteratePropsArray]: Markup Saved : " +propValue);
				} 
		}
	 }
}
