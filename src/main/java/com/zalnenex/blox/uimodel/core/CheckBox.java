package com.zalnenex.blox.uimodel.core;

/**
 * A box the user checks or unchecks.
 */
public class CheckBox extends Component
{
	private boolean checked = false;

	public CheckBox()
	{
		this(null);
	}

	public CheckBox(String name)
	{
		super(name);
	}

	public boolean isChecked() { return checked; }

	public void setChecked(boolean checked) { this.checked = checked; }
}
