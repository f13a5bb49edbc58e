/*
 * Drives an accounting import end to end against a WorkMaxTestSession. Each test copies Demo.json
 * into a fresh temporary directory and builds a template whose server setting points at that
 * directory, then lets ImportManager connect and compare accounting records with WorkMax records.
 * The first test expects every accounting record to be proposed for insertion, sends them all,
 * reloads WorkMaxDataManager and then expects nothing left to change. The second test removes a
 * table from the copy and expects loadTemplateAndConnect to return the error text instead of null.
 * Every test must set template, because stop() deletes that file.
 */
package com.galleto.xpressmax.datamanagers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.galleto.interfaces.file.datamanager.WorkMaxDataManager;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.stubs.workmax.WorkMaxTestSession;
import com.galleto.timesuite.entity.Asset;
import com.galleto.timesuite.entity.GenericData;
import com.galleto.timesuite.entity.LiveAsset;
import com.galleto.timesuite.entity.LiveLocationTask;
import com.galleto.xpressmax.entity.TemplateProperties;
import com.galleto.xpressmax.ui.ImportRecordSelect;
import com.galleto.xpressmax.ui.ImportRecordSelect.Action;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Accounting Import of a "Sage 100" template through ImportManager, MBDataManager and the real JNI call into
 * libSage100JNILib (the Sage 100 stand-in answers from a copy of stubs/sage100/Demo.json), against the WorkMax stand-in.
 */
class Sage100ImportTest {

	/**
	 * JUnit makes a new directory for each test, so the edits one test makes to its Demo.json copy
	 * never reach another test.
	 */
	@TempDir
	Path dataDir;

	private WorkMaxTestSession session;
	/**
	 * Set by each test through sageTemplate(); stop() dereferences it, so a test that leaves it
	 * null fails in teardown.
	 */
	private File template;

	@BeforeEach
	void start() throws Exception {
		session = WorkMaxTestSession.start();
		// basedir falls back to the working directory, so the data is found when the tests run
		// from the module root.
		Files.copy(Paths.get(System.getProperty("basedir", "."), "stubs/sage100/Demo.json"), dataDir.resolve("Demo.json"));
	}

	@AfterEach
	void stop() throws Exception {
		// deleteIfExists does not fail if the template was never saved; the session is stopped
		// after the file is gone.
		Files.deleteIfExists(template.toPath());
		session.stop();
	}

	@Test
	void employeesJobsCostCodesAndEquipmentAreListedAndSynced() throws Exception {
		template = sageTemplate();
		ImportManager importManager = new ImportManager();
		// A null return means the connection and its first queries succeeded; on failure the
		// method returns the message instead.
		assertNull(importManager.loadTemplateAndConnect(template));

		// All four lists are loaded before anything is sent, so each action is computed against
		// WorkMax as it was at the start.
		ArrayList<ImportRecordSelect<Employee, Employee>> employees = importManager.loadImportRecordEmployees();
		ArrayList<ImportRecordSelect<Location, Location>> locations = importManager.loadImportRecordLocations();
		ArrayList<ImportRecordSelect<GenericData, LiveLocationTask>> tasks = importManager.loadImportRecordTasks();
		ArrayList<ImportRecordSelect<Asset, LiveAsset>> assets = importManager.loadImportRecordAssets();

		// active employees (status 1 or 6), open jobs with their phases, active cost codes and equipment: all new
		assertEquals(actions(Action.INSERT, "101 Lopez, Maria L", "102 Becker, Tom"), employeeActions(employees));
		assertEquals(actions(Action.INSERT, "2001 Main Street Office", "2001:1 Foundation", "2001:2 Framing", "2002 Riverside Warehouse"),
				locationActions(locations));
		assertEquals(actions(Action.INSERT, "1.100 Site work", "3.200 Concrete"), taskActions(tasks));
		assertEquals(actions(Action.INSERT, "801 Excavator CAT 320"), assetActions(assets));

		// selectAll ticks every row in place and returns the same list, so the rows sent are
		// exactly the rows loaded above.
		importManager.sendSelectedImportRecordEmployees(selectAll(employees), false);
		importManager.sendSelectedImportRecordTasks(selectAll(tasks), false);
		importManager.sendSelectedImportRecordLocations(selectAll(locations), false);
		importManager.sendSelectedImportRecordAssets(selectAll(assets), false);

		// a refresh (with the WorkMax records read again, as the screen does after a sync) finds them all unchanged
		WorkMaxDataManager.getInstance().reload();
		// The lists are loaded again so their actions are recomputed against the reloaded WorkMax
		// data; NONE means both sides already match.
		assertEquals(actions(Action.NONE, "101 Lopez, Maria L", "102 Becker, Tom"), employeeActions(importManager.loadImportRecordEmployees()));
		assertEquals(actions(Action.NONE, "2001 Main Street Office", "2001:1 Foundation", "2001:2 Framing", "2002 Riverside Warehouse"),
				locationActions(importManager.loadImportRecordLocations()));
		assertEquals(actions(Action.NONE, "1.100 Site work", "3.200 Concrete"), taskActions(importManager.loadImportRecordTasks()));
		// (the WorkMax stand-in stores a new asset without "condition", which AssetJson needs to read it back: looked up directly)
		JsonArray wmAssets = session.getWebApi().httpRestRequest("Asset?$filter=externalId%20eq%20'801'");
		// Only the first match is checked; 801 is the external id that the asset expectation above
		// uses.
		assertEquals("Excavator CAT 320", wmAssets.get(0).getAsJsonObject().get("name").getAsString());
	}

