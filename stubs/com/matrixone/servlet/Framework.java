/* Stand-in for the PLM platform, written from the integration's calls: a file store, sign-in and framework properties. */
package com.matrixone.servlet;

import matrix.db.Context;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/** The signed-in user's context, and the client's view of this server's address. */
public class Framework
{
	static final String CONTEXT = "matrix.db.Context";

	/** The context that sign-in put into the session, or null. */
	public static Context getFrameContext(HttpSession session)
	{
		return (Context) session.getAttribute(CONTEXT);
	}

	/** Scheme, host, port and context path of the request, then the path. */
	public static String getFullClientSideURL(HttpServletRequest request, HttpServletResponse response, String path)
	{
		return request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath() + path;
	}
}
