/*
 * Exports the closed WorkMax time records of one fixed week through ExportManager to QuickBooks
 * and Sage 100 test back ends, then reads the changed company file or JSON back to see what
 * arrived. Each test connects with a saved template and loads the week through load, which binds
 * TimeExportTranslationsManager to that accounting data manager. It then maps names on the
 * translation tab and sends the selection. ExportManager and the translations manager are
 * singletons, so exported flags are cleared both before and after each test. The StatusDialog,
 * whose log holds per-record errors, is built and disposed on the Swing event thread.
 */
package com.galleto.xpressmax.datamanagers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galleto.interfaces.quickbooks.QBRecord;
import com.galleto.interfaces.quickbooks.datamanagers.QBConnectionManager;
import com.galleto.interfaces.quickbooks.datamanagers.QBTranslationsDataManager;
import com.galleto.stubs.workmax.WorkMaxTestSession;
import com.galleto.xpressmax.db.EmployeeTransItem;
import com.galleto.xpressmax.db.JobTransItem;
import com.galleto.xpressmax.entity.TemplateProperties;
import com.galleto.xpressmax.sage100.MBDataManager;
import com.galleto.xpressmax.sage100.Sage100Record;
import com.galleto.xpressmax.ui.ExportRecordSelect;
import com.galleto.xpressmax.ui.StatusDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import quickbooks.QBRequestProcessor;

/**
 * Accounting Export of the closed WorkMax time records of a week (WorkMax stand-in: Alex Doe twice, Sam Roe once)
 * through ExportManager to the QuickBooks and Sage 100 stand-ins, as QBExportDataUI drives it.
 */
class ExportManagerTest {

	/**
	 * Together with TO, the bounds of the loaded week: TO stops one second before midnight, so all
	 * of the last day is inside.
	 */
	private static final LocalDateTime FROM = LocalDateTime.of(2026, 11, 2, 0, 0);
	private static final LocalDateTime TO = LocalDateTime.of(2026, 11, 8, 23, 59, 59);

	@TempDir
	Path tmp;

	private WorkMaxTestSession session;
	private StatusDialog statusDlog;
	/**
	 * Both are singletons, so their state outlives a single test, which is why start and stop
	 * reset the exported flags.
	 */
	private final ExportManager exportManager = ExportManager.getInstance();
	private final TimeExportTranslationsManager translations = TimeExportTranslationsManager.getInstance();

	@BeforeEach
	void start() throws Exception {
		session = WorkMaxTestSession.start();
		// A record left flagged by an earlier run would be missing from the load, as the first
		// test shows after its export.
		exportManager.clearAllExportedFlags();
		// invokeAndWait builds the dialog on the event thread and returns only once the field is
		// set.
		SwingUtilities.invokeAndWait(() -> {
			statusDlog = new StatusDialog();
			statusDlog.getTextPane().setText("");
		});
	}

	@AfterEach
	void stop() throws Exception {
		SwingUtilities.invokeAndWait(() -> statusDlog.dispose());
		exportManager.clearAllExportedFlags();
		QBConnectionManager.closeQBConnection();
		QBRequestProcessor.quitQuickBooks();
		// The template saved by template is written under active with this class's name and
		// removed here.
		Files.deleteIfExists(Paths.get("active", "ExportManagerTest.xmgson"));
		session.stop();
	}

