/*
 * Splits employees' worked shifts into regular, first-level overtime and second-level overtime
 * pieces, then reports hour totals for each employee. runOverTime sends the shift list through
 * process, which first calls handleShiftOverTime to cut regular shifts at a configured default
 * shift window. process then walks the shifts in list order, keeping running day and week totals
 * in fields that reset whenever the employee or the day changes from the previous shift. For each
 * shift, setOverTimeFactors and getOperativePolicyValues turn pay group rules into cutoffs, and
 * handleOT1 and handleOT2 clone the shift's time records into overtime pieces at the computed
 * split points. The resulting list is kept in shiftAL, and getOTTotals, findOverTimeTotals and the
 * getTotal methods sum it by pay type and employee name.
 */
package com.galleto.timesuite.datamanagers;

import com.galleto.timesuite.entity.Employee;
import com.galleto.timesuite.entity.Location;
import com.galleto.timesuite.entity.Task;
import com.galleto.timesuite.TSPref;
import com.galleto.timesuite.db.MSSQLDatabase;
import com.galleto.timesuite.entity.Company;
import com.galleto.timesuite.entity.PayCodes;
import com.galleto.timesuite.entity.PayGroups;
import com.galleto.timesuite.entity.PayType;
import com.galleto.timesuite.entity.PayrollFactor;
import com.galleto.timesuite.entity.PayrollFactorEntity;
import com.galleto.timesuite.entity.ShiftFactor;
import com.galleto.timesuite.entity.TimeRecord;
import com.galleto.timesuite.entity.TimeShift;
import com.galleto.timesuite.utils.TimeSuiteUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

public class OvertimeManager {

	public static final int TYPE_CSV = 0;
	public static final int TYPE_QUICKBOOKS = 1;
	public static final int TYPE_MASTERBUILDER = 2;
	public static final int STATUS_NOT_USED = -1;
	public static final int STATUS_INACTIVE = 0;
	public static final int STATUS_ACTIVE = 1;
	
	public static final int EXPORT_CONTENT_ALL = 0;
	public static final int EXPORT_CONTENT_REG = 1;
	public static final int EXPORT_CONTENT_OT = 2;
	public static final int EXPORT_ALL_OT = 3;
	
	/**
	 * Compared with calcOT in findOverTimeTotals: only when they match, and the company OT1 factor
	 * is active, are totals kept in the otAL cache instead of being rebuilt on each call.
	 */
	public static final boolean CALCULATE_OT = true;
	
	public static final int RESET_HOURS = 1;
	
//  ******************************************  DATA MEMBERS ************************************************************************************************************ 	
	private ArrayList otRecordListAL;
	private ArrayList distinctEmpsAL;   
	/**
	 * Output of process, kept so the totals methods can scan it later; it is null until
	 * runOverTime has run, and those methods check for that.
	 */
	private ArrayList shiftAL;
	/**
	 * Cache of OvertimeTotals, one per employee name, searched by findOverTimeTotals; entries are
	 * added but not removed.
	 */
	private ArrayList otAL;
	/**
	 * Overtime and double-time factors of the company's pay group, loaded in the constructor and
	 * possibly rewritten by setPrevailingData. ot1PI's pay type is stamped on the pieces cut in
	 * handleShiftOverTime, and its week setting decides the week length in process.
	 */
	private PayrollFactor ot1PI;
	private PayrollFactor ot2PI;
	private PayType payType;
	
	/**
	 * Consecutive-day flags latched by isConsecSatOrSun as each day of the current week is worked
	 * in order, and cleared by resetDayVariables on employee change and on week rollover.
	 */
	private boolean day1 = false;
	private boolean day2 = false;
	private boolean day3 = false;
	private boolean day4 = false;
	private boolean day5 = false;
	private boolean day6 = false;
	private boolean day7 = false;
	
	
	/**
	 * Start-of-day dates of the Saturday, Sunday and Friday last seen by isConsecSatOrSun.
	 */
	private java.sql.Date currentSat;
	private java.sql.Date currentSun;
	private java.sql.Date currentFri;
	
	private java.sql.Date operativeSat;
	private java.sql.Date operativeSun;
	private java.sql.Date operativeFri;
	
	Timestamp originalStartDate;  // holds the actual start date so weekStartDate can be reset
	/**
	 * Per-shift day flags written by isConsecSatOrSun and read right after by
	 * getOperativePolicyValues, so they describe only the shift being processed.
	 */
	boolean isConsecDay = false;
	boolean isSat = false;
	boolean isSun = false;
	boolean isFri = false;
	
	boolean resetConsecCount = true;
	double consecSatOrSunTotal = 0;
	double consecSatOrSunShiftTotal = 0;
	/**
	 * Regular, non-exempt hours of the current employee's current day, including the current
	 * shift; reset on a new day or employee, and lowered in handleOT1 by the hours moved to the
	 * high band.
	 */
	double operativeDayRegTotal = 0;
	double differenceSpecialDayTotal = 0;
	double holdDayTotal = 0;
	/**
	 * Hours of the current day already placed by earlier shifts; compared with the low and high
	 * cutoffs to decide how much of the next shift is still regular.
	 */
	double allocation = 0;
	double operativeOTTotal = 0;
	double operativeWeekRegTotal = 0;
	/**
	 * Regular hours of the current week; grows with each regular shift and is cut back by the
	 * overtime hours split off, so the weekly cutoff is compared only against hours still paid as
	 * regular.
	 */
	double regWeekTotal = 0;
	
	boolean calcOT = false;
	
	/**
	 * Effective OT1 and OT2 cutoffs for the shift being processed, where -1 means no rule applies;
	 * otLow and otHigh hold the smaller and larger of the two after process orders them.
	 */
	double ot1Lowest = -1;
	double ot2Lowest = -1;
	double otLow = -1;
	double otHigh = -1;
	
	/**
	 * The payroll factors matching otLow and otHigh; their pay type ids are stamped on the
	 * overtime pieces.
	 */
	PayrollFactor lowPItem = null;
	PayrollFactor highPItem = null;
	
	
	private double shiftTotal = 0;
	
	/**
	 * Hour and minute sums per band, filled by getTotalHours and getTotalMinutes and read right
	 * afterwards by getTotalHourMin.
	 */
	long totalHours = 0;
	long totalHoursOT1 = 0;
	long totalHoursOT2 = 0;
	
	long totalMinutes = 0;
	long totalMinutesOT1 = 0;
	long totalMinutesOT2 = 0;
	/**
	 * hitWeekOTMark is set once the weekly total passes the week cutoff; weekAllocated then keeps
	 * the week-crossing split, which restarts allocation at zero, from being made again.
	 */
	boolean hitWeekOTMark = false;
	boolean weekAllocated = false;
	
	private OvertimeTotals otTot;
	private PayCodesManager payCodesManager;
	private Company company = null;
	
	/**
	 * Running hours and minutes of the current employee, added by addHoursMinutes before each
	 * shift is classified and read by checkReduced; both reset on employee change.
	 */
	private long hour;
	private long min;
	
	// start ot1
	private int useOT;
	
	/**
	 * Rule flags and cutoffs resolved by setOverTimeFactors from the first pay group level that
	 * enables overtime; -1 marks a rule that is off. Cutoffs are compared with decimal-hour
	 * totals, for example 8 for an eight-hour day.
	 */
	private int useWeek;
	private double weekCutoff;
	private int useDay;
	private double dayCutoff;
	private int useConsec;
	private int consecCutoff;
	
	private int useSat;
	private double satCutoff;
	private int useSun;
	private double sunCutoff;
	private int useFri;
	private double friCutoff;
	
	private int useOT2;
	
	/**
	 * OT2 counterparts of the rule fields above, resolved independently of the OT1 ones, so OT2
	 * may come from a different pay group level.
	 */
	private int useOT2Week;
	private double ot2WeekCutoff;
	private int useOT2Day;
	private double ot2DayCutoff;
	private int useOT2Consec;
	private int ot2ConsecCutoff;
	
	private int useOT2Sat;
	private double ot2SatCutoff;
	private int useOT2Sun;
	private double ot2SunCutoff;
	private int useOT2Fri;
	private double ot2FriCutoff;
	
	private Timestamp firstDayDate = null;
	private Timestamp secondDayDate = null;
	
	private String firstDay = "";
	private String secondDay = "";
	int n = 0;
	
	/**
	 * setPrevailingData replaces both factors with a fixed daily rule only when this is true.
	 */
	private boolean usePrevailing = false;
	
	private int exportContent = 0;
	
	
	private TSPref prefs; //used to pull preference info.
	private String defName;
	
	private ArrayList actLightDataAL = new ArrayList();
	
	/**
	 * When true, shifts whose task name is LUNCH, compared ignoring case, are kept out of the
	 * regular and overtime totals.
	 */
	boolean skipLunchCostCode = false;
	boolean isLunchCostCode = false;
	boolean reduceFunctionRun = false;
	boolean specialDoubleTime = false;
	private TimeAlterManager timeAlterManager;
	
	/**
	 * Set by setWhenOver40Variables when the week total carried on the shift reaches the weekly
	 * cutoff; it gates the day-rule rework in setSpecialDayOverTimeFactors.
	 */
	private boolean is40hours = false;
	/**
	 * True when the chosen OT1 level uses day mode 2; such shifts lose their exemption and get the
	 * special day handling.
	 */
	boolean isOver40Factor = false;
	/**
	 * Weekly hours above the cutoff that are still to be handed out as daily overtime; computed
	 * once per employee while resetWeekDiffernce is true.
	 */
	private double weekOverTimeDifference = -1;
	private boolean resetWeekDiffernce = true;
	
	
	private PayrollFactorEntityManager payrollFactorManager;
	private ShiftFactorManager shiftFactorManager;
	private PayGroupsManager payGroupsManager;
	private PayGroups payGroup;
	
	/**
	 * Latched once the regular week total passes the OT1 week cutoff, after which
	 * setSpecialDayOverTimeFactors stops turning daily excess into overtime; cleared by
	 * setOverTimeFactors.
	 */
	private boolean reachedSpecialOver40 = false;
	
	private TimeManager trManager;
	private MSSQLDatabase database;
	
	private EmployeeManager empManager;
	private LocationManager locManager;
	private TaskManager taskManager;
	
	private CompanyManager companyManager;
	
