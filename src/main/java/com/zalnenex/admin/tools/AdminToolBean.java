package com.zalnenex.admin.tools;

import java.util.Map;

/**
 * A tool of the admin console that does its work in one execute.
 */
public interface AdminToolBean
{
	/**
	* Does the work of the tool.
	*/
	public void execute();

	/**
	* Gets what each step of the last execute gave.
	* @return	Map		The step's message to "Success" or the exception it threw
	*/
	public Map getExecuteEvents();
}
