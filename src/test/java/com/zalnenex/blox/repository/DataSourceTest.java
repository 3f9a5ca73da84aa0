/*
 * Exercises the repository's data sources against embedded Derby databases and, in one test,
 * against the WebLogic adapter. Each test starts a server on a fresh temporary install through
 * start and then saves sources into that install's repository folder, where AdminBlox listings and
 * deletes see them as well. The relational helper fixes the Derby adapter, the driver and the
 * stored user analyst, so tests vary only the name and the JDBC URL. In-memory Derby databases
 * live as long as the JVM, so each test uses its own database name to keep tests from sharing
 * data.
 */
package com.zalnenex.blox.repository;

import static org.junit.Assert.*;

import com.zalnenex.blox.AdminBlox;
import com.zalnenex.blox.BloxRequest;
import com.zalnenex.blox.ServerBloxException;
import com.zalnenex.blox.data.rdb.JDBCConnection;
import com.zalnenex.mdx.cvbridge.DB2CubeViewsCubeModel;
import com.zalnenex.server.adapter.weblogic.WebLogicAdapterTest;
import com.zalnenex.server.service.ServiceManager;
import com.zalnenex.server.session.Session;
import com.zalnenex.server.user.UserManager;
import com.zalnenex.util.BadConnectionException;
import com.zalnenex.util.EncodeBase64;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import javax.servlet.http.HttpServletRequest;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Data sources of an install's repository, connecting to embedded Derby databases. */
public class DataSourceTest {

	/**
	 * TemporaryFolder gives every test an empty folder and removes it afterwards, so installs
	 * never collide.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Starts the server on a new install; with the WebLogic adapter on a copy of the sample domain. */
	public static DataSourceRepository start(File install, boolean withAdapter) throws Exception {
		// Stays null without the adapter, so startServer gets no domains folder.
		File domains = null;
		if (withAdapter) {
			domains = new File(install, "weblogic");
			// The config folder is made first because Files.copy does not create missing parent
			// folders; the system folder below is made for the same reason before Files.write.
			new File(domains, "zalnenex_domain/config").mkdirs();
			new File(install, "system").mkdirs();
			Files.copy(new File("stubs/sample-install/weblogic/zalnenex_domain/config/config.xml").toPath(), new File(domains, "zalnenex_domain/config/config.xml").toPath());
			// server.properties names the WebLogic 10 adapter class and its admin user settings.
			write(new File(install, "system/server.properties"), "zalnenex.appserver.adapter=com.zalnenex.server.adapter.weblogic.Weblogic10Adapter\nwladminusername=weblogic\nwladminuserpasswd=d2VibG9naWMx\n");
		}
		WebLogicAdapterTest.startServer(install, domains, new File(install, "weblogic/zalnenex_domain"));
		// The repository path matches where the tests later look for saved files, such as
		// repository/datasources/Olap.properties.
		return new DataSourceRepository(install.getPath() + "/repository");
	}

	/** Saves a Derby data source with the stored user analyst. */
	public static DataSource relational(DataSourceRepository repository, String name, String server) throws Exception {
		DataSource ds = repository.createDataSource(name);
		ds.setAdapterName(DataSource.ADAPTER_DERBYDB2);
		ds.setProvider("org.apache.derby.iapi.jdbc.AutoloadedDriver");
		ds.setServer(server);
		// The two-argument form stores both user and password; the one-argument setPassword used
		// later replaces only the password.
		ds.setPassword("analyst", "secret");
		ds.save();
		return ds;
	}

	/** Creates a database whose Cube Views catalog holds the models SALES.M1 and SALES.M2. */
	public static Statement catalog(String db) throws SQLException {
		// create=true makes the database if it is missing and simply connects if a data source
		// already made it; the statement is returned so callers can keep running SQL on that same
		// connection.
		Statement s = DriverManager.getConnection("jdbc:derby:memory:" + db + ";create=true").createStatement();
		// Derby creates the DB2INFO schema implicitly with the first table placed in it.
		s.execute("CREATE TABLE DB2INFO.CUBEMODEL (CUBEMODELSCHEMA VARCHAR(128), CUBEMODELNAME VARCHAR(128), FACTSSCHEMA VARCHAR(128), FACTSNAME VARCHAR(128))");
		s.execute("CREATE TABLE DB2INFO.CUBEMODELDIMUSE (CUBEMODELSCHEMA VARCHAR(128), CUBEMODELNAME VARCHAR(128), DIMNAME VARCHAR(128))");
		s.execute("INSERT INTO DB2INFO.CUBEMODEL VALUES ('SALES', 'M1', 'SALES', 'FACTS'), ('SALES', 'M2', 'SALES', 'ORDERS')");
		// Only M1 gets dimension rows, inserted as Product then Market.
		s.execute("INSERT INTO DB2INFO.CUBEMODELDIMUSE VALUES ('SALES', 'M1', 'Product'), ('SALES', 'M1', 'Market')");
		return s;
	}

