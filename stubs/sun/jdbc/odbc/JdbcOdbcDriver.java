// Stand-in for the JDBC-ODBC bridge sun.jdbc.odbc.JdbcOdbcDriver (removed from Java 8), which ODBCDatabase loads
// for Windows authentication. There is no ODBC driver manager here: a data source name is configured by the system
// property odbc.dsn.<DSN>, whose value is an H2 database, either a JDBC URL (jdbc:h2:mem:x, jdbc:h2:file:/path/db,
// credentials as ;USER=..;PASSWORD=.. in the URL, like a DSN holds them) or a file path (opened as jdbc:h2:file:<path>).
// jdbc:odbc:<DSN>[;attributes] connections are handed to that database (H2 must be on the classpath).
package sun.jdbc.odbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {

	private static final String PREFIX = "jdbc:odbc:";

	static {
		try {
			DriverManager.registerDriver(new JdbcOdbcDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		String dsn = url.substring(PREFIX.length());
		if (dsn.indexOf(';') >= 0)
			dsn = dsn.substring(0, dsn.indexOf(';'));
		String target = System.getProperty("odbc.dsn." + dsn.trim());
		if (target == null || target.trim().isEmpty())
			throw new SQLException("Data source name not found: " + dsn, "IM002");
		target = target.trim();
		// the DSN carries its own credentials (Windows authentication), so the caller's are not passed on
		return DriverManager.getConnection(target.startsWith("jdbc:") ? target : "jdbc:h2:file:" + target, new Properties());
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
