/*
 * Holds one employee record as plain fields with getters and setters, and most String setters
 * strip leading and trailing whitespace through trimString before storing. The six user-defined
 * values are not kept in fields of their own. The full constructor passes them to
 * setCustomFieldValue under sort orders 1 to 6. That method hands the current customFields list
 * and the employee custom field set from CustomFieldSetDataManager to CustomFieldUtils, then
 * stores whatever list comes back. getCustomFieldValue reads values back through the same utility
 * and the same employee field set.
 */
package com.galleto.timesuite.entity;

import com.galleto.interfaces.file.datamanager.CustomFieldSetDataManager;
import com.galleto.interfaces.file.dto.CustomField;
import com.galleto.timesuite.utils.CustomFieldUtils;

import java.io.IOException;
import java.util.ArrayList;

@Deprecated
public class LiveEmployee {

	/**
	 * Kept apart from firstName, middleName and lastName; nothing in this class joins the parts,
	 * so changing them leaves the full name as it was.
	 */
	private String employeeFullName;
	private String firstName;
	private String middleName;
	private String lastName;
	private String code;
	private String status;
	private String address;
	private String city;
	private String state;
	private String zip;
	private String country;
	private String phone;
	private String cell;
	private String ssNumber;
	/**
	 * hourly and exempt are boxed and stay null until set, while active and origin are primitives
	 * that default to 0.
	 */
	private Integer hourly;
	private Integer exempt;
	private int active;
	private String pin;
	private String password;
	private int origin;
	/**
	 * Objects built with the no-arg constructor start unselected and flagged as new; the full
	 * constructor overwrites both flags with its arguments.
	 */
	private boolean selected = false;
	private boolean newEmployee = true;
	private String occupation;
	private String payGroup;
	private String union;
	private String department;
	private String wcState;
	private String divisionName;
	private String craftCode;
	private String email;
	private Integer privilegeGroup;
	private String workerClass;
	private String externalId;
	/**
	 * A Boolean rather than a boolean, so null (never set) is a third state distinct from false.
	 */
	private Boolean certified;
	private String position;
	private String workerComp;
	/**
	 * Rates are held as text and only trimmed, with no numeric parsing here, so " 12.50 " is
	 * stored as "12.50".
	 */
	private String regRate;
	private String otRate;
	private String ot2Rate;
	private String workGroup;
	private String certifiedClass;
	private String unionClass;
	private String hireDate;
	private String externalAuthId;
	/**
	 * Null until setCustomFields or the first setCustomFieldValue call; each setCustomFieldValue
	 * call replaces this reference with the list the utility returns.
	 */
	private ArrayList<CustomField> customFields;	

	/**
	 * Leaves every field at its default: Strings and boxed values null, active and origin 0,
	 * selected false, newEmployee true, customFields null.
	 */
	public LiveEmployee() {
	}

	/**
	 * Routes each argument through its setter so the trimming rules apply; country, email,
	 * hireDate and the other later fields are not parameters and stay null. The IOException comes
	 * from the custom field set lookup in setCustomFieldValue.
	 */
	public LiveEmployee(String employeeFullName, String firstName, String middleName, String lastName, String code,
			String status, String address, String city, String state, String zip, String phone, String cell,
			String ssNumber, Integer hourly, Integer exempt, int active, String pin, int origin, String userDef1,
			String userDef2, String userDef3, String userDef4, String userDef5, String userDef6, boolean selected,
			boolean newEmployee, String occupation, String payGroup, String union, String department, String wcState,
			String divisionName) throws IOException {
		this.setEmployeeFullName(employeeFullName);
		this.setFirstName(firstName);
		this.setMiddleName(middleName);
		this.setLastName(lastName);
		this.setCode(code);
		this.setStatus(status);
		this.setAddress(address);
		this.setCity(city);
		this.setState(state);
		this.setZip(zip);
		this.setPhone(phone);
		this.setCell(cell);
		this.setSsNumber(ssNumber);
		this.setHourly(hourly);
		this.setExempt(exempt);
		this.setActive(active);
		this.setPin(pin);
		this.setOrigin(origin);

		// Each call passes the current customFields and stores the returned list, so the first
		// call starts from null and every later call starts from the list the previous one
		// produced.
		this.setCustomFieldValue(userDef1, 1);
		this.setCustomFieldValue(userDef2, 2);
		this.setCustomFieldValue(userDef3, 3);
		this.setCustomFieldValue(userDef4, 4);
		this.setCustomFieldValue(userDef5, 5);
		this.setCustomFieldValue(userDef6, 6);

		this.setSelected(selected);
		this.setNewEmployee(newEmployee);
		this.setOccupation(occupation);
		this.setPayGroup(payGroup);
		this.setUnion(union);
		this.setDepartment(department);
		this.setWcState(wcState);
		this.setDivisionName(divisionName);
	}

	public String getEmployeeFullName() {
		return employeeFullName;
	}

	public void setEmployeeFullName(String employeeFullName) {
		// trimString turns " Jane Doe " into "Jane Doe" and leaves null as null.
		this.employeeFullName = trimString(employeeFullName);
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = trimString(firstName);
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = trimString(middleName);
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = trimString(lastName);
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
		this.country = trimString(country);
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = trimString(phone);
	}

	public String getCell() {
		return cell;
	}

