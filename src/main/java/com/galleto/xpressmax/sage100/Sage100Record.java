/*
 * Carries the data of one time record: names, display times, object ids, pay amounts held as text,
 * flags, and linked Employee, Location, LiveLocationTask and Asset objects. Nearly every member is
 * a plain accessor over a field. Most strings start as "", while the lists, the JsonArray, the pay
 * type, the linked objects and perDiemRate start as null. calcSpecialPayRates is the only method
 * that rewrites fields from other fields, folding each special amount into its regular, overtime
 * or premium amount. getNotes turns the stored note ids into one newline-joined text through
 * NoteDataManager, so setNoteIds must run before it.
 */
package com.galleto.xpressmax.sage100;

import com.galleto.enums.Sage100PayType;
import com.galleto.interfaces.file.datamanager.NoteDataManager;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.timesuite.entity.Asset;
import com.galleto.timesuite.entity.LiveLocationTask;
import com.galleto.timesuite.utils.TimeSuiteUtils;
import com.google.gson.JsonArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

public class Sage100Record
{

     // time record attributes
     private int actDataId = 0;
     /**
      * Starts as "" and is returned exactly as set; nothing in this class generates or checks it.
      */
     private String timeRecordUUId = "";

     /**
      * These strings default to "" rather than null, so a record that was never filled can still
      * be trimmed or compared. A setter that is passed null stores null.
      */
     private String startDate = "";
     private String employeeName = "";
     private String foremanId = "";
     private String jobName = "";
     private String taskName = "";
     private String equipmentName = "";
     private String duration = "";
     private String displayDuration = "";
     private String displayStartTime = "";
     private String displayEndTime = "";
     private String jobObjectId = "";
     private String actObjectId = "";
     private String empObjectId = "";
     private String equipmentObjectId = "";
     private String workersComp = "";
     private String payGroup = "";
     /**
      * Pay amounts are kept as decimal text. calcSpecialPayRates parses them with new Double, and
      * getRegularPayAmountNumeric parses the regular one on demand.
      */
     private String regularPayAmount = "";
     private String overtimePayAmount = "";
     private String premiumPayAmount = "";
     private String specialRegularPayAmount = "";
     private String specialOvertimePayAmount = "";
     private String specialPremiumPayAmount = "";
     private String payrollItem = "";
     /**
      * Starts at -1 rather than 0 and stays there until setPayrollItemId is called.
      */
     private int payrollItemId = -1;
     private String phaseId = "";

     /**
      * These flags are independent of each other and of the matching name or id fields; all start
      * false.
      */
     private boolean isEquipment;
     private boolean isPhase;
     private boolean processed;
     private boolean certified;

     private String localTaxDistrict = "";
     private String departmentRef = "";
     private String division = "";
     private boolean customListCertified;

     private boolean isWorkOrder = false;

     /**
      * Null until setNoteIds runs, which replaces a null argument with an empty list.
      */
     private ArrayList<String> noteIds;

     private boolean isCustomList = false;

     private boolean isMechanic = false;
     private boolean empCertifiedExempt = false;

     private String ticketNum = "";
     private String positionRef = "";
     private String units = "";

	/**
	 * durationMs and totalTimeHours are stored separately. Neither setter updates the other, so
	 * callers must set whichever one they read.
	 */
	private long durationMs = 0;
	private double totalTimeHours = 0;

	 /**
	  * The pay type and the linked objects below start null and are stored by reference; this
	  * class never builds them from the id or name fields.
	  */
	 private Sage100PayType payType;

	 private Employee empItem;

	 private Location jobItem;

	 private LiveLocationTask taskItem;

	 private Asset assetItem;



     private String woJobId = "";
     private String customListStr = "";
     private String customList2Id = "";
     private String customList3Id = "";
     
     private boolean isPerDiem = false;
     /**
      * Null until set. The setter keeps the caller's list itself, so later changes to that list
      * show through getAssetIdList.
      */
     private ArrayList<String> assetIdList;
     
