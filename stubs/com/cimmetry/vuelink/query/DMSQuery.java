/* Stand-in for the viewer framework (the host that loads the integration), written from the integration's calls. */
package com.cimmetry.vuelink.query;

import com.cimmetry.vuelink.property.Property;

import javax.servlet.http.HttpServletRequest;

/**
 * A DMS request, read from the request parameters: action, docID, url, property and arg
 * (repeatable, Name or Name=Value), ticket and clbSessionData.
 */
public class DMSQuery
{
	/** The ticket a request carries. */
	public static class Authorization
	{
		private final String ticket;

		Authorization(String ticket)
		{
			this.ticket = ticket;
		}

		public String getTicket()
		{
			return this.ticket;
		}
	}

	private final HttpServletRequest request;

	public DMSQuery(HttpServletRequest request)
	{
		this.request = request;
	}

	public String getActionName()
	{
		return this.request.getParameter("action");
	}

	public String getDocID()
	{
		return this.request.getParameter("docID");
	}

	public String getOriginalURL()
	{
		return this.request.getParameter("url");
	}

	public Property[] getProperties()
	{
		return toProperties(this.request.getParameterValues("property"));
	}

	public Property[] getDMSArgsProperties()
	{
		return toProperties(this.request.getParameterValues("arg"));
	}

	public Authorization getAuthorization()
	{
		return new Authorization(this.request.getParameter("ticket"));
	}

	public String getClbSessionData()
	{
		return this.request.getParameter("clbSessionData");
	}

	private static Property[] toProperties(String[] parameters)
	{
		Property[] properties = new Property[parameters == null ? 0 : parameters.length];
		for (int i = 0; i < properties.length; i++)
		{
			int equals = parameters[i].indexOf('=');
			properties[i] = equals < 0 ? new Property(parameters[i], null, null)
					: new Property(parameters[i].substring(0, equals), new Object[] { parameters[i].substring(equals + 1) }, null);
		}
		return properties;
	}
}
