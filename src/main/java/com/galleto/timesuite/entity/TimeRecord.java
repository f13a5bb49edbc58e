/*
 * Holds one time punch as a mutable bean: numeric ids for company, device, employee, location,
 * task, asset, pay type and operator, the punch Timestamp with its original and edit times, and
 * int codes for type, state, origin and authentication whose named values are the constants below.
 * Constructors fill the core fields and default originalTimeValue to a separate copy of timeValue.
 * The two clone methods rebuild a record through the units-taking constructor, then copy the
 * remaining fields by setter. Setters store values as given and check no code against the
 * constants. The two operator sign-off id getters return -1 whenever the matching sign-off time is
 * null.
 */
package com.galleto.timesuite.entity;

import java.sql.Timestamp;

public class TimeRecord 
{
	/**
	 * Values for timeType. Constructors and setTimeType accept any int, and these two are the only
	 * codes given names here.
	 */
	public static final int TIMETYPE_IN   = 0;
	public static final int TIMETYPE_OUT  = 1;	
	/**
	 * Values for taskChanged, which the field's own comment limits to 0 or 1; both clone methods
	 * carry the value over to the copy.
	 */
	public static final int TASK_NO_CHANGE = 0;
	public static final int TASK_CHANGED = 1;
	/**
	 * Values for timeState, numbered 0 to 9 without gaps; each constructor takes the state as a
	 * plain int and stores it unchecked.
	 */
	public static final int TIMESTATE_RAW = 0;	
	public static final int TIMESTATE_EDIT = 1;	
	public static final int TIMESTATE_DELETE = 2;	
	public static final int TIMESTATE_IN_PENDING = 3;
	public static final int TIMESTATE_OUT_PENDING = 4;
	public static final int TIMESTATE_SYSTEM_SOFT   = 5;	// soft delete	
	public static final int TIMESTATE_SYSTEM_HARD   = 6;	// delete	
	public static final int TIMESTATE_PENDING_DELETE   = 7;	// pending deletes
	public static final int TIMESTATE_AUTOLUNCH   = 8;	// autolunched timerecords	
	public static final int TIMESTATE_DURATION_ONLY = 9;
	
	/**
	 * Values for origin, numbered 0 to 13 without gaps. US_TELEPUNCH at 6 is part of the same
	 * sequence despite lacking the ORIGIN_ prefix, so the next free origin number is 14.
	 */
	public static final int ORIGIN_PALM = 0;
	public static final int ORIGIN_PC = 1;
	public static final int ORIGIN_MANUAL = 2;
	public static final int ORIGIN_SAME_AS = 3;
	public static final int ORIGIN_DESKTOP_CLOCK = 4;
	public static final int ORIGIN_OTHER = 5;
	public static final int US_TELEPUNCH = 6;
	public static final int ORIGIN_ACCOUNTING = 7;
	public static final int ORIGIN_MIDNIGHT = 8;
	public static final int ORIGIN_THIRD_PARTY = 9;
    public static final int ORIGIN_WEB = 10;
    public static final int ORIGIN_PERIOD_MIDNIGHT = 11;
    public static final int ORIGIN_IOS = 12;
    public static final int ORIGIN_ANDROID = 13;
    
    // authentication modes
    public static final int MODE_NONE         = 0; // PUNCH MODE - NONE OF THE BELOW FORMS OF AUTHENTICATIONS ARE USED
    public static final int MODE_PIN          = 1; // PIN
    public static final int MODE_BIOMETRICS   = 2; // BIOMETRICS
    public static final int MODE_BARCODE      = 3; // BARCODE
    public static final int MODE_ALLOCATE     = 4; // SPECIAL ALLOCATE MODE
    public static final int MODE_MANAGER_ADD  = 5;
    
    public static final int AUTO_SEND_OFF = 0;
    public static final int AUTO_SEND_ON = 1;
    
