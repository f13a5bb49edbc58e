/*
 * Registers the location hours summary report under id 5 in the TIME group, with a title and
 * description built from the configurable location and employee labels, and inherits everything
 * else from DefaultWorkMaxReport.
 */
package com.galleto.xpressmax.reports;

import com.galleto.xpressmax.datamanagers.CustomLabelManager;

public class LocationHoursSummaryReport extends DefaultWorkMaxReport {

	@Override
	public int getId() {
		return 5;
	}

	@Override
	public String getTitle() {
		return CustomLabelManager.getLocationLabel() + " Hours Summary";
	}

	@Override
	public String getDescription() {
		// The labels are lowercased so they read naturally in the middle of the sentence.
		return "Shows daily hours worked per " + CustomLabelManager.getEmployeeLabel().toLowerCase() 
				+ " for a " + CustomLabelManager.getLocationLabel().toLowerCase() 
				+ " for a weeks time. Great for seeing daily total hours and a summary of straight time and overtime for a specific " 
				+ CustomLabelManager.getLocationLabel().toLowerCase() + ".";
	}

	@Override
	public ReportGroup getReportGroup() {
		return ReportGroup.TIME;
	}

}
