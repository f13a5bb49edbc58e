/*
 * Converts tasks between JSON and the GenericData and LiveLocationTask entities. Reading JSON
 * resolves division, department and unit ids to names. Writing JSON merges a live task with an
 * optional existing GenericData and resolves the names back to ids. The log variants emit flat
 * name-based summaries, and getFormattedTaskName chooses between code and description by a format
 * string.
 */
package com.galleto.xpressmax.json;

import com.galleto.enums.CustomFieldEntity;
import com.galleto.enums.ProductivityUnitTracking;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.DepartmentDataManager;
import com.galleto.interfaces.file.datamanager.DivisionDataManager;
import com.galleto.interfaces.file.datamanager.UnitMeasureDataManager;
import com.galleto.interfaces.file.dto.UnitMeasure;
import com.galleto.timesuite.entity.GenericData;
import com.galleto.timesuite.entity.LiveLocationTask;
import com.galleto.timesuite.entity.Task;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;

public class TaskJson extends JsonUtils {

	public static GenericData getGenericTaskFromJson(JsonObject jsonTask) throws IOException {
		GenericData task = new GenericData();
		// The raw JSON object is stored on the entity alongside the parsed fields.
		task.setJsonEntity(jsonTask);

		task.setUuId(getAsString(jsonTask.get("id")));
		task.setExternalId(getAsString(jsonTask.get("externalId")));
		task.setParentUUId(getAsString(jsonTask.get("parent_id")));
		task.setActive(getAsInt(jsonTask.get("status")));

		task.setName(getAsString(jsonTask.get("name")));
		task.setBarcode(getAsString(jsonTask.get("barcode")));

		task.setCode(getAsString(jsonTask.get("code")));

		// Division and department are stored as names, not ids, by looking up the id and then
		// asking the manager for the name.
		task.setDivision(DivisionDataManager.getDivisionName(DivisionDataManager
				.getInstance().getDataByFieldValue(DataManager.ByField.ID, getAsString(jsonTask.get("division_id")))));

		task.setDepartment(DepartmentDataManager.getDepartmentName(DepartmentDataManager
				.getInstance().getDataByFieldValue(DataManager.ByField.ID, getAsString(jsonTask.get("department_id")))));

		UnitMeasure unitMeasure = UnitMeasureDataManager.getInstance()
				.getDataByFieldValue(DataManager.ByField.ID, getAsString(jsonTask.get("unitMeasure_id")));
		// The unit of measure is set only when the id resolves, and is otherwise left as is.
		if (unitMeasure != null) {
			task.setUnitOfMeasure(unitMeasure.getName());
		}

		task.setProductivityUnitTracking(getAsInt(jsonTask.get("productivityUnitTracking")));
		task.setTrackAssets(getAsBoolean(jsonTask.get("tracksAssets")));

		// customFields is dereferenced without a null check, so task JSON lacking it throws
		// NullPointerException.
		task.setCustomFields(JsonUtils.getCustomFieldsFromJson(jsonTask.get("customFields").getAsJsonArray(),
				CustomFieldEntity.TASK));

		// a task with an external id is marked as coming from the live side
		int origin = 0;
		// An empty external id counts as none, so "" gives origin 0.
		if (null != task.getExternalId() && task.getExternalId().length() > 0) {
			origin = 100;
		}
		task.setOrigin(origin);
		return task;
	}

	/**
	 * Valid only with a non-empty external id, and getTaskJSON returns null otherwise, so callers
	 * must handle null.
	 */
	private static boolean isValidLiveLocationTask(LiveLocationTask liveTask) {
		boolean valid = true;

		if (liveTask.getExternalId() == null || liveTask.getExternalId().isEmpty()) {
			valid = false;
		}

		return valid;
	}

