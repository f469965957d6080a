package com.ds.enovia.cif.error;

/**
 * The <code>ENOCIFException</code> is thrown by the services when an action cannot be done.
 * Its error code is a key of the integration's resource bundle, which gives the message shown
 * to the user.
 */
public class ENOCIFException extends Exception
{
	private static final long serialVersionUID = 1L;

	private final String errorCode;

	/**
	 * The error code is also passed as the exception message, so a logged exception shows the
	 * bundle key, not the localized text.
	 */
	public ENOCIFException(String errorCode)
	{
		super(errorCode);
		this.errorCode = errorCode;
	}

	public String getErrorCode()
	{
		return this.errorCode;
	}
}
