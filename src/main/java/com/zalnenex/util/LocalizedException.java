package com.zalnenex.util;

import com.zalnenex.resource.Messages;

/**
 * Base of the exceptions that carry a message code. The message is the text of the code in the
 * message bundle.
 */
public class LocalizedException extends Exception
{
	private int code;
	private Object[] args;

	/**
	* Constructor
	* @param	code		The message code
	*/
	public LocalizedException(int code)
	{
		this(code, null, null);
	}

	/**
	* Constructor
	* @param	code		The message code
	* @param	args		The arguments of the message
	*/
	public LocalizedException(int code, Object[] args)
	{
		this(code, args, null);
	}

	/**
	* Constructor
	* @param	code		The message code
	* @param	args		The arguments of the message, may be null
	* @param	cause		The cause, may be null
	*/
	public LocalizedException(int code, Object[] args, Throwable cause)
	{
		super(Messages.getDefaultMessage(code, args), cause);
		this.code = code;
		this.args = args;
	}

	/**
	* Gets the message code.
	* @return	int		The message code
	*/
	public int getCode() { return this.code; }

	/**
	* Gets the arguments of the message.
	* @return	Object[]	The arguments, may be null
	*/
	public Object[] getArgs() { return this.args; }
}
