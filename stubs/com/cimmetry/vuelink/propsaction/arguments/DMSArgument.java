/* Stand-in for the viewer framework (the host that loads the integration), written from the integration's calls. */
package com.cimmetry.vuelink.propsaction.arguments;

/** An argument of an action; the framework passes none. */
public class DMSArgument
{
}
