/*
 * Serializable table of string rows under a list of columns, tied to a form submission. Java
 * serialization needs TableColumn, FormSubmission and the lists' contents to be serializable at
 * runtime.
 */
package com.galleto.interfaces.file.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class FormTable implements Serializable
{
	private static final long serialVersionUID = 1L;

	private ArrayList<TableColumn> columnList;
	private ArrayList<ArrayList<String>> rowList;
	private FormSubmission formSubmission;
	
	/**
	 * Both lists start empty and are never null unless setColumnList is given null.
	 */
	public FormTable() {
		columnList = new ArrayList<TableColumn>();
		rowList = new ArrayList<ArrayList<String>>();
	}

	public ArrayList<TableColumn> getColumnList() {
		return columnList;
	}

	public void setColumnList(ArrayList<TableColumn> columnList) {
		this.columnList = columnList;
	}

	public ArrayList<ArrayList<String>> getRowList() {
		return rowList;
	}

	/**
	 * Appends without checking the row length against the number of columns.
	 */
	public void addRow(ArrayList<String> row) {
		rowList.add(row);
	}

	public FormSubmission getFormSubmission() {
		return formSubmission;
	}

	public void setFormSubmission(FormSubmission formSubmission) {
		this.formSubmission = formSubmission;
	}

}
