package com.zalnenex.util;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

/**
 * Encodes a password in the Base64 form in which the server properties keep it.
 */
public class EncodeBase64
{
	/**
	* Encodes a text.
	* @param	text		The text
	* @return	String		Its UTF-8 bytes in Base64
	*/
	public String encode(String text) throws UnsupportedEncodingException
	{
		return Base64.getEncoder().encodeToString(text.getBytes("UTF-8"));
	}
}