	/**
	 * Record key. The first constructor sets it to -1, the no-arg constructor leaves it at 0, and
	 * the other constructors take it from the caller.
	 */
	private int timeRecordId; 
	private int companyId;
	private int deviceId;
	private int employeeId;
	private int locationId;
	private int taskId; 
	private int assetId;
	private int payTypeId;
	private int operatorId;
	/**
	 * The punch time. When a constructor gets no originalTimeValue, it copies this instant into a
	 * new Timestamp.
	 */
	private Timestamp timeValue;
	private int timeType; // In or Out
	/**
	 * Starts as a separate copy of timeValue when not supplied, so a later setTimeValue, or
	 * setTime on the timeValue object, leaves it unchanged.
	 */
	private Timestamp originalTimeValue;
	private Timestamp lastEditTime;
	private int timeState;
	private String notes;
	private Timestamp createdDate;
	private double payrollTime;
	private Timestamp exported;
	private int origin;
	private int editedByEmpId;
	private int editedByOperatorId;
	private boolean dataAdjusted = false;
	private double longitude = 0.0;
	private double lattitude = 0.0;
	private boolean isEvening = false;
	private float units;
	private int signOffByEmpId;
	private Timestamp signOffTime;
	private int empSignOffId;
	private Timestamp empSignOffTime;
	/**
	 * Starts at -1 rather than 0, so a record from any constructor reports no operator sign-off
	 * until both this id and operatorSignOffTime are set.
	 */
	private int operatorSignOffId = -1;
	private Timestamp operatorSignOffTime;
    /**
     * Same -1 default and null-time rule as operatorSignOffId, applied by getOperator2SignOffId.
     */
    private int operator2SignOffId = -1;
    private Timestamp operator2SignOffTime;
	/**
	 * Written only by setPieceRateVal. Neither clone method copies it, so a copy holds 0.
	 */
	private float pieceRateVal;
	private boolean isSignedOff;
    private int customList1Id;
    private int customList2Id;
    private int customList3Id;
    private int authenticateMethod;
    private float unitPercentWorked;
    private int udfListItem1Id;
    private int udfListItem2Id;
    private int udfListItem3Id;
    private int udfListItem4Id;
    private int udfListItem5Id;
    private int udfListItem6Id;
    private int udfListItem7Id;
    private int udfListItem8Id;
    private int udfListItem9Id;
    private int udfListItem10Id;
    private String udfCustom1;
    private String udfCustom2;
    private String udfCustom3;
    private String ticket;
    private String note;
    private double duration;
    private Timestamp preOTTime;
    private boolean perDiemQualify;
    private int taskChanged; //0 or 1
    /**
     * Another TimeRecord held by reference. Both clone methods hand the same reference to the
     * copy, so the original and its copy point at one companion object, and a change to it shows
     * through both.
     */
    private TimeRecord midnightCompanion;
    private int shift;
    private int vendorClassId;
    
    
    
	public int getEditedByEmpId() {
		return editedByEmpId;
	}

	public void setEditedByEmpId(int editedByEmpId) {
		this.editedByEmpId = editedByEmpId;
	}

	/**
	 * Leaves every field at its declared default: ints 0, Timestamps and Strings null, booleans
	 * false, coordinates 0.0. The exceptions are the two operator sign-off ids, which start at -1.
	 * timeRecordId is therefore 0 here, not the -1 set by the next constructor.
	 */
	public TimeRecord()
	{
	}
	
	/**
	 * Sets timeRecordId to -1 instead of taking it from an argument. editedByEmpId, units and
	 * every field written only by setters stay at their defaults.
	 */
	public TimeRecord(int companyId, int deviceId, int employeeId, int locationId, int taskId,
					int assetId, int payTypeId, int operatorId, Timestamp timeValue, 
					int timeType, Timestamp originalTimeValue, Timestamp lastEditTime, 
					int timeState, String notes, Timestamp createdDate, 
					double payrollTime, Timestamp exported, int origin, 
					double longitude, double lattitude)
	{
		this.timeRecordId = -1;
		this.companyId = companyId;
		this.deviceId = deviceId;
		this.employeeId = employeeId; 
		this.locationId = locationId;
		this.taskId = taskId;
		this.assetId = assetId;
		this.payTypeId = payTypeId;
		// The operatorId argument is not stored. The field is -1 after every parameterised
		// constructor and changes only through setOperatorId.
		this.operatorId = -1;
		this.timeValue = timeValue;
		this.timeType = timeType;
		this.originalTimeValue = originalTimeValue;
		this.longitude = longitude;
		this.lattitude = lattitude;
		
        // When only timeValue is given, originalTimeValue gets its own copy of the same instant;
        // when both are null, originalTimeValue stays null. Example: timeValue 08:00 with a null
        // original gives two distinct Timestamp objects, both at 08:00.
        if (originalTimeValue == null && timeValue != null)
        {
                // A new Timestamp rather than the same reference, so setTime on timeValue cannot
                // move the original. getTime carries milliseconds only, so finer nanos are not
                // copied: 08:00:00.123456789 becomes 08:00:00.123.
                this.originalTimeValue = new Timestamp(timeValue.getTime());
        }
		
		this.lastEditTime = lastEditTime;
		this.timeState = timeState;
		this.notes = notes;
		this.createdDate = createdDate;
		this.payrollTime = payrollTime;
		this.exported = exported;
		this.origin = origin;
	}
	
