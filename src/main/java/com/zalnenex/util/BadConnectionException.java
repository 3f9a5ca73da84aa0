package com.zalnenex.util;

/**
 * Thrown when the connection to a data source fails.
 */
public class BadConnectionException extends LocalizedException
{
	public BadConnectionException(int code) { super(code); }

	public BadConnectionException(int code, Object[] args) { super(code, args); }

	public BadConnectionException(int code, Object[] args, Throwable cause) { super(code, args, cause); }
}
