package com.zalnenex.util;

/**
 * Thrown when a service or resource is not available.
 */
public class NotAvailableException extends LocalizedException
{
	public NotAvailableException(int code) { super(code); }

	public NotAvailableException(int code, Object[] args) { super(code, args); }

	public NotAvailableException(int code, Object[] args, Throwable cause) { super(code, args, cause); }
}
