/*
 * Runs the web application in an embedded Jetty server on a free local port, over a fresh copy of
 * the sample install for each test, and checks the user profile pages over HTTP with Basic
 * authentication. http sends one request without following redirects and returns the status, the
 * Location header and the body, so tests can check where a submit redirects. userFile reads a
 * user's properties file from the install copy to check what a submit stored. start points the
 * adapter at the copy's WebLogic domain through the properties file and a system property.
 */
package com.zalnenex.server.request.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnenex.server.Server;
import com.zalnenex.server.adapter.WebSphereDeployer;
import com.zalnenex.util.EncodeBase64;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Scanner;

import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The web app in Jetty with a copy of the sample install: the user profile pages over HTTP.
 */
public class UserPageTest
{
	/**
	 * Credentials of the sample user used by most tests, as name:password for Basic
	 * authentication.
	 */
	private static final String ALICE = "alice:alicepass";
	/**
	 * The masked password shown by the profile page, form-encoded, with an empty confirmation; a
	 * submit that sends it leaves the password unchanged.
	 */
	private static final String PLACEHOLDER = "Password=%2F%2F**********%2F%2F&ConfirmPassword=";

	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private org.eclipse.jetty.server.Server jetty;
	private File install;
	private String url;

	@Before
	public void start() throws Exception
	{
		// the install's path holds "db2", so an error that names one of its files is masked
		install = tmp.newFolder("db2install");
		Path from = Paths.get("stubs/sample-install");
		// Files.walk lists each folder before its contents, so folders are created before the
		// files inside them are copied; the root itself is skipped because the target already
		// exists.
		for (Iterator i = Files.walk(from).iterator(); i.hasNext(); ) {
			Path p = (Path)i.next();
			if (!p.equals(from))
				Files.copy(p, install.toPath().resolve(from.relativize(p).toString()));
		}
		// the application server adapter serves the copy's WebLogic domain
		Files.write(new File(install, "system/Zalnenex.properties").toPath(), ("WebLogicDomainsDirectory=" + new File(install, "weblogic") +
			"\nWebLogicDomain=zalnenex_domain\nWebLogicServer=AdminServer\n").getBytes("UTF-8"));
		System.setProperty("weblogic.RootDirectory", new File(install, "weblogic/zalnenex_domain").getPath());
		// Port 0 takes any free port; the actual port is read back from the connector after start.
		jetty = new org.eclipse.jetty.server.Server(new InetSocketAddress("localhost", 0));
		WebAppContext app = new WebAppContext("src/main/webapp", "/zalnenex");
		// The install copy reaches the web app as its install directory init parameter.
		app.setInitParameter(Server.INSTALL_DIR_PROPERTY, install.getPath());
		jetty.setHandler(app);
		jetty.start();
		url = "http://localhost:" + ((ServerConnector)jetty.getConnectors()[0]).getLocalPort() + "/zalnenex/";
	}

	@After
	public void stop() throws Exception { jetty.stop(); }

	/** Answers "status location" and the body on the next line. */
	private String http(String path, String credentials, String form) throws IOException
	{
		HttpURLConnection c = (HttpURLConnection)new URL(url + path).openConnection();
		// Redirects are not followed, so the Location header of a submit can be asserted.
		c.setInstanceFollowRedirects(false);
		if (credentials != null)
			c.setRequestProperty("Authorization", "Basic " + new EncodeBase64().encode(credentials));
		if (form != null) {
			c.setDoOutput(true);
			// Writing a request body turns the request into a POST.
			c.getOutputStream().write(form.getBytes("UTF-8"));
		}
		int code = c.getResponseCode();
		// For a status of 400 or above, getInputStream throws, so the error stream is read
		// instead.
		InputStream in = (code < 400) ? c.getInputStream() : c.getErrorStream();
		// The \A delimiter makes the whole body one token; an empty body gives an empty string.
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		// Location is null when absent, so a page response starts with, for example, 200 null.
		return code + " " + c.getHeaderField("Location") + "\n" + (s.hasNext() ? s.next() : "");
	}

