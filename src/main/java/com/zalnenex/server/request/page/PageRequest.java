package com.zalnenex.server.request.page;

import com.zalnenex.server.Server;
import com.zalnenex.server.request.IRequestHandler;
import com.zalnenex.server.request.Request;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletResponse;

/**
 * Serves a page file of the admin console: each &lt;prefix.variable&gt; in it is replaced by
 * the handler's text for the variable, and each &lt;blox.context.admin&gt; by the admin
 * context path, also inside the text a variable gave.
 */
public class PageRequest
{
	private static final Pattern VARIABLE = Pattern.compile("<([A-Za-z0-9_.\\-]+)>");
	private static final String ADMIN_CONTEXT_VARIABLE = "blox.context.admin";

	private Request request;
	private IRequestHandler handler;
	private String fileName;

	/**
	* Constructor
	* @param	request		The request the page is served for
	* @param	handler		The handler that resolves the page's variables
	* @param	fileName	The page file
	*/
	public PageRequest(Request request, IRequestHandler handler, String fileName)
	{
		this.request = request;
		this.handler = handler;
		this.fileName = fileName;
	}

	/**
	* Sends the page with its variables replaced, or HTTP 404 when there is no such file.
	*/
	public void send() throws IOException
	{
		HttpServletResponse response = request.getResponse();
		if (fileName == null || !new File(fileName).isFile()) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		String page = new String(Files.readAllBytes(new File(fileName).toPath()), "UTF-8");
		response.setContentType("text/html; charset=UTF-8");
		response.getWriter().write(fillPage(page));
	}

	private String fillPage(String page)
	{
		String prefix = handler.getPrefixName().toLowerCase(Locale.ENGLISH) + ".";
		String adminContext = Server.getServer().getAdminContext().getContextPath();
		Matcher m = VARIABLE.matcher(page);
		StringBuffer sb = new StringBuffer(page.length());
		while (m.find()) {
			String name = m.group(1);
			String text = m.group();
			if (name.equalsIgnoreCase(ADMIN_CONTEXT_VARIABLE))
				text = adminContext;
			else if (name.toLowerCase(Locale.ENGLISH).startsWith(prefix)) {
				String value = handler.resolvePageVariable(request, name.substring(prefix.length()));
				if (value != null)
					text = value.replace("<" + ADMIN_CONTEXT_VARIABLE + ">", adminContext);
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(text));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	* Cleans a submitted form value: drops its control characters (line breaks, tabs, NUL), which
	* no field of a form holds.
	* @param	value		The value as submitted, may be null
	* @return	String		The value without them, or null
	*/
	public static String filter(String value)
	{
		if (value == null)
			return null;
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c >= ' ' && c != 0x7f)
				sb.append(c);
		}
		return sb.toString();
	}
}
