/*
 * Front servlet of the integration: it either forwards viewer actions to applet pages or prepares
 * per-session state and then hands the request to the parent servlet. The actions view, StartRTC
 * and JoinRTC are matched ignoring case and forwarded with the configured viewer server appended.
 * On the first call of a session, any other request is handled in one of two ways. With a
 * framework context the servlet reads the configuration bean and the special characters. Without
 * one it takes the username and debug level from request parameters. In both cases a session data
 * object is bound to the session before super.service runs.
 */
package com.ds.enovia.c3d.controller;

import com.cimmetry.vuelink.Vuelink;
import com.ds.enovia.c3d.C3DLogger;
import com.ds.enovia.c3d.C3DServiceSessionData;
import com.ds.enovia.vif.services.handlers.ENOVIFConfigObjectBean;
import com.ds.enovia.vif.services.handlers.ENOVIFConfigObjectLoader;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.domain.util.StringUtil;
import com.matrixone.servlet.Framework;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import matrix.db.Context;
import matrix.util.StringList;

public class C3DControllerServlet extends Vuelink
{

	/**
	 * Read from the JVueServer init parameter in init and appended to every forwarded applet page;
	 * when the parameter is missing, the URLs carry jVueServer=null.
	 */
	private String jVueServer = null;
	private static final String strC3DSESSIONDATA = "C3DSessionData";
	private static final String strColon = " : ";
	/**
	 * Loaded once per servlet instance and shared by all sessions, since each session data object
	 * receives this same reference.
	 */
	private StringList specialCharsList = null;

	@Override
	public void init() throws ServletException
	{
		this.jVueServer = getServletConfig().getInitParameter("JVueServer");
		super.init();
	}

