package com.zalnenex.blox.uimodel;

import com.zalnenex.blox.uimodel.core.grid.GridRow;

/**
 * A row of a blox grid, showing one row of the grid's data.
 */
public class GridBrixRowModel extends GridRow
{
	private int nativeRow;

	/**
	* Constructor
	* @param	nativeRow	The row of the data the row shows, -1 for none (a header row)
	*/
	public GridBrixRowModel(int nativeRow)
	{
		this.nativeRow = nativeRow;
	}

	public int getNativeRow() { return nativeRow; }
}
