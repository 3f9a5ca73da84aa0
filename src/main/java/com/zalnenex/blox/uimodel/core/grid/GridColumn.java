package com.zalnenex.blox.uimodel.core.grid;

import com.zalnenex.blox.uimodel.core.Component;

/**
 * A column of a grid. Its cells are the cells at its cell index in each row; the grid keeps its
 * columns in display order, which need not be cell-index order.
 */
public class GridColumn extends Component
{
	private int columnCellIndex;
	private boolean header = false;

	/**
	* Constructor
	* @param	columnCellIndex	The index of the column's cells in each row
	*/
	public GridColumn(int columnCellIndex)
	{
		this.columnCellIndex = columnCellIndex;
	}

	public int getColumnCellIndex() { return columnCellIndex; }

	/**
	* Tells whether the column is a row header column.
	* @return	boolean		true for a header column
	*/
	public boolean isHeader() { return header; }

	public void setHeader(boolean header) { this.header = header; }
}
