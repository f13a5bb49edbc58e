/*
 * Drives the File Export screen, an ExportTemplateUi on an MDIDesktopPane, the way a user would,
 * against a single WorkMax test session shared by all tests. Before any test, saveTemplates saves
 * three time record templates: a CSV one, an XLSX one filtered to one division, and a CSV one with
 * an empty export path. Each test opens the screen with a saved template chosen, clicks Load and
 * Export, answers the message that follows and reads the files written under OUT. Swing work runs
 * on the event thread: invokeAndWait where the call returns, invokeLater followed by waitFor or
 * answerOptionPane where a click opens a modal dialog. The window is disposed after each test, and
 * the template and export folders are deleted after all of them.
 */
package com.galleto.interfaces.file.gui;

import static com.galleto.stubs.workmax.WorkMaxTestSession.answerOptionPane;
import static com.galleto.stubs.workmax.WorkMaxTestSession.button;
import static com.galleto.stubs.workmax.WorkMaxTestSession.desktopWindow;
import static com.galleto.stubs.workmax.WorkMaxTestSession.find;
import static com.galleto.stubs.workmax.WorkMaxTestSession.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galleto.enums.ConsolidateBy;
import com.galleto.enums.Entity;
import com.galleto.enums.FileType;
import com.galleto.enums.SortBy;
import com.galleto.enums.SortOrder;
import com.galleto.interfaces.file.datamanager.TemplateManager;
import com.galleto.interfaces.file.dto.ExportSettings;
import com.galleto.interfaces.file.dto.ExportTemplate;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Filters;
import com.galleto.interfaces.file.dto.SortOption;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.dto.TemplateFields;
import com.galleto.interfaces.file.gui.model.TimeRecordTableModel;
import com.galleto.interfaces.file.parse.EmployeeParser;
import com.galleto.interfaces.file.parse.TimeRecordParser;
import com.galleto.stubs.workmax.WorkMaxTestSession;
import com.galleto.xpressmax.ui.MDIDesktopPane;
import com.jidesoft.grid.FilterableTableModel;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Export > File Export against the WorkMax stand-in (time records of the week 2026-11-02..08: Alex, North division,
 * 8.5 h + 6.75 h in batches; Sam, South division, 8 h in a batch and one open record): saved templates of
 * ./ExportTemplates opened in ExportTemplateUi, loaded and exported through ExportPanel.
 */
class ExportPanelTest {

	/**
	 * Templates are saved to and loaded from TemplateManager's default folder, relative to the
	 * working directory; close deletes it at the end.
	 */
	private static final Path TEMPLATE_DIR = Paths.get(TemplateManager.DEFAULT_EXPORT_TEMPLATE_PATH);
	/**
	 * Every export writes below this absolute folder, into the csv, xlsx, staff and book
	 * subfolders.
	 */
	private static final Path OUT = Paths.get("file-export-test").toAbsolutePath();
	/**
	 * The division id used as the employee division filter of North hours.
	 */
	private static final String NORTH = "d1000000-0000-4000-8000-000000000001";

	private static WorkMaxTestSession session;
	private JFrame window;

	@BeforeAll
	static void saveTemplates() throws Exception {
		session = WorkMaxTestSession.start();
		Files.createDirectories(TEMPLATE_DIR);

		// The CSV template with a real path; the CSV test uses it, and it later becomes a sheet of
		// the workbook.
		Template hours = timeTemplate("Week hours", FileType.CSV, OUT.resolve("csv").toString(), null);
		TemplateManager.saveExportDefinition(hours);
		// Only employees of the NORTH division pass this filter.
		Filters north = new Filters();
		north.setEmployeeDivisionIds(new HashSet<>(Collections.singleton(NORTH)));
		TemplateManager.saveExportDefinition(timeTemplate("North hours", FileType.SINGLE_SHEET_XLSX, OUT.resolve("xlsx").toString(), north));
		// Saved with an empty path so that refusesAnEmptyExportPath can show Export rejecting it.
		TemplateManager.saveExportDefinition(timeTemplate("No path", FileType.CSV, "", null));
	}

