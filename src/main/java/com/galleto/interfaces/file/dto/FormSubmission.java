/*
 * Holds one submitted form: its status, form, drafted and edited instants each paired with a time
 * zone id, the ids of a linked location, employee, asset, task and device, the ids of its subform
 * submissions, and its answers. The lookup getters turn each stored id into the full record by
 * asking that record type's data manager singleton for a match on the ID field. They skip the
 * lookup and return null when the id is blank. The nested DateTime type reads a date/time answer
 * from JSON into separate LocalDate and LocalTime parts. It writes the answer back out either
 * through the exported field's format or a fixed US date and 12-hour time layout.
 */
package com.galleto.interfaces.file.dto;

import com.galleto.enums.FormSubmissionStatus;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.AssetDataManager;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.DeviceDataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.datamanager.LocationDataManager;
import com.galleto.interfaces.file.datamanager.TaskDataManager;
import com.galleto.interfaces.file.format.FieldFormatter;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

public class FormSubmission extends WorkMaxDto implements Exportable {

	private String description;
	private FormSubmissionStatus submissionStatus;
	private Form form;
	/**
	 * Kept apart from draftedTimeZone; getDraftedTimestampAsZonedDateTime combines the two, so
	 * both should be set before that getter is used.
	 */
	private Instant draftedTimestamp;
	private String draftedTimeZone;
	private Instant editedTimestamp;
	private String editedTimeZone;
	private String locationId;
	private String employeeId;
	private String assetId;
	private String taskId;
	private String deviceId;
	private Set<String> allSubformSubmissionIds;
	private ArrayList<AnswerData> answerDataList;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public FormSubmissionStatus getSubmissionStatus() {
		return submissionStatus;
	}

	public void setSubmissionStatus(FormSubmissionStatus submissionStatus) {
		this.submissionStatus = submissionStatus;
	}

	public Form getForm() {
		return form;
	}

	public void setForm(Form form) {
		this.form = form;
	}

	public Instant getDraftedTimestamp() {
		return draftedTimestamp;
	}

	public void setDraftedTimestamp(Instant draftedTimestamp) {
		this.draftedTimestamp = draftedTimestamp;
	}

	/**
	 * Delegates to Utils.getAsZonedDateTime with the stored zone id string; the same pattern is
	 * used for the edited timestamp below.
	 */
	public ZonedDateTime getDraftedTimestampAsZonedDateTime() {
		return Utils.getAsZonedDateTime(draftedTimestamp, draftedTimeZone);
	}

	public String getDraftedTimeZone() {
		return draftedTimeZone;
	}

	public void setDraftedTimeZone(String draftedTimeZone) {
		this.draftedTimeZone = draftedTimeZone;
	}

	public Instant getEditedTimestamp() {
		return editedTimestamp;
	}

	public void setEditedTimestamp(Instant editedTimestamp) {
		this.editedTimestamp = editedTimestamp;
	}

	public ZonedDateTime getEditedTimestampAsZonedDateTime() {
		return Utils.getAsZonedDateTime(editedTimestamp, editedTimeZone);
	}

	public String getEditedTimeZone() {
		return editedTimeZone;
	}

	public void setEditedTimeZone(String editedTimeZone) {
		this.editedTimeZone = editedTimeZone;
	}

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public String getAssetId() {
		return assetId;
	}

	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public Set<String> getAllSubformSubmissionIds() {
		return allSubformSubmissionIds;
	}

	public void setAllSubformSubmissionIds(Set<String> allSubformSubmissionIds) {
		this.allSubformSubmissionIds = allSubformSubmissionIds;
	}

	public ArrayList<AnswerData> getAnswerDataList() {
		return answerDataList;
	}

	public void setAnswerDataList(ArrayList<AnswerData> answerDataList) {
		this.answerDataList = answerDataList;
	}

