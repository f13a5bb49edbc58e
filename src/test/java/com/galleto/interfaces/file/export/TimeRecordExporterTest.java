/*
 * Exports one week of time records through the exporter that ExporterFactory returns, then reads
 * the written file back to check its lines or cells. Before each test, start() opens the test
 * session that serves the records and builds a time-record template: both batch states are
 * included, a header is on, and records are consolidated by employee. Each test then sets a file
 * type, any sort or division options and the selected fields. After each test, stop() closes the
 * session and deletes the template, a list file in the working directory and the whole export
 * folder. sheetRows turns a workbook's cells into strings for the assertions.
 */
package com.galleto.interfaces.file.export;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galleto.enums.ConsolidateBy;
import com.galleto.enums.Entity;
import com.galleto.enums.FieldType;
import com.galleto.enums.FileType;
import com.galleto.enums.SortBy;
import com.galleto.enums.SortOrder;
import com.galleto.interfaces.file.datamanager.TemplateManager;
import com.galleto.interfaces.file.dto.ExportSettings;
import com.galleto.interfaces.file.dto.ExportTemplate;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.FieldProperties;
import com.galleto.interfaces.file.dto.SortOption;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.dto.TemplateFields;
import com.galleto.interfaces.file.parse.EmployeeParser;
import com.galleto.interfaces.file.parse.TimeRecordParser;
import com.galleto.stubs.workmax.WorkMaxTestSession;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.UUID;
import java.util.stream.Stream;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Time records of the WorkMax stand-in's batches (Alex Doe 100, North: 8:30 + 6:45; Sam Roe 200, South: 8:00)
 * exported by the template's Exporter, consolidated by employee; and its employees' cell phones.
 */
class TimeRecordExporterTest {

	/**
	 * Resolved against the working directory once; stop() removes this whole tree after every
	 * test, so no export outlives its test.
	 */
	private static final Path EXPORT_DIR = Paths.get("time-export-test").toAbsolutePath();

	private WorkMaxTestSession session;
	private Template template;

	@BeforeEach
	void start() throws Exception {
		// The session has to be running before export() is called, because the exporter reads its
		// time records from it.
		session = WorkMaxTestSession.start();
		ExportTemplate exportTemplate = new ExportTemplate();
		exportTemplate.setFromTimestamp(Timestamp.valueOf("2026-11-02 00:00:00"));
		exportTemplate.setThroughTimestamp(Timestamp.valueOf("2026-11-08 23:59:59"));
		// With both flags set, records are exported whether their batch is open or closed.
		exportTemplate.setOpenBatches(true);
		exportTemplate.setClosedBatches(true);
		template = template("Hours by employee", Entity.TIME_RECORDS, exportTemplate, "hours", EXPORT_DIR);
		template.getExportSettings().setIncludeHeader(true);
		// Consolidating by employee folds each employee's records into one line. For example,
		// employee 100's two records of 8:30 and 6:45 add up to the 15:15 the tests assert.
		template.getExportSettings().setConsolidateBy(new LinkedHashSet<>(Arrays.asList(ConsolidateBy.EMPLOYEE)));
	}

	/** A comma separated export template of the entity into the folder (static path), no fields chosen yet. */
	static Template template(String name, Entity entity, ExportTemplate exportTemplate, String fileName, Path dir) throws Exception {
		// Makes sure the default template folder exists before any template is saved or deleted in
		// it.
		Files.createDirectories(Paths.get(TemplateManager.DEFAULT_EXPORT_TEMPLATE_PATH));
		Template template = new Template();
		// A random id keeps each test's template apart from any other template.
		template.setId(UUID.randomUUID().toString());
		template.setDefinitionName(name);
		template.setDefinitionType(1);
		template.setEntity(entity);
		template.setExportTemplate(exportTemplate);
		ExportSettings settings = new ExportSettings();
		settings.setFileName(fileName);
		settings.setExportPath(dir.toString());
		// With a static path the file goes straight into EXPORT_DIR under the given name, which is
		// where the tests resolve "hours.csv" and the per-division workbooks.
		settings.setStaticPath(true);
		settings.setLineEnding("Line Feed");
		settings.setDelimiter("Comma");
		template.setExportSettings(settings);
		// Starts with no selected fields; each test fills the selected field list itself.
		template.setTemplateFields(new TemplateFields());
		return template;
	}

