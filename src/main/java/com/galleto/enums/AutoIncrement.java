package com.galleto.enums;

/**
 * The Enum AutoIncrement.
 */
public enum AutoIncrement {

    /** The default. */
    DEFAULT(1, "Default"),

    /** The employee. */
    EMPLOYEE(2, "Per Employee"),

    /** The location. */
    LOCATION(3, "Per Location"),

    /** The employee and location. */
    EMPLOYEE_LOCATION(4, "Per Employee + Per Location"),

    /** The location and employee. */
    LOCATION_EMPLOYEE(5, "Per Location + Per Employee");

    /** The id. */
    private int id;

    /** The label. */
    private String label;

    /**
     * Instantiates a new auto increment.
     *
     * @param id the id
     * @param label the label
     */
    AutoIncrement(int id, String label) {
        this.id = id;
        this.label = label;
    }

    /**
     * Gets the id.
     *
     * @return the id
     */
    public int getId() {
        return this.id;
    }

    /**
     * Gets the label.
     *
     * @return the label
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * To string.
     *
     * @return the string
     */
    @Override
    public String toString() {
        // toString shows the label, so lookups must use name(), not toString().
        return this.getLabel();
    }

    /**
     * Find by enum name.
     *
     * @param enumName the enum name
     * @return the auto increment
     */
    public static AutoIncrement findByEnumName(String enumName) {
        // Null or blank names return null rather than throwing like valueOf.
        if (enumName == null || enumName.trim().isEmpty())
            return null;

        for (AutoIncrement autoIncrement : AutoIncrement.values()) {
            // Case-sensitive match on the constant name, e.g. "EMPLOYEE_LOCATION"; the label "Per
            // Employee + Per Location" does not match.
            if (autoIncrement.name().equals(enumName))
                return autoIncrement;
        }
        return null;
    }
}
