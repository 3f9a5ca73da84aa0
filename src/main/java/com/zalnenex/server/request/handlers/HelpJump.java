package com.zalnenex.server.request.handlers;

import com.zalnenex.resource.ZalneNex;
import com.zalnenex.server.Server;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Makes the links from the admin pages to their help.
 */
public class HelpJump
{
	/** The file of the admin context that maps help topics to help pages. */
	public static final String HELP_MAP = "help/helpjump.properties";

	/**
	* Gets the link to the help page of a topic, as the help map file names it.
	* @param	topic		The help topic, e.g. "my_profile"
	* @return	String		The HTML link, or "" when the map has no page for the topic
	* @exception	IOException	If the help map can't be read
	*/
	public static String getHelpJumpFromFile(String topic) throws IOException
	{
		Properties map = new Properties();
		InputStream in = new FileInputStream(Server.getServer().getAdminContext().getRealPath(HELP_MAP));
		try {
			map.load(in);
		} finally {
			in.close();
		}
		String page = map.getProperty(topic);
		if (page == null)
			return "";
		return "<A CLASS=\"HelpLink\" HREF=\"<blox.context.admin>/help/" + page + "\" TARGET=\"help\">" +
			ZalneNex.getDefaultString("ADMIN_HELP_LINK") + "</A>";
	}
}
