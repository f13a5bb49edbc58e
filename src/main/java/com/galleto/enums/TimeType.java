package com.galleto.enums;

/**
 * The Enum TimeType: whether an export time record row is the clock in or the clock out.
 */
public enum TimeType {

	/** The in. */
	IN,

	/** The out. */
	OUT;
}
