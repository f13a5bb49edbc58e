/*
 * Defines report 26 in the admin group. Its title and description follow the custom employee
 * label, and everything else comes from DefaultWorkMaxReport.
 */
package com.galleto.xpressmax.reports;

import com.galleto.xpressmax.datamanagers.CustomLabelManager;

public class EmployeeInformationReport extends DefaultWorkMaxReport {

	@Override
	public int getId() {
		return 26;
	}
	
	@Override
	public String getTitle() {
		return CustomLabelManager.getEmployeeLabel() + " Information";
	}

	@Override
	public String getDescription() {
		return "Shows general information for selected " + CustomLabelManager.getEmployeeLabel().toLowerCase()  + "(s).";
	}	
	
	@Override
	public ReportGroup getReportGroup() {
		return ReportGroup.ADMIN;
	}
}
