package com.galleto.timesuite.entity;

/**
 * Budgeted and accrued hours and units for one job and activity pair, plus a touched flag.
 */
public class LocationTask {

    private int jobId;
    private int activityId;
    private String jobCode;
    private String extraCode;
    private String costCode;
    private String costCodeName;
    private double budgetedHours;
    private double accruedHours;
    private double budgetedUnits;
    private double accruedUnits;

    /**
     * Starts false and only changes through setTouched.
     */
    private boolean touched = false;

    /**
     * Leaves ids at 0, amounts at 0.0 and all code and name strings null.
     */
    public LocationTask() {
    }

    /**
     * The order is budgeted before accrued and hours before units; four doubles in a row, so
     * swapped arguments still compile. Codes and names stay null.
     */
    public LocationTask(int jId, int aId, double bdgtHrs, double acrdHrs, double bdgtUnits, double acrdUnits) {
        jobId = jId;
        activityId = aId;
        budgetedHours = bdgtHrs;
        accruedHours = acrdHrs;
        budgetedUnits = bdgtUnits;
        accruedUnits = acrdUnits;
    }

    /**
     * Get Cost Code Id
     * 
     * @return integer activityId
     */
    public int getActivityId() {
        // The getter's Javadoc calls this value the Cost Code Id.
        return this.activityId;
    }

    /**
     * Set Cost Code Id
     * 
     * @param activityId integer
     */
    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    /**
     * Get Job ID
     * 
     * @return integer jobId
     */
    public int getJobId() {
        return this.jobId;
    }

    /**
     * Set Job ID
     * 
     * @param jobId integer
     */
    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    /**
     * Get budgeted hours
     * 
     * @return double budgeted hours
     */
    public double getBudgetedHours() {
        return this.budgetedHours;
    }

    /**
     * Set budgeted hours
     * 
     * @param budgetedHours double
     */
    public void setBudgetedHours(double budgetedHours) {
        this.budgetedHours = budgetedHours;
    }

    /**
     * Get accrued hours
     * 
     * @return double accrued hours
     */
    public double getAccruedHours() {
        return this.accruedHours;
    }

    /**
     * Set accrued hours
     * 
     * @param accruedHours double
     */
    public void setAccruedHours(double accruedHours) {
        this.accruedHours = accruedHours;
    }

    /**
     * Get budgeted units
     * 
     * @return double budgeted units
     */
    public double getBudgetedUnits() {
        return this.budgetedUnits;
    }

    /**
     * Set budgeted units
     * 
     * @param budgetedUnits double
     */
    public void setBudgetedUnits(double budgetedUnits) {
        this.budgetedUnits = budgetedUnits;
    }

    /**
     * Get accrued units
     * 
     * @return double accrued units
     */
    public double getAccruedUnits() {
        return this.accruedUnits;
    }

    /**
     * Set accrued units
     * 
     * @param accruedUnits double
     */
    public void setAccruedUnits(double accruedUnits) {
        this.accruedUnits = accruedUnits;
    }

    public String getJobCode() {
        return jobCode;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    public String getExtraCode() {
        return extraCode;
    }

    public void setExtraCode(String extraCode) {
        this.extraCode = extraCode;
    }

    public String getCostCode() {
        return costCode;
    }

    public void setCostCode(String costCode) {
        this.costCode = costCode;
    }

    public String getCostCodeName() {
        return costCodeName;
    }

    public void setCostCodeName(String costCodeName) {
        this.costCodeName = costCodeName;
    }

    public boolean isTouched() {
        return touched;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }
}
