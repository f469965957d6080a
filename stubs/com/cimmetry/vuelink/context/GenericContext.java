/* Stand-in for the viewer framework (the host that loads the integration), written from the integration's calls. */
package com.cimmetry.vuelink.context;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

/**
 * The context the actions run in: the servlet's settings.
 */
public class GenericContext
{
	private ServletConfig config;

	public void init(ServletConfig config) throws ServletException
	{
		this.config = config;
	}

	public String getInitParameter(String name)
	{
		return this.config.getInitParameter(name);
	}

	/** The package of the context class, under which the integration's actions lie. */
	public String getPackageName()
	{
		return getClass().getPackage().getName();
	}
}
