package com.galleto.enums;

/**
 * The Enum ConsolidateBy.
 */
public enum ConsolidateBy {
    
    /** The Employee. */
    EMPLOYEE,
    
    /** The Location. */
    LOCATION,
    
    /** The Task. */
    TASK,
    
    /** The Asset. */
    ASSET,
    
    /** The Pay type. */
    PAY_TYPE,
    
    /** The Date. */
    DATE,
    
    /** The employee groups. */
    EMPLOYEE_GROUPS,
    
    /** The pay code. */
    PAY_CODE;
    
    /**
     * Of name.
     *
     * @param enumName the enum name
     * @return the consolidate by
     */
    public static ConsolidateBy ofName(String enumName) {
		// Like valueOf, but null, blank or unknown names return null instead of throwing; matching
		// is case-sensitive.
		if (enumName == null || enumName.trim().isEmpty())
			return null;

		for(ConsolidateBy consolidateBy : ConsolidateBy.values()) {
			if(consolidateBy.name().equals(enumName))
				return consolidateBy;
		}
		return null;
	}

}
