package com.galleto.enums;

/**
 * The Enum TimeTag: tags TimeRecordTagger puts on a time record.
 */
public enum TimeTag {

	/** The incomplete entry. */
	INCOMPLETE_ENTRY("Incomplete Entry"),

	/** The manually edited. */
	MANUALLY_EDITED("Manually Edited"),

	/** The field notes. */
	FIELD_NOTES("Field Notes"),

	/** The form submission. */
	FORM_SUBMISSION("Form Submission"),

	/** The gps discrepancy. */
	GPS_DISCREPANCY("GPS Discrepancy"),

	/** The gps coordinates. */
	GPS_COORDINATES("GPS Coordinates"),

	/** The asset. */
	ASSET("Asset"),

	/** The failed face capture. */
	FAILED_FACE_CAPTURE("Failed Face Capture"),

	/** The face capture. */
	FACE_CAPTURE("Face Capture"),

	/** The time discrepancy. */
	TIME_DISCREPANCY("Time Discrepancy"),

	/** The command center allocator. */
	CC_ALLOCATOR("Command Center Allocator"),

	/** The manually added. */
	MANUALLY_ADDED("Manually Added"),

	/** The mobile clock. */
	MOBILE_CLOCK("Mobile Clock"),

	/** The mobile time sheet. */
	MOBILE_TIME_SHEET("Mobile Time Sheet"),

	/** The mobile allocator. */
	MOBILE_ALLOCATOR("Mobile Allocator"),

	/** The lunch compliant. */
	LUNCH_COMPLIANT("Lunch Compliant"),

	/** The lunch strict violation. */
	LUNCH_STRICT_VIOLATION("Lunch Violation"),

	/** The lunch not required violation. */
	LUNCH_NOT_REQUIRED_VIOLATION("Lunch Violation (Not Required)");

	/** The title. */
	private String title;

	/**
	 * Instantiates a new time tag.
	 *
	 * @param title the title
	 */
	TimeTag(String title) {
		this.title = title;
	}

	/**
	 * Gets the title.
	 *
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
}
