package com.zalnenex.blox.uimodel.core;

/**
 * Base of the controllers. A controller is set on a component and handles the events of that
 * component and of its children in public methods named handle + the event's class name, e.g.
 * boolean handleClickEvent(ClickEvent); returning true stops the event (see Dispatcher).
 */
public class Controller
{
}
