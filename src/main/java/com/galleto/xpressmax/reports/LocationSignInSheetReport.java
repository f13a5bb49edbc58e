/*
 * Defines the location sign-in sheet report under id 7 in the TIME group; its title and
 * description are the same string, built from the location label.
 */
package com.galleto.xpressmax.reports;

import com.galleto.xpressmax.datamanagers.CustomLabelManager;

public class LocationSignInSheetReport extends DefaultWorkMaxReport {

	@Override
	public int getId() {
		return 7;
	}

	@Override
	public String getTitle() {
		return CustomLabelManager.getLocationLabel() + " Sign In Sheet";
	}

	@Override
	public String getDescription() {
		return CustomLabelManager.getLocationLabel() + " Sign In Sheet";
	}

	@Override
	public ReportGroup getReportGroup() {
		return ReportGroup.TIME;
	}

}
