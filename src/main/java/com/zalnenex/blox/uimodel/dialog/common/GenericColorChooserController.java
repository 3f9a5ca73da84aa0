package com.zalnenex.blox.uimodel.dialog.common;

import com.zalnenex.blox.uimodel.core.Component;
import com.zalnenex.blox.uimodel.core.ComponentContainer;
import com.zalnenex.blox.uimodel.core.Controller;
import com.zalnenex.blox.uimodel.core.Edit;
import com.zalnenex.blox.uimodel.core.event.ContentsChangedEvent;
import com.zalnenex.util.ColorDecoder;
import com.zalnenex.util.InvalidPropertyException;

import java.awt.Color;

/**
 * The controller of the colour chooser (resource genericColorChooserContainer): a group box whose
 * edit colorEdit holds the colour as "#RRGGBB". When the user changes it, the colour is read
 * back and the event goes on to the controllers above.
 */
public class GenericColorChooserController extends Controller
{
	/** The colour when none is set: black. */
	public static final String DEFAULT_COLOR = "#000000";

	private Component groupBox;
	private Edit colorEdit;
	private Color currentColor = Color.black;

	/**
	* Constructor
	* @param	container	The container holding the chooser's components
	* @param	color		The colour, e.g. "#FF0000", null for black
	*/
	public GenericColorChooserController(ComponentContainer container, String color)
	{
		groupBox = container.searchForComponent("genericColorChooserContainer");
		colorEdit = (Edit) container.searchForComponent("colorEdit");
		setCurrentColor(color);
		init();
	}

	/**
	* Writes the current colour into the chooser's edit.
	*/
	public void init()
	{
		colorEdit.setValue(getCurrentColorAsString());
	}

	/**
	* Reads the colour back from the edit. What is not a colour leaves the current colour, which
	* the edit shows again.
	*/
	public void synchronize()
	{
		currentColor = decodeColor(colorEdit.getValue(), currentColor);
		init();
	}

	public boolean handleContentsChangedEvent(ContentsChangedEvent evt)
	{
		synchronize();
		return false;
	}

	public Color getCurrentColor() { return currentColor; }

	/**
	* Gets the current colour.
	* @return	String		The colour as "#RRGGBB"
	*/
	public String getCurrentColorAsString()
	{
		return "#" + Integer.toHexString(0x1000000 | (currentColor.getRGB() & 0xFFFFFF)).substring(1).toUpperCase();
	}

	/**
	* Sets the current colour; init() shows it in the edit.
	* @param	color		The colour, e.g. "#FF0000", null for black; what is not a colour leaves
	*						the current one
	*/
	public void setCurrentColor(String color)
	{
		currentColor = color == null ? Color.black : decodeColor(color, currentColor);
	}

	public String getGroupBoxTitle() { return groupBox.getTitle(); }

	public void setGroupBoxTitle(String title) { groupBox.setTitle(title); }

	private static Color decodeColor(String color, Color old)
	{
		try {
			return color == null ? old : ColorDecoder.decodeColor(color);
		} catch (InvalidPropertyException e) {
			return old;
		}
	}
}
