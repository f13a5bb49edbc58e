package com.galleto.enums;

/**
 * The Enum ProductivityUnitTracking: WorkMax task field productivityUnitTracking (a level; a
 * task with a unit of measure tracks at least units).
 */
public enum ProductivityUnitTracking {

	/** No units tracked. */
	NONE(0),

	/** Units are tracked. */
	TRACKS_UNITS(1);

	/** The int value. */
	private int intValue;

	/**
	 * Instantiates a new productivity unit tracking.
	 *
	 * @param intValue the int value
	 */
	ProductivityUnitTracking(int intValue) {
		this.intValue = intValue;
	}

	/**
	 * Return an integer value of the enum.
	 *
	 * @return intValue int
	 */
	public int getIntValue() {
		return intValue;
	}
}
