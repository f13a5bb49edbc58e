/*
 * Builds a Sage100Record from one completed-shift JSON object. Ids, dates and duration are copied
 * first. Employee, location, task and first-asset ids are then resolved through the data manager
 * singletons and matched by code against importManager's Sage 100 items. The matched job, task and
 * live employee items fill in the derived fields: workers comp, work-order and certified flags,
 * department, tax district and certified rates. Each employee, location and task that is found is
 * also registered with TimeExportTranslationsManager. The order of steps matters, because later
 * fields read items set earlier on the record.
 */
package com.galleto.xpressmax.json;

import com.galleto.enums.PayType;
import com.galleto.interfaces.file.datamanager.AssetDataManager;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.DepartmentDataManager;
import com.galleto.interfaces.file.datamanager.DivisionDataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.datamanager.LocationDataManager;
import com.galleto.interfaces.file.datamanager.TaskDataManager;
import com.galleto.interfaces.file.dto.Asset;
import com.galleto.interfaces.file.dto.Department;
import com.galleto.interfaces.file.dto.Division;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.dto.Task;
import com.galleto.interfaces.file.dto.TimeRecord;
import com.galleto.timesuite.utils.TimeSuiteUtils;
import com.galleto.xpressmax.datamanagers.ImportManager;
import com.galleto.xpressmax.datamanagers.TimeExportTranslationsManager;
import com.galleto.xpressmax.entity.TemplateProperties;
import com.galleto.xpressmax.sage100.MBDataManager;
import com.galleto.xpressmax.sage100.Sage100Record;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

@Deprecated
public class Sage100TimeRecordJson extends JsonUtils {

