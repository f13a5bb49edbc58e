/*
 * A task record for export and import that holds a code, name, full name, barcode, parent id, the
 * ids of its division, department, unit of measure and pay code rule, custom fields and several
 * flags. The division, department and unit of measure are resolved on demand through their data
 * managers' ID lookups, which may throw IOException. Custom fields live in a list that is created
 * lazily and updated in place by equality. Tasks order by full name, then name, code and id, each
 * ignoring case with nulls first. equals and hashCode extend the base versions with every own
 * field except taskId.
 */
package com.galleto.interfaces.file.dto;

import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.DepartmentDataManager;
import com.galleto.interfaces.file.datamanager.DivisionDataManager;
import com.galleto.interfaces.file.datamanager.UnitMeasureDataManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Objects;

public class Task extends WorkMaxDto implements Exportable, Importable, WithCode, WithName, Comparable<Task> {

	private String code;
	private String name;
	private String fullName;
	private String barcode;
	private String parentId;
	/**
	 * An int task number, separate from the String id inherited from WorkMaxDto. equals and
	 * hashCode leave it out, so tasks that differ only here are equal.
	 */
	private int taskId;
	private String division_id;
	private String department_id;
	private String unitMeasureId;
	private String payCodeRuleId;
	/**
	 * Null until setCustomFields or the first addOrUpdateCustomField call.
	 */
	private ArrayList<CustomField> customFields;
	private boolean overtimeExempt;
	private boolean tracksAssets;
	private boolean geofenceExempt;
	/**
	 * Boxed so it can be null, meaning unset, unlike the boolean flags, which default to false.
	 */
	private Integer productivityUnitTracking;

	@Override
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		// Code, name and barcode are trimmed when set; fullName and the ids are stored as given.
		this.code = trimString(code);
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = trimString(name);
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = trimString(barcode);
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public String getParentId() {
		return parentId;
	}

	/**
	 * @return the parent task id, as {@link #getParentId()}
	 */
	public String getParent_id() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getDivision_id() {
		return division_id;
	}

	public void setDivision_id(String division_id) {
		this.division_id = division_id;
	}

	public String getDepartment_id() {
		return department_id;
	}

	public void setDepartment_id(String department_id) {
		this.department_id = department_id;
	}

	public String getUnitMeasureId() {
		return unitMeasureId;
	}

	public void setUnitMeasureId(String unitMeasureId) {
		this.unitMeasureId = unitMeasureId;
	}

	public String getPayCodeRuleId() {
		return payCodeRuleId;
	}

	public void setPayCodeRuleId(String payCodeRuleId) {
		this.payCodeRuleId = payCodeRuleId;
	}

	public ArrayList<CustomField> getCustomFields() {
		return customFields;
	}

	public void setCustomFields(ArrayList<CustomField> customFields) {
		this.customFields = customFields;
	}

	public boolean isOvertimeExempt() {
		return overtimeExempt;
	}

	public void setOvertimeExempt(boolean overtimeExempt) {
		this.overtimeExempt = overtimeExempt;
	}

	public boolean isTracksAssets() {
		return tracksAssets;
	}

	public void setTracksAssets(boolean tracksAssets) {
		this.tracksAssets = tracksAssets;
	}

	public boolean isGeofenceExempt() {
		return geofenceExempt;
	}

	public void setGeofenceExempt(boolean geofenceExempt) {
		this.geofenceExempt = geofenceExempt;
	}

	public Integer getProductivityUnitTracking() {
		return productivityUnitTracking;
	}

	public void setProductivityUnitTracking(Integer productivityUnitTracking) {
		this.productivityUnitTracking = productivityUnitTracking;
	}

	public void addOrUpdateCustomField(CustomField customField) {
		// A null field is ignored and does not create the list.
		if (customField != null) {
			if (customFields == null) {
				customFields = new ArrayList<>();
			}
			// indexOf uses CustomField.equals, so a field equal to one already present replaces it
			// at the same position instead of being added twice; example: with [a, b], adding b2
			// equal to b gives [a, b2].
			int index = customFields.indexOf(customField);
			if (index >= 0) {
				customFields.set(index, customField);
			} else {
				customFields.add(customField);
			}
		}
	}

	public Division getDivision() throws IOException {
		// Each call does a fresh lookup; the task keeps no resolved Division, Department or
		// UnitMeasure.
		return DivisionDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, division_id);
	}

	public Department getDepartment() throws IOException {
		return DepartmentDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, department_id);
	}

	public UnitMeasure getUnitMeasure() throws IOException {
		return UnitMeasureDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, unitMeasureId);
	}

	@Override
	public String getExportEntityType() {
		// A fixed type name that the task reports through Exportable.
		return "Task";
	}

	@Override
	public int compareTo(Task otherTask) {
		// A null other task makes this one compare as greater.
		if (otherTask == null) {
			return 1;
		}
		// Example: full names "Site A" and "site a" tie, so the names decide, then the codes, then
		// the ids, all ignoring case.
		Comparator<Task> comparator = Comparator.comparing(Task::getFullName, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
		comparator = comparator.thenComparing(Task::getName, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
		comparator = comparator.thenComparing(Task::getCode, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
		// Ids are compared ignoring case here, while the other dto comparators in this package use
		// the ids' natural order.
		comparator = comparator.thenComparing(WorkMaxDto::getId, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
		return comparator.compare(this, otherTask);
	}

	@Override
	public int hashCode() {
		// customFields is hashed by list content, so replacing a custom field with an unequal one
		// changes the task's hash.
		return 31 * super.hashCode() + Objects.hash(code, name, fullName, barcode, parentId, division_id, department_id, unitMeasureId,
				payCodeRuleId, customFields, overtimeExempt, tracksAssets, geofenceExempt, productivityUnitTracking);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// super.equals rejects null and any other runtime class, so the cast below cannot fail.
		if (!super.equals(obj))
			return false;
		Task other = (Task) obj;
		// The primitive flags are compared first; customFields is compared by content and in
		// order.
		return overtimeExempt == other.overtimeExempt
				&& tracksAssets == other.tracksAssets
				&& geofenceExempt == other.geofenceExempt
				&& Objects.equals(code, other.code)
				&& Objects.equals(name, other.name)
				&& Objects.equals(fullName, other.fullName)
				&& Objects.equals(barcode, other.barcode)
				&& Objects.equals(parentId, other.parentId)
				&& Objects.equals(division_id, other.division_id)
				&& Objects.equals(department_id, other.department_id)
				&& Objects.equals(unitMeasureId, other.unitMeasureId)
				&& Objects.equals(payCodeRuleId, other.payCodeRuleId)
				&& Objects.equals(customFields, other.customFields)
				&& Objects.equals(productivityUnitTracking, other.productivityUnitTracking);
	}
}
