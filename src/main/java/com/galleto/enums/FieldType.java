package com.galleto.enums;

/**
 * The Enum FieldType.
 */
public enum FieldType {

	/** The text. */
	TEXT("text", "Text"),

	/** The select. */
	SELECT("select"),

	/** The radio. */
	RADIO("radio"),

	/** The check box. */
	CHECK_BOX("checkbox"),

	/** The text area. */
	TEXT_AREA("textarea"),

	/** The table. */
	TABLE("table"),

	/** The date time. */
	DATE_TIME("datetime", "Date & Time"),

	/** The time. */
	TIME("time"),

	/** The date. */
	DATE("date"),

	/** The custom. */
	CUSTOM("custom"),

	/** The file. */
	FILE("file"),

	/** The signature. */
	SIGNATURE("signature"),

	/** The embedded image. */
	EMBEDDED_IMAGE("media"),

	/** The image png. */
	IMAGE_PNG("imagepng"),

	/** The image. */
	IMAGE("image"),

	/** The status. */
	STATUS("status"),

	/** The translations. */
	TRANSLATIONS("translations"),

	/** The time type. */
	TIME_TYPE("timeType"),

	/** The boolean. */
	BOOLEAN("boolean"),

	/** The temporal accessor. */
	TEMPORAL_ACCESSOR("temporalAccessor"),

	/** The number. */
	NUMBER("number", "Number"),

	
	/** The duration. */
	DURATION("duration"),
	
	/** The gps. */
	GPS("gps"),
	
	/** The time tag. */
	TIME_TAG("timeTag");

	/** The type. */
	private String type;

	/** The display string. */
	private String displayString;

	/**
	 * Instantiates a new field type.
	 *
	 * @param type the type
	 */
	private FieldType(String type) {
		// Leaves displayString unset; only TEXT, DATE_TIME and NUMBER set it.
		this.type = type;
	}

	/**
	 * Instantiates a new field type.
	 *
	 * @param type          the type
	 * @param displayString the display string
	 */
	private FieldType(String type, String displayString) {
		this.type = type;
		this.displayString = displayString;
	}

	/**
	 * Gets the type.
	 *
	 * @return the type
	 */
	public String getType() {
		// The type text can differ from the constant name, e.g. EMBEDDED_IMAGE is "media".
		return type;
	}

	/**
	 * To string.
	 *
	 * @return the string
	 */
	public String toString() {
		return displayString;
	}

	/**
	 * Find by type.
	 *
	 * @param type the type
	 * @return the field type
	 */
	public static FieldType findByType(String type) {
		FieldType[] fieldTypes = FieldType.values();
		for (FieldType fieldType : fieldTypes) {
			// Matches the type text ignoring case, e.g. "CheckBox" gives CHECK_BOX; a null type
			// matches nothing and returns null.
			if (fieldType.type.equalsIgnoreCase(type)) {
				return fieldType;
			}
		}
		return null;
	}

	/**
	 * Find by enum name.
	 *
	 * @param enumName the enum name
	 * @return the field type
	 */
	public static FieldType findByEnumName(String enumName) {
		if (enumName == null || enumName.trim().isEmpty())
			return null;

		for (FieldType fieldType : FieldType.values()) {
			// Case-sensitive match on the constant name, unlike findByType.
			if (fieldType.name().equals(enumName))
				return fieldType;
		}
		return null;
	}
}
