/*
 * Defines the location photos report under id 13 in the INSIGHT group, naming itself through the
 * configurable location label and inheriting the rest of its behavior.
 */
package com.galleto.xpressmax.reports;

import com.galleto.xpressmax.datamanagers.CustomLabelManager;

public class LocationPhotosReport extends DefaultWorkMaxReport {

	@Override
	public int getId() {
		return 13;
	}

	@Override
	public String getTitle() {
		return CustomLabelManager.getLocationLabel() + " Photos";
	}

	@Override
	public String getDescription() {
		return "Shows a list of " + CustomLabelManager.getLocationLabel().toLowerCase() + " photos taken for a " 
				+ CustomLabelManager.getLocationLabel().toLowerCase() + " along with their caption and description and who took the photo.";
	}

	@Override
	public ReportGroup getReportGroup() {
		return ReportGroup.INSIGHT;
	}

}
