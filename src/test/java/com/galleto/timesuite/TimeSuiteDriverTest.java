/*
 * Runs TimeSuiteDriver.main in reverse mode with an empty server preference and checks that it
 * gets as far as the port message, read from the captured standard error. System.err and the
 * shared preference are restored in finally.
 */
package com.galleto.timesuite;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class TimeSuiteDriverTest {

	@Test
	void reverseBatchModeRunsToItsEndWithoutADatabase() {
		TSPref prefs = TSPref.getInstance();
		String server = prefs.getServer();
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		try {
			// no server: the connection is refused by the code's own check, without a network attempt
			prefs.setServer("");
			System.setErr(new PrintStream(log, true));
			TimeSuiteDriver.main(new String[] { "reverse" });
		} finally {
			System.setErr(err);
			prefs.setServer(server);
		}
		// The captured log is the failure message, so a failing run shows what the driver printed.
		assertTrue(log.toString().contains("Please enter in a valid port number."), log.toString());
	}
}
