/*
 * Drives the CSV import screen end to end against a WorkMax test session. Setup writes a four-line
 * CSV, saves an employee import template pointing at it, and opens ImportTemplateUi on a desktop
 * window. The test then clicks Load, answers the report about the row without an External ID,
 * checks the actions of the parsed rows and clicks Import. It confirms the progress dialog, waits
 * for the automatic reload and finally queries the employee endpoint to see which codes were
 * stored. The static session and window are shared, so setup runs before the test and teardown
 * after it.
 */
package com.galleto.interfaces.file.gui;

import static com.galleto.stubs.workmax.WorkMaxTestSession.answerOptionPane;
import static com.galleto.stubs.workmax.WorkMaxTestSession.button;
import static com.galleto.stubs.workmax.WorkMaxTestSession.desktopWindow;
import static com.galleto.stubs.workmax.WorkMaxTestSession.find;
import static com.galleto.stubs.workmax.WorkMaxTestSession.text;
import static com.galleto.stubs.workmax.WorkMaxTestSession.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galleto.enums.DataEndpoint;
import com.galleto.enums.Entity;
import com.galleto.enums.ImportAction;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.TemplateManager;
import com.galleto.interfaces.file.dto.ExportSettings;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.ImportTemplate;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.dto.TemplateFields;
import com.galleto.interfaces.file.gui.model.EmployeeTableModel;
import com.galleto.interfaces.file.parse.EmployeeParser;
import com.galleto.stubs.workmax.WorkMaxTestSession;
import com.galleto.xpressmax.ui.ImportProgressDialog;
import com.galleto.xpressmax.ui.MDIDesktopPane;
import com.google.gson.JsonArray;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Import > CSV Import against the WorkMax stand-in: a saved template of ./ImportTemplates, its CSV loaded,
 * parsed and compared with WorkMax by ImportPanel, the selected rows imported.
 */
class ImportPanelTest {

	/**
	 * Templates are saved under the program's default import template directory, and teardown
	 * deletes that whole directory, so anything else saved there during the run goes too.
	 */
	private static final Path TEMPLATE_DIR = Paths.get(TemplateManager.DEFAULT_IMPORT_TEMPLATE_PATH);
	/**
	 * Made absolute before it is stored as the template's CSV path.
	 */
	private static final Path CSV = Paths.get("csv-import-test", "employees.csv").toAbsolutePath();

	private static WorkMaxTestSession session;
	private static JFrame window;

	@BeforeAll
	static void openCsvImport() throws Exception {
		session = WorkMaxTestSession.start();
		// Both directories must exist before the template is saved and the CSV is written;
		// createDirectories does nothing when they already exist.
		Files.createDirectories(TEMPLATE_DIR);
		Files.createDirectories(CSV.getParent());
		// the last column is the required External ID; the third row leaves it empty
		Files.write(CSV, Arrays.asList(
				"Code,First Name,Last Name,External ID",
				"901,Nia,Novak,QB-E-901",
				"200,Sam,Rowe,QB-E-200",
				"902,Bad,Row,"), StandardCharsets.UTF_8);

		Template template = new Template();
		template.setId(UUID.randomUUID().toString());
		template.setDefinitionName("Employees from CSV");
		template.setDefinitionType(2);
		template.setEntity(Entity.EMPLOYEE);
		ExportSettings settings = new ExportSettings();
		settings.setDelimiter("Comma");
		settings.setDelimiterCharacter(",");
		settings.setIncludeHeader(true);
		settings.setEscapeCharacterString("No Escape Character");
		settings.setEscapeCharacter("");
		template.setExportSettings(settings);
		ImportTemplate importTemplate = new ImportTemplate();
		importTemplate.setBrowseType(0);
		importTemplate.setCsvFileOrDirPath(CSV.toString());
		template.setImportTemplate(importTemplate);
		TemplateFields templateFields = new TemplateFields();
		// The four fields follow the order of the CSV header columns: Code, First Name, Last Name,
		// External ID.
		templateFields.setSelectedFieldList(new ArrayList<>(Arrays.asList(
				new Field(Entity.EMPLOYEE, EmployeeParser.CODE_FIELD_ID, EmployeeParser.CODE_FIELD_NAME),
				new Field(Entity.EMPLOYEE, EmployeeParser.FIRST_NAME_FIELD_ID, EmployeeParser.FIRST_NAME_FIELD_NAME),
				new Field(Entity.EMPLOYEE, EmployeeParser.LAST_NAME_FIELD_ID, EmployeeParser.LAST_NAME_FIELD_NAME),
				new Field(Entity.EMPLOYEE, EmployeeParser.EXTERNAL_ID_FIELD_ID, EmployeeParser.EXTERNAL_ID_FIELD_NAME))));
		template.setTemplateFields(templateFields);
		// The template is saved before the screen below is built.
		TemplateManager.saveExportDefinition(template);

		// Swing components are created on the event dispatch thread, and invokeAndWait blocks
		// until window is assigned, so the test never sees it null.
		SwingUtilities.invokeAndWait(() -> {
			window = desktopWindow("CSV Import test", 1100, 750);
			((MDIDesktopPane) window.getContentPane()).add(new ImportTemplateUi());
		});
	}

