/*
 * Integration tests that drive the controller servlet through the test server's HTTP client and
 * then inspect the session it built. They cover the viewer pages, the session created by the first
 * signed-in and the first unsigned request, the log line format, a string helper and cleanup on
 * sign-out. Tests that create sessions use distinct user names, so each gets its own temp folder
 * and log file.
 */
package com.ds.enovia.c3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ds.enovia.c3d.C3DTestServer.Client;
import com.ds.enovia.vif.services.handlers.ENOVIFConfigObjectBean;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpSession;

import org.junit.Test;

public class C3DControllerServletTest extends C3DTestServer
{
	@Test
	public void viewerPagesEmbedTheViewerWithTheConfiguredServer() throws Exception
	{
		// Each row pairs an action with text its page must contain; every page must also embed the
		// viewer server parameter and echo the requested doc id.
		String[][] pages = { { "view", "C3D Viewer<" }, { "StartRTC", "start a collaboration session" }, { "JoinRTC", "join a collaboration session" } };
		for (String[] page : pages)
		{
			String html = new Client().get("action=" + page[0] + "&docID=doc2~generic~bracket.txt");
			assertTrue(html, html.contains(page[1]));
			assertTrue(html, html.contains("<param name=\"jVueServer\" value=\"localhost:5099\">"));
			assertTrue(html, html.contains("<param name=\"docID\" value=\"doc2~generic~bracket.txt\">"));
		}
	}

	@Test
	public void firstSignedInRequestSetsUpTheSession() throws Exception
	{
		// Signs in with a French Accept-Language header, which must select the France locale for
		// the resource bundle.
		Client client = Client.signIn("dora", "fr-FR,fr;q=0.9");
		client.get("action=open&url=doc2~generic~bracket.txt");
		HttpSession session = client.session();
		C3DServiceSessionData data = (C3DServiceSessionData) session.getAttribute("C3DSessionData");

		assertEquals("dora", data.getUserName());
		assertEquals("dora", data.getContext().getUser());
		assertFalse(data.getIsReqRedirected());
		// The log file sits in the logs folder under the c3d home and is named after the user; a
		// per-user temp folder is created as well.
		assertTrue(data.getLogger().getLogFile().getParentFile().equals(c3dHome("logs")));
		assertTrue(data.getLogger().getLogFile().getName().startsWith("dora"));
		assertTrue(c3dHome("tmp/dora").isDirectory());
		assertEquals(Locale.FRANCE, data.getResourceBundle().getLocale());
		assertTrue(data.getspecialCharList().contains("#") && data.getspecialCharList().contains("~"));
		// The collaboration file server URL must point at the loopback address on the test
		// server's port.
		assertTrue(data.getEFCS_URL().matches("http://127\\.0\\.0\\.1:\\d+/c3d"));
		assertEquals("markup", data.getDEFAULT_MARKUP_TYPE());

		ENOVIFConfigObjectBean bean = (ENOVIFConfigObjectBean) session.getAttribute("C3DConfigObject");
		assertTrue(new File(bean.getC3dXrefMapping()).getPath().endsWith("integrations/c3d/xref/xrefschema.xml"));
		assertTrue(new File(bean.getMarkupPolicyFile()).isFile());
		// the debug flag is "false": debug messages stop after the flag is read
		assertEquals(4, data.getLogger().getMessageLevel());
		String log = new String(Files.readAllBytes(data.getLogger().getLogFile().toPath()), "UTF-8");
		assertTrue(log.contains("C3D Debug flag is false"));
		// The eFCS_URL line is logged after the flag is read, so its absence shows the level took
		// effect.
		assertFalse(log.contains("eFCS_URL"));

		// A second request must reuse the very same session data object, checked by identity, not
		// build a new one.
		client.get("action=open&url=doc1~generic~bracket.txt");
		assertTrue(data == session.getAttribute("C3DSessionData"));
	}

	@Test
	public void firstRequestWithoutSignInTakesUserAndLevelFromTheRequest() throws Exception
	{
		// A client that never signed in gets a redirected session with no platform context; user
		// name and log level come from the username and debugLogLevel parameters.
		Client client = new Client();
		client.get("action=open&url=x&username=fcs1&debugLogLevel=2");
		C3DServiceSessionData data = (C3DServiceSessionData) client.session().getAttribute("C3DSessionData");
		assertTrue(data.getIsReqRedirected());
		assertNull(data.getContext());
		assertEquals("fcs1", data.getUserName());
		assertEquals(2, data.getLogger().getMessageLevel());
		assertTrue(c3dHome("tmp/fcs1").isDirectory());

		// Without debugLogLevel the level is 4, the same as a signed-in session whose debug flag
		// is false.
		Client noLevel = new Client();
		noLevel.get("action=open&url=x&username=fcs2");
		assertEquals(4, ((C3DServiceSessionData) noLevel.session().getAttribute("C3DSessionData")).getLogger().getMessageLevel());
	}

	@Test
	public void everyLogLineStartsWithTheTime() throws Exception
	{
		Client client = new Client();
		// Level 0 is used so that opening plus one getProperties request logs more than ten lines
		// to check.
		client.get("action=open&url=x&username=fcs3&debugLogLevel=0");
		client.get("action=getProperties&docID=doc2~generic~bracket.txt&property=CSI_DocName");
		File logFile = ((C3DServiceSessionData) client.session().getAttribute("C3DSessionData")).getLogger().getLogFile();
		List<String> lines = Files.readAllLines(logFile.toPath());
		assertTrue(lines.size() > 10);
		for (String line : lines)
			assertTrue(line, line.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} .*"));
	}

	@Test
	public void replaceStringKeepsAStringWithoutTheSearchText()
	{
		// Checks a replaced separator and a string without one, which must come back unchanged.
		C3DServiceSessionData data = new C3DServiceSessionData();
		assertEquals("a_b", data.replaceString("a~b", "~", "_"));
		assertEquals("ab", data.replaceString("ab", "~", "_"));
	}

	@Test
	public void signingOutRemovesTheTempFolder() throws Exception
	{
		// Sign-out through /login?logout must delete the user's temp folder that the first request
		// created.
		Client client = Client.signIn("erin", null);
		client.get("action=open&url=x");
		assertTrue(c3dHome("tmp/erin").isDirectory());
		client.request("/login?logout", null, null);
		assertFalse(c3dHome("tmp/erin").exists());
	}
}
