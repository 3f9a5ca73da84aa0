package com.zalnenex.server.adapter;

import com.zalnenex.util.LocalizedException;

/**
 * Thrown when the application server adapter can't do what was asked of the application server.
 */
public class WASAdapterException extends LocalizedException
{
	/**
	* Constructor for a failure of the application server or its client.
	* @param	e		The failure; its text is the message argument
	*/
	public WASAdapterException(Exception e)
	{
		super(20020, new Object[] { String.valueOf(e) }, e);
	}

	/**
	* Constructor
	* @param	code		The message code
	* @param	args		The arguments of the message
	*/
	public WASAdapterException(int code, String[] args)
	{
		super(code, args);
	}
}
