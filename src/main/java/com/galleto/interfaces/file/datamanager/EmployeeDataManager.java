/*
 * Singleton manager for Employee records that extends the generic DataManager with
 * employee-specific steps around import and export. Before an import, loadImportData scans the raw
 * rows for keys and asks this manager and the Department, Division and PayGroup managers to load
 * the matching records. importData then finds PINs already held by another employee, optionally
 * asks the user, blanks the clashing PINs and hands the list to the base import. For export,
 * getEmployeeList drops already-exported employees, loads related records through the other
 * managers and stamps each employee with its latest activity time in the template's range.
 */
package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.activity.ActivityLookupManager;
import com.galleto.interfaces.file.datamanager.activity.AssetAssignmentActivityLookupManager;
import com.galleto.interfaces.file.datamanager.activity.AssetUsageActivityLookupManager;
import com.galleto.interfaces.file.datamanager.activity.CompletedShiftActivityLookupManager;
import com.galleto.interfaces.file.datamanager.activity.DeviceActivityLookupManager;
import com.galleto.interfaces.file.datamanager.activity.FormSubmissionActivityLookupManager;
import com.galleto.interfaces.file.datamanager.activity.NoteActivityLookupManager;
import com.galleto.interfaces.file.datamanager.activity.SignOffActivityLookupManager;
import com.galleto.interfaces.file.datamanager.activity.TimeActivityLookupManager;
import com.galleto.interfaces.file.datamanager.activity.TimeBatchActivityLookupManager;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.EmployeeActivity;
import com.galleto.interfaces.file.dto.ExportList;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.parse.EmployeeParser;
import com.galleto.interfaces.file.parse.Parser;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;
import com.galleto.xpressmax.prefs.XPressPrefs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class EmployeeDataManager extends DataManager<Employee> {

	/**
	 * volatile so that the unlocked null test in getInstance sees a fully constructed instance
	 * published by another thread.
	 */
	private static volatile EmployeeDataManager instance;

	private EmployeeDataManager() {
	}

	/**
	 * Double-checked locking: the outer test skips the lock once the instance exists, and the
	 * inner test stops two threads that both saw null from each creating an instance.
	 */
	public static EmployeeDataManager getInstance() {
		if (instance == null) {
			synchronized (EmployeeDataManager.class) {
				if (instance == null) {
					instance = new EmployeeDataManager();
				}
			}
		}
		return instance;
	}

	@Override
	public void destroy() {
		// Clears the singleton so the next getInstance call builds a new manager with its own
		// base-class state.
		EmployeeDataManager.instance = null;
	}

	@Override
	public void loadImportData(ArrayList<Field> fieldList, ArrayList<String[]> fieldValues) throws IOException {

		// One set per key type, so a value repeated across many rows is requested only once.
		HashSet<String> employeeExternalIds = new HashSet<String>();
		HashSet<String> employeeCodes = new HashSet<String>();
		HashSet<String> departmentNames = new HashSet<String>();
		HashSet<String> divisionNames = new HashSet<String>();
		HashSet<String> payGroupNames = new HashSet<String>();

		for (String[] employeeData : fieldValues) {
			// Rows whose cell count differs from the field list are skipped entirely, because cell
			// i is matched to field i by position.
			if (employeeData.length == fieldList.size()) {
				for (int i = 0; i < fieldList.size(); i++) {
					Field field = fieldList.get(i);
					// Field ids are compared as strings: the cell under id "2" feeds the
					// external-ID lookup, "13" the code lookup, "18" departments, "19" divisions,
					// and either "37" or "68" pay groups.
					if (field.getId().equals("2")) {
						String externalId = employeeData[i];
						// Null or blank cells are ignored, but kept values are stored untrimmed,
						// so " A1" and "A1" become two separate lookup values.
						if (externalId != null && !externalId.trim().isEmpty()) {
							employeeExternalIds.add(externalId);
						}
					} else if (field.getId().equals("13")) {
						String code = employeeData[i];
						if (code != null && !code.trim().isEmpty()) {
							employeeCodes.add(code);
						}
					} else if (field.getId().equals("18")) {
						String department = employeeData[i];
						if (department != null && !department.trim().isEmpty()) {
							departmentNames.add(department);
						}
					} else if (field.getId().equals("19")) {
						String division = employeeData[i];
						if (division != null && !division.trim().isEmpty()) {
							divisionNames.add(division);
						}
					} else if (field.getId().equals("37")
							|| field.getId().equals("68")) {
						String payGroup = employeeData[i];
						if (payGroup != null && !payGroup.trim().isEmpty()) {
							payGroupNames.add(payGroup);
						}
					}
				}
			}
		}

		// Load import data for associated entities
		if (employeeExternalIds.size() > 0) {
			// Every lookup on the import path passes forceReload as true, unlike
			// loadAssociatedEntities, which passes on the caller's flag.
			loadDataByFieldValues(ByField.EXTERNAL_ID, employeeExternalIds, true);
		}
		if (employeeCodes.size() > 0) {
			loadDataByFieldValues(ByField.CODE, employeeCodes, true);
		}
		if (departmentNames.size() > 0) {
			DepartmentDataManager.getInstance().loadDataByFieldValues(ByField.NAME, departmentNames, true);
		}
		if (divisionNames.size() > 0) {
			DivisionDataManager.getInstance().loadDataByFieldValues(ByField.NAME, divisionNames, true);
		}
		if (payGroupNames.size() > 0) {
			PayGroupDataManager.getInstance().loadDataByFieldValues(ByField.NAME, payGroupNames, true);
		}
	}

	@Override
	public String getDataServiceRequestString() {
		return new StringBuilder(DataEndpoint.EMPLOYEE.getEndpoint())
				.append("includeInactiveData=true&includeDeletedData=true").toString();
	}

	@Override
	public String getEntityType() {
		return "Employee";
	}

	@Override
	public void loadAssociatedEntities(ArrayList<Employee> employees, boolean forceReload) throws IOException {

		// As in loadImportData, ids are gathered into sets first so each related manager gets one
		// batched call.
		HashSet<String> departmentIds = new HashSet<String>();
		HashSet<String> divisionIds = new HashSet<String>();
		HashSet<String> addressIds = new HashSet<String>();
		HashSet<String> groupingIds = new HashSet<String>();
		HashSet<String> skillIds = new HashSet<String>();
		HashSet<String> roleIds = new HashSet<String>();
		HashSet<String> permissionSetIds = new HashSet<String>();
		HashSet<String> permissionProfileIds = new HashSet<String>();

		for (Employee employee : employees) {
			if (employee.getDepartment_id() != null && !employee.getDepartment_id().trim().isEmpty()) {
				departmentIds.add(employee.getDepartment_id());
			}

			if (employee.getDivision_id() != null && !employee.getDivision_id().trim().isEmpty()) {
				divisionIds.add(employee.getDivision_id());
			}

			if (employee.getAddress_id() != null && !employee.getAddress_id().trim().isEmpty()) {
				addressIds.add(employee.getAddress_id());
			}

			// Multi-valued links (groupings, skills, roles, permission sets and profiles) are
			// added whole; a list that is present but holds blank strings is not filtered.
			if (employee.getGroupingIds() != null && !employee.getGroupingIds().isEmpty()) {
				groupingIds.addAll(employee.getGroupingIds());
			}

			if (employee.getSkillIds() != null && !employee.getSkillIds().isEmpty()) {
				skillIds.addAll(employee.getSkillIds());
			}

			if (employee.getRoleIds() != null && !employee.getRoleIds().isEmpty()) {
				roleIds.addAll(employee.getRoleIds());
			}

			if (employee.getPermissionSetIds() != null && !employee.getPermissionSetIds().isEmpty()) {
				permissionSetIds.addAll(employee.getPermissionSetIds());
			}

			if (employee.getPermissionProfileIds() != null && !employee.getPermissionProfileIds().isEmpty()) {
				permissionProfileIds.addAll(employee.getPermissionProfileIds());
			}
		}

		// Load all associated data
		if (!departmentIds.isEmpty()) {
			// Each related manager is called only when at least one id was found, so an empty
			// employee list triggers no loads.
			DepartmentDataManager.getInstance().loadDataByFieldValues(ByField.ID, departmentIds, forceReload);
		}

		if (!divisionIds.isEmpty()) {
			DivisionDataManager.getInstance().loadDataByFieldValues(ByField.ID, divisionIds, forceReload);
		}

		if (!addressIds.isEmpty()) {
			AddressDataManager.getInstance().loadDataByFieldValues(ByField.ID, addressIds, forceReload);
		}

		if (!groupingIds.isEmpty()) {
			GroupingDataManager.getInstance().loadDataByFieldValues(ByField.ID, groupingIds, forceReload);
		}

		if (!skillIds.isEmpty()) {
			SkillDataManager.getInstance().loadDataByFieldValues(ByField.ID, skillIds, forceReload);
		}

		if (!roleIds.isEmpty()) {
			RoleDataManager.getInstance().loadDataByFieldValues(ByField.ID, roleIds, forceReload);
		}

		if (!permissionSetIds.isEmpty()) {
			PermissionSetDataManager.getInstance().loadDataByFieldValues(ByField.ID, permissionSetIds, forceReload);
		}

		if (!permissionProfileIds.isEmpty()) {
			PermissionProfileDataManager.getInstance().loadDataByFieldValues(ByField.ID, permissionProfileIds,
					forceReload);
		}

		// This second pass runs after the address batch has been requested, so each lookup below
		// is made against the addresses just loaded; employees with a blank address id keep
		// whatever address they already had.
		for (Employee employee : employees) {
			if (employee.getAddress_id() != null && !employee.getAddress_id().trim().isEmpty()) {
				employee.setAddress(
						AddressDataManager.getInstance().getDataByFieldValue(ByField.ID, employee.getAddress_id()));
			}
		}
	}

	@Override
	public Parser<Employee> getParser(ArrayList<Employee> employeeList) {
		return new EmployeeParser(employeeList);
	}

	/**
	 * Check that we aren't importing an employee with a Pin value that is already
	 * in use. We must perform this check for duplicate Pins both at the
	 * application ConnectMax DB level and between employees in the import file.
	 * 
	 */
	@Override
	public String importData(ArrayList<Employee> employees, Component parentComponent, boolean headless)
			throws IOException {

		// proceed stays true unless the user declines the dialog; emptyPin records that PINs were
		// blanked so a successful import can be logged.
		boolean proceed = true;
		String importOutput = "";
		boolean emptyPin = false;

		// Computed before anything changes; each entry pairs an incoming employee with another
		// employee found holding the same PIN.
		ArrayList<EmployeeMap> duplicatePinMap = getDuplicatePinEmployeeMap(employees);

		if (duplicatePinMap.size() > 0) {

			// In headless mode no dialog is shown and proceed stays true, so clashing PINs are
			// cleared without confirmation.
			if (!headless) {
				DefaultTableModel tableModel = createDuplicatePinTableModel(duplicatePinMap);
				proceed = showDuplicatePinDialog(parentComponent, tableModel);
			}

			if (proceed) {

				for (EmployeeMap employeeMap : duplicatePinMap) {
					Employee employee = employeeMap.getEmployee();
					// Blanks the PIN on the incoming object itself, so the base import below
					// receives it with an empty PIN; the other holder keeps its PIN.
					employee.setPin("");
				}
				emptyPin = true;
			}
		}

		if (proceed) {
			// The base import gets the same list, including any blanked PINs.
			importOutput = super.importData(employees, parentComponent, headless);

			// An empty or whitespace-only result from the base import is taken as success, and
			// only then is the blank-PIN flag recorded; a null result logs nothing.
			if (emptyPin && importOutput != null && importOutput.trim().isEmpty()) {
				// If we successfully imported after emptying duplicate pins, log state in XP
				// prefs
				updateEmployeesImportedWithEmptyPinLog(true);
			}

		} else {
			// Returned without calling the base import when the user answers No or closes the
			// dialog.
			importOutput = "Duplicate Pins - Import aborted.";
		}

		return importOutput;
	}

	/**
	 * Update preference attribute after import if Employee Pins had to be set to
	 * an empty value.
	 */
	public static void updateEmployeesImportedWithEmptyPinLog(boolean importedEmpty) {
		// Both calls go to the same XPressPrefs singleton; the flag is set before updatePrefs
		// runs.
		XPressPrefs.getInstance().setEmployeesImportedWithEmptyPin(importedEmpty);
		XPressPrefs.getInstance().updatePrefs();
	}

	/**
	 * Display dialog for duplicate PIN errors. Returns flag to indicate whether or
	 * not to proceed with import, after updating duplicate Pins to "".
	 */
	private boolean showDuplicatePinDialog(Component parentComponent, DefaultTableModel tableModel) {

		// HTML in the label text lets the br tag split the two sentences onto separate lines.
		String message = Utils.concat(
				"<html>ConnectMax has detected that the following employees have duplicate Pin Numbers.",
				"<br>Clear duplicate Pin Numbers and continue with Import?</html>");
		JLabel messageLabel = new JLabel(message);

		JTable table = new JTable(tableModel);
		JScrollPane scrollPane = new JScrollPane(table);
		// A fixed 300 by 200 preferred size keeps a long list scrollable inside the dialog instead
		// of enlarging it.
		scrollPane.setPreferredSize(new Dimension(300, 200));

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(messageLabel, BorderLayout.NORTH);
		panel.add(scrollPane, BorderLayout.CENTER);

		int option = JOptionPane.showConfirmDialog(parentComponent, panel, "Duplicate Pins", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

		// Only an explicit Yes proceeds; No or closing the window returns a different option
		// value, so the result is false and the import is aborted.
		return option == JOptionPane.YES_OPTION;
	}

	/**
	 * Create a TableModel object listing the employees with duplicate PINs and
	 * the employees the PINs are already assigned to.
	 */
	private static DefaultTableModel createDuplicatePinTableModel(ArrayList<EmployeeMap> duplicatePinMap) {

		DefaultTableModel tableModel = new DefaultTableModel();

		tableModel.setColumnCount(3);

		// The first header uses the customizable employee label from CustomLabelManager rather
		// than a fixed word.
		String[] columnNames = { CustomLabelManager.getEmployeeLabel(), "PIN", "Assigned To" };
		tableModel.setColumnIdentifiers(columnNames);

		int row = 0;
		for (EmployeeMap employeeMap : duplicatePinMap) {
			Employee importEmployee = employeeMap.getEmployee();
			Employee otherEmployee = employeeMap.getOtherEmployee();
			// Each row shows the incoming employee's name and PIN and the name of the employee
			// already holding that PIN.
			String[] rowData = { importEmployee.getFullName(), importEmployee.getPin(), otherEmployee.getFullName() };
			// row++ inserts each row after the previous one, so rows 0, 1, 2 follow the order of
			// duplicatePinMap.
			tableModel.insertRow(row++, rowData);
		}

		return tableModel;
	}

	/**
	 * Return active employee having given PIN value. Should only be one. If none,
	 * null will be returned.
	 */
	private Employee getActiveEmployeeByPin(String pin) throws IOException {

		// A null or blank PIN returns null at once, so employees without a PIN never match. The
		// comparison here is case-sensitive, unlike getEmployeeWithPin, and the first active match
		// in getAllActiveData order wins.
		if (pin != null && !pin.trim().isEmpty()) {
			for (Employee employee : getAllActiveData()) {
				if (pin.equals(employee.getPin())) {
					return employee;
				}
			}
		}
		return null;
	}

	/**
	 * Return employee having the Pin value specified from the given list of
	 * employees.
	 */
	private static Employee getEmployeeWithPin(ArrayList<Employee> employees, String pin) {

		// Compares case-insensitively, so "ab12" matches "AB12". The search can return the very
		// employee being checked, which is why the caller filters the result through
		// isSameEmployee.
		if (pin != null && !pin.trim().isEmpty()) {
			for (Employee employee : employees) {
				if (employee.getPin() != null && employee.getPin().equalsIgnoreCase(pin)) {
					return employee;
				}
			}
		}
		return null;
	}

	/**
	 * Returns an ArrayList of EmployeeMap objects containing duplicate Pins. Each
	 * object will contain the Employee and the other employee assigned to the same
	 * Pin.
	 */
	private ArrayList<EmployeeMap> getDuplicatePinEmployeeMap(ArrayList<Employee> employees) throws IOException {

		ArrayList<EmployeeMap> duplicatePinMap = new ArrayList<EmployeeMap>();

		for (Employee employee : employees) {

			String pin = employee.getPin();

			if (pin != null && !pin.trim().isEmpty()) {

				// Active loaded employees are searched first; the import list is searched only
				// when no active employee holds the PIN.
				Employee duplicatePinEmployee = getActiveEmployeeByPin(pin);

				if (duplicatePinEmployee == null) {
					// The import-list search returns the first holder. Example: employees A and B,
					// in that order, both have PIN 1234 and no active employee has it; for A the
					// search finds A itself and isSameEmployee drops it, while for B it finds A,
					// so only B is reported and only B's PIN is cleared.
					duplicatePinEmployee = getEmployeeWithPin(employees, pin);
				}

				if (duplicatePinEmployee != null && !isSameEmployee(employee, duplicatePinEmployee)) {
					duplicatePinMap.add(new EmployeeMap(employee, duplicatePinEmployee));
				}
			}
		}
		return duplicatePinMap;
	}

	/**
	 * Compares employee Ids, External Ids, and Codes to determine if two employees
	 * are the same.
	 */
	private static boolean isSameEmployee(Employee employee1, Employee employee2) {

		// Checks id, then external id, then code, and any one non-blank equal match counts as the
		// same employee. Only employee1's value is tested for blank, so a null on employee2 simply
		// fails equals. Example: two records with different ids but the same code "E7" are treated
		// as one employee.
		if (employee1.getId() != null && !employee1.getId().trim().isEmpty()
				&& employee1.getId().equals(employee2.getId())) {
			return true;
		}

		if (employee1.getExternalId() != null && !employee1.getExternalId().trim().isEmpty()
				&& employee1.getExternalId().equals(employee2.getExternalId())) {
			return true;
		}

		if (employee1.getCode() != null && !employee1.getCode().trim().isEmpty()
				&& employee1.getCode().equals(employee2.getCode())) {
			return true;
		}
		return false;
	}

	/**
	 * Inner class used in duplicate Pin processing
	 */
	private static class EmployeeMap {

		/**
		 * employee is the incoming record whose PIN may be blanked; otherEmployee is the holder
		 * shown in the dialog's "Assigned To" column.
		 */
		private Employee employee;
		private Employee otherEmployee;

		public EmployeeMap(Employee employee, Employee otherEmployee) {
			this.employee = employee;
			this.otherEmployee = otherEmployee;
		}

		public Employee getEmployee() {
			return employee;
		}

		public Employee getOtherEmployee() {
			return otherEmployee;
		}
	}

	public Set<Employee> getEmployeeList(Template template, boolean forceReload) throws IOException {

		// Starts from both active and inactive employees.
		Set<Employee> employees = getAllActiveAndInactiveData();

		// When the template asks for non-exported employees only, those recorded in the WorkMax
		// export list under the "Employee" type are removed by id.
		if (template.getExportSettings().isNonExportedOnly()) {
			ExportList exportList = WorkMaxDataManager.getInstance().getExportList();
			employees.removeIf(e -> exportList.isExported("Employee", e.getId()));
		}

		// Related data is loaded on an ArrayList copy of the set, since loadAssociatedEntities
		// takes a list, and it runs before activity dates are applied.
		loadAssociatedEntities(new ArrayList<>(employees), forceReload);
		applyEmployeesLastActivityDate(template, employees);
		return employees;
	}

	/**
	 * Load activities for the employee to calculate the last activity date.
	 */
	private void applyEmployeesLastActivityDate(Template template, Set<Employee> employees) throws IOException {

		// The nine activity lookups run only when the template selected the recent-activity field.
		if (template.isRecentEmployeeActivityFieldSelected()) {

			// The range is widened to whole days: the from timestamp moves to the start of its day
			// (LocalTime.MIN) and the through timestamp to 23:59:59.999999999 (LocalTime.MAX).
			// Example: a from time of 14:30 becomes 00:00 of the same day.
			LocalDateTime fromDate = template.getExportTemplate().getFromTimestamp().toLocalDateTime()
					.with(LocalTime.MIN);
			LocalDateTime toDate = template.getExportTemplate().getThroughTimestamp().toLocalDateTime()
					.with(LocalTime.MAX);
			setLastActivityDate(employees, fromDate, toDate);
		}
	}

	/**
	 * Calculate and store last activity date on employee object for possible export
	 * to WorkMax
	 */
	private static void setLastActivityDate(Set<Employee> employees, LocalDateTime fromDate, LocalDateTime toDate)
			throws IOException {

		// Each activity source is fetched once for the whole range and then searched per employee,
		// rather than fetched per employee.
		Set<EmployeeActivity> timeActivities = TimeActivityLookupManager.getInstance().getEmployeeActivities(fromDate,
				toDate);
		Set<EmployeeActivity> completedShiftActivities = CompletedShiftActivityLookupManager.getInstance()
				.getEmployeeActivities(fromDate, toDate);
		Set<EmployeeActivity> assetUsageActivities = AssetUsageActivityLookupManager.getInstance()
				.getEmployeeActivities(fromDate, toDate);
		Set<EmployeeActivity> assetAssignmentActivities = AssetAssignmentActivityLookupManager.getInstance()
				.getEmployeeActivities(fromDate, toDate);
		Set<EmployeeActivity> deviceActivities = DeviceActivityLookupManager.getInstance()
				.getEmployeeActivities(fromDate, toDate);
		Set<EmployeeActivity> formSubmissionActivities = FormSubmissionActivityLookupManager.getInstance()
				.getEmployeeActivities(fromDate, toDate);
		Set<EmployeeActivity> signOffActivities = SignOffActivityLookupManager.getInstance()
				.getEmployeeActivities(fromDate, toDate);
		Set<EmployeeActivity> timeBatchActivities = TimeBatchActivityLookupManager.getInstance()
				.getEmployeeActivities(fromDate, toDate);
		Set<EmployeeActivity> noteActivities = NoteActivityLookupManager.getInstance().getEmployeeActivities(fromDate,
				toDate);

		for (Employee employee : employees) {

			// Holds each source's latest time for this employee; equal times collapse in the set,
			// which does not change the maximum that Utils.maxZonedDateTime picks.
			Set<ZonedDateTime> lastDates = new HashSet<>();
			lastDates.add(ActivityLookupManager.getEmployeeLastActivity(employee.getId(), timeActivities));
			lastDates.add(ActivityLookupManager.getEmployeeLastActivity(employee.getId(), completedShiftActivities));
			lastDates.add(ActivityLookupManager.getEmployeeLastActivity(employee.getId(), assetUsageActivities));
			lastDates.add(ActivityLookupManager.getEmployeeLastActivity(employee.getId(), assetAssignmentActivities));
			lastDates.add(ActivityLookupManager.getEmployeeLastActivity(employee.getId(), deviceActivities));
			lastDates.add(ActivityLookupManager.getEmployeeLastActivity(employee.getId(), formSubmissionActivities));
			lastDates.add(ActivityLookupManager.getEmployeeLastActivity(employee.getId(), signOffActivities));
			lastDates.add(ActivityLookupManager.getEmployeeLastActivity(employee.getId(), timeBatchActivities));
			lastDates.add(ActivityLookupManager.getEmployeeLastActivity(employee.getId(), noteActivities));

			employee.setLastActivityDate(Utils.maxZonedDateTime(lastDates));
		}
	}

	/**
	 * Return the first employee, from all loaded data, having the given user ID,
	 * or null if none is found.
	 */
	public Employee getEmployeeByUserId(String userId) throws IOException {

		if (Utils.notEmpty(userId)) {
			// Searches all loaded data, active or not, and returns the first match in getAllData
			// order; a userId that fails Utils.notEmpty returns null without searching.
			Optional<Employee> employee = getAllData().stream().filter(e -> userId.equals(e.getUserId())).findFirst();
			if (employee.isPresent()) {
				return employee.get();
			}
		}
		return null;
	}
}
