package com.galleto.enums;

/**
 * The Enum FormSubmissionStatus.
 */
public enum FormSubmissionStatus {

	/** The draft and completed. */
	DRAFT_AND_COMPLETED(0, "Both Draft & Completed"),

	/** The draft. */
	DRAFT(1, "Draft"),

	/** The completed. */
	COMPLETED(2, "Completed");

	/** The int value. */
	private int intValue;

	/** The string value. */
	private String stringValue;

	/**
	 * Instantiates a new form submission status.
	 *
	 * @param intValue    the int value
	 * @param stringValue the string value
	 */
	FormSubmissionStatus(int intValue, String stringValue) {
		this.intValue = intValue;
		this.stringValue = stringValue;
	}

	/**
	 * Gets the int value.
	 *
	 * @return the int value
	 */
	public int getIntValue() {
		return intValue;
	}

	/**
	 * Gets the string value.
	 *
	 * @return the string value
	 */
	public String getStringValue() {
		return stringValue;
	}

	/**
	 * From.
	 *
	 * @param intValue the int value
	 * @return the form submission status
	 */
	public static FormSubmissionStatus from(int intValue) {
		// Code 0 means both draft and completed, not a status of its own; unknown codes return
		// null.
		for (FormSubmissionStatus status : FormSubmissionStatus.values()) {
			if (status.getIntValue() == intValue) {
				return status;
			}
		}

		return null;
	}

	/**
	 * From.
	 *
	 * @param stringValue the string value
	 * @return the form submission status
	 */
	public static FormSubmissionStatus from(String stringValue) {
		for (FormSubmissionStatus status : FormSubmissionStatus.values()) {
			// Matches the display text ignoring case, e.g. "completed" gives COMPLETED; null
			// returns null.
			if (status.getStringValue().equalsIgnoreCase(stringValue)) {
				return status;
			}
		}

		return null;
	}
}
