/*
 * Fills a checkbox and Device tree table from ReportDataReader's device criteria set; unlike most
 * sibling models, its constructor declares no checked exception.
 */
package com.galleto.xpressmax.reports.ui.table;

import com.galleto.xpressmax.reports.data.ReportDataReader;

public class DeviceCriteriaTableModel extends ReportCriteriaTableModel<DeviceCriteriaRow> {
	
	private static final String[] COLUMNS = new String[] { "\u2713", "Device" };

	public DeviceCriteriaTableModel() {
		createCriteriaModel(DeviceCriteriaRow.class, ReportDataReader.getInstance().getDeviceCriteriaSet());
	}

	@Override
	protected String[] getColumns() {
		return COLUMNS;
	}
}
