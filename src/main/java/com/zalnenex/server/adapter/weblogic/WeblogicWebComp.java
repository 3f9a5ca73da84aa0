package com.zalnenex.server.adapter.weblogic;

/**
 * A component of a WebLogic application as the config.xml cache keeps it: its name, its URI in
 * the application and its context path without the leading "/". A component that is not a web
 * module has no name and no path.
 */
public class WeblogicWebComp
{
	private String name;
	private String uri;
	private String path;

	/**
	* Constructor
	* @param	name		The name of the component, or null
	* @param	uri			Its URI in the application
	* @param	path		Its context path without the leading "/", or null
	*/
	public WeblogicWebComp(String name, String uri, String path)
	{
		this.name = name;
		this.uri = uri;
		this.path = path;
	}

	public String getName() { return name; }

	public String getURI() { return uri; }

	/**
	* Gets the context path.
	* @return	String		The context path with its leading "/", or null when it has none
	*/
	public String getContextPath()
	{
		return (path == null) ? null : "/" + path;
	}

	public String toString()
	{
		return name + ":" + getContextPath();
	}
}
