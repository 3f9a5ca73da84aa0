package com.zalnenex.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Describes a custom property that users may be given: its name, its label, its default value
 * and whether users may change it themselves (else only an administrator may).
 */
public class CustomPropertyDescriptor
{
	private String name;
	private String label;
	private String defaultValue;
	private boolean userEditable;

	/**
	* Constructor
	* @param	name			The name of the property
	* @param	label			Its label, a key of the UI strings or the text itself
	* @param	defaultValue	The value when none is set, may be null
	* @param	userEditable	Whether users may change it themselves
	*/
	public CustomPropertyDescriptor(String name, String label, String defaultValue, boolean userEditable)
	{
		this.name = name;
		this.label = label;
		this.defaultValue = defaultValue;
		this.userEditable = userEditable;
	}

	public String getName() { return name; }

	public String getLabel() { return label; }

	public String getDefaultValue() { return defaultValue; }

	public boolean isUserEditable() { return userEditable; }

	/**
	* Reads the descriptors of a file of the repository. Each property has the lines
	* &lt;name&gt;.label, &lt;name&gt;.default and &lt;name&gt;.usereditable.
	* @param	file		The file
	* @return	CustomPropertyDescriptor[]	The descriptors by name; none when the file is missing
	* @exception	IOException	If the file can't be read
	*/
	public static CustomPropertyDescriptor[] load(File file) throws IOException
	{
		Properties props = new Properties();
		if (file.exists()) {
			InputStream in = new FileInputStream(file);
			try {
				props.load(in);
			} finally {
				in.close();
			}
		}
		ArrayList names = new ArrayList();
		for (Enumeration e = props.propertyNames(); e.hasMoreElements(); ) {
			String key = (String)e.nextElement();
			if (key.endsWith(".label"))
				names.add(key.substring(0, key.length() - ".label".length()));
		}
		Collections.sort(names);
		CustomPropertyDescriptor[] descriptors = new CustomPropertyDescriptor[names.size()];
		for (int i = 0; i < descriptors.length; i++) {
			String name = (String)names.get(i);
			descriptors[i] = new CustomPropertyDescriptor(name, props.getProperty(name + ".label"),
				props.getProperty(name + ".default"), Boolean.valueOf(props.getProperty(name + ".usereditable")).booleanValue());
		}
		return descriptors;
	}
}
