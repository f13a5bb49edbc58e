/*
 * Holds one location's full record: naming and contact text, links to a parent, division,
 * department, pay group and address, custom field values, budgets, permitted task ids, geofence
 * and weather flag settings, in and out time limits, and several boolean switches. Most free-text
 * setters pass through the inherited trimString. The ids for division, department and the active
 * custom fields are resolved on demand through data manager lookups. Natural order sorts by full
 * name, then name, code and id, case-insensitively with nulls first. Equality and hashing cover
 * the same field list and also include the base class's result.
 */
package com.galleto.interfaces.file.dto;

import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.CustomFieldSetDataManager;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.DepartmentDataManager;
import com.galleto.interfaces.file.datamanager.DivisionDataManager;
import com.galleto.timesuite.entity.LiveLocationTask;
import com.galleto.xpressmax.json.JsonUtils;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeSet;

public class Location extends WorkMaxDto implements Exportable, Importable, WithCode, WithName, Comparable<Location> {

	private String code;
	private String name;
	private String fullName;
	private String description;
	private String barcode;
	private String contactName;
	private String contactPhone;
	/**
	 * The string link to a parent location; hasParentId tests it with Utils.notEmpty.
	 */
	private String parent_id;
	/**
	 * An int number kept apart from the inherited string id; it is not part of equals or hashCode.
	 */
	private int locationId;
	/**
	 * Besides being resolved by getDivision, it is also passed to JsonUtils.getExternalId when the
	 * external id is built.
	 */
	private String division_id;
	private String department_id;
	private String payGroupId;
	private String address_id;
	private Address address;
	private ArrayList<CustomField> customFields;
	private ArrayList<String> budgetIdList;
	private ArrayList<String> partIdList;
	private SortedSet<Budget> budgets;
	/**
	 * Created lazily as a TreeSet by addPermittedTaskIds, so the ids stay in natural String order.
	 */
	private SortedSet<String> permittedTaskIds;
	private String latitude;
	private String longitude;
	private String geoFenceRadius;
	private String minuteRoundingAmount;
	private String wcState;
	private String wcLocal;
	private int flagConditions;
	private String flagHighTemp;
	private String flagLowTemp;
	private String flagHeatIndexTemp;
	private String flagWindChillTemp;
	private String flagHighHumidity;
	private String flagLowHumidity;
	private String flagVisibility;
	private String flagWindSpeed;
	/**
	 * Its zoned getter uses the JVM default zone at call time, unlike FormSubmission, which stores
	 * a zone next to each instant.
	 */
	private Instant earliestInTime;
	private Instant latestOutTime;
	private boolean prevailingWage;
	private boolean addressUserOverride;
	private boolean geoCodeUserOverride;
	private int origin;
	private boolean workOrder;
	private boolean certifiedBool;
	private String locationParentExternalId;
	/**
	 * Not part of equals or hashCode, so changing it does not change equality; the same holds for
	 * taskRestrictions.
	 */
	private boolean touched;
	private ArrayList<LiveLocationTask> taskRestrictions;

