package com.ds.enovia.c3d.controller.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cimmetry.vuelink.defs.VuelinkException;
import com.cimmetry.vuelink.propsaction.DMSAction;
import com.cimmetry.vuelink.propsaction.DMSGetPropAction;
import com.cimmetry.vuelink.propsaction.arguments.DMSArgument;
import com.cimmetry.vuelink.query.DMSQuery;
import com.cimmetry.vuelink.session.DMSSession;
import com.ds.enovia.c3d.C3DTestServer;
import com.ds.enovia.c3d.C3DTestServer.Client;
import com.ds.enovia.c3d.controller.C3DControllerContext;
import com.ds.enovia.c3d.controller.actions.handlers.C3DCSI_VersionsHandler;
import com.ds.enovia.c3d.controller.actions.handlers.C3DDefaultPropsHandler;
import com.ds.enovia.c3d.controller.actions.handlers.C3DGetDocLastModDatePropHandler;
import com.ds.enovia.c3d.controller.actions.handlers.C3DGetDocNamePropHandler;
import com.ds.enovia.c3d.controller.actions.handlers.C3DGetGUIPropHandler;
import com.ds.enovia.c3d.controller.actions.handlers.C3DGetPropCSI_Search;
import com.ds.enovia.c3d.controller.actions.handlers.C3DGetPropCSI_XREFS;
import com.ds.enovia.c3d.controller.actions.handlers.C3DListAllPropertiesHandler;
import com.ds.enovia.c3d.controller.actions.handlers.C3DListItemsPropHandler;
import com.ds.enovia.c3d.controller.actions.handlers.C3DMarkupHandler;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

/** The actions as the framework runs them for the viewer server. */
public class C3DActionsTest extends C3DTestServer
{
	@Test
	public void openReturnsTheDocIdOfTheUrl() throws Exception
	{
		assertEquals("doc2~generic~bracket.txt\n", alice.get("action=open&url=doc2~generic~bracket.txt"));
	}

	@Test
	public void getPropertiesRoutesEachPropertyToItsHandler() throws Exception
	{
		assertEquals("CSI_DocName = bracket.txt\nCSI_IsMultiContent = 0\nMaterial = Aluminium\nCSI_AllowSearch = true\n",
				alice.get("action=getProperties&docID=doc2~generic~bracket.txt&property=CSI_DocName&property=CSI_IsMultiContent"
						+ "&property=Material&property=CSI_AllowSearch"));
	}

	@Test
	public void mimeTypesAndUserNameAnswerFromTheManager() throws Exception
	{
		assertEquals("CSI_DocName = bracket.txt\nCSI_UserName = alice\n"
				+ "CSI_MIMETypes = multipart/form-data, application/octet-stream, application/x-gzip\nCSI_DocSize = 20\n",
				alice.get("action=getProperties&docID=doc2~generic~bracket.txt&property=CSI_DocName&property=CSI_UserName"
						+ "&property=CSI_MIMETypes&property=CSI_DocSize"));
	}

	@Test
	public void markupPolicyIsThePolicyFile() throws Exception
	{
		String policy = new String(Files.readAllBytes(Paths.get("src/main/webapp/integrations/c3d/markup/MarkupPolicy.xml")), "UTF-8");
		assertEquals("CSI_MarkupPolicy = " + policy + "\n", alice.get("action=getProperties&property=CSI_MarkupPolicy"));
	}

	@Test
	public void joinedGuestCannotSaveCollaborationMarkups() throws Exception
	{
		Client guest = Client.signIn("bob", null);
		String save = "action=save&arg=CSI_BaseDocID=doc1~generic~bracket.txt&arg=CSI_MarkupType=markup&arg=CSI_MEETING_ID=mtg1";
		guest.get("action=setProperties&property=CSI_UserJoined=bob");
		assertEquals("A guest of a collaboration session cannot save its markups.", guest.post(save, "m"));
		assertEquals(500, guest.status);

		guest.get("action=setProperties&property=CSI_UserLeft=bob");
		String markup = guest.post(save, "m").trim();
		assertTrue(markup, markup.startsWith("doc1~markup~bob-"));
		guest.get("action=delete&docID=" + markup);
	}

	@Test
	public void clbSessionIdIsTrimmed() throws Exception
	{
		assertEquals("CSI_ClbSessionID = mtg1\n", alice.get("action=getProperties&property=CSI_ClbSessionID&clbSessionData=%20mtg1%20"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void actionsRefuseASessionWithoutSessionData() throws Exception
	{
		HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpSession.class },
				(proxy, method, args) -> null);
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> method.getName().equals("getSession") ? session
						: method.getName().equals("getParameter") && "docID".equals(args[0]) ? "doc2~generic~bracket.txt" : null);
		DMSSession dmsSession = new DMSSession(request);
		DMSQuery query = new DMSQuery(request);
		Object[] actions = { new C3DDownloadAction(), new C3DDeleteAction(), new C3DSaveAction(), new C3DSetPropAction(),
				new C3DCSI_MarkupPolicy(), new C3DDefaultPropsHandler(), new C3DListAllPropertiesHandler(), new C3DGetDocNamePropHandler(),
				new C3DGetDocLastModDatePropHandler(), new C3DCSI_VersionsHandler(), new C3DMarkupHandler(), new C3DGetGUIPropHandler(),
				new C3DGetPropCSI_Search(), new C3DGetPropCSI_XREFS(), new C3DListItemsPropHandler() };
		for (Object action : actions)
		{
			try
			{
				if (action instanceof DMSAction)
					((DMSAction<C3DControllerContext>) action).execute(null, dmsSession, query, new DMSArgument[0]);
				else
					((DMSGetPropAction<C3DControllerContext>) action).execute(null, dmsSession, query, new DMSArgument[0], null);
				fail(action.getClass().getName());
			}
			catch (VuelinkException e)
			{
				assertEquals(action.getClass().getName(), "Unable to get Session data from Session", e.getMessage());
			}
		}
	}
}
