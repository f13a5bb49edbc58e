/*
 * Registers the labour-by-problem ticket report, id 22, in the service group, taking all other
 * behaviour from DefaultWorkMaxReport.
 */
package com.galleto.xpressmax.reports;

public class LaborAnalysisByProblemReport extends DefaultWorkMaxReport {

	public int getId() {
		return 22;
	}

	public String getTitle() {
		return "Labor Analysis By Problem";
	}

	public String getDescription() {
		return "Shows general tickets grouped by problems.";
	}

	@Override
	public ReportGroup getReportGroup() {
		return ReportGroup.SERVICE;
	}
}
