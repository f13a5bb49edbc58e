package com.galleto.interfaces.file.dto;

import com.galleto.enums.PayType;
import com.galleto.enums.Sage100PayType;
import com.galleto.enums.TimeSource;
import com.galleto.enums.TimeType;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.AssetDataManager;
import com.galleto.interfaces.file.datamanager.CustomListDataManager;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.DeviceDataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.datamanager.LocationDataManager;
import com.galleto.interfaces.file.datamanager.TaskDataManager;
import com.galleto.interfaces.file.datamanager.TimeBatchDataManager;
import com.galleto.interfaces.file.parse.TimeRecordParser;
import com.galleto.interfaces.file.sorter.Consolidatable;
import com.galleto.interfaces.quickbooks.QBItem;
import com.galleto.interfaces.quickbooks.QBRecord;
import com.galleto.interfaces.quickbooks.datamanagers.QBTranslationsDataManager;
import com.galleto.timesuite.utils.TimeSuiteUtils;
import com.galleto.xpressmax.datamanagers.ConnectionManager;
import com.galleto.xpressmax.datamanagers.ImportManager;
import com.galleto.xpressmax.datamanagers.QBPayCodeManager;
import com.galleto.xpressmax.datamanagers.TimeExportTranslationsManager;
import com.galleto.xpressmax.entity.TemplateProperties;
import com.galleto.xpressmax.json.JsonUtils;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.galleto.xpressmax.sage100.MBConnectionManager;
import com.galleto.xpressmax.sage100.MBDataManager;
import com.galleto.xpressmax.sage100.MBItem;
import com.galleto.xpressmax.sage100.Sage100Record;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.function.Function;

/**
 * The Class TimeRecord.
 */
