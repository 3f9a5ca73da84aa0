package com.zalnenex.net;

import com.zalnenex.server.Server;

/**
 * Makes the URL of a path in one of the server's contexts.
 */
public class URLFactory
{
	/** The admin console's context. */
	public static final int ADMIN_CONTEXT = 1;
	/** The context path of the admin console, e.g. "/zalnenex"; set when the server starts. */
	public static String ADMIN_CONTEXT_PATH = null;

	private String url;

	/**
	* Constructor
	* @param	context		ADMIN_CONTEXT, else the server's context
	* @param	path		The path in the context, without the leading slash; may hold a query
	*/
	public URLFactory(int context, String path)
	{
		Server server = Server.getServer();
		url = ((context == ADMIN_CONTEXT) ? server.getAdminContext() : server.getServerContext()).getContextPath() + "/" + path;
	}

	/**
	* Gets the URL.
	* @return	String		The context path followed by the path
	*/
	public String toString() { return url; }
}
