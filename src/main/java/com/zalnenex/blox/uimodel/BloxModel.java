package com.zalnenex.blox.uimodel;

import com.zalnenex.blox.uimodel.core.ComponentContainer;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The UI model of a blox: its components in order, the first giving the blox's title, and the
 * locale it is shown in.
 */
public class BloxModel extends ComponentContainer
{
	private Locale locale;

	/**
	* Constructor
	* @param	locale		The locale the blox is shown in
	*/
	public BloxModel(Locale locale)
	{
		this.locale = locale;
	}

	public Locale getLocale() { return locale; }

	/**
	* Gets the grid of the blox.
	* @return	GridBrixModel	The first grid among the components, or null when there is none
	*/
	public GridBrixModel getGrid()
	{
		ArrayList grids = searchForAllComponents(GridBrixModel.class);
		return grids.isEmpty() ? null : (GridBrixModel) grids.get(0);
	}
}
