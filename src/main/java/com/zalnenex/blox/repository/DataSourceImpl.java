package com.zalnenex.blox.repository;

import com.zalnenex.blox.BloxRequest;
import com.zalnenex.blox.ServerBloxException;
import com.zalnenex.blox.data.rdb.JDBCConnection;
import com.zalnenex.mdx.cvbridge.DB2CubeViewsCubeModel;
import com.zalnenex.resource.Messages;
import com.zalnenex.server.Server;
import com.zalnenex.server.adapter.IWASAdapter;
import com.zalnenex.server.session.Session;
import com.zalnenex.server.session.SignIn;
import com.zalnenex.server.user.User;
import com.zalnenex.util.BadConnectionException;
import com.zalnenex.util.DataException;
import com.zalnenex.util.DecodeBase64;
import com.zalnenex.util.EncodeBase64;
import com.zalnenex.util.LocalizedException;
import com.zalnenex.util.NotAuthorizedException;
import com.zalnenex.util.NotFoundException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * A data source of a DataSourceRepository, kept in one properties file of the repository's
 * folder; the password is kept in Base64. A relational data source connects through JDBC: the
 * provider is the driver class, and the server is either the connection URL ("jdbc:...") or a
 * semicolon separated list of properties, "url=" the connection URL and the others handed to the
 * driver. An application server data source connects through the server's application server
 * adapter to the data source of the JNDI name its server holds.
 */
public class DataSourceImpl implements DataSource
{
	/** The bundle key testConnection returns when the connection succeeds. */
	public static final String CONNECTION_OK = "dataSourceConnectionOK";

	private static final String PROPERTY_PREFIX = "property.";

	private File directory;
	private Properties properties;
	private String[] outlineSchemas = new String[0];
	private String[] outlineCatalogs = new String[0];

	/**
	* Constructor
	* @param	directory	The repository folder that keeps it
	* @param	properties	Its values, as kept in its file
	*/
	DataSourceImpl(File directory, Properties properties)
	{
		this.directory = directory;
		this.properties = properties;
	}

