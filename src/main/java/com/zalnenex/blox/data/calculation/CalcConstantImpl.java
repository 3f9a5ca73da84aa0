package com.zalnenex.blox.data.calculation;

/**
* Numeric constant used in calculations.
* @see        CalcConstant
*/
public class CalcConstantImpl implements CalcConstant
{
	private double value;

	/**
	* Constructor
	* @param	value			The numeric value to be set
	*/
	public CalcConstantImpl(double value){ this.value = value; }

	/**
	* Gets the numeric value of this constant.
	* @return	double		The numeric value of this constant
	*/
	public double getValue() { return this.value; }

	/**
	* Gets the string representation of this the numeric value.
	* <br>If the value would be shown in exponent notation, the value
	* truncated to a long is returned instead.
	* @return	String		The string of the numeric value
	*/
	public String toString()
	{
		String str = Double.toString(value);
		// Double.toString uses exponent form at magnitude 10^7 and above or below 10^-3, so 1.0E7
		// gives "10000000" and 1.5E-4 gives "0".
		if (str.toUpperCase().indexOf("E") >0)
			str = String.valueOf((long) value);
		return str;
	}
}
