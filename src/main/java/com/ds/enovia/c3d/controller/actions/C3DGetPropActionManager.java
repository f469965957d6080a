/*
 * Answers a get-properties request by producing one DMSProperty slot per requested property, in
 * request order. Names in the unsupported set get a null slot, CSI_MIMETypes gets a fixed list of
 * MIME types, CSI_UserName is read from the session data, and any other name goes to a
 * DMSGetPropAction loaded by reflection. findGetPropAction picks that class from the context init
 * parameter "dms.getprops.<name>", and falls back to C3DDefaultPropsHandler in the context's
 * package when none is configured. Any failure while building the array is rethrown as a
 * VuelinkException with the original message.
 */
package com.ds.enovia.c3d.controller.actions;

import com.cimmetry.vuelink.defs.DMSDefs;
import com.cimmetry.vuelink.defs.VuelinkException;
import com.cimmetry.vuelink.property.Property;
import com.cimmetry.vuelink.propsaction.DMSAction;
import com.cimmetry.vuelink.propsaction.DMSGetPropAction;
import com.cimmetry.vuelink.propsaction.DMSProperty;
import com.cimmetry.vuelink.propsaction.arguments.DMSArgument;
import com.cimmetry.vuelink.query.DMSQuery;
import com.cimmetry.vuelink.session.DMSSession;
import com.ds.enovia.c3d.C3DLogger;
import com.ds.enovia.c3d.controller.C3DControllerContext;
import com.ds.enovia.cif.intrf.IENOCIFLogger;
import com.ds.enovia.cif.intrf.IENOCIFSessionData;

import java.util.HashSet;
import java.util.Set;

/**
 * The class <code>C3DGetPropActionManager</code> implements the actions base class to handle
 * individual get property actions in the get properties request.
 */

public class C3DGetPropActionManager extends C3DAction implements DMSAction<C3DControllerContext>, DMSDefs

{

    /**
     * Returned verbatim as the CSI_MIMETypes property value.
     */
    private static final String[] MIME_TYPES =
        { "multipart/form-data", "application/octet-stream", "application/x-gzip" };

    private DMSGetPropAction<C3DControllerContext> m_defaultAction = null;

    private Set<String> unsupportedPropNames = null;

    /**
     * Builds the unsupported-name set once per instance, so execute can check membership without
     * rebuilding it.
     */
    public C3DGetPropActionManager() {
        super();
        defineUnsupportedProperties();
    }

    /*
     *  Properties that are not handled: a request for one of them
     *  gets a 'null' result.
     */  
    private void defineUnsupportedProperties()
    {
        // Matching against this set is case-sensitive, unlike the CSI_MIMETypes and CSI_UserName
        // checks in execute.
        this.unsupportedPropNames = new HashSet<String>( ); 
        this.unsupportedPropNames.add( "CSI_IntelliStamp" );
        this.unsupportedPropNames.add( "CSI_Redirected" );
    }
    
    /**
     * Instantiates the named class through its no-arg constructor and returns it only if it is a
     * DMSGetPropAction. A missing class or a failed instantiation prints the stack trace and
     * yields null, and a class of another type also yields null.
     */
    private DMSGetPropAction<C3DControllerContext> loadGetPropAction(String sClassName)
    {
        DMSGetPropAction<C3DControllerContext> getPropAction = null;

        Object actionObj;
        try
        {
            actionObj = Class.forName( sClassName ).newInstance( );
            if(actionObj instanceof DMSGetPropAction<?>)
            {
                getPropAction = (DMSGetPropAction<C3DControllerContext>)actionObj;

            }
        }
        catch ( ClassNotFoundException e )
        {
            e.printStackTrace( );

        }
        catch ( Exception e )
        {
            e.printStackTrace( );
        }
        return getPropAction;

    }

