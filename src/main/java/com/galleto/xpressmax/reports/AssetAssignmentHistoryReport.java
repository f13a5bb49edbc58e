/*
 * Defines report 18 in the asset group. Its title and description are built on each call from the
 * custom asset label. All page, font, filter and data behavior comes unchanged from
 * DefaultWorkMaxReport.
 */
package com.galleto.xpressmax.reports;

import com.galleto.xpressmax.datamanagers.CustomLabelManager;

public class AssetAssignmentHistoryReport extends DefaultWorkMaxReport {

	@Override
	public int getId() {
		return 18;
	}
	
	@Override
	public String getTitle() {
		return CustomLabelManager.getAssetLabel() + " Assignment History";
	}

	@Override
	public String getDescription() {
		// The label is lowercased twice because it sits mid-sentence in both places.
		return "Shows a history by " + CustomLabelManager.getAssetLabel().toLowerCase()  + " of who and where the " + CustomLabelManager.getAssetLabel().toLowerCase() + " is assigned, along with due dates.";
	}	
	
	@Override
	public ReportGroup getReportGroup() {
		return ReportGroup.ASSET;
	}
}
