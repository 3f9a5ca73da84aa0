package com.zalnenex.blox.repository;

import com.zalnenex.blox.BloxRequest;
import com.zalnenex.blox.ServerBloxException;
import com.zalnenex.blox.data.rdb.JDBCConnection;
import com.zalnenex.mdx.cvbridge.DB2CubeViewsCubeModel;
import com.zalnenex.util.BadConnectionException;
import com.zalnenex.util.DataException;
import com.zalnenex.util.LocalizedException;
import com.zalnenex.util.NotAuthorizedException;
import com.zalnenex.util.NotFoundException;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

/**
 * Definition of Data Sources available in Blox. Data Sources are to be
 * managed in a Data Source Repository.
 */
public interface DataSource {

    //-{ Data type constants
    /** type multi-dimensional database */
    int     TYPE_MDB = 0;
    /** type relational database */
    int     TYPE_RDB = 1;
    //-}

    /** Adapter name for an IBM DB2 JDBC DataSource */
    public final static String ADAPTER_DB2T4DRIVER = "IBM DB2 JDBC Type 4 Driver";

    /** Adapter name for an Oracle JDBC DataSource */
    public final static String ADAPTER_ORACLEDRIVER = "Oracle Driver";

    /** Adapter name for a Microsoft SQL Server JDBC DataSource */
    public final static String ADAPTER_MSSQLDRIVER = "Microsoft SQL Server Driver";

    /** Adapter name for a Microsoft SQL Server 2005/2008 JDBC DataSource */
    public final static String ADAPTER_MSSQLv2005DRIVER = "Microsoft SQL Server 2005/2008 Driver";

    /** Adapter name for a Microsoft SQL Server 2008 JDBC DataSource */
    public final static String ADAPTER_MSSQLv2008DRIVER = "Microsoft SQL Server 2008 Driver";

    /** Adapter name for an Essbase DataSource */
    public final static String ADAPTER_ESSBASE = "Hyperion Essbase Adapter";

    /** Adapter name for an Essbase DataSource accessed via Hyperion Essbase Deployment Services. */
    public final static String ADAPTER_ESSBASEENTERPRISE = "Hyperion Essbase Deployment Services";

    /** Adapter name for a Canned Data DataSource */
    public final static String ADAPTER_CANNEDDATA = "Canned Data Adapter";

    /** Adapter name for a Microsoft Analysis Services DataSource */
    public final static String ADAPTER_OLEDB = "OLEDB for OLAP";

    /** Adapter name for an ZalneNex Cube Server DataSource */
    public final static String ADAPTER_ALPHABLOXCUBE = "Zalnenex Cube Server Adapter";

	/** Adapter name for an IBM Cubing Services DataSource */
    public final static String ADAPTER_IBMCUBINGSERVICES = "IBM Cubing Services Adapter";

	/** Adapter name for a SymphonyRPM AnalyticServer DataSource */
    public final static String ADAPTER_SYMPHONYRPM = "SymphonyRPM AnalyticServer Adapter";

    /** Adapter name for an application server DataSource */
    public final static String ADAPTER_APPLICATIONSERVER = "Application Server Data Source";

    /** Adapter name for the Derby DB2 JDBC Driver. */
    public final static String ADAPTER_DERBYDB2 = "Derby DB2 JDBC Driver";

    /** Adapter name for IBM DB2 JDBC Type 4 Driver for iSeries. */
    public final static String ADAPTER_DB2ISERIES = "IBM DB2 UDB on iSeries Driver";

    /** Adapter name for IBM DB2 JDBC Type 4 Driver for z/OS. */
    public final static String ADAPTER_DB2ZOS = "IBM DB2 JDBC Type 4 Driver for z/OS";

    /** Adapter name for informix JDBC driver */
    public final static String ADAPTER_INFORMIX  = "Informix Driver";

    /**
     * Saves this data source.
     * 
     * @throws ServerBloxException
     */
    public void save() throws com.zalnenex.blox.ServerBloxException;

    /**
     * Counterpart of save(). It declares no checked exception, so any failure can only surface
     * unchecked.
     */
    public void delete();

    /**
     * Get the adapter that can be used to get data from this Data Source.
     * @return the data source adapter.
     */
    public String getAdapterName() ;

    /**
     * Set the adapter that can be used to get data from this Data Source.
     * @param adapterName the data source adapter.
     */
    public void setAdapterName(String adapterName) ;

