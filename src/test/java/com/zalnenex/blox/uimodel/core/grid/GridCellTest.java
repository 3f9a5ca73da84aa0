/*
 * Checks grid cells: span and indent settings, header flags taken from the cell's row and column,
 * lookup of a cell's column, selection, and cloning. The grid helper builds rows of cells whose
 * value r:c records the row and the position, so tests can tell which cell a lookup returned.
 */
package com.zalnenex.blox.uimodel.core.grid;

import static org.junit.Assert.*;

import org.junit.Test;

public class GridCellTest {

	/** A grid of rows with cells 0..cols-1, the first row a header row; columns in the given cell-index order. */
	private static Grid grid(int rows, int[] columnCellIndices) throws Exception {
		Grid grid = new Grid("grid");
		for (int i = 0; i < columnCellIndices.length; i++) {
			GridColumn column = new GridColumn(columnCellIndices[i]);
			// The header column is the one whose cell index is 0, wherever it stands in the column
			// order.
			column.setHeader(columnCellIndices[i] == 0);
			grid.addColumn(column);
		}
		for (int r = 0; r < rows; r++) {
			GridRow row = new GridRow();
			row.setHeader(r == 0);
			grid.add(row);
			for (int c = 0; c < columnCellIndices.length; c++) {
				GridCell cell = new GridCell();
				row.add(cell);
				// For example, the cell at row 1, position 2 holds "1:2".
				cell.setValue(r + ":" + c);
			}
		}
		return grid;
	}

	@Test
	public void cellInAGridKeepsItsSettingsValueAndPlace() throws Exception {
		Grid grid = grid(3, new int[] {0, 1, 2});
		// Row 1, column 2 of the grid, holding "1:2" until it is overwritten below.
		GridCell cell = grid.getCell(1, 2);
		cell.setCellRowSpanCount(2);
		cell.setCellColumnSpanCount(3);
		cell.setCellRowSpanIndex(2);
		cell.setCellColumnSpanIndex(1);
		cell.setIndent(4);
		cell.setCollapsed(true);
		cell.setValue("Total");

		assertEquals(2, cell.getCellRowSpanCount());
		assertEquals(3, cell.getCellColumnSpanCount());
		assertEquals(2, cell.getCellRowSpanIndex());
		assertEquals(1, cell.getCellColumnSpanIndex());
		assertEquals(4, cell.getIndent());
		assertTrue(cell.isCollapsed());
		assertEquals("Total", cell.getValue());
		// The cell holds one child, its Static, which is where text wrapping is read.
		assertEquals(1, cell.size());
		assertFalse(cell.getStatic().isTextWrapped());
		assertSame(grid, cell.getGrid());
		// The column is found by the cell's place in its row, matched against each column's cell
		// index.
		assertSame(grid.getColumn(2), cell.getColumn());
		assertTrue(cell.isClickable());
	}

	@Test
	public void spansBelowOneAreIgnored() {
		GridCell cell = new GridCell();
		// The setters accept only values of 1 or more; smaller values leave the stored value as it
		// was, so the defaults of 1 and an earlier 4 survive.
		cell.setCellRowSpanCount(0);
		cell.setCellColumnSpanIndex(-1);
		assertEquals(1, cell.getCellRowSpanCount());
		assertEquals(1, cell.getCellColumnSpanIndex());
		cell.setCellColumnSpanCount(4);
		cell.setCellColumnSpanCount(0);
		cell.setCellRowSpanIndex(0);
		assertEquals(4, cell.getCellColumnSpanCount());
		assertEquals(1, cell.getCellRowSpanIndex());
		assertNull(cell.getValue());
	}

	@Test
	public void headersComeFromTheRowAndTheColumn() throws Exception {
		Grid grid = grid(2, new int[] {0, 1});
		// Row 0 is the header row, so its cells are column headers; position 0 falls in the header
		// column, so those cells are row headers.
		assertTrue(grid.getCell(0, 1).isColumnHeader());
		assertFalse(grid.getCell(0, 1).isRowHeader());
		assertTrue(grid.getCell(1, 0).isRowHeader());
		assertFalse(grid.getCell(1, 0).isColumnHeader());
		GridCell detached = new GridCell("loose");
		assertFalse(detached.isRowHeader() || detached.isColumnHeader());
		assertNull(detached.getColumn());
		// a row that is in no grid yet
		new GridRow().add(detached);
		// Without a grid there are no columns to match, so the cell is neither kind of header and
		// finds no column.
		assertFalse(detached.isRowHeader());
		assertNull(detached.getColumn());
	}

	@Test
	public void columnsOutOfCellIndexOrderAreFoundByScan() throws Exception {
		// In grid order the columns have cell indices 2, 0 and 1.
		Grid grid = grid(2, new int[] {2, 0, 1});
		GridRow row = grid.getRow(1);
		for (int i = 0; i < 3; i++) {
			assertEquals(i, ((GridCell) row.get(i)).getColumn().getColumnCellIndex());
		}
		// getCell takes the column's grid position: column 0 has cell index 2, so this returns the
		// cell at row position 2, whose value is 1:2.
		assertEquals("1:2", grid.getCell(1, 0).getValue());
		// Position 0 matches the column with cell index 0, the header column, though that column
		// is second in grid order.
		assertTrue(((GridCell) row.get(0)).isRowHeader());
	}

	@Test
	public void selectionGoesThroughTheGridUnlessDetached() throws Exception {
		Grid grid = grid(2, new int[] {0, 1});
		GridCell cell = grid.getCell(1, 1);
		// In a grid, selection goes through the grid, so getSelectedCells lists the cell until it
		// is cleared.
		cell.setSelected(true);
		assertTrue(cell.isSelected());
		assertArrayEquals(new GridCell[] {cell}, grid.getSelectedCells());
		cell.setSelected(false);
		assertFalse(cell.isSelected());
		assertEquals(0, grid.getSelectedCells().length);

		GridCell detached = new GridCell();
		// A detached cell keeps the flag itself.
		detached.setSelected(true);
		assertTrue(detached.isSelected());
	}

	@Test
	public void cloneChangesIndependently() throws Exception {
		Grid grid = grid(2, new int[] {0, 1});
		GridCell cell = grid.getCell(1, 1);
		cell.setCellColumnSpanCount(2);
		GridCell copy = (GridCell) cell.clone();
		copy.setCellColumnSpanCount(5);
		copy.setIndent(3);
		copy.setValue("copy");
		assertEquals(2, cell.getCellColumnSpanCount());
		assertEquals(0, cell.getIndent());
		assertEquals("1:1", cell.getValue());
		assertEquals(5, copy.getCellColumnSpanCount());
		// The copy belongs to no row, so it reaches no grid or column.
		assertNull(copy.getGrid());
		assertNull(copy.getColumn());
	}
}
