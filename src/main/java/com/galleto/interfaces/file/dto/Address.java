/*
 * A WorkMax postal address whose five text parts are trimmed on the way in. It is turned into
 * WorkMax JSON through JsonUtils and compared by value on top of the base DTO's equality.
 */
package com.galleto.interfaces.file.dto;

import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonObject;

import java.util.Objects;

/**
 * All the text setters pass their value through the inherited trimString, so stored parts carry no
 * surrounding spaces from input.
 */
public class Address extends WorkMaxDto {

	private String street;
	private String city;
	private String region;
	private String postalCode;
	private String country;

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = trimString(street);
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = trimString(city);
	}

	/**
	 * @return the state or province
	 */
	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = trimString(region);
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = trimString(postalCode);
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = trimString(country);
	}

	/**
	 * @return the WorkMax JSON of this address: id (when known), street, city, region, postalCode, country
	 */
	public JsonObject toJsonObject() {
		// The id comes from the base DTO, so an address with no id yet produces JSON without one.
		return JsonUtils.getAddressJSON(getId(), street, city, region, postalCode, country);
	}

	@Override
	public int hashCode() {
		// The base hash is mixed in with the five fields, so addresses that compare equal also
		// hash alike.
		return 31 * super.hashCode() + Objects.hash(street, city, region, postalCode, country);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The base class decides first whether the two objects can be equal; only then are street,
		// city, region, postal code and country compared, with nulls matching nulls.
		if (!super.equals(obj))
			return false;
		Address other = (Address) obj;
		return Objects.equals(street, other.street) && Objects.equals(city, other.city) && Objects.equals(region, other.region)
				&& Objects.equals(postalCode, other.postalCode) && Objects.equals(country, other.country);
	}
}
