/*
 * Tests the cube node of the cube administration dialog against a started data source repository
 * that holds two in-memory Derby relational sources, Sales and Stock, and a third source of the
 * MDB adapter type. Each test builds a definition with open, which makes a controller on the
 * shared dialog field. It then drives the node by dispatching selection and click events through
 * the dialog's dispatcher, and reads the results back from the controller and from components
 * looked up by name. The class setup creates the SALES schema in the Sales catalog, and the import
 * test changes cube model rows in that same catalog, so the tests share this database state.
 */
package com.zalnenex.blox.uimodel.dialog.cube;

import static org.junit.Assert.*;

import com.zalnenex.blox.repository.DataSource;
import com.zalnenex.blox.repository.DataSourceTest;
import com.zalnenex.blox.repository.DataSourceRepository;
import com.zalnenex.blox.uimodel.core.ComponentContainer;
import com.zalnenex.blox.uimodel.core.Dialog;
import com.zalnenex.blox.uimodel.core.ListBox;
import com.zalnenex.blox.uimodel.core.event.ClickEvent;
import com.zalnenex.blox.uimodel.core.event.SelectionChangedEvent;
import com.zalnenex.mdx.CubeDefinition;
import java.sql.Statement;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The cube node of the cube administration dialog, on the relational data sources of a running server. */
public class CubeTreeNodeTest {

	/**
	 * A class rule, so the repository started once in start keeps its folder for every test of the
	 * class.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Statement on the Sales catalog, kept so that a test can change catalog rows while a dialog
	 * is open.
	 */
	private static Statement sales;
	/**
	 * JUnit builds one instance per test, so each test starts with a new dialog; the first test
	 * replaces it partway through.
	 */
	private Dialog dialog = new Dialog("cubeDialog");

	@BeforeClass
	public static void start() throws Exception {
		DataSourceRepository repository = DataSourceTest.start(tmp.getRoot(), false);
		// Only Sales and Stock are relational, so the data source list in the first test holds
		// three entries: the placeholder, Sales and Stock, without Olap.
		DataSourceTest.relational(repository, "Sales", "jdbc:derby:memory:treeSales;create=true");
		DataSourceTest.relational(repository, "Stock", "jdbc:derby:memory:treeStock;create=true");
		DataSource olap = repository.createDataSource("Olap");
		olap.setAdapterType(DataSource.TYPE_MDB);
		olap.save();
		// The schema created here is the entry that schemaList must show once Sales is the chosen
		// source.
		sales = DataSourceTest.catalog("treeSales");
		sales.execute("CREATE SCHEMA SALES");
	}

	/**
	 * Builds an enabled definition with access control on and role analysts, so that the values a
	 * test later types into the panel differ from the stored ones.
	 */
	private CubeAdminController open(String cubeName, String dataSourceName) throws Exception {
		CubeDefinition definition = new CubeDefinition();
		definition.setCubeName(cubeName);
		definition.setDataSourceName(dataSourceName);
		definition.setCubeEnabled(true);
		definition.setACLEnabled(true);
		definition.setACL("analysts");
		return new CubeAdminController(dialog, definition);
	}

	private void select(CubeAdminController c) throws Exception {
		// Selecting the node makes the controller copy the definition back into the panel and fill
		// the schema and cube model lists.
		dialog.getDispatcher().dispatchEvent(new SelectionChangedEvent(c.getCubeTreeNode()));
	}

	private void apply() throws Exception {
		// The click reaches the button named apply through the same dispatcher that a user click
		// would use.
		dialog.getDispatcher().dispatchEvent(new ClickEvent(dialog.searchForComponent("apply")));
	}

	private ListBox list(String name) {
		return (ListBox)dialog.searchForComponent(name);
	}

	@Test
	public void initListsRelationalSourcesAndPreselectsAnExistingCubes() throws Exception {
		CubeAdminController c = open("Revenue", "Stock");
		ListBox box = c.getRdbDataSourceNamesListBox();
		// The placeholder plus the two relational sources; the MDB source is left out.
		assertEquals(3, box.size());
		assertEquals("-- Select a data source -- ", box.get(0));
		assertEquals("Sales", box.get(1));
		// Index 2 is Stock, the definition's source, so an existing cube preselects its source.
		assertEquals(2, box.getSelected());
		assertEquals("analysts", c.getSecurityRolesEditBox().getValue());
		assertTrue(dialog.searchForComponent("dimensionPanel").isEnabled());

		// A fresh dialog, so the second controller's components are looked up in a dialog of their
		// own.
		dialog = new Dialog();
		c = open(null, "Stock");
		// With no cube name the list stays on the placeholder even though a source is set, the
		// node is titled New Cube, and the measure panel is disabled.
		assertEquals(0, c.getRdbDataSourceNamesListBox().getSelected());
		assertEquals("New Cube", c.getCubeTreeNode().getTitle());
		assertFalse(dialog.searchForComponent("measurePanel").isEnabled());
	}

