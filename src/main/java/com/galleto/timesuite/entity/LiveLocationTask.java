/*
 * Holds one task row keyed by job, extra and cost code, together with its ids, quantities,
 * external references and task custom fields. The four-argument constructor and most string
 * setters pass values through trimString, so stored codes carry no leading or trailing whitespace.
 * Barcode, unit of measure and department are stored as given. Custom field reads and writes go to
 * CustomFieldUtils along with the task custom field set from CustomFieldSetDataManager, and the
 * list the helper returns replaces the one held here.
 */
package com.galleto.timesuite.entity;

import com.galleto.interfaces.file.datamanager.CustomFieldSetDataManager;
import com.galleto.interfaces.file.dto.CustomField;
import com.galleto.timesuite.utils.CustomFieldUtils;

import java.io.IOException;
import java.util.ArrayList;

public class LiveLocationTask  {
 
    private String jobCode;
    private String jobExtra;
    private String costCodeCode;
    private String description; 
    /**
     * Boxed, so hours and units stay null until set; unboxing a null from the getter into a double
     * throws a NullPointerException.
     */
    private Double hours;
    private Double units;
    /**
     * Primitive ids default to 0 when never set, so here an unset id cannot be told apart from an
     * id of 0.
     */
    private int jobId;
    private int costCodeId;    
    private String externalId;
    private String parentExternalId;
    private String companyDatabase;
    private String workComp;
    private String barcode;
    private String unitOfMeasure;
    private String department;
    private Boolean trackAssets; 
    /**
     * Starts null; setCustomFieldValue replaces it with the list CustomFieldUtils returns, and the
     * getter hands out this same list rather than a copy.
     */
    private ArrayList<CustomField> customFields;
    
    public LiveLocationTask() {
    }
 
    /**
     * Assigns through the setters rather than the fields, so the four codes are trimmed: " 1001 "
     * is stored as "1001". Every other field keeps its default.
     */
    public LiveLocationTask(String jobCode, String jobExtra, String costCodeCode, String description) {
        this.setJobCode(jobCode);
        this.setJobExtra(jobExtra);
        this.setCostCodeCode(costCodeCode);
        this.setDescription(description); 
    }
    
    /**
     * Get job number
     * 
     * @return the jobCode
     */
    public String getJobCode() {
        return jobCode;
    }

    public void setJobCode(String jobCode) {
    	
        this.jobCode = this.trimString(jobCode);
    }
    
    /**
     * @return the costCode
     */
    public String getCostCodeCode() {
        return costCodeCode;
    }

    public void setCostCodeCode(String costCodeCode) {  
        this.costCodeCode = this.trimString(costCodeCode);
    }

    /**
     * @return the jobExtra
     */
    public String getJobExtra() {
        return jobExtra;
    }

    public void setJobExtra(String jobExtra) {
    	
        this.jobExtra = this.trimString(jobExtra);
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = this.trimString(description);
    }

    /**
     * @return the hours
     */
    public Double getHours() {
        return hours;
    }

    public void setHours(Double hours) {
        this.hours = hours; 
    }

    /**
     * @return the units
     */
    public Double getUnits() {
        return units;
    }

    public void setUnits(Double units) {
        this.units = units;
    }
    
    /**
     * @return the jobId
     */
    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }
    
    /**
     * @return the costCodeId
     */
    public int getCostCodeId() {
        return costCodeId;
    }

    public void setCostCodeId(int costCodeId) {
        this.costCodeId = costCodeId;
    }

    /**
     * @return the externalId
     */
    public String getExternalId() {
        return externalId;
    }

    /**
     * @param externalId external id
     */
    public void setExternalId(String externalId) {
        this.externalId = this.trimString(externalId);
    }

    /**
     * @return the parentExternalId
     */
    public String getParentExternalId() {
        return parentExternalId;
    }

    public void setParentExternalId(String parentExternalId) {
    	
        this.parentExternalId = this.trimString(parentExternalId);
    }

    /**
     * @return the companyDatabase
     */
    public String getCompanyDatabase() {
        return companyDatabase;
    }

    public void setCompanyDatabase(String companyDatabase) {
    	
        this.companyDatabase = this.trimString(companyDatabase);
    }

    /**
     * @return the workComp
     */
    public String getWorkComp() {
        return workComp;
    }

    public void setWorkComp(String workComp) {
     	
        this.workComp = this.trimString(workComp);
    }
    
    /**
     * @return barcode
     */
    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        // Unlike the code setters, this stores the value untrimmed, so " AB12 " keeps its spaces.
        this.barcode = barcode;
    }

    /**
     * @return unitOfMeasure
     */
    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public void setUnitOfMeasure(String unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

    /**
     * @return the department
     */
    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    /**
     * @return the customFields
     */
    public ArrayList<CustomField> getCustomFields() {
        return customFields;
    }

    /**
     * @param customFields the customFields to set
     */
    public void setCustomFields(ArrayList<CustomField> customFields) {
        this.customFields = customFields;
    }

    /**
     * @return the trackAssets
     */
    public Boolean getTrackAssets() {
        return trackAssets;
    }

    /**
     * @param trackAssets the trackAssets to set
     */
    public void setTrackAssets(Boolean trackAssets) {
        this.trackAssets = trackAssets;
    }

    /**
     * Gets the value for a specified task custom field
     * 
     * @param sortOrder
     * @return
     * @throws IOException
     */
    public String getCustomFieldValue(Integer sortOrder) throws IOException {    	
        // Resolves sortOrder against the task custom field set; an IOException raised while doing
        // so propagates to the caller.
        return CustomFieldUtils.getCustomFieldValue(sortOrder, this.customFields,
        		CustomFieldSetDataManager.getTaskCustomFieldSet());   	
    }
    
    /**
     * Sets the value of specified task custom field
     * 
     * @param value
     * @param sortOrder
     * @throws IOException
     */
    public void setCustomFieldValue(String value, Integer sortOrder) throws IOException {   
    	// The helper's returned list is stored back, so later getCustomFields and
    	// getCustomFieldValue calls see whatever list it produced, which need not be the object
    	// that was passed in.
    	this.customFields = CustomFieldUtils.setCustomFieldValue(value, sortOrder, this.customFields,
        		CustomFieldSetDataManager.getTaskCustomFieldSet());
    }

    /**
     * Trims whitespace from the specified String, handling possible null values
     * 
     * @param value
     * @return
     */
    private String trimString(String value) {
    	
    	// Null passes through unchanged instead of throwing; only leading and trailing whitespace
    	// is removed, so an all-blank value becomes empty.
    	return (value != null) ? value.trim() : value; 	
    }
    
    @Override
    public String toString() {
        // Lists only job code, cost code, hours and units; null hours or units print as "null".
        return "LiveLocationTask [jobCode=" + jobCode + ", costCodeCode=" + costCodeCode + ", hours=" + hours + ", units="
            + units + "]";
    }
}
