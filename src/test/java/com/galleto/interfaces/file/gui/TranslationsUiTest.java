/*
 * Checks translation table 1 through its editing screen and through a time-record export. The
 * first test adds and saves a row on TranslationsUi and reloads the saved tables. It then exports
 * time records with a field that translates Employee Code through table 1 and compares the CSV
 * lines written. The second test translates one fetched time record directly with
 * retainOriginalValue set. Both tests depend on the TranslationsDataManager and WorkMaxDataManager
 * singletons, which setup and teardown reset by deleting or overwriting their files and reloading.
 */
package com.galleto.interfaces.file.gui;

import static com.galleto.stubs.workmax.WorkMaxTestSession.button;
import static com.galleto.stubs.workmax.WorkMaxTestSession.find;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galleto.enums.Entity;
import com.galleto.enums.FieldType;
import com.galleto.enums.FileType;
import com.galleto.interfaces.file.datamanager.TemplateManager;
import com.galleto.interfaces.file.datamanager.TranslationsDataManager;
import com.galleto.interfaces.file.datamanager.WorkMaxDataManager;
import com.galleto.interfaces.file.dto.ExportSettings;
import com.galleto.interfaces.file.dto.ExportTemplate;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.dto.TemplateFields;
import com.galleto.interfaces.file.dto.TimeRecord;
import com.galleto.interfaces.file.dto.Translation;
import com.galleto.interfaces.file.export.TimeRecordExporter;
import com.galleto.interfaces.file.parse.ParseUtil;
import com.galleto.interfaces.file.parse.TimeRecordParser;
import com.galleto.stubs.workmax.WorkMaxTestSession;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Export > Translations 1 against the WorkMax stand-in: a row saved on the screen is what a File Export writes
 * for a field translating with table 1; a value the table does not hold follows the field's translation setting.
 */
class TranslationsUiTest {

	private static WorkMaxTestSession session;

	@BeforeAll
	static void start() throws Exception {
		session = WorkMaxTestSession.start();
		// Deleting the file and then loading clears whatever the singleton already held, so table
		// 1 holds only the row the test adds.
		Files.deleteIfExists(Paths.get(TranslationsDataManager.TRANSLATIONS_FILE_PATH));
		TranslationsDataManager.getInstance().load();
	}

	@AfterAll
	static void stop() throws Exception {
		Files.deleteIfExists(Paths.get(TranslationsDataManager.TRANSLATIONS_FILE_PATH));
		TranslationsDataManager.getInstance().load();
		// forget the time records the export marked as exported
		Path exportList = Paths.get("CsvExportList.json");
		// Loading an empty JSON object clears the singleton's record of exported time records
		// before the file itself is removed.
		Files.write(exportList, "{}".getBytes(StandardCharsets.UTF_8));
		WorkMaxDataManager.getInstance().loadExportList();
		Files.delete(exportList);
		session.stop();
	}

	/** The translation a field gets in Field Properties: look up Employee Code, the result in Code 1. */
	private static Translation employeeCodeTranslation(boolean retainOriginalValue) {
		// Only Code 1 receives the looked-up result. retainOriginalValue decides what an
		// untranslated value becomes: empty when false (first test), the original when true
		// (second test).
		Translation translation = new Translation();
		translation.setName("Employee Code");
		translation.setCode1("Result");
		translation.setCode2("None");
		translation.setCode3("None");
		translation.setCode4("None");
		translation.setRetainOriginalValue(retainOriginalValue);
		return translation;
	}

