/*
 * Tests the text format controller, which fills three named containers of a dialog with font face,
 * size, style and color choosers plus a sample text, and keeps the sample's style in step with
 * them. Chooser values reach the sample when the controller receives a selection or contents
 * change event, or when synchronize is called; a click on the sample does not copy them. Bad size
 * input raises a ModelException and keeps the earlier values, while a bad color is dropped and the
 * color edit shows the last good value again.
 */
package com.zalnenex.blox.uimodel.dialog;

import static org.junit.Assert.*;

import com.zalnenex.blox.uimodel.core.ComponentContainer;
import com.zalnenex.blox.uimodel.core.Dialog;
import com.zalnenex.blox.uimodel.core.Edit;
import com.zalnenex.blox.uimodel.core.ListBox;
import com.zalnenex.blox.uimodel.core.ModelException;
import com.zalnenex.blox.uimodel.core.ModelResource;
import com.zalnenex.blox.uimodel.core.Static;
import com.zalnenex.blox.uimodel.core.Style;
import com.zalnenex.blox.uimodel.core.event.ClickEvent;
import com.zalnenex.blox.uimodel.core.event.ContentsChangedEvent;
import com.zalnenex.blox.uimodel.core.event.ModelEvent;
import com.zalnenex.blox.uimodel.core.event.SelectionChangedEvent;
import com.zalnenex.blox.uimodel.dialog.textformat.TextFormatController;

import java.awt.Color;
import java.util.Locale;

import org.junit.Test;

public class TextFormatControllerTest {

	private Dialog dialog;
	private TextFormatController controller;

	private void open(Style style) throws ModelException {
		dialog = new Dialog("textFormat");
		// The controller fills these three containers by name, and the choosers are looked up in
		// them afterwards.
		dialog.add(new ComponentContainer("fontChooserContainer"));
		dialog.add(new ComponentContainer("sampleTextContainer"));
		dialog.add(new ComponentContainer("foregroundChooserContainer"));
		controller = new TextFormatController(dialog, style, new Locale[] { Locale.ENGLISH });
		// Setting the controller on the dialog is what lets the dialog's dispatcher deliver events
		// to it.
		dialog.setController(controller);
	}

	private ListBox list(String name) { return (ListBox) dialog.searchForComponent(name); }

	private Static sample() { return dialog.getStatic("sampleText"); }

	private void dispatch(ModelEvent e) throws Exception {
		// Each event is expected to come back as not handled, though the controller still acts on
		// it.
		assertFalse(dialog.getDispatcher().dispatchEvent(e));
	}

	@Test
	public void theSampleFollowsTheChoosers() throws Exception {
		Style style = new Style();
		style.setFont("verdana");
		style.setFontSize(10);
		style.setBold(true);
		style.setForegroundColor("#ff0000");
		open(style);
		// The face verdana matches the list entry Verdana, and the color edit shows the value in
		// upper case.
		assertEquals("Verdana", list("fontFaceList").get(list("fontFaceList").getSelected()));
		assertEquals("10", dialog.getEdit("fontSizeEdit").getValue());
		assertEquals("Bold", list("fontStyleList").get(list("fontStyleList").getSelected()));
		assertEquals("#FF0000", dialog.getEdit("colorEdit").getValue());
		assertEquals("AaBbYyZz", sample().getTitle());

		list("fontFaceList").setSelected(2);
		dialog.getEdit("fontSizeEdit").setValue("14");
		list("fontStyleList").setSelected(3);
		// One selection event on the style list copies all choosers to the sample, including the
		// size typed into the edit.
		dispatch(new SelectionChangedEvent(list("fontStyleList")));
		assertEquals("Georgia", sample().getTitle());
		assertEquals("Georgia", sample().getStyle().getFont());
		assertEquals(14, sample().getStyle().getFontSize());
		assertTrue(sample().getStyle().isBold() && sample().getStyle().isItalic());
		// The color keeps its original spelling because no color event has run yet.
		assertEquals("#ff0000", sample().getStyle().getForegroundColor());
		assertTrue(sample().isChanged());
		assertEquals("Bold Italic", controller.getFontStyleAsString());

		dialog.getEdit("colorEdit").setValue("#00ff00");
		dispatch(new ContentsChangedEvent(dialog.getEdit("colorEdit")));
		// After the color event the sample holds the edit's value in upper case, and the
		// controller returns it as a Color.
		assertEquals("#00FF00", sample().getStyle().getForegroundColor());
		assertEquals(Color.green, controller.getFontColor());
		assertEquals("#00FF00", controller.getFontColorAsString());

		dialog.getEdit("fontSizeEdit").setValue("8");
		// A click on the sample does not read the choosers, so the size stays 14 until synchronize
		// runs.
		dispatch(new ClickEvent(sample()));
		assertEquals(14, sample().getStyle().getFontSize());
		controller.synchronize();
		assertEquals(8, sample().getStyle().getFontSize());
		assertEquals(8, controller.getFontSize());

		assertEquals("Color", controller.getFontColorGroupBoxTitle());
		controller.setFontColorGroupBoxTitle("Text");
		assertEquals("Text", dialog.searchForComponent("genericColorChooserContainer").getTitle());
	}

