package com.galleto.enums;

/**
 * The Enum DayOfWeekFormat.
 */
public enum DayOfWeekFormat {

	/** The sunday 1. */
	SUNDAY_1("Sunday = 1"),

	/** The sunday 0. */
	SUNDAY_0("Sunday = 0"),

	/** The monday 1. */
	MONDAY_1("Monday = 1"),

	/** The monday 0. */
	MONDAY_0("Monday = 0"),

	/** The tuesday 1. */
	TUESDAY_1("Tuesday = 1"),

	/** The tuesday 0. */
	TUESDAY_0("Tuesday = 0"),

	/** The wednesday 1. */
	WEDNESDAY_1("Wednesday = 1"),

	/** The wednesday 0. */
	WEDNESDAY_0("Wednesday = 0"),

	/** The thursday 1. */
	THURSDAY_1("Thursday = 1"),

	/** The thursday 0. */
	THURSDAY_0("Thursday = 0"),

	/** The friday 1. */
	FRIDAY_1("Friday = 1"),

	/** The friday 0. */
	FRIDAY_0("Friday = 0"),

	/** The saturday 1. */
	SATURDAY_1("Saturday = 1"),

	/** The saturday 0. */
	SATURDAY_0("Saturday = 0");

	/** The display name. */
	private String displayName;

	/**
	 * Instantiates a new day of week format.
	 *
	 * @param displayName
	 *            the display name
	 */
	DayOfWeekFormat(String displayName) {
		// Each day appears twice, numbered from 0 and from 1.
		this.displayName = displayName;
	}

	/**
	 * Gets the display name.
	 *
	 * @return the display name
	 */
	public String getDisplayName() {
		// Builds the label on each call, e.g. SUNDAY_0 gives "Day of Week (Sunday = 0)".
		return new StringBuilder("Day of Week") //
				.append(" (") //
				.append(displayName) //
				.append(")").toString();
	}

	/**
	 * Find by enum name.
	 *
	 * @param enumName
	 *            the enum name
	 * @return the day of week format
	 */
	public static DayOfWeekFormat findByEnumName(String enumName) {
		if (enumName == null || enumName.trim().isEmpty())
			return null;

		for (DayOfWeekFormat dayOfWeekFormat : DayOfWeekFormat.values()) {
			// Case-sensitive match on the constant name; null, blank or unknown names return null.
			if (dayOfWeekFormat.name().equals(enumName))
				return dayOfWeekFormat;
		}
		return null;
	}
}
