package com.zalnenex.blox.uimodel.dialog.cube.tree;

import com.zalnenex.blox.AdminBlox;
import com.zalnenex.blox.ServerBloxNotFoundException;
import com.zalnenex.blox.repository.DataSource;
import com.zalnenex.blox.uimodel.core.CheckBox;
import com.zalnenex.blox.uimodel.core.Dialog;
import com.zalnenex.blox.uimodel.core.Edit;
import com.zalnenex.blox.uimodel.core.ListBox;
import com.zalnenex.blox.uimodel.core.MessageBox;
import com.zalnenex.blox.uimodel.core.ModelException;
import com.zalnenex.blox.uimodel.dialog.cube.CubeAdminController;
import com.zalnenex.mdx.CubeDefinition;

public class CubeTreeNode extends AbstractCubingTreeNode implements ICubingTreeNode {
	public CubeTreeNode(String name, String label) {
		super(name, label, false);
		setNodeImageURL("cube.gif");
		setExpanded(true);
		setRightClickMenu(null);
		setPanelName("cubePanel");
		setHelpID("cubePanel");
		setDeleteButtonEnabled(false);
	}

	public void init(CubeAdminController controller) throws Exception {
		initSecurityRoleBox(controller);
		populateRDBDataSourceListBox(controller);
	}

	private void initSecurityRoleBox(CubeAdminController controller) {
		controller.getSecurityRolesEditBox().setValue(controller.getCubeDefinition().getACL());
	}

	private void populateRDBDataSourceListBox(CubeAdminController controller) {
        ListBox rdbDataSourceNamesListBox = controller.getRdbDataSourceNamesListBox();

        // Initialize the RDB data source list box
        try {
        	// Get the data sources
			controller.setDataSources(controller.getAdminBlox().getDataSources());

			// Need to enumerate data sources before selecting one
			// Index 0 is always this placeholder, so real data sources start at index 1; the
			// search below skips it and applyPanelSettings treats only a selection above 0 as a
			// real choice.
			rdbDataSourceNamesListBox.add("-- Select a data source -- ");
			DataSource[] validDataSources = controller.getValidDataSources();
			if (validDataSources != null) {
				for (int i = 0; i < validDataSources.length; i++) {
					DataSource dataSource = validDataSources[i];

					// Add data source name to list box
					rdbDataSourceNamesListBox.add(dataSource.getName());

					// Check to see if this is the cube's data source
					// If so, select it
					CubeDefinition definition = controller.getCubeDefinition();
					// The cube's data source name is resolved again for each candidate and
					// compared by exact string equality.
					String cubeDataSourceName = new AdminBlox().getDataSourceName(definition);

					// Only an existing cube gets its data source preselected; a new cube stays on
					// the placeholder.
					if (controller.isExistingCube() && dataSource.getName().equals(cubeDataSourceName)) {
						for (int j = 1; j < rdbDataSourceNamesListBox.size(); j++) {
							if (dataSource.getName().equals(rdbDataSourceNamesListBox.get(j))) {
			                     rdbDataSourceNamesListBox.setSelected(j);
			                     break;
							}
						}
						controller.setDataSource(dataSource);
					}
				}
			}

		} catch (ServerBloxNotFoundException e1) {
			controller.logException(e1);
		}
		
        
        // Nothing is selected when the cube is new, no name matched, or the lookup failed. Falling
        // back to index 0 keeps getSelected() a valid index for synchPanel's get(getSelected()).
        if (rdbDataSourceNamesListBox.getSelected() == -1) {
        	rdbDataSourceNamesListBox.setSelected(0); // select default first item '-- Select a data source --'
        }
        try {
			// Fired even when the selection is unchanged, so the model is notified of the list
			// just filled.
			rdbDataSourceNamesListBox.changed();
		} catch (ModelException e) {
			controller.logException(e);
		}
	}

	/**
	 * Panel values are synced from the definition before the panel is shown.
	 */
	public boolean doTreeSelectionChangedEvent(CubeAdminController controller) throws Exception {
        synchPanel(controller);
        showPanel(controller);
        return true;
	}	
	
