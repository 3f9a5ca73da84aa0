package com.zalnenex.server.adapter;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * The part of an application server adapter that is the same for every application server. An
 * adapter for one application server supplies the template methods that read and change its web
 * modules; this class lists, checks, adds, refreshes and deletes them through those methods.
 */
public abstract class BaseAdapter implements IWASAdapter
{
	/** The source of the adapter's log messages. */
	public static final String ADAPTER_STRING = "Application Server Adapter";

	/**
	* Reads the web modules deployed in the application server.
	* @return	WebModule[]		The web modules, or null when they can't be read
	* @exception	WASAdapterException	If they can't be read
	*/
	protected abstract WebModule[] getWebModulesFromWAS() throws WASAdapterException;

	/**
	* Deploys a web module in the application server.
	* @param	module		The web module
	* @exception	WASAdapterException	If it can't be deployed
	*/
	protected abstract void addWebModule(WebModule module) throws WASAdapterException;

	/**
	* Makes the application server take up the current files of a web module.
	* @param	module		The web module
	* @exception	WASAdapterException	If it can't be refreshed
	*/
	protected abstract void refreshWebModule(WebModule module) throws WASAdapterException;

	/**
	* Removes a web module from the application server.
	* @param	module		The web module
	* @exception	WASAdapterException	If it can't be removed
	*/
	protected abstract void deleteWebModule(WebModule module) throws WASAdapterException;

	public WebModule[] getWebModules() throws WASAdapterException
	{
		WebModule[] modules = getWebModulesFromWAS();
		if (modules == null)
			throw new WASAdapterException(20021, null);
		return modules;
	}

	public void addModule(WebModule module) throws WASAdapterException
	{
		canContextBeCreated(withoutSlash(module.getContextPath()), module.getDocBase());
		addWebModule(module);
	}

	public void refreshModule(WebModule module) throws WASAdapterException
	{
		refreshWebModule(module);
	}

	public void deleteModule(WebModule module) throws WASAdapterException
	{
		deleteWebModule(module);
	}

	public boolean exists(String j2eeAppName, String moduleName) throws WASAdapterException
	{
		return (findWebModule(j2eeAppName, moduleName) != null);
	}

	public WebDescriptor getWebDescriptor(String j2eeAppName, String moduleName) throws WASAdapterException
	{
		WebModule module = findWebModule(j2eeAppName, moduleName);
		return (module == null) ? null : new WebDescriptor(module.getDocBase());
	}

	/**
	* Refuses an empty context path and one a deployed web module already has. The leading "/"
	* does not count, so "sales" and "/sales" are the same path.
	*/
	public boolean canContextBeCreated(String contextPath, File rtPath) throws WASAdapterException
	{
		String path = withoutSlash(contextPath);
		if (path.length() == 0)
			throw new WASAdapterException(20025, new String[] { String.valueOf(contextPath) });
		WebModule[] modules = getWebModules();
		for (int i = 0; i < modules.length; i++) {
			if (path.equals(withoutSlash(modules[i].getContextPath())))
				throw new WASAdapterException(20026, new String[] { contextPath, modules[i].getModuleName() });
		}
		return true;
	}

	/**
	* The base adapter makes each change in the application server itself, so nothing is left for
	* the administrator to do: the message is empty.
	*/
	public String getAfterActionMessage(String action, String j2eeAppName, String appName)
	{
		return "";
	}

	/**
	* Opens a connection through the JDBC driver class and DriverManager, to the "url" of props
	* with its "user" and "password" when they are given.
	*/
	public Connection getJDBCConnection(String jdbcDriver, Properties props)
	throws SQLException, WASAdapterException
	{
		try {
			Class.forName(jdbcDriver);
		} catch (ClassNotFoundException e) {
			throw new WASAdapterException(e);
		}
		Properties info = new Properties();
		if (props.getProperty("user") != null)
			info.setProperty("user", props.getProperty("user"));
		if (props.getProperty("password") != null)
			info.setProperty("password", props.getProperty("password"));
		return DriverManager.getConnection(props.getProperty("url"), info);
	}

	/**
	* Transactions need an application server that provides them; the base adapter refuses.
	*/
	public Properties beginTransaction() throws WASAdapterException
	{
		throw new WASAdapterException(20027, new String[] { getClass().getName() });
	}

	public Properties commitTransaction(Properties props) throws WASAdapterException
	{
		throw new WASAdapterException(20027, new String[] { getClass().getName() });
	}

	public Properties rollbackTransaction(Properties props) throws WASAdapterException
	{
		throw new WASAdapterException(20027, new String[] { getClass().getName() });
	}

	private WebModule findWebModule(String j2eeAppName, String moduleName) throws WASAdapterException
	{
		WebModule[] modules = getWebModules();
		for (int i = 0; i < modules.length; i++) {
			if (j2eeAppName.equals(modules[i].getJ2EEAppName()) && moduleName.equals(modules[i].getModuleName()))
				return modules[i];
		}
		return null;
	}

	private static String withoutSlash(String contextPath)
	{
		if (contextPath == null)
			return "";
		return contextPath.startsWith("/") ? contextPath.substring(1) : contextPath;
	}
}
