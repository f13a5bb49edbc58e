/*
 * Presents job translation items as a two-column Swing table, with the local job name beside its
 * mapped job name. Callers hand the whole list to setData, which fires a full data-changed event.
 * Until then the row count is zero. The sort direction flag and sort column index live here as
 * plain fields for callers to read, and the direction can also be set.
 */
package com.galleto.interfaces.quickbooks.models;

import com.galleto.interfaces.quickbooks.datamanagers.QBJobTransItem;
import com.galleto.interfaces.quickbooks.datamanagers.QBTranslationsDataManager;

import java.util.ArrayList;

import org.jfree.ui.SortableTableModel;

public class QBJobTransTableModel extends SortableTableModel {
	/**
	 * These indexes select which getter getValueAt calls and must match the header order in the
	 * columns array.
	 */
	public static final int ATPRO_COL_INDX = 0;
	public static final int QB_COL_INDX = 1;
	
	private final String[] columns = {"About Time Pro", "QuickBooks"};
	private QBTranslationsDataManager transManager;
	private QBJobTransItem jobTransItem;
	private boolean sortAscending = true;
	private int sortColIndx = 0;
	
	/**
	 * Untyped list; each element is cast to QBJobTransItem when a cell is read.
	 */
	private ArrayList jobData;
	
	public QBJobTransTableModel(QBTranslationsDataManager aManager) {
		transManager = aManager;
	}
	
	public int getColumnCount() {
		return columns.length;
	}
	
	public String getColumnName(int colIndx) {
		return columns[colIndx];
	}
	
	/**
	 * Returning zero for a null list keeps an empty table drawable before any data is set.
	 */
	public int getRowCount() {
		if(jobData != null)
			return jobData.size();
		else
			return 0;
	}
	
	/**
	 * An index outside 0 and 1 falls through the switch and leaves null in the cell. Because row
	 * counts come from getRowCount, a null list is never indexed during normal table painting.
	 */
	public Object getValueAt(int rowIndx, int colIndx) {
		Object retObj = null;
		QBJobTransItem transItm = (QBJobTransItem)jobData.get(rowIndx);
		switch(colIndx) {
			case ATPRO_COL_INDX:
				retObj = transItm.getJobName();
				break;
			case QB_COL_INDX:
				retObj = transItm.getQbJobName();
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
		return jobData;
	}
	
	public void setData(ArrayList jbData) {
		// Stored without copying, so the caller and the model share the same list.
		jobData = jbData;
		this.fireTableDataChanged();
	}
}
