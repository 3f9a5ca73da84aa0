package com.zalnenex.server;

/**
 * A user or group of the server: it has a primary name and custom properties.
 */
public interface IControl
{
	/**
	* Gets the name the control is known by.
	* @return	String		The primary name
	*/
	public String getPrimaryName();

	/**
	* Gets a custom property.
	* @param	key			The name of the property, not case sensitive
	* @return	String		The value, or null when it is not set
	*/
	public String getCustomProperty(String key);

	/**
	* Sets a custom property; save() keeps it.
	* @param	key			The name of the property, not case sensitive
	* @param	value		The value
	*/
	public void setCustomProperty(String key, String value);
}
