package com.galleto.xpressmax.db;

import com.galleto.xpressmax.prefs.XPressPrefs;
import com.galleto.xpressmax.ui.ConnectionIndicatorManager;
import com.microsoft.sqlserver.jdbc.SQLServerDataSource;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * This guy will connect to the ODBC connection. 
 * Is a singleton instance so we can set our params without worry of 
 * double instances.
 */
public class ODBCDatabase {

	public final static int CONNECTION_TYPE_GENERAL_ODBC = 0;
	public final static int CONNECTION_TYPE_MSSQL = 1;
	private static final int LENGTH_TO_TRIGGER_FULL_SQL = 25;
	private static volatile ODBCDatabase odbcInstance;
	/**
	 * This one static connection is shared by every caller. Each connect method overwrites it, so
	 * only the most recent connection is reachable.
	 */
	public static volatile Connection odbcConnection; 
	/**
	 * The data source is static. A server name or port set by one MSSQL connect carries over to a
	 * later call that passes a blank server or a port of zero.
	 */
	private static SQLServerDataSource ds = new SQLServerDataSource();

	private String dbName;
	private String divisionName;
	private String dbPassword;

	private XPressPrefs prefs = XPressPrefs.getInstance();
	
	/**
	 * Private constructor     
	 */
	private ODBCDatabase() { 
		
	}
	/**
	 * Singleton instance
	 */
	public static ODBCDatabase getInstance() {
		if (odbcInstance == null) {
			odbcInstance = new ODBCDatabase();
		}
		return odbcInstance;
	}
	/**************************************************************************************************
	 *Connect to Fox Pro Database 
	 **************************************************************************************************/ 
	public void connectFoxProDB(String path) {
		// All exceptions are caught here. Callers learn of a failure only through the connection
		// indicator.
		try
		{
			// Step 1. Load the DBF driver 
			Class.forName("jstels.jdbc.dbf.DBFDriver");

			// Step 2. Connect to the database (Data Source) 
			odbcConnection = DriverManager.getConnection("jdbc:jstels:dbf:" + path);
			//set connection status as connected
			ConnectionIndicatorManager.getInstance().setQuickBooksConnectionStatus(true);

			// Step 3. Create a statement
			odbcConnection.createStatement();

		} catch(Exception ex) { 
			ex.printStackTrace(); 
			//set connection status as disconnected
			ConnectionIndicatorManager.getInstance().setQuickBooksConnectionStatus(false);
		}
	}
	/**************************************************************************************************
	 * ODBC CONNECTION to access database generically through odbc
	 **************************************************************************************************/   
	private void connectODBC(String dbName, String userName, String password) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException{
		// (JDBC - ODBC bridging)
		Driver d = (Driver)Class.forName ("sun.jdbc.odbc.JdbcOdbcDriver").newInstance();

		// The name is an ODBC data source name, so "Payroll" gives jdbc:odbc:Payroll.
		String URL = "jdbc:odbc:" + dbName;
		System.err.println("--------");
		System.err.println("U" + URL);
		System.err.println("UN" + userName);

		odbcConnection = DriverManager.getConnection (URL, userName, password);
		//set connection status as connected
		ConnectionIndicatorManager.getInstance().setQuickBooksConnectionStatus(true);
	}	

	/**************************************************************************************************
	 * ODBC CONNECTION to access database  
	 **************************************************************************************************/
	public void connectWindowsAuthentication(String dbURL) {
		try {
			Class.forName("net.sourceforge.jtds.jdbc.Driver");
			// No user or password is passed separately, so the URL must carry everything the jTDS
			// driver needs to log in.
			odbcConnection = DriverManager.getConnection(dbURL);

			//set connection status as connected
			ConnectionIndicatorManager.getInstance().setQuickBooksConnectionStatus(true);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			//set connection status as disconnected
			ConnectionIndicatorManager.getInstance().setQuickBooksConnectionStatus(false);
		} catch (SQLException e) {
			e.printStackTrace();
			//set connection status as disconnected
			ConnectionIndicatorManager.getInstance().setQuickBooksConnectionStatus(false);
		}
	}

	private void connectODBCMSSQLServer(String server, String dbName, String user, String password, int port) throws ClassNotFoundException,
	SQLException {

		ds.setUser(user);
		ds.setPassword(password);
		// The server name is only set when it is non-blank, and the port only when it is positive.
		// Otherwise the value from an earlier call, or the data source default, is used.
		if ((server != null) && !(server.trim().equalsIgnoreCase(""))) ds.setServerName(server);
		if(port>0) ds.setPortNumber(port);
		ds.setDatabaseName(dbName);
		odbcConnection = ds.getConnection();

		if (odbcConnection != null && !odbcConnection.isClosed()) {
			// set connection status as connected
			ConnectionIndicatorManager.getInstance().setQuickBooksConnectionStatus(true);
		} else {
			// set connection status as disconnected
			ConnectionIndicatorManager.getInstance().setQuickBooksConnectionStatus(false);
		}
	}
	/**
	 * Method to disconnect the ODBC connection
	 */
	public void disconnectODBC() throws SQLException {

		if(odbcConnection != null && !odbcConnection.isClosed()){
				odbcConnection.close();
		}
		
		// The indicator goes to disconnected even when there was no open connection to close.
		ConnectionIndicatorManager.getInstance().setQuickBooksConnectionStatus(false);
	}
	/**
	 * Method to set the Connection
	 * @param dbName
	 * @param password
	 * @throws IllegalAccessException 
	 * @throws InstantiationException 
	 */