	private static void write(File f, String text) throws Exception {
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}

	@After
	public void clear() {
		// Removes any weblogic.RootDirectory value so a server start in one test cannot leak it
		// into the next.
		System.clearProperty("weblogic.RootDirectory");
	}

	@Test
	public void createSaveListAndDelete() throws Exception {
		File install = tmp.newFolder();
		DataSourceRepository repository = start(install, false);
		relational(repository, "Sales", "jdbc:derby:memory:sales;create=true");
		// The server string may also carry a url= prefix before the JDBC URL; jdbcConnectionsQuery
		// shows a connection works in that form.
		relational(repository, "Stock", "url=jdbc:derby:memory:stock;create=true");
		DataSource olap = repository.createDataSource("Olap");
		olap.setAdapterName(DataSource.ADAPTER_ESSBASE);
		olap.setAdapterType(DataSource.TYPE_MDB);
		olap.save();
		// The expected order puts Olap first and Sales second, which is name order and not the
		// order of creation (Sales, Stock, Olap).
		DataSource[] all = new AdminBlox().getDataSources();
		assertEquals(3, all.length);
		assertTrue(all[0].isMDB());
		assertEquals("Sales", all[1].getName());
		assertEquals("jdbc:derby:memory:sales;create=true", all[1].getServer());
		assertEquals("analyst", all[1].getUserName());
		// Deleting through the listed copy removes the properties file of the same source, as the
		// next two lines check.
		all[0].delete();
		assertFalse(new File(install, "repository/datasources/Olap.properties").exists());
		assertEquals(2, new AdminBlox().getDataSources().length);
		try {
			olap.setAdapterType(2);
			fail();
		} catch (ServerBloxException e) {
			assertEquals(21802, e.getCode());
		}
	}

