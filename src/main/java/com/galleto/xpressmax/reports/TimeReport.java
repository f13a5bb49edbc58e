/*
 * Builds the shared data side of time reports: the constructor defines the report columns,
 * getTimeRecordList loads time records, applyFilter keeps the records that meet every criterion
 * that is set, and parseBean flattens each record into a TimeReportBean row. The three custom
 * lists are read once into static fields when the class loads. Both the column set and the bean's
 * custom list values depend on those lists. The company's time format setting decides how the
 * total column is computed and shown, either as raw seconds with a minute formatter or as a
 * decimal value. The class is abstract and is extended by concrete reports.
 */
package com.galleto.xpressmax.reports;

import com.galleto.interfaces.file.datamanager.CompanyDataManager;
import com.galleto.interfaces.file.datamanager.CustomListDataManager;
import com.galleto.interfaces.file.datamanager.WorkMaxDataManager;
import com.galleto.interfaces.file.dto.Asset;
import com.galleto.interfaces.file.dto.Company;
import com.galleto.interfaces.file.dto.CustomList;
import com.galleto.interfaces.file.dto.CustomListOption;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.dto.Task;
import com.galleto.interfaces.file.dto.TimeRecord;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;
import com.galleto.xpressmax.reports.beans.TimeReportBean;
import com.galleto.xpressmax.reports.format.ReportValueFormatter;
import com.galleto.xpressmax.reports.type.ReportDataTypes;

import java.io.IOException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Set;

import net.sf.dynamicreports.report.base.expression.AbstractSimpleExpression;
import net.sf.dynamicreports.report.builder.DynamicReports;
import net.sf.dynamicreports.report.constant.HorizontalTextAlignment;
import net.sf.dynamicreports.report.definition.ReportParameters;
import net.sf.dynamicreports.report.definition.datatype.DRIDataType;
import net.sf.dynamicreports.report.definition.expression.DRIExpression;
import net.sf.dynamicreports.report.definition.expression.DRIValueFormatter;

public abstract class TimeReport extends DefaultWorkMaxReport {
	/**
	 * Shared by all instances and filled by the static block. A list stays null if loading fails,
	 * and then neither its report column nor its bean value is produced.
	 */
	private static CustomList customList1;
	private static CustomList customList2;
	private static CustomList customList3;

