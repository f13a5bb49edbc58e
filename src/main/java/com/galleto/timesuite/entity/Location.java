/*
 * Mutable bean for one location record whose address exists in two forms: separate street, city,
 * state, zip and country strings, and an Address object. setAddress(Address) stores the object and
 * copies its parts into the strings. The string setters change only their own field, so the two
 * forms agree only when the object setter ran last. The raw source JSON is kept by the parent
 * WorkMaxEntity.
 */
package com.galleto.timesuite.entity;

import com.galleto.interfaces.file.dto.CustomField;

import java.util.ArrayList;

/**
 * A location (job): a WorkMax location read for the accounting import or a TimeSuite database
 * location (int ids, pay group).
 */
@Deprecated
public class Location extends WorkMaxEntity {

	private int payGroupsId;
	private String locationUUId;
	private String locationParentUUId;
	private String locationCode;
	private String locationName;
	private String externalId;
	private int status;
	private int origin;
	private String division;
	private String department;
	private String address;
	private String city;
	private String state;
	private String zip;
	private String country;
	/**
	 * Address object last passed to setAddress(Address); getAddressUUId reads its id from here.
	 */
	private Address addressObj;
	/**
	 * String pay group id, set independently of the numeric payGroupsId.
	 */
	private String payGroupsUUId;
	private String wcState;
	private String wcLocal;
	private String barcode;
	private ArrayList<CustomField> customFields;
	/**
	 * String ids of the tasks allowed at this location, held as the caller passed them.
	 */
	private ArrayList<String> permittedTaskIdAL;

	public int getPayGroupsId() {
		return payGroupsId;
	}

	public String getLocationUUId() {
		return locationUUId;
	}

	public void setLocationUUId(String locationUUId) {
		this.locationUUId = locationUUId;
	}

	public void setLocationParentUUId(String locationParentUUId) {
		this.locationParentUUId = locationParentUUId;
	}

	public String getLocationCode() {
		return locationCode;
	}

	public void setLocationCode(String locationCode) {
		this.locationCode = locationCode;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public String getDivision() {
		return division;
	}

	public void setDivision(String division) {
		this.division = division;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * Changes only the street string; addressObj and the other address fields are left as they
	 * were.
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public Address getAddressObj() {
		return addressObj;
	}

	public void setPayGroupsUUId(String payGroupsUUId) {
		this.payGroupsUUId = payGroupsUUId;
	}

	public void setWcState(String wcState) {
		this.wcState = wcState;
	}

	public void setWcLocal(String wcLocal) {
		this.wcLocal = wcLocal;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public ArrayList<CustomField> getCustomFields() {
		return customFields;
	}

	public void setCustomFields(ArrayList<CustomField> customFields) {
		this.customFields = customFields;
	}

	public void setPermittedTaskIdAL(ArrayList<String> permittedTaskIdAL) {
		this.permittedTaskIdAL = permittedTaskIdAL;
	}

	/**
	 * Sets the WorkMax address record and takes its street, city, region, postal code and country.
	 */
	public void setAddress(Address addressObj) {
		this.addressObj = addressObj;
		// A null argument clears addressObj but leaves the five string fields holding their
		// earlier values.
		if (addressObj != null) {
			address = addressObj.getStreet();
			city = addressObj.getCity();
			// The object's region becomes the state field, e.g. an Address with region "OH" sets
			// state to "OH".
			state = addressObj.getRegion();
			zip = addressObj.getPostalCode();
			country = addressObj.getCountry();
		}
	}

	public String getAddressUUId() {
		// Null when no Address object is set, so callers must handle a missing id.
		return addressObj != null ? addressObj.getAddressUUId() : null;
	}
}