	@Test
	void aQueryTheCompanyCannotAnswerComesBackAsTheConnectionMessage() throws Exception {
		// the company file has no Department table: Sage 100 answers that SQLRunRq with an error status
		Path data = dataDir.resolve("Demo.json");
		// The whole company file is parsed, the Department member removed and the result written
		// back before the template exists, so the connection reads the altered copy.
		JsonObject company = JsonParser.parseString(new String(Files.readAllBytes(data), StandardCharsets.UTF_8)).getAsJsonObject();
		company.remove("Department");
		Files.write(data, company.toString().getBytes(StandardCharsets.UTF_8));
		template = sageTemplate();

		// QBImportDataUI shows this message in its "Error" dialog
		assertEquals("Invalid object name 'Department'.", new ImportManager().loadTemplateAndConnect(template));
	}

	/**
	 * Fills TemplateManager's map with the connection settings: connection type, dataDir as the
	 * server, company Demo (the name of the copied file), login and employee PIN by code.
	 */
	private File sageTemplate() throws Exception {
		TemplateManager templateManager = new TemplateManager();
		Map<String, Object> settings = templateManager.getMap();
		settings.put(TemplateProperties.acctType, TemplateProperties.CONNECTION_SAGE100);
		settings.put(TemplateProperties.acctServer, dataDir.toString());
		settings.put(TemplateProperties.acctCompany, "Demo");
		settings.put(TemplateProperties.acctUser, "admin");
		settings.put(TemplateProperties.acctPassword, "demo");
		settings.put(TemplateProperties.settingsEmployeePin, TemplateProperties.PIN_EMP_CODE);
		// Turns on the phase-level query; the 2001:1 and 2001:2 location entries expected above
		// depend on it.
		settings.put("Extra/Phase Level Query Active", true);
		return saveTemplate(templateManager, "Sage100ImportTest");
	}

	/** Saves the template as ./active/NAME.xmgson, where Import Settings saves it. */
	static File saveTemplate(TemplateManager templateManager, String name) throws Exception {
		// Creates ./active relative to the working directory when it is missing; the saved file
		// stays there until stop() removes it.
		Files.createDirectories(Paths.get("active"));
		File file = new File("active", name + ".xmgson");
		templateManager.saveTemplate(file.getPath());
		return file;
	}

	/**
	 * Mutates the given records and returns that same list, so the call can sit inline in a send.
	 */
	static <T extends ImportRecordSelect<?, ?>> ArrayList<T> selectAll(ArrayList<T> records) {
		records.forEach(r -> r.setSelected(true));
		return records;
	}

	/**
	 * Builds the expected map in the same key format the actions helpers produce; a repeated
	 * record name collapses into one entry.
	 */
	static Map<String, Action> actions(Action action, String... records) {
		Map<String, Action> actions = new TreeMap<>();
		for (String record : records)
			actions.put(record, action);
		return actions;
	}

	// the actions of the accounting records (records found only in WorkMax are left out)
	static Map<String, Action> employeeActions(ArrayList<ImportRecordSelect<Employee, Employee>> records) {
		// Keys are the employee code plus the full name; records with no accounting side are
		// skipped, and records with equal keys keep only the last action.
		Map<String, Action> actions = new TreeMap<>();
		for (ImportRecordSelect<Employee, Employee> r : records)
			if (r.getLiveRec() != null)
				actions.put(r.getLiveRec().getCode() + " " + r.getLiveRec().getEmployeeFullName(), r.getAction());
		return actions;
	}

	/**
	 * Keys are the external id plus the name, so phases appear as entries such as "2001:1
	 * Foundation".
	 */
	static Map<String, Action> locationActions(ArrayList<ImportRecordSelect<Location, Location>> records) {
		Map<String, Action> actions = new TreeMap<>();
		for (ImportRecordSelect<Location, Location> r : records)
			if (r.getLiveRec() != null)
				actions.put(r.getLiveRec().getExternalId() + " " + r.getLiveRec().getName(), r.getAction());
		return actions;
	}

	/**
	 * Keys are the external id plus the task description from the accounting record.
	 */
	static Map<String, Action> taskActions(ArrayList<ImportRecordSelect<GenericData, LiveLocationTask>> records) {
		Map<String, Action> actions = new TreeMap<>();
		for (ImportRecordSelect<GenericData, LiveLocationTask> r : records)
			if (r.getLiveRec() != null)
				actions.put(r.getLiveRec().getExternalId() + " " + r.getLiveRec().getDescription(), r.getAction());
		return actions;
	}

	/**
	 * Keys are the external id plus the asset name from the accounting record.
	 */
	static Map<String, Action> assetActions(ArrayList<ImportRecordSelect<Asset, LiveAsset>> records) {
		Map<String, Action> actions = new TreeMap<>();
		for (ImportRecordSelect<Asset, LiveAsset> r : records)
			if (r.getLiveRec() != null)
				actions.put(r.getLiveRec().getExternalId() + " " + r.getLiveRec().getAssetName(), r.getAction());
		return actions;
	}
}
