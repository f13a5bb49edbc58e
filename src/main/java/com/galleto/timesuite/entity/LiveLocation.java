/*
 * Holds a location record's identity, address, workers' comp, work-order and tax-district data as
 * getter and setter properties. It also links to a LiveCustomer, a list of extras, cost-code
 * lists, task restrictions and custom fields. Most String setters trim through trimString. The
 * address, city, state, zip, country, phone and fax setters first turn null into an empty string,
 * so once set those properties read back as "" rather than null. Custom field values go through
 * CustomFieldUtils with the location custom field set fetched from CustomFieldSetDataManager on
 * every call.
 */
package com.galleto.timesuite.entity;

import com.galleto.interfaces.file.datamanager.CustomFieldSetDataManager;
import com.galleto.interfaces.file.dto.CustomField;
import com.galleto.timesuite.utils.CustomFieldUtils;

import java.io.IOException;
import java.util.ArrayList;

@Deprecated
public class LiveLocation {

	/**
	 * Defaults to -10 rather than 0 until setAbttId is called.
	 */
	private int abttId = -10;
	private String companyDatabase;
	private String code;
	private String name;
	private String address;
	private String city;
	private String state;
	private String zip;
	private String country;
	private String phone;
	private String contact;
	private String description;
	private String fax;
	/**
	 * certified is a trimmed String and certifiedBool is a separate boolean; no code here keeps
	 * the two in step, so setting one leaves the other unchanged.
	 */
	private String certified;
	private String workersComp;
	private String customer;
	private String status;
	private boolean selected = false;
	private boolean newJob = true;

	/**
	 * Raw lists that stay null unless the fourteen-argument constructor or their setters fill
	 * them.
	 */
	private ArrayList jobCostCodeAL;
	private ArrayList costCodeNameAL;

	private LiveCustomer liveCustomer;
	/**
	 * Raw list with no element type, null until setLiveExtraAL is called.
	 */
	private ArrayList liveExtraAL;

	private String wcState;
	private String wcLocal;

	/**
	 * Defaults to false and is read through isWorkOrder() and written through setWorkOrder.
	 */
	private boolean isWorkOrder;
	private String woDivisionCode;
	private String woServiceType;
	private String department;
	private String localTaxDistrict;

	private String externalId;
	private String parentExternalId;

	private boolean certifiedBool;

	private String barcode;

	/**
	 * The explicit null matches the default; the list exists only after setTaskRestrictions.
	 */
	private ArrayList<LiveLocationTask> taskRestrictions = null;
	private ArrayList<CustomField> customFields;

	/**
	 * Leaves the address group null, since the null-to-empty rule only applies when a setter
	 * actually runs.
	 */
	public LiveLocation() {
	}

	/**
	 * Address and city become "" when null, but state, zip, phone, fax and country are not set and
	 * stay null, and both cost-code lists stay null.
	 */
	public LiveLocation(String name, String code, String status, String address, String city) {
		setName(name);
		setCode(code);
		setStatus(status);
		setAddress(address);
		setCity(city);
	}

	/**
	 * Creates empty cost-code lists first, then passes every argument through its setter; country,
	 * contact, description and the work-order fields are not parameters and stay null.
	 */
	public LiveLocation(String name, String code, String status, String customer, String address, String city, String state,
			String zip, String phone, String fax, String certified, String workersComp, String wcState, String wcLocal) {

		this.jobCostCodeAL = new ArrayList<>();
		this.costCodeNameAL = new ArrayList<>();

		setName(name);
		setCode(code);
		setCustomer(customer);
		setStatus(status);
		setAddress(address);
		setCity(city);
		setState(state);
		setZip(zip);
		setPhone(phone);
		setFax(fax);
		setCertified(certified);
		setWorkersComp(workersComp);
		setWcState(wcState);
		setWcLocal(wcLocal);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = trimString(name);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = trimString(code);
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = trimString(status);
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		// setAddress(null) stores "", and setAddress("  12 Main St ") stores "12 Main St".
		if (address == null)
			address = "";
		this.address = trimString(address);
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		if (city == null)
			city = "";
		this.city = trimString(city);
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		if (state == null)
			state = "";
		this.state = trimString(state);
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		if (zip == null)
			zip = "";
		this.zip = trimString(zip);
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		if (country == null)
			country = "";
		this.country = trimString(country);
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		if (phone == null)
			phone = "";
		this.phone = trimString(phone);
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		if (fax == null)
			fax = "";
		this.fax = trimString(fax);
	}

