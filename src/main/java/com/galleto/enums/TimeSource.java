package com.galleto.enums;

/**
 * The Enum TimeSource: where a WorkMax time record was entered (JSON int "source").
 * CC is the Command Center web application.
 */
public enum TimeSource {

	/** Clocked in the Command Center. */
	CC_CLOCK(1),

	/** Entered in the Command Center time editor. */
	CC_EDITOR(2),

	/** Allocated in the Command Center. */
	CC_ALLOCATOR(3),

	/** Clocked on a mobile device. */
	MOBILE_CLOCK(4),

	/** Entered on a mobile time sheet. */
	MOBILE_TIME_SHEET(5),

	/** Allocated on a mobile device. */
	MOBILE_ALLOCATOR(6);

	/** The int value. */
	private int intValue;

	/**
	 * Instantiates a new time source.
	 *
	 * @param intValue the int value
	 */
	TimeSource(int intValue) {
		this.intValue = intValue;
	}

	/**
	 * Return TimeSource from integer value.
	 *
	 * @param intValue the int value
	 * @return the time source, null for unknown values
	 */
	public static TimeSource of(int intValue) {
		for (TimeSource source : TimeSource.values()) {
			if (source.intValue == intValue) {
				return source;
			}
		}
		return null;
	}
}
