/*
 * Shows a list of EmployeeTransItem rows as a two-column Swing table: column 0 holds
 * getEmployeeName and column 1 holds getAccountingEmployeeName. The model keeps the caller's list
 * by reference. sortByColumn sets up one reusable inner comparator, sorts that list in place and
 * then fires a data-changed event so that tables attached to the model redraw.
 */
package com.galleto.xpressmax.models;

import com.galleto.xpressmax.db.EmployeeTransItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.jfree.ui.SortableTableModel;

public class EmployeeTransTableModel extends SortableTableModel {
	public static final int ATPRO_COL_INDX = 0;
	public static final int MB_COL_INDX = 1;
	
	/**
	 * Header order must match the index constants above. getColumnName throws for any index other
	 * than 0 or 1.
	 */
	private final String[] columns = {"WorkMax", "Accounting"};
	
	private boolean sortAscending = true;
	private int sortColIndx = 0;
	private ArrayList<EmployeeTransItem> employeeData;
    /**
     * Created once in the constructor and set up again by sortEmployeeData before each sort.
     */
    EmployeeDataComparator employeeComparator;
	
	public EmployeeTransTableModel(ArrayList<EmployeeTransItem> empData) {
		this.employeeData = empData;
		employeeComparator = new EmployeeDataComparator();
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
		// A null list shows as an empty table and does not fail.
		if(employeeData != null)
			return employeeData.size();
		else 
			return 0;
	}

	/**
	 * @return the value at position row,column
	 */
	public Object getValueAt( int rowIndx, int colIndx ) 
	{
		Object retObj = null;
		// rowIndx must lie within the list or get throws. Any column other than 0 or 1 falls to
		// the default case and yields null.
		EmployeeTransItem transItm = (EmployeeTransItem)employeeData.get(rowIndx);
		switch(colIndx) {
		case ATPRO_COL_INDX:
			retObj = transItm.getEmployeeName();
			break;
		case MB_COL_INDX:
			retObj = transItm.getAccountingEmployeeName();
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
		// The column is recorded even when the list is null, but then nothing is sorted and no
		// event fires.
		this.sortColIndx = column;
		if(employeeData != null) {
			sortEmployeeData(column, asc);
			this.fireTableDataChanged();
		}
	}
	
	public ArrayList<EmployeeTransItem> getData() {
		return employeeData;
	}
	
	public void setData(ArrayList<EmployeeTransItem> empData) {
		employeeData = empData;
		this.fireTableDataChanged();
	}
	
	public void sortEmployeeData(int dataType, boolean asc) {
		employeeComparator.setType(dataType);
		employeeComparator.setAsc(asc);
		// Sorts the shared list in place. Collections.sort is stable, so rows whose names compare
		// equal keep their earlier order.
		Collections.sort(employeeData, employeeComparator);
	}
	
	/**
	 * Inner class for Employee Comparator implmentation
	 */
	private class EmployeeDataComparator implements Comparator {
		private int dataType;
		private boolean asc;
		
		public EmployeeDataComparator() {	
		}
		
		public int compare(Object obj1, Object obj2) {
			int ordValue = 0;
			// Any other dataType leaves ordValue at 0, so all rows compare equal and the list
			// stays as it was.
			switch(dataType) {
			case ATPRO_COL_INDX:
				if(asc) {
					ordValue = ((EmployeeTransItem)obj1).getEmployeeName().compareToIgnoreCase(((EmployeeTransItem)obj2).getEmployeeName());	
				} else {
					// Descending order comes from swapping the operands. For "apple" against
					// "Banana", ascending gives a negative value so apple is first, and this
					// branch gives a positive value so Banana is first. Both names must be
					// non-null.
					ordValue = ((EmployeeTransItem)obj2).getEmployeeName().compareToIgnoreCase(((EmployeeTransItem)obj1).getEmployeeName());	
				}
				break;
			case MB_COL_INDX:
				if(asc) {
					ordValue = ((EmployeeTransItem)obj1).getAccountingEmployeeName().compareToIgnoreCase(((EmployeeTransItem)obj2).getAccountingEmployeeName());	
				} else {
					ordValue = ((EmployeeTransItem)obj2).getAccountingEmployeeName().compareToIgnoreCase(((EmployeeTransItem)obj1).getAccountingEmployeeName());	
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
