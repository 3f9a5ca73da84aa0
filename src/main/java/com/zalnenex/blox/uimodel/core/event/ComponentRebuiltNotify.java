package com.zalnenex.blox.uimodel.core.event;

import com.zalnenex.blox.uimodel.core.Component;

/**
 * The component was built anew.
 */
public class ComponentRebuiltNotify extends ModelEvent
{
	public ComponentRebuiltNotify(Component component)
	{
		super(component);
	}
}
