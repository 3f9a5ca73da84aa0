package com.zalnenex.server.adapter.weblogic;

/**
 * What the WebLogic domain holds, as the deployer last read it: its applications and their
 * components. In cache mode the deployer answers from it instead of asking the admin server.
 */
public class WebLogicConfigXMLCache
{
	private boolean built = false;
	private String defaultApp;
	private WeblogicApp[] apps = new WeblogicApp[0];

	/**
	* Fills the cache.
	* @param	defaultApp	The URI of the default application, e.g. "ZalnenexAdmin/admin"
	* @param	apps		The applications of the domain
	*/
	public void buildCache(String defaultApp, WeblogicApp[] apps)
	{
		this.defaultApp = defaultApp;
		this.apps = apps;
		this.built = true;
	}

	/**
	* Tells whether the cache was filled.
	* @return	boolean		True after buildCache
	*/
	public boolean cacheWasBuilt() { return built; }

	public WeblogicApp[] getJ2EEApplications() { return apps; }

	/**
	* Tells whether an application holds a component. Names are compared ignoring case.
	* @param	appName		The application, or null for any
	* @param	contextURI	The name of the component
	* @param	dbName		Not used by the cache
	* @return	boolean		True when the component is there
	*/
	public boolean exists(String appName, String contextURI, String dbName)
	{
		return (findApp(appName, contextURI) != null);
	}

	/**
	* Gets the folder of the application that holds a component.
	* @param	appName		The application, or null for any
	* @param	componentName	The name of the component
	* @return	String		The folder, or null when the component is not there
	*/
	public String getPath(String appName, String componentName)
	{
		WeblogicApp app = findApp(appName, componentName);
		return (app == null) ? null : app.getPath();
	}

	private WeblogicApp findApp(String appName, String componentName)
	{
		for (int i = 0; i < apps.length; i++) {
			if (appName != null && !apps[i].getName().equalsIgnoreCase(appName))
				continue;
			WeblogicWebComp[] comps = apps[i].getComponents();
			for (int j = 0; j < comps.length; j++) {
				if (componentName.equalsIgnoreCase(comps[j].getName()))
					return apps[i];
			}
		}
		return null;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer("default ").append(defaultApp);
		for (int i = 0; i < apps.length; i++)
			sb.append("; ").append(apps[i]);
		return sb.toString();
	}
}
