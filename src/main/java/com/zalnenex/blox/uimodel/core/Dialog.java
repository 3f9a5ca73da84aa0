package com.zalnenex.blox.uimodel.core;

import com.zalnenex.blox.uimodel.core.event.DialogClosedNotify;
import com.zalnenex.util.Message;

/**
 * A dialog: a container of components with a title, opened and closed as one. Its controller is
 * usually a DialogController.
 */
public class Dialog extends ComponentContainer
{
	private Component notifySink;
	private Dispatcher dispatcher = new Dispatcher();
	private MessageBox messageBox;
	private boolean closed = false;

	public Dialog()
	{
		this(null);
	}

	public Dialog(String name)
	{
		super(name);
	}

	/**
	* Gets the Edit of the given name.
	* @param	name		The name
	* @return	Edit		The edit, or null when the dialog has none of that name
	*/
	public Edit getEdit(String name)
	{
		return (Edit) searchForComponent(name);
	}

	/**
	* Gets the Static of the given name.
	* @param	name		The name
	* @return	Static		The static, or null when the dialog has none of that name
	*/
	public Static getStatic(String name)
	{
		return (Static) searchForComponent(name);
	}

	/**
	* Gets the component the opener asked to be told of the dialog's outcome.
	* @return	Component	The component, may be null
	*/
	public Component getNotifySink() { return notifySink; }

	public void setNotifySink(Component notifySink) { this.notifySink = notifySink; }

	public Dispatcher getDispatcher() { return dispatcher; }

	/**
	* Gets the message box the client is to show on the dialog.
	* @return	MessageBox	The message box, or null when there is none
	*/
	public MessageBox getMessageBox() { return messageBox; }

	public void setMessageBox(MessageBox messageBox) { this.messageBox = messageBox; }

	public boolean isClosed() { return closed; }

	/**
	* Closes the dialog and dispatches a DialogClosedNotify to the notify sink, or to the dialog
	* itself when there is none. What a handler throws is written to the log.
	*/
	public void close()
	{
		closed = true;
		setVisible(false);
		try {
			dispatcher.dispatchEvent(new DialogClosedNotify(notifySink != null ? notifySink : this, this));
		} catch (Exception e) {
			new Message(6, getClass().getName(), e).sendTrace();
		}
	}
}
