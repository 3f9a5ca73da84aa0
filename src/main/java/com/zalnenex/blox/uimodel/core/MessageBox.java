package com.zalnenex.blox.uimodel.core;

/**
 * A message the client shows in a box over a dialog: its title and text.
 */
public class MessageBox extends Component
{
	private String text;

	/**
	* Constructor
	* @param	title		The title
	* @param	text		The text
	*/
	public MessageBox(String title, String text)
	{
		setTitle(title);
		this.text = text;
	}

	public String getText() { return text; }

	/**
	* Puts a message box on a dialog, in place of one it had.
	* @param	dialog		The dialog
	* @param	title		The title
	* @param	text		The text
	*/
	public static void message(Dialog dialog, String title, String text)
	{
		MessageBox box = new MessageBox(title, text);
		box.setParent(dialog);
		dialog.setMessageBox(box);
	}
}