	@AfterEach
	void stop() throws Exception {
		session.stop();
		TemplateManager.deleteTemplate(template);
		Files.deleteIfExists(Paths.get("CsvExportList.json"));
		if (Files.exists(EXPORT_DIR)) {
			try (Stream<Path> files = Files.walk(EXPORT_DIR)) {
				// Reverse order puts each file ahead of the folder that holds it. File.delete
				// fails on a folder that is not empty, so the folder must be emptied first.
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}

	@Test
	void csvHasOneLinePerEmployeeInTheSortOrder() throws Exception {
		template.getExportSettings().setFileType(FileType.CSV);
		// Descending by employee code, so employee 200 comes out before employee 100.
		template.getExportSettings().setSortOptions(new LinkedHashSet<>(Arrays.asList(new SortOption(SortBy.EMPLOYEE_CODE, SortOrder.DESCENDING))));
		template.getTemplateFields().setSelectedFieldList(new ArrayList<>(Arrays.asList(
				field(TimeRecordParser.EMPLOYEE_CODE_FIELD_ID, "Code"),
				field(TimeRecordParser.EMPLOYEE_NAME_FIELD_ID, "Name"),
				field(TimeRecordParser.TOTAL_TIME_FIELD_ID, "Hours"))));

		ExporterFactory.getExporter(template).export();

		// Every value is quoted and followed by a trailing comma. The header comes first, then one
		// consolidated line per employee, e.g. 8:30 + 6:45 = 15:15.
		assertEquals(Arrays.asList(
				"\"Code\",\"Name\",\"Hours\",",
				"\"200\",\"Sam Roe\",\"08:00\",",
				"\"100\",\"Alex Doe\",\"15:15\","),
				Files.readAllLines(EXPORT_DIR.resolve("hours.csv"), StandardCharsets.UTF_8));
	}

	@Test
	void xlsxByEmployeeDivisionHasAWorkbookPerDivisionWithNumberCells() throws Exception {
		template.getExportSettings().setFileType(FileType.SINGLE_SHEET_XLSX);
		template.getExportSettings().setDelimiter("None"); // as the settings panel sets it for workbooks
		template.getExportSettings().setExportByEmployeeDivision(true);
		Field name = field(TimeRecordParser.EMPLOYEE_NAME_FIELD_ID, "Name");
		// With the text qualifier off, the cell holds the bare name with no quotes around it.
		name.getProperties().setTextQualifier(FieldProperties.TEXT_QUALIFIER_OFF_STRING);
		Field hours = field(TimeRecordParser.TOTAL_TIME_FIELD_ID, "Hours");
		hours.getProperties().setTextQualifier(FieldProperties.TEXT_QUALIFIER_OFF_STRING);
		// The hours.minutes format with the number type turns 15:15 into 15.25 (15 + 15/60) and
		// 8:00 into 8. Both are written as numeric cells, which sheetRows reads back as "15.25"
		// and "8.0".
		hours.getProperties().setFieldFormat(TimeRecordParser.HH_DOT_MM_FORMAT);
		hours.getProperties().setDataType(FieldType.NUMBER);
		template.getTemplateFields().setSelectedFieldList(new ArrayList<>(Arrays.asList(name, hours)));

		ExporterFactory.getExporter(template).export();

		// Row 0 is the header, so row 1 is the first data row.
		assertEquals(Arrays.asList("Alex Doe", "15.25"), sheetRows(EXPORT_DIR.resolve("hours - North.xlsx")).get(1));
		assertEquals(Arrays.asList("Name", "Hours"), sheetRows(EXPORT_DIR.resolve("hours - South.xlsx")).get(0));
		assertEquals(Arrays.asList("Sam Roe", "8.0"), sheetRows(EXPORT_DIR.resolve("hours - South.xlsx")).get(1));
	}

	@Test
	void xlsxKeepsTheRecordsThatFollowABlankOne() throws Exception {
		// of the stand-in's five employees only the last two have a cell phone
		template = template("Cell phones", Entity.EMPLOYEE, new ExportTemplate(), "phones", EXPORT_DIR);
		template.getExportSettings().setFileType(FileType.SINGLE_SHEET_XLSX);
		template.getExportSettings().setDelimiter("None");
		// Built directly because field() always tags the time-record entity.
		Field cellPhone = new Field(Entity.EMPLOYEE, EmployeeParser.CELL_PHONE_FIELD_ID, "Cell Phone");
		cellPhone.getProperties().setTextQualifier(FieldProperties.TEXT_QUALIFIER_OFF_STRING);
		template.getTemplateFields().setSelectedFieldList(new ArrayList<>(Arrays.asList(cellPhone)));

		ExporterFactory.getExporter(template).export();

		ArrayList<ArrayList<String>> rows = sheetRows(EXPORT_DIR.resolve("phones.xlsx"));
		// Sorting by text makes the check independent of the export's row order. Only the two
		// phone numbers are expected: there is no header row, and the employees with a blank phone
		// get no row.
		rows.sort(Comparator.comparing(ArrayList::toString));
		assertEquals(Arrays.asList(Arrays.asList("916-555-0100"), Arrays.asList("916-555-0141")), rows);
	}

	/**
	 * Always creates a time-record field; employee fields have to be built directly.
	 */
	private static Field field(String id, String name) {
		return new Field(Entity.TIME_RECORDS, id, name);
	}

	/** The cells of the single sheet, numbers written as numbers. */
	private static ArrayList<ArrayList<String>> sheetRows(Path file) throws Exception {
		ArrayList<ArrayList<String>> rows = new ArrayList<>();
		try (InputStream in = Files.newInputStream(file); XSSFWorkbook workbook = new XSSFWorkbook(in)) {
			Sheet sheet = workbook.getSheetAt(0);
			// Exactly one sheet is expected, so exporting by division must produce separate
			// workbooks, not extra sheets.
			assertEquals(1, workbook.getNumberOfSheets());
			for (Row row : sheet) {
				ArrayList<String> cells = new ArrayList<>();
				// Numeric cells go through String.valueOf(double), so 8 reads as "8.0". All other
				// cells are read as strings, and the row iterator skips cells that were never
				// created.
				row.forEach(cell -> cells.add(cell.getCellType() == CellType.NUMERIC
						? String.valueOf(cell.getNumericCellValue()) : cell.getStringCellValue()));
				rows.add(cells);
			}
		}
		return rows;
	}
}