     /**
      * Gson array stored and returned by reference; nothing here reads its contents.
      */
     private JsonArray customFields;
     
     /**
      * Unlike most strings here, perDiemRate starts as null, not "".
      */
     private String perDiemRate;
     private boolean isPerDiemRecord;
     /**
      * Kept apart from startDate; no method derives one from the other.
      */
     private String startDateTime = "";
     
     
     
     /**
 	 * @return the assetIdList
 	 */
 	public ArrayList<String> getAssetIdList() {
 		return assetIdList;
 	}

 	/**
 	 * @param assetIdList the assetIdList to set
 	 */
 	public void setAssetIdList(ArrayList<String> assetIdList) {
 		this.assetIdList = assetIdList;
 	}

 	/**
 	 * @return the isPerDiem
 	 */
 	public boolean isPerDiem() {
 		return isPerDiem;
 	}

 	/**
 	 * @param isPerDiem the isPerDiem to set
 	 */
 	public void setPerDiem(boolean isPerDiem) {
 		this.isPerDiem = isPerDiem;
 	}

 	/**
      * @return the customList2Id
      */
     public String getCustomList2Id() {
             return customList2Id;
     }

     /**
      * @param customList2Id the customList2Id to set
      */
     public void setCustomList2Id(String customList2Id) {
             this.customList2Id = customList2Id;
     }

     /**
      * @return the customList3Id
      */
     public String getCustomList3Id() {
             return customList3Id;
     }

     /**
      * @param customList3Id the customList3Id to set
      */
     public void setCustomList3Id(String customList3Id) {
             this.customList3Id = customList3Id;
     }

     /**
      * The custom-list flag is separate from customListCertified and from customListStr; setting
      * one never changes the others.
      */
     public boolean isCustomList()
     {
             return isCustomList;
     }

     public void setCustomList(boolean isCustomList)
     {
             this.isCustomList = isCustomList;
     }

     public String getWoJobId()
     {
             return woJobId;
     }

     public void setWoJobId(String woJobId)
     {
             this.woJobId = woJobId;
     }

     public String getCustomListStr()
     {
             return customListStr;
     }

     public void setCustomListStr(String customListStr)
     {
             this.customListStr = customListStr;
     }


     public double getTotalTimeHours() {
             return totalTimeHours;
     }

     public void setTotalTimeHours(double totalTimeHours) {
             this.totalTimeHours = totalTimeHours;
     }

     /**
      * Still readable and writable, but totalTimeHours is the non-deprecated time value on this
      * record.
      */
     @Deprecated
     public long getDurationMs() {
             return durationMs;
     }

     @Deprecated
     public void setDurationMs(long durationMs) {
             this.durationMs = durationMs;
     }

  	 public Employee getEmpItem() {
  			return empItem;
  	 }

  	 public void setEmpItem(Employee empItem)
  	 {
  			this.empItem = empItem;
  	 }
  	
   	public Location getJobItem()
	{
		return jobItem;
	}

	public void setJobItem(Location jobItem)
	{
		this.jobItem = jobItem;
	}
	
	public LiveLocationTask getTaskItem() {
		return taskItem;
	}

	public void setTaskItem(LiveLocationTask taskItem) {
		this.taskItem = taskItem;
	}
	
	public Asset getAssetItem() {
		return assetItem;
	}

	
	public void setAssetItem(Asset assetItem) {
		this.assetItem = assetItem;
	}
	
	public Sage100PayType getPayType() {
		return payType;
	}

	public void setPayType(Sage100PayType payType) {
		this.payType = payType;
	}
   	
     public String getTimeRecordUUId()
     {
             return this.timeRecordUUId;
     }

     public void setTimeRecordUUId(String timeRecordUUId)
     {
             this.timeRecordUUId = timeRecordUUId;
     }

     public String getDuration()
     {
             return duration;
     }

     public void setDuration(String duration)
     {
             this.duration = duration;
     }

     public String getEmployeeName()
     {
             return employeeName;
     }

