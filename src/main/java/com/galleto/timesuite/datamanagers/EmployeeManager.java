/*
 * Looks up employees by integer id or by string UUId in two maps and keeps the database handle
 * passed in. The constructor runs loadEmployeeData, whose body is empty and assigns nothing.
 */
package com.galleto.timesuite.datamanagers;

import com.galleto.timesuite.entity.Employee;
import com.galleto.timesuite.db.MSSQLDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class EmployeeManager
{
	private MSSQLDatabase database = null;
	private ArrayList<Employee> employeeAL = null;
	private HashMap<Integer,Employee> employeeIdMap = null;
	private HashMap<String,Employee> employeeUUIdMap = null;
	
	/**
	 * @param database
	 */
	public EmployeeManager(MSSQLDatabase database)
	{
		this.database = database;
		loadEmployeeData();	
	}	
	
	private void loadEmployeeData()
	{
	}

	/**
	 * @param employeeId
	 * @return
	 */
	public Employee findEmployeeById(int employeeId) 
	{
		// The int argument is autoboxed to Integer to serve as the map key.
		return employeeIdMap.get(employeeId);
	}

    public Employee findEmployeeByUUId(String employeeUUId) 
    {
        return employeeUUIdMap.get(employeeUUId);
    }
}
