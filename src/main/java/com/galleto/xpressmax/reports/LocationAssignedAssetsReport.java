/*
 * Declares the report of where assets were assigned, placed in the asset group. Its title and
 * description are built from the configured location and asset labels, and everything else comes
 * from DefaultWorkMaxReport.
 */
package com.galleto.xpressmax.reports;

import com.galleto.xpressmax.datamanagers.CustomLabelManager;

public class LocationAssignedAssetsReport extends DefaultWorkMaxReport {

	public int getId() {
		return 21;
	}

	public String getTitle() {
		return CustomLabelManager.getLocationLabel() + " Assigned " + CustomLabelManager.getAssetLabel();
	}

	public String getDescription() {
		// The plural is formed by appending s to the lower-cased asset label, so Tool gives tools.
		return "Shows a history of where certain " + CustomLabelManager.getAssetLabel().toLowerCase()
				+ "s have been assigned and their due dates.";
	}

	@Override
	public ReportGroup getReportGroup() {
		return ReportGroup.ASSET;
	}
}
