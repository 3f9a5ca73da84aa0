package com.zalnenex.blox.uimodel.core;

/**
 * A component of the UI model: the server side of one piece of a page or dialog. The browser
 * shows it through its view; a controller set on it, or on one of its parents, handles its
 * events (see Dispatcher).
 * Alignment codes: 1 left, 2 center, 3 right; vertical alignment codes: 1 top, 2 center, 3 bottom.
 */
public class Component implements Cloneable
{
	private String name;
	private String title;
	private ComponentContainer parent;
	private Controller controller;
	private Style style;
	private int alignment;
	private int valignment;
	private boolean visible = true;
	private boolean enabled = true;
	private boolean clickable = false;
	private boolean selected = false;
	private boolean changed = false;

	public Component()
	{
		this(null);
	}

	/**
	* Constructor
	* @param	name		The name the component is looked up by, may be null
	*/
	public Component(String name)
	{
		this.name = name;
	}

	public String getName() { return name; }

	public void setName(String name) { this.name = name; }

	public String getTitle() { return title; }

	public void setTitle(String title) { this.title = title; }

	/**
	* Gets the container that holds this component.
	* @return	ComponentContainer	The parent, or null when the component is in no container
	*/
	public ComponentContainer getParent() { return parent; }

	/**
	* Sets the parent. ComponentContainer.add calls this; it does not add the component to the
	* container's children.
	* @param	container	The new parent, may be null
	*/
	public void setParent(ComponentContainer container) { this.parent = container; }

	public Controller getController() { return controller; }

	/**
	* Sets the controller that handles the events of this component and of its children.
	* @param	controller	The controller, may be null
	*/
	public void setController(Controller controller) { this.controller = controller; }

	/**
	* Gets the style.
	* @return	Style		The style, or null when none was set
	*/
	public Style getStyle() { return style; }

	public void setStyle(Style style) { this.style = style; }

	public int getAlignment() { return alignment; }

	public void setAlignment(int alignment) { this.alignment = alignment; }

	public int getValignment() { return valignment; }

	public void setValignment(int valignment) { this.valignment = valignment; }

	public boolean isVisible() { return visible; }

	public void setVisible(boolean visible) { this.visible = visible; }

	public boolean isEnabled() { return enabled; }

	public void setEnabled(boolean enabled) { this.enabled = enabled; }

	public boolean isClickable() { return clickable; }

	public void setClickable(boolean clickable) { this.clickable = clickable; }

	public boolean isSelected() { return selected; }

	public void setSelected(boolean selected) { this.selected = selected; }

	/**
	* Marks the component changed, so the client shows it anew.
	* @exception	ModelException	If the change can't be passed on to the client
	*/
	public void changed() throws ModelException
	{
		changed = true;
	}

	/**
	* Tells whether changed() was called, i.e. the client has to show the component anew.
	* @return	boolean		true when the component is changed
	*/
	public boolean isChanged() { return changed; }

	/**
	* Copies the component. The copy is in no container; it shares the controller and style.
	* @return	Object		The copy
	*/
	public Object clone() throws CloneNotSupportedException
	{
		Component copy = (Component) super.clone();
		copy.setParent(null);
		return copy;
	}

	/**
	* Gets the class of the view that shows this component in the browser. Components with a view
	* of their own override this.
	* @return	Class		The view class, or null when the component has no view of its own
	*/
	protected Class getViewClass()
	{
		return null;
	}
}
