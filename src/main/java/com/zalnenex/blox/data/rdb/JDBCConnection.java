package com.zalnenex.blox.data.rdb;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * An open connection to a relational data source.
 */
public class JDBCConnection
{
	private Connection connection;

	/**
	* Constructor
	* @param	connection	The open JDBC connection
	*/
	public JDBCConnection(Connection connection)
	{
		this.connection = connection;
	}

	/**
	* Gets the JDBC connection, to query the data source.
	* @return	Connection	The JDBC connection
	*/
	public Connection getConnection() { return connection; }

	/**
	* Closes the connection.
	* @exception	SQLException	If the database fails to close it
	*/
	public void close() throws SQLException
	{
		connection.close();
	}
}
