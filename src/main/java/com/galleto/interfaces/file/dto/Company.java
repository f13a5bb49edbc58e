/*
 * Holds a company's settings as a plain bean: contact details, shift and lunch times, pay and
 * license identifiers, custom fields and labels, and display preferences. Time settings are stored
 * as Instant values, and each has a companion getter that converts it to a ZonedDateTime in the
 * JVM's default zone through Utils. The logo is fetched lazily: setLogoId records the id and
 * clears the cached image, and getLogoImage asks MediaStore for it on first use. The retry flag
 * that governs that fetch is static, so every Company object shares it rather than keeping its
 * own.
 */
package com.galleto.interfaces.file.dto;

import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.MediaStore;

import java.awt.Image;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;

public class Company extends WorkMaxDto {
	/**
	 * Values for timeFormat; setTimeFormat stores whatever int it is given without checking it
	 * against these, and a new object holds 0 until the setter is called.
	 */
	public static final int TIME_FORMAT_DECIMAL = 1;
	public static final int TIME_FORMAT_MINUTE = 2;
	/**
	 * Fallback that setPinDigitLength uses when it is given a length of zero or less.
	 */
	public static final int DEFAULT_PIN_DIGIT_LENGTH = 4;

	private String name;
	private String logoId;
	private Image logoImage;
	private int timeFormat;
	private String contactPhone;
	private String contactFirstName;
	private String contactLastName;
	private Instant contractExpirationTimeStamp;
	private Instant earliestInTime;
	private Instant latestOutTime;
	private String payPeriodCutoff;
	private String lunchDeductionType;
	private String minLunchMinutes;
	private String lunchDeductionMinutes;
	private String hoursExceededAlertAmount;
	private String partnerId;
	private String licenseId;
	private String payGroupId;
	private Address address;
	private String phone;
	private String contactEmail;
	private String taxId;
	private String geoFenceBuffer;
	private ArrayList<CustomField> customFieldList;
	private ArrayList<CustomLabel> customLabelList;
	private Instant eveningShiftInTime;
	private Instant eveningShiftOutTime;
	private Instant lunchTime;
	private int autoCheckInMinutes;
	private Instant extensionTime;
	private int unitSystem;
	/**
	 * Starts at 4, the same as DEFAULT_PIN_DIGIT_LENGTH, so a company whose setter is never called
	 * still reports a usable length.
	 */
	private int pinDigitLength = 4;

	/**
	 * Static, so one flag serves all Company objects: a load attempt by any instance clears it,
	 * and any call to setLogoId sets it again. This decides whether another instance with no
	 * cached image will try MediaStore.
	 */
	private static boolean retryLoadingLogo = true;

	public int getAutoCheckInMinutes() {
		return autoCheckInMinutes;
	}

	public void setAutoCheckInMinutes(int autoCheckInMinutes) {
		this.autoCheckInMinutes = autoCheckInMinutes;
	}

	/**
	 * @return the contactEmail
	 */
	public String getContactEmail() {
		return contactEmail;
	}

	/**
	 * @param contactEmail the contactEmail to set
	 */
	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	/**
	 * @return the contactFirstName
	 */
	public String getContactFirstName() {
		return contactFirstName;
	}

	/**
	 * @param contactFirstName the contactFirstName to set
	 */
	public void setContactFirstName(String contactFirstName) {
		this.contactFirstName = contactFirstName;
	}

	/**
	 * @return the contactLastName
	 */
	public String getContactLastName() {
		return contactLastName;
	}

	/**
	 * @param contactLastName the contactLastName to set
	 */
	public void setContactLastName(String contactLastName) {
		this.contactLastName = contactLastName;
	}

	/**
	 * @return the contactPhone
	 */
	public String getContactPhone() {
		return contactPhone;
	}

	/**
	 * @param contactPhone the contactPhone to set
	 */
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	/**
	 * Converts using the JVM's default zone id at call time, so the same stored instant can give
	 * different wall-clock values on machines with different default zones; the other
	 * AsZonedDateTime getters work the same way.
	 */
	public ZonedDateTime getContractExpirationTimeStampAsZonedDateTime() {
		return Utils.getAsZonedDateTime(contractExpirationTimeStamp, ZoneId.systemDefault().getId());
	}

	public Instant getContractExpirationTimeStamp() {
		return contractExpirationTimeStamp;
	}

