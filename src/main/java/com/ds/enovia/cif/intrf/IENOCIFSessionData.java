package com.ds.enovia.cif.intrf;

import matrix.db.Context;

/**
 * What an integration keeps for one user session: its logger, strings, platform context and
 * collaboration state.
 */
public interface IENOCIFSessionData
{
	IENOCIFLogger getLogger();

	ICIFResourceBundle getResourceBundle();

	Context getContext();

	String getUserName();

	/**
	 * Whether this session's user has joined an RTC session; callers keep it up to date through
	 * the setter.
	 */
	boolean getHasJoinedRTCSession();

	void setHasJoinedRTCSession(boolean bJoinedRTCSession);
}
