package com.zalnenex.util;

/**
 * Thrown when the user may not do what was asked.
 */
public class NotAuthorizedException extends LocalizedException
{
	public NotAuthorizedException(int code) { super(code); }

	public NotAuthorizedException(int code, Object[] args) { super(code, args); }

	public NotAuthorizedException(int code, Object[] args, Throwable cause) { super(code, args, cause); }
}
