/*
 * Checks the pie data series' per-slice colors and indices and the waterfall chart's series
 * colors, sizes and view class.
 */
package com.zalnenex.blox.uimodel.core.chart;

import static org.junit.Assert.*;

import com.zalnenex.render.view.dhtml.core.chart.WaterfallChartView;

import java.awt.Color;

import org.junit.Test;

public class ChartTest {

	@Test
	public void pieSeriesKeepsSliceColorsAndIndices() {
		// Slice settings are kept by index; indices never set, whether below or above the ones
		// set, read back as a null color and series index -1.
		PieDataSeries series = new PieDataSeries();
		series.setSliceColor(2, Color.blue);
		series.setSliceColorSeriesIndex(3, 7);
		series.setOtherIndex(4);
		series.setGroupedIndices(new int[] {1, 2});

		assertEquals(Color.blue, series.getSliceColor(2));
		assertNull(series.getSliceColor(0));
		assertNull(series.getSliceColor(9));
		assertEquals(7, series.getSliceColorSeriesIndex(3));
		assertEquals(-1, series.getSliceColorSeriesIndex(1));
		assertEquals(-1, series.getSliceColorSeriesIndex(4));
		assertEquals(4, series.getOtherIndex());
		assertArrayEquals(new int[] {1, 2}, series.getGroupedIndices());
		// The series-wide color series index is separate from the per-slice ones and stays -1.
		assertEquals(-1, series.getColorSeriesIndex());
	}

	@Test
	public void pieSeriesDefaults() {
		PieDataSeries series = new PieDataSeries();
		assertEquals(-1, series.getSliceColorSeriesIndex(0));
		assertNull(series.getSliceColor(0));
		// A new series has no grouped indices, but setting null stores the one-element array {0}
		// instead.
		assertNull(series.getGroupedIndices());
		assertEquals(-1, series.getOtherIndex());
		series.setGroupedIndices(null);
		assertArrayEquals(new int[] {0}, series.getGroupedIndices());
	}

	@Test
	public void waterfallChartColorsSizesAndView() {
		WaterfallChart chart = new WaterfallChart("waterfall");
		assertTrue(chart.isAntiAlias());
		Color[] colors = chart.getSeriesColors();
		// The four series colors sit in one array at the RELPOS, RELNEG, ABSPOS and ABSNEG
		// indices.
		assertEquals(Color.decode("0x008B87"), colors[WaterfallChart.RELPOS]);
		assertEquals(Color.decode("0xC77640"), colors[WaterfallChart.RELNEG]);
		assertEquals(Color.decode("0x386AB3"), colors[WaterfallChart.ABSPOS]);
		assertEquals(Color.decode("0xB03400"), colors[WaterfallChart.ABSNEG]);

		chart.setSeriesColor(WaterfallChart.ABSNEG, Color.black);
		// Indices 4 and -1 fall outside the four colors, so these calls change nothing and the
		// array stays four long.
		chart.setSeriesColor(4, Color.white);
		chart.setSeriesColor(-1, Color.white);
		assertEquals(Color.black, chart.getSeriesColors()[WaterfallChart.ABSNEG]);
		assertEquals(4, chart.getSeriesColors().length);
		assertFalse(java.util.Arrays.asList(chart.getSeriesColors()).contains(Color.white));

		assertEquals(50, chart.getBarWidth());
		assertEquals(WaterfallChart.INIT_TIC_VALUE, chart.getTicLengthValue(), 0);
		chart.setBarWidth(30);
		chart.setTicLength(5);
		chart.setTicLengthValue(2.5f);
		assertEquals(30, chart.getBarWidth());
		assertEquals(5, chart.getTicLength());
		assertEquals(2.5f, chart.getTicLengthValue(), 0);

		assertSame(WaterfallChartView.class, chart.getViewClass());
	}
}
