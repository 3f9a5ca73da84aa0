/*
 * Checks that histogram options parse from, and print back to, a semicolon-separated key=value
 * text, that null gives the basic defaults, and that an unknown key, an unknown bin mode or a
 * non-numeric list entry raises IllegalStateException.
 */
package com.zalnenex.blox.uimodel.internal;

import static org.junit.Assert.*;

import org.junit.Test;

public class HistogramOptionsTest {

	@Test
	public void histogramOptionsRoundTrip() {
		String text = "addCumm=true;binMode=custom;maxBin=10.0;minBin=2.0;useSize=true;binSize=2.5;binList=1.0,2.5,10.0;";
		// Keys and the custom mode are upper-cased while only the boolean values go back to lower
		// case, so parsing must ignore case in both; toString still prints the text in its
		// original spelling.
		HistogramOptions options = HistogramOptions.create(text.toUpperCase().replace("TRUE", "true"));
		assertTrue(options.isAddCumulative());
		assertFalse(options.isAutoBin());
		assertEquals(2.5, options.getBinSize(), 0);
		assertArrayEquals(new double[] {1.0, 2.5, 10.0}, options.getHistogramValues(), 0);
		assertEquals(text, options.toString());
		assertEquals("binMode=basic;useSize=false;binCount=6;", HistogramOptions.create(null).toString());
	}

	@Test
	public void histogramOptionsRefuseBadInput() {
		String[] bad = {"colour=red;", "binMode=fancy;", "binList=1,x;"};
		for (int i = 0; i < bad.length; i++) {
			try {
				HistogramOptions.create(bad[i]);
				fail(bad[i]);
			} catch (IllegalStateException expected) {
			}
		}
	}
}
