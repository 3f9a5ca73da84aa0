package com.zalnenex.blox.uimodel.dialog.cube;

import com.zalnenex.blox.AdminBlox;
import com.zalnenex.blox.ServerBloxException;
import com.zalnenex.blox.repository.DataSource;
import com.zalnenex.blox.repository.DataSourceImpl;
import com.zalnenex.blox.uimodel.core.CheckBox;
import com.zalnenex.blox.uimodel.core.Component;
import com.zalnenex.blox.uimodel.core.ComponentContainer;
import com.zalnenex.blox.uimodel.core.Dialog;
import com.zalnenex.blox.uimodel.core.DialogController;
import com.zalnenex.blox.uimodel.core.Edit;
import com.zalnenex.blox.uimodel.core.ListBox;
import com.zalnenex.blox.uimodel.core.ModelException;
import com.zalnenex.blox.uimodel.core.ModelResource;
import com.zalnenex.blox.uimodel.core.event.SelectionChangedEvent;
import com.zalnenex.blox.uimodel.dialog.cube.tree.AbstractCubingTreeNode;
import com.zalnenex.blox.uimodel.dialog.cube.tree.CubeTreeNode;
import com.zalnenex.blox.uimodel.dialog.cube.tree.ICubingTreeNode;
import com.zalnenex.mdx.CubeDefinition;
import com.zalnenex.mdx.cvbridge.DB2CubeViewsCubeModel;
import com.zalnenex.util.LocalizedException;
import com.zalnenex.util.Message;

import java.util.ArrayList;

/**
 * The controller of the cube administration dialog. The dialog holds the components of the
 * resource cubeAdminDialogContainer: the tree of the cube ("cubeTree"), whose selected node
 * shows its panel of "panels", and the "apply" button, which applies the shown panel's settings
 * to the cube definition. The cube's data source is chosen among the relational data sources of
 * the server's repository; its outline fills the schema and catalog lists, and its DB2 Cube
 * Views models the model list a cube can be imported from.
 */
public class CubeAdminController extends DialogController
{
	private CubeDefinition definition;
	private boolean existingCube;
	private AdminBlox adminBlox = new AdminBlox();
	private DataSource[] dataSources;
	private DataSource dataSource;
	private boolean shouldPopulateLists = false;
	private ICubingTreeNode selectedNode;

	/**
	* Constructor: fills the dialog and builds its tree for the cube.
	* @param	dialog		The dialog
	* @param	definition	The cube definition; a new cube has no name yet
	*/
	public CubeAdminController(Dialog dialog, CubeDefinition definition) throws Exception
	{
		super(dialog);
		this.definition = definition;
		existingCube = definition.getCubeName() != null;
		ModelResource.loadResourceInto("cubeAdminDialogContainer", null, dialog);
		getCubeNameEdit().setValue(existingCube ? definition.getCubeName() : "");
		setCubeName(getCubeNameEdit().getValue());
		reInitializeTree();
		getCubeTreeNode().init(this);
		// the lists of a preselected data source are filled when its panel is first shown
		shouldPopulateLists = dataSource != null;
		enableDisableMeasureDimensionPanels();
	}

	public CubeDefinition getCubeDefinition() { return definition; }

	/**
	* Tells whether the dialog edits a cube that existed when it was opened.
	* @return	boolean		False for a new cube
	*/
	public boolean isExistingCube() { return existingCube; }

	public AdminBlox getAdminBlox() { return adminBlox; }

	public void setDataSources(DataSource[] dataSources) { this.dataSources = dataSources; }

	/**
	* Gets the data sources a cube can be built on: the relational ones.
	* @return	DataSource[]	The relational data sources, or null when no data sources are set
	*/
	public DataSource[] getValidDataSources()
	{
		if (dataSources == null)
			return null;
		ArrayList valid = new ArrayList();
		for (int i = 0; i < dataSources.length; i++) {
			if (!dataSources[i].isMDB())
				valid.add(dataSources[i]);
		}
		return (DataSource[])valid.toArray(new DataSource[valid.size()]);
	}

