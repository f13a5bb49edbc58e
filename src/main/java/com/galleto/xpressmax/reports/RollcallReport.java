/*
 * Defines the Rollcall report with fixed id 11 in the TIME group. Its description includes the
 * custom location label, lowercased and read on each call.
 */
package com.galleto.xpressmax.reports;

import com.galleto.xpressmax.datamanagers.CustomLabelManager;

public class RollcallReport extends DefaultWorkMaxReport {
	@Override
	public int getId() {
		return 11;
	}

	@Override
	public String getTitle() {
		return "Rollcall";
	}
	
	@Override
	public String getDescription() {
		return "Shows who is clocked in on certain " + CustomLabelManager.getLocationLabel().toLowerCase() + "(s) for a day.";
	}
	
	@Override
	public ReportGroup getReportGroup() {
		return ReportGroup.TIME;
	}
}
