/*
 * Models one clickable cell of a grid: the parent of the cell is its row, and the row supplies the
 * grid. Span counts, span indices, indent and collapsed state live in a CellProperties object that
 * is created only when a setter first stores a value, so an untouched cell reads the shared
 * defaults. The cell finds its column by matching its position in the row against each column's
 * cell index, and caches the result until setParent or setColumn replaces it. The text value lives
 * in the first Static found inside the cell, which setValue creates on first use. Selection goes
 * through the grid whenever the cell belongs to one.
 */
package com.zalnenex.blox.uimodel.core.grid;

import com.zalnenex.blox.uimodel.core.ComponentContainer;
import com.zalnenex.blox.uimodel.core.HorizontalLayout;
import com.zalnenex.blox.uimodel.core.ModelException;
import com.zalnenex.blox.uimodel.core.Static;

import java.util.ArrayList;

public class GridCell extends ComponentContainer {
	/**
	 * Shared by every cell; defaultCellProperties is only read here, which keeps the lazy per-cell
	 * properties consistent with the defaults.
	 */
	private static HorizontalLayout defaultLayout = new HorizontalLayout();
	private static CellProperties defaultCellProperties = new CellProperties();
	
	private CellProperties cellProperties = null;
	private GridColumn column = null;
	
	public GridCell() {
		this(null);
	}
	
	public GridCell(String name) {
		super(name);
		setClickable(true);
		setLayout(defaultLayout);
	}
	
	public Grid getGrid() {
		GridRow row = getRow();
		if (row != null) {
			return row.getGrid();
		} else {
			return null;
		}
	}
	
    @Override
    public Object clone() throws CloneNotSupportedException 
    {    	
    	// The superclass clone copies field references, so cellProperties is cloned separately;
    	// otherwise a setter on either cell would change the spans of both. The cached column is
    	// still shared.
    	GridCell newCell = (GridCell)super.clone();
    	if(cellProperties != null)
    	{
    		newCell.cellProperties = (CellProperties)cellProperties.clone();
    	}    	
    	return newCell;
    }
	
	public int getCellRowSpanCount() {
		return cellProperties == null ? defaultCellProperties.cellRowSpanCount : cellProperties.cellRowSpanCount;
	}

	public void setCellRowSpanCount(int cellRowSpanCount) {
		// A count below 1 is ignored and keeps the previous value, which starts at 1.
		if (cellRowSpanCount < 1) {
			return;
		}
		if (cellProperties == null) {
			cellProperties = new CellProperties();
		}
		cellProperties.cellRowSpanCount = cellRowSpanCount;
	}

	public int getCellColumnSpanCount() {
		return cellProperties == null ? defaultCellProperties.cellColumnSpanCount : cellProperties.cellColumnSpanCount;
	}

	public void setCellColumnSpanCount(int cellColumnSpanCount) {
		if (cellColumnSpanCount < 1) {
			return;
		}
		if (cellProperties == null) {
			cellProperties = new CellProperties();
		}
		cellProperties.cellColumnSpanCount = cellColumnSpanCount;
	}

	public int getCellColumnSpanIndex() {
		return cellProperties == null ? defaultCellProperties.cellColumnSpanIndex : cellProperties.cellColumnSpanIndex;
	}

	public void setCellColumnSpanIndex(int cellColumnSpanIndex) {
		// An index below 1 is ignored, so the stored span index stays at 1 or above.
		if (cellColumnSpanIndex < 1) {
			return;
		}
		if (cellProperties == null) {
			cellProperties = new CellProperties();
		}
		cellProperties.cellColumnSpanIndex = cellColumnSpanIndex;
		return;
	}

	public int getCellRowSpanIndex() {
		return cellProperties == null ? defaultCellProperties.cellRowSpanIndex : cellProperties.cellRowSpanIndex;
	}

	public void setCellRowSpanIndex(int cellRowSpanIndex) {
		if (cellRowSpanIndex < 1) {
			return;
		}
		if (cellProperties == null) {
			cellProperties = new CellProperties();
		}
		cellProperties.cellRowSpanIndex = cellRowSpanIndex;
		return;
	}

	public boolean isRowHeader() {
		// A cell is a row header when its column is a header column, and a column header when its
		// row is a header row.
		GridColumn column = getColumn();
		return column == null ? false : column.isHeader();
	}