	/**
	* Sets the data source whose outline the dialog's lists show.
	* @param	dataSource	The data source, or null for none
	*/
	public void setDataSource(DataSource dataSource) { this.dataSource = dataSource; }

	public void logException(Exception e)
	{
		new Message(6, getClass().getName(), e).sendTrace();
	}

	private Component find(String name) { return dialog.searchForComponent(name); }

	public ComponentContainer getCubeTree() { return (ComponentContainer)find("cubeTree"); }

	/**
	* Gets the root of the tree, the node of the cube.
	* @return	CubeTreeNode	The cube's node
	*/
	public CubeTreeNode getCubeTreeNode() { return (CubeTreeNode)getCubeTree().get(0); }

	public Edit getCubeNameEdit() { return (Edit)find("cubeNameEdit"); }

	public Edit getSecurityRolesEditBox() { return (Edit)find("securityRolesEdit"); }

	public ListBox getRdbDataSourceNamesListBox() { return (ListBox)find("rdbDataSourceNamesList"); }

	public CheckBox getCubeNameEnabledCheckBox() { return (CheckBox)find("cubeEnabledCheckBox"); }

	public CheckBox getSecurityRoleEnabledCheckBox() { return (CheckBox)find("securityRoleEnabledCheckBox"); }

	public CheckBox getUseCubeViewsCheckBox() { return (CheckBox)find("useCubeViewsCheckBox"); }

	/**
	* Asks that the lists of the data source's outline be filled again before a panel is shown.
	* @param	shouldPopulateLists	True to fill them
	*/
	public void setShouldPopulateLists(boolean shouldPopulateLists) { this.shouldPopulateLists = shouldPopulateLists; }

	/**
	* Shows the cube name in the dialog's title.
	* @param	cubeName	The cube name
	*/
	public void setCubeName(String cubeName) throws ModelException
	{
		dialog.setTitle(cubeName);
		dialog.changed();
	}

	/**
	* A selected tree node shows its panel; its settings are applied by actionApply.
	*/
	public boolean handleSelectionChangedEvent(SelectionChangedEvent event) throws Exception
	{
		if (!(event.getComponent() instanceof ICubingTreeNode))
			return false;
		selectedNode = (ICubingTreeNode)event.getComponent();
		return selectedNode.doTreeSelectionChangedEvent(this);
	}

	/**
	* Applies the shown panel's settings. When that rebuilt the tree, the cube's node is shown again.
	*/
	public void actionApply()
	{
		if (selectedNode == null)
			return;
		try {
			if (selectedNode.applyPanelSettings(this)) {
				selectedNode = getCubeTreeNode();
				selectedNode.doTreeSelectionChangedEvent(this);
			}
		} catch (Exception e) {
			logException(e);
			reportErrorToClient(e);
		}
	}

	/**
	* Shows one panel of the dialog and hides the others, first filling the outline's lists again
	* when that was asked for.
	* @param	panelName	The name of the panel
	*/
	public void showPanel(String panelName) throws Exception
	{
		if (shouldPopulateLists) {
			initJDBCMetadataHelper();
			initSchemaCatalogDropDownLists();
			shouldPopulateLists = false;
		}
		ComponentContainer panels = (ComponentContainer)find("panels");
		for (int i = 0; i < panels.size(); i++)
			panels.get(i).setVisible(panels.get(i).getName().equals(panelName));
		panels.changed();
	}

	/**
	* Reads the metadata of the cube definition's data source: takes it as the dialog's data
	* source, updates its outline cache and lists its Cube Views models. A name that is not one of
	* the relational data sources leaves the dialog without a data source.
	*/
	public void initJDBCMetadataHelper() throws LocalizedException
	{
		dataSource = null;
		DataSource[] valid = getValidDataSources();
		String name = adminBlox.getDataSourceName(definition);
		for (int i = 0; valid != null && i < valid.length; i++) {
			if (valid[i].getName().equals(name))
				dataSource = valid[i];
		}
		DB2CubeViewsCubeModel[] models = new DB2CubeViewsCubeModel[0];
		if (dataSource != null) {
			dataSource.updateOutlineCache();
			if (dataSource.isCubeViewsCapable())
				models = dataSource.getCubeViewsModels();
		}
		String[] names = new String[models.length];
		for (int i = 0; i < models.length; i++)
			names[i] = models[i].getFullName();
		fill("cubeViewsModelList", names);
	}

