package com.galleto.interfaces.file.gui.model;

import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Filters;
import com.galleto.interfaces.file.parse.EmployeeParser;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Table model of Employee records: the CSV import screen (action column shown) and the file export screen (action column hidden).
 */
public class EmployeeTableModel extends WorkMaxDtoTableModel<Employee> {

	private static final long serialVersionUID = 1L;

	public EmployeeTableModel(ArrayList<Employee> employeeList, ArrayList<Field> fieldList, boolean hideActionField) {
		super(employeeList, fieldList, new EmployeeParser(employeeList), hideActionField);
	}

	@Override
	public void applyFilters(Filters filters) throws IOException {
		filteredWorkMaxDtoList.clear();
		for (Employee employee : originalWorkMaxDtoList) {
			if (filters == null || filters.include(employee)) {
				filteredWorkMaxDtoList.add(employee);
			}
		}
		removeEmptyRows();
		fireTableDataChanged();
	}
}