	private static Template timeTemplate(String name, FileType fileType, String path, Filters filters) {
		Template template = template(name, Entity.TIME_RECORDS, fileType, path);
		template.getTemplateFields().setSelectedFieldList(new ArrayList<>(Arrays.asList(
				new Field(Entity.TIME_RECORDS, TimeRecordParser.EMPLOYEE_CODE_FIELD_ID, TimeRecordParser.EMPLOYEE_CODE_FIELD_NAME),
				new Field(Entity.TIME_RECORDS, TimeRecordParser.EMPLOYEE_NAME_FIELD_ID, TimeRecordParser.EMPLOYEE_NAME_FIELD_NAME),
				new Field(Entity.TIME_RECORDS, TimeRecordParser.TOTAL_TIME_FIELD_ID, TimeRecordParser.TOTAL_TIME_FIELD_NAME))));
		List<Field> fields = template.getTemplateFields().getSelectedFieldList();
		// Index 2 is the total time field, the third one added above.
		fields.get(2).getProperties().setHeaderName("Hours");
		fields.get(2).getProperties().setFieldDelimiter("Off"); // no delimiter after the last value
		if (fileType != FileType.CSV) {
			// Workbook templates get no delimiter and no text qualifier, so each cell holds the
			// bare value.
			template.getExportSettings().setDelimiter("None");
			fields.forEach(field -> field.getProperties().setTextQualifier("Off"));
		}
		// one line per employee with the week's total hours, highest employee code first
		template.getExportSettings().setConsolidateBy(new LinkedHashSet<>(Collections.singleton(ConsolidateBy.EMPLOYEE)));
		template.getExportSettings().setSortOptions(new LinkedHashSet<>(Collections.singleton(new SortOption(SortBy.EMPLOYEE_CODE, SortOrder.DESCENDING))));
		if (filters != null) {
			template.getExportTemplate().setFilters(filters);
		}
		return template;
	}

	private static Template template(String name, Entity entity, FileType fileType, String path) {
		Template template = new Template();
		template.setId(UUID.randomUUID().toString());
		template.setDefinitionName(name);
		template.setDefinitionType(1);
		template.setEntity(entity);
		ExportSettings settings = new ExportSettings();
		settings.setFileType(fileType);
		settings.setFileName("export");
		settings.setExportPath(path);
		settings.setStaticPath(true);
		settings.setDelimiter("Comma");
		settings.setDelimiterCharacter(",");
		settings.setIncludeHeader(true);
		// No escape character, given both as its display name and as an empty character.
		settings.setEscapeCharacterString("No Escape Character");
		settings.setEscapeCharacter("");
		template.setExportSettings(settings);
		ExportTemplate exportTemplate = new ExportTemplate();
		exportTemplate.setFromTimestamp(Timestamp.valueOf("2026-11-02 00:00:00"));
		// The range ends at 23:59 on the last day of the week.
		exportTemplate.setThroughTimestamp(Timestamp.valueOf("2026-11-08 23:59:00"));
		exportTemplate.setOpenTime(true); // with both batch boxes: each record once
		exportTemplate.setOpenBatches(true);
		exportTemplate.setClosedBatches(true);
		template.setExportTemplate(exportTemplate);
		template.setTemplateFields(new TemplateFields());
		return template;
	}

	@AfterAll
	static void close() throws Exception {
		session.stop();
		// Deletes each folder's tree deepest first, and only when it exists, because Files.walk
		// throws on a missing path.
		for (Path dir : new Path[] { TEMPLATE_DIR, OUT }) {
			if (Files.exists(dir)) {
				try (Stream<Path> files = Files.walk(dir)) {
					files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
				}
			}
		}
	}

	@AfterEach
	void closeWindow() throws Exception {
		// Disposed on the event thread so the window and its frames do not outlive the test.
		SwingUtilities.invokeAndWait(() -> window.dispose());
	}

	/** Opens File Export with the saved template of that name chosen. */
	private void open(String templateName) throws Exception {
		// Built on the event thread and waited for, so the combo boxes are already filled when the
		// search below runs.
		SwingUtilities.invokeAndWait(() -> {
			window = desktopWindow("File Export test", 1280, 800);
			((MDIDesktopPane) window.getContentPane()).add(new ExportTemplateUi());
			// Every combo box is searched, comparing only Template items by their text, so the
			// template combo gets chosen without knowing which box it is; a name that matches
			// nothing, such as the empty one, leaves the selection unchanged.
			for (JComboBox<?> comboBox : find(window, JComboBox.class)) {
				for (int i = 0; i < comboBox.getItemCount(); i++) {
					if (comboBox.getItemAt(i) instanceof Template && templateName.equals(comboBox.getItemAt(i).toString())) {
						comboBox.setSelectedIndex(i);
					}
				}
			}
		});
	}

	private void loadTimeRecords(int rows) throws Exception {
		// The click is queued rather than awaited, and waitFor polls until a table whose filtered
		// model wraps a TimeRecordTableModel shows the expected rows: one per employee after
		// consolidation, 2 for Week hours and 1 for North hours.
		SwingUtilities.invokeLater(() -> button(window, "Load").doClick());
		waitFor(rows + " time record rows", () -> find(window, JTable.class).stream()
				.anyMatch(t -> t.getModel() instanceof FilterableTableModel
						&& ((FilterableTableModel) t.getModel()).getActualModel() instanceof TimeRecordTableModel && t.getRowCount() == rows));
	}

