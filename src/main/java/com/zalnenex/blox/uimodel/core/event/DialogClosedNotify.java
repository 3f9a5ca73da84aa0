package com.zalnenex.blox.uimodel.core.event;

import com.zalnenex.blox.uimodel.core.Component;
import com.zalnenex.blox.uimodel.core.Dialog;

/**
 * A dialog was closed. It goes to the component the dialog's opener asked to be told.
 */
public class DialogClosedNotify extends ModelEvent
{
	private Dialog dialog;

	/**
	* Constructor
	* @param	sink		The component to tell
	* @param	dialog		The closed dialog
	*/
	public DialogClosedNotify(Component sink, Dialog dialog)
	{
		super(sink);
		this.dialog = dialog;
	}

	public Dialog getDialog() { return dialog; }
}
