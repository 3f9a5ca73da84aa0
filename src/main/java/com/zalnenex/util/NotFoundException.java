package com.zalnenex.util;

/**
 * Thrown when what was asked for does not exist.
 */
public class NotFoundException extends LocalizedException
{
	public NotFoundException(int code) { super(code); }

	public NotFoundException(int code, Object[] args) { super(code, args); }

	public NotFoundException(int code, Object[] args, Throwable cause) { super(code, args, cause); }
}