	/**
	 * Returns null without any lookup when locationId is null, empty or only whitespace. The id
	 * itself is passed untrimmed, so " 12 " passes the check but is looked up as " 12 ". Any
	 * IOException from the data manager propagates to the caller.
	 */
	public Location getLocation() throws IOException {
		Location result = null;
		if (locationId != null && !locationId.trim().isEmpty()) {
			result = LocationDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, locationId);
		}
		return result;
	}

	/**
	 * Same rule as getLocation: a blank employeeId gives null, and any other value is looked up by
	 * ID through the employee data manager.
	 */
	public Employee getEmployee() throws IOException {
		Employee result = null;
		if (employeeId != null && !employeeId.trim().isEmpty()) {
			result = EmployeeDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, employeeId);
		}
		return result;
	}

	/**
	 * Same rule as getLocation, applied to assetId and the asset data manager.
	 */
	public Asset getAsset() throws IOException {
		Asset result = null;
		if (assetId != null && !assetId.trim().isEmpty()) {
			result = AssetDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, assetId);
		}
		return result;
	}

	/**
	 * Same rule as getLocation, applied to taskId and the task data manager.
	 */
	public Task getTask() throws IOException {
		Task result = null;
		if (taskId != null && !taskId.trim().isEmpty()) {
			result = TaskDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, taskId);
		}
		return result;
	}

	/**
	 * Same rule as getLocation, applied to deviceId and the device data manager.
	 */
	public Device getDevice() throws IOException {
		Device result = null;
		if (deviceId != null && !deviceId.trim().isEmpty()) {
			result = DeviceDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, deviceId);
		}
		return result;
	}

	@Override
	public String getExportEntityType() {
		return "Forms";
	}

	/**
	 * The answer to a date/time question of a form: <code>{"date": "2020-01-31", "time": "13:45"}</code>,
	 * either part may be missing (a date-only or a time-only question).
	 */
	public static class DateTime {

		/**
		 * A 12-hour pattern with an AM/PM marker. The US locale fixes the marker text to "AM" and
		 * "PM" whatever the default locale is. It is the output layout and also the fallback input
		 * layout in parseTime.
		 */
		private static final DateTimeFormatter TIME_OUTPUT_FORMATTER = DateTimeFormatter.ofPattern("h:mm a", Locale.US);

		/**
		 * The date and the time are each null when absent or unparseable, so a date-only answer
		 * has a null time and the reverse.
		 */
		private LocalDate date;
		private LocalTime time;

		/**
		 * A null object leaves both parts null, so toString gives "". Each part is parsed on its
		 * own, so a bad date does not discard a good time.
		 */
		public DateTime(JsonObject jsonObject) {
			if (jsonObject != null) {
				date = parseDate(JsonUtils.getAsString(jsonObject.get("date")));
				time = parseTime(JsonUtils.getAsString(jsonObject.get("time")));
			}
		}

		public LocalDate getDate() {
			return date;
		}

		public LocalTime getTime() {
			return time;
		}

		/**
		 * @param field the exported field, its format (if any) is used
		 * @return the answer in the field's format, or as {@link #toString()} when the field has no format
		 */
		public String format(Field field) {
			// An empty string here means "no formatted result", which the return line turns into
			// the toString fallback.
			String value = "";
			TemporalAccessor temporal = getTemporal();
			// The field formatter is only used when there is a value and the field declares a
			// nonblank format. If FieldFormatter.format itself returns "", the toString fallback
			// applies as well.
			if (temporal != null && field != null && field.getProperties() != null) {
				String format = field.getProperties().getFieldFormat();
				if (format != null && !format.trim().isEmpty()) {
					value = FieldFormatter.format(temporal, field);
				}
			}
			return value.isEmpty() ? toString() : value;
		}

		/**
		 * Builds the most specific temporal value. A date with a time gives a LocalDateTime, and a
		 * date alone gives a LocalDateTime at midnight, so time-bearing formats still work. A time
		 * alone gives a LocalTime, and neither gives null.
		 */
		private TemporalAccessor getTemporal() {
			if (date != null) {
				return time != null ? date.atTime(time) : date.atStartOfDay();
			}
			return time;
		}

		@Override
		public String toString() {
			if (date != null && time != null) {
				// For example, date 2020-01-31 with time 13:45 gives the date in
				// DATE_OUTPUT_FORMATTER's layout, a space, then "1:45 PM".
				return FieldFormatter.DATE_OUTPUT_FORMATTER.format(date) + " " + TIME_OUTPUT_FORMATTER.format(time);
			} else if (date != null) {
				return FieldFormatter.DATE_OUTPUT_FORMATTER.format(date);
			} else if (time != null) {
				return TIME_OUTPUT_FORMATTER.format(time);
			}
			return "";
		}

		private static LocalDate parseDate(String text) {
			// Needs at least ten characters after trimming, and only the first ten are read as an
			// ISO yyyy-MM-dd date. "2020-1-31" is too short and gives null, while
			// "2020-01-31T00:00:00" gives 2020-01-31.
			if (text != null && text.trim().length() >= 10) {
				try {
					// the date may come with a time part (2020-01-31T00:00:00), only the date counts
					return LocalDate.parse(text.trim().substring(0, 10));
				} catch (DateTimeParseException e) {
					// not an ISO date
				}
			}
			return null;
		}

		private static LocalTime parseTime(String text) {
			if (text != null && !text.trim().isEmpty()) {
				try {
					// ISO form first, such as "13:45" or "13:45:30".
					return LocalTime.parse(text.trim());
				} catch (DateTimeParseException e) {
					try {
						// The fallback upper-cases the text so "1:45 pm" becomes "1:45 PM" and
						// matches the 12-hour pattern. Text matching neither form gives null.
						return LocalTime.parse(text.trim().toUpperCase(Locale.US), TIME_OUTPUT_FORMATTER);
					} catch (DateTimeParseException e2) {
						// not a time
					}
				}
			}
			return null;
		}
	}
}
