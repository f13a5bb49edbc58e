package com.galleto.interfaces.file.dto;

import java.util.Comparator;

public class PayPeriod extends WorkMaxDto implements WithName, Comparable<PayPeriod> {

	/**
	 * The pay period type: 1 = weekly, 2 = bi-weekly, 3 = bi-monthly, 4 = monthly
	 */
	private int type;
	/**
	 * Weekly: the .Net start day of the week; bi-weekly: the start date in epoch milliseconds;
	 * bi-monthly and monthly: the first start day of the month
	 */
	private long factor1;
	/**
	 * Bi-monthly: the second start day of the month
	 */
	private long factor2;
	private String name;
	private boolean autoMidnight;
	private int overtimeStartDay;
	private String roundingMinutes;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getFactor1() {
		return factor1;
	}

	public void setFactor1(long factor1) {
		this.factor1 = factor1;
	}

	public long getFactor2() {
		return factor2;
	}

	public void setFactor2(long factor2) {
		this.factor2 = factor2;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = this.trimString(name);
	}

	public boolean isAutoMidnight() {
		return autoMidnight;
	}

	public void setAutoMidnight(boolean autoMidnight) {
		this.autoMidnight = autoMidnight;
	}

	public int getOvertimeStartDay() {
		return overtimeStartDay;
	}

	public void setOvertimeStartDay(int overtimeStartDay) {
		this.overtimeStartDay = overtimeStartDay;
	}

	public String getRoundingMinutes() {
		return roundingMinutes;
	}

	public void setRoundingMinutes(String roundingMinutes) {
		this.roundingMinutes = roundingMinutes;
	}

	/**
	 * The pay period is shown by its name in the export screen's pay period list
	 */
	@Override
	public String toString() {
		return name;
	}

	@Override
	public int compareTo(PayPeriod other) {
		Comparator<PayPeriod> comparator = Comparator.comparing(PayPeriod::getName, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
		comparator = comparator.thenComparing(PayPeriod::getId, Comparator.nullsFirst(Comparator.naturalOrder()));
		return comparator.compare(this, other);
	}
}
