/*
 * Defines the Technician List report with fixed id 23, in the SERVICE group, with fixed text.
 */
package com.galleto.xpressmax.reports;

public class TechnicianListReport extends DefaultWorkMaxReport {
	@Override
	public int getId() {
		return 23;
	}

	@Override
	public String getTitle() {
		return "Technician List";
	}
	
	@Override
	public String getDescription() {
		return "Shows all technicians.";
	}
	
	@Override
	public ReportGroup getReportGroup() {
		return ReportGroup.SERVICE;
	}	
}
