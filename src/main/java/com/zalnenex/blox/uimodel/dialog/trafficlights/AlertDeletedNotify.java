package com.zalnenex.blox.uimodel.dialog.trafficlights;

import com.zalnenex.blox.uimodel.core.Component;
import com.zalnenex.blox.uimodel.core.event.ModelEvent;

/**
 * An alert (or a group of header attributes) was deleted. It goes to the component the dialog's
 * opener asked to be told.
 */
public class AlertDeletedNotify extends ModelEvent
{
	private String name;

	/**
	* Constructor
	* @param	sink		The component to tell
	* @param	name		The name of what was deleted
	*/
	public AlertDeletedNotify(Component sink, String name)
	{
		super(sink);
		this.name = name;
	}

	public String getName() { return name; }
}
