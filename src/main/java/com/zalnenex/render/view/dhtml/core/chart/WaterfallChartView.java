package com.zalnenex.render.view.dhtml.core.chart;

/**
 * Stand-in for the DHTML render layer's view of a waterfall chart. The render layer, which draws
 * the chart in the browser, is not part of this code; this class only gives
 * WaterfallChart.getViewClass() a view class to return.
 */
public class WaterfallChartView
{
}
