/*
 * Serves JobTransItem rows to a Swing table, with the job name in column 0 and the accounting job
 * name in column 1. Sorting goes through sortByColumn, which records the column and then calls
 * sortJobData. sortJobData configures the shared JobDataComparator, reorders the held list in
 * place and fires a data-changed event so views repaint. setData replaces the list and fires the
 * same event.
 */
package com.galleto.xpressmax.models;

import com.galleto.xpressmax.db.JobTransItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.jfree.ui.SortableTableModel;

public class JobTransTableModel extends SortableTableModel {
	public static final int ATPRO_COL_INDX = 0;
	public static final int MB_COL_INDX = 1;
	
	/**
	 * Array position is the column index used by getValueAt and the comparator.
	 */
	private final String[] columns = {"WorkMax", "Accounting"};
	
	private boolean sortAscending = true;
	private int sortColIndx = 0;
	
	private ArrayList<JobTransItem> jobData;
    /**
     * One instance is reused for every sort. Its type and direction must be set before
     * Collections.sort runs.
     */
    private JobDataComparator jobComparator;
    
    public JobTransTableModel(ArrayList<JobTransItem> jobData) {
		this.jobData = jobData;
		jobComparator = new JobDataComparator();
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
		// A null list counts as zero rows, so a table can be built before any data arrives.
		if(jobData != null)
			return jobData.size();
		else 
			return 0;
	}

	/**
	 * @return the value at position row,column
	 */
	public Object getValueAt( int rowIndx, int colIndx ) 
	{
		Object retObj = null;
		// Throws if rowIndx is outside the list. Unknown column indexes return null.
		JobTransItem transItm = (JobTransItem)jobData.get(rowIndx);
		switch(colIndx) {
		case ATPRO_COL_INDX:
			retObj = transItm.getJobName();
			break;
		case MB_COL_INDX:
			retObj = transItm.getAccountingJobName();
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
		// With no list there is nothing to sort, so the event is skipped as well.
		if(jobData != null) {
			sortJobData(column, asc);
			// Fired after the sort so that views read the new row order.
			this.fireTableDataChanged();
		}
	}
	
	public ArrayList getData() {
		return jobData;
	}
	
	public void setData(ArrayList<JobTransItem> jbData) {
		this.jobData = jbData;
		this.fireTableDataChanged();
	}
	
	public void sortJobData(int dataType, boolean asc) {
		jobComparator.setType(dataType);
		jobComparator.setAsc(asc);
		// The list passed to the constructor or to setData is the one reordered, because the field
		// holds that same reference.
		Collections.sort(jobData, jobComparator);
	}
	
	/**
	 * Inner class for Job Comparator implmentation
	 */
	private class JobDataComparator implements Comparator {
		private int dataType;
		private boolean asc;
		
		public JobDataComparator() {	
		}
		
		public int compare(Object obj1, Object obj2) {
			int ordValue = 0;
			// An unmatched dataType returns 0 for every pair, so the stable sort leaves the order
			// as it was.
			switch(dataType) {
			case ATPRO_COL_INDX:
				if(asc) {
					ordValue = ((JobTransItem)obj1).getJobName().compareToIgnoreCase(((JobTransItem)obj2).getJobName());
				} else {
					ordValue = ((JobTransItem)obj2).getJobName().compareToIgnoreCase(((JobTransItem)obj1).getJobName());
				}
				break;
			case MB_COL_INDX:
				if(asc) {
					ordValue = ((JobTransItem)obj1).getAccountingJobName().compareToIgnoreCase(((JobTransItem)obj2).getAccountingJobName());
				} else {
					// Reversing the operand order flips the sign. For "Alpha" against "beta",
					// ascending returns a negative value, while this branch returns a positive one
					// and puts "beta" first. compareToIgnoreCase needs both names to be non-null.
					ordValue = ((JobTransItem)obj2).getAccountingJobName().compareToIgnoreCase(((JobTransItem)obj1).getAccountingJobName());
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
