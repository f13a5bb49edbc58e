package com.galleto.enums;

/**
 * The Enum AssetCondition.
 */
public enum AssetCondition {

	/** The needs repair. */
	NEEDS_REPAIR (1,"Needs Repair"),
	
	/** The in repair. */
	IN_REPAIR    (2,"In Repair"),
	
	/** The decommissioned. */
	DECOMMISSIONED ( 3,"Decommissioned"),
	
	/** The working. */
	WORKING              ( 4,"Working"),
	
	/** The lost. */
	LOST              ( 5,"Lost"),
	
	/** The stolen. */
	STOLEN               (6,"Stolen");

    /** The int value. */
    private int intValue;
	
	/** The string value. */
	private String stringValue;

    /**
     * Instantiates a new asset condition.
     *
     * @param intValue the int value
     * @param stringValue the string value
     */
    AssetCondition(int intValue, String stringValue) {
        this.intValue = intValue;
        this.stringValue = stringValue;
    }

    /**
     * Return an integer value of the enum.
     *
     * @return intValue int
     */
    public int getIntValue() {
        // Codes are unique, so from(int) gives back the same constant.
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
     * Return AssetCondition from integer value.
     *
     * @param intValue the int value
     * @return AssetCondition asset condition
     */
    public static AssetCondition from(int intValue) {
        // Unknown codes return null; valid codes run 1 to 6.
        for (AssetCondition condition : AssetCondition.values()) {
            if (condition.getIntValue() == intValue) {
                return condition;
            }
        }
        return null;
    }
    
    /**
     * From string value.
     *
     * @param stringValue the string value
     * @return the asset condition
     */
    public static AssetCondition from(String stringValue) {
        // Matches the display text ignoring case, e.g. "in repair" gives IN_REPAIR, not the
        // constant name. Null or unknown text returns null.
        for (AssetCondition condition : AssetCondition.values()) {
            if (condition.getStringValue().equalsIgnoreCase(stringValue)) {
                return condition;
            }
        }
        return null;
    }
}