	/**
	 * Start of the current overtime week; it advances at each rollover in process and returns to
	 * originalStartDate on employee change.
	 */
	private Timestamp weekStartDate;
	
//*******************************************************************	
	public OvertimeManager(TimeManager trManager) {
		
		// The period start from the time manager seeds both week fields, so each employee's first
		// week begins at the period start.
		this.trManager = trManager;

		originalStartDate = trManager.getStartDate();
		weekStartDate = trManager.getStartDate();
		timeAlterManager = new TimeAlterManager();
		
		database = MSSQLDatabase.INSTANCE;
		otAL = new ArrayList();
		prefs = TSPref.getInstance();
		usePrevailing = usePrevailing;
		exportContent = exportContent;
		
		companyManager = CompanyManager.getInstance();
		company = companyManager.getActiveCompany();	
		
		empManager = new EmployeeManager(database);
		locManager = new LocationManager(database);
		taskManager = new TaskManager(database);
		
		payGroupsManager = new PayGroupsManager(database);
		payCodesManager = new PayCodesManager(database);
		payrollFactorManager = new PayrollFactorEntityManager(database);
		shiftFactorManager = new ShiftFactorManager(database);
		
		// The company pay group supplies the default ot1PI and ot2PI; if the group or its payroll
		// factor is not found, both stay null and process falls back to a seven-day week.
		int payGroupId = company.getPayGroupId();
		PayGroups payGroup = payGroupsManager.findPayGroupsById(payGroupId);
		if (payGroup != null) {
			PayrollFactorEntity payFactor = payrollFactorManager.findPayrollFactorById(payGroup.getPayrollFactorId());
			if (payFactor != null) {
				ot1PI = payFactor.getOverTime();
				ot2PI = payFactor.getDoubleTime();
			}
		}
		
		// Runs after the factor lookup because it edits those factors, or creates them when they
		// are null.
		setPrevailingData();
	}

	
	/**
	 * Stores the split list from process in shiftAL, then hands the original list to the
	 * time-alter helper. The shifts in that list may already have had their in or out times
	 * trimmed, because process edits their records in place.
	 */
	public void runOverTime(ArrayList timeShiftAL) {

		
		shiftAL = process(timeShiftAL);
		
		timeAlterManager.handleShiftSet(timeShiftAL);
			
		
	}
	
	
	/**
	 * For each shift, picks a payroll factor and a shift factor by the precedence employee,
	 * location, union, company. When the overtime factor has shift overtime on, a regular shift is
	 * cut at the default shift window: work before the window start and after the window end
	 * becomes overtime pieces cloned from the shift's records, and the original is trimmed in
	 * place to the window. The returned list keeps input order, with each early piece just before
	 * its shift and each late piece just after it.
	 */
	private ArrayList handleShiftOverTime(ArrayList timeShifts) {
		
		ArrayList newTimeShiftsList = new ArrayList();
		int n = timeShifts.size();
		for (int i = 0; i < n; i++) {
			TimeShift timeShift = (TimeShift) timeShifts.get(i);
			TimeRecord inTimeRec = timeShift.getInTimeRecord();
			TimeRecord outTimeRec = timeShift.getOutTimeRecord();
			
			Timestamp workingStart = inTimeRec.getTimeValue();
			Timestamp workingEnd = outTimeRec.getTimeValue();
			 
			
			int empId = inTimeRec.getEmployeeId();
			Employee emp = empManager.findEmployeeById(empId);
			
			int locId = inTimeRec.getLocationId();
			Location location = locManager.findLocationById(locId);

			double reg = 0;
			
			PayrollFactorEntity payrollFactor = null;
			ShiftFactor shiftFactor = null;
			int defaultShift = 0;
		
			ShiftFactor locShiftFactor = payGroupsManager.getShiftFactor(location.getPayGroupsId());
			PayrollFactorEntity locPayrollFactor = payGroupsManager.getParollFactorEntity(location.getPayGroupsId());
			int locShift = payGroupsManager.getDefaultShift(location.getPayGroupsId());
			
			
			ShiftFactor empShiftFactor = payGroupsManager.getShiftFactor(emp.getPayGroupsId());
			PayrollFactorEntity empPayrollFactor = payGroupsManager.getParollFactorEntity(emp.getPayGroupsId());
			int empShift = payGroupsManager.getDefaultShift(emp.getPayGroupsId());
			
			PayrollFactorEntity unionPayrollFactor = null;
			ShiftFactor unionShiftFactor = null;
			int unionShift = 0;
			// A non-blank union code is looked up as a pay group code; an unknown code leaves all
			// union values null, so that level is skipped.
			if ((emp.getUnion() != null) && (!emp.getUnion().trim().equalsIgnoreCase(""))){
				PayGroups unionPayGroup = payGroupsManager.findPayGroupsByCode(emp.getUnion());
				if (unionPayGroup != null) {
					unionShiftFactor = payGroupsManager.getShiftFactor(unionPayGroup.getPayGroupsId());
					unionPayrollFactor = payGroupsManager.getParollFactorEntity(unionPayGroup.getPayGroupsId());
					unionShift = payGroupsManager.getDefaultShift(unionPayGroup.getPayGroupsId());
				}
			}
			ShiftFactor compShiftFactor = payGroupsManager.getShiftFactor(company.getPayGroupId());
			PayrollFactorEntity compPayrollFactor = payGroupsManager.getParollFactorEntity(company.getPayGroupId());
			int compShift = payGroupsManager.getDefaultShift(company.getPayGroupId());
		
			
			
			// Payroll and shift factors are chosen separately, each from the first level that has
			// one.
			if (empPayrollFactor != null) {
				payrollFactor = empPayrollFactor;
			}
			else if (locPayrollFactor != null) {
				payrollFactor = locPayrollFactor;
			}
			else if (unionPayrollFactor != null) {
				payrollFactor = unionPayrollFactor;
			}
			else if (compPayrollFactor != null) {
				payrollFactor = compPayrollFactor;
			}
			
			// The default shift is taken from the same level as the shift factor, so the window
			// matches that factor's times.
			if (empShiftFactor != null) {
				shiftFactor = empShiftFactor;
				defaultShift = empShift;
			} 
			else if (locShiftFactor != null) {
				shiftFactor = locShiftFactor;
				defaultShift = locShift;
			}
			else if (unionShiftFactor != null) {
				shiftFactor = unionShiftFactor;
				defaultShift = unionShift;
			}
			else if (compShiftFactor != null) {
				shiftFactor = compShiftFactor;
				defaultShift = compShift;
			}
			
			// Without a payroll factor at any level, the shift passes through unsplit.
			if (payrollFactor == null) {
				newTimeShiftsList.add(timeShift);
				continue;
			}
			
			
			PayrollFactor payFactor = payrollFactor.getOverTime();
			if ((payFactor != null) && (payFactor.getShiftOT() == 1) && (shiftFactor != null) && (payFactor != null)) {
					
				Timestamp floatingStartTime = null;
				Timestamp startTime = null;
				Timestamp endTime = null;
				
				ArrayList orderedShifts = null;
				
				// Float minutes are truncated to whole minutes by intValue, so for example 7.9
				// becomes 7.
				int mornFloatVal = new Double(shiftFactor.getMorningFloat()).intValue();
				int eveFloatVal = new Double(shiftFactor.getEveningFloat()).intValue();
				int nightFloatVal = new Double(shiftFactor.getNightFloat()).intValue();
				
				// Float-adjusted starts are built only when all three shift starts exist;
				// otherwise orderedShifts stays null.
				if ((shiftFactor.getMorningStart() != null) && (shiftFactor.getEveningStart() != null) &&
						  (shiftFactor.getNightStart() != null)) {
					
					Timestamp morningFloatTime = TimeSuiteUtils.deductMinuteTimeStamp(shiftFactor.getMorningStart(), mornFloatVal);
					Timestamp eveningFloatTime = TimeSuiteUtils.deductMinuteTimeStamp(shiftFactor.getEveningStart(), eveFloatVal);
					Timestamp nightFloatTime = TimeSuiteUtils.deductMinuteTimeStamp(shiftFactor.getNightStart(), nightFloatVal);
				
					ShiftTimeEntity mornEnt = new ShiftTimeEntity(0, morningFloatTime);
					ShiftTimeEntity eveEnt = new ShiftTimeEntity(1, eveningFloatTime);
					ShiftTimeEntity nightEnt = new ShiftTimeEntity(2, nightFloatTime);

					orderedShifts = orderShifts(mornEnt, eveEnt, nightEnt);
				}
				// Default shift 0, 1 and 2 select the morning, evening and night window. Any other
				// value leaves both bounds null, so the check below passes the shift through
				// unsplit.
				switch (defaultShift) {
				case 0:  startTime = shiftFactor.getMorningStart();
						 endTime = shiftFactor.getMorningEnd();
				         break;
				case 1:  startTime = shiftFactor.getEveningStart();
				         endTime = shiftFactor.getEveningEnd();
				         break;
				case 2:  startTime = shiftFactor.getNightStart();
						 endTime = shiftFactor.getNightEnd();
						 break;
				}	
				
				// Before the comparisons below, the window start is rebuilt against the working
				// start and the window end against the working end.
				startTime = TimeSuiteUtils.compileTimeStamps(workingStart, startTime);
				endTime = TimeSuiteUtils.compileTimeStamps(workingEnd, endTime);
			
				
				if (orderedShifts != null) {
					
					ShiftTimeEntity pos0 = (ShiftTimeEntity) orderedShifts.get(0);
					ShiftTimeEntity pos1 = (ShiftTimeEntity) orderedShifts.get(1);
					ShiftTimeEntity entity = (ShiftTimeEntity) orderedShifts.get(2);
				}
				
				// Only shifts with regular pay are cut; overtime and other pay types pass through.
				if ((startTime != null) && (endTime != null) && (inTimeRec.getPayTypeId() == PayType.REGULAR)) {
				
					// shifts lying entirely outside the default shift window are left out
					if ((workingEnd.getTime() < startTime.getTime()) || (workingStart.getTime() > endTime.getTime())) {
						continue;
					}
					
					
					// The shift starts before the window and ends inside it, so the part before
					// the window start becomes an overtime piece. With a 07:00–15:30 window, a
					// 06:00–14:00 shift yields a 06:00–07:00 piece and is trimmed to 07:00–14:00.
					if ((workingStart.getTime() < startTime.getTime()) &&
					     (workingEnd.getTime() < endTime.getTime())) {
				
						TimeRecord clonedIn = inTimeRec.cloneTimeRecord();
						clonedIn.setTimeValue(workingStart);
						
					
						TimeRecord clonedOut = outTimeRec.cloneTimeRecord();
						clonedOut.setTimeValue(startTime);
					
						TimeShift otEarlyShift = new TimeShift(clonedIn, clonedOut);
						// The piece takes ot1PI's pay type when the company factor is loaded, and
						// otherwise the resolved overtime factor's pay type.
						clonedIn.setPayTypeId((ot1PI != null ? ot1PI : payFactor).getPayTypeId());
						clonedOut.setPayTypeId((ot1PI != null ? ot1PI : payFactor).getPayTypeId());
						otEarlyShift.setBatchId(timeShift.getBatchId());
						// The parent id ties the piece to the completed shift it came from; batch
						// and export flags are copied so the piece travels with that shift.
						otEarlyShift.setParentTimeRecordId(timeShift.getCompletedShiftId());
						otEarlyShift.setExportRecord(timeShift.isExportRecord());
						
						inTimeRec.setTimeValue(startTime);
						
						newTimeShiftsList.add(otEarlyShift);
						newTimeShiftsList.add(timeShift);
					}
					else if ((workingStart.getTime() > startTime.getTime()) &&
							 (workingEnd.getTime() > endTime.getTime())) {
						
						TimeRecord clonedIn = inTimeRec.cloneTimeRecord();
						clonedIn.setTimeValue(endTime);
						
					
						TimeRecord clonedOut = outTimeRec.cloneTimeRecord();
						clonedOut.setTimeValue(workingEnd);
						
						
						outTimeRec.setTimeValue(endTime);
					
						TimeShift otLateShift = new TimeShift(clonedIn, clonedOut);
						clonedIn.setPayTypeId((ot1PI != null ? ot1PI : payFactor).getPayTypeId());
						clonedOut.setPayTypeId((ot1PI != null ? ot1PI : payFactor).getPayTypeId());
						otLateShift.setBatchId(timeShift.getBatchId());
						otLateShift.setParentTimeRecordId(timeShift.getCompletedShiftId());
						otLateShift.setExportRecord(timeShift.isExportRecord());
						
						newTimeShiftsList.add(timeShift);
						newTimeShiftsList.add(otLateShift);
					}
					else if ((workingStart.getTime() < startTime.getTime()) && (workingEnd.getTime() > endTime.getTime())) {
						
						TimeRecord clonedEarlyIn = inTimeRec.cloneTimeRecord();
						clonedEarlyIn.setTimeValue(workingStart);
						
					
						TimeRecord clonedEarlyOut = outTimeRec.cloneTimeRecord();
						clonedEarlyOut.setTimeValue(startTime);
						
						TimeRecord clonedLateIn = inTimeRec.cloneTimeRecord();
						clonedLateIn.setTimeValue(endTime);
						
						TimeRecord clonedLateOut = outTimeRec.cloneTimeRecord();
						clonedLateOut.setTimeValue(workingEnd);
					
						TimeShift otEarlyShift = new TimeShift(clonedEarlyIn, clonedEarlyOut);
						clonedEarlyIn.setPayTypeId((ot1PI != null ? ot1PI : payFactor).getPayTypeId());
						clonedEarlyOut.setPayTypeId((ot1PI != null ? ot1PI : payFactor).getPayTypeId());
						otEarlyShift.setBatchId(timeShift.getBatchId());
						otEarlyShift.setParentTimeRecordId(timeShift.getCompletedShiftId());
						otEarlyShift.setExportRecord(timeShift.isExportRecord());
					
						inTimeRec.setTimeValue(startTime);
						outTimeRec.setTimeValue(endTime);
						
						TimeShift otLateShift = new TimeShift(clonedLateIn, clonedLateOut);
						clonedLateIn.setPayTypeId((ot1PI != null ? ot1PI : payFactor).getPayTypeId());
						clonedLateOut.setPayTypeId((ot1PI != null ? ot1PI : payFactor).getPayTypeId());
						otLateShift.setBatchId(timeShift.getBatchId());
						otLateShift.setParentTimeRecordId(timeShift.getCompletedShiftId());
						otLateShift.setExportRecord(timeShift.isExportRecord());
						
						insertOverTimeCompletedShift(otEarlyShift, -2);
						insertOverTimeCompletedShift(otLateShift, -2);
						
						newTimeShiftsList.add(otEarlyShift);
						newTimeShiftsList.add(timeShift);
						newTimeShiftsList.add(otLateShift);
									
					}
					else {
						newTimeShiftsList.add(timeShift);
					}
					
				}
				else {
					newTimeShiftsList.add(timeShift);
				}
			}
			else {
			
				newTimeShiftsList.add(timeShift);
			}
		}
		
		return newTimeShiftsList;
	}
	
