/*
 * Pins TimeSuiteUtils helpers to fixed inputs. It covers day and minute arithmetic across day,
 * month and leap-year boundaries, splitting a millisecond duration into hours, minutes and
 * seconds, and formatting decimal hours. It also covers splitting and joining employee names in
 * both name orders, splitting a colon-separated full name at its last colon, and reading a file
 * that does not exist.
 */
package com.galleto.timesuite.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

class TimeSuiteUtilsTest {

	private static Timestamp ts(String value) {
		return Timestamp.valueOf(value);
	}

	@Test
	void dateArithmeticCrossesDayAndMonthEnd() {
		// Adding a day at a month's last day moves to the next month and keeps the time of day,
		// 23:30.
		assertEquals(ts("2024-02-01 23:30:00"), TimeSuiteUtils.addToDate(ts("2024-01-31 23:30:00"), 1));
		// Taking a day from the first of March lands on the 29th of February because the year is a
		// leap year.
		assertEquals(ts("2024-02-29 08:00:00"), TimeSuiteUtils.reduceDate(ts("2024-03-01 08:00:00"), 1));
		// Adding 15 minutes to 23:50 gives 00:05 of the next day; the deduction below undoes it
		// exactly.
		assertEquals(ts("2024-02-01 00:05:00"), TimeSuiteUtils.addMinuteTimeStamp(ts("2024-01-31 23:50:00"), 15));
		assertEquals(ts("2024-01-31 23:50:00"), TimeSuiteUtils.deductMinuteTimeStamp(ts("2024-02-01 00:05:00"), 15));
		// The date comes from the first argument and the time of day from the second. The first's
		// 23:59 and the second's epoch date are both dropped.
		assertEquals(ts("2024-02-01 07:15:30"),
				TimeSuiteUtils.compileTimeStamps(ts("2024-02-01 23:59:00"), ts("1970-01-01 07:15:30")));
		// Two times 40 minutes apart across midnight are 1 day apart and not on the same day, so
		// days are counted by calendar date.
		assertEquals(1, TimeSuiteUtils.calcDayDifference(ts("2024-01-31 23:30:00"), ts("2024-02-01 00:10:00")));
		assertFalse(TimeSuiteUtils.isTimeInSameDay(ts("2024-01-31 23:30:00"), ts("2024-02-01 00:10:00")));
		// The end of day is the last millisecond, 23:59:59.999, of the given date.
		assertEquals(ts("2024-01-31 23:59:59.999"), TimeSuiteUtils.getEndOfDatTimestamp(ts("2024-01-31 10:00:00")));
	}

	@Test
	void durationSplitsIntoHoursMinutesSeconds() {
		// 8 hours 30 minutes 45 seconds is 30645 seconds, or 30,645,000 milliseconds.
		long duration = ((8 * 60 + 30) * 60 + 45) * 1000L;
		// Index 0 gives the hours, 1 the minutes and 2 the seconds of the duration.
		assertEquals(8, TimeSuiteUtils.calcTimeDifferences(duration, 0));
		assertEquals(30, TimeSuiteUtils.calcTimeDifferences(duration, 1));
		assertEquals(45, TimeSuiteUtils.calcTimeDifferences(duration, 2));
		// 7.75 hours is 7 hours and 45 minutes. The two parseDoubleItem2 calls, with false and
		// with true, supply the parts that format as "7:45".
		assertEquals("7:45", TimeSuiteUtils.getTotalTimeStampNoSeconds2(TimeSuiteUtils.parseDoubleItem2(7.75, false),
				TimeSuiteUtils.parseDoubleItem2(7.75, true)));
	}

	@Test
	void employeeNamesSplitAndJoin() {
		// With a comma, the text before it is the last name and the text after it is the first
		// name.
		assertEquals("John", TimeSuiteUtils.parseFirstName("Smith, John"));
		assertEquals("Smith", TimeSuiteUtils.parseLastName("Smith, John"));
		// Without a comma, the last word is the last name and all the words before it form the
		// first name.
		assertEquals("Mary Ann", TimeSuiteUtils.parseFirstName("Mary Ann Jones"));
		assertEquals("Jones", TimeSuiteUtils.parseLastName("Mary Ann Jones"));
		// The middle name follows the first name; a null middle name adds no trailing space.
		assertEquals("Smith, John Q", TimeSuiteUtils.prepareCommaEmployeeName("John", "Q", "Smith"));
		assertEquals("Smith, John", TimeSuiteUtils.prepareCommaEmployeeName("John", null, "Smith"));
	}

	@Test
	void quickBooksFullNameSplitsAtLastColon() {
		// A full name is split at its last colon, so "A:B:C" has parent "A:B".
		assertEquals("Parent", TimeSuiteUtils.getQuickBooksParentName("Parent:Child"));
		assertEquals("Child", TimeSuiteUtils.getQuickBooksChildName("Parent:Child"));
		assertEquals("A:B", TimeSuiteUtils.getQuickBooksParentName("A:B:C"));
		// Without a colon, the parent is empty and the whole name is the child.
		assertEquals("", TimeSuiteUtils.getQuickBooksParentName("Top"));
		assertEquals("Top", TimeSuiteUtils.getQuickBooksChildName("Top"));
	}

	@Test
	void readTextFileOfMissingFileIsEmpty() {
		// A missing file gives an empty string rather than an exception.
		assertEquals("", TimeSuiteUtils.readTextFile("no-such-dir/no-such-file.json"));
	}
}
