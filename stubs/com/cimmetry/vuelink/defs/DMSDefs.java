/* Stand-in for the viewer framework (the host that loads the integration), written from the integration's calls. */
package com.cimmetry.vuelink.defs;

/** Marks the framework's action and document types. */
public interface DMSDefs
{
}
