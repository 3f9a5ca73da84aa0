package com.zalnenex.server;

import com.zalnenex.net.URLFactory;
import com.zalnenex.resource.ZalneNexVersion;
import com.zalnenex.server.adapter.IWASAdapter;
import com.zalnenex.server.application.ApplicationManager;
import com.zalnenex.server.service.ServiceManager;
import com.zalnenex.server.user.UserManager;
import com.zalnenex.util.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.Properties;

import javax.servlet.ServletContext;

/**
 * The running server: its install directory, its settings and the servlet contexts it serves.
 * There is one per JVM; getServer() is null until start.
 */
public class Server
{
	/** The system property that names the install directory. */
	public static final String INSTALL_DIR_PROPERTY = "zalnenex.home";
	/** The settings file under the install's system folder. */
	public static final String PROPERTIES_FILE = "system" + File.separator + "server.properties";
	/** The setting that names the class of the application server adapter. */
	public static final String ADAPTER_CLASS_PROPERTY = "zalnenex.appserver.adapter";

	private static Server server = null;

	private String installDirectory;
	private Properties properties = new Properties();
	private ServletContext serverContext;
	private ServletContext adminContext;
	private IWASAdapter adapter = null;

	/**
	* Gets the running server.
	* @return	Server		The server, or null when none was started
	*/
	public static Server getServer() { return server; }

	/**
	* Starts the server: reads its settings and starts its services.
	* @param	installDirectory	The install directory
	* @param	serverContext		The context of the server's web application
	* @param	adminContext		The context of the admin console
	* @return	Server		The started server
	* @exception	IOException	If the settings or the user store can't be read
	*/
	public static synchronized Server start(String installDirectory, ServletContext serverContext,
		ServletContext adminContext) throws IOException
	{
		Server s = new Server();
		s.installDirectory = installDirectory.endsWith(File.separator) ? installDirectory : installDirectory + File.separator;
		s.serverContext = serverContext;
		s.adminContext = adminContext;
		URLFactory.ADMIN_CONTEXT_PATH = (adminContext == null) ? null : adminContext.getContextPath();
		File file = new File(s.installDirectory + PROPERTIES_FILE);
		if (file.exists()) {
			InputStream in = new FileInputStream(file);
			try {
				s.properties.load(in);
			} finally {
				in.close();
			}
		}
		server = s;
		new Message(3, "Server", "Starting server version " + ZalneNexVersion.getServerVersion() + " in " + s.installDirectory).send();
		ServiceManager.registerService(ServiceManager.SVC_USERMGR, new UserManager(s.installDirectory + "repository"));
		ServiceManager.registerService(ServiceManager.SVC_APPMGR, new ApplicationManager());
		s.startAdapter();
		return s;
	}

	/**
	* Creates the application server adapter the settings name and runs its start-up calls. When
	* one fails, the failure is logged and the server runs without an adapter.
	*/
	private void startAdapter()
	{
		String className = getProperty(ADAPTER_CLASS_PROPERTY, null);
		if (className == null)
			return;
		try {
			IWASAdapter a = (IWASAdapter)Class.forName(className).newInstance();
			a.initialize();
			a.notifyAfterRepManagerStarted();
			a.setUpForApplications();
			adapter = a;
		} catch (Exception e) {
			new Message(6, "Server", 20028, new Object[] { className }, e).send();
		}
	}

	/**
	* Gets the application server adapter.
	* @return	IWASAdapter	The adapter, or null when none is set or it failed to start
	*/
	public IWASAdapter getAdapter() { return adapter; }

	/**
	* Gets the install directory.
	* @return	String		The install directory, ending with a separator
	*/
	public String getInstallDirectory() { return installDirectory; }

	/**
	* Gets a setting.
	* @param	key			The name of the setting
	* @param	def			The value when it is not set
	* @return	String		The value
	*/
	public String getProperty(String key, String def) { return properties.getProperty(key, def); }

	/**
	* Changes a setting; save() writes it.
	* @param	key			The name of the setting
	* @param	value		The new value
	*/
	public void setProperty(String key, String value) { properties.setProperty(key, value); }

	/**
	* Writes the settings to the install's settings file.
	* @exception	IOException	If it can't be written
	*/
	public synchronized void save() throws IOException
	{
		OutputStream out = new FileOutputStream(installDirectory + PROPERTIES_FILE);
		try {
			properties.store(out, "Zalnenex server settings");
		} finally {
			out.close();
		}
	}

	public ServletContext getServerContext() { return serverContext; }

	public ServletContext getAdminContext() { return adminContext; }

	/**
	* Gets the context path of the server's web application.
	* @return	String		The context path, e.g. "/Zalnenex"
	*/
	public String getServerContextName() { return serverContext.getContextPath(); }

	/**
	* Gets the name of this machine.
	* @return	String		The host name
	*/
	public String getUniqueMachineName()
	{
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (IOException e) {
			return "localhost";
		}
	}

	/**
	* Tells whether the server's own user and password store is used.
	* @return	boolean		The setting zalnenex.security.model.enabled, on by default
	*/
	public boolean isZalneNexSecurityModelEnabled()
	{
		return Boolean.valueOf(getProperty("zalnenex.security.model.enabled", "true")).booleanValue();
	}
}
