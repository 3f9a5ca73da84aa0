package com.zalnenex.blox.uimodel.core;

import java.util.ArrayList;

/**
 * A component that holds other components in order.
 */
public class ComponentContainer extends Component
{
	private ArrayList children = new ArrayList();
	private HorizontalLayout layout;

	public ComponentContainer()
	{
		this(null);
	}

	public ComponentContainer(String name)
	{
		super(name);
	}

	/**
	* Adds a component at the end and makes this container its parent.
	* @param	component	The component
	* @exception	ModelException	If the component already belongs to a container
	*/
	public void add(Component component) throws ModelException
	{
		if (component.getParent() != null) {
			String name = component.getName();
			throw new ModelException(-8501, new Object[] { name != null ? name : component.getClass().getName() });
		}
		children.add(component);
		component.setParent(this);
	}

	public int size() { return children.size(); }

	public Component get(int index) { return (Component) children.get(index); }

	/**
	* Removes all children; they no longer have a parent.
	*/
	public void removeAll()
	{
		for (int i = 0; i < children.size(); i++) {
			get(i).setParent(null);
		}
		children.clear();
	}

	/**
	* Gets the position of a child.
	* @param	component	The component
	* @return	int		Its index among the children, or -1 when it is not a child
	*/
	public int getPosition(Component component)
	{
		return children.indexOf(component);
	}

	/**
	* Searches the descendants, depth first, for a component of the given name.
	* @param	name		The name
	* @return	Component	The first component found, or null
	*/
	public Component searchForComponent(String name)
	{
		for (int i = 0; i < children.size(); i++) {
			Component child = (Component) children.get(i);
			if (name.equals(child.getName())) {
				return child;
			}
			if (child instanceof ComponentContainer) {
				Component found = ((ComponentContainer) child).searchForComponent(name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	* Gets all descendants of a class, depth first.
	* @param	cls			The class
	* @return	ArrayList	The components that are instances of the class, maybe empty
	*/
	public ArrayList searchForAllComponents(Class cls)
	{
		ArrayList results = new ArrayList();
		collect(cls, results);
		return results;
	}

	private void collect(Class cls, ArrayList results)
	{
		for (int i = 0; i < children.size(); i++) {
			Component child = (Component) children.get(i);
			if (cls.isInstance(child)) {
				results.add(child);
			}
			if (child instanceof ComponentContainer) {
				((ComponentContainer) child).collect(cls, results);
			}
		}
	}

	public HorizontalLayout getLayout() { return layout; }

	public void setLayout(HorizontalLayout layout) { this.layout = layout; }

	/**
	* Copies the container and, one by one, its children; the copied children belong to the copy.
	* @return	Object		The copy
	*/
	public Object clone() throws CloneNotSupportedException
	{
		ComponentContainer copy = (ComponentContainer) super.clone();
		copy.children = new ArrayList(children.size());
		for (int i = 0; i < children.size(); i++) {
			Component child = (Component) ((Component) children.get(i)).clone();
			child.setParent(copy);
			copy.children.add(child);
		}
		return copy;
	}
}
