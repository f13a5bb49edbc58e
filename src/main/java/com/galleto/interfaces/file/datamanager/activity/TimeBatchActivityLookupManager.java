/*
 * Reports time-batch approvals as employee activity with one query on the time-batch endpoint,
 * keyed on approvedBy_id with approvedTimeStamp.
 */
package com.galleto.interfaces.file.datamanager.activity;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.EmployeeActivity;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.Set;

public class TimeBatchActivityLookupManager extends ActivityLookupManager {

	private static TimeBatchActivityLookupManager instance;

	private TimeBatchActivityLookupManager() {
	}

	public static TimeBatchActivityLookupManager getInstance() {
		if (instance == null) {
			synchronized (TimeBatchActivityLookupManager.class) {
				if (instance == null) {
					instance = new TimeBatchActivityLookupManager();
				}
			}
		}
		return instance;
	}

	@Override
	public DataEndpoint getDataEndpoint() {
		return DataEndpoint.TIME_BATCH;
	}

	@Override
	public Set<EmployeeActivity> getEmployeeActivities(LocalDateTime fromDate, LocalDateTime toDate)
			throws IOException {
		// No time zone field is named, so only approvedBy_id and approvedTimeStamp are selected.
		// The zone passed to Utils.getAsZonedDateTime comes from a lookup with a null field name.
		return getEmployeeActivities(fromDate, toDate, "approvedTimeStamp", null, "approvedBy_id");
	}

}