	public void setCell(String cell) {
		this.cell = trimString(cell);
	}

	public String getSsNumber() {
		return ssNumber;
	}

	public void setSsNumber(String ssNumber) {
		this.ssNumber = trimString(ssNumber);
	}

	public Integer getHourly() {
		return hourly;
	}

	public void setHourly(Integer hourly) {
		this.hourly = hourly;
	}

	public Integer getExempt() {
		return exempt;
	}

	public void setExempt(Integer exempt) {
		this.exempt = exempt;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = trimString(pin);
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Stored exactly as passed, without trimming, so leading or trailing spaces stay part of the
	 * value, unlike pin.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public int getOrigin() {
		return origin;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isNewEmployee() {
		return newEmployee;
	}

	public void setNewEmployee(boolean newEmployee) {
		this.newEmployee = newEmployee;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = trimString(occupation);
	}

	public String getPayGroup() {
		return payGroup;
	}

	public void setPayGroup(String payGroup) {
		this.payGroup = trimString(payGroup);
	}

	public String getUnion() {
		return union;
	}

	public void setUnion(String union) {
		this.union = trimString(union);
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = trimString(department);
	}

	public String getWcState() {
		return wcState;
	}

	public void setWcState(String wcState) {
		this.wcState = trimString(wcState);
	}

	public String getDivisionName() {
		return divisionName;
	}

	public void setDivisionName(String divisionName) {
		this.divisionName = trimString(divisionName);
	}

	public String getCraftCode() {
		return craftCode;
	}

	public void setCraftCode(String craftCode) {
		this.craftCode = trimString(craftCode);
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = trimString(email);
	}

	public Integer getPrivilegeGroup() {
		return privilegeGroup;
	}

	public void setPrivilegeGroup(Integer privilegeGroup) {
		this.privilegeGroup = privilegeGroup;
	}

	public String getWorkerClass() {
		return workerClass;
	}

	public void setWorkerClass(String workerClass) {
		this.workerClass = trimString(workerClass);
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = trimString(externalId);
	}

	public Boolean getCertified() {
		return certified;
	}

	public void setCertified(Boolean certified) {
		this.certified = certified;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = trimString(position);
	}

	public String getWorkerComp() {
		return workerComp;
	}

	public void setWorkerComp(String workerComp) {
		this.workerComp = trimString(workerComp);
	}

	public String getRegRate() {
		return regRate;
	}

	public void setRegRate(String regRate) {
		this.regRate = trimString(regRate);
	}

	public String getOtRate() {
		return otRate;
	}

	public void setOtRate(String otRate) {
		this.otRate = trimString(otRate);
	}

	public String getOt2Rate() {
		return ot2Rate;
	}

	public void setOt2Rate(String ot2Rate) {
		this.ot2Rate = trimString(ot2Rate);
	}

	public String getWorkGroup() {
		return workGroup;
	}

	public void setWorkGroup(String workGroup) {
		this.workGroup = trimString(workGroup);
	}

	public String getCertifiedClass() {
		return certifiedClass;
	}

	public void setCertifiedClass(String certifiedClass) {
		this.certifiedClass = trimString(certifiedClass);
	}

	public String getUnionClass() {
		return unionClass;
	}

	public void setUnionClass(String unionClass) {
		this.unionClass = trimString(unionClass);
	}

	public String getHireDate() {
		return hireDate;
	}

	public void setHireDate(String hireDate) {
		this.hireDate = trimString(hireDate);
	}

	public String getExternalAuthId() {
		return externalAuthId;
	}

	/**
	 * Stored untrimmed, whereas setExternalId trims its value.
	 */
	public void setExternalAuthId(String externalAuthId) {
		this.externalAuthId = externalAuthId;
	}

	public ArrayList<CustomField> getCustomFields() {
		return customFields;
	}

	/**
	 * Keeps the caller's list reference; later setCustomFieldValue calls pass this list to
	 * CustomFieldUtils and then replace it with the returned one.
	 */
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
		// The employee custom field set is fetched on every call rather than cached here, and any
		// IOException from that lookup propagates to the caller. The constructor writes userDef1
		// to userDef6 under sort orders 1 to 6.
		return CustomFieldUtils.getCustomFieldValue(sortOrder, customFields,
				CustomFieldSetDataManager.getEmployeeCustomFieldSet());	
	}// end getCustomFieldValue

	/*
	 * Sets the specified value to the user-defined field with the provided sort order.
	 * 
	 * @param value The value to set to the user-defined field
	 * 
	 * @param sortOrder The sort order for user-defined field being set
	 */
	public void setCustomFieldValue(String value, Integer sortOrder) throws IOException {
		// The assignment matters: the utility's return value becomes the stored list, so a list
		// obtained earlier from getCustomFields need not be the one held afterwards.
		customFields = CustomFieldUtils.setCustomFieldValue(value, sortOrder, customFields,
				CustomFieldSetDataManager.getEmployeeCustomFieldSet());
	}// end setCustomFieldValue

	/*
	 * Trims the provided string.
	 * 
	 * @param string The string to trim
	 * 
	 * @return The trimmed string
	 */
	private String trimString(String string) {
		// The null check avoids a NullPointerException from trim, and a whitespace-only string
		// such as "   " becomes "".
		return (string != null) ? string.trim() : string;
	}// end trimString

}// end LiveEmployee
