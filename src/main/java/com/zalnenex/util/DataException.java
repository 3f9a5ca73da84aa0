package com.zalnenex.util;

/**
 * Thrown when data can't be read or written.
 */
public class DataException extends LocalizedException
{
	public DataException(int code) { super(code); }

	public DataException(int code, Object[] args) { super(code, args); }

	public DataException(int code, Object[] args, Throwable cause) { super(code, args, cause); }
}
