package com.zalnenex.server.request.handlers.admin;

import com.zalnenex.resource.ZalneNex;
import com.zalnenex.server.CustomPropertyDescriptor;
import com.zalnenex.server.IControl;
import com.zalnenex.server.request.page.PageRequest;
import com.zalnenex.util.PropertyMap;

import java.util.Locale;

/**
 * What the admin pages share: safe HTML text and the custom property fields. An administrator
 * may change every custom property; other users only those their descriptor marks user-editable.
 */
public class AdminPage implements AdminConstants
{
	/**
	* Makes a text safe to put into HTML, also into an attribute value.
	* @param	text		The text, may be null
	* @return	String		The text with &amp;, &lt;, &gt;, " and ' escaped, or null
	*/
	public static String makeSafeHTMLString(String text)
	{
		if (text == null)
			return null;
		StringBuffer sb = new StringBuffer(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	* Makes the table rows of the custom properties of a user or group: an input field for each
	* one the viewer may change, else the value as text.
	* @param	admin		Whether the viewer is an administrator
	* @param	descriptors	The descriptors of the properties
	* @param	control		The user or group
	* @param	prefix		The prefix of the properties' keys, e.g. "Application.Sales.", or null
	* @param	locale		The locale of the labels
	* @return	String		The rows
	*/
	public static String makeCustomPropTableRecord(boolean admin, CustomPropertyDescriptor[] descriptors,
		IControl control, String prefix, Locale locale)
	{
		StringBuffer sb = new StringBuffer(256);
		for (int i = 0; i < descriptors.length; i++) {
			String key = getKey(prefix, descriptors[i]);
			String value = control.getCustomProperty(key);
			if (value == null)
				value = descriptors[i].getDefaultValue();
			value = (value == null) ? "" : makeSafeHTMLString(value);
			String label = makeSafeHTMLString(ZalneNex.getLocalizedString(new Locale[] { locale }, descriptors[i].getLabel()));
			String id = makeSafeHTMLString(key);
			if (admin || descriptors[i].isUserEditable())
				sb.append("<TR><TD class=\"FormLabel\"><label for=\"" + id + "\">" + label + "</label></TD><TD class=\"FormValue\">" +
					"<input class=\"FormValue\" id=\"" + id + "\" name=\"" + id + "\" value=\"" + value + "\" maxLength=\"100\"></TD></TR>");
			else
				sb.append("<TR><TD class=\"FormLabel\">" + label + "</TD><TD class=\"FormValue\">" + value + "</TD></TR>");
		}
		return sb.toString();
	}

	/**
	* Stores the posted values of the custom properties the user may change onto a user or group;
	* the caller saves it.
	* @param	admin		Whether the user who posted is an administrator
	* @param	descriptors	The descriptors of the properties
	* @param	control		The user or group
	* @param	prefix		The prefix of the properties' keys, or null
	* @param	formData	The posted form, field names in lower case
	*/
	public static void saveCustomProperties(boolean admin, CustomPropertyDescriptor[] descriptors,
		IControl control, String prefix, PropertyMap formData)
	{
		for (int i = 0; i < descriptors.length; i++) {
			String key = getKey(prefix, descriptors[i]);
			String value = formData.getProperty(key.toLowerCase(Locale.ENGLISH));
			if (value != null && (admin || descriptors[i].isUserEditable()))
				control.setCustomProperty(key, PageRequest.filter(value));
		}
	}

	private static String getKey(String prefix, CustomPropertyDescriptor descriptor)
	{
		return (prefix == null) ? descriptor.getName() : prefix + descriptor.getName();
	}
}
