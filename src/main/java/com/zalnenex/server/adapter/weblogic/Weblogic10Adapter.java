/*
 * Connects the platform to WebLogic 10: it keeps a WebLogic10Deployer for listing, adding,
 * refreshing and deleting web modules and delegates that work to it. It also writes web server
 * proxy files and hands out JDBC connections and UserTransaction-based transactions through
 * WebLogic JNDI. initialize prepares the server info and the data source cache.
 * notifyAfterRepManagerStarted creates the deployer and fills the context path/URI maps, so the
 * module methods need those calls to have run first. Almost every failure is reported as a level 6
 * Message and then rethrown as a WASAdapterException, wrapping any other exception type.
 */
package com.zalnenex.server.adapter.weblogic;

import com.zalnenex.resource.Messages;
import com.zalnenex.server.Server;
import com.zalnenex.server.adapter.BaseAdapter;
import com.zalnenex.server.adapter.WASAdapterException;
import com.zalnenex.server.adapter.WebDescriptor;
import com.zalnenex.server.adapter.WebModule;
import com.zalnenex.util.Message;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;
import javax.transaction.UserTransaction;

public class Weblogic10Adapter extends BaseAdapter {

	/**
	 * Null until setWebLogic10Deployer or notifyAfterRepManagerStarted assigns it; every module
	 * and cache method dereferences it.
	 */
	private WebLogic10Deployer deployer;
	private String wasInfo = null;
	/**
	 * A jdbcDriver string with this prefix names a JNDI data source, e.g.
	 * "appserver_dataSource:jdbc/zx" looks up "jdbc/zx".
	 */
	private static String APPSERVERDATASOURCEFRAGMENT = "appserver_dataSource:";
	/**
	 * Maps JNDI name to looked-up DataSource; created in initialize, so getJDBCConnection with a
	 * prefixed driver needs initialize to have run.
	 */
	private Hashtable connPoolingDataSources = null;

	/**
	 * In this class entries are only removed, in deleteWebModule, keyed by module name.
	 */
	private Map contextMap = new HashMap();
	
	/**
	 * Forward and reverse maps between context paths and module URIs, filled by the deployer in
	 * notifyAfterRepManagerStarted.
	 */
	private HashMap contextPathToURI = new HashMap();
	private HashMap URIToContextPath = new HashMap();
	
	protected void setWebLogic10Deployer(WebLogic10Deployer deployer){
		this.deployer = deployer;
	}
	
	@Override
	public void initialize() {
		wasInfo = Server.getServer().getServerContext().getServerInfo();
		
		// set up connection pooling data sources
		connPoolingDataSources = new Hashtable();

		// inform the administrator about the server
		Messages.sendMessage(3, ADAPTER_STRING,
				20022, new String[] { wasInfo });
	}
	
	@Override
	public void setUpForApplications()
	{		
		// In multi-machine mode, once the cache has been built the deployer switches to read-only
		// mode using the cache; otherwise its work mode is left unchanged.
		deployer.buildCache();
		boolean cacheWasBuilt   = deployer.getCache().cacheWasBuilt();

		//check if the admin is configured for multiple machines
		String aasInRWMode = System.getProperty("zalnenex.admin.appserver.multiMachine");
		if (aasInRWMode != null && aasInRWMode.equalsIgnoreCase("true")) {
			
			// switch the work mode once the cache has been built
			if (cacheWasBuilt) {
				deployer.setWorkMode(WebLogic10Deployer.READ_ONLY_MODE_USE_CACHE);
			}
		}
		
	}
	
	@Override
	public void notifyAfterRepManagerStarted() throws WASAdapterException {
		try{
			// Each call makes a new deployer, replacing any set through setWebLogic10Deployer.
			deployer = new WebLogic10Deployer();
			deployer.fillInContextPathURIMaps(contextPathToURI, URIToContextPath);
			Messages.sendMessage(3, ADAPTER_STRING, 20023, new String[] { wasInfo });
		}catch(Exception e){
			Message m = new Message (6,
					ADAPTER_STRING, e);
			m.send();
			if (e instanceof WASAdapterException) {
				throw (WASAdapterException)e;
			} else {
				throw new WASAdapterException (e);
			}
		}
	}

