package com.zalnenex.server.adapter;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 * The server's link to the application server it runs in: the web modules deployed there, the
 * web server configuration for them, and the application server's data sources and transactions.
 * The server creates one at start and calls initialize, notifyAfterRepManagerStarted and
 * setUpForApplications in that order.
 */
public interface IWASAdapter
{
	/**
	* Prepares the adapter once the server's settings are read.
	*/
	public void initialize();

	/**
	* Connects to the application server once the server's repository is started.
	* @exception	WASAdapterException	If the application server can't be reached
	*/
	public void notifyAfterRepManagerStarted() throws WASAdapterException;

	/**
	* Reads what the application server holds before the applications are listed.
	*/
	public void setUpForApplications();

	/**
	* Lists the web modules deployed in the application server.
	* @return	WebModule[]		The web modules
	* @exception	WASAdapterException	If they can't be read
	*/
	public WebModule[] getWebModules() throws WASAdapterException;

	/**
	* Deploys a web module, once canContextBeCreated allows its context path.
	* @param	module		The web module
	* @exception	WASAdapterException	If the context path is refused or it can't be deployed
	*/
	public void addModule(WebModule module) throws WASAdapterException;

	/**
	* Makes the application server take up the current files of a web module.
	* @param	module		The web module
	* @exception	WASAdapterException	If it can't be refreshed
	*/
	public void refreshModule(WebModule module) throws WASAdapterException;

	/**
	* Removes a web module from the application server.
	* @param	module		The web module
	* @exception	WASAdapterException	If it can't be removed
	*/
	public void deleteModule(WebModule module) throws WASAdapterException;

	/**
	* Tells whether a web module is deployed.
	* @param	j2eeAppName		The J2EE application that holds it
	* @param	moduleName		The name of the web module
	* @return	boolean		True when it is deployed
	* @exception	WASAdapterException	If the web modules can't be read
	*/
	public boolean exists(String j2eeAppName, String moduleName) throws WASAdapterException;

	/**
	* Gets what the application server knows of a deployed web module.
	* @param	j2eeAppName		The J2EE application that holds it
	* @param	moduleName		The name of the web module
	* @return	WebDescriptor	Its descriptor, or null when it is not deployed
	* @exception	WASAdapterException	If the web modules can't be read
	*/
	public WebDescriptor getWebDescriptor(String j2eeAppName, String moduleName) throws WASAdapterException;

	/**
	* Checks that a web module may be created at a context path.
	* @param	contextPath		The context path without its leading "/", as addModule passes it
	* @param	rtPath			The folder of the module's files
	* @return	boolean		True when it may
	* @exception	WASAdapterException	Telling why it may not
	*/
	public boolean canContextBeCreated(String contextPath, File rtPath) throws WASAdapterException;

	/**
	* Gets what the administrator must still do after an application was changed.
	* @param	action			"create", "edit", "rename", "import" or "delete"
	* @param	j2eeAppName		The J2EE application that holds it
	* @param	appName			The name of the application
	* @return	String		The message, empty when nothing is left to do
	*/
	public String getAfterActionMessage(String action, String j2eeAppName, String appName);

	/**
	* Gets the folder where the application server keeps its applications by default.
	* @return	File		The folder
	* @exception	WASAdapterException	If it can't be found
	*/
	public File getWASDefaultAppsHome() throws WASAdapterException;

	/**
	* Writes the configuration files of the web servers that can front the application server.
	* @exception	WASAdapterException	If they can't be written
	*/
	public void generateWebServerConfigFiles() throws WASAdapterException;

	/**
	* Opens a database connection.
	* @param	jdbcDriver		The JDBC driver class, or "appserver_dataSource:" and the JNDI name
	*						of one of the application server's data sources
	* @param	props			"url" (for a driver class), "user" and "password"
	* @return	Connection		The open connection
	* @exception	SQLException	If the database refuses it
	* @exception	WASAdapterException	If the driver or data source can't be had
	*/
	public Connection getJDBCConnection(String jdbcDriver, Properties props) throws SQLException, WASAdapterException;

	/**
	* Begins a transaction of the application server.
	* @return	Properties	What commitTransaction or rollbackTransaction takes
	* @exception	WASAdapterException	If it can't begin
	*/
	public Properties beginTransaction() throws WASAdapterException;

	/**
	* Commits a transaction begun by beginTransaction.
	* @param	props		What beginTransaction returned
	* @return	Properties	The same
	* @exception	WASAdapterException	If it can't commit
	*/
	public Properties commitTransaction(Properties props) throws WASAdapterException;

	/**
	* Rolls back a transaction begun by beginTransaction.
	* @param	props		What beginTransaction returned
	* @return	Properties	The same
	* @exception	WASAdapterException	If it can't roll back
	*/
	public Properties rollbackTransaction(Properties props) throws WASAdapterException;
}
