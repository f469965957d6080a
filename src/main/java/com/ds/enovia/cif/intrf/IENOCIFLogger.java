package com.ds.enovia.cif.intrf;

/**
 * Logger of an integration session.
 */
public interface IENOCIFLogger
{
	void logDebug(String debugMessage);

	/**
	 * Writes a throwable's stack trace to the session's log.
	 */
	void printStackTrace(Throwable t);
}
