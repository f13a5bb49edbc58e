/*
 * Fetches employee activity timestamps from a REST endpoint and finds the latest one per employee.
 * Each subclass supplies an endpoint and the names of its date, time zone and employee id fields.
 * The five-argument helper builds an OData-style query with $select and $filter, then hands the
 * URL to the four-argument helper. That helper makes the request and turns each returned row into
 * an EmployeeActivity. The static helper then picks one employee's most recent date-time out of
 * the collected set.
 */
package com.galleto.interfaces.file.datamanager.activity;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.dto.EmployeeActivity;
import com.galleto.xpressmax.client.WebApi;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public abstract class ActivityLookupManager {

	public abstract DataEndpoint getDataEndpoint();

	public abstract Set<EmployeeActivity> getEmployeeActivities(LocalDateTime fromDate, LocalDateTime toDate)
			throws IOException;

	/**
	 * The endpoint text is followed directly by "$select=", so it has to carry its own query
	 * separator.
	 */
	protected Set<EmployeeActivity> getEmployeeActivities(LocalDateTime fromDate, LocalDateTime toDate, String dateField,
			String timeZoneField, String employeeIdField) throws IOException {
		String from = Utils.formatToJsonString(fromDate);
		String to = Utils.formatToJsonString(toDate);
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(getDataEndpoint().getEndpoint());
		urlBuilder.append("$select=").append(employeeIdField).append(",").append(dateField);
		// The time zone column is selected only when a name is given; a null or blank name leaves
		// it out of $select.
		if (timeZoneField != null && !timeZoneField.trim().isEmpty()) {
			urlBuilder.append(",").append(timeZoneField);
		}
		urlBuilder.append("&$filter=(");
		// Operators are URL-encoded because they contain spaces, while field names and dates are
		// appended raw. Both bounds are inclusive (ge and le), so a row stamped exactly at toDate
		// is returned.
		urlBuilder.append(dateField).append(Utils.encodeUrl(" ge ")).append(from);
		urlBuilder.append(Utils.encodeUrl(" and ")).append(dateField).append(Utils.encodeUrl(" le ")).append(to);
		urlBuilder.append(")");
		return getEmployeeActivities(urlBuilder.toString(), dateField, timeZoneField, employeeIdField);
	}

	/**
	 * Makes one request and maps every array element to an EmployeeActivity, so each element must
	 * be a JSON object. Results go into a HashSet, so callers can merge sets from several calls
	 * with addAll.
	 */
	protected Set<EmployeeActivity> getEmployeeActivities(String serviceUrl, String dateField, String timeZoneField,
			String employeeIdField) throws IOException {
		JsonArray jsonArray = WebApi.getInstance().httpRestRequest(serviceUrl);
		Set<EmployeeActivity> employeeActivities = new HashSet<>();
		for (int elem = 0; elem < jsonArray.size(); elem++) {
			JsonObject jsonObject = jsonArray.get(elem).getAsJsonObject();
			String employeeId = JsonUtils.getAsString(jsonObject.get(employeeIdField));
			Instant date = JsonUtils.getAsInstant(jsonObject.get(dateField));
			String timeZone = JsonUtils.getAsString(jsonObject.get(timeZoneField));
			ZonedDateTime dateTime = Utils.getAsZonedDateTime(date, timeZone);
			employeeActivities.add(new EmployeeActivity(employeeId, dateTime));
		}
		return employeeActivities;
	}

	/**
	 * Returns null when the id is null or blank, or when the set is null or empty. Otherwise it
	 * keeps only activities whose id equals employeeId exactly and gives their times to
	 * Utils.maxZonedDateTime. When nothing matches, that method receives an empty set.
	 */
	public static ZonedDateTime getEmployeeLastActivity(String employeeId, Set<EmployeeActivity> employeeActivities) {
		if (employeeId != null && !employeeId.trim().isEmpty() && employeeActivities != null
				&& !employeeActivities.isEmpty()) {
			Stream<EmployeeActivity> activities = employeeActivities.stream()
					.filter(activity -> employeeId.equals(activity.getEmployeeId()));
			Stream<ZonedDateTime> dateTimes = activities.map(activity -> activity.getDateTime());
			// Collecting into a set drops repeated date-times before the maximum is taken.
			return Utils.maxZonedDateTime(dateTimes.collect(Collectors.toSet()));
		}
		return null;
	}
}