	@AfterAll
	static void close() throws Exception {
		// The window is disposed on the EDT before the session is stopped.
		SwingUtilities.invokeAndWait(() -> window.dispose());
		session.stop();
		for (Path dir : new Path[] { TEMPLATE_DIR, CSV.getParent() }) {
			try (Stream<Path> files = Files.walk(dir)) {
				// Reverse order visits children before their parents, so each directory is already
				// empty when its own delete runs; File.delete returns false instead of throwing
				// when it fails.
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}

	@Test
	void importsTheNewAndTheChangedEmployeeAndReportsTheRowWithoutExternalId() throws Exception {
		// The table is found by its initial DefaultTableModel; after Load the screen installs an
		// EmployeeTableModel, which the waits below detect.
		JTable table = find(window, JTable.class).stream().filter(t -> t.getModel() instanceof javax.swing.table.DefaultTableModel).findFirst().get();

		// invokeLater rather than invokeAndWait: the click opens a modal option pane that blocks
		// the EDT until it is answered, and the answer comes from this thread.
		SwingUtilities.invokeLater(() -> button(window, "Load").doClick());
		// answerOptionPane returns the dialog's text. Counting data rows only, 901 is 1, 200 is 2
		// and 902 is 3, hence "(3)".
		String report = answerOptionPane(JOptionPane.OK_OPTION);
		assertTrue(report.contains("These records are not included for import"), report);
		assertTrue(report.contains("(3) 902,Bad,Row,"), report);
		// Only two rows remain because the reported row is left out of the table.
		waitFor("the parsed rows", () -> table.getModel() instanceof EmployeeTableModel && table.getRowCount() == 2);

		EmployeeTableModel model = (EmployeeTableModel) table.getModel();
		// INSERT for 901 and UPDATE for 200 means the session already holds code 200 and not 901.
		assertEquals(ImportAction.INSERT, action(model, "901"));
		assertEquals(ImportAction.UPDATE, action(model, "200"));
		// Both parsed rows start selected, so Import sends both.
		assertEquals(2, model.getSelectedWorkMaxDtoList().size());

		SwingUtilities.invokeLater(() -> button(window, "Import").doClick());
		// after the import the file is loaded again: the bad row is reported again, the good ones need nothing more
		answerOptionPane(JOptionPane.OK_OPTION);
		// The AtomicReference carries the dialog found inside the lambda out to the click below.
		AtomicReference<ImportProgressDialog> progress = new AtomicReference<>();
		// Each poll scans every open window until a showing progress dialog reports success.
		waitFor("the import result", () -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof ImportProgressDialog && w.isShowing() && text(w).contains("records are imported successfully")) {
					progress.set((ImportProgressDialog) w);
					return true;
				}
			}
			return false;
		});
		SwingUtilities.invokeAndWait(() -> button(progress.get(), "OK").doClick());
		// A different model instance shows the file was loaded again, and NONE for both codes
		// means the stored data now matches the CSV.
		waitFor("the reloaded rows", () -> table.getModel() != model && table.getRowCount() == 2
				&& action((EmployeeTableModel) table.getModel(), "901") == ImportAction.NONE
				&& action((EmployeeTableModel) table.getModel(), "200") == ImportAction.NONE);

		// This checks WorkMax directly through the session's web API rather than the screen; 902
		// is queried too, so a stored bad row would raise the count.
		JsonArray imported = session.getWebApi().httpRestRequest(DataEndpoint.EMPLOYEE.getEndpoint()
				+ DataManager.buildFilterString("code", new ArrayList<>(Arrays.asList("901", "200", "902"))));
		assertEquals(2, imported.size(), imported.toString());
		for (int i = 0; i < imported.size(); i++) {
			String code = imported.get(i).getAsJsonObject().get("code").getAsString();
			String lastName = imported.get(i).getAsJsonObject().get("lastName").getAsString();
			// Any code other than 901 must carry the last name Rowe, so a stored 902 (last name
			// Row) would also fail here.
			assertEquals(code.equals("901") ? "Novak" : "Rowe", lastName);
		}
	}

	/** The Action cell of the row whose Code cell is the code, as the table shows it. */
	private static Object action(EmployeeTableModel model, String code) {
		// Column 2 is read as the Code and column 1 as the Action. The method returns null when no
		// row has the code, so the equality checks fail instead of throwing.
		for (int row = 0; row < model.getRowCount(); row++) {
			if (code.equals(model.getValueAt(row, 2))) {
				return model.getValueAt(row, 1);
			}
		}
		return null;
	}
}
