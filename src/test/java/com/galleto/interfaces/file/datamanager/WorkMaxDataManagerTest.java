/*
 * Checks WorkMaxDataManager's static bi-monthly and monthly pay period ranges for a day that falls
 * before the first start day of its month.
 */
package com.galleto.interfaces.file.datamanager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galleto.interfaces.file.dto.DateRange;
import com.galleto.interfaces.file.dto.PayPeriod;

import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;

/** The pay period that File Export's pay period choice loads holds the day it is asked for. */
class WorkMaxDataManagerTest {

	private static final LocalDateTime NOV_3 = LocalDateTime.of(2026, 11, 3, 0, 0);

	private static PayPeriod payPeriod(long factor1, long factor2) {
		PayPeriod payPeriod = new PayPeriod();
		payPeriod.setFactor1(factor1);
		payPeriod.setFactor2(factor2);
		return payPeriod;
	}

	@Test
	void aDayBeforeTheFirstStartDayFallsInThePreviousMonthsPeriod() {
		// Start days 5 and 20 with day 3: day 3 is before day 5, so the range starts on day 20 of
		// the previous month and ends on day 4.
		DateRange biMonthly = WorkMaxDataManager.getBiMonthlyDateRange(payPeriod(5, 20), NOV_3);
		assertEquals(LocalDate.of(2026, 10, 20), biMonthly.getStartDate().toLocalDate());
		assertEquals(LocalDate.of(2026, 11, 4), biMonthly.getEndDate().toLocalDate());

		// Start day 15 with day 3: the range runs from day 15 of the previous month to day 14.
		DateRange monthly = WorkMaxDataManager.getMonthlyDateRange(payPeriod(15, 0), NOV_3);
		assertEquals(LocalDate.of(2026, 10, 15), monthly.getStartDate().toLocalDate());
		assertEquals(LocalDate.of(2026, 11, 14), monthly.getEndDate().toLocalDate());
	}
}
