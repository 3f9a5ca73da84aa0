package com.zalnenex.blox.uimodel.dialog.trafficlights;

import com.zalnenex.blox.uimodel.core.Component;
import com.zalnenex.blox.uimodel.core.event.ModelEvent;

/**
 * An alert (or a group of header attributes) was stored under a name, maybe a new one. It goes
 * to the component the dialog's opener asked to be told.
 */
public class AlertNameChangeNotify extends ModelEvent
{
	private String oldName;
	private String newName;

	/**
	* Constructor
	* @param	sink		The component to tell
	* @param	oldName		The name before
	* @param	newName		The name now
	*/
	public AlertNameChangeNotify(Component sink, String oldName, String newName)
	{
		super(sink);
		this.oldName = oldName;
		this.newName = newName;
	}

	public String getOldName() { return oldName; }

	public String getNewName() { return newName; }
}
