/*
 * Defines the payroll detail report under id 8 in the TIME group with a fixed title and
 * description; unlike the location reports, it uses no custom labels.
 */
package com.galleto.xpressmax.reports;

public class PayrollDetailReport extends DefaultWorkMaxReport {

	@Override
	public int getId() {
		return 8;
	}

	@Override
	public String getTitle() {
		return "Payroll Detail";
	}

	@Override
	public String getDescription() {
		return "Shows a week’s worth of daily hours with a summary of straight hours and two levels of overtime hours. "
				+ "Great to show what days of the week overtime was worked on.";
	}

	@Override
	public ReportGroup getReportGroup() {
		return ReportGroup.TIME;
	}

}
