/*
 * Builds a fixed list of four sign-off criteria rows without reading any data, each under a public
 * constant id; the first row's label starts with CustomLabelManager's employee label, and the
 * second column header is empty.
 */
package com.galleto.xpressmax.reports.ui.table;

import com.galleto.xpressmax.datamanagers.CustomLabelManager;
import com.galleto.xpressmax.reports.Criteria;

public class SignOffCriteriaTableModel extends ReportCriteriaTableModel<SignOffCriteriaRow> {

	private static final String[] COLUMNS = new String[] {"\u2713", ""};

	/**
	 * Callers can pass these ids to selectCriteria or compare them with getSelectedCriteriaIdSet
	 * results.
	 */
	public static final String ID_EMPLOYEE_SIGN_OFF		= "64e42afda40447a1a0e8168e3400d245";
	public static final String ID_MANAGER_SIGN_OFF		= "f34b4b707b374c10bba1b15ca9834b37";
	public static final String ID_OFFICE_SIGN_OFF_ONE	= "2c654753f7a54bf19ee56cf60d9f5788";
	public static final String ID_OFFICE_SIGN_OFF_TWO	= "dbc7e717cb6e48069050c6cd771a6d24";

	public SignOffCriteriaTableModel() {
		addRow(new SignOffCriteriaRow(new Criteria(ID_EMPLOYEE_SIGN_OFF, CustomLabelManager.getEmployeeLabel() + " Sign Off")));
		addRow(new SignOffCriteriaRow(new Criteria(ID_MANAGER_SIGN_OFF, "Manager Sign Off")));
		addRow(new SignOffCriteriaRow(new Criteria(ID_OFFICE_SIGN_OFF_ONE, "Office Sign Off One")));
		addRow(new SignOffCriteriaRow(new Criteria(ID_OFFICE_SIGN_OFF_TWO, "Office Sign Off Two")));
	}

	@Override
	protected String[] getColumns() {
		return COLUMNS;
	}
}
