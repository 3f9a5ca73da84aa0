package com.zalnenex.server.application;

import com.zalnenex.server.Server;
import com.zalnenex.server.adapter.IWASAdapter;
import com.zalnenex.server.adapter.WASAdapterException;
import com.zalnenex.server.adapter.WebModule;
import com.zalnenex.util.Message;

/**
 * The service that knows the server's web applications.
 */
public class ApplicationManager
{
	/**
	* Gets the applications the server serves: the web modules of the application server adapter.
	* An application's pages are handled the 3.x way when the setting
	* zalnenex.application.&lt;name&gt;.support3x is true.
	* @return	Application[]	The applications, none without an adapter or when it can't list them
	*/
	public Application[] getApplications()
	{
		Server server = Server.getServer();
		IWASAdapter adapter = (server == null) ? null : server.getAdapter();
		if (adapter == null)
			return new Application[0];
		try {
			WebModule[] modules = adapter.getWebModules();
			Application[] applications = new Application[modules.length];
			for (int i = 0; i < modules.length; i++) {
				String name = modules[i].getModuleName();
				boolean support3x = Boolean.valueOf(server.getProperty("zalnenex.application." + name + ".support3x", "false")).booleanValue();
				applications[i] = new Application(name, modules[i].getContextPath(), modules[i].getJ2EEAppName(), modules[i].getDocBase(), support3x);
			}
			return applications;
		} catch (WASAdapterException e) {
			new Message(6, "ApplicationManager", e).send();
			return new Application[0];
		}
	}
}