	public void setContractExpirationTimeStamp(Instant contractExpirationTimeStamp) {
		this.contractExpirationTimeStamp = contractExpirationTimeStamp;
	}

	/**
	 * @return the customFieldList
	 */
	public ArrayList<CustomField> getCustomFieldList() {
		// Returns the stored list itself, so a caller that adds or removes entries changes this
		// company's list.
		return customFieldList;
	}

	/**
	 * @param customFieldList the customFieldList to set
	 */
	public void setCustomFieldList(ArrayList<CustomField> customFieldList) {
		this.customFieldList = customFieldList;
	}

	/**
	 * @return the customLabelList
	 */
	public ArrayList<CustomLabel> getCustomLabelList() {
		return customLabelList;
	}

	/**
	 * @param customLabelList the customLabelList to set
	 */
	public void setCustomLabelList(ArrayList<CustomLabel> customLabelList) {
		this.customLabelList = customLabelList;
	}

	public ZonedDateTime getEarliestInTimeAsZonedDateTime() {
		return Utils.getAsZonedDateTime(earliestInTime, ZoneId.systemDefault().getId());
	}

	public Instant getEarliestInTime() {
		return earliestInTime;
	}

	public void setEarliestInTime(Instant earliestInTime) {
		this.earliestInTime = earliestInTime;
	}

	public ZonedDateTime getEveningShiftInTimeAsZonedDateTime() {
		return Utils.getAsZonedDateTime(eveningShiftInTime, ZoneId.systemDefault().getId());
	}

	public Instant getEveningShiftInTime() {
		return eveningShiftInTime;
	}

	public void setEveningShiftInTime(Instant eveningShiftInTime) {
		this.eveningShiftInTime = eveningShiftInTime;
	}

	public ZonedDateTime getEveningShiftOutTimeAsZonedDateTime() {
		return Utils.getAsZonedDateTime(eveningShiftOutTime, ZoneId.systemDefault().getId());
	}

	public Instant getEveningShiftOutTime() {
		return eveningShiftOutTime;
	}

	public void setEveningShiftOutTime(Instant eveningShiftOutTime) {
		this.eveningShiftOutTime = eveningShiftOutTime;
	}

	public ZonedDateTime getExtensionTimeAsZonedDateTime() {
		return Utils.getAsZonedDateTime(extensionTime, ZoneId.systemDefault().getId());
	}

	public Instant getExtensionTime() {
		return extensionTime;
	}

	public void setExtensionTime(Instant extensionTime) {
		this.extensionTime = extensionTime;
	}

	/**
	 * @return the geoFenceBuffer
	 */
	public String getGeoFenceBuffer() {
		return geoFenceBuffer;
	}

	/**
	 * @param geoFenceBuffer the geoFenceBuffer to set
	 */
	public void setGeoFenceBuffer(String geoFenceBuffer) {
		this.geoFenceBuffer = geoFenceBuffer;
	}

	/**
	 * @return the hoursExceededAlertAmount
	 */
	public String getHoursExceededAlertAmount() {
		return hoursExceededAlertAmount;
	}

	/**
	 * @param hoursExceededAlertAmount the hoursExceededAlertAmount to set
	 */
	public void setHoursExceededAlertAmount(String hoursExceededAlertAmount) {
		this.hoursExceededAlertAmount = hoursExceededAlertAmount;
	}

	public ZonedDateTime getLatestOutTimeAsZonedDateTime() {
		return Utils.getAsZonedDateTime(latestOutTime, ZoneId.systemDefault().getId());
	}

	public Instant getLatestOutTime() {
		return latestOutTime;
	}

	public void setLatestOutTime(Instant latestOutTime) {
		this.latestOutTime = latestOutTime;
	}

	public String getLicenseId() {
		return licenseId;
	}

	public void setLicenseId(String licenseId) {
		this.licenseId = licenseId;
	}

	public String getLogoId() {
		return logoId;
	}

	public void setLogoId(String logoId) {
		this.logoId = logoId;
		// Drops the cached image so the next getLogoImage call loads the logo for the new id
		// instead of returning the old one.
		this.logoImage = null;
		// Re-arms the shared flag; without this, a logo changed after an earlier load attempt
		// would never be fetched.
		retryLoadingLogo = true;
	}

