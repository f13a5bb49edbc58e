/*
 * Fills a two-column tree table, checkbox then Division, from the division criteria set that
 * ReportDataReader returns, nesting children under parents; an IOException from reading reaches
 * the caller.
 */
package com.galleto.xpressmax.reports.ui.table;

import com.galleto.xpressmax.reports.data.ReportDataReader;

import java.io.IOException;

public class DivisionCriteriaTableModel extends ReportCriteriaTableModel<DivisionCriteriaRow> {
	
	private static final String[] COLUMNS = new String[] { "\u2713", "Division" };
	
	public DivisionCriteriaTableModel() throws IOException {
		createCriteriaModel(DivisionCriteriaRow.class, ReportDataReader.getInstance().getDivisionCriteriaSet());
	}

	@Override
	protected String[] getColumns() {
		return COLUMNS;
	}
}