	public boolean isColumnHeader() {
		GridRow row = getRow();
		return row == null ? false : row.isHeader();
	}
	
	public int getIndent() {
		return cellProperties == null ? defaultCellProperties.indent : cellProperties.indent;
	}

	public void setIndent(int indent) {
		if (cellProperties == null) {
			cellProperties = new CellProperties();
		}
		cellProperties.indent = indent;
	}
	
	public boolean isCollapsed() {
		return cellProperties == null ? defaultCellProperties.collapsed : cellProperties.collapsed;
	}

	public void setCollapsed(boolean collapsed) {
		if (cellProperties == null) {
			cellProperties = new CellProperties();
		}
		cellProperties.collapsed = collapsed;
	}
	
	public GridRow getRow() {
		// The parent must be a GridRow or null; any other container makes this cast throw
		// ClassCastException.
		return (GridRow) getParent();
	}
	
	/**
	 * The result is cached until setParent or setColumn replaces it. Returns null when the cell
	 * has no row, the row is in no grid, or no column claims its position.
	 */
	public GridColumn getColumn() {
		// Check if we've got a cached value
		if (column != null) {
			return column;
		}
		GridRow row = getRow();
		int index = -1;
		if (row != null) {
			index = row.getPosition(this);
		}
		// A position of -1 means the cell was not found in its row.
		if (index != -1 && getGrid() != null) {
			Grid grid = getGrid();
			// Let's make optimistic assumption that grid is sorted by cellIndex
			if (index < grid.getColumnCount()) {
				// Fast path: the column at the same list index is used only if its cell index
				// really matches.
				GridColumn column = grid.getColumn(index);
				if (column != null && column.getColumnCellIndex() == index) {
					this.column = column;
					return column;
				}
			}
			// Linear fallback: a cell at position 2 among columns with cell indices 0, 2, 1 misses
			// the fast path (index 1) and is matched here by column 1. A miss is not cached, so
			// later calls search again.
			for (int i = 0; i < grid.getColumnCount(); i++) {
				GridColumn column = grid.getColumn(i);
				if (column.getColumnCellIndex() == index) {
					this.column = column;
					return column;
				}
			}
		}
		return null;
	}
	
	
	/**
	 * This is for internal framework use.
	 */
	void setColumn(GridColumn column) {
		this.column = column;
	}
	
	public Static getStatic() {
		// When a cell holds several Statics, only the first one returned is read or written.
		ArrayList results = searchForAllComponents(Static.class);
		if (results.size() == 0) {
			return null;
		} else {
			return (Static) results.get(0);
		}
	}
	
	public String getValue() {
		Static s = getStatic();
		if (s == null) {
			return null;
		} else {
			return s.getTitle();
		}
	}
	
	public void setValue(String value) {
		Static s = getStatic();
		if (s == null) {
			// A ModelException from creating or adding the Static is swallowed, which leaves the
			// cell without a value.
			try {
				s = new Static(value);
				s.setTextWrapped(false); // by default, don't wrap text
				add(s);
			} catch (ModelException me) {
				
			}
		} else {
			s.setTitle(value);
		}
	}

	public void setSelected(boolean selected) {
		// Inside a grid, the change goes through selectCells so that the grid applies it; without
		// a grid, the flag is set directly.
		Grid grid = getGrid();
		if (grid != null) {
			grid.selectCells(new GridCell[] {this}, selected);
		} else {
			super.setSelected(selected);
		}
	}
	
	/**
	 * Use this only if you know what you are doing. Sets selected without
	 * notifying the grid.
	 */
	void setSelectedNoNotify(boolean selected) {
		super.setSelected(selected);
	}
	
	public void setParent(ComponentContainer container) {
		super.setParent(container);
		// The cached column depends on the row and on the position within it, so moving the cell
		// must drop the cache.
		column = null;
	}
	
	/**
	 * Only primitive fields, so the shallow copy from Object.clone is a full copy.
	 */
	private static class CellProperties implements Cloneable {
		protected int cellRowSpanCount = 1;
		protected int cellRowSpanIndex = 1;
		protected int cellColumnSpanCount = 1;
		protected int cellColumnSpanIndex = 1;
		protected int indent = 0;
		protected boolean collapsed = false;
		
        public Object clone() throws CloneNotSupportedException 
        {
        	return super.clone();
        }
	}
}