	/**
	 * Expects a "timeRecord" member, which is dereferenced without a null check, so a shift
	 * without one throws NullPointerException.
	 */
	public static Sage100Record getSage100TimeRecordFromJsonCS(
			JsonObject jsonCompletedShift, TemplateProperties templateProp,
			ImportManager importManager) throws IOException {
		Sage100Record sage100Record = new Sage100Record();

		sage100Record.setTimeRecordUUId(getAsString(jsonCompletedShift.get("id")));

		// set other dates
		String startDateJson = getAsString(jsonCompletedShift.get("inTimeStamp"));
		Date startDate = parseJsonDate(startDateJson);
		sage100Record.setStartDate(formatDate(startDate));
		
		String endDateJson = getAsString(jsonCompletedShift.get("outTimeStamp"));
		Date endDate = parseJsonDate(endDateJson);

		long totalSec = getAsLong(jsonCompletedShift.get("totalSeconds"));
		// totalSeconds becomes milliseconds, e.g. 27000 s gives 27,000,000 ms.
		long durationMs = totalSec * 1000;

		// Divides in double by the 3,600,000 ms in an hour to keep the fraction: 27,000,000 /
		// 3,600,000 = 7.5 hours.
		double totalHoursDbl = new Long(durationMs).doubleValue() / 3600000;
		
		sage100Record.setDuration(TimeSuiteUtils.formatDoubleIntNoCommaZero(totalHoursDbl));

		sage100Record.setDurationMs(durationMs);

		sage100Record.setDisplayDuration(TimeSuiteUtils
				.formatDoubleIntNoCommaZero(totalHoursDbl));

		// The display start and end hold only the date in MM/dd/yyyy form, and each is left unset
		// when its parsed date is null.
		if (startDate != null) {
			sage100Record.setDisplayStartTime(TimeSuiteUtils.formatTimestamp(
					new Timestamp(startDate.getTime()), "MM/dd/yyyy"));
		}
		if (endDate != null) {
			sage100Record.setDisplayEndTime(TimeSuiteUtils.formatTimestamp(
					new Timestamp(endDate.getTime()), "MM/dd/yyyy"));
		}

		TimeExportTranslationsManager texTransManager = TimeExportTranslationsManager
				.getInstance();

		JsonObject jsonTimeRec = jsonCompletedShift.get("timeRecord")
				.getAsJsonObject();
		// set notes
		ArrayList<String> noteIds = new ArrayList<>();
		JsonElement notesElement = jsonTimeRec.get("noteIds");
		// A missing or JSON-null noteIds still yields an empty list, never null.
		if (notesElement != null && !notesElement.isJsonNull()) {
			JsonArray notesArray = notesElement.getAsJsonArray();
			for (int i = 0; i < notesArray.size(); i++) {
				noteIds.add(getAsString(notesArray.get(i)));
			}
		}
		sage100Record.setNoteIds(noteIds);

		String employeeId = getAsString(jsonCompletedShift.get("employee_id"));
		Employee emp = EmployeeDataManager.getInstance()
				.getDataByFieldValue(DataManager.ByField.ID, employeeId);
		Employee liveEmp = null;

		sage100Record.setEmployeeName(getEmployeeName(emp));
		// With no matching employee the name is "" and liveEmp stays null, so the later workers
		// comp fallback gives "" and certified rates receive a null employee.
		if (emp != null) {
			texTransManager.addEmployee(emp);

			liveEmp = importManager.findSage100EmployeeItem(emp.getCode());
			sage100Record.setEmpItem(liveEmp);

			sage100Record.setDivision(getDivisionName(emp.getDivision()));
		}

		String locationId = getAsString(jsonCompletedShift.get("location_id"));
		Location loc = LocationDataManager.getInstance()
				.getDataByFieldValue(DataManager.ByField.ID, locationId);
		if (loc != null) {
			// The parent lookup decides the shape: a location whose parent is found is a phase,
			// whose job item is matched by the parent's code, while a location without a found
			// parent is itself the job.
			Location locParent = LocationDataManager.getInstance()
					.getDataByFieldValue(DataManager.ByField.ID, loc.getParent_id());

			texTransManager.addLocation(loc);

			sage100Record.setJobName(loc.getFullName());

			if (locParent != null) {
				// yes, it's a phase then
				sage100Record.setJobItem(importManager.findSage100JobItem(locParent.getCode()));
				if (loc != null) {
					sage100Record.setPhaseId(loc.getCode());
					sage100Record.setPhase(true);
				}
			} else {
				if (loc != null) {
					sage100Record.setJobItem(importManager.findSage100JobItem(loc.getCode()));
				}
			}

			// Tax district and job object id are filled only when a Sage job item matched the
			// code.
			if (sage100Record.getJobItem() != null) {
				sage100Record.setLocalTaxDistrict(sage100Record
						.getJobItem().getWcLocal());
				sage100Record.setJobObjectId(sage100Record
						.getJobItem().getCode());
			}

			if (sage100Record.isPhase()) {
			}
		}

		JsonObject jsonLcTimeRec = jsonCompletedShift.get("timeRecord")
				.getAsJsonObject();
		String taskId = getAsString(jsonLcTimeRec.get("task_id"));
		Task task = TaskDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, taskId);
		// addTask is called even when the task lookup returned null.
		texTransManager.addTask(task);

		sage100Record.setTaskName(getTaskName(task));

		if (task != null) {
			sage100Record.setTaskItem(importManager.findSage100TaskItem(task.getCode()));
		}

		// Workers comp comes first from the task item and is "" when no task item matched.
		sage100Record.setWorkersComp(sage100Record.getTaskItem() == null ? "" : sage100Record.getTaskItem()
				.getWorkComp());
		
		ArrayList<String> assetIdList = new ArrayList<>();
		JsonElement assetIdElement = jsonTimeRec.get("assetIds");
		if (assetIdElement != null && !assetIdElement.isJsonNull()) {
			JsonArray assetIds = assetIdElement.getAsJsonArray();
			if (assetIds != null && !assetIds.isJsonNull()) {
				for (int i = 0; i < assetIds.size(); i++) {
					String assetId = getAsString(assetIds.get(i));
					if (assetId != null && !assetId.trim().isEmpty()) {
						assetIdList.add(assetId);
					}
				}
			}
		}
		sage100Record.setAssetIdList(assetIdList);

