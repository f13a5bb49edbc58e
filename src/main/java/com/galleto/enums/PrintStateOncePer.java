package com.galleto.enums;

/**
 * The Enum PrintStateOncePer: the span a ONCE_PER field prints once in.
 */
public enum PrintStateOncePer {

	/** First record of the file. */
	BEGINNING("Beginning"),

	/** First record with the value in the export. */
	EXPORT("Export"),

	/** Last record of the file. */
	END("End"),

	/** The day. */
	DAY("Day"),

	/** The week. */
	WEEK("Week"),

	/** The month. */
	MONTH("Month"),

	/** The pay period. */
	PAY_PERIOD("Pay Period");

	/** The label. */
	private String label;

	/**
	 * Instantiates a new print state once per.
	 *
	 * @param label the label
	 */
	PrintStateOncePer(String label) {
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
	 * Find by enum name.
	 *
	 * @param enumName the enum name
	 * @return the print state once per
	 */
	public static PrintStateOncePer findByEnumName(String enumName) {
		if (enumName == null || enumName.trim().isEmpty())
			return null;

		for (PrintStateOncePer oncePer : PrintStateOncePer.values()) {
			if (oncePer.name().equals(enumName))
				return oncePer;
		}
		return null;
	}
}
