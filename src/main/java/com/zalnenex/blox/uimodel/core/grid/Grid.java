package com.zalnenex.blox.uimodel.core.grid;

import com.zalnenex.blox.uimodel.core.ComponentContainer;

import java.util.ArrayList;

/**
 * A grid: a container of GridRows, plus its GridColumns in display order, and the list of its
 * selected cells.
 */
public class Grid extends ComponentContainer
{
	private ArrayList columns = new ArrayList();
	private ArrayList selectedCells = new ArrayList();

	public Grid()
	{
		this(null);
	}

	public Grid(String name)
	{
		super(name);
	}

	public int getRowCount() { return size(); }

	public GridRow getRow(int index) { return (GridRow) get(index); }

	/**
	* Adds a column after the others; the grid becomes its parent.
	* @param	column		The column
	*/
	public void addColumn(GridColumn column)
	{
		columns.add(column);
		column.setParent(this);
	}

	public int getColumnCount() { return columns.size(); }

	public GridColumn getColumn(int index) { return (GridColumn) columns.get(index); }

	/**
	* Gets a cell.
	* @param	row			The row index
	* @param	col			The column index in display order
	* @return	GridCell	The cell of the row at the column's cell index
	*/
	public GridCell getCell(int row, int col)
	{
		return (GridCell) getRow(row).get(getColumn(col).getColumnCellIndex());
	}

	/**
	* Selects or deselects cells and keeps the grid's list of selected cells.
	* @param	cells		The cells
	* @param	selected	true to select, false to deselect
	*/
	public void selectCells(GridCell[] cells, boolean selected)
	{
		for (int i = 0; i < cells.length; i++) {
			cells[i].setSelectedNoNotify(selected);
			selectedCells.remove(cells[i]);
			if (selected) {
				selectedCells.add(cells[i]);
			}
		}
	}

	/**
	* Gets the selected cells in the order they were selected.
	* @return	GridCell[]	The cells, maybe none
	*/
	public GridCell[] getSelectedCells()
	{
		return (GridCell[]) selectedCells.toArray(new GridCell[selectedCells.size()]);
	}
}
