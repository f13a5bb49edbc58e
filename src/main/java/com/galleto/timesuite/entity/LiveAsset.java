/*
 * Carries one asset's catalogue data as a plain mutable bean: codes, names, barcode, rates,
 * manufacturer details, hierarchy ids, condition, service and warranty dates, and custom fields.
 * Most String setters pass their argument through trimString, so stored codes and ids lose
 * surrounding whitespace. assetName, displayName, status, vendor and lastServiceReading are stored
 * exactly as given. Rates and price are boxed Doubles, so null means no value rather than zero.
 * Every field is a reference type, so the no-arg constructor leaves them all null.
 */
package com.galleto.timesuite.entity;

import com.galleto.enums.AssetCondition;
import com.galleto.interfaces.file.dto.CustomField;

import java.time.Instant;
import java.util.ArrayList;

public class LiveAsset {
    private String assetCode;
    private String assetName;
    private String displayName;
    private String barcode;
    /**
     * Boxed so an absent rate stays null; unboxing a null rate into a double would throw.
     */
    private Double dailyRate;
    private String department;
    private String description;
    private String divisionId;
    private Double hourlyRate;
    private String manufacturer;
    private String model;
    private Double monthlyRate;
    private Double price;
    private String serial;
    private Double weeklyRate;
    private String year;
    private String externalId;
    private String parentExternalId;
    private String status;
    private String companyDatabase;
    private AssetCondition condition;
    private Instant lastServiceDate;
    private String lastServiceReading;
    private Instant purchaseDate;
    private String vendor;
    private Instant warrantyExpirationDate;
    /**
     * Stored and returned by reference, so edits through getCustomFields change this asset's list.
     */
    private ArrayList<CustomField> customFields;

    public LiveAsset() {
    }

    public String getAssetCode() {
        return this.assetCode;
    }

    public void setAssetCode(String assetCode) {
        // Trimmed on the way in, so " EX-01 " is stored as "EX-01".
        this.assetCode = this.trimString(assetCode);
    }

    public String getAssetName() {
        return this.assetName;
    }

    public void setAssetName(String assetName) {
        // Not trimmed, so leading and trailing spaces in the name are kept.
        this.assetName = assetName;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = this.trimString(description);
    }

    public String getExternalId() {
        return this.externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = this.trimString(externalId);
    }

    public String getParentExternalId() {
        return this.parentExternalId;
    }

    public void setParentExternalId(String parentExternalId) {
        // Trimmed like externalId, so both ids are stored without surrounding whitespace.
        this.parentExternalId = this.trimString(parentExternalId);
    }

    public String getCompanyDatabase() {
        return this.companyDatabase;
    }

    public void setCompanyDatabase(String companyDatabase) {
        this.companyDatabase = this.trimString(companyDatabase);
    }

    public String getDepartment() {
        return this.department;
    }

    public void setDepartment(String department) {
        this.department = this.trimString(department);
    }

    public String getBarcode() {
        return this.barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = this.trimString(barcode);
    }

    public Double getDailyRate() {
        return this.dailyRate;
    }

    public void setDailyRate(Double dailyRate) {
        this.dailyRate = dailyRate;
    }

    public String getDivisionId() {
        return this.divisionId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = this.trimString(divisionId);
    }

    public Double getHourlyRate() {
        return this.hourlyRate;
    }

    public void setHourlyRate(Double hourlyRate) {
        this.hourlyRate = hourlyRate;
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = this.trimString(manufacturer);
    }

    public String getModel() {
        return this.model;
    }

    public void setModel(String model) {
        this.model = this.trimString(model);
    }

    public Double getMonthlyRate() {
        return this.monthlyRate;
    }

    public void setMonthlyRate(Double monthlyRate) {
        this.monthlyRate = monthlyRate;
    }

    public Double getPrice() {
        return this.price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getSerial() {
        return this.serial;
    }

    public void setSerial(String serial) {
        this.serial = this.trimString(serial);
    }

    public Double getWeeklyRate() {
        return this.weeklyRate;
    }

    public void setWeeklyRate(Double weeklyRate) {
        this.weeklyRate = weeklyRate;
    }

    public String getYear() {
        return this.year;
    }

    public void setYear(String year) {
        // Kept as text and trimmed; no check is made that it is numeric.
        this.year = this.trimString(year);
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        // Stored untrimmed, unlike most other text fields here.
        this.status = status;
    }

    public AssetCondition getCondition() {
        return this.condition;
    }

    public void setCondition(AssetCondition condition) {
        this.condition = condition;
    }

    public Instant getLastServiceDate() {
        return this.lastServiceDate;
    }

    public void setLastServiceDate(Instant lastServiceDate) {
        this.lastServiceDate = lastServiceDate;
    }

    public String getLastServiceReading() {
        return this.lastServiceReading;
    }

    public void setLastServiceReading(String lastServiceReading) {
        this.lastServiceReading = lastServiceReading;
    }

    public Instant getPurchaseDate() {
        return this.purchaseDate;
    }

    public void setPurchaseDate(Instant purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getVendor() {
        return this.vendor;
    }

    public void setVendor(String vendor) {
        // Stored untrimmed, as are displayName and lastServiceReading.
        this.vendor = vendor;
    }

    public Instant getWarrantyExpirationDate() {
        return this.warrantyExpirationDate;
    }

    public void setWarrantyExpirationDate(Instant warrantyExpirationDate) {
        this.warrantyExpirationDate = warrantyExpirationDate;
    }

    public ArrayList<CustomField> getCustomFields() {
        return this.customFields;
    }

    public void setCustomFields(ArrayList<CustomField> customFields) {
        this.customFields = customFields;
    }

    /**
     * Shared by the trimming setters so each one handles null the same way.
     */
    private String trimString(String value) {
        // Null passes through unchanged instead of failing. A value of only spaces becomes "", so
        // callers see an empty string rather than null.
        return value != null ? value.trim() : value;
    }
}
