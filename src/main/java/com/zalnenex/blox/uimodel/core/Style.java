package com.zalnenex.blox.uimodel.core;

/**
 * The style of a component (font, colours, text alignment). What is not set is left to the
 * client: a null font, colour or text-align, a font size of -1.
 */
public class Style
{
	private String font;
	private int fontSize = -1;
	private boolean bold = false;
	private boolean italic = false;
	private String foregroundColor;
	private String backgroundColor;
	private String textAlign;

	public String getFont() { return font; }

	/**
	* Sets the font.
	* @param	font		The font face name, e.g. "Arial", null for none
	*/
	public void setFont(String font) { this.font = font; }

	public int getFontSize() { return fontSize; }

	/**
	* Sets the font size.
	* @param	fontSize	The size in points, -1 for none
	*/
	public void setFontSize(int fontSize) { this.fontSize = fontSize; }

	public boolean isBold() { return bold; }

	public void setBold(boolean bold) { this.bold = bold; }

	public boolean isItalic() { return italic; }

	public void setItalic(boolean italic) { this.italic = italic; }

	public String getForegroundColor() { return foregroundColor; }

	/**
	* Sets the text colour.
	* @param	foregroundColor	The colour, e.g. "#FF0000", null for none
	*/
	public void setForegroundColor(String foregroundColor) { this.foregroundColor = foregroundColor; }

	public String getBackgroundColor() { return backgroundColor; }

	public void setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; }

	public String getTextAlign() { return textAlign; }

	/**
	* Sets the text alignment.
	* @param	textAlign	"left", "center", "right" or "justify", null for none
	*/
	public void setTextAlign(String textAlign) { this.textAlign = textAlign; }
}
