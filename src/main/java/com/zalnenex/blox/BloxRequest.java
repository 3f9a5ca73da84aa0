package com.zalnenex.blox;

import com.zalnenex.server.session.Session;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * An HTTP request to the server with the session of the user who signed in.
 */
public class BloxRequest
{
	private Session session;
	private BloxContext bloxContext;

	/**
	* Constructor
	* @param	request		The HTTP request
	* @param	session		The session of the signed-in user
	*/
	public BloxRequest(HttpServletRequest request, Session session)
	{
		this.session = session;
		ArrayList locales = new ArrayList();
		for (Enumeration e = request.getLocales(); e.hasMoreElements(); )
			locales.add(e.nextElement());
		if (locales.isEmpty())
			locales.add(Locale.getDefault());
		bloxContext = new BloxContext((Locale[])locales.toArray(new Locale[locales.size()]));
	}

	/**
	* Gets the context of the request: the locales of its client.
	* @return	BloxContext	The context
	*/
	public BloxContext getBloxContext() { return bloxContext; }

	/**
	* Gets the session of the signed-in user; its user gives the name and password.
	* @return	Session		The session
	*/
	public Session getSession() { return session; }
}
