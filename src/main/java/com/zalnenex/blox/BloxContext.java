package com.zalnenex.blox;

import java.util.Locale;

/**
 * The context a request is served in: the locales of its client.
 */
public class BloxContext
{
	private Locale[] locales;

	/**
	* Constructor
	* @param	locales		The locales of the client in order of preference, at least one
	*/
	public BloxContext(Locale[] locales)
	{
		this.locales = locales;
	}

	/**
	* Gets the locales of the client.
	* @return	Locale[]	The locales in order of preference
	*/
	public Locale[] getLocales() { return locales; }

	/**
	* Gets the locale the client prefers.
	* @return	Locale		The first of the locales
	*/
	public Locale getLocale() { return locales[0]; }
}
