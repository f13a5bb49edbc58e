/*
 * Defines the location weather report under id 14 in the INSIGHT group, with a title and
 * description built from the configurable location label and everything else inherited.
 */
package com.galleto.xpressmax.reports;

import com.galleto.xpressmax.datamanagers.CustomLabelManager;

public class LocationWeatherReport extends DefaultWorkMaxReport {

	@Override
	public int getId() {
		return 14;
	}

	@Override
	public String getTitle() {
		return CustomLabelManager.getLocationLabel() + " Weather";
	}

	@Override
	public String getDescription() {
		return "Shows a history of weather for a specific " + CustomLabelManager.getLocationLabel().toLowerCase() 
				+ " over a time period. Great to use in client disputes on "
				+ "weather damage at the " + CustomLabelManager.getLocationLabel().toLowerCase() + " site." ;
	}

	@Override
	public ReportGroup getReportGroup() {
		return ReportGroup.INSIGHT;
	}

}