	/**
	 * Same as the previous constructor, but with a caller-supplied timeRecordId. The payrollId
	 * argument is stored as payTypeId.
	 */
	public TimeRecord(int timeRecordId, int companyId, int deviceId, int employeeId, int locationId, int taskId,
					int assetId, int payrollId, int operatorId, Timestamp timeValue, 
					int timeType, Timestamp originalTimeValue, Timestamp lastEditTime, 
					int timeState, String notes, Timestamp createdDate,
					double payrollTime, Timestamp exported, int origin,
					double longitude, double lattitude)
	{
		this.timeRecordId = timeRecordId;
		this.companyId = companyId;
		this.deviceId = deviceId;
		this.employeeId = employeeId; 
		this.locationId = locationId;
		this.taskId = taskId;
		this.assetId = assetId;
		this.payTypeId = payrollId;
		this.operatorId = -1;
		this.timeValue = timeValue;
		this.timeType = timeType;
		this.originalTimeValue = originalTimeValue;
		this.longitude = longitude;
		this.lattitude = lattitude;
		
        if (originalTimeValue == null && timeValue != null)
        {
                this.originalTimeValue = new Timestamp(timeValue.getTime());
        }
		
		this.lastEditTime = lastEditTime;
		this.timeState = timeState;
		this.notes = notes;
		this.createdDate = createdDate;
		this.payrollTime = payrollTime;
		this.exported = exported;
		this.origin = origin;
	}
	
	/**
	 * Adds editedByEmpId and units to the previous constructor's fields. Both clone methods call
	 * this one, passing either the current units or 0.
	 */
	public TimeRecord(int timeRecordId, int companyId, int deviceId, int employeeId, int locationId, int taskId,
			int assetId, int payrollId, int operatorId, Timestamp timeValue, 
			int timeType, Timestamp originalTimeValue, Timestamp lastEditTime, 
			int timeState, String notes, Timestamp createdDate, 
			double payrollTime, Timestamp exported, int origin, 
			int editedByEmpId, double longitude, double lattitude, float units)
		{
			this.timeRecordId = timeRecordId;
			this.companyId = companyId;
			this.deviceId = deviceId;
			this.employeeId = employeeId; 
			this.locationId = locationId;
			this.taskId = taskId;
			this.assetId = assetId;
			this.payTypeId = payrollId;
			this.operatorId = -1;
			this.timeValue = timeValue;
			this.timeType = timeType;
			this.originalTimeValue = originalTimeValue;
			this.editedByEmpId = editedByEmpId;
			this.longitude = longitude;
			this.lattitude = lattitude;
			
			if (originalTimeValue == null && timeValue != null)
			{
			    this.originalTimeValue = new Timestamp(timeValue.getTime());
			}
			
			this.lastEditTime = lastEditTime;
			this.timeState = timeState;
			this.notes = notes;
			this.createdDate = createdDate;
			this.payrollTime = payrollTime;
			this.exported = exported;
			this.origin = origin;
			this.units = units;
		}
	
