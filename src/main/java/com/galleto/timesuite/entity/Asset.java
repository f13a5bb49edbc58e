/*
 * Holds one asset's identity, classification, equipment details, rental rates, service history,
 * key dates, status codes and custom fields as plain mutable fields, with no logic beyond getting
 * and setting. Identity is kept several ways at once: an int id, a UUId string, a code, a barcode
 * and an external id, all independent of each other.
 */
package com.galleto.timesuite.entity;

import com.galleto.enums.AssetCondition;
import com.galleto.interfaces.file.dto.CustomField;

import java.time.Instant;
import java.util.ArrayList;

/**
 * A WorkMax asset as the accounting import compares it with the accounting equipment (LiveAsset).
 */
@Deprecated
public class Asset extends WorkMaxEntity {

	/**
	 * A primitive int, so it reads 0 rather than null when no id has been given.
	 */
	private int assetId;
	private String assetUUId;
	/**
	 * The parent is referenced by its UUId string; nothing here checks that it matches another
	 * asset's assetUUId.
	 */
	private String assetParentUUId;
	private String assetCode;
	private String assetName;
	private String barcode;
	private String externalId;
	/**
	 * Division and department are each held as a name and as a separate id string; setting one of
	 * the pair does not change the other.
	 */
	private String division;
	private String divisionId;
	private String department;
	private String departmentId;
	private String description;
	private String manufacturer;
	private String model;
	private String serial;
	private String vendor;
	/**
	 * The year is held as text, so no numeric range or format is checked.
	 */
	private String year;
	/**
	 * The price and the rates are boxed Doubles, so a missing value stays null and is distinct
	 * from zero.
	 */
	private Double price;
	private Double hourlyRate;
	private Double dailyRate;
	private Double weeklyRate;
	private Double monthlyRate;
	/**
	 * The condition enum is null until set.
	 */
	private AssetCondition condition;
	/**
	 * Dates are Instant points in time and are null until set.
	 */
	private Instant lastServiceDate;
	/**
	 * Service readings are free text kept beside their Instant dates; no unit or number format is
	 * enforced.
	 */
	private String lastServiceReading;
	private Instant nextServiceDate;
	private String nextServiceReading;
	private Instant purchasedDate;
	private Instant rentedDate;
	private Instant returnDate;
	private Instant warrantyExpirationDate;
	/**
	 * Status and origin are plain ints whose codes are not interpreted in this class; both read 0
	 * until set.
	 */
	private int status;
	private int origin;
	/**
	 * False until setTouched is called; nothing in this class changes it on its own.
	 */
	private boolean touched;
	/**
	 * The list reference is stored and returned as is, so changes made through the caller's list
	 * or through the getter's result show in both; it is null until set.
	 */
	private ArrayList<CustomField> customFields;

	public int getAssetId() {
		return assetId;
	}

	public String getAssetUUId() {
		return assetUUId;
	}

	public void setAssetUUId(String assetUUId) {
		this.assetUUId = assetUUId;
	}

	public String getAssetParentUUId() {
		return assetParentUUId;
	}

	public void setAssetParentUUId(String assetParentUUId) {
		this.assetParentUUId = assetParentUUId;
	}

	public String getAssetCode() {
		return assetCode;
	}

	public void setAssetCode(String assetCode) {
		this.assetCode = assetCode;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public String getDivision() {
		return division;
	}

	public void setDivision(String division) {
		this.division = division;
	}

	public void setDivisionId(String divisionId) {
		this.divisionId = divisionId;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Double getHourlyRate() {
		return hourlyRate;
	}

	public void setHourlyRate(Double hourlyRate) {
		this.hourlyRate = hourlyRate;
	}

	public Double getDailyRate() {
		return dailyRate;
	}

	public void setDailyRate(Double dailyRate) {
		this.dailyRate = dailyRate;
	}

	public Double getWeeklyRate() {
		return weeklyRate;
	}

	public void setWeeklyRate(Double weeklyRate) {
		this.weeklyRate = weeklyRate;
	}

	public Double getMonthlyRate() {
		return monthlyRate;
	}

	public void setMonthlyRate(Double monthlyRate) {
		this.monthlyRate = monthlyRate;
	}

	public AssetCondition getCondition() {
		return condition;
	}

	public void setCondition(AssetCondition condition) {
		this.condition = condition;
	}

	public Instant getLastServiceDate() {
		return lastServiceDate;
	}

	public void setLastServiceDate(Instant lastServiceDate) {
		this.lastServiceDate = lastServiceDate;
	}

	public String getLastServiceReading() {
		return lastServiceReading;
	}

	public void setLastServiceReading(String lastServiceReading) {
		this.lastServiceReading = lastServiceReading;
	}

	public void setNextServiceDate(Instant nextServiceDate) {
		this.nextServiceDate = nextServiceDate;
	}

	public void setNextServiceReading(String nextServiceReading) {
		this.nextServiceReading = nextServiceReading;
	}

	public Instant getPurchasedDate() {
		return purchasedDate;
	}

	public void setPurchasedDate(Instant purchasedDate) {
		this.purchasedDate = purchasedDate;
	}

	public void setRentedDate(Instant rentedDate) {
		this.rentedDate = rentedDate;
	}

	public void setReturnDate(Instant returnDate) {
		this.returnDate = returnDate;
	}

	public Instant getWarrantyExpirationDate() {
		return warrantyExpirationDate;
	}

	public void setWarrantyExpirationDate(Instant warrantyExpirationDate) {
		this.warrantyExpirationDate = warrantyExpirationDate;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Any int is accepted, with no range check.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public int getOrigin() {
		return origin;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public boolean isTouched() {
		return touched;
	}

	/**
	 * Only this setter changes the flag.
	 */
	public void setTouched(boolean touched) {
		this.touched = touched;
	}

	public ArrayList<CustomField> getCustomFields() {
		return customFields;
	}

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public void setCustomFields(ArrayList<CustomField> customFields) {
		this.customFields = customFields;
	}
}
