package com.zalnenex.blox.uimodel.core;

import java.util.ArrayList;

/**
 * A list of strings of which the user selects one.
 */
public class ListBox extends Component
{
	private ArrayList items = new ArrayList();
	private int selected = -1;

	public ListBox()
	{
		this(null);
	}

	public ListBox(String name)
	{
		super(name);
	}

	/**
	* Adds an item at the end of the list.
	* @param	item		The item
	*/
	public void add(String item) { items.add(item); }

	public int size() { return items.size(); }

	public String get(int index) { return (String) items.get(index); }

	/**
	* Removes all items; then none is selected.
	*/
	public void removeAll()
	{
		items.clear();
		selected = -1;
	}

	/**
	* Gets the index of the selected item.
	* @return	int		The index, or -1 when none is selected
	*/
	public int getSelected() { return selected; }

	/**
	* Selects an item.
	* @param	index		The index of the item, -1 for none
	*/
	public void setSelected(int index) { this.selected = index; }

	/**
	* Copies the list box; the copy has its own list of items.
	* @return	Object		The copy
	*/
	public Object clone() throws CloneNotSupportedException
	{
		ListBox copy = (ListBox) super.clone();
		copy.items = new ArrayList(items);
		return copy;
	}
}
