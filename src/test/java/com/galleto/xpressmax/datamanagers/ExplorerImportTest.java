/*
 * Runs the accounting import of an Explorer Eclipse template end to end. A class-wide
 * ExplorerEclipseServer serves a temp copy of its JSON data over HTTPS. Each test starts its own
 * WorkMaxTestSession, saves a template that points at that server, connects through ImportManager
 * and compares the listed import actions before and after sending. The static setup replaces the
 * JVM-wide default HTTPS socket factory with one that trusts the server's store, and the static
 * teardown puts the old one back, so the two bracket every test. The row formatters and selectAll
 * come from Sage100ImportTest.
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

import com.galleto.interfaces.file.datamanager.WorkMaxDataManager;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.stubs.workmax.WorkMaxTestSession;
import com.galleto.timesuite.entity.GenericData;
import com.galleto.timesuite.entity.LiveLocationTask;
import com.galleto.xpressmax.entity.TemplateProperties;
import com.galleto.xpressmax.ui.ImportRecordSelect;
import com.galleto.xpressmax.ui.ImportRecordSelect.Action;

import explorer.ExplorerEclipseServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Accounting Import of an "Explorer Eclipse" template through ImportManager and ExplorerManager against the HTTPS
 * stand-in of the Explorer Eclipse web service (data: a copy of stubs/explorer/data.json) and the WorkMax stand-in.
 */
class ExplorerImportTest {

	@TempDir
	static Path dataDir;

	/**
	 * Shared by every test: its server name goes into each template, and only stopExplorer stops
	 * it.
	 */
	private static ExplorerEclipseServer explorer;
	/**
	 * The factory in force before this class ran, kept so stopExplorer can restore it for later
	 * HTTPS users in the same JVM.
	 */
	private static SSLSocketFactory defaultSocketFactory;

	private WorkMaxTestSession session;
	/**
	 * Each test assigns it before connecting, and stop deletes the file it names.
	 */
	private File template;

	@BeforeAll
	static void startExplorer() throws Exception {
		// The server is started on this copy in the temp directory rather than on the checked-in
		// file, and basedir falls back to the working directory.
		Path data = dataDir.resolve("data.json");
		Files.copy(Paths.get(System.getProperty("basedir", "."), "stubs/explorer/data.json"), data);
		// The stand-in's trust store reaches the JVM through javax.net.ssl.trustStore only when no other was set and no
		// HTTPS was used yet; another test may have done either, so HTTPS connections trust it directly while this runs.
		defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		explorer = ExplorerEclipseServer.start(data.toFile(), 0);
		// Loads the server's own store into a trust manager, so the context trusts its certificate
		// whatever the javax.net.ssl properties say.
		KeyStore trusted = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(explorer.getTrustStore())) {
			trusted.load(in, "changeit".toCharArray()); // the stand-in's store password
		}
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trusted);
		SSLContext ssl = SSLContext.getInstance("TLS");
		// With null key managers and a null random source, the providers' defaults are used.
		ssl.init(null, tmf.getTrustManagers(), null);
		// Every HttpsURLConnection opened from here on uses this context until stopExplorer
		// restores the saved factory.
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
	}

	@AfterAll
	static void stopExplorer() {
		HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory);
		// The properties are cleared only when they name this server's store, so a store set by
		// other code stays in place.
		if (explorer.getTrustStore().getPath().equals(System.getProperty("javax.net.ssl.trustStore"))) {
			System.clearProperty("javax.net.ssl.trustStore"); // set by the stand-in: its file goes away
			System.clearProperty("javax.net.ssl.trustStorePassword");
		}
		explorer.stop();
	}

	@BeforeEach
	void start() throws Exception {
		session = WorkMaxTestSession.start();
	}

	@AfterEach
	void stop() throws Exception {
		Files.deleteIfExists(template.toPath());
		session.stop();
	}

	@Test
	void employeesJobsCostCodesAndEquipmentAreListedAndSynced() throws Exception {
		// This password connects, as the null result below asserts.
		template = explorerTemplate("demo");
		ImportManager importManager = new ImportManager();
		// A null result means connected; on failure the method returns the message text, as the
		// other test checks.
		assertNull(importManager.loadTemplateAndConnect(template));

		ArrayList<ImportRecordSelect<Employee, Employee>> employees = importManager.loadImportRecordEmployees();
		ArrayList<ImportRecordSelect<Location, Location>> locations = importManager.loadImportRecordLocations();
		ArrayList<ImportRecordSelect<GenericData, LiveLocationTask>> tasks = importManager.loadImportRecordTasks();

		// Before any send, every listed record carries INSERT.
		assertEquals(actions(Action.INSERT, "E100 Lopez, Maria", "E101 Becker, Tom"), employeeActions(employees));
		assertEquals(actions(Action.INSERT, "J-2001 Main Street Office", "J-2002 Riverside Warehouse"), locationActions(locations));
		// a cost code used on two jobs is one task
		assertEquals(actions(Action.INSERT, "01-100 Site work", "03-200 Concrete"), taskActions(tasks));
		// Assets are only listed, not sent, so they are not checked again after the reload.
		assertEquals(actions(Action.INSERT, "EXC-1 Excavator", "TRK-7 Dump truck"), assetActions(importManager.loadImportRecordAssets()));

		importManager.sendSelectedImportRecordEmployees(selectAll(employees), false);
		importManager.sendSelectedImportRecordTasks(selectAll(tasks), false);
		importManager.sendSelectedImportRecordLocations(selectAll(locations), false);

		// The reload makes the next loads compare against what was just written, so every sent row
		// now shows NONE.
		WorkMaxDataManager.getInstance().reload();
		assertEquals(actions(Action.NONE, "E100 Lopez, Maria", "E101 Becker, Tom"), employeeActions(importManager.loadImportRecordEmployees()));
		assertEquals(actions(Action.NONE, "J-2001 Main Street Office", "J-2002 Riverside Warehouse"),
				locationActions(importManager.loadImportRecordLocations()));
		assertEquals(actions(Action.NONE, "01-100 Site work", "03-200 Concrete"), taskActions(importManager.loadImportRecordTasks()));
	}

	@Test
	void aWrongPasswordGivesTheConnectionError() throws Exception {
		template = explorerTemplate("wrong");
		// QBImportDataUI shows this message in its "Error" dialog
		assertEquals("Error connecting", new ImportManager().loadTemplateAndConnect(template));
	}

	/**
	 * Builds a template for the running server with a fixed database and user and the given
	 * password, with employee PINs taken from the employee code, and saves it under this class's
	 * name.
	 */
	private File explorerTemplate(String password) throws Exception {
		TemplateManager templateManager = new TemplateManager();
		Map<String, Object> settings = templateManager.getMap();
		settings.put(TemplateProperties.acctType, TemplateProperties.CONNECTION_EXPLORER);
		settings.put(TemplateProperties.acctServer, explorer.getServerName());
		settings.put(TemplateProperties.acctDatabase, "demo_ds");
		settings.put(TemplateProperties.acctUser, "api_user");
		settings.put(TemplateProperties.acctPassword, password);
		settings.put(TemplateProperties.settingsEmployeePin, TemplateProperties.PIN_EMP_CODE);
		return saveTemplate(templateManager, "ExplorerImportTest");
	}
}
