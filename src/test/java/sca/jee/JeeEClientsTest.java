/*
 * Starts the application once for the class on a free port, fetches servlet pages over HTTP and
 * checks that expected bold greetings appear in order. The lookup test unbinds a JNDI name and
 * rebinds it in finally, since every test shares one server.
 */
package sca.jee;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import javax.naming.InitialContext;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sca.server.JeeScaServer;

/**
 * Opens both servlet pages on the server stand-in.
 */
public class JeeEClientsTest {

	private static Server server;

	@BeforeClass
	public static void start() throws Exception {
		server = JeeScaServer.start(0);
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static String get(String page) throws Exception {
		// start(0) lets Jetty choose the port, so the real one is read back from the first
		// connector.
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		try (InputStream in = new URL("http://localhost:" + port + page).openStream()) {
			// The \\A delimiter matches only at input start, so next() returns the whole body; an
			// empty body makes it throw.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	private static void assertInOrder(String page, String... results) {
		int at = 0;
		for (String result : results) {
			// Searching from just past the previous match forces order, so the two equal
			// HelloJeeScaComponent strings must occur twice.
			at = page.indexOf(result, at);
			assertTrue(result + " missing or out of order in " + page, at >= 0);
			at += result.length();
		}
	}

	@Test
	public void ejbClientShowsEnhancedBean() throws Exception {
		assertInOrder(get("/JeeEEjbClient"), "<b>Hello from HelloJeeEnhancedSBean</b>");
	}

	@Test
	public void scaClientShowsFiveScenarios() throws Exception {
		assertInOrder(get("/JeeEScaClient"), "<b>Hello from HelloJeeEnhancedSBean</b>", "<b>Hello from HelloJeeSBean</b>",
				"<b>Hello from HelloJeeScaComponent</b>", "<b>Property set in application.composite</b>",
				"<b>Hello from HelloJeeScaComponent</b>");
	}

	@Test
	public void ejbClientShowsLookupFailure() throws Exception {
		InitialContext jndi = new InitialContext();
		Object ear = jndi.lookup("ejb/HelloJeeEnhancedEar");
		jndi.unbind("ejb/HelloJeeEnhancedEar");
		try {
			String page = get("/JeeEEjbClient");
			assertInOrder(page, "<b>HelloJeeEnhancedEar is not bound</b>");
			assertFalse(page.contains("HelloJeeEnhancedSBean</b>"));
		} finally {
			jndi.bind("ejb/HelloJeeEnhancedEar", ear);
		}
	}
}