	@Test
	void quickBooksTimeIsExportedFlaggedAndUnflagged() throws Exception {
		// The export writes into this temp copy, which the test then reads back.
		Path company = copyQuickBooksCompany();
		assertNull(exportManager.loadTemplateAndConnect(template(TemplateProperties.CONNECTION_QUICKBOOKS, company.toString())));
		exportManager.loadQuickbooksData();

		ArrayList<ExportRecordSelect> records = load(QBTranslationsDataManager.getInstance());
		// QuickBooks shows durations as hours and minutes, while Sage 100 below shows decimal
		// hours for the same records, for example 8H 30M against 8.5.
		assertEquals(Arrays.asList("2026-11-02 Alex Doe 8H 30M", "2026-11-03 Sam Roe 8H 0M", "2026-11-04 Alex Doe 6H 45M"),
				listed(records, r -> describe(((QBRecord) r).getStartDate(), ((QBRecord) r).getEmployeeName(), ((QBRecord) r).getDisplayDuration())));

		// the translation tab: Alex Doe is Maria Lopez in QuickBooks, the WorkMax locations are customer jobs there
		mapEmployee("Alex Doe", "Maria Lopez");
		mapJob("North Yard", "Harbor View HOA:Clubhouse Remodel");
		mapJob("South Plant", "Miller Residence:Kitchen");
		// Only the mapped employee's two records are selected, hence two exported.
		String message = export(records, "Alex Doe");
		assertEquals("2 time record(s) exported", message);

		String companyData = new String(Files.readAllBytes(company), StandardCharsets.UTF_8);
		assertTrue(companyData.contains("<TxnDate>2026-11-02</TxnDate>"), companyData);
		assertTrue(companyData.contains("<FullName>Harbor View HOA:Clubhouse Remodel</FullName>"));
		// The third record's 6 hours 45 minutes are stored as the ISO duration PT6H45M.
		assertTrue(companyData.contains("<Duration>PT6H45M</Duration>"));
		// Splitting on n matches gives n + 1 pieces when text follows the last one, so minus one
		// counts both records under the same employee ListID.
		assertEquals(2, companyData.split("<EntityRef>\\s*<ListID>80000001-1741968701</ListID>").length - 1);

		// Exported records are flagged and left out of a new load, so only the unsent one is
		// listed.
		assertEquals(Arrays.asList("Sam Roe"), listed(load(QBTranslationsDataManager.getInstance()), r -> ((QBRecord) r).getEmployeeName()));
		exportManager.clearAllExportedFlags();
		// Clearing the flags brings all three records back.
		assertEquals(3, load(QBTranslationsDataManager.getInstance()).size());
	}

	@Test
	void anEmployeeQuickBooksDoesNotKnowIsLoggedWithItsErrorAndStaysUnexported() throws Exception {
		Path company = copyQuickBooksCompany();
		assertNull(exportManager.loadTemplateAndConnect(template(TemplateProperties.CONNECTION_QUICKBOOKS, company.toString())));
		exportManager.loadQuickbooksData();

		// translations off: Sam Roe goes under his WorkMax name
		ArrayList<ExportRecordSelect> records = load(QBTranslationsDataManager.getInstance());
		for (ExportRecordSelect record : records)
			record.setSelected(((QBRecord) record.getAbttRec()).getEmployeeName().equals("Sam Roe"));
		String message = exportManager.sendSelectedExportTimeRecords(records, statusDlog);

		// The message counts successes and errors separately, here 0 and 1.
		assertEquals("0 time record(s) exported, 1 Error(s)", message);
		assertTrue(statusDlog.getLogText().contains("Error exporting 2026-11-03 Sam Roe 8H 0M: There is an invalid reference to "
				+ "QuickBooks Employee or Vendor \"Sam Roe\" in the TimeTracking."), statusDlog.getLogText());
		// The refused record is not flagged, so all three are still listed.
		assertEquals(3, load(QBTranslationsDataManager.getInstance()).size());
	}

	@Test
	void sage100TimeIsInsertedIntoTheTimecardsAndAnUnknownEmployeeIsRefused() throws Exception {
		// For Sage 100 the server setting is the folder holding Demo.json, and the export appends
		// to its Timecard array.
		Files.copy(Paths.get(System.getProperty("basedir", "."), "stubs/sage100/Demo.json"), tmp.resolve("Demo.json"));
		assertNull(exportManager.loadTemplateAndConnect(template(TemplateProperties.CONNECTION_SAGE100, tmp.toString())));

		ArrayList<ExportRecordSelect> records = load(MBDataManager.getInstance());
		assertEquals(Arrays.asList("2026-11-02 Doe, Alex 8.5", "2026-11-03 Roe, Sam 8", "2026-11-04 Doe, Alex 6.75"),
				listed(records, r -> describe(((Sage100Record) r).getStartDate(), ((Sage100Record) r).getEmployeeName(),
						((Sage100Record) r).getDisplayDuration())));

		mapEmployee("Alex Doe", "Lopez, Maria L");
		// A null employee selects every record, the refused one included.
		String message = export(records, null);
		assertEquals("2 time record(s) exported, 1 Error(s)", message);
		// Sam Roe has no Sage 100 employee on the translation tab
		assertTrue(statusDlog.getLogText().contains("Error exporting 2026-11-03  8: Cannot insert the value NULL into "
				+ "column 'EmployeeRef', table 'Timecard'"), statusDlog.getLogText());

		// Maps each timecard's WorkDate to its employee reference and hours; the TreeMap sorts by
		// date, so the string compared below is stable.
		JsonArray timecards = JsonParser.parseString(new String(Files.readAllBytes(tmp.resolve("Demo.json")), StandardCharsets.UTF_8))
				.getAsJsonObject().getAsJsonArray("Timecard");
		Map<String, String> hours = new TreeMap<>();
		timecards.forEach(t -> hours.put(t.getAsJsonObject().get("WorkDate").getAsString(),
				t.getAsJsonObject().get("EmployeeRef").getAsString() + " " + t.getAsJsonObject().get("Hours").getAsString()));
		assertEquals("{2026-11-02=101 8.5, 2026-11-04=101 6.75}", hours.toString());

		// Only the refused record stays unflagged.
		assertEquals(Arrays.asList("Roe, Sam"), listed(load(MBDataManager.getInstance()), r -> ((Sage100Record) r).getEmployeeName()));
	}

