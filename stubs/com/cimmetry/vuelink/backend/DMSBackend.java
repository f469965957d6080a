/* Stand-in for the viewer framework (the host that loads the integration), written from the integration's calls. */
package com.cimmetry.vuelink.backend;

import com.cimmetry.vuelink.authentication.AuthorizationException;
import com.cimmetry.vuelink.session.DMSBackendSession;

import java.util.Hashtable;

/** The document system behind the integration; connected once for each new HTTP session. */
public interface DMSBackend
{
	DMSBackendSession connect(Hashtable<String, Object> properties) throws AuthorizationException;
}
