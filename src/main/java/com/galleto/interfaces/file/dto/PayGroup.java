/*
 * A pay group record that links a pay period, an overtime rule, a pay code rule and a shift rule
 * by their ids, plus a default shift number, on top of the common WorkMaxDto fields. It exposes
 * its name through WithName. The ids are stored exactly as given; only the name is trimmed.
 */
package com.galleto.interfaces.file.dto;

public class PayGroup extends WorkMaxDto implements WithName {

	private String name;
	private String payPeriodId;
	private String overtimeRuleId;
	private String payCodeRuleId;
	private String shiftRuleId;
	private int defaultShift;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		// Trimmed through WorkMaxDto.trimString, so leading and trailing blanks never reach the
		// stored name; null stays null.
		this.name = this.trimString(name);
	}

	public String getPayPeriodId() {
		return payPeriodId;
	}

	public void setPayPeriodId(String payPeriodId) {
		this.payPeriodId = payPeriodId;
	}

	public String getOvertimeRuleId() {
		return overtimeRuleId;
	}

	public void setOvertimeRuleId(String overtimeRuleId) {
		this.overtimeRuleId = overtimeRuleId;
	}

	public String getPayCodeRuleId() {
		return payCodeRuleId;
	}

	public void setPayCodeRuleId(String payCodeRuleId) {
		this.payCodeRuleId = payCodeRuleId;
	}

	public String getShiftRuleId() {
		return shiftRuleId;
	}

	public void setShiftRuleId(String shiftRuleId) {
		this.shiftRuleId = shiftRuleId;
	}

	public int getDefaultShift() {
		return defaultShift;
	}

	public void setDefaultShift(int defaultShift) {
		this.defaultShift = defaultShift;
	}
}