	private String countLabel() {
		// The text of the label holding " selected of ", such as "5 selected of 5", or an empty
		// string until that label exists.
		return find(window, JLabel.class).stream().map(JLabel::getText).filter(t -> t != null && t.contains(" selected of ")).findFirst().orElse("");
	}

	private String export() throws Exception {
		// Export ends in a modal message, so the click is queued; answerOptionPane closes the
		// message with OK and returns its text.
		SwingUtilities.invokeLater(() -> button(window, "Export").doClick());
		return answerOptionPane(JOptionPane.OK_OPTION);
	}

	/**
	 * Formats each cell as a spreadsheet would show it and joins a row's cells with commas, using
	 * an empty string for a missing cell up to the row's last cell number.
	 */
	private static List<String> rows(Sheet sheet) {
		DataFormatter formatter = new DataFormatter();
		List<String> rows = new ArrayList<>();
		for (Row row : sheet) {
			StringBuilder line = new StringBuilder();
			for (int c = 0; c < row.getLastCellNum(); c++) {
				line.append(c > 0 ? "," : "").append(row.getCell(c) == null ? "" : formatter.formatCellValue(row.getCell(c)));
			}
			rows.add(line.toString());
		}
		return rows;
	}

	@Test
	void exportsTheWeeksHoursPerEmployeeSortedByCodeToCsv() throws Exception {
		open("Week hours");
		loadTimeRecords(2);
		// Two employees give two consolidated lines, reported as 2 Time Records.
		assertTrue(export().contains("2 Time Records have been successfully exported."));

		List<String> lines = Files.readAllLines(OUT.resolve("csv").resolve("export.csv"), StandardCharsets.UTF_8);
		// Header names come from the field names, and Hours from the third field's header name;
		// that field's delimiter is Off, so there is no trailing comma. Code 200 comes first, and
		// 100's 8.5 h plus 6.75 h makes 15:15.
		assertEquals(Arrays.asList(
				"\"Worker Code\",\"Worker Full Name\",\"Hours\"",
				"\"200\",\"Sam Roe\",\"08:00\"",
				"\"100\",\"Alex Doe\",\"15:15\""), lines);
	}

	@Test
	void exportsOnlyTheFilteredDivisionToXlsx() throws Exception {
		open("North hours");
		loadTimeRecords(1);
		// Only employee 100 remains, because the filter drops the South division.
		export();

		// The workbook's only sheet is compared row by row through rows().
		try (Workbook workbook = new XSSFWorkbook(OUT.resolve("xlsx").resolve("export.xlsx").toFile())) {
			assertEquals(Arrays.asList(
					"Worker Code,Worker Full Name,Hours",
					"100,Alex Doe,15:15"), rows(workbook.getSheetAt(0)));
		}
	}

	/** New, a name, an Export Type, then the export's file name and folder on the Settings tab, as a user sets them. */
	private void newTemplate(String name, Entity entity, String fileName) throws Exception {
		// New asks for a name in a dialog, so the click is queued and answerOptionPane answers the
		// dialog with the name.
		SwingUtilities.invokeLater(() -> button(window, "New").doClick());
		answerOptionPane(name);
		SwingUtilities.invokeAndWait(() -> {
			// The Export Type combo is the one whose first item is an Entity.
			find(window, JComboBox.class).stream().filter(c -> c.getItemAt(0) instanceof Entity).findFirst().get().setSelectedItem(entity);
			ExportSettingsPanel settings = find(window, ExportSettingsPanel.class).get(0);
			// The settings panel's fields are private, so settingsField reaches them by
			// reflection.
			this.<JTextField>settingsField(settings, "fileNameField").setText(fileName);
			this.<JTextField>settingsField(settings, "exportPathField").setText(OUT.resolve(fileName).toString());
			// Static path makes the file land directly in the chosen folder, for example
			// OUT/staff/staff.csv.
			this.<JCheckBox>settingsField(settings, "staticPathCheckBox").setSelected(true);
		});
	}

