/*
 * Connects the program to the accounting system chosen in the template properties, and separately
 * to an enterprise SQL Server database. connectToAccountingDatabase copies the accounting settings
 * into static fields and picks a branch by account type: Sage 100, QuickBooks, Explorer Eclipse,
 * or a default ODBC connection. It returns null on success and a message otherwise.
 * connectToEnterpriseDatabase reads its own settings into local variables and returns a boolean.
 * The connection indicator is named and set to disconnected when the manager is built, and only
 * the Sage 100 and Explorer Eclipse branches set it back to connected.
 */
package com.galleto.xpressmax.datamanagers;

import com.galleto.interfaces.quickbooks.datamanagers.QBConnectionManager;
import com.galleto.timesuite.db.MSSQLDatabase;
import com.galleto.xpressmax.db.ODBCDatabase;
import com.galleto.xpressmax.entity.TemplateProperties;
import com.galleto.xpressmax.explorer.ExplorerManager;
import com.galleto.xpressmax.sage100.MBDataManager;
import com.galleto.xpressmax.ui.ConnectionIndicatorManager;

import java.sql.SQLException;

/**
 * This class manages the database connection to Accounting System.
 */
public class ConnectionManager {

    private TemplateProperties templateProp;

    /**
     * Returned only by the ODBC branch, when the ODBC connection is still not open after
     * setConnection.
     */
    public static final String FAILED_CONNECT_MESSAGE = "Could not connect to accounting. Please check the ConnectMax connection settings.";

    private ODBCDatabase odbcDatabase;

    /**
     * Static, so every ConnectionManager shares these settings and each accounting connect
     * overwrites them; the enterprise connect does not touch them.
     */
    public static String drive = "";

    public static String company = "";

    public static String userName = "";

    public static String password = "";

    public static String server = "";

    public static String dbName = "";

    public ConnectionManager(TemplateProperties templateProp) {
        super();
        this.templateProp = templateProp;

        // Labels the indicator with the account type and marks it disconnected until a connect
        // call reports success.
        ConnectionIndicatorManager.getInstance()
                .setQuickBooksConnectionName(templateProp.getAcctTypeProp());
        ConnectionIndicatorManager.getInstance().setQuickBooksConnectionStatus(
                false);
    }

