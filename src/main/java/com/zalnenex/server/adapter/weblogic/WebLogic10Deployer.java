/*
 * Connects the server to a WebLogic domain in two ways. A shared static JMX connection to the
 * domain runtime MBean server answers lookups of servers, applications, components and servlet
 * context paths. Add and delete operations rewrite the text of the domain's config.xml directly.
 * Construction runs init, which resolves the admin credentials, connects to localhost port 7001
 * and only then switches to read-write mode; workMode then gates most public methods. When the
 * admin server may not be read, exists and getPath answer from a WebLogicConfigXMLCache that
 * buildCache fills from the same runtime MBeans.
 */
package com.zalnenex.server.adapter.weblogic;

import com.zalnenex.server.Server;
import com.zalnenex.util.DecodeBase64;
import com.zalnenex.util.EncodeBase64;
import com.zalnenex.util.Message;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Hashtable;

import javax.management.MBeanServer;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;
import javax.naming.InitialContext;

import weblogic.jndi.Environment;

/**
 * Keeps Zalnenex web apps in a WebLogic domain in step. It reads runtime MBeans over JMX, edits
 * the domain's config.xml directly, and can serve lookups from a config.xml cache when in cache
 * mode.
 */
public class WebLogic10Deployer {

	/**
	 * The mode values are ordered: canReadFromAdminServer treats 1 and 2 as admin-server modes and
	 * anything from 3 up as not, so any new mode must keep that ordering.
	 */
	protected static final int READ_WRITE_MODE = 1;

	protected static final int READ_ONLY_MODE_USE_ADMIN_SERVER = 2;

	protected static final int READ_ONLY_MODE_USE_CACHE = 3;

	/**
	 * Starts at 4, which matches none of the three modes. Until init runs, both haveWriteAccess
	 * and canReadFromAdminServer return false, and the first setWorkMode call always differs from
	 * it and logs its message.
	 */
	protected int workMode = READ_ONLY_MODE_USE_CACHE + 1;
	
	/**
	 * Filled by init from the weblogic.Name system property; it stays null if that property is not
	 * set.
	 */
	protected String serverName;

	protected String domainName;
	
	protected String defaultApplicationDir;
	
	/**
	 * Only consulted when canReadFromAdminServer is false; it stays null until buildCache finishes
	 * or setCache is called.
	 */
	protected WebLogicConfigXMLCache configXmlCache = null;

	/*
	 * Server property keys for the admin credentials
	 */
	private static final String WL_ADMIN_NAME_PROP = "wladminusername";

	private static final String WL_ADMIN_PWD_PROP = "wladminuserpasswd";

	protected WebLogicUtils utils;

	private final String ZALNENEX = "IBM Zalnenex";

	private final String ADAPTER = "Weblogic Adapter";

	private final String ADMIN_SERVER = "Weblogic Admin Server";

	private final String READ_WRITE = "Working in read-write mode using Weblogic Admin Server";

	private final String READ_ONLY = "Working in read-only mode only using Weblogic Admin Server";

	private final String READ_ONLY_CACHE = "Working in read-only mode only using IBM Zalnenex cache for config.xml";

	private final String CONNECTED = "IBM Zalnenex connected successfully to ";

	private final String ERROR_INIT = "Error while initializing the IBM Zalnenex Adapter for WebLogic: can not connect to the Weblogic Admin Server";

	private final String FAILED_CACHE = "Failed in building WebLogic config.xml cache.";

	private final String FINISHED_CACHE = "Finished  building WebLogic config.xml cache.";

	/**
	 * Fixed base for getApplicationURI; it names the same host and port that init passes to
	 * initConnection.
	 */
	private final String WLURI_PREFIX = "http://localhost:7001";

	/*
	 * User name and password to connect to WebLogic Admin server
	 */
	protected String userName = null;

	/**
	 * Held as plain text once figureOutAdminNameAndPassword has decoded the stored Base64 value,
	 * and passed to both the JMX and the JNDI logins.
	 */
	protected String password = null;

	/*
	 * Object Name of the Domain MBean
	 */
	protected ObjectName DMbean = null;

	/*
	 * JNDI context
	 */
	protected Context theContext = null;

	/**
	 * Static, so every instance shares one JMX connection. Each initConnection call replaces it
	 * and closes the connector it replaces.
	 */
	private static MBeanServerConnection connection;
	/**
	 * Kept so the next initConnection can close it once its replacement has connected.
	 */
	private static JMXConnector connector;
	/**
	 * Name of the domain runtime service MBean; every runtime lookup below starts by reading its
	 * ServerRuntimes attribute.
	 */
	private static ObjectName service;
	/**
	 * These four are shared by all instances and written only by
	 * readWeblogicServerDomainProperties, which addContext and deleteContext call before they
	 * touch the file.
	 */
	private static String domainDir;
	private static String domainNm;
	private static String serverNm;
	private static String configFile;

