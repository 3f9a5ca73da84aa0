package com.zalnenex.server.application;

import java.io.File;

/**
 * A web application that the server serves.
 */
public class Application
{
	private String primaryName;
	private String contextPath;
	private String moduleName;
	private File docBase;
	private boolean support3xPageHandling;

	/**
	* Constructor
	* @param	primaryName		The name of the application
	* @param	contextPath		Its context path, e.g. "/sales"
	* @param	moduleName		The name of the module that holds it
	* @param	docBase			The folder of its files
	* @param	support3xPageHandling	Whether its pages are handled in the 3.x way
	*/
	public Application(String primaryName, String contextPath, String moduleName, File docBase, boolean support3xPageHandling)
	{
		this.primaryName = primaryName;
		this.contextPath = contextPath;
		this.moduleName = moduleName;
		this.docBase = docBase;
		this.support3xPageHandling = support3xPageHandling;
	}

	public String getPrimaryName() { return primaryName; }

	public String getContextPath() { return contextPath; }

	public String getModuleName() { return moduleName; }

	public File getDocBase() { return docBase; }

	public boolean isSupport3xPageHandlingEnabled() { return support3xPageHandling; }
}
