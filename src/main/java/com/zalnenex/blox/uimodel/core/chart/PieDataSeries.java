/*
 * Stores pie-specific settings on top of a single-value series: an "other" index, an array of
 * grouped indices, and per-slice color-series indices and colors. The two per-slice lists grow
 * only when a setter names a slice past their end, and the gaps are padded with nulls. Getters
 * treat an unset or out-of-range slice as absent and return -1 or null. The series-wide
 * color-series index is always reported as -1.
 */
package com.zalnenex.blox.uimodel.core.chart;

import java.awt.Color;
import java.util.ArrayList;

public class PieDataSeries extends SingleValueDataSeries {
	private int otherIndex = -1;
	private int[] groupedIndices = null;

	public int[] getGroupedIndices() {
		return groupedIndices;
	}
	
	public void setGroupedIndices(int[] groupedIndices) {
		// A null argument is replaced by a one-element array holding 0, so once this setter has
		// run the getter no longer returns null.
		if (groupedIndices == null) {
			groupedIndices = new int[]{0};
		}
		
		this.groupedIndices = groupedIndices;
	}
	
	public int getOtherIndex() {
		return otherIndex;
	}
	
	public void setOtherIndex(int otherIndex) {
		this.otherIndex = otherIndex;
	}
			
	public int getColorSeriesIndex() {
		return -1;
	}

	public void setColorSeriesIndex() {
		return;
	}
	
	
	/**
	 * Sparse lists indexed by slice number; both stay null until the first matching setter call.
	 */
	private ArrayList indexList;
	private ArrayList colorList;
	
	public int getSliceColorSeriesIndex(int slice) {
		// A slice past the end of the list, or any slice before the first set, gives -1; with only
		// slice 3 set, slices 0 to 2 hold null padding and also give -1.
		if (indexList == null || slice > indexList.size() - 1) {
			return -1;
		} else if (indexList.get(slice) != null) {
			return ((Integer) indexList.get(slice)).intValue();
		} else {
			return -1;
		}
	}
	
	public void setSliceColorSeriesIndex(int slice, int seriesIndex) {
		if (indexList == null) {
			indexList = new ArrayList(slice + 1);
		}
		// Pads with nulls so that set has an index to replace; setting slice 2 on an empty list
		// adds three entries.
		while (indexList.size() < slice + 1) {
			indexList.add(null);
		}
		indexList.set(slice, new Integer(seriesIndex));
	}
	
	public void setSliceColor(int slice, Color color) {
		if (colorList == null) {
			colorList = new ArrayList(slice + 1);
		}
		while (colorList.size() < slice + 1) {
			colorList.add(null);
		}
		colorList.set(slice, color);
	}
	
	public Color getSliceColor(int slice) {
		// Unset, padded or out-of-range slices give null, so callers need their own fallback
		// color.
		if (colorList == null || slice > colorList.size() - 1) {
			return null;
		} else {
			return (Color) colorList.get(slice);
		}
	}
	
}
