package com.zalnenex.server.service;

import java.util.Hashtable;

/**
 * The services the server started, by name.
 */
public class ServiceManager
{
	/** The user manager. */
	public static final String SVC_USERMGR = "UserManager";
	/** The application manager. */
	public static final String SVC_APPMGR = "ApplicationManager";

	private static Hashtable services = new Hashtable();

	/**
	* Gets a started service.
	* @param	name		The name of the service
	* @param	context		Unused; the services are the same for every caller
	* @return	Object		The service, or null when it was not started
	*/
	public static Object getService(String name, Object context) { return services.get(name); }

	/**
	* Registers a started service under its name.
	* @param	name		The name of the service
	* @param	service		The service
	*/
	public static void registerService(String name, Object service) { services.put(name, service); }
}
