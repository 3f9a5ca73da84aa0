package com.zalnenex.util;

import com.zalnenex.server.Server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads the HTML of the admin pages.
 */
public class HTMLUtils
{
	/**
	* Reads an HTML fragment of the admin pages.
	* @param	file		The name of the fragment's file, e.g. "userlinks.html"
	* @param	root		The folder of the admin context that holds it, e.g. "user"
	* @return	String		The HTML
	* @exception	IOException	If it can't be read
	*/
	public static String loadHtml(String file, String root) throws IOException
	{
		String path = Server.getServer().getAdminContext().getRealPath(root + "/" + file);
		return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
	}
}
