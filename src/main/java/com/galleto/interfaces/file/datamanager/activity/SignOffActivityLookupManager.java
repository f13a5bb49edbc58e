/*
 * Reports sign-offs as employee activity with one query on the sign-off endpoint. The time comes
 * from signOffTimeStamp and signOffTimeZone, and the employee from signedBy_id.
 */
package com.galleto.interfaces.file.datamanager.activity;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.EmployeeActivity;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.Set;

public class SignOffActivityLookupManager extends ActivityLookupManager {

	private static SignOffActivityLookupManager instance;

	private SignOffActivityLookupManager() {
	}

	public static SignOffActivityLookupManager getInstance() {
		if (instance == null) {
			synchronized (SignOffActivityLookupManager.class) {
				if (instance == null) {
					instance = new SignOffActivityLookupManager();
				}
			}
		}
		return instance;
	}

	@Override
	public DataEndpoint getDataEndpoint() {
		return DataEndpoint.SIGN_OFF;
	}

	@Override
	public Set<EmployeeActivity> getEmployeeActivities(LocalDateTime fromDate, LocalDateTime toDate)
			throws IOException {
		// Only the signer is credited with the activity; other people referenced by the signed-off
		// record are not counted here.
		return getEmployeeActivities(fromDate, toDate, "signOffTimeStamp", "signOffTimeZone", "signedBy_id");
	}
}
