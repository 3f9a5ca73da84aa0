package com.zalnenex.server.user;

import com.zalnenex.server.IControl;
import com.zalnenex.server.IPersistentServerObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Properties;

/**
 * A user or group of the user store, kept in one properties file of the install's repository:
 * its name under "name" and its custom properties under "custom." and their lower-case name.
 */
public abstract class StoredControl implements IControl, IPersistentServerObject, Cloneable
{
	private static final String CUSTOM_PREFIX = "custom.";

	protected Properties properties = new Properties();
	private File file;
	private boolean changed = false;

	/**
	* Reads the control from its file.
	* @param	file		The file
	* @exception	IOException	If it can't be read
	*/
	protected StoredControl(File file) throws IOException
	{
		this.file = file;
		InputStream in = new FileInputStream(file);
		try {
			properties.load(in);
		} finally {
			in.close();
		}
	}

	public String getPrimaryName() { return properties.getProperty("name"); }

	public String getCustomProperty(String key) { return properties.getProperty(CUSTOM_PREFIX + key.toLowerCase(Locale.ENGLISH)); }

	public void setCustomProperty(String key, String value) { set(CUSTOM_PREFIX + key.toLowerCase(Locale.ENGLISH), value); }

	/**
	* Changes a value of the file and marks the control changed.
	* @param	key			The key in the file
	* @param	value		The value, or null to remove it
	*/
	protected void set(String key, String value)
	{
		if (value == null)
			properties.remove(key);
		else
			properties.setProperty(key, value);
		changed = true;
	}

	/**
	* Marks the control changed or unchanged; save() writes only a changed control.
	* @param	changed		Whether it has changes to save
	*/
	public void setIsChanged(boolean changed) { this.changed = changed; }

	/**
	* Writes the control to its file when it is changed.
	* @exception	IOException	If it can't be written
	*/
	public synchronized void save() throws IOException
	{
		if (!changed)
			return;
		OutputStream out = new FileOutputStream(file);
		try {
			properties.store(out, null);
		} finally {
			out.close();
		}
		changed = false;
	}

	/**
	* Copies the control; changes to the copy leave the original alone.
	* @return	Object		The copy, kept in the same file
	*/
	public Object clone()
	{
		try {
			StoredControl copy = (StoredControl)super.clone();
			copy.properties = (Properties)properties.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
