package com.zalnenex.blox.uimodel;

import com.zalnenex.blox.uimodel.core.grid.Grid;

/**
 * The grid of a blox. Its rows are GridBrixRowModels and its columns GridBrixColumnModels, which
 * know the native row and column of the grid's data they show.
 */
public class GridBrixModel extends Grid
{
	public GridBrixModel(String name)
	{
		super(name);
	}
}
