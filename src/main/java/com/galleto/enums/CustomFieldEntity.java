package com.galleto.enums;

/**
 * The Enum CustomFieldEntity.
 */
public enum CustomFieldEntity {

    /** The none. */
    NONE(0),
    /** The asset. */
    ASSET(1),
    /** The company. */
    COMPANY(2),
    /** The employee. */
    EMPLOYEE(3),
    /** The location. */
    LOCATION(4),
    /** The task. */
    TASK(5),
    /** The time. */
    TIME(7);

    /** The id. */
    private int id;

    /**
     * Instantiates a new custom field entity.
     *
     * @param id the id
     */
    private CustomFieldEntity(int id) {
        this.id = id;
    }

    /**
     * Gets the.
     *
     * @param value the value
     * @return the custom field entity
     */
    public static CustomFieldEntity get(int value) {
        // Unknown ids return null; 6 is not assigned, so get(6) is null while get(0) is NONE.
        CustomFieldEntity[] values = CustomFieldEntity.values();

        for (CustomFieldEntity entity : values) {
            if (entity.id == value) return entity;
        }

        return null;
    }

    /**
     * Gets the id.
     *
     * @return the id
     */
    public int getId() {
        // Ids are not the ordinals: TIME is 7 but ordinal 6.
        return id;
    }
}
