package com.ds.enovia.c3d;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Date;
import java.util.stream.Stream;

import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.NetworkConnector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.BeforeClass;

/**
 * Runs the web app as `mvn jetty:run` does, on loopback, on a fresh copy of the sample store,
 * and talks to it as the viewer server and the browser do. The tests extend it.
 */
public class C3DTestServer
{
	/**
	 * Relative to the working directory. It is deleted and refilled from stubs/store once per JVM,
	 * so every test class in a run shares the same copy and sees what earlier tests left in it.
	 */
	public static final File STORE = new File("target/test-store");
	private static WebAppContext webApp;
	private static String base;
	/** A client signed in as alice. */
	protected static Client alice;

	/**
	 * JUnit runs this once for each subclass. Because of the guard in start(), only the first call
	 * starts the server, and every call signs alice in again with a new session.
	 */
	@BeforeClass
	public static synchronized void startAndSignIn() throws Exception
	{
		start();
		alice = Client.signIn("alice", null);
	}

	private static void start() throws Exception
	{
		// One server per JVM. A second start() would copy the store again under a running web app.
		if (webApp != null)
			return;
		// The store must be copied, and matrix.store set, before the web app starts, so the app
		// only ever sees the fresh copy.
		copyStore();
		System.setProperty("matrix.store", STORE.getAbsolutePath());
		// Port 0 lets the system pick a free port. The real port is only known after
		// server.start().
		Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
		// Adds annotation scanning ahead of jetty-web.xml processing, so annotated servlets and
		// listeners are found the way jetty:run finds them.
		Configuration.ClassList.setServerDefault(server).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
				"org.eclipse.jetty.annotations.AnnotationConfiguration");
		webApp = new WebAppContext("src/main/webapp", "/c3d");
		// Classes on the test classpath are loaded by the parent loader first, so the web app and
		// the tests share the same classes and statics.
		webApp.setParentLoaderPriority(true);
		// Limits the container jars that are scanned to the apache-jsp ones.
		webApp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/apache-jsp-[^/]*\\.jar$");
		server.setHandler(webApp);
		server.start();
		base = "http://127.0.0.1:" + ((NetworkConnector) server.getConnectors()[0]).getLocalPort() + "/c3d";
	}

	private static void copyStore() throws IOException
	{
		Path from = Paths.get("stubs/store");
		if (STORE.exists())
			try (Stream<Path> old = Files.walk(STORE.toPath()))
			{
				// Reverse order deletes children before their folders, since File.delete fails on
				// a folder that is not empty.
				old.sorted((a, b) -> b.compareTo(a)).forEach(path -> path.toFile().delete());
			}
		try (Stream<Path> paths = Files.walk(from))
		{
			// Files.walk gives a folder before its contents, so each folder exists before files
			// are copied into it. The first path is stubs/store itself, which creates STORE.
			for (Path path : (Iterable<Path>) paths::iterator)
				Files.copy(path, STORE.toPath().resolve(from.relativize(path).toString()), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** The date of a file of the store, as the services give it. */
	protected static String date(String file)
	{
		// Reads the copy in STORE, not stubs/store, because copying does not keep the modification
		// time. Date.toString uses the JVM's default time zone.
		return new Date(new File(STORE, file).lastModified()).toString();
	}

	/** The folder under the (test) user's home where the integration keeps logs and temp files. */
	public static File c3dHome(String child)
	{
		return new File(System.getProperty("user.home"), "c3d" + File.separator + child);
	}

	/** A client with a session of its own. */
	public static class Client
	{
		private String sessionCookie;
		/**
		 * The HTTP status of the last request; tests check it after a call.
		 */
		public int status;

		/** Signs in through the platform, sending that Accept-Language header. */
		public static Client signIn(String user, String acceptLanguage) throws IOException
		{
			Client client = new Client();
			// The login response carries the session cookie that every later request of this
			// client sends.
			client.request("/login?user=" + user, null, acceptLanguage);
			return client;
		}

		public String get(String query) throws IOException
		{
			return new String(getBytes(query), StandardCharsets.UTF_8);
		}

		/** A request to the integration servlet. */
		public byte[] getBytes(String query) throws IOException
		{
			return request("/servlet/c3d?" + query, null, null);
		}

		public String post(String query, String body) throws IOException
		{
			return new String(request("/servlet/c3d?" + query, body.getBytes(StandardCharsets.UTF_8), null), StandardCharsets.UTF_8);
		}

		public byte[] request(String path, byte[] body, String acceptLanguage) throws IOException
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
			if (this.sessionCookie != null)
				connection.setRequestProperty("Cookie", this.sessionCookie);
			if (acceptLanguage != null)
				connection.setRequestProperty("Accept-Language", acceptLanguage);
			if (body != null)
			{
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/octet-stream");
				try (OutputStream out = connection.getOutputStream())
				{
					out.write(body);
				}
			}
			// This call sends the request, including any body written above.
			this.status = connection.getResponseCode();
			String setCookie = connection.getHeaderField("Set-Cookie");
			if (setCookie != null)
				this.sessionCookie = setCookie.split(";")[0];
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			// For error statuses getInputStream throws, so the body is read from the error stream.
			// That stream can be null when there is no body.
			try (InputStream in = this.status < 400 ? connection.getInputStream() : connection.getErrorStream())
			{
				byte[] buffer = new byte[8192];
				// An error response without a body gives an empty array.
				for (int read; in != null && (read = in.read(buffer)) > 0;)
					content.write(buffer, 0, read);
			}
			return content.toByteArray();
		}

		/** The client's HTTP session on the server. */
		public HttpSession session()
		{
			// Fails with a NullPointerException if this client never received a session cookie.
			String id = this.sessionCookie.substring(this.sessionCookie.indexOf('=') + 1);
			// The cookie value can carry a node suffix. getId reduces it to the id the session
			// handler looks sessions up by.
			return webApp.getSessionHandler().getSession(webApp.getSessionHandler().getSessionIdManager().getId(id));
		}
	}
}