	@Test
	public void selectingTheNodeSyncsItsPanelFromTheDefinition() throws Exception {
		CubeAdminController c = open("Revenue", "Sales");
		// Edits to the panel that the selection event below must discard in favour of the values
		// in the definition.
		c.getCubeNameEdit().setValue("Other");
		c.getCubeNameEnabledCheckBox().setChecked(false);
		c.getRdbDataSourceNamesListBox().setSelected(2);
		select(c);
		assertEquals("Revenue", c.getCubeNameEdit().getValue());
		assertTrue(c.getCubeNameEnabledCheckBox().isChecked());
		assertTrue(c.getSecurityRoleEnabledCheckBox().isChecked());
		assertEquals(1, c.getRdbDataSourceNamesListBox().getSelected());
		// Lists the two cube models found in the Sales catalog.
		assertEquals(2, list("cubeViewsModelList").size());
		assertTrue(contains(list("schemaList"), "SALES"));
		assertTrue(dialog.searchForComponent("cubePanel").isVisible());
		assertFalse(dialog.searchForComponent("measurePanel").isVisible());
	}

	@Test
	public void applyRenamesEnablesAndChangesTheDataSource() throws Exception {
		CubeAdminController c = open(null, null);
		select(c);
		// The padded name is stored trimmed, as Margin.
		c.getCubeNameEdit().setValue(" Margin ");
		c.getCubeNameEnabledCheckBox().setChecked(false);
		c.getSecurityRoleEnabledCheckBox().setChecked(false);
		c.getSecurityRolesEditBox().setValue("managers");
		// The first apply runs with the placeholder still selected.
		apply();
		// the placeholder entry is no data source
		assertNull(c.getCubeDefinition().getDataSourceName());
		// Index 1 is Sales, which also fills the schema list and enables the measure panel.
		c.getRdbDataSourceNamesListBox().setSelected(1);
		apply();
		CubeDefinition d = c.getCubeDefinition();
		assertEquals("Margin", d.getCubeName());
		assertEquals("Margin", c.getCubeTreeNode().getTitle());
		assertFalse(d.getCubeEnabled());
		assertFalse(d.getACLEnabled());
		assertEquals("managers", d.getACL());
		assertEquals("Sales", d.getDataSourceName());
		assertTrue(contains(list("schemaList"), "SALES"));
		assertTrue(dialog.searchForComponent("measurePanel").isEnabled());
	}

	@Test
	public void cubeViewsImportRebuildsTheTreeAndAFailedOneIsShown() throws Exception {
		CubeAdminController c = open("Revenue", "Sales");
		select(c);
		c.getUseCubeViewsCheckBox().setChecked(true);
		// Importing the first cube model copies its facts table into the definition and rebuilds
		// the node's children from the model, with Market first.
		list("cubeViewsModelList").setSelected(0);
		apply();
		assertEquals("SALES.FACTS", c.getCubeDefinition().getFactsTable());
		ComponentContainer root = c.getCubeTreeNode();
		assertEquals(2, root.size());
		assertEquals("Market", root.get(0).getTitle());
		assertNull(dialog.getMessageBox());

		// With M2 gone the next import fails and shows a message box, yet the node is still
		// replaced; the row is inserted again afterwards, so the catalog once more holds both
		// models.
		sales.execute("DELETE FROM DB2INFO.CUBEMODEL WHERE CUBEMODELNAME = 'M2'");
		list("cubeViewsModelList").setSelected(1);
		apply();
		assertEquals("Cube Definition Import Failed", dialog.getMessageBox().getTitle());
		assertNotSame(root, c.getCubeTreeNode());
		sales.execute("INSERT INTO DB2INFO.CUBEMODEL VALUES ('SALES', 'M2', 'SALES', 'ORDERS')");
	}

	private static boolean contains(ListBox box, String item) {
		// Linear scan using equals, so a match must be exact, case included.
		for (int i = 0; i < box.size(); i++) {
			if (box.get(i).equals(item))
				return true;
		}
		return false;
	}
}