	public Image getLogoImage() {
		// Loads only when retrying is allowed, nothing is cached yet and there is an id; a null id
		// simply yields null.
		if (retryLoadingLogo && logoImage == null && logoId != null) {
			Media media = new Media();
			media.setUuid(logoId);
			// The lookup always describes the media as PNG, whatever the stored file is.
			media.setMimeType("image/png");
			logoImage = MediaStore.getInstance().getAsImage(media);
			// Cleared even when the store returns null, so a failed load is not repeated until
			// setLogoId is called again, and null stays the returned value until then.
			retryLoadingLogo = false;
		}
		return logoImage;
	}

	/**
	 * @return the lunchDeductionMinutes
	 */
	public String getLunchDeductionMinutes() {
		return lunchDeductionMinutes;
	}

	/**
	 * @param lunchDeductionMinutes the lunchDeductionMinutes to set
	 */
	public void setLunchDeductionMinutes(String lunchDeductionMinutes) {
		this.lunchDeductionMinutes = lunchDeductionMinutes;
	}

	public String getLunchDeductionType() {
		return lunchDeductionType;
	}

	public void setLunchDeductionType(String lunchDeductionType) {
		this.lunchDeductionType = lunchDeductionType;
	}

	public ZonedDateTime getLunchTimeAsZonedDateTime() {
		return Utils.getAsZonedDateTime(lunchTime, ZoneId.systemDefault().getId());
	}

	public Instant getLunchTime() {
		return lunchTime;
	}

	public void setLunchTime(Instant lunchTime) {
		this.lunchTime = lunchTime;
	}

	public String getMinLunchMinutes() {
		return minLunchMinutes;
	}

	public void setMinLunchMinutes(String minLunchMinutes) {
		this.minLunchMinutes = minLunchMinutes;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the partnerId
	 */
	public String getPartnerId() {
		return partnerId;
	}

	/**
	 * @param partnerId the partnerId to set
	 */
	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	/**
	 * @return the payGroupId
	 */
	public String getPayGroupId() {
		return payGroupId;
	}

	public void setPayGroupId(String payGroupId) {
		this.payGroupId = payGroupId;
	}

	public String getPayPeriodCutoff() {
		return payPeriodCutoff;
	}

	public void setPayPeriodCutoff(String payPeriodCutoff) {
		this.payPeriodCutoff = payPeriodCutoff;
	}

	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * @param phone the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getPinDigitLength() {
		return pinDigitLength;
	}

	public void setPinDigitLength(int pinDigitLength) {
		// Replaces any input that is not positive with the default: 6 is stored as 6, while 0 or
		// -3 become 4.
		this.pinDigitLength = pinDigitLength > 0 ? pinDigitLength : DEFAULT_PIN_DIGIT_LENGTH;
	}

	/**
	 * @return the taxId
	 */
	public String getTaxId() {
		return taxId;
	}

	/**
	 * @param taxId the taxId to set
	 */
	public void setTaxId(String taxId) {
		this.taxId = taxId;
	}

	/**
	 * @return the timeFormat
	 */
	public int getTimeFormat() {
		return timeFormat;
	}

	/**
	 * @param timeFormat the timeFormat to set
	 */
	public void setTimeFormat(int timeFormat) {
		this.timeFormat = timeFormat;
	}

	public int getUnitSystem() {
		return unitSystem;
	}

	public void setUnitSystem(int unitSystem) {
		this.unitSystem = unitSystem;
	}

	/**
	 * @return the address
	 */
	public Address getAddress() {
		return address;
	}

	/**
	 * @param address the address to set
	 */
	public void setAddress(Address address) {
		this.address = address;
	}

	/**
	 * Joins the address text and the contact phone with a comma and space, skipping any part that
	 * is absent. With both present the result is the address followed by the phone; with no
	 * address it is just the phone; with neither it is an empty string.
	 */
	public String getFullAddressString() {
		StringBuilder fullAddress = new StringBuilder();
		if (address != null) {
			fullAddress.append(address.toString());
		}
		// Uses contactPhone, not the company phone field, and treats an empty string the same as
		// null.
		if (contactPhone != null && !contactPhone.isEmpty()) {
			// Adds the separator only when address text came first, so the result never starts
			// with a comma.
			if (fullAddress.length() != 0) {
				fullAddress.append(", ");
			}
			fullAddress.append(contactPhone);
		}
		return fullAddress.toString();
	}
}
