package com.galleto.enums;

/**
 * The Enum SortBy: sort options of an export template (stored by enum name).
 */
public enum SortBy {

	/** The asset. */
	ASSET("Asset"),

	/** The employee code. */
	EMPLOYEE_CODE("Employee Code"),

	/** The employee first name. */
	EMPLOYEE_FIRST_NAME("Employee First Name"),

	/** The employee last name. */
	EMPLOYEE_LAST_NAME("Employee Last Name"),

	/** The location. */
	LOCATION("Location"),

	/** The task. */
	TASK("Task"),

	/** The pay type. */
	PAY_TYPE("Pay Type"),

	/** The date. */
	DATE("Date"),

	/** The pay code. */
	PAY_CODE("Pay Code");

	/** The label. */
	private String label;

	/**
	 * Instantiates a new sort by.
	 *
	 * @param label the label
	 */
	SortBy(String label) {
		this.label = label;
	}

	/**
	 * To string.
	 *
	 * @return the label
	 */
	@Override
	public String toString() {
		return label;
	}

	/**
	 * Of name.
	 *
	 * @param enumName the enum name
	 * @return the sort by, null for unknown names
	 */
	public static SortBy ofName(String enumName) {
		if (enumName == null || enumName.trim().isEmpty())
			return null;

		for (SortBy sortBy : SortBy.values()) {
			if (sortBy.name().equals(enumName))
				return sortBy;
		}
		return null;
	}
}
