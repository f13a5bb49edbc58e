/*
 * Plain mutable holder of a postal address and its UUId. All fields are strings that start null
 * and are changed only through setters; the class adds no logic to WorkMaxEntity.
 */
package com.galleto.timesuite.entity;

@Deprecated
public class Address extends WorkMaxEntity {

	/**
	 * Each setter stores its value as given, null included, with no trimming or checks.
	 */
	private String addressUUId;
	private String street;
	private String city;
	private String region;
	private String postalCode;
	private String country;

	public String getAddressUUId() {
		return addressUUId;
	}

	public void setAddressUUId(String addressUUId) {
		this.addressUUId = addressUUId;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
