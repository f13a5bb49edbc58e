/*
 * Builds an H2 database of employees, jobs, cost codes and equipment in a fresh temp directory for
 * each test. A system property maps a data source name to the database's URL, and odbcTemplate
 * saves a Generic ODBC template that names those tables and columns. ImportManager loads the
 * template and connects, lists the records of each kind with the action each one needs, and sends
 * the chosen records; after a reload, the same records need no action. stop() deletes the template
 * file, closes the shared ODBC connection, clears the property and ends the session.
 */
package com.galleto.xpressmax.datamanagers;

import static com.galleto.xpressmax.datamanagers.Sage100ImportTest.actions;
import static com.galleto.xpressmax.datamanagers.Sage100ImportTest.assetActions;
import static com.galleto.xpressmax.datamanagers.Sage100ImportTest.employeeActions;
import static com.galleto.xpressmax.datamanagers.Sage100ImportTest.locationActions;
import static com.galleto.xpressmax.datamanagers.Sage100ImportTest.saveTemplate;
import static com.galleto.xpressmax.datamanagers.Sage100ImportTest.selectAll;
import static com.galleto.xpressmax.datamanagers.Sage100ImportTest.taskActions;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.galleto.interfaces.file.datamanager.WorkMaxDataManager;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.stubs.workmax.WorkMaxTestSession;
import com.galleto.timesuite.entity.Asset;
import com.galleto.timesuite.entity.GenericData;
import com.galleto.timesuite.entity.LiveAsset;
import com.galleto.timesuite.entity.LiveLocationTask;
import com.galleto.xpressmax.db.ODBCDatabase;
import com.galleto.xpressmax.entity.TemplateProperties;
import com.galleto.xpressmax.ui.ImportRecordSelect;
import com.galleto.xpressmax.ui.ImportRecordSelect.Action;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Accounting Import of a "Generic ODBC" template (Windows authentication: the JDBC-ODBC bridge stand-in hands the
 * data source name to an H2 database in a temp dir) through ImportManager and the template's own SQL, against the
 * WorkMax stand-in.
 */
class OdbcImportTest {

	/**
	 * The template stores this name as its database, and the property "odbc.dsn." + DSN carries
	 * the JDBC URL it maps to.
	 */
	private static final String DSN = "ConnectMaxTest";

	/**
	 * JUnit makes a new directory for each test, so every test starts from a freshly built
	 * database.
	 */
	@TempDir
	Path dataDir;

	private WorkMaxTestSession session;
	private File template;

	@BeforeEach
	void start() throws Exception {
		// A file database keeps its tables after this setup connection closes, so the importer's
		// own connection sees them.
		String url = "jdbc:h2:file:" + dataDir.resolve("acct").toAbsolutePath();
		try (Connection c = DriverManager.getConnection(url); Statement st = c.createStatement()) {
			st.execute("create table EMPLOYEES (EMP_NO varchar(10), FIRST_NAME varchar(30), LAST_NAME varchar(30), CITY varchar(30), ACTIVE int)");
			// Employee 7003 has ACTIVE 0, so the template's where clause leaves it out.
			st.execute("insert into EMPLOYEES values ('7001', 'Nora', 'Field', 'Sacramento', 1), ('7002', 'Ivan', 'Gray', 'Davis', 1),"
					+ " ('7003', 'Old', 'Hand', 'Davis', 0)");
			st.execute("create table JOBS (JOB_NO varchar(10), JOB_NAME varchar(40), CITY varchar(30))");
			st.execute("insert into JOBS values ('J-10', 'Bridge Repair', 'Sacramento'), ('J-11', 'School Annex', 'Davis')");
			st.execute("create table COST_CODES (CC_NO varchar(10), CC_NAME varchar(40))");
			st.execute("insert into COST_CODES values ('100', 'Labor'), ('200', 'Paving')");
			st.execute("create table EQUIPMENT (EQ_NO varchar(10), EQ_NAME varchar(40), EQ_CONDITION int)");
			st.execute("insert into EQUIPMENT values ('EQ-5', 'Skid Steer', 1)");
		}
		// Has to be set before the template connects, since connecting resolves the name through
		// this property.
		System.setProperty("odbc.dsn." + DSN, url);
		session = WorkMaxTestSession.start();
	}

	@AfterEach
	void stop() throws Exception {
		// Each test assigns template before stop() runs.
		Files.deleteIfExists(template.toPath());
		// Closes the shared connection so the next test connects to its own new database.
		ODBCDatabase.getInstance().disconnectODBC();
		System.clearProperty("odbc.dsn." + DSN);
		session.stop();
	}

