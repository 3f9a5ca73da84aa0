package com.zalnenex.blox.uimodel.core.chart;

import com.zalnenex.blox.uimodel.core.Component;

/**
 * A chart whose categories lie in order along one axis.
 */
public class OrdinalChart extends Component
{
	private boolean antiAlias = false;

	public OrdinalChart(String name)
	{
		super(name);
	}

	public boolean isAntiAlias() { return antiAlias; }

	/**
	* Sets whether the chart is drawn with smoothed edges.
	* @param	antiAlias	true to smooth
	*/
	public void setAntiAlias(boolean antiAlias) { this.antiAlias = antiAlias; }
}
