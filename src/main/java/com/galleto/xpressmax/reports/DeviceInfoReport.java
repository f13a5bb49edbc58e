/*
 * Defines report 27, a fixed-title device report in the admin group, with everything else
 * inherited from DefaultWorkMaxReport.
 */
package com.galleto.xpressmax.reports;

public class DeviceInfoReport extends DefaultWorkMaxReport {

	@Override
	public int getId() {
		return 27;
	}
	
	@Override
	public String getTitle() {
		return "Device Info";
	}

	@Override
	public String getDescription() {
		return "Shows a report on all devices including what versions of software running on each device; current battery status on smart phones; GPS and Biometric status.";
	}
	
	@Override
	public ReportGroup getReportGroup() {
		return ReportGroup.ADMIN;
	}
}
