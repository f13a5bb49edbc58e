package com.galleto.timesuite.entity;

/**
 * The PayType class provides a representation of a pay type.
 */
@Deprecated
public class PayType {
    /*
     * ---------------------------------------------------------------------------------------------------- Finals
     * ----------------------------------------------------------------------------------------------------
     */

    public static final int REGULAR = -1;
    /**
     * Pay kinds run from -1 down to -6. The option groups below start at 0, where 0 is their NONE
     * choice.
     */
    public static final int OVER_TIME_1 = -2;
    public static final int OVER_TIME_2 = -3;
    public static final int HOLIDAY = -4;
    public static final int SICK = -5;
    public static final int VACATION = -6;

    /**
     * Week options run from 0 to 4.
     */
    public static final int WEEK_NONE = 0;
    public static final int WEEK_ONE = 1;
    public static final int WEEK_TWO = 2;
    public static final int WEEK_DAYS = 3;
    public static final int WEEK_SPAN = 4;

    /**
     * The three day options run from 0 to 2.
     */
    public static final int DAY_NONE = 0;
    public static final int DAY_USE = 1;
    public static final int DAY_USE_OVER_40 = 2;

    public static final int CONSEC_NONE = 0;
    public static final int CONSEC_7_USE = 1;
    public static final int CONSEC_5_USE = 2;

    /**
     * These two are not final, unlike the constants above, so an assignment anywhere changes them
     * for every user of the class.
     */
    public static int INACTIVE = 0;
    public static int ACTIVE = 1;

    /*
     * ---------------------------------------------------------------------------------------------------- Properties
     * ----------------------------------------------------------------------------------------------------
     */

    private int payTypeId;

    private String payTypeName;

    private String payCode;

    private double payRate;

    private String exemptCode;

    private String eveningCode;

    /*
     * ---------------------------------------------------------------------------------------------------- Constructors
     * ----------------------------------------------------------------------------------------------------
     */

    public PayType() {

    }

    /**
     * Construct PayType object without name to set later via setPayTypeName().
     */
    public PayType(int payTypeId) {
        // The name stays null, so toString returns "" until setPayTypeName is called.
        this.payTypeId = payTypeId;
    }

    /**
     * Construct PayType object with name. Does not set PayTypeId, use setPayTypeId().
     */
    public PayType(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    /**
     * Construct PayType object with defined PayTypeId.
     */
    public PayType(int payTypeId, String payTypeName) {
        this.payTypeId = payTypeId;
        this.payTypeName = payTypeName;
    }

    /**
     * Construct PayType object with name, pay code, rate, exempt and evening codes. Does not set PayTypeId, use setPayTypeId().
     */
    public PayType(String payTypeName, String payCode, double payRate, String exemptCode, String eveningCode) {
        this.payTypeName = payTypeName;

        // This constructor does not null-check payCode, unlike the id constructor; a null stays
        // null until getPayCode replaces it.
        this.payCode = payCode;
        this.payRate = payRate;
        // Null String Check
        exemptCode = exemptCode == null ? "" : exemptCode;
        // The parameter is normalised first, so the field is never null after construction;
        // setExemptCode(null) can still make it null.
        this.exemptCode = exemptCode;
        eveningCode = eveningCode == null ? "" : eveningCode;
        this.eveningCode = eveningCode;
    }

    public PayType(int payTypeId, String payTypeName, String payCode, double payRate, String exemptCode, String eveningCode) {
        this.payTypeId = payTypeId;
        this.payTypeName = payTypeName;
        // Null String Check
        payCode = payCode == null ? "" : payCode;
        this.payCode = payCode;
        this.payRate = payRate;
        exemptCode = exemptCode == null ? "" : exemptCode;
        this.exemptCode = exemptCode;
        eveningCode = eveningCode == null ? "" : eveningCode;
        this.eveningCode = eveningCode;

    }

    /*
     * ---------------------------------------------------------------------------------------------------- Getters/Setters
     * ----------------------------------------------------------------------------------------------------
     */

    /**
     * Return PayTypeId of object.
     * 
     * @return int The PayTypeId for this object.
     */
    public int getPayTypeId() {
        return payTypeId;
    }

    /**
     * Set the PayTypeId of object. Does not change PayTypeName.
     * 
     * @param payTypeId
     *                The PayTypeId to set
     */
    public void setPayTypeId(int payTypeId) {
        this.payTypeId = payTypeId;
    }

    /**
     * Return the PayTypeName of object.
     * 
     * @return String The PayTypeName for this object.
     */
    public String getPayTypeName() {
        return payTypeName;
    }

    /**
     * Set the PayTypeName of object. Does not change PayTypeId.
     * 
     * @param payTypeName
     *                The PayTypeName to set
     */
    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    /**
     * Return PayTypeName as String. Ignore PayTypeId. If PayTypeName has not been set then this function will return an empty String instead of triggering a NullPointerException.
     */
    @Override
    public String toString() {
        if (getPayTypeName() != null) {
            return getPayTypeName();
        } else {
            return "";
        }
    }

    public String getPayCode() {
        // Writes "" back into the field the first time a null is read, so this getter changes
        // state and never returns null.
        if (payCode == null) {
            payCode = "";
        }
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public double getPayRate() {
        return payRate;
    }

    public void setPayRate(double payRate) {
        this.payRate = payRate;
    }

    public String getExemptCode() {
        // No null default here, unlike getPayCode, so a null from the setter or the no-arg
        // constructor comes back as null.
        return exemptCode;
    }

    public void setExemptCode(String exemptCode) {
        this.exemptCode = exemptCode;
    }

    public String getEveningCode() {
        return eveningCode;
    }

    public void setEveningCode(String eveningCode) {
        this.eveningCode = eveningCode;
    }

}