	@Override
	protected WebModule[] getWebModulesFromWAS() throws WASAdapterException {
		try {
			// The cache is rebuilt before every listing, so the result reflects the current
			// WebLogic configuration.
			deployer.buildCache();
			WebLogicConfigXMLCache  xmlCache = deployer.getCache();
			ArrayList webModulesList = new ArrayList ();
			WeblogicApp[] appsList = xmlCache.getJ2EEApplications();			
			for (int i=0; i<appsList.length; i++){
				if (appsList != null) {
					WeblogicApp appinfo   = appsList[i];
					String j2eeAppName =  appinfo.getName();
					//skip web applications starting with '_'
					if (!j2eeAppName.startsWith("_")){
						WeblogicWebComp[] moduleList = appinfo.getComponents();
						for(int j = 0; j < moduleList.length; j++){
							WeblogicWebComp module   = moduleList[j];
							WebModule webModule = new WebModule();
							webModule.setJ2EEAppName(j2eeAppName);
							webModule.setModuleName(WebModule.getModuleName(module.getURI()));
							webModule.setURI(module.getURI());
							String contextPath = module.getContextPath();
							if(contextPath == null){
								// A component without its own context path gets one from its name,
								// e.g. component "store" becomes "/store".
								contextPath = "/" + module.getName();
							}
							webModule.setContextPath(contextPath);
							// A single docBase failure aborts the whole listing with a
							// WASAdapterException, which the outer catch passes on.
							try{
								webModule.setDocBase(deployer.getDocBase(module.getName(), appinfo.getName(), module.getURI()));
							}catch(Exception e){
								Message m = new Message (6,
										ADAPTER_STRING, e);
								m.send();
								if (e instanceof WASAdapterException) {
									throw (WASAdapterException)e;
								} else {
									throw new WASAdapterException (e);
								}
							}
							webModulesList.add(webModule);
						}
					}
				}
			}//end for
			return (WebModule[])webModulesList.toArray(new WebModule[webModulesList.size()]);
		} catch (Exception e) {
			// A docBase failure is therefore reported twice, once as a Message inside the loop and
			// once as a printed stack trace here.
			e.printStackTrace();
			if (e instanceof WASAdapterException) throw (WASAdapterException)e;
			else throw new WASAdapterException (e);
		}	
	}

	@Override
	protected void addWebModule(WebModule module) throws WASAdapterException {
		try {
			String webModuleName = module.getModuleName();
			//check if it exists in the server
			if (exists(module.getJ2EEAppName(), webModuleName))	{				
				throw new WASAdapterException(20024, new String[] { webModuleName });			
			}

			// The module name is passed both as the context name and as the module name.
			deployer.addContext(webModuleName, module.getDocBase().getAbsolutePath(), 
					module.getJ2EEAppName(), webModuleName, module.getContextPath());
			Message m = new Message(3, webModuleName,
					-410, new Object[] { webModuleName });
			m.send();
		}catch(Exception e){
			Message m = new Message (6,
					ADAPTER_STRING, e);
			m.send();
			if (e instanceof WASAdapterException) throw (WASAdapterException)e;
			else throw new WASAdapterException (e);
		}
	}

	@Override
	protected void refreshWebModule(WebModule module) throws WASAdapterException {
		try
		{
			deployer.refreshContext(module.getJ2EEAppName(), module.getModuleName());
		}catch(Exception e){
			Message m = new Message (6,
					ADAPTER_STRING, e);
			m.send();
			if (e instanceof WASAdapterException) throw (WASAdapterException)e;
			else throw new WASAdapterException (e);
		}
	}

	@Override
	protected void deleteWebModule(WebModule module) throws WASAdapterException {
		try{
			String webModuleName = module.getModuleName();
			// remove the application from the contextMap before removing it from the server
			contextMap.remove(webModuleName);
			
			deployer.deleteContext(module.getJ2EEAppName(), webModuleName);
		}catch(Exception e){
			Message m = new Message (6,
					ADAPTER_STRING, e);
			m.send();
			if (e instanceof WASAdapterException) throw (WASAdapterException)e;
			else throw new WASAdapterException (e);
		}
	}

