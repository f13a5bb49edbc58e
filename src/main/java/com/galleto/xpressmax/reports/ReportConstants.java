/*
 * Shared settings for report output: the default font, the title date format, the check mark shown
 * for true flags, the report group names and a numeric id for each report. The plain strings and
 * ints are compile-time constants and get copied into the classes that use them, so changing one
 * means recompiling those classes. The font size, the formatter and the asset group name are
 * objects built once, when the interface is initialized.
 */
package com.galleto.xpressmax.reports;

import com.galleto.xpressmax.datamanagers.CustomLabelManager;

import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

public interface ReportConstants {

	public static final String DEFAULT_FONT_NAME = "SansSerif";

	public static final Integer DEFAULT_FONT_SIZE = new Integer(8);

	/**
	 * The locale is fixed when the formatter is created, because ofLocalizedDate takes the default
	 * format locale at that moment.
	 */
	public static final DateTimeFormatter TITLE_DATE_FORMATTER =
			DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);

	/**
	 * EmployeeTimeCardBean returns this character from its approval getters when a flag is TRUE.
	 */
	public static final String CHECK_MARK = "\u2713";

	/*
	 * Report categories (groups).
	 */
	public static final String GROUP_TIME_REPORTS = "Time Reports";

	public static final String GROUP_INSIGHT_REPORTS = "Insight Reports";

	/**
	 * Built once from the asset label in effect at initialization, so a label changed later does
	 * not show up here.
	 */
	public static final String GROUP_ASSET_REPORTS = CustomLabelManager.getAssetLabel() + " Reports";

	public static final String GROUP_SERVICE_REPORTS = "Service Reports";

	public static final String GROUP_ADMIN_REPORTS = "Admin Reports";

	/**
	 * Report ids run from 1 to 29 with no gaps or repeats, so a new report needs an unused value.
	 */
	public static final int AVERAGE_TIME_ATTENDANCE_REPORT_ID = 1;

	public static final int EMPLOYEE_TIME_CARD_REPORT_ID = 2;

	public static final int GEOFENCE_DISCREPANCIES_REPORT_ID = 3;

	public static final int LABOR_HOURS_WORKED_REPORT_ID = 4;

	public static final int LOCATION_HOURS_SUMMARY_REPORT_ID = 5;

	public static final int LOCATION_DETAILED_HOURS_REPORT_ID = 6;

	public static final int LOCATION_SIGN_IN_SHEET_REPORT_ID = 7;

	public static final int PAYROLL_DETAIL_REPORT_ID = 8;

	public static final int PAYROLL_SUMMARY_REPORT_ID = 9;

	public static final int PENDING_RECORDS_REPORT_ID = 10;

	public static final int ROLLCALL_REPORT_ID = 11;

	public static final int LOCATION_DAILY_LOG_REPORT_ID = 12;

	public static final int LOCATION_PHOTOS_REPORT_ID = 13;

	public static final int LOCATION_WEATHER_REPORT_ID = 14;

	public static final int TASK_BUDGETS_REPORT_ID = 15;

	public static final int ASSET_INVENTORY_REPORT_ID = 16;

	public static final int ASSET_USAGE_REPORT_ID = 17;

	public static final int ASSET_ASSIGNMENT_HISTORY_REPORT_ID = 18;

	public static final int EMPLOYEE_ASSIGNED_ASSETS_REPORT_ID = 19;

	public static final int EMPLOYEE_ASSETS_PLUS_TIME_REPORT_ID = 20;

	public static final int LOCATION_ASSIGNED_ASSETS_REPORT_ID = 21;

	public static final int LABOR_ANALYSIS_BY_PROBLEM_REPORT_ID = 22;

	public static final int TECHNICIAN_LIST_REPORT_ID = 23;

	public static final int WORKED_ORDER_BY_STATUS_REPORT_ID = 24;

	public static final int TECHNICIAN_CALL_ANALYSIS_REPORT_ID = 25;

	public static final int EMPLOYEE_INFORMATION_REPORT_ID = 26;

	public static final int DEVICE_INFO_REPORT_ID = 27;

	public static final int TASK_INFORMATION_REPORT_ID = 28;

	public static final int LOCATION_INFORMATION_REPORT_ID = 29;


}
