package com.zalnenex.resource;

import com.zalnenex.util.Message;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the text of a numeric message code in the message bundle.
 */
public class Messages
{
	private static final String BUNDLE = "com.zalnenex.resource.messages";

	/**
	* Gets the text of a message code.
	* @param	code		The message code
	* @return	String		The text of the message
	*/
	public static String getDefaultMessage(int code)
	{
		return getDefaultMessage(code, null);
	}

	/**
	* Gets the text of a message code with its arguments filled in.
	* @param	code		The message code
	* @param	args		The arguments, {0} and so on in the text; may be null
	* @return	String		The text of the message, or the code when the bundle has no text
	*/
	public static String getDefaultMessage(int code, Object[] args)
	{
		String pattern;
		try {
			pattern = ResourceBundle.getBundle(BUNDLE).getString(String.valueOf(code));
		} catch (MissingResourceException e) {
			return "Message " + code;
		}
		return (args == null) ? pattern : MessageFormat.format(pattern, args);
	}

	/**
	* Writes a message code with its arguments to the server log.
	* @param	level		The level of the message
	* @param	source		The source that reports it
	* @param	code		The message code
	* @param	args		The arguments of the message, may be null
	*/
	public static void sendMessage(int level, String source, int code, Object[] args)
	{
		new Message(level, source, code, args).send();
	}
}
