/*
 * Builds a fixed two-row status picker, Active and Inactive, under public constant ids that
 * callers can use with the base model's id-based selection methods.
 */
package com.galleto.xpressmax.reports.ui.table;

import com.galleto.xpressmax.reports.Criteria;

public class StatusCriteriaTableModel extends ReportCriteriaTableModel<StatusCriteriaRow> {

	private static final String[] COLUMNS = new String[] { "\u2713", "Status" };

	public static final String ID_ACTIVE   = "4f50fe760bcd4df598dc154e1ce19574";
	public static final String ID_INACTIVE = "4f211674576447609c7c6b5a86a1b5c1";

	public StatusCriteriaTableModel() {
		addRow(new StatusCriteriaRow(new Criteria(ID_ACTIVE, "Active")));
		addRow(new StatusCriteriaRow(new Criteria(ID_INACTIVE, "Inactive")));
	}

	@Override
	protected String[] getColumns() {
		return COLUMNS;
	}
}
