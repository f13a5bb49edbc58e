/*
 * Base tree table model for criteria pickers: a subclass supplies its header array and, in its
 * constructor, passes its row class and a criteria set to createCriteriaModel. Rows without a
 * parent id become top-level rows, and descendants are attached recursively by matching parent id
 * to id. Only column 0 is editable, as a checkbox whose edits reach the row's criteria through
 * setValueAt. Selection can also be set by id and read back as an id set.
 */
package com.galleto.xpressmax.reports.ui.table;

import com.galleto.xpressmax.reports.Criteria;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.TreeTableModel;

import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class ReportCriteriaTableModel<R extends ReportCriteriaRow> extends TreeTableModel<R> {

	protected abstract String[] getColumns();

	@Override
	public int getColumnCount() {
		// Column count and names both come from getColumns, so each header array must line up with
		// its row class's column indexes.
		return getColumns().length;
	}

	@Override
	public String getColumnName(int column) {
		return getColumns()[column];
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		// Only the checkbox column is written; the value is cast to Boolean, and edits to any
		// other column are dropped.
		if (column == ReportCriteriaRow.COLUMN_INDEX_SELECT) {
			((ReportCriteriaRow) getRowAt(row)).setCriteriaSelected(((Boolean) value).booleanValue());
		}
	}

	@Override
	public EditorContext getEditorContextAt(int row, int column) {
		if (column == ReportCriteriaRow.COLUMN_INDEX_SELECT) {
			return BooleanCheckBoxCellEditor.CONTEXT;
		} else {
			return super.getEditorContextAt(row, column);
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == ReportCriteriaRow.COLUMN_INDEX_SELECT;
	}

	protected void createCriteriaModel(Class<R> rowClass, Set<Criteria> criteriaSet) {
		for (Criteria criteria : criteriaSet) {
			// A null or blank parent id marks a top-level row; such rows are added in the
			// iteration order of the given set.
			if (criteria.getParentId() == null || criteria.getParentId().trim().isEmpty()) {
				R criteriaRow = withChildCriteria(rowClass, criteria, criteriaSet);
				addRow(criteriaRow);
			}
		}
	}

	private R withChildCriteria(Class<R> rowClass, Criteria parentCriteria, Set<Criteria> criteriaSet) {
		R criteriaRow = null;
		try {
			// The row class needs a public constructor taking a single Criteria, because
			// getConstructor finds only public constructors.
			criteriaRow = rowClass.getConstructor(Criteria.class).newInstance(parentCriteria);

			// Every level rescans the whole set for children; a chain of parent ids that loops
			// back would recurse without end.
			Set<Criteria> childCriteriaSet = getChildCriteriaSet(parentCriteria, criteriaSet);

			for (Criteria childCriteria : childCriteriaSet) {
				criteriaRow.addChild(withChildCriteria(rowClass, childCriteria, criteriaSet));
			}
		} catch (InstantiationException e) {
			// On any reflective failure the stack trace is printed and the row built so far, or
			// null if construction failed, is returned.
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		return criteriaRow;
	}

	/**
	 * Gets the child criteria set for an given criteria.
	 * 
	 * @param parentCriteria
	 *            - The parent criteria.
	 * @param criteriaSet
	 *            - The complete criteria set, containing all criteria.
	 */
	private Set<Criteria> getChildCriteriaSet(Criteria parentCriteria, Set<Criteria> criteriaSet) {
		// A TreeSet with no comparator orders children by Criteria's natural ordering and keeps
		// only one of any two that compare equal.
		TreeSet<Criteria> childCriteriaSet = new TreeSet<Criteria>();

		for (Criteria criteria : criteriaSet) {
			if (criteria.getParentId() != null && !criteria.getParentId().trim().isEmpty()) {
				// For example, a criteria whose parent id is P is taken only when the parent's id
				// equals P exactly; blank parent ids were excluded just above.
				if (criteria.getParentId().equals(parentCriteria.getId())) {
					childCriteriaSet.add(criteria);
				}
			}
		}

		return childCriteriaSet;
	}

	/**
	 * Gets the set of selected criteria.
	 */
	private TreeSet<Criteria> getSelectedCriteriaSet() {
		TreeSet<Criteria> criteriaSet = new TreeSet<Criteria>();
		List<R> rows = getRows();

		if (rows != null) {
			for (ReportCriteriaRow row : rows) {
				Criteria criteria = row.getCriteria();

				// Reads the criteria objects held by the rows from getRows, so checkbox edits made
				// in the table are what gets reported.
				if (criteria.isSelected()) {
					criteriaSet.add(criteria);
				}
			}
		}

		return criteriaSet;
	}

	/**
	 * Gets the set of selected criteria ID's.
	 */
	public Set<String> getSelectedCriteriaIdSet() {
		Set<String> idSet = new HashSet<String>();

		TreeSet<Criteria> selectedCriteriaSet = getSelectedCriteriaSet();
		for (Criteria criteria : selectedCriteriaSet) {
			// Ids go into a HashSet, so the TreeSet's order is not kept in the result.
			idSet.add(criteria.getId());
		}

		return idSet;
	}

	/**
	 * Selects all criteria.
	 * 
	 * @param selected
	 *            - The selection state for all criteria.
	 */
	private void selectAll(boolean selected) {
		List<R> rows = getRows();

		if (rows != null) {
			for (ReportCriteriaRow row : rows) {
				row.setCriteriaSelected(selected);
			}
		}
	}

	/**
	 * Selects the specified criteria.
	 * 
	 * @param criteriaId
	 *            - The criteria ID.
	 * @param selected
	 *            - Whether the criteria is selected or not.
	 */
	private void selectCriteria(String criteriaId, boolean selected) {
		List<R> rows = getRows();

		if (rows != null) {
			for (ReportCriteriaRow row : rows) {
				// Stops at the first row whose criteria id matches; an id matching no row changes
				// nothing.
				if (row.getCriteria().getId().equals(criteriaId)) {
					row.setCriteriaSelected(selected);
					break;
				}
			}
		}
	}

	/**
	 * Selects the specified criteria.
	 * 
	 * @param criteriaId
	 *            - The criteria ID.
	 */
	public void selectCriteria(String criteriaId) {
		selectCriteria(criteriaId, true);
	}

	/**
	 * Deselects the specified criteria.
	 * 
	 * @param criteriaId
	 *            - The criteria ID.
	 */
	public void deselectCriteria(String criteriaId) {
		selectCriteria(criteriaId, false);
	}

	/**
	 * Selects all criteria.
	 */
	public void selectAllCriteria() {
		selectAll(true);
	}

	/**
	 * Deselects all criteria.
	 */
	public void deselectAllCriteria() {
		selectAll(false);
	}

	public void setCriteriaSelected(Set<String> criteriaIdSet) {
		// Clearing first makes the result exactly the given ids: with A selected and the set {B},
		// A ends off and B on; a null set leaves all rows from getRows deselected.
		deselectAllCriteria();

		if (criteriaIdSet != null) {
			for (String criteriaId : criteriaIdSet) {
				selectCriteria(criteriaId, true);
			}
		}
	}
}
