package com.zalnenex.blox.uimodel.core.event;

import com.zalnenex.blox.uimodel.core.Component;

/**
 * The user clicked the component.
 */
public class ClickEvent extends ModelEvent
{
	public ClickEvent(Component component)
	{
		super(component);
	}
}