public class TimeRecord extends WorkMaxDto
					    implements Comparable<TimeRecord>, Exportable,
					    			Consolidatable<TimeRecord> {
	
	/** The asset id list. */
	private ArrayList<String> assetIdList;
	
	/** The clocked in distance. */
	private double clockedInDistance;
	
	/** The clocked out distance. */
	private double clockedOutDistance;
	
	/** The compile state. */
	private int compileState;
	
	/** The custom list 1 option id. */
	private String customList1OptionId;
	
	/** The custom list 2 option id. */
	private String customList2OptionId;
	
	/** The custom list 3 option id. */
	private String customList3OptionId;

	/** The device id. */
	private String deviceId;

	/** The employee id. */
	private String employeeId;
	
	/** The employee sign off id. */
	private String employeeSignOffId;
	
	/** The field manager sign off id. */
	private String fieldManagerSignOffId;

	/** The in latitude. */
	private String inLatitude;
	
	/** The in longitude. */
	private String inLongitude;
	
	/** The in time stamp. */
	private Instant inTimeStamp;
	
	/** The original in time stamp. */
	private Instant originalInTimeStamp;
	
	/** The in time stamp server. */
	private Instant inTimeStampServer;
	
	/** The in time zone. */
	private String inTimezone;
	
	/** The is allocation. */
	private boolean isAllocation;
	
	/** The is auto out time stamp. */
	private boolean isAutoOutTimeStamp;
	
	/** The is new. */
	private boolean isNew;
		
	/** The location id. */
	private String locationId;
	
	/** The lunch violation. */
	private int lunchViolation;
	
	/** The note ids. */
	private ArrayList<String> noteIds;
	
	/** The office sign off one id. */
	private String officeSignOffOneId;
	
	/** The office sign off two id. */
	private String officeSignOffTwoId;
	
	/** The out latitude. */
	private String outLatitude;
	
	/** The out longitude. */
	private String outLongitude;
	
	/** The out time stamp. */
	private Instant outTimeStamp;

	/** The original out time stamp. */
	private Instant originalOutTimeStamp;
	
	/** The out time stamp server. */
	private Instant outTimeStampServer;
	
	/** The out time zone. */
	private String outTimezone;
	
	/** The pay code. */
	private String payCode;
	
	/** The paygroup id. */
	private String paygroupId;
	
	/** The pay type. */
	private PayType payType;
	
	/** The perdiem. */
	private String perdiem;
	
	/** The task id. */
	private String taskId;
	
	/** The ticket. */
	private String ticket;
	
	/** The time batch batch id. */
	private int timeBatchBatchId;
	
	/** The time batch id. */
	private String timeBatchId;	
	
	/** The toggle per diem. */
	private boolean togglePerDiem;
	
	/** The unit measure id. */
	private String unitMeasureId;
	
	/** The units. */
	private double units;

	/** The total time. */
	private long totalTime;
	
	/** The shift. */
	private Integer shift;
	
	/** The time batch approved time stamp. */
	private Instant timeBatch_ApprovedTimeStamp;
	
	/** The disclaimer accepted. */
	private Boolean disclaimerAccepted;
	
	/** The time type. */
	private TimeType timeType;
	
	/** The shift day of week. */
	private DayOfWeek shiftDayOfWeek;
	
	/** The in photo id. */
	private String inPhotoId;
	
	/** The out photo id. */
	private String outPhotoId;	
	/**
	 * On consolidation, a disagreement between two records resets this to false.
	 */
	private boolean  inPhotoIsRecognized;
	/**
	 * This is boxed so null can mean no value. Consolidation also sets it to null when two records
	 * disagree.
	 */
	private Double inPhotoPercentRecognition;
	private boolean  outPhotoIsRecognized;
	private Double outPhotoPercentRecognition;
	
	/**
	 * This is boxed so null is distinct from false. Consolidation sets it to null when two records
	 * disagree.
	 */
	private Boolean wasManuallyEdited;
	
	/** The wm record type. */
	private Integer wmRecordType;
	
	/** The in form submission ids. */
	private ArrayList<String> inFormSubmissionIds;

	/** The out form submission ids. */
	private ArrayList<String> outFormSubmissionIds;
	
	/** The source. */
	private TimeSource source;
	
	/** The employee last location worked. */
	private Location employeeLastLocationWorked;
	
	/** The custom fields. */
	private ArrayList<CustomField> customFields;
	
	/** The total time hours. */
	private double totalTimeHours;
	
	/** The regular time. */
	private double regularTime;
	
	/** The overtime 1. */
	private double overtime1;
	
	/** The overtime 2. */
	private double overtime2;
	
	/** The holiday time. */
	private double holidayTime;
	
	/** The sick time. */
	private double sickTime;
	
	/** The vacation time. */
	private double vacationTime;
	
	/** The monday time. */
	private double mondayTime;
	
	/** The tuesday time. */
	private double tuesdayTime;
	
	/** The wednesday time. */
	private double wednesdayTime;
	
	/** The thursday time. */
	private double thursdayTime;
	
	/** The friday time. */
	private double fridayTime;
	
	/** The saturday time. */
	private double saturdayTime;
	
	/** The sunday time. */
	private double sundayTime;
	
	/** The employee groups. */
	private String employeeGroups;
	
		
	/**
	 * Gets the asset id list.
	 *
	 * @return the asset id list
	 */
	public final ArrayList<String> getAssetIdList() {
		return assetIdList;
	}

	/**
	 * Sets the asset id list.
	 *
	 * @param assetIdList the new asset id list
	 */
	public final void setAssetIdList(ArrayList<String> assetIdList) {
		this.assetIdList = assetIdList;
	}
	
	/**
	 * Gets the clocked in distance.
	 *
	 * @return the clocked in distance
	 */
	public double getClockedInDistance() {
		return clockedInDistance;
	}
	
	/**
	 * Sets the clocked in distance.
	 *
	 * @param clockedInDistance the new clocked in distance
	 */
	public void setClockedInDistance(double clockedInDistance) {
		this.clockedInDistance = clockedInDistance;
	}
	
	/**
	 * Gets the clocked out distance.
	 *
	 * @return the clocked out distance
	 */
	
	public double getClockedOutDistance() {
		return clockedOutDistance;
	}
	
	/**
	 * Sets the clocked out distance.
	 *
	 * @param clockedOutDistance the new clocked out distance
	 */
	public void setClockedOutDistance(double clockedOutDistance) {
		this.clockedOutDistance = clockedOutDistance;
	}
	
	/** The Constant COMPILE_STATE_RAW. */
	public static final int COMPILE_STATE_RAW = 1;
	
	/** The Constant COMPILE_STATE_EDIT. */
	public static final int COMPILE_STATE_EDIT = 2;
	
	/** The Constant COMPILE_STATE_DELETE. */
	public static final int COMPILE_STATE_DELETE = 3;
	
	/** The Constant COMPILE_STATE_IN_PENDING. */
	public static final int COMPILE_STATE_IN_PENDING = 4;
	
	/** The Constant COMPILE_STATE_OUT_PENDING. */
	public static final int COMPILE_STATE_OUT_PENDING = 5;
	
	/** The Constant COMPILE_STATE_SYSTEM_SOFT. */
	public static final int COMPILE_STATE_SYSTEM_SOFT = 6;
	
	/** The Constant COMPILE_STATE_SYSTEM_HARD. */
	public static final int COMPILE_STATE_SYSTEM_HARD = 7;
	
	/** The Constant COMPILE_STATE_PENDING_DELETE. */
	public static final int COMPILE_STATE_PENDING_DELETE = 8;
	
	/** The Constant COMPILE_STATE_AUTO_LUNCH. */
	public static final int COMPILE_STATE_AUTO_LUNCH = 9;
	
	/** The Constant COMPILE_STATE_DURATION_ONLY. */
	public static final int COMPILE_STATE_DURATION_ONLY = 10;
	
	/**
	 * Gets the compile state.
	 *
	 * @return the compile state
	 */
	public int getCompileState() {
		return compileState;
	}
	
	/**
	 * Sets the compile state.
	 *
	 * @param compileState the new compile state
	 */
	public void setCompileState(int compileState) {
		this.compileState = compileState;
	}
	
	/**
	 * Gets the custom list 1 option id.
	 *
	 * @return the custom list 1 option id
	 */
	public String getCustomList1OptionId() {
		return customList1OptionId;
	}
	
	/**
	 * Sets the custom list 1 option id.
	 *
	 * @param customList1OptionId the new custom list 1 option id
	 */
	public void setCustomList1OptionId(String customList1OptionId) {
		this.customList1OptionId = customList1OptionId;
	}
	
	/**
	 * Gets the custom list 2 option id.
	 *
	 * @return the custom list 2 option id
	 */
	public String getCustomList2OptionId() {
		return customList2OptionId;
	}
	
	/**
	 * Sets the custom list 2 option id.
	 *
	 * @param customList2OptionId the new custom list 2 option id
	 */
	public void setCustomList2OptionId(String customList2OptionId) {
		this.customList2OptionId = customList2OptionId;
	}
	
	/**
	 * Gets the custom list 3 option id.
	 *
	 * @return the custom list 3 option id
	 */
	public String getCustomList3OptionId() {
		return customList3OptionId;
	}
	
	/**
	 * Sets the custom list 3 option id.
	 *
	 * @param customList3OptionId the new custom list 3 option id
	 */
	public void setCustomList3OptionId(String customList3OptionId) {
		this.customList3OptionId = customList3OptionId;
	}
	
	/**
	 * Gets the custom list 1 option.
	 *
	 * @return the custom list 1 option
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public CustomListOption getCustomList1Option() throws IOException {
		// The option is looked up on every call; nothing is cached in this record.
		CustomListDataManager customListOptionDM = CustomListDataManager.getInstance();
		CustomListOption customListOption = customListOptionDM.getCustomListOption(customList1OptionId);
		return customListOption;
	}
	
	/**
	 * Gets the custom list 2 option.
	 *
	 * @return the custom list 2 option
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public CustomListOption getCustomList2Option() throws IOException {
		CustomListDataManager customListOptionDM = CustomListDataManager.getInstance();
		CustomListOption customListOption = customListOptionDM.getCustomListOption(customList2OptionId);
		return customListOption;
	}
	
	/**
	 * Gets the custom list 3 option.
	 *
	 * @return the custom list 3 option
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public CustomListOption getCustomList3Option() throws IOException {
		CustomListDataManager customListOptionDM = CustomListDataManager.getInstance();
		CustomListOption customListOption = customListOptionDM.getCustomListOption(customList3OptionId);
		return customListOption;
	}
	
	/**
	 * Gets the employee sign off id.
	 *
	 * @return the employee sign off id
	 */
	public String getEmployeeSignOffId() {
		return employeeSignOffId;
	}
	
	/**
	 * Sets the employee sign off id.
	 *
	 * @param employeeSignOffId the new employee sign off id
	 */
	public void setEmployeeSignOffId(String employeeSignOffId) {
		this.employeeSignOffId = employeeSignOffId;
	}
	
	/**
	 * Checks if is employee signed off.
	 *
	 * @return true, if is employee signed off
	 */
	public boolean isEmployeeSignedOff() {
		// A null or whitespace-only id counts as not signed off. The field manager and office
		// sign-off checks follow the same rule.
		return employeeSignOffId != null && !employeeSignOffId.trim().isEmpty();
	}
	
	/**
	 * Gets the field manager sign off id.
	 *
	 * @return the field manager sign off id
	 */
	public String getFieldManagerSignOffId() {
		return fieldManagerSignOffId;
	}
	
	/**
	 * Sets the field manager sign off id.
	 *
	 * @param fieldManagerSignOffId the new field manager sign off id
	 */
	public void setFieldManagerSignOffId(String fieldManagerSignOffId) {
		this.fieldManagerSignOffId = fieldManagerSignOffId;
	}
	
	/**
	 * Checks if is field manager signed off.
	 *
	 * @return true, if is field manager signed off
	 */
	public boolean isFieldManagerSignedOff() {
		return fieldManagerSignOffId != null && !fieldManagerSignOffId.trim().isEmpty();
	}
	
	/**
	 * Gets the in latitude.
	 *
	 * @return the in latitude
	 */
	public String getInLatitude() {
		return inLatitude;
	}
	
	/**
	 * Sets the in latitude.
	 *
	 * @param inLatitude the new in latitude
	 */
	public void setInLatitude(String inLatitude) {
		this.inLatitude = inLatitude;
	}

	/**
	 * Gets the in longitude.
	 *
	 * @return the in longitude
	 */
	public String getInLongitude() {
		return inLongitude;
	}
	
	/**
	 * Sets the in longitude.
	 *
	 * @param inLongitude the new in longitude
	 */
	public void setInLongitude(String inLongitude) {
		this.inLongitude = inLongitude;
	}
	
	/**
	 * Gets the in time stamp as zoned date time.
	 *
	 * @return the in time stamp as zoned date time
	 */
	public ZonedDateTime getInTimeStampAsZonedDateTime() {
		return Utils.getAsZonedDateTime(inTimeStamp, inTimezone);
	}
	
	/**
	 * Gets the in time stamp as local date.
	 *
	 * @return the in time stamp as local date
	 */
	public LocalDate getInTimeStampAsLocalDate() {
		return Utils.getAsLocalDate(getInTimeStampAsZonedDateTime());
	}
	
	/**
	 * Gets the in time stamp.
	 *
	 * @return the in time stamp
	 */
	public Instant getInTimeStamp() {
		return inTimeStamp;
	}
	
	/**
	 * Sets the in time stamp.
	 *
	 * @param inTimeStamp the new in time stamp
	 */
	public void setInTimeStamp(Instant inTimeStamp) {
		this.inTimeStamp = inTimeStamp;
	}
	
	/**
	 * Gets the original in time stamp as zoned date time.
	 *
	 * @return the original in time stamp as zoned date time
	 */
	public ZonedDateTime getOriginalInTimeStampAsZonedDateTime() {
		// The original stamp is shown in the same inTimezone as the current in-time.
		return Utils.getAsZonedDateTime(originalInTimeStamp, inTimezone);
	}
	
	/**
	 * Gets the original in time stamp.
	 *
	 * @return the original in time stamp
	 */
	public Instant getOriginalInTimeStamp() {
		return originalInTimeStamp;
	}
	
	/**
	 * Sets the original in time stamp.
	 *
	 * @param originalInTimeStamp the new original in time stamp
	 */
	public void setOriginalInTimeStamp(Instant originalInTimeStamp) {
		this.originalInTimeStamp = originalInTimeStamp;
	}
	
	/**
	 * Gets the in time stamp server as zoned date time.
	 *
	 * @return the in time stamp server as zoned date time
	 */
	public ZonedDateTime getInTimeStampServerAsZonedDateTime() {
		// The server stamp is also shown in the record's inTimezone, not the server's zone.
		return Utils.getAsZonedDateTime(inTimeStampServer, inTimezone);
	}
	
	/**
	 * Gets the in time stamp server.
	 *
	 * @return the in time stamp server
	 */
	public Instant getInTimeStampServer() {
		return inTimeStampServer;
	}
	
	/**
	 * Sets the in time stamp server.
	 *
	 * @param inTimeStampServer the new in time stamp server
	 */
	public void setInTimeStampServer(Instant inTimeStampServer) {
		this.inTimeStampServer = inTimeStampServer;
	}
	
	/**
	 * Gets the in timezone.
	 *
	 * @return the in timezone
	 */
	public String getInTimezone() {
		return inTimezone;
	}
	
	/**
	 * Sets the in timezone.
	 *
	 * @param inTimeZone the new in timezone
	 */
	public void setInTimezone(String inTimeZone) {
		this.inTimezone = inTimeZone;
	}

	/**
	 * Checks if is allocation.
	 *
	 * @return true, if is allocation
	 */
	public boolean isAllocation() {
		return isAllocation;
	}

	/**
	 * Sets the allocation.
	 *
	 * @param isAllocation the new allocation
	 */
	public void setAllocation(boolean isAllocation) {
		this.isAllocation = isAllocation;
	}

	/**
	 * Checks if is auto out time stamp.
	 *
	 * @return true, if is auto out time stamp
	 */
	public boolean isAutoOutTimeStamp() {
		return isAutoOutTimeStamp;
	}

	/**
	 * Sets the auto out time stamp.
	 *
	 * @param isAutoOutTimeStamp the new auto out time stamp
	 */
	public void setAutoOutTimeStamp(boolean isAutoOutTimeStamp) {
		this.isAutoOutTimeStamp = isAutoOutTimeStamp;
	}
	
	/**
	 * Gets the note ids.
	 *
	 * @return the note ids
	 */
	public ArrayList<String> getNoteIds() {
		return noteIds;
	}
	
	/**
	 * Sets the note ids.
	 *
	 * @param noteIds the new note ids
	 */
	public void setNoteIds(ArrayList<String> noteIds) {
		this.noteIds = noteIds;
	}
	
	/**
	 * Gets the office sign off one id.
	 *
	 * @return the office sign off one id
	 */
	public String getOfficeSignOffOneId() {
		return officeSignOffOneId;
	}
	
	/**
	 * Sets the office sign off one id.
	 *
	 * @param officeSignOffOneId the new office sign off one id
	 */
	public void setOfficeSignOffOneId(String officeSignOffOneId) {
		this.officeSignOffOneId = officeSignOffOneId;
	}
	
	/**
	 * Checks if is office signed off one.
	 *
	 * @return true, if is office signed off one
	 */
	public boolean isOfficeSignedOffOne() {
		return officeSignOffOneId != null && !officeSignOffOneId.trim().isEmpty();
	}
	
	/**
	 * Gets the office sign off two id.
	 *
	 * @return the office sign off two id
	 */
	public String getOfficeSignOffTwoId() {
		return officeSignOffTwoId;
	}
	
	/**
	 * Sets the office sign off two id.
	 *
	 * @param officeSignOffTwoId the new office sign off two id
	 */
	public void setOfficeSignOffTwoId(String officeSignOffTwoId) {
		this.officeSignOffTwoId = officeSignOffTwoId;
	}
	
	/**
	 * Checks if is office signed off two.
	 *
	 * @return true, if is office signed off two
	 */
	public boolean isOfficeSignedOffTwo() {
		return officeSignOffTwoId != null && !officeSignOffTwoId.trim().isEmpty();
	}

	/**
	 * Gets the out latitude.
	 *
	 * @return the out latitude
	 */
	public String getOutLatitude() {
		return outLatitude;
	}
	
	/**
	 * Sets the out latitude.
	 *
	 * @param outLatitude the new out latitude
	 */
	public void setOutLatitude(String outLatitude) {
		this.outLatitude = outLatitude;
	}

	/**
	 * Gets the out longitude.
	 *
	 * @return the out longitude
	 */
	public String getOutLongitude() {
		return outLongitude;
	}
	
	/**
	 * Sets the out longitude.
	 *
	 * @param outLongitude the new out longitude
	 */
	public void setOutLongitude(String outLongitude) {
		this.outLongitude = outLongitude;
	}
	
	/**
	 * Gets the out time stamp as zoned date time.
	 *
	 * @return the out time stamp as zoned date time
	 */
	public ZonedDateTime getOutTimeStampAsZonedDateTime() {
		return Utils.getAsZonedDateTime(outTimeStamp, outTimezone);
	}		
	
	/**
	 * Gets the out time stamp.
	 *
	 * @return the out time stamp
	 */
	public Instant getOutTimeStamp() {
		return outTimeStamp;
	}
	
	/**
		 * Sets the out time stamp.
		 *
		 * @param outTimeStamp the new out time stamp
		 */
	public void setOutTimeStamp(Instant outTimeStamp) {
		this.outTimeStamp = outTimeStamp;
	}	
	
	/**
	 * Gets the original out time stamp as zoned date time.
	 *
	 * @return the original out time stamp as zoned date time
	 */
	public ZonedDateTime getOriginalOutTimeStampAsZonedDateTime() {
		return Utils.getAsZonedDateTime(originalOutTimeStamp, outTimezone);		
	}
	
	/**
	 * Gets the original out time stamp.
	 *
	 * @return the original out time stamp
	 */
	public Instant getOriginalOutTimeStamp() {
		return originalOutTimeStamp;
	}
	
	/**
	 * Sets the original out time stamp.
	 *
	 * @param originalOutTimeStamp the new original out time stamp
	 */
	public void setOriginalOutTimeStamp(Instant originalOutTimeStamp) {
		this.originalOutTimeStamp = originalOutTimeStamp;
	}	
	
	/**
	 * Gets the out time stamp server as zoned date time.
	 *
	 * @return the out time stamp server as zoned date time
	 */
	public ZonedDateTime getOutTimeStampServerAsZonedDateTime() {
		return Utils.getAsZonedDateTime(outTimeStampServer, outTimezone);
	}
	
	/**
	 * Gets the out time stamp server.
	 *
	 * @return the out time stamp server
	 */
	public Instant getOutTimeStampServer() {
		return outTimeStampServer;
	}
	
	/**
	 * Sets the out time stamp server.
	 *
	 * @param outTimeStampServer the new out time stamp server
	 */
	public void setOutTimeStampServer(Instant outTimeStampServer) {
		this.outTimeStampServer = outTimeStampServer;
	}
	
	/**
	 * Gets the out timezone.
	 *
	 * @return the out timezone
	 */
	public String getOutTimezone() {
		return outTimezone;
	}
	
	/**
	 * Sets the out timezone.
	 *
	 * @param outTimezone the new out timezone
	 */
	public void setOutTimezone(String outTimezone) {
		this.outTimezone = outTimezone;
	}
	
	/**
	 * Gets the paygroup id.
	 *
	 * @return the paygroup id
	 */
	public String getPaygroupId() {
		return paygroupId;
	}
	
	/**
	 * Sets the paygroup id.
	 *
	 * @param paygroupId the new paygroup id
	 */
	public void setPaygroupId(String paygroupId) {
		this.paygroupId = paygroupId;
	}
	
	/**
	 * Gets the pay type.
	 *
	 * @return the pay type
	 */
	public PayType getPayType() {
		return payType;
	}
	
	/**
	 * Sets the pay type.
	 *
	 * @param payType the new pay type
	 */
	public void setPayType(PayType payType) {
		this.payType = payType;
	}
	
	/**
	 * Gets the perdiem.
	 *
	 * @return the perdiem
	 */
	public String getPerdiem() {
		return perdiem;
	}
	
	/**
	 * Sets the perdiem.
	 *
	 * @param perdiem the new perdiem
	 */
	public void setPerdiem(String perdiem) {
		this.perdiem = perdiem;
	}
	
	/**
	 * Gets the ticket.
	 *
	 * @return the ticket
	 */
	public String getTicket() {
		return ticket;
	}
	
	/**
	 * Sets the ticket.
	 *
	 * @param ticket the new ticket
	 */
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
	
	/**
	 * Gets the time batch batch id.
	 *
	 * @return the time batch batch id
	 */
	public int getTimeBatchBatchId() {
		return timeBatchBatchId;
	}
	
	/**
	 * Sets the time batch batch id.
	 *
	 * @param timeBatchBatchId the new time batch batch id
	 */
	public void setTimeBatchBatchId(int timeBatchBatchId) {
		this.timeBatchBatchId = timeBatchBatchId;
	}
	
	/**
	 * Gets the time batch id.
	 *
	 * @return the time batch id
	 */
	public String getTimeBatchId() {
		return timeBatchId;
	}
	
	/**
	 * Sets the time batch id.
	 *
	 * @param timeBatchId the new time batch id
	 */
	public void setTimeBatchId(String timeBatchId) {
		this.timeBatchId = timeBatchId;
	}
	
	/**
	 * Checks if is toggle per diem.
	 *
	 * @return true, if is toggle per diem
	 */
	public boolean isTogglePerDiem() {
		return togglePerDiem;
	}
	
	/**
	 * Sets the toggle per diem.
	 *
	 * @param togglePerDiem the new toggle per diem
	 */
	public void setTogglePerDiem(boolean togglePerDiem) {
		this.togglePerDiem = togglePerDiem;
	}
	
	/**
	 * Gets the unit measure id.
	 *
	 * @return the unit measure id
	 */
	public String getUnitMeasureId() {
		return unitMeasureId;
	}
	
	/**
	 * Sets the unit measure id.
	 *
	 * @param unitMeasureId the new unit measure id
	 */
	public void setUnitMeasureId(String unitMeasureId) {
		this.unitMeasureId = unitMeasureId;
	}
	
	/**
	 * Gets the units.
	 *
	 * @return the units
	 */
	public double getUnits() {
		return units;
	}
	
	/**
	 * Sets the units.
	 *
	 * @param units the new units
	 */
	public void setUnits(double units) {
		this.units = units;
	}
	
	/**
	 * Checks if is new.
	 *
	 * @return true, if is new
	 */
	public boolean isNew() {
		return isNew;
	}

	/**
	 * Sets the new.
	 *
	 * @param isNew the new new
	 */
	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
	
	/**
	 * Gets the total time.
	 *
	 * @return the total time
	 */
	public long getTotalTime() {
		return totalTime;
	}
	
	/** The Constant time converter. */
	private static final TimeRecordParser.TimeConverter TIME_CONVERTER = new TimeRecordParser.TimeConverter(0L);
	
	/**
	 * Sets the total time.
	 *
	 * @param seconds the new total time
	 */
	public void setTotalTime(long seconds) {
		this.totalTime = seconds;

		// totalTimeHours is derived only here. Code that writes totalTime directly, as consolidate
		// and resetTime do, has to keep totalTimeHours in step itself. The converter is a single
		// static instance shared by every record.
		TIME_CONVERTER.setSeconds(totalTime);
		this.totalTimeHours = TIME_CONVERTER.getTimeHours();
	}

	/**
	 * Gets the total time hours.
	 *
	 * @return the total time hours
	 */
	public double getTotalTimeHours() {
		return totalTimeHours;
	}

	/**
	 * Gets the regular time.
	 *
	 * @return the regular time
	 */
	public double getRegularTime() {
		return regularTime;
	}

	/**
	 * Sets the regular time.
	 *
	 * @param regularTime the new regular time
	 */
	public void setRegularTime(double regularTime) {
		this.regularTime = regularTime;
	}

	/**
	 * Gets the overtime 1.
	 *
	 * @return the overtime 1
	 */
	public double getOvertime1() {
		return overtime1;
	}

	/**
	 * Sets the overtime 1.
	 *
	 * @param overtime1 the new overtime 1
	 */
	public void setOvertime1(double overtime1) {
		this.overtime1 = overtime1;
	}

	/**
	 * Gets the overtime 2.
	 *
	 * @return the overtime 2
	 */
	public double getOvertime2() {
		return overtime2;
	}

	/**
	 * Sets the overtime 2.
	 *
	 * @param overtime2 the new overtime 2
	 */
	public void setOvertime2(double overtime2) {
		this.overtime2 = overtime2;
	}

	/**
	 * Gets the holiday time.
	 *
	 * @return the holiday time
	 */
	public double getHolidayTime() {
		return holidayTime;
	}

	/**
	 * Sets the holiday time.
	 *
	 * @param holidayTime the new holiday time
	 */
	public void setHolidayTime(double holidayTime) {
		this.holidayTime = holidayTime;
	}

	/**
	 * Gets the sick time.
	 *
	 * @return the sick time
	 */
	public double getSickTime() {
		return sickTime;
	}

	/**
	 * Sets the sick time.
	 *
	 * @param sickTime the new sick time
	 */
	public void setSickTime(double sickTime) {
		this.sickTime = sickTime;
	}

	/**
	 * Gets the vacation time.
	 *
	 * @return the vacation time
	 */
	public double getVacationTime() {
		return vacationTime;
	}

	/**
	 * Sets the vacation time.
	 *
	 * @param vacationTime the new vacation time
	 */
	public void setVacationTime(double vacationTime) {
		this.vacationTime = vacationTime;
	}
	
	/**
	 * Gets the no overtime.
	 *
	 * @return the no overtime
	 */
	public double getNoOvertime() {
		// This sums every bucket except the two overtime ones. For example, regular 8, holiday 0,
		// sick 2 and vacation 0 give 10.
		return regularTime + holidayTime + sickTime + vacationTime;
	}

	/**
	 * Gets the monday time.
	 *
	 * @return the monday time
	 */
	public double getMondayTime() {
		return mondayTime;
	}

	/**
	 * Sets the monday time.
	 *
	 * @param mondayTime the new monday time
	 */
	public void setMondayTime(double mondayTime) {
		this.mondayTime = mondayTime;
	}

	/**
	 * Gets the tuesday time.
	 *
	 * @return the tuesday time
	 */
	public double getTuesdayTime() {
		return tuesdayTime;
	}

	/**
	 * Sets the tuesday time.
	 *
	 * @param tuesdayTime the new tuesday time
	 */
	public void setTuesdayTime(double tuesdayTime) {
		this.tuesdayTime = tuesdayTime;
	}

	/**
	 * Gets the wednesday time.
	 *
	 * @return the wednesday time
	 */
	public double getWednesdayTime() {
		return wednesdayTime;
	}

	/**
	 * Sets the wednesday time.
	 *
	 * @param wednesdayTime the new wednesday time
	 */
	public void setWednesdayTime(double wednesdayTime) {
		this.wednesdayTime = wednesdayTime;
	}

	/**
	 * Gets the thursday time.
	 *
	 * @return the thursday time
	 */
	public double getThursdayTime() {
		return thursdayTime;
	}

	/**
	 * Sets the thursday time.
	 *
	 * @param thursdayTime the new thursday time
	 */
	public void setThursdayTime(double thursdayTime) {
		this.thursdayTime = thursdayTime;
	}

	/**
	 * Gets the friday time.
	 *
	 * @return the friday time
	 */
	public double getFridayTime() {
		return fridayTime;
	}

	/**
	 * Sets the friday time.
	 *
	 * @param fridayTime the new friday time
	 */
	public void setFridayTime(double fridayTime) {
		this.fridayTime = fridayTime;
	}

	/**
	 * Gets the saturday time.
	 *
	 * @return the saturday time
	 */
	public double getSaturdayTime() {
		return saturdayTime;
	}

	/**
	 * Sets the saturday time.
	 *
	 * @param saturdayTime the new saturday time
	 */
	public void setSaturdayTime(double saturdayTime) {
		this.saturdayTime = saturdayTime;
	}

	/**
	 * Gets the sunday time.
	 *
	 * @return the sunday time
	 */
	public double getSundayTime() {
		return sundayTime;
	}

	/**
	 * Sets the sunday time.
	 *
	 * @param sundayTime the new sunday time
	 */
	public void setSundayTime(double sundayTime) {
		this.sundayTime = sundayTime;
	}
	
	/**
	 * Gets the pay code.
	 *
	 * @return the pay code
	 */
	public String getPayCode() {
		return payCode;
	}
	
	/**
	 * Sets the pay code.
	 *
	 * @param payCode the new pay code
	 */
	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}
	
	/** The Constant SHIFT_MORNING. */
	public static final int SHIFT_MORNING = 1;
	
	/** The Constant SHIFT_EVENING. */
	public static final int SHIFT_EVENING = 2;
	
	/** The Constant SHIFT_NIGHT. */
	public static final int SHIFT_NIGHT = 3;
	
	/** The Constant SHIFT_MORNING_STRING. */
	public static final String SHIFT_MORNING_STRING = "Morning";
	
	/** The Constant SHIFT_EVENING_STRING. */
	public static final String SHIFT_EVENING_STRING = "Evening";
	
	/** The Constant SHIFT_NIGHT_STRING. */
	public static final String SHIFT_NIGHT_STRING = "Night";
	
	/**
	 * Gets the shift.
	 *
	 * @return the shift
	 */
	public Integer getShift() {
		return shift;
	}
	
	/**
	 * Sets the shift.
	 *
	 * @param shift the new shift
	 */
	public void setShift(Integer shift) {
		this.shift = shift;
	}
	
	/**
	 * Gets the in photo id.
	 *
	 * @return the in photo id
	 */
	public String getInPhotoId() {
		return inPhotoId;
	}
	
	/**
	 * Sets the in photo id.
	 *
	 * @param inPhotoId the new in photo id
	 */
	public void setInPhotoId(String inPhotoId) {
		this.inPhotoId = inPhotoId;
	}
	
	/**
	 * Gets the out photo id.
	 *
	 * @return the out photo id
	 */
	public String getOutPhotoId() {
		return outPhotoId;
	}
	
	/**
	 * Sets the out photo id.
	 *
	 * @param outPhotoId the new out photo id
	 */
	public void setOutPhotoId(String outPhotoId) {
		this.outPhotoId = outPhotoId;
	}

	/**
	 * Gets the device id.
	 *
	 * @return the device id
	 */
	public final String getDeviceId() {
		return deviceId;
	}

	/**
	 * Sets the device id.
	 *
	 * @param deviceId the new device id
	 */
	public final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Gets the employee id.
	 *
	 * @return the employee id
	 */
	public final String getEmployeeId() {
		return employeeId;
	}

	/**
	 * Sets the employee id.
	 *
	 * @param employeeId the new employee id
	 */
	public final void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	/**
	 * Gets the location id.
	 *
	 * @return the location id
	 */
	public final String getLocationId() {
		return locationId;
	}

	/**
	 * Sets the location id.
	 *
	 * @param locationId the new location id
	 */
	public final void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	/**
	 * Gets the lunch violation.
	 *
	 * @return the lunch violation
	 */
	public int getLunchViolation() {
		return lunchViolation;
	}
	
	/**
	 * Sets the lunch violation.
	 *
	 * @param lunchViolation the new lunch violation
	 */
	public void setLunchViolation(int lunchViolation) {
		this.lunchViolation = lunchViolation;
	}

	/**
	 * Gets the task id.
	 *
	 * @return the task id
	 */
	public final String getTaskId() {
		return taskId;
	}

	/**
	 * Sets the task id.
	 *
	 * @param taskId the new task id
	 */
	public final void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	/**
	 * Gets the time batch approved time stamp as zoned date time.
	 *
	 * @return the time batch approved time stamp as zoned date time
	 */
	public ZonedDateTime getTimeBatch_ApprovedTimeStampAsZonedDateTime() {
		// This uses the machine's default zone, unlike the in and out stamps, which use the
		// record's own zones. The result can differ from one host to another.
		return Utils.getAsZonedDateTime(timeBatch_ApprovedTimeStamp, ZoneId.systemDefault().getId());
	}

	/**
	 * Gets the time batch approved time stamp.
	 *
	 * @return the time batch approved time stamp
	 */
	public Instant getTimeBatch_ApprovedTimeStamp() {
		return timeBatch_ApprovedTimeStamp;
	}

	/**
	 * Sets the time batch approved time stamp.
	 *
	 * @param timeBatch_ApprovedTimeStamp the new time batch approved time stamp
	 */
	public void setTimeBatch_ApprovedTimeStamp(Instant timeBatch_ApprovedTimeStamp) {
		this.timeBatch_ApprovedTimeStamp = timeBatch_ApprovedTimeStamp;
	}
	
	/**
	 * Checks if is disclaimer accepted.
	 *
	 * @return the boolean
	 */
	public Boolean isDisclaimerAccepted() {
		return disclaimerAccepted;
	}

	/**
		 * Sets the disclaimer accepted.
		 *
		 * @param disclaimerAccepted the new disclaimer accepted
		 */
	public void setDisclaimerAccepted(Boolean disclaimerAccepted) {
		this.disclaimerAccepted = disclaimerAccepted;
	}

	/**
		 * Gets the time type.
		 *
		 * @return the time type
		 */
	public TimeType getTimeType() {
		return timeType;
	}

	/**
	 * Sets the time type.
	 *
	 * @param timeType the new time type
	 */
	public void setTimeType(TimeType timeType) {
		this.timeType = timeType;
	}
	
	/**
	 * Gets the in out time stamp.
	 *
	 * @return the in out time stamp
	 */
	public ZonedDateTime getInOutTimeStamp() {
		// The stamp returned follows timeType. Any other type, and a null type, gives null.
		if (timeType == TimeType.IN) {
			return getInTimeStampAsZonedDateTime();
		} else if (timeType == TimeType.OUT) {
			return getOutTimeStampAsZonedDateTime();
		} else {
			return null;
		}
	}

	/**
	 * Gets the employee groups.
	 *
	 * @return the employee groups
	 */
	public String getEmployeeGroups() {
		return employeeGroups;
	}

	/**
	 * Sets the employee groups.
	 *
	 * @param employeeGroups the new employee groups
	 */
	private void setEmployeeGroups(String employeeGroups) {
		this.employeeGroups = employeeGroups;
	}
	
	/**
	 * Gets the shift day of week.
	 *
	 * @return the shift day of week
	 */
	public DayOfWeek getShiftDayOfWeek() {
		return shiftDayOfWeek;
	}

	/**
	 * Sets the shift day of week.
	 *
	 * @param shiftDayOfWeek the new shift day of week
	 */
	public void setShiftDayOfWeek(DayOfWeek shiftDayOfWeek) {
		this.shiftDayOfWeek = shiftDayOfWeek;
	}
	
	public boolean isInPhotoIsRecognized() {		
		return inPhotoIsRecognized;
	}

	
	public void setInPhotoIsRecognized(boolean inPhotoIsRecognized) {
		this.inPhotoIsRecognized = inPhotoIsRecognized;
	}

	
	public Double getInPhotoPercentRecognition() {
		return inPhotoPercentRecognition;
	}

	
	public void setInPhotoPercentRecognition(Double inPhotoPercentRecognition) {
		this.inPhotoPercentRecognition = inPhotoPercentRecognition;
	}

	
	public boolean isOutPhotoIsRecognized() {		
		return outPhotoIsRecognized;
	}

	
	public void setOutPhotoIsRecognized(boolean outPhotoIsRecognized) {
		this.outPhotoIsRecognized = outPhotoIsRecognized;
	}

	
	public Double getOutPhotoPercentRecognition() {
		return outPhotoPercentRecognition;
	}

	
	public void setOutPhotoPercentRecognition(Double outPhotoPercentRecognition) {
		this.outPhotoPercentRecognition = outPhotoPercentRecognition;
	}
	
	/**
	 * Gets the was manually edited.
	 *
	 * @return the was manually edited
	 */
	public Boolean getWasManuallyEdited() {
		return wasManuallyEdited;
	}

	/**
	 * Sets the was manually edited.
	 *
	 * @param wasManuallyEdited the new was manually edited
	 */
	public void setWasManuallyEdited(Boolean wasManuallyEdited) {
		this.wasManuallyEdited = wasManuallyEdited;
	}
	
	/** The Constant RECORD_TYPE_TIME. */
	public static final int RECORD_TYPE_TIME = 0;
	
	/** The Constant RECORD_TYPE_LUNCH. */
	public static final int RECORD_TYPE_LUNCH = 1;
	
	/**
	 * Gets the wm record type.
	 *
	 * @return the wm record type
	 */
	public Integer getWmRecordType() {
		return wmRecordType;
	}
	
	/**
	 * Sets the wm record type.
	 *
	 * @param wmRecordType the new wm record type
	 */
	public void setWmRecordType(Integer wmRecordType) {
		this.wmRecordType = wmRecordType;
	}
	
	/**
	 * Gets the in form submission ids.
	 *
	 * @return the in form submission ids
	 */
	public ArrayList<String> getInFormSubmissionIds() {
		return inFormSubmissionIds;
	}

	/**
 * Sets the in form submission ids.
 *
 * @param inFormSubmissionIds
 *            the new in form submission ids
 */
	public void setInFormSubmissionIds(ArrayList<String> inFormSubmissionIds) {
		this.inFormSubmissionIds = inFormSubmissionIds;
	}

	/**
	 * Gets the out form submission ids.
	 *
	 * @return the out form submission ids
	 */
	public ArrayList<String> getOutFormSubmissionIds() {
		return outFormSubmissionIds;
	}

	/**
	 * Sets the out form submission ids.
	 *
	 * @param outFormSubmissionIds the new out form submission ids
	 */
	public void setOutFormSubmissionIds(ArrayList<String> outFormSubmissionIds) {
		this.outFormSubmissionIds = outFormSubmissionIds;
	}
	
	/**
	 * Gets the source.
	 *
	 * @return the source
	 */
	public TimeSource getSource() {
		return source;
	}

	/**
	 * Sets the source.
	 *
	 * @param source the new source
	 */
	public void setSource(TimeSource source) {
		this.source = source;
	}	

	/**
	 * Gets the employee last location worked.
	 *
	 * @return the employee last location worked
	 */
	public Location getEmployeeLastLocationWorked() {
		return employeeLastLocationWorked;
	}

	/**
	 * Sets the employee last location worked.
	 *
	 * @param employeeLastLocationWorked the new employee last location worked
	 */
	public void setEmployeeLastLocationWorked(Location employeeLastLocationWorked) {
		this.employeeLastLocationWorked = employeeLastLocationWorked;
	}
	
	/**
	 * Gets the custom fields.
	 *
	 * @return the custom fields
	 */
	public ArrayList<CustomField> getCustomFields() {
		return customFields;
	}

	/**
	 * Sets the custom fields.
	 *
	 * @param customFields the new custom fields
	 */
	public void setCustomFields(ArrayList<CustomField> customFields) {
		this.customFields = customFields;
	}
	
	/**
	 * Checks if is lunch record.
	 *
	 * @return true, if is lunch record
	 */
	public boolean isLunchRecord() {
		// A null record type counts as not lunch. The null check must come first because the
		// comparison unboxes the Integer.
		return wmRecordType != null && wmRecordType == RECORD_TYPE_LUNCH;
	}	
	
	/* (non-Javadoc)
	 * @see com.galleto.interfaces.file.sorter.Consolidatable#consolidate(java.lang.Object)
	 */
	@Override
	public void consolidate(TimeRecord otherTimeRecord) throws IOException {
		// A null record is ignored and leaves this record unchanged.
		if (otherTimeRecord != null) {
			this.totalTime += otherTimeRecord.totalTime;
			// totalTimeHours is added directly rather than recomputed through setTotalTime. It
			// stays in step with totalTime only if each record's pair was already consistent.
			this.totalTimeHours += otherTimeRecord.totalTimeHours;
			this.regularTime += otherTimeRecord.regularTime;
			this.overtime1 += otherTimeRecord.overtime1;
			this.overtime2 += otherTimeRecord.overtime2;
			this.holidayTime += otherTimeRecord.holidayTime;
			this.sickTime += otherTimeRecord.sickTime;
			this.vacationTime += otherTimeRecord.vacationTime;

			this.mondayTime += otherTimeRecord.mondayTime;
			this.tuesdayTime += otherTimeRecord.tuesdayTime;
			this.wednesdayTime += otherTimeRecord.wednesdayTime;
			this.thursdayTime += otherTimeRecord.thursdayTime;
			this.fridayTime += otherTimeRecord.fridayTime;
			this.saturdayTime += otherTimeRecord.saturdayTime;
			this.sundayTime += otherTimeRecord.sundayTime;
			
			this.units += otherTimeRecord.units;
			
			Employee otherEmployee = otherTimeRecord.getEmployee();
			if (otherEmployee != null) {
				// employeeGroups is replaced, not merged. It takes the other record's employee's
				// consolidated groups, or that record's own field when its employee cannot be
				// found.
				this.employeeGroups = otherEmployee.getConsolidatedEmployeeGroups();
			} else {
				this.employeeGroups = otherTimeRecord.employeeGroups;
			}
			
			// This must run after the sums above. It clears every field not listed in
			// isConsolidatable whose value differs between the two records, so the merged record
			// keeps only values both share. For example, two records for the same employee at
			// different locations merge into one with locationId set to null. If a summed field
			// were left off that list, its fresh total would be wiped here.
			setNullIfFieldNotEqual(otherTimeRecord);
		}
	}
	
	/**
	 * Checks if the field is summed up on consolidation instead of being compared.
	 *
	 * @param field the field
	 * @return true, if the field is consolidatable
	 */
	private boolean isConsolidatable(java.lang.reflect.Field field) {
		// Names are matched as literal strings, and this list must match exactly the fields that
		// consolidate sums or overwrites. If one of those fields is renamed without changing its
		// case here, setNullIfFieldNotEqual will zero or null the total that consolidate just
		// built.
		boolean consolidatable = false;
		
		String fieldName = field.getName();
		switch (fieldName) {
			case "totalTime":
			case "totalTimeHours":	
			case "regularTime":
			case "overtime1": 
			case "overtime2": 
			case "holidayTime": 
			case "sickTime": 
			case "vacationTime": 
			case "mondayTime": 
			case "tuesdayTime": 
			case "wednesdayTime": 
			case "thursdayTime": 
			case "fridayTime": 
			case "saturdayTime": 		
			case "sundayTime": 	
			case "units":	
			case "employeeGroups":	
				consolidatable = true;
				break;
			default:
				break;
		}
		
		return consolidatable;
	}
	
	/**
	 * Clears every non-consolidatable field whose value differs from the other record.
	 *
	 * @param otherTimeRecord the other time record
	 */
	private void setNullIfFieldNotEqual(TimeRecord otherTimeRecord) {
		// getClass() gives the runtime class, and getDeclaredFields returns only the fields that
		// class declares. Inherited fields, such as the id from WorkMaxDto, are therefore never
		// cleared. Static fields are visited too, but both records read the same static value, so
		// they always compare equal. Private fields can be read here because the caller is this
		// class.
		java.lang.reflect.Field[] allFields = getClass().getDeclaredFields();
		for (java.lang.reflect.Field field : allFields) {
			if (!isConsolidatable(field)) {
				try {
					Object thisValue = field.get(this);
					// A field that is already null is left alone. For the non-Instant branch
					// below, a value present here but null on the other record counts as a
					// difference and is cleared.
					if (thisValue != null) {
						if (thisValue instanceof Instant) {
							Instant thisInstant = (Instant) thisValue;
							Instant otherInstant = (Instant) field.get(otherTimeRecord);
							String zoneId;
							// The zone follows the field name in lower case. inTimeStamp,
							// originalInTimeStamp and inTimeStampServer are compared in
							// inTimezone, and the out stamps in outTimezone. Any other Instant,
							// which here is timeBatch_ApprovedTimeStamp, is compared in UTC.
							// Renaming a timestamp field changes which zone it is compared in.
							if (field.getName().toLowerCase().contains("intimestamp")) {
								zoneId = this.inTimezone;
							} else if (field.getName().toLowerCase().contains("outtimestamp")) {
								zoneId = this.outTimezone;
							} else {
								zoneId = ZoneId.of("Z").getId();
							}
							if (!Utils.isEqualUptoMinuteOrDay(thisInstant, otherInstant, zoneId)) {								
								field.set(this, null); 
							}
						} else {
							if (!thisValue.equals(field.get(otherTimeRecord))) {
								// Primitives cannot hold null, so a differing boolean becomes
								// false and any numeric primitive becomes 0. Field.set widens the
								// boxed Integer 0 to long or double as the field needs. For
								// compileState, 0 matches no COMPILE_STATE constant, so
								// getCompileStateString then returns an empty string.
								if (field.getType().isPrimitive()) {
									if (field.getType() == boolean.class) {
										field.set(this, false);										
									} else {
										field.set(this, 0);
									}
								} else {
									field.set(this, null);
								}
							}
						}						
					}					
				} catch (IllegalArgumentException e) {
					// On a reflection failure the field keeps its current value and the loop moves
					// on to the next field.
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}	
			}										
		}			
	}
	
	/**
	 * Gets the pay type string.
	 *
	 * @return the pay type string
	 */
	public String getPayTypeString() {
		String payTypeString = payType != null ? payType.getDisplayString(): "";
		return payTypeString;
	}
	
	/**
	 * Gets the compile state string.
	 *
	 * @return the compile state string
	 */
	public String getCompileStateString() {
		String compileStateString = "";
		// Values outside 1 to 10, including 0 as held by a new record, give an empty string.
		switch (compileState) {
			case COMPILE_STATE_RAW:
				compileStateString = "Raw";
				break;
			case COMPILE_STATE_EDIT:
				compileStateString = "Edit";
				break;
			case COMPILE_STATE_DELETE:
				compileStateString = "Delete";
				break;
			case COMPILE_STATE_IN_PENDING:
				compileStateString = "In Pending";
				break;
			case COMPILE_STATE_OUT_PENDING:
				compileStateString = "Out Pending";
				break;
			case COMPILE_STATE_SYSTEM_SOFT:
				compileStateString = "System Soft";
				break;
			case COMPILE_STATE_SYSTEM_HARD:
				compileStateString = "System Hard";
				break;
			case COMPILE_STATE_PENDING_DELETE:
				compileStateString = "Pending Delete";
				break;
			case COMPILE_STATE_AUTO_LUNCH:
				compileStateString = "Auto Lunch";
				break;
			case COMPILE_STATE_DURATION_ONLY:
				compileStateString = "Duration Only";
				break;
		}
		return compileStateString;
	}
	
	/**
	 * Gets the shift string.
	 *
	 * @return the shift string
	 */
	public String getShiftString() {
		String shiftString = "";
		// A null shift, or any number other than 1 to 3, gives an empty string.
		if (shift != null) {
			switch (shift) {
				case TimeRecord.SHIFT_MORNING:
					shiftString = TimeRecord.SHIFT_MORNING_STRING;
					break;
				case TimeRecord.SHIFT_EVENING:
					shiftString = TimeRecord.SHIFT_EVENING_STRING;
					break;
				case TimeRecord.SHIFT_NIGHT:
					shiftString = TimeRecord.SHIFT_NIGHT_STRING;
					break;
			}
		}
		return shiftString;
	}
	
	/**
	 * Gets the asset list.
	 *
	 * @return the asset list
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public ArrayList<Asset> getAssetList() throws IOException {
		ArrayList<Asset> assetList = new ArrayList<Asset>();
		// This never returns null. A null id list gives an empty list.
		if (assetIdList != null) {
			// Ids that resolve to no asset are skipped. The result keeps the order of the ids, and
			// a repeated id gives a repeated asset.
			for (String assetId: assetIdList) {
				AssetDataManager dm = AssetDataManager.getInstance();
				Asset asset = dm.getDataByFieldValue(DataManager.ByField.ID, assetId);
				if (asset != null) {
					assetList.add(asset);
				}
			}
		}
		
		return assetList;
	}
	
	/**
	 * Gets the consolidated asset names.
	 *
	 * @return the consolidated asset names
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public String getConsolidatedAssetNames() throws IOException {
		return getConsolidatedAssetValues((t) -> t.getName());
	}
	
	/**
	 * Gets the consolidated asset codes.
	 *
	 * @return the consolidated asset codes
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public String getConsolidatedAssetCodes() throws IOException {
		return getConsolidatedAssetValues((t) -> t.getCode());
	}
	
	/**
	 * Gets the consolidated asset divisions.
	 *
	 * @return the consolidated asset divisions
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public String getConsolidatedAssetDivisions() throws IOException {
		return getConsolidatedAssetValues((t) -> {
			try {
				return t.getDivisionName();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return customList1OptionId; 
		});
	}	
	
	/**
	 * Gets the consolidated asset values.
	 *
	 * @param assetFunction the asset function
	 * @return the consolidated asset values
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	private String getConsolidatedAssetValues(Function<Asset, String> assetFunction) throws IOException {
		StringBuilder builder = new StringBuilder();
		
		ArrayList<Asset> assetList = getAssetList();
		if (assetList != null) {
			for (Asset asset: assetList) {
				String result = assetFunction.apply(asset);
				// Null or blank values are skipped, so no empty entries appear between separators.
				if (result != null && !result.trim().isEmpty()) {
					builder.append(result).append(", ");
				} 
			}
			
			// Every piece appended ends with ", ", so the builder is at least three characters
			// long whenever anything was added. The last two deletions strip that trailing
			// separator: "A, B, " becomes "A, B", and "A, " becomes "A".
			if (builder.length() > 2) {
				builder.deleteCharAt(builder.length() - 1);
				builder.deleteCharAt(builder.length() - 1);
			}
		}
		
		return builder.toString();
	}
	
	/**
	 * Gets the employee.
	 *
	 * @return the employee
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public Employee getEmployee() throws IOException {
		// A null or blank id returns null without a lookup. getDevice, getLocation, getTask and
		// getTimeBatch follow the same rule.
		if (employeeId != null && !employeeId.trim().isEmpty()) {
			EmployeeDataManager employeeDM = EmployeeDataManager.getInstance();
			return employeeDM.getDataByFieldValue(DataManager.ByField.ID, employeeId);
		}
		return null;
	}
	
	/**
	 * Gets the device.
	 *
	 * @return the device
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public Device getDevice() throws IOException {
		if (deviceId != null && !deviceId.trim().isEmpty()) {
			DeviceDataManager employeeDM = DeviceDataManager.getInstance();
			return employeeDM.getDataByFieldValue(DataManager.ByField.ID, deviceId);
		}
		return null;
	}
	
	/**
	 * Gets the employee first name.
	 *
	 * @return the employee first name
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public String getEmployeeFirstName() throws IOException {
		return Utils.getFirstName(getEmployee());
	}
	
	/**
	 * Gets the employee last name.
	 *
	 * @return the employee last name
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public String getEmployeeLastName() throws IOException {
		return Utils.getLastName(getEmployee());
	}
	
	/**
	 * Gets the employee code.
	 *
	 * @return the employee code
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public String getEmployeeCode() throws IOException {
		return Utils.getCode(getEmployee());
	}
	
	/**
	 * Gets the location.
	 *
	 * @return the location
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public Location getLocation() throws IOException {
		if (locationId != null && !locationId.trim().isEmpty()) {
			LocationDataManager locationDM = LocationDataManager.getInstance();
			return locationDM.getDataByFieldValue(DataManager.ByField.ID, locationId);
		}
		return null;
	}
	
	/**
	 * Gets the task.
	 *
	 * @return the task
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public Task getTask() throws IOException {
		if (taskId != null && !taskId.trim().isEmpty()) {
			TaskDataManager taskDM = TaskDataManager.getInstance();
			return taskDM.getDataByFieldValue(DataManager.ByField.ID, taskId);
		}
		return null;
	}	
	
	/**
	 * Gets the time batch.
	 *
	 * @return the time batch
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public TimeBatch getTimeBatch() throws IOException {
		if (timeBatchId != null && !timeBatchId.trim().isEmpty()) {
			TimeBatchDataManager timeBatchDM = TimeBatchDataManager.getInstance();
			return timeBatchDM.getDataByFieldValue(DataManager.ByField.ID, timeBatchId);
		}
		return null;
	}
	
	/**
	 * Checks if is of division.
	 *
	 * @param divisionId the division id
	 * @return true, if is of division
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public boolean isOfDivision(String divisionId) throws IOException {
		// Location, employee and task are checked in that order, and the first match returns true.
		Location location = getLocation();
		if (location != null && location.getDivision_id().equals(divisionId)) {
			return true;
		}
		
		Employee employee = getEmployee();
		if (employee != null && employee.getDivision_id().equals(divisionId)) {
			return true;
		}
		
		Task task = getTask();
		if (task != null && task.getDivision_id().equals(divisionId)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Checks if is of department.
	 *
	 * @param departmentId the department id
	 * @return true, if is of department
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public boolean isOfDepartment(String departmentId) throws IOException {
		// Only the location and the employee are checked here; the task is not consulted, unlike
		// isOfDivision.
		Location location = getLocation();
		if (location != null && location.getDepartment_id().equals(departmentId)) {
			return true;
		}
		
		Employee employee = getEmployee();
		if (employee != null && employee.getDepartment_id().equals(departmentId)) {
			return true;
		}
		
		return false;
	}
		
	/**
	 * Checks for asset.
	 *
	 * @param assetId the asset id
	 * @return true, if successful
	 */
	public boolean hasAsset(String assetId) {
		// A null id list means the record has no assets.
		if (assetIdList != null) {
			return assetIdList.contains(assetId);
		}
		return false;
	}	
	
	/**
	 * Gets the consolidated employee groups.
	 *
	 * @return the consolidated employee groups
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public String getConsolidatedEmployeeGroups() throws IOException {
		String groups = "";
		Employee employee = getEmployee();
		if (employee != null) {
			groups = employee.getConsolidatedEmployeeGroups();
		}
		return groups;
	}
	
	/**
	 * Gets the time.
	 *
	 * @return the time
	 */
	public ZonedDateTime getTime() {
		// The in-time is preferred. Only when it is missing is the out-time used.
		if (inTimeStamp != null) {
			return getInTimeStampAsZonedDateTime();
		}
		return getOutTimeStampAsZonedDateTime();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(TimeRecord otherTimeRecord) {
		// Records sort by employee, pay type, location, task, in-time, employee groups and finally
		// id. At every key a null sorts first. The comparator is rebuilt on each call and looks up
		// the employee, location, task and groups of both records every time, so sorting a list
		// repeats those lookups. Employee, Location and Task must be Comparable for naturalOrder
		// to work.
		Comparator<TimeRecord> comparator = Comparator
				.comparing((TimeRecord t) -> {
					try { 
						return t.getEmployee(); 
					} catch (IOException e) { 
						e.printStackTrace();
					}
					return null; 
				}, Comparator.nullsFirst(Comparator.naturalOrder()));
		
		comparator = comparator
				.thenComparing(TimeRecord::getPayType, Comparator.nullsFirst(Comparator.naturalOrder()));		
		
		comparator = comparator
				.thenComparing((TimeRecord t) -> {
					try { 
						return t.getLocation(); 
					} catch (IOException e) { 
						e.printStackTrace();
					}
					return employeeLastLocationWorked;  
				}, Comparator.nullsFirst(Comparator.naturalOrder()));
		
		comparator = comparator
				.thenComparing((TimeRecord t) -> {
					try { 
						return t.getTask(); 
					} catch (IOException e) { 
						e.printStackTrace();
					}
					return null; 
				}, Comparator.nullsFirst(Comparator.naturalOrder()));
		
		// Because of reverseOrder, later in-times come before earlier ones. A record with no
		// in-time still sorts ahead of every record that has one.
		comparator = comparator
				.thenComparing(TimeRecord::getInTimeStampAsZonedDateTime, 
							   Comparator.nullsFirst(Comparator.reverseOrder()));
		
		comparator = comparator
				.thenComparing((TimeRecord t) -> {
					try { 
						return t.getConsolidatedEmployeeGroups(); 
					} catch (IOException e) { 
						e.printStackTrace();
					}
					return customList1OptionId;
				}, Comparator.nullsFirst(Comparator.naturalOrder()));
		
		// The id is the last key, so two distinct records that match on everything else still get
		// a fixed order.
		comparator=comparator
				.thenComparing(TimeRecord::getId,
						Comparator.nullsFirst(Comparator.naturalOrder()));
		
		
		return comparator.compare(this, otherTimeRecord);
	}
	
	/**
	 * Gets the day of week.
	 *
	 * @return the day of week
	 */
	private DayOfWeek getDayOfWeek() {
		DayOfWeek dayOfWeek = null;
		// The weekday is taken in the record's own in-zone, so a clock-in shortly after local
		// midnight counts for the local day. With neither stamp present, every isXxxday check
		// returns false.
		ZonedDateTime inZonedDateTime = getInTimeStampAsZonedDateTime();
		if (inZonedDateTime != null) {
			dayOfWeek = inZonedDateTime.getDayOfWeek();
		} else {
			ZonedDateTime outZonedDateTime = getOutTimeStampAsZonedDateTime();
			if (outZonedDateTime != null) {
				dayOfWeek = outZonedDateTime.getDayOfWeek();
			}
		}
		
		return dayOfWeek;
	}
	
	/**
	 * Checks if is sunday.
	 *
	 * @return true, if is sunday
	 */
	public boolean isSunday() {
		return (getDayOfWeek() == DayOfWeek.SUNDAY);
	}
	
	/**
	 * Checks if is monday.
	 *
	 * @return true, if is monday
	 */
	public boolean isMonday() {
		return (getDayOfWeek() == DayOfWeek.MONDAY);
	}
	
	/**
	 * Checks if is tuesday.
	 *
	 * @return true, if is tuesday
	 */
	public boolean isTuesday() {
		return (getDayOfWeek() == DayOfWeek.TUESDAY);
	}
	
	/**
	 * Checks if is wednesday.
	 *
	 * @return true, if is wednesday
	 */
	public boolean isWednesday() {
		return (getDayOfWeek() == DayOfWeek.WEDNESDAY);
	}
	
	/**
	 * Checks if is thursday.
	 *
	 * @return true, if is thursday
	 */
	public boolean isThursday() {
		return (getDayOfWeek() == DayOfWeek.THURSDAY);
	}
	
	/**
	 * Checks if is friday.
	 *
	 * @return true, if is friday
	 */
	public boolean isFriday() {
		return (getDayOfWeek() == DayOfWeek.FRIDAY);
	}
	
	/**
	 * Checks if is saturday.
	 *
	 * @return true, if is saturday
	 */
	public boolean isSaturday() {
		return (getDayOfWeek() == DayOfWeek.SATURDAY);
	}
	
	/**
	 * Reset time.
	 */
	public void resetTime() {
		// Only totalTime and the pay and weekday buckets are cleared. totalTimeHours and units
		// keep their values.
		totalTime = 0;
		
		regularTime = 0;
		overtime1 = 0;
		overtime2 = 0;
		holidayTime = 0;
		sickTime = 0;
		vacationTime = 0;
		mondayTime = 0;
		tuesdayTime = 0;
		wednesdayTime = 0;
		thursdayTime = 0;
		fridayTime = 0;
		saturdayTime = 0;
		sundayTime = 0;
	}
	
	/* (non-Javadoc)
	 * @see com.galleto.interfaces.file.dto.Exportable#getExportEntityType()
	 */
	@Override
	public String getExportEntityType() {
		return "Time Records";
	}
	
	/**
	 * To QB record.
	 *
	 * @param templateProp the template prop
	 * @return the QB record
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public QBRecord toQBRecord(TemplateProperties templateProp)  throws IOException{
		QBRecord qbRecord = new QBRecord();

		adaptTimeRecordToQBRecord(qbRecord, templateProp);

		return qbRecord;
	}
	
	/** The Constant ACCOUNTING_DISPLAY_TIME_FORMATTER. */
	private static final DateTimeFormatter ACCOUNTING_DISPLAY_TIME_FORMATTER =
			DateTimeFormatter.ofPattern("MM/dd/yyyy");
	
	/**
	 * Adapt time record to QB record.
	 *
	 * @param qbRecord the qb record
	 * @param templateProp the template prop
	 * @return the qb record
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	private QBRecord adaptTimeRecordToQBRecord(			
			QBRecord qbRecord,
			TemplateProperties templateProp) throws IOException {
		
		qbRecord.setTimeRecordUUId(getId());
		
		ZonedDateTime startDate = getInTimeStampAsZonedDateTime();
		if (startDate != null) {
			qbRecord.setStartDate(JsonUtils.formatDate(startDate));
				qbRecord.setDisplayStartTime(
					ACCOUNTING_DISPLAY_TIME_FORMATTER.format(startDate));
		}
		
		ZonedDateTime endDate = getOutTimeStampAsZonedDateTime();
		if (endDate != null) {
				qbRecord.setDisplayEndTime(
					ACCOUNTING_DISPLAY_TIME_FORMATTER.format(endDate));
		}
		long totalSeconds = getTotalTime();
		// The duration is converted from seconds to milliseconds for calcTimeDifferences. For
		// example, 5400 seconds becomes 5,400,000 ms.
		long durationMs = totalSeconds * 1000;
		// 0 = hours, 1 = minutes, 2 = seconds
		long hourDuration =
				TimeSuiteUtils.calcTimeDifferences(durationMs, 0);
		long minuteDuration =
				TimeSuiteUtils.calcTimeDifferences(durationMs, 1);
		long secondDuration =
				TimeSuiteUtils.calcTimeDifferences(durationMs, 2);
			// When qbNoRound is set, the leftover seconds are simply dropped, so 29 or 59 seconds
			// both add nothing.
			if(!XPressPrefs.getInstance().qbNoRound()) {
				// This rounds half up to the minute. If the parts come back as 3 hours, 59 minutes
				// and 45 seconds, the seconds push the minutes to 60, which then carries into 4
				// hours and 0 minutes. A single carry is enough because the minutes can reach at
				// most 60.
				if (secondDuration >= 30) {
					minuteDuration++;
				}
				if (minuteDuration >= 60) {
					minuteDuration = 0;
					hourDuration++;
				}
			}
			qbRecord.setStartDateTime(startDate.toString());
		qbRecord.setDuration(formatQBTimeLength(hourDuration, minuteDuration));
		qbRecord.setTotalTimeHours(getTotalTimeHours());
			qbRecord.setDisplayDuration(formatQBDisplayDuration(hourDuration, minuteDuration));

		qbRecord.setNoteIds(getNoteIds());
		
		TimeExportTranslationsManager texTransManager =
				TimeExportTranslationsManager.getInstance();
		
		Employee emp = getEmployee();
		if (emp != null) {
			// Each employee, location and task written to the export is also registered with the
			// translations manager.
			texTransManager.addEmployee(emp);					
				qbRecord.setEmployeeName(getQBEmployeeName(emp));	
			
			Department department = emp.getDepartment();
			if (department != null) {
					qbRecord.setDepartment(department.getName());	
			} else {
				// A missing department or division is sent as an empty string rather than null.
				qbRecord.setDepartment("");	
			}
			
			Division division = emp.getDivision();
			if (division != null) {
					qbRecord.setDivision(division.getName());	
			} else {
				qbRecord.setDivision("");
			}
		}
		
		if (XPressPrefs.getInstance().qbClassCustomList() != null) {			
				
			String customListOptionId = "";
			// A preference of "3" picks list 3 and "2" picks list 2. Any other non-null value, "1"
			// included, picks list 1. Case and surrounding spaces are ignored.
			if (XPressPrefs.getInstance().qbClassCustomList().trim().equalsIgnoreCase("3")) {
				customListOptionId = customList3OptionId;
			} else if (XPressPrefs.getInstance().qbClassCustomList().trim().equalsIgnoreCase("2")) {
				customListOptionId = customList2OptionId;
			} else {
				customListOptionId = customList1OptionId;
			}
			
			CustomListDataManager customListDM = CustomListDataManager.getInstance();
			CustomListOption customListOption = customListDM.getCustomListOption(customListOptionId);
			if (customListOption != null) {
				String customListOptionCode = customListOption.getCode();
				// A missing option or a blank code leaves the record's custom list code unset.
				if (customListOptionCode != null && !customListOptionCode.trim().isEmpty()) {
					qbRecord.setCustomListCode(customListOptionCode);
				}					
			}			
		}
		
		Location loc = getLocation();
		if (loc != null) {
			texTransManager.addLocation(loc);
			qbRecord.setJobName(loc.getFullName());
		}
		
		Task task = getTask();
		if (task != null) {
			texTransManager.addTask(task);
			
				qbRecord.setTaskName(getQBTaskName(task));
		}				
		
		qbRecord.setPayType(getPayType());
		String payCode = this.getPayCode();
		
		if (templateProp != null) {
			// With a template, the pay type chooses the payroll item, and the record's own pay
			// code is passed in as well. Without a template, the raw pay code is sent.
			payCode = QBPayCodeManager.getPayCodeByPayType(getPayType(), payCode, templateProp);
		}
		qbRecord.setPayrollItem(payCode);

		return qbRecord;
	}
	
	/**
	 * Translate pay type to sage100 pay type.
	 *
	 * @param payType the pay type
	 * @return the sage 100 pay type
	 */
	public static Sage100PayType translatePayTypeToSage100PayType(PayType payType) {
		Sage100PayType sage100PayType = Sage100PayType.REGULAR;
		// payType must not be null, because a switch on a null enum throws NullPointerException.
		// Values not listed below keep the REGULAR set on the line above.
		switch (payType) {
			case REGULAR:
			case DEFAULT:
				sage100PayType = Sage100PayType.REGULAR;
				break;
			case OVERTIME1:
				sage100PayType = Sage100PayType.OVERTIME;
				break;
			case OVERTIME2:
				sage100PayType = Sage100PayType.PAY_RATE_MULTIPLIER;
				break;
			case SICK:
				sage100PayType = Sage100PayType.SICK;
				break;
			case VACATION:
				sage100PayType = Sage100PayType.VACATION;
				break;
			case HOLIDAY:
				sage100PayType = Sage100PayType.HOLIDAY;
				break;
			default:
				break;		
		}
		
		return sage100PayType;
	}
	
	/**
	 * Translate pay code to sage100 pay type.
	 *
	 * @param payCode the pay code
	 * @return the sage 100 pay type
	 */
	public static Sage100PayType translatePayTypeToSage100PayCode(int payCode) {
		Sage100PayType sage100PayType = Sage100PayType.REGULAR;
		// Codes 1 to 6 follow the same order as the PayType mapping above. Any other number,
		// including 0 and negatives, gives REGULAR.
		switch (payCode) {
			case 1:
				sage100PayType = Sage100PayType.REGULAR;
				break;
			case 2:
				sage100PayType = Sage100PayType.OVERTIME;
				break;
			case 3:
				sage100PayType = Sage100PayType.PAY_RATE_MULTIPLIER;
				break;
			case 4:
				sage100PayType = Sage100PayType.SICK;
				break;
			case 5:
				sage100PayType = Sage100PayType.VACATION;
				break;
			case 6:
				sage100PayType = Sage100PayType.HOLIDAY;
				break;
			default:
				break;					
		}
		
		return sage100PayType;
	}
	
	/**
	 * Format QB time length.
	 *
	 * @param hour the hour
	 * @param minute the minute
	 * @return the string
	 */
	public static String formatQBTimeLength(long hour, long minute) {
		StringBuilder timeLength = new StringBuilder("PT");
		// This produces an ISO-8601 duration text: hours 3 and minutes 5 give PT3H5M. Minutes are
		// not zero-padded.
		timeLength.append(hour).append("H").append(minute).append("M");
		return timeLength.toString();
	}
	
	/**
	 * Format QB display duration.
	 *
	 * @param hour the hour
	 * @param minute the minute
	 * @return the string
	 */
	public static String formatQBDisplayDuration(long hour, long minute) {
		StringBuilder timeLength = new StringBuilder();
		// Hours 3 and minutes 5 give 3H 5M, with a space and no zero padding.
		timeLength.append(hour).append("H").append(" ").append(minute).append("M");
		return timeLength.toString();
	}

	/**
	 * Gets the QB employee name.
	 *
	 * @param employee the employee
	 * @return the QB employee name
	 */
	public static String getQBEmployeeName(Employee employee) {
		// A null employee gives an empty name.
		if (employee == null) return "";
		
		// The name format is set on the employee passed in before its full name is read.
		// qbLastNameFirst decides the order.
		if (!XPressPrefs.getInstance().qbLastNameFirst()) {
			employee.setFullNameFormat("FirstName MiddleName LastName");
		} else {
			employee.setFullNameFormat("LastName, Firstname Middlename");
		}
		
		return employee.getFullName();
	}
	
	
	/**
	 * Gets the sage100 employee name.
	 *
	 * @param employee the employee
	 * @return the employee name
	 */
	public static String getSage100EmployeeName(Employee employee) {
		if (employee == null) return "";
		
		// Sage 100 always gets last name first, whatever the preferences say.
		employee.setFullNameFormat("LastName, Firstname Middlename");
		
		return employee.getFullName();
	}
	
	

	/**
		 * Gets the QB task name.
		 *
		 * @param task the task
		 * @return the QB task name
		 * @throws IOException Signals that an I/O exception has occurred.
		 */
	public static String getQBTaskName(Task task) throws IOException {
		String name = "";
		QBTranslationsDataManager qbTransDM = QBTranslationsDataManager.getInstance();
		// task must not be null. A task with a QuickBooks translation uses that full name as it
		// is. Otherwise the name is built by recursing up the parent chain: parent name P and
		// child name C give P:C. The recursion stops at a task that has a translation or no parent
		// id.
		QBItem qbItem = qbTransDM.lookupTaskByListId(task.getExternalId());
		if (qbItem != null) {
			name = qbItem.getFullName();
		} else {
			name = TimeSuiteUtils.getQuickBooksChildName(task.getName());
			if (task.getParentId() != null && task.getParentId().length() > 0) {					
				TaskDataManager taskDM = TaskDataManager.getInstance();
				Task parentTask = taskDM.getDataByFieldValue(DataManager.ByField.ID, task.getParentId());
				String parentName = getQBTaskName(parentTask);					
				name = new StringBuilder(parentName).append(":").append(name).toString();
			}
		}		 
		return name;
	}
	
	
	/**
	 * Sets the certified rates.
	 *
	 * @param sage100Record the sage 100 record
	 * @param liveEmp the live emp
	 * @param customList1OptionId the custom list 1 option id
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public static void setCertifiedRates(Sage100Record sage100Record, Employee liveEmp, String customList1OptionId) throws IOException {
		// First stage: the pay group comes from the code of custom list 1. The pay group name is
		// set whenever the group is found. The regular, overtime and premium amounts are copied
		// only when the group's regular rate is higher than the record's current one.
		if (XPressPrefs.getInstance().mbCustListPayGroup()) {
			CustomListDataManager customListDM = CustomListDataManager.getInstance();
			CustomListOption customList1Option = customListDM.getCustomListOption(customList1OptionId);
			if (customList1Option != null) {
				String customList1OptionCode = customList1Option.getCode();
				if (customList1OptionCode != null && !customList1OptionCode.trim().isEmpty()) {
					MBItem mbItem = MBDataManager.getInstance().getPayGroup(customList1OptionCode);
					if (mbItem != null) {
						sage100Record.setPayGroup(customList1OptionCode);
						if (mbItem.getRegularPayAmountNumeric() > sage100Record.getRegularPayAmountNumeric()) {
							sage100Record.setRegularPayAmount(mbItem.getRegularPayAmount());
							sage100Record.setOvertimePayAmount(mbItem.getOvertimePayAmount());
							sage100Record.setPremiumPayAmount(mbItem.getPremiumPayAmount());																							
						}				
					}
				}
			}
		}
		
		// Second stage: this runs after the first and copies the rates with no comparison, so a
		// certified job's pay group overrides the custom-list one. It needs a certified record, a
		// non-blank position reference and the mbJobCertified preference.
		if (sage100Record.isCertified() && sage100Record.getPositionRef() != null && !sage100Record.getPositionRef().trim().equalsIgnoreCase("")) {
			if (XPressPrefs.getInstance().mbJobCertified()) {
				String lcPayGroup = loadSage100JobPayGroup(sage100Record.getJobObjectId(), sage100Record.getPositionRef());
				// When no row is found the lookup returns an empty string, and the record keeps
				// the result of the first stage.
				if (lcPayGroup != null && !lcPayGroup.trim().equalsIgnoreCase("")) { 
					sage100Record.setPayGroup(lcPayGroup);
					MBItem mbItem = MBDataManager.getInstance().getPayGroup(lcPayGroup);
					if (mbItem != null) {							
						sage100Record.setRegularPayAmount(mbItem.getRegularPayAmount());
						sage100Record.setOvertimePayAmount(mbItem.getOvertimePayAmount());
						sage100Record.setPremiumPayAmount(mbItem.getPremiumPayAmount());																							
					}
				}
			}
		}
	}
	
	/**
	 * Load sage100 job pay group.
	 *
	 * @param jobRef the job ref
	 * @param positionRef the position ref
	 * @return the pay group id
	 */
	private static String loadSage100JobPayGroup(String jobRef, String positionRef) {	
		String payGroupId = "";
		
		String response = "";
		String body = "";
		// Both values pass through toSqlLiteral, so a quote inside an id cannot end the literal
		// early.
		body = Utils.concat("select payGroupId from jobPayGroup where jobid = ", toSqlLiteral(jobRef), " and positionId = ", toSqlLiteral(positionRef));
		
		String request = buildSage100RequestString(body);
		response = processSage100Request(request);	
		// Only the first row in the response is read. indexOf is case-sensitive, so the attribute
		// must arrive spelled exactly PaygroupID. The prefix being searched is 19 characters long,
		// which is why the value is cut from index 19. For example, from <z:row PaygroupID="ABC"
		// /> the result is ABC.
		int item1Indx = response.indexOf("<z:row PaygroupID=\"");
		if (item1Indx > -1) {
			payGroupId = response.substring(item1Indx, response.length());
			int item2Indx = payGroupId.indexOf("\" />");
			if (item2Indx > 0 && payGroupId.length() >= 19) {
				payGroupId = payGroupId.substring(19, item2Indx);
			}
		}			
		
		return payGroupId;
	}

	/**
	 * Quotes a value as an SQL string literal.
	 *
	 * @param value the value
	 * @return the SQL literal
	 */
	private static String toSqlLiteral(String value) {
		if (value == null) {
			return "NULL";
		}
		// Single quotes are doubled, so O'Neil becomes 'O''Neil'. A null value becomes the bare
		// keyword NULL, and under standard SQL an equality test against NULL matches no row.
		return "'" + value.replace("'", "''") + "'";
	}
	
	/**
	 * Builds the sage100 request string.
	 *
	 * @param body the body
	 * @return the string
	 */
	private static String buildSage100RequestString(String body) {
		// The company, user and SQL body are each escaped before being placed in elements. The
		// password is not part of this document; processSage100Request passes it separately.
		StringBuilder requestBuilder = new StringBuilder("<api:MBXML xmlns:api=\"http://sagemasterbuilder.com/api\">");
		requestBuilder.append("<MBXMLSessionRq>");
		requestBuilder.append("<Company>");		
		requestBuilder.append(
			replaceXMLSpecialChars(ConnectionManager.company));
		requestBuilder.append("</Company>");
		requestBuilder.append("<User>");					
		requestBuilder.append(
			replaceXMLSpecialChars(ConnectionManager.userName));
		requestBuilder.append("</User>");
		requestBuilder.append("</MBXMLSessionRq>");		
		requestBuilder.append("<MBXMLMsgsRq messageSetID=\"1\" onError=\"continueOnError\">");
		requestBuilder.append("<SQLRunRq requestID=\"1\">");
		requestBuilder.append("<SQL>");
		requestBuilder.append(replaceXMLSpecialChars(body));		
		requestBuilder.append("</SQL>");
		requestBuilder.append("</SQLRunRq>");
		requestBuilder.append("</MBXMLMsgsRq>");
		requestBuilder.append("</api:MBXML>");
		
		return requestBuilder.toString();
	}
	
	/**
	 * Replace XML special chars.
	 *
	 * @param elementVal the element val
	 * @return the string
	 */
	private static String replaceXMLSpecialChars(String elementVal) {		
		// A null value becomes an empty element. This escaping runs after toSqlLiteral, so a
		// doubled quote goes out as &#39;&#39; and is turned back into two quotes when the XML is
		// parsed, before the SQL runs.
		if (elementVal == null) {
			elementVal = "";
		}
		elementVal = elementVal.replaceAll("&", "&amp;"); // do this first as we use & sign refs in other subs below 
		elementVal = elementVal.replaceAll("<", "&lt;");
		elementVal = elementVal.replaceAll(">", "&gt;");
		elementVal = elementVal.replaceAll("\"", "&quot;");
		elementVal = elementVal.replaceAll("'", "&#39;"); //apostrophe
		// Line breaks are removed entirely, not replaced by spaces, so text on two lines is joined
		// with nothing between. The pattern also matches empty runs, and replacing those with an
		// empty string changes nothing.
		elementVal = elementVal.replaceAll("[\\r\\n]*", "");
		
		return elementVal.trim();
	}
	
	/**
	 * Process sage100 request.
	 *
	 * @param xmlTimeRecord the xml time record
	 * @return the string
	 */
	private static String processSage100Request(String xmlTimeRecord) {
		String response = "";
				
		String[] requestArray = new String[1];
		String[] passwordArray = new String[1];
		requestArray[0] = xmlTimeRecord;
		// The request and the password travel as one-element arrays paired by index. The password
		// is trimmed first.
		passwordArray[0] = ConnectionManager.password.trim();
		response = MBConnectionManager.getInstance().sendReqToMB(requestArray, passwordArray);
		
		return response;
	}
	
	/**
	 * To sage 100 time record.
	 *
	 * @param templateProp the template prop
	 * @param importManager the import manager
	 * @return the sage 100 record
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public Sage100Record toSage100TimeRecord(
			TemplateProperties templateProp, ImportManager importManager)
			throws IOException {
		Sage100Record sage100Record = new Sage100Record();
		adaptTimeRecordToSage100TimeRecord(
				sage100Record, templateProp, importManager);

		return sage100Record;
	}
	
	/**
	 * Adapt time record to sage 100 time record.
	 *
	 * @param sage100Record the sage 100 record
	 * @param templateProp the template prop
	 * @param importManager the import manager
	 * @return the sage 100 record
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	private Sage100Record adaptTimeRecordToSage100TimeRecord(			
			Sage100Record sage100Record,
			TemplateProperties templateProp, ImportManager importManager)
			throws IOException {
				
		sage100Record.setTimeRecordUUId(getId());
		
		ZonedDateTime startDate = this.getInTimeStampAsZonedDateTime();
		if (startDate != null) {
			sage100Record.setStartDate(JsonUtils.formatDate(startDate));
			sage100Record.setDisplayStartTime(
					ACCOUNTING_DISPLAY_TIME_FORMATTER.format(startDate));
		}
		
		ZonedDateTime endDate = this.getOutTimeStampAsZonedDateTime();
		if (endDate != null) {
			sage100Record.setDisplayEndTime(
				ACCOUNTING_DISPLAY_TIME_FORMATTER.format(endDate));
		}
		long totalSeconds = this.getTotalTime();
		long durationMs = totalSeconds * 1000;
		// Milliseconds are divided by 3,600,000 to get hours, so 5400 seconds gives 1.5. Unlike
		// the QuickBooks path, nothing is rounded to the minute and the fraction is kept.
		double totalHoursDouble = new Long(durationMs).doubleValue() / (1000.0 * 60 * 60);
		sage100Record.setDuration(TimeSuiteUtils.formatDoubleIntNoCommaZero(totalHoursDouble));
		
		sage100Record.setTotalTimeHours(this.getTotalTimeHours());
		sage100Record.setDisplayDuration(TimeSuiteUtils.formatDoubleIntNoCommaZero(totalHoursDouble));	
		
		sage100Record.setStartDateTime(startDate.toString());
		TimeExportTranslationsManager texTransManager =
				TimeExportTranslationsManager.getInstance();
		
		sage100Record.setNoteIds(this.getNoteIds());	
		
		sage100Record.setUnits(String.valueOf(getUnits()));
		
		Employee emp = this.getEmployee();
		Employee liveEmp = null;
		if (emp != null) {
			sage100Record.setEmployeeName(getSage100EmployeeName(emp));
			texTransManager.addEmployee(emp);
			liveEmp = importManager.findSage100EmployeeItem(emp.getCode());
			sage100Record.setEmpItem(liveEmp);
			
			Division division = emp.getDivision();
			if (division != null) {
				sage100Record.setDivision(division.getName());
			} else {
				sage100Record.setDivision("");
			}
		}
		
		Location loc = this.getLocation();
		if (loc != null) {
			Location locParent = null;
			// A location that has a parent is treated as a phase: the parent's code finds the job
			// item, and this location's own code becomes the phase id. A location with no parent
			// found is looked up as the job itself.
			locParent = LocationDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, loc.getParent_id());
			
			texTransManager.addLocation(loc);
			sage100Record.setJobName(loc.getFullName());
			
			if (locParent != null) {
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
			
			// The local tax district and job object id are set only when a job item was found.
			// setCertifiedRates relies on the job object id.
			if (sage100Record.getJobItem() != null) {
				sage100Record.setLocalTaxDistrict(sage100Record.getJobItem().getWcLocal());
				sage100Record.setJobObjectId(sage100Record.getJobItem().getCode());
			}				
		} else {
			sage100Record.setJobName("");
		}
		
		Task task = this.getTask();
		if (task != null) {
			texTransManager.addTask(task);
			sage100Record.setTaskName(task.getFullName());
			sage100Record.setTaskItem(importManager.findSage100TaskItem(task.getCode()));
		} else {
			sage100Record.setTaskName("");
		}	
		
		// Workers comp starts from the task item and is an empty string when there is none.
		sage100Record.setWorkersComp(sage100Record.getTaskItem() == null ? "" : sage100Record.getTaskItem().getWorkComp());
		
		sage100Record.setAssetIdList(this.getAssetIdList());
		
		boolean asset = false;
		// Only the first asset is exported as equipment. If that first id no longer resolves,
		// neither branch writes the equipment name or object id.
		if (this.getAssetIdList()!= null && this.getAssetIdList().size() > 0) {
			String assetId = this.getAssetIdList().get(0);
			Asset firstAsset = AssetDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, assetId);
			if (firstAsset != null) {
				asset = true;
				texTransManager.addAsset(firstAsset);				
					sage100Record.setMechanic(false);
					sage100Record.setEquipmentName(firstAsset.getName());
					sage100Record.setEquipmentObjectId(firstAsset.getCode());
			}
		} else {
			sage100Record.setEquipmentName("");
			sage100Record.setEquipmentObjectId("");
		}
		
		
		
		CustomListOption customListOption = null;
		
		// A preference of "1" picks list 1 and "2" picks list 2. Any other value, and no
		// preference at all, picks list 3.
		if (XPressPrefs.getInstance().mbMechanicCL() != null) {
			String value = XPressPrefs.getInstance().mbMechanicCL();
			
			if (value.trim().equalsIgnoreCase("1")) {
				customListOption = CustomListDataManager.getInstance().getCustomListOption(this.getCustomList1OptionId());
			} else if (value.trim().equalsIgnoreCase("2")) {
				customListOption = CustomListDataManager.getInstance().getCustomListOption(this.getCustomList2OptionId());
			} else {
				customListOption = CustomListDataManager.getInstance().getCustomListOption(this.getCustomList3OptionId());
			}
		} else {
			customListOption = CustomListDataManager.getInstance().getCustomListOption(this.getCustomList3OptionId());
		}
		
		// Mechanic is considered only when both the employee and the first asset were found. A
		// custom list option valued Mechanic is checked first, then the employee's occupation.
		// Both checks ignore case and surrounding spaces.
		if (emp != null && asset) {
			if (customListOption != null && customListOption.getValue().trim().equalsIgnoreCase("Mechanic")) {
				sage100Record.setMechanic(true);				
			} else if (emp.getOccupation() != null && emp.getOccupation().trim().equalsIgnoreCase("Mechanic")){
				sage100Record.setMechanic(true);
			}
		}
		
		// A blank value or "0" falls back to the live employee's workers comp. With no live
		// employee it becomes an empty string.
		if (sage100Record.getWorkersComp() != null && !sage100Record.getWorkersComp().trim().isEmpty()) {
			if (sage100Record.getWorkersComp().trim().equalsIgnoreCase("0")) {
				sage100Record.setWorkersComp(liveEmp == null ? "" : liveEmp.getWorkerComp());
			}
		} else {
			sage100Record.setWorkersComp(liveEmp == null ? "" : liveEmp.getWorkerComp());
		}
		
		if (sage100Record.getJobItem() != null) {
			sage100Record.setWorkOrder(sage100Record.getJobItem().isWorkOrder());
			sage100Record.setCertified(sage100Record.getJobItem().isCertifiedBool());
			// Work orders take their department and job from the MB data manager. Other jobs use
			// the job item's own department name, or an empty string.
			if (sage100Record.isWorkOrder()) {
				String dept = MBDataManager.getInstance().getMBDepartment(sage100Record.getJobItem());
				sage100Record.setDepartmentRef(dept);
				
				String jobId = MBDataManager.getInstance().getWOJob(sage100Record.getJobItem());
				sage100Record.setWoJobId(jobId);	
			} else {
				Department department = sage100Record.getJobItem().getDepartment();
				if (department != null) {
					sage100Record.setDepartmentRef(department.getName());
				} else {
					sage100Record.setDepartmentRef("");
				}
			}
		} 
		
		
		
		// This is the raw option id of custom list 1, not the option's code.
		sage100Record.setCustomListStr(customList1OptionId);

		// This must stay after the job item block. setCertifiedRates reads isCertified and
		// getJobObjectId, and both are set from the job item above. Called earlier, it would
		// always skip the certified-job pay group.
		setCertifiedRates(sage100Record, liveEmp, customList1OptionId);
		
		sage100Record.setCustomList2Id(customList2OptionId);
		sage100Record.setCustomList3Id(customList3OptionId);
		
		if (XPressPrefs.getInstance().mbPayCode()) {
			int val = 1;
			try {
				// Integer.parseInt throws NumberFormatException for a null, blank, non-numeric or
				// out-of-range pay code. val then stays 1, which maps to REGULAR.
				val = Integer.parseInt(getPayCode());
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			}
			sage100Record.setPayType(translatePayTypeToSage100PayCode(val));	
		} else {
			sage100Record.setPayType(translatePayTypeToSage100PayType(getPayType()));	
		}						
		// String.valueOf turns a null pay code into the four-letter text null.
		sage100Record.setPayrollItem(String.valueOf(getPayCode()));
		sage100Record.setCustomFields(JsonUtils.getCustomFieldsJson(getCustomFields()));
				
		return sage100Record;
	}
}