	/**
	* Fills the schema and catalog lists from the data source's outline cache.
	*/
	public void initSchemaCatalogDropDownLists() throws ModelException
	{
		DataSourceImpl source = (DataSourceImpl)dataSource;
		fill("schemaList", (source == null) ? new String[0] : source.getOutlineSchemas());
		fill("catalogList", (source == null) ? new String[0] : source.getOutlineCatalogs());
	}

	private void fill(String listName, String[] items) throws ModelException
	{
		ListBox list = (ListBox)find(listName);
		list.removeAll();
		for (int i = 0; i < items.length; i++)
			list.add(items[i]);
		list.changed();
	}

	/**
	* Sets the "use cube views" box and the selected model from the cube definition.
	*/
	public void synchCubeViewSettings() throws ModelException
	{
		String model = definition.getCubeViewsModel();
		CheckBox box = getUseCubeViewsCheckBox();
		if (box.isChecked() != (model != null)) {
			box.setChecked(model != null);
			box.changed();
		}
		ListBox list = (ListBox)find("cubeViewsModelList");
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).equals(model) && list.getSelected() != i) {
				list.setSelected(i);
				list.changed();
			}
		}
	}

	/**
	* Takes the selected Cube Views model into the cube definition.
	* @return	boolean		True when a model other than the definition's is selected, so it must
	*						be imported
	*/
	public boolean applyCubeViewImportSettings()
	{
		ListBox list = (ListBox)find("cubeViewsModelList");
		int selected = list.getSelected();
		if (selected < 0 || list.get(selected).equals(definition.getCubeViewsModel()))
			return false;
		definition.setCubeViewsModel(list.get(selected));
		return true;
	}

	/**
	* Imports the definition's Cube Views model from the data source: its facts table and its
	* dimensions.
	* @return	boolean		False when the model can't be read from the data source
	*/
	public boolean importCubeView()
	{
		try {
			DB2CubeViewsCubeModel[] models = (dataSource == null) ? new DB2CubeViewsCubeModel[0] : dataSource.getCubeViewsModels();
			for (int i = 0; i < models.length; i++) {
				if (models[i].getFullName().equals(definition.getCubeViewsModel())) {
					definition.setFactsTable(models[i].getFactsSchema() + "." + models[i].getFactsName());
					definition.setDimensions(models[i].getDimensions());
					return true;
				}
			}
			new Message(6, getClass().getName(), 21811, new Object[] { definition.getCubeViewsModel(), adminBlox.getDataSourceName(definition) }).send();
		} catch (ServerBloxException e) {
			logException(e);
		}
		return false;
	}

	/**
	* Rebuilds the tree from the cube definition: the cube's node, and below it a node for each
	* dimension.
	*/
	public void reInitializeTree() throws ModelException
	{
		ComponentContainer tree = getCubeTree();
		tree.removeAll();
		String cubeName = definition.getCubeName();
		CubeTreeNode root = new CubeTreeNode("cube", (cubeName != null) ? cubeName : getLocalizedString("cubeAdminNewCube"));
		String[] dimensions = definition.getDimensions();
		for (int i = 0; dimensions != null && i < dimensions.length; i++) {
			AbstractCubingTreeNode node = new AbstractCubingTreeNode(dimensions[i], dimensions[i], true) {};
			node.setPanelName("dimensionPanel");
			root.add(node);
		}
		tree.add(root);
		tree.changed();
	}

	/**
	* Enables the measure and dimension panels only when a data source is chosen.
	*/
	public void enableDisableMeasureDimensionPanels() throws ModelException
	{
		String[] names = { "measurePanel", "dimensionPanel" };
		for (int i = 0; i < names.length; i++) {
			Component panel = find(names[i]);
			panel.setEnabled(dataSource != null);
			panel.changed();
		}
	}
}
