package com.zalnenex.resource;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads the localized strings of the user interface.
 */
public class ZalneNex
{
	private static final String BUNDLE = "com.zalnenex.resource.strings";

	/**
	* Gets a string in the first of the given locales.
	* @param	locales		The locales in order of preference; null or empty for the default
	* @param	key			The key of the string
	* @return	String		The string, or the key when the bundle has none
	*/
	public static String getLocalizedString(Locale[] locales, String key)
	{
		Locale locale = (locales == null || locales.length == 0 || locales[0] == null) ? Locale.getDefault() : locales[0];
		try {
			return ResourceBundle.getBundle(BUNDLE, locale).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	* Gets a string in the first of the given locales with its arguments filled in.
	* @param	locales		The locales in order of preference
	* @param	key			The key of the string
	* @param	args		The arguments, {0} and so on in the string
	* @return	String		The string
	*/
	public static String getLocalizedString(Locale[] locales, String key, Object[] args)
	{
		return MessageFormat.format(getLocalizedString(locales, key), args);
	}

	/**
	* Gets a string in the default locale.
	* @param	key			The key of the string
	* @return	String		The string
	*/
	public static String getDefaultString(String key)
	{
		return getLocalizedString(null, key);
	}
}