	/**
	 * Classifies each shift as regular or overtime, in list order, and returns the shifts plus the
	 * overtime pieces cloned from them. Day totals reset when the in-punch day or the employee
	 * changes. Week totals reset on employee change and when the shift's day reaches the end of
	 * the current week. Once the rules yield cutoffs, a shift that crosses the lower cutoff is
	 * split: the original keeps the regular part and handleOT1 adds the overtime part.
	 */
	private ArrayList process(ArrayList timeShifts) {
		ArrayList timeOTShifts = new ArrayList();
		Employee lastEmp = null;
		Timestamp operativeDate = null;
		Timestamp lastDate = null;
		
		Timestamp lastOutTime = null;
	
		boolean hitDayOTMark = false;
		hitWeekOTMark = false;
		weekAllocated = false;
		isOver40Factor = false;
		
		
		// Day-total preparation sees the list before it is split, using the current week start.
		timeAlterManager.dayTotalPreperation(timeShifts, weekStartDate);
		
		// From here the loop works on the split list, so early and late window pieces are
		// classified like any other shift.
		timeShifts =  handleShiftOverTime(timeShifts);
		
		int n = timeShifts.size();
		for (int i = 0; i < n; i++) {
			
			TimeShift timeShift = (TimeShift) timeShifts.get(i);
			
			TimeRecord inTimeRec = timeShift.getInTimeRecord();
			TimeRecord outTimeRec = timeShift.getOutTimeRecord();
			

			
			int empId = inTimeRec.getEmployeeId();
			Employee emp = empManager.findEmployeeById(empId);
			
			int locationId = inTimeRec.getLocationId();
			Location loc = locManager.findLocationById(locationId);
			
			int taskId = inTimeRec.getTaskId();
			Task task = taskManager.findTaskById(taskId);
			
			// The task's exemption is copied onto the shift; only shifts with exemption 0 and
			// regular pay add to the day and week totals below.
			if (task != null) {
				timeShift.setOtExempt(task.getOtExempt());
			}
			
			String actName;
			if (task != null) {
				actName = task.getName();
			}
			else {
				actName = "";
			}
			if ((actName != null) && (actName.equalsIgnoreCase("LUNCH"))) {
				isLunchCostCode = true;
			}
			
			Timestamp workTime = inTimeRec.getTimeValue();
			
		
			// Days are keyed by the start of day of the in-punch, so a shift running past midnight
			// counts toward the day it began.
			operativeDate = TimeSuiteUtils.getStartOfDatTimestamp(inTimeRec.getTimeValue());
			shiftTotal = 0;
			
			if (lastDate == null) {
				lastDate = operativeDate;
			}
			// The first shift loads the rules for its employee; later employees load them in the
			// reset block below.
			if (lastEmp == null) {
				lastEmp = emp;
				isOver40Factor = false;
				System.err.println("SET FACTOR 1");
				setOverTimeFactors(emp, loc, new Double(timeShift.getTotalDecimal()).doubleValue(), timeShift);
			}
			
			// Setting resetWeekDiffernce before setOverTimeFactors runs lets
			// setWhenOver40Variables recompute the weekly excess for the new employee.
			if (lastEmp.getEmployeeId() != emp.getEmployeeId()) {
				resetWeekDiffernce = true;
				lastOutTime = null;
			}
	
			prefs = TSPref.getInstance();
		
			// A new day or a new employee starts the day counters at zero; allocation in
			// particular has to restart, or the day cutoff would be measured against earlier days'
			// hours.
			if ((lastDate.getTime() != operativeDate.getTime()) || ((lastEmp.getEmployeeId() != emp.getEmployeeId()))) {
				
				operativeDayRegTotal = 0;
				differenceSpecialDayTotal = 0;
				allocation = 0;
				operativeOTTotal = 0;
				
				hitDayOTMark = false;
			}
	
			
			if ((timeShift.getOutTimeRecord() != null) && (timeShift.getOutTimeRecord().getTimeValue() != null)) {
				lastOutTime = new Timestamp(timeShift.getOutTimeRecord().getTimeValue().getTime());
			}
		
			// A new employee resets the week to the period start and clears all weekly and
			// consecutive-day state before the rules are reloaded.
			if ((lastEmp.getEmployeeId() != emp.getEmployeeId())) {
				
				System.err.println("SET FACTOR 2");
		
				operativeWeekRegTotal = 0;
				weekOverTimeDifference = 0;
				regWeekTotal = 0;
				hour = 0;
				min = 0;
				// The stored original is cloned because weekStartDate is replaced at each rollover
				// below.
				weekStartDate = (Timestamp) originalStartDate.clone();
				
				hitWeekOTMark = false;
				weekAllocated = false;
				resetConsecCount = true;
				isConsecDay = false;		
		
				resetDayVariables();
				reduceFunctionRun = false;
				
				isOver40Factor = false;
				setOverTimeFactors(emp, loc, new Double(timeShift.getTotalDecimal()).doubleValue(), timeShift);
			
			}
			
			// Hours and minutes are added before classification, so checkReduced sees totals that
			// include the current shift.
			addHoursMinutes(timeShift);
		
			// Totals for this employee, looked up by the comma-formatted name that the totals
			// methods also build.
			otTot = findOverTimeTotals(TimeSuiteUtils.prepareCommaEmployeeName(emp.getFirstName(), emp.getMiddleName(), emp.getLastName()));
			long lngVal = -1;

			// Week length follows ot1PI's week setting: 2 gives 14 days, 4 runs to the period end
			// date, and 3 or any other value gives 7. For a week starting on the 1st, setting 2
			// puts the boundary on the 15th.
			if (ot1PI!= null) {
				if (ot1PI.getUseWeek() == 3) {
					lngVal = TimeSuiteUtils.addToDate(new java.sql.Date(weekStartDate.getTime()), 7).getTime();
				}
				else if (ot1PI.getUseWeek() == 4) {
					int days = TimeSuiteUtils.calcDayDifference(weekStartDate, trManager.getEndDate());
					lngVal = TimeSuiteUtils.addToDate(new java.sql.Date(weekStartDate.getTime()), days).getTime();
				}
				else if (ot1PI.getUseWeek() == 2) {
					lngVal = TimeSuiteUtils.addToDate(new java.sql.Date(weekStartDate.getTime()), 14).getTime();
				}
				else {
					lngVal = TimeSuiteUtils.addToDate(new java.sql.Date(weekStartDate.getTime()), 7).getTime();
				}
				
			}
			else {
				lngVal = TimeSuiteUtils.addToDate(new java.sql.Date(weekStartDate.getTime()), 7).getTime();
			}
		    
	
			// Rollover happens when the shift's day reaches the boundary: the week then starts at
			// the boundary, weekly and consecutive-day state is cleared, and the rules are
			// reloaded.
			if ((TimeSuiteUtils.getStartOfDatTimestamp(inTimeRec.getTimeValue()).getTime() >= TimeSuiteUtils.getStartOfDatTimestamp(new Timestamp(lngVal)).getTime())){
				weekStartDate = new Timestamp(lngVal);
		    	operativeWeekRegTotal = 0;
				regWeekTotal = 0;

				hitWeekOTMark = false;
				weekAllocated = false;
				resetConsecCount = true;
				isConsecDay = false;
				firstDayDate = null;
				secondDayDate = null;
				
				
				resetDayVariables();
	
		    	isOver40Factor = false;
				setOverTimeFactors(emp, loc, new Double(timeShift.getTotalDecimal()).doubleValue(), timeShift);
				
			}
			
	
				// Over-40 mode counts every shift, so exemption is cleared before the totals are
				// added.
				if (isOver40Factor) {
					timeShift.setOtExempt(0);
				}
			// A shift with no task is given task id -1.
			if (task == null) {
				timeShift.getInTimeRecord().setTaskId(-1);
			}
			// If a total fails to parse, the stack trace is printed and shiftTotal stays at the 0
			// set at the top of the loop.
			try {
				
			if ((timeShift.getInTimeRecord().getPayTypeId() == PayType.REGULAR) &&
					 (timeShift.getOtExempt() == 0)) {
				
				operativeDayRegTotal += new Double(timeShift.getTotalDecimal()).doubleValue();
				regWeekTotal += new Double(timeShift.getTotalDecimal()).doubleValue();
			}
				
			shiftTotal = new Double(timeShift.getTotalDecimal()).doubleValue();
				
			}
			catch(NumberFormatException ex) {
				ex.printStackTrace();
			}
		
			lastEmp = emp;
			
			// The special day rules rewrite useDay and dayCutoff, so they must run before
			// getOperativePolicyValues reads them.
			if (isOver40Factor) {
				setSpecialDayOverTimeFactors(timeShift);
			}
			getOperativePolicyValues(inTimeRec.getTimeValue(), timeShift, emp);
			
			// No cutoff at all, a non-regular pay type, or an exempt shift: the shift is kept
			// whole and its hours go to the total for its pay type.
			if (((ot1Lowest == -1) && (ot2Lowest == -1)) || (timeShift.getInTimeRecord().getPayTypeId() != PayType.REGULAR)
					|| (timeShift.getOtExempt() != 0)) {
				
				if (isValidAdd(timeShift)) {
					if (timeShift.getInTimeRecord().getPayTypeId() == PayType.OVER_TIME_1) {
						if (skipLunchCostCode) {
							if (!task.getName().trim().equalsIgnoreCase("LUNCH")) {
								otTot.setOt1(shiftTotal);
							}
						}
						else {
							otTot.setOt1(shiftTotal);
						}
					}
					else if (timeShift.getInTimeRecord().getPayTypeId() == PayType.OVER_TIME_2) {
						if (skipLunchCostCode) {
							if (!task.getName().trim().equalsIgnoreCase("LUNCH")) {
								otTot.setOt2(shiftTotal);
							}
						}
						else {
							otTot.setOt2(shiftTotal);
						}
					}
					else {
						if (skipLunchCostCode)  {
							if (!task.getName().trim().equalsIgnoreCase("LUNCH")) {
								otTot.setRegular(shiftTotal);
							}
						}
						else {
							otTot.setRegular(shiftTotal);
						}
					}
				}
					// Only an exemption of exactly 1 keeps the hours out of the day's allocation.
					if (timeShift.getOtExempt() != 1) {
						allocation += shiftTotal;
					}
					timeShift.setRegularTime(shiftTotal);
					if (isValidAdd(timeShift)) {
						timeOTShifts.add(timeShift);
					}

			}
			else {
			
				double otTotal = 0;
				double ot2Total = 0;
				
				Timestamp reducedOT1Stamp = null;
				
				lowPItem = null;
				highPItem = null;
				
				// The lower cutoff becomes the first band. With ot1 8 and ot2 12, the low band is
				// OT1 at 8 and the high band is OT2 at 12. With ot1 -1 and ot2 12, the low band is
				// OT2 at 12, and otHigh, which would be -1, is set to 0 so that handleOT1 takes
				// its special OT2 path.
				if (((ot1Lowest <= ot2Lowest) && (ot1Lowest != -1)) || (ot2Lowest == -1)) {
					lowPItem = ot1PI;
					highPItem = ot2PI;
					otLow = ot1Lowest;
					otHigh = ot2Lowest;
				}
				else {
					lowPItem = ot2PI;
					highPItem = ot1PI;
					otLow = ot2Lowest;
					otHigh = ot1Lowest;
					if (otLow>otHigh){
						otHigh = 0;
					}
				}
				
				// Splitting is considered when the week mark was just hit and not yet used, or
				// when the day's earlier shifts have not yet filled the low band.
				if(( (hitWeekOTMark) && (!weekAllocated) ) || (allocation <= otLow)) {
					if (operativeDayRegTotal > otLow) {
						
						// On the week crossing, allocation restarts at 0, so the regular part
						// equals the share of this shift that lies under the week cutoff.
						if (hitWeekOTMark) {
							weekAllocated = true;
							allocation = 0;
						}
						
						
						// The regular part is what is left of the low band: with otLow 8, 6 hours
						// already placed and a 4-hour shift, reg is 2 and ot is 2.
						double reg = otLow - allocation;
						reg = TimeSuiteUtils.roundDouble(reg);
						
						double ot = shiftTotal - reg;
				
						// With no regular part left, the original shift is not listed; only the
						// overtime piece built by handleOT1 represents it.
						if (reg != 0) {
							if (isValidAdd(timeShift)) {
								timeOTShifts.add(timeShift);
							} 
						}
						timeShift.setRegularTime(reg);
						
						ot = TimeSuiteUtils.roundDouble(ot);
						// The overtime hours leave the weekly regular total, so the week cutoff
						// sees only regular hours.
						regWeekTotal -= ot;
						
							if (isValidAdd(timeShift)){
								otTot.setRegular(reg);
								
					            // Overtime goes to the OT2 total when the low cutoff equals the
					            // OT2 cutoff, which includes the case of equal cutoffs.
					            if (ot2Lowest == otLow) {
					            	otTot.setOt2(ot);
					            }
					            else {
				            		otTot.setOt1(ot);
					            }
					        }
		
						regWeekTotal = TimeSuiteUtils.roundDouble(regWeekTotal);
						if (!hitWeekOTMark) {
						}
						timeShift.setRegularTime(reg);
					
						boolean reduceByOneDay = false;
					
			
						if((!TimeSuiteUtils.isTimeInSameDay(outTimeRec.getTimeValue(), inTimeRec.getTimeValue())) && (ot > 0)){
								reduceByOneDay = false;		
						}
						// The split point between the regular part and the overtime piece, derived
						// from the out time and the overtime hours.
						reducedOT1Stamp = TimeSuiteUtils.reduceTimeStamp(outTimeRec.getTimeValue(), ot);
						
						// For weekly policies 1 or 2 with no daily cutoff, checkReduced corrects
						// the split point by minutes once per employee; reduceFunctionRun is
						// cleared only on employee change.
						if ((ot1PI != null) && ((ot1PI.getUseWeek() == 1) || (ot1PI.getUseWeek() == 2))) {
							if (hitWeekOTMark) {
								if (ot1PI.getUseDayCutoff() == PayType.INACTIVE) {
									if (!reduceFunctionRun) {
										reducedOT1Stamp = checkReduced(reducedOT1Stamp, outTimeRec.getTimeValue());
										reduceFunctionRun = true;
									}
								}
							}
						}
						
						if (reduceByOneDay || (reducedOT1Stamp.getTime() > outTimeRec.getTimeValue().getTime())) {
							reducedOT1Stamp = new Timestamp(TimeSuiteUtils.addToDate(new java.sql.Date(reducedOT1Stamp.getTime()), 1).getTime());
						}
						
						// When the day's placed hours differ from the low cutoff, the original
						// shift's out time is moved back to the split point, unless handleOT1
						// signalled the special OT2 case. Otherwise handleOT1 is told the split is
						// exact.
						if ((allocation - otLow) != 0) {
							
							specialDoubleTime = false;
							handleOT1(timeOTShifts, timeShift, reducedOT1Stamp, shiftTotal, ot, false);
							
							if (!specialDoubleTime) {
								timeShift.getOutTimeRecord().setTimeValue(reducedOT1Stamp);
							}
						}
						else {
							handleOT1(timeOTShifts, timeShift, reducedOT1Stamp, shiftTotal, ot, true);
						}
						
					}
					else {
						// The day total is still within the low band, so the whole shift is
						// regular and is added to allocation.
						if (isValidAdd(timeShift)) {
							if (skipLunchCostCode) {
								if (!task.getName().trim().equalsIgnoreCase("LUNCH")) {
								otTot.setRegular(shiftTotal);
								}
							}
							else {
								otTot.setRegular(shiftTotal);
							}
						}
						allocation += shiftTotal;
						timeShift.setRegularTime(shiftTotal);
						if (isValidAdd(timeShift)) {
							timeOTShifts.add(timeShift);
						}
												
					}
					
				}
				else {
					// The low band was already full, so the whole shift becomes overtime.
					// reducedOT1Stamp is still null here, so the piece built by handleOT1 keeps
					// the shift's full span.
					if (isValidAdd(timeShift)) {
						otTot.setOt1(shiftTotal);
					}
					regWeekTotal -= shiftTotal;
					regWeekTotal = TimeSuiteUtils.roundDouble(regWeekTotal);
					
					handleOT1(timeOTShifts, timeShift, reducedOT1Stamp, shiftTotal, shiftTotal, true);
				}
			}
			// The day is remembered after the shift is handled so the next shift's reset test
			// compares against it.
			lastDate = operativeDate;
		}

		return timeOTShifts;
	}
	
