package com.zalnenex.blox.uimodel.dialog.common;

import com.zalnenex.blox.uimodel.core.ComponentContainer;
import com.zalnenex.blox.uimodel.core.Controller;
import com.zalnenex.blox.uimodel.core.Edit;
import com.zalnenex.blox.uimodel.core.ListBox;
import com.zalnenex.blox.uimodel.core.ModelException;
import com.zalnenex.blox.uimodel.core.event.ContentsChangedEvent;
import com.zalnenex.blox.uimodel.core.event.SelectionChangedEvent;

import java.awt.Font;
import java.util.Locale;

/**
 * The controller of the font chooser (resource genericFontChooserContainer). The font face,
 * size and style are kept in the chooser's components: the list fontFaceList, the edit
 * fontSizeEdit and the list fontStyleList, whose items are in the order of the java.awt.Font
 * style values. When the user changes one, the values are read back and the event goes on to
 * the controllers above.
 */
public class GenericFontChooserController extends Controller
{
	private ListBox fontFaceList;
	private Edit fontSizeEdit;
	private ListBox fontStyleList;
	private String fontFace;
	private int fontSize;
	private int fontStyle;

	/**
	* Constructor
	* @param	container	The container holding the chooser's components
	* @param	fontFace	The font face name, may be null
	* @param	fontStyle	The java.awt.Font style
	* @param	fontSize	The size in points, -1 for none
	* @param	locales		The locales of the user (the resource was loaded in them)
	*/
	public GenericFontChooserController(ComponentContainer container, String fontFace, int fontStyle, int fontSize, Locale[] locales)
	{
		fontFaceList = (ListBox) container.searchForComponent("fontFaceList");
		fontSizeEdit = (Edit) container.searchForComponent("fontSizeEdit");
		fontStyleList = (ListBox) container.searchForComponent("fontStyleList");
		setFontFace(fontFace);
		setFontStyle(fontStyle);
		setFontSize(fontSize);
	}

	/**
	* Reads the font face, size and style back from the components.
	* @exception	ModelException	If the size is not a whole number; nothing is read then
	*/
	public void synchronize() throws ModelException
	{
		String size = fontSizeEdit.getValue();
		int newSize = -1;
		if (size != null && size.trim().length() > 0) {
			try {
				newSize = Integer.parseInt(size.trim());
			} catch (NumberFormatException e) {
				throw new ModelException(-8508, new Object[] { size });
			}
		}
		fontSize = newSize;
		int face = fontFaceList.getSelected();
		fontFace = face < 0 ? null : fontFaceList.get(face);
		fontStyle = fontStyleList.getSelected() < 0 ? Font.PLAIN : fontStyleList.getSelected();
	}

	public boolean handleSelectionChangedEvent(SelectionChangedEvent evt) throws ModelException
	{
		synchronize();
		return false;
	}

	public boolean handleContentsChangedEvent(ContentsChangedEvent evt) throws ModelException
	{
		synchronize();
		return false;
	}

	public String getFontFace() { return fontFace; }

	/**
	* Sets the font face and selects it in the list, where it is added when missing.
	* @param	fontFace	The font face name, null for none
	*/
	public void setFontFace(String fontFace)
	{
		this.fontFace = fontFace;
		int selected = -1;
		for (int i = 0; fontFace != null && i < fontFaceList.size(); i++) {
			if (fontFace.equalsIgnoreCase(fontFaceList.get(i))) {
				selected = i;
			}
		}
		if (fontFace != null && selected < 0) {
			fontFaceList.add(fontFace);
			selected = fontFaceList.size() - 1;
		}
		fontFaceList.setSelected(selected);
	}

	public int getFontSize() { return fontSize; }

	/**
	* Sets the font size and writes it into the size edit.
	* @param	fontSize	The size in points, -1 for none (the edit is left empty)
	*/
	public void setFontSize(int fontSize)
	{
		this.fontSize = fontSize;
		fontSizeEdit.setValue(fontSize < 0 ? null : String.valueOf(fontSize));
	}

	public int getFontStyle() { return fontStyle; }

	/**
	* Sets the font style and selects it in the style list.
	* @param	fontStyle	The java.awt.Font style
	*/
	public void setFontStyle(int fontStyle)
	{
		this.fontStyle = fontStyle;
		fontStyleList.setSelected(fontStyle);
	}

	/**
	* Gets the name of a font style as the user reads it.
	* @param	fontStyle	The java.awt.Font style
	* @return	String		The localized name, e.g. "Bold Italic", as the style list shows it
	*/
	public String getFontStyleAsString(int fontStyle)
	{
		return fontStyleList.get(fontStyle);
	}
}
