package com.ds.enovia.c3d.controller;

import com.cimmetry.vuelink.context.GenericContext;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

/**
 * The <code>C3DControllerContext</code> class extends the generic VUELink context
 * 
 */
public class C3DControllerContext extends GenericContext
{
	/**
	 * This method is used to initialize the context
	 * 
	 * @param config ServletConfig object of the servlet.
	 * 
	 */
	@Override
	public void init(ServletConfig config) throws ServletException
	{
		// Pure delegation, so behaviour is exactly that of GenericContext.
		super.init(config);
	}
}
