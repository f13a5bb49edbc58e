/*
 * Fetches lookup lists of assets, departments, devices, divisions, employees, locations and tasks
 * from the web API and caches each one as a sorted set of Criteria in a single shared instance.
 * Each public getter calls its load method, which on first use runs fromRestRequest with its query
 * and marks the list loaded. Later calls return the cached set without another request. Every load
 * holds the lock of the set it fills, so a set and its loaded flag change together.
 */
package com.galleto.xpressmax.reports.data;

import com.galleto.xpressmax.client.WebApi;
import com.galleto.xpressmax.json.JsonUtils;
import com.galleto.xpressmax.reports.Criteria;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class ReportDataReader {

	private static volatile ReportDataReader instance;

	/**
	 * The queries use OData-style $select and $orderby options. The employee query selects
	 * fullName instead of name, and fromRestRequest maps that onto the Criteria name.
	 */
	private static final String ASSET_SERVICE_REQUEST_STRING =
			"Asset?$select=id,code,name,parent_id&$orderby=code,name";

	private static final String DEPARTMENT_SERVICE_REQUEST_STRING =
			"Department?$select=id,name&$orderby=name";

	private static final String DEVICE_SERVICE_REQUEST_STRING = "Device?$select=id,name&$orderby=name";

	private static final String DIVISION_SERVICE_REQUEST_STRING =
			"Division?$select=id,name&$orderby=name";

	private static final String EMPLOYEE_SERVICE_REQUEST_STRING =
			"v2.0/Employee?$select=id,code,fullName&$orderby=code";

	private static final String LOCATION_SERVICE_REQUEST_STRING =
			"v2.1/Location?$select=id,code,name,parent_id&$orderby=code,name";

	private static final String TASK_SERVICE_REQUEST_STRING =
			"Task?$select=id,code,name,parent_id&$orderby=code,name";

	/**
	 * Each cache is a TreeSet in a synchronized wrapper, so order comes from Criteria's own
	 * comparison, not from the server's $orderby. Entries that compare equal collapse into one.
	 * Callers iterating a returned set must lock on it themselves, as with any
	 * Collections.synchronizedSortedSet.
	 */
	private SortedSet<Criteria> assetCriteriaSet = Collections.synchronizedSortedSet(new TreeSet<>());

	private SortedSet<Criteria> departmentCriteriaSet =
			Collections.synchronizedSortedSet(new TreeSet<>());

	private SortedSet<Criteria> deviceCriteriaSet = Collections.synchronizedSortedSet(new TreeSet<>());

	private SortedSet<Criteria> divisionCriteriaSet =
			Collections.synchronizedSortedSet(new TreeSet<>());

	private SortedSet<Criteria> employeeCriteriaSet =
			Collections.synchronizedSortedSet(new TreeSet<>());

	private SortedSet<Criteria> locationCriteriaSet =
			Collections.synchronizedSortedSet(new TreeSet<>());

	private SortedSet<Criteria> taskCriteriaSet = Collections.synchronizedSortedSet(new TreeSet<>());

	/**
	 * Each flag is read and written only while its matching set is locked. It becomes true only
	 * after a request has finished and its results have been added.
	 */
	private boolean assetsLoaded = false;

	private boolean departmentsLoaded = false;

	private boolean devicesLoaded = false;

	private boolean divisionsLoaded = false;

	private boolean employeesLoaded = false;

	private boolean locationsLoaded = false;

	private boolean tasksLoaded = false;

	private ReportDataReader() {}

	public static ReportDataReader getInstance() {
		if (instance == null) {
			instance = new ReportDataReader();
		}
		return instance;
	}

	/**
	 * Builds a new set from one request before any cache is touched, so a thrown IOException
	 * leaves the cached set as it was.
	 */
	private TreeSet<Criteria> fromRestRequest(final String service) throws IOException {

		TreeSet<Criteria> criteriaSet = new TreeSet<>();

		JsonArray jsonArray = WebApi.getInstance().httpRestRequest(service);

		for (int i = 0; i < jsonArray.size(); i++) {

			JsonElement jsonElement = jsonArray.get(i);

			// Array members that are not JSON objects are skipped without error.
			if (jsonElement.isJsonObject()) {

				JsonObject jsonObject = jsonElement.getAsJsonObject();

				Criteria criteria = new Criteria();

				criteria.setId(JsonUtils.getAsString(jsonObject.get("id")));

				criteria.setParentId(JsonUtils.getAsString(jsonObject.get("parent_id")));

				criteria.setCode(JsonUtils.getAsString(jsonObject.get("code")));

				// Name wins; fullName is used only when name is absent, as in the employee query.
				// With neither present, the name stays unset.
				if (jsonObject.has("name")) {
					criteria.setName(JsonUtils.getAsString(jsonObject.get("name")));
				} else if (jsonObject.has("fullName")) {
					criteria.setName(JsonUtils.getAsString(jsonObject.get("fullName")));
				}

				criteriaSet.add(criteria);
			}
		}

		return criteriaSet;
	}

	private void loadAssets(boolean forceReload) throws IOException {
		synchronized (assetCriteriaSet) {
			// Clearing the set and resetting the flag forces a refetch in the next step. Every
			// caller here passes false, so a list is fetched once unless a request fails.
			if (forceReload) {
				assetCriteriaSet.clear();
				assetsLoaded = false;
			}

			// The flag is set only after addAll, so a failed request leaves it false and the next
			// getter call tries again.
			if (!assetsLoaded) {
				assetCriteriaSet.addAll(fromRestRequest(ASSET_SERVICE_REQUEST_STRING));
				assetsLoaded = true;
			}
		}
	}

	/**
	 * Returns the live cached set, not a copy, so a change made by one caller is seen by every
	 * other caller.
	 */
	public Set<Criteria> getAssetCriteriaSet() throws IOException {

		loadAssets(false);

		return assetCriteriaSet;
	}

	private void loadDepartments(boolean forceReload) throws IOException {
		synchronized (departmentCriteriaSet) {
			if (forceReload) {
				departmentCriteriaSet.clear();
				departmentsLoaded = false;
			}

			if (!departmentsLoaded) {
				departmentCriteriaSet.addAll(fromRestRequest(DEPARTMENT_SERVICE_REQUEST_STRING));
				departmentsLoaded = true;
			}
		}
	}

	public Set<Criteria> getDepartmentCriteriaSet() throws IOException {

		loadDepartments(false);

		return departmentCriteriaSet;
	}

	private void loadDevices(boolean forceReload) {
		synchronized (deviceCriteriaSet) {
			if (forceReload) {
				deviceCriteriaSet.clear();
				devicesLoaded = false;
			}

			// Unlike the other loads, a failure here is printed and swallowed.
			// getDeviceCriteriaSet therefore declares no IOException and returns the set with
			// nothing added, and a later call retries.
			if (!devicesLoaded) {
				try {
					deviceCriteriaSet.addAll(fromRestRequest(DEVICE_SERVICE_REQUEST_STRING));
					devicesLoaded = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public Set<Criteria> getDeviceCriteriaSet() {

		loadDevices(false);

		return deviceCriteriaSet;
	}

	private void loadDivisions(boolean forceReload) throws IOException {
		synchronized (divisionCriteriaSet) {
			if (forceReload) {
				divisionCriteriaSet.clear();
				divisionsLoaded = false;
			}

			if (!divisionsLoaded) {
				divisionCriteriaSet.addAll(fromRestRequest(DIVISION_SERVICE_REQUEST_STRING));
				divisionsLoaded = true;
			}
		}
	}

	public Set<Criteria> getDivisionCriteriaSet() throws IOException {

		loadDivisions(false);

		return divisionCriteriaSet;
	}

	private void loadEmployees(boolean forceReload) throws IOException {
		synchronized (employeeCriteriaSet) {
			if (forceReload) {
				employeeCriteriaSet.clear();
				employeesLoaded = false;
			}

			if (!employeesLoaded) {
				employeeCriteriaSet.addAll(fromRestRequest(EMPLOYEE_SERVICE_REQUEST_STRING));
				employeesLoaded = true;
			}
		}
	}

	public Set<Criteria> getEmployeeCriteriaSet() throws IOException {

		loadEmployees(false);

		return employeeCriteriaSet;
	}

	private void loadLocations(boolean forceReload) throws IOException {
		synchronized (locationCriteriaSet) {
			if (forceReload) {
				locationCriteriaSet.clear();
				locationsLoaded = false;
			}

			if (!locationsLoaded) {
				locationCriteriaSet.addAll(fromRestRequest(LOCATION_SERVICE_REQUEST_STRING));
				locationsLoaded = true;
			}

		}
	}

	public Set<Criteria> getLocationCriteriaSet() throws IOException {

		loadLocations(false);

		return locationCriteriaSet;
	}

	private void loadTasks(boolean forceReload) throws IOException {
		synchronized (taskCriteriaSet) {
			if (forceReload) {
				taskCriteriaSet.clear();
				tasksLoaded = false;
			}

			if (!tasksLoaded) {
				taskCriteriaSet.addAll(fromRestRequest(TASK_SERVICE_REQUEST_STRING));
				tasksLoaded = true;
			}

		}
	}

	public Set<Criteria> getTaskCriteriaSet() throws IOException {

		loadTasks(false);

		return taskCriteriaSet;
	}

}