	/**
	 * Builds the overtime pieces for a shift from clones of its in and out records. Pieces are
	 * added to the list before their records are edited, which works because the list holds the
	 * same objects. reducedTS, when given, becomes the piece's in time. When a high band exists
	 * and the day passes it, the low piece ends at a second split point and handleOT2 adds a high
	 * piece from there to the out time.
	 */
	private void handleOT1(ArrayList timeOTShifts, TimeShift timeShift, Timestamp reducedTS, double shiftTotal, double otDec, boolean exactSplit){
		TimeRecord inTimeRec = timeShift.getInTimeRecord();
		
		TimeRecord outTimeRec = timeShift.getOutTimeRecord();
		
		TimeRecord otInTimeRec = inTimeRec.cloneTimeRecord();
		TimeRecord otOutTimeRec = outTimeRec.cloneTimeRecord();
		
		Timestamp reducedOT2Stamp = null;
		
			if (otHigh != -1) {
				// The high band applies while the day's placed hours have not passed it and it is
				// a real cutoff, not the 0 that process sets when there is no OT1 cutoff.
				if ((allocation <= otHigh) && (otHigh != 0)){
					if (operativeDayRegTotal > otHigh) {
						TimeShift otTS = new TimeShift(otInTimeRec, otOutTimeRec);
						otTS.setBatchId(timeShift.getBatchId());
						otTS.setParentTimeRecordId(timeShift.getCompletedShiftId());
						otTS.setExportRecord(timeShift.isExportRecord());
						if (isValidAdd(otTS)) {
							timeOTShifts.add(otTS);
						}
	
						otInTimeRec.setPayTypeId(lowPItem.getPayTypeId());
						otOutTimeRec.setPayTypeId(lowPItem.getPayTypeId());
							
						// Trace with otLow 8, otHigh 12, 8 hours already placed and a 6-hour
						// shift: process passes reg 0 and an exact split. Here reg is 4 and ot is
						// 2, so the last 2 hours become a high piece and the first 4 form the low
						// piece.
						double reg = otHigh - allocation;
						double ot = operativeDayRegTotal - otHigh;
							
						allocation += reg;
							
						if (isValidAdd(otTS)) {
							otTot.setOt2(ot);
						}
							
						reducedOT2Stamp = TimeSuiteUtils.reduceTimeStamp(outTimeRec.getTimeValue(), ot);
							
						if (ot != 0) {
							System.err.println("OT2-A");
			
							if (exactSplit) {
								handleOT2(timeOTShifts, timeShift, reducedOT2Stamp, 0, true);
							}
							else {
								handleOT2(timeOTShifts, timeShift, reducedOT2Stamp, 0, false);
							}
							
							if (reducedTS != null) {
								otInTimeRec.setTimeValue(reducedTS);
							}
								
								
							otTot.setOt1(-ot);
							// The high-band hours are taken out of the day total, with both sides
							// rounded.
							operativeDayRegTotal = TimeSuiteUtils.roundDouble(operativeDayRegTotal) - TimeSuiteUtils.roundDouble(ot);
									
							otOutTimeRec.setTimeValue(reducedOT2Stamp);
								
							if ((otTS != null) && (otTS.getInTimeRecord() != null) && (otTS.getOutTimeRecord() != null)) {
								// A piece whose in and out times came out equal holds no time and
								// is dropped.
								if (otTS.getInTimeRecord().getTimeValue().getTime() == otTS.getOutTimeRecord().getTimeValue().getTime()) {
									timeOTShifts.remove(otTS);
								}
								System.err.println("###A");
								if (otHigh > 0) {
								}
								
								if (!exactSplit) {
									insertOverTimeCompletedShift(otTS, -2);
								}
							}
							otInTimeRec.setPayTypeId(lowPItem.getPayTypeId());
							otOutTimeRec.setPayTypeId(lowPItem.getPayTypeId());
									
						}
					}
					else {
						// The day total is within the high band, so one low-band piece runs from
						// the split point to the out time and the whole shift is added to
						// allocation.
						TimeShift otTS = new TimeShift(otInTimeRec, otOutTimeRec);
						otTS.setBatchId(timeShift.getBatchId());
						otTS.setParentTimeRecordId(timeShift.getCompletedShiftId());
						otTS.setExportRecord(timeShift.isExportRecord());
						otTS.setOverTime(otDec);
						if (isValidAdd(otTS)) {
							timeOTShifts.add(otTS);
						}
						otInTimeRec.setPayTypeId(lowPItem.getPayTypeId());
										
						otOutTimeRec.setPayTypeId(lowPItem.getPayTypeId());
						allocation += shiftTotal;
					
					    
						if (reducedTS != null) {
							otInTimeRec.setTimeValue(reducedTS);
					
						}
						
						 if (otTS.getInTimeRecord().getTimeValue().getTime() == otTS.getOutTimeRecord().getTimeValue().getTime()) {
								timeOTShifts.remove(otTS);
							}
						System.err.println("###B");
						System.err.println(exactSplit);
						if (!exactSplit) {
							insertOverTimeCompletedShift(otTS, -2);
						}
					    
					}
				}
				else {
					// Taken when otHigh is 0 or the day's placed hours already passed it. If the
					// shift is longer than the hours placed, the high piece starts at the split
					// point. Otherwise reducedOT2Stamp is still null, so the piece keeps the
					// shift's in time, and specialDoubleTime stops process from trimming the
					// original.
					specialDoubleTime = false;
					if (shiftTotal > allocation) {
						handleSpecialOT2(timeOTShifts, timeShift, reducedTS, otDec, true);
						
					}
					else {
						handleSpecialOT2(timeOTShifts, timeShift, reducedOT2Stamp, otDec, true);
						specialDoubleTime = true;
					}
				}

			}
			else {
				// No high band: a single low-band piece runs to the out time, starting at the
				// split point, or covering the full shift when reducedTS is null.
				TimeShift otTS = new TimeShift(otInTimeRec, otOutTimeRec);
				otTS.setBatchId(timeShift.getBatchId());
				otTS.setParentTimeRecordId(timeShift.getCompletedShiftId());
				otTS.setExportRecord(timeShift.isExportRecord());
				otTS.setOverTime(otDec);
				if (isValidAdd(otTS)) {
					timeOTShifts.add(otTS);
				}
				otInTimeRec.setPayTypeId(lowPItem.getPayTypeId());
				
				otOutTimeRec.setPayTypeId(lowPItem.getPayTypeId());
				allocation += shiftTotal;
				
				if (reducedTS != null) {
					otInTimeRec.setTimeValue(reducedTS);
				}
		}
	}

	/**
	 * Adds one high-band piece cloned from the shift, starting at reducedTS2 when that is given
	 * and ending at the shift's out time.
	 */
	private void handleOT2(ArrayList timeOTShifts, TimeShift timeShift, Timestamp reducedTS2, double otDec, boolean exactSplit) {
		boolean doubleOTOnly = false;
		TimeRecord inTimeRec = timeShift.getInTimeRecord();
		TimeRecord outTimeRec = timeShift.getOutTimeRecord();
		
		TimeRecord ot2InTimeRec = inTimeRec.cloneTimeRecord();
		TimeRecord ot2OutTimeRec = outTimeRec.cloneTimeRecord();
		
		TimeShift otDec2 = new TimeShift(ot2InTimeRec, ot2OutTimeRec);
		otDec2.setBatchId(timeShift.getBatchId());
		otDec2.setParentTimeRecordId(timeShift.getCompletedShiftId());
		otDec2.setExportRecord(timeShift.isExportRecord());
		if(isValidAdd(otDec2)) {
			timeOTShifts.add(otDec2);
		}
		ot2InTimeRec.setPayTypeId(highPItem.getPayTypeId());
		ot2OutTimeRec.setPayTypeId(highPItem.getPayTypeId());
		
		if (reducedTS2 != null) {
			ot2InTimeRec.setTimeValue(reducedTS2);
		}
	}
	
	/**
	 * Builds the same kind of high-band piece as handleOT2, for the path where the high band is 0
	 * or already passed.
	 */
	private void handleSpecialOT2(ArrayList timeOTShifts, TimeShift timeShift, Timestamp reducedTS2, double otDec, boolean exactSplit) {
		boolean doubleOTOnly = false;
		TimeRecord inTimeRec = timeShift.getInTimeRecord();
		TimeRecord outTimeRec = timeShift.getOutTimeRecord();
		
		TimeRecord ot2InTimeRec = inTimeRec.cloneTimeRecord();
		TimeRecord ot2OutTimeRec = outTimeRec.cloneTimeRecord();
		
		TimeShift otDec2 = new TimeShift(ot2InTimeRec, ot2OutTimeRec);
		otDec2.setBatchId(timeShift.getBatchId());
		otDec2.setParentTimeRecordId(timeShift.getCompletedShiftId());
		otDec2.setExportRecord(timeShift.isExportRecord());
		if (isValidAdd(otDec2)) {
			timeOTShifts.add(otDec2);
		}
		ot2InTimeRec.setPayTypeId(highPItem.getPayTypeId());
		ot2OutTimeRec.setPayTypeId(highPItem.getPayTypeId());
		
		if (reducedTS2 != null) {
			ot2InTimeRec.setTimeValue(reducedTS2);
		}

		System.err.println("###D");
	}

	
	/**
	 * Turns the resolved rules into ot1Lowest and ot2Lowest for the current shift, starting both
	 * at -1. For OT1, the consecutive-day, Saturday, Sunday and Friday cutoffs replace the current
	 * value only when lower or when none is set. For OT2, each later rule that applies overrides
	 * the earlier one.
	 */
	private void getOperativePolicyValues(Timestamp timeVal, TimeShift timeShift, Employee emp) {
		ot1Lowest = -1;
		ot2Lowest = -1;
			
		double day = -1;
		
		// Must run first, because it sets isConsecDay, isSat, isSun and isFri for this shift's
		// day.
		isConsecSatOrSun(timeVal, timeShift);
		if (emp.getOtExempt() == 1) {
			isConsecDay = false;
		}
		
		// Day mode 1 stops applying once the week mark is hit, while mode 2 keeps applying the
		// daily cutoff.
		if ((useDay == 1) && (emp.getOtExempt() != 1) &&(!hitWeekOTMark)) {
			ot1Lowest = dayCutoff;
			day = operativeDayRegTotal - ot1Lowest;
		}
		if ((useDay == 2) && (emp.getOtExempt() != 1)) {	
			ot1Lowest = dayCutoff;
			day = operativeDayRegTotal - ot1Lowest;
		}
		
		  // Weekly rule: when the week total passes its cutoff by more than the day overflows its
		  // own cutoff, the cutoff becomes the part of this shift still under the week cutoff. For
		  // a 6-hour shift taking the week to 43 against 40, the excess is 3 and ot1Lowest is 3.
		  if (useWeek == PayType.ACTIVE){
			 
			 double diff = 0;

			 diff = regWeekTotal - weekCutoff;
			 double val = TimeSuiteUtils.roundDouble(diff);
			 
			 
			 if ((diff > 0) && (val > day)) {
				 ot1Lowest = shiftTotal - val;
				 ot1Lowest = TimeSuiteUtils.roundDouble(ot1Lowest);
				 hitWeekOTMark = true;
				}
				
			}
		
		
		if ((isConsecDay) && (useConsec != 0) && ((consecCutoff < ot1Lowest) || (ot1Lowest == -1)) ) {
			ot1Lowest = consecCutoff;
		}
		
		if ((isSat) && (useSat == PayType.ACTIVE) && ((satCutoff < ot1Lowest) || (ot1Lowest == -1))) {
			ot1Lowest = satCutoff;
		}
		if ((isSun) && (useSun == PayType.ACTIVE) && ((sunCutoff < ot1Lowest) || (ot1Lowest == -1))) {
			ot1Lowest = sunCutoff;
		}
		
		if ((isFri) && (useFri == PayType.ACTIVE) && ((friCutoff < ot1Lowest) || (ot1Lowest == -1))) {
			ot1Lowest = friCutoff;
		}
		
		if (useOT2Day != 0 && (emp.getOtExempt() != 1)) {	
			ot2Lowest = ot2DayCutoff;
			day = operativeDayRegTotal - ot2Lowest;
		}
		
		
		// The OT2 weekly rule compares against ot2WeekCutoff. For a 5-hour shift taking the week
		// to 62 against 60 with no OT2 day rule, ot2Lowest becomes 3. When an OT2 day cutoff was
		// already set and the week leaves a smaller share, that share replaces it, or 0 when the
		// excess covers the whole shift.
		if (useOT2Week == PayType.ACTIVE) {
			
			double diff = regWeekTotal - ot2WeekCutoff;
			double val = TimeSuiteUtils.roundDouble(diff);
			
			if (diff > 0) {
				if (((ot2Lowest == -1) && (val > -1))) {
					 ot2Lowest = shiftTotal - val;
					 ot2Lowest = TimeSuiteUtils.roundDouble(ot2Lowest);
				}
				if ((shiftTotal-val) < (ot2Lowest)) {
					if (val < shiftTotal) {
						ot2Lowest = shiftTotal - val;
						ot2Lowest = TimeSuiteUtils.roundDouble(ot2Lowest);
					}
					else {
						ot2Lowest = 0;
					}
				}
			}
		}
		
		// The consecutive-day OT2 rule overrides any OT2 cutoff found so far.
		if ((isConsecDay) && (useOT2Consec != PayType.INACTIVE)) {
			ot2Lowest = ot2ConsecCutoff;
		}
		
		// A Saturday OT2 rule with no OT1 Saturday rule clears ot1Lowest, so the OT2 cutoff
		// becomes the only band for Saturday hours.
		if ((isSat) && (useOT2Sat == PayType.ACTIVE)) {
			if (useSat == -1) {
				ot1Lowest = -1;
			}
			ot2Lowest = ot2SatCutoff;
		}
	
		if ((isSun) && (useOT2Sun == PayType.ACTIVE)) {
			if (useSun == -1) {
				ot1Lowest = -1;
			}
			ot2Lowest = ot2SunCutoff;
		}
		
		if ((isFri) && (useOT2Fri == PayType.ACTIVE)) {
			if (useFri == -1) {
				ot1Lowest = -1;
			}
			ot2Lowest = ot2FriCutoff;
		}
		
	}
	
