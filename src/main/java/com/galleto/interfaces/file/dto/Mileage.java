/*
 * Holds one mileage reading on top of the common record fields and resolves the employee who
 * entered it through the employee data manager's ID lookup. Readings order by entry time stamp
 * with the newest first, then by the inherited id. equals and hashCode chain to the base class
 * versions and then add the four reading fields, so two readings match only when their inherited
 * fields match as well.
 */
package com.galleto.interfaces.file.dto;

import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;

import java.io.IOException;
import java.time.Instant;
import java.util.Comparator;
import java.util.Objects;

/**
 * A mileage reading entered on an asset. Mileages sort newest first.
 */
public class Mileage extends WorkMaxDto implements Comparable<Mileage> {

	private int mileage;
	private Instant entryTimeStamp;
	private String entryTimeZone;
	/**
	 * Employee id that getUpadtedBy() resolves on each call; the Employee itself is never stored
	 * on the reading.
	 */
	private String updatedBy_id;

	public int getMileage() {
		return mileage;
	}

	public void setMileage(int mileage) {
		this.mileage = mileage;
	}

	public Instant getEntryTimeStamp() {
		return entryTimeStamp;
	}

	public void setEntryTimeStamp(Instant entryTimeStamp) {
		this.entryTimeStamp = entryTimeStamp;
	}

	public String getEntryTimeZone() {
		return entryTimeZone;
	}

	public void setEntryTimeZone(String entryTimeZone) {
		this.entryTimeZone = entryTimeZone;
	}

	public String getUpdatedBy_id() {
		return updatedBy_id;
	}

	public void setUpdatedBy_id(String updatedBy_id) {
		this.updatedBy_id = updatedBy_id;
	}

	/**
	 * @return the employee who entered the reading, null when unknown
	 */
	public Employee getUpadtedBy() throws IOException {
		// A fresh lookup by DataManager.ByField.ID on every call, so any IOException from the data
		// manager reaches the caller.
		return EmployeeDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, updatedBy_id);
	}

	/**
	 * Newest entry first; entries without a time stamp last.
	 */
	@Override
	public int compareTo(Mileage other) {
		// Example: readings stamped 10:00 and 09:00 sort with 10:00 first, and a reading with no
		// stamp goes after both.
		Comparator<Mileage> comparator = Comparator.comparing(Mileage::getEntryTimeStamp, Comparator.nullsLast(Comparator.reverseOrder()));
		// Equal stamps, or two null stamps, fall back to the inherited id in natural order, with
		// null ids last.
		comparator = comparator.thenComparing(WorkMaxDto::getId, Comparator.nullsLast(Comparator.naturalOrder()));
		return comparator.compare(this, other);
	}

	@Override
	public int hashCode() {
		return 31 * super.hashCode() + Objects.hash(mileage, entryTimeStamp, entryTimeZone, updatedBy_id);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// super.equals already rejects null and any other runtime class, so the cast below cannot
		// fail.
		if (!super.equals(obj))
			return false;
		Mileage other = (Mileage) obj;
		return mileage == other.mileage && Objects.equals(entryTimeStamp, other.entryTimeStamp)
				&& Objects.equals(entryTimeZone, other.entryTimeZone) && Objects.equals(updatedBy_id, other.updatedBy_id);
	}
}
