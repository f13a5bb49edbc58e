/*
 * Mutable holder pairing a payroll factor id and name with two PayrollFactor values, one kept as
 * overTime and one as doubleTime; the constructor fills all four fields, and each field has a
 * plain getter and setter.
 */
package com.galleto.timesuite.entity;

public class PayrollFactorEntity {

	/**
	 * These fields have no access modifier, so code in the same package can read and write them
	 * without going through the accessors.
	 */
	int payrollFactorId;
	String payrollFactorName;
	/**
	 * Stored as given; nothing here checks for null or relates overTime to doubleTime.
	 */
	PayrollFactor overTime;
	PayrollFactor doubleTime;
	
	public PayrollFactorEntity( int payrollFactorId, String payrollFactorName, PayrollFactor overTime, PayrollFactor doubleTime){
		this.payrollFactorId = payrollFactorId;
		this.payrollFactorName = payrollFactorName;
		this.overTime = overTime;
		this.doubleTime = doubleTime;
	}

	public int getPayrollFactorId() {
		return payrollFactorId;
	}

	public void setPayrollFactorId(int payrollFactorId) {
		this.payrollFactorId = payrollFactorId;
	}

	public String getPayrollFactorName() {
		return payrollFactorName;
	}

	public void setPayrollFactorName(String payrollFactorName) {
		this.payrollFactorName = payrollFactorName;
	}

	public PayrollFactor getOverTime() {
		return overTime;
	}

	public void setOverTime(PayrollFactor overTime) {
		this.overTime = overTime;
	}

	public PayrollFactor getDoubleTime() {
		return doubleTime;
	}

	public void setDoubleTime(PayrollFactor doubleTime) {
		this.doubleTime = doubleTime;
	}
}