    /**
     * Get Data Source adapter type.
     * @return adapter type 
     */
    public int getAdapterType() ;

    /**
     * Set Data Source adapter type
     * @param adapterType adapter type
     * @exception com.zalnenex.blox.ServerBloxException if the adapter type is invalid or unsupported.
     */
    public void setAdapterType(int adapterType) throws com.zalnenex.blox.ServerBloxException;

    /**
     * Get the server source for this connection.
     * @return the server source.
     */

    public String getServer();
    /**
     * Set the server source for this connection. if a JDBC server and this is the same as the database
     * then this should be a semi-colon separated list of properties used to create the JDBC
     * connection URL.
     * @param server The JDBC server-compatible source or the host name of a multi-dimensional server.
     */
    public void setServer(String server);
    /**
     * Get the catalog for this connection.
     * @return the catalog.
     */
    public String getCatalog();
    /**
     * Set the catalog for this connection.
     * @param catalog A catalog supported for this data source.
     */
    public void setCatalog(String catalog);

    /**
     * Get the schema for this connection.
     * @return the schema.
     */
    public String getSchema();
    /**
     * Set the schema for this connection.
     * @param schema A schema supported for this data source.
     */
    public void setSchema(String schema);

    /**
     * Get the application for this connection.
     * @return the application.
     */
    public String getApplication();
    /**
     * Set the application for this connection.
     * @param application A application supported for this data source.
     */
    public void setApplication(String application);

    /**
     * Get the database source for this connection.  This value may be ignored by some data sources, like the Essbase adapter.
     * <br>This can also be used to get the DB2 database name needed by IBM Cube Views.
     * @return The database source, if applicable (used for MSSQL2005).
     */
    public String getDatabase();

    /**
     * Set the database source for this connection.  This value may be ignored by some data sources, like the Essbase adapter.
     * <br>This should be set when using IBM Cube Views in order to request metadata from the right database.
     * @param database The database source, if applicable (used for MSSQL2005).
     */
    public void setDatabase(String database);

    /**
     * Get the alias table for this connection.
     * @return the alias table.
     */
    public String getAliasTable();
    /**
     * Set the alias table for this connection. 
     * @param aliasTable The alias table name.
     */
    public void setAliasTable(String aliasTable);
    
    /**
     * Get the username for this connection. 
     * @return The username to be user in the data connection.
     */
    public String getUserName();
    /**
     * Set the username for this connection.
     * @param userName The name of the user.
     */
    public void setUserName(String userName);
    /**
     * Set the password for this connection. This is the only time password is set.
     * Note: when a connection has been created with a password, the password can be set 
     * to an empty string, so the password info is not recorded as a part of the data connection.
     * The caller can then supply the password at runtime.
     * @param password The password for the user if applicable.
     */
    public void setPassword(String password) throws ServerBloxException;
    /**
     * Set the password for this connection.
     * Note: when a connection has been created with a password, the password can be set 
     * to an empty string, so the password info is not recorded as a part of the data connection.
     * The caller can then supply the password at runtime.
     * @param  userName The name of the user.
     * @param  password The password for the user if applicable.
     */
    public void setPassword(String userName,String password) throws ServerBloxException;
    /**
     * Get the desc for this connection.
     * @return the desc.
     */
    public String getDescription();

    /**
     * Set the desc for this connection.
     * @param description A description for the data source.
     */
    public void setDescription(String description);
    /**
     * Get the max number of rows for this connection.
     * @return the max number of rows.
     */
    public int getMaxRows();
    /**
     * Set the max number of rows.
     * @param maxRows value to set.
     */
    public void setMaxRows(int maxRows);
    /**
     * Get the max number of columns for this connection.
     * @return the max number of columns.
     */
    public int getMaxColumns();
    /**
     * Set the max number of columns.
     * @param maxColumns value to set.
     */
    public void setMaxColumns(int maxColumns);

    /**
     * Check if the the AAS user security authorization is on or not.
     */
    public Boolean isAASUserAuthorizationEnabled();

    /**
     * Set whether the AAS user security authorization is on. It is only used for the Essbase EDS data adapter.
     */
    public void setIsAASUserAuthorizationEnabled(boolean isAASUserAuthorizationEnabled);

    /**
     * Get the provider for this connection.
     * @return The type of JDBC provider
     */
    public String getProvider();
    /**
     * Set the JDBC provider for this connection.
     * @param provider A JDBC provide supported for this data source.
     */
    public void setProvider(String provider);

