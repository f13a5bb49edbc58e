/*
 * Defines the report with fixed id 28 in the ADMIN group. The task label appears in the title, and
 * twice in the description, once as-is and once lowercased.
 */
package com.galleto.xpressmax.reports;

import com.galleto.xpressmax.datamanagers.CustomLabelManager;

public class TaskInformationReport extends DefaultWorkMaxReport {
	@Override
	public int getId() {
		return 28;
	}

	@Override
	public String getTitle() {
		return CustomLabelManager.getTaskLabel() + " Information";
	}
	
	@Override
	public String getDescription() {
		return "Shows just basic " + CustomLabelManager.getTaskLabel() + "/Cost Code info on the selected " + 
				CustomLabelManager.getTaskLabel().toLowerCase() + "(s)";
	}
	
	@Override
	public ReportGroup getReportGroup() {
		return ReportGroup.ADMIN;
	}
}
