package com.zalnenex.server.application;

/**
 * The service that knows the server's web applications.
 */
public class ApplicationManager
{
	/**
	* Gets the applications the server serves.
	* @return	Application[]	The applications
	*/
	public Application[] getApplications() { return new Application[0]; }
}
