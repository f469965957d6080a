/*
 * Abstract base for every C3D action, binding the Vuelink DMSAction contract to
 * C3DControllerContext.
 */
package com.ds.enovia.c3d.controller.actions;

import com.cimmetry.vuelink.defs.DMSDefs;
import com.cimmetry.vuelink.propsaction.DMSAction;
import com.ds.enovia.c3d.controller.C3DControllerContext;

public abstract class C3DAction implements DMSAction<C3DControllerContext>, DMSDefs
{

}
