/*
 * Tests the WebLogic application server adapter as the real server creates it on startup, on a
 * copy of the sample install in a temporary folder. startServer writes the domain settings into
 * the install's properties file and sets the weblogic.RootDirectory system property before
 * Server.start, passing a proxy ServletContext that answers only two methods. The tests then work
 * through the adapter, the application manager service or a deployer, and check the domain's
 * config.xml and the generated web server files on disk. System properties set by startServer or
 * by a test outlive the test instance, so they are cleared after each test.
 */
package com.zalnenex.server.adapter.weblogic;

import static org.junit.Assert.*;

import com.zalnenex.net.URLFactory;
import com.zalnenex.server.Server;
import com.zalnenex.server.adapter.IWASAdapter;
import com.zalnenex.server.adapter.WASAdapterException;
import com.zalnenex.server.adapter.WebModule;
import com.zalnenex.server.application.Application;
import com.zalnenex.server.application.ApplicationManager;
import com.zalnenex.server.service.ServiceManager;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;
import javax.management.ObjectName;
import javax.servlet.ServletContext;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The WebLogic adapter as the server starts it, on a copy of the sample install. */
public class WebLogicAdapterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Root of the install copy for the current test; the expected paths in the assertions are
	 * built from it.
	 */
	private File install;

	/**
	 * When withDomain is false the root directory is an empty new folder instead of the domain,
	 * which the last test uses to keep the adapter from starting.
	 */
	private IWASAdapter start(boolean withDomain) throws Exception {
		install = tmp.newFolder("install");
		copy(new File("stubs/sample-install"), install);
		File domains = new File(install, "weblogic");
		return startServer(install, domains, withDomain ? new File(domains, "zalnenex_domain") : tmp.newFolder()).getAdapter();
	}

	/** Starts the real server on an install; its WebLogic domains folder, served from root, when domains is not null. */
	public static Server startServer(File install, File domains, File root) throws Exception {
		// When domains is null, nothing is written and the install's own properties file is used
		// unchanged.
		if (domains != null) {
			write(new File(install, "system/Zalnenex.properties"), "WebLogicDomainsDirectory=" + domains.getAbsolutePath()
				+ "\nWebLogicDomain=zalnenex_domain\nWebLogicServer=AdminServer\n");
			System.setProperty("weblogic.RootDirectory", root.getPath());
		}
		// Any other method answers null; a method with a primitive return type would then throw
		// when called on this proxy.
		ServletContext context = (ServletContext)Proxy.newProxyInstance(WebLogicAdapterTest.class.getClassLoader(), new Class[] {ServletContext.class},
			new InvocationHandler() {
				public Object invoke(Object proxy, Method m, Object[] args) {
					return m.getName().equals("getContextPath") ? "/Zalnenex" : m.getName().equals("getServerInfo") ? "Test host" : null;
				}
			});
		// The same proxy is passed for both context arguments.
		return Server.start(install.getPath(), context, context);
	}

	@After
	public void clear() {
		System.clearProperty("weblogic.RootDirectory");
		System.clearProperty("zalnenex.admin.appserver.multiMachine");
	}

	@Test
	public void domainWebModulesAreTheApplications() throws Exception {
		start(true);
		// The application manager is reached through the service registry filled by the started
		// server, and its applications come from the domain's web modules.
		Application[] apps = ((ApplicationManager)ServiceManager.getService(ServiceManager.SVC_APPMGR, null)).getApplications();
		assertEquals(2, apps.length);
		assertEquals("Sales", apps[0].getPrimaryName());
		assertEquals("/Sales", apps[0].getContextPath());
		assertEquals(new File(install, "Sales").getCanonicalFile(), apps[0].getDocBase());
		assertTrue(apps[0].isSupport3xPageHandlingEnabled());
		assertEquals("/Marketing", apps[1].getContextPath());
		assertFalse(apps[1].isSupport3xPageHandlingEnabled());
	}

	@Test
	public void addRefuseRefreshAndDeleteAWebModule() throws Exception {
		IWASAdapter adapter = start(true);
		File config = new File(install, "weblogic/zalnenex_domain/config/config.xml");
		// Adding a module writes it into config.xml at once and makes it findable by name with its
		// docBase; create then has an empty after-action message.
		adapter.addModule(module("Reports", "/Reports"));
		assertTrue(read(config).contains("<name>Reports</name>"));
		assertTrue(adapter.exists("Reports", "Reports"));
		assertEquals(new File(install, "Reports").getCanonicalFile(), adapter.getWebDescriptor("Reports", "Reports").getDocBase());
		assertEquals("", adapter.getAfterActionMessage("create", "Reports", "Reports"));
		// Each refused module clashes with Reports or breaks a context path rule, and the check
		// compares exception codes: same name with another path, another name with the same path,
		// a path starting with a digit, and the root path.
		assertRefused(adapter, module("Reports", "/Reports2"), 20024);
		assertRefused(adapter, module("Reports2", "/Reports"), 20026);
		assertRefused(adapter, module("Nine", "/9lives"), 20031);
		assertRefused(adapter, module("Root", "/"), 20025);
		adapter.refreshModule(module("Reports", "/Reports"));
		// Delete removes every mention of Reports from config.xml, leaving the two sample modules.
		adapter.deleteModule(module("Reports", "/Reports"));
		assertFalse(read(config).contains("Reports"));
		assertFalse(adapter.exists("Reports", "Reports"));
		assertEquals(2, adapter.getWebModules().length);
		// a name that is part of another application's name deletes only its own deployment
		adapter.deleteModule(module("Sale", "/Sale"));
		assertTrue(read(config).contains("<name>Sales</name>"));
	}

	@Test
	public void deployerLooksInTheGivenApplication() throws Exception {
		start(true);
		// The deployer connects when it is created, and creation fails with IOException when there
		// is no admin server, as the last test shows.
		WebLogic10Deployer deployer = new WebLogic10Deployer();
		assertTrue(deployer.exists("Sales", "Sales", null));
		// exists looks for the module inside the named application, so Sales is not found in
		// Marketing.
		assertFalse(deployer.exists("Sales", "Marketing", null));
		ObjectName sales = deployer.findEnterpriseApp("Sales");
		assertNotNull(deployer.findWebAppComponentByPath(sales, "/Sales"));
		assertEquals(deployer.findWebAppComponent(sales, "Sales", null), deployer.findWebAppComponentByPath(sales, "/Sales"));
		assertNull(deployer.findWebAppComponentByPath(sales, "/Marketing"));
	}

	@Test
	public void cacheModeOnlyTellsWhatToDoByHand() throws Exception {
		// Set before the server starts; the upper-case value TRUE puts the adapter into the mode
		// where it only reports changes.
		System.setProperty("zalnenex.admin.appserver.multiMachine", "TRUE");
		IWASAdapter adapter = start(true);
		assertTrue(adapter.exists("Sales", "Sales"));
		String machine = Server.getServer().getUniqueMachineName();
		String sales = new File(install, "Sales").getCanonicalPath();
		assertEquals("The application Sales at " + sales + " on machine " + machine + " was created in Zalnenex only."
			+ " The server has no write access to the application server, so make the same change there by hand.",
			adapter.getAfterActionMessage("create", "Sales", "Sales"));
		// A null action reads as deleted, and an unknown application is reported as unknown at a
		// path built under the install directory.
		assertTrue(adapter.getAfterActionMessage(null, "Sales", "Sales").contains(" was deleted "));
		assertTrue(adapter.getAfterActionMessage("move", "Gone", "Gone").contains(new File(install, "Gone").getAbsolutePath() + " on machine " + machine + " was unknown "));
		File config = new File(install, "weblogic/zalnenex_domain/config/config.xml");
		String before = read(config);
		adapter.addModule(module("Reports", "/Reports"));
		// In this mode, adding a module leaves config.xml byte for byte unchanged.
		assertEquals(before, read(config));
	}

	@Test
	public void dataSourcesDriversAndTransactions() throws Exception {
		IWASAdapter adapter = start(true);
		Properties props = new Properties();
		// Each connection must answer a query and is then closed: first with no credentials, then
		// with user and password, then by driver class name plus a URL.
		assertQueries(adapter.getJDBCConnection("appserver_dataSource:jdbc/ZalnenexSample", props));
		props.setProperty("user", "analyst");
		props.setProperty("password", "secret");
		assertQueries(adapter.getJDBCConnection("appserver_dataSource:jdbc/ZalnenexSample", props));
		props.setProperty("url", "jdbc:derby:memory:plain;create=true");
		assertQueries(adapter.getJDBCConnection("org.apache.derby.iapi.jdbc.AutoloadedDriver", props));
		try {
			// An unknown data source name raises WASAdapterException.
			adapter.getJDBCConnection("appserver_dataSource:jdbc/none", new Properties());
			fail();
		} catch (WASAdapterException expected) {
		}
		String ds = "appserver_dataSource:jdbc/ZalnenexSample";
		// The returned properties identify the transaction; connections opened with them join it
		// until commit or rollback.
		Properties tx = adapter.beginTransaction();
		Connection c = adapter.getJDBCConnection(ds, tx);
		c.createStatement().execute("CREATE TABLE TXROWS (N INT)");
		c.createStatement().execute("INSERT INTO TXROWS VALUES (1)");
		c.close();
		// commitTransaction hands back the same properties object it was given.
		assertSame(tx, adapter.commitTransaction(tx));
		tx = adapter.beginTransaction();
		adapter.getJDBCConnection(ds, tx).createStatement().execute("INSERT INTO TXROWS VALUES (2)");
		adapter.rollbackTransaction(tx);
		c = adapter.getJDBCConnection(ds, new Properties());
		ResultSet rows = c.createStatement().executeQuery("SELECT N FROM TXROWS");
		// Only the value 1 remains: the committed insert stays and the rolled-back one is gone.
		assertTrue(rows.next() && rows.getInt(1) == 1 && !rows.next());
		c.close();
		try {
			// A transaction already ended by rollback can't be committed.
			adapter.commitTransaction(tx);
			fail("commit without begin");
		} catch (WASAdapterException expected) {
		}
	}

	@Test
	public void webServerFilesListServerAdminAndApplications() throws Exception {
		// Generation writes the web server proxy files into the install's conf folder.
		start(true).generateWebServerConfigFiles();
		String iis = read(new File(install, "conf/iisproxy.ini-zalnenex"));
		// The forward path lists the server context, the admin context and each application's
		// context, in this order.
		assertTrue(iis.contains("WLForwardPath=/Zalnenex," + URLFactory.ADMIN_CONTEXT_PATH + ",/Sales,/Marketing\n"));
		String nes = read(new File(install, "conf/obj.conf-zalnenex"));
		assertTrue(nes.contains("from=\"/Sales/*\" name=\"weblogic\""));
		// Sales is forwarded as a whole, while Marketing forwards only its abx path and maps
		// /Marketing to its folder, written with forward slashes.
		assertFalse(nes.contains("/Sales/abx"));
		assertTrue(nes.contains("from=\"/Marketing/abx/*\" name=\"weblogic\""));
		String marketing = new File(install, "Marketing").getCanonicalPath().replace('\\', '/');
		assertTrue(nes.contains("NameTrans fn=\"pfx2dir\" from=\"/Marketing\" dir=\"" + marketing + "\""));
	}

	@Test
	public void serverRunsWithoutApplicationsWhenTheAdapterCantStart() throws Exception {
		// With an empty root folder the adapter can't start, so getAdapter returns null and the
		// server runs with no applications.
		assertNull(start(false));
		assertEquals(0, ((ApplicationManager)ServiceManager.getService(ServiceManager.SVC_APPMGR, null)).getApplications().length);
		try {
			new WebLogic10Deployer();
			fail("no admin server to connect to");
		} catch (IOException expected) {
		}
	}

	/**
	 * The name serves as application name, module name and folder name under the install
	 * directory.
	 */
	private static WebModule module(String name, String contextPath) {
		WebModule m = new WebModule();
		m.setJ2EEAppName(name);
		m.setModuleName(name);
		m.setContextPath(contextPath);
		m.setDocBase(new File(Server.getServer().getInstallDirectory(), name));
		return m;
	}

	/**
	 * Passes only when addModule throws with exactly the given code.
	 */
	private static void assertRefused(IWASAdapter adapter, WebModule m, int code) {
		try {
			adapter.addModule(m);
			fail(m.getContextPath());
		} catch (WASAdapterException e) {
			assertEquals(code, e.getCode());
		}
	}

	private static void assertQueries(Connection c) throws Exception {
		try {
			assertTrue(c.createStatement().executeQuery("VALUES 1").next());
		} finally {
			c.close();
		}
	}

	private static String read(File f) throws Exception {
		// Line endings are normalised so that contains checks with \n match on any platform.
		return new String(Files.readAllBytes(f.toPath()), "UTF-8").replace("\r\n", "\n");
	}

	private static void write(File f, String text) throws Exception {
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}

	/**
	 * Recursive copy; Files.copy without options fails on an existing target file, so the target
	 * must start empty.
	 */
	private static void copy(File from, File to) throws Exception {
		File[] files = from.listFiles();
		for (int i = 0; i < files.length; i++) {
			File target = new File(to, files[i].getName());
			if (files[i].isDirectory()) {
				target.mkdirs();
				copy(files[i], target);
			} else {
				Files.copy(files[i].toPath(), target.toPath());
			}
		}
	}
}
