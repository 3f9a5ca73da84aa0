/*
 * Checks that a calculation constant returns its double exactly and prints without exponent
 * notation: 1.0E7 prints as 10000000, while 1.5E-4 is cut down to 0.
 */
package com.zalnenex.blox.data.calculation;

import static org.junit.Assert.*;

import org.junit.Test;

public class CalcConstantImplTest {

	@Test
	public void calcConstantShowsPlainAndTruncatedExponentValues() {
		assertEquals(12.5, new CalcConstantImpl(12.5).getValue(), 0);
		assertEquals("12.5", new CalcConstantImpl(12.5).toString());
		assertEquals("10000000", new CalcConstantImpl(1.0E7).toString());
		assertEquals("0", new CalcConstantImpl(1.5E-4).toString());
	}
}