	@Test
	void translationSavedOnTheScreenIsWrittenByFileExport(@TempDir Path exportDir) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Table 1 is the same table the exported field reads through TRANSLATIONS1_FIELD_ID.
			TranslationsUi translationsUi = new TranslationsUi(1);
			JTable table = find(translationsUi, JTable.class).get(0);
			button(translationsUi, "Add").doClick(); // a new row, its Name being edited
			// Row 0 maps the value typed into the Name editor (still open from Add), 100, to the
			// result ALX-01 in column 2.
			table.setValueAt("ALX-01", 0, 2);
			((JTextComponent) table.getEditorComponent()).setText("100");
			button(translationsUi, "Save").doClick();
			translationsUi.dispose();
		});
		TranslationsDataManager.getInstance().load(); // the tables as saved in the file

		Template template = new Template();
		template.setId(UUID.randomUUID().toString());
		template.setDefinitionName("Translated codes");
		template.setDefinitionType(1);
		template.setEntity(Entity.TIME_RECORDS);
		ExportTemplate exportTemplate = new ExportTemplate();
		exportTemplate.setFromTimestamp(Timestamp.valueOf(LocalDateTime.of(2026, 11, 2, 0, 0)));
		exportTemplate.setThroughTimestamp(Timestamp.valueOf(LocalDateTime.of(2026, 11, 8, 23, 59, 59)));
		// Open and closed batches are both included, so every record in the range is exported.
		exportTemplate.setOpenBatches(true);
		exportTemplate.setClosedBatches(true);
		template.setExportTemplate(exportTemplate);
		ExportSettings settings = new ExportSettings();
		settings.setDelimiter("Comma");
		settings.setLineEnding("Line Feed");
		settings.setFileName("codes");
		settings.setFileType(FileType.CSV);
		settings.setExportPath(exportDir.toString());
		// With a static path the file is written straight into the JUnit temp directory as
		// codes.csv, which the assertion reads.
		settings.setStaticPath(true);
		template.setExportSettings(settings);
		Field translatedField = new Field(Entity.TIME_RECORDS, TimeRecordParser.TRANSLATIONS1_FIELD_ID, "Code",
				FieldType.TRANSLATIONS);
		// With false, a code that has no row in the table is written as an empty value, as the
		// line for 200 shows.
		translatedField.getProperties().setTranslation(employeeCodeTranslation(false));
		TemplateFields templateFields = new TemplateFields();
		templateFields.setSelectedFieldList(new ArrayList<>(Arrays.asList(
				new Field(Entity.TIME_RECORDS, TimeRecordParser.EMPLOYEE_CODE_FIELD_ID, "Employee"), translatedField)));
		template.setTemplateFields(templateFields);

		Files.createDirectories(Paths.get(TemplateManager.DEFAULT_EXPORT_TEMPLATE_PATH));
		// The finally block deletes the template whether or not the export throws.
		try {
			new TimeRecordExporter(template).export();
		} finally {
			TemplateManager.deleteTemplate(template);
		}

		// Alex (100) has the saved translation; Sam (200) is not in the table and the field keeps no original value
		List<String> lines = Files.readAllLines(exportDir.resolve("codes.csv"), StandardCharsets.UTF_8);
		// Sorting makes the check independent of record order: two records belong to code 100 and
		// translate to ALX-01, and one belongs to 200 and is left empty. Each line ends with a
		// trailing comma.
		assertEquals(Arrays.asList("\"100\",\"ALX-01\",", "\"100\",\"ALX-01\",", "\"200\",\"\","),
				lines.stream().sorted().collect(Collectors.toList()));
	}

	@Test
	void untranslatedValueIsKeptWhenTheFieldRetainsTheOriginal() throws Exception {
		// Fetches one day's records from the session; the first must belong to employee 200, who
		// has no row in table 1.
		ArrayList<TimeRecord> timeRecords = WorkMaxDataManager.getInstance().getTimeRecordList(
				LocalDateTime.of(2026, 11, 3, 0, 0), LocalDateTime.of(2026, 11, 3, 23, 59), false, true, true, false,
				false, null, false, null);
		assertEquals("200", timeRecords.get(0).getEmployee().getCode());

		// With retainOriginalValue true the untranslated code 200 comes back unchanged, where the
		// export above wrote an empty value.
		assertEquals("200", ParseUtil.getTranslationFieldValue(timeRecords.get(0), employeeCodeTranslation(true), 1));
	}
}
