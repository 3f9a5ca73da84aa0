package com.zalnenex.blox.uimodel.core;

/**
 * The style of a component (font, colours, text alignment).
 */
public class Style
{
}
