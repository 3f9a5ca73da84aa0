package com.zalnenex.blox.uimodel.dialog.common;

import com.zalnenex.blox.uimodel.core.ComponentContainer;
import com.zalnenex.blox.uimodel.core.Controller;
import com.zalnenex.blox.uimodel.core.ModelException;
import com.zalnenex.blox.uimodel.core.Static;
import com.zalnenex.blox.uimodel.core.Style;
import com.zalnenex.util.Message;

import java.awt.Font;

/**
 * The controller of the font preview (resource genericFontPreviewContainer): the static
 * sampleText shows a text in a font and colour. The setters keep the values; synchSample()
 * rewrites the sample with them.
 */
public class GenericFontPreviewController extends Controller
{
	private Static sample;
	private String sampleText;
	private String font;
	private int fontStyle;
	private int fontSize;
	private String foregroundColor = GenericColorChooserController.DEFAULT_COLOR;

	/**
	* Constructor: shows the sample's own text in the given font.
	* @param	container	The container holding the preview's components
	* @param	font		The font face name, may be null
	* @param	fontStyle	The java.awt.Font style
	* @param	fontSize	The size in points, -1 for none
	*/
	public GenericFontPreviewController(ComponentContainer container, String font, int fontStyle, int fontSize)
	{
		sample = (Static) container.searchForComponent("sampleText");
		sampleText = sample.getTitle();
		this.font = font;
		this.fontStyle = fontStyle;
		this.fontSize = fontSize;
		synchSample();
	}

	/**
	* Rewrites the sample with the text, font and colour set, and marks it changed.
	*/
	public void synchSample()
	{
		Style style = new Style();
		style.setFont(font);
		style.setFontSize(fontSize);
		style.setBold((fontStyle & Font.BOLD) != 0);
		style.setItalic((fontStyle & Font.ITALIC) != 0);
		style.setForegroundColor(foregroundColor);
		sample.setStyle(style);
		sample.setTitle(sampleText);
		try {
			sample.changed();
		} catch (ModelException e) {
			new Message(5, getClass().getName(), e).send();
		}
	}

	public String getSampleText() { return sampleText; }

	public void setSampleText(String sampleText) { this.sampleText = sampleText; }

	public String getFont() { return font; }

	public void setFont(String font) { this.font = font; }

	public int getFontStyle() { return fontStyle; }

	public void setFontStyle(int fontStyle) { this.fontStyle = fontStyle; }

	public int getFontSize() { return fontSize; }

	public void setFontSize(int fontSize) { this.fontSize = fontSize; }

	public String getForegroundColor() { return foregroundColor; }

	/**
	* Sets the colour of the sample text.
	* @param	foregroundColor	The colour, e.g. "#FF0000", null for black
	*/
	public void setForegroundColor(String foregroundColor)
	{
		this.foregroundColor = foregroundColor != null ? foregroundColor : GenericColorChooserController.DEFAULT_COLOR;
	}
}
