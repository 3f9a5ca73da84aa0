package com.zalnenex.util;

import com.zalnenex.resource.Messages;

/**
 * One line of the server log: a level, the source that reports it and its text. The text is
 * given as is, taken from a throwable, or looked up by its numeric code in the message bundle.
 * Levels: 0 trace, 1 debug, 3 info, 5 warning, 6 error.
 */
public class Message
{
	private int level;
	private String source;
	private String text;
	private Throwable throwable;

	/**
	* Creates a message with the given text.
	* @param	level		The level of the message
	* @param	source		The source that reports it
	* @param	text		The text of the message
	*/
	public Message(int level, String source, String text)
	{
		this.level = level;
		this.source = source;
		this.text = text;
	}

	/**
	* Creates a message that reports a throwable.
	* @param	level		The level of the message
	* @param	source		The source that reports it
	* @param	throwable	The throwable whose message is the text
	*/
	public Message(int level, String source, Throwable throwable)
	{
		this(level, source, String.valueOf(throwable));
		this.throwable = throwable;
	}

	/**
	* Creates a message from a code of the message bundle.
	* @param	level		The level of the message
	* @param	source		The source that reports it
	* @param	code		The message code
	* @param	args		The arguments of the message, may be null
	*/
	public Message(int level, String source, int code, Object[] args)
	{
		this(level, source, Messages.getDefaultMessage(code, args));
	}

	/**
	* Creates a message from a code of the message bundle that reports a throwable.
	* @param	level		The level of the message
	* @param	source		The source that reports it
	* @param	code		The message code
	* @param	args		The arguments of the message, may be null
	* @param	throwable	The cause, added to the text
	*/
	public Message(int level, String source, int code, Object[] args, Throwable throwable)
	{
		this(level, source, Messages.getDefaultMessage(code, args) + ": " + throwable);
		this.throwable = throwable;
	}

	/**
	* Writes the message to the server log.
	*/
	public void send()
	{
		System.out.println(toString());
	}

	/**
	* Writes the message to the server log, followed by the stack trace of its throwable.
	*/
	public void sendTrace()
	{
		synchronized (System.out) {
			System.out.println(toString());
			if (throwable != null)
				throwable.printStackTrace(System.out);
		}
	}

	/**
	* Gets the line as it is written to the log.
	* @return	String		The level, the source and the text
	*/
	public String toString()
	{
		return "[" + level + "] " + source + ": " + text;
	}
}
