/*
 * Holds six on/off switches for what to consolidate by: employee, location, task, pay type, date
 * and employee groups. They are read from a Gson JsonObject and written back by toJsonObject under
 * the same six key names, so a written object reads back with the same values. isConsolidated
 * reports whether any switch is on.
 */
package com.galleto.interfaces.file.dto;

import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonObject;

@Deprecated
public class ConsolidateOptions {
	private boolean byEmployee;
	private boolean byLocation;
	private boolean byTask;
	private boolean byPayType;
	private boolean byDate;
	private boolean byEmployeeGroups;

	public ConsolidateOptions() {
		// Do nothing
	}

	/**
	 * A null reference or a JSON null leaves every switch false; otherwise each key is read
	 * through JsonUtils.getAsBoolean.
	 */
	public ConsolidateOptions(JsonObject jsonObject) {
		if (jsonObject != null && !jsonObject.isJsonNull()) {
			byEmployee = JsonUtils.getAsBoolean(jsonObject.get("byEmployee"));
			byLocation = JsonUtils.getAsBoolean(jsonObject.get("byLocation"));
			byTask = JsonUtils.getAsBoolean(jsonObject.get("byTask"));
			byPayType = JsonUtils.getAsBoolean(jsonObject.get("byPayType"));
			byDate = JsonUtils.getAsBoolean(jsonObject.get("byDate"));
			byEmployeeGroups = JsonUtils.getAsBoolean(jsonObject.get("byEmployeeGroups"));
		}
	}

	/**
	 * Writes all six keys every time, including those that are false.
	 */
	public JsonObject toJsonObject() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("byEmployee", byEmployee);
		jsonObject.addProperty("byLocation", byLocation);
		jsonObject.addProperty("byTask", byTask);
		jsonObject.addProperty("byPayType", byPayType);
		jsonObject.addProperty("byDate", byDate);
		jsonObject.addProperty("byEmployeeGroups", byEmployeeGroups);
		return jsonObject;
	}

	public boolean isByEmployee() {
		return byEmployee;
	}

	public void setByEmployee(boolean byEmployee) {
		this.byEmployee = byEmployee;
	}

	public boolean isByLocation() {
		return byLocation;
	}

	public void setByLocation(boolean byLocation) {
		this.byLocation = byLocation;
	}

	public boolean isByTask() {
		return byTask;
	}

	public void setByTask(boolean byTask) {
		this.byTask = byTask;
	}

	public boolean isByPayType() {
		return byPayType;
	}

	public void setByPayType(boolean byPayType) {
		this.byPayType = byPayType;
	}

	public boolean isByDate() {
		return byDate;
	}

	public void setByDate(boolean byDate) {
		this.byDate = byDate;
	}

	public boolean isByEmployeeGroups() {
		return byEmployeeGroups;
	}

	public void setByEmployeeGroups(boolean byEmployeeGroups) {
		this.byEmployeeGroups = byEmployeeGroups;
	}

	/**
	 * Returns true as soon as one switch is on; with all six false, as after the no-argument
	 * constructor, it returns false.
	 */
	public boolean isConsolidated() {
		if (byEmployee || byLocation || byTask || byPayType || byDate || byEmployeeGroups) {
			return true;
		}
		return false;
	}
}
