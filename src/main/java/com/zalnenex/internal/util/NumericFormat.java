package com.zalnenex.internal.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A number format of the grid: a java.text.DecimalFormat pattern such as "#,##0.00",
 * "0.0%" or "0.0'%'" (a quoted sign is a literal), shown with the symbols of a locale.
 */
public class NumericFormat
{
	private String pattern;
	private DecimalFormat format;

	/**
	* Constructor
	* @param	pattern		The DecimalFormat pattern
	* @param	locale		The locale whose symbols (e.g. the currency) the format shows
	* @exception	IllegalArgumentException	If the pattern is not a number pattern
	*/
	public NumericFormat(String pattern, Locale locale)
	{
		this.pattern = pattern;
		this.format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(locale));
	}

	/**
	* Gets the pattern as Excel reads it: the currency sign (\u00a4, doubled for the international
	* code) is replaced by the locale's currency, which Excel has no sign for. Other signs,
	* quotes included, are kept.
	* @return	String		The pattern for Excel
	*/
	public String getSimpleFormatString()
	{
		DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
		return pattern.replace("\u00a4\u00a4", symbols.getInternationalCurrencySymbol())
			.replace("\u00a4", symbols.getCurrencySymbol());
	}

	/**
	* Tells whether the format calculates the shown number from the value in a way an Excel
	* pattern can't: per mille (\u2030) shows the value times 1000. A percent sign does the same
	* times 100 in both, so it is no calculation here.
	* @return	boolean		true when the format calculates
	*/
	public boolean hasCalc()
	{
		return format.getMultiplier() == 1000;
	}

	/**
	* Gets the pattern the format was made from.
	* @return	String		The pattern
	*/
	public String toString() { return pattern; }
}