	static {
		// Runs once when the class loads. An IOException is only printed, so any list not yet
		// assigned when it is thrown remains null.
		try {
			customList1 = CustomListDataManager.getInstance().getCustomList1();
			customList2 = CustomListDataManager.getInstance().getCustomList2();
			customList3 = CustomListDataManager.getInstance().getCustomList3();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Column definitions built by the constructor. The code fields start unselected and are added
	 * to the group of their matching name field.
	 */
	protected ReportField employeeCodeField;
	protected ReportField employeeNameField;
	protected ReportField dateField;
	protected ReportField inTimeField;
	protected ReportField outTimeField;

	protected ReportField locationCodeField;
	protected ReportField locationNameField;
	protected ReportField taskCodeField;
	protected ReportField taskNameField;
	protected ReportField assetCodeField;
	protected ReportField assetNameField;

	/**
	 * Each is null when its static custom list is null, so code that uses these fields must check
	 * for null.
	 */
	protected ReportField customList1Field;
	protected ReportField customList2Field;
	protected ReportField customList3Field;

	/**
	 * Holds a long count of seconds that parseBean has rounded to whole minutes. For example, 89
	 * seconds becomes 60, and 90 seconds becomes 120 because Math.round rounds halves up.
	 */
	protected ReportField totalTimeField;

	/**
	 * Cache that is refilled only when getTimeRecordList is called with reloadData true.
	 * applyFilter reads it but builds a separate result list.
	 */
	protected ArrayList<TimeRecord> timeRecordList;

	/**
	 * Labels come from CustomLabelManager when the report is constructed, so each instance shows
	 * the labels that were current at that time.
	 */
	public TimeReport() {
		employeeCodeField = new ReportField("employeeCode", (DRIDataType) DynamicReports.type.stringType(),
				CustomLabelManager.getEmployeeLabel() + " Code");
		employeeCodeField.setFieldInitiallySelected(Boolean.FALSE);
		employeeCodeField.setFixedWidth(50);

		employeeNameField = new ReportField("employeeFullName", (DRIDataType) DynamicReports.type.stringType(),
				CustomLabelManager.getEmployeeLabel() + " Name");
		employeeNameField.setSortingEnabled(Boolean.TRUE);
		employeeNameField.setGroupingEnabled(Boolean.TRUE);
		employeeNameField.addFieldToSameGroup(employeeCodeField);

		dateField = new ReportField("date", ReportDataTypes.mediumDateType(), "Date");
		dateField.setGroupingEnabled(Boolean.TRUE);
		dateField.setSortingEnabled(Boolean.TRUE);
		dateField.setFixedWidth(80);

		inTimeField = new ReportField("inTime", ReportDataTypes.zonedTimeType(), "In");
		inTimeField.setFixedWidth(80);

		outTimeField = new ReportField("outTime", ReportDataTypes.zonedTimeType(), "Out");
		outTimeField.setFixedWidth(80);

		locationCodeField = new ReportField("locationCode", (DRIDataType) DynamicReports.type.stringType(),
				CustomLabelManager.getLocationLabel() + " Code");
		locationCodeField.setFieldInitiallySelected(Boolean.FALSE);
		locationCodeField.setFixedWidth(50);

		locationNameField = new ReportField("locationName", (DRIDataType) DynamicReports.type.stringType(),
				CustomLabelManager.getLocationLabel());
		locationNameField.setSortingEnabled(Boolean.TRUE);
		locationNameField.setGroupingEnabled(Boolean.TRUE);
		locationNameField.addFieldToSameGroup(locationCodeField);

		taskCodeField = new ReportField("taskCode", (DRIDataType) DynamicReports.type.stringType(),
				CustomLabelManager.getTaskLabel() + " Code");
		taskCodeField.setFieldInitiallySelected(Boolean.FALSE);
		taskCodeField.setFixedWidth(50);

		taskNameField = new ReportField("taskName", (DRIDataType) DynamicReports.type.stringType(),
				CustomLabelManager.getTaskLabel());
		taskNameField.setSortingEnabled(Boolean.TRUE);
		taskNameField.setGroupingEnabled(Boolean.TRUE);
		taskNameField.addFieldToSameGroup(taskCodeField);

		assetCodeField = new ReportField("assetCode", (DRIDataType) DynamicReports.type.stringType(),
				CustomLabelManager.getAssetLabel() + " Code");
		assetCodeField.setFieldInitiallySelected(Boolean.FALSE);

		assetNameField = new ReportField("assetName", (DRIDataType) DynamicReports.type.stringType(),
				CustomLabelManager.getAssetLabel() + " Name");
		assetNameField.addFieldToSameGroup(assetCodeField);

		// A custom list column is only defined when its list has loaded, and its header is the
		// list's own name.
		if (customList1 != null) {
			customList1Field = new ReportField("customList1Name", (DRIDataType) DynamicReports.type.stringType(), customList1.getName());
			customList1Field.setFieldInitiallySelected(Boolean.FALSE);
		}

		if (customList2 != null) {
			customList2Field = new ReportField("customList2Name", (DRIDataType) DynamicReports.type.stringType(), customList2.getName());
			customList2Field.setFieldInitiallySelected(Boolean.FALSE);
		}

		if (customList3 != null) {
			customList3Field = new ReportField("customList3Name", (DRIDataType) DynamicReports.type.stringType(), customList3.getName());
			customList3Field.setFieldInitiallySelected(Boolean.FALSE);
		}

		// The property name matches the bean's totalSeconds and the field name read by both total
		// expressions, so renaming any one of them breaks the others.
		totalTimeField = new ReportField("totalSeconds", (DRIDataType) DynamicReports.type.longType(), "Total");
		totalTimeField.setHorizontalTextAlignment(HorizontalTextAlignment.RIGHT);
		totalTimeField.setFixedWidth(45);
		totalTimeField.setDuration(true);
		totalTimeField.setPattern("0.00");
		// The formatter is chosen from the company time format only once, here. A later change to
		// that setting takes effect only in a new report instance.
		totalTimeField.setValueFormatter(getTotalTimeFieldValueFormatter());
	}

	@Override
	public ReportGroup getReportGroup() {
		return ReportGroup.TIME;
	}

	/**
	 * Fills the given bean in place and returns that same bean. A missing employee, location or
	 * task gives empty strings rather than nulls for both its name and its code.
	 */
	public TimeReportBean parseBean(TimeReportBean reportBean, TimeRecord timeRecord) {
		// An IOException from the calls below stops filling at that point. The bean is still
		// returned with whatever was already set.
		try {
			// employee info
			Employee employee = timeRecord.getEmployee();
			if (employee != null) {
				reportBean.setEmployeeFullName(employee.getFullName());
				reportBean.setEmployeeCode(employee.getCode());
			} else {
				reportBean.setEmployeeFullName("");
				reportBean.setEmployeeCode("");
			}

			// location info
			Location location = timeRecord.getLocation();
			if (location != null) {
				reportBean.setLocationName(location.getName());
				reportBean.setLocationCode(location.getCode());
			} else {
				reportBean.setLocationName("");
				reportBean.setLocationCode("");
			}

			// task info
			Task task = timeRecord.getTask();
			if (task != null) {
				reportBean.setTaskName(task.getName());
				reportBean.setTaskCode(task.getCode());
			} else {
				reportBean.setTaskName("");
				reportBean.setTaskCode("");
			}

			// asset list info
			ArrayList<Asset> assetList = timeRecord.getAssetList();
			// Codes and names are joined separately and blank entries are skipped, so the two
			// strings need not line up entry for entry. For codes A1 and B2 the loop builds "A1,
			// B2, " and the trim below leaves "A1, B2".
			String assetCode = "";
			String assetName = "";
			for (Asset asset : assetList) {
				if (asset.getCode() != null && !asset.getCode().trim().isEmpty()) {
					assetCode += asset.getCode() + ", ";
				}
				if (asset.getName() != null && !asset.getName().trim().isEmpty()) {
					assetName += asset.getName() + ", ";
				}
			}
			// remove last comma delimiter
			if (assetCode.length() > 2) {
				assetCode = assetCode.substring(0, assetCode.length() - 2);
			}
			if (assetName.length() > 2) {
				assetName = assetName.substring(0, assetName.length() - 2);
			}
			reportBean.setAssetCode(assetCode);
			reportBean.setAssetName(assetName);

			// time info
			ZonedDateTime inTime = timeRecord.getInTimeStampAsZonedDateTime();
			// The row date follows the in time. It falls back to the out time when there is no in
			// time.
			reportBean.setDate(inTime);
			reportBean.setInTime(inTime);

			ZonedDateTime outTime = timeRecord.getOutTimeStampAsZonedDateTime();
			if (reportBean.getDate() == null) {
				reportBean.setDate(outTime);
			}
			reportBean.setOutTime(outTime);

			// total time rounded to whole minutes, still stored in seconds
			reportBean.setTotalSeconds(Math.round(timeRecord.getTotalTime() / 60.0) * 60);

			// custom lists info
			String customList1Name = "";
			String customList2Name = "";
			String customList3Name = "";

			// Each of the record's three option slots is routed by the ID of the list the option
			// belongs to, not by its slot. So an option in slot 1 can fill the second or third
			// column. An option whose list matches no loaded list is dropped.
			CustomListOption customList1Option = timeRecord.getCustomList1Option();
			if (customList1Option != null) {
				if (customList1 != null && customList1.getId().equals(customList1Option.getCustomList().getId())) {
					customList1Name = customList1Option.getValue();
				} else if (customList2 != null && customList2.getId().equals(customList1Option.getCustomList().getId())) {
					customList2Name = customList1Option.getValue();
				} else if (customList3 != null && customList3.getId().equals(customList1Option.getCustomList().getId())) {
					customList3Name = customList1Option.getValue();
				}
			}

			// When two slots hold options from the same list, the later slot overwrites the
			// earlier value.
			CustomListOption customList2Option = timeRecord.getCustomList2Option();
			if (customList2Option != null) {
				if (customList1 != null && customList1.getId().equals(customList2Option.getCustomList().getId())) {
					customList1Name = customList2Option.getValue();
				} else if (customList2 != null && customList2.getId().equals(customList2Option.getCustomList().getId())) {
					customList2Name = customList2Option.getValue();
				} else if (customList3 != null && customList3.getId().equals(customList2Option.getCustomList().getId())) {
					customList3Name = customList2Option.getValue();
				}
			}

			CustomListOption customList3Option = timeRecord.getCustomList3Option();
			if (customList3Option != null) {
				if (customList1 != null && customList1.getId().equals(customList3Option.getCustomList().getId())) {
					customList1Name = customList3Option.getValue();
				} else if (customList2 != null && customList2.getId().equals(customList3Option.getCustomList().getId())) {
					customList2Name = customList3Option.getValue();
				} else if (customList3 != null && customList3.getId().equals(customList3Option.getCustomList().getId())) {
					customList3Name = customList3Option.getValue();
				}
			}

			// Columns with no matching option keep their empty string.
			reportBean.setCustomList1Name(customList1Name);
			reportBean.setCustomList2Name(customList2Name);
			reportBean.setCustomList3Name(customList3Name);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return reportBean;
	}

	/**
	 * reportCriteria drives both the fetch and the filter. With reloadData false, the list from
	 * the last reload is filtered again against the current criteria. An IOException while
	 * filtering yields an empty list.
	 */
	public ArrayList<TimeRecord> getTimeRecordList(boolean reloadData) {
		if (reloadData) {
			timeRecordList = WorkMaxDataManager.getInstance().getTimeRecordList(reportCriteria);
		}
		try {
			return applyFilter(timeRecordList, reportCriteria);
		} catch (IOException e) {
			e.printStackTrace();
			return new ArrayList<TimeRecord>();
		}
	}

	/**
	 * Returns a new list in the original order and leaves originalList unchanged. A record is kept
	 * only if it passes every criterion whose set is non-null and non-empty. A null or empty set
	 * places no limit.
	 */
	public ArrayList<TimeRecord> applyFilter(ArrayList<TimeRecord> originalList, ReportCriteria reportCriteria)
			throws IOException {
		ArrayList<TimeRecord> filteredList = new ArrayList<TimeRecord>();

		for (TimeRecord timeRecord : originalList) {
			// Only two fixed status IDs are recognised: one matches records with status 1 and the
			// other matches status 2. Any other ID matches nothing, so a set holding only
			// unrecognised IDs drops every record.
			Set<String> statusIds = reportCriteria.getStatus();
			if (statusIds != null && statusIds.size() > 0) {
				boolean statusMatched = false;
				for (String statusId : statusIds) {
					if (statusId.equals("4f50fe760bcd4df598dc154e1ce19574") && timeRecord.getStatus() == 1) {
						statusMatched = true;
						break;
					} else if (statusId.equals("4f211674576447609c7c6b5a86a1b5c1") && timeRecord.getStatus() == 2) {
						statusMatched = true;
						break;
					}
				}
				if (!statusMatched) {
					continue;
				}
			}

			// Division and department checks are delegated to the record, and one matching ID is
			// enough to keep it.
			Set<String> divisionIds = reportCriteria.getDivisions();
			if (divisionIds != null && divisionIds.size() > 0) {
				boolean divisionMatched = false;
				for (String divisionId : divisionIds) {
					if (timeRecord.isOfDivision(divisionId)) {
						divisionMatched = true;
						break;
					}
				}
				if (!divisionMatched) {
					continue;
				}
			}

			Set<String> departmentIds = reportCriteria.getDepartments();
			if (departmentIds != null && departmentIds.size() > 0) {
				boolean departmentMatched = false;
				for (String departmentId : departmentIds) {
					if (timeRecord.isOfDepartment(departmentId)) {
						departmentMatched = true;
						break;
					}
				}
				if (!departmentMatched) {
					continue;
				}
			}

			// Location, employee, task and device each compare the record's single ID against the
			// set. A record without that ID is dropped whenever the set is non-empty.
			Set<String> locationIds = reportCriteria.getLocations();
			if (locationIds != null && locationIds.size() > 0) {
				if (timeRecord.getLocationId() == null || !locationIds.contains(timeRecord.getLocationId())) {
					continue;
				}
			}

			Set<String> employeeIds = reportCriteria.getEmployees();
			if (employeeIds != null && employeeIds.size() > 0) {
				if (timeRecord.getEmployeeId() == null || !employeeIds.contains(timeRecord.getEmployeeId())) {
					continue;
				}
			}

			Set<String> taskIds = reportCriteria.getTasks();
			if (taskIds != null && taskIds.size() > 0) {
				if (timeRecord.getTaskId() == null || !taskIds.contains(timeRecord.getTaskId())) {
					continue;
				}
			}

			Set<String> deviceIds = reportCriteria.getDevices();
			if (deviceIds != null && deviceIds.size() > 0) {
				if (timeRecord.getDeviceId() == null || !deviceIds.contains(timeRecord.getDeviceId())) {
					continue;
				}
			}

			// Every recognised sign-off ID in this set must be signed off on the record.
			// Unrecognised IDs are ignored, so a set of only unrecognised IDs keeps all records.
			Set<String> withSignOffs = reportCriteria.getWithSignOffs();
			if (withSignOffs != null && withSignOffs.size() > 0) {
				boolean signOffCriteriaMatched = true;
				for (String signOffId : withSignOffs) {
					if (signOffId.equals("64e42afda40447a1a0e8168e3400d245") && !timeRecord.isEmployeeSignedOff()) {
						signOffCriteriaMatched = false;
						break;
					}
					if (signOffId.equals("f34b4b707b374c10bba1b15ca9834b37")
							&& !timeRecord.isFieldManagerSignedOff()) {
						signOffCriteriaMatched = false;
						break;
					}
					if (signOffId.equals("2c654753f7a54bf19ee56cf60d9f5788") && !timeRecord.isOfficeSignedOffOne()) {
						signOffCriteriaMatched = false;
						break;
					}
					if (signOffId.equals("dbc7e717cb6e48069050c6cd771a6d24") && !timeRecord.isOfficeSignedOffTwo()) {
						signOffCriteriaMatched = false;
						break;
					}
				}
				if (!signOffCriteriaMatched) {
					continue;
				}
			}

			// The reverse rule applies here: a record is dropped if any recognised sign-off listed
			// here is signed off. Listing the same ID in both sets drops every record, since no
			// record can be both signed off and not signed off.
			Set<String> withoutSignOffs = reportCriteria.getWithoutSignOffs();
			if (withoutSignOffs != null && withoutSignOffs.size() > 0) {
				boolean signOffCriteriaMatched = true;
				for (String signOffId : withoutSignOffs) {
					if (signOffId.equals("64e42afda40447a1a0e8168e3400d245") && timeRecord.isEmployeeSignedOff()) {
						signOffCriteriaMatched = false;
						break;
					}
					if (signOffId.equals("f34b4b707b374c10bba1b15ca9834b37") && timeRecord.isFieldManagerSignedOff()) {
						signOffCriteriaMatched = false;
						break;
					}
					if (signOffId.equals("2c654753f7a54bf19ee56cf60d9f5788") && timeRecord.isOfficeSignedOffOne()) {
						signOffCriteriaMatched = false;
						break;
					}
					if (signOffId.equals("dbc7e717cb6e48069050c6cd771a6d24") && timeRecord.isOfficeSignedOffTwo()) {
						signOffCriteriaMatched = false;
						break;
					}
				}
				if (!signOffCriteriaMatched) {
					continue;
				}
			}

			// A record passes if it holds at least one of the listed assets.
			Set<String> assetIds = reportCriteria.getAssets();
			if (assetIds != null && assetIds.size() > 0) {
				if (assetIds.size() > 0) {
					boolean assetMatched = false;
					for (String assetId : assetIds) {
						if (timeRecord.hasAsset(assetId)) {
							assetMatched = true;
							break;
						}
					}
					if (!assetMatched) {
						continue;
					}
				}
			}

			// if we get this far then we must have a timeRecord that satisfies the
			// criteria.
			filteredList.add(timeRecord);
		}

		return filteredList;
	}

	/**
	 * Produces the same number that the decimal formatter prints, by formatting the seconds and
	 * parsing the text back into a Double. A null field value or a blank formatted string gives
	 * null.
	 */
	protected static class TotalSecondsDecimalExpression extends AbstractSimpleExpression<Double> {
		private static final long serialVersionUID = 1L;
		private ReportValueFormatter.SecondsToDecimalTimeFormatter decimalTimeFormatter = new ReportValueFormatter.SecondsToDecimalTimeFormatter();

		@Override
		public Double evaluate(ReportParameters params) {
			Long value = params.getFieldValue("totalSeconds");
			if (value != null) {
				String formattedString = decimalTimeFormatter.format(value, params);
				if (formattedString != null && !formattedString.trim().isEmpty()) {
					double formattedValue = Double.parseDouble(formattedString);
					return formattedValue;
				}
			}
			return null;
		}
	}

	/**
	 * Returns the raw seconds unchanged and leaves display as minutes to the minute formatter.
	 */
	protected static class TotalSecondsMinuteExpression extends AbstractSimpleExpression<Long> {
		private static final long serialVersionUID = 1L;

		@Override
		public Long evaluate(ReportParameters params) {
			return (Long) params.getFieldValue("totalSeconds");
		}
	}

	/**
	 * Picks the expression from the company time format. A null company or an IOException falls
	 * back to the decimal form. Each call reads the company again and returns a new expression.
	 */
	protected DRIExpression<?> getTotalTimeFieldExpression() {
		Company company = null;
		try { company = CompanyDataManager.getInstance().getCompany(); } catch (IOException e) { e.printStackTrace(); }
		if (company != null && company.getTimeFormat() == Company.TIME_FORMAT_MINUTE) {
			return new TotalSecondsMinuteExpression();
		} else {
			return new TotalSecondsDecimalExpression();
		}
	}

	/**
	 * Makes the same choice as getTotalTimeFieldExpression, so the column's formatter agrees with
	 * its expression. The constructor calls this once per instance.
	 */
	protected DRIValueFormatter<String, Number> getTotalTimeFieldValueFormatter() {
		Company company = null;
		try { company = CompanyDataManager.getInstance().getCompany(); } catch (IOException e) { e.printStackTrace(); }
		if (company != null && company.getTimeFormat() == Company.TIME_FORMAT_MINUTE) {
			return new ReportValueFormatter.SecondsToMinuteTimeFormatter();
		} else {
			return new ReportValueFormatter.SecondsToDecimalTimeFormatter();
		}
	}

	/**
	 * Unlike the field formatter, the decimal case returns null here, so callers must accept a
	 * missing subtotal formatter.
	 */
	protected DRIValueFormatter<String, Number> getTotalTimeSubtotalValueFormatter() {
		Company company = null;
		try { company = CompanyDataManager.getInstance().getCompany(); } catch (IOException e) { e.printStackTrace(); }
		if (company != null && company.getTimeFormat() == Company.TIME_FORMAT_MINUTE) {
			return new ReportValueFormatter.SecondsToMinuteTimeFormatter();
		} else {
			return null;
		}
	}
}
