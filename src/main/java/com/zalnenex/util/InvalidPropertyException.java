package com.zalnenex.util;

/**
 * Thrown when a property has a value that can't be read, e.g. a colour string that is not a colour.
 */
public class InvalidPropertyException extends LocalizedException
{
	public InvalidPropertyException(int code) { super(code); }

	public InvalidPropertyException(int code, Object[] args) { super(code, args); }

	public InvalidPropertyException(int code, Object[] args, Throwable cause) { super(code, args, cause); }
}
