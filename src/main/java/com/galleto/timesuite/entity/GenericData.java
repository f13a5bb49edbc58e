/*
 * Mutable bean: callers fill its fields one by one through setters and read them back, with no
 * validation or derived values. Its parent WorkMaxEntity also holds the raw JSON object of the
 * record, so getJsonEntityMap can return those properties by lower-cased name alongside these
 * typed fields.
 */
package com.galleto.timesuite.entity;

import com.galleto.interfaces.file.dto.CustomField;

import java.util.ArrayList;

/**
 * A WorkMax task or location in the short form the accounting import compares against
 * (also the job rows read from the TimeSuite database).
 */
@Deprecated
public class GenericData extends WorkMaxEntity {

	private int id;
	private int parentId;
	private String uuId;
	/**
	 * String identifier of the parent record. It is set apart from the int parentId, and nothing
	 * here keeps the two in agreement.
	 */
	private String parentUUId;
	private String code;
	private String extraCode;
	private String name;
	private String barcode;
	private String externalId;
	private String division;
	private String department;
	private String unitOfMeasure;
	private int origin;
	/**
	 * Written both by setActive and by setStatus, so getActive returns whichever of the two ran
	 * last.
	 */
	private int active;
	private int productivityUnitTracking;
	/**
	 * Boxed, so it stays null until setTrackAssets runs.
	 */
	private Boolean trackAssets;
	private boolean locked;
	private boolean touched;
	private ArrayList<CustomField> customFields;

	public void setId(int id) {
		this.id = id;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getUuId() {
		return uuId;
	}

	public void setUuId(String uuId) {
		this.uuId = uuId;
	}

	public String getParentUUId() {
		return parentUUId;
	}

	public void setParentUUId(String parentUUId) {
		this.parentUUId = parentUUId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setExtraCode(String extraCode) {
		this.extraCode = extraCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getUnitOfMeasure() {
		return unitOfMeasure;
	}

	public void setUnitOfMeasure(String unitOfMeasure) {
		this.unitOfMeasure = unitOfMeasure;
	}

	public int getOrigin() {
		return origin;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public int getProductivityUnitTracking() {
		return productivityUnitTracking;
	}

	public void setProductivityUnitTracking(int productivityUnitTracking) {
		this.productivityUnitTracking = productivityUnitTracking;
	}

	/**
	 * May return null when setTrackAssets was never called; unboxing that into a boolean throws
	 * NullPointerException.
	 */
	public Boolean getTrackAssets() {
		return trackAssets;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isTouched() {
		return touched;
	}

	public void setTouched(boolean touched) {
		this.touched = touched;
	}

	/**
	 * Returns the stored list itself, so a caller's additions or removals change this record.
	 */
	public ArrayList<CustomField> getCustomFields() {
		return customFields;
	}

	public void setCustomFields(ArrayList<CustomField> customFields) {
		this.customFields = customFields;
	}

	/**
	 * Takes a primitive that is autoboxed, so once this has run the field is never null again.
	 */
	public void setTrackAssets(boolean trackAssets) {
		this.trackAssets = trackAssets;
	}

	/** The status is the active value (1 active, 2 inactive). */
	public void setStatus(int status) {
		// Same field as setActive, so the two setters are interchangeable.
		this.active = status;
	}
}
