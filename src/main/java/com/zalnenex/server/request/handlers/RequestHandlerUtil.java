package com.zalnenex.server.request.handlers;

import com.zalnenex.server.Server;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The page settings of the request handlers, e.g. HTMLUSERPFSHORTSIZE, the size of a short
 * input field: a server setting of that name, else the default of RequestHandlerUtil.properties.
 */
public class RequestHandlerUtil
{
	private static Properties defaults = null;

	/**
	* Gets a page setting.
	* @param	name		The name of the setting
	* @return	Object		Its value, or null when it has none
	*/
	public static Object getObject(String name)
	{
		String value = Server.getServer().getProperty(name, null);
		return (value != null) ? value : getDefaults().get(name);
	}

	/**
	* Gets a page setting as a string.
	* @param	name		The name of the setting
	* @return	String		Its value, or null when it has none
	*/
	public static String getString(String name)
	{
		Object value = getObject(name);
		return (value == null) ? null : value.toString();
	}

	private static synchronized Properties getDefaults()
	{
		if (defaults == null) {
			defaults = new Properties();
			try {
				InputStream in = RequestHandlerUtil.class.getResourceAsStream("RequestHandlerUtil.properties");
				try {
					defaults.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				throw new IllegalStateException(e.toString());
			}
		}
		return defaults;
	}
}
