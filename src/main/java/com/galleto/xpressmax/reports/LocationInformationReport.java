/*
 * Defines the location information report under id 29 in the ADMIN group, with a title and
 * description built from the configurable location label and all other behavior inherited.
 */
package com.galleto.xpressmax.reports;

import com.galleto.xpressmax.datamanagers.CustomLabelManager;

public class LocationInformationReport extends DefaultWorkMaxReport {

	@Override
	public int getId() {
		return 29;
	}

	@Override
	public String getTitle() {
		return CustomLabelManager.getLocationLabel() + " Information";
	}

	@Override
	public String getDescription() {
		// The "(s)" suffix covers both one and several selected locations.
		return "Shows basic " + CustomLabelManager.getLocationLabel().toLowerCase() + " info for the selected " 
				+ CustomLabelManager.getLocationLabel().toLowerCase() + "(s).";
	}

	@Override
	public ReportGroup getReportGroup() {
		return ReportGroup.ADMIN;
	}
}
