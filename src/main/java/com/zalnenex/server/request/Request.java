package com.zalnenex.server.request;

import com.zalnenex.blox.BloxRequest;
import com.zalnenex.net.HttpInputStream;
import com.zalnenex.net.URLFactory;
import com.zalnenex.server.session.Session;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A request to the admin console as its request handlers see it.
 */
public class Request
{
	private Session session;
	private BloxRequest bloxRequest;
	private HttpInputStream httpInputStream;
	private HttpServletResponse response;
	private String pageText = null;

	/**
	* Constructor
	* @param	request		The HTTP request
	* @param	response	Its response
	* @param	session		The session of the signed-in user
	*/
	public Request(HttpServletRequest request, HttpServletResponse response, Session session)
	{
		this.session = session;
		this.response = response;
		bloxRequest = new BloxRequest(request, session);
		httpInputStream = new HttpInputStream(request);
	}

	public Session getSession() { return session; }

	public BloxRequest getRequest() { return bloxRequest; }

	public HttpInputStream getHttpInputStream() { return httpInputStream; }

	public HttpServletResponse getResponse() { return response; }

	/**
	* Answers with a redirect (HTTP 302) to another URL.
	* @param	url			The URL
	*/
	public void returnFileMoved(URLFactory url) throws IOException
	{
		response.sendRedirect(url.toString());
	}

	/**
	* Sets the text sent back for this request when the handler names no file to serve.
	* @param	text		The text
	*/
	public void setPageText(String text) { pageText = text; }

	public String getPageText() { return pageText; }

	/**
	* Gets the locale the client prefers.
	* @return	Locale		The locale
	*/
	public Locale getLocale() { return bloxRequest.getBloxContext().getLocale(); }
}
