package com.zalnenex.blox.uimodel.core;

/**
 * Marks a container whose children the client lays out side by side.
 */
public class HorizontalLayout
{
}
