/* Stand-in for the viewer framework (the host that loads the integration), written from the integration's calls. */
package com.cimmetry.vuelink;

import com.cimmetry.vuelink.backend.DMSBackend;
import com.cimmetry.vuelink.context.GenericContext;
import com.cimmetry.vuelink.defs.DocID;
import com.cimmetry.vuelink.defs.VuelinkException;
import com.cimmetry.vuelink.property.Property;
import com.cimmetry.vuelink.propsaction.DMSAction;
import com.cimmetry.vuelink.propsaction.arguments.DMSArgument;
import com.cimmetry.vuelink.query.DMSQuery;
import com.cimmetry.vuelink.session.DMSSession;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Runs the DMS requests: the action class configured for the request's action (and property)
 * is run with the configured context, and its result is written as plain text.
 */
public class Vuelink extends HttpServlet
{
	private static final long serialVersionUID = 1L;
	private static final String CONNECTED = "com.cimmetry.vuelink.connected";

	private GenericContext context;
	private DMSBackend backend;

	@Override
	public void init() throws ServletException
	{
		this.context = (GenericContext) newInstance(getInitParameter("dms.context"));
		this.context.init(getServletConfig());
		this.backend = (DMSBackend) newInstance(getInitParameter("dms.backend"));
	}

	private static Object newInstance(String className) throws ServletException
	{
		try
		{
			return Class.forName(className).newInstance();
		}
		catch (Exception e)
		{
			throw new ServletException("Cannot create " + className, e);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void service(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{
		response.setContentType("text/plain; charset=UTF-8");
		DMSQuery query = new DMSQuery(request);
		Object result;
		try
		{
			HttpSession httpSession = request.getSession(true);
			if (httpSession.getAttribute(CONNECTED) == null)
			{
				this.backend.connect(new Hashtable<String, Object>());
				httpSession.setAttribute(CONNECTED, Boolean.TRUE);
			}
			String actionClass = null;
			if (query.getProperties().length == 1)
				actionClass = getInitParameter("dms.action." + query.getActionName() + "." + query.getProperties()[0].getName());
			if (actionClass == null)
				actionClass = getInitParameter("dms.action." + query.getActionName());
			if (actionClass == null)
				throw new VuelinkException(-1, "Unknown action: " + query.getActionName());
			DMSAction<GenericContext> action = (DMSAction<GenericContext>) newInstance(actionClass);
			result = action.execute(this.context, new DMSSession(request), query, new DMSArgument[0]);
		}
		catch (Exception e)
		{
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			response.getOutputStream().write(String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (result instanceof byte[])
		{
			response.getOutputStream().write((byte[]) result);
		}
		else if (result != null)
		{
			StringBuilder text = new StringBuilder();
			write(text, result, "");
			response.getOutputStream().write(text.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * A doc ID as its string, a property as "name = value" with its sub-properties indented two
	 * spaces, an array one entry a line.
	 */
	private static void write(StringBuilder text, Object result, String indent)
	{
		if (result instanceof Object[])
		{
			for (Object entry : (Object[]) result)
				write(text, entry, indent);
			return;
		}
		text.append(indent);
		if (result instanceof DocID)
		{
			text.append(((DocID) result).DocID2String()).append('\n');
		}
		else if (result instanceof Property)
		{
			Property property = (Property) result;
			text.append(property.getName());
			Object[] values = property.getValues();
			for (int i = 0; values != null && i < values.length; i++)
				text.append(i == 0 ? " = " : ", ").append(values[i]);
			text.append('\n');
			if (property.getSubProperties() != null)
				write(text, property.getSubProperties(), indent + "  ");
		}
		else
		{
			text.append(result).append('\n');
		}
	}
}