	/**
	 * Updates the consecutive-day and weekday flags for the shift's day. In mode 1, the day flags
	 * latch one by one as the week's days are worked in order from the week start, and isConsecDay
	 * turns on for the seventh day; mode 2 does the same for the fifth day. A missed day stops the
	 * chain for the rest of that week, because each flag needs the one before it.
	 */
	private boolean isConsecSatOrSun(Timestamp timeVal, TimeShift timeShift) {
		boolean isConsecSatOrSun = false;
		
		// Mode 1 is checked first, so if either OT1 or OT2 uses mode 1, the five-day mode is not
		// checked.
		if ((useConsec == 1) | (useOT2Consec ==1)) {
			java.sql.Date locWeekStartDate = new java.sql.Date(weekStartDate.getTime());
			java.sql.Date dateVal = new java.sql.Date(TimeSuiteUtils.getStartOfDatTimestamp(timeVal).getTime());
		
			if ((!(day1)) && (locWeekStartDate.compareTo(dateVal) == 0)) {
				day1 = true;
			}

			if ((day1) && (TimeSuiteUtils.addToDate(locWeekStartDate, 1).compareTo(dateVal) == 0)) {
				day2 = true;
			}

			if ((day2) && (TimeSuiteUtils.addToDate(locWeekStartDate, 2).compareTo(dateVal) == 0)) {
				day3 = true;
			}

			if ((day3) && (TimeSuiteUtils.addToDate(locWeekStartDate, 3).compareTo(dateVal) == 0)) {
				day4 = true;
			}

			if ((day4) && (TimeSuiteUtils.addToDate(locWeekStartDate, 4).compareTo(dateVal) == 0)) {
				day5 = true;
			}

			if ((day5) && (TimeSuiteUtils.addToDate(locWeekStartDate, 5).compareTo(dateVal) == 0)) {
				day6 = true;
			}

			// Every shift that is not on the seventh day clears isConsecDay and the running
			// totals, so the consecutive rule applies only to seventh-day shifts. For a week
			// starting Monday that is worked every day, only Sunday's shifts get it.
			if ((day6) && (TimeSuiteUtils.addToDate(locWeekStartDate, 6).compareTo(dateVal) == 0)) {

				consecSatOrSunTotal += new Double(timeShift.getTotalDecimal()).doubleValue();
				consecSatOrSunShiftTotal = new Double(timeShift.getTotalDecimal()).doubleValue();
				day7 = true;
			} else {
				isConsecDay = false;
				consecSatOrSunTotal = 0;
				consecSatOrSunShiftTotal = 0;
			}

			if (day1 && day2 && day3 && day4 && day5 && day6 && day7) {
				isConsecSatOrSun = true;
				isConsecDay = true;
			}
		}
		else if ((useConsec == 2) | (useOT2Consec ==2)){
			java.sql.Date locWeekStartDate = new java.sql.Date(weekStartDate.getTime());
			java.sql.Date dateVal = new java.sql.Date(TimeSuiteUtils.getStartOfDatTimestamp(timeVal).getTime());
		
			if ((!(day1)) && (locWeekStartDate.compareTo(dateVal) == 0)) {
				day1 = true;
			}

			if ((day1) && (TimeSuiteUtils.addToDate(locWeekStartDate, 1).compareTo(dateVal) == 0)) {
				day2 = true;
			}

			if ((day2) && (TimeSuiteUtils.addToDate(locWeekStartDate, 2).compareTo(dateVal) == 0)) {
				day3 = true;
			}

			if ((day3) && (TimeSuiteUtils.addToDate(locWeekStartDate, 3).compareTo(dateVal) == 0)) {
				day4 = true;
			}

			if ((day4) && (TimeSuiteUtils.addToDate(locWeekStartDate, 4).compareTo(dateVal) == 0)) {
				consecSatOrSunTotal += new Double(timeShift.getTotalDecimal()).doubleValue();
				consecSatOrSunShiftTotal = new Double(timeShift.getTotalDecimal()).doubleValue();
				day5 = true;
			}
			else {
				isConsecDay = false;
				consecSatOrSunTotal = 0;
				consecSatOrSunShiftTotal = 0;
			}

			if (day1 && day2 && day3 && day4 && day5) {
				isConsecSatOrSun = true;
				isConsecDay = true;
			}
		}
		
		
		// Saturday detection runs when either OT1 or OT2 has a Saturday rule; a shift on any other
		// day clears isSat and the running totals.
		if ((useSat == PayType.ACTIVE) | (useOT2Sat == PayType.ACTIVE)) {
			 if(TimeSuiteUtils.getDayOfWeek(new java.sql.Date(timeVal.getTime())) == TimeSuiteUtils.SAT){
				operativeSat = new java.sql.Date(TimeSuiteUtils.getStartOfDatTimestamp(timeVal).getTime());
				isSat = true;
				consecSatOrSunTotal += new Double(timeShift.getTotalDecimal()).doubleValue();
				consecSatOrSunShiftTotal = new Double(timeShift.getTotalDecimal()).doubleValue();
				isConsecSatOrSun = true;
				currentSat = (java.sql.Date) operativeSat.clone();
			 }
			 else {
				isSat = false;
				consecSatOrSunTotal = 0;
				consecSatOrSunShiftTotal = 0;
			 }
		}
		
		if ((useSun == PayType.ACTIVE) | (useOT2Sun == PayType.ACTIVE)) {
			 if(TimeSuiteUtils.getDayOfWeek(new java.sql.Date(timeVal.getTime())) == TimeSuiteUtils.SUN){
				operativeSun = new java.sql.Date(TimeSuiteUtils.getStartOfDatTimestamp(timeVal).getTime());
				isSun = true;
				consecSatOrSunTotal += new Double(timeShift.getTotalDecimal()).doubleValue();
				consecSatOrSunShiftTotal = new Double(timeShift.getTotalDecimal()).doubleValue();
				isConsecSatOrSun = true;
				currentSun = (java.sql.Date) operativeSun.clone();
			 }
			 else {
				isSun = false;
				consecSatOrSunTotal = 0;
				consecSatOrSunShiftTotal = 0;
			 }
		}
		
		if ((useFri == PayType.ACTIVE) | (useOT2Fri == PayType.ACTIVE)) {
			 if(TimeSuiteUtils.getDayOfWeek(new java.sql.Date(timeVal.getTime())) == TimeSuiteUtils.FRI){
				operativeFri = new java.sql.Date(TimeSuiteUtils.getStartOfDatTimestamp(timeVal).getTime());
				isFri = true;
				consecSatOrSunTotal += new Double(timeShift.getTotalDecimal()).doubleValue();
				consecSatOrSunShiftTotal = new Double(timeShift.getTotalDecimal()).doubleValue();
				isConsecSatOrSun = true;
				currentFri = (java.sql.Date) operativeFri.clone();
			 }
			 else {
				isFri = false;
				consecSatOrSunTotal = 0;
				consecSatOrSunShiftTotal = 0;
			 }
		}
		
		if ((timeShift.getInTimeRecord().getPayTypeId() == PayType.REGULAR) &&
					 (timeShift.getOtExempt() == 0)) {
			return isConsecSatOrSun;
		}
		
		return false;
	}
	
	/**
	 * Copies a code and rate from one PayCodes record into prevailingItems. OT1 and OT2 pick
	 * night, evening or standard codes by shift; holiday, sick and vacation ignore the shift; any
	 * other pay type also picks by shift.
	 */
	private void setPayCodeData(int payTypeId, int shift, PayCodes payCodes, PrevailingItems prevailingItems) {
		
		if (payTypeId == PayType.OVER_TIME_1) {
			if (shift == ShiftFactor.SHIFT_NIGHT) {
				prevailingItems.setCode(payCodes.getNightOT1Codes());
				prevailingItems.setRate(payCodes.getNightOT1Rate());
			} 
			else if (shift == ShiftFactor.SHIFT_EVENING) {
				prevailingItems.setCode(payCodes.getEveningOT1Codes());
				prevailingItems.setRate(payCodes.getOt1EveningRate());
			}
			else {
				prevailingItems.setCode(payCodes.getPayOT1Codes());
				prevailingItems.setRate(payCodes.getOt1rate());
			}
		}
		else if (payTypeId == PayType.OVER_TIME_2) {
			if (shift == ShiftFactor.SHIFT_NIGHT) {
				prevailingItems.setCode(payCodes.getNightOT2Codes());
				prevailingItems.setRate(payCodes.getNightOT2Rate());
			}
			else if (shift == ShiftFactor.SHIFT_EVENING) {
				prevailingItems.setCode(payCodes.getEveningOT2Codes());
				prevailingItems.setRate(payCodes.getOt2EveningRate());
			}
			else {
				prevailingItems.setCode(payCodes.getPayOT2Codes());
				prevailingItems.setRate(payCodes.getOt2rate());
			}
		}
		else if (payTypeId == PayType.HOLIDAY) {
			prevailingItems.setCode(payCodes.getHolidayCode());
			prevailingItems.setRate(payCodes.getHolidayRate());
		}
		else if (payTypeId == PayType.SICK) {
			prevailingItems.setCode(payCodes.getSickCode());
			prevailingItems.setRate(payCodes.getSickRate());
		}
		else if (payTypeId == PayType.VACATION) {
			prevailingItems.setCode(payCodes.getVacationCode());
			prevailingItems.setRate(payCodes.getVacationRate());
		}
		else if (shift == ShiftFactor.SHIFT_NIGHT) {
			prevailingItems.setCode(payCodes.getNightCodes());
			prevailingItems.setRate(payCodes.getNightRate());
		}
		else if (shift == ShiftFactor.SHIFT_EVENING) {
			prevailingItems.setCode(payCodes.getEveningCodes());
			prevailingItems.setRate(payCodes.getEveningRate());
		}
		else {
			prevailingItems.setCode(payCodes.getPayCode());
			prevailingItems.setRate(payCodes.getRate());
		}
	}
	
	/**
	 * Finds the code and rate for a pay type, taking PayCodes from the employee, location, union
	 * and company pay groups in that order. OT-exempt employees get the pay type's own code and
	 * rate instead. For evening records no lookup is made, and the defaults of an empty code and
	 * rate 0 are returned.
	 */
	public PrevailingItems setPayCodeRate(PayType payItem, Employee emp, Location loc, Task task, boolean isEvening, int shift) {
		PrevailingItems prevailingItems = new PrevailingItems();
		
		PayCodes actPayCodes = null;
		PayCodes locPayCodes = null;
		PayCodes empPayCodes = null;
		PayCodes unionPayCodes = null;
		PayCodes compPayCodes = null;
		
		
		if (emp != null) {
			empPayCodes = payGroupsManager.getPayCodes(emp.getPayGroupsId());
			PayrollFactorEntity ent = payGroupsManager.getParollFactorEntity(emp.getPayGroupsId());
			
			
			if ((emp.getUnion() != null) && (!emp.getUnion().trim().equalsIgnoreCase(""))) {
				PayGroups unionPayGroup = payGroupsManager.findPayGroupsByCode(emp.getUnion());
				if (unionPayGroup != null) {
					unionPayCodes = payGroupsManager.getPayCodes(unionPayGroup.getPayGroupsId());
				}
			}
		}
		
		if (loc != null) {
			locPayCodes = payGroupsManager.getPayCodes(loc.getPayGroupsId());
			PayrollFactorEntity ent = payGroupsManager.getParollFactorEntity(loc.getPayGroupsId());
		}
		if (company != null) {
			compPayCodes = payGroupsManager.getPayCodes(company.getPayGroupId());
			PayrollFactorEntity ent = payGroupsManager.getParollFactorEntity(company.getPayGroupId());
		}
		
		PayCodes payCodes = null;
		if (emp.getOtExempt() == 1) {
			if (payItem != null) {
				prevailingItems.setCode(payItem.getPayCode());
				prevailingItems.setRate(payItem.getPayRate());
			}
		}
		else if (!isEvening) {
			if (actPayCodes != null) {
				setPayCodeData(payItem.getPayTypeId(), shift, actPayCodes, prevailingItems);
			}
			else if (empPayCodes != null) {
				setPayCodeData(payItem.getPayTypeId(), shift, empPayCodes, prevailingItems);
			}
			else if (locPayCodes != null) {
				setPayCodeData(payItem.getPayTypeId(), shift, locPayCodes, prevailingItems);
			}
			else if (unionPayCodes != null) {
				setPayCodeData(payItem.getPayTypeId(), shift, unionPayCodes, prevailingItems);
			}
			else if (compPayCodes != null) {
				setPayCodeData(payItem.getPayTypeId(), shift, compPayCodes, prevailingItems);
			}
		}
	return prevailingItems;
	}	

	/**
	 * Decides, from the time of day of the in-punch alone, whether a record falls in the company's
	 * evening window; this applies only when the company enables evening shifts and has both
	 * bounds.
	 */
	public boolean isEveningTimeRecord(TimeRecord inTimeRec, TimeRecord outTimeRec) {
		boolean isEvening = false;
		Company company = CompanyManager.getInstance().getActiveCompany();
		
		if ((inTimeRec != null) && (outTimeRec != null) && (company != null)) {
			if (company.getUseEveningShift() == 1) {
				if ((company.getEveningStart() != null) && (company.getEveningEnd() != null)) {
					int startMilHour = TimeSuiteUtils.getMilitaryHour(company.getEveningStart());
					int startMilMin = TimeSuiteUtils.getMinute(company.getEveningStart());
					int endMilHour = TimeSuiteUtils.getMilitaryHour(company.getEveningEnd());
					int endMilMin = TimeSuiteUtils.getMinute(company.getEveningEnd());
					int inTimeHour = TimeSuiteUtils.getMilitaryHour(inTimeRec.getTimeValue());
					int inTimeMin = TimeSuiteUtils.getMinute(inTimeRec.getTimeValue());
					
					
					// The same-day window is inclusive to the minute: with 18:00–22:30, an
					// in-punch at 22:30 counts and one at 22:31 does not.
					if (company.isEveningSameDay()) {
						if ((inTimeHour >= startMilHour) && (inTimeHour <= endMilHour)) {
							if (((inTimeHour != startMilHour) || (inTimeMin >= startMilMin)) && ((inTimeHour != endMilHour) || (inTimeMin <= endMilMin))) {
								isEvening = true;
							}
						} 
					}
					else {
						if (((inTimeHour >= startMilHour) && (inTimeHour <= 23)) || ((inTimeHour < endMilHour))  && (inTimeHour >= 0)) {
							if ((inTimeMin >= startMilMin) || (inTimeMin <= endMilMin)) {
								isEvening = true;
							}
						} 
					}
				}
			}
		}
		
		return isEvening;
	}
	
	/**
	 * Builds fresh totals: first the decimal sums per band, then the hour-and-minute strings.
	 */
	public OvertimeTotals getOTTotals(String empName) {
		OvertimeTotals otTot = new OvertimeTotals();
		getOverTimeTotals(empName, otTot);
		getTotalHourMin(empName, otTot);
		return otTot;
	}
	
