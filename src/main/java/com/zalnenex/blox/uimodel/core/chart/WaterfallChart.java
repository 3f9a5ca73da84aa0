/*
 * Holds the settings of a waterfall chart that WaterfallChartView renders: bar width, tic length
 * both as an int and as a float value, and four series colors. Each color sits at the index given
 * by RELPOS, RELNEG, ABSPOS or ABSNEG, and anti-aliasing is switched on at construction.
 */
package com.zalnenex.blox.uimodel.core.chart;

import com.zalnenex.render.view.dhtml.core.chart.WaterfallChartView;

import java.awt.Color;

public class WaterfallChart extends OrdinalChart {
	private static final Color COLOR_ABSOLUTE_POSITIVE = Color.decode("0x386AB3");
	private static final Color COLOR_ABSOLUTE_NEGATIVE = Color.decode("0xB03400");
	private static final Color COLOR_RELATIVE_POSITIVE = Color.decode("0x008B87");
	private static final Color COLOR_RELATIVE_NEGATIVE = Color.decode("0xC77640");
		
	/**
	 * These constants index seriesColors and bound setSeriesColor, so their values must stay 0 to
	 * 3 and stay in the array's order.
	 */
	public static final int RELPOS = 0;
	public static final int RELNEG = 1;
	public static final int ABSPOS = 2;
	public static final int ABSNEG = 3;

	/**
	 * Starting value of ticLengthValue until setTicLengthValue replaces it.
	 */
	public static final float INIT_TIC_VALUE = -10f;

	private int barWidth = 50;	
	private int ticLength = 0;
	private float ticLengthValue = INIT_TIC_VALUE;
	
	/**
	 * Each chart gets its own array filled from the shared constants, so setSeriesColor on one
	 * chart leaves the colors of other charts unchanged.
	 */
	private Color[] seriesColors = {
			COLOR_RELATIVE_POSITIVE, COLOR_RELATIVE_NEGATIVE, COLOR_ABSOLUTE_POSITIVE, COLOR_ABSOLUTE_NEGATIVE
	};

	public void setTicLength(int length) {
		ticLength = length;
	}
	
	public void setTicLengthValue(float value) {
		ticLengthValue = value;
	}
	
	public WaterfallChart(String name) {
		super(name);
		setAntiAlias(true);
	}
	
	protected Class getViewClass() {
		return WaterfallChartView.class;
	}
	
	public int getBarWidth() {
		return barWidth;
	}
	
	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
	}
	
	public int getTicLength() {
		return ticLength;
	}
	
	public float getTicLengthValue() {
		return ticLengthValue;
	}
	
	/**
	 * Returns the chart's own array rather than a copy, so a caller writing into it changes this
	 * chart's colors.
	 */
	public Color[] getSeriesColors() {
		return seriesColors;
	}

	public void setSeriesColor(int seriesIndex, Color seriesColor) {
		// Indices outside RELPOS..ABSNEG (0..3) are ignored without error rather than throwing
		// ArrayIndexOutOfBoundsException.
		if (seriesIndex > ABSNEG || seriesIndex < RELPOS) {
			return;
		}
		seriesColors[seriesIndex] = seriesColor;		
	}
}
