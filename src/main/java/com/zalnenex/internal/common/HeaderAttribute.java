package com.zalnenex.internal.common;

import com.zalnenex.blox.uimodel.dialog.trafficlights.ScopeGenerator;
import com.zalnenex.util.PropertyMap;

/**
 * The width or height of the grid headers in one scope, one of a named group. The values are
 * kept as strings in a PropertyMap; what is not set is null.
 */
public class HeaderAttribute
{
	private PropertyMap properties;

	/**
	* Constructor
	* @param	properties	The properties: group, scope, width, height
	*/
	public HeaderAttribute(PropertyMap properties)
	{
		this.properties = properties;
	}

	public String getGroup() { return properties.getProperty("group"); }

	public void setGroup(String group) { properties.put("group", group); }

	public String getScope() { return properties.getProperty("scope"); }

	public void setScope(String scope) { properties.put("scope", scope); }

	public String getWidth() { return properties.getProperty("width"); }

	public void setWidth(String width) { properties.put("width", width); }

	public String getHeight() { return properties.getProperty("height"); }

	public void setHeight(String height) { properties.put("height", height); }

	/**
	* Makes a group name from the members of scopes: the same scopes give the same name.
	* @param	scopes		The scopes
	* @return	String		The members of each scope, the scopes separated by commas
	*/
	public static String createUniqueName(ScopeGenerator.Scope[] scopes)
	{
		StringBuffer name = new StringBuffer();
		for (int i = 0; i < scopes.length; i++) {
			if (i > 0) {
				name.append(", ");
			}
			name.append(scopes[i].getScope(false));
		}
		return name.toString();
	}
}
