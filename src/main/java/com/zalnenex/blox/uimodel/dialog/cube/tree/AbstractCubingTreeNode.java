package com.zalnenex.blox.uimodel.dialog.cube.tree;

import com.zalnenex.blox.uimodel.core.ComponentContainer;
import com.zalnenex.blox.uimodel.dialog.cube.CubeAdminController;

/**
 * A node of the cube administration dialog's tree. Its title is the label the tree shows; its
 * children are the nodes below it. It names the image the tree shows for it, whether it is
 * expanded, its right-click menu, the panel of the dialog that shows its settings, the help topic
 * of that panel and whether the dialog's delete button is enabled for it.
 */
public abstract class AbstractCubingTreeNode extends ComponentContainer
{
	private boolean leaf;
	private String nodeImageURL;
	private boolean expanded = false;
	private ComponentContainer rightClickMenu;
	private String panelName;
	private String helpID;
	private boolean deleteButtonEnabled = true;

	/**
	* Constructor
	* @param	name		The name of the node
	* @param	label		The label the tree shows
	* @param	leaf		True when the node has no children
	*/
	protected AbstractCubingTreeNode(String name, String label, boolean leaf)
	{
		super(name);
		setTitle(label);
		this.leaf = leaf;
	}

	public boolean isLeaf() { return leaf; }

	public String getNodeImageURL() { return nodeImageURL; }

	public void setNodeImageURL(String nodeImageURL) { this.nodeImageURL = nodeImageURL; }

	public boolean isExpanded() { return expanded; }

	public void setExpanded(boolean expanded) { this.expanded = expanded; }

	/**
	* Gets the right-click menu.
	* @return	ComponentContainer	Its items, or null when the node has none
	*/
	public ComponentContainer getRightClickMenu() { return rightClickMenu; }

	public void setRightClickMenu(ComponentContainer rightClickMenu) { this.rightClickMenu = rightClickMenu; }

	public String getPanelName() { return panelName; }

	public void setPanelName(String panelName) { this.panelName = panelName; }

	public String getHelpID() { return helpID; }

	public void setHelpID(String helpID) { this.helpID = helpID; }

	public boolean isDeleteButtonEnabled() { return deleteButtonEnabled; }

	public void setDeleteButtonEnabled(boolean deleteButtonEnabled) { this.deleteButtonEnabled = deleteButtonEnabled; }

	/**
	* Shows the node's panel in the dialog, in place of the others.
	* @param	controller	The dialog's controller
	*/
	public void showPanel(CubeAdminController controller) throws Exception
	{
		controller.showPanel(panelName);
	}
}
