package com.zalnenex.blox.data.calculation;

/**
 * A numeric constant used in calculations.
 */
public interface CalcConstant
{
	/**
	* Gets the numeric value of this constant.
	* @return	double		The numeric value
	*/
	public double getValue();
}
