package com.zalnenex.blox;

/**
 * Thrown when a Blox needs the server and no server runs.
 */
public class ServerBloxNotFoundException extends ServerBloxException
{
	public ServerBloxNotFoundException(int code) { super(code); }

	public ServerBloxNotFoundException(int code, Object[] args) { super(code, args); }

	public ServerBloxNotFoundException(int code, Object[] args, Throwable cause) { super(code, args, cause); }
}
