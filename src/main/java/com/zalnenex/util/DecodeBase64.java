package com.zalnenex.util;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

/**
 * Decodes the Base64 form in which the server properties keep a password.
 */
public class DecodeBase64
{
	/**
	* Decodes a Base64 text.
	* @param	encoded		The Base64 text
	* @return	String		The decoded UTF-8 text
	* @exception	IllegalArgumentException	If the text is not Base64
	*/
	public String decode(String encoded) throws UnsupportedEncodingException
	{
		return new String(Base64.getDecoder().decode(encoded), "UTF-8");
	}
}
