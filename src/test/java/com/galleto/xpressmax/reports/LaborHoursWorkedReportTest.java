/*
 * Runs LaborHoursWorkedReport with criteria built the way the viewer builds them, then checks both
 * the filled JasperPrint and the beans behind it. The WorkMax session starts once for the class
 * and stops after all its tests. The criteria ask for one week of batched time, open and closed
 * batches but no open time, for a single employee id. The printed text is flattened by walking
 * every page and every nested frame, and the data rows are summed in seconds.
 */
package com.galleto.xpressmax.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galleto.stubs.workmax.WorkMaxTestSession;
import com.galleto.xpressmax.reports.beans.LaborHoursWorkedBean;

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

	/**
	 * The WorkMax id of the employee the filter keeps; the rows for this id are expected to carry
	 * code 100.
	 */
	private static final String ALEX_DOE = "e0000000-0000-4000-8000-000000000001";

	private static WorkMaxTestSession session;

	@BeforeAll
	static void startStandIn() throws Exception {
		session = WorkMaxTestSession.start();
	}

	@AfterAll
	static void stopStandIn() throws Exception {
		session.stop();
	}

	@Test
	void employeeFilterKeepsOnlyThatEmployeesBatchedTime() throws Exception {
		LaborHoursWorkedReport report = new LaborHoursWorkedReport();
		ReportCriteria criteria = new ReportCriteria();
		// The start and end are seven days apart, each at midnight, which covers one full week.
		criteria.getDateRange().setStartDate(LocalDate.of(2026, 11, 1).atStartOfDay());
		criteria.getDateRange().setEndDate(LocalDate.of(2026, 11, 8).atStartOfDay());
		// Open time is off and both kinds of batch are on, so only batched time counts.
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

		// setReportCriteria must already have been called, because the report is filled from those
		// criteria.
		JasperPrint jasperPrint = report.getJasperPrint(true);

		// Alex Doe's two shifts of the week (8.5 h and 6.75 h); Sam Roe's shift is filtered out
		List<String> texts = texts(jasperPrint);
		assertTrue(texts.contains("Alex Doe"), texts.toString());
		assertFalse(texts.contains("Sam Roe"), texts.toString());
		// 15.25 is 8.5 plus 6.75 hours, the employee's total as the report prints it.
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
		// 8.5 h is 30600 s and 6.75 h is 24300 s, 54900 s in all, which is the printed 15.25 h.
		assertEquals(30600 + 24300, totalSeconds);
	}

	/**
	 * Collects the text of every page, in page order.
	 */
	private static List<String> texts(JasperPrint jasperPrint) {
		List<String> texts = new ArrayList<>();
		for (JRPrintPage page : jasperPrint.getPages()) {
			collect(page.getElements(), texts);
		}
		return texts;
	}

	/**
	 * Recurses into frames because text placed inside a frame is not a top-level element of the
	 * page; element kinds other than text and frame are skipped.
	 */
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
