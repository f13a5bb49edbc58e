/*
 * Drives the Simply Accounting template screen end to end against the server that
 * WorkMaxTestSession starts. One template, covering a week of closed time and writing to its own
 * folder, is saved once for the class. Each test opens the screen on an MDI desktop, waits for the
 * time records to load, selects or deselects them and presses Export, then checks the message
 * dialog and any file written. The window belongs to one test and is disposed after it. The
 * session, the template, the export folder and the saved export list are shared and removed after
 * all tests.
 */
package com.galleto.interfaces.simplyaccounting.gui;

import static com.galleto.stubs.workmax.WorkMaxTestSession.answerOptionPane;
import static com.galleto.stubs.workmax.WorkMaxTestSession.button;
import static com.galleto.stubs.workmax.WorkMaxTestSession.desktopWindow;
import static com.galleto.stubs.workmax.WorkMaxTestSession.find;
import static com.galleto.stubs.workmax.WorkMaxTestSession.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galleto.interfaces.simplyaccounting.datamanager.SimplyAccountingTemplateDataManager;
import com.galleto.interfaces.simplyaccounting.dto.SimplyAccountingExport;
import com.galleto.interfaces.simplyaccounting.dto.SimplyAccountingExportList;
import com.galleto.interfaces.simplyaccounting.dto.SimplyAccountingSettings;
import com.galleto.interfaces.simplyaccounting.dto.SimplyAccountingTemplate;
import com.galleto.stubs.workmax.WorkMaxTestSession;
import com.galleto.xpressmax.ui.MDIDesktopPane;
import com.jidesoft.grid.SortableTable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Export > Simply Accounting against the WorkMax stand-in: the saved template's week of closed (batched) time is
 * loaded, selected and exported to a Timeslip file in the template's folder.
 */
class SimplyAccountingTemplateUiTest {

	/**
	 * Resolved against the working directory, so the export files land beside the test run and the
	 * after-all cleanup can delete the whole tree.
	 */
	private static final Path EXPORT_DIR = Paths.get("simply-accounting-test").toAbsolutePath();

	private static WorkMaxTestSession session;
	private static SimplyAccountingTemplate template;
	private JFrame window;

	@BeforeAll
	static void saveTemplate() throws Exception {
		// The session is started before the template is saved, so the data manager works against
		// the fresh configuration the session writes.
		session = WorkMaxTestSession.start();
		Files.createDirectories(EXPORT_DIR);
		SimplyAccountingExport export = new SimplyAccountingExport();
		// The range starts at midnight of the first day and ends at 23:59:59 of the seventh, so
		// every record of that week falls inside it.
		export.setFromTimestamp(Timestamp.valueOf(LocalDateTime.of(2026, 11, 2, 0, 0)));
		export.setThroughTimestamp(Timestamp.valueOf(LocalDateTime.of(2026, 11, 8, 23, 59, 59)));
		// With 1 the export asks for closed rather than open time, which the screen shows as its
		// Closed option once the template is chosen.
		export.setOpenOrClosed(1);
		SimplyAccountingSettings settings = new SimplyAccountingSettings();
		// These settings shape the file checked below: "Line Feed" gives the \n line endings, the
		// name format gives "Doe, Alex" with surname first, and the file name Timeslip gives
		// Timeslip.imp.
		settings.setRegion("USA");
		settings.setEmployeeNameFormat("LastName, Firstname Middlename");
		settings.setLineEnding("Line Feed");
		settings.setFileName("Timeslip");
		settings.setExportPath(EXPORT_DIR.toString());
		template = new SimplyAccountingTemplate();
		template.setName("Week 45");
		template.setSimplyAccountingExport(export);
		template.setSimplyAccountingSettings(settings);
		// Saved through the data manager singleton, so the screen opened later finds the template
		// among its saved ones and picks it.
		SimplyAccountingTemplateDataManager.getInstance().saveTemplate(template);
	}

