/*
 * Fills a checkbox, Code and Full Name tree table from the employee criteria set that
 * ReportDataReader returns; header positions match EmployeeCriteriaRow's indexes, and an
 * IOException reaches the caller.
 */
package com.galleto.xpressmax.reports.ui.table;

import com.galleto.xpressmax.reports.data.ReportDataReader;

import java.io.IOException;

public class EmployeeCriteriaTableModel extends ReportCriteriaTableModel<EmployeeCriteriaRow> {
	
	private static final String[] COLUMNS = new String[] { "\u2713", "Code", "Full Name" };
	
	public EmployeeCriteriaTableModel() throws IOException {
		createCriteriaModel(EmployeeCriteriaRow.class, ReportDataReader.getInstance().getEmployeeCriteriaSet());
	}

	@Override
	protected String[] getColumns() {
		return COLUMNS;
	}
}
