/* Stand-in for the viewer framework (the host that loads the integration), written from the integration's calls. */
package com.cimmetry.vuelink.defs;

/** Identifies a document; written to the client as its string. */
public abstract class DocID
{
	public abstract String DocID2String();

	public abstract DocID String2DocID(String docIDString);
}
