/*
 * Gathers asset-assignment activity by querying the assignedTimeStamp field three times. Each
 * query uses a different employee column: assignedBy_id, assignedFrom_id and assignedTo_id. An
 * employee named in any of the three columns of an assignment inside the range therefore gets an
 * activity at that assignment's time.
 */
package com.galleto.interfaces.file.datamanager.activity;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.EmployeeActivity;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.Set;

public class AssetAssignmentActivityLookupManager extends ActivityLookupManager {

	/**
	 * Created lazily by getInstance; the constructor is private, so getInstance is the only way to
	 * obtain one.
	 */
	private static AssetAssignmentActivityLookupManager instance;

	private AssetAssignmentActivityLookupManager() {
	}

	public static AssetAssignmentActivityLookupManager getInstance() {
		if (instance == null) {
			synchronized (AssetAssignmentActivityLookupManager.class) {
				if (instance == null) {
					instance = new AssetAssignmentActivityLookupManager();
				}
			}
		}
		return instance;
	}

	@Override
	public DataEndpoint getDataEndpoint() {
		return DataEndpoint.ASSET_ASSIGNMENT;
	}

	@Override
	public Set<EmployeeActivity> getEmployeeActivities(LocalDateTime fromDate, LocalDateTime toDate)
			throws IOException {
		// Makes three separate requests into one set. An IOException from any of them propagates,
		// and the results already gathered are not returned.
		Set<EmployeeActivity> activities = new HashSet<>();
		activities.addAll(getEmployeeActivities(fromDate, toDate, "assignedTimeStamp", "timeZone", "assignedBy_id"));
		activities.addAll(getEmployeeActivities(fromDate, toDate, "assignedTimeStamp", "timeZone", "assignedFrom_id"));
		activities.addAll(getEmployeeActivities(fromDate, toDate, "assignedTimeStamp", "timeZone", "assignedTo_id"));
		return activities;
	}

}
