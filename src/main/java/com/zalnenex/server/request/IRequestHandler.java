package com.zalnenex.server.request;

import com.zalnenex.util.NotAvailableException;

import java.io.IOException;

/**
 * Handles the requests for one folder of the admin console, e.g. "user", and resolves the
 * variables of its pages.
 */
public interface IRequestHandler
{
	/**
	* Returns the prefix of the variables of this handler's pages, as in &lt;prefix.variable&gt;
	*/
	public String getPrefixName();

	/**
	* Resolves a variable of a page.
	* @param	request		The request the page is served for
	* @param	variableName	The name of the variable, without the prefix
	* @return	String		Its text, or null when it can't be resolved
	*/
	public String resolvePageVariable(Request request, String variableName);

	/**
	* Handles a request.
	* @param	request		The request
	* @return	String		The file to serve, or null when the handler answered itself (e.g. a redirect)
	*/
	public String handleRequest(Request request) throws IOException, NotAvailableException;
}