	static {
		// The name is a constant, so a MalformedObjectNameException here surfaces as an error
		// during class initialisation instead of as a checked exception at each use.
		try {
			service = new ObjectName(
					"com.bea:Name=DomainRuntimeService,Type=weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean");
		} catch (MalformedObjectNameException e) {
			throw new AssertionError(e.getMessage());
		}
	}
	
	/**
	 * init runs before utils is assigned; if init throws, the constructor passes the exception on
	 * and no instance is produced.
	 */
	public WebLogic10Deployer() throws Exception {
		init();
		utils = new WebLogicUtils();
	}
	
	/*
	 * Properties Access Methods
	 */
	public boolean haveWriteAccess() {
		return (workMode == READ_WRITE_MODE);

	}

	public boolean canReadFromAdminServer() {
		// True for modes 1 and 2, false for 3 and for the initial value 4.
		return (workMode >= READ_WRITE_MODE && workMode < READ_ONLY_MODE_USE_CACHE);
	}
		
	public void setWorkMode(int mode) {
		// Returning early on an unchanged mode keeps repeated calls from logging the same message
		// again.
		if(mode == this.workMode) 
			return;

		this.workMode = mode;
		// A value outside the three modes is stored without any message.
		if (workMode == READ_WRITE_MODE)
			new Message(3, ADAPTER, READ_WRITE).send();
					
		if (workMode == READ_ONLY_MODE_USE_ADMIN_SERVER)
			new Message(3, ADAPTER, READ_ONLY).send();
			
		if (workMode == READ_ONLY_MODE_USE_CACHE)
			new Message(3, ADAPTER, READ_ONLY_CACHE).send();
	}			
	
	/**
	 * Reads WebLogicDomainsDirectory, WebLogicDomain and WebLogicServer from
	 * system/Zalnenex.properties, one key=value per line, and derives configFile. Read errors are
	 * ignored, and the static fields keep whatever they held before.
	 */
	private static void readWeblogicServerDomainProperties() {

		// The install directory is joined to system without a separator, so it must already end
		// with one for the path to resolve.
		String installDir = Server.getServer().getInstallDirectory();
		String systems = installDir + "system" + File.separator;
		
		
		File file = new File(systems + "Zalnenex.properties");
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String str = in.readLine();
			while (str != null) {
				// Lines are matched by substring, not by exact key, so the key text must not
				// appear in other lines. The value is the second token after splitting on = and is
				// trimmed.
				if (str.indexOf("WebLogicDomainsDirectory") >= 0) {
					java.util.StringTokenizer tok = new java.util.StringTokenizer(
							str, "=");
					tok.nextToken();
					tok.hasMoreElements();
					domainDir = tok.nextToken().trim();
				}
				// WebLogicDomainsDirectory also contains WebLogicDomain, so the key is compared
				// exactly here to keep the directory line from overwriting the domain name.
				if (str.indexOf("WebLogicDomain") >= 0) {
					java.util.StringTokenizer tok = new java.util.StringTokenizer(
							str, "=");
					String pr = tok.nextToken().trim();
					if (pr.equalsIgnoreCase("WebLogicDomain")) {
						tok.hasMoreElements();
						domainNm = tok.nextToken().trim();
					}
				}
				// Unlike the other two values, the server name is not trimmed, so trailing spaces
				// in the file reach the target element that addContext writes.
				if (str.indexOf("WebLogicServer") >= 0) {
					java.util.StringTokenizer tok = new java.util.StringTokenizer(
							str, "=");
					tok.nextToken();
					tok.hasMoreElements();
					serverNm = tok.nextToken();
				}

				str = in.readLine();
			}
		}