	@SuppressWarnings("unchecked")
	private <T> T settingsField(ExportSettingsPanel settings, String name) {
		try {
			java.lang.reflect.Field field = ExportSettingsPanel.class.getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(settings);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	void newEmployeeTemplateExportsTheStandInsWorkersAndFillsASheetOfANewWorkbook() throws Exception {
		// An empty name matches no template, so the screen opens with nothing chosen.
		open("");
		newTemplate("Staff list", Entity.EMPLOYEE, "staff");
		@SuppressWarnings("unchecked")
		JList<Field> available = find(window, JList.class).get(0);
		// The field list fills only after the Export Type is set, so the test polls until it has
		// items.
		waitFor("the Employee fields", () -> available.getModel().getSize() > 0);
		SwingUtilities.invokeAndWait(() -> {
			// Selects the code and first name fields, which Add then copies into the template.
			for (int i = 0; i < available.getModel().getSize(); i++) {
				String field = available.getModel().getElementAt(i).getName();
				if (field.equals(EmployeeParser.CODE_FIELD_NAME) || field.equals(EmployeeParser.FIRST_NAME_FIELD_NAME)) {
					available.addSelectionInterval(i, i);
				}
			}
		});
		SwingUtilities.invokeLater(() -> button(window, "Add").doClick());
		for (int added = 0; added < 2; added++) { // each added field's properties dialog, saved as it opens
			// The AtomicReference lets the polling lambda hand back the dialog it found.
			AtomicReference<FieldPropertiesDialog> dialog = new AtomicReference<>();
			waitFor("a field's properties", () -> Arrays.stream(Window.getWindows())
					.filter(w -> w instanceof FieldPropertiesDialog && w.isShowing()).peek(w -> dialog.set((FieldPropertiesDialog) w)).count() > 0);
			SwingUtilities.invokeAndWait(() -> button(dialog.get(), "Save").doClick());
			// Waiting for the dialog to close stops the next pass from finding the same dialog
			// again.
			waitFor("the dialog to close", () -> !dialog.get().isShowing());
		}
		SwingUtilities.invokeLater(() -> button(window, "Save").doClick());
		// The save message ends in a line feed.
		assertEquals("Template 'Staff list' is saved.\n", answerOptionPane(JOptionPane.OK_OPTION));
		SwingUtilities.invokeLater(() -> button(window, "Load").doClick());
		// The Employee template loads all 5 workers, and all 5 start out selected.
		waitFor("the 5 workers", () -> find(window, JTable.class).stream().anyMatch(t -> t.getRowCount() == 5));
		waitFor("5 selected of 5", () -> countLabel().startsWith("5 selected of 5"));
		// De-select All and Select All are each checked through the count label, and everything is
		// selected again before the export.
		SwingUtilities.invokeAndWait(() -> button(window, "De-select All").doClick());
		waitFor("0 selected of 5", () -> countLabel().startsWith("0 selected of 5"));
		SwingUtilities.invokeAndWait(() -> button(window, "Select All").doClick());
		assertTrue(export().contains("5 Worker records have been successfully exported."));
		// Workers without a code export an empty first field.
		List<String> staff = Files.readAllLines(OUT.resolve("staff").resolve("staff.csv"), StandardCharsets.UTF_8);
		assertEquals(Arrays.asList(",David,", "100,Alex,", ",Maria,", "200,Sam,", "300,Pat,"), staff); // the screen's defaults: no header, a delimiter after each field

		// a workbook whose sheets are "Week hours" and the template saved above
		newTemplate("Book", Entity.MULTIPLE, "book");
		// Two Add Sheet clicks give two rows. The editor of column 1 is a combo of saved
		// templates, and each row gets one by name: Week hours in row 0 and Staff list in row 1.
		SwingUtilities.invokeAndWait(() -> {
			button(window, "Add Sheet").doClick();
			button(window, "Add Sheet").doClick();
			JTable sheets = find(find(window, MultipleTemplatesManagerPanel.class).get(0), JTable.class).get(0);
			JComboBox<?> templates = (JComboBox<?>) ((DefaultCellEditor) sheets.getColumnModel().getColumn(1).getCellEditor()).getComponent();
			for (int i = 0; i < templates.getItemCount(); i++) {
				String name = templates.getItemAt(i).toString();
				if (name.equals("Week hours") || name.equals("Staff list")) {
					sheets.setValueAt(templates.getItemAt(i), name.equals("Week hours") ? 0 : 1, 1);
				}
			}
		});
		// A multiple-template export reports plain success instead of a record count.
		assertTrue(export().contains("Exported successfully."));
		try (Workbook workbook = WorkbookFactory.create(OUT.resolve("book").resolve("book.xls").toFile())) { // the default type: Excel 97
			// Sheet1 holds the Week hours lines with the quotes kept as cell text. Sheet2's lines
			// lack the CSV's trailing comma because rows() stops at each row's last cell.
			assertEquals(Arrays.asList("\"Worker Code\",\"Worker Full Name\",\"Hours\"", "\"200\",\"Sam Roe\",\"08:00\"", "\"100\",\"Alex Doe\",\"15:15\""),
					rows(workbook.getSheet("Sheet1")));
			assertEquals(Arrays.asList(",David", "100,Alex", ",Maria", "200,Sam", "300,Pat"), rows(workbook.getSheet("Sheet2")));
		}
	}

	@Test
	void refusesAnEmptyExportPath() throws Exception {
		open("No path");
		loadTimeRecords(2);
		// Export answers an empty export path with this message; the template was saved with the
		// path "".
		assertEquals("Export path is empty. Please set the export path in Settings tab.\n", export());
	}
}