		// Only the first non-blank asset id is resolved, and the mechanic flag is cleared only
		// when that asset exists.
		if (assetIdList != null && assetIdList.size() > 0) {
        	String assetId = assetIdList.get(0);
        	Asset firstAsset = AssetDataManager.getInstance()
        			.getDataByFieldValue(DataManager.ByField.ID, assetId);
        	if (firstAsset != null) {
				sage100Record.setMechanic(false);
        		sage100Record.setEquipmentName(firstAsset.getName());
				sage100Record.setEquipmentObjectId(firstAsset.getCode());
        	}
		}

		// A blank or "0" workers comp from the task falls back to the live employee's value, e.g.
		// a task item with workComp "0" takes the employee's code, or "" with no live employee.
		if (sage100Record.getWorkersComp() == null
				|| sage100Record.getWorkersComp().trim()
				.equalsIgnoreCase("")) {
			sage100Record.setWorkersComp(liveEmp == null ? "" : liveEmp
					.getWorkerComp());
		} else {
			if (sage100Record.getWorkersComp().trim()
					.equalsIgnoreCase("0")) {
				sage100Record.setWorkersComp(liveEmp == null ? "" : liveEmp
						.getWorkerComp());
			}
		}

		if (sage100Record.getJobItem() != null) {
			sage100Record.setWorkOrder(sage100Record.getJobItem().isWorkOrder());
			sage100Record.setCertified(sage100Record.getJobItem().isCertifiedBool());
		}

		// Work-order jobs get their department and work-order job id from MBDataManager, while
		// other jobs map the job item's own department to its name.
		if (sage100Record.getJobItem() != null) {
			if (sage100Record.isWorkOrder()) {
				String dept = MBDataManager.getInstance()
						.getMBDepartment(sage100Record.getJobItem());
				sage100Record.setDepartmentRef(dept);

				String jobId = MBDataManager.getInstance().getWOJob(
						sage100Record.getJobItem());
				sage100Record.setWoJobId(jobId);

			} else {
				sage100Record
						.setDepartmentRef(getDepartmentName(sage100Record.getJobItem().getDepartment()));
			}
		}

		String custList1OptionId = getAsString(jsonCompletedShift.get("customList1Option_id"));
		sage100Record.setCustomListStr(custList1OptionId);

		// Runs after the employee lookup and after the job-item flags are set on the record, using
		// custom list 1's option id.
		TimeRecord.setCertifiedRates(sage100Record, liveEmp, custList1OptionId);

		String custList2OptionId = getAsString(jsonCompletedShift.get("customList2Option_id"));
		sage100Record.setCustomList2Id(custList2OptionId);

		String custList3OptionId = getAsString(jsonCompletedShift.get("customList3Option_id"));
		sage100Record.setCustomList3Id(custList3OptionId);

		// The numeric payType goes through PayType.of and is then translated to the Sage 100 pay
		// type.
		PayType payType = PayType.of(getAsInt(jsonCompletedShift.get("payType")));
		sage100Record.setPayType(TimeRecord.translatePayTypeToSage100PayType(payType));

		sage100Record.setPayrollItem(getAsString(jsonCompletedShift.get("payCode")));

		return sage100Record;
	}

	private static String getEmployeeName(Employee employee) {
		if (employee == null) {
			return "";
		}

		String name = TimeSuiteUtils.prepareCommaEmployeeName(
				employee.getFirstName(), employee.getMiddleName(),
				employee.getLastName());
		return name;
	}

	/**
	 * Builds a colon path by recursing up parent ids, e.g. "Framing" whose parent is "Build" (no
	 * parent) gives "Build:Framing". A parent id that is not found yields "" for that level,
	 * giving ":Framing".
	 */
	private static String getTaskName(Task task) throws IOException {
		if (task == null) {
			return "";
		}

		String name = task.getName();

		if (task.getParentId() != null && task.getParentId().length() > 0) {
			Task parentTask = TaskDataManager.getInstance()
					.getDataByFieldValue(DataManager.ByField.ID, task.getParentId());
			String parentName = getTaskName(parentTask);
			name = parentName + ":" + name;
		}

		return name;
	}

	private static String getDivisionName(Division division) {
		return DivisionDataManager.getDivisionName(division);
	}

	private static String getDepartmentName(Department department) {
		return DepartmentDataManager.getDepartmentName(department);
	}
}
