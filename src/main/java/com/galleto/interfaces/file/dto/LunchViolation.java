package com.galleto.interfaces.file.dto;

/**
 * Reads the lunchViolation bit flags of a lunch time record. 0 means the lunch met the rules.
 */
public class LunchViolation {

	/** The lunch was started later than allowed. */
	public static final int LATE = 1;

	/** The lunch was shorter than the required duration (lunch required). */
	public static final int REQUIRED_DURATION = 2;

	/** The lunch was shorter than the duration set for a lunch that is not required. */
	public static final int NOT_REQUIRED_DURATION = 4;

	private LunchViolation() {
	}

	public static boolean isCompliant(int flags) {
		return flags == 0;
	}

	public static boolean isLate(int flags) {
		return (flags & LATE) != 0;
	}

	public static boolean hasRequiredDurationViolation(int flags) {
		return (flags & REQUIRED_DURATION) != 0;
	}

	public static boolean hasNotRequiredDurationViolation(int flags) {
		return (flags & NOT_REQUIRED_DURATION) != 0;
	}
}
