/*
 * Adapts a list of TaskTransItem records to a two-column Swing table that pairs each task name
 * with its accounting task name. Clicking a column calls sortByColumn, which hands the column and
 * direction to the inner TaskDataComparator. The held list is then sorted in place, and listeners
 * are told that the data changed. The list is shared with whoever supplied it, so both sorting and
 * setData affect what that caller sees.
 */
package com.galleto.xpressmax.models;

import com.galleto.xpressmax.db.TaskTransItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.jfree.ui.SortableTableModel;

public class TaskTransTableModel extends SortableTableModel {
	public static final int ATPRO_COL_INDX = 0;
	public static final int MB_COL_INDX = 1;
	
	/**
	 * Indexes 0 and 1 here line up with ATPRO_COL_INDX and MB_COL_INDX.
	 */
	private final String[] columns = {"WorkMax", "Accounting"};
	
	private boolean sortAscending = true;
	private int sortColIndx = 0;
	private ArrayList<TaskTransItem> taskData;
    /**
     * Built once and reused; sortTaskData sets its column and direction on each call.
     */
    TaskDataComparator taskComparator;
    
    public TaskTransTableModel(ArrayList<TaskTransItem> taskData) {
		this.taskData = taskData;
		taskComparator = new TaskDataComparator();
	}
	
	/**
	 * @return the number of columns in the model
	 */
	public int getColumnCount() 
	{
		return columns.length;
	}

	/**
	 * @return the name for a column
	 */
	public String getColumnName(int colIndx) 
	{
		return columns[colIndx];
	}

	/**
	 * @return the number of rows in the model
	 */
	public int getRowCount() 
	{
		// Treating a null list as zero rows lets the model exist before data is set.
		if(taskData != null)
			return taskData.size();
		else 
			return 0;
	}

	/**
	 * @return the value at position row,column
	 */
	public Object getValueAt( int rowIndx, int colIndx ) 
	{
		Object retObj = null;
		// The row index must be valid for the list. Columns other than 0 and 1 yield null.
		TaskTransItem transItm = (TaskTransItem)taskData.get(rowIndx);
		switch(colIndx) {
		case ATPRO_COL_INDX:
			retObj = transItm.getTaskName();
			break;
		case MB_COL_INDX:
			retObj = transItm.getAccountingTaskName();
			break;
		default:
			break;
		}
		return retObj;
	}
	
	public boolean getAscending() {
		return sortAscending;
	}
	   
	public void setAscending(boolean asc) {
		this.sortAscending = asc;	
	}
	
	public int getSortingColumn() {
		return sortColIndx;
	}

	public boolean isSortable(int column) {
		return true;
	}
	
	public void sortByColumn(int column, boolean asc) {
		this.sortColIndx = column;
		// If the list is null the sort column is still stored, but no sort or event happens.
		if(taskData != null) {
			sortTaskData(column, asc);
			this.fireTableDataChanged();
		}
	}
	
	public ArrayList getData() {
		return taskData;
	}
	
	public void setData(ArrayList tskData) {
		// The list is taken as given and its elements are cast to TaskTransItem later, so it must
		// hold only that type.
		this.taskData = tskData;
		this.fireTableDataChanged();
	}
	
	public void sortTaskData(int dataType, boolean asc) {
		taskComparator.setType(dataType);
		taskComparator.setAsc(asc);
		// The stable sort keeps equal names in their previous relative order.
		Collections.sort(taskData, taskComparator);
	}
	
	/**
	 * Inner class for Task Comparator implmentation
	 */
	private class TaskDataComparator implements Comparator {
		private int dataType;
		private boolean asc;
		
		public TaskDataComparator() {	
		}
		
		public int compare(Object obj1, Object obj2) {
			int ordValue = 0;
			// Column indexes outside 0 and 1 make every comparison return 0, which leaves the list
			// unchanged.
			switch(dataType) {
			case ATPRO_COL_INDX:
				if(asc) {
					ordValue = ((TaskTransItem)obj1).getTaskName().compareToIgnoreCase(((TaskTransItem)obj2).getTaskName());	
				} else {
					ordValue = ((TaskTransItem)obj2).getTaskName().compareToIgnoreCase(((TaskTransItem)obj1).getTaskName());
				}
				break;
			case MB_COL_INDX:
				if(asc) {
					ordValue = ((TaskTransItem)obj1).getAccountingTaskName().compareToIgnoreCase(((TaskTransItem)obj2).getAccountingTaskName());	
				} else {
					// Swapping the operands gives descending order. For "cut" against "Drill",
					// ascending returns a negative value, and this branch returns a positive one
					// so "Drill" sorts first. Null names cannot be compared.
					ordValue = ((TaskTransItem)obj2).getAccountingTaskName().compareToIgnoreCase(((TaskTransItem)obj1).getAccountingTaskName());	
				}
				break;
			default:
				break;
			}
			return ordValue;
		}
		public void setAsc(boolean isAsc) {
			this.asc = isAsc;
		}
		public void setType(int aType) {
			this.dataType = aType;
		}
		
	}
}
