/*
 * Fills a two-column tree table, checkbox then Name, from the department criteria set that
 * ReportDataReader returns, nesting children under parents; an IOException from reading reaches
 * the caller.
 */
package com.galleto.xpressmax.reports.ui.table;

import com.galleto.xpressmax.reports.data.ReportDataReader;

import java.io.IOException;

public class DepartmentCriteriaTableModel extends ReportCriteriaTableModel<DepartmentCriteriaRow> {
	
	private static final String[] COLUMNS = new String[] { "\u2713", "Name" };
	
	public DepartmentCriteriaTableModel() throws IOException {
		createCriteriaModel(DepartmentCriteriaRow.class, ReportDataReader.getInstance().getDepartmentCriteriaSet());
	}

	@Override
	protected String[] getColumns() {
		return COLUMNS;
	}
}
