/*
 * STAND-IN for a WebLogic JDBC data source, which can't be had here. Own code: a data source of
 * the stand-in domain that opens real connections through its JDBC driver and enlists them in the
 * current thread's transaction.
 */
package weblogic.jndi;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * A data source that opens a new connection through DriverManager for each call, with the
 * domain's user and password or with the ones given, enlisted in the current thread's
 * transaction while one is active (StandInUserTransaction).
 */
class DomainDataSource implements DataSource
{
	private String driver;
	private String url;
	private String user;
	private String password;
	private PrintWriter logWriter;
	private int loginTimeout;

	DomainDataSource(String driver, String url, String user, String password)
	{
		this.driver = driver;
		this.url = url;
		this.user = user;
		this.password = password;
	}

	public Connection getConnection() throws SQLException
	{
		return getConnection(user, password);
	}

	public Connection getConnection(String username, String pwd) throws SQLException
	{
		try {
			Class.forName(driver);
		} catch (ClassNotFoundException e) {
			throw new SQLException("JDBC driver " + driver + " not found", e);
		}
		return StandInUserTransaction.enlist(DriverManager.getConnection(url, username, pwd));
	}

	public PrintWriter getLogWriter() { return logWriter; }

	public void setLogWriter(PrintWriter out) { logWriter = out; }

	public void setLoginTimeout(int seconds) { loginTimeout = seconds; }

	public int getLoginTimeout() { return loginTimeout; }

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Object unwrap(Class iface) throws SQLException
	{
		if (iface.isInstance(this))
			return this;
		throw new SQLException("Not a wrapper of " + iface);
	}

	public boolean isWrapperFor(Class iface) { return iface.isInstance(this); }
}
