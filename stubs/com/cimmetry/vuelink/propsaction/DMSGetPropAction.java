/* Stand-in for the viewer framework (the host that loads the integration), written from the integration's calls. */
package com.cimmetry.vuelink.propsaction;

import com.cimmetry.vuelink.defs.VuelinkException;
import com.cimmetry.vuelink.property.Property;
import com.cimmetry.vuelink.propsaction.arguments.DMSArgument;
import com.cimmetry.vuelink.query.DMSQuery;
import com.cimmetry.vuelink.session.DMSSession;

/** Answers one property of a getProperties request. */
public interface DMSGetPropAction<C>
{
	DMSProperty execute(C context, DMSSession session, DMSQuery query, DMSArgument[] args, Property property)
			throws VuelinkException;
}
