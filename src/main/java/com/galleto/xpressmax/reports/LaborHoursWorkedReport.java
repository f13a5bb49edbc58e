/*
 * Produces a listing of time records with employee, location, task, device, date, in/out time and
 * total time columns, grouped by employee name by default. getReportFieldList turns on
 * employee-name grouping and sums total time in that group's footer and as a grand total.
 * getDataSource converts each record supplied by the parent into a LaborHoursWorkedBean, and
 * parseBean adds the device name. The asset and sign-off filters are disabled.
 */
package com.galleto.xpressmax.reports;

import com.galleto.interfaces.file.dto.TimeRecord;
import com.galleto.xpressmax.reports.beans.LaborHoursWorkedBean;
import com.galleto.xpressmax.reports.type.ReportDataTypes;

import java.io.IOException;
import java.util.ArrayList;

import net.sf.dynamicreports.report.builder.DynamicReports;
import net.sf.dynamicreports.report.constant.Calculation;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class LaborHoursWorkedReport extends TimeReport {
	/**
	 * Rebuilt on every getDataSource call. Being null only marks that the parent's records have
	 * not been loaded yet.
	 */
	private ArrayList<LaborHoursWorkedBean> beanList;

	public LaborHoursWorkedReport() {
		super();
	}

	public int getId() {
		return 4;
	}

	public String getTitle() {
		return "Labor Hours Worked";
	}

	public String getDescription() {
		return "Shows a similar view of the time editor over a date range. Great to see work performed and what was worked on over a time period with total hours worked.";
	}

	@Override
	public ReportGroup getReportGroup() {
		return ReportGroup.TIME;
	}

	@Override
	public ArrayList<ReportField> getReportFieldList() {
		ArrayList<ReportField> reportFieldList = new ArrayList<ReportField>();
		employeeCodeField.setFieldInitiallySelected(true);
		reportFieldList.add(employeeCodeField);
		employeeNameField.setFieldInitiallySelected(true);
		employeeNameField.setGroupingEnabled(true);
		employeeNameField.setGroupInitiallySelected(true);
		reportFieldList.add(employeeNameField);
		reportFieldList.add(locationCodeField);
		reportFieldList.add(locationNameField);
		reportFieldList.add(taskCodeField);
		reportFieldList.add(taskNameField);
		ReportField deviceField = new ReportField("device", DynamicReports.type.stringType(), "Device");
		deviceField.setFieldInitiallySelected(true);
		reportFieldList.add(deviceField);
		dateField.setFixedWidth(60);
		reportFieldList.add(dateField);
		// In and out show only a short time, 40 wide, because the date has its own 60-wide column.
		inTimeField.setDataType(ReportDataTypes.shortTimeType());
		inTimeField.setFixedWidth(40);
		reportFieldList.add(inTimeField);
		outTimeField.setDataType(ReportDataTypes.shortTimeType());
		outTimeField.setFixedWidth(40);
		reportFieldList.add(outTimeField);
		totalTimeField.setShowGrandTotal(true);
		Subtotal totalTimeSubtotal = new Subtotal(getTotalTimeFieldExpression(), Calculation.SUM, "Subtotal");
		totalTimeSubtotal.setValueFormatter(getTotalTimeSubtotalValueFormatter());
		totalTimeField.setSubtotal(totalTimeSubtotal);
		reportFieldList.add(totalTimeField);
		// The footer list is cleared before adding, so repeated calls keep total time as its
		// single footer subtotal.
		employeeNameField.getGroupFooterSubtotalFieldList().clear();
		employeeNameField.addGroupFooterSubtotalField(totalTimeField);
		return reportFieldList;
	}

	@Override
	public JRBeanCollectionDataSource getDataSource(boolean forceReloadData) {
		boolean reloadData = forceReloadData || beanList == null;
		ArrayList<TimeRecord> timeRecordList = super.getTimeRecordList(reloadData);
		beanList = new ArrayList<LaborHoursWorkedBean>(timeRecordList.size());
		for (TimeRecord timeRecord : timeRecordList) {
			LaborHoursWorkedBean reportBean = parseBean(timeRecord);
			beanList.add(reportBean);
		}
		return new JRBeanCollectionDataSource(beanList);
	}

	private LaborHoursWorkedBean parseBean(TimeRecord timeRecord) {
		LaborHoursWorkedBean reportBean = new LaborHoursWorkedBean();
		reportBean = (LaborHoursWorkedBean) super.parseBean(reportBean, timeRecord);
		// If there is no device, or reading it throws an IOException (which is printed), the
		// device is left unset and the bean is still returned.
		try {
			if (timeRecord.getDevice() != null) {
				reportBean.setDevice(timeRecord.getDevice().getName());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return reportBean;
	}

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