	/**
	 * Takes arguments in a different order from the others: deviceId and companyId come after the
	 * coordinates, and the final float, named pieceRateVal, is stored in units. This one begins
	 * with seven ints before the Timestamp, so a call with nine leading ints resolves to the
	 * previous constructor instead.
	 */
	public TimeRecord(int timeRecordId, int employeeId, int locationId, int taskId, int assetId, 
				int payTypeId, int operatorId, Timestamp timeValue, 
				int timeType, Timestamp originalTimeValue, Timestamp lastEditTime, 
				int timeState, String notes, Timestamp createdDate,
				double payrollTime, Timestamp exported, int origin, 
				int editedByEmpId, double longitude, double lattitude, int deviceId, int companyId, float pieceRateVal)
	{
		this.timeRecordId = timeRecordId;
		this.deviceId = deviceId;
		this.employeeId = employeeId; 
		this.locationId = locationId;
		this.taskId = taskId;
		this.assetId = assetId;
		this.payTypeId = payTypeId;
		this.operatorId = -1;
		this.timeValue = timeValue;
		this.timeType = timeType;
		this.originalTimeValue = originalTimeValue;
		this.editedByEmpId = editedByEmpId;
		this.longitude = longitude;
		this.lattitude = lattitude;
		
        // Unlike the other constructors, this branch does not test timeValue. Passing null for
        // both timeValue and originalTimeValue throws NullPointerException at getTime.
        if (originalTimeValue == null)
        {
                this.originalTimeValue = new Timestamp(timeValue.getTime());
        }
		
        this.lastEditTime = lastEditTime;
		this.timeState = timeState;
		this.notes = notes;
		this.createdDate = createdDate;
		this.payrollTime = payrollTime;
		this.exported = exported;
		this.origin = origin;
		this.companyId = companyId;
		this.units = pieceRateVal;
	}
	
	public int getCompanyId() 
	{
		return companyId;
	}
	
	public void setCompanyId(int companyId) 
	{
		this.companyId = companyId;
	}
	
	
	public Timestamp getCreatedDate() 
	{
		return createdDate;
	}
	
	public void setCreatedDate(Timestamp createdDate) 
	{
		this.createdDate = createdDate;
	}
	
	
	public Timestamp getExported() 
	{
		return exported;
	}
	
	public void setExported(Timestamp exported) 
	{
		this.exported = exported;
	}
	
	
	public Timestamp getLastEditTime() 
	{
		return lastEditTime;
	}
	
	public void setLastEditTime(Timestamp lastEditTime) 
	{
		this.lastEditTime = lastEditTime;
	}
	
	
	public String getNotes() 
	{
		return notes;
	}
	
	public void setNotes(String notes) 
	{
		this.notes = notes;
	}
	
	
	public int getOperatorId() 
	{
		return operatorId;
	}
	
	public void setOperatorId(int operatorId) 
	{
		this.operatorId = operatorId;
	}
	
	
	public int getOrigin() 
	{
		return origin;
	}
	
	public void setOrigin(int origin) 
	{
		this.origin = origin;
	}
	
	
	public Timestamp getOriginalTimeValue() 
	{
		return originalTimeValue;
	}
	
	public void setOriginalTimeValue(Timestamp originalTimeValue) 
	{
		this.originalTimeValue = originalTimeValue;
	}
	
	
	public double getPayrollTime() 
	{
		return payrollTime;
	}
	
	public void setPayrollTime(double payrollTime) 
	{
		this.payrollTime = payrollTime;
	}
	
	
	public int getTimeRecordId() 
	{
		return timeRecordId;
	}
	
	public void setTimeRecordId(int timeRecordId) 
	{
		this.timeRecordId = timeRecordId;
	}
	
	
	public int getTimeState() 
	{
		return timeState;
	}
	
	public void setTimeState(int timeState) 
	{
		this.timeState = timeState;
	}
	
	
	public int getTimeType() 
	{
		return timeType;
	}
	
	public void setTimeType(int timeType) 
	{
		this.timeType = timeType;
	}
	
	
	public Timestamp getTimeValue() 
	{
		return timeValue;
	}
	
	public void setTimeValue(Timestamp timeValue) 
	{
		this.timeValue = timeValue;
	}
	
	/**
	 * Defaults to false. Only setDataAdjusted changes it; no constructor or clone method sets it.
	 */
	public boolean isDataAdjusted() 
	{
		return dataAdjusted;
	}
	
	public void setDataAdjusted(boolean dataAdjusted) 
	{
		this.dataAdjusted = dataAdjusted;
	}

	public double getLongitude() 
	{
		return longitude;
	}

	public void setLongitude(double longitude) 
	{
		this.longitude = longitude;
	}

	public double getLattitude() 
	{
		return lattitude;
	}

	public void setLattitude(double lattitude) 
	{
		this.lattitude = lattitude;
	}

	/**
	 * Accessor pair for the isEvening flag. Neither clone method copies it, so a copy starts
	 * false.
	 */
	public boolean isEvening() 
	{
		return isEvening;
	}

