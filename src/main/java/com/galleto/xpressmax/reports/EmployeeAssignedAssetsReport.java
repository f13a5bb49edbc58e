/*
 * Defines report 19 in the asset group. Its title joins the custom employee and asset labels, and
 * the description pluralizes the lowercased asset label by adding "s".
 */
package com.galleto.xpressmax.reports;

import com.galleto.xpressmax.datamanagers.CustomLabelManager;

public class EmployeeAssignedAssetsReport extends DefaultWorkMaxReport {

	@Override
	public int getId() {
		return 19;
	}
	
	@Override
	public String getTitle() {
		return CustomLabelManager.getEmployeeLabel() + " Assigned " + CustomLabelManager.getAssetLabel();
	}

	@Override
	public String getDescription() {
		return "Shows a history of to whom certain " + CustomLabelManager.getAssetLabel().toLowerCase()  + "s have been assigned and their due dates.";
	}	
	
	@Override
	public ReportGroup getReportGroup() {
		return ReportGroup.ASSET;
	}
}
