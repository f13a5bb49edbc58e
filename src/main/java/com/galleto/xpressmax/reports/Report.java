/*
 * Lists each available report as an enum constant holding one report instance, which is created
 * once when the enum loads and shared by every user of that constant. Swing lists are filled
 * through getReportListModel, which sorts a copy of the constants by title and keeps only those in
 * the requested group. toString supplies the text shown for each entry.
 */
package com.galleto.xpressmax.reports;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.DefaultListModel;

public enum Report {

	AVERAGE_TIME_ATTENDANCE (new AverageTimeAttendanceReport()),
	EMPLOYEE_TIME_CARD (new EmployeeTimeCardReport()),
	GEOFENCE_DISCREPANCIES (new GeofenceDiscrepanciesReport()),
	LABOR_HOURS_WORKED (new LaborHoursWorkedReport()),
	LOCATION_HOURS_SUMMARY (new LocationHoursSummaryReport()),
	LOCATION_DETAILED_HOURS (new LocationDetailedHoursReport()),
	LOCATION_SIGN_IN_SHEET (new LocationSignInSheetReport()),
	PAYROLL_DETAIL (new PayrollDetailReport()),
	PAYROLL_SUMMARY (new PayrollSummaryReport()),
	PENDING_RECORDS (new PendingRecordsReport()),
	ROLLCALL (new RollcallReport()),
	LOCATION_DAILY_LOG (new LocationDailyLogReport()),
	LOCATION_PHOTOS (new LocationPhotosReport()),
	LOCATION_WEATHER (new LocationWeatherReport()),
	TASK_BUDGETS (new TaskBudgetsReport()),
	ASSET_INVENTORY (new AssetInventoryReport()),
	LABOR_ANALYSIS_BY_PROBLEM (new LaborAnalysisByProblemReport()),
	EMPLOYEE_INFORMATION (new EmployeeInformationReport()),
	ASSET_USAGE (new AssetUsageReport()),
	ASSET_ASSIGNMENT_HISTORY (new AssetAssignmentHistoryReport()),
	EMPLOYEE_ASSIGNED_ASSETS (new EmployeeAssignedAssetsReport()),
	EMPLOYEE_ASSET_PLUS_TIME (new EmployeeAssetPlusTimeReport()),
	LOCATION_ASSIGNED_ASSETS (new LocationAssignedAssetsReport()),
	TECHNICIAN_LIST (new TechnicianListReport()),
	WORKED_ORDER_BY_STATUS (new WorkedOrderByStatusReport()),
	TECHNICIAN_CALL_ANALYSIS (new TechnicianCallAnalysisReport()),
	DEVICE_INFO (new DeviceInfoReport()),
	TASK_INFORMATION (new TaskInformationReport()),
	LOCATION_INFORMATION (new LocationInformationReport());

	/**
	 * The single instance behind this constant; any state it keeps, such as loaded beans, persists
	 * from one use to the next.
	 */
	private final WorkMaxReport workMaxReport;
	
	private Report(WorkMaxReport workMaxReport) {
		this.workMaxReport = workMaxReport;
	}
	
	public WorkMaxReport getWorkMaxReport() {
		return workMaxReport;
	}
	
	@Override
	public String toString() {
		// Falls back to the constant name when no report instance is held.
		if (workMaxReport != null) {
			return workMaxReport.getTitle();
		} else {
			return name();
		}
	}
	
	public static DefaultListModel<Report> getReportListModel(ReportGroup reportGroup) {
		final DefaultListModel<Report> listModel = new DefaultListModel<>();
		// values() returns a new array on each call, so sorting it in place leaves the enum's
		// declared order untouched.
		Report[] reports = values();
		sort(reports);
		for (Report report : reports) {
			WorkMaxReport workMaxReport = report.getWorkMaxReport();
			// The result follows title order; constants with no report or with a different group
			// are skipped.
			if (workMaxReport != null && workMaxReport.getReportGroup().equals(reportGroup))
				listModel.addElement(report);
		}
		return listModel;
	}
	
	public static void sort(Report[] reports) {
        Arrays.sort(reports, new Comparator<Report>(){
            @Override
            public int compare(Report o1, Report o2){
                // String.compareTo is case-sensitive, so titles starting with an uppercase letter
                // sort before lowercase ones, and titles built from custom labels move when those
                // labels change.
                return o1.workMaxReport.getTitle().compareTo(o2.workMaxReport.getTitle());
            }
       });
    }
}
