package com.zalnenex.blox.uimodel.dialog.textformat;

import com.zalnenex.blox.uimodel.core.ComponentContainer;
import com.zalnenex.blox.uimodel.core.Controller;
import com.zalnenex.blox.uimodel.core.ModelException;
import com.zalnenex.blox.uimodel.core.ModelResource;
import com.zalnenex.blox.uimodel.core.Style;
import com.zalnenex.blox.uimodel.core.event.ClickEvent;
import com.zalnenex.blox.uimodel.core.event.ComponentRebuiltNotify;
import com.zalnenex.blox.uimodel.core.event.ContentsChangedEvent;
import com.zalnenex.blox.uimodel.core.event.DialogClosedNotify;
import com.zalnenex.blox.uimodel.core.event.SelectionChangedEvent;
import com.zalnenex.blox.uimodel.dialog.common.GenericColorChooserController;
import com.zalnenex.blox.uimodel.dialog.common.GenericFontChooserController;
import com.zalnenex.blox.uimodel.dialog.common.GenericFontPreviewController;
import com.zalnenex.blox.uimodel.internal.ModelUtils;

import java.awt.Color;
import java.util.Locale;

public class TextFormatController extends Controller {

  ComponentContainer fontChooserContainer;
  GenericFontChooserController fontChooserController;
  ComponentContainer foregroundChooserContainer;
  GenericColorChooserController foregroundChooserController;
  ComponentContainer sampleTextContainer;
  GenericFontPreviewController sampleTextController;

  /**
   * Create the controller.
   * 
   * @param container
   * @param ms
   */
  public TextFormatController(ComponentContainer container, Style ms) {
    // Uses the JVM default locale as the only entry in the locale list.
    this(container, ms, new Locale[]{Locale.getDefault()});
  }

  /**
   * Create the controller.
   * 
   * @param container
   * @param ms
   * @param svLocales
   */
  public TextFormatController(ComponentContainer container, Style ms, Locale[] svLocales) {

    // A null style falls back to a default Style so the getters below can be called
    // unconditionally.
    if (ms == null) {
      ms = new Style();
    }
    // Any exception during setup is reported to the caller, so no half-built controller is
    // returned.
    try {
      fontChooserContainer = (ComponentContainer) container.searchForComponent("fontChooserContainer");
      // The generic chooser resource is loaded only when the container does not already hold it,
      // e.g. when the dialog is rebuilt. The controller is created on its components either way.
      if (fontChooserContainer.searchForComponent("genericFontChooserContainer") == null) {
        ModelResource.loadResourceInto("genericFontChooserContainer", svLocales, fontChooserContainer);
      }
      this.fontChooserController = new GenericFontChooserController(fontChooserContainer, ms.getFont(),
          ModelUtils.getFontStyleFromModelStyle(ms), ms.getFontSize(), svLocales);
      // The controller is attached to the chooser component, which loadResourceInto may have just
      // added, so this lookup must follow the load.
      fontChooserContainer.searchForComponent("genericFontChooserContainer").setController(fontChooserController);

      sampleTextContainer = (ComponentContainer) container.searchForComponent("sampleTextContainer");
      if (sampleTextContainer.searchForComponent("genericFontPreviewContainer") == null) {
        ModelResource.loadResourceInto("genericFontPreviewContainer", svLocales, sampleTextContainer);
      }
      this.sampleTextController = new GenericFontPreviewController(sampleTextContainer, ms.getFont(),
          ModelUtils.getFontStyleFromModelStyle(ms), ms.getFontSize());
      sampleTextContainer.searchForComponent("genericFontPreviewContainer").setController(sampleTextController);

      foregroundChooserContainer = (ComponentContainer) container.searchForComponent("foregroundChooserContainer");
      if (foregroundChooserContainer.searchForComponent("genericColorChooserContainer") == null) {
        ModelResource.loadResourceInto("genericColorChooserContainer", svLocales, foregroundChooserContainer);
      }
      this.foregroundChooserController = new GenericColorChooserController(foregroundChooserContainer, ms
          .getForegroundColor());
      foregroundChooserContainer.searchForComponent("genericColorChooserContainer").setController(
          foregroundChooserController);

      // These run after all three sub-controllers are built, because each setter writes to both
      // the chooser and the preview controller.
      setFontFace(ms.getFont());
      setFontStyle(ModelUtils.getFontStyleFromModelStyle(ms));
      setFontSize(ms.getFontSize());
      setFontColor(ms.getForegroundColor());
      setFontFace(ms.getFont());

    } catch (Exception ex) {
      throw new IllegalStateException(ex.getMessage(), ex);
    }
  }

  /**
   * The color and font choosers are synchronized before the sample text, so the preview copies
   * their latest values.
   */
  public void synchronize() {
    foregroundChooserController.synchronize();
    try {
      fontChooserController.synchronize();
    } catch (ModelException e) {
      e.printStackTrace();
    }
    synchronizeSampleText();
  }

