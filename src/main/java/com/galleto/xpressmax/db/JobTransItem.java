/*
 * Holds one job or location's ID, name and code from the source data. It also holds
 * accounting-side and classification fields such as phase, work order, tax district and match
 * state.
 */
package com.galleto.xpressmax.db;

public class JobTransItem {

    private int jobId = 0;
    private String jobName = "";
    private String accountingJobName = "";  //Accounting-side name mapped to this job.
    private String mbObjectId = "";
    private boolean certified;
    /**
     * Booleans all default to false and strings to empty.
     */
    private boolean isPhase = false;
    private String phaseId = "";
    private String localTaxDistrict = "";
    private String departmentRef = "";
    private String shortName = "";
    private boolean isWorkOrder = false;
    /**
     * Starts false and is changed only through setMatched.
     */
    private boolean matched = false;
    private String woJobId = "";

    /**
     * The third argument, jobCode, is stored as mbObjectId, which getQbObjectId and setQbObjectId
     * read and write.
     */
    public JobTransItem(int jbId, String jobNm, String jobCode) {
        this.jobId = jbId;
        this.jobName = jobNm;
        this.mbObjectId = jobCode;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jbId) {
        this.jobId = jbId;
    }

    /**
     * Trimmed on read; translateJobObject trims the search text too, so padding on either side is
     * ignored.
     */
    public String getJobName() {
        return jobName.trim();
    }

    public void setJobName(String jbName) {
        this.jobName = jbName;
    }

    public String getAccountingJobName() {
        return accountingJobName.trim();
    }

    public void setAccountingJobName(String accountingJobName) {
        this.accountingJobName = accountingJobName;
    }

    /**
     * Trimmed on read like the name, while the setter keeps the raw value.
     */
    public String getQbObjectId() {
        return mbObjectId.trim();
    }

    public void setQbObjectId(String qbObjectId) {
        this.mbObjectId = qbObjectId;
    }

    public boolean isCertified() {
        return certified;
    }

    public void setCertified(boolean certified) {
        this.certified = certified;
    }

    /**
     * isPhase is both the field name and the getter name; setPhase writes the field without
     * "this." because its parameter is named phase.
     */
    public boolean isPhase() {
        return isPhase;
    }

    public void setPhase(boolean phase) {
        isPhase = phase;
    }

    public String getPhaseId() {
        return phaseId;
    }

    public void setPhaseId(String phaseId) {
        this.phaseId = phaseId;
    }

    /**
     * Unlike the name and object ID, these string getters return the stored value unchanged.
     */
    public String getLocalTaxDistrict() {
        return localTaxDistrict;
    }

    public void setLocalTaxDistrict(String localTaxDistrict) {
        this.localTaxDistrict = localTaxDistrict;
    }

    public String getDepartmentRef() {
        return departmentRef;
    }

    public void setDepartmentRef(String departmentRef) {
        this.departmentRef = departmentRef;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public boolean isWorkOrder() {
        return isWorkOrder;
    }

    public void setWorkOrder(boolean workOrder) {
        isWorkOrder = workOrder;
    }

    public boolean isMatched() {
        return matched;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }

    public String getWoJobId() {
        return woJobId;
    }

    public void setWoJobId(String woJobId) {
        this.woJobId = woJobId;
    }
}
