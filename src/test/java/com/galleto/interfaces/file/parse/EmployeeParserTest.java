/*
 * Writes a two-row semicolon CSV without a header, reads it with getCsvImportFileData and parses
 * it with EmployeeDataManager.parseImportData. The six fields are given in column order. The first
 * row must parse cleanly and match an existing employee, taking its id and address from WorkMax;
 * the second must report both a wage error and a hire-date error. A fresh session is started and
 * stopped around each test, and the CSV is deleted afterwards.
 */
package com.galleto.interfaces.file.parse;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galleto.enums.Entity;
import com.galleto.enums.ImportAction;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.datamanager.WorkMaxDataManager;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.ExportSettings;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.stubs.workmax.WorkMaxTestSession;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * An employees CSV file (semicolon separated, no header) read by the program's CSV reader and parsed by
 * EmployeeParser against the WorkMax stand-in: number and date columns.
 */
class EmployeeParserTest {

	private static final Path CSV = Paths.get("employee-parser-test.csv");

	private WorkMaxTestSession session;

	@BeforeEach
	void start() throws Exception {
		session = WorkMaxTestSession.start();
	}

	@AfterEach
	void stop() throws Exception {
		session.stop();
		Files.deleteIfExists(CSV);
	}

	@Test
	void wageAndHireDateFollowTheColumnFormatAndBadValuesAreReported() throws Exception {
		Files.write(CSV, Arrays.asList(
				"100;Alex;Doe;21.50;03/15/2024;United States",
				"901;Nia;Novak;twelve;2024-03-15;US"), StandardCharsets.UTF_8);
		Field hireDate = new Field(Entity.EMPLOYEE, EmployeeParser.HIRE_DATE_FIELD_ID, EmployeeParser.HIRE_DATE_FIELD_NAME);
		// The hire date column is parsed with this pattern, and a value that does not fit is
		// reported with the same pattern text.
		hireDate.getProperties().setFieldFormat("MM/dd/yyyy");
		ArrayList<Field> fields = new ArrayList<>(Arrays.asList(
				new Field(Entity.EMPLOYEE, EmployeeParser.CODE_FIELD_ID, EmployeeParser.CODE_FIELD_NAME),
				new Field(Entity.EMPLOYEE, EmployeeParser.FIRST_NAME_FIELD_ID, EmployeeParser.FIRST_NAME_FIELD_NAME),
				new Field(Entity.EMPLOYEE, EmployeeParser.LAST_NAME_FIELD_ID, EmployeeParser.LAST_NAME_FIELD_NAME),
				new Field(Entity.EMPLOYEE, EmployeeParser.WAGE_FIELD_ID, EmployeeParser.WAGE_FIELD_NAME),
				hireDate,
				new Field(Entity.EMPLOYEE, EmployeeParser.COUNTRY_FIELD_ID, EmployeeParser.COUNTRY_FIELD_NAME)));
		ExportSettings settings = new ExportSettings();
		settings.setDelimiterCharacter(";");
		settings.setEscapeCharacter("");
		// With no header every line is data, so employees.get(0) is the first line.
		settings.setIncludeHeader(false);

		ArrayList<String[]> rows = WorkMaxDataManager.getInstance().getCsvImportFileData(CSV, settings);
		ArrayList<Employee> employees = EmployeeDataManager.getInstance().parseImportData(fields, rows);

		Employee alex = employees.get(0);
		assertEquals("", alex.getParsingErrorReport().listParsingError());
		// UPDATE, together with the id below, means code 100 matched an employee already stored in
		// WorkMax.
		assertEquals(ImportAction.UPDATE, alex.getImportAction());
		assertEquals("e0000000-0000-4000-8000-000000000001", alex.getId());
		assertEquals(21.5, alex.getWage());
		// 03/15/2024 read as MM/dd/yyyy becomes midnight UTC of that day.
		assertEquals(Instant.parse("2024-03-15T00:00:00Z"), alex.getHireDate());
		// The country written as United States is stored as US.
		assertEquals("US", alex.getAddress().getCountry());
		// The street is not a CSV column; it comes from the matched WorkMax employee.
		assertEquals("100 Example Street", alex.getAddress().getStreet());

		// One row's errors are joined with a newline in field order, wage before hire date.
		assertEquals("'twelve' is an invalid 'Wage' value. It must be a valid number.\n"
				+ "'2024-03-15' is an invalid 'Hire Date' value. Correct format is MM/dd/yyyy.",
				employees.get(1).getParsingErrorReport().listParsingError());
	}
}
