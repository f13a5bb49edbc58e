/*
 * Reports time entries as employee activity. Unlike the other lookups, it does not build an OData
 * $select/$filter query; it passes the range as plain from and to parameters. The response is then
 * parsed through the shared four-argument helper.
 */
package com.galleto.interfaces.file.datamanager.activity;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.dto.EmployeeActivity;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.Set;

public class TimeActivityLookupManager extends ActivityLookupManager {

	private static TimeActivityLookupManager instance;

	private TimeActivityLookupManager() {
	}

	public static TimeActivityLookupManager getInstance() {
		if (instance == null) {
			synchronized (TimeActivityLookupManager.class) {
				if (instance == null) {
					instance = new TimeActivityLookupManager();
				}
			}
		}
		return instance;
	}

	@Override
	public DataEndpoint getDataEndpoint() {
		return DataEndpoint.TIME;
	}

	@Override
	public Set<EmployeeActivity> getEmployeeActivities(LocalDateTime fromDate, LocalDateTime toDate)
			throws IOException {
		String from = Utils.formatToJsonString(fromDate);
		String to = Utils.formatToJsonString(toDate);
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(getDataEndpoint().getEndpoint());
		// The endpoint decides which rows fall between from and to and which fields come back.
		// Each returned object must still carry inTimeStamp, inTimeZone and employee_id for the
		// parsing to find them.
		urlBuilder.append("from=").append(from);
		urlBuilder.append("&to=").append(to);
		return getEmployeeActivities(urlBuilder.toString(), "inTimeStamp", "inTimeZone", "employee_id");
	}

}
