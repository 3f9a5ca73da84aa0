package com.zalnenex.server.user;

import com.zalnenex.util.DecodeBase64;
import com.zalnenex.util.EncodeBase64;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * A user of the server, kept in the repository's users folder: name, password (Base64),
 * e-mail, description, the administrator and guest flags, custom properties, and for a user
 * that comes from an external directory the directory's e-mail under "external.email".
 */
public class User extends StoredControl
{
	User(File file) throws IOException { super(file); }

	/**
	* Gets the name the user signs in with.
	* @return	String		The name
	*/
	public String getName() { return getPrimaryName(); }

	/**
	* Gets the password.
	* @return	String		The password, or null when the user has none
	*/
	public String getPassword() throws UnsupportedEncodingException
	{
		String encoded = properties.getProperty("password");
		return (encoded == null) ? null : new DecodeBase64().decode(encoded);
	}

	public void setPassword(String password) throws UnsupportedEncodingException
	{
		set("password", (password == null) ? null : new EncodeBase64().encode(password));
	}

	public String getEMailAddress() { return properties.getProperty("email"); }

	public void setEMailAddress(String email) { set("email", email); }

	public String getDescription() { return properties.getProperty("description"); }

	public void setDescription(String description) { set("description", description); }

	public boolean isAdministrator() { return Boolean.valueOf(properties.getProperty("administrator")).booleanValue(); }

	public boolean isGuest() { return Boolean.valueOf(properties.getProperty("guest")).booleanValue(); }

	/**
	* Gets what the external directory says about the user.
	* @return	ExternalUser	Its e-mail is null for a user of the server's own store
	*/
	public ExternalUser getExternalUser() { return new ExternalUser(properties.getProperty("external.email")); }
}
