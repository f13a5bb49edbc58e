package com.galleto.enums;

/**
 * The Enum PayType: the pay type of a WorkMax time record (JSON int "payType").
 */
public enum PayType {

	/** No pay type given; handled as regular time. */
	DEFAULT(0, "Default"),

	/** The regular. */
	REGULAR(1, "Regular"),

	/** The overtime 1. */
	OVERTIME1(2, "Overtime 1"),

	/** The overtime 2. */
	OVERTIME2(3, "Overtime 2"),

	/** The holiday. */
	HOLIDAY(4, "Holiday"),

	/** The sick. */
	SICK(5, "Sick"),

	/** The vacation. */
	VACATION(6, "Vacation");

	/** The int value. */
	private int intValue;

	/** The display string. */
	private String displayString;

	/**
	 * Instantiates a new pay type.
	 *
	 * @param intValue the int value
	 * @param displayString the display string
	 */
	PayType(int intValue, String displayString) {
		this.intValue = intValue;
		this.displayString = displayString;
	}

	/**
	 * Gets the display string.
	 *
	 * @return the display string
	 */
	public String getDisplayString() {
		return displayString;
	}

	/**
	 * Return PayType from the WorkMax integer value; DEFAULT for unknown values, since
	 * callers switch on the result.
	 *
	 * @param intValue the int value
	 * @return the pay type
	 */
	public static PayType of(int intValue) {
		for (PayType payType : PayType.values()) {
			if (payType.intValue == intValue) {
				return payType;
			}
		}
		return DEFAULT;
	}
}
