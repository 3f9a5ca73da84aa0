package com.zalnenex.internal.grid.peer;

import com.zalnenex.internal.common.HeaderAttribute;
import com.zalnenex.internal.grid.GridPropertySet;

import java.util.Locale;

/**
 * The server peer of a grid: its properties and the locales of its user.
 */
public class GridPeer
{
	private Locale[] locales;
	private GridPropertySet properties = new GridPropertySet();

	/**
	* Constructor
	* @param	locales		The locales of the user, in order of preference
	*/
	public GridPeer(Locale[] locales)
	{
		this.locales = locales;
	}

	public Locale[] getLocales() { return locales; }

	/**
	* Gets the grid's properties as they are in force.
	* @return	GridPropertySet	The properties
	*/
	public GridPropertySet getResolvedProperties() { return properties; }

	/**
	* Replaces all header attributes of the grid.
	* @param	headerAttributes	The new header attributes
	*/
	public void setBulkHeaderAttributes(HeaderAttribute[] headerAttributes)
	{
		properties.setHeaderAttributesArray(headerAttributes);
	}
}
