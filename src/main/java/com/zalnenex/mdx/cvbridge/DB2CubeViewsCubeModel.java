package com.zalnenex.mdx.cvbridge;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * A cube model of the DB2 Cube Views metadata catalog (schema DB2INFO) of a database: its schema
 * and name, the facts table it is built on, and the dimensions it uses.
 */
public class DB2CubeViewsCubeModel
{
	private String schema;
	private String name;
	private String factsSchema;
	private String factsName;
	private String[] dimensions;

	/**
	* Constructor
	* @param	schema		The schema of the cube model
	* @param	name		The name of the cube model
	* @param	factsSchema	The schema of its facts table
	* @param	factsName	The name of its facts table
	* @param	dimensions	The names of the dimensions it uses
	*/
	public DB2CubeViewsCubeModel(String schema, String name, String factsSchema, String factsName, String[] dimensions)
	{
		this.schema = schema;
		this.name = name;
		this.factsSchema = factsSchema;
		this.factsName = factsName;
		this.dimensions = dimensions;
	}

	/**
	* Gets the name that tells the model apart from the others of the catalog.
	* @return	String		"schema.name"
	*/
	public String getFullName() { return schema + "." + name; }

	public String getFactsSchema() { return factsSchema; }

	public String getFactsName() { return factsName; }

	public String[] getDimensions() { return dimensions; }

	/**
	* Tells whether a database holds a Cube Views metadata catalog.
	* @param	connection	An open connection to the database
	* @return	boolean		True when it has the table DB2INFO.CUBEMODEL
	* @exception	SQLException	If the database metadata can't be read
	*/
	public static boolean hasCatalog(Connection connection) throws SQLException
	{
		ResultSet rs = connection.getMetaData().getTables(null, "DB2INFO", "CUBEMODEL", null);
		try {
			return rs.next();
		} finally {
			rs.close();
		}
	}

	/**
	* Reads the cube models of a database's Cube Views metadata catalog.
	* @param	connection	An open connection to the database
	* @return	DB2CubeViewsCubeModel[]	The cube models, in the order of schema and name
	* @exception	SQLException	If the catalog can't be read
	*/
	public static DB2CubeViewsCubeModel[] getCubeModels(Connection connection) throws SQLException
	{
		ArrayList models = new ArrayList();
		Statement statement = connection.createStatement();
		PreparedStatement dimensionQuery = connection.prepareStatement("SELECT DIMNAME FROM DB2INFO.CUBEMODELDIMUSE"
			+ " WHERE CUBEMODELSCHEMA = ? AND CUBEMODELNAME = ? ORDER BY DIMNAME");
		try {
			ResultSet rs = statement.executeQuery("SELECT CUBEMODELSCHEMA, CUBEMODELNAME, FACTSSCHEMA, FACTSNAME"
				+ " FROM DB2INFO.CUBEMODEL ORDER BY CUBEMODELSCHEMA, CUBEMODELNAME");
			while (rs.next()) {
				dimensionQuery.setString(1, rs.getString(1));
				dimensionQuery.setString(2, rs.getString(2));
				ArrayList dimensions = new ArrayList();
				ResultSet dims = dimensionQuery.executeQuery();
				while (dims.next())
					dimensions.add(dims.getString(1));
				dims.close();
				models.add(new DB2CubeViewsCubeModel(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4),
					(String[])dimensions.toArray(new String[dimensions.size()])));
			}
			rs.close();
		} finally {
			dimensionQuery.close();
			statement.close();
		}
		return (DB2CubeViewsCubeModel[])models.toArray(new DB2CubeViewsCubeModel[models.size()]);
	}
}