	public void save() throws ServerBloxException
	{
		directory.mkdirs();
		try {
			OutputStream out = new FileOutputStream(getFile());
			try {
				properties.store(out, null);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new ServerBloxException(21801, new Object[] { getName(), e.getMessage() }, e);
		}
	}

	/**
	* Removes the data source's file from the repository.
	* @exception	IllegalStateException	If the file is there and can't be removed
	*/
	public void delete()
	{
		File file = getFile();
		if (file.exists() && !file.delete())
			throw new IllegalStateException(Messages.getDefaultMessage(21810, new Object[] { file }));
	}

	private File getFile() { return new File(directory, getName() + ".properties"); }

	private void set(String key, String value)
	{
		if (value == null)
			properties.remove(key);
		else
			properties.setProperty(key, value);
	}

	public String getAdapterName() { return properties.getProperty("adapterName"); }

	public void setAdapterName(String adapterName) { set("adapterName", adapterName); }

	/**
	* Get Data Source adapter type.
	* @return adapter type, TYPE_RDB when none was set
	*/
	public int getAdapterType() { return Integer.parseInt(properties.getProperty("adapterType", String.valueOf(TYPE_RDB))); }

	public void setAdapterType(int adapterType) throws ServerBloxException
	{
		if (adapterType != TYPE_MDB && adapterType != TYPE_RDB)
			throw new ServerBloxException(21802, new Object[] { new Integer(adapterType) });
		set("adapterType", String.valueOf(adapterType));
	}

	public String getServer() { return properties.getProperty("server"); }

	public void setServer(String server) { set("server", server); }

	public String getCatalog() { return properties.getProperty("catalog"); }

	public void setCatalog(String catalog) { set("catalog", catalog); }

	public String getSchema() { return properties.getProperty("schema"); }

	public void setSchema(String schema) { set("schema", schema); }

	public String getApplication() { return properties.getProperty("application"); }

	public void setApplication(String application) { set("application", application); }

	public String getDatabase() { return properties.getProperty("database"); }

	public void setDatabase(String database) { set("database", database); }

	public String getAliasTable() { return properties.getProperty("aliasTable"); }

	public void setAliasTable(String aliasTable) { set("aliasTable", aliasTable); }

	public String getUserName() { return properties.getProperty("userName"); }

	public void setUserName(String userName) { set("userName", userName); }

	public void setPassword(String password) throws ServerBloxException
	{
		try {
			set("password", (password == null) ? null : new EncodeBase64().encode(password));
		} catch (UnsupportedEncodingException e) {
			throw new ServerBloxException(21803, new Object[] { getName() }, e);
		}
	}

	public void setPassword(String userName, String password) throws ServerBloxException
	{
		setUserName(userName);
		setPassword(password);
	}

	/**
	* Gets the stored password.
	* @return	String		The password, or null when none is stored or it can't be decoded
	*/
	private String getPassword()
	{
		String encoded = properties.getProperty("password");
		try {
			return (encoded == null) ? null : new DecodeBase64().decode(encoded);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public String getDescription() { return properties.getProperty("description"); }

	public void setDescription(String description) { set("description", description); }

	public int getMaxRows() { return Integer.parseInt(properties.getProperty("maxRows", "0")); }

	public void setMaxRows(int maxRows) { set("maxRows", String.valueOf(maxRows)); }

	public int getMaxColumns() { return Integer.parseInt(properties.getProperty("maxColumns", "0")); }

	public void setMaxColumns(int maxColumns) { set("maxColumns", String.valueOf(maxColumns)); }

	/**
	* Check if the the AAS user security authorization is on or not.
	* @return	Boolean		null when it was never set
	*/
	public Boolean isAASUserAuthorizationEnabled()
	{
		String value = properties.getProperty("aasUserAuthorization");
		return (value == null) ? null : Boolean.valueOf(value);
	}

	public void setIsAASUserAuthorizationEnabled(boolean isAASUserAuthorizationEnabled)
	{
		set("aasUserAuthorization", String.valueOf(isAASUserAuthorizationEnabled));
	}

	public String getProvider() { return properties.getProperty("provider"); }

	public void setProvider(String provider) { set("provider", provider); }

	public boolean isMDB() { return getAdapterType() == TYPE_MDB; }

	public String getName() { return properties.getProperty("name"); }

	public void setName(String name) { set("name", name); }

	public void setProperty(String key, String value) { set(PROPERTY_PREFIX + key, value); }

	public String getProperty(String key) { return properties.getProperty(PROPERTY_PREFIX + key); }

	/**
	* Opens a connection to the data source.
	* @param	userName	The user, or null or empty for none
	* @param	password	The password, or null or empty for none
	* @param	option		More properties for the driver, semicolon separated "name=value", or null
	* @return	Connection	The open connection
	* @exception	BadConnectionException	If it can't be opened
	*/
	private Connection connect(String userName, String password, String option) throws BadConnectionException
	{
		IWASAdapter adapter = null;
		if (ADAPTER_APPLICATIONSERVER.equals(getAdapterName())) {
			adapter = (Server.getServer() == null) ? null : Server.getServer().getAdapter();
			if (adapter == null)
				throw new BadConnectionException(21806, new Object[] { getName() });
		} else if (isMDB()) {
			throw new BadConnectionException(21805, new Object[] { getName(), getAdapterName() });
		}
		Properties props = new Properties();
		String url = getServer();
		if (url != null && !url.startsWith("jdbc:")) {
			addProperties(props, url);
			url = (String)props.remove("url");
		}
		addProperties(props, option);
		if (userName != null && userName.length() > 0)
			props.setProperty("user", userName);
		if (password != null && password.length() > 0)
			props.setProperty("password", password);
		try {
			if (adapter != null)
				return adapter.getJDBCConnection("appserver_dataSource:" + getServer(), props);
			Class.forName(getProvider());
			return DriverManager.getConnection(url, props);
		} catch (Exception e) {
			throw new BadConnectionException(21804, new Object[] { getName(), e.getMessage() }, e);
		}
	}

	private static void addProperties(Properties props, String list)
	{
		StringTokenizer st = new StringTokenizer((list == null) ? "" : list, ";");
		while (st.hasMoreTokens()) {
			String entry = st.nextToken();
			int equals = entry.indexOf('=');
			if (equals > 0)
				props.setProperty(entry.substring(0, equals).trim(), entry.substring(equals + 1).trim());
		}
	}

	private static void close(Connection connection)
	{
		try {
			connection.close();
		} catch (SQLException e) {
		}
	}

	/**
	* Gets the name and password of the user signed in with a request.
	* @param	request		A BloxRequest or an HttpServletRequest
	* @return	String[]	The name and the password
	* @exception	NotAuthorizedException	If the request can't sign in or the password can't be read
	*/
	private static String[] getCredentials(Object request) throws NotAuthorizedException
	{
		try {
			Session session = (request instanceof BloxRequest) ? ((BloxRequest)request).getSession()
				: SignIn.signIn((HttpServletRequest)request);
			User user = session.getUser();
			return new String[] { user.getName(), user.getPassword() };
		} catch (UnsupportedEncodingException e) {
			throw new NotAuthorizedException(21812, null, e);
		}
	}

	/**
	* Tests this data source with the stored user name and password.
	*/
	public void testConnection() throws LocalizedException
	{
		testConnection(getUserName(), getPassword());
	}

	/**
	* Tests this data source with the credentials of the user signed in with the request.
	* @return	String		CONNECTION_OK
	*/
	public String testConnection(HttpServletRequest request) throws LocalizedException, IOException
	{
		return testSignedInConnection(request);
	}

	/**
	* Tests this data source with the credentials of the user of the request's session.
	* @return	String		CONNECTION_OK
	*/
	public String testConnection(BloxRequest request) throws LocalizedException, IOException
	{
		return testSignedInConnection(request);
	}

	private String testSignedInConnection(Object request) throws LocalizedException
	{
		String[] credentials = getCredentials(request);
		testConnection(credentials[0], credentials[1]);
		return CONNECTION_OK;
	}

	/**
	* Tests this data source: opens a connection with the supplied userName and password and
	* closes it.
	* @exception	BadConnectionException	If the connection fails
	*/
	public void testConnection(String userName, String password) throws LocalizedException
	{
		close(connect(userName, password, null));
	}

	/**
	* Returns an open connection for this JDBC data source, with the stored password.
	* @param	userName	the userName to use, or empty string, to use the stored user name
	* @return	A JDBCConnection Object
	*/
	public JDBCConnection getJDBCConnection(String userName) throws ServerBloxException
	{
		return getJDBCConnection((userName == null || userName.length() == 0) ? getUserName() : userName, getPassword(), null);
	}

	/**
	* Returns an open connection for this JDBC data source.
	* @param	option		More properties for the driver, semicolon separated "name=value", or null
	*/
	public JDBCConnection getJDBCConnection(String userName, String password, String option) throws ServerBloxException
	{
		try {
			return new JDBCConnection(connect(userName, password, option));
		} catch (BadConnectionException e) {
			throw new ServerBloxException(e.getCode(), e.getArgs(), e);
		}
	}

	/**
	* Tests, with the stored user name and password, whether the database holds a Cube Views catalog.
	*/
	public boolean isCubeViewsCapable()
	{
		return isCubeViewsCapable(getUserName(), getPassword());
	}

	/**
	* @return	boolean		True when the database holds a Cube Views catalog; false also when it
	*						can't be reached
	*/
	public boolean isCubeViewsCapable(String userName, String password)
	{
		try {
			Connection connection = connect(userName, password, null);
			try {
				return DB2CubeViewsCubeModel.hasCatalog(connection);
			} finally {
				close(connection);
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	* Gets, with the stored user name and password, the Cube Views models of the database.
	*/
	public DB2CubeViewsCubeModel[] getCubeViewsModels() throws ServerBloxException
	{
		return getCubeViewsModels(getUserName(), getPassword());
	}

	public DB2CubeViewsCubeModel[] getCubeViewsModels(String userName, String password) throws ServerBloxException
	{
		Connection connection = getJDBCConnection(userName, password, null).getConnection();
		try {
			return DB2CubeViewsCubeModel.getCubeModels(connection);
		} catch (SQLException e) {
			throw new ServerBloxException(21808, new Object[] { getName(), e.getMessage() }, e);
		} finally {
			close(connection);
		}
	}

	/**
	* Re-reads the outline cache with the stored user name and password.
	*/
	public void updateOutlineCache() throws NotFoundException, DataException, NotAuthorizedException, BadConnectionException
	{
		updateOutlineCache(getUserName(), getPassword());
	}

	/**
	* Re-reads the outline cache: the schemas and catalogs of the database.
	* @exception	BadConnectionException	If the connection fails
	* @exception	DataException	If the database metadata can't be read
	*/
	public void updateOutlineCache(String userName, String password) throws NotFoundException, BadConnectionException, DataException, NotAuthorizedException
	{
		Connection connection = connect(userName, password, null);
		try {
			DatabaseMetaData metaData = connection.getMetaData();
			outlineSchemas = readNames(metaData.getSchemas(), "TABLE_SCHEM");
			outlineCatalogs = readNames(metaData.getCatalogs(), "TABLE_CAT");
		} catch (SQLException e) {
			throw new DataException(21807, new Object[] { getName(), e.getMessage() }, e);
		} finally {
			close(connection);
		}
	}

	/**
	* Re-reads the outline cache with the credentials of the user signed in with the request.
	* @param	bloxRequestOrHttpServletRequest	A BloxRequest or an HttpServletRequest
	*/
	public void updateOutlineCache(Object bloxRequestOrHttpServletRequest) throws NotFoundException, BadConnectionException, DataException, NotAuthorizedException
	{
		String[] credentials = getCredentials(bloxRequestOrHttpServletRequest);
		updateOutlineCache(credentials[0], credentials[1]);
	}

	private static String[] readNames(ResultSet rs, String column) throws SQLException
	{
		ArrayList names = new ArrayList();
		try {
			while (rs.next())
				names.add(rs.getString(column));
		} finally {
			rs.close();
		}
		return (String[])names.toArray(new String[names.size()]);
	}

	/**
	* Gets the schemas of the outline cache, as updateOutlineCache last read them.
	* @return	String[]	The schema names, empty before the first update
	*/
	public String[] getOutlineSchemas() { return outlineSchemas; }

	/**
	* Gets the catalogs of the outline cache, as updateOutlineCache last read them.
	* @return	String[]	The catalog names, empty before the first update
	*/
	public String[] getOutlineCatalogs() { return outlineCatalogs; }
}
