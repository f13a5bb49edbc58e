package com.galleto.timesuite.entity;

/**
 * A pay group links a shift, shift factor, pay code, payroll factor and pay period together.
 */
public class PayGroups {
    /*
     * ---------------------------------------------------------------------------------------------------- Properties
     * ----------------------------------------------------------------------------------------------------
     */

    private int payGroupsId;
    private String payGroupsName;
    private String payGroupsCode;
    /**
     * Unlike the fields ending in Id, shift is a plain number; the blank constructor sets it to 0.
     */
    private int shift;
    private int shiftFactorId;
    private int payCodeId;
    private int payrollFactorId;
    private int payPeriodId;

    /*
     * ---------------------------------------------------------------------------------------------------- Constructors
     * ----------------------------------------------------------------------------------------------------
     */

    /**
     * Blank-Slate PayGroups Constructor
     */
    public PayGroups() {
        // Strings start as "" rather than null, so the getters return null only if a setter or the
        // full constructor passes null.
        payGroupsId = 0;
        payGroupsName = "";
        payGroupsCode = "";
        shift = 0;
        shiftFactorId = 0;
        payCodeId = 0;
        payrollFactorId = 0;
        payPeriodId = 0;
    }

    /**
     * Constructor for definite PayGroups object
     * 
     * @param payGroupsId
     * @param payGroupsName
     * @param payGroupsCode
     * @param shift
     * @param shiftFactorId
     * @param payCodeId
     * @param payrollFactorId
     * @param payPeriodId
     */
    public PayGroups(int payGroupsId, String payGroupsName, String payGroupsCode, int shift, int shiftFactorId, int payCodeId,
            int payrollFactorId, int payPeriodId) {
        // Values are stored as given; a null name or code stays null here, unlike with the blank
        // constructor.
        this.payGroupsId = payGroupsId;
        this.payGroupsName = payGroupsName;
        this.payGroupsCode = payGroupsCode;
        this.shift = shift;
        this.shiftFactorId = shiftFactorId;
        this.payCodeId = payCodeId;
        this.payrollFactorId = payrollFactorId;
        this.payPeriodId = payPeriodId;
    }

    /*
     * ---------------------------------------------------------------------------------------------------- Getters/Setters
     * ----------------------------------------------------------------------------------------------------
     */

    /**
     * @return the payGroupsId
     */
    public int getPayGroupsId() {
        return payGroupsId;
    }

    /**
     * @param payGroupsId
     *                the payGroupsId to set
     */
    public void setPayGroupsId(int payGroupsId) {
        this.payGroupsId = payGroupsId;
    }

    /**
     * @return the payGroupsName
     */
    public String getPayGroupsName() {
        return payGroupsName;
    }

    /**
     * @param payGroupsName
     *                the payGroupsName to set
     */
    public void setPayGroupsName(String payGroupsName) {
        this.payGroupsName = payGroupsName;
    }

    /**
     * @return the shift
     */
    public int getShift() {
        return shift;
    }

    /**
     * @param shift
     *                the shift to set
     */
    public void setShift(int shift) {
        this.shift = shift;
    }

    /**
     * @return the shiftFactorId
     */
    public int getShiftFactorId() {
        return shiftFactorId;
    }

    /**
     * @param shiftFactorId
     *                the shiftFactorId to set
     */
    public void setShiftFactorId(int shiftFactorId) {
        this.shiftFactorId = shiftFactorId;
    }

    /**
     * @return the payCodeId
     */
    public int getPayCodeId() {
        return payCodeId;
    }

    /**
     * @param payCodeId
     *                the payCodeId to set
     */
    public void setPayCodeId(int payCodeId) {
        this.payCodeId = payCodeId;
    }

    /**
     * @return the payrollFactorId
     */
    public int getPayrollFactorId() {
        return payrollFactorId;
    }

    /**
     * @param payrollFactorId
     *                the payrollFactorId to set
     */
    public void setPayrollFactorId(int payrollFactorId) {
        this.payrollFactorId = payrollFactorId;
    }

    /**
     * @return the payGroupsCode
     */
    public String getPayGroupsCode() {
        return payGroupsCode;
    }

    /**
     * @param payGroupsCode
     *                the payGroupsCode to set
     */
    public void setPayGroupsCode(String payGroupsCode) {
        this.payGroupsCode = payGroupsCode;
    }

    /**
     * @return the payPeriodId
     */
    public int getPayPeriodId() {
        return payPeriodId;
    }

    /**
     * @param payPeriodId
     *                the payPeriodId to set
     */
    public void setPayPeriodId(int payPeriodId) {
        this.payPeriodId = payPeriodId;
    }
}
