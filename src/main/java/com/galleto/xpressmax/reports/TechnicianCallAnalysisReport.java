/*
 * Defines the Technician Call Analysis report with fixed id 25, a fixed title and description, in
 * the SERVICE group.
 */
package com.galleto.xpressmax.reports;

public class TechnicianCallAnalysisReport extends DefaultWorkMaxReport {
	@Override
	public int getId() {
		return 25;
	}

	@Override
	public String getTitle() {
		return "Technician Call Analysis";
	}
	
	@Override
	public String getDescription() {
		return "Shows all tickets by Technician by Problem.";
	}
	
	@Override
	public ReportGroup getReportGroup() {
		return ReportGroup.SERVICE;
	}	
}
