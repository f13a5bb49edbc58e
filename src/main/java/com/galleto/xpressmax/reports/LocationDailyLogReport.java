/*
 * Declares the location daily log report, id 12, in the insight group. Its title and description
 * are built from the configured location label, and the rest is inherited from
 * DefaultWorkMaxReport.
 */
package com.galleto.xpressmax.reports;

import com.galleto.xpressmax.datamanagers.CustomLabelManager;

public class LocationDailyLogReport extends DefaultWorkMaxReport {

	public int getId() {
		return 12;
	}

	public String getTitle() {
		return CustomLabelManager.getLocationLabel() + " Daily Log";
	}

	public String getDescription() {
		// The location label is read and lower-cased separately for each of its three mid-sentence
		// uses.
		return "Shows a summary of " + CustomLabelManager.getLocationLabel().toLowerCase()
				+ " with total hours worked; overtime hours worked; budget information; along with any field notes and "
				+ CustomLabelManager.getLocationLabel().toLowerCase() + " photos for the "
				+ CustomLabelManager.getLocationLabel().toLowerCase() + ".";
	}

	@Override
	public ReportGroup getReportGroup() {
		return ReportGroup.INSIGHT;
	}

}
