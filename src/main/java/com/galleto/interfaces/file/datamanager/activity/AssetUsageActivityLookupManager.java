/*
 * Gathers asset-usage activity from two queries on the same endpoint, both keyed on employee_id.
 * One filters and reads startTimeStamp with startTimeZone, the other endTimeStamp with
 * endTimeZone. A usage record therefore counts when either its start or its end falls in the
 * range.
 */
package com.galleto.interfaces.file.datamanager.activity;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.EmployeeActivity;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.Set;

public class AssetUsageActivityLookupManager extends ActivityLookupManager {
	private static AssetUsageActivityLookupManager instance;

	private AssetUsageActivityLookupManager() {
	}

	public static AssetUsageActivityLookupManager getInstance() {
		if (instance == null) {
			synchronized (AssetUsageActivityLookupManager.class) {
				if (instance == null) {
					instance = new AssetUsageActivityLookupManager();
				}
			}
		}
		return instance;
	}

	@Override
	public DataEndpoint getDataEndpoint() {
		return DataEndpoint.ASSET_USAGE;
	}

	@Override
	public Set<EmployeeActivity> getEmployeeActivities(LocalDateTime fromDate, LocalDateTime toDate)
			throws IOException {
		// A usage whose start and end both lie inside the range yields two activities for the same
		// employee: one at the start time and one at the end time.
		Set<EmployeeActivity> activities = new HashSet<>();
		activities.addAll(getEmployeeActivities(fromDate, toDate, "startTimeStamp", "startTimeZone", "employee_id"));
		activities.addAll(getEmployeeActivities(fromDate, toDate, "endTimeStamp", "endTimeZone", "employee_id"));
		return activities;
	}

}
