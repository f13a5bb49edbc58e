package com.galleto.enums;

/**
 * The Enum PrintState: when an export field prints its value.
 */
public enum PrintState {

	/** Print on every record. */
	ALWAYS("Always"),

	/** Print when the condition field is blank. */
	BLANK("Blank"),

	/** Print when the condition field has a value. */
	WHEN("When"),

	/** Print when the condition field has no value. */
	NOT_WHEN("Not When"),

	/** Print once per export, day, week, ... (see PrintStateOncePer). */
	ONCE_PER("Once Per");

	/** The label. */
	private String label;

	/**
	 * Instantiates a new print state.
	 *
	 * @param label the label
	 */
	PrintState(String label) {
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
	 * @return the print state
	 */
	public static PrintState findByEnumName(String enumName) {
		if (enumName == null || enumName.trim().isEmpty())
			return null;

		for (PrintState printState : PrintState.values()) {
			if (printState.name().equals(enumName))
				return printState;
		}
		return null;
	}
}
