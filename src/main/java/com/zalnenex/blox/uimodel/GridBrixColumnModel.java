package com.zalnenex.blox.uimodel;

import com.zalnenex.blox.uimodel.core.grid.GridColumn;

/**
 * A column of a blox grid, showing one column of the grid's data.
 */
public class GridBrixColumnModel extends GridColumn
{
	private int nativeColumn;

	/**
	* Constructor
	* @param	columnCellIndex	The index of the column's cells in each row
	* @param	nativeColumn	The column of the data the column shows, -1 for none (a header column)
	*/
	public GridBrixColumnModel(int columnCellIndex, int nativeColumn)
	{
		super(columnCellIndex);
		this.nativeColumn = nativeColumn;
	}

	public int getNativeColumn() { return nativeColumn; }
}