     public void setEmployeeName(String employeeName)
     {
             this.employeeName = employeeName;
     }

     public String getForemanId()
     {
             return foremanId;
     }

     public void setForemanId(String foremanId)
     {
             this.foremanId = foremanId;
     }

     public String getJobName()
     {
             return jobName;
     }

     public void setJobName(String jobName)
     {
             this.jobName = jobName;
     }

     public String getStartDate()
     {
             return startDate;
     }

     public void setStartDate(String startDate)
     {
             this.startDate = startDate;
     }

     public String getStartDateTime() {
		return startDateTime;
	}

	public void setStartDateTime(String startDateTime) {
		this.startDateTime = startDateTime;
	}

	public String getTaskName()
     {
             return taskName;
     }

     public void setTaskName(String taskName)
     {
             this.taskName = taskName;
     }

     /**
      * An int id starting at 0, unlike the string object ids, which start as "".
      */
     public int getActDataId()
     {
             return actDataId;
     }

     public void setActDataId(int actDataId)
     {
             this.actDataId = actDataId;
     }

     public String getDisplayDuration()
     {
             return displayDuration;
     }

     public void setDisplayDuration(String displayDuration)
     {
             this.displayDuration = displayDuration;
     }

     public String getDisplayEndTime()
     {
             return displayEndTime;
     }

     public void setDisplayEndTime(String displayEndTime)
     {
             this.displayEndTime = displayEndTime;
     }

     public String getDisplayStartTime()
     {
             return displayStartTime;
     }

     public void setDisplayStartTime(String displayStartTime)
     {
             this.displayStartTime = displayStartTime;
     }

     public String getActObjectId()
     {
             return this.actObjectId;
     }

     public void setActObjectId(String actObjectId)
     {
             this.actObjectId = actObjectId;
     }

     public String getEmpObjectId()
     {
             return this.empObjectId;
     }

     public void setEmpObjectId(String empObjectId)
     {
             this.empObjectId = empObjectId;
     }

     public String getJobObjectId()
     {
             return this.jobObjectId;
     }

     public void setJobObjectId(String jobObjectId)
     {
             this.jobObjectId = jobObjectId;
     }

     public String getWorkersComp() {
             return workersComp;
     }

     public void setWorkersComp(String workersComp) {
             this.workersComp = workersComp;
     }

     public String getPayrollItem() {
             return payrollItem;
     }

     public void setPayrollItem(String payrollItem) {
             this.payrollItem = payrollItem;
     }

     public boolean isEquipment()
     {
       return this.isEquipment;
     }

     public void setEquipment(boolean isEquipment)
     {
       this.isEquipment = isEquipment;
     }

     public String getEquipmentName()
     {
       return this.equipmentName;
     }

     public void setEquipmentName(String equipmentName)
     {
       this.equipmentName = equipmentName;
     }

     public String getEquipmentObjectId()
     {
       return this.equipmentObjectId;
     }

     public void setEquipmentObjectId(String equipmentObjectId)
     {
       this.equipmentObjectId = equipmentObjectId;
     }

     public boolean isProcessed()
     {
       return this.processed;
     }

     public void setProcessed(boolean processed)
     {
       this.processed = processed;
     }

     /**
      * Returns -1 when no payroll item id has been set.
      */
     public int getPayrollItemId() {
             return payrollItemId;
     }

     public void setPayrollItemId(int payrollItemId) {
             this.payrollItemId = payrollItemId;
     }

     public String getPayGroup() {
             return payGroup;
     }

     public void setPayGroup(String payGroup) {
             this.payGroup = payGroup;
     }
     
     public boolean isCertified()
     {
       return certified;
     }

     public void setCertified(boolean certified)
     {
       this.certified = certified;
     }

     public String getRegularPayAmount()
     {
       return regularPayAmount;
     }

     /**
      * Parses the current text through TimeSuiteUtils. After calcSpecialPayRates has run, the
      * value includes the special regular amount.
      */
     public double getRegularPayAmountNumeric()
     {
       return TimeSuiteUtils.convertStringToDouble(regularPayAmount);
     }