	/**
	 * Sums decimal hours from shiftAL for shifts whose built employee name matches empName
	 * ignoring case. OT1 and OT2 pay types go into their own bands and everything else into
	 * regular. otTot is left untouched when runOverTime has not run.
	 */
	public void getOverTimeTotals(String empName, OvertimeTotals otTot) {
		
		double reg = 0;
		double ot1 = 0;
		double ot2 = 0;
		String activityName = "";
		
		
		if (shiftAL != null) {
			
			int n = shiftAL.size();
			for (int i = 0; i < n; i++) {
				TimeShift shft = (TimeShift) shiftAL.get(i);
				TimeRecord tmRec = shft.getInTimeRecord();
				int empId = tmRec.getEmployeeId();
				Employee emp = empManager.findEmployeeById(empId);
				String employeeName = TimeSuiteUtils.prepareCommaEmployeeName(emp.getFirstName(), emp.getMiddleName(), emp.getLastName());
				
				int taskId = tmRec.getTaskId();
				Task task = taskManager.findTaskById(taskId);
				if (task != null) {
					activityName= task.getName();
				}
					
				
				// The name is rebuilt from the employee's name parts in the same comma format that
				// process uses for lookups.
				if (employeeName.trim().equalsIgnoreCase(empName)) {
					if ((tmRec.getPayTypeId() == PayType.OVER_TIME_1) || (tmRec.getPayTypeId() == PayType.OVER_TIME_2) ) {
						if (tmRec.getPayTypeId() == PayType.OVER_TIME_1) {
							ot1 += new Double(shft.getTotalDecimal()).doubleValue();
						}
						else {
							if (tmRec.getPayTypeId() == PayType.OVER_TIME_2) {
								ot2 += new Double(shft.getTotalDecimal()).doubleValue();
							}
						}	
					}
					else {
						if (!skipLunchCostCode) {
							reg += new Double(shft.getTotalDecimal()).doubleValue();
						}
						else if (!activityName.trim().equalsIgnoreCase("LUNCH")) {
							reg += new Double(shft.getTotalDecimal()).doubleValue();
						} 
					}
				}
			}
	
			if (!skipLunchCostCode) {
				otTot.setRegular(reg);
				otTot.setOt1(ot1);
				otTot.setOt2(ot2);
				otTot.setOther(0);
			}
			else {
				if (!activityName.trim().equalsIgnoreCase("LUNCH")) {
					otTot.setRegular(reg);
					otTot.setOt1(ot1);
					otTot.setOt2(ot2);
					otTot.setOther(0);
				}
			}
		}							
	}
	
	/**
	 * Sums the whole-hour parts of matching shifts per band into the total fields, counting
	 * negative hour values as 0; the minute parts are summed separately by getTotalMinutes.
	 */
	public void getTotalHours(String empName) {
		
		long tempHours = 0;
		long tempHoursOT1 = 0;
		long tempHoursOT2 = 0;
		
		totalHours = 0;
		totalHoursOT1 = 0;
		totalHoursOT2 = 0;
		
		int i = 0;
		if (shiftAL != null) {
		
			for (Iterator iter = shiftAL.iterator(); iter.hasNext();) {
				if (empName.equalsIgnoreCase("Sample, Pat")) {
					i++;
					if (i == 1183) {
					}
				}
				TimeShift shft = (TimeShift) iter.next();
				TimeRecord tmRec = shft.getInTimeRecord();
				int empId = tmRec.getEmployeeId();
				Employee emp = empManager.findEmployeeById(empId);
				String employeeName = TimeSuiteUtils.prepareCommaEmployeeName(emp.getFirstName(), emp.getMiddleName(), emp.getLastName());
				if (employeeName.trim().equalsIgnoreCase(empName)) {						
					int taskId = tmRec.getTaskId();
					Task task = taskManager.findTaskById(taskId);
					if (tmRec != null) {
						String actName = task.getName();
						if ((tmRec.getPayTypeId() != PayType.OVER_TIME_1) && (tmRec.getPayTypeId() != PayType.OVER_TIME_2) ) {
							tempHours = shft.getHourValue();
							if (tempHours < 0) {
								tempHours = 0;
							}
							if (!skipLunchCostCode) {
								totalHours += tempHours;
							}
							else {
								if (!actName.trim().equalsIgnoreCase("LUNCH")) {
									totalHours += tempHours;
								} 
							}
						}
						else {
								if (tmRec.getPayTypeId() == PayType.OVER_TIME_1) {
									tempHoursOT1 = shft.getHourValue();
									if (tempHoursOT1 < 0) {
										tempHoursOT1 = 0;
									}
									if (!skipLunchCostCode) {
										totalHoursOT1 += tempHoursOT1;
									}
									else {
										if (!actName.trim().equalsIgnoreCase("LUNCH")) {
											totalHoursOT1 += tempHoursOT1;
										} 
									}
								}
								else {
									if (tmRec.getPayTypeId() == PayType.OVER_TIME_2) {
										tempHoursOT2 = shft.getHourValue();
										if (tempHoursOT2 < 0) {
											tempHoursOT2 = 0;
										}
										if (!skipLunchCostCode) {
											totalHoursOT2 += tempHoursOT2;
										}
										else {
											if (!actName.trim().equalsIgnoreCase("LUNCH")) {
												totalHoursOT2 += tempHoursOT2;
											} 
										}	
									}
								}	
							}	
						}
					}
				}	
			}					
	}
	
	/**
	 * Sums the minute parts of matching shifts per band, using the same name match and LUNCH rule
	 * as getTotalHours.
	 */
	public void getTotalMinutes(String empName) {

		totalMinutes = 0;
		totalMinutesOT1 = 0;
		totalMinutesOT2 = 0;
	
		int i = 0;
		if (shiftAL != null) {
		
			for (Iterator iter = shiftAL.iterator(); iter.hasNext();) {
				
				i++;
				if (i == 292) {
					n++;
					if (n == 28) {
					}
				}
				
				
				TimeShift shft = (TimeShift) iter.next();
				TimeRecord tmRec = shft.getInTimeRecord();
				int empId = tmRec.getEmployeeId();
				Employee emp = empManager.findEmployeeById(empId);
				String employeeName = TimeSuiteUtils.prepareCommaEmployeeName(emp.getFirstName(), emp.getMiddleName(), emp.getLastName());
				if (employeeName.trim().equalsIgnoreCase(empName)) {
					if (tmRec != null) {
						int taskId = tmRec.getTaskId();
						Task task = taskManager.findTaskById(taskId);
						String actName = task.getName();
						if ((tmRec.getPayTypeId() != PayType.OVER_TIME_1) && (tmRec.getPayTypeId() != PayType.OVER_TIME_2) ) {
							if (!skipLunchCostCode) {
								totalMinutes += shft.getMinuteValue();
							}
							else {
								if (!actName.trim().equalsIgnoreCase("LUNCH")) {
									totalMinutes += shft.getMinuteValue();
								} 
							}
						}
						else {
							if (tmRec.getPayTypeId() == PayType.OVER_TIME_1) {
								if (!skipLunchCostCode) {
									totalMinutesOT1 += shft.getMinuteValue();
								}
								else {
									if (!actName.trim().equalsIgnoreCase("LUNCH")) {
										totalMinutesOT1 += shft.getMinuteValue();
									} 
								}
							}
							else {
								if (tmRec.getPayTypeId() == PayType.OVER_TIME_2) {
									if (!skipLunchCostCode) {
										totalMinutesOT2 += shft.getMinuteValue();
									}
									else {
										if (!actName.trim().equalsIgnoreCase("LUNCH")) {
											totalMinutesOT2 += shft.getMinuteValue();
										} 
									}
								}
							}
						}
					}
				}
			}
			
		}				
	}
	
	public void getTotalHourMin(String empName, OvertimeTotals otTot) {
		
			// Both sums must run before the strings are built, because they fill the fields read
			// here; the other-band string is set empty.
			getTotalHours(empName);
			getTotalMinutes(empName);
			otTot.setRegularStr(TimeSuiteUtils.getTotalTimeStamp(totalHours, totalMinutes, 0));
			otTot.setOt1Str(TimeSuiteUtils.getTotalTimeStamp(totalHoursOT1, totalMinutesOT1, 0));
			otTot.setOt2Str(TimeSuiteUtils.getTotalTimeStamp(totalHoursOT2, totalMinutesOT2, 0));
			otTot.setOtherStr("");
	}
	
	/**
	 * Clears the consecutive-day chain so it restarts from the new week's first day.
	 */
	private void resetDayVariables() {
		day1 = false;
		day2 = false;
		day3 = false;
		day4 = false;
		day5 = false;
		day6 = false;
		day7 = false;
	}
	
	/**
	 * Returns totals for an employee name. In the cached path, one OvertimeTotals per name lives
	 * in otAL, matched after trimming and ignoring case, and its hour and minute strings are
	 * recomputed on every call. Otherwise a fresh object is built each time.
	 */
	public OvertimeTotals findOverTimeTotals(String name) {
		
		if ((ot1PI != null) && (ot1PI.getUseOT() == PayType.ACTIVE) && (calcOT == CALCULATE_OT)) {
			OvertimeTotals foundOT = null;
			for (Iterator iter = otAL.iterator(); iter.hasNext();) {
				OvertimeTotals ot = (OvertimeTotals) iter.next();
				String locEmpName = ot.getEmployee();
				if (locEmpName.trim().equalsIgnoreCase(name.trim())) {
					foundOT = ot;
					break;
				}
			}
			if (foundOT == null) {
				foundOT = new OvertimeTotals(name);
				getTotalHourMin(name, foundOT);
				otAL.add(foundOT);
			}
			else {
				getTotalHourMin(name, foundOT);
			}
			return foundOT;
		}
		else {
			
			return getOTTotals(name);
		}
	}
	
