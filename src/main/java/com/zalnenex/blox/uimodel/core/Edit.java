package com.zalnenex.blox.uimodel.core;

/**
 * A text field: its value is what the user typed.
 */
public class Edit extends Component
{
	private String value;

	public Edit()
	{
		this(null);
	}

	public Edit(String name)
	{
		super(name);
	}

	/**
	* Gets the value.
	* @return	String		The value, or null when none was set
	*/
	public String getValue() { return value; }

	public void setValue(String value) { this.value = value; }
}
