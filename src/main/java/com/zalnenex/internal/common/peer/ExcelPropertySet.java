package com.zalnenex.internal.common.peer;

import com.zalnenex.util.NotAvailableException;

import java.util.ArrayList;

import org.apache.poi.hssf.record.PaletteRecord;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;

/**
 * The settings of an export of a grid to an Excel workbook. Properties by index: 0 "Sheet" the
 * sheet index (a Number) or name, 1 "StartCell" the top left cell such as "A1", 2 "EndCell" the
 * bottom right cell, which the export writes. Also the optional cell styles of the headers and
 * data cells, and the palette slots the export may give new colours.
 */
public class ExcelPropertySet
{
	// The custom colours go into the palette slots after its eight basic colours (black, white,
	// red, green, blue, yellow, pink, turquoise), up to the last one.
	private static final short FIRST_CUSTOM_COLOR = PaletteRecord.FIRST_COLOR_INDEX + 8;
	private static final short LAST_CUSTOM_COLOR = PaletteRecord.FIRST_COLOR_INDEX + PaletteRecord.STANDARD_PALETTE_SIZE - 1;

	private ArrayList values = new ArrayList();
	private HSSFCellStyle rowHeaderStyle;
	private HSSFCellStyle columnHeaderStyle;
	private HSSFCellStyle defaultCellStyle;
	private short nextColorIndex = FIRST_CUSTOM_COLOR;

	/**
	* Constructor
	* @param	sheet		The sheet index (a Number) or the sheet name; an index at or past the
	*						sheet count, or a name not in the workbook, makes a new sheet
	* @param	startCell	The top left cell of the grid, a column letter and a row number
	*/
	public ExcelPropertySet(Object sheet, String startCell)
	{
		setProperty(0, "Sheet", sheet);
		setProperty(1, "StartCell", startCell);
	}

	public Object getPropertyValueAt(int index) { return values.get(index); }

	/**
	* Sets a property, replacing the one at the index or adding it.
	* @param	index		The index; properties before it that are not set yet stay null
	* @param	name		The name of the property; the set reads its properties by index
	* @param	value		The value
	*/
	public void setProperty(int index, String name, Object value)
	{
		while (values.size() <= index) {
			values.add(null);
		}
		values.set(index, value);
	}

	public HSSFCellStyle getRowHeaderStyle() { return rowHeaderStyle; }

	public void setRowHeaderStyle(HSSFCellStyle style) { this.rowHeaderStyle = style; }

	public HSSFCellStyle getColumnHeaderStyle() { return columnHeaderStyle; }

	public void setColumnHeaderStyle(HSSFCellStyle style) { this.columnHeaderStyle = style; }

	/**
	* Gets the style of data cells that have no format or alert of their own.
	* @return	HSSFCellStyle	The style, or null for a new one of the workbook
	*/
	public HSSFCellStyle getDefaultCellStyle() { return defaultCellStyle; }

	public void setDefaultCellStyle(HSSFCellStyle style) { this.defaultCellStyle = style; }

	/**
	* Gets the next palette slot a new colour may take; each slot is given once.
	* @return	short		The palette index
	* @exception	NotAvailableException	If all custom slots are taken
	*/
	public short getNextColorIndex() throws NotAvailableException
	{
		if (nextColorIndex > LAST_CUSTOM_COLOR) {
			throw new NotAvailableException(-8541, new Object[] { new Integer(LAST_CUSTOM_COLOR - FIRST_CUSTOM_COLOR + 1) });
		}
		return nextColorIndex++;
	}
}
