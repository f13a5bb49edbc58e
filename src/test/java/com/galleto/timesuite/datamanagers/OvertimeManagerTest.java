/*
 * Checks OvertimeManager.isEveningTimeRecord against the active company's evening shift, once for
 * a shift crossing midnight and once for one inside a single day. Each test turns the shift on and
 * sets its bounds on the shared company object. The after-each reset turns the shift off and
 * clears both bounds, so later tests see no evening shift.
 */
package com.galleto.timesuite.datamanagers;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galleto.timesuite.entity.Company;
import com.galleto.timesuite.entity.TimeRecord;

import java.sql.Timestamp;
import java.time.LocalDateTime;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class OvertimeManagerTest {

	/**
	 * The active company comes from the CompanyManager singleton, so every change made here is
	 * seen by any other code that reads it.
	 */
	private final Company company = CompanyManager.getInstance().getActiveCompany();

	private static TimeRecord at(int hour, int minute) {
		TimeRecord timeRecord = new TimeRecord();
		// Every record falls on one day and the shift bounds on another, so the cases compare only
		// times of day.
		timeRecord.setTimeValue(Timestamp.valueOf(LocalDateTime.of(2024, 3, 4, hour, minute)));
		return timeRecord;
	}

	@AfterEach
	void resetCompany() {
		company.setUseEveningShift(0);
		company.setEveningStart(null);
		company.setEveningEnd(null);
	}

	@Test
	void eveningShiftRunningPastMidnightTakesLateAndEarlyInTimes() {
		company.setUseEveningShift(1);
		company.setEveningStart(Timestamp.valueOf(LocalDateTime.of(2024, 1, 1, 22, 0)));
		company.setEveningEnd(Timestamp.valueOf(LocalDateTime.of(2024, 1, 1, 6, 0)));
		OvertimeManager overtimeManager = new OvertimeManager(new TimeManager());

		// With a shift from 22:00 to 06:00, ins at 23:15 and at 05:30 count. An in at 14:00 does
		// not count even though its out at 22:30 is inside the shift, so the in time decides.
		assertTrue(overtimeManager.isEveningTimeRecord(at(23, 15), at(23, 59)));
		assertTrue(overtimeManager.isEveningTimeRecord(at(5, 30), at(9, 0)));
		assertFalse(overtimeManager.isEveningTimeRecord(at(14, 0), at(22, 30)));
	}

	@Test
	void sameDayEveningShiftTakesOnlyInTimesBetweenItsStartAndEnd() {
		company.setUseEveningShift(1);
		company.setEveningStart(Timestamp.valueOf(LocalDateTime.of(2024, 1, 1, 17, 0)));
		company.setEveningEnd(Timestamp.valueOf(LocalDateTime.of(2024, 1, 1, 23, 0)));
		OvertimeManager overtimeManager = new OvertimeManager(new TimeManager());

		// With a shift from 17:00 to 23:00, an in at 18:30 counts. An in at 16:00 does not,
		// although its out at 20:00 is inside, and neither does one at 23:30, after the end.
		assertTrue(overtimeManager.isEveningTimeRecord(at(18, 30), at(22, 0)));
		assertFalse(overtimeManager.isEveningTimeRecord(at(16, 0), at(20, 0)));
		assertFalse(overtimeManager.isEveningTimeRecord(at(23, 30), at(23, 45)));
	}
}
