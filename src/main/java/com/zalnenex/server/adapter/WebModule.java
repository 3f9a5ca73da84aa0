package com.zalnenex.server.adapter;

import java.io.File;

/**
 * A web module deployed, or to be deployed, in the application server: the J2EE application that
 * holds it, its name, its URI in that application, its context path and the folder of its files.
 */
public class WebModule
{
	private String j2eeAppName;
	private String moduleName;
	private String uri;
	private String contextPath;
	private File docBase;

	/**
	* Gets the name of a module from its URI: the last part of the path, without a ".war" ending.
	* For example, "Examples/BloxSampler" gives "BloxSampler" and "Sales.war" gives "Sales".
	* @param	uri			The URI of the module in its application
	* @return	String		The module name, or null for a null URI
	*/
	public static String getModuleName(String uri)
	{
		if (uri == null)
			return null;
		String name = uri.substring(uri.lastIndexOf('/') + 1);
		if (name.toLowerCase().endsWith(".war"))
			name = name.substring(0, name.length() - 4);
		return name;
	}

	public String getJ2EEAppName() { return j2eeAppName; }

	public void setJ2EEAppName(String j2eeAppName) { this.j2eeAppName = j2eeAppName; }

	public String getModuleName() { return moduleName; }

	public void setModuleName(String moduleName) { this.moduleName = moduleName; }

	public String getURI() { return uri; }

	public void setURI(String uri) { this.uri = uri; }

	public String getContextPath() { return contextPath; }

	public void setContextPath(String contextPath) { this.contextPath = contextPath; }

	public File getDocBase() { return docBase; }

	public void setDocBase(File docBase) { this.docBase = docBase; }
}
