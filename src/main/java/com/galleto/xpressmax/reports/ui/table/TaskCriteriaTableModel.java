/*
 * Fills a checkbox, Code and Name tree table from the task criteria set read through
 * ReportDataReader; header positions match TaskCriteriaRow's indexes, and an IOException reaches
 * the caller.
 */
package com.galleto.xpressmax.reports.ui.table;

import com.galleto.xpressmax.reports.data.ReportDataReader;

import java.io.IOException;

public class TaskCriteriaTableModel extends ReportCriteriaTableModel<TaskCriteriaRow> {

	private static final String[]	COLUMNS	= new String[] { "\u2713", "Code", "Name" };

	public TaskCriteriaTableModel() throws IOException {
		createCriteriaModel(TaskCriteriaRow.class, ReportDataReader.getInstance().getTaskCriteriaSet());
	}

	@Override
	protected String[] getColumns() {
		return COLUMNS;
	}
}
