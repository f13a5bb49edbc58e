/*
 * Checks getForcedAction. Forcing turns NONE into UPDATE and ACTIVATE into UPDACTIVATE when both a
 * WorkMax record and an accounting record are present. IGNORE, unforced calls and records with
 * only one side keep their action.
 */
package com.galleto.xpressmax.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galleto.xpressmax.ui.ImportRecordSelect.Action;

import org.junit.jupiter.api.Test;

class ImportRecordSelectTest {

	/**
	 * String-typed records suffice because only whether each side is null matters; the first
	 * argument is the WorkMax side and the second is the accounting side.
	 */
	private static Action forced(String wm, String live, Action action, boolean force) {
		return new ImportRecordSelect<String, String>(wm, live, action).getForcedAction(force);
	}

	@Test
	void forcedUpdateOnlyTouchesRecordsOnBothSides() {
		assertEquals(Action.UPDATE, forced("wm", "acct", Action.NONE, true));
		assertEquals(Action.UPDACTIVATE, forced("wm", "acct", Action.ACTIVATE, true));
		assertEquals(Action.IGNORE, forced("wm", "acct", Action.IGNORE, true));
		assertEquals(Action.NONE, forced("wm", "acct", Action.NONE, false));
		assertEquals(Action.NONE, forced("wm", null, Action.NONE, true));
		assertEquals(Action.INSERT, forced(null, "acct", Action.INSERT, true));
	}
}
