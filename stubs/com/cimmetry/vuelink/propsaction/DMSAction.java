/* Stand-in for the viewer framework (the host that loads the integration), written from the integration's calls. */
package com.cimmetry.vuelink.propsaction;

import com.cimmetry.vuelink.defs.VuelinkException;
import com.cimmetry.vuelink.propsaction.arguments.DMSArgument;
import com.cimmetry.vuelink.query.DMSQuery;
import com.cimmetry.vuelink.session.DMSSession;

/** An action the framework runs for a DMS request. */
public interface DMSAction<C>
{
	Object execute(C context, DMSSession session, DMSQuery query, DMSArgument[] args) throws VuelinkException;
}
