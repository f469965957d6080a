package com.ds.enovia.c3d.controller.actions;

import com.cimmetry.vuelink.defs.VuelinkException;
import com.cimmetry.vuelink.propsaction.arguments.DMSArgument;
import com.cimmetry.vuelink.query.DMSQuery;
import com.cimmetry.vuelink.session.DMSSession;
import com.ds.enovia.c3d.controller.C3DControllerContext;
import com.ds.enovia.c3d.controller.C3DDocID;

/**
 * The class <code>C3DOpenAction</code> handles the open action.
 *
 * The action builds the docID that is used to identify the document
 * from the original URL of the query.
 */
public class C3DOpenAction extends C3DAction
{

    public static final String ACTION_NAME = "open";

    /*
     * (non-Javadoc)
     * @see com.cimmetry.vuelink.propsaction.DMSAction#execute(com.cimmetry.vuelink.context.DMSContext, com.cimmetry.vuelink.session.DMSSession, com.cimmetry.vuelink.query.DMSQuery, com.cimmetry.vuelink.propsaction.arguments.DMSArgument[])
     */
    public Object execute(C3DControllerContext context, DMSSession session, DMSQuery query,
            DMSArgument args[]) throws VuelinkException
    {
        // There is no session check here. The docID comes straight from the original URL rather
        // than query.getDocID(), and it is returned as the action result.
        String originalURL = query.getOriginalURL( );
        C3DDocID c3dDocID = new C3DDocID( originalURL );
        return c3dDocID;
    }
}
