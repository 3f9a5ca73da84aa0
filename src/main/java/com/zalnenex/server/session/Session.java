package com.zalnenex.server.session;

import com.zalnenex.server.user.User;

/**
 * The session of a signed-in user.
 */
public class Session
{
	private User user;

	/**
	* Constructor
	* @param	user		The signed-in user
	*/
	public Session(User user)
	{
		this.user = user;
	}

	/**
	* Gets the signed-in user.
	* @return	User		The user of the user store
	*/
	public User getUser() { return user; }
}