	@Override
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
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
		// Stored untrimmed, unlike name and code. It is the first sort key in compareTo.
		this.fullName = fullName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = trimString(description);
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = trimString(barcode);
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = trimString(contactName);
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = trimString(contactPhone);
	}

	public int getLocationId() {
		return locationId;
	}

	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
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

	public String getPayGroupId() {
		return payGroupId;
	}

	public void setPayGroupId(String payGroupId) {
		this.payGroupId = payGroupId;
	}

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public ArrayList<CustomField> getCustomFields() {
		return customFields;
	}

	public void setCustomFields(ArrayList<CustomField> customFields) {
		this.customFields = customFields;
	}

	public ArrayList<String> getBudgetIdList() {
		return budgetIdList;
	}

	public void setBudgetIdList(ArrayList<String> budgetIdList) {
		this.budgetIdList = budgetIdList;
	}

	public ArrayList<String> getPartIdList() {
		return partIdList;
	}

	public void setPartIdList(ArrayList<String> partIdList) {
		this.partIdList = partIdList;
	}

	public SortedSet<Budget> getBudgets() {
		return budgets;
	}

	public void setBudgets(SortedSet<Budget> budgets) {
		this.budgets = budgets;
	}

	public SortedSet<String> getPermittedTaskIds() {
		return permittedTaskIds;
	}

	public void setPermittedTaskIds(SortedSet<String> permittedTaskIds) {
		this.permittedTaskIds = permittedTaskIds;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = trimString(latitude);
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = trimString(longitude);
	}

	public String getGeoFenceRadius() {
		return geoFenceRadius;
	}

	public void setGeoFenceRadius(String geoFenceRadius) {
		this.geoFenceRadius = geoFenceRadius;
	}

	public String getMinuteRoundingAmount() {
		return minuteRoundingAmount;
	}

	public void setMinuteRoundingAmount(String minuteRoundingAmount) {
		this.minuteRoundingAmount = minuteRoundingAmount;
	}

	public String getWcState() {
		return wcState;
	}

	public void setWcState(String wcState) {
		this.wcState = trimString(wcState);
	}

	public String getWcLocal() {
		return wcLocal;
	}

	public void setWcLocal(String wcLocal) {
		this.wcLocal = trimString(wcLocal);
	}

	public int getFlagConditions() {
		return flagConditions;
	}

	public void setFlagConditions(int flagConditions) {
		this.flagConditions = flagConditions;
	}

	public String getFlagHighTemp() {
		return flagHighTemp;
	}

	public void setFlagHighTemp(String flagHighTemp) {
		this.flagHighTemp = flagHighTemp;
	}

	public String getFlagLowTemp() {
		return flagLowTemp;
	}

	public void setFlagLowTemp(String flagLowTemp) {
		this.flagLowTemp = flagLowTemp;
	}

	public String getFlagHeatIndexTemp() {
		return flagHeatIndexTemp;
	}

	public void setFlagHeatIndexTemp(String flagHeatIndexTemp) {
		this.flagHeatIndexTemp = flagHeatIndexTemp;
	}

	public String getFlagWindChillTemp() {
		return flagWindChillTemp;
	}

	public void setFlagWindChillTemp(String flagWindChillTemp) {
		this.flagWindChillTemp = flagWindChillTemp;
	}

	public String getFlagHighHumidity() {
		return flagHighHumidity;
	}

	public void setFlagHighHumidity(String flagHighHumidity) {
		this.flagHighHumidity = flagHighHumidity;
	}

	public String getFlagLowHumidity() {
		return flagLowHumidity;
	}

	public void setFlagLowHumidity(String flagLowHumidity) {
		this.flagLowHumidity = flagLowHumidity;
	}

	public String getFlagVisibility() {
		return flagVisibility;
	}

	public void setFlagVisibility(String flagVisibility) {
		this.flagVisibility = flagVisibility;
	}

	public String getFlagWindSpeed() {
		return flagWindSpeed;
	}

	public void setFlagWindSpeed(String flagWindSpeed) {
		this.flagWindSpeed = flagWindSpeed;
	}

	public Instant getEarliestInTime() {
		return earliestInTime;
	}

	public ZonedDateTime getEarliestInTimeAsZonedDateTime() {
		// The result depends on the JVM's default zone when called, so the same instant can give
		// different local times on differently configured machines.
		return Utils.getAsZonedDateTime(earliestInTime, ZoneId.systemDefault().getId());
	}

	public void setEarliestInTime(Instant earliestInTime) {
		this.earliestInTime = earliestInTime;
	}

	public Instant getLatestOutTime() {
		return latestOutTime;
	}

	public ZonedDateTime getLatestOutTimeAsZonedDateTime() {
		return Utils.getAsZonedDateTime(latestOutTime, ZoneId.systemDefault().getId());
	}

	public void setLatestOutTime(Instant latestOutTime) {
		this.latestOutTime = latestOutTime;
	}

	public boolean isPrevailingWage() {
		return prevailingWage;
	}

	public void setPrevailingWage(boolean prevailingWage) {
		this.prevailingWage = prevailingWage;
	}

	public boolean isAddressUserOverride() {
		return addressUserOverride;
	}

	public void setAddressUserOverride(boolean addressUserOverride) {
		this.addressUserOverride = addressUserOverride;
	}

	public boolean isGeoCodeUserOverride() {
		return geoCodeUserOverride;
	}

	public void setGeoCodeUserOverride(boolean geoCodeUserOverride) {
		this.geoCodeUserOverride = geoCodeUserOverride;
	}

	public int getOrigin() {
		return origin;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public boolean isWorkOrder() {
		return workOrder;
	}

	public void setWorkOrder(boolean workOrder) {
		this.workOrder = workOrder;
	}

	public boolean isCertifiedBool() {
		return certifiedBool;
	}

	public void setCertifiedBool(boolean certifiedBool) {
		this.certifiedBool = certifiedBool;
	}

	public String getLocationParentExternalId() {
		return locationParentExternalId;
	}

	public void setLocationParentExternalId(String locationParentExternalId) {
		this.locationParentExternalId = locationParentExternalId;
	}

	public boolean isTouched() {
		return touched;
	}

	public void setTouched(boolean touched) {
		this.touched = touched;
	}

	/**
	 * A null argument is ignored, and the list is created on first use. An entry that equals the
	 * given one by CustomField.equals is replaced in place and keeps its position; otherwise the
	 * new one is appended at the end.
	 */
	public void addOrUpdateCustomField(CustomField customField) {
		if (customField != null) {
			if (customFields == null) {
				customFields = new ArrayList<>();
			}
			int index = customFields.indexOf(customField);
			if (index >= 0) {
				customFields.set(index, customField);
			} else {
				customFields.add(customField);
			}
		}
	}

	public ArrayList<LiveLocationTask> getTaskRestrictions() {
		return taskRestrictions;
	}

	public void setTaskRestrictions(ArrayList<LiveLocationTask> taskRestrictions) {
		this.taskRestrictions = taskRestrictions;
	}

	/**
	 * Merges into the current set rather than replacing it, and ids already present collapse into
	 * one. A null argument leaves the set untouched, even when it is still null.
	 */
	public void addPermittedTaskIds(SortedSet<String> taskIds) {
		if (taskIds != null) {
			if (permittedTaskIds == null) {
				permittedTaskIds = new TreeSet<>();
			}
			permittedTaskIds.addAll(taskIds);
		}
	}

	public boolean hasParentId() {
		return Utils.notEmpty(parent_id);
	}

	/**
	 * The Sage 100 local tax district of a job is kept as the location's WC local.
	 */
	public void setLocalTaxDistrict(String localTaxDistrict) {
		// Goes through setWcLocal, so the value is trimmed the same way as a direct WC local.
		setWcLocal(localTaxDistrict);
	}

	/**
	 * @param sortOrder the sort number of the active location custom field
	 * @return the value of that custom field, null when there is no such field or the location has no value for it
	 */
	public String getCustomFieldValue(Integer sortOrder) throws IOException {
		// Fetches the location custom field set on every call. The field id is matched against
		// this location's values ignoring case, and the first match wins. It returns null when
		// there is no set, no active field for sortOrder, or no stored values.
		CustomFieldSet customFieldSet = CustomFieldSetDataManager.getLocationCustomFieldSet();
		CustomFieldSet.Field field = customFieldSet != null ? customFieldSet.getActiveField(sortOrder) : null;
		if (field != null && customFields != null) {
			for (CustomField customField : customFields) {
				if (field.getId().equalsIgnoreCase(customField.getFieldId())) {
					return customField.getValue();
				}
			}
		}
		return null;
	}

	/**
	 * Sets the value of the active location custom field with the given sort number (nothing when there is none).
	 */
	public void setCustomFieldValue(String value, Integer sortOrder) throws IOException {
		CustomFieldSet customFieldSet = CustomFieldSetDataManager.getLocationCustomFieldSet();
		CustomFieldSet.Field field = customFieldSet != null ? customFieldSet.getActiveField(sortOrder) : null;
		// When no active field has that sort number, the value is dropped without error. Otherwise
		// a new CustomField replaces or joins the list through addOrUpdateCustomField.
		if (field != null) {
			addOrUpdateCustomField(new CustomField(field, value));
		}
	}

	public Division getDivision() throws IOException {
		// Unlike the lookups in FormSubmission, there is no blank check, so division_id is passed
		// to the data manager as it is, including null.
		return DivisionDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, division_id);
	}

	public Department getDepartment() throws IOException {
		// Same as getDivision: department_id goes to the lookup unchecked.
		return DepartmentDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, department_id);
	}

	/**
	 * A budget is kept on a location when it names a task and gives hours or units.
	 *
	 * @param budget the budget
	 * @return true when the budget names a task and has budget hours or units above 0
	 */
	public static boolean include(Budget budget) {
		// Short-circuits on a null budget or a task id that Utils.notEmpty rejects. After that,
		// either budget hours or budget units passing Utils.notEmpty is enough; a budget with a
		// task and units but no hours is kept.
		return budget != null && Utils.notEmpty(budget.getTask_id())
				&& (Utils.notEmpty(budget.getBudgetHours()) || Utils.notEmpty(budget.getBudgetUnits()));
	}

	@Override
	public String getExportEntityType() {
		return "Location";
	}

	@Override
	public String getExternalId() {
		// The external id is built by JsonUtils.getExternalId from the inherited external id
		// together with division_id, so it depends on both values.
		return JsonUtils.getExternalId(super.getExternalId(), division_id);
	}

	@Override
	public int compareTo(Location otherLocation) {
		// Returning 1 places a null location before this one.
		if (otherLocation == null) {
			return 1;
		}
		// Each key is tried in turn with case-insensitive order and nulls first. Two locations
		// with full name "Yard" and "yard" tie on the first key and fall through to name, code and
		// finally the inherited id.
		Comparator<Location> comparator = Comparator.comparing(Location::getFullName, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
		comparator = comparator.thenComparing(Location::getName, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
		comparator = comparator.thenComparing(Location::getCode, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
		comparator = comparator.thenComparing(WorkMaxDto::getId, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
		return comparator.compare(this, otherLocation);
	}

	@Override
	public int hashCode() {
		// Covers the same fields as equals, so the two must be edited together to keep equal
		// objects hashing alike.
		return 31 * super.hashCode() + Objects.hash(code, name, fullName, description, barcode, contactName, contactPhone, parent_id, division_id,
				department_id, payGroupId, address_id, address, customFields, budgetIdList, partIdList, budgets,
				permittedTaskIds, latitude, longitude, geoFenceRadius, minuteRoundingAmount, wcState, wcLocal,
				flagConditions, flagHighTemp, flagLowTemp, flagHeatIndexTemp, flagWindChillTemp, flagHighHumidity,
				flagLowHumidity, flagVisibility, flagWindSpeed, earliestInTime, latestOutTime, prevailingWage,
				addressUserOverride, geoCodeUserOverride, origin, workOrder, certifiedBool,
				locationParentExternalId);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The cast below holds only if super.equals returns false for null and for objects that
		// are not Locations.
		if (!super.equals(obj))
			return false;
		Location other = (Location) obj;
		return flagConditions == other.flagConditions
				&& prevailingWage == other.prevailingWage
				&& addressUserOverride == other.addressUserOverride
				&& geoCodeUserOverride == other.geoCodeUserOverride
				&& origin == other.origin
				&& workOrder == other.workOrder
				&& certifiedBool == other.certifiedBool
				&& Objects.equals(code, other.code)
				&& Objects.equals(name, other.name)
				&& Objects.equals(fullName, other.fullName)
				&& Objects.equals(description, other.description)
				&& Objects.equals(barcode, other.barcode)
				&& Objects.equals(contactName, other.contactName)
				&& Objects.equals(contactPhone, other.contactPhone)
				&& Objects.equals(parent_id, other.parent_id)
				&& Objects.equals(division_id, other.division_id)
				&& Objects.equals(department_id, other.department_id)
				&& Objects.equals(payGroupId, other.payGroupId)
				&& Objects.equals(address_id, other.address_id)
				&& Objects.equals(address, other.address)
				&& Objects.equals(customFields, other.customFields)
				&& Objects.equals(budgetIdList, other.budgetIdList)
				&& Objects.equals(partIdList, other.partIdList)
				&& Objects.equals(budgets, other.budgets)
				&& Objects.equals(permittedTaskIds, other.permittedTaskIds)
				&& Objects.equals(latitude, other.latitude)
				&& Objects.equals(longitude, other.longitude)
				&& Objects.equals(geoFenceRadius, other.geoFenceRadius)
				&& Objects.equals(minuteRoundingAmount, other.minuteRoundingAmount)
				&& Objects.equals(wcState, other.wcState)
				&& Objects.equals(wcLocal, other.wcLocal)
				&& Objects.equals(flagHighTemp, other.flagHighTemp)
				&& Objects.equals(flagLowTemp, other.flagLowTemp)
				&& Objects.equals(flagHeatIndexTemp, other.flagHeatIndexTemp)
				&& Objects.equals(flagWindChillTemp, other.flagWindChillTemp)
				&& Objects.equals(flagHighHumidity, other.flagHighHumidity)
				&& Objects.equals(flagLowHumidity, other.flagLowHumidity)
				&& Objects.equals(flagVisibility, other.flagVisibility)
				&& Objects.equals(flagWindSpeed, other.flagWindSpeed)
				&& Objects.equals(earliestInTime, other.earliestInTime)
				&& Objects.equals(latestOutTime, other.latestOutTime)
				&& Objects.equals(locationParentExternalId, other.locationParentExternalId);
	}
}