	/**
	 * This method will return the clientside URL of the 
	 * current HttpServletRequest
	 * 
	 * @param request
	 * @param response
	 * @returns String that holds the url
	 */
	private String getClientSideURL(HttpServletRequest request, HttpServletResponse response)
	{
		String myClientSideURL = null;

		try{
			// Gives null if the framework call throws, and callers then store that null as the
			// eFCS URL.
			myClientSideURL = Framework.getFullClientSideURL(request, response, "");
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return myClientSideURL;
	}

	/**
	 * This method will read the specical characters list from the:
	 * emxFramework.Javascript.NameBadChars and emxFramework.Javascript.FileNameBadChars
	 * properties. The complete list is stored in specialCharsList.
	 * 
	 * @param context
	 */
	private synchronized void readSpecialCharList(matrix.db.Context context)
	{
		try
		{
			// The list is created lazily and afterwards only added to, so calling this again
			// merges new entries without duplicates.
			if(specialCharsList == null)
				specialCharsList = new StringList();

			addSpecialCharsFromPropertyToList(context, "emxFramework.Javascript.NameBadChars");

			addSpecialCharsFromPropertyToList(context, "emxFramework.Javascript.FileNameBadChars");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}


	/**
	 * This method will parse the characters from the given propertyName property
	 * and adds it to the specialCharsList 
	 * 
	 * @param context
	 * @param propertyName - property name from which characters to be added
	 */
	private void addSpecialCharsFromPropertyToList(matrix.db.Context context, String propertyName)
	{
		try
		{
			if(context == null || propertyName == null || propertyName.isEmpty())
				return;

			String specialCharPropStr = EnoviaResourceBundle.getProperty(context, propertyName);
			if(specialCharPropStr != null && !specialCharPropStr.isEmpty())
			{
				// For example, a property value of "# $ #" adds "#" and "$" once each; empty
				// tokens and entries already in the list are skipped.
				StringList specialCharstempList = StringUtil.split(specialCharPropStr.trim()," ");// entries are space separated
				for(int k=0; k < specialCharstempList.size(); k++){

					String schar = specialCharstempList.get(k);
					if(schar != null && !schar.isEmpty())
					{
						if(!specialCharsList.contains(schar))
							specialCharsList.add(schar);
					}
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public void service(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{
		// Viewer actions are forwarded before any session data is created or checked.
		String action = request.getParameter("action");
		if (action != null && action.equalsIgnoreCase("view"))
		{
			String parameters = "jVueServer=" + this.jVueServer;
			RequestDispatcher dispatcher = request.getRequestDispatcher("../integrations/c3d/C3DApplet.jsp?" + parameters);
			dispatcher.forward(request, response);		
		}
		else if (action != null && action.equalsIgnoreCase("StartRTC"))
		{
			String parameters = "jVueServer=" + this.jVueServer;
			RequestDispatcher dispatcher = request.getRequestDispatcher("../integrations/c3d/C3DStartRTCApplet.jsp?" + parameters);
			dispatcher.forward(request, response);		
		}
		else if (action != null && action.equalsIgnoreCase("JoinRTC"))
		{
			String parameters = "jVueServer=" + this.jVueServer;
			RequestDispatcher dispatcher = request.getRequestDispatcher("../integrations/c3d/C3DJoinRTCApplet.jsp?" + parameters);
			dispatcher.forward(request, response);		
		}
		else
		{
			// A new session data object is built on each request, but it is stored only when the
			// session has none yet.
			HttpSession session = request.getSession(true);
			Context mxContext = null;
			C3DServiceSessionData sessionData = new C3DServiceSessionData();

			String userName = null;
			String DEFAULT_MARKUP_TYPE = getServletConfig().getInitParameter("C3DDefaultMarkupTypeForSave");
			String eFCS_URL = null;

			try {
				// A missing context, or a failure while fetching it, leaves mxContext null, which
				// selects the second first-time branch below.
				mxContext = Framework.getFrameContext(request.getSession());
				if (mxContext != null) {
					userName = mxContext.getUser();
				}
			}
			catch (Exception e) {e.printStackTrace();}

			// Check for the C3D session data object in session
			if (session.getAttribute(strC3DSESSIONDATA) == null
					&& mxContext != null) // First Time
			{
				if(null == specialCharsList){
					// Read only while the shared list is still null; later sessions reuse the list
					// already loaded.
					readSpecialCharList(mxContext);
				}


				// The username attribute and the context must be set before setAttribute binds
				// sessionData, because valueBound reads the username and builds the resource
				// bundle from the context.
				session.setAttribute("username", userName);
				sessionData.setContext(mxContext);
				sessionData.setIsReqRedirected(false);
				sessionData.setspecialCharList(specialCharsList);
				session.setAttribute(strC3DSESSIONDATA, sessionData);

				// The logger exists only after binding, because valueBound creates it.
				C3DLogger logger = sessionData.getLogger();
				logger.logDebug("************C3D Integration Logger*********************** ");
				logger.logDebug("********Version details********* ");
				logger.logDebug("C3D Build "+C3DVersion.SDISPLAYVERSIONNUMBER+" : "+C3DVersion.SBUILDDATE);
				logger.logDebug("VIF Build V6R2017x.HF4 : 24 Apr 2017 04:00 PM");
				logger.logDebug("CIF Build V6R2017x.HF4 : 24 Apr 2017 04:00 PM");
				logger.logDebug("******************************** ");

				// Get and read the VIF configuration
				ENOVIFConfigObjectBean bean;
				ENOVIFConfigObjectLoader loader = new ENOVIFConfigObjectLoader();
				bean = loader.execute(request);
				logger.logDebug("[C3DControllerServlet:service] C3D Debug flag is "+bean.getC3dDebugFlag());

				ServletContext servletContext = session.getServletContext();
				String realPathForXrefSchema = servletContext.getRealPath("/integrations/c3d/xref/xrefschema.xml");
				String realPathForMarkupPolicy = servletContext.getRealPath("/integrations/c3d/markup/MarkupPolicy.xml");
				logger.logDebug("realPathForXrefSchema  "+realPathForXrefSchema);
				logger.logDebug("realPathForMarkupPolicy  "+realPathForMarkupPolicy);
				// The absolute paths of the xref schema and the markup policy files are resolved
				// within the web application and stored on the bean for later handlers.
				bean.setC3dXrefMapping(realPathForXrefSchema);
				bean.setMarkupPolicyFile(realPathForMarkupPolicy);

				// Debug messages use level 3 and are written only when that is at least the
				// configured level. Level 4 therefore hides them when the debug flag is false, and
				// level 2 shows them otherwise.
				if(bean != null && bean.getC3dDebugFlag().equalsIgnoreCase("false")) {
					logger.setMessageLevel(4);
				}
				else {
					logger.setMessageLevel(2);
				}

				// Later handlers read the configuration from this session attribute.
				session.setAttribute("C3DConfigObject", bean);

				eFCS_URL = getClientSideURL(request, response);
				logger.logDebug("[C3DControllerServlet.service]: eFCS_URL from request: "+eFCS_URL);

				sessionData.setEFCS_URL(eFCS_URL);
				logger.logDebug("[C3DControllerServlet.service]: DefaultMarkupType: "+DEFAULT_MARKUP_TYPE);
				sessionData.setDEFAULT_MARKUP_TYPE(DEFAULT_MARKUP_TYPE);
			}
			else if (session.getAttribute(strC3DSESSIONDATA) == null
					&& mxContext == null) // First Time
			{
				// Without a context the username comes from a request parameter, and the session
				// is flagged as redirected.
				session.setAttribute("username", request.getParameter("username"));
				sessionData.setContext(mxContext);
				sessionData.setIsReqRedirected(true);
				session.setAttribute(strC3DSESSIONDATA, sessionData);				

				C3DLogger logger = sessionData.getLogger();
				logger.logDebug("************C3D Integration Logger @ FCS End*********************** ");
				logger.logDebug("********Version details********* ");
				logger.logDebug("C3D Build "+C3DVersion.SDISPLAYVERSIONNUMBER+" : "+C3DVersion.SBUILDDATE);
				logger.logDebug("VIF Build V6R2017x.HF4 : 24 Apr 2017 04:00 PM");
				logger.logDebug("CIF Build V6R2017x.HF4 : 24 Apr 2017 04:00 PM");
				logger.logDebug("******************************** ");

				/* Read the debug log level from the request */
				String vifDebugLogLevel = request.getParameter("debugLogLevel");
				if (vifDebugLogLevel != null)
				{
					logger.logDebug("[C3DControllerServlet:service] Setting Debug Log Message Level to : " + vifDebugLogLevel);
					try
					{
						// setMessageLevel turns values outside 0 to 7 into 0, so "9" logs every
						// message. Text that is not a number falls back to level 4.
						logger.setMessageLevel(Integer.parseInt(vifDebugLogLevel));
					}
					catch (NumberFormatException e)
					{
						logger.setMessageLevel(4);
					}
				}
				else
				{
					logger.setMessageLevel(4);
					logger.logDebug("[C3DControllerServlet:service] Debug Log Message Level is set to 4.");
				}				

				eFCS_URL = getClientSideURL(request, response);
				logger.logDebug("[C3DControllerServlet.service]: eFCS_URL from request: "+eFCS_URL);

				sessionData.setEFCS_URL(eFCS_URL);
				logger.logDebug("[C3DControllerServlet.service]: DefaultMarkupType: "+DEFAULT_MARKUP_TYPE);
				sessionData.setDEFAULT_MARKUP_TYPE(DEFAULT_MARKUP_TYPE);
			}
			try
			{
				// Every request that is not forwarded, whether first or later, goes to the parent
				// servlet; exceptions are printed and then rethrown unchanged.
				super.service(request, response);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}
}