     public void setRegularPayAmount(String regularPayAmount)
     {
       this.regularPayAmount = regularPayAmount;
     }

     public String getOvertimePayAmount()
     {
       return overtimePayAmount;
     }

     public void setOvertimePayAmount(String overtimePayAmount)
     {
       this.overtimePayAmount = overtimePayAmount;
     }

     public String getPremiumPayAmount()
     {
       return premiumPayAmount;
     }

     public void setPremiumPayAmount(String premiumPayAmount)
     {
       this.premiumPayAmount = premiumPayAmount;
     }

     public String getPhaseId()
     {
       return phaseId;
     }

     public void setPhaseId(String phaseId)
     {
       this.phaseId = phaseId;
     }

     public boolean isPhase()
     {
       return isPhase;
     }

     public void setPhase(boolean isPhase)
     {
       this.isPhase = isPhase;
     }

     public String getLocalTaxDistrict()
     {
       return localTaxDistrict;
     }

     public void setLocalTaxDistrict(String localTaxDistrict)
     {
       this.localTaxDistrict = localTaxDistrict;
     }

     public String getDepartmentRef()
     {
       return departmentRef;
     }

     public void setDepartmentRef(String departmentRef)
     {
       this.departmentRef = departmentRef;
     }

     public String getDivision()
     {
       return division;
     }

     public void setDivision(String division)
     {
       this.division = division;
     }

     /**
      * The special amounts are only combined with the base amounts inside calcSpecialPayRates;
      * their getters return the raw text as set.
      */
     public String getSpecialRegularPayAmount() {
             return specialRegularPayAmount;
     }

     public void setSpecialRegularPayAmount(String specialRegularPayAmount) {
             this.specialRegularPayAmount = specialRegularPayAmount;
     }

     public String getSpecialOvertimePayAmount() {
             return specialOvertimePayAmount;
     }

     public void setSpecialOvertimePayAmount(String specialOvertimePayAmount) {
             this.specialOvertimePayAmount = specialOvertimePayAmount;
     }

     public String getSpecialPremiumPayAmount() {
             return specialPremiumPayAmount;
     }

     public void setSpecialPremiumPayAmount(String specialPremiumPayAmount) {
             this.specialPremiumPayAmount = specialPremiumPayAmount;
     }

     public boolean isWorkOrder() {
             return isWorkOrder;
     }

     public void setWorkOrder(boolean isWorkOrder) {
             this.isWorkOrder = isWorkOrder;
     }

     /**
      * Normalises the six pay amounts and adds each special amount onto its base amount. For
      * example, regular "12.5" with special "2.5" becomes "15.0", and the special field keeps
      * "2.5". Each call adds the special amounts again, so a second call turns "15.0" into "17.5".
      * Text that is neither blank nor a number makes new Double throw NumberFormatException.
      */
     public void calcSpecialPayRates() {

             //assure no null or empty entries here
             if (this.regularPayAmount == null) { this.regularPayAmount = "0.0"; }
             // The null check must come first because trim on null would throw; both null and
             // whitespace-only text become "0.0".
             if (this.regularPayAmount.trim().equalsIgnoreCase("")) { this.regularPayAmount = "0.0"; }

             if (this.overtimePayAmount == null) { this.overtimePayAmount = "0.0"; }
             if (this.overtimePayAmount.trim().equalsIgnoreCase("")) { this.overtimePayAmount = "0.0"; }

             if (this.premiumPayAmount == null) { this.premiumPayAmount = "0.0"; }
             if (this.premiumPayAmount.trim().equalsIgnoreCase("")) { this.premiumPayAmount = "0.0"; }

             if (this.specialRegularPayAmount == null) { this.specialRegularPayAmount = "0.0"; }
             if (this.specialRegularPayAmount.trim().equalsIgnoreCase("")) { this.specialRegularPayAmount = "0.0"; }

             if (this.specialOvertimePayAmount == null) { this.specialOvertimePayAmount = "0.0"; }
             if (this.specialOvertimePayAmount.trim().equalsIgnoreCase("")) { this.specialOvertimePayAmount = "0.0"; }

             if (this.specialPremiumPayAmount == null) { this.specialPremiumPayAmount = "0.0"; }
             if (this.specialPremiumPayAmount.trim().equalsIgnoreCase("")) { this.specialPremiumPayAmount = "0.0"; }

             //add the special amounts onto the reg, ot and prem pay amounts
             this.regularPayAmount = (new Double(this.regularPayAmount).doubleValue() +
                                      new Double(this.specialRegularPayAmount).doubleValue()) + "";
             // Each sum is turned back into text by string concatenation, so regular "8" plus
             // special "0.0" is stored as "8.0".
             this.overtimePayAmount = (new Double(this.overtimePayAmount).doubleValue() +
                                       new Double(this.specialOvertimePayAmount).doubleValue()) + "";
             this.premiumPayAmount = (new Double(this.premiumPayAmount).doubleValue() +
                                      new Double(this.specialPremiumPayAmount).doubleValue()) + "";
     }

