package com.zalnenex.blox.uimodel.core;

import com.zalnenex.blox.uimodel.core.event.ClickEvent;
import com.zalnenex.resource.Messages;
import com.zalnenex.resource.ZalneNex;

import java.lang.reflect.Method;

/**
 * Base of the controllers of dialogs. A click on a button named name calls the controller's
 * public method action + Name: ok calls actionOk(), apply actionApply(), delete actionDelete().
 */
public class DialogController extends Controller
{
	protected Dialog dialog;

	/**
	* Constructor: makes the controller the dialog's controller.
	* @param	dialog		The dialog
	*/
	public DialogController(Dialog dialog)
	{
		this.dialog = dialog;
		dialog.setController(this);
	}

	public Dialog getDialog() { return dialog; }

	/**
	* Calls the action method of the clicked button.
	* @param	event		The click
	* @return	boolean		true when the controller has an action for the button
	* @exception	Exception	What the action throws
	*/
	public boolean handleClickEvent(ClickEvent event) throws Exception
	{
		String name = event.getComponent().getName();
		if (name == null || name.length() == 0) {
			return false;
		}
		Method action;
		try {
			action = getClass().getMethod("action" + Character.toUpperCase(name.charAt(0)) + name.substring(1), new Class[0]);
		} catch (NoSuchMethodException e) {
			return false;
		}
		Dispatcher.invoke(action, this, new Object[0]);
		return true;
	}

	/**
	* Shows the text of a message code in a message box on the dialog.
	* @param	code		The message code
	* @param	args		The arguments of the message, may be null
	*/
	public void reportErrorToClient(int code, Object[] args)
	{
		MessageBox.message(dialog, getLocalizedString("dialogErrorTitle"), Messages.getDefaultMessage(code, args));
	}

	/**
	* Shows the message of an exception in a message box on the dialog.
	* @param	e			The exception
	*/
	public void reportErrorToClient(Exception e)
	{
		String text = e.getMessage();
		MessageBox.message(dialog, getLocalizedString("dialogErrorTitle"), text != null ? text : e.toString());
	}

	/**
	* Gets a string of the user interface in the default locale. Controllers that know their
	* user's locales override this.
	* @param	key			The key of the string
	* @return	String		The string
	*/
	protected String getLocalizedString(String key)
	{
		return ZalneNex.getDefaultString(key);
	}
}