  /**
   * Copies the chooser settings into the sample text and refreshes it if anything changed.
   */
  public void synchronizeSampleText() {
    // Each property is copied only when it differs, and the preview is rebuilt once at the end,
    // only if something changed.
    boolean doSynch = false;
    String fontFace = sampleTextController.getFont();
    String newFontFace = fontChooserController.getFontFace();
    String sampleText = sampleTextController.getSampleText();
    if (!sampleTextController.getForegroundColor().equalsIgnoreCase(
        foregroundChooserController.getCurrentColorAsString())) {
      sampleTextController.setForegroundColor(foregroundChooserController.getCurrentColorAsString());
      doSynch = true;
    }
    // The font face is left unchanged when either side is null, which avoids calling
    // equalsIgnoreCase on null.
    if (fontFace != null && newFontFace != null && !fontFace.equalsIgnoreCase(newFontFace)) {
      sampleTextController.setFont(newFontFace);
      doSynch = true;
    }
    if (sampleTextController.getFontSize() != fontChooserController.getFontSize()) {
      sampleTextController.setFontSize(fontChooserController.getFontSize());
      doSynch = true;
    }
    if (sampleTextController.getFontStyle() != fontChooserController.getFontStyle()) {
      sampleTextController.setFontStyle(fontChooserController.getFontStyle());
      doSynch = true;
    }
    // The preview's sample text is the font face name itself, so it shows the chosen font's name
    // rendered in that font.
    if (sampleText != null && newFontFace != null && !sampleText.equalsIgnoreCase(newFontFace)) {
      sampleTextController.setSampleText(newFontFace);
      doSynch = true;
    }
    if (doSynch) {
      sampleTextController.synchSample();
    }
  }

  /**
   * @param evt
   * @return boolean
   * @throws Exception
   */
  public boolean handleSelectionChangedEvent(SelectionChangedEvent evt) throws Exception {
    // Every UI event that reaches this controller re-derives the preview from the chooser state.
    this.synchronizeSampleText();
    return false;
  }

  /**
   * @param evt
   * @return boolean
   * @throws Exception
   */
  public boolean handleContentsChangedEvent(ContentsChangedEvent evt) throws Exception {
    this.synchronizeSampleText();
    return false;
  }

  /**
   * @param evt
   * @return boolean
   * @throws Exception
   */
  public boolean handleClickEvent(ClickEvent evt) throws Exception {
    this.synchronizeSampleText();
    return false;
  }

  /**
   * @param notice
   * @return boolean
   * @throws Exception
   */
  public boolean handleDialogClosedNotify(DialogClosedNotify notice) throws Exception {
    this.synchronizeSampleText();
    return true;
  }

  /**
   * @param notice
   * @return boolean
   * @throws Exception
   */
  public boolean handleComponentRebuiltNotify(ComponentRebuiltNotify notice) throws Exception {
    this.synchronizeSampleText();
    return true;
  }

  /**
   * @return the font face
   */
  public String getFontFace() {
    return fontChooserController.getFontFace();
  }

  /**
   * Sets the current font to be the provided font type.
   * 
   * @param fontName
   *          the name of the font
   */
  public void setFontFace(String fontName) {
    // Both the chooser and the preview are updated directly. The preview is not rebuilt until
    // synchronizeSampleText runs.
    fontChooserController.setFontFace(fontName);
    sampleTextController.setFont(fontName);
  }

  /**
   * Returns the size of the font.
   * 
   * @return int the font size
   */
  public int getFontSize() {
    return fontChooserController.getFontSize();
  }

  /**
   * Sets the size of the font.
   * 
   * @param size the size
   */
  public void setFontSize(int size) {
    fontChooserController.setFontSize(size);
    sampleTextController.setFontSize(size);

  }

  /**
   * Returns the style of the font.
   * 
   * @return int the font style
   */
  public int getFontStyle() {
    return fontChooserController.getFontStyle();
  }

  /**
   * Returns the style of the font as a text string.
   * 
   * @return String the font style
   */
  public String getFontStyleAsString() {
    return fontChooserController.getFontStyleAsString(fontChooserController.getFontStyle());
  }

  /**
   * Sets the style of the font.
   * 
   * @param style the font style
   */
  public void setFontStyle(int style) {
    fontChooserController.setFontStyle(style);
    sampleTextController.setFontStyle(style);
  }

  /**
   * Gets the current font color.
   * 
   * @return Color the current font color
   */
  public Color getFontColor() {
    return foregroundChooserController.getCurrentColor();
  }

  /**
   * Gets the current font color, as a String.
   * 
   * @return String the current font color
   */
  public String getFontColorAsString() {
    return foregroundChooserController.getCurrentColorAsString();
  }

  /**
   * Sets the current font color.
   * 
   * @param colorToSet the font color
   */
  public void setFontColor(String colorToSet) {
    // init() is called after setCurrentColor, so it runs with the new color already stored.
    foregroundChooserController.setCurrentColor(colorToSet);
    foregroundChooserController.init();
    sampleTextController.setForegroundColor(colorToSet);
  }

  /**
   * Returns the color group box title.
   * 
   * @return String the title
   */
  public String getFontColorGroupBoxTitle() {
    return foregroundChooserController.getGroupBoxTitle();
  }

  /**
   * Sets the color group box title.
   * 
   * @param title the title.
   */
  public void setFontColorGroupBoxTitle(String title) {
    foregroundChooserController.setGroupBoxTitle(title);
  }
}
