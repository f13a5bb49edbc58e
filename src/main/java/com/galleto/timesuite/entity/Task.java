/*
 * Deprecated mutable record for a task, extending WorkMaxEntity. It holds numeric and string ids
 * for the task and its parent, a code, name and barcode, several id strings, nullable Integer
 * flags and a list of CustomField entries. The accessors are plain except for two cases. The
 * overtime flag's getter turns an unset value into OVERTIME. The task name is returned by
 * getTaskName, getName and toString alike.
 */
package com.galleto.timesuite.entity;

import com.galleto.interfaces.file.dto.CustomField;

import java.util.ArrayList;

@Deprecated
public class Task extends WorkMaxEntity {

	/**
	 * Values for otExempt. The setters accept any int, so getOtExempt returns one of these only if
	 * 0 or 1 was stored or the field is null.
	 */
	public static final int OVERTIME = 0;
	public static final int OVERTIME_EXEMPT = 1;
	
	public static final int IN = -1;
	public static final int OUT = -2;

	
	private int taskId;
	private int taskParentId;
	private String taskUUId;
	private String taskParentUUId;
	private String taskCode;
	private String taskName;
	private String barcode;
	private String divisionId;
	private String payCodeRuleId;
	private String unitMeasureId;
	private Integer requiresProductionUnits;
	private Integer tracksAssets;
	private Integer otExempt;
	private ArrayList<CustomField> customFields;
	
	/**
	 * Leaves every field at its default, with ints 0 and references null; getOtExempt then returns
	 * OVERTIME.
	 */
	public Task() {		
	}
	
	public Task( int id, String name ) {
		this.taskId = id;
		this.taskName = name;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
	
	

	public String getTaskUUId() {
		return taskUUId;
	}

	public void setTaskUUId(String taskUUId) {
		this.taskUUId = taskUUId;
	}
	
	

	/**
	 * @return the taskParentId
	 */
	public int getTaskParentId() {
		return taskParentId;
	}

	/**
	 * @param taskParentId the taskParentId to set
	 */
	public void setTaskParentId(int taskParentId) {
		this.taskParentId = taskParentId;
	}

	/**
	 * @return the taskParentUUId
	 */
	public String getTaskParentUUId() {
		return taskParentUUId;
	}

	/**
	 * @param taskParentUUId the taskParentUUId to set
	 */
	public void setTaskParentUUId(String taskParentUUId) {
		this.taskParentUUId = taskParentUUId;
	}
	
	

	public String getTaskCode() {
		return taskCode;
	}

	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getName() {
		return taskName;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	/**
	 * Unboxes the stored Integer but substitutes OVERTIME when it is null, so this never throws on
	 * an unset flag; after new Task() it returns 0.
	 */
	public int getOtExempt() {
		return otExempt == null ? OVERTIME : otExempt;
	}

	/**
	 * Overloads setOtExempt(Integer). An int argument selects this version and is boxed, so this
	 * path can never store null.
	 */
	public void setOtExempt(int otExempt) {
		this.otExempt = otExempt;
	}



	public String getDivisionId() {
		return divisionId;
	}



	public void setDivisionId(String divisionId) {
		this.divisionId = divisionId;
	}



	public String getPayCodeRuleId() {
		return payCodeRuleId;
	}



	public void setPayCodeRuleId(String payCodeRuleId) {
		this.payCodeRuleId = payCodeRuleId;
	}


	public String getUnitMeasureId() {
		return unitMeasureId;
	}



	public void setUnitMeasureId(String unitMeasureId) {
		this.unitMeasureId = unitMeasureId;
	}



	public Integer getRequiresProductionUnits() {
		return requiresProductionUnits;
	}



	public void setRequiresProductionUnits(Integer requiresProductionUnits) {
		this.requiresProductionUnits = requiresProductionUnits;
	}



	public Integer getTracksAssets() {
		return tracksAssets;
	}



	public void setTracksAssets(Integer tracksAssets) {
		this.tracksAssets = tracksAssets;
	}



	/**
	 * Accepts null, which clears the flag; getOtExempt then reads it back as OVERTIME.
	 */
	public void setOtExempt(Integer otExempt) {
		this.otExempt = otExempt;
	}



	/**
	 * Returns the stored list itself, so edits made by the caller change this task's custom
	 * fields; it is null until set.
	 */
	public ArrayList<CustomField> getCustomFields() {
		return customFields;
	}



	public void setCustomFields(ArrayList<CustomField> customFields) {
		this.customFields = customFields;
	}

	@Override
	public String toString() {
		// May return null when no name was given, as with new Task().
		return taskName;
	}

}
