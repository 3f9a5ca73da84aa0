package com.zalnenex.server.application;

import com.zalnenex.server.CustomPropertyDescriptor;
import com.zalnenex.server.Server;
import com.zalnenex.server.adapter.IWASAdapter;
import com.zalnenex.server.adapter.WASAdapterException;
import com.zalnenex.server.adapter.WebModule;
import com.zalnenex.util.Message;

import java.io.File;
import java.io.IOException;

/**
 * The service that knows the server's web applications.
 */
public class ApplicationManager
{
	/** The file of the install's repository that describes the per-application custom properties. */
	public static final String CUSTOM_PROPERTIES_FILE = "repository" + File.separator + "customproperties" + File.separator + "applications.properties";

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

	/**
	* Gets the descriptors of the custom properties users have for each application.
	* @return	CustomPropertyDescriptor[]	The descriptors
	* @exception	IOException	If the repository's file can't be read
	*/
	public CustomPropertyDescriptor[] getCustomPropertyDescriptors() throws IOException
	{
		return CustomPropertyDescriptor.load(new File(Server.getServer().getInstallDirectory() + CUSTOM_PROPERTIES_FILE));
	}
}
