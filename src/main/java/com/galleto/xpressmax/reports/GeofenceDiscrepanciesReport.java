/*
 * Lists time records that were clocked in or out at a distance from the geofence, grouped by
 * default by location name and employee name. getReportFieldList labels both distance columns in
 * miles or kilometres according to the company's unit system. getDataSource keeps only records
 * with a positive clock-in or clock-out distance. parseBean fills the shared fields through the
 * parent, converts distances to kilometres when the unit system is 2, and adds the device name.
 * The asset and sign-off filters are switched off.
 */
package com.galleto.xpressmax.reports;

import com.galleto.interfaces.file.datamanager.CompanyDataManager;
import com.galleto.interfaces.file.dto.Company;
import com.galleto.interfaces.file.dto.TimeRecord;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;
import com.galleto.xpressmax.reports.beans.GeofenceDiscrepanciesBean;
import com.galleto.xpressmax.reports.type.ReportDataTypes;

import java.io.IOException;
import java.util.ArrayList;

import net.sf.dynamicreports.report.builder.DynamicReports;
import net.sf.dynamicreports.report.constant.HorizontalTextAlignment;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class GeofenceDiscrepanciesReport extends TimeReport {
	/**
	 * Multiplier applied to stored distances when the company unit system is 2, so 2.0 becomes
	 * 3.21868.
	 */
	private static final double KM_PER_MILE = 1.60934;
	private ArrayList<GeofenceDiscrepanciesBean> beanList;

	public GeofenceDiscrepanciesReport() {
		super();
	}

	public int getId() {
		return 3;
	}

	public String getTitle() {
		return "Geofence Discrepancies";
	}

	public String getDescription() {
		return "Shows " + CustomLabelManager.getLocationLabel().toLowerCase()
				+ "'s time-in / time-out Geofence discrepancies.";
	}

	@Override
	public ReportGroup getReportGroup() {
		return ReportGroup.TIME;
	}

	@Override
	public ArrayList<ReportField> getReportFieldList() {
		ArrayList<ReportField> reportFieldList = new ArrayList<ReportField>();
		reportFieldList.add(locationCodeField);
		locationNameField.setGroupInitiallySelected(true);
		reportFieldList.add(locationNameField);
		reportFieldList.add(employeeCodeField);
		employeeNameField.setGroupInitiallySelected(true);
		reportFieldList.add(employeeNameField);
		// In and out times show full zoned date-times, 100 wide, because no separate date column
		// is added to this report.
		inTimeField.setDataType(ReportDataTypes.zonedDateTimeType());
		inTimeField.setFixedWidth(100);
		reportFieldList.add(inTimeField);
		String distanceLabel = "";
		Company company = null;
		// A failed company lookup is printed and leaves company null. That case, like any unit
		// system other than 1, gets the kilometre label.
		try { company = CompanyDataManager.getInstance().getCompany(); } catch (IOException e) { e.printStackTrace(); }
		if (company != null && company.getUnitSystem() == 1) {
			distanceLabel = "Distance Mile(s)";
		} else {
			distanceLabel = "Distance Km(s)";
		}
		ReportField inDistanceField = new ReportField("inDistance", DynamicReports.type.doubleType(), distanceLabel);
		inDistanceField.setFieldInitiallySelected(true);
		inDistanceField.setHorizontalTextAlignment(HorizontalTextAlignment.RIGHT);
		inDistanceField.setFixedWidth(65);
		// The pattern 0.00 always shows two decimals, so 3.21868 prints as 3.22.
		inDistanceField.setPattern("0.00");
		reportFieldList.add(inDistanceField);
		outTimeField.setDataType(ReportDataTypes.zonedDateTimeType());
		outTimeField.setFixedWidth(100);
		reportFieldList.add(outTimeField);
		ReportField outDistanceField = new ReportField("outDistance", DynamicReports.type.doubleType(), distanceLabel);
		outDistanceField.setFieldInitiallySelected(true);
		outDistanceField.setHorizontalTextAlignment(HorizontalTextAlignment.RIGHT);
		outDistanceField.setFixedWidth(65);
		outDistanceField.setPattern("0.00");
		reportFieldList.add(outDistanceField);
		ReportField deviceField = new ReportField("device", DynamicReports.type.stringType(), "Device");
		deviceField.setFieldInitiallySelected(true);
		reportFieldList.add(deviceField);
		reportFieldList.add(taskCodeField);
		// Task name stays as a column but cannot be chosen for grouping in this report.
		taskNameField.setGroupingEnabled(false);
		reportFieldList.add(taskNameField);
		return reportFieldList;
	}

	@Override
	public JRBeanCollectionDataSource getDataSource(boolean forceReloadData) {
		boolean reloadData = forceReloadData || beanList == null;
		ArrayList<TimeRecord> timeRecordList = super.getTimeRecordList(reloadData);
		beanList = new ArrayList<GeofenceDiscrepanciesBean>(timeRecordList.size());
		for (TimeRecord timeRecord : timeRecordList) {
			// only records clocked in or out away from the geofence are reported
			if (!(timeRecord.getClockedInDistance() > 0) && !(timeRecord.getClockedOutDistance() > 0)) {
				continue;
			}
			GeofenceDiscrepanciesBean reportBean = parseBean(timeRecord);
			beanList.add(reportBean);
		}
		return new JRBeanCollectionDataSource(beanList);
	}

	private GeofenceDiscrepanciesBean parseBean(TimeRecord timeRecord) {
		GeofenceDiscrepanciesBean reportBean = new GeofenceDiscrepanciesBean();
		reportBean = (GeofenceDiscrepanciesBean) super.parseBean(reportBean, timeRecord);
		double inDistance = timeRecord.getClockedInDistance();
		double outDistance = timeRecord.getClockedOutDistance();
		Company company = null;
		// The company is looked up again for every record. If the lookup fails or the unit system
		// is not 2, the distances pass through unchanged.
		try { company = CompanyDataManager.getInstance().getCompany(); } catch (IOException e) { e.printStackTrace(); }
		if (company != null && company.getUnitSystem() == 2) {
			inDistance = inDistance * KM_PER_MILE;
			outDistance = outDistance * KM_PER_MILE;
		}
		reportBean.setInDistance(inDistance);
		reportBean.setOutDistance(outDistance);
		try {
			// A missing device leaves the device column unset. An IOException while reading the
			// device is printed, and the bean is still returned.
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
	public boolean isWithSignOffFilterEnabled() {
		return false;
	}

	@Override
	public boolean isWithoutSignOffFilterEnabled() {
		return false;
	}
}