	public void setEvening(boolean isEvening) 
	{
		this.isEvening = isEvening;
	}
	
	/**
	 * Builds a field-by-field copy. The units-taking constructor fills the core fields, then
	 * setters copy sign-off, custom list, user-defined, ticket, note, duration, per-diem,
	 * task-change, companion, vendor class and shift values. Timestamps and Strings are shared
	 * references, not new objects. pieceRateVal, isEvening, dataAdjusted, preOTTime and
	 * isSignedOff are not copied and keep their defaults.
	 */
	public TimeRecord cloneTimeRecord()
	{
		// getOperatorId is passed, but the constructor does not store it, so the copy's operatorId
		// is -1 even when this record's is not.
		TimeRecord clonedTRec = new TimeRecord(
			this.getTimeRecordId(), this.getCompanyId(), this.getDeviceId(),
			this.getEmployeeId(), this.getLocationId(), this.getTaskId(),
			this.getAssetId(), this.getPayTypeId(), this.getOperatorId(),
			this.getTimeValue(), this.getTimeType(), this.getOriginalTimeValue(),
			this.getLastEditTime(), this.getTimeState(), this.getNotes(),
			this.getCreatedDate(), this.getPayrollTime(), this.getExported(),
			this.getOrigin(), this.getEditedByEmpId(), this.getLongitude(),
			this.getLattitude(), this.getUnits());
		
		// These setters run after construction because the constructor takes none of these fields;
		// dropping any line gives the copy the no-arg default for that field.
		clonedTRec.setSignOffByEmpId(this.getSignOffByEmpId());
		clonedTRec.setSignOffTime(this.getSignOffTime());
		clonedTRec.setEmpSignOffId(this.getEmpSignOffId());
		clonedTRec.setEmpSignOffTime(this.getEmpSignOffTime());
		// Reads through the resetting getter. If this record has no operatorSignOffTime, both this
		// record's stored id and the copy's id become -1. Example: id 42 with a null time leaves
		// 42 in neither record.
		clonedTRec.setOperatorSignOffId(this.getOperatorSignOffId());
		clonedTRec.setOperatorSignOffTime(this.getOperatorSignOffTime());
        // Same reset as the line above, applied to the second operator's id and time.
        clonedTRec.setOperator2SignOffId(this.getOperator2SignOffId());
        clonedTRec.setOperator2SignOffTime(this.getOperator2SignOffTime());
        clonedTRec.setCustomList1Id(this.getCustomList1Id());
		clonedTRec.setCustomList2Id(this.getCustomList2Id());
		clonedTRec.setCustomList3Id(this.getCustomList3Id());
		clonedTRec.setAuthenticateMethod(this.getAuthenticateMethod());
		clonedTRec.setEditedByOperatorId(this.getEditedByOperatorId());
        clonedTRec.setUnitPercentWorked(this.getUnitPercentWorked());
        clonedTRec.setUdfListItem1Id(this.getUdfListItem1Id());
        clonedTRec.setUdfListItem2Id(this.getUdfListItem2Id());
        clonedTRec.setUdfListItem3Id(this.getUdfListItem3Id());
        clonedTRec.setUdfListItem4Id(this.getUdfListItem4Id());
        clonedTRec.setUdfListItem5Id(this.getUdfListItem5Id());
        clonedTRec.setUdfListItem6Id(this.getUdfListItem6Id());
        clonedTRec.setUdfListItem7Id(this.getUdfListItem7Id());
        clonedTRec.setUdfListItem8Id(this.getUdfListItem8Id());
        clonedTRec.setUdfListItem9Id(this.getUdfListItem9Id());
        clonedTRec.setUdfListItem10Id(this.getUdfListItem10Id());
        clonedTRec.setUdfCustom1(this.getUdfCustom1());
        clonedTRec.setUdfCustom2(this.getUdfCustom2());
        clonedTRec.setUdfCustom3(this.getUdfCustom3());
        clonedTRec.setTicket(this.getTicket());
        clonedTRec.setNote(this.getNote());
		clonedTRec.setDuration(this.getDuration());
		clonedTRec.setPerDiemQualify(this.isPerDiemQualify());
		clonedTRec.setTaskChanged(this.getTaskChanged());
		// The companion is not itself cloned, only its reference passed on.
		clonedTRec.setMidnightCompanion(this.getMidnightCompanion());
		clonedTRec.setVendorClassId(this.getVendorClassId());
		clonedTRec.setShift(this.getShift());
		return clonedTRec;
	}
	
