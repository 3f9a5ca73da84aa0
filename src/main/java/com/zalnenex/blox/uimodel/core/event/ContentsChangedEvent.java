package com.zalnenex.blox.uimodel.core.event;

import com.zalnenex.blox.uimodel.core.Component;

/**
 * The user changed the contents of the component.
 */
public class ContentsChangedEvent extends ModelEvent
{
	public ContentsChangedEvent(Component component)
	{
		super(component);
	}
}
