/*
 * Fetches the cross-references of the query's document through the xrefproperty action. They are
 * returned as a CSI_XREFS property of XREF entries, each holding a CSI_DocID and a Name. Entries
 * are deduplicated by file name in the order received. Missing session data or a dispatcher error
 * raises a VuelinkException.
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
import com.ds.enovia.cif.error.ENOCIFException;
import com.ds.enovia.cif.intrf.ICIFResourceBundle;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/*This property returns the XREF details of a document, each with its id and name
*/

public class C3DGetPropCSI_XREFS extends C3DPropHandler{
	private C3DServiceSessionData _sessionData = null;
	private C3DLogger              _logger      = null;
	private static final String ACTION_NAME     = "xrefproperty";
	DMSProperty retProp = null;
	@Override
	public DMSProperty execute(C3DControllerContext context, DMSSession session, DMSQuery query,
			DMSArgument[] _args, Property prop) throws VuelinkException {
		DMSProperty retProp = null;
        
        // Without session data the request is refused with error code -1.
        if (session.getAttribute("C3DSessionData") != null) {
    		_sessionData = (C3DServiceSessionData)(session.getAttribute("C3DSessionData"));
    		_logger = _sessionData.getLogger();
    		ICIFResourceBundle resourceBundle = _sessionData.getResourceBundle();
			_logger.logDebug("inside execute method of get props.. "+query.getDocID());
			Vector sItems = null;
			String[] args = null;
			// Unlike the search handler, this one does not fall back to the original URL; DocID is
			// used as it is.
			C3DDocID docID = new C3DDocID(query.getDocID());
			_logger.logDebug("inside property xref : docID.getID() "+docID.getID());
			_logger.logDebug("inside property xref : docID.getFileName() "+docID.getFileName());
			_logger.logDebug("inside property xref : docID.getFormat() "+docID.getFormat());
			DMSProperty [] props = null;
			try {
				 // The result is read as a Vector of maps keyed CSI_DocID and Name. A null or
				 // empty result leaves props null, so CSI_XREFS is built with a null array rather
				 // than an empty one.
				 sItems = (Vector)C3DActionDispatcher.dispatch(_sessionData, docID, ACTION_NAME, session, query, _args, args);
			}
			catch(ENOCIFException e){
				_logger.printStackTrace(e);
				e.printStackTrace();
				throw new VuelinkException(-1, resourceBundle.getString(e.getErrorCode()));
			}
			// Holds the file names already emitted and is checked before each entry; the check is
			// a linear scan.
			List<String> removeDuplicate = new LinkedList<String>();
			if(sItems!=null && !sItems.isEmpty()) {
				props = new DMSProperty[sItems.size()];
				for(int i=0; i<sItems.size(); i++){
					DMSProperty subProps[] = new DMSProperty[2];
					HashMap<String, String> objBasicDetailsTable  = (HashMap)sItems.get(i);			
				    String  docId = objBasicDetailsTable.get("CSI_DocID");
				    String  fileName = objBasicDetailsTable.get("Name");
				    
				    // Only the first record with a given name is kept, and later duplicates leave
				    // their slot null: names A, B, A give [XREF A, XREF B, null]. A null name is
				    // tracked like any other name, so only the first record with a null name is
				    // kept.
				    if(removeDuplicate!=null && !removeDuplicate.contains(fileName)) {
				    	removeDuplicate.add(fileName);
						subProps[0] = new DMSProperty("CSI_DocID", docId);
						subProps[1] = new DMSProperty("Name", fileName);
						_logger.logDebug("inside get property xref :docId "+docId);
						_logger.logDebug("inside get property xref : fileName "+fileName);
						props[i] =new DMSProperty("XREF", subProps);
				    }
			}
	   
		}
	   // The array keeps the dispatcher's length and order, including the null slots left by
	   // duplicates.
	   retProp = new DMSProperty("CSI_XREFS", props);
		_logger.logDebug("inside property retProp : "+retProp);
        } else {
  		    throw new VuelinkException(-1, "Unable to get Session data from Session");
  		  
  	    }
        return retProp;
	}
}
