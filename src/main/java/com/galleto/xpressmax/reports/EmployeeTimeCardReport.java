/*
 * Builds a landscape time card report with one row per time record. The columns are the shared
 * employee, date, in/out, location, task and asset columns, plus pay code, units, four sign-off
 * columns and total time. getReportFieldList configures the columns and makes employee name and
 * date the default groups. Units and total time are summed in the employee-name group footer and
 * as grand totals. getDataSource takes time records from the parent and turns each into an
 * EmployeeTimeCardBean through parseBean, which adds units, pay code and sign-off flags after the
 * parent fills the common fields.
 */
package com.galleto.xpressmax.reports;

import com.galleto.interfaces.file.dto.TimeRecord;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;
import com.galleto.xpressmax.reports.beans.EmployeeTimeCardBean;

import java.util.ArrayList;

import net.sf.dynamicreports.report.base.expression.AbstractSimpleExpression;
import net.sf.dynamicreports.report.builder.DynamicReports;
import net.sf.dynamicreports.report.constant.Calculation;
import net.sf.dynamicreports.report.constant.HorizontalTextAlignment;
import net.sf.dynamicreports.report.constant.PageOrientation;
import net.sf.dynamicreports.report.constant.VerticalTextAlignment;
import net.sf.dynamicreports.report.definition.ReportParameters;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class EmployeeTimeCardReport extends TimeReport {

	/**
	 * Rebuilt on every getDataSource call. In the shown code it only forces a reload of the
	 * parent's records on the first call, while it is still null.
	 */
	private ArrayList<EmployeeTimeCardBean> beanList;

	public EmployeeTimeCardReport() {
		super();
	}

	public int getId() {
		return 2;
	}

	public String getTitle() {
		return CustomLabelManager.getEmployeeLabel() + " Time Card";
	}

	/**
	 * The configured employee label is lower-cased for each mid-sentence use, so a label of Worker
	 * gives "...of a worker's time...".
	 */
	public String getDescription() {
		return "Shows a complete " + CustomLabelManager.getEmployeeLabel().toLowerCase()
				+ " time card. Great for an electronic or paper time card of an "
				+ CustomLabelManager.getEmployeeLabel().toLowerCase() + "’s time including overtime and sign-off lines.";
	}

	@Override
	public PageOrientation getDefaultPageOrientation() {
		return PageOrientation.LANDSCAPE;
	}

	/**
	 * Besides returning the ordered column list, this changes shared field objects such as
	 * employeeNameField, dateField and totalTimeField. Their group defaults, subtotal and footer
	 * settings stay on those objects after the call.
	 */
	@Override
	public ArrayList<ReportField> getReportFieldList() {
		ArrayList<ReportField> reportFieldList = new ArrayList<ReportField>();
		reportFieldList.add(employeeCodeField);
		employeeNameField.setGroupInitiallySelected(true);
		reportFieldList.add(employeeNameField);
		dateField.setGroupInitiallySelected(true);
		reportFieldList.add(dateField);
		reportFieldList.add(inTimeField);
		reportFieldList.add(outTimeField);
		reportFieldList.add(locationCodeField);
		reportFieldList.add(locationNameField);
		reportFieldList.add(taskCodeField);
		reportFieldList.add(taskNameField);
		reportFieldList.add(assetCodeField);
		reportFieldList.add(assetNameField);

		// Pay code is created fresh on each call and starts unselected, so it is offered but
		// hidden by default.
		ReportField payCodeField = new ReportField("payCode", DynamicReports.type.stringType(), "Pay Code");
		payCodeField.setFieldInitiallySelected(false);
		reportFieldList.add(payCodeField);

		// The custom list columns are optional and are added only when non-null.
		if (customList1Field != null) {
			reportFieldList.add(customList1Field);
		}

		if (customList2Field != null) {
			reportFieldList.add(customList2Field);
		}

		if (customList3Field != null) {
			reportFieldList.add(customList3Field);
		}

		// One width of 15 is shared by the four narrow sign-off columns E, M, O1 and O2, and all
		// four start unselected.
		Integer approvedFieldWidth = new Integer(15);

		// E = Employee
		ReportField employeeApprovedField = new ReportField("employeeApproved", DynamicReports.type.stringType(), "E");
		employeeApprovedField.setHorizontalTextAlignment(HorizontalTextAlignment.CENTER);
		employeeApprovedField.setVerticalTextAlignment(VerticalTextAlignment.MIDDLE);
		employeeApprovedField.setFixedWidth(approvedFieldWidth);
		employeeApprovedField.setFieldInitiallySelected(false);
		reportFieldList.add(employeeApprovedField);

		// M = Manager
		ReportField managerApprovedField = new ReportField("managerApproved", DynamicReports.type.stringType(), "M");
		managerApprovedField.setHorizontalTextAlignment(HorizontalTextAlignment.CENTER);
		managerApprovedField.setVerticalTextAlignment(VerticalTextAlignment.MIDDLE);
		managerApprovedField.setFixedWidth(approvedFieldWidth);
		managerApprovedField.setFieldInitiallySelected(false);
		reportFieldList.add(managerApprovedField);

		// O1 = Office 1
		ReportField office1ApprovedField = new ReportField("officeOneApproved", DynamicReports.type.stringType(), "O1");
		office1ApprovedField.setHorizontalTextAlignment(HorizontalTextAlignment.CENTER);
		office1ApprovedField.setVerticalTextAlignment(VerticalTextAlignment.MIDDLE);
		office1ApprovedField.setFixedWidth(approvedFieldWidth);
		office1ApprovedField.setFieldInitiallySelected(false);
		reportFieldList.add(office1ApprovedField);

		// O2 = Office 2
		ReportField office2ApprovedField = new ReportField("officeTwoApproved", DynamicReports.type.stringType(), "O2");
		office2ApprovedField.setHorizontalTextAlignment(HorizontalTextAlignment.CENTER);
		office2ApprovedField.setVerticalTextAlignment(VerticalTextAlignment.MIDDLE);
		office2ApprovedField.setFixedWidth(approvedFieldWidth);
		office2ApprovedField.setFieldInitiallySelected(false);
		reportFieldList.add(office2ApprovedField);

		// Declared final so the anonymous subtotal expression below can read its name.
		final ReportField unitsField = new ReportField("units", DynamicReports.type.doubleType(), "Units");
		unitsField.setHorizontalTextAlignment(HorizontalTextAlignment.RIGHT);
		unitsField.setFixedWidth(45);
		unitsField.setShowGrandTotal(true);
		// The pattern #.## drops trailing zeros, so 7.5 prints as 7.5 and 8.0 prints as 8.
		unitsField.setPattern("#.##");

		// For each row, the expression reads the units value back by the column name "units", and
		// SUM adds it into the subtotal.
		Subtotal unitsSubtotal = new Subtotal(new AbstractSimpleExpression<Double>() {
			@Override
			public Double evaluate(ReportParameters reportParameters) {
				return (Double) reportParameters.getFieldValue(unitsField.getName());
			}
		}, Calculation.SUM, "Subtotal");

		unitsField.setSubtotal(unitsSubtotal);
		reportFieldList.add(unitsField);

		totalTimeField.setShowGrandTotal(true);

		// Total time is summed with the expression and value formatter supplied by the parent,
		// rather than with a local expression like the one used for units.
		Subtotal totalTimeSubtotal = new Subtotal(getTotalTimeFieldExpression(), Calculation.SUM, "Subtotal");
		totalTimeSubtotal.setValueFormatter(getTotalTimeSubtotalValueFormatter());
		totalTimeField.setSubtotal(totalTimeSubtotal);

		reportFieldList.add(totalTimeField);

		// The list is cleared first so that repeated calls leave exactly units and total time in
		// the employee-name footer instead of appending duplicates.
		employeeNameField.getGroupFooterSubtotalFieldList().clear();
		employeeNameField.addGroupFooterSubtotalField(unitsField);
		employeeNameField.addGroupFooterSubtotalField(totalTimeField);
		return reportFieldList;
	}

	@Override
	public JRBeanCollectionDataSource getDataSource(boolean forceReloadData) {
		// A reload is requested when the caller forces it, or when no bean list has been built
		// yet.
		boolean reloadData = forceReloadData || beanList == null;

		ArrayList<TimeRecord> timeRecordList = super.getTimeRecordList(reloadData);
		// The list is sized to the record count. Every record yields one bean, so an empty record
		// list gives an empty data source.
		beanList = new ArrayList<EmployeeTimeCardBean>(timeRecordList.size());

		for (TimeRecord timeRecord : timeRecordList) {
			EmployeeTimeCardBean reportBean = parseBean(timeRecord);

			beanList.add(reportBean);
		}

		return new JRBeanCollectionDataSource(beanList);
	}

	private EmployeeTimeCardBean parseBean(TimeRecord timeRecord) {
		EmployeeTimeCardBean reportBean = new EmployeeTimeCardBean();
		// The parent's parseBean fills the common columns, and its result is cast back to this
		// report's bean type.
		reportBean = (EmployeeTimeCardBean) super.parseBean(reportBean, timeRecord);

		reportBean.setUnits(timeRecord.getUnits());
		reportBean.setPayCode(timeRecord.getPayCode());

		// Each sign-off flag is set to true or to null, never false, so an unsigned record carries
		// no value in its E, M, O1 or O2 cell.
		if (timeRecord.isEmployeeSignedOff()) {
			reportBean.setEmployeeApproved(true);
		} else {
			reportBean.setEmployeeApproved(null);
		}

		if (timeRecord.isFieldManagerSignedOff()) {
			reportBean.setManagerApproved(true);
		} else {
			reportBean.setManagerApproved(null);
		}

		if (timeRecord.isOfficeSignedOffOne()) {
			reportBean.setOfficeOneApproved(true);
		} else {
			reportBean.setOfficeOneApproved(null);
		}

		if (timeRecord.isOfficeSignedOffTwo()) {
			reportBean.setOfficeTwoApproved(true);
		} else {
			reportBean.setOfficeTwoApproved(null);
		}
		return reportBean;
	}
}
