package com.galleto.timesuite.db;

import com.microsoft.sqlserver.jdbc.SQLServerDataSource;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Holds one JDBC connection to SQL Server. Every connect call goes through the single shared data
 * source, so each call overwrites the user, password, server, port and database set by the
 * previous one.
 */
public class MSSQLDatabase {

    /* Type of the database connection */
    public static final int MS_SQLSERVER_TYPE = 3;

    /* Connection to the database */
    protected Connection connection;

    /* Instance of the database class */
    public static MSSQLDatabase INSTANCE;

    /* Data source for properties */
    SQLServerDataSource ds = new SQLServerDataSource();

    /* Private constructor for the singleton */
    private MSSQLDatabase() {}

    /* Returning and assigning the database class instance to static INSTANCE */
    public static MSSQLDatabase getInstance() {
        // Created on the first call and returned unchanged on later calls.
        if (INSTANCE == null) {
            INSTANCE = new MSSQLDatabase();
        }
        return INSTANCE;
    }

    /*
     * Connection to SQLServer through the data source; the database password is
     * used as both user and password
     */
    private void connectToMSSqlServer(String ipAddress, int port, String dbName,String dbPassword) throws ClassNotFoundException, SQLException {
        // Reconnects only when there is no connection or the last one was closed. While a
        // connection is open, the new arguments are ignored.
        if (connection == null || connection.isClosed()) {
            ds.setUser(dbPassword);
            ds.setPassword(dbPassword);
            ds.setServerName(ipAddress);
            ds.setPortNumber(port);
            ds.setDatabaseName(dbName);
            System.err.println("Attemping Connect...");
            connection = ds.getConnection();
            System.err.println("Connected!");
        }
    }

    public void connectToMSSqlServer(String userName, String password, String server, int port, String dbName) throws ClassNotFoundException, SQLException {
        // Unlike the private overload, this checks only for null, so once a connection exists it
        // is kept even after it closes.
        if (connection == null) {
            ds.setUser(userName);
            ds.setPassword(password);
            ds.setServerName(server);
            ds.setPortNumber(port);
            ds.setDatabaseName(dbName);
            System.err.println("Attemping Connect...");
            connection = ds.getConnection();
            System.err.println("Connected!");
        }
    }

    /* Main method to connect to the MSSQL database with the given settings */
    public synchronized int connect(String userName, String password, String server, String port, String dbName, String dbPassword) throws ClassNotFoundException, SQLException {
        // 0 means the server and port checks passed, and -1 means one of them was empty. An empty
        // dbName also returns 0 but never connects.
        int connectStatus = 0;

        System.err.println("Reading Prefs...");
        System.err.println("Finished Reading Prefs");
        System.err.println("UserName:" + userName);
        System.err.println("Server:" + server);
        System.err.println("Port:" + port);
        System.err.println("Database:" + dbName);

        if (server.length() > 0) {
            if (port.length() > 0) {
                if (dbName.length() > 0) {
                    // new Integer(port) throws NumberFormatException when the port text is not a
                    // whole number, e.g. "1433a".
                    connectToMSSqlServer(server, new Integer(port), dbName, dbPassword);
                }
                // Probes the connection state; the result is not used
                if (getConn() != null) {
                    if (getConn().isClosed()) {
                    }
                }
            } else {
                System.err.println("Please enter in a valid account number.");
                connectStatus = -1;
            }
        } else {
            System.err.println("Please enter in a valid port number.");
            connectStatus = -1;
        }

        return connectStatus;
    }

    // Method used to return the connection
    public Connection getConn() {
        return connection;
    }

    // Method used to check if the connection is open
    public boolean isConnected() {
        // Holds the isClosed() result. If that check throws, it stays false and the method reports
        // connected. Before any connect, getConn() returns null and the call throws
        // NullPointerException.
        boolean isConnected = false;
        try {
            isConnected = this.getConn().isClosed();
        } catch (SQLException sqlE) {
            sqlE.printStackTrace();
        }
        if (isConnected == true)
            return false;
        else
            return true;

    }

}
