package com.zalnenex.server.user;

import com.zalnenex.server.CustomPropertyDescriptor;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;

/**
 * The user store: the users, the groups and the descriptors of the users' custom properties,
 * kept in plain files of the install's repository (users/*.properties, groups/*.properties,
 * customproperties/users.properties). Names are not case sensitive.
 */
public class UserManager
{
	private Hashtable users = new Hashtable();
	private Hashtable groups = new Hashtable();
	private CustomPropertyDescriptor[] descriptors;

	/**
	* Reads the user store.
	* @param	repositoryDirectory	The install's repository folder
	* @exception	IOException	If a file can't be read
	*/
	public UserManager(String repositoryDirectory) throws IOException
	{
		load(new File(repositoryDirectory, "users"), users, true);
		load(new File(repositoryDirectory, "groups"), groups, false);
		descriptors = CustomPropertyDescriptor.load(new File(repositoryDirectory, "customproperties" + File.separator + "users.properties"));
	}

	private static void load(File directory, Hashtable into, boolean isUsers) throws IOException
	{
		File[] files = directory.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].getName().endsWith(".properties")) {
				StoredControl control = isUsers ? (StoredControl)new User(files[i]) : new Group(files[i]);
				into.put(control.getPrimaryName().toLowerCase(Locale.ENGLISH), control);
			}
		}
	}

	/**
	* Finds a user.
	* @param	name		The user's name
	* @return	User		The user, or null when there is none of that name
	*/
	public User findUser(String name) { return (name == null) ? null : (User)users.get(name.toLowerCase(Locale.ENGLISH)); }

	/**
	* Finds a group.
	* @param	name		The group's name
	* @return	Group		The group, or null when there is none of that name
	*/
	public Group findGroup(String name) { return (name == null) ? null : (Group)groups.get(name.toLowerCase(Locale.ENGLISH)); }

	/**
	* Gets the descriptors of the users' own custom properties.
	* @return	CustomPropertyDescriptor[]	The descriptors
	*/
	public CustomPropertyDescriptor[] getCustomPropertyDescriptors() { return descriptors; }
}
