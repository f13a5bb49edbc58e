package com.galleto.enums;

/**
 * The Enum CustomFieldType.
 */
public enum CustomFieldType {

	/** The boolean. */
	BOOLEAN (1), 
	/** The datetime. */
	DATETIME(2), 
	/** The number. */
	NUMBER(3), 
	/** The string. */
	STRING(4), 
	/** The encrypted. */
	ENCRYPTED(5);
	
	/** The id. */
	private int id;
	
	/**
	 * Instantiates a new custom field type.
	 *
	 * @param value the value
	 */
	private CustomFieldType(int value) {
        this.id = value;
    }
	
	/**
	 * Gets the.
	 *
	 * @param value the value
	 * @return the custom field type
	 */
	public static CustomFieldType get(int value) {
        // Unknown ids return null; ids run 1 to 5.
        CustomFieldType[] values = CustomFieldType.values();

		for (CustomFieldType status : values) {
            if (status.id == value) return status;
        }

        return null;
	 }
	
	/**
	 * To field type.
	 *
	 * @param customFieldType the custom field type
	 * @return the field type
	 */
	public static FieldType toFieldType(CustomFieldType customFieldType) {
		FieldType fieldType = FieldType.TEXT;
		// A null type maps to TEXT, as do STRING, ENCRYPTED and any unmatched value.
		if(customFieldType == null) return fieldType;
		switch(customFieldType) {
		case STRING:
			fieldType = FieldType.TEXT;
			break;
		case BOOLEAN:
			fieldType = FieldType.BOOLEAN;
			break;
		case DATETIME:
			// Date-time fields map to TEMPORAL_ACCESSOR, not DATE_TIME.
			fieldType = FieldType.TEMPORAL_ACCESSOR;
			break;
		case NUMBER:
			fieldType = FieldType.NUMBER;
			break;
		case ENCRYPTED:
		default:
			fieldType = FieldType.TEXT;
			break;
		}
		
		return fieldType;
	}
}
