package com.zalnenex.util;

import java.awt.Color;

/**
 * Reads colours given as strings.
 */
public class ColorDecoder
{
	/**
	* Decodes a colour string.
	* @param	color		The colour as "#RRGGBB", "0xRRGGBB" or a decimal RGB number
	* @return	Color		The colour
	* @exception	InvalidPropertyException	If the string is not a colour
	*/
	public static Color decodeColor(String color) throws InvalidPropertyException
	{
		try {
			return Color.decode(color.trim());
		}
		catch (NumberFormatException e) {
			throw new InvalidPropertyException(-8540, new Object[] { color }, e);
		}
	}
}