     public boolean isCustomListCertified()
     {
             return customListCertified;
     }

     public void setCustomListCertified(boolean customListCertified)
     {
             this.customListCertified = customListCertified;
     }

     /**
      * Returns the stored list itself, or null if setNoteIds has never been called.
      */
     public ArrayList<String> getNoteIds()
     {
             return noteIds;
     }

     public void setNoteIds(ArrayList<String> noteIds)
     {
             // A null argument becomes an empty list, so after any call to this setter getNotes
             // has a list to copy.
             if (noteIds == null) {
                     noteIds = new ArrayList();
             }
             this.noteIds = noteIds;
     }

     public String getNotes()
     				throws IOException
     {
             // Copying into a HashSet drops duplicate ids before lookup. The HashSet constructor
             // throws on a null collection, so noteIds must have been set first.
             return NoteDataManager.getInstance().getConsolidatedTimeNotes(new HashSet(this.noteIds), String.valueOf('\n'));
     }

     public boolean isMechanic()
     {
             return isMechanic;
     }

     public void setMechanic(boolean isMechanic)
     {
             this.isMechanic = isMechanic;
     }

     /**
      * This exemption flag is stored separately from certified and customListCertified; this class
      * never combines them.
      */
     public boolean isEmpCertifiedExempt()
     {
             return empCertifiedExempt;
     }

     public void setEmpCertifiedExempt(boolean empCertifiedExempt)
     {
             this.empCertifiedExempt = empCertifiedExempt;
     }

     public String getTicketNum() {
             return ticketNum;
     }

     public void setTicketNum(String ticketNum) {
             this.ticketNum = ticketNum;
     }

     public String getPositionRef() {
             return positionRef;
     }

     public void setPositionRef(String positionRef) {
             this.positionRef = positionRef;
     }

     /**
      * Units are kept as text and, unlike the pay amounts, are never parsed or adjusted here.
      */
     public String getUnits() {
             return units;
     }

     public void setUnits(String units) {
             this.units = units;
     }

	public JsonArray getCustomFields() {
		return customFields;
	}

	public void setCustomFields(JsonArray customFields) {
		this.customFields = customFields;
	}

	/**
	 * Returns null if never set, and the text is not parsed by this class.
	 */
	public String getPerDiemRate() {
		return perDiemRate;
	}

	public void setPerDiemRate(String perDiemRate) {
		this.perDiemRate = perDiemRate;
	}

	/**
	 * isPerDiemRecord is stored separately from isPerDiem; neither setter changes the other.
	 */
	public boolean isPerDiemRecord() {
		return isPerDiemRecord;
	}

	public void setPerDiemRecord(boolean isPerDiemRecord) {
		this.isPerDiemRecord = isPerDiemRecord;
	}
     
     
}
