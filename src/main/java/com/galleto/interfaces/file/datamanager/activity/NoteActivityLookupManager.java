/*
 * Reports notes as employee activity with one query on the time-note endpoint, keyed on author_id
 * with the note's date field.
 */
package com.galleto.interfaces.file.datamanager.activity;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.EmployeeActivity;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.Set;

public class NoteActivityLookupManager extends ActivityLookupManager {

	private static NoteActivityLookupManager instance;

	private NoteActivityLookupManager() {
	}

	public static NoteActivityLookupManager getInstance() {
		if (instance == null) {
			synchronized (NoteActivityLookupManager.class) {
				if (instance == null) {
					instance = new NoteActivityLookupManager();
				}
			}
		}
		return instance;
	}

	@Override
	public DataEndpoint getDataEndpoint() {
		return DataEndpoint.TIME_NOTE;
	}

	@Override
	public Set<EmployeeActivity> getEmployeeActivities(LocalDateTime fromDate, LocalDateTime toDate)
			throws IOException {
		// Passing null for the time zone field keeps it out of $select. The zone string handed to
		// Utils.getAsZonedDateTime then comes from a lookup with a null field name.
		return getEmployeeActivities(fromDate, toDate, "date", null, "author_id");
	}

}
