package com.galleto.enums;

/**
 * The Enum DataEndpoint.
 */
public enum DataEndpoint {

	/** The address. */
	ADDRESS("v2.0/Address?"),
	
	/** The asset. */
	ASSET("Asset?"),
	
	/** The asset assignment. */
	ASSET_ASSIGNMENT("AssetAssignment?"),
	
	/** The asset usage. */
	ASSET_USAGE("AssetUsage?"),
	
	/** The company. */
	COMPANY("v2.0/Company?"),
	
	/** The completed shift. */
	COMPLETED_SHIFT("CompletedShift?"),
	
	/** The custom field set. */
	CUSTOM_FIELD_SET("CustomFieldSet?"),
	
	/** The custom list. */
	CUSTOM_LIST("CustomList?"),
	
	/** The department. */
	DEPARTMENT("Department?"),
	
	/** The device. */
	DEVICE("Device?"),
	
	/** The division. */
	DIVISION("Division?"),
	
	/** The employee. */
	EMPLOYEE("v2.0/Employee?"),
	
	/** The form. */
	FORM("Form?"),
	
	/** The form submission. */
	FORM_SUBMISSION("FormSubmission?"),
	
	/** The grouping. */
	GROUPING("Grouping?"),
	
	/** The location. */
	LOCATION("v2.1/Location?"),
	
	/** The pay group. */
	PAY_GROUP("PayGroup?"),
	
	/** The pay period. */
	PAY_PERIOD("PayPeriod?"),
	
	/** The role. */
	ROLE("Role?"),
	
	/** The sign off. */
	SIGN_OFF("SignOff?"),
	
	/** The skill. */
	SKILL("Skill?"),
	
	/** The task. */
	TASK("Task?"),
	
	/** The time. */
	TIME("Time?"),
	
	/** The time batch. */
	TIME_BATCH("TimeBatch?"),
	
	/** The time note. */
	TIME_NOTE("TimeNote?"),
	
	/** The unit measure. */
	UNIT_MEASURE("UnitMeasure?"),
	
	/** The user. */
	USER("User?"),
	
	/** The vendor. */
	VENDOR("Vendor?"),
	
	/** The time photo. */
	TIME_PHOTO("TimePhoto?"),
	
	/** The permission set. */
	PERMISSION_SET("v2.0/PermissionSet?"),
	
	/** The permission profile. */
	PERMISSION_PROFILE("PermissionProfile?");
	
	/** The endpoint. */
	private String endpoint;
	
	/**
	 * Instantiates a new data endpoint.
	 *
	 * @param endpoint the endpoint
	 */
	private DataEndpoint(String endpoint) {
		// Stored as given; no prefix or separator is added here.
		this.endpoint= endpoint;
	}
	
	/**
	 * Gets the endpoint.
	 *
	 * @return the endpoint
	 */
	public String getEndpoint() {
		// Each path ends in "?" so query parameters can follow directly. A few carry a version
		// prefix such as "v2.0/" or "v2.1/", the rest none; e.g. LOCATION gives "v2.1/Location?".
		return endpoint;
	}
	
}
