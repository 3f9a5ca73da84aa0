package com.zalnenex.blox;

import com.zalnenex.blox.repository.DataSource;
import com.zalnenex.blox.repository.DataSourceRepository;
import com.zalnenex.mdx.CubeDefinition;
import com.zalnenex.server.Server;

/**
 * The administration Blox: the data sources of the running server's repository, and the data
 * source a cube definition reads from.
 */
public class AdminBlox
{
	/**
	* Gets the data sources of the server's repository.
	* @return	DataSource[]	The data sources, in the order of their names
	* @exception	ServerBloxNotFoundException	If no server runs
	*/
	public DataSource[] getDataSources() throws ServerBloxNotFoundException
	{
		Server server = Server.getServer();
		if (server == null)
			throw new ServerBloxNotFoundException(21800);
		return new DataSourceRepository(server.getInstallDirectory() + "repository").getDataSources();
	}

	/**
	* Gets the name of the data source a cube reads from.
	* @param	definition	The cube definition
	* @return	String		The data source name, or null when none is set
	*/
	public String getDataSourceName(CubeDefinition definition) { return definition.getDataSourceName(); }

	/**
	* Sets the name of the data source a cube reads from.
	* @param	definition	The cube definition
	* @param	dataSourceName	The data source name
	*/
	public void setDataSourceName(CubeDefinition definition, String dataSourceName) { definition.setDataSourceName(dataSourceName); }
}
