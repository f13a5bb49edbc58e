/*
 * Base tree row holding one Criteria and showing its selection flag as a Boolean in column 0;
 * subclasses call super.getValueAt first and then fill their own columns, so column 0 stays
 * shared.
 */
package com.galleto.xpressmax.reports.ui.table;

import com.galleto.interfaces.Utils;
import com.galleto.xpressmax.reports.Criteria;
import com.jidesoft.grid.DefaultExpandableRow;

public abstract class ReportCriteriaRow extends DefaultExpandableRow {

	/**
	 * Column index for select column.
	 */
	public static final int	COLUMN_INDEX_SELECT	= 0;

	private Criteria		criteria;

	public ReportCriteriaRow(Criteria criteria) {
		setCriteria(criteria);
	}

	public Criteria getCriteria() {
		return criteria;
	}

	public void setCriteria(Criteria criteria) {
		// Stores what Utils.deepClone returns; getCriteria and every selection change act on that
		// stored object.
		this.criteria = Utils.deepClone(criteria);
	}

	public Object getValueAt(int column) {
		Object value = null;

		if (column == COLUMN_INDEX_SELECT) {
			value = criteria.isSelected();
		}

		return value;
	}

	@Override
	public Class<?> getCellClassAt(int column) {
		// The cell class follows the current value, so column 0 reports Boolean and an empty cell
		// defers to DefaultExpandableRow.
		Object value = getValueAt(column);

		if (value != null) {
			return value.getClass();
		} else {
			return super.getCellClassAt(column);
		}
	}

	/**
	 * Sets the criteria selection state.
	 * 
	 * @param selected
	 *            - The selection state.
	 */
	public void setCriteriaSelected(boolean selected) {
		// Fires a cell update only on a real change, so repeating the same state notifies nothing.
		if (criteria.isSelected() != selected) {
			criteria.setSelected(selected);
			cellUpdated(COLUMN_INDEX_SELECT);
		}
	}
}