	@Test
	void templateQueriesAreListedAndSynced() throws Exception {
		template = odbcTemplate();
		ImportManager importManager = new ImportManager();
		// A null result means the template loaded and connected without an error.
		assertNull(importManager.loadTemplateAndConnect(template));

		ArrayList<ImportRecordSelect<Employee, Employee>> employees = importManager.loadImportRecordEmployees();
		ArrayList<ImportRecordSelect<Location, Location>> locations = importManager.loadImportRecordLocations();
		ArrayList<ImportRecordSelect<GenericData, LiveLocationTask>> tasks = importManager.loadImportRecordTasks();
		ArrayList<ImportRecordSelect<Asset, LiveAsset>> assets = importManager.loadImportRecordAssets();

		// the template's where clause leaves out the inactive employee
		assertEquals(actions(Action.INSERT, "7001 Nora Field", "7002 Ivan Gray"), employeeActions(employees));
		assertEquals(actions(Action.INSERT, "J-10 Bridge Repair", "J-11 School Annex"), locationActions(locations));
		assertEquals(actions(Action.INSERT, "100 Labor", "200 Paving"), taskActions(tasks));
		assertEquals(actions(Action.INSERT, "EQ-5 Skid Steer"), assetActions(assets));

		// Sends all records of each kind to the session: employees, then tasks, locations and
		// assets.
		importManager.sendSelectedImportRecordEmployees(selectAll(employees), false);
		importManager.sendSelectedImportRecordTasks(selectAll(tasks), false);
		importManager.sendSelectedImportRecordLocations(selectAll(locations), false);
		importManager.sendSelectedImportRecordAssets(selectAll(assets), false);

		// Reloads the session's data, so every record listed again matches what was sent and shows
		// Action.NONE.
		WorkMaxDataManager.getInstance().reload();
		assertEquals(actions(Action.NONE, "7001 Nora Field", "7002 Ivan Gray"), employeeActions(importManager.loadImportRecordEmployees()));
		assertEquals(actions(Action.NONE, "J-10 Bridge Repair", "J-11 School Annex"), locationActions(importManager.loadImportRecordLocations()));
		assertEquals(actions(Action.NONE, "100 Labor", "200 Paving"), taskActions(importManager.loadImportRecordTasks()));
		assertEquals(actions(Action.NONE, "EQ-5 Skid Steer"), assetActions(importManager.loadImportRecordAssets()));
	}

	@Test
	void aLocationQueryThatFailsIsReported() throws Exception {
		template = odbcTemplate();
		ImportManager importManager = new ImportManager();
		assertNull(importManager.loadTemplateAndConnect(template));
		// Uses the importer's own connection, so it sees the renamed table.
		try (Statement st = ODBCDatabase.getOdbcConnection().createStatement()) {
			st.execute("alter table JOBS rename to JOB_LIST");
		}
		// the template still names JOBS: the list reports the failed query instead of showing no locations
		assertThrows(IOException.class, importManager::loadImportRecordLocations);
	}

	private File odbcTemplate() throws Exception {
		TemplateManager templateManager = new TemplateManager();
		Map<String, Object> settings = templateManager.getMap();
		settings.put(TemplateProperties.acctType, TemplateProperties.CONNECTION_GENERIC_ODBC);
		// Windows authentication is set and no user or password is given, so the connection
		// depends on the data source name alone.
		settings.put(TemplateProperties.acctWindowsAuth, true);
		settings.put(TemplateProperties.acctDatabase, DSN);
		// Employee PINs are taken from the employee code.
		settings.put(TemplateProperties.settingsEmployeePin, TemplateProperties.PIN_EMP_CODE);
		settings.put(TemplateProperties.empActive, true);
		settings.put(TemplateProperties.empTable, "EMPLOYEES");
		// Ends up as the where clause of the employee query.
		settings.put(TemplateProperties.empWhere, "ACTIVE = 1");
		settings.put(TemplateProperties.empCode, "EMP_NO");
		settings.put(TemplateProperties.empFirstName, "FIRST_NAME");
		settings.put(TemplateProperties.empLastName, "LAST_NAME");
		settings.put(TemplateProperties.empCity, "CITY");
		settings.put(TemplateProperties.locActive, true);
		settings.put(TemplateProperties.locTable, "JOBS");
		settings.put(TemplateProperties.locCode, "JOB_NO");
		settings.put(TemplateProperties.locName, "JOB_NAME");
		settings.put(TemplateProperties.locCity, "CITY");
		settings.put(TemplateProperties.taskActive, true);
		settings.put(TemplateProperties.taskTable, "COST_CODES");
		settings.put(TemplateProperties.taskCode, "CC_NO");
		settings.put(TemplateProperties.taskName, "CC_NAME");
		settings.put(TemplateProperties.assetActive, true);
		settings.put(TemplateProperties.assetTable, "EQUIPMENT");
		settings.put(TemplateProperties.assetCode, "EQ_NO");
		settings.put(TemplateProperties.assetName, "EQ_NAME");
		settings.put(TemplateProperties.assetCondition, "EQ_CONDITION");
		// Writes the settings to a file and returns it; stop() deletes it after the test.
		return saveTemplate(templateManager, "OdbcImportTest");
	}
}
