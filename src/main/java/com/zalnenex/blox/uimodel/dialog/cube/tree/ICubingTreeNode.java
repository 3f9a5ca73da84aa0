package com.zalnenex.blox.uimodel.dialog.cube.tree;

import com.zalnenex.blox.uimodel.core.ModelException;
import com.zalnenex.blox.uimodel.dialog.cube.CubeAdminController;

/**
 * A node of the cube administration dialog's tree that has a panel of settings: it fills the
 * panel's lists once, syncs the panel from the cube definition when the node is selected, and
 * applies the panel's settings to the definition.
 */
public interface ICubingTreeNode
{
	/**
	* Fills what the node's panel needs once the dialog is opened.
	* @param	controller	The dialog's controller
	*/
	public void init(CubeAdminController controller) throws Exception;

	/**
	* Answers the node's selection in the tree: syncs its panel and shows it.
	* @param	controller	The dialog's controller
	* @return	boolean		True when the event was handled
	*/
	public boolean doTreeSelectionChangedEvent(CubeAdminController controller) throws Exception;

	/**
	* Sets the panel's components from the cube definition.
	* @param	controller	The dialog's controller
	*/
	public void synchPanel(CubeAdminController controller) throws ModelException;

	/**
	* Applies the panel's settings to the cube definition.
	* @param	controller	The dialog's controller
	* @return	boolean		True when the tree was rebuilt, so the panel must be shown again
	*/
	public boolean applyPanelSettings(CubeAdminController controller) throws Exception;
}
