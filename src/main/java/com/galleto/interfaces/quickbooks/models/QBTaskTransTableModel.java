/*
 * Serves task translation items to a Swing table as two columns: the local task name and the
 * mapped task name. The item list is replaced as a whole through setData, which fires a
 * data-changed event so views reload every row. With no list set, the table is empty. The sort
 * direction flag and sort column index are exposed through getters, and the direction through a
 * setter.
 */
package com.galleto.interfaces.quickbooks.models;

import com.galleto.interfaces.quickbooks.datamanagers.QBTaskTransItem;
import com.galleto.interfaces.quickbooks.datamanagers.QBTranslationsDataManager;

import java.util.ArrayList;

import org.jfree.ui.SortableTableModel;

public class QBTaskTransTableModel extends SortableTableModel {
	/**
	 * Indexes into the header array and the cases in getValueAt; changing one means changing both.
	 */
	public static final int ATPRO_COL_INDX = 0;
	public static final int QB_COL_INDX = 1;
	
	private final String[] columns = {"About Time Pro", "QuickBooks"};
	private QBTranslationsDataManager transManager;
	private QBTaskTransItem taskTransItem;
	private boolean sortAscending = true;
	private int sortColIndx = 0;
	
	/**
	 * Holds QBTaskTransItem elements only, because getValueAt casts without checking.
	 */
	private ArrayList taskData;
	
	public QBTaskTransTableModel(QBTranslationsDataManager aManager) {
		transManager = aManager;
	}
	
	public int getColumnCount() {
		return columns.length;
	}
	
	public String getColumnName(int colIndx) {
		return columns[colIndx];
	}
	
	/**
	 * A missing list reads as zero rows rather than throwing.
	 */
	public int getRowCount() {
		if(taskData != null)
			return taskData.size();
		else
			return 0;
	}
	
	/**
	 * Example: row 2, column 1 returns the mapped task name of the third item. Any other column
	 * index returns null.
	 */
	public Object getValueAt(int rowIndx, int colIndx) {
		Object retObj = null;
		QBTaskTransItem transItm = (QBTaskTransItem)taskData.get(rowIndx);
		switch(colIndx) {
			case ATPRO_COL_INDX:
				retObj = transItm.getTaskName();
				break;
			case QB_COL_INDX:
				retObj = transItm.getQbTaskName();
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
	
	public void sortByColumn(int colIndx, boolean asc) {
	}
	
	public ArrayList getData() {
		return taskData;
	}
	
	public void setData(ArrayList tskData) {
		// The same list object is shared with the caller, and firing the event makes tables
		// requery the row count and cells.
		taskData = tskData;
		this.fireTableDataChanged();
	}
}
