/*
 * An immutable pair of an employee id and a date-time that is compared by value, so it can serve
 * as a set element or map key.
 */
package com.galleto.interfaces.file.dto;

import java.time.ZonedDateTime;
import java.util.Objects;

/**
 * A moment at which an employee did something in WorkMax (clocked, signed off, used an asset, ...)
 */
public class EmployeeActivity {

	private final String employeeId;
	private final ZonedDateTime dateTime;

	public EmployeeActivity(String employeeId, ZonedDateTime dateTime) {
		this.employeeId = employeeId;
		this.dateTime = dateTime;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public ZonedDateTime getDateTime() {
		return dateTime;
	}

	@Override
	public int hashCode() {
		// Equality and hashing use both fields. ZonedDateTime equality also compares the zone, so
		// the same instant recorded in two zones gives two different activities.
		return Objects.hash(employeeId, dateTime);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		EmployeeActivity other = (EmployeeActivity) obj;
		return Objects.equals(employeeId, other.employeeId) && Objects.equals(dateTime, other.dateTime);
	}
}
