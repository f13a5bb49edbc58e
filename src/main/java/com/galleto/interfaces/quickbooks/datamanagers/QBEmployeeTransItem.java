package com.galleto.interfaces.quickbooks.datamanagers;

public class QBEmployeeTransItem
{
	private int employeeId = 0;
	private String employeeName = "";
	private String qbEmployeeName = "";
	
	public QBEmployeeTransItem(int empId, String empNm)
	{
		this.employeeId = empId;
		this.employeeName = empNm;
	}

	/**
	 * @return the employeeId
	 */
	public int getEmployeeId()
	{
		return employeeId;
	}

	/**
	 * @return the employeeName
	 */
	public String getEmployeeName()
	{
		return employeeName;
	}

	/**
	 * @return the qbEmployeeName
	 */
	public String getQbEmployeeName()
	{
		return qbEmployeeName;
	}

	/**
	 * @param qbEmpName the qbEmployeeName to set
	 */
	public void setQbEmployeeName(String qbEmpName)
	{
		this.qbEmployeeName = qbEmpName;
	}
	
}
