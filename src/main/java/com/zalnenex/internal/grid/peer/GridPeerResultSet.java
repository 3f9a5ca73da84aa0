package com.zalnenex.internal.grid.peer;

import com.zalnenex.internal.common.CellAlert;
import com.zalnenex.internal.util.NumericFormat;

import java.util.Arrays;
import java.util.HashMap;

import javax.swing.SwingConstants;

/**
 * The data of a grid: the values by native row and column, the grid's number format, and the
 * formats and alerts of single cells. A cell is given as a data point over the axes: the column
 * at index 0, the row at index 1.
 */
public class GridPeerResultSet
{
	private Number[][] values;
	private NumericFormat numericFormatter;
	private boolean redNegative = false;
	private HashMap cellFormats = new HashMap();
	private HashMap cellAlerts = new HashMap();

	/**
	* Constructor
	* @param	values		The values by row and column; null where a cell has none
	* @param	formatter	The number format of cells without a format of their own
	*/
	public GridPeerResultSet(Number[][] values, NumericFormat formatter)
	{
		this.values = values;
		this.numericFormatter = formatter;
	}

	/**
	* Gets the value of a cell.
	* @param	row			The native row
	* @param	col			The native column
	* @return	Number		The value, or null when the cell has none
	*/
	public Number getRawValue(int row, int col) { return values[row][col]; }

	/**
	* Gets the number of axes of a data point: columns and rows.
	* @return	int		2
	*/
	public int getAxisCount() { return 2; }

	public NumericFormat getNumericFormatter() { return numericFormatter; }

	/**
	* Gets the alignment of a column's data: right when it holds a number, else left.
	* @param	col			The native column
	* @return	int		javax.swing.SwingConstants.RIGHT or LEFT
	*/
	public int getDefaultColumnAlignment(int col)
	{
		for (int row = 0; row < values.length; row++) {
			if (values[row][col] != null) return SwingConstants.RIGHT;
		}
		return SwingConstants.LEFT;
	}

	/**
	* Gets the format set on a cell.
	* @param	dataPoint	The column and the row
	* @return	CellAlert	The format, or null when the cell has none
	*/
	public CellAlert getCellFormat(int[] dataPoint) { return (CellAlert) cellFormats.get(Arrays.toString(dataPoint)); }

	public void setCellFormat(int col, int row, CellAlert format) { cellFormats.put(Arrays.toString(new int[] { col, row }), format); }

	/**
	* Gets the alert that marks a cell.
	* @param	dataPoint	The column and the row
	* @return	CellAlert	The alert, or null when the cell has none
	*/
	public CellAlert getCellAlert(int[] dataPoint) { return (CellAlert) cellAlerts.get(Arrays.toString(dataPoint)); }

	public void setCellAlert(int col, int row, CellAlert alert) { cellAlerts.put(Arrays.toString(new int[] { col, row }), alert); }

	/**
	* Tells whether a cell is shown in red: negative numbers are red when the grid asks for it.
	* @param	dataPoint	The column and the row
	* @return	boolean		true for a negative value of a grid with red negatives
	*/
	public boolean getCellRedNegative(int[] dataPoint)
	{
		Number value = getRawValue(dataPoint[1], dataPoint[0]);
		return redNegative && value != null && value.doubleValue() < 0;
	}

	/**
	* Sets whether negative numbers are shown in red.
	* @param	redNegative	true for red negatives
	*/
	public void setRedNegative(boolean redNegative) { this.redNegative = redNegative; }
}
