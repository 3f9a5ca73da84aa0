package com.zalnenex.blox.uimodel.dialog.headerattributes;

import com.zalnenex.blox.uimodel.core.Component;
import com.zalnenex.blox.uimodel.core.Dialog;
import com.zalnenex.blox.uimodel.core.Edit;
import com.zalnenex.blox.uimodel.core.ModelException;
import com.zalnenex.blox.uimodel.core.Static;
import com.zalnenex.resource.ZalneNex;

import java.util.Locale;

/**
 * The dialog that sets the width and height of a group of header attributes: the edits name
 * (at first the pattern of a new group's name, {0} the scopes), widthEdit and heightEdit, the
 * statics scopingRules and newTitle (the hidden title of a new group), and the buttons ok, apply
 * and delete.
 */
public class HeaderAttributeDialog extends Dialog
{
	private Locale[] locales;

	/**
	* Constructor
	* @param	locales		The locales of the user, in order of preference
	* @exception	ModelException	If a component can't be added
	*/
	public HeaderAttributeDialog(Locale[] locales) throws ModelException
	{
		super("headerAttributeDialog");
		this.locales = locales;
		setTitle(ZalneNex.getLocalizedString(locales, "headerAttributeDialogTitle"));
		addComponent(new Edit("name"), "headerAttributeName");
		getEdit("name").setValue(ZalneNex.getLocalizedString(locales, "headerAttributeDefaultName"));
		addComponent(new Edit("widthEdit"), "headerAttributeWidth");
		addComponent(new Edit("heightEdit"), "headerAttributeHeight");
		Static scopingRules = new Static();
		scopingRules.setName("scopingRules");
		add(scopingRules);
		Static newTitle = new Static(ZalneNex.getLocalizedString(locales, "headerAttributeNewTitle"));
		newTitle.setName("newTitle");
		newTitle.setVisible(false);
		add(newTitle);
		addComponent(new Component("ok"), "buttonOk");
		addComponent(new Component("apply"), "buttonApply");
		addComponent(new Component("delete"), "buttonDelete");
	}

	private void addComponent(Component component, String titleKey) throws ModelException
	{
		component.setTitle(ZalneNex.getLocalizedString(locales, titleKey));
		add(component);
	}
}
