package com.galleto.xpressmax.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galleto.interfaces.file.datamanager.WorkMaxDataManager;
import com.galleto.stubs.workmax.WorkMaxServer;
import com.galleto.xpressmax.client.WebApi;
import com.galleto.xpressmax.entity.WorkMaxConnectionProperties;
import com.galleto.xpressmax.entity.WorkMaxEnvironments;
import com.galleto.xpressmax.reports.beans.LaborHoursWorkedBean;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A time report built from the time records of the WorkMax stand-in (stubs/), the way the report viewer runs it.
 */
class LaborHoursWorkedReportTest {

	private static final String ALEX_DOE = "e0000000-0000-4000-8000-000000000001";

	private static WorkMaxServer server;

	@BeforeAll
	static void startStandIn() throws Exception {
		Path data = Paths.get(System.getProperty("basedir", "."), "stubs/com/galleto/stubs/workmax/workmax-data.json");
		server = WorkMaxServer.start(0, data);

		// point the APP environment of ./wmEnvs at the stand-in and save its token in ./wMaxProps
		resetSingletons();
		Files.deleteIfExists(Paths.get("wMaxProps"));
		Files.deleteIfExists(Paths.get("wmEnvs"));
		WorkMaxEnvironments.getInstance();
		JsonObject environments = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("wmEnvs")), StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement environment : environments.getAsJsonArray("targetEnvironments")) {
			if (environment.getAsJsonObject().get("type").getAsInt() == WorkMaxConnectionProperties.WM_LIVE_TYPE) {
				environment.getAsJsonObject().addProperty("dsEndpoint", server.getBaseUrl());
				environment.getAsJsonObject().addProperty("mdEndpoint", server.getBaseUrl());
			}
		}
		WorkMaxEnvironments.saveEnvironmentsFile(new GsonBuilder().setPrettyPrinting().create().toJson(environments));
		resetSingletons();
		WorkMaxConnectionProperties props = WorkMaxConnectionProperties.getInstance();
		props.setWorkMaxServerType(WorkMaxConnectionProperties.WM_LIVE_TYPE);
		props.setWorkMaxToken(server.getToken());
		WorkMaxConnectionProperties.saveInstance();
		resetSingletons();

		WebApi.getInstance().setTokenValid(true);
		WebApi.getInstance().initInstance();
		WorkMaxDataManager.getInstance().reload();
	}

	@AfterAll
	static void stopStandIn() throws Exception {
		WorkMaxDataManager.getInstance().reload();
		WebApi.getInstance().closeConnection();
		server.stop();
		Files.deleteIfExists(Paths.get("wMaxProps"));
		Files.deleteIfExists(Paths.get("wmEnvs"));
		resetSingletons();
	}

	private static void resetSingletons() throws Exception {
		for (Class<?> c : new Class<?>[] { WorkMaxConnectionProperties.class, WorkMaxEnvironments.class }) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	@Test
	void employeeFilterKeepsOnlyThatEmployeesBatchedTime() throws Exception {
		LaborHoursWorkedReport report = new LaborHoursWorkedReport();
		ReportCriteria criteria = new ReportCriteria();
		criteria.getDateRange().setStartDate(LocalDate.of(2026, 11, 1).atStartOfDay());
		criteria.getDateRange().setEndDate(LocalDate.of(2026, 11, 8).atStartOfDay());
		criteria.setOpenTime(false);
		criteria.setOpenBatches(true);
		criteria.setClosedBatches(true);
		criteria.setEmployees(Collections.singleton(ALEX_DOE));
		// the fields and groups the viewer selects at first
		for (ReportField reportField : report.getReportFieldList()) {
			if (reportField.getFieldInitiallySelected()) {
				criteria.getSelectedReportFieldList().add(reportField);
			}
			if (reportField.getGroupingEnabled() && reportField.getGroupInitiallySelected()) {
				criteria.getGroupByFieldList().add(reportField);
			}
		}
		report.setReportCriteria(criteria);

		JasperPrint jasperPrint = report.getJasperPrint(true);

		// Alex Doe's two shifts of the week (8.5 h and 6.75 h); Sam Roe's shift is filtered out
		List<String> texts = texts(jasperPrint);
		assertTrue(texts.contains("Alex Doe"), texts.toString());
		assertFalse(texts.contains("Sam Roe"), texts.toString());
		assertTrue(texts.contains("15.25"), texts.toString());

		@SuppressWarnings("unchecked")
		List<LaborHoursWorkedBean> rows = new ArrayList<>((Collection<LaborHoursWorkedBean>) report.getDataSource(false).getData());
		assertEquals(2, rows.size());
		long totalSeconds = 0;
		for (LaborHoursWorkedBean row : rows) {
			assertEquals("Alex Doe", row.getEmployeeFullName());
			assertEquals("100", row.getEmployeeCode());
			totalSeconds += row.getTotalSeconds();
		}
		assertEquals(30600 + 24300, totalSeconds);
	}

	private static List<String> texts(JasperPrint jasperPrint) {
		List<String> texts = new ArrayList<>();
		for (JRPrintPage page : jasperPrint.getPages()) {
			collect(page.getElements(), texts);
		}
		return texts;
	}

	private static void collect(List<JRPrintElement> elements, List<String> texts) {
		for (JRPrintElement element : elements) {
			if (element instanceof JRPrintText) {
				texts.add(((JRPrintText) element).getFullText());
			} else if (element instanceof JRPrintFrame) {
				collect(((JRPrintFrame) element).getElements(), texts);
			}
		}
	}
}
