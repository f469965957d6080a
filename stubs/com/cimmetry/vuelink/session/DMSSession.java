/* Stand-in for the viewer framework (the host that loads the integration), written from the integration's calls. */
package com.cimmetry.vuelink.session;

import javax.servlet.http.HttpServletRequest;

/** The user's session, over the HTTP session of the current request. */
public class DMSSession
{
	private final HttpServletRequest request;

	public DMSSession(HttpServletRequest request)
	{
		this.request = request;
	}

	public Object getAttribute(String name)
	{
		return this.request.getSession().getAttribute(name);
	}

	public String getID()
	{
		return this.request.getSession().getId();
	}

	public HttpServletRequest getServletRequest()
	{
		return this.request;
	}
}