	@AfterAll
	static void deleteTemplate() throws Exception {
		SimplyAccountingTemplateDataManager.getInstance().deleteTemplate(template);
		// The export list file left in the working directory is deleted and the manager's cached
		// list is replaced with an empty one. This way neither the file nor memory carries this
		// class's exports into later tests.
		Files.deleteIfExists(Paths.get("SimplyAccountingExportList.json"));
		SimplyAccountingTemplateDataManager.getInstance().setExportList(new SimplyAccountingExportList());
		try (Stream<Path> files = Files.walk(EXPORT_DIR)) {
			// Reverse order puts every path after the paths inside it, so files and subfolders are
			// deleted before their folder; File.delete leaves a folder that still has entries.
			files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
		// Stopped last, after the data manager calls above have run against the still configured
		// session.
		session.stop();
	}

	@AfterEach
	void closeWindow() throws Exception {
		// Disposed on the event thread, as Swing requires, and waited for so the next test starts
		// without this window.
		SwingUtilities.invokeAndWait(() -> window.dispose());
	}

	/**
	 * Opens the screen as the Export menu does, waits for the template's time records and loads them once more:
	 * choosing the template loads twice (its Closed option, then the template) on worker threads that copy the
	 * screen's fields into the template, so the screen shows the template's settings before its Closed option.
	 */
	private void openWithTimeLoaded() throws Exception {
		// Counts table model replacements that bring at least one row. The listener runs on the
		// event thread and the test thread polls it, so the count is atomic.
		AtomicInteger loads = new AtomicInteger();
		SwingUtilities.invokeAndWait(() -> {
			window = desktopWindow("Simply Accounting test", 1000, 700);
			((MDIDesktopPane) window.getContentPane()).add(new SimplyAccountingTemplateUi());
			// Registered in the same event-thread task that adds the screen, before any loading
			// result can be posted back to that thread, so the first load is not missed.
			find(window, SortableTable.class).get(0).addPropertyChangeListener("model", e -> {
				// A model without rows, such as a cleared table, is not counted.
				if (((TableModel) e.getNewValue()).getRowCount() > 0)
					loads.incrementAndGet();
			});
		});
		// After two counted loads the template has been applied fully, but its records may still
		// reflect the settings before its Closed option.
		waitFor("the template's two loads", () -> loads.get() == 2);
		// A third load, started once the screen holds both the template's settings and its Closed
		// option.
		SwingUtilities.invokeAndWait(() -> button(window, "Load").doClick());
		// The count must reach 3 so the rows come from the new load. The 3 rows match the three
		// time lines of the expected file: two for one employee and one for the other.
		waitFor("the week's closed time records", () -> loads.get() == 3 && find(window, SortableTable.class).get(0).getRowCount() == 3);
	}

	@Test
	void exportsTheSelectedTimeOfTwoEmployeesToATimeslipFile() throws Exception {
		openWithTimeLoaded();

		// invokeLater rather than invokeAndWait: Export opens a modal dialog, and waiting on the
		// event-thread task would block the test thread that has to answer it.
		SwingUtilities.invokeLater(() -> {
			button(window, "Select All").doClick();
			button(window, "Export").doClick();
		});
		// answerOptionPane waits for the dialog, presses OK and returns its text, so the check
		// runs on what the dialog showed.
		assertTrue(answerOptionPane(JOptionPane.OK_OPTION).contains("Time Records are successfully exported."));

		List<Path> files;
		try (Stream<Path> walk = Files.walk(EXPORT_DIR)) {
			// Searched by name through every level, because the file sits in a subfolder whose
			// name is only known by its prefix.
			files = walk.filter(p -> p.getFileName().toString().equals("Timeslip.imp")).collect(Collectors.toList());
		}
		// Exactly one file means the export wrote a single Timeslip file for both employees.
		assertEquals(1, files.size());
		// The subfolder name is the template name, a dash and more text; only the prefix is fixed,
		// so only the prefix is checked.
		assertTrue(files.get(0).getParent().getFileName().toString().startsWith("Week 45-"));
		// Doe comes before Roe in the expected file. Each employee has a block with the line
		// count, a date and one line per place and code. The first block has 2 lines of 8:30 and
		// 6:45 hours; the second has 1 line of 8:00 hours. Every line ends in a single line feed,
		// as the settings chose.
		assertEquals("<Version>\n"
				+ "\"12001\", \"2\"\n"
				+ "</Version>\n"
				+ "<Timeslip>\n"
				+ "\"Doe, Alex\"\n"
				+ "\"2\",,\"11-04-2026\"\n"
				+ "\"North Yard\", \"1000\", \"08:30:00\"\n"
				+ "\"South Plant\", \"2100\", \"06:45:00\"\n"
				+ "</Timeslip>\n"
				+ "<Timeslip>\n"
				+ "\"Roe, Sam\"\n"
				+ "\"1\",,\"11-03-2026\"\n"
				+ "\"South Plant\", \"2000\", \"08:00:00\"\n"
				+ "</Timeslip>\n",
				new String(Files.readAllBytes(files.get(0)), StandardCharsets.UTF_8));
	}

	@Test
	void exportWithNoRecordSelectedSaysSo() throws Exception {
		openWithTimeLoaded(); // loaded records come selected

		// Without De-select All the three loaded rows would all be exported; invokeLater leaves
		// the test thread free to answer the dialog Export opens.
		SwingUtilities.invokeLater(() -> {
			button(window, "De-select All").doClick();
			button(window, "Export").doClick();
		});
		// trim removes the newline that text() adds after each label of the dialog.
		assertEquals("No Time Records are selected to export.", answerOptionPane(JOptionPane.OK_OPTION).trim());
	}
}
