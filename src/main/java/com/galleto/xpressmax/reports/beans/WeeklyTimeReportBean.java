/*
 * Weekly report row: seven per-day hour totals plus regular, overtime and double-time amounts, on
 * top of TimeReportBean's fields. Every value is a nullable Double that is stored and returned
 * exactly as set. Nothing here computes one value from another or checks that they agree.
 */
package com.galleto.xpressmax.reports.beans;

public class WeeklyTimeReportBean extends TimeReportBean {
	/**
	 * day1 through day7 are positions within the week; whoever fills the row decides which date
	 * each position stands for.
	 */
	private Double day1TotalHours;

	private Double day2TotalHours;

	private Double day3TotalHours;

	private Double day4TotalHours;

	private Double day5TotalHours;

	private Double day6TotalHours;

	private Double day7TotalHours;

	/**
	 * Pay-class hours are kept separately from the day fields, and a value never set reads back as
	 * null, not zero.
	 */
	private Double regularTime;

	private Double overtime;

	private Double doubleTime;

	public WeeklyTimeReportBean() {
		super();
	}

	public Double getDay1TotalHours() {
		return day1TotalHours;
	}

	public void setDay1TotalHours(Double day1TotalHours) {
		this.day1TotalHours = day1TotalHours;
	}

	public Double getDay2TotalHours() {
		return day2TotalHours;
	}

	public void setDay2TotalHours(Double day2TotalHours) {
		this.day2TotalHours = day2TotalHours;
	}

	public Double getDay3TotalHours() {
		return day3TotalHours;
	}

	public void setDay3TotalHours(Double day3TotalHours) {
		this.day3TotalHours = day3TotalHours;
	}

	public Double getDay4TotalHours() {
		return day4TotalHours;
	}

	public void setDay4TotalHours(Double day4TotalHours) {
		this.day4TotalHours = day4TotalHours;
	}

	public Double getDay5TotalHours() {
		return day5TotalHours;
	}

	public void setDay5TotalHours(Double day5TotalHours) {
		this.day5TotalHours = day5TotalHours;
	}

	public Double getDay6TotalHours() {
		return day6TotalHours;
	}

	public void setDay6TotalHours(Double day6TotalHours) {
		this.day6TotalHours = day6TotalHours;
	}

	public Double getDay7TotalHours() {
		return day7TotalHours;
	}

	public void setDay7TotalHours(Double day7TotalHours) {
		this.day7TotalHours = day7TotalHours;
	}

	public Double getRegularTime() {
		return regularTime;
	}

	public void setRegularTime(Double regularTime) {
		this.regularTime = regularTime;
	}

	public Double getOvertime() {
		return overtime;
	}

	public void setOvertime(Double overtime) {
		this.overtime = overtime;
	}

	public Double getDoubleTime() {
		return doubleTime;
	}

	public void setDoubleTime(Double doubleTime) {
		this.doubleTime = doubleTime;
	}

}
