package com.zalnenex.blox.uimodel.core.event;

import com.zalnenex.blox.uimodel.core.Component;

/**
 * The user changed the selection of the component.
 */
public class SelectionChangedEvent extends ModelEvent
{
	public SelectionChangedEvent(Component component)
	{
		super(component);
	}
}
