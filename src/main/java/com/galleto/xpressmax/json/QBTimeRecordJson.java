/*
 * Turns a completed-shift or time-record JSON object from the web service into a QBRecord for
 * export. Both methods follow the same path: parse the in and out timestamps, derive the duration
 * from totalSeconds, look up employee, location and task by id through the file data managers,
 * then set the pay type and payroll item. getQBTimeRecordFromJsonCS also registers the looked-up
 * records with the shared TimeExportTranslationsManager singleton and leaves the note list empty.
 * getQBTimeRecordFromJson instead copies note ids from the JSON and records nothing in that
 * manager.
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
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.dto.Task;
import com.galleto.interfaces.file.dto.TimeRecord;
import com.galleto.interfaces.quickbooks.QBRecord;
import com.galleto.timesuite.datamanagers.TaskManager;
import com.galleto.timesuite.utils.TimeSuiteUtils;
import com.galleto.xpressmax.datamanagers.QBPayCodeManager;
import com.galleto.xpressmax.datamanagers.TimeExportTranslationsManager;
import com.galleto.xpressmax.entity.TemplateProperties;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

@Deprecated
public class QBTimeRecordJson extends JsonUtils {

	public static QBRecord getQBTimeRecordFromJsonCS(JsonObject jsonCompletedShift, TaskManager taskManager, TemplateProperties templateProp) throws IOException {

		QBRecord qbRecord = new QBRecord();
		qbRecord.setTimeRecordUUId(getAsString(jsonCompletedShift.get("id")));
		//Set start date info
		String startDateJson = getAsString(jsonCompletedShift.get("inTimeStamp"));
		Date startDate = parseJsonDate(startDateJson);
		qbRecord.setStartDate(formatDate(startDate));

		String endDateJson = getAsString(jsonCompletedShift.get("outTimeStamp"));
		// The end time is parsed only for the display field; unlike the start, it is not stored as
		// a formatted date.
		Date endDate = parseJsonDate(endDateJson);

		//Set duration values (0 = hours, 1 = minutes)
		long totalSec = getAsLong(jsonCompletedShift.get("totalSeconds"));
		// totalSeconds is turned into milliseconds before splitting, so 5400 seconds becomes a
		// durationMs of 5,400,000, which is also stored as is. The seconds value comes as a long,
		// keeping the multiplication in long arithmetic.
		long durationMs = totalSec * 1000;
		long hourDur = TimeSuiteUtils.calcTimeDifferences(durationMs, 0);
		long minuteDur = TimeSuiteUtils.calcTimeDifferences(durationMs, 1);
		qbRecord.setDuration(TimeRecord.formatQBTimeLength(hourDur, minuteDur));
		qbRecord.setDurationMs(durationMs);
		qbRecord.setDisplayDuration(TimeRecord.formatQBDisplayDuration(hourDur, minuteDur));

		//Set display start time\end time in format MM/dd/yyyy
		if (startDate != null) {
			qbRecord.setDisplayStartTime(TimeSuiteUtils.formatTimestamp(new Timestamp(startDate.getTime()), "MM/dd/yyyy"));
		}
		if (endDate != null) {
			qbRecord.setDisplayEndTime(TimeSuiteUtils.formatTimestamp(new Timestamp(endDate.getTime()), "MM/dd/yyyy"));
		}
		// Completed shifts carry no notes here, so the record gets an empty, non-null list.
		qbRecord.setNoteIds(new ArrayList<String> ());
		
		//Lookup employee, location and task from their data managers to populate qbRecord
		TimeExportTranslationsManager texTransManager = TimeExportTranslationsManager.getInstance();
		String employeeId = getAsString(jsonCompletedShift.get("employee_id"));
		Employee emp = EmployeeDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, employeeId);
		// When no employee matches, name, department and division stay unset on the record.
		if (emp != null) {
			texTransManager.addEmployee(emp);
			qbRecord.setEmployeeName(TimeRecord.getQBEmployeeName(emp));
			qbRecord.setDepartment(DepartmentDataManager.getDepartmentName(emp.getDepartment()));
			qbRecord.setDivision(DivisionDataManager.getDivisionName(emp.getDivision()));
		}
		String locationId = getAsString(jsonCompletedShift.get("location_id"));
		Location loc = LocationDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, locationId);
		if (loc != null) {
			texTransManager.addLocation(loc);
			qbRecord.setJobName(loc.getFullName());
		}
		String taskId = getAsString(jsonCompletedShift.get("task_id"));
		Task task = TaskDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, taskId);
		texTransManager.addTask(task);
		qbRecord.setTaskName(TimeRecord.getQBTaskName(task));
		
		// Asset lookup; the result is not used yet
		String assetId = getAsString(jsonCompletedShift.get("asset_id"));
		Asset asset = AssetDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, taskId);
		texTransManager.addTask(task);
		
		// The numeric payType is mapped with PayType.of and stored before the pay code step, which
		// needs it.
		PayType payType = PayType.of(getAsInt(jsonCompletedShift.get("payType")));
		qbRecord.setPayType(payType);
		
		String payCode = getAsString(jsonCompletedShift.get("payCode"));
		// Without template properties, the JSON payCode is used as the payroll item unchanged.
		// With them, QBPayCodeManager picks the code from the pay type, the JSON value and the
		// template.
		if (templateProp != null) {
			payCode = QBPayCodeManager.getPayCodeByPayType(payType, payCode, templateProp);
		}
		qbRecord.setPayrollItem(payCode);
		
		return qbRecord;
	}
	
	public static QBRecord getQBTimeRecordFromJson(JsonObject jsonTimeRec, TemplateProperties templateProp)  throws IOException {
		
		QBRecord qbRecord = new QBRecord();
		qbRecord.setTimeRecordUUId(getAsString(jsonTimeRec.get("id")));
		//Set start date info
		String startDateJson = getAsString(jsonTimeRec.get("inTimeStamp"));
		Date startDate = parseJsonDate(startDateJson);
		qbRecord.setStartDate(formatDate(startDate));

		String endDateJson = getAsString(jsonTimeRec.get("outTimeStamp"));
		Date endDate = parseJsonDate(endDateJson);

		//Set duration values (0 = hours, 1 = minutes)
		long totalSec = getAsLong(jsonTimeRec.get("totalSeconds"));
		long durationMs = totalSec * 1000;
		long hourDur = TimeSuiteUtils.calcTimeDifferences(durationMs, 0);
		long minuteDur = TimeSuiteUtils.calcTimeDifferences(durationMs, 1);
		qbRecord.setDuration(TimeRecord.formatQBTimeLength(hourDur, minuteDur));
		qbRecord.setDurationMs(durationMs);
		qbRecord.setDisplayDuration(TimeRecord.formatQBDisplayDuration(hourDur, minuteDur));

		//Set display start time\end time in format MM/dd/yyyy
		if (startDate != null) {
			qbRecord.setDisplayStartTime(TimeSuiteUtils.formatTimestamp(new Timestamp(startDate.getTime()), "MM/dd/yyyy"));
		}
		if (endDate != null) {
			qbRecord.setDisplayEndTime(TimeSuiteUtils.formatTimestamp(new Timestamp(endDate.getTime()), "MM/dd/yyyy"));
		}
		ArrayList<String> noteIds = new ArrayList<String> ();
		JsonElement notesElement = jsonTimeRec.get("noteIds");
		// noteIds is optional. An absent or JSON null value gives an empty list; otherwise each
		// element is copied as a string in order.
		if ( (notesElement != null) && !notesElement.isJsonNull()) {
			JsonArray notesArray = notesElement.getAsJsonArray();
			for (int i=0 ; i < notesArray.size(); i++) {
				noteIds.add(getAsString(notesArray.get(i)));
			}
		}
		qbRecord.setNoteIds(noteIds);
		
		//Lookup employee, location and task from their data managers to populate qbRecord
		String employeeId = getAsString(jsonTimeRec.get("employee_id"));
		Employee emp = EmployeeDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, employeeId);
		if (emp != null) {
			qbRecord.setEmployeeName(TimeRecord.getQBEmployeeName(emp));
			qbRecord.setDepartment(DepartmentDataManager.getDepartmentName(emp.getDepartment()));
			qbRecord.setDivision(DivisionDataManager.getDivisionName(emp.getDivision()));
		}
		String locationId = getAsString(jsonTimeRec.get("location_id"));
		Location loc = LocationDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, locationId);
		if (loc != null) {
			qbRecord.setJobName(loc.getFullName());
		}
		String taskId = getAsString(jsonTimeRec.get("task_id"));
		Task task = TaskDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, taskId);
		qbRecord.setTaskName(TimeRecord.getQBTaskName(task));
		
		PayType payType = PayType.of(getAsInt(jsonTimeRec.get("payType")));
		qbRecord.setPayType(payType);
			
		String payCode = getAsString(jsonTimeRec.get("payCode"));
		if (templateProp != null) {
			payCode = QBPayCodeManager.getPayCodeByPayType(payType, payCode, templateProp);
		}
		qbRecord.setPayrollItem(payCode);
		
		return qbRecord;
	}	
}
