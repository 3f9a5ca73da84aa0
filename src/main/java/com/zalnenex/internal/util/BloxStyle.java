package com.zalnenex.internal.util;

import java.awt.Color;
import java.awt.Font;
import java.util.Locale;

/**
 * The look of a grid data cell: number format, alignment, font and colours. Unset parts are null,
 * unset alignments -1. Alignments are javax.swing.SwingConstants codes: CENTER 0, LEFT 2,
 * RIGHT 4; vertically TOP 1, CENTER 0, BOTTOM 3.
 */
public class BloxStyle
{
	private static final String[] FONT_STYLES = { "Plain", "Bold", "Italic", "BoldItalic" };

	private NumericFormat format;
	private int alignment = -1;
	private int valignment = -1;
	private Font font;
	private Color foregroundColor;
	private Color backgroundColor;

	public NumericFormat getFormat() { return format; }

	/**
	* Gets the pattern of the number format.
	* @return	String		The pattern, or null when no format is set
	*/
	public String getFormatAsString() { return format == null ? null : format.toString(); }

	/**
	* Sets the number format.
	* @param	pattern		The DecimalFormat pattern, or null for none
	* @param	locale		The locale of the format
	*/
	public void setFormat(String pattern, Locale locale)
	{
		format = (pattern == null) ? null : new NumericFormat(pattern, locale);
	}

	public int getAlignment() { return alignment; }

	public void setAlignment(int alignment) { this.alignment = alignment; }

	public int getVAlignment() { return valignment; }

	public void setVAlignment(int valignment) { this.valignment = valignment; }

	public Font getFont() { return font; }

	public void setFont(Font font) { this.font = font; }

	/**
	* Gets the font as "name:style:size", e.g. "Arial:Bold:12"; the style is Plain, Bold,
	* Italic or BoldItalic.
	* @return	String		The font text, or null when no font is set
	*/
	public String getFontAsString()
	{
		if (font == null) return null;
		return font.getName() + ":" + FONT_STYLES[font.getStyle()] + ":" + font.getSize();
	}

	public Color getForegroundColor() { return foregroundColor; }

	public void setForegroundColor(Color color) { this.foregroundColor = color; }

	/**
	* Gets the text colour as "#RRGGBB".
	* @return	String		The colour, or null when none is set
	*/
	public String getForegroundColorAsString() { return toHex(foregroundColor); }

	public Color getBackgroundColor() { return backgroundColor; }

	public void setBackgroundColor(Color color) { this.backgroundColor = color; }

	/**
	* Gets the background colour as "#RRGGBB".
	* @return	String		The colour, or null when none is set
	*/
	public String getBackgroundColorAsString() { return toHex(backgroundColor); }

	/**
	* Gets the style as text; equal styles give equal text.
	* @return	String		All parts of the style
	*/
	public String toString()
	{
		return "format=" + getFormatAsString() + ";align=" + alignment + ";valign=" + valignment
			+ ";font=" + getFontAsString() + ";color=" + getForegroundColorAsString()
			+ ";bgcolor=" + getBackgroundColorAsString();
	}

	private static String toHex(Color color)
	{
		if (color == null) return null;
		String hex = Integer.toHexString(color.getRGB() & 0xFFFFFF).toUpperCase();
		return "#000000".substring(0, 7 - hex.length()) + hex;
	}
}
