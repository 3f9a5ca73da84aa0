package com.zalnenex.blox.uimodel.core;

/**
 * A piece of text: its title.
 */
public class Static extends Component
{
	private boolean textWrapped = true;
	private int direction = 0;

	public Static()
	{
		this(null);
	}

	/**
	* Constructor
	* @param	title		The text
	*/
	public Static(String title)
	{
		setTitle(title);
	}

	public boolean isTextWrapped() { return textWrapped; }

	/**
	* Sets whether the client wraps the text at the component's width; it does by default.
	* @param	textWrapped	true to wrap
	*/
	public void setTextWrapped(boolean textWrapped) { this.textWrapped = textWrapped; }

	public int getDirection() { return direction; }

	/**
	* Sets the direction the client writes the text in.
	* @param	direction	The direction code, 0 by default
	*/
	public void setDirection(int direction) { this.direction = direction; }
}
