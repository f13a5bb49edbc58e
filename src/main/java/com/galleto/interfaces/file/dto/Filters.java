/*
 * Restricts employees, locations, tasks and assets to chosen division ids, with one id set per
 * kind. A null or empty set means no filter for that kind, and the matching include method then
 * accepts everything, including null. With a filter, a record passes only when it is non-null and
 * its division id is in the set. Sets loaded from JSON are never null, and serialization writes
 * null sets as empty arrays, so the two forms round-trip to the same filtering behaviour.
 */
package com.galleto.interfaces.file.dto;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class Filters {
	private Set<String> employeeDivisionIds;
	private Set<String> locationDivisionIds;
	private Set<String> taskDivisionIds;
	private Set<String> assetDivisionIds;

	/**
	 * Leaves all four sets null, which means nothing is filtered.
	 */
	public Filters() {
	}

	/**
	 * Reads the object without a null check, so a null jsonObject throws a NullPointerException.
	 */
	public Filters(JsonObject jsonObject) {
		employeeDivisionIds = toStringSet(jsonObject.get("employeeDivisionIds"));
		locationDivisionIds = toStringSet(jsonObject.get("locationDivisionIds"));
		taskDivisionIds = toStringSet(jsonObject.get("taskDivisionIds"));
		assetDivisionIds = toStringSet(jsonObject.get("assetDivisionIds"));
	}

	public Set<String> getEmployeeDivisionIds() {
		return employeeDivisionIds;
	}

	public void setEmployeeDivisionIds(Set<String> employeeDivisionIds) {
		this.employeeDivisionIds = employeeDivisionIds;
	}

	public Set<String> getLocationDivisionIds() {
		return locationDivisionIds;
	}

	public void setLocationDivisionIds(Set<String> locationDivisionIds) {
		this.locationDivisionIds = locationDivisionIds;
	}

	public Set<String> getTaskDivisionIds() {
		return taskDivisionIds;
	}

	public void setTaskDivisionIds(Set<String> taskDivisionIds) {
		this.taskDivisionIds = taskDivisionIds;
	}

	public Set<String> getAssetDivisionIds() {
		return assetDivisionIds;
	}

	public void setAssetDivisionIds(Set<String> assetDivisionIds) {
		this.assetDivisionIds = assetDivisionIds;
	}

	/**
	 * True when at least one of the four kinds has a non-empty id set.
	 */
	public boolean hasFilter() {
		return hasEmployeeDivisionFilter() || hasLocationDivisionFilter() || hasTaskDivisionFilter() || hasAssetDivisionFilter();
	}

	public boolean hasEmployeeDivisionFilter() {
		return employeeDivisionIds != null && !employeeDivisionIds.isEmpty();
	}

	public boolean hasLocationDivisionFilter() {
		return locationDivisionIds != null && !locationDivisionIds.isEmpty();
	}

	public boolean hasTaskDivisionFilter() {
		return taskDivisionIds != null && !taskDivisionIds.isEmpty();
	}

	public boolean hasAssetDivisionFilter() {
		return assetDivisionIds != null && !assetDivisionIds.isEmpty();
	}

	/**
	 * With an employee filter, a null employee or one without a division id is excluded. With no
	 * filter, anything passes.
	 */
	public boolean include(Employee employee) {
		if (hasEmployeeDivisionFilter()) {
			return employee != null && include(employee.getDivision_id(), employeeDivisionIds);
		}
		return true;
	}

	public boolean include(Location location) {
		if (hasLocationDivisionFilter()) {
			return location != null && include(location.getDivision_id(), locationDivisionIds);
		}
		return true;
	}

	public boolean include(Task task) {
		if (hasTaskDivisionFilter()) {
			return task != null && include(task.getDivision_id(), taskDivisionIds);
		}
		return true;
	}

	public boolean include(Asset asset) {
		if (hasAssetDivisionFilter()) {
			return asset != null && include(asset.getDivision_id(), assetDivisionIds);
		}
		return true;
	}

	/**
	 * A null id fails whenever the set is non-empty. For example, ids {"D1"} accepts "D1" and
	 * rejects "D2" and null.
	 */
	private boolean include(String id, Set<String> ids) {
		boolean include = true;
		if (ids != null && !ids.isEmpty()) {
			if (id == null || !ids.contains(id)) {
				include = false;
			}
		}
		return include;
	}

	/**
	 * Accepts a list when no asset filter exists, when the list is null or empty, or when any
	 * asset's division is in the set. For example, filter {"D1"} with assets in D2 and D1 gives
	 * true, while assets only in D2 give false. A null list passes, whereas the single-asset
	 * include rejects null.
	 */
	public boolean include(ArrayList<Asset> assetList) {
		boolean include = true;
		if (hasAssetDivisionFilter() && assetList != null && !assetList.isEmpty()) {
			include = false;
			for (Asset asset : assetList) {
				if (assetDivisionIds.contains(asset.getDivision_id())) {
					include = true;
					break;
				}
			}
		}
		return include;
	}

	public JsonObject toJsonObject() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.add("employeeDivisionIds", toJsonArray(employeeDivisionIds));
		jsonObject.add("locationDivisionIds", toJsonArray(locationDivisionIds));
		jsonObject.add("taskDivisionIds", toJsonArray(taskDivisionIds));
		jsonObject.add("assetDivisionIds", toJsonArray(assetDivisionIds));
		return jsonObject;
	}

	/**
	 * Any element that is not an array, including a missing key, yields an empty set. Each entry
	 * is read with getAsString, and duplicates collapse into one.
	 */
	private Set<String> toStringSet(JsonElement jsonElement) {
		Set<String> ids = new HashSet<>();
		if (jsonElement != null && jsonElement.isJsonArray()) {
			JsonArray jsonArr = jsonElement.getAsJsonArray();
			for (int i = 0; i < jsonArr.size(); i++) {
				ids.add(jsonArr.get(i).getAsString());
			}
		}
		return ids;
	}

	/**
	 * A null set becomes an empty array, so the output always has all four keys.
	 */
	private JsonArray toJsonArray(Set<String> addSet) {
		JsonArray jsonArray = new JsonArray();
		if (addSet != null) {
			for (String s : addSet) {
				jsonArray.add(new JsonPrimitive(s));
			}
		}
		return jsonArray;
	}
}