    /** Returns true if this data source is a MultiDimensional Database, false otherwise
     */
    public boolean isMDB();

    /**
     * Get the name for this connection.
     * @return the name.
     */
    public String getName();

    /**
     * Set the name for this connection.
     * @param name The required name supplied for this data source.
     */
    public void setName(String name);

    /** set a property key/value pair.  If the key exists, it will be overwritten
     */
    public void setProperty(String key, String value);

    /**
     * Gets the property value given the provided key
     * @param key	The key for the property
     */
    public String getProperty(String key);

    /**
     * Tests this data source. The server request configuration file is used to obtain
     * the connection information along with the user name and password.<br>
     * This method should be used for non-BloxRequest applications to check the validity
     * of this data source whenever the password in the database is changed. There is a
     * specific testConnection method to pass in HttpServletRequest for servlet applications.
     * @throws LocalizedException
     */
    public void testConnection() throws LocalizedException;

    /**
     * Tests this data source with the HttpServletRequest object. The current session
     * of the HttpServletRequest object is used to obtain the connection information 
     * along with the user name and password.<br>
     * <p>This method should only be called from a servlet application. In the case 
     * of using a JSP tag, then the request parameter could be specified as below
     * <p><code>&lt;bx:dataSource ... request="request" /&gt;</code>
     * @return A short unique string that can be looked up in the Resource bundle to
     * return a localized message.
     * @throws LocalizedException
     * @throws IOException
     */
    public String testConnection(HttpServletRequest request) throws LocalizedException, IOException;
    /**
     * Tests this data source with the BloxRequest object. The current session
     * of the BloxRequest object is used to obtain the connection information 
     * along with the user name and password.<br>
     * <p>This method should only be called from a servlet application. In the case 
     * of using a JSP tag, then the request parameter could be specified as below
     * <p><code>&lt;bx:dataSource ... request="request" /&gt;</code>
     * @return A short unique string that can be looked up in the Resource bundle to
     * return a localized message.
     * @throws LocalizedException
     * @throws IOException
     */
    public String testConnection(BloxRequest request) throws LocalizedException, IOException;

    /**
     * Tests this data source with the supplied userName and password.
     * @throws LocalizedException
     */
    public void testConnection(String userName, String password) throws LocalizedException;


    /** Returns an open connection for this JDBC data source
     * @param userName the userName to use, or empty string, to use User object
     * @return A JDBCConnection Object
     */
    public JDBCConnection getJDBCConnection(String userName) throws ServerBloxException;


    /** Returns an open connection for this JDBC data source
     * @param userName the userName to use in the JDBCConnection
     * @param password the password to use in the JDBCConnection
     * @return A JDBCConnection Object
     */
    public JDBCConnection getJDBCConnection(String userName, String password, String option) throws ServerBloxException;


    /** tests to see if this data source points to an IBM Cube Views metadata repository.  If a User is logged in, the
     * User object will be used for connection info.
     * @return boolean value
     */
    public boolean isCubeViewsCapable();

    /** tests to see if this data source points to an IBM Cube Views metadata repository.
     * @return boolean value
     */
    public boolean isCubeViewsCapable(String userName, String password);

    /** gets DB2 CubeViewsModels that are associated with this DataSource.  If a User is logged in, the
     * User object will be used for connection info.
     * @return DB2CubeViewsModel array
     */
    public DB2CubeViewsCubeModel [] getCubeViewsModels() throws ServerBloxException;

    /** gets DB2 CubeViewsModels that are associated with this DataSource.
     * @return DB2CubeViewsModel array
     */
    public DB2CubeViewsCubeModel [] getCubeViewsModels(String userName, String password) throws ServerBloxException;

    /** updates Outline Cache
     */
    public void updateOutlineCache() throws NotFoundException, DataException, NotAuthorizedException, BadConnectionException;

    /** updates Outline Cache.
     * @param userName
     * @param password
     */
    public void updateOutlineCache(String userName, String password) throws NotFoundException, BadConnectionException, DataException, NotAuthorizedException;

    /** updates Outline Cache.
     * @param bloxRequestOrHttpServletRequest
     */
    public void updateOutlineCache(Object bloxRequestOrHttpServletRequest) throws NotFoundException, BadConnectionException, DataException, NotAuthorizedException;

}
