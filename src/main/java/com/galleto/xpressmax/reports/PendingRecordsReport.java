/*
 * Defines the pending records report under id 10 in the TIME group, with fixed title and
 * description text and all other behavior inherited.
 */
package com.galleto.xpressmax.reports;

public class PendingRecordsReport extends DefaultWorkMaxReport {

	@Override
	public int getId() {
		return 10;
	}

	@Override
	public String getTitle() {
		return "Pending Records";
	}

	@Override
	public String getDescription() {
		return "Shows the detail information about incomplete time in and outs.";
	}

	@Override
	public ReportGroup getReportGroup() {
		return ReportGroup.TIME;
	}

}
