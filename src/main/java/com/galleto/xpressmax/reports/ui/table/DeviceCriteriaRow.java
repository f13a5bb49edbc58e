/*
 * Maps column 1 of a device criteria row to the criteria name; column 0 and any other index keep
 * the base row's value, the selection flag or null.
 */
package com.galleto.xpressmax.reports.ui.table;

import com.galleto.xpressmax.reports.Criteria;

public class DeviceCriteriaRow extends ReportCriteriaRow {
	
	private static final int COLUMN_INDEX_NAME = 1;

	public DeviceCriteriaRow(Criteria criteria) {
		super(criteria);
	}
	
	@Override
	public Object getValueAt(int column) {
		Object value = super.getValueAt(column);
		
		switch (column) {
		case COLUMN_INDEX_NAME:
			value = getCriteria().getName();
			break;

		default:
			break;
		}
		
		return value;
	}
}
