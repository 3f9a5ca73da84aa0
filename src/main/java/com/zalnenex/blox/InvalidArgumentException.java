package com.zalnenex.blox;

import com.zalnenex.util.LocalizedException;

/**
 * Thrown when a value given to the server is not valid.
 */
public class InvalidArgumentException extends LocalizedException
{
	public InvalidArgumentException(int code) { super(code); }

	public InvalidArgumentException(int code, Object[] args) { super(code, args); }

	public InvalidArgumentException(int code, Object[] args, Throwable cause) { super(code, args, cause); }
}
