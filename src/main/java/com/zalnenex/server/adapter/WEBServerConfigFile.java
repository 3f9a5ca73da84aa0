package com.zalnenex.server.adapter;

import com.zalnenex.server.application.Application;
import com.zalnenex.server.application.ApplicationManager;
import com.zalnenex.server.service.ServiceManager;

/**
 * A configuration file for a web server in front of the application server, listing the paths
 * the web server must hand on to it.
 */
public abstract class WEBServerConfigFile
{
	/**
	* Writes the configuration file.
	* @param	adapter		The adapter of the application server the web server hands on to
	* @exception	WASAdapterException	If the file can't be written
	*/
	public abstract void generateConfigFile(IWASAdapter adapter) throws WASAdapterException;

	/**
	* Gets the applications the server serves, from the application manager.
	* @return	Application[]	The applications
	*/
	protected Application[] getApplications()
	{
		ApplicationManager appMgr = (ApplicationManager)ServiceManager.getService(ServiceManager.SVC_APPMGR, null);
		return appMgr.getApplications();
	}
}
