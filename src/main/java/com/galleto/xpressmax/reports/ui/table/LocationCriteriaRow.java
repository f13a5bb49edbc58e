/*
 * Supplies the cell values of one location criteria row: column 1 shows the criteria code and
 * column 2 its name, while column 0 and any other index keep the base row's value.
 */
package com.galleto.xpressmax.reports.ui.table;

import com.galleto.xpressmax.reports.Criteria;

public class LocationCriteriaRow extends ReportCriteriaRow {

	private static final int	COLUMN_INDEX_CODE	= 1;
	private static final int	COLUMN_INDEX_NAME	= 2;

	public LocationCriteriaRow(Criteria criteria) {
		super(criteria);
	}

	@Override
	public Object getValueAt(int column) {
		Object value = super.getValueAt(column);

		switch (column) {
		case COLUMN_INDEX_CODE:
			value = getCriteria().getCode();
			break;

		case COLUMN_INDEX_NAME:
			value = getCriteria().getName();
			break;

		default:
			break;
		}

		return value;
	}
}
