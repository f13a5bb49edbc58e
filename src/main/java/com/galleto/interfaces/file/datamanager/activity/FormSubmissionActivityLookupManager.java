/*
 * Reports form edits as employee activity with one query on the form-submission endpoint, using
 * editedTimeStamp, editedTimeZone and employee_id.
 */
package com.galleto.interfaces.file.datamanager.activity;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.EmployeeActivity;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.Set;

public class FormSubmissionActivityLookupManager extends ActivityLookupManager {

	private static FormSubmissionActivityLookupManager instance;

	private FormSubmissionActivityLookupManager() {
	}

	public static FormSubmissionActivityLookupManager getInstance() {
		if (instance == null) {
			synchronized (FormSubmissionActivityLookupManager.class) {
				if (instance == null) {
					instance = new FormSubmissionActivityLookupManager();
				}
			}
		}
		return instance;
	}

	@Override
	public DataEndpoint getDataEndpoint() {
		return DataEndpoint.FORM_SUBMISSION;
	}

	@Override
	public Set<EmployeeActivity> getEmployeeActivities(LocalDateTime fromDate, LocalDateTime toDate)
			throws IOException {
		// The filter is on editedTimeStamp, so a form counts at the time of its latest edit
		// recorded in that field, not when it was first created.
		return getEmployeeActivities(fromDate, toDate, "editedTimeStamp", "editedTimeZone", "employee_id");
	}

}
