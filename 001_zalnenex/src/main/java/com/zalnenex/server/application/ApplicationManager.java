package com.zalnenex.server.application;

import com.zalnenex.server.CustomPropertyDescriptor;
import com.zalnenex.server.Server;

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
	* Gets the applications the server serves.
	* @return	Application[]	The applications
	*/
	public Application[] getApplications() { return new Application[0]; }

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