	// shifts that start before the period start are not added when the company factors by day
	private boolean isValidAdd(TimeShift timeShift) {
		// With factor day 0 or less, every shift is accepted. Otherwise the in record's time is
		// compared with the period start, and the out record is checked only when the in record is
		// null; a shift punched in one minute before the period start is rejected.
		if ((timeShift != null) && (company.getFactorDay() > 0)) {
			TimeRecord inTimeRecord = timeShift.getInTimeRecord();
			TimeRecord outTimeRecord = timeShift.getOutTimeRecord();
			if (inTimeRecord != null) {
				if (inTimeRecord.getTimeValue().getTime() < trManager.getStartDate().getTime()) {
					return false;
				}
			}
			else if ((outTimeRecord != null)
					&& (outTimeRecord.getTimeValue().getTime() < trManager.getStartDate().getTime())) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Carries minutes into an hour only when they exceed 60: 30 plus 45 gives 15 minutes and one
	 * more hour, but 30 plus 30 leaves 60 minutes, which checkReduced counts as an hour.
	 */
	private void addHoursMinutes(TimeShift tmShift) {
		long localHour = tmShift.getHourValue();
		long localMin = tmShift.getMinuteValue();
		hour += localHour;
		min += localMin;
		if (min > 60) {
			min -= 60;
			hour += 1;
		}
	}

//*******************************************  CLASS FOR HANDLING PREVAILING AMOUNTS   ********************************************************************************	
	public class PrevailingItems {
		private double rate;
		private String code;
		
		/**
		 * The defaults of rate 0 and an empty code are what setPayCodeRate returns when no lookup
		 * applies.
		 */
		public PrevailingItems() {
			rate = 0;
			code = "";
		}
		public double getRate() {
			return rate;
		}
		public void setRate(double rate) {
			this.rate = rate;
		}
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
	}
//**********************************************************************************************************************************************************************
	
	private void setPrevailingData() {
		
		// When enabled, both factors, existing or new, get the same fixed rule: overtime on, day
		// rule on with an 8-hour cutoff, and the week, consecutive-day, Saturday and Sunday rules
		// off.
		if ((usePrevailing)){
			if (ot1PI != null) {
				ot1PI.setUseOT(1);
				ot1PI.setUseDay(1);
				ot1PI.setUseConsec(0);
				ot1PI.setUseSat(0);
				ot1PI.setUseSun(0);
				
				ot1PI.setUseWeek(0);
				ot1PI.setUseDayCutoff(8);
				ot1PI.setUseWeekCutoff(-1);
				ot1PI.setUseConsecCutoff(-1);
				ot1PI.setUseSatCutoff(-1);
				ot1PI.setUseSunCutoff(-1);
			} 
			else {
				ot1PI = new PayrollFactor(PayrollFactor.TYPE_OVERTIME_1);
				
				ot1PI.setUseOT(1);
				ot1PI.setUseDay(1);
				ot1PI.setUseConsec(0);
				ot1PI.setUseSat(0);
				ot1PI.setUseSun(0);
				
				ot1PI.setUseWeek(0);
				ot1PI.setUseDayCutoff(8);
				ot1PI.setUseWeekCutoff(-1);
				ot1PI.setUseConsecCutoff(-1);
				ot1PI.setUseSatCutoff(-1);
				ot1PI.setUseSunCutoff(-1);
			}
			
			if (ot2PI != null) {
				ot2PI.setUseOT(1);
				ot2PI.setUseDay(1);
				ot2PI.setUseConsec(0);
				ot2PI.setUseSat(0);
				ot2PI.setUseSun(0);
				
				ot2PI.setUseWeek(0);
				ot2PI.setUseDayCutoff(8);
				ot2PI.setUseWeekCutoff(-1);
				ot2PI.setUseConsecCutoff(-1);
				ot2PI.setUseSatCutoff(-1);
				ot2PI.setUseSunCutoff(-1);
			} 
			else {	
				ot2PI = new PayrollFactor(PayrollFactor.TYPE_OVERTIME_2);
				
				ot2PI.setUseOT(1);
				ot2PI.setUseDay(1);
				ot2PI.setUseConsec(0);
				ot2PI.setUseSat(0);
				ot2PI.setUseSun(0);
				
				ot2PI.setUseWeek(0);
				ot2PI.setUseDayCutoff(8);
				ot2PI.setUseWeekCutoff(-1);
				ot2PI.setUseConsecCutoff(-1);
				ot2PI.setUseSatCutoff(-1);
				ot2PI.setUseSunCutoff(-1);
		}
		}
	}
	
	/**
	 * Null until runOverTime has run.
	 */
	public ArrayList getShiftAL() {
		return shiftAL;
	}
	
	/**
	 * Linear search of actLightDataAL by task id; returns the first match, or null when there is
	 * none.
	 */
	private LightTaskData findTaskLightDataById(int actId) {
		
		int n = actLightDataAL.size();
		for (int i = 0; i < n; i++) {
			LightTaskData gcLcClass = (LightTaskData) actLightDataAL.get(i);
			if (gcLcClass.getTaskId() == actId) {
				return gcLcClass;
			}
		}
		
		return null;
	}
	
	
	/**
	 * Holds four craft strings for one task id, as searched by findTaskLightDataById.
	 */
	public class LightTaskData {
		int activityId;
		String craft1;
		String craft2;
		String craft3; 
		String craft4;
		
		public int getTaskId() {
			return activityId;
		}
		public void setTaskId(int activityId) {
			this.activityId = activityId;
		}
		public String getCraft1() {
			return craft1;
		}
		public void setCraft1(String craft1) {
			this.craft1 = craft1;
		}
		public String getCraft2() {
			return craft2;
		}
		public void setCraft2(String craft2) {
			this.craft2 = craft2;
		}
		public String getCraft3() {
			return craft3;
		}
		public void setCraft3(String craft3) {
			this.craft3 = craft3;
		}
		public String getCraft4() {
			return craft4;
		}
		public void setCraft4(String craft4) {
			this.craft4 = craft4;
		}
		
	}
	
	private void updateOverTimeCompletedShift(TimeShift tmShift) {
		
		TimeRecord tmRec = tmShift.getInTimeRecord();
		
		int empId = 0;
			int locId = 0;
			int actId = 0;
			int equId = 0;
			int payId = 0;
			int clockId = 0;
			
			Timestamp inTime = tmShift.getInTimeRecord().getTimeValue();
			Timestamp outTime = tmShift.getOutTimeRecord().getTimeValue();
			
				empId = tmRec.getEmployeeId();
				locId = tmRec.getLocationId();
				actId = tmRec.getTaskId();
				
				
				equId = tmRec.getAssetId();
				payId = tmRec.getPayTypeId();
				clockId = tmRec.getDeviceId();
			
			int customList1Id = -1;
			int customList2Id = -1;
			int customList3Id = -1;
			
			
			// Custom list ids are copied from the in record only when the company's matching clone
			// flag is 1; otherwise they stay -1.
			if (company.getCustomList1Clone() == 1) {
				customList1Id = tmShift.getInTimeRecord().getCustomList1Id();
			}
			
			if (company.getCustomList2Clone() == 1) {
				customList2Id = tmShift.getInTimeRecord().getCustomList2Id();
			}
			
			if (company.getCustomList3Clone() == 1) {
				customList3Id = tmShift.getInTimeRecord().getCustomList3Id();
			}
		}
	
	private void insertOverTimeCompletedShift(TimeShift tmShift, int payId) {
		TimeRecord tmRec = tmShift.getInTimeRecord();
		
		int empId = 0;
			int locId = 0;
			int actId = 0;
			int equId = 0;
			int clockId = 0;
			
			Timestamp inTime = tmShift.getInTimeRecord().getTimeValue();
			Timestamp outTime = tmShift.getOutTimeRecord().getTimeValue();
			
				empId = tmRec.getEmployeeId();
				locId = tmRec.getLocationId();
				actId = tmRec.getTaskId();
				
				
				equId = tmRec.getAssetId();
				clockId = tmRec.getDeviceId();
			
			int customList1Id = -1;
			int customList2Id = -1;
			int customList3Id = -1;
			
			
			if (company.getCustomList1Clone() == 1) {
				customList1Id = tmShift.getInTimeRecord().getCustomList1Id();
			}
			
			if (company.getCustomList2Clone() == 1) {
				customList2Id = tmShift.getInTimeRecord().getCustomList2Id();
			}
			
			if (company.getCustomList3Clone() == 1) {
				customList3Id = tmShift.getInTimeRecord().getCustomList3Id();
			}
	}
	
	
	
	/**
	 * Adjusts a split point by minutes so that the overtime piece's length matches the running
	 * hours above the week cutoff. With running totals of 42 hours and 15 minutes against a
	 * 40-hour cutoff, the true overtime is 2:15. If the piece from reduced to the out time
	 * measures 2:05, xValid is set with diff 10 and deductMinuteTimeStamp closes the gap. When the
	 * hour counts differ, reduced is returned unchanged.
	 */
	private Timestamp checkReduced(Timestamp reduced, Timestamp outTimestamp) {
	
		TimeRecord inTimeRec = new TimeRecord();
		inTimeRec.setTimeValue(reduced);
		
		TimeRecord outTimeRec = new TimeRecord();
		outTimeRec.setTimeValue(outTimestamp);
		
		TimeShift localTimeShift = new TimeShift(inTimeRec, outTimeRec);
		
		double holdWeekCutOff = ot1PI.getUseWeekCutoff();
		
		double trueOTHour = 0;
	
		long trueMin = 0;
			
		long otHour = 0;
		long otMin = 0;
		
		long diff = 0; 
		
		boolean valid = false;
		boolean xValid = false;
		
		// Below the cutoff, the true overtime stays at 0 hours and 0 minutes.
		if (hour >= ot1PI.getUseWeekCutoff()) {
			
				trueOTHour = hour - ot1PI.getUseWeekCutoff();
				if (min == 60) {
					trueMin = 0;
					trueOTHour += 1;
				}
				else {
					trueMin = min;
				}
			}
	
		otHour = localTimeShift.getHourValue();
		otMin = localTimeShift.getMinuteValue();
			
		if (otHour == trueOTHour) {
			if (otMin > trueMin) {
				diff = otMin - trueMin;
				valid = true;
					
			}
			else if (trueMin > otMin) {
				diff = trueMin - otMin;
				xValid = true;
			}
		}
		if (valid) {
			reduced = TimeSuiteUtils.addMinuteTimeStamp(reduced, new Long(diff).intValue());
		}
		if (xValid) {
			reduced = TimeSuiteUtils.deductMinuteTimeStamp(reduced, new Long(diff).intValue());
		}
		return reduced;
	}
	
	/**
	 * True when the gap from an out time to the next in time is more than one hour; a gap of
	 * exactly one hour returns false.
	 */
	private boolean resetShift(Timestamp out, Timestamp in) {
		
		boolean reset = false;
		
		long diff = in.getTime() - out.getTime();
		long hours = 60 * 60 * 1000;
		
		if (diff > hours) {
			reset = true;
		}
		return reset;
		
	}
	
	/**
	 * Resets every rule field to -1, then loads OT1 rules from the first level whose overtime
	 * factor is on, in the order employee, location, union, company. OT2 rules are loaded the same
	 * way, independently. OT-exempt employees end with every rule off.
	 */
	private void setOverTimeFactors(Employee emp,  Location loc, double shiftTotal, TimeShift timeShift) {

		useOT = -1;
		
		useWeek = -1;
		weekCutoff = -1;
		useDay = -1;
		dayCutoff = -1;
		useConsec = -1;
		consecCutoff = -1;
		
		useSat = -1;
		satCutoff = -1;
		useSun = -1;
		sunCutoff = -1;
		useFri = -1;
		friCutoff = -1;
		
		useOT2 = -1;
		
		useOT2Week = -1;
		ot2WeekCutoff = -1;
		useOT2Day = -1;
		ot2DayCutoff = -1;
		useOT2Consec = -1;
		ot2ConsecCutoff = -1;
		
		useOT2Sat = -1;
		ot2SatCutoff = -1;
		useOT2Sun = -1;
		ot2SunCutoff = -1;
		useOT2Fri = -1;
		ot2FriCutoff = -1;
		
		reachedSpecialOver40 = false;
		
		
	 	PayrollFactor ot1UnionLevel = null;
		PayrollFactor ot2UnionLevel = null;
		
			if ((emp.getUnion() != null) && (!emp.getUnion().trim().equalsIgnoreCase(""))) {
				PayGroups unionPayGroup = payGroupsManager.findPayGroupsByCode(emp.getUnion());
				if (unionPayGroup != null) {
					PayrollFactorEntity unionPayFactor = payrollFactorManager.findPayrollFactorById(unionPayGroup.getPayrollFactorId());
					if (unionPayFactor != null) {
						ot1UnionLevel = unionPayFactor.getOverTime();
						ot2UnionLevel = unionPayFactor.getDoubleTime();
					}
				}
				
			}
			
		    PayrollFactor payrollFactor = null;
			int payJobGroupId = loc.getPayGroupsId();
			PayrollFactorEntity locPayrollFactor = payGroupsManager.getParollFactorEntity(payJobGroupId);
			
			PayrollFactor ot1EmpLevel = null;
			PayrollFactor ot2EmpLevel = null;
			int payEmpGroupId = emp.getPayGroupsId();
			PayGroups empPayGroup = payGroupsManager.findPayGroupsById(payEmpGroupId);
			if (empPayGroup != null) {
				PayrollFactorEntity payFactor = payrollFactorManager.findPayrollFactorById(empPayGroup.getPayrollFactorId());
				if (payFactor != null) {
					ot1EmpLevel = payFactor.getOverTime();
					ot2EmpLevel = payFactor.getDoubleTime();
				}
			}
		
			PayrollFactor ot1CompanyLevel = null;
			PayrollFactor ot2CompanyLevel = null;
			int payCompGroupId = company.getPayGroupId();
			PayGroups compPayGroup = payGroupsManager.findPayGroupsById(payCompGroupId);
			if (compPayGroup != null) {
				PayrollFactorEntity payFactor = payrollFactorManager.findPayrollFactorById(compPayGroup.getPayrollFactorId());
				if (payFactor != null) {
					ot1CompanyLevel = payFactor.getOverTime();
					ot2CompanyLevel = payFactor.getDoubleTime();
				}
			}
			
			
			
			// The employee, union and company levels take any non-zero day mode, so mode 2 reaches
			// useDay; the location level takes only mode 1 for both day and week.
			if ((ot1EmpLevel != null) && (ot1EmpLevel.getUseOT() == 1)){
				if (ot1EmpLevel.getUseDay() != 0) {
					useDay = ot1EmpLevel.getUseDay();
					dayCutoff = ot1EmpLevel.getUseDayCutoff();
				}
				if (ot1EmpLevel.getUseWeek() == 1){
					useWeek = 1;
					weekCutoff = ot1EmpLevel.getUseWeekCutoff();
				}
				if (ot1EmpLevel.getUseConsec() != 0) {
					useConsec = ot1EmpLevel.getUseConsec();
					consecCutoff = ot1EmpLevel.getUseConsecCutoff();
				}
				if (ot1EmpLevel.getUseSat() == 1) {
					useSat = 1;
					satCutoff = ot1EmpLevel.getUseSatCutoff();
				}
				
				if (ot1EmpLevel.getUseSun() == 1) {
					useSun = 1;
					sunCutoff = ot1EmpLevel.getUseSunCutoff();
				}
				if (ot1EmpLevel.getUseDay() == 2) {
					isOver40Factor = true;
			
				}
				
				// Called for the chosen level, so the weekly excess is computed against that
				// level's cutoffs.
				setWhenOver40Variables(ot1EmpLevel, timeShift);
				
			}
			else if ((locPayrollFactor != null) && (locPayrollFactor.getOverTime() != null)) {
					PayrollFactor payFactor = locPayrollFactor.getOverTime();
	         if ((payFactor != null) && (payFactor.getUseOT() == 1)){
				   useOT = payFactor.getUseOT();
		           if (payFactor.getUseWeek() == 1){
			          useWeek = payFactor.getUseWeek();
			          weekCutoff = payFactor.getUseWeekCutoff();
		           }
		           if (payFactor.getUseDay() == 1){
		        	  useDay = payFactor.getUseDay();
		        	  dayCutoff = payFactor.getUseDayCutoff();
		           }
		           if (payFactor.getUseConsec() != 0) {
		        	  useConsec = payFactor.getUseConsec();
		        	  consecCutoff = payFactor.getUseConsecCutoff();
		           }
		           if (payFactor.getUseSat() == 1) {
		        	  useSat = payFactor.getUseSat();
		        	  satCutoff = payFactor.getUseSatCutoff();
		           }
		           
		           if (payFactor.getUseSun() == 1) {
		        	  useSun = payFactor.getUseSun();
		        	  sunCutoff = payFactor.getUseSunCutoff();
		           }
		           if (payFactor.getUseDay() == 2) {
		        	  isOver40Factor = true;
		           }
			        setWhenOver40Variables(payFactor, timeShift);
	         }
			}
			else if ((ot1UnionLevel != null) && (ot1UnionLevel.getUseOT() == 1)){
				
				if (ot1UnionLevel.getUseDay() != 0) {
					useDay = ot1UnionLevel.getUseDay();
					dayCutoff = ot1UnionLevel.getUseDayCutoff();
				}
				if (ot1UnionLevel.getUseWeek() == 1){
					useWeek = 1;
					weekCutoff = ot1UnionLevel.getUseWeekCutoff();
				}
				if (ot1UnionLevel.getUseConsec() != 0) {
					useConsec = ot1UnionLevel.getUseConsec();
					consecCutoff = ot1UnionLevel.getUseConsecCutoff();
				}
				if (ot1UnionLevel.getUseSat() == 1) {
					useSat = 1;
					satCutoff = ot1UnionLevel.getUseSatCutoff();
				}
				
				if (ot1UnionLevel.getUseSun() == 1) {
					useSun = 1;
					sunCutoff = ot1UnionLevel.getUseSunCutoff();
				}
				if (ot1UnionLevel.getUseDay() == 2) {
					isOver40Factor = true;
				}
				
				setWhenOver40Variables(ot1UnionLevel, timeShift);
				
			}
			else if ((ot1CompanyLevel != null) && (ot1CompanyLevel.getUseOT() == 1)){
				
				if (ot1CompanyLevel.getUseDay() != 0) {
					useDay = ot1CompanyLevel.getUseDay();
					dayCutoff = ot1CompanyLevel.getUseDayCutoff();
				}
				// The company level accepts any positive week setting, such as the 14-day setting
				// 2, and records it as 1.
				if (ot1CompanyLevel.getUseWeek() > 0){
					useWeek = 1;                  
					weekCutoff = ot1CompanyLevel.getUseWeekCutoff();
				}
				if (ot1CompanyLevel.getUseConsec() != 0) {
					useConsec = ot1CompanyLevel.getUseConsec();
					consecCutoff = ot1CompanyLevel.getUseConsecCutoff();
				}
				if (ot1CompanyLevel.getUseSat() == 1) {
					useSat = 1;
					satCutoff = ot1CompanyLevel.getUseSatCutoff();
				}
				
				if (ot1CompanyLevel.getUseSun() == 1) {
					useSun = 1;
					sunCutoff = ot1CompanyLevel.getUseSunCutoff();
				}
				if (ot1CompanyLevel.getUseDay() == 2) {
					isOver40Factor = true;
				}
				
				setWhenOver40Variables( ot1CompanyLevel, timeShift);
				
			}
			
			
			// start OT2 Factors
			
			if ((ot2EmpLevel != null) && (ot2EmpLevel.getUseOT() == 1)){
				if (ot2EmpLevel.getUseDay() != 0) {
					useOT2Day = ot2EmpLevel.getUseDay();
					ot2DayCutoff = ot2EmpLevel.getUseDayCutoff();
				}
				if (ot2EmpLevel.getUseWeek() == 1){
					useOT2Week = 1;
					ot2WeekCutoff = ot2EmpLevel.getUseWeekCutoff();
				}
				if (ot2EmpLevel.getUseConsec() != 0) {
					useOT2Consec = ot2EmpLevel.getUseConsec();
					ot2ConsecCutoff = ot2EmpLevel.getUseConsecCutoff();
				}
				if (ot2EmpLevel.getUseSat() == 1) {
					useOT2Sat = 1;
					ot2SatCutoff = ot2EmpLevel.getUseSatCutoff();
				}
				
				if (ot2EmpLevel.getUseSun() == 1) {
					useOT2Sun = 1;
					ot2SunCutoff = ot2EmpLevel.getUseSunCutoff();
				}
			}
			else if ((locPayrollFactor != null) && (locPayrollFactor.getDoubleTime() != null)){
					PayrollFactor payFactor = locPayrollFactor.getDoubleTime();
				
				   if ((payFactor != null) && (payFactor.getUseOT() == 1)) {
					  useOT2 = payFactor.getUseOT();
			          if (payFactor.getUseWeek() == 1){
			        	  useOT2Week = payFactor.getUseWeek();
			        	  ot2WeekCutoff = payFactor.getUseWeekCutoff();
			          }
			          if (payFactor.getUseDay() == 1) {
			        	  useOT2Day = payFactor.getUseDay();
			        	  ot2DayCutoff = payFactor.getUseDayCutoff();
			          }
			          if (payFactor.getUseConsec() != 0) {
			        	  useOT2Consec = payFactor.getUseConsec();
			        	  ot2ConsecCutoff = payFactor.getUseConsecCutoff();
			          }
			          if (payFactor.getUseSat() == 1) {
			        	  useOT2Sat = payFactor.getUseSat();
			        	  ot2SatCutoff = payFactor.getUseSatCutoff();
			          }
			          if (payFactor.getUseSun() == 1) {
			        	  useOT2Sun = payFactor.getUseSun();
			        	  ot2SunCutoff = payFactor.getUseSunCutoff();
			          }
				   }
			}
			else if ((ot2UnionLevel != null) && (ot2UnionLevel.getUseOT() == 1)){
				
				if (ot2UnionLevel.getUseDay() != 0) {
					useOT2Day = ot2UnionLevel.getUseDay();
					ot2DayCutoff = ot2UnionLevel.getUseDayCutoff();
				}
				if (ot2UnionLevel.getUseWeek() == 1){
					useOT2Week = 1;
					ot2WeekCutoff = ot2UnionLevel.getUseWeekCutoff();
				}
				if (ot2UnionLevel.getUseConsec() != 0) {
					useOT2Consec = ot2UnionLevel.getUseConsec();
					ot2ConsecCutoff = ot2UnionLevel.getUseConsecCutoff();
				}
				if (ot2UnionLevel.getUseSat() == 1) {
					useOT2Sat = 1;
					ot2SatCutoff = ot2UnionLevel.getUseSatCutoff();
				}
				
				if (ot2UnionLevel.getUseSun() == 1) {
					useOT2Sun = 1;
					ot2SunCutoff = ot2UnionLevel.getUseSunCutoff();
				}
				
			}
			
			else if ((ot2CompanyLevel != null) && (ot2CompanyLevel.getUseOT() == 1)){
				
				
				if (ot2CompanyLevel.getUseDay() != 0) {
					useOT2Day = ot2CompanyLevel.getUseDay();
					ot2DayCutoff = ot2CompanyLevel.getUseDayCutoff();
				}
				if (ot2CompanyLevel.getUseWeek() == 1){
					useOT2Week = 1;
					ot2WeekCutoff = ot2CompanyLevel.getUseWeekCutoff();
				}
				if (ot2CompanyLevel.getUseConsec() != 0) {
					useOT2Consec = ot2CompanyLevel.getUseConsec();
					ot2ConsecCutoff = ot2CompanyLevel.getUseConsecCutoff();
				}
				if (ot2CompanyLevel.getUseSat() == 1) {
					useOT2Sat = 1;
					ot2SatCutoff = ot2CompanyLevel.getUseSatCutoff();
				}
				
				if (ot2CompanyLevel.getUseSun() == 1) {
					useOT2Sun = 1;
					ot2SunCutoff = ot2CompanyLevel.getUseSunCutoff();
				}
			}
			
			// Exempt employees have all rules cleared after loading, so their later cutoffs stay
			// -1.
			if ((emp != null) && (emp.getOtExempt() == 1)) {
				
				useOT = -1;
				
				useWeek = -1;
				weekCutoff = -1;
				useDay = -1;
				dayCutoff = -1;
				useConsec = -1;
				consecCutoff = -1;
				
				useSat = -1;
				satCutoff = -1;
				useSun = -1;
				sunCutoff = -1;
				useFri = -1;
				friCutoff = -1;
				
				useOT2 = -1;
				
				useOT2Week = -1;
				ot2WeekCutoff = -1;
				useOT2Day = -1;
				ot2DayCutoff = -1;
				useOT2Consec = -1;
				ot2ConsecCutoff = -1;
				
				useOT2Sat = -1;
				ot2SatCutoff = -1;
				useOT2Sun = -1;
				ot2SunCutoff = -1;
				useOT2Fri = -1;
				ot2FriCutoff = -1;
			
			}
	}
	
	
	/**
	 * In over-40 mode, daily overtime is paid only out of the week's excess hours. With a 4-hour
	 * weekly excess, an 8-hour day cutoff and the regular week still under its cutoff, a 10-hour
	 * day takes 2 of the excess and leaves 2. A later 11-hour day then has its cutoff raised to 9,
	 * paying the last 2, and the excess reaches 0.
	 */
	private void setSpecialDayOverTimeFactors(TimeShift timeShift) {

		PayrollFactor ot1CompanyLevel = ot1PI;
	
		double dayDifference = -1;
		boolean workOnDay = false;
		
		if (isOver40Factor) {
			if (is40hours && (weekOverTimeDifference > 0)) { 
				useDay = -1;
				dayCutoff = -1;
				
				System.err.println(shiftTotal);
				System.err.println(weekOverTimeDifference);
				
				if (regWeekTotal > ot1PI.getUseWeekCutoff()) {
					reachedSpecialOver40 = true;
				}
				
				// differenceSpecialDayTotal holds the excess already counted today, so each later
				// shift of the day adds only its new excess.
				if ((operativeDayRegTotal > ot1PI.getUseDayCutoff()) && (!reachedSpecialOver40)) {
						dayDifference = operativeDayRegTotal - ot1PI.getUseDayCutoff();
						dayDifference = dayDifference - differenceSpecialDayTotal;
						differenceSpecialDayTotal += dayDifference;
						workOnDay = true;
				}
				
				if (ot1CompanyLevel != null) {
					if (workOnDay) {
						useDay = 2;
						weekOverTimeDifference = TimeSuiteUtils.roundDouble(weekOverTimeDifference);
						dayDifference = TimeSuiteUtils.roundDouble(dayDifference);
						
						if (weekOverTimeDifference > dayDifference) {
							dayCutoff = ot1CompanyLevel.getUseDayCutoff();
							
							weekOverTimeDifference = weekOverTimeDifference - dayDifference;
						}
						else {
							dayDifference = differenceSpecialDayTotal - weekOverTimeDifference;
							dayCutoff = ot1CompanyLevel.getUseDayCutoff() + dayDifference;
							weekOverTimeDifference = 0;
						}
					}
					else if (regWeekTotal > ot1CompanyLevel.getUseWeekCutoff()) {
						reachedSpecialOver40 = true;
					}
					
				}
			}
			else {
				
				// With no weekly excess, the day rule is switched off for this shift.
				useDay = -1;
				dayCutoff = -1;
			}
		}
	}
	
	
	/**
	 * The parameter ot1PI hides the field of the same name, so every read here uses the level
	 * chosen by setOverTimeFactors. When the shift's week total reaches that level's week cutoff
	 * (40 when no level is passed), is40hours is set. Once per employee, the excess is then
	 * computed after removing Saturday and Sunday hours above their own cutoffs: a total of 50
	 * with 10 Saturday hours against an 8-hour Saturday cutoff gives 48 minus 40, or 8.
	 */
	private void setWhenOver40Variables(PayrollFactor ot1PI, TimeShift timeShift) {
		is40hours = false;
		double weekValOT = 40;
		
		if (ot1PI != null) {
			weekValOT = ot1PI.getUseWeekCutoff();
		}
		
		if ((timeShift != null) && (timeShift.getWeekTotal() != null)) {
			System.err.println("WEEK TOT:" + timeShift.getWeekTotal().getWeekTotalVal());
			System.err.println("WEEK EXE:" + timeShift.getWeekTotal().getOtExemptTotal());
		}
		
		
		
		if ((timeShift != null) && (timeShift.getWeekTotal() != null)) {
			if (timeShift.getWeekTotal().getOtExemptTotal() >= weekValOT) {
				if (resetWeekDiffernce) {
					double lcWeekTot = timeShift.getWeekTotal().getOtExemptTotal();
				
					if (ot1PI.getUseSat() == 1) {
						double lcSatCutoff = ot1PI.getUseSatCutoff();
						lcSatCutoff = timeShift.getWeekTotal().getSaturdayTotal() - lcSatCutoff;
						if (lcSatCutoff > 0) {
							lcWeekTot = lcWeekTot - lcSatCutoff;
						}
					}
					
					if (ot1PI.getUseSun() == 1) {
						double lcSunCutoff = ot1PI.getUseSunCutoff();
						lcSunCutoff = timeShift.getWeekTotal().getSundayTotal() - lcSunCutoff;
						if (lcSunCutoff > 0) {
							lcWeekTot = lcWeekTot - lcSunCutoff;
						}
					}
							
				weekOverTimeDifference = lcWeekTot - weekValOT;
					
				
				resetWeekDiffernce = false;
				}
				is40hours = true;
			}
			
			
		}
		
	}
	
	
	/**
	 * Pairs a shift index (0 morning, 1 evening, 2 night) with its float-adjusted start, for
	 * orderShifts.
	 */
	private class ShiftTimeEntity {

		int shift = 0;
		Timestamp timeValue = null;
		public ShiftTimeEntity(int shift, Timestamp timeValue) {
			this.shift = shift;
			this.timeValue = timeValue;
		}
		public int getShift() {
			return shift;
		}
		public void setShift(int shift) {
			this.shift = shift;
		}
		public Timestamp getTimeValue() {
			return timeValue;
		}
		public void setTimeValue(Timestamp timeValue) {
			this.timeValue = timeValue;
		}
		
	}
	
	 /**
	  * Returns the three entities sorted by time, earliest first, using fixed comparisons; with
	  * morning 06:45, evening 14:45 and night 22:45, the order is morning, evening, night. Equal
	  * times fall into a fixed order set by which comparisons fail.
	  */
	 private ArrayList orderShifts(ShiftTimeEntity mornEnt, ShiftTimeEntity eveEnt, ShiftTimeEntity nightEnt) {
		  ArrayList orderedShifts = new ArrayList();
		  Timestamp morningFloatTime = mornEnt.getTimeValue();
		  Timestamp eveningFloatTime = eveEnt.getTimeValue();
		  Timestamp nightFloatTime = nightEnt.getTimeValue();
		  if (morningFloatTime.getTime() < eveningFloatTime.getTime()) {
			  if (morningFloatTime.getTime() < nightFloatTime.getTime()) {
				  orderedShifts.add(mornEnt);
				  if (eveningFloatTime.getTime() < nightFloatTime.getTime()) {
					  orderedShifts.add(eveEnt);
					  orderedShifts.add(nightEnt);
				  }
				  else {
					  orderedShifts.add(nightEnt);
					  orderedShifts.add(eveEnt);
				  }
				 
			  }
			  else {
					  if (eveningFloatTime.getTime() < nightFloatTime.getTime()) {
						  
						  orderedShifts.add(eveEnt);
						  orderedShifts.add(mornEnt);
						  orderedShifts.add(nightEnt);
						  
					  }
					  else {
						  orderedShifts.add(nightEnt);
						  orderedShifts.add(mornEnt);
						  orderedShifts.add(eveEnt);
					  }
			  }
			  
			  
		  }
		  else if (morningFloatTime.getTime() < nightFloatTime.getTime()) {
			  orderedShifts.add(eveEnt);
			  orderedShifts.add(mornEnt);
			  orderedShifts.add(nightEnt);
		  }
		  else if (eveningFloatTime.getTime() < nightFloatTime.getTime()) {
				  orderedShifts.add(eveEnt);
				  orderedShifts.add(nightEnt);
				  orderedShifts.add(mornEnt);
		  }
		  else {
			  orderedShifts.add(nightEnt);
			  orderedShifts.add(eveEnt);
			  orderedShifts.add(mornEnt);
		  }
		  
		  
		  return orderedShifts;  
		  
	}
}
