/*
 * Checks that XPressPrefs survives a round trip through its ./xpressPrefs file. Values that are
 * set and saved must read back after reload(). isAutomaticUpdateOff must stay true unless the
 * automaticUpdate key is On. Both tests use the singleton from getInstance(), which reload()
 * replaces.
 */
package com.galleto.xpressmax.prefs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class XPressPrefsTest {

	/**
	 * Runs before and after each test, so no test sees another test's file or cached singleton;
	 * delete() simply returns false when no file exists.
	 */
	@BeforeEach
	@AfterEach
	void resetPrefsFile() {
		new File("xpressPrefs").delete();
		XPressPrefs.reload();
	}

	@Test
	void storedValuesSurviveAReload() {
		XPressPrefs prefs = XPressPrefs.getInstance();
		// updatePrefs writes the value set in memory, so the reload below can read it back from
		// the file.
		prefs.setPref("translations1", "Payroll Codes");
		prefs.updatePrefs();
		// stored by the setter itself: the start screen reads it on the next run
		prefs.setEmployeesImportedWithEmptyPin(true);

		XPressPrefs.reload();
		XPressPrefs reread = XPressPrefs.getInstance();

		assertEquals("Payroll Codes", reread.getTranslationsName(1));
		// Slot 1 counts as enabled once it has a name; slot 2 was never given one.
		assertTrue(reread.isTranslationsEnabled(1));
		assertFalse(reread.isTranslationsEnabled(2));
		assertTrue(reread.isEmployeesImportedWithEmptyPin());
	}

	@Test
	void automaticUpdateIsOffUnlessKeySaysOn() {
		XPressPrefs prefs = XPressPrefs.getInstance();
		assertTrue(prefs.isAutomaticUpdateOff());
		// No updatePrefs here: isAutomaticUpdateOff reads the value held in memory immediately.
		prefs.setPref("automaticUpdate", "On");
		assertFalse(prefs.isAutomaticUpdateOff());
		prefs.setPref("automaticUpdate", "Off");
		assertTrue(prefs.isAutomaticUpdateOff());
	}
}
