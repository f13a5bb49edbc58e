package com.galleto.enums;

/**
 * The Enum SortOrder.
 */
public enum SortOrder {

	/** The ascending. */
	ASCENDING,

	/** The descending. */
	DESCENDING;
}