	@Test
	public void aNullStyleStartsEmptyAndBlack() throws Exception {
		open(null);
		// With no style, no face is selected, the style list sits at index 0 and the color edit
		// starts at #000000.
		assertEquals(-1, list("fontFaceList").getSelected());
		assertNull(dialog.getEdit("fontSizeEdit").getValue());
		assertEquals(0, list("fontStyleList").getSelected());
		assertEquals("#000000", dialog.getEdit("colorEdit").getValue());
		assertNull(controller.getFontFace());

		list("fontFaceList").setSelected(0);
		dispatch(new SelectionChangedEvent(list("fontFaceList")));
		assertEquals("Arial", controller.getFontFace());
		assertEquals("Arial", sample().getTitle());
		// a preview without a font keeps none (the controller copies a face only over another)
		assertNull(sample().getStyle().getFont());
		assertEquals("#000000", sample().getStyle().getForegroundColor());
	}

	@Test
	public void choosersKeepTheirValuesAgainstBadInput() throws Exception {
		Style style = new Style();
		style.setFont("Comic Sans");
		style.setFontSize(12);
		open(style);
		ListBox faces = list("fontFaceList");
		assertEquals("Comic Sans", faces.get(faces.getSelected()));
		// The face list holds seven entries, with Comic Sans among them and selected.
		assertEquals(7, faces.size());

		Edit size = dialog.getEdit("fontSizeEdit");
		size.setValue("big");
		faces.setSelected(0);
		try {
			// After the failed event the controller keeps size 12 and face Comic Sans, though the
			// face list already points at index 0.
			dispatch(new ContentsChangedEvent(size));
			fail();
		} catch (ModelException e) {
			assertEquals(-8508, e.getCode());
			assertEquals("big is not a whole number.", e.getMessage());
		}
		assertEquals(12, controller.getFontSize());
		assertEquals("Comic Sans", controller.getFontFace());

		Edit color = dialog.getEdit("colorEdit");
		// #12345 is accepted and padded to #012345; red is then dropped, and the edit shows
		// #012345 again.
		color.setValue("#12345");
		dispatch(new ContentsChangedEvent(color));
		color.setValue("red");
		dispatch(new ContentsChangedEvent(color));
		assertEquals("#012345", color.getValue());
		assertEquals(new Color(0x012345), controller.getFontColor());
	}

	@Test
	public void aControllerOnChoosersAlreadyThere() throws Exception {
		open(null);
		Style style = new Style();
		style.setFontSize(16);
		style.setForegroundColor("#0000ff");
		// A second controller on the same dialog reuses the choosers already there instead of
		// adding more, so two list boxes remain.
		controller = new TextFormatController(dialog, style, new Locale[] { Locale.ENGLISH });
		assertEquals(2, dialog.searchForAllComponents(ListBox.class).size());
		assertEquals(16, controller.getFontSize());
		assertEquals("#0000FF", dialog.getEdit("colorEdit").getValue());
		dialog.getEdit("fontSizeEdit").setValue("9");
		// The dialog still carries the first controller, so the new one is synced by calling
		// synchronize on it directly.
		controller.synchronize();
		assertEquals(9, sample().getStyle().getFontSize());
	}

	@Test
	public void aMissingResourceIsReported() {
		try {
			// A resource name that cannot be loaded gives a ModelException whose message names it.
			ModelResource.loadResourceInto("noSuchContainer", null, new ComponentContainer());
			fail();
		} catch (ModelException e) {
			assertEquals("The component resource noSuchContainer could not be loaded.", e.getMessage());
		}
	}
}