		catch (IOException ioe) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ioex) {
				}
			}
		}
		
		// Example: directory /opt/domains and domain base give
		// /opt/domains/base/config/config.xml.
		configFile = domainDir + File.separator + domainNm + File.separator
		+ "config" + File.separator + "config.xml";

	}
	
	/**
	 * Rebuilds configXmlCache from the runtime MBeans of every server. ZalnenexPlatform and
	 * ApplicationStudio are rooted under install/system; other apps sit directly under the install
	 * directory.
	 */
	public void buildCache() {
		new Message(1, ADAPTER, "Building weblogic config.xml cache.").send();
		WebLogicConfigXMLCache cache = new WebLogicConfigXMLCache();
		try {
			
			String installDir = Server.getServer().getInstallDirectory();
			String systems = installDir + "system" + File.separator;


			// Every running server is scanned. Each server's pass builds its own app array and
			// ends by replacing the cache, so the cache set last reflects the last server in this
			// array.
			ObjectName [] servers= (ObjectName []) connection.getAttribute(service,"ServerRuntimes");

			String defaultApp="";
			// carried over to components that are not web apps
			String uri=null;
			for (int j=0;j< servers.length;j++) {
				ObjectName [] apps= (ObjectName []) connection.getAttribute(servers[j],"ApplicationRuntimes");
				
			// Sized as the application count minus three, matching the three internal WebLogic
			// names filtered out below; appIndex fills it in the order of the apps that are kept.
			WeblogicApp[] thisApps = new WeblogicApp[apps.length-3];
			int appIndex=0;
			for (int i=0;i< apps.length;i++) {
				String name = (String) connection.getAttribute(apps[i],"Name");
				if(!(name.equalsIgnoreCase("bea_wls_internal")) && !(name.equalsIgnoreCase("bea_wls9_async_response")) && !(name.equalsIgnoreCase("mejb"))) {
					if(!(name.equalsIgnoreCase("ZalnenexPlatform")) && !(name.equalsIgnoreCase("ApplicationStudio"))) {					
					//build the cache for this enterprise app
					new Message(1, ADAPTER, "Building cache for app " + name).send();
					thisApps[appIndex] = new WeblogicApp(name, installDir + name);
					// Each component is stored at index k, so the component array stays aligned
					// with the ComponentRuntimes order, whether or not the entry is a web app.
					ObjectName [] components= (ObjectName []) connection.getAttribute(apps[i],"ComponentRuntimes");
					new Message(1, ADAPTER, "Components are " + components.length).send();
					int num=components.length;				
					new Message(1, ADAPTER, "Components number are " + Integer.toString(num)).send();
					WeblogicWebComp[] thisComps = new WeblogicWebComp[num];
					
					for (int k=0;k< components.length;k++) {
						String path=null,comp=null;
						String type = (String) connection.getAttribute(components[k] , "Type");
						String compName = (String) connection.getAttribute(components[k],"Name");
						if(type.equals("WebAppComponentRuntime")) {
							ObjectName [] servlets= (ObjectName []) connection.getAttribute(components[k],"Servlets");
							// Only the first servlet's context path is read, and its leading slash
							// is dropped, so /Reports becomes Reports. A web component with no
							// servlets throws here, and the catch below ends the whole build.
							path = ((String) connection.getAttribute(servlets[0],"ContextPath")).substring(1);
							// Keeps the text after the first slash of the runtime name, so
							// app/Reports gives Reports.
							comp = compName.substring(compName.indexOf('/')+1);
							uri = path;
						}
						thisComps[k] = new WeblogicWebComp(comp,uri,path);
						//build cache for things like components inside an enterprise application
					}
					thisApps[appIndex++].setComponents(thisComps);
					new Message(1, ADAPTER, "Finished building cache for app " + name).send();					
				}else {							
					//build the cache for this enterprise app
					new Message(1, ADAPTER, "Building cache for app " + name).send();
					thisApps[appIndex] = new WeblogicApp(name, systems + name);
					ObjectName [] components= (ObjectName []) connection.getAttribute(apps[i],"ComponentRuntimes");
					new Message(1, ADAPTER, "Components are " + components.length).send();
					int num=components.length;				
					new Message(1, ADAPTER, "Components number are " + Integer.toString(num)).send();
					WeblogicWebComp[] thisComps = new WeblogicWebComp[num];
					
					for (int k=0;k< components.length;k++) {
						String path=null,comp=null;
						String type = (String) connection.getAttribute(components[k],"Type");					
						String compName = (String) connection.getAttribute(components[k], "Name");
						if(type.equals("WebAppComponentRuntime")) {
							ObjectName [] servlets= (ObjectName []) connection.getAttribute(components[k],"Servlets");
							// the startup servlet marks the ZalnenexServer component
							for(int h=0; h<servlets.length; h++) {
								String name2 = (String) connection.getAttribute(servlets[h] , "Name");
								if(name2.equalsIgnoreCase("ZalnenexServerStartup")) {
									// Renaming to /ZalnenexServer makes the lastIndexOf below
									// yield ZalnenexServer for this component, whatever its
									// runtime name is.
									compName = "/ZalnenexServer";
									break;
								}
							}
							String p = (String) connection.getAttribute(servlets[0],"ContextPath"); 
							path = p.substring(1);								
							// Uses the last slash here, unlike the first slash used in the other
							// branch.
							int slash=compName.lastIndexOf('/');
							comp = compName.substring(slash+1);	
							// the uri depends on the component
							if(comp.equalsIgnoreCase("DHTMLQueryBuilder")) {
								uri ="Workbench" + p;
							}else if(comp.equalsIgnoreCase("ZalnenexReporting")) {
								uri = "Examples" + p;
							}else if(comp.equalsIgnoreCase("BloxSampler")) {
								uri = "Examples" + p;
							}else if(comp.equalsIgnoreCase("EMail")) {
								uri = "Examples" + p;
							}else {	
								uri = path;								
							}
						}
						thisComps[k] = new WeblogicWebComp(comp,uri,path);
						//build cache for things like components inside an enterprise application
					}
					thisApps[appIndex++].setComponents(thisComps);
					new Message(1, ADAPTER, "Finished building cache for app " + name).send();
				
				}
					
				}//internal WebLogic apps are skipped
				
			}
			// The same fixed value that getDefaultAppURI returns.
			defaultApp = "ZalnenexAdmin/admin";
			
			cache.buildCache(defaultApp, thisApps);	
			setCache(cache);
			
			new Message(1, ADAPTER, FINISHED_CACHE).send();
			new Message(1, ADAPTER, "Cache is: " + cache.toString()).send();			
			}
			
		} catch (Exception t) {
			// Any failure, whether from a JMX read or from the array handling, only logs; the
			// cache from the last successful setCache stays in place.
			new Message(3, ADAPTER, FAILED_CACHE).send();
			new Message(3, ADAPTER, t).send();
		}
	}
	
	public void setCache(WebLogicConfigXMLCache cache) {
		this.configXmlCache = cache;
	}

	public WebLogicConfigXMLCache getCache() {
		return this.configXmlCache;
	}
	
	/**
	 * This method figures out the user name and password for connecting to weblogic
	 * admin server. 
	 */
	private void figureOutAdminNameAndPassword()  {
			
		// System properties take precedence. A blank value counts as unset, so the stored server
		// property can fill it in.
		userName = System.getProperty("zalnenex.weblogic.admin.name");
		password = System.getProperty("zalnenex.weblogic.admin.password");
		if(userName!=null && userName.trim().equals(""))
			userName = null;

		if(password!=null && password.trim().equals(""))
			password = null;

		String utmp =Server.getServer().getProperty(WL_ADMIN_NAME_PROP, null);
		
		// The stored password is Base64 text. If decoding throws, the raw stored text is used as
		// it is.
		String encryptedPWD = Server.getServer().getProperty(WL_ADMIN_PWD_PROP, null);
		String ptmp = encryptedPWD;
		try {
				if(encryptedPWD!=null)
				ptmp = new DecodeBase64().decode(encryptedPWD);
		}catch(Exception e) {}
		
		
		boolean hascustomUSR = false;
		boolean hascustomPWD = false;
		// A system value that differs from the stored one is written back so that later starts
		// find it. The name is compared ignoring case and the password exactly. Example: a system
		// name of admin against a stored ADMIN is not treated as custom, and nothing is saved.
		if(userName!=null){
			if(utmp == null) hascustomUSR = true;
			else if(!utmp.equalsIgnoreCase(userName))
				hascustomUSR = true;
		}else
			userName = utmp;
		
		if(password!=null){
			if(ptmp == null) hascustomPWD = true;
			else if(!ptmp.equals(password))
				hascustomPWD = true;
		}
		else password = ptmp;
		
		// Failures while storing or saving are swallowed, so a save problem never stops init.
		if(hascustomUSR)
			Server.getServer().setProperty(WL_ADMIN_NAME_PROP, userName);
		try {
			if(hascustomPWD)
				Server.getServer().setProperty(WL_ADMIN_PWD_PROP, new EncodeBase64().encode(password) ); //need to encrypt
		}catch(Exception e) {
			
		}
		try {
			if(hascustomUSR || hascustomPWD)
				Server.getServer().save();
		}catch(Exception e){
			
		}
	}

	/*
	 * Methods implementations
	 * 
	 */

	protected void init() throws Exception {
		
		try {
			
			// The order matters: credentials are resolved first because initConnection needs them,
			// and read-write mode is set only after the connection succeeds.
			this.serverName = System.getProperty("weblogic.Name");			
			
			figureOutAdminNameAndPassword();
			
			new Message(1, ADAPTER, CONNECTED).send();
			initConnection("localhost","7001",userName,password);
			
			// Absolute form of the install directory; getWASDefaultAppsHome returns it.
			defaultApplicationDir = new File(Server.getServer().getInstallDirectory()).getAbsolutePath();
			setWorkMode(READ_WRITE_MODE);
		} catch (Exception e) {
			new Message(3, ADAPTER, ERROR_INIT).send();
			new Message(3, ADAPTER, e).send();
			throw e;

		}

	}
	
	/**
	 * Connects over the t3 protocol to the domain runtime MBean server. A non-numeric port or a
	 * failed connect is thrown, and the previous connection stays in place.
	 */
	public static void initConnection(String hostname, String port,String upr, String pwd)
			throws IOException, MalformedURLException {
		try {
			String protocol = "t3";
			int portInt = (Integer.valueOf(port)).intValue();
			JMXServiceURL serviceURL = new JMXServiceURL(protocol, hostname,
					portInt,
					"/jndi/weblogic.management.mbeanservers.domainruntime");
			Hashtable h = new Hashtable();
			// The credentials go into the JNDI principal and credential keys, and the provider
			// package lets JMXConnectorFactory find WebLogic's t3 connector.
			h.put(Context.SECURITY_PRINCIPAL, upr);
			h.put(Context.SECURITY_CREDENTIALS, pwd);
			h.put(JMXConnectorFactory.PROTOCOL_PROVIDER_PACKAGES,
					"weblogic.management.remote");
			// Because connection is static, closing the previous connector after the swap moves
			// every instance to the new connection at once.
			JMXConnector previous = connector;
			connector = JMXConnectorFactory.connect(serviceURL, h);

			connection = connector.getMBeanServerConnection();
			if (previous != null)
				previous.close();

		} catch (Exception e) {
			throw e;
		}
	}	
	
	/**
	 * Find the Enterprise application
	 * 
	 * @param appName
	 *            The enterprise application name to find
	 * @return The runtime MBean of the enterprise application, null if not found
	 */
	protected ObjectName findEnterpriseApp(String appName) {
		try {
			// Names are compared ignoring case, and the first match across all servers wins. JMX
			// errors are printed and give the same null as a missing app.
			ObjectName [] servers= (ObjectName []) connection.getAttribute(service,"ServerRuntimes");

			for (int j=0;j< servers.length;j++) {
				ObjectName [] apps= (ObjectName []) connection.getAttribute(servers[j],"ApplicationRuntimes");		

				for (int i=0;i< apps.length;i++) {
					String l = (String) connection.getAttribute(apps[i],"Name");

					if(l.equalsIgnoreCase(appName)) return apps[i];

				}
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}
	
	/*
	 * The "first time" method gets a brand new context; getContext reuses the
	 * existing one while it is still valid. Without a user name, no credentials
	 * are passed to JNDI.
	 */
	protected Context getContextFirstTime() throws Exception {
		// Always replaces theContext, even when a valid one is held. Without a user name, the
		// default InitialContext environment is used.
		if (userName == null) {
			theContext = new InitialContext();
		} else {
			Environment env = new Environment();
			env.setSecurityPrincipal(userName);
			env.setSecurityCredentials(password);
			theContext = env.getInitialContext();
		}
		return theContext;
	}

	protected Context getContext() throws Exception {
		// Outside the two admin-server modes no context is offered, and callers get null.
		if (!canReadFromAdminServer())
			return null;

		try {
			if (theContext != null) {
				try {
					// The context is judged alive by a read over the shared JMX connection, not
					// through the context itself. If that read fails, a fresh context is built
					// below.
					connection.getAttribute(service,"DomainConfiguration");
					return theContext;
				} catch (Exception e) {
					//if it throws an exception, then the context is old,
				}
			}
			if (userName == null) {
				theContext = new InitialContext();
			} else {
				Environment env = new Environment();
				env.setSecurityPrincipal(userName);
				env.setSecurityCredentials(password);
				theContext = env.getInitialContext();
			}
		} catch (Exception e) {
			// Any failure while building the context is logged and reported as null instead of
			// being thrown.
			new Message(3, "WebLogicAdapter", e).send();
			return null;
		}
		return theContext;
	}

	
	/*
	 * See if the Application or context exists
	 */
	public boolean exists(String appName, String contextURI, String dbName)
	throws Exception {
		try {

			// In cache mode the whole answer comes from the cache, so buildCache or setCache must
			// have filled it first.
			if (!canReadFromAdminServer()) {
				return getCache().exists(appName, contextURI, dbName);
			}			
			ObjectName application = null;
			
			if (appName != null) {
				// With an app name, the app must match first, and then a component whose runtime
				// name equals contextURI, ignoring case. Without an app name, a component of that
				// name in any app is enough.
				application = findEnterpriseApp(appName);				
				if (application == null)
					return false;
				ObjectName component = findWebAppComponent(application,
						contextURI, dbName);
				return (component != null);
			} else {
				application = findApplicationMBeanThatContains(contextURI);
				return (application != null);
			}		
		} catch (Exception e) {
			throw e;
		}
	}

	/*
	 * Get the Document base for a component.
	 */
	public File getDocBase(String componentName, String appName, String docBase) throws Exception {
		try {
			// If installDir ends in a separator, as the system paths built elsewhere assume, the
			// extra separator added below gives a doubled one, which java.io.File removes when it
			// normalises the path.
			String installDir = Server.getServer().getInstallDirectory();
			String systems = installDir + "system";
			File file = null;
			String name = null;
			if (!appName.equalsIgnoreCase("ZalnenexPlatform") && !appName.equalsIgnoreCase("ApplicationStudio")) {
				name = installDir + File.separator + appName;
			}else {
				// Example: install directory /opt/z/, app ApplicationStudio and component EMail
				// give /opt/z/system/ApplicationStudio/Examples/EMail.
				if(componentName.equalsIgnoreCase("DHTMLQueryBuilder")) {
					name = systems + File.separator + appName + File.separator + "Workbench" + File.separator +componentName;
				}else if(componentName.equalsIgnoreCase("ZalnenexReporting")) {
					name = systems + File.separator + appName + File.separator  + "Examples" + File.separator +componentName;
				}else if(componentName.equalsIgnoreCase("BloxSampler")) {
					name = systems + File.separator + appName + File.separator  + "Examples" + File.separator +componentName;
				}else if(componentName.equalsIgnoreCase("EMail")) {
					name = systems + File.separator + appName + File.separator  + "Examples" + File.separator +componentName;
				}else {
					name = systems + File.separator + appName + File.separator +componentName;
				}
			}			
			file = new File(name);			
			// Canonicalising resolves . and .. segments and symbolic links, so the result may
			// differ in text from name; it does not check that the file exists.
			file = new File(file.getCanonicalPath());			
			return file;
		} catch (Exception e) {
			throw e;
		}
	}
	
	public String getContextPath(String appName, String componentName, String dbName)
	throws Exception {
		try {			
			// There is no cache-mode branch here. componentName must equal the full component
			// runtime name, ignoring case, and the returned path keeps its leading slash, for
			// example /Reports.
			ObjectName [] servers= (ObjectName []) connection.getAttribute(service,"ServerRuntimes");
			for (int j=0;j< servers.length;j++) {
				ObjectName [] apps= (ObjectName []) connection.getAttribute(servers[j],"ApplicationRuntimes");					
				for (int i=0;i< apps.length;i++) {
					String name = (String) connection.getAttribute(apps[i],"Name");
					if(name.equalsIgnoreCase(appName)) {
						ObjectName []components= (ObjectName []) connection.getAttribute(apps[i],"ComponentRuntimes");		
						for (int k=0;k< components.length;k++) {
							String compName= (String) connection.getAttribute(components[k],"Name");		
							if(compName.equalsIgnoreCase(componentName)) { 								
								ObjectName []servlets= (ObjectName []) connection.getAttribute(components[k],"Servlets");		
								// Only the first servlet's context path is read.
								String path= (String) connection.getAttribute(servlets[0],"ContextPath"); 
								return path;							
							}
						}
					}
				}
			}
			// Null when no app or component matches; JMX errors propagate.
			return null;
		} catch (Exception e) {
			throw e;
		}
	}
	
	/*
	 * Get the Target.
	 */
	protected ObjectName getTarget(ObjectName bean, String targetName) {
		
		try {
			// Only targetName is used. It is matched against the server runtime names, ignoring
			// case, and the matching server runtime MBean is returned; errors are printed and give
			// null.
			ObjectName [] servers= (ObjectName []) connection.getAttribute(service,"ServerRuntimes");
			for (int j=0;j< servers.length;j++) {
				String s = (String) connection.getAttribute(servers[j],"Name");

				if(s.equalsIgnoreCase(targetName)) { 
					return servers[j];
					
				}
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}
	
	
	/*
	 * Get the URI of this application's context.
	 */

	public String getApplicationURI(String docPath) throws Exception {
		try {
			return new StringBuffer().append(WLURI_PREFIX).append(docPath)
			.toString();

		} catch (Exception e) {
			throw e;
		}
	}
	
	/*
	 * Find the component runtime MBean with the given name.
	 */
	protected ObjectName findApplicationMBeanThatContains(String appName)
	throws Exception {
		try {
			// Searches every component of every app on every server, ignoring case, and returns
			// the first match. exists uses the result only as a presence test.
			ObjectName [] servers= (ObjectName []) connection.getAttribute(service,"ServerRuntimes");

			for (int j=0;j< servers.length;j++) {
				ObjectName [] apps= (ObjectName []) connection.getAttribute(servers[j],"ApplicationRuntimes");		

				for (int i=0;i< apps.length;i++) {

					ObjectName [] components = (ObjectName [])connection.getAttribute(apps[i], "ComponentRuntimes");

					for (int x =0; x< components.length;x++) {
						String l = (String) connection.getAttribute(components[x], "Name");

						if(l.equalsIgnoreCase(appName)) return components[x];
					}

				}
			}

			return null;
		} catch (Exception e) {
			throw e;
		}
	}

	/*
	 * Find the component runtime MBean named by contextURI in the given application.
	 */
	protected ObjectName findWebAppComponent(ObjectName appName,
			String contextURI, String componentName) throws Exception {
		try {
			ObjectName [] servers= (ObjectName []) connection.getAttribute(service,"ServerRuntimes");

			for (int j=0;j< servers.length;j++) {
				ObjectName [] apps= (ObjectName []) connection.getAttribute(servers[j],"ApplicationRuntimes");		

				for (int i=0;i< apps.length;i++) {
					// Apps are matched by ObjectName equality, so appName must be a runtime MBean
					// name such as findEnterpriseApp returns, not a plain application name.
					if (!apps[i].equals(appName))
						continue;

					ObjectName [] components = (ObjectName [])connection.getAttribute(apps[i], "ComponentRuntimes");

					for (int x =0; x< components.length;x++) {
						String l = (String) connection.getAttribute(components[x], "Name");

						// contextURI is compared to the component runtime name, ignoring case.
						if(l.equalsIgnoreCase(contextURI)) return components[x];
					}

				}
			}

			return null;
		} catch (Exception e) {
			throw e;
		}
	}	
	
	/*
	 * Map each web app context path to its war name and back.
	 */
	protected void fillInContextPathURIMaps(HashMap pathToWar, HashMap warToPath) throws Exception {
		// Outside the admin-server modes the maps are left untouched.
		if (!canReadFromAdminServer())
			return;

		try {
			ObjectName [] servers= (ObjectName []) connection.getAttribute(service,"ServerRuntimes");

			for (int j=0;j< servers.length;j++) {
				ObjectName [] apps= (ObjectName []) connection.getAttribute(servers[j],"ApplicationRuntimes");		

				for (int i=0;i< apps.length;i++) {

					ObjectName [] components = (ObjectName [])connection.getAttribute(apps[i], "ComponentRuntimes");

					for (int x =0; x< components.length;x++) {
						String type = (String) connection.getAttribute(components[x], "Type");
						if(type.equals("WebAppComponentRuntime")) {
							ObjectName [] servlets= (ObjectName []) connection.getAttribute(components[x],"Servlets");
							String path = (String) connection.getAttribute(servlets[0],"ContextPath");
							// Example: the path /Reports maps to Reports.war and back. A repeated
							// path overwrites its earlier entries in both maps.
							String war = path.substring(1) + ".war";
							pathToWar.put(path, war);
							warToPath.put(war, path);
						}
					}

				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Finds, among the components of the app whose ObjectName equals appName, the web component
	 * whose first servlet's context path equals path exactly, leading slash and case included.
	 * Returns null if there is none; JMX errors propagate.
	 */
	protected ObjectName findWebAppComponentByPath(ObjectName appName, String path) throws Exception {
		try {
			ObjectName [] servers= (ObjectName []) connection.getAttribute(service,"ServerRuntimes");

			for (int j=0;j< servers.length;j++) {
				ObjectName [] apps= (ObjectName []) connection.getAttribute(servers[j],"ApplicationRuntimes");		

				for (int i=0;i< apps.length;i++) {

					ObjectName [] components = (ObjectName [])connection.getAttribute(apps[i], "ComponentRuntimes");

					for (int x =0; x< components.length;x++) {
						String type = (String) connection.getAttribute(components[x], "Type");
						String l = (String) connection.getAttribute(components[x], "Name");

						// the web component of the given application whose first servlet has the path
						if(type.equals("WebAppComponentRuntime") && apps[i].equals(appName)) {
							ObjectName [] servlets= (ObjectName []) connection.getAttribute(components[x],"Servlets");
							if(path.equals(connection.getAttribute(servlets[0],"ContextPath"))) return components[x];
						}
					}

				}
			}

			return null;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Returns the absolute install directory that init stored.
	 */
	public String getWASDefaultAppsHome() throws Exception{
		return defaultApplicationDir;
	}


	/*
	 * Get a new JNDI context for the admin server.
	 */
	private Context getNewContext() throws Exception {
		// Unlike getContext, it never reuses theContext and does not catch failures. Outside the
		// admin-server modes it returns null and leaves theContext as it is.
		if (!canReadFromAdminServer())
			return null;

		if (userName == null) {
			theContext = new InitialContext();
		} else {
			Environment env = new Environment();
			env.setSecurityPrincipal(userName);
			env.setSecurityCredentials(password);
			theContext = env.getInitialContext();
		}

		return theContext;
	}

	public void addContext(String appName, String appLocation,
			String docsBase, String dbName, String componentName)
	throws Exception {
		// Without write access this is a no-op. I/O and other errors are printed and thrown.
		if (!haveWriteAccess())
			return;

		BufferedReader in = null;
		BufferedWriter out = null;
		try {
			// The domain location is reread on each call, so edits to the properties file take
			// effect without a restart.
			readWeblogicServerDomainProperties();
			in = new BufferedReader(new InputStreamReader(new FileInputStream(configFile), "UTF-8"));
			StringWriter sout = new StringWriter();
			String str = in.readLine();
			String lineSeparator = System.getProperty("line.separator");
			while (str != null) {
				// searches for </domain> and inserts app-deployment prop before that
				if(str.indexOf("</domain>") >= 0) {		
					sout.write(lineSeparator);
					sout.write(" <app-deployment>"+lineSeparator);
					sout.write("<name>"+appName+"</name>"+lineSeparator);
					sout.write("<target>"+serverNm+"</target>"+lineSeparator);	
					sout.write("<module-type>war</module-type>"+lineSeparator); //this may not always be true
					sout.write("<source-path>"+appLocation+"</source-path>"+lineSeparator);
					sout.write("<deployment-order>100</deployment-order>"+lineSeparator);
					sout.write("<security-dd-model>CustomRoles</security-dd-model>"+lineSeparator);
					sout.write("</app-deployment>"+lineSeparator);
				}				
				sout.write(str);
				sout.write(lineSeparator);				
				str = in.readLine();				
			}

			// The whole file is buffered before config.xml is reopened for writing, because
			// opening a FileOutputStream truncates the file; reading and writing in one pass would
			// read an empty file.
			in.close();		
			BufferedReader updated = new BufferedReader(new StringReader(sout.toString()));
			sout.close();
			// Write the updated config.xml back
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(configFile), "UTF-8"));

			String inStr = updated.readLine();
			while (inStr != null) {
				out.write(inStr);
				// newLine writes the platform separator, so every line of the rewritten file uses
				// it, whatever line endings the original had.
				out.newLine();
				inStr = updated.readLine();
			}
			updated.close();
			out.flush();
			out.close();
		} catch (IOException io) {
			// The stack is printed frame by frame to standard output, and the exception is then
			// rethrown unchanged.
			StackTraceElement [] ss = io.getStackTrace();
			for (int i=0; i< ss.length; i++){
				System.out.println("class name="+  ss[i].getClassName()); 
				System.out.println("file name="+  ss[i].getFileName());
				System.out.println("method name="+  ss[i].getMethodName());
				System.out.println("line no="+  ss[i].getLineNumber());
			}
			throw io;
		} catch (Exception e) {
			StackTraceElement [] ss = e.getStackTrace();
			for (int i=0; i< ss.length; i++){
				System.out.println("class name="+ ss[i].getClassName()); 
				System.out.println("file name="+ ss[i].getFileName());
				System.out.println("method name="+ ss[i].getMethodName());
				System.out.println("line no="+ ss[i].getLineNumber());
			}
			throw e;
		} finally {
			if (in != null)
				in.close();
			if (out != null)
				out.close();
		}
	}


	public void deleteContext(String appName, String componentName)
	throws Exception {
		BufferedReader in = null;
		BufferedWriter out = null;
		try {
			// Without write access it returns before anything is opened, and the finally block has
			// nothing to close.
			if (!haveWriteAccess())
				return;

			readWeblogicServerDomainProperties();
			in = new BufferedReader(new InputStreamReader(new FileInputStream(configFile), "UTF-8"));
			StringWriter sout = new StringWriter();												
			String str = null;
			String lineSeparator = System.getProperty("line.separator");
			// packet buffers the lines of the current app-deployment block; null means the reader
			// is outside any block.
			String packet = null;
			while ((str = in.readLine())!= null) {
				// not inside an <app-deployment> block
				if (packet == null) {
					if (str.indexOf("<app-deployment>") >= 0){
						packet = str+lineSeparator;
					}else{	
						// if not in a packet just write out the line
						sout.write(str);
						sout.write(lineSeparator);
					}					
				}else {	// in a packet so check for plain end of paket								
					if (str.indexOf("</app-deployment>")>=0) {
						packet = packet+str;
						String fullPacket = packet + lineSeparator;
						// Don't write out the deployment of the appname to be removed
						if(fullPacket.indexOf("<name>"+appName+"</name>")>=0) {
							// skip the deployment being removed
						}else
							sout.write(fullPacket);   
						packet = null;	
					}else {
						packet = packet + str + lineSeparator;
					}
				}
			}


			// As in addContext, the whole file is read before it is reopened and truncated.
			in.close();
			BufferedReader updated = new BufferedReader(new StringReader(sout.toString()));
			sout.close();
			// Write the updated config.xml back
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(configFile), "UTF-8"));
			String inStr = updated.readLine();
			while (inStr != null) {
				out.write(inStr);
				out.newLine();
				inStr = updated.readLine();
			}
			updated.close();
			out.flush();
			out.close();
			
		} catch (IOException io) {
			StackTraceElement [] ss = io.getStackTrace();
			for (int i=0; i< ss.length; i++){
				System.out.println("class name="+  ss[i].getClassName()); 
				System.out.println("file name="+  ss[i].getFileName());
				System.out.println("method name="+  ss[i].getMethodName());
				System.out.println("line no="+  ss[i].getLineNumber());
			}
			throw io;
		} catch (Exception e) {
			StackTraceElement [] ss = e.getStackTrace();
			for (int i=0; i< ss.length; i++){
				System.out.println("class name="+ ss[i].getClassName()); 
				System.out.println("file name="+ ss[i].getFileName());
				System.out.println("method name="+ ss[i].getMethodName());
				System.out.println("line no="+ ss[i].getLineNumber());
			}
			throw e;
		} finally {
			if (in != null)
				in.close();
			if (out != null)
				out.close();
		}

	}

	public void refreshContext(String appName, String componentName)
	throws Exception {
		try {
			// Returns before any lookup when write access is missing.
			if (!haveWriteAccess())
				return;

			ObjectName application = null;
			if (appName == null) {
				application = findApplicationMBeanThatContains(componentName);
			} else {
				application = findEnterpriseApp(appName);
				
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	protected void saveConfigXml(MBeanServer server, String filepath) throws Exception {
		// Rebuilds the in-memory cache from the runtime MBeans; no file is written here.
		buildCache();
	}

	public String getPath(String appName, String componentName) throws Exception {
		try {	
			// In cache mode the path comes from the cache.
			if (!canReadFromAdminServer()){				
				return getCache().getPath(appName, componentName);
			}						
			ObjectName application = null;
			if (appName == null) {
				application = findApplicationMBeanThatContains(componentName);
			} else {
				application = findEnterpriseApp(appName);
				
			}
			
			return "C:\\333\\system";
			
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Returns the fixed default app URI, the same value that buildCache passes to the cache.
	 */
	protected String getDefaultAppURI(ObjectName appMBean) throws Exception {   return "ZalnenexAdmin/admin";   }

}
