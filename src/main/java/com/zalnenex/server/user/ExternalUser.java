package com.zalnenex.server.user;

/**
 * What an external directory (e.g. LDAP) says about a user that comes from it.
 */
public class ExternalUser
{
	private String email;

	/**
	* Constructor
	* @param	email		The directory's e-mail address of the user, null for a user of the server's own store
	*/
	public ExternalUser(String email)
	{
		this.email = email;
	}

	/**
	* Gets the directory's e-mail address of the user.
	* @return	String		The address, or null when the user does not come from a directory
	*/
	public String getEmail() { return email; }
}
