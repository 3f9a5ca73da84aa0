package com.zalnenex.util;

import com.zalnenex.server.IControl;
import com.zalnenex.server.application.Application;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders the objects of the server for lists.
 */
public class ObjectComparator implements Comparator
{
	private Collator collator;

	private ObjectComparator(Locale locale)
	{
		collator = Collator.getInstance(locale);
	}

	/**
	* Gets the order of users, groups and applications by primary name in the collation of a locale.
	* @param	locale		The locale
	* @return	Comparator	The order
	*/
	public static Comparator getControlComparator(Locale locale) { return new ObjectComparator(locale); }

	public int compare(Object o1, Object o2) { return collator.compare(getPrimaryName(o1), getPrimaryName(o2)); }

	private static String getPrimaryName(Object o)
	{
		return (o instanceof Application) ? ((Application)o).getPrimaryName() : ((IControl)o).getPrimaryName();
	}
}
