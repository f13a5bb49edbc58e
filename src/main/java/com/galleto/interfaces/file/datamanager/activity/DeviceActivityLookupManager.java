/*
 * Reports device synchronisation as activity with one query on the device endpoint. The time comes
 * from lastSyncTimeStamp and lastSyncTimeZone, and the employee from administrator_id.
 */
package com.galleto.interfaces.file.datamanager.activity;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.EmployeeActivity;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.Set;

public class DeviceActivityLookupManager extends ActivityLookupManager {
	private static DeviceActivityLookupManager instance;

	private DeviceActivityLookupManager() {
	}

	public static DeviceActivityLookupManager getInstance() {
		if (instance == null) {
			synchronized (DeviceActivityLookupManager.class) {
				if (instance == null) {
					instance = new DeviceActivityLookupManager();
				}
			}
		}
		return instance;
	}

	@Override
	public DataEndpoint getDataEndpoint() {
		return DataEndpoint.DEVICE;
	}

	@Override
	public Set<EmployeeActivity> getEmployeeActivities(LocalDateTime fromDate, LocalDateTime toDate)
			throws IOException {
		// Only the most recent sync is stored per device. A device whose last sync falls outside
		// the range contributes nothing, even if it synced earlier within it.
		return getEmployeeActivities(fromDate, toDate, "lastSyncTimeStamp", "lastSyncTimeZone", "administrator_id");
	}

}
