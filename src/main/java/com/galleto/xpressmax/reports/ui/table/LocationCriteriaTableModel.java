/*
 * Fills a checkbox, Code and Name tree table from the location criteria set read through
 * ReportDataReader; header positions match LocationCriteriaRow's indexes, and an IOException
 * reaches the caller.
 */
package com.galleto.xpressmax.reports.ui.table;

import com.galleto.xpressmax.reports.data.ReportDataReader;

import java.io.IOException;

public class LocationCriteriaTableModel extends ReportCriteriaTableModel<LocationCriteriaRow> {

	private static final String[]	COLUMNS	= new String[] { "\u2713", "Code", "Name" };

	public LocationCriteriaTableModel() throws IOException {
		createCriteriaModel(LocationCriteriaRow.class, ReportDataReader.getInstance().getLocationCriteriaSet());
	}

	@Override
	protected String[] getColumns() {
		return COLUMNS;
	}
}
