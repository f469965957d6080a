/* Stand-in for the viewer framework (the host that loads the integration), written from the integration's calls. */
package com.cimmetry.vuelink.defs;

/** An action failed; the client gets the message. */
public class VuelinkException extends Exception
{
	private static final long serialVersionUID = 1L;

	public VuelinkException(int code, String message)
	{
		super(message);
	}
}