	public void synchPanel(CubeAdminController controller) throws ModelException {
		// Sync cube name edit box
		Edit nameBox = controller.getCubeNameEdit();
        CubeDefinition definition = controller.getCubeDefinition();
        if (!nameBox.getValue().equals(definition.getCubeName())) {
        	nameBox.setValue(definition.getCubeName());
        	nameBox.changed();
        }

		// Sync rdb datasource list box
	    AdminBlox blox = new AdminBlox();
		ListBox rdbDataSourceNamesListBox = controller.getRdbDataSourceNamesListBox();
        // The list is searched only when the selected entry differs from the definition's data
        // source. A match also asks the controller to repopulate the dependent lists.
        if (!rdbDataSourceNamesListBox.get(rdbDataSourceNamesListBox.getSelected()).equals(blox.getDataSourceName(definition))) {
		    for (int i = 0; i < rdbDataSourceNamesListBox.size(); i++) {
		    	if (rdbDataSourceNamesListBox.get(i).equals(blox.getDataSourceName(definition))) {
		    		rdbDataSourceNamesListBox.setSelected(i);
		    		rdbDataSourceNamesListBox.changed();
					controller.setShouldPopulateLists(true);
		    		break;
		    	}
		    }			
        }
        
        // Sync cube enabled checkbox
        controller.getDialog();
        CheckBox checkBox = controller.getCubeNameEnabledCheckBox();
        if (checkBox.isChecked() != definition.getCubeEnabled()) {
        	checkBox.setChecked(definition.getCubeEnabled());
        	checkBox.changed();
        }

        // Set security role enabled
        checkBox = controller.getSecurityRoleEnabledCheckBox();
        if (checkBox.isChecked() != definition.getACLEnabled()) {
        	checkBox.setChecked(definition.getACLEnabled());
        	checkBox.changed();
        }

        // Sync cube view settings
		controller.synchCubeViewSettings();        
	}
	
	public boolean applyPanelSettings(CubeAdminController controller) throws Exception {
		boolean reinitializeToRecreateButtons = false;
		CubeDefinition definition = controller.getCubeDefinition();

        // Apply cube name box if it has changed
		String newCubeName = controller.getCubeNameEdit().getValue().trim();
		String cubeDefinitionName = definition.getCubeName();
		// A new cube has a null name, so the trimmed edit value is always taken in that case.
		if (cubeDefinitionName == null || !cubeDefinitionName.equals(newCubeName)) {
            controller.setCubeName(newCubeName);
            definition.setCubeName(newCubeName);
		}
		
		// Check to see if the cube name has changed
        // If so, change the label in the tree
        if (!getTitle().equals(definition.getCubeName())) {
            setTitle(definition.getCubeName());
            changed();
        }
        Dialog dialog = controller.getDialog();

        // Update the cube enabled flag
        definition.setCubeEnabled(controller.getCubeNameEnabledCheckBox().isChecked());

        // Update the security role enabled flag
        definition.setACLEnabled(controller.getSecurityRoleEnabledCheckBox().isChecked());

        // Update the security roles property
        definition.setACL(controller.getSecurityRolesEditBox().getValue());
                
        // If the rdb data source has changed, update our data source
        AdminBlox adminBlox = new AdminBlox();
        String dataSourceName = adminBlox.getDataSourceName(definition);
        ListBox rdbDataSourceNamesListBox = controller.getRdbDataSourceNamesListBox();
        int selected = rdbDataSourceNamesListBox.getSelected();
		// Only a real selection (not the placeholder at 0) that differs from the data source name,
		// or fills a null one, replaces it, after which the JDBC metadata and schema/catalog lists
		// are rebuilt.
		if (selected > 0 && (dataSourceName == null || !dataSourceName.equals(rdbDataSourceNamesListBox.get(selected)))) {
			adminBlox.setDataSourceName(definition, rdbDataSourceNamesListBox.get(selected));
			controller.initJDBCMetadataHelper();
			controller.initSchemaCatalogDropDownLists();
		}

		// A failed import still falls through to rebuilding the tree.
		if (controller.getUseCubeViewsCheckBox().isChecked()) {
			// Apply import settings
			if (controller.applyCubeViewImportSettings()) {
				// Re-import cube views if necessary
				if (!controller.importCubeView()) {
					// Notify user of import failure
					MessageBox.message(dialog, "Cube Definition Import Failed",
							"The cube definition import from DB2 Cube Views failed. Check the import and server logs for details." );
				}
				// Re-initialize the tree
				controller.reInitializeTree();

				// Tells the caller the tree was rebuilt, so the panel must be reinitialized to
				// recreate its buttons.
				reinitializeToRecreateButtons = true;
			}
		}

		controller.enableDisableMeasureDimensionPanels();
        
        return reinitializeToRecreateButtons;
	}
}
