package com.zalnenex.blox.uimodel.core.chart;

/**
 * A data series of a chart with one value per data point, drawn in the colour of one series.
 */
public class SingleValueDataSeries
{
	private int colorSeriesIndex = -1;

	/**
	* Gets the index of the series whose colour this series is drawn in.
	* @return	int		The index, or -1 when none was set
	*/
	public int getColorSeriesIndex() { return colorSeriesIndex; }

	public void setColorSeriesIndex(int colorSeriesIndex) { this.colorSeriesIndex = colorSeriesIndex; }
}
