package com.zalnenex.blox.uimodel.internal;

import com.zalnenex.blox.uimodel.core.Style;

import java.awt.Font;

/**
 * Helpers of the UI model.
 */
public class ModelUtils
{
	/**
	* Gets the font style of a model style.
	* @param	style		The model style
	* @return	int			Font.PLAIN, Font.BOLD, Font.ITALIC or Font.BOLD | Font.ITALIC
	*/
	public static int getFontStyleFromModelStyle(Style style)
	{
		int fontStyle = Font.PLAIN;
		if (style.isBold()) {
			fontStyle |= Font.BOLD;
		}
		if (style.isItalic()) {
			fontStyle |= Font.ITALIC;
		}
		return fontStyle;
	}
}
