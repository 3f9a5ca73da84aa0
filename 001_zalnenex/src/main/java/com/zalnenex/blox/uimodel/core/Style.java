package com.zalnenex.blox.uimodel.core;

/**
 * The style of a component (font, colours, text alignment).
 */
public class Style
{
	private String font;
	private int fontSize = -1;
	private boolean bold;
	private boolean italic;
	private String foregroundColor;
	private String backgroundColor;
	private String textAlign;

	/**
	* Gets the font family name.
	* @return	String		The font name, or null when none was set
	*/
	public String getFont() { return font; }

	public void setFont(String font) { this.font = font; }

	/**
	* Gets the font size in points.
	* @return	int		The size, or -1 when none was set
	*/
	public int getFontSize() { return fontSize; }

	public void setFontSize(int fontSize) { this.fontSize = fontSize; }

	public boolean isBold() { return bold; }

	public void setBold(boolean bold) { this.bold = bold; }

	public boolean isItalic() { return italic; }

	public void setItalic(boolean italic) { this.italic = italic; }

	/**
	* Gets the text colour.
	* @return	String		The colour, e.g. "#RRGGBB", or null when none was set
	*/
	public String getForegroundColor() { return foregroundColor; }

	public void setForegroundColor(String foregroundColor) { this.foregroundColor = foregroundColor; }

	/**
	* Gets the background colour.
	* @return	String		The colour, e.g. "#RRGGBB", or null when none was set
	*/
	public String getBackgroundColor() { return backgroundColor; }

	public void setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; }

	/**
	* Gets the horizontal text alignment.
	* @return	String		"left", "right", "center" or "justify", or null when none was set
	*/
	public String getTextAlign() { return textAlign; }

	public void setTextAlign(String textAlign) { this.textAlign = textAlign; }
}
