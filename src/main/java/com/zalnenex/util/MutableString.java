package com.zalnenex.util;

/**
 * A string that grows as text is appended to it.
 */
public class MutableString
{
	private StringBuffer buffer;

	/**
	* Constructor
	* @param	capacity	The initial capacity
	*/
	public MutableString(int capacity) { this.buffer = new StringBuffer(capacity); }

	/**
	* Appends a number.
	* @param	value		The number to append
	* @return	MutableString	This string
	*/
	public MutableString append(int value)
	{
		buffer.append(value);
		return this;
	}

	/**
	* Appends a text.
	* @param	value		The text to append
	* @return	MutableString	This string
	*/
	public MutableString append(String value)
	{
		buffer.append(value);
		return this;
	}

	public String toString() { return buffer.toString(); }
}