	@Test
	public void testConnectionWithStoredGivenSignedInAndWrongCredentials() throws Exception {
		File install = tmp.newFolder();
		DataSourceRepository repository = start(install, false);
		// Connecting as dbo while creating the database makes dbo the owner; creating users then
		// turns on Derby's native authentication, which takes effect once the database boots
		// again.
		Statement s = DriverManager.getConnection("jdbc:derby:memory:auth;create=true;user=dbo").createStatement();
		s.execute("CALL SYSCS_UTIL.SYSCS_CREATE_USER('dbo', 'dbopw')");
		s.execute("CALL SYSCS_UTIL.SYSCS_CREATE_USER('analyst', 'secret')");
		s.execute("CALL SYSCS_UTIL.SYSCS_CREATE_USER('alice', 'alicepass')");
		try {
			// Derby signals a successful shutdown by throwing SQLException, so the empty catch is
			// the expected path; the next connection reboots the database with the users enforced.
			DriverManager.getConnection("jdbc:derby:memory:auth;shutdown=true;user=dbo;password=dbopw");
		} catch (SQLException restartsWithAuthentication) {
		}
		// No create=true here, so the URL only opens the database built above.
		DataSource ds = relational(repository, "Auth", "jdbc:derby:memory:auth");
		ds.testConnection();
		ds.testConnection("alice", "alicepass");
		// Only the password changes and the stored user stays analyst, so the next connection
		// attempt fails with 21804.
		ds.setPassword("wrong");
		try {
			ds.testConnection();
			fail();
		} catch (BadConnectionException e) {
			assertEquals(21804, e.getCode());
		}
		// the request forms connect as the signed-in user
		new File(install, "repository/users").mkdirs();
		// The password is encoded with the same EncodeBase64 used for the Basic header below.
		write(new File(install, "repository/users/alice.properties"), "name=alice\npassword=" + new EncodeBase64().encode("alicepass"));
		UserManager users = new UserManager(install.getPath() + "/repository");
		// Registering the UserManager lets the server look alice up when a request names her.
		ServiceManager.registerService(ServiceManager.SVC_USERMGR, users);
		// The proxy answers getLocales with an empty enumeration and every other call with the
		// same Basic authorization string, so besides getLocales the code under test may only call
		// methods that return String or nothing; any other return type would end in a
		// ClassCastException.
		HttpServletRequest request = (HttpServletRequest)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {HttpServletRequest.class},
			new InvocationHandler() {
				public Object invoke(Object proxy, Method m, Object[] args) throws Exception {
					return m.getName().equals("getLocales") ? Collections.enumeration(Collections.EMPTY_LIST)
						: "Basic " + new EncodeBase64().encode("alice:alicepass");
				}
			});
		// The stored analyst password was set wrong above, so success here shows that both forms
		// connect with alice's credentials taken from the request.
		assertEquals("dataSourceConnectionOK", ds.testConnection(request));
		assertEquals("dataSourceConnectionOK", ds.testConnection(new BloxRequest(request, new Session(users.findUser("alice")))));
	}

	@Test
	public void jdbcConnectionsQuery() throws Exception {
		DataSourceRepository repository = start(tmp.newFolder(), false);
		JDBCConnection c = relational(repository, "Stock", "url=jdbc:derby:memory:stock2;create=true").getJDBCConnection("");
		// VALUES 1 is Derby's one-row query, so next() being true shows the connection works.
		assertTrue(c.getConnection().createStatement().executeQuery("VALUES 1").next());
		c.close();
		DataSource appServer = repository.createDataSource("Sample");
		appServer.setAdapterName(DataSource.ADAPTER_APPLICATIONSERVER);
		try {
			// start was called with false, so no adapter runs and an application-server source
			// fails with 21806.
			appServer.testConnection();
			fail("no adapter runs");
		} catch (BadConnectionException e) {
			assertEquals(21806, e.getCode());
		}
		// Once the source is multi-dimensional, asking it for a JDBC connection is refused with
		// 21805.
		appServer.setAdapterType(DataSource.TYPE_MDB);
		appServer.setAdapterName(DataSource.ADAPTER_ESSBASE);
		try {
			appServer.getJDBCConnection("");
			fail("multi-dimensional");
		} catch (ServerBloxException e) {
			assertEquals(21805, e.getCode());
		}
	}

	@Test
	public void appServerDataSourceConnectsThroughTheWebLogicAdapter() throws Exception {
		DataSource ds = start(tmp.newFolder(), true).createDataSource("Sample");
		ds.setAdapterName(DataSource.ADAPTER_APPLICATIONSERVER);
		// The server here is a data source name, not a JDBC URL; the connection comes through the
		// WebLogic adapter that start set up with true.
		ds.setServer("jdbc/ZalnenexSample");
		JDBCConnection c = ds.getJDBCConnection("");
		assertTrue(c.getConnection().createStatement().executeQuery("VALUES 1").next());
		c.close();
	}

	@Test
	public void cubeViewsCatalogAndOutlineCache() throws Exception {
		DataSourceRepository repository = start(tmp.newFolder(), false);
		DataSourceImpl ds = (DataSourceImpl)relational(repository, "Cube", "jdbc:derby:memory:cube;create=true");
		// Before the DB2INFO catalog tables exist, the source is not Cube Views capable and
		// listing models fails with 21808.
		assertFalse(ds.isCubeViewsCapable());
		try {
			ds.getCubeViewsModels();
			fail();
		} catch (ServerBloxException e) {
			assertEquals(21808, e.getCode());
		}
		ds.updateOutlineCache();
		assertFalse(Arrays.asList(ds.getOutlineSchemas()).contains("DB2INFO"));
		// The catalog lands in the same in-memory database cube that the data source points at.
		Statement s = catalog("cube");
		// Capability is seen right away, with no cache refresh in between.
		assertTrue(ds.isCubeViewsCapable());
		DB2CubeViewsCubeModel[] models = ds.getCubeViewsModels();
		assertEquals(2, models.length);
		assertEquals("SALES.M1", models[0].getFullName());
		// The test expects the dimensions in name order, Market before Product, though they were
		// inserted the other way round.
		assertEquals(Arrays.asList(new String[] {"Market", "Product"}), Arrays.asList(models[0].getDimensions()));
		s.execute("CREATE SCHEMA SALES");
		// updateOutlineCache reads the schemas again and now finds DB2INFO and the new SALES
		// schema.
		ds.updateOutlineCache();
		assertTrue(Arrays.asList(ds.getOutlineSchemas()).containsAll(Arrays.asList(new String[] {"DB2INFO", "SALES"})));
	}
}
