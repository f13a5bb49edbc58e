/*
 * Builds a per-location weekly hours report. getReportFieldList lays out the location, employee
 * and task columns. When a start date is set, it adds seven daily duration columns whose sums go
 * in each location group footer, then regular, overtime and double-time columns. getDataSource
 * stretches the criteria end date to the seventh day, fetches time records sorted by location,
 * employee and task, and wraps one bean per record for JasperReports. The fields day1 to day7 are
 * set by getReportFieldList and read by getDataSource, so the field list must be built with a
 * start date before the data source is requested.
 */
package com.galleto.xpressmax.reports;

import com.galleto.interfaces.file.dto.DateRange;
import com.galleto.interfaces.file.dto.TimeRecord;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;
import com.galleto.xpressmax.reports.beans.LocationDetailedHoursBean;

import java.io.IOException;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;

import net.sf.dynamicreports.report.constant.Calculation;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class LocationDetailedHoursReport extends WeeklyTimeReport {

	/**
	 * Beans from the last getDataSource call; null until the first call, which then forces a data
	 * load.
	 */
	private ArrayList<LocationDetailedHoursBean> beanList;
	/**
	 * Formats each day column heading on two lines: the abbreviated weekday and a space, a line
	 * break, then the abbreviated month and the day of the month.
	 */
	public static final DateTimeFormatter dayHeadingFormatter = DateTimeFormatter.ofPattern("EEE' \n'MMM' 'd");
	
	@Override
	public int getId() {
		return 6;
	}

	@Override
	public String getTitle() {
		// The title follows the custom location label, so it changes when the label is renamed,
		// and Report sorts its list by this title.
		return CustomLabelManager.getLocationLabel() + " Detailed Hours";
	}

	@Override
	public String getDescription() {
		return "Shows daily hours worked per " + CustomLabelManager.getEmployeeLabel().toLowerCase() 
				+ " for a " + CustomLabelManager.getLocationLabel().toLowerCase() 
				+ " for a weeks time. Great for seeing daily total hours of straight time and overtime for a specific " 
				+ CustomLabelManager.getLocationLabel().toLowerCase() + ".";
	}

	@Override
	public ArrayList<ReportField> getReportFieldList() {
		// The list is rebuilt on every call, while the inherited field objects added to it are
		// reconfigured in place each time.
		ArrayList<ReportField> reportFieldList = new ArrayList<>();
		
		reportFieldList.add(locationCodeField);
		
		// Location name is the only grouping column selected at the start, and the employee and
		// task columns below have grouping switched off.
		locationNameField.setGroupInitiallySelected(true);
		reportFieldList.add(locationNameField);

		employeeCodeField.setGroupingEnabled(false);
		reportFieldList.add(employeeCodeField);
		
		employeeNameField.setGroupingEnabled(false);
		reportFieldList.add(employeeNameField);
		
		taskCodeField.setGroupingEnabled(false);
		reportFieldList.add(taskCodeField);
		
		taskNameField.setGroupingEnabled(false);
		reportFieldList.add(taskNameField);
		
		// Cleared first because every call appends to this footer list; without it, repeated calls
		// would stack duplicate day and time subtotals in the location footer.
		locationNameField.getGroupFooterSubtotalFieldList().clear();
		DateRange dateRange = reportCriteria.getDateRange();
		// Without a date range or start date, no day columns or day subtotals are made, and the
		// list holds only the six identity columns and the three time columns.
		if (dateRange != null && dateRange.getStartDate() != null) {
			// day1 is the start date in the system default zone and each later day adds one, so
			// day7 is six days after the start; a Monday start makes day7 the Sunday.
			day1 = dateRange.getStartDate().atZone(ZoneId.systemDefault());
			day2 = day1.plusDays(1);
			day3 = day2.plusDays(1);
			day4 = day3.plusDays(1);
			day5 = day4.plusDays(1);
			day6 = day5.plusDays(1);
			day7 = day6.plusDays(1);
			
			Integer timeFieldWidth = 33;
			day1ReportField  = createDayTotalHoursReportField("day1TotalHours", dayHeadingFormatter.format(day1), timeFieldWidth);
			day2ReportField  = createDayTotalHoursReportField("day2TotalHours", dayHeadingFormatter.format(day2), timeFieldWidth);
			day3ReportField  = createDayTotalHoursReportField("day3TotalHours", dayHeadingFormatter.format(day3), timeFieldWidth);
			day4ReportField  = createDayTotalHoursReportField("day4TotalHours", dayHeadingFormatter.format(day4), timeFieldWidth);
			day5ReportField  = createDayTotalHoursReportField("day5TotalHours", dayHeadingFormatter.format(day5), timeFieldWidth);
			day6ReportField  = createDayTotalHoursReportField("day6TotalHours", dayHeadingFormatter.format(day6), timeFieldWidth);
			day7ReportField  = createDayTotalHoursReportField("day7TotalHours", dayHeadingFormatter.format(day7), timeFieldWidth);
			
			day1ReportField.setDuration(true);
			day2ReportField.setDuration(true);
			day3ReportField.setDuration(true);
			day4ReportField.setDuration(true);
			day5ReportField.setDuration(true);
			day6ReportField.setDuration(true);
			day7ReportField.setDuration(true);

			day1ReportField.setShowGrandTotal(true);
			day2ReportField.setShowGrandTotal(true);
			day3ReportField.setShowGrandTotal(true);
			day4ReportField.setShowGrandTotal(true);
			day5ReportField.setShowGrandTotal(true);
			day6ReportField.setShowGrandTotal(true);
			day7ReportField.setShowGrandTotal(true);
			
			reportFieldList.add(day1ReportField);
			reportFieldList.add(day2ReportField);
			reportFieldList.add(day3ReportField);
			reportFieldList.add(day4ReportField);
			reportFieldList.add(day5ReportField);
			reportFieldList.add(day6ReportField);
			reportFieldList.add(day7ReportField);
			
			// Each day subtotal sums that day's column through a TotalHoursExpression keyed by the
			// field name, for example day3TotalHours, under the label "Subtotal : ".
			Subtotal day1Subtotal = new Subtotal(new TotalHoursExpression(day1ReportField.getName()), Calculation.SUM, "Subtotal : ");
			Subtotal day2Subtotal = new Subtotal(new TotalHoursExpression(day2ReportField.getName()), Calculation.SUM, "Subtotal : ");
			Subtotal day3Subtotal = new Subtotal(new TotalHoursExpression(day3ReportField.getName()), Calculation.SUM, "Subtotal : ");
			Subtotal day4Subtotal = new Subtotal(new TotalHoursExpression(day4ReportField.getName()), Calculation.SUM, "Subtotal : ");
			Subtotal day5Subtotal = new Subtotal(new TotalHoursExpression(day5ReportField.getName()), Calculation.SUM, "Subtotal : ");
			Subtotal day6Subtotal = new Subtotal(new TotalHoursExpression(day6ReportField.getName()), Calculation.SUM, "Subtotal : ");
			Subtotal day7Subtotal = new Subtotal(new TotalHoursExpression(day7ReportField.getName()), Calculation.SUM, "Subtotal : ");

			day1ReportField.setSubtotal(day1Subtotal);
			day2ReportField.setSubtotal(day2Subtotal);
			day3ReportField.setSubtotal(day3Subtotal);
			day4ReportField.setSubtotal(day4Subtotal);
			day5ReportField.setSubtotal(day5Subtotal);
			day6ReportField.setSubtotal(day6Subtotal);
			day7ReportField.setSubtotal(day7Subtotal);
			
			// Registers the seven day columns, in day order, as subtotals in the location group
			// footer.
			locationNameField.addGroupFooterSubtotalField(day1ReportField);
			locationNameField.addGroupFooterSubtotalField(day2ReportField);
			locationNameField.addGroupFooterSubtotalField(day3ReportField);
			locationNameField.addGroupFooterSubtotalField(day4ReportField);
			locationNameField.addGroupFooterSubtotalField(day5ReportField);
			locationNameField.addGroupFooterSubtotalField(day6ReportField);
			locationNameField.addGroupFooterSubtotalField(day7ReportField);
		}
		
		// The regular, overtime and double-time columns are added whether or not a start date
		// exists, and they come after any day columns.
		reportFieldList.add(regularTimeReportField);
		reportFieldList.add(overtimeReportField);
		reportFieldList.add(doubleTimeReportField);
		
		// These three footer subtotals follow the day subtotals in the location footer.
		locationNameField.addGroupFooterSubtotalField(regularTimeReportField);
		locationNameField.addGroupFooterSubtotalField(overtimeReportField);
		locationNameField.addGroupFooterSubtotalField(doubleTimeReportField);

		return reportFieldList;
	}

	@Override
	public JRBeanCollectionDataSource getDataSource(boolean forceReloadData) {
		// A reload is forced on the first call, when no beans exist yet. The day7 read next is set
		// only by getReportFieldList with a start date, so that method must run first.
		boolean reloadData = forceReloadData || beanList == null;

		//Important to add the +6days here and set the end date otherwise the criteria's date range falls short 6 days from our calculations
		reportCriteria.getDateRange().setEndDate(day7.toLocalDateTime());
		
		// Records come back ordered by location, then employee, then task, which matches the
		// report's location grouping and row order.
		ArrayList<TimeRecord> timeRecordList = super.getTimeRecordList(reloadData, new Comparator<TimeRecord>() {
			@Override
			public int compare(TimeRecord timeRecord1, TimeRecord timeRecord2) {
				int c = 0;

				try {
					// A key is compared only when the first record has a value for it; a null on
					// that side leaves c unchanged and moves on to the next key.
					if (timeRecord1.getLocation() != null)
						c = timeRecord1.getLocation().compareTo(timeRecord2.getLocation());

					if (c == 0 && timeRecord1.getEmployee() != null)
						c = timeRecord1.getEmployee().compareTo(timeRecord2.getEmployee());

					if (c == 0 && timeRecord1.getTask() != null)
						c = timeRecord1.getTask().compareTo(timeRecord2.getTask());
				} catch (IOException e) {
					// An IOException from any compareTo is printed, and the comparison returns
					// whatever c held, which is 0 if the first key failed.
					e.printStackTrace();
				}

				return c;
			}
		});

		// A fresh list replaces the old beans on every call, with one bean per time record in
		// sorted order.
		beanList = new ArrayList<>();
		for (TimeRecord timeRecord : timeRecordList) {
			beanList.add(parseBean(timeRecord));
		}
		
		return new JRBeanCollectionDataSource(beanList);
	}
	
	public LocationDetailedHoursBean parseBean(TimeRecord timeRecord) {
		LocationDetailedHoursBean reportBean = new LocationDetailedHoursBean();
		// The superclass fills the new bean from the record; the cast relies on it returning a
		// LocationDetailedHoursBean, such as the one passed in.
		reportBean = (LocationDetailedHoursBean) super.parseBean(reportBean, timeRecord);
		return reportBean;
	}

	/**
	 * This report offers no asset filter and neither sign-off filter; all three overrides return
	 * false.
	 */
	@Override
	public boolean isAssetFilterEnabled() {
		return false;
	}

	@Override
	public boolean isWithoutSignOffFilterEnabled() {
		return false;
	}

	@Override
	public boolean isWithSignOffFilterEnabled() {
		return false;
	}

}
