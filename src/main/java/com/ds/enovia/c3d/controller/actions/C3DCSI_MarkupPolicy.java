/*
 * Answers the CSI_MarkupPolicy property request by reading the whole markup policy file named in
 * the session's config object and returning its text, wrapped in CData, inside a DMSProperty.
 * execute takes the session data, logger and config bean from the DMSSession and stores them in
 * fields, then calls getMarkupPolicy, which relies on _configBean having just been set. When no
 * file is configured the result is null. When reading fails, the error is logged and an empty
 * policy is returned.
 */
package com.ds.enovia.c3d.controller.actions;

import com.cimmetry.vuelink.defs.VuelinkException;
import com.cimmetry.vuelink.propsaction.DMSProperty;
import com.cimmetry.vuelink.propsaction.arguments.DMSArgument;
import com.cimmetry.vuelink.query.DMSQuery;
import com.cimmetry.vuelink.session.DMSSession;
import com.cimmetry.vuelink.xml.CData;
import com.ds.enovia.c3d.C3DLogger;
import com.ds.enovia.c3d.controller.C3DControllerContext;
import com.ds.enovia.cif.intrf.IENOCIFLogger;
import com.ds.enovia.cif.intrf.IENOCIFSessionData;
import com.ds.enovia.vif.services.handlers.ENOVIFConfigObjectBean;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The Class <code>C3DCSI_MarkupPolicy</code> is to handle the CSI_MarkupPolicy tag in C3D.
 * The markup policy is read from the configured markup policy file and returned as a CData property.
 */
public class C3DCSI_MarkupPolicy extends C3DAction
{
    /**
     * Both fields are overwritten from the session on each execute call and are read afterwards by
     * getMarkupPolicy.
     */
    private IENOCIFSessionData _sessionData = null;
    private ENOVIFConfigObjectBean _configBean = null;

    /*
     * (non-Javadoc)
     * @see com.cimmetry.vuelink.propsaction.DMSAction#execute(com.cimmetry.vuelink.context.DMSContext, com.cimmetry.vuelink.session.DMSSession, com.cimmetry.vuelink.query.DMSQuery, com.cimmetry.vuelink.propsaction.arguments.DMSArgument[])
     */
    @Override
    public Object execute(C3DControllerContext context, DMSSession session,
            DMSQuery query, DMSArgument[] args) throws VuelinkException
    {
        IENOCIFLogger logger = new C3DLogger( "C3DCSI_MarkupPolicy" );
        DMSProperty policyProp = null;
        // Starts as the empty string, so when getMarkupPolicy throws, an empty CData property is
        // still returned rather than null.
        String markupPolicy = "";
        if(session.getAttribute( "C3DSessionData") != null)
        {
            _sessionData = (IENOCIFSessionData)session.getAttribute("C3DSessionData" );
            logger = _sessionData.getLogger( );
            _configBean = (ENOVIFConfigObjectBean)session.getAttribute( "C3DConfigObject" );

            try
            {
                markupPolicy = getMarkupPolicy(context);
                logger.logDebug( "C3DCSI_MarkupPolicy :: execute ::policy " + markupPolicy );
            }
            catch ( Exception e )
            {
                logger.printStackTrace( e );
            }

            // Null here means no policy file is configured, and then null is returned instead of a
            // property.
            if(markupPolicy != null)
            {
                CData value = new CData( markupPolicy );
                policyProp = new DMSProperty( "CSI_MarkupPolicy", (String[])null,
                    new Object[] { value }, null );
            }

            logger.logDebug( "C3DCSI_MarkupPolicy :: execute ::policyProp " + policyProp );
            return policyProp;
        }
        else
            throw new VuelinkException( -1, "Unable to get Session data from Session");
    }

    /**
     * The method <code>getMarkupPolicy()</code> reads the input file and gets the markup policy
     * @return String
     * @throws IOException
     */
    private String getMarkupPolicy(C3DControllerContext context)
        throws IOException
    {
        String markupPolicyFile = _configBean.getMarkupPolicyFile( );

        if(markupPolicyFile == null)
            return null;

        // The try-with-resources block closes the file stream on both the normal and the
        // exceptional path, and the buffered wrapper reads through that stream.
        try (FileInputStream fis = new FileInputStream(markupPolicyFile))
        {
            BufferedInputStream bis = new BufferedInputStream(fis);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            byte[] buffer = new byte[512];
            int bytesRead = 0;

            // Copies the file in 512-byte chunks until read reports end of stream; a 1300-byte
            // file is read as 512, 512 and 276 bytes.
            while ( (bytesRead = bis.read( buffer ) ) > 0)
            {
                baos.write( buffer, 0, bytesRead );
            }

            // The bytes are decoded with the platform default charset.
            return baos.toString( );
        }
        catch (IOException e)
        {
            // The exception is logged here and rethrown, so the catch in execute decides the
            // fallback.
            e.printStackTrace();
            throw e;
        }
    }

}
