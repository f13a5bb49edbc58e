/*
 * Defines report 20 in the asset group. Its title joins the custom employee and asset labels
 * around a literal "+ Time", and everything else is inherited.
 */
package com.galleto.xpressmax.reports;

import com.galleto.xpressmax.datamanagers.CustomLabelManager;

public class EmployeeAssetPlusTimeReport extends DefaultWorkMaxReport {

	@Override
	public int getId() {		
		return 20;
	}
	
	@Override
	public String getTitle() {
		return  CustomLabelManager.getEmployeeLabel() + " " + CustomLabelManager.getAssetLabel() + " + Time";
	}

	@Override
	public String getDescription() {
		// The need for both modules is stated only in this description text.
		return "Shows " + CustomLabelManager.getAssetLabel().toLowerCase()  + "s attached to time records from TIME module. MUST have TIME + ASSETS modules for this report.";
	}	
	
	@Override
	public ReportGroup getReportGroup() {
		return ReportGroup.ASSET;
	}	
}