	/**
	 * Produces the same copy as cloneTimeRecord, except that units is 0. The same fields are left
	 * uncopied, and the same -1 reset applies to both operator sign-off ids.
	 */
	public TimeRecord cloneTimeRecordNoUnits()
	{
		// The literal 0 fills the float units parameter, so the copy's getUnits returns 0.0
		// whatever this record holds.
		TimeRecord clonedTRec = new TimeRecord(
			this.getTimeRecordId(), this.getCompanyId(), this.getDeviceId(),
			this.getEmployeeId(), this.getLocationId(), this.getTaskId(),
			this.getAssetId(), this.getPayTypeId(), this.getOperatorId(),
			this.getTimeValue(), this.getTimeType(), this.getOriginalTimeValue(),
			this.getLastEditTime(), this.getTimeState(), this.getNotes(),
			this.getCreatedDate(), this.getPayrollTime(), this.getExported(),
			this.getOrigin(), this.getEditedByEmpId(), this.getLongitude(),
			this.getLattitude(), 0);
		
		clonedTRec.setSignOffByEmpId(this.getSignOffByEmpId());
		clonedTRec.setSignOffTime(this.getSignOffTime());
		clonedTRec.setEmpSignOffId(this.getEmpSignOffId());
		clonedTRec.setEmpSignOffTime(this.getEmpSignOffTime());
		clonedTRec.setOperatorSignOffId(this.getOperatorSignOffId());
		clonedTRec.setOperatorSignOffTime(this.getOperatorSignOffTime());
		clonedTRec.setOperator2SignOffId(this.getOperator2SignOffId());
        clonedTRec.setOperator2SignOffTime(this.getOperator2SignOffTime());
		clonedTRec.setCustomList1Id(this.getCustomList1Id());
		clonedTRec.setCustomList2Id(this.getCustomList2Id());
		clonedTRec.setCustomList3Id(this.getCustomList3Id());
		clonedTRec.setAuthenticateMethod(this.getAuthenticateMethod());
		clonedTRec.setEditedByOperatorId(this.getEditedByOperatorId());
        clonedTRec.setUnitPercentWorked(this.getUnitPercentWorked());
        clonedTRec.setUdfListItem1Id(this.getUdfListItem1Id());
        clonedTRec.setUdfListItem2Id(this.getUdfListItem2Id());
        clonedTRec.setUdfListItem3Id(this.getUdfListItem3Id());
        clonedTRec.setUdfListItem4Id(this.getUdfListItem4Id());
        clonedTRec.setUdfListItem5Id(this.getUdfListItem5Id());
        clonedTRec.setUdfListItem6Id(this.getUdfListItem6Id());
        clonedTRec.setUdfListItem7Id(this.getUdfListItem7Id());
        clonedTRec.setUdfListItem8Id(this.getUdfListItem8Id());
        clonedTRec.setUdfListItem9Id(this.getUdfListItem9Id());
        clonedTRec.setUdfListItem10Id(this.getUdfListItem10Id());
        clonedTRec.setUdfCustom1(this.getUdfCustom1());
        clonedTRec.setUdfCustom2(this.getUdfCustom2());
        clonedTRec.setUdfCustom3(this.getUdfCustom3());
        clonedTRec.setTicket(this.getTicket());
        clonedTRec.setNote(this.getNote());
        clonedTRec.setNotes(this.getNotes());
        clonedTRec.setVendorClassId(this.getVendorClassId());
        clonedTRec.setDuration(this.getDuration());
		clonedTRec.setPerDiemQualify(this.isPerDiemQualify());
		clonedTRec.setTaskChanged(this.getTaskChanged());
		clonedTRec.setMidnightCompanion(this.getMidnightCompanion());
		clonedTRec.setShift(this.getShift());
		return clonedTRec;
	}

	/**
	 * Filled by the third and fourth constructors and by setUnits. cloneTimeRecordNoUnits gives
	 * its copy 0.
	 */
	public float getUnits() {
		return units;
	}

	public void setUnits(float units) {
		this.units = units;
	}

	public int getSignOffByEmpId() {
		return signOffByEmpId;
	}

