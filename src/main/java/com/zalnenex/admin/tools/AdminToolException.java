package com.zalnenex.admin.tools;

import com.zalnenex.util.LocalizedException;

/**
 * Thrown when an admin tool can't do a step of its work.
 */
public class AdminToolException extends LocalizedException
{
	public AdminToolException(int code) { super(code); }

	public AdminToolException(int code, Object[] args) { super(code, args); }

	public AdminToolException(int code, Object[] args, Throwable cause) { super(code, args, cause); }
}
