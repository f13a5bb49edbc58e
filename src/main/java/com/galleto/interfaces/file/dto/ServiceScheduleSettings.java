/*
 * Holds a from hour and a to hour as text, renders them as a single "from - to" string and
 * compares instances by both values. It does not extend WorkMaxDto, so it has no id or status of
 * its own.
 */
package com.galleto.interfaces.file.dto;

import java.util.Objects;

/**
 * The hours of the day an employee is scheduled for service work
 */
public class ServiceScheduleSettings {

	private String hourFrom;
	private String hourTo;

	public String getHourFrom() {
		return hourFrom;
	}

	public void setHourFrom(String hourFrom) {
		this.hourFrom = hourFrom;
	}

	public String getHourTo() {
		return hourTo;
	}

	public void setHourTo(String hourTo) {
		this.hourTo = hourTo;
	}

	/**
	 * The export value: "hourFrom - hourTo"
	 */
	@Override
	public String toString() {
		// Null ends print as empty: both unset gives " - ", and hourFrom "08:00" with no hourTo
		// gives "08:00 - ".
		return (hourFrom == null ? "" : hourFrom) + " - " + (hourTo == null ? "" : hourTo);
	}

	@Override
	public int hashCode() {
		return Objects.hash(hourFrom, hourTo);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		ServiceScheduleSettings other = (ServiceScheduleSettings) obj;
		return Objects.equals(hourFrom, other.hourFrom) && Objects.equals(hourTo, other.hourTo);
	}
}
