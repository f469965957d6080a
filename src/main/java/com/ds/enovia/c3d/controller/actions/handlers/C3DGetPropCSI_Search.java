/*
 * Runs the search action for the query's document and turns each returned record into a CSI_DocID
 * entry. Each entry's seven sub-properties fill the search result columns built by the
 * GUI-property handler. Session data must be present on the session, otherwise a VuelinkException
 * is thrown, and dispatcher errors are rethrown with a localized message. A record without a file
 * name leaves its slot empty, so the result array keeps the dispatcher's size and order.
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
import java.util.List;

/*This property returns the search results, one CSI_DocID entry per document file
*/

public class C3DGetPropCSI_Search extends C3DPropHandler{
	/**
	 * Overwritten from the session on every call.
	 */
	private C3DServiceSessionData _sessionData = null;
	private C3DLogger              _logger      = null;
	private static final String ACTION_NAME     = "searchproperty";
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
			_logger.logDebug("C3DGetPropCSI_Search execute method of get getDocID.. "+query.getDocID());
			_logger.logDebug("C3DGetPropCSI_Search execute method of get getOriginalURL.. "+query.getOriginalURL());
			_logger.logDebug("C3DGetPropCSI_Search execute method of get getValue.. "+prop.getValue());
			
			List<HashMap> sItems = null;
			String[] args = null;
			C3DDocID docID = null;
			// The document id comes from the query's DocID, or from its original URL when DocID is
			// null.
			if(query.getDocID()!=null) {
				docID = new C3DDocID(query.getDocID());
			}else {
				docID = new C3DDocID(query.getOriginalURL());
			}
			_logger.logDebug("C3DGetPropCSI_Search : docID.getID() "+docID.getID());
			try {
				 // Dispatched with no extra string arguments. The result is read as a list of
				 // string maps, one per record, and may be null.
				 sItems = (List)C3DActionDispatcher.dispatch(_sessionData, docID, ACTION_NAME, session, query, _args, args);
			}
			catch(ENOCIFException e){
				_logger.printStackTrace(e);
				e.printStackTrace();
				throw new VuelinkException(-1, resourceBundle.getString(e.getErrorCode()));
			}
			
			// The array length equals the record count, or 0 for a null list, so an empty search
			// still returns a CSI_Search property with no children.
			DMSProperty [] props = new DMSProperty[sItems == null ? 0 : sItems.size()];
			if(sItems!=null && !sItems.isEmpty()) { 
				  
				   // Labels are fetched once per call, and only when there are records to label.
				   String labelType = resourceBundle.getString("c3dIntegration.Search.Type");
				   String labelFileName = resourceBundle.getString("c3dIntegration.Search.FileName");
				   String labelFormat = resourceBundle.getString("c3dIntegration.Search.Format");
				   String labelRevision = resourceBundle.getString("c3dIntegration.Search.Version");

					for(int i=0; i<sItems.size(); i++){
					DMSProperty subProps[] = new DMSProperty[7];
					HashMap<String, String> objBasicDetailsTable  = sItems.get(i);	
					_logger.logDebug("C3DGetPropCSI_Search : objBasicDetailsTable "+objBasicDetailsTable);
					String filename = objBasicDetailsTable.get("format.file.name");
					// A record with a null or blank format.file.name is skipped and the array is
					// not compacted: for three records where the second lacks a file name, props
					// is [hit, null, hit].
					if (!(null == filename || (filename.trim().length() <= 0))) {
			            // The sub-property names match the Display columns of the search GUI, and
			            // CSI_ItemType marks every hit as a document.
			            subProps[0] = new DMSProperty("CSI_ItemType", "CSI_Document"); 
						subProps[1] = new DMSProperty(labelType, objBasicDetailsTable.get("type"));
						subProps[2] =  new DMSProperty("CSI_DocName", objBasicDetailsTable.get("name"));
						subProps[3] = new DMSProperty(labelRevision,objBasicDetailsTable.get("revision"));
						subProps[4] = new DMSProperty("CSI_DocDateLastModified", objBasicDetailsTable.get("format.file.modified"));
						subProps[5] =  new DMSProperty(labelFormat, objBasicDetailsTable.get("format.file.format") );
						subProps[6] =new DMSProperty(labelFileName,filename);
						// The record's docid becomes the value of the CSI_DocID entry, and the
						// seven columns become its children.
						String oId  = objBasicDetailsTable.get("docid");
						_logger.logDebug("C3DGetPropCSI_Search : oId -- "+oId);
						DMSProperty csisearch = new DMSProperty("CSI_DocID", oId,subProps);
						props[i] = csisearch;
					}
			}
	    	_logger.logDebug("inside property sItems : "+props);
		}
		_logger.logDebug("search inside property sItems : "+props);
		retProp = new DMSProperty("CSI_Search", props);
		_logger.logDebug("search inside property retProp : "+retProp);
        } else {
  		    throw new VuelinkException(-1, "Unable to get Session data from Session");
  		  
  	    }
        return retProp;
	}
}