	/** Loads the week as QBExportDataUI does, translation tab included. */
	private ArrayList<ExportRecordSelect> load(IExportTranslationManager accounting) throws Exception {
		// The order follows the screen: reset the translation manager, bind it to the accounting
		// data, load the records, then build the translation lists.
		translations.initInstance();
		translations.setExportTranslationManager(accounting);
		ArrayList<ExportRecordSelect> records = exportManager.loadExportClosedTimeRecords(FROM, TO);
		translations.buildExportTranslationData();
		return records;
	}

	/** Selects the records (of the employee, or all), applies the translations and sends them. */
	private String export(ArrayList<ExportRecordSelect> records, String wmEmployee) throws Exception {
		for (ExportRecordSelect record : records) {
			// Records that are not QBRecord get an empty name, so a non-null employee can select
			// only QuickBooks records; the Sage 100 test passes null.
			String name = record.getAbttRec() instanceof QBRecord ? ((QBRecord) record.getAbttRec()).getEmployeeName() : "";
			record.setSelected(wmEmployee == null || wmEmployee.equals(name));
		}
		// Translations are applied after selection and before sending, so the mapped names reach
		// the export.
		translations.applyExportTranslations(records);
		return exportManager.sendSelectedExportTimeRecords(records, statusDlog);
	}

	private void mapEmployee(String wmName, String accountingName) {
		// Fails here when the accounting side has no such name, rather than later as an export
		// error.
		assertTrue(Arrays.asList(translations.getAccountingEmpNames()).contains(accountingName));
		// Every translation item with that WorkMax name is mapped, and none matching changes
		// nothing.
		for (EmployeeTransItem item : translations.getEmpTransItemList())
			if (item.getEmployeeName().equals(wmName))
				translations.getExportTranslationManager().setEmployeeTransItem(item, accountingName);
	}

	private void mapJob(String wmName, String accountingName) {
		// Unlike mapEmployee, there is no check that the accounting job exists.
		for (JobTransItem item : translations.getJobTransItemList())
			if (item.getJobName().equals(wmName))
				translations.getExportTranslationManager().setJobTransItem(item, accountingName);
	}

	private static List<String> listed(List<ExportRecordSelect> records, Function<Object, String> text) {
		List<String> listed = new ArrayList<>();
		for (ExportRecordSelect record : records)
			listed.add(text.apply(record.getAbttRec()));
		// A null comparator sorts by natural order, so the comparisons do not depend on load
		// order.
		listed.sort(null);
		return listed;
	}

	private static String describe(String date, String employee, String duration) {
		return date + " " + employee + " " + duration;
	}

	private Path copyQuickBooksCompany() throws Exception {
		Path company = tmp.resolve("SampleCompany.qbw");
		Files.copy(Paths.get(System.getProperty("basedir", "."), "stubs/quickbooks/SampleCompany.qbw"), company);
		return company;
	}

	/**
	 * A QuickBooks template carries the company file and the extra Regular to Regular Pay setting.
	 * A Sage 100 template carries the data folder, a fixed company, a user and a password.
	 */
	private File template(String acctType, String location) throws Exception {
		TemplateManager templateManager = new TemplateManager();
		Map<String, Object> settings = templateManager.getMap();
		settings.put(TemplateProperties.acctType, acctType);
		if (acctType.equals(TemplateProperties.CONNECTION_QUICKBOOKS)) {
			settings.put(TemplateProperties.acctQbFile, location);
			settings.put("Regular", "Regular Pay");
		} else {
			settings.put(TemplateProperties.acctServer, location);
			settings.put(TemplateProperties.acctCompany, "Demo");
			settings.put(TemplateProperties.acctUser, "admin");
			settings.put(TemplateProperties.acctPassword, "demo");
		}
		return Sage100ImportTest.saveTemplate(templateManager, "ExportManagerTest");
	}
}