	public static JsonObject getTaskJSON(LiveLocationTask liveTask, GenericData task, String nameFormat)
			throws IOException {
		if (!isValidLiveLocationTask(liveTask)) {
			return null;
		}

		HashMap<String, JsonElement> jsonTaskMap = Task.getJsonEntityMap(task);

		// For external id, division and department, the existing task's non-empty value wins, and
		// the live task supplies the fallback. Division falls back to the live company database
		// name, and both names are turned back into ids by NAME lookup.
		String externalId = null;
		if ((task != null) && (Utils.notEmpty(task.getExternalId()))) {
			externalId = task.getExternalId();
		} else {
			externalId = liveTask.getExternalId();
		}

		String division = null;
		if ((task != null) && (Utils.notEmpty(task.getDivision()))) {
			division = task.getDivision();
		} else {
			division = liveTask.getCompanyDatabase();
		}
		String divisionId = DivisionDataManager.getInstance()
				.getIdByFieldValue(DataManager.ByField.NAME, division);

		String department = null;
		if ((task != null) && (Utils.notEmpty(task.getDepartment()))) {
			department = task.getDepartment();
		} else {
			department = liveTask.getDepartment();
		}
		String departmentId = DepartmentDataManager.getInstance()
				.getIdByFieldValue(DataManager.ByField.NAME, department);

		// An existing task keeps its parent UUId as is, even if empty, while a new task uses the
		// live parent external id or "" when that is null.
		String parentUUId;
		if (task == null) {
			parentUUId = liveTask.getParentExternalId() == null ? "" : liveTask.getParentExternalId();
		} else {
			parentUUId = task.getParentUUId();
		}

		JsonObject taskJson = new JsonObject();

		// "id" carries the chosen external id, not the task's UUId.
		taskJson.addProperty("id", externalId);

		addJsonStringProperty(taskJson, jsonTaskMap, "code",
				liveTask.getCostCodeCode());

		addJsonStringProperty(taskJson, jsonTaskMap, "name", getFormattedTaskName(liveTask, nameFormat));
		addJsonStringProperty(taskJson, jsonTaskMap, "barcode", liveTask.getBarcode());

		addJsonStringProperty(taskJson, jsonTaskMap, "division_id", divisionId);

		addJsonStringProperty(taskJson, jsonTaskMap, "department_id", departmentId);

		addJsonStringProperty(taskJson, jsonTaskMap, "parent_id", parentUUId);

		addJsonStringProperty(taskJson, jsonTaskMap, "isOvertimeExempt", null);
		addJsonStringProperty(taskJson, jsonTaskMap, "payCodeRule_id", null);

		// The live trackAssets value is preferred, then the task's. With neither, no tracksAssets
		// property is added here.
		if (null != liveTask.getTrackAssets()) {
			addJsonStringProperty(taskJson, jsonTaskMap, "tracksAssets",
					String.valueOf(liveTask.getTrackAssets()));
		} else if (task != null) {
			addJsonStringProperty(taskJson, jsonTaskMap, "tracksAssets",
					String.valueOf(task.getTrackAssets()));
		}
		
		String unitOfMeasureValue = null;

		// Unlike division and department, the live unit of measure wins over the existing task's.
		if (Utils.notEmpty(liveTask.getUnitOfMeasure())) {
			unitOfMeasureValue = liveTask.getUnitOfMeasure();
		} else if (task != null && Utils.notEmpty(task.getUnitOfMeasure())) {
			unitOfMeasureValue = task.getUnitOfMeasure();
		}

		String unitOfMeasureId = UnitMeasureDataManager.getInstance()
				.getIdByFieldValue(DataManager.ByField.NAME, unitOfMeasureValue);

		// A new task starts at NONE. Math.max keeps an existing level that is already above
		// TRACKS_UNITS, so it is never lowered.
		int currentUnitTracking = task == null ? ProductivityUnitTracking.NONE.getIntValue()
				: task.getProductivityUnitTracking();

		// if we have a unit of measure, then the minimum unit tracking 
		// level we have is 1
		if (Utils.notEmpty(unitOfMeasureId)) {
			currentUnitTracking = Math.max(currentUnitTracking, 
					ProductivityUnitTracking.TRACKS_UNITS.getIntValue());
		}
		
		addJsonStringProperty(taskJson, jsonTaskMap, "unitMeasure_id", unitOfMeasureId);
		// Added directly as a number rather than through addJsonStringProperty.
		taskJson.addProperty("productivityUnitTracking", currentUnitTracking);

		// Custom fields come only from the live task.
		taskJson.add("customFields", JsonUtils.getCustomFieldsJson(liveTask.getCustomFields()));

		return taskJson;
	}

	public static JsonObject getLogTaskJSON(GenericData task) {
		JsonObject taskJson = new JsonObject();

		taskJson.addProperty("code", task.getCode());
		taskJson.addProperty("name", task.getName());
		taskJson.addProperty("barcode", task.getBarcode());
		taskJson.addProperty("department", task.getDepartment());
		taskJson.addProperty("unitMeasure", task.getUnitOfMeasure());

		// A null trackAssets is logged as false.
		Boolean trackAssets = task.getTrackAssets();
		taskJson.addProperty("trackAssets", trackAssets != null ? trackAssets : false);

		return taskJson;
	}

	public static JsonObject getLogTaskJSON(LiveLocationTask liveTask, String nameFormat) {
		JsonObject taskJson = new JsonObject();

		taskJson.addProperty("code", liveTask.getCostCodeCode());
		taskJson.addProperty("name", getFormattedTaskName(liveTask, nameFormat));
		taskJson.addProperty("barcode", liveTask.getBarcode());
		taskJson.addProperty("department", liveTask.getDepartment());
		taskJson.addProperty("unitMeasure", liveTask.getUnitOfMeasure());

		Boolean trackAssets = liveTask.getTrackAssets();
		taskJson.addProperty("trackAssets", trackAssets != null ? trackAssets : false);

		return taskJson;
	}

	/**
	 * The description is the default. "Code Only" gives the code, and "Code & Description" joins
	 * code and description with a space through Utils.concat, both matched case-insensitively. Any
	 * other format or null keeps the description, and a null liveTask leaves code and description
	 * as "".
	 */
	public static String getFormattedTaskName(LiveLocationTask liveTask, String nameFormat) {
		String liveTaskCode = "";
		String liveTaskDescription = "";
		String formattedName = "";
		if (liveTask != null) {
			if (liveTask.getCostCodeCode() != null) {
				liveTaskCode = liveTask.getCostCodeCode();
			}
			if (liveTask.getDescription() != null) {
				liveTaskDescription = liveTask.getDescription();
			}

			formattedName = liveTaskDescription;
		}

		if (nameFormat != null) {
			if (nameFormat.equalsIgnoreCase("Code Only")) {
				formattedName = liveTaskCode;
			} else if (nameFormat.equalsIgnoreCase("Code & Description")) {
				formattedName = Utils.concat(liveTaskCode, " ", liveTaskDescription);
			}
		}
		return formattedName;
	}
}
