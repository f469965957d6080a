package com.ds.enovia.vif.services;

import com.cimmetry.vuelink.propsaction.arguments.DMSArgument;
import com.cimmetry.vuelink.query.DMSQuery;
import com.ds.enovia.cif.intrf.IENOCIFSessionData;

import javax.servlet.http.HttpServletRequest;

/**
 * Everything a service needs to run one action: the session data, the action name, the
 * document, the HTTP request, the DMS query and the action's own properties (the framework's
 * arguments are not used).
 */
public class ENOVIFServiceRequest
{
	private final IENOCIFSessionData sessionData;
	private final String action;
	private final ENOVIFServiceDocAttrs docAttrs;
	private final HttpServletRequest servletRequest;
	private final DMSQuery query;
	private final String[] dmsProperties;

	/**
	 * The arguments parameter is accepted but not stored. Handlers read their arguments from the
	 * query's DMS argument properties, and dmsProperties holds the action's own values.
	 */
	public ENOVIFServiceRequest(IENOCIFSessionData sessionData, String action, ENOVIFServiceDocAttrs docAttrs,
			HttpServletRequest servletRequest, DMSArgument[] arguments, DMSQuery query, String[] dmsProperties)
	{
		this.sessionData = sessionData;
		this.action = action;
		this.docAttrs = docAttrs;
		this.servletRequest = servletRequest;
		this.query = query;
		this.dmsProperties = dmsProperties;
	}

	public IENOCIFSessionData getSessionData()
	{
		return this.sessionData;
	}

	public String getAction()
	{
		return this.action;
	}

	public ENOVIFServiceDocAttrs getDocAttrs()
	{
		return this.docAttrs;
	}

	public HttpServletRequest getServletRequest()
	{
		return this.servletRequest;
	}

	public DMSQuery getQuery()
	{
		return this.query;
	}

	/**
	 * Returns the array as given. listitemsproperties reads its first element.
	 */
	public String[] getDmsProperties()
	{
		return this.dmsProperties;
	}
}
