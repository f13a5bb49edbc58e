/*
 * Defines report 16 in the asset group. Its title follows the custom asset label, and the rest is
 * inherited from DefaultWorkMaxReport.
 */
package com.galleto.xpressmax.reports;

import com.galleto.xpressmax.datamanagers.CustomLabelManager;

public class AssetInventoryReport extends DefaultWorkMaxReport {

	@Override
	public int getId() {
		return 16;
	}
	
	@Override
	public String getTitle() {
		return CustomLabelManager.getAssetLabel() + " Inventory";
	}

	@Override
	public String getDescription() {
		// Unlike the title, this text is fixed and ignores the custom label.
		return "Shows all Inventory details.";
	}	
	
	@Override
	public ReportGroup getReportGroup() {
		return ReportGroup.ASSET;
	}
}
