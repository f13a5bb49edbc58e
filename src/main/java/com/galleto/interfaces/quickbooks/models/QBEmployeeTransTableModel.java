/*
 * Adapts a list of employee translation items into a two-column Swing table model. Column 0 shows
 * the item's local employee name and column 1 shows its mapped counterpart. The whole list arrives
 * through setData, which tells attached tables to redraw, and until then the model reports no
 * rows. Sort direction and column are kept here as plain fields that callers can read.
 */
package com.galleto.interfaces.quickbooks.models;

import com.galleto.interfaces.quickbooks.datamanagers.QBEmployeeTransItem;
import com.galleto.interfaces.quickbooks.datamanagers.QBTranslationsDataManager;

import java.util.ArrayList;

import org.jfree.ui.SortableTableModel;

public class QBEmployeeTransTableModel extends SortableTableModel {
	/**
	 * Column positions used by getValueAt; they must stay in the same order as the header array
	 * below.
	 */
	public static final int ATPRO_COL_INDX = 0;
	public static final int QB_COL_INDX = 1;
	
	private final String[] columns = {"About Time Pro", "QuickBooks"};
	private QBTranslationsDataManager transManager;
	private QBEmployeeTransItem empTransItem;
	private boolean sortAscending = true;
	private int sortColIndx = 0;
	
	/**
	 * Raw list whose elements getValueAt casts to QBEmployeeTransItem, so any other element type
	 * throws ClassCastException when the row is drawn.
	 */
	private ArrayList employeeData;
	
	public QBEmployeeTransTableModel(QBTranslationsDataManager aManager) {
		transManager = aManager;
	}
	
	public int getColumnCount() {
		return columns.length;
	}
	
	public String getColumnName(int colIndx) {
		return columns[colIndx];
	}
	
	/**
	 * A null list counts as an empty table, so a table can show this model before setData is first
	 * called.
	 */
	public int getRowCount() {
		if(employeeData != null)
			return employeeData.size();
		else
			return 0;
	}
	
	/**
	 * Column indexes other than 0 and 1 give null, and a row outside the list throws from
	 * ArrayList.get. A null list throws here, so rows must only be requested once getRowCount is
	 * above zero.
	 */
	public Object getValueAt(int rowIndx, int colIndx) {
		Object retObj = null;
		QBEmployeeTransItem transItm = (QBEmployeeTransItem)employeeData.get(rowIndx);
		switch(colIndx) {
			case ATPRO_COL_INDX:
				retObj = transItm.getEmployeeName();
				break;
			case QB_COL_INDX:
				retObj = transItm.getQbEmployeeName();
				break;
		}
		
		return retObj;
	}
	
	public boolean getAscending() {
		return sortAscending;
	}
	
	public void setAscending(boolean asc) {
		sortAscending = asc;
	}
	
	public int getSortingColumn() {
		return sortColIndx;
	}
	
	public boolean isSortable(int colIndx) {
		return true;
	}
	
	public ArrayList getData() {
		return employeeData;
	}
	
	public void setData(ArrayList empData) {
		// The list is kept by reference, so later edits to it are not announced to listeners until
		// another data-changed event fires.
		employeeData = empData;
		this.fireTableDataChanged();
	}
}
