package com.zalnenex.internal.grid;

import com.zalnenex.internal.common.HeaderAttribute;

/**
 * The properties of a grid.
 */
public class GridPropertySet
{
	private HeaderAttribute[] headerAttributes = new HeaderAttribute[0];

	/**
	* Gets the header attributes.
	* @return	HeaderAttribute[]	The header attributes, maybe none
	*/
	public HeaderAttribute[] getHeaderAttributesArray() { return headerAttributes; }

	public void setHeaderAttributesArray(HeaderAttribute[] headerAttributes) { this.headerAttributes = headerAttributes; }
}