    /**
     * Connect to accounting database.
     * 
     * @return error message for unsuccessful connection
     */
    public synchronized String connectToAccountingDatabase(boolean isExport)
            throws SQLException, IllegalAccessException,
            InstantiationException, ClassNotFoundException {
        String dbConnectMessage = null;

        System.err.println("Reading Acct Connection Settings...");
        ConnectionManager.userName = templateProp.getAcctUserProp();
        ConnectionManager.password = templateProp.getAcctPasswordProp();
        ConnectionManager.drive = templateProp.getAcctDriveProp();
        ConnectionManager.company = templateProp.getAcctCompanyProp();
        ConnectionManager.server = templateProp.getAcctServerProp();
        ConnectionManager.dbName = templateProp.getAcctDatabaseProp();
        // Keeps 1433 when the port setting is blank or fails to parse; for example "abc" throws
        // NumberFormatException, which is caught and printed.
        int port = 1433;
        try {
            if (!templateProp.getAcctPortProp().trim()
                    .equalsIgnoreCase(""))
                port = new Integer(templateProp.getAcctPortProp());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The account type is trimmed and compared ignoring case, so " sage 100 " selects this
        // branch; any unmatched type falls through to ODBC.
        if (templateProp.getAcctTypeProp().trim().equalsIgnoreCase("Sage 100")) {
            // A non-null result from loadMBData is treated as the error text and returned before
            // the indicator is set.
            dbConnectMessage = MBDataManager.getInstance().loadMBData(isExport);
            if (dbConnectMessage != null) {
                System.err.println(dbConnectMessage);
                return dbConnectMessage;
            }
            ConnectionIndicatorManager.getInstance()
                    .setQuickBooksConnectionStatus(true);
        }
        else if (templateProp.getAcctTypeProp().trim()
                .equalsIgnoreCase("Quickbooks")) {
            String connectionMessage = "";
            try {
                String qbFilePath = templateProp.getAcctQbFileProp();
                // When already connected, or when no file path is set, the connection is opened
                // with an empty path.
                if (!QBConnectionManager.isConnected() && !qbFilePath.isEmpty()) {
                    System.err.println("Connecting to:" + qbFilePath);
                    connectionMessage = QBConnectionManager.openQBConnection(qbFilePath);
                } else {
                    connectionMessage = QBConnectionManager.openQBConnection("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            System.err.println(connectionMessage);
            // check and see if it connected
            if(!QBConnectionManager.isConnected()){
                return connectionMessage;
            }
        }
        else if (templateProp.getAcctTypeProp().trim()
                .equalsIgnoreCase("Explorer Eclipse")) {
            String connectionMessage = "";
            connectionMessage = ExplorerManager.getInstance()
                    .checkConnection();
            // A null result from checkConnection means connected; any other value is returned as
            // the error.
            if (connectionMessage != null) {
                return connectionMessage;
            } else {
                ConnectionIndicatorManager.getInstance()
                        .setQuickBooksConnectionStatus(true);
            }
        }
        else {
            // Only this branch uses the parsed port and the Windows-authentication flag.
            ODBCDatabase.getInstance().setConnection (ConnectionManager.server, ConnectionManager.dbName,
                    port, ConnectionManager.userName,
                    ConnectionManager.password,
                    templateProp.isWindowsAuth());
            if(!ODBCDatabase.getInstance().isConnected()) {
                return FAILED_CONNECT_MESSAGE;
            }
        }
        return null;
    }

    /**
     * Connect to enterprise database.
     */
    public synchronized boolean connectToEnterpriseDatabase()
            throws SQLException {
        boolean dbConnect = false;
        int connectStatus = 0;
        // These locals shadow the static fields of the same names, so the enterprise settings
        // never overwrite the accounting settings.
        String userName;
        String server;
        int port = 1433;
        String dbName;
        String serverPass;

        System.err.println("Reading Connection Settings...");
        userName = templateProp.getEnterpriseUserProp();
        serverPass = templateProp.getEnterprisePasswordProp();
        server = templateProp.getEnterpriseServerProp();
        try {
            // There is no blank check here, so an empty port setting also throws, gets printed and
            // leaves 1433.
            port = new Integer(templateProp.getEnterprisePortProp());
        } catch (Exception e) {
            e.printStackTrace();
        }
        dbName = templateProp.getEnterpriseDatabaseProp();
        serverPass = templateProp.getEnterprisePasswordProp();
        System.err.println("Finished Reading Prefs");
        System.err.println("UserName:" + userName);
        System.err.println("Server:" + server);
        System.err.println("Port:" + port);
        System.err.println("Database:" + dbName);
        // validate the settings before connecting to enterprise
        if (userName.length() > 0) {
            if (serverPass.length() > 0) {
                if (server.length() > 0) {
                    if (dbName.length() > 0) {
                        System.err.println("MS SQL Server");
                        try {
                            MSSQLDatabase.getInstance().connectToMSSqlServer(userName,
                                    serverPass, server, port, dbName);
                            // True only if connectToMSSqlServer returns without throwing; a
                            // ClassNotFoundException leaves false, while an SQLException
                            // propagates to the caller.
                            dbConnect = true;
                        } catch (ClassNotFoundException cnfE) {
                            cnfE.printStackTrace();
                        }
                    } else {
                        System.err.println("Please enter in a valid database name.");
                    }
                } else {
                    System.err.println("Please enter in a valid server address.");
                }
            } else {
                System.err.println("Please enter in a valid password.");
            }
        } else {
            System.err.println("Please enter in a valid user name.");
        }
        return dbConnect;
    }
}
