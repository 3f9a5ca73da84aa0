package com.zalnenex.net;

/**
 * Builds the server's URLs. The admin console is served at ADMIN_CONTEXT_PATH.
 */
public class URLFactory
{
	/** The context path of the admin console. */
	public static final String ADMIN_CONTEXT_PATH = "/ZalnenexAdmin";
}
