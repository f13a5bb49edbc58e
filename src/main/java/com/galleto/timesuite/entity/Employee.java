/*
 * Holds an employee's identity, contact, union, payroll and address data as plain mutable fields,
 * with no logic beyond getting and setting. The address can be held two ways: as an Address
 * object, or as separate address, city, state and zip strings. The two forms are not kept in step.
 * Two methods write under other names: setHomePhone goes to the phone field, and the setAddress
 * overload taking an Address goes to addressObj.
 */
package com.galleto.timesuite.entity;

import com.galleto.interfaces.file.dto.Address;
import com.galleto.interfaces.file.dto.CustomField;

import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * An employee: a WorkMax employee read for the accounting import (UUId, external id) or
 * a TimeSuite database employee (int ids, pay group, overtime exemption).
 */
@Deprecated
public class Employee extends WorkMaxEntity {

	/**
	 * The int id and the UUId string are separate fields; setting one never changes the other.
	 */
	private int employeeId;
	private int uniqueBatchId;
	/**
	 * The int payGroupsId and the string payGroupId are distinct fields with no link between them.
	 */
	private int payGroupsId;
	/**
	 * Kept as an int rather than a boolean, and this class gives no meaning to its codes.
	 */
	private int otExempt;
	private int autoLunch;
	private String employeeUUId;
	private String externalId;
	/**
	 * The active state is an int, not a boolean, so any value can be stored; it reads 0 until set.
	 */
	private int active;
	private String employeeCode;
	private String certifiedClass;
	private String firstName;
	private String middleName;
	private String lastName;
	private String email;
	private String phone;
	private String occupation;
	/**
	 * The pin is held as text, which preserves leading zeros that a number would lose.
	 */
	private String pin;
	private String union;
	private String unionClass;
	private String wcState;
	private String division;
	private String department;
	/**
	 * The custom field list reference is stored and returned as is, so a change through either
	 * side shows in both; it is null until set.
	 */
	private ArrayList<CustomField> customFields;
	private String addressId;
	/**
	 * The structured address, independent of the address, city, state and zip strings below.
	 */
	private Address addressObj;
	private String address;
	private String city;
	private String state;
	private String zip;
	private String craftCode;
	private String emergencyContact;
	private String emergencyContactPhone;
	private String emergencyContactRelation;
	private String externalAuthId;
	/**
	 * Unlike lastRaiseDate and terminationDate, which are Timestamps, the hire date is kept as
	 * unparsed text.
	 */
	private String hireDate;
	private String language;
	/**
	 * The money values, lastRaiseAmount, wage and perDiem, are text, so no number format is
	 * checked when they are set.
	 */
	private String lastRaiseAmount;
	private Timestamp lastRaiseDate;
	private Timestamp terminationDate;
	private String payGroupId;
	private String perDiem;
	private String unionLocal;
	private String wage;
	private String wageType;
	private String workPhone;
	/**
	 * Read as 0 until set; its codes are not interpreted here.
	 */
	private int origin;

	public int getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(int employeeId) {
		this.employeeId = employeeId;
	}

	public int getUniqueBatchId() {
		return uniqueBatchId;
	}

	public void setUniqueBatchId(int uniqueBatchId) {
		this.uniqueBatchId = uniqueBatchId;
	}

	public int getPayGroupsId() {
		return payGroupsId;
	}

	public int getOtExempt() {
		return otExempt;
	}

	public int getAutoLunch() {
		return autoLunch;
	}

	public String getEmployeeUUId() {
		return employeeUUId;
	}

	public void setEmployeeUUId(String employeeUUId) {
		this.employeeUUId = employeeUUId;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public int getActive() {
		return active;
	}

	/**
	 * Any int is stored as is.
	 */
	public void setActive(int active) {
		this.active = active;
	}

	public String getEmployeeCode() {
		return employeeCode;
	}

	public void setEmployeeCode(String employeeCode) {
		this.employeeCode = employeeCode;
	}

	public String getCertifiedClass() {
		return certifiedClass;
	}

	public void setCertifiedClass(String certifiedClass) {
		this.certifiedClass = certifiedClass;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getUnion() {
		return union;
	}

	public void setUnion(String union) {
		this.union = union;
	}

	public String getUnionClass() {
		return unionClass;
	}

	public void setUnionClass(String unionClass) {
		this.unionClass = unionClass;
	}

	public String getWcState() {
		return wcState;
	}

	public void setWcState(String wcState) {
		this.wcState = wcState;
	}

	public String getDivision() {
		return division;
	}

	public void setDivision(String division) {
		this.division = division;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public ArrayList<CustomField> getCustomFields() {
		return customFields;
	}

	public void setCustomFields(ArrayList<CustomField> customFields) {
		this.customFields = customFields;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public Address getAddressObj() {
		return addressObj;
	}

	public void setAddressObj(Address addressObj) {
		this.addressObj = addressObj;
	}

	/**
	 * This overload stores the plain-text address; the Address overload below writes addressObj
	 * instead and leaves this string unchanged.
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public void setCraftCode(String craftCode) {
		this.craftCode = craftCode;
	}

	public void setEmergencyContact(String emergencyContact) {
		this.emergencyContact = emergencyContact;
	}

	public void setEmergencyContactPhone(String emergencyContactPhone) {
		this.emergencyContactPhone = emergencyContactPhone;
	}

	public void setEmergencyContactRelation(String emergencyContactRelation) {
		this.emergencyContactRelation = emergencyContactRelation;
	}

	public void setExternalAuthId(String externalAuthId) {
		this.externalAuthId = externalAuthId;
	}

	public void setHireDate(String hireDate) {
		this.hireDate = hireDate;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setLastRaiseAmount(String lastRaiseAmount) {
		this.lastRaiseAmount = lastRaiseAmount;
	}

	public void setLastRaiseDate(Timestamp lastRaiseDate) {
		this.lastRaiseDate = lastRaiseDate;
	}

	public void setTerminationDate(Timestamp terminationDate) {
		this.terminationDate = terminationDate;
	}

	public void setPayGroupId(String payGroupId) {
		this.payGroupId = payGroupId;
	}

	public void setPerDiem(String perDiem) {
		this.perDiem = perDiem;
	}

	public void setUnionLocal(String unionLocal) {
		this.unionLocal = unionLocal;
	}

	public void setWage(String wage) {
		this.wage = wage;
	}

	public void setWageType(String wageType) {
		this.wageType = wageType;
	}

	public void setWorkPhone(String workPhone) {
		this.workPhone = workPhone;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	/** The home phone is the employee's phone. */
	public void setHomePhone(String homePhone) {
		// Writes the same field as setPhone, so when both are called the value from the later call
		// is the one getPhone returns.
		this.phone = homePhone;
	}

	/**
	 * Does the same as setAddressObj. A bare null argument must be cast, so that one of the two
	 * setAddress overloads is chosen.
	 */
	public void setAddress(Address addressObj) {
		this.addressObj = addressObj;
	}
}
