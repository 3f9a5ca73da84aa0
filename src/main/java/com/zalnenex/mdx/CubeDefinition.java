package com.zalnenex.mdx;

/**
 * The definition of a cube: its name, whether it is enabled, its access control list (the
 * security roles allowed to use it) and whether that list is enforced, the data source it reads
 * from, and what an import from a DB2 Cube Views model sets: the model, its facts table and its
 * dimensions.
 */
public class CubeDefinition
{
	private String cubeName;
	private boolean cubeEnabled = false;
	private String acl;
	private boolean aclEnabled = false;
	private String dataSourceName;
	private String cubeViewsModel;
	private String factsTable;
	private String[] dimensions;

	/**
	* Gets the cube name.
	* @return	String		The name, or null for a new cube
	*/
	public String getCubeName() { return cubeName; }

	public void setCubeName(String cubeName) { this.cubeName = cubeName; }

	public boolean getCubeEnabled() { return cubeEnabled; }

	public void setCubeEnabled(boolean cubeEnabled) { this.cubeEnabled = cubeEnabled; }

	/**
	* Gets the access control list.
	* @return	String		The security roles allowed to use the cube, comma separated
	*/
	public String getACL() { return acl; }

	public void setACL(String acl) { this.acl = acl; }

	public boolean getACLEnabled() { return aclEnabled; }

	public void setACLEnabled(boolean aclEnabled) { this.aclEnabled = aclEnabled; }

	public String getDataSourceName() { return dataSourceName; }

	public void setDataSourceName(String dataSourceName) { this.dataSourceName = dataSourceName; }

	/**
	* Gets the DB2 Cube Views model the cube is imported from.
	* @return	String		"schema.name" of the model, or null when the cube does not use one
	*/
	public String getCubeViewsModel() { return cubeViewsModel; }

	public void setCubeViewsModel(String cubeViewsModel) { this.cubeViewsModel = cubeViewsModel; }

	/**
	* Gets the facts table an import set.
	* @return	String		"schema.table"
	*/
	public String getFactsTable() { return factsTable; }

	public void setFactsTable(String factsTable) { this.factsTable = factsTable; }

	public String[] getDimensions() { return dimensions; }

	public void setDimensions(String[] dimensions) { this.dimensions = dimensions; }
}
