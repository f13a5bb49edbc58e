/*
 * Builds a landscape time report that averages clock-in and clock-out times per employee.
 * getReportFieldList reuses and changes the field objects inherited from TimeReport. It adds
 * original in and out columns and gives each time column an AVERAGE subtotal, then makes the
 * employee-name group footer show exactly those averages. Averaging works on numbers:
 * TimeExpression turns each time into seconds since midnight, and TimeValueFormatter turns the
 * averaged seconds back into a short local time. getDataSource asks TimeReport for the records and
 * builds a fresh bean list from them on every call.
 */
package com.galleto.xpressmax.reports;

import static net.sf.dynamicreports.report.builder.DynamicReports.type;

import com.galleto.interfaces.file.dto.TimeRecord;
import com.galleto.xpressmax.reports.beans.AverageTimeAttendanceBean;
import com.galleto.xpressmax.reports.type.ReportDataTypes;

import java.io.IOException;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;

import net.sf.dynamicreports.report.base.expression.AbstractSimpleExpression;
import net.sf.dynamicreports.report.base.expression.AbstractValueFormatter;
import net.sf.dynamicreports.report.constant.Calculation;
import net.sf.dynamicreports.report.constant.PageOrientation;
import net.sf.dynamicreports.report.definition.ReportParameters;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class AverageTimeAttendanceReport extends TimeReport {
	
	/**
	 * Rebuilt on each getDataSource call; a null value only decides whether the records are
	 * reloaded.
	 */
	private ArrayList<AverageTimeAttendanceBean> beanList;

	@Override
	public int getId() {
		return 1;
	}

	@Override
	public String getTitle() {
		return "Average Time Attendance";
	}

	@Override
	public String getDescription() {
		return "Shows average time attendance.";
	}

	@Override
	public ReportGroup getReportGroup() {
		return ReportGroup.TIME;
	}

	@Override
	public PageOrientation getDefaultPageOrientation() {
		return PageOrientation.LANDSCAPE;
	}
	
	@Override
	public ArrayList<ReportField> getReportFieldList() {
		ArrayList<ReportField> reportFieldList = new ArrayList<ReportField>();
		
		reportFieldList.add(this.employeeCodeField);
		// These inherited field objects are changed in place, so the changes stay on this report
		// instance for later calls.
		this.employeeNameField.setGroupInitiallySelected(Boolean.TRUE);
		reportFieldList.add(this.employeeNameField);
		this.dateField.setGroupingEnabled(false);
		
		reportFieldList.add(this.dateField);
		
		// One stateless formatter is shared by all four time averages.
		TimeValueFormatter timeValueFormatter = new TimeValueFormatter();

		ReportField originalInTimeField = new ReportField("originalInTime", ReportDataTypes.shortTimeType(), "Orig. In");
		originalInTimeField.setFixedWidth(50);
				
		// The average uses the seconds-of-day value, not the date-time itself. For example, 08:00
		// (28800) and 09:00 (32400) average to 30600, which the formatter shows as 08:30.
		Subtotal originalInTimeAverage = new Subtotal(new TimeExpression(originalInTimeField.getName()), Calculation.AVERAGE, "Average");
		originalInTimeAverage.setValueFormatter(timeValueFormatter);		
		originalInTimeField.setSubtotal(originalInTimeAverage);
		reportFieldList.add(originalInTimeField);
		
		ReportField originalOutTimeField = new ReportField("originalOutTime", ReportDataTypes.shortTimeType(), "Orig. Out");
		originalOutTimeField.setFixedWidth(50);
		
		Subtotal originalOutTimeAverage = new Subtotal(new TimeExpression(originalOutTimeField.getName()), Calculation.AVERAGE, "Average");
		originalOutTimeAverage.setValueFormatter(timeValueFormatter);
		originalOutTimeField.setSubtotal(originalOutTimeAverage);
		reportFieldList.add(originalOutTimeField);
		
		// The in and out fields switch to the short time type here, so they show only the time of
		// day.
		this.inTimeField.setDataType(ReportDataTypes.shortTimeType());
		this.inTimeField.setFixedWidth(50);
		
		Subtotal inTimeAverage = new Subtotal(new TimeExpression(this.inTimeField.getName()), Calculation.AVERAGE, "Average");
		inTimeAverage.setValueFormatter(timeValueFormatter);		
		this.inTimeField.setSubtotal(inTimeAverage);
		
		reportFieldList.add(this.inTimeField);    
		
		this.outTimeField.setDataType(ReportDataTypes.shortTimeType());
		this.outTimeField.setFixedWidth(50);
		
		Subtotal outTimeAverage = new Subtotal(new TimeExpression(this.outTimeField.getName()), Calculation.AVERAGE, "Average");
		outTimeAverage.setValueFormatter(timeValueFormatter);
		this.outTimeField.setSubtotal(outTimeAverage);
		
		reportFieldList.add(this.outTimeField);	
		
		this.totalTimeField.setHeading("Time");
		this.totalTimeField.setShowGrandTotal(Boolean.TRUE);
		
		// Total time is averaged through TimeReport's own expression and gets no time formatter.
		Subtotal totalTimeSubtotal = new Subtotal(getTotalTimeFieldExpression(), Calculation.AVERAGE, "Average");
		this.totalTimeField.setSubtotal(totalTimeSubtotal);

		reportFieldList.add(this.totalTimeField);
		
		// The footer list is cleared first so the inherited defaults are replaced and repeated
		// calls do not add the same fields twice.
		this.employeeNameField.getGroupFooterSubtotalFieldList().clear();
		this.employeeNameField.addGroupFooterSubtotalField(originalInTimeField);
		this.employeeNameField.addGroupFooterSubtotalField(originalOutTimeField);
		this.employeeNameField.addGroupFooterSubtotalField(this.inTimeField);
		this.employeeNameField.addGroupFooterSubtotalField(this.outTimeField);
		this.employeeNameField.addGroupFooterSubtotalField(this.totalTimeField);
		
		reportFieldList.add(this.locationCodeField);
		reportFieldList.add(this.locationNameField);
		reportFieldList.add(this.taskCodeField);
		reportFieldList.add(this.taskNameField);
		
		ReportField deviceField = new ReportField("device", type.stringType(), "Device");
		deviceField.setFieldInitiallySelected(Boolean.TRUE);
		reportFieldList.add(deviceField);
		
		return reportFieldList;
	}

	@Override
	public JRBeanCollectionDataSource getDataSource(boolean forceReloadData) {	
		
		// Only the record fetch depends on this flag; the beans are always parsed again from the
		// returned records.
		boolean reloadData = forceReloadData || (this.beanList == null);		
		ArrayList<TimeRecord> timeRecordList = super.getTimeRecordList(reloadData);
		this.beanList = new ArrayList<AverageTimeAttendanceBean>(timeRecordList.size());
		
		for(TimeRecord timeRecord : timeRecordList) {
			AverageTimeAttendanceBean reportBean = parseBean(timeRecord);
			beanList.add(reportBean);
		}		
		
		return  new JRBeanCollectionDataSource(beanList);
	}
	
	private AverageTimeAttendanceBean parseBean(TimeRecord timeRecord) {
		AverageTimeAttendanceBean reportBean = new AverageTimeAttendanceBean();
		// The base parseBean fills the shared time fields and returns the same bean typed as its
		// parent class, so the cast is needed.
		reportBean = (AverageTimeAttendanceBean)super.parseBean(reportBean, timeRecord);
		
		reportBean.setOriginalInTime(timeRecord.getOriginalInTimeStampAsZonedDateTime());
		reportBean.setOriginalOutTime(timeRecord.getOriginalOutTimeStampAsZonedDateTime());
		
		// A failed device lookup is printed and leaves the device empty; the other fields of the
		// bean are kept.
		try {
			if(timeRecord.getDevice() != null) {
				reportBean.setDevice(timeRecord.getDevice().getName());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return reportBean;
	}
	
	/**
	 * Asset and sign-off filters are hidden for this report, unlike the defaults in
	 * DefaultWorkMaxReport.
	 */
	@Override
	public boolean isAssetFilterEnabled() {		
		return false;
	}
	
	@Override
	public boolean isWithSignOffFilterEnabled() {		
		return false;
	}
	
	@Override
	public boolean isWithoutSignOffFilterEnabled() {		
		return false;
	}
	
	/**
	 * Reads the named field as a ZonedDateTime and returns its seconds since midnight in that
	 * value's own zone, or null when the field is empty.
	 */
	private class TimeExpression extends AbstractSimpleExpression<Integer> {
		
		private static final long serialVersionUID = 1L;
		
		private String fieldName;
		
		public TimeExpression(String fieldName) {	
			this.fieldName = fieldName;	
		}

		@Override
		public Integer evaluate(ReportParameters params) {
			ZonedDateTime value = (ZonedDateTime)params.getFieldValue(fieldName);		    
			
			if(value != null) {
				return value.toLocalTime().toSecondOfDay();				
			}
			
			return null;	
		}
	}
	
	public static class TimeValueFormatter extends AbstractValueFormatter<String, Number> {
		
		@Override
		public String format(Number value, ReportParameters reportParameters) {
			
			if(value != null) {
				// longValue drops any fraction of the average. The value must stay within 0..86399
				// or ofSecondOfDay throws, and an average of times of day always does.
				long seconds = value.longValue();
				LocalTime localTime = LocalTime.ofSecondOfDay(seconds);   
				
				// The short style follows the default locale, for example 08:30 or 8:30 AM.
				return DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(localTime);
			}		
			
			return "";
		}
	}
}