	public void setSignOffByEmpId(int signOffByEmpId) {
		this.signOffByEmpId = signOffByEmpId;
	}

	public Timestamp getSignOffTime() {
		return signOffTime;
	}

	public void setSignOffTime(Timestamp signOffTime) {
		this.signOffTime = signOffTime;
	}

	public int getEmpSignOffId() 
	{
		return empSignOffId;
	}

	public void setEmpSignOffId(int empSignOffId) 
	{
		this.empSignOffId = empSignOffId;
	}

	public Timestamp getEmpSignOffTime() 
	{
		return empSignOffTime;
	}

	public void setEmpSignOffTime(Timestamp empSignOffTime) 
	{
		this.empSignOffTime = empSignOffTime;
	}

	// without a sign-off time the operator id is reset to -1
	public int getOperatorSignOffId() 
	{	
		// The getter writes the field, not just the result. Once it runs with a null time, the
		// stored id is lost. Example: set id 7, read with a null time (returns -1), then set a
		// time; the getter now returns -1, not 7, until setOperatorSignOffId is called again.
		if (operatorSignOffTime == null)
			operatorSignOffId = -1;
		return operatorSignOffId;
	}

	public void setOperatorSignOffId(int operatorSignOffId) 
	{
		// Stores the id as given. The getter reports it only while operatorSignOffTime is
		// non-null, so set the time before the id is first read.
		this.operatorSignOffId = operatorSignOffId;
	}

	public Timestamp getOperatorSignOffTime() {
		return operatorSignOffTime;
	}

	public void setOperatorSignOffTime(Timestamp operatorSignOffTime) {
		this.operatorSignOffTime = operatorSignOffTime;
	}

	public int getCustomList1Id() {
		return customList1Id;
	}

	public void setCustomList1Id(int customList1Id) {
		this.customList1Id = customList1Id;
	}

	public int getCustomList2Id() {
		return customList2Id;
	}

	public void setCustomList2Id(int customList2Id) {
		this.customList2Id = customList2Id;
	}

	public int getCustomList3Id() {
		return customList3Id;
	}

	public void setCustomList3Id(int customList3Id) {
		this.customList3Id = customList3Id;
	}

	public int getAuthenticateMethod() {
		return authenticateMethod;
	}

	public void setAuthenticateMethod(int authenticateMethod) {
		this.authenticateMethod = authenticateMethod;
	}

	public int getEditedByOperatorId() {
		return editedByOperatorId;
	}

	public void setEditedByOperatorId(int editedByOperatorId) {
		this.editedByOperatorId = editedByOperatorId;
	}
	
	// returns the value as stored; seconds are not stripped
	public Timestamp getOriginalTimeNoSeconds() {		
		return originalTimeValue;
	}

	public float getPieceRateVal() {
		return pieceRateVal;
	}

	public void setPieceRateVal(float pieceRateVal) {
		this.pieceRateVal = pieceRateVal;
	}

	// returns the value as stored; seconds are not stripped
	public Timestamp getTimeValueNoSeconds() {
		return timeValue;
	}

	public float getUnitPercentWorked() {
		return unitPercentWorked;
	}

	public void setUnitPercentWorked(float unitPercentWorked) {
		this.unitPercentWorked = unitPercentWorked;
	}

	public int getUdfListItem1Id() {
		return udfListItem1Id;
	}

	public void setUdfListItem1Id(int udfListItem1Id) {
		this.udfListItem1Id = udfListItem1Id;
	}

	public int getUdfListItem2Id() {
		return udfListItem2Id;
	}

	public void setUdfListItem2Id(int udfListItem2Id) {
		this.udfListItem2Id = udfListItem2Id;
	}

	public int getUdfListItem3Id() {
		return udfListItem3Id;
	}

	public void setUdfListItem3Id(int udfListItem3Id) {
		this.udfListItem3Id = udfListItem3Id;
	}

	public int getUdfListItem4Id() {
		return udfListItem4Id;
	}

	public void setUdfListItem4Id(int udfListItem4Id) {
		this.udfListItem4Id = udfListItem4Id;
	}

	public int getUdfListItem5Id() {
		return udfListItem5Id;
	}

	public void setUdfListItem5Id(int udfListItem5Id) {
		this.udfListItem5Id = udfListItem5Id;
	}

	public int getUdfListItem6Id() {
		return udfListItem6Id;
	}

