/*
 * Reports completed shifts as employee activity with one query on the completed-shift endpoint,
 * using the inTimeStamp and inTimeZone fields and employee_id.
 */
package com.galleto.interfaces.file.datamanager.activity;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.EmployeeActivity;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.Set;

public class CompletedShiftActivityLookupManager extends ActivityLookupManager {
	private static CompletedShiftActivityLookupManager instance;

	private CompletedShiftActivityLookupManager() {
	}

	public static CompletedShiftActivityLookupManager getInstance() {
		if (instance == null) {
			synchronized (CompletedShiftActivityLookupManager.class) {
				if (instance == null) {
					instance = new CompletedShiftActivityLookupManager();
				}
			}
		}
		return instance;
	}

	@Override
	public DataEndpoint getDataEndpoint() {
		return DataEndpoint.COMPLETED_SHIFT;
	}

	@Override
	public Set<EmployeeActivity> getEmployeeActivities(LocalDateTime fromDate, LocalDateTime toDate)
			throws IOException {
		// Both the filter and the reported time use inTimeStamp. A shift that began before
		// fromDate is left out even if it ended inside the range.
		return getEmployeeActivities(fromDate, toDate, "inTimeStamp", "inTimeZone", "employee_id");
	}

}