	@Override
	public File getWASDefaultAppsHome() throws WASAdapterException {		
		try{
			return new File (deployer.getWASDefaultAppsHome());
		}catch(Exception e){
			Message m = new Message (6,
					ADAPTER_STRING, e);
			m.send();
			if (e instanceof WASAdapterException) throw (WASAdapterException)e;
			else throw new WASAdapterException (e);
		}
	}

	@Override
	public void generateWebServerConfigFiles() throws WASAdapterException {
		// The IIS file is written first; if it fails, the exception propagates and the NES file is
		// not generated.
		IISConfigFile iisConfig = new IISConfigFile();
		iisConfig.generateConfigFile( this );
		NESConfigFile nesConfig = new NESConfigFile();
		nesConfig.generateConfigFile( this );
	}

	@Override
	public boolean canContextBeCreated(String contextPath, File rtPath) throws WASAdapterException {
		// The base checks run first and may throw; their return value is ignored, and a leading
		// digit is then rejected, e.g. "9shop" gives error 20031.
		super.canContextBeCreated(contextPath, rtPath);
		if (Character.isDigit(contextPath.charAt(0)))
			throw new WASAdapterException (20031, new String[]{contextPath});
		return true;
	}
	
	@Override
	public String getAfterActionMessage (String action, String j2eeAppName, String appName){
		// With write access the base message is used; otherwise the message tells the
		// administrator where the application lives on this machine and what was done.
		if(deployer.haveWriteAccess()){
			return super.getAfterActionMessage(action, j2eeAppName, appName);
		}else{
			try{
				WebDescriptor wCtx = getWebDescriptor(j2eeAppName, appName);
				// A null action is treated as a delete; an action not listed stays "unknown", and
				// both edit and rename map to "modified".
				if (action == null) {
					action = "delete";
				}
				String actionDescriptor = "unknown";
				if (action.equals ("create"))
					actionDescriptor = "created";
				if (action.equals ("edit"))
					actionDescriptor = "modified";
				if (action.equals ("rename"))
					actionDescriptor = "modified";
				if (action.equals("import"))
					actionDescriptor = "imported";
				if (action.equals ("delete"))
					actionDescriptor = "deleted";

				String machine = Server.getServer().getUniqueMachineName();
				String path = null;
				// Without a descriptor the path falls back to the default apps home joined with
				// appName.
				if(wCtx != null){
					File docbase = wCtx.getDocBase();
					path = docbase.getAbsolutePath();
				}else{
					File docbase = new File(getWASDefaultAppsHome(), appName);
					path = docbase.getAbsolutePath();					
				}
				return Messages.getDefaultMessage(20034, new String[]{appName, path, machine, actionDescriptor});
			}catch(Exception e){
				// Any failure while composing the message yields an empty string instead of an
				// exception.
				return "";
			}
		}
	}
	
