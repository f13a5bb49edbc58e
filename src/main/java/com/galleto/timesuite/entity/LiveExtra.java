/*
 * Holds an extra's code, name, address, coordinates, cost-code lists, task restrictions and custom
 * fields as getter and setter properties. Only some setters trim through trimString; country,
 * barcode, department, division, description, latitude and longitude are stored exactly as given.
 * Custom field values are read and written through CustomFieldUtils against the location custom
 * field set, the same set that LiveLocation uses.
 */
package com.galleto.timesuite.entity;

import com.galleto.interfaces.file.datamanager.CustomFieldSetDataManager;
import com.galleto.interfaces.file.dto.CustomField;
import com.galleto.timesuite.utils.CustomFieldUtils;

import java.io.IOException;
import java.util.ArrayList;

public class LiveExtra {

	private String code;
	private String jobExtra;
	private String name;
	private String address;
	private String city;
	private String state;
	private String zip;
	private String country;
	private String prevailing;
	/**
	 * Starts at -10 rather than 0, so getAbttId returns -10 for an object that was never given an
	 * id.
	 */
	private int abttId = -10;
	private String workOrderCostCode;
	private String barcode;
	private String department;
	private String division;
	private String description;
	private String latitude;
	private String longitude;
	private ArrayList<LiveLocationTask> taskRestrictions;
	/**
	 * Raw ArrayList with no element type, so callers of the getters cast the elements themselves.
	 */
	private ArrayList extraCostCodeAL;
	private ArrayList costCodeNameAL;
	private ArrayList<CustomField> customFields;

	/**
	 * Leaves extraCostCodeAL and costCodeNameAL null, unlike the seven-argument constructor, so
	 * code that uses this constructor must handle null lists.
	 */
	public LiveExtra() {
	}// end LiveExtra

	public LiveExtra(String code, String jobExtra, String name, String address, String city, String state, String zip) {

		// Both lists are created before the setters run, so an object from this constructor always
		// starts with empty, non-null cost-code lists; country and the later fields stay null.
		this.extraCostCodeAL = new ArrayList<>();
		this.costCodeNameAL = new ArrayList<>();

		setCode(code);
		setJobExtra(jobExtra);
		setName(name);
		setAddress(address);
		setCity(city);
		setState(state);
		setZip(zip);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = trimString(code);
	}

	public String getJobExtra() {
		return jobExtra;
	}

	public void setJobExtra(String jobExtra) {
		this.jobExtra = trimString(jobExtra);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = trimString(name);
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = trimString(address);
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = trimString(city);
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = trimString(state);
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = trimString(zip);
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		// Stored untrimmed, so " US" keeps its leading space, unlike address and city.
		this.country = country;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barCode) {
		this.barcode = barCode;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getDivision() {
		return division;
	}

	public void setDivision(String division) {
		this.division = division;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		// Coordinates are kept as strings and are neither parsed nor range-checked here.
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public ArrayList getExtraCostCodeAL() {
		return extraCostCodeAL;
	}

	public void setExtraCostCodeAL(ArrayList extraCostCodeAL) {
		this.extraCostCodeAL = extraCostCodeAL;
	}

	public ArrayList getCostCodeNameAL() {
		return costCodeNameAL;
	}

	public void setCostCodeNameAL(ArrayList costCodeNameAL) {
		this.costCodeNameAL = costCodeNameAL;
	}

	public String getPrevailing() {
		return prevailing;
	}

	public void setPrevailing(String prevailing) {
		this.prevailing = trimString(prevailing);
	}

	public int getAbttId() {
		return this.abttId;
	}

	public void setAbttId(int abttId) {
		this.abttId = abttId;
	}

	public String getWorkOrderCostCode() {
		return workOrderCostCode;
	}

	public void setWorkOrderCostCode(String workOrderCostCode) {
		this.workOrderCostCode = trimString(workOrderCostCode);
	}

	/**
	 * Null until setTaskRestrictions is called, because neither constructor creates this list.
	 */
	public ArrayList<LiveLocationTask> getTaskRestrictions() {
		return taskRestrictions;
	}

	public void setTaskRestrictions(ArrayList<LiveLocationTask> taskRestrictions) {
		this.taskRestrictions = taskRestrictions;
	}

	public ArrayList<CustomField> getCustomFields() {
		return customFields;
	}

	public void setCustomFields(ArrayList<CustomField> customFields) {
		this.customFields = customFields;
	}

	/*
	 * Gets the value of the user-defined field with the provided sort order.
	 * 
	 * @param sortOrder The sort order for user-defined field being retrieved
	 * 
	 * @return String The value of the user-defined field
	 */
	public String getCustomFieldValue(Integer sortOrder) throws IOException {
		// Reads against the location custom field set, fetched on each call, and any IOException
		// from that lookup propagates.
		return CustomFieldUtils.getCustomFieldValue(sortOrder, customFields,
				CustomFieldSetDataManager.getLocationCustomFieldSet());	
	}// end getCustomFieldValue

	/*
	 * Sets the specified value to the user-defined field with the provided sort order.
	 * 
	 * @param value The value to set to the user-defined field
	 * 
	 * @param sortOrder The sort order for user-defined field being set
	 */
	public void setCustomFieldValue(String value, Integer sortOrder) throws IOException {
		// Replaces customFields with the returned list; if setCustomFields was never called, the
		// first call passes null.
		customFields = CustomFieldUtils.setCustomFieldValue(value, sortOrder, customFields,
				CustomFieldSetDataManager.getLocationCustomFieldSet());
	}// end setCustomFieldValue

	/*
	 * Trims the provided string.
	 * 
	 * @param string The string to trim
	 * 
	 * @return The trimmed string
	 */
	private String trimString(String string) {
		// Null stays null, and "  X1 " becomes "X1".
		return (string != null) ? string.trim() : string;
	}// end trimString

}// end LiveExtra
