package com.galleto.xpressmax.reports;

/*
 * The categories the reports are listed under (one tab of the report viewer each).
 */
public enum ReportGroup {

	TIME (ReportConstants.GROUP_TIME_REPORTS),
	INSIGHT (ReportConstants.GROUP_INSIGHT_REPORTS),
	ASSET (ReportConstants.GROUP_ASSET_REPORTS),
	SERVICE (ReportConstants.GROUP_SERVICE_REPORTS),
	ADMIN (ReportConstants.GROUP_ADMIN_REPORTS);

	private final String name;

	private ReportGroup(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
