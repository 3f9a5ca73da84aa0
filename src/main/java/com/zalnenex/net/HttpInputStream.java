package com.zalnenex.net;

import com.zalnenex.util.PropertyMap;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * What a client sent with an HTTP request: the file it asked for and the form data.
 */
public class HttpInputStream
{
	private HttpServletRequest request;
	private PropertyMap formData = null;

	/**
	* Constructor
	* @param	request		The HTTP request
	*/
	public HttpInputStream(HttpServletRequest request)
	{
		this.request = request;
	}

	/**
	* Gets the file asked for, relative to the context.
	* @return	String		The path without the context and the leading slash, e.g. "user/profile.html"
	*/
	public String getFileName()
	{
		String path = request.getServletPath();
		if (request.getPathInfo() != null)
			path += request.getPathInfo();
		return path.startsWith("/") ? path.substring(1) : path;
	}

	/**
	* Gets the fields of the query and of the posted form, the first value of each. The names are
	* in lower case, as the handlers look them up; the same map is returned on every call.
	* @return	PropertyMap	The form data
	*/
	public PropertyMap getFormData()
	{
		if (formData == null) {
			formData = new PropertyMap();
			Map parameters = request.getParameterMap();
			for (Iterator i = parameters.entrySet().iterator(); i.hasNext(); ) {
				Map.Entry entry = (Map.Entry)i.next();
				String[] values = (String[])entry.getValue();
				if (values.length > 0)
					formData.put(((String)entry.getKey()).toLowerCase(Locale.ENGLISH), values[0]);
			}
		}
		return formData;
	}
}
