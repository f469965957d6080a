/* Stand-in for the viewer framework (the host that loads the integration), written from the integration's calls. */
package com.cimmetry.vuelink.session;

/** A connection to the document system. */
public interface DMSBackendSession
{
}
