package com.zalnenex.blox;

import com.zalnenex.util.LocalizedException;

/**
 * Thrown when the server fails to do what a Blox asked of it, e.g. to save a data source or to
 * open its connection.
 */
public class ServerBloxException extends LocalizedException
{
	public ServerBloxException(int code) { super(code); }

	public ServerBloxException(int code, Object[] args) { super(code, args); }

	public ServerBloxException(int code, Object[] args, Throwable cause) { super(code, args, cause); }
}