    /**
     * Finds the get property action configured for the given property name,
     * falling back to the default properties handler when none is configured.
     * @param context C3DControllerContext
     * @param propName String
     * @return DMSGetPropAction
     * @throws VuelinkException
     */
    private DMSGetPropAction<C3DControllerContext> findGetPropAction(C3DControllerContext context, String propName)
        throws VuelinkException
    {
        DMSGetPropAction<C3DControllerContext> action = null;
        String actionClass = context.getInitParameter( "dms.getprops." + propName);
        // When a class is configured, it is used even if loading it fails, so a bad configuration
        // gives null here rather than the default handler.
        if(actionClass != null)
        {
            action = loadGetPropAction( actionClass );

        }
        //
        //load the default action
        //
        if(action == null && actionClass == null)
        {
            // Example: with no dms.getprops.CSI_Foo parameter and package name a.b, this loads
            // a.b.actions.handlers.C3DDefaultPropsHandler.
            actionClass = context.getPackageName( ) + ".actions.handlers." + "C3DDefaultPropsHandler";
            action = loadGetPropAction( actionClass );
        }
        return action;
    }

    public Object execute(C3DControllerContext context, DMSSession session, DMSQuery query,
            DMSArgument args[]) throws VuelinkException
    {
        IENOCIFSessionData _sessionData = null;
        IENOCIFLogger logger = new C3DLogger( "C3DGetPropActionManager" );
        // Unlike the other actions, missing session data is tolerated here: the class-named logger
        // stays in use, and CSI_UserName slots are left null.
        if(session.getAttribute( "C3DSessionData") != null)
        {
            _sessionData = (IENOCIFSessionData)session.getAttribute("C3DSessionData" );
            logger = _sessionData.getLogger( );
        }

        logger.logDebug( "C3DGetPropActionManager :: execute()" );

        DMSProperty[] result = null;

        try
        {
            if(m_defaultAction == null)
            {
                // Looked up once and kept in a field across requests, as long as it resolves to
                // non-null.
                m_defaultAction = findGetPropAction( context, "Default" );
            }
            Property props[] = query.getProperties( );
            // An empty property list yields null rather than an empty array.
            if(props.length == 0)
            {
                return null;
            }

            result = new DMSProperty[props.length];

            // Every branch advances iCnt exactly once per property, so it always equals i and each
            // slot lines up with its requested property.
            int iCnt = 0;
            for(int i = 0; i < props.length; i++)
            {

                String propName = props[i].getName( );

                logger.logDebug( "C3DGetPropActionManager :: execute():: propName  in get action props.. " + propName );

                if(unsupportedPropNames.contains( propName  ) )
                {
                    //
                    // Do not process unsupported property, just set the result to 'null' and continue.
                    //
                    result[iCnt++] = null;
                    continue;
                }

                if ( "CSI_MIMETypes".equalsIgnoreCase( propName ) )
                {
                    result[iCnt++] = new DMSProperty( "CSI_MIMETypes", MIME_TYPES );
                }
                else if ( "CSI_UserName".equalsIgnoreCase( propName ) )
                {
                    // Without session data the slot stays null, but iCnt still advances below so
                    // the positions stay aligned.
                    if( _sessionData != null )
                    {
                        String username = _sessionData.getUserName( );
                        logger.logDebug( "[C3DGetPropActionManager:execute] User name from Session data: " + username);
                        result[iCnt] = new DMSProperty( "CSI_UserName", _sessionData.getUserName( ) );
                    }
                    iCnt++;
                }

                else
                {
                    logger.logDebug( "C3DGetPropActionManager :: execute()::  args.. " + args );
                    logger
                        .logDebug( "C3DGetPropActionManager :: execute():: props[i].. " + props[i] );
                    // If findGetPropAction returns null, this call throws, and the catch below
                    // reports it as a VuelinkException like any other failure.
                    result[iCnt++] = findGetPropAction(context, propName).execute( context, session, query, args, props[i] );
                }

            }

        }
        catch(Exception e)
        {
            logger.printStackTrace( e );
            e.printStackTrace( );
            // Reported with code -1 and the original exception message; the partly filled array is
            // discarded.
            throw new VuelinkException( -1, e.getMessage( ) );
        }

        return result;

    }

}
