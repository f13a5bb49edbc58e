/*
 * Carries one time row as plain getter and setter pairs. It holds the employee's full name and
 * code, the location, task and asset names with their codes, three custom list names, the device,
 * the date, the in and out times and the total in seconds. No method computes anything, so every
 * value, the total included, is whatever the caller set.
 */
package com.galleto.xpressmax.reports.beans;

import java.time.ZonedDateTime;

/*
 * One row of a time report: the values of a time record, read by field name
 * by the report's JRBeanCollectionDataSource.
 */
public class TimeReportBean {

	private String employeeFullName;

	private String employeeCode;

	private String locationName;

	private String locationCode;

	private String taskName;

	private String taskCode;

	private String assetName;

	private String assetCode;

	private String customList1Name;

	private String customList2Name;

	private String customList3Name;

	private String device;

	/**
	 * ZonedDateTime keeps the zone with each value. The date, inTime and outTime fields are
	 * independent, and nothing here checks that outTime comes after inTime.
	 */
	private ZonedDateTime date;

	private ZonedDateTime inTime;

	private ZonedDateTime outTime;

	/**
	 * A primitive long, so an unset total reads as 0 rather than null. It is not derived from
	 * inTime and outTime: 8.5 hours must be stored as 30600, and dividing by 3600 turns it back
	 * into hours.
	 */
	private long totalSeconds;

	/**
	 * This public no-argument constructor lets the bean be created empty and filled through its
	 * setters; the object fields start as null.
	 */
	public TimeReportBean() {
		super();
	}

	public String getEmployeeFullName() {
		return employeeFullName;
	}

	public void setEmployeeFullName(String employeeFullName) {
		this.employeeFullName = employeeFullName;
	}

	public String getEmployeeCode() {
		return employeeCode;
	}

	public void setEmployeeCode(String employeeCode) {
		this.employeeCode = employeeCode;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getLocationCode() {
		return locationCode;
	}

	public void setLocationCode(String locationCode) {
		this.locationCode = locationCode;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskCode() {
		return taskCode;
	}

	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getAssetCode() {
		return assetCode;
	}

	public void setAssetCode(String assetCode) {
		this.assetCode = assetCode;
	}

	public String getCustomList1Name() {
		return customList1Name;
	}

	public void setCustomList1Name(String customList1Name) {
		this.customList1Name = customList1Name;
	}

	public String getCustomList2Name() {
		return customList2Name;
	}

	public void setCustomList2Name(String customList2Name) {
		this.customList2Name = customList2Name;
	}

	public String getCustomList3Name() {
		return customList3Name;
	}

	public void setCustomList3Name(String customList3Name) {
		this.customList3Name = customList3Name;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public ZonedDateTime getDate() {
		return date;
	}

	public void setDate(ZonedDateTime date) {
		this.date = date;
	}

	public ZonedDateTime getInTime() {
		return inTime;
	}

	public void setInTime(ZonedDateTime inTime) {
		this.inTime = inTime;
	}

	public ZonedDateTime getOutTime() {
		return outTime;
	}

	public void setOutTime(ZonedDateTime outTime) {
		this.outTime = outTime;
	}

	public long getTotalSeconds() {
		return totalSeconds;
	}

	public void setTotalSeconds(long totalSeconds) {
		this.totalSeconds = totalSeconds;
	}

}
