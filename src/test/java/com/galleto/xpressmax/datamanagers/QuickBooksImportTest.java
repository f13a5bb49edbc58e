/*
 * Checks the QuickBooks import through ImportManager against a temp copy of a sample company file.
 * Listing shows an action text per record. Sending every record and reloading the sent ones makes
 * every action No Change, and a missing company file returns an error message and leaves no
 * accounting connection. Each test starts its own WorkMaxTestSession; stop closes the QuickBooks
 * connection and quits the request processor before removing the template from active. The helpers
 * here key rows by the live record's name instead of using the Sage100ImportTest formatters.
 */
package com.galleto.xpressmax.datamanagers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.datamanager.LocationDataManager;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.quickbooks.datamanagers.QBConnectionManager;
import com.galleto.stubs.workmax.WorkMaxTestSession;
import com.galleto.timesuite.entity.GenericData;
import com.galleto.timesuite.entity.LiveLocationTask;
import com.galleto.xpressmax.ui.ImportRecordSelect;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;
import java.util.function.Function;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import quickbooks.QBRequestProcessor;

/**
 * The QuickBooks import job (Import > Accounting Import) through ImportManager, against a copy of the
 * QuickBooks stand-in's SampleCompany.qbw and the WorkMax stand-in, whose data holds Maria Lopez as in
 * QuickBooks, David R Chen with another cell phone, the job Harbor View HOA inactive and the service item Framing.
 */
class QuickBooksImportTest {

	@TempDir
	Path tmp;

	private WorkMaxTestSession session;

	@BeforeEach
	void start() throws Exception {
		session = WorkMaxTestSession.start();
	}

	@AfterEach
	void stop() throws Exception {
		// Releases the QuickBooks connection and request processor after every test, before the
		// template file is removed.
		QBConnectionManager.closeQBConnection();
		QBRequestProcessor.quitQuickBooks();
		Files.deleteIfExists(Paths.get("active", "QuickBooksImportTest.xmgson"));
		session.stop();
	}

	/** A template of type QuickBooks saved into ./active as Import Settings saves it. */
	private File template(Path companyFile) throws Exception {
		TemplateManager templateManager = new TemplateManager();
		// Uses the raw key strings rather than TemplateProperties constants.
		templateManager.getMap().put("Acct Type", "Quickbooks");
		templateManager.getMap().put("Quickbooks Company File", companyFile.toString());
		return Sage100ImportTest.saveTemplate(templateManager, "QuickBooksImportTest");
	}

	/**
	 * Keys each row's action text by its live record's name. The TreeMap sorts the keys so
	 * toString is stable, and if two rows share a name the later one wins.
	 */
	private static <T, Q> TreeMap<String, String> actions(List<ImportRecordSelect<T, Q>> records, Function<Q, String> name) {
		TreeMap<String, String> actions = new TreeMap<>();
		for (ImportRecordSelect<T, Q> record : records) {
			actions.put(name.apply(record.getLiveRec()), record.getActionText());
		}
		return actions;
	}

	/**
	 * Marks every row selected and collects the live records' external ids for the reload below;
	 * duplicate ids collapse in the set.
	 */
	private static <T, Q> HashSet<String> selectAll(List<ImportRecordSelect<T, Q>> records, Function<Q, String> externalId) {
		HashSet<String> externalIds = new HashSet<>();
		for (ImportRecordSelect<T, Q> record : records) {
			record.setSelected(true);
			externalIds.add(externalId.apply(record.getLiveRec()));
		}
		return externalIds;
	}

	@Test
	void refreshListsTheActionsSyncSendsThemAndASecondRefreshHasNothingToDo() throws Exception {
		// Files.copy returns the target path, so company names the temp copy.
		Path company = Files.copy(Paths.get(System.getProperty("basedir", "."), "stubs/quickbooks/SampleCompany.qbw"), tmp.resolve("Company.qbw"));
		ImportManager importManager = new ImportManager();
		assertNull(importManager.loadTemplateAndConnect(template(company)));

		ArrayList<ImportRecordSelect<Employee, Employee>> employees = importManager.loadImportRecordEmployees();
		ArrayList<ImportRecordSelect<Location, Location>> locations = importManager.loadImportRecordLocations();
		ArrayList<ImportRecordSelect<GenericData, LiveLocationTask>> tasks = importManager.loadImportRecordTasks();
		// Each action follows what the WorkMax data already holds: a missing employee is Insert,
		// one with a different field is Update, and a matching one is No Change.
		assertEquals("{Aisha Khan=Insert, David R Chen=Update, Maria Lopez=No Change}",
				actions(employees, Employee::getEmployeeFullName).toString());
		// Locations are keyed by full name, with parents joined by colons, and an inactive
		// existing parent shows Activate.
		assertEquals("{Harbor View HOA=Activate, Harbor View HOA:Clubhouse Remodel=Insert, Miller Residence=Insert, "
				+ "Miller Residence:Kitchen=Insert, Miller Residence:Kitchen:Cabinets=Insert}",
				actions(locations, Location::getFullName).toString());
		assertEquals("{Demolition=Insert, Electrical=Insert, Framing=No Change, Rough-In=Insert}",
				actions(tasks, LiveLocationTask::getDescription).toString());

		// Sync every row, then reload what was sent as the screen does
		HashSet<String> employeeIds = selectAll(employees, Employee::getExternalId);
		HashSet<String> locationIds = selectAll(locations, Location::getExternalId);
		// Task ids are not kept, since only employees and locations are reloaded by external id.
		selectAll(tasks, LiveLocationTask::getExternalId);
		importManager.sendSelectedImportRecordEmployees(employees, false);
		importManager.sendSelectedImportRecordLocations(locations, false);
		importManager.sendSelectedImportRecordTasks(tasks, false);
		// Reloads only the sent records, by external id, so the next listing compares against what
		// was written.
		EmployeeDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.EXTERNAL_ID, employeeIds, true);
		LocationDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.EXTERNAL_ID, locationIds, true);

		assertEquals("{Aisha Khan=No Change, David R Chen=No Change, Maria Lopez=No Change}",
				actions(importManager.loadImportRecordEmployees(), Employee::getEmployeeFullName).toString());
		assertEquals("{Harbor View HOA=No Change, Harbor View HOA:Clubhouse Remodel=No Change, Miller Residence=No Change, "
				+ "Miller Residence:Kitchen=No Change, Miller Residence:Kitchen:Cabinets=No Change}",
				actions(importManager.loadImportRecordLocations(), Location::getFullName).toString());
		assertEquals("{Demolition=No Change, Electrical=No Change, Framing=No Change, Rough-In=No Change}",
				actions(importManager.loadImportRecordTasks(), LiveLocationTask::getDescription).toString());
	}

	@Test
	void aMissingCompanyFileGivesTheConnectionError() throws Exception {
		ImportManager importManager = new ImportManager();
		// Connecting to a file that does not exist returns the QuickBooks message instead of
		// throwing.
		String message = importManager.loadTemplateAndConnect(template(tmp.resolve("Missing.qbw")));

		assertEquals("Could not open the specified QuickBooks company data file.", message);
		assertFalse(importManager.isConnectedToAccounting());
	}
}
