package com.zalnenex.internal.common;

import java.awt.Color;
import java.awt.Font;
import java.util.Locale;

import javax.swing.SwingConstants;

import com.zalnenex.internal.util.NumericFormat;

/**
 * The formatting a grid cell gets from a format or an alert: number format, alignment, font and
 * colours. Each part may be unset (null).
 */
public class CellAlert
{
	private String format;
	private String alignment;
	private String valignment;
	private Font font;
	private Color foregroundColor;
	private Color backgroundColor;

	/**
	* Gets the number format.
	* @param	locale			The locale of the format
	* @return	NumericFormat	The format, or null when none is set
	*/
	public NumericFormat getFormat(Locale locale)
	{
		return (format == null) ? null : new NumericFormat(format, locale);
	}

	/**
	* Gets the pattern of the number format.
	* @return	String		The DecimalFormat pattern, or null when none is set
	*/
	public String getFormatAsString() { return format; }

	public void setFormat(String format) { this.format = format; }

	/**
	* Sets the horizontal alignment.
	* @param	alignment	"left", "center" or "right", or null for none
	*/
	public void setAlignment(String alignment) { this.alignment = alignment; }

	/**
	* Gets the horizontal alignment as a javax.swing.SwingConstants code.
	* @return	int		LEFT, CENTER or RIGHT, or -1 when unset or unknown
	*/
	public int getAlignmentAsInt()
	{
		return toInt(alignment, new String[] { "left", "center", "right" },
			new int[] { SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT });
	}

	/**
	* Sets the vertical alignment.
	* @param	valignment	"top", "middle" or "bottom", or null for none
	*/
	public void setVAlignment(String valignment) { this.valignment = valignment; }

	/**
	* Gets the vertical alignment as a javax.swing.SwingConstants code.
	* @return	int		TOP, CENTER or BOTTOM, or -1 when unset or unknown
	*/
	public int getVAlignmentAsInt()
	{
		return toInt(valignment, new String[] { "top", "middle", "bottom" },
			new int[] { SwingConstants.TOP, SwingConstants.CENTER, SwingConstants.BOTTOM });
	}

	public Font getFont() { return font; }

	public void setFont(Font font) { this.font = font; }

	public Color getForegroundColor() { return foregroundColor; }

	public void setForegroundColor(Color color) { this.foregroundColor = color; }

	public Color getBackgroundColor() { return backgroundColor; }

	public void setBackgroundColor(Color color) { this.backgroundColor = color; }

	private static int toInt(String value, String[] names, int[] codes)
	{
		for (int i = 0; value != null && i < names.length; i++) {
			if (names[i].equalsIgnoreCase(value)) return codes[i];
		}
		return -1;
	}
}
