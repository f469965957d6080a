/*
 * Declares the common type of the C3D get-property handlers, each of which implements execute for
 * one action. Each receives the C3D controller context, the DMS session, the query, the arguments
 * and the action property.
 */
package com.ds.enovia.c3d.controller.actions.handlers;

import com.cimmetry.vuelink.defs.DMSDefs;
import com.cimmetry.vuelink.defs.VuelinkException;
import com.cimmetry.vuelink.property.Property;
import com.cimmetry.vuelink.propsaction.DMSGetPropAction;
import com.cimmetry.vuelink.propsaction.DMSProperty;
import com.cimmetry.vuelink.propsaction.arguments.DMSArgument;
import com.cimmetry.vuelink.query.DMSQuery;
import com.cimmetry.vuelink.session.DMSSession;
import com.ds.enovia.c3d.controller.C3DControllerContext;

/**
 * Base for the get-property action handlers working on the C3D controller context.
 */
public abstract class C3DPropHandler implements DMSGetPropAction<C3DControllerContext>, DMSDefs {

    /**
     * Redeclared abstract so that every subclass must supply its own handling and either return
     * the DMSProperty answer or throw VuelinkException.
     */
    @Override
    public abstract DMSProperty execute(C3DControllerContext controllerContext, DMSSession vuelinkSession, DMSQuery dmsQuery, DMSArgument[] dmsArguments,
            Property actionKey) throws VuelinkException;
}