	public void setConnection(String dbName, String password) throws InstantiationException, IllegalAccessException, ClassNotFoundException, SQLException {
		// Clearing the shared reference makes the check below always pass. This overload therefore
		// always reconnects, and always as user root.
		if (odbcConnection != null) {
			odbcConnection = null;
		}
		
		if (odbcConnection == null) {
			connectODBC(dbName,"root",password);
		}
	}
	/**
	 * Method to set the Connection
	 * @param path
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 */

	public boolean setConnection(String path) throws InstantiationException, IllegalAccessException, ClassNotFoundException, SQLException {
		// Returns true only when an open connection already existed. After a connect attempt it
		// returns false whether or not connectFoxProDB succeeded.
		boolean alreadyConnected = false;
		
		if (odbcConnection != null && !odbcConnection.isClosed()) {
			alreadyConnected = true;
		}
		
		if (!alreadyConnected) {
			connectFoxProDB(path);
			alreadyConnected = false;
		}
		
		return alreadyConnected;
	}
	/**
	 * Method to set the Connection
	 * @param server
	 * @param dbName
	 * @param port
	 * @param userName
	 * @param password
	 * @param windowsAuth
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 */

	public boolean setConnection(String server, String dbName, int port, String userName, String password, boolean windowsAuth) throws InstantiationException, IllegalAccessException, ClassNotFoundException, SQLException {
		boolean alreadyConnected = false;
		
		//make sure the connection is closed
		disconnectODBC();

		System.err.println("Attempting connection set");
		if(server != null) server = server.trim();
		if(dbName != null) dbName = dbName.trim();
		// Windows auth wins over the prefs, then Fox Pro, then Oracle. MSSQL is the fallback.
		if(windowsAuth){//If connection is set to windows authentication method
		
			System.err.println("Windows Auth = true");
		    System.err.println("DBName:" + dbName);
		    System.err.println("UsrName:" + userName);
			// This path uses dbName as an ODBC data source name; server and port are ignored.
			connectODBC(dbName, userName, password);
		}else if(prefs.isFoxPro()){
			System.err.println("Connecting Fox Pro: " + prefs.foxProPath());
			connectFoxProDB(prefs.foxProPath());
		}else if(prefs.isOracle()){
			System.err.println("ORACLE DB:");
        	getOracleConnector(server, port, dbName, userName, password);
		}else{
			   System.err.println("CONNECT2:");
        		  connectODBCMSSQLServer(server, dbName, userName, password, port);
		}
		// Always returns false. The ODBC and MSSQL paths report failure by throwing, while the Fox
		// Pro and Oracle paths report it only through the indicator.
		alreadyConnected = false;
		return alreadyConnected;
	}
	/**
	 * ODBC Database method to return a boolean if we have an actual connection to db
	 * @return true if the connection exists and is open
	 */
	public boolean isConnected(){
		// A closed connection counts as not connected, and so does an SQLException from isClosed.
		if(odbcConnection == null){//If the connection is null we shouldn't run this command it's invalid
			return false;
		}
		
		try {
			if(!odbcConnection.isClosed()) return true;
			return false;
		} catch (SQLException sqlE) {			
			sqlE.printStackTrace();
			return false;
		}
	}

	//**************************************************
	//Connect to our ORACLE Connector
	//**************************************************
	public Connection getOracleConnector(String server, int port, String database, String username, String password) {
                
        // Server "db1", port 1521 and database "orcl" give jdbc:oracle:thin:@db1:1521/orcl, the
        // service name form. With oracleColon set, the URL becomes db1:1521:orcl, the SID form.
        String url = "jdbc:oracle:thin:@" + server + ":" + port + "/" + database;
        if(prefs.oracleColon()){
         url = "jdbc:oracle:thin:@" + server + ":" + port + ":" + database;
        }

        try {
            Class.forName("oracle.jdbc.driver.OracleDriver");

            try {
            	System.err.println("Connecting to oracle db...");
            	System.err.println("URL:" + url);
            	System.err.println("UN:" + username);
            	odbcConnection = DriverManager.getConnection(url, username, password);
            	System.err.println("Connected to oracle db");
            	//set connection indicator as connected
            	ConnectionIndicatorManager.getInstance().setQuickBooksConnectionStatus(true);
            	// The returned connection is also stored in the shared field. On any failure the
            	// method returns null after setting the indicator to disconnected.
            	return odbcConnection;
            } catch (SQLException s) {
                s.printStackTrace();
            }

        } catch (ClassNotFoundException e) {}
        
        //set connection indicator as disconnected
        ConnectionIndicatorManager.getInstance().setQuickBooksConnectionStatus(false);
        
        return null;
    }

	 /**
	 * Get the ODBC Connection instance 
	 * @return the current connection
	 */
	public static Connection getOdbcConnection() {
		return odbcConnection;
	}

	/**
	 * Set the ODBC Connection to a custom instance
	 * @param conn
	 */
	public static void setOdbcConnection(Connection conn) {
		// Replaces the shared connection without closing the previous one and without touching the
		// indicator.
		odbcConnection = conn;
	}

}
