package com.ds.enovia.c3d.controller.actions.handlers;

import com.cimmetry.vuelink.defs.VuelinkException;
import com.cimmetry.vuelink.property.Property;
import com.cimmetry.vuelink.propsaction.DMSProperty;
import com.cimmetry.vuelink.propsaction.arguments.DMSArgument;
import com.cimmetry.vuelink.query.DMSQuery;
import com.cimmetry.vuelink.session.DMSSession;
import com.ds.enovia.c3d.controller.C3DControllerContext;

/**
 * This class will handle the Event when CSI asks to C3D if multi content is
 * allowed. CSI_IsMultiContent is always answered with "0".
 */
public class C3DGetDocIsMultiContentPropHandler extends C3DPropHandler {

	public C3DGetDocIsMultiContentPropHandler() {

	}

	/**
	 * Always answers "0" and touches neither the session nor the document.
	 */
	public DMSProperty execute(C3DControllerContext controllerContext,
			DMSSession dmsSession, DMSQuery query,
			DMSArgument[] aobjDMSArgument, Property prop)
			throws VuelinkException {
		DMSProperty vuelinkRet = null;
		vuelinkRet = new DMSProperty("CSI_IsMultiContent", "0");

		return vuelinkRet;
	}
}
