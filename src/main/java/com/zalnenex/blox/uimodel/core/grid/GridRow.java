package com.zalnenex.blox.uimodel.core.grid;

import com.zalnenex.blox.uimodel.core.ComponentContainer;

/**
 * A row of a grid: a container of its cells, in cell-index order.
 */
public class GridRow extends ComponentContainer
{
	private boolean header = false;

	public GridRow()
	{
		this(null);
	}

	public GridRow(String name)
	{
		super(name);
	}

	/**
	* Gets the grid that holds the row.
	* @return	Grid		The grid, or null when the row is in none
	*/
	public Grid getGrid()
	{
		return (Grid) getParent();
	}

	/**
	* Tells whether the row is a column header row.
	* @return	boolean		true for a header row
	*/
	public boolean isHeader() { return header; }

	public void setHeader(boolean header) { this.header = header; }
}
