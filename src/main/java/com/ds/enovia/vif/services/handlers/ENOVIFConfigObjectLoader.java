package com.ds.enovia.vif.services.handlers;

import javax.servlet.http.HttpServletRequest;

/**
 * Reads the integration's configuration from the web application's settings.
 */
public class ENOVIFConfigObjectLoader
{
	/** A bean whose debug flag is the context-param c3dDebugFlag ("false" when absent). */
	public ENOVIFConfigObjectBean execute(HttpServletRequest request)
	{
		ENOVIFConfigObjectBean bean = new ENOVIFConfigObjectBean();
		// Only the debug flag is read here. The xref and markup policy paths stay null.
		String debugFlag = request.getServletContext().getInitParameter("c3dDebugFlag");
		if (debugFlag != null)
			bean.setC3dDebugFlag(debugFlag);
		return bean;
	}
}
