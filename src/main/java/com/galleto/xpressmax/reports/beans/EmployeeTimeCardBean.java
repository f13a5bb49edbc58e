/*
 * Report row that adds units, a pay code and four approval flags to TimeReportBean's fields. The
 * flags are stored as Boolean but read back as text: a check mark when the flag is TRUE and null
 * otherwise. A printed column therefore shows either a mark or nothing.
 */
package com.galleto.xpressmax.reports.beans;

import com.galleto.xpressmax.reports.ReportConstants;

public class EmployeeTimeCardBean extends TimeReportBean {

	private Double units;

	private String payCode;

	private Boolean employeeApproved;

	private Boolean managerApproved;

	private Boolean officeOneApproved;

	private Boolean officeTwoApproved;

	public EmployeeTimeCardBean() {
		super();
	}

	public Double getUnits() {
		return units;
	}

	public void setUnits(Double units) {
		this.units = units;
	}

	public String getPayCode() {
		return payCode;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	/**
	 * Null and FALSE both return null, so this getter cannot tell an unset approval from a false
	 * one. The three approval getters below follow the same rule.
	 */
	public String getEmployeeApproved() {
		if (employeeApproved != null && employeeApproved.equals(Boolean.TRUE)) {
			return ReportConstants.CHECK_MARK;
		} else {
			return null;
		}
	}

	public void setEmployeeApproved(Boolean employeeApproved) {
		this.employeeApproved = employeeApproved;
	}

	public String getManagerApproved() {
		if (managerApproved != null && managerApproved.equals(Boolean.TRUE)) {
			return ReportConstants.CHECK_MARK;
		} else {
			return null;
		}
	}

	public void setManagerApproved(Boolean managerApproved) {
		this.managerApproved = managerApproved;
	}

	public String getOfficeOneApproved() {
		if (officeOneApproved != null && officeOneApproved.equals(Boolean.TRUE)) {
			return ReportConstants.CHECK_MARK;
		} else {
			return null;
		}
	}

	public void setOfficeOneApproved(Boolean officeOneApproved) {
		this.officeOneApproved = officeOneApproved;
	}

	public String getOfficeTwoApproved() {
		if (officeTwoApproved != null && officeTwoApproved.equals(Boolean.TRUE)) {
			return ReportConstants.CHECK_MARK;
		} else {
			return null;
		}
	}

	public void setOfficeTwoApproved(Boolean officeTwoApproved) {
		this.officeTwoApproved = officeTwoApproved;
	}

}