	private String userFile(String name) throws IOException
	{
		// Reads the user's stored properties straight from the install copy.
		return new String(Files.readAllBytes(new File(install, "repository/users/" + name + ".properties").toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void profileShowsOwnDataAsUserAdministratorAndGuest() throws Exception
	{
		String page = http("user/profile.html", ALICE, null);
		assertTrue(page, page.startsWith("200"));
		assertTrue(page.contains("<title>Profile of alice</title>"));
		assertTrue(page.contains("name=\"eMail\" value=\"alice@localhost\""));
		assertTrue(page.contains("name=\"description\" value=\"Sales analyst\""));
		// The stored password is never sent to the page; a fixed mask stands in its place.
		assertTrue(page.contains("name=\"Password\" value=\"//**********//\""));
		assertTrue(page.contains("/zalnenex/user/applications?target=default\">Applications</a>"));
		assertTrue(page.contains("id=\"userlinks\"") && page.contains("/zalnenex/help/my_profile.html"));
		// the cost center is for administrators only: shown, not editable
		assertTrue(page.contains("<TD class=\"FormLabel\">Cost center</TD><TD class=\"FormValue\">100</TD>"));
		// The administrator's page carries the admin links.
		assertTrue(http("user/profile.html", "admin:adminpass", null).contains("id=\"adminlinks\""));
		// With no credentials, the user path serves the guest profile with the guest help link.
		String guest = http("user", null, null);
		assertTrue(guest.contains("Profile of guest") && guest.contains("/zalnenex/help/guest_profile.html"));
		assertTrue(http("user/profile.html", "alice:wrong", null).startsWith("401"));
	}

	@Test
	public void submitChangesProfileAndPassword() throws Exception
	{
		http("user/profile.html", ALICE, null);
		// Mismatched passwords redirect to the error page and leave the stored data untouched.
		String moved = http("user/submit", ALICE, "Password=new1&ConfirmPassword=new2&eMail=a@b&description=x");
		assertTrue(moved, moved.startsWith("302 " + url + "user/reporterror.html"));
		assertTrue(http("user/reporterror.html", ALICE, null).contains("The password and its confirmation do not match."));
		assertTrue(userFile("alice").contains("email=alice@localhost"));

		http("user/profile.html", ALICE, null);
		// A valid submit stores the email, description and region, drops the cost center that a
		// plain user may not set, and redirects to the profile.
		moved = http("user/submit", ALICE, PLACEHOLDER + "&eMail=alice@example&description=Buyer&region=North&costcenter=999");
		assertTrue(moved, moved.startsWith("302 " + url + "user/profile.html"));
		String file = userFile("alice");
		// Free-form fields such as region are stored under the custom. prefix.
		assertTrue(file, file.contains("email=alice@example") && file.contains("description=Buyer") && file.contains("custom.region=North"));
		assertFalse(file.contains("costcenter"));
		assertTrue(http("user/profile.html", ALICE, null).contains("value=\"alice@example\""));

		// Matching passwords change the password, after which only the new credentials are
		// accepted.
		http("user/submit", ALICE, "Password=s3cret&ConfirmPassword=s3cret&eMail=alice@example&description=Buyer");
		assertTrue(http("user/profile.html", "alice:s3cret", null).startsWith("200"));
		assertTrue(http("user/profile.html", ALICE, null).startsWith("401"));
	}

	@Test
	public void cancelAndApplicationsTab() throws Exception
	{
		http("user/profile.html", ALICE, null);
		// Cancel with no target returns to the profile page.
		assertTrue(http("user/cancel", ALICE, "").startsWith("302 " + url + "user/profile.html"));

		String page = http("user/applications?target=default", ALICE, null);
		// DEFAULT is selected although the target was given in lower case, so the target matches
		// regardless of case.
		assertTrue(page, page.contains("<OPTION value=\"DEFAULT\" selected>DEFAULT<OPTION value=\"Marketing\">Marketing<OPTION value=\"Sales\">Sales</SELECT>"));
		assertTrue(page.contains("name=\"Application.default.startpage\" value=\"index.html\""));
		assertFalse(page.contains("name=\"eMail\""));
		// An empty command saves the application settings under custom.application and returns to
		// the same tab.
		String moved = http("user/submit", ALICE, "target=default&command=&Application.default.startpage=sales.html");
		assertTrue(moved, moved.startsWith("302 " + url + "user/applications?target=default"));
		assertTrue(userFile("alice").contains("custom.application.default.startpage=sales.html"));
		assertTrue(http("user/applications?target=DEFAULT", ALICE, null).contains("value=\"sales.html\""));
		assertTrue(http("user/cancel", ALICE, "target=default").startsWith("302 " + url + "user/applications?target=default"));
		// choosing another application in the list goes to that application
		moved = http("user/submit", ALICE, "target=default&command=app&listapps=Sales");
		assertTrue(moved, moved.startsWith("302 " + url + "user/applications?target=Sales"));
	}

	@Test
	public void userPropsSaveWhatTheUserMayChange() throws Exception
	{
		// The props page saves only what the sender may change: region is stored for the sender,
		// cost center is dropped, and the name field does not switch which user is changed.
		String page = http("user/submit/userprops.html", ALICE, "region=South&costcenter=5&name=admin");
		assertTrue(page, page.startsWith("200") && page.contains("name=\"region\" value=\"South\""));
		assertTrue(userFile("alice").contains("custom.region=South"));
		assertFalse(userFile("alice").contains("costcenter") || userFile("admin").contains("custom."));
		// An administrator may set the cost center.
		http("user/submit/userprops.html", "admin:adminpass", "costcenter=777");
		assertTrue(userFile("admin").contains("custom.costcenter=777"));
	}

	@Test
	public void errorPageMasksSqlAndDb2Text() throws Exception
	{
		File alice = new File(install, "repository/users/alice.properties");
		// Replacing the user's file with a folder makes the next save fail.
		assertTrue(alice.delete() && alice.mkdir());
		http("user/profile.html", ALICE, null);
		assertTrue(http("user/submit", ALICE, PLACEHOLDER + "&eMail=a&description=b").startsWith("302 " + url + "user/reporterror.html"));
		String page = http("user/reporterror.html", ALICE, null);
		// The page shows only a generic message, with no text from the failure.
		assertTrue(page, page.contains("<p id=\"error\">Error - See server log</p>"));
	}

	@Test
	public void webSphereAdminContextRoot() throws Exception
	{
		File was = tmp.newFolder("was");
		Files.write(new File(install, "system/Zalnenex.properties").toPath(),
			("WasHome=" + was + "\nws.app.cell=cell1\nws.app.profile=AppSrv01\n").getBytes("UTF-8"));
		File xml = new File(was, "profiles/AppSrv01/config/cells/cell1/applications/ZalnenexPlatform.ear/deployments/ZalnenexPlatform/META-INF/application.xml");
		xml.getParentFile().mkdirs();
		Files.write(xml.toPath(), ("<application><module id=\"ZalnenexServer\"><web><context-root>/Zalnenex</context-root></web></module>" +
			"<module id=\"zalnenexadmin\"><web><context-root>/Admin</context-root></web></module></application>").getBytes("UTF-8"));
		// The admin context root is read from the zalnenexadmin module in application.xml.
		assertEquals("/Admin", WebSphereDeployer.getContextPath());
		// The value still comes back after the file is deleted, so the value read first is kept
		// and returned again.
		assertTrue(xml.delete());
		assertEquals("/Admin", WebSphereDeployer.getContextPath());
	}
}
