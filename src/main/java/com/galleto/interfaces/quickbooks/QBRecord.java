/*
 * Holds the fields of one time entry (employee, job, task, start and end times, duration, pay and
 * payroll data) as plain getters and setters. Strings default to empty, numbers to zero and the
 * pay type to PayType.DEFAULT, so those getters return non-null values unless a setter passes
 * null. The note text is not stored; getNote builds it from the note ids through NoteDataManager.
 */
package com.galleto.interfaces.quickbooks;

import com.galleto.enums.PayType;
import com.galleto.interfaces.file.datamanager.NoteDataManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

public class QBRecord {
	
	private int actDataId = 0;
	/**
	 * String identifier for the time record, kept apart from the integer actDataId and activityId.
	 */
	private String timeRecordUUId = "";
	private int activityId = 0;
	private String startDate = "";
	private String employeeName = "";
	private String jobName = "";
	private String taskName = "";
	/**
	 * Duration held as text beside the numeric totalTimeHours and the deprecated durationMs; the
	 * setters do not keep these three in step.
	 */
	private String duration = "";
	private long durationMs = 0L;
	private double totalTimeHours = 0;
	private String displayDuration = "";
	private String displayStartTime = "";
	private String displayEndTime = "";
	private PayType payType = PayType.DEFAULT;
	private String payrollItem = "";
	private String customListCode = "";
	private String department = "";
	private String division = "";
	/**
	 * Has no initializer, so it stays null until setNoteIds is called.
	 */
	private ArrayList<String> noteIds;
	private boolean jobCertified = false;
	
	/**
	 * Set separately from startDate; neither setter derives one value from the other.
	 */
	private String startDateTime = "";
	
	public String getDuration() {
		return duration;
	}

	public void setDuration(String aDuration) {
		this.duration = aDuration;
	}

	@Deprecated
	public long getDurationMs() {
		return durationMs;
	}

	@Deprecated
	public void setDurationMs(long aDurationMs) {
		this.durationMs = aDurationMs;
	}

	public double getTotalTimeHours() {
		return totalTimeHours;
	}

	public void setTotalTimeHours(double aTotalTimeHours) {
		this.totalTimeHours = aTotalTimeHours;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String aEmployeeName) {
		this.employeeName = aEmployeeName;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStartDateTime() {
		return startDateTime;
	}

	public void setStartDateTime(String startDateTime) {
		this.startDateTime = startDateTime;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String aTaskName) {
		this.taskName = aTaskName;
	}
	
	public int getActDataId() {
		return actDataId;
	}

	public void setActDataId(int actDataId) {
		this.actDataId = actDataId;
	}
	
	public String getTimeRecordUUId() {
		return timeRecordUUId;
	}

	public void setTimeRecordUUId(String timeRecordUUId) {
		this.timeRecordUUId = timeRecordUUId;
	}

	public String getDisplayDuration() {
		return displayDuration;
	}

	public void setDisplayDuration(String displayDuration) {
		this.displayDuration = displayDuration;
	}

	public String getDisplayEndTime() {
		return displayEndTime;
	}

	public void setDisplayEndTime(String displayEndTime) {
		this.displayEndTime = displayEndTime;
	}

	public String getDisplayStartTime() {
		return displayStartTime;
	}

	public void setDisplayStartTime(String displayStartTime) {
		this.displayStartTime = displayStartTime;
	}
	
	public String getPayrollItem() {
		return payrollItem;
	}

	public void setPayrollItem(String aPayrollItem) {
		this.payrollItem = aPayrollItem;
	}
	
	public PayType getPayType() {
		return payType;
	}

	public void setPayType(PayType payType) {
		this.payType = payType;
	}
	
	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}
	
	public String getCustomListCode() {
		return customListCode;
	}

	public void setCustomListCode(String aCustomListCode) {
		this.customListCode = aCustomListCode;
	}
	
	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getDivision() {
		return division;
	}

	public void setDivision(String division) {
		this.division = division;
	}
	

	public ArrayList<String> getNoteIds() {
		return noteIds;
	}

	/**
	 * A null argument is replaced with a new empty list; any other list is stored by reference, so
	 * later changes by the caller show through getNoteIds.
	 */
	public void setNoteIds(ArrayList<String> noteIds) {
		if (noteIds == null) {
			noteIds = new ArrayList<String>();
		}
		
		this.noteIds = noteIds;
	}
	
	public String getNote() throws IOException {
		// Needs noteIds to be set first, since the HashSet constructor throws NullPointerException
		// on null. Copying into a HashSet drops duplicate ids and their order before they go to
		// getConsolidatedTimeNotes with "\n", and any IOException from that call passes to the
		// caller.
		return NoteDataManager.getInstance().getConsolidatedTimeNotes(new HashSet<String>(this.noteIds), "\n");
	}
	
	public boolean isJobCertified() {
		return jobCertified;
	}

	public void setJobCertified(boolean jobCertified) {
		this.jobCertified = jobCertified;
	}
}
