package com.zalnenex.server.adapter.weblogic;

/**
 * A WebLogic application as the config.xml cache keeps it: its name, its folder and its
 * components.
 */
public class WeblogicApp
{
	private String name;
	private String path;
	private WeblogicWebComp[] components = new WeblogicWebComp[0];

	/**
	* Constructor
	* @param	name		The name of the application
	* @param	path		The folder of the application
	*/
	public WeblogicApp(String name, String path)
	{
		this.name = name;
		this.path = path;
	}

	public String getName() { return name; }

	public String getPath() { return path; }

	public WeblogicWebComp[] getComponents() { return components; }

	public void setComponents(WeblogicWebComp[] components) { this.components = components; }

	public String toString()
	{
		StringBuffer sb = new StringBuffer(name).append('[');
		for (int i = 0; i < components.length; i++) {
			if (i > 0)
				sb.append(", ");
			sb.append(components[i]);
		}
		return sb.append(']').toString();
	}
}
