package com.galleto.enums;

/**
 * The Enum NoteType: what a WorkMax note is attached to (JSON int "type").
 */
public enum NoteType {

	/** A field note on a time record. */
	TIME_RECORD(1),

	/** An inventory note on an asset. */
	ASSET(2),

	/** A note on an asset usage. */
	ASSET_USAGE(3);

	/** The int value. */
	private int intValue;

	/**
	 * Instantiates a new note type.
	 *
	 * @param intValue the int value
	 */
	NoteType(int intValue) {
		this.intValue = intValue;
	}

	/**
	 * Return NoteType from integer value.
	 *
	 * @param intValue the int value
	 * @return the note type, null for unknown values
	 */
	public static NoteType from(int intValue) {
		for (NoteType noteType : NoteType.values()) {
			if (noteType.intValue == intValue) {
				return noteType;
			}
		}
		return null;
	}
}
