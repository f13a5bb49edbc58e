/*
 * Builds an EmployeeTableModel over three employees and filters it to division d2. It then checks
 * that row indexes, cell values and selection changes all refer to the filtered rows, not the full
 * list. One WorkMax session is started for the class and stopped afterwards.
 */
package com.galleto.interfaces.file.gui.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.galleto.enums.Entity;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Filters;
import com.galleto.interfaces.file.parse.EmployeeParser;
import com.galleto.stubs.workmax.WorkMaxTestSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The export screen's division filter: the table's cells show the rows the filter keeps.
 */
class EmployeeTableModelTest {

	private static WorkMaxTestSession session;

	@BeforeAll
	static void start() throws Exception {
		session = WorkMaxTestSession.start(); // the parser's field lists are read from WorkMax
	}

	@AfterAll
	static void stop() throws Exception {
		session.stop();
	}

	@Test
	void cellsShowTheRowsOfTheFilteredList() throws Exception {
		Employee first = employee("100", "d1");
		Employee second = employee("200", "d2");
		Employee third = employee("300", "d2");
		ArrayList<Field> fields = new ArrayList<>(Arrays.asList(new Field(Entity.EMPLOYEE, EmployeeParser.CODE_FIELD_ID, "Code")));
		EmployeeTableModel model = new EmployeeTableModel(new ArrayList<>(Arrays.asList(first, second, third)), fields, true);

		Filters filters = new Filters();
		filters.setEmployeeDivisionIds(new HashSet<>(Collections.singleton("d2")));
		model.applyFilters(filters);

		assertEquals(2, model.getRowCount());
		// Filtered row 0 is 200, not 100, so row indexes follow the filtered list.
		assertEquals("200", model.getValueAt(0, 1));
		assertEquals("300", model.getValueAt(1, 1));
		// Deselecting filtered row 0 unselects employee 200. Only the third employee is then
		// counted; the first is still selected but hidden by the filter, so it is excluded.
		model.setValueAt(Boolean.FALSE, 0, WorkMaxDtoTableModel.INDEX_SELECT);
		assertEquals(Boolean.FALSE, model.getValueAt(0, WorkMaxDtoTableModel.INDEX_SELECT));
		assertEquals(1, model.getSelectedWorkMaxDtoList().size());
		assertSame(third, model.getSelectedWorkMaxDtoList().get(0));
	}

	private static Employee employee(String code, String divisionId) {
		Employee employee = new Employee();
		employee.setCode(code);
		employee.setDivision_id(divisionId);
		// Every employee starts selected, so the count after one deselection reflects the filter
		// alone.
		employee.setSelected(true);
		return employee;
	}
}