	public String getCertified() {
		return certified;
	}

	public void setCertified(String certified) {
		// Only trimmed, so null stays null here, unlike the address group.
		this.certified = trimString(certified);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isNewJob() {
		return newJob;
	}

	public void setNewJob(boolean newJob) {
		this.newJob = newJob;
	}

	public String getWorkersComp() {
		return workersComp;
	}

	public void setWorkersComp(String workersComp) {
		this.workersComp = trimString(workersComp);
	}

	public ArrayList getJobCostCodeAL() {
		return jobCostCodeAL;
	}

	public void setJobCostCodeAL(ArrayList jobCostCodeAL) {
		this.jobCostCodeAL = jobCostCodeAL;
	}

	public ArrayList getCostCodeNameAL() {
		return costCodeNameAL;
	}

	public void setCostCodeNameAL(ArrayList costCodeNameAL) {
		this.costCodeNameAL = costCodeNameAL;
	}

	public String getCustomer() {
		return customer;
	}

	public void setCustomer(String customer) {
		this.customer = trimString(customer);
	}

	public LiveCustomer getLiveCustomer() {
		return liveCustomer;
	}

	public void setLiveCustomer(LiveCustomer liveCustomer) {
		this.liveCustomer = liveCustomer;
	}

	public ArrayList getLiveExtraAL() {
		return liveExtraAL;
	}

	public void setLiveExtraAL(ArrayList liveExtraAL) {
		this.liveExtraAL = liveExtraAL;
	}

	public int getAbttId() {
		return abttId;
	}

	public void setAbttId(int abttId) {
		this.abttId = abttId;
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

	public String getCompanyDatabase() {
		return companyDatabase;
	}

	public void setCompanyDatabase(String companyDatabase) {
		this.companyDatabase = trimString(companyDatabase);
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = trimString(contact);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = trimString(description);
	}

	public boolean isWorkOrder() {
		return isWorkOrder;
	}

	public void setWorkOrder(boolean isWorkOrder) {
		this.isWorkOrder = isWorkOrder;
	}

	public String getWoDivisionCode() {
		return woDivisionCode;
	}

	public void setWoDivisionCode(String woDivisionCode) {
		this.woDivisionCode = trimString(woDivisionCode);
	}

	public String getWoServiceType() {
		return woServiceType;
	}

	public void setWoServiceType(String woServiceType) {
		this.woServiceType = trimString(woServiceType);
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = trimString(externalId);
	}

	public String getParentExternalId() {
		return parentExternalId;
	}

	public void setParentExternalId(String parentExternalId) {
		this.parentExternalId = trimString(parentExternalId);
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = trimString(department);
	}

	public String getLocalTaxDistrict() {
		return localTaxDistrict;
	}

	public void setLocalTaxDistrict(String localTaxDistrict) {
		this.localTaxDistrict = trimString(localTaxDistrict);
	}

	public boolean isCertifiedBool() {
		return certifiedBool;
	}

	public void setCertifiedBool(boolean certifiedBool) {
		this.certifiedBool = certifiedBool;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		// Stored untrimmed, unlike code and name.
		this.barcode = barcode;
	}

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
		// Uses the same location custom field set as LiveExtra, and any IOException from fetching
		// it propagates.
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
		// The returned list replaces customFields, so the stored reference can change on each
		// call.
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
		// Returns null unchanged so trim is never called on null, and a whitespace-only string
		// becomes "".
		return (string != null) ? string.trim() : string;
	}// end trimString

}// end LiveLocation
