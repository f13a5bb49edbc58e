package com.galleto.xpressmax.datamanagers;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Runs the SQL typed in the template settings against the accounting database connection
 * and hands query results to the result table.
 * Is a singleton instance.
 */
public class DatabaseDataset {

	private static volatile DatabaseDataset instance;

	private Connection connection;

	/**
	 * Private constructor
	 */
	private DatabaseDataset() {

	}

	/**
	 * Singleton instance
	 */
	public static DatabaseDataset getInstance() {
		if (instance == null) {
			instance = new DatabaseDataset();
		}
		return instance;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Runs an update, delete or select into statement.
	 * @return the number of rows changed, or -1 if the statement failed
	 */
	public int executeUpdate(String query) {
		int rows = -1;
		try (Statement stmt = connection.createStatement()) {
			rows = stmt.executeUpdate(query);
		} catch (SQLException sqlE) {
			sqlE.printStackTrace();
		}
		return rows;
	}

	/**
	 * Runs a query and returns its result as a read only table model: one column per
	 * result column (named by its label) and one row per result row.
	 */
	public TableModel getTableModel(String query) throws SQLException {
		Vector<String> columnNames = new Vector<String>();
		Vector<Vector<Object>> rows = new Vector<Vector<Object>>();

		try (Statement stmt = connection.createStatement();
				ResultSet rs = stmt.executeQuery(query)) {
			ResultSetMetaData meta = rs.getMetaData();
			int columnCount = meta.getColumnCount();
			for (int i = 1; i <= columnCount; i++) {
				columnNames.add(meta.getColumnLabel(i));
			}
			while (rs.next()) {
				Vector<Object> row = new Vector<Object>(columnCount);
				for (int i = 1; i <= columnCount; i++) {
					row.add(rs.getObject(i));
				}
				rows.add(row);
			}
		}

		return new DefaultTableModel(rows, columnNames) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
	}
}
