package com.ds.enovia.c3d.controller;

import com.cimmetry.vuelink.authentication.AuthorizationException;
import com.cimmetry.vuelink.backend.DMSBackend;
import com.cimmetry.vuelink.session.DMSBackendSession;

import java.util.Hashtable;

/**
 * The <code>C3DBackendImp</code> class is the DMSBackend implementation of the C3D integration 
 */
public class C3DBackendImp implements DMSBackend
{
	/**
	 * No backend session is created here.
	 * @param 	properties 
	 * 			the connection parameters
	 * @return	DMSBackendSession
	 * 			always null
	 * @exception AuthorizationException declared by the interface
	 */
	@Override
	public DMSBackendSession connect(Hashtable<String, Object> properties) throws AuthorizationException
	{
		// Always null. The properties are ignored and no exception is thrown.
		return null;
	}
}
