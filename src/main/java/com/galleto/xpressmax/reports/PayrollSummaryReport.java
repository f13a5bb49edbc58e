/*
 * Defines the payroll summary report under id 9 in the TIME group with fixed title and description
 * text, and inherits the rest of its behavior from DefaultWorkMaxReport.
 */
package com.galleto.xpressmax.reports;

public class PayrollSummaryReport extends DefaultWorkMaxReport {

	@Override
	public int getId() {
		return 9;
	}

	@Override
	public String getTitle() {
		return "Payroll Summary";
	}

	@Override
	public String getDescription() {
		return "Shows just a summary of straight hours and two levels of overtime hours worked over a date range. "
				+ "Great to get a quick snapshot of total straight time and any overtime worked during a time period.";
	}

	@Override
	public ReportGroup getReportGroup() {
		return ReportGroup.TIME;
	}

}
