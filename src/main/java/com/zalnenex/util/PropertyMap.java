package com.zalnenex.util;

import java.util.Properties;

/**
 * A map of string properties.
 */
public class PropertyMap extends Properties
{
}
