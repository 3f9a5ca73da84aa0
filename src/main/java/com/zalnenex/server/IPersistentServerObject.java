package com.zalnenex.server;

import java.io.IOException;

/**
 * An object of the server that is kept in the install's repository.
 */
public interface IPersistentServerObject
{
	/**
	* Writes the object's changes to the repository.
	* @exception	IOException	If it can't be written
	*/
	public void save() throws IOException;
}
