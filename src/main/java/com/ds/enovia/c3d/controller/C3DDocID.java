/*
 * Wraps a document ID string. The parsed physical ID, format and file name feed the service layer,
 * while the original string is kept so the ID can be turned back into a string.
 */
package com.ds.enovia.c3d.controller;

import com.cimmetry.vuelink.defs.DMSDefs;
import com.cimmetry.vuelink.defs.DocID;
import com.ds.enovia.vif.util.ENOVIFStringUtil;

import java.util.List;

public class C3DDocID extends DocID implements DMSDefs
{

	private String	origURL		= "";
	private String	physicalID	= "";
	private String fileName="";
	private String format="";
	
	public C3DDocID(String _origURL)
	{
		origURL = _origURL;
		List docIDDetailsList=ENOVIFStringUtil.parseDocIdString(origURL);
		if(docIDDetailsList!=null && !docIDDetailsList.isEmpty()){
			physicalID = (String) docIDDetailsList.get(0);	
			// With a single parsed entry only the ID is set, and the format and file name stay
			// empty.
			if(docIDDetailsList.size()>1){
			format = (String) docIDDetailsList.get(1);
			fileName = (String) docIDDetailsList.get(2);
			}
		}
		
	}

	
	public String getFileName() {
		return fileName;
	}

	public String getFormat() {
		return format;
	}
	

	public String getID()
	{
		return physicalID;
	}

	public String DocID2String()
	{
		return origURL;
	}

	@Override
	public C3DDocID String2DocID(String docIDString)
	{
		// A null input gives null rather than an empty ID.
		if (docIDString == null)
		{
			return null;
		}
		return new C3DDocID(docIDString);
	}
}
