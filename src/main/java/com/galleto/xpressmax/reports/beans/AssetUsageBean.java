/*
 * Carries one asset usage row as plain properties: the asset, employee, location and task names,
 * the actual hours and a reading, and start and end dates. Each field is read and written through
 * its getter and setter pair, with no logic between them.
 */
package com.galleto.xpressmax.reports.beans;

import java.util.Date;

public class AssetUsageBean {

	private String assetName;

	private String employeeName;

	private String locationName;

	private String taskName;

	/**
	 * Double rather than double, so a row can leave the hours or the reading null instead of zero.
	 */
	private Double actualHours;

	private Double reading;

	/**
	 * These dates are java.util.Date values, not the ZonedDateTime that TimeReportBean uses.
	 */
	private Date startDate;

	private Date endDate;

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public Double getActualHours() {
		return actualHours;
	}

	public void setActualHours(Double actualHours) {
		this.actualHours = actualHours;
	}

	public Double getReading() {
		return reading;
	}

	public void setReading(Double reading) {
		this.reading = reading;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

}
