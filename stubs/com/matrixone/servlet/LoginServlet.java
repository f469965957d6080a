/* Stand-in for the PLM platform, written from the integration's calls: a file store, sign-in and framework properties. */
package com.matrixone.servlet;

import matrix.db.Context;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Sign-in: /login?user=NAME puts a context for NAME into the session, with the request's
 * Accept-Language header; /login?logout ends the session.
 */
public class LoginServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		response.setContentType("text/plain; charset=UTF-8");
		if (request.getParameter("logout") != null)
		{
			if (request.getSession(false) != null)
				request.getSession().invalidate();
			response.getWriter().println("signed out");
		}
		else if (request.getParameter("user") != null && !request.getParameter("user").isEmpty())
		{
			request.getSession().setAttribute(Framework.CONTEXT, new Context(request.getParameter("user")));
			request.getSession().setAttribute("Accept-Language", request.getHeader("Accept-Language"));
			response.getWriter().println("signed in as " + request.getParameter("user"));
		}
		else
		{
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "user or logout expected");
		}
	}
}
