/*
 * Checks how TimeManager.compileShiftTimes turns an ordered list of punches into shifts. An in
 * followed by an out makes one shift. An in followed by another in of the same employee is closed
 * by a generated out at the second in's time. A punch of a different employee leaves the previous
 * shift with no out. Hours are read back from each shift's decimal total.
 */
package com.galleto.timesuite.datamanagers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.galleto.timesuite.entity.Task;
import com.galleto.timesuite.entity.TimeRecord;
import com.galleto.timesuite.entity.TimeShift;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TimeManagerTest {

	/**
	 * A punch whose task id is OUT ends a shift; any other task id, here 10 or 11, starts one on
	 * that task.
	 */
	private static final int OUT = Task.OUT;

	/**
	 * All punches fall on one day, so only the hour and minute tell them apart.
	 */
	private static TimeRecord punch(int employeeId, int taskId, int hour, int minute) {
		TimeRecord timeRecord = new TimeRecord();
		timeRecord.setEmployeeId(employeeId);
		timeRecord.setTaskId(taskId);
		timeRecord.setTimeValue(Timestamp.valueOf(LocalDateTime.of(2024, 3, 4, hour, minute)));
		return timeRecord;
	}

	/**
	 * getTotalDecimal returns the hours as text, for example "3.5" for three and a half hours, and
	 * this parses it for a tolerant comparison.
	 */
	private static double hours(Object timeShift) {
		return Double.parseDouble(((TimeShift) timeShift).getTotalDecimal());
	}

	@Test
	void pairsPunchesIntoShiftsAndClosesAnOpenShiftAtTheNextIn() {
		TimeRecord in1 = punch(5, 10, 8, 0);
		TimeRecord out1 = punch(5, OUT, 12, 0);
		TimeRecord in2 = punch(5, 10, 12, 30);
		TimeRecord in3 = punch(5, 11, 16, 0);
		TimeRecord out3 = punch(5, OUT, 17, 0);
		ArrayList<TimeRecord> records = new ArrayList<>(List.of(in1, out1, in2, in3, out3));

		// Five punches give three shifts: 8:00 to 12:00, 12:30 to the generated out at 16:00, and
		// 16:00 to 17:00.
		ArrayList shifts = new TimeManager().compileShiftTimes(records);

		assertEquals(3, shifts.size());
		assertSame(in1, ((TimeShift) shifts.get(0)).getInTimeRecord());
		assertSame(out1, ((TimeShift) shifts.get(0)).getOutTimeRecord());
		// From 8:00 to 12:00 is 4.0 hours.
		assertEquals(4.0, hours(shifts.get(0)), 0.001);
		// the IN at 16:00 closes the 12:30 shift with a system generated OUT (time state 5)
		TimeRecord generatedOut = ((TimeShift) shifts.get(1)).getOutTimeRecord();
		assertEquals(OUT, generatedOut.getTaskId());
		assertEquals(5, generatedOut.getTimeState());
		assertEquals(in3.getTimeValue(), generatedOut.getTimeValue());
		// From 12:30 to the generated out at 16:00 is 3.5 hours.
		assertEquals(3.5, hours(shifts.get(1)), 0.001);
		assertSame(out3, ((TimeShift) shifts.get(2)).getOutTimeRecord());
		// From 16:00 to 17:00 is 1.0 hour.
		assertEquals(1.0, hours(shifts.get(2)), 0.001);
	}

	@Test
	void punchOfAnotherEmployeeStartsANewShift() {
		TimeRecord in5 = punch(5, 10, 8, 0);
		TimeRecord in6 = punch(6, 10, 9, 0);
		TimeRecord out6 = punch(6, OUT, 17, 0);
		ArrayList<TimeRecord> records = new ArrayList<>(List.of(in5, in6, out6));

		ArrayList shifts = new TimeManager().compileShiftTimes(records);

		// Employee 5's in is followed by employee 6's in. It is not closed at 9:00 as a
		// same-employee in would close it; it stays a shift with no out.
		assertEquals(2, shifts.size());
		assertSame(in5, ((TimeShift) shifts.get(0)).getInTimeRecord());
		assertNull(((TimeShift) shifts.get(0)).getOutTimeRecord());
		assertSame(in6, ((TimeShift) shifts.get(1)).getInTimeRecord());
		// Employee 6 works from 9:00 to 17:00, which is 8.0 hours.
		assertEquals(8.0, hours(shifts.get(1)), 0.001);
	}

}