	@Override
	public Connection getJDBCConnection(String jdbcDriver, Properties props)
	throws SQLException, WASAdapterException {
		// Driver strings without the prefix go to the base implementation unchanged.
		if (!jdbcDriver.startsWith(APPSERVERDATASOURCEFRAGMENT)) {
			return super.getJDBCConnection(jdbcDriver, props);
		}

		String ds = jdbcDriver.substring(APPSERVERDATASOURCEFRAGMENT.length());
		try {
			Context cntxt = (Context) props.get("JNDIContext");

			// If the initialContext has been already created using
			// beginTransaction - it can be used to return the DataSource Connection.
			// Otherwise we have to create a new InitialContext and get the 
			// connection from the same.
			DataSource cpds = (DataSource) connPoolingDataSources.get(ds);
			// A new WebLogic InitialContext is built only when the props carry no context from
			// beginTransaction and the data source is not yet cached.
			if (cntxt == null && cpds == null) {
				Hashtable env = new Hashtable();
				env.put(Context.INITIAL_CONTEXT_FACTORY,"weblogic.jndi.WLInitialContextFactory");
				cntxt = new InitialContext(env);
			}

			if (cpds == null) {
				cpds = (DataSource) cntxt.lookup(ds);
				// Cached once per JNDI name; later calls reuse it even when a different context is
				// passed in.
				connPoolingDataSources.put(ds, cpds);
			}

			Connection conn = null;

			String userName = props.getProperty("user");
			String password = props.getProperty("password");
			// Without a user the data source's own credentials are used; with one, a failure falls
			// back to those credentials after logging the reason.
			if (userName == null)
				conn = cpds.getConnection();
			else {
				try {
					conn = cpds.getConnection(userName, password);
				}
				catch (Exception e) {
					String msg = "Failed to get connection from Data Source: "
						+ ds + " Using user " + userName +  " User must be both valid user in both weblogic and the database"
						+ " instead using connection from connection pool using user name and password hardcoded in the weblogic data source definition";
					Message mA = new Message(3, "Zalnenex Weblogic Adapter", msg);
					mA.send();
					System.out.println("Zalnenex Weblogic Adapter: " + msg);
					conn = cpds.getConnection();
				}
			}
			return conn;
		} catch (Exception e) {
			Message m = new Message (6, ADAPTER_STRING, e);
			m.send();
			if (e instanceof WASAdapterException) throw (WASAdapterException)e;
			else throw new WASAdapterException (e);
		}
	}

	/**
	 * The returned props hold "JNDIContext" and "Transaction". Pass the same object to
	 * getJDBCConnection and to commitTransaction or rollbackTransaction, which close the context.
	 */
	@Override
	public Properties beginTransaction() throws WASAdapterException {		
		// The context is created first and stored in props so that getJDBCConnection can reuse it
		// within the same transaction.
		InitialContext cntxt = null;
		try {
			Properties props = new Properties();
			Hashtable env = new Hashtable(); 
			env.put(Context.INITIAL_CONTEXT_FACTORY,"weblogic.jndi.WLInitialContextFactory"); 
			cntxt = new InitialContext(env);
			props.put("JNDIContext", cntxt);
			UserTransaction ut = (UserTransaction) cntxt.lookup("javax.transaction.UserTransaction");
			props.put("Transaction", ut);
			ut.begin();
			return props;
		} catch (Exception e) {
			try {
				// Closes the context on failure, ignoring close errors so the original exception
				// is the one reported.
				if (cntxt != null) cntxt.close();
			} catch (Exception ce) {
			}
			Message m = new Message (6, ADAPTER_STRING, e);
			m.send();
			if (e instanceof WASAdapterException) throw (WASAdapterException)e;
			else throw new WASAdapterException (e);
		}
	}

	@Override
	public Properties commitTransaction(Properties props) throws WASAdapterException {
		
		try {
			UserTransaction ut = (UserTransaction) props.get("Transaction");
			// The context is removed and closed only after commit succeeds; if commit throws, it
			// stays in props.
			ut.commit();
			Context cntxt = (Context) props.remove("JNDIContext");
			if (cntxt != null) cntxt.close();
			return props;
		} catch (Exception e) {
			Message m = new Message (6, ADAPTER_STRING, e);
			m.send();
			if (e instanceof WASAdapterException) throw (WASAdapterException)e;
			else throw new WASAdapterException (e);
		}
	}
	
	@Override
	public Properties rollbackTransaction(Properties props) throws WASAdapterException {
		
		try {
			UserTransaction ut = (UserTransaction) props.get("Transaction");
			// The context is removed and closed only after rollback succeeds; the returned props
			// no longer hold it, so later use would need a new context.
			ut.rollback();
			Context cntxt = (Context) props.remove("JNDIContext");
			if (cntxt != null) cntxt.close();
			return props;
		} catch (Exception e) {
			Message m = new Message (6, ADAPTER_STRING, e);
			m.send();
			if (e instanceof WASAdapterException) throw (WASAdapterException)e;
			else throw new WASAdapterException (e);
		}
	}

}