	public void setUdfListItem6Id(int udfListItem6Id) {
		this.udfListItem6Id = udfListItem6Id;
	}

	public int getUdfListItem7Id() {
		return udfListItem7Id;
	}

	public void setUdfListItem7Id(int udfListItem7Id) {
		this.udfListItem7Id = udfListItem7Id;
	}

	public int getUdfListItem8Id() {
		return udfListItem8Id;
	}

	public void setUdfListItem8Id(int udfListItem8Id) {
		this.udfListItem8Id = udfListItem8Id;
	}

	public int getUdfListItem9Id() {
		return udfListItem9Id;
	}

	public void setUdfListItem9Id(int udfListItem9Id) {
		this.udfListItem9Id = udfListItem9Id;
	}

	public int getUdfListItem10Id() {
		return udfListItem10Id;
	}

	public void setUdfListItem10Id(int udfListItem10Id) {
		this.udfListItem10Id = udfListItem10Id;
	}

	public String getUdfCustom1() {
		return udfCustom1;
	}

	public void setUdfCustom1(String udfCustom1) {
		this.udfCustom1 = udfCustom1;
	}

	public String getUdfCustom2() {
		return udfCustom2;
	}

	public void setUdfCustom2(String udfCustom2) {
		this.udfCustom2 = udfCustom2;
	}

	public String getUdfCustom3() {
		return udfCustom3;
	}

	public void setUdfCustom3(String udfCustom3) {
		this.udfCustom3 = udfCustom3;
	}

	/**
	 * A plain flag. Nothing here derives it from the sign-off ids or times, and the clone methods
	 * leave it false in the copy.
	 */
	public boolean isSignedOff() {
		return isSignedOff;
	}

	public void setSignedOff(boolean isSignedOff) {
		this.isSignedOff = isSignedOff;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	/**
	 * A separate field from notes. The constructors fill notes, while note is set only by setNote;
	 * both clone methods copy each one.
	 */
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
	
	public int getOperator2SignOffId(){
	    // Same rule as getOperatorSignOffId for the second operator: a null operator2SignOffTime
	    // overwrites the stored id with -1. Set the time before the first read, or the id set
	    // earlier is lost.
	    if(operator2SignOffTime == null){
	        operator2SignOffId = -1;
	    }
	    return operator2SignOffId;
	}
	
    public void setOperator2SignOffId(int operator2SignOffId){
        this.operator2SignOffId = operator2SignOffId;
    }
    
    public Timestamp getOperator2SignOffTime(){
        return operator2SignOffTime;
    }
    
    public void setOperator2SignOffTime(Timestamp operator2SignOffTime){
        this.operator2SignOffTime = operator2SignOffTime;
    }

	public double getDuration() {
		return duration;
	}

	public void setDuration(double duration) {
		this.duration = duration;
	}

	/**
	 * Not carried by either clone method, so a copy starts with null here.
	 */
	public Timestamp getPreOTTime() {
		return preOTTime;
	}

	public void setPreOTTime(Timestamp preOTTime) {
		this.preOTTime = preOTTime;
	}

	public boolean isPerDiemQualify() {
		return perDiemQualify;
	}

	public void setPerDiemQualify(boolean perDiemQualify) {
		this.perDiemQualify = perDiemQualify;
	}

	public int getTaskChanged() {
		return taskChanged;
	}

	public void setTaskChanged(int taskChanged) {
		this.taskChanged = taskChanged;
	}

	public TimeRecord getMidnightCompanion() {
		return midnightCompanion;
	}

	public void setMidnightCompanion(TimeRecord midnightCompanion) {
		this.midnightCompanion = midnightCompanion;
	}

	public int getVendorClassId() {
		return vendorClassId;
	}

	public void setVendorClassId(int vendorClassId) {
		this.vendorClassId = vendorClassId;
	}

	public int getShift() {
		return shift;
	}

	public void setShift(int shift) {
		this.shift = shift;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(int employeeId) {
		this.employeeId = employeeId;
	}

	public int getLocationId() {
		return locationId;
	}

	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getAssetId() {
		return assetId;
	}

	public void setAssetId(int assetId) {
		this.assetId = assetId;
	}

	public int getPayTypeId() {
		return payTypeId;
	}

	public void setPayTypeId(int payTypeId) {
		this.payTypeId = payTypeId;
	}
}
