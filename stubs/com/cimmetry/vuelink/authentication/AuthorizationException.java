/* Stand-in for the viewer framework (the host that loads the integration), written from the integration's calls. */
package com.cimmetry.vuelink.authentication;

/** A connection to the document system was refused. */
public class AuthorizationException extends Exception
{
	private static final long serialVersionUID = 1L;
}
