package com.zalnenex.blox.uimodel.core.event;

import com.zalnenex.blox.uimodel.core.Component;

/**
 * An event of the UI model. A Dispatcher hands it to the controllers of its component and of
 * the component's parents.
 */
public class ModelEvent
{
	private Component component;

	/**
	* Constructor
	* @param	component	The component the event concerns
	*/
	public ModelEvent(Component component)
	{
		this.component = component;
	}

	public Component getComponent() { return component; }
}
