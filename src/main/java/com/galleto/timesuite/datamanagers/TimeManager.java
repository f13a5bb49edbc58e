/*
 * Turns punch records (TimeRecord) into in/out pairs (TimeShift) and closes out completed shifts,
 * applying an automatic lunch deduction configured per shift factor. compileShiftTimes walks the
 * records in list order and keeps two running shifts: one for raw, system-hard and auto-lunch
 * punches and one for edited punches. createNewTimeShift decides when a running shift must be cut.
 * generateHardCompletedShifts first runs processNewAutoLunch over the close-out list, which may
 * trim shifts or split them and append the split halves to that same list, then marks each shift
 * for deletion and assigns per-employee batch ids before handing the list to
 * updateTablesAfterCloseOut. isRawTimeShift, startDate, compManager and employeeBatchIdAL are
 * instance state shared across these calls, so their order matters: createNewTimeRecord needs
 * loadTimeRecordData to have set compManager first.
 */
package com.galleto.timesuite.datamanagers;

import com.galleto.timesuite.entity.Employee;
import com.galleto.timesuite.entity.Location;
import com.galleto.timesuite.db.MSSQLDatabase;
import com.galleto.timesuite.entity.Company;
import com.galleto.timesuite.entity.ShiftFactor;
import com.galleto.timesuite.entity.TimeRecord;
import com.galleto.timesuite.entity.TimeShift;
import com.galleto.timesuite.utils.TimeSuiteUtils;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

public class TimeManager {

	private CompanyManager compManager;
	/**
	 * Per-record routing flag shared by compileShiftTimes and createNewTimeShift. It is reset to
	 * true for every record and cleared when an edited IN is followed by a system-hard OUT, which
	 * sends that OUT to the edit shift instead of the raw one.
	 */
	boolean isRawTimeShift = true;

	Timestamp endDate;
	/**
	 * Replaced by loadTimeRecordData with the caller's raw start value. processNewAutoLunch passes
	 * it to dayTotalPreperation, so the last load decides the day totals used for auto lunch.
	 */
	Timestamp startDate;
	Company company;
	EmployeeManager empManager;
	LocationManager locManager;
	TaskManager taskMananger;
	AssetManager assetMan;
	TimeAlterManager timeAlterManager;
	PayGroupsManager payGroupsManager;

	/**
	 * Holds skeleton Employee objects that carry only an employee id and a batch id. It is
	 * recreated at the start of every generateHardCompletedShifts call, so findUniqueBatchId must
	 * not run before that.
	 */
	private ArrayList employeeBatchIdAL;

	private static volatile TimeManager managerInstance;

	/**
	 * Stays null until something assigns it; findTimeRecordID calls size() on it and would throw
	 * NullPointerException before then.
	 */
	private ArrayList<Integer> timeRecIDAL = null;

	/**
	 * Defaults the window to seven days back through now. Every collaborator is built over the
	 * MSSQL database singleton, reached either through the INSTANCE field or through
	 * getInstance().
	 */
	public TimeManager() {
		// Defaults to the last seven days
		startDate = TimeSuiteUtils.reduceDate(new Date(System.currentTimeMillis()), 7);
		endDate = new Timestamp(System.currentTimeMillis());

		company = CompanyManager.getInstance().getActiveCompany();
		empManager = new EmployeeManager(MSSQLDatabase.INSTANCE);
		locManager = new LocationManager(MSSQLDatabase.getInstance());
		taskMananger = new TaskManager(MSSQLDatabase.getInstance());
		assetMan = new AssetManager(MSSQLDatabase.getInstance());
		payGroupsManager = new PayGroupsManager(MSSQLDatabase.getInstance());
		timeAlterManager = new TimeAlterManager();
	}

	private TimeManager(Timestamp startDate, Timestamp endDate) {
		this.startDate = startDate;
		this.endDate = endDate;

		company = CompanyManager.getInstance().getActiveCompany();
		empManager = new EmployeeManager(MSSQLDatabase.INSTANCE);
		locManager = new LocationManager(MSSQLDatabase.getInstance());
		taskMananger = new TaskManager(MSSQLDatabase.getInstance());
		assetMan = new AssetManager(MSSQLDatabase.getInstance());
		payGroupsManager = new PayGroupsManager(MSSQLDatabase.getInstance());
		timeAlterManager = new TimeAlterManager();
	}

	/**
	 * Lazy singleton. The dates only take effect on the first call; later calls return the
	 * existing instance with its original window whatever is passed. The public no-argument
	 * constructor still allows separate instances that do not share this one's state.
	 */
	public static TimeManager getInstance(Timestamp startDate, Timestamp endDate) {
		if (managerInstance == null) {
			managerInstance = new TimeManager(startDate, endDate);
		}

		return managerInstance;
	}

	public ArrayList loadTimeRecordData(Timestamp startDt, Timestamp endDt) {
		ArrayList timeRecordAL = new ArrayList();

		Timestamp alteredStartDate = null;
		Timestamp alteredEndDate = null;

		// startDate is stored before the start-of-day normalisation below, so it keeps its time of
		// day, or null if none was given.
		startDate = startDt;

		// Widens the query window by a day on each side. For example, a start of 10 Mar 14:30
		// becomes 10 Mar 00:00, giving an altered start of 9 Mar; the end becomes the end of its
		// day plus one day.
		if (startDt != null && endDt != null) {
			startDt = TimeSuiteUtils.getStartOfDatTimestamp(startDt);
			endDt = TimeSuiteUtils.getEndOfDatTimestamp(endDt);

			alteredStartDate = TimeSuiteUtils.reduceDate(new Date(startDt.getTime()), 1);
			alteredEndDate = TimeSuiteUtils.addToDate(new Date(endDt.getTime()), 1);
		}

		compManager = CompanyManager.getInstance();
		Company selComp = compManager.getActiveCompany();
		// When the active company uses a time extension, the widened window is rebuilt from the
		// start date and from the day after the end, each combined with the company's extension
		// time by compileTimeStamps. getActiveCompany must not return null here, or the call on
		// selComp throws.
		if (startDt != null && endDt != null && selComp.getUseTimeExtension() == 1 && selComp.getTimeExtension() != null) {
			alteredStartDate = TimeSuiteUtils.compileTimeStamps(startDt, selComp.getTimeExtension());
			alteredEndDate = TimeSuiteUtils.addToDate(new Date(endDt.getTime()), 1);
			alteredEndDate = TimeSuiteUtils.compileTimeStamps(alteredEndDate, selComp.getTimeExtension());
		}

		return timeRecordAL;

	}

	/**
	 * Maps one result-set row by column position. Columns 1, 2 and 6 to 25 go to the constructor,
	 * and columns 26 to 58 go to setters, so any change to the query's column order must be
	 * mirrored here. compManager must already be set by loadTimeRecordData, or the first line
	 * throws NullPointerException.
	 */
	private TimeRecord createNewTimeRecord(ResultSet rs) throws SQLException {
		TimeRecord tRec = null;
		int tempShift = 0;
		int companyId = 0;
		Company selComp = compManager.getActiveCompany();
		if (selComp != null)
			companyId = selComp.getCompanyId();

		tRec = new TimeRecord(rs.getInt(1), rs.getInt(2), rs.getInt(6), rs.getInt(7), rs.getInt(8), rs.getInt(9), rs.getInt(10), rs.getTimestamp(11),
				rs.getInt(12), rs.getTimestamp(13), rs.getTimestamp(14), rs.getInt(15), rs.getString(16),
				rs.getTimestamp(17), rs.getDouble(18), rs.getTimestamp(19), rs.getInt(20), rs.getInt(21),
				rs.getDouble(22), rs.getDouble(23), rs.getInt(24), companyId, rs.getFloat(25));

		tRec.setSignOffByEmpId(rs.getInt(26));
		tRec.setSignOffTime(rs.getTimestamp(27));
		tRec.setEmpSignOffId(rs.getInt(28));
		tRec.setEmpSignOffTime(rs.getTimestamp(29));
		tRec.setOperatorSignOffId(rs.getInt(30));
		tRec.setOperatorSignOffTime(rs.getTimestamp(31));
		tRec.setCustomList1Id(rs.getInt(32));
		tRec.setCustomList2Id(rs.getInt(33));
		tRec.setCustomList3Id(rs.getInt(34));
		tRec.setAuthenticateMethod(rs.getInt(35));
		tRec.setEditedByOperatorId(rs.getInt(36));
		tRec.setUnitPercentWorked(rs.getFloat(37));
		tRec.setUdfListItem1Id(rs.getInt(38));
		tRec.setUdfListItem2Id(rs.getInt(39));
		tRec.setUdfListItem3Id(rs.getInt(40));
		tRec.setUdfListItem4Id(rs.getInt(41));
		tRec.setUdfListItem5Id(rs.getInt(42));
		tRec.setUdfListItem6Id(rs.getInt(43));
		tRec.setUdfListItem7Id(rs.getInt(44));
		tRec.setUdfListItem8Id(rs.getInt(45));
		tRec.setUdfListItem9Id(rs.getInt(46));
		tRec.setUdfListItem10Id(rs.getInt(47));
		tRec.setUdfCustom1(rs.getString(48));
		tRec.setUdfCustom2(rs.getString(49));
		tRec.setUdfCustom3(rs.getString(50));
		tRec.setTicket(rs.getString(51));
		tRec.setOperator2SignOffId(rs.getInt(52));
		tRec.setOperator2SignOffTime(rs.getTimestamp(53));
		tRec.setNote(rs.getString(54));
		tRec.setTaskChanged(rs.getInt(55));
		tRec.setVendorClassId(rs.getInt(56));
		tempShift = rs.getInt(57);

		// Column 58 overwrites the active-company id that was passed to the constructor.
		tRec.setCompanyId(rs.getInt(58));

		// An operator sign-off id without a sign-off time is normalised to -1, so only records
		// with a time count as operator-signed.
		if (tRec.getOperatorSignOffTime() == null) {
			tRec.setOperatorSignOffId(-1);
		}

		// Truncating to the start of the minute makes punches seconds apart compare equal in the
		// isTimeInSameMinute check of compileShiftTimes.
		tRec.setTimeValue(TimeSuiteUtils.getStartOfMinTimestamp(tRec.getTimeValue()));

		return tRec;
	}

	/**
	 * Pairs records strictly in list order, so the caller's ordering decides which in meets which
	 * out. A task id of -2 marks an out punch and any other value an in punch. Each record first
	 * goes through createNewTimeShift, which may open a fresh shift, and then is placed as the in
	 * or out of the current shift. Pending-delete records are skipped entirely.
	 */
	public ArrayList compileShiftTimes(ArrayList timeRecordAL) {
		TimeRecord timeRecord = null;
		int activityId = 0;
		TimeShift timeShift = null;
		TimeShift timeShiftEdits = null;
		ArrayList timeShiftAL = new ArrayList();
		int timeState = 0;

		TimeRecord previousTimeRecord = null;

		isRawTimeShift = true;

		int n = timeRecordAL.size();
		Timestamp tempInTmRec = null;
		for (int i = 0; i < n; i++) {
			isRawTimeShift = true;
			timeRecord = (TimeRecord) timeRecordAL.get(i);
			activityId = -2;
			activityId = timeRecord.getTaskId();
			timeState = timeRecord.getTimeState();

			if (previousTimeRecord != null) {
				// An edited IN followed directly by a system-hard OUT means the OUT closes the
				// edited entry. Clearing the flag routes this record through the edit-shift
				// branches below.
				if (previousTimeRecord.getTimeState() == TimeRecord.TIMESTATE_EDIT && previousTimeRecord.getTimeType() == TimeRecord.TIMETYPE_IN
						&& timeRecord.getTimeState() == TimeRecord.TIMESTATE_SYSTEM_HARD && timeRecord.getTimeType() == TimeRecord.TIMETYPE_OUT) {
					isRawTimeShift = false;
				}
			}

			// Skipped before previousTimeRecord is updated, so a pending-delete record never
			// affects the edit-IN/system-OUT check.
			if (timeRecord.getTimeState() == TimeRecord.TIMESTATE_PENDING_DELETE)
				continue;

			// Raw-side records always go through createNewTimeShift with timeState 0. It returns
			// the same shift unless there is none, the shift already has an out, or the shift
			// belongs to another employee.
			if ((timeRecord.getTimeState() == TimeRecord.TIMESTATE_RAW || timeRecord.getTimeState() == TimeRecord.TIMESTATE_SYSTEM_HARD || timeRecord.getTimeState() == TimeRecord.TIMESTATE_AUTOLUNCH)
					&& isRawTimeShift) {
				if (activityId != -2) {
					timeShift = createNewTimeShift(timeRecord, timeShift, 0, timeShiftAL);
				} else {
					if (timeShift != null) {
						timeShift = createNewTimeShift(timeRecord, timeShift, 0, timeShiftAL);
					} else {
						timeShift = createNewTimeShift(timeRecord, timeShift, 0, timeShiftAL);
					}
				}
			} else if (timeRecord.getTimeState() == TimeRecord.TIMESTATE_EDIT || !isRawTimeShift) {
				// Edited records use a separate running shift, timeShiftEdits, so edited and raw
				// punches for the same period form independent pairs in the same result list.
				timeShiftEdits = createNewTimeShift(timeRecord, timeShiftEdits, 1, timeShiftAL);
			}

			if ((timeState == TimeRecord.TIMESTATE_RAW || timeRecord.getTimeState() == TimeRecord.TIMESTATE_SYSTEM_HARD || timeRecord.getTimeState() == TimeRecord.TIMESTATE_AUTOLUNCH) && isRawTimeShift) {
				if (activityId != -2) {
					// A second in at a different minute leaves the earlier in unmatched. If it
					// falls within isTimeWithinHours of that in, a system out is generated for the
					// old shift first, and a new shift starts with this in. An in within the same
					// minute (for example 8:00:10 after 8:00:00) just replaces the earlier in.
					if (timeShift.getInTimeRecord() != null
							&& !TimeSuiteUtils.isTimeInSameMinute(timeShift.getInTimeRecord().getTimeValue(), timeRecord.getTimeValue())) {
						if (TimeSuiteUtils.isTimeWithinHours(timeShift.getInTimeRecord().getTimeValue(), timeRecord.getTimeValue())) {
							createSystemGeneratedOutTime(timeRecord, timeShift);
						}
						timeShift = new TimeShift(timeRecord, null);
						timeShiftAL.add(timeShift);
					} else {
						timeShift.setInTimeRecord(timeRecord);
					}
				} else {

					// Out punch. It closes the current shift when it is within isTimeWithinHours
					// of the in, or when the shift has no in. If it is too far from the in and
					// exactly one side of the shift is filled, it starts an out-only shift
					// instead, leaving the earlier in unmatched.
					tempInTmRec = null;
					if (timeShift.getInTimeRecord() != null) {
						tempInTmRec = timeShift.getInTimeRecord().getTimeValue();
					}

					if (TimeSuiteUtils.isTimeWithinHours(tempInTmRec, timeRecord.getTimeValue())) {
						timeShift.setOutTimeRecord(timeRecord);
					} else if (tempInTmRec == null) {
						timeShift.setOutTimeRecord(timeRecord);
					} else {
						if (timeShift.getInTimeRecord() == null ^ timeShift.getOutTimeRecord() == null) {
							timeShift = new TimeShift(null, timeRecord);
							timeShiftAL.add(timeShift);
						}
					}

				}
			} else if (timeState == 1 || !isRawTimeShift) {
				if (activityId != -2) {
					// In the edit shift, an in arriving when an in is already present starts a new
					// edit shift; otherwise it fills the empty in. An out always fills the current
					// edit shift's out.
					if (timeShiftEdits.getInTimeRecord() != null) {
						timeShiftEdits = new TimeShift(timeRecord, null);
						timeShiftAL.add(timeShiftEdits);
					} else {
						timeShiftEdits.setInTimeRecord(timeRecord);
					}
				} else {
					timeShiftEdits.setOutTimeRecord(timeRecord);
				}
			}

			// Only edit, raw and system-hard records become the previous record. Auto-lunch
			// records are looked past when checking for an edited IN followed by a system OUT.
			if (timeRecord.getTimeState() == TimeRecord.TIMESTATE_EDIT || timeRecord.getTimeState() == TimeRecord.TIMESTATE_RAW || timeRecord.getTimeState() == TimeRecord.TIMESTATE_SYSTEM_HARD) {
				previousTimeRecord = timeRecord;
			}
		}

		return timeShiftAL;
	}

	/**
	 * Returns the given shift unless it must be cut. A cut happens when the shift is null, already
	 * has an out, or its employee (from getTimeShiftEmployeeId, -1 meaning empty) differs from the
	 * record's. A new shift is appended to the result list empty, and the caller then fills it. If
	 * a cut is needed but neither branch matches, the old shift (possibly null) is returned
	 * unchanged.
	 */
	private TimeShift createNewTimeShift(TimeRecord timeRecord, TimeShift timeShift, int timeState, ArrayList timeShiftAL) {
		boolean createTimeShift = false;
		if (timeShift == null) {
			createTimeShift = true;
		} else {
			if (timeShift.getOutTimeRecord() != null) {
				createTimeShift = true;
			} else if ((getTimeShiftEmployeeId(timeShift) != timeRecord.getEmployeeId())
					&& getTimeShiftEmployeeId(timeShift) != -1) {
				/*
				 * We should never have two employee times in the same shift.
				 * If so, just cut them off here.
				 */
				createTimeShift = true;
			}
		}

		if (createTimeShift) {
			if ((timeRecord.getTimeState() == TimeRecord.TIMESTATE_RAW || timeRecord.getTimeState() == TimeRecord.TIMESTATE_SYSTEM_HARD || timeRecord.getTimeState() == TimeRecord.TIMESTATE_AUTOLUNCH)
					&& isRawTimeShift) {
				timeShift = new TimeShift();
				timeShiftAL.add(timeShift);
			} else if (timeState == 1 || timeState == 8 || !isRawTimeShift) {
				timeShift = new TimeShift();
				timeShiftAL.add(timeShift);
			}
		}

		return timeShift;
	}

	/**
	 * Builds the closing out for a shift that received a later in. The out carries the same
	 * millisecond value as the triggering in and task id -2, so it reads as an out punch. It
	 * copies the employee, location, asset, pay type, operator and coordinates from that in.
	 */
	private void createSystemGeneratedOutTime(TimeRecord timeRecord, TimeShift timeShift) {
		long entryMinusMinute = timeRecord.getTimeValue().getTime();
		timeShift.setOutTimeRecord(new TimeRecord(timeRecord.getCompanyId(), timeRecord.getDeviceId(),
				timeRecord.getEmployeeId(), timeRecord.getLocationId(), -2, timeRecord.getAssetId(), timeRecord.getPayTypeId(),
				timeRecord.getOperatorId(), new Timestamp(entryMinusMinute), 1,
				new Timestamp(entryMinusMinute), timeRecord.getLastEditTime(), 5,
				"", new Timestamp(System.currentTimeMillis()), 0.0, null, 0, timeRecord.getLongitude(), timeRecord.getLattitude()));
	}

	/**
	 * Order matters here. A batch id is produced, then auto lunch is applied, which can append
	 * split shifts to the list so the iterator below also visits them. Then every shift is flagged
	 * for deletion and its fields are collected, and the whole list goes to
	 * updateTablesAfterCloseOut. A SQLException from that step is printed and not rethrown.
	 */
	public int generateHardCompletedShifts(ArrayList timeShiftCloseOutAL) {
		int shiftsInserted = 0;

		int vendorClassId = 0;

		int uniqueBatchId = 0;
		employeeBatchIdAL = new ArrayList();
		uniqueBatchId = produceUniqueBatchId();
		long totalTime = 0;

		processNewAutoLunch(timeShiftCloseOutAL);

		Iterator iter = null;
		iter = timeShiftCloseOutAL.iterator();
		TimeShift timeShift = null;
		while (iter.hasNext()) {
			timeShift = (TimeShift) iter.next();
			TimeRecord inRec = timeShift.getInTimeRecord();
			TimeRecord outRec = timeShift.getOutTimeRecord();

			if (inRec != null && outRec != null) {
				// Total time is read only for ordered pairs (in at or before out). The
				// decimal-hours string is converted to milliseconds, so "7.5" becomes 7.5 ×
				// 3,600,000 = 27,000,000. A non-numeric string makes new Double throw
				// NumberFormatException.
				if (inRec.getTimeValue() != null && outRec.getTimeValue() != null && inRec.getTimeValue().getTime() <= outRec.getTimeValue().getTime()) {
					String totDecimalStr = timeShift.getTotalDecimal();
					// Decimal hours to milliseconds
					double totalTimeDbl = (new Double(totDecimalStr)) * (60.00 * 60.00 * 1000.00);
					totalTime = new Double(totalTimeDbl).longValue();
				}
			}
			timeShift.setDeleteRecord(true);

			int inTimeRecordId = 0;
			int outTimeRecordId = 0;

			int deviceId = 0;
			int employeeId = 0;
			int locationId = 0;
			int taskId = 0;
			int assetId = 0;
			int operatorId = 0;

			String notes = "";
			String note = "";

			int origin = 0;

			double inLattitude = 0;
			double inLongitude = 0;
			double outLattitude = 0;
			double outLongitude = 0;
			double pieceRate = 0;


			int empSignoffId = 0;
			Timestamp empSignoffTime = null;

			int operatorSignoffId = 0;
			Timestamp operatorSignoffTime = null;


			int managerSignoffId = 0;
			Timestamp managerSignoffTime = null;

			int customListId1 = 0;
			int customListId2 = 0;
			int customListId3 = 0;

			int equipmentUse = 0;
			int authenticateMethod = 0;

			int editedByOperatorId = 0;

			int editedByEmployeeId = -1;

			int payrollItemId = -1;


			float units = 0;

			double unitsPercent = 0;

			int operator2SignoffId = 0;
			int timestate = 0;

			Timestamp operator2SignoffTime = null;

			int shift = 0;

			// The shift number comes from the out record when present, overriding the in's, while
			// the device id and time state come only from the in.
			if (inRec != null) {
				deviceId = inRec.getDeviceId();
				inTimeRecordId = inRec.getTimeRecordId();
				timestate = inRec.getTimeState();
				shift = inRec.getShift();
			}

			if (outRec != null) {
				outTimeRecordId = outRec.getTimeRecordId();
				shift = outRec.getShift();
			}

			// Every shift must have at least one record, or this dereference throws
			// NullPointerException. From here on most fields prefer the in record and fall back to
			// the out.
			employeeId = (inRec != null ? inRec : outRec).getEmployeeId();
			// Each employee gets one batch id per run, looked up or created through
			// employeeBatchIdAL.
			uniqueBatchId = findUniqueBatchId(employeeId);
			locationId = (inRec != null ? inRec : outRec).getLocationId();
			taskId = (inRec != null ? inRec : outRec).getTaskId();
			assetId = (inRec != null ? inRec : outRec).getAssetId();
			if (inRec != null) {
				operatorId = inRec.getOperatorId();
			} else if (outRec != null) {
				operatorId = outRec.getOperatorId();
			}

			if (inRec != null) {
				units = inRec.getUnits();
				unitsPercent = inRec.getUnitPercentWorked();
			}
			// Units fall back to the out record only when the in's units are exactly 0; the
			// percent worked is taken together with them.
			if (outRec != null) {
				if (units == 0) {
					units = outRec.getUnits();
					unitsPercent = outRec.getUnitPercentWorked();
				}
			}

			if (inRec != null) {
				notes = inRec.getNotes();
			} else if (outRec != null) {
				notes = outRec.getNotes();
			}

			if (inRec != null) {
				note = inRec.getNote();
			} else if (outRec != null) {
				note = outRec.getNote();
			}

			if (inRec != null) {
				inLattitude = inRec.getLattitude();
			}

			if (inRec != null) {
				inLongitude = inRec.getLongitude();
			}

			if (outRec != null) {
				outLattitude = outRec.getLattitude();
			}

			if (outRec != null) {
				outLongitude = outRec.getLongitude();
			}

			if (inRec != null) {
				pieceRate = inRec.getPieceRateVal();
			} else if (outRec != null) {
				pieceRate = outRec.getPieceRateVal();
			}

			if (inRec != null) {
				empSignoffId = inRec.getEmpSignOffId();
			} else if (outRec != null) {
				empSignoffId = outRec.getEmpSignOffId();
			}

			// Sign-off times fall back to the out record whenever the in's time is null, even when
			// the in record exists, unlike the id fields above, which use the out only when there
			// is no in.
			if (inRec != null && inRec.getEmpSignOffTime() != null) {
				empSignoffTime = inRec.getEmpSignOffTime();
			} else if (outRec != null && outRec.getEmpSignOffTime() != null) {
				empSignoffTime = outRec.getEmpSignOffTime();
			}

			if (inRec != null) {
				operatorSignoffId = inRec.getOperatorSignOffId();
			} else if (outRec != null) {
				operatorSignoffId = outRec.getOperatorSignOffId();
			}

			if (inRec != null && inRec.getOperatorSignOffTime() != null) {
				operatorSignoffTime = inRec.getOperatorSignOffTime();
			} else if (outRec != null && outRec.getOperatorSignOffTime() != null) {
				operatorSignoffTime = outRec.getOperatorSignOffTime();
			}

			if (inRec != null) {
				operator2SignoffId = inRec.getOperator2SignOffId();
			} else if (outRec != null) {
				operator2SignoffId = outRec.getOperator2SignOffId();
			}

			if (inRec != null && inRec.getOperator2SignOffTime() != null) {
				operator2SignoffTime = inRec.getOperator2SignOffTime();
			} else if (outRec != null && outRec.getOperator2SignOffTime() != null) {
				operator2SignoffTime = outRec.getOperator2SignOffTime();
			}

			if (inRec != null) {
				managerSignoffId = inRec.getSignOffByEmpId();
			} else if (outRec != null) {
				managerSignoffId = outRec.getSignOffByEmpId();
			}

			if (inRec != null && inRec.getSignOffTime() != null) {
				managerSignoffTime = inRec.getSignOffTime();
			} else if (outRec != null && outRec.getSignOffTime() != null) {
				managerSignoffTime = outRec.getSignOffTime();
			}

			if (inRec != null) {
				customListId1 = inRec.getCustomList1Id();
			} else if (outRec != null) {
				customListId1 = outRec.getCustomList1Id();
			}

			if (inRec != null) {
				customListId2 = inRec.getCustomList2Id();
			} else if (outRec != null) {
				customListId2 = outRec.getCustomList2Id();
			}

			if (inRec != null) {
				customListId3 = inRec.getCustomList3Id();
			} else if (outRec != null) {
				customListId3 = outRec.getCustomList3Id();
			}

			if (inRec != null) {
				authenticateMethod = inRec.getAuthenticateMethod();
			} else if (outRec != null) {
				authenticateMethod = outRec.getAuthenticateMethod();
			}

			if (inRec != null) {
				editedByOperatorId = inRec.getEditedByOperatorId();
			} else if (outRec != null) {
				editedByOperatorId = outRec.getEditedByOperatorId();
			}

			if (inRec != null) {
				editedByEmployeeId = inRec.getEditedByEmpId();
			} else if (outRec != null) {
				editedByEmployeeId = outRec.getEditedByEmpId();
			}


			Timestamp inOriginalTime = null;
			Timestamp outOriginalTime = null;

			if (inRec != null) {
				inOriginalTime = inRec.getOriginalTimeValue();
			}

			if (outRec != null) {
				outOriginalTime = outRec.getOriginalTimeValue();
			}

			Timestamp inRecTimeValue = null;
			Timestamp outRecTimeValue = null;

			if (inRec != null) {
				inRecTimeValue = inRec.getTimeValue();
			}

			if (outRec != null) {
				outRecTimeValue = outRec.getTimeValue();
			}

			payrollItemId = (inRec != null ? inRec : outRec).getPayTypeId();
		}

		try {
			updateTablesAfterCloseOut(uniqueBatchId, timeShiftCloseOutAL);
		} catch (SQLException sqlE) {
			sqlE.printStackTrace();
		}

		return shiftsInserted;
	}


	/**
	 * Always returns 0 as written. findUniqueBatchId treats a stored id of 0 or less as unassigned
	 * and calls this again.
	 */
	public int produceUniqueBatchId() {
		int batchId = 0;

		return batchId;
	}

	/**
	 * -1 signals a shift with neither record, which createNewTimeShift treats as belonging to
	 * nobody.
	 */
	private int getTimeShiftEmployeeId(TimeShift timeShift) {
		if (timeShift.getInTimeRecord() != null) {
			return timeShift.getInTimeRecord().getEmployeeId();
		} else if (timeShift.getOutTimeRecord() != null) {
			return timeShift.getOutTimeRecord().getEmployeeId();
		}

		return -1;
	}

	/**
	 * Debug dump to stderr; every record must have a non-null time value.
	 */
	public void printTimeRecords(ArrayList timeRecordAL) {
		System.err.println("------------PRINTING TIME RECORDS---------------");
		TimeRecord timeRecord = null;

		int n = timeRecordAL.size();
		for (int i = 0; i < n; i++) {
			timeRecord = (TimeRecord) timeRecordAL.get(i);
			System.err.println(timeRecord.getEmployeeId() + "--" + timeRecord.getLocationId() + "--" + timeRecord.getTimeValue().toString());
		}
	}

	public void printCompiledTimeRecords(ArrayList timeShiftAL) {
		System.err.println("------------PRINTING COMPILED SHIFTS---------------");
		TimeShift timeShift = null;
		TimeRecord inRecord = null;
		TimeRecord outRecord = null;

		int n = timeShiftAL.size();
		for (int i = 0; i < n; i++) {
			timeShift = (TimeShift) timeShiftAL.get(i);
			inRecord = timeShift.getInTimeRecord();
			outRecord = timeShift.getOutTimeRecord();

			if (inRecord != null) {
				System.err.println("IN" + inRecord.getEmployeeId() + "--" + inRecord.getLocationId() + "--" + inRecord.getTimeValue().toString());
			}

			if (outRecord != null) {
				System.err.println("Out" + outRecord.getEmployeeId() + "--" + outRecord.getLocationId() + "--" + outRecord.getTimeValue().toString());
			}
		}

		System.err.println("------------END PRINTING COMPILED SHIFTS---------------");
	}

	public Timestamp getEndDate() {
		return endDate;
	}

	public Timestamp getStartDate() {
		return startDate;
	}

	/**
	 * Applies automatic lunch to complete pairs in place. dayTotalPreperation runs over the whole
	 * list with startDate before any shift is examined; the loop then reads each shift's custom
	 * day total and record state. Shifts whose in is already auto-lunch or whose employee is not
	 * found are skipped. Shifts created by splitting are collected in newEntryAL and appended only
	 * after the loop, because adding to the list while iterating would make the iterator throw
	 * ConcurrentModificationException.
	 */
	public void processNewAutoLunch(ArrayList timeShiftAL) {

		ShiftFactor shiftFactor = null;
		Employee prevEmp = null;
		Timestamp prevTime = null;
		int shift = 0;

		long milliHourDed = 0, milliMinDed = 0, totalMilli = 0, milliHour = 0, milliMin = 0, totalMilliDeduct = 0, diffLunch = 0;

		Timestamp lunchStartTime = null;
		Timestamp lunchEndTime = null;

		timeAlterManager.dayTotalPreperation(timeShiftAL, startDate);

		Iterator iter = timeShiftAL.iterator();
		ArrayList newEntryAL = new ArrayList();

		while (iter.hasNext()) {
			TimeShift closeOutTimeShift = (TimeShift) iter.next();

			if (closeOutTimeShift.getInTimeRecord() != null && closeOutTimeShift.getOutTimeRecord() != null) {

				int empId = closeOutTimeShift.getInTimeRecord().getEmployeeId();
				Employee emp = empManager.findEmployeeById(empId);
				int locId = closeOutTimeShift.getInTimeRecord().getLocationId();
				Location loc = locManager.findLocationById(locId);

				if (emp != null && closeOutTimeShift.getInTimeRecord().getTimeState() != TimeRecord.TIMESTATE_AUTOLUNCH) {
					boolean proceed = false;

					proceed = (emp.getAutoLunch() == 1);

					if (proceed) {

						System.err.println(closeOutTimeShift.getInTimeRecord().getTimeValue().toString());
						// The shift factor, shift number and lunch window are reloaded on the
						// first employee, on a change of employee, or when calcDayDifference shows
						// a new day. Otherwise they carry over, so all of an employee's shifts in
						// one day share one lunch window.
						if (prevEmp == null) {
							shiftFactor = payGroupsManager.getActiveShiftFactor(company, emp, loc);
							shift = closeOutTimeShift.getInTimeRecord().getShift();
							lunchStartTime = null;
							lunchEndTime = null;
						}
						if (prevEmp != null && prevEmp.getEmployeeId() != emp.getEmployeeId()) {
							shiftFactor = payGroupsManager.getActiveShiftFactor(company, emp, loc);
							shift = closeOutTimeShift.getInTimeRecord().getShift();
							lunchStartTime = null;
							lunchEndTime = null;
						} else if (prevTime != null) {
							if (TimeSuiteUtils.calcDayDifference(prevTime, closeOutTimeShift.getInTimeRecord().getTimeValue()) > 0) {
								shiftFactor = payGroupsManager.getActiveShiftFactor(company, emp, loc);
								shift = closeOutTimeShift.getInTimeRecord().getShift();
								lunchStartTime = null;
								lunchEndTime = null;
							}
						}

						AutoLunchEntity alEntity = handleAutoLunchShift(shiftFactor, shift);

						// Hours and minutes become milliseconds. For example, a 0 h 30 m deduction
						// gives 1,800,000, and a 6 h 0 m minimum gives 21,600,000.
						milliHourDed = (alEntity.getDeductHour() * 60L * 60 * 1000);
						milliMinDed = (alEntity.getDeductMin() * 60L * 1000);

						milliHour = (alEntity.getMinimumHour() * 60L * 60 * 1000);
						milliMin = (alEntity.getMinimumMin() * 60L * 1000);

						totalMilli = milliHour + milliMin;
						totalMilliDeduct = milliHourDed + milliMinDed;

						// The lunch window is placed on the in punch's date at the configured
						// lunch time. If that lands before the in, it moves to the out punch's
						// date: a shift from 22:00 Monday with a 02:00 lunch uses 02:00 Tuesday.
						if ((closeOutTimeShift.getRecordState() == 1 || closeOutTimeShift.getRecordState() == 3) && alEntity.getAlState() == AutoLunchEntity.STATE_DAY_LUNCH && alEntity.getLunchTime() != null) {
							lunchStartTime = TimeSuiteUtils.compileTimeStamps(closeOutTimeShift.getInTimeRecord().getTimeValue(), alEntity.getLunchTime());
							lunchEndTime = new Timestamp(lunchStartTime.getTime() + totalMilliDeduct);

							if (lunchStartTime.getTime() < closeOutTimeShift.getInTimeRecord().getTimeValue().getTime()) {
								lunchStartTime = TimeSuiteUtils.compileTimeStamps(closeOutTimeShift.getOutTimeRecord().getTimeValue(), alEntity.getLunchTime());
								lunchEndTime = new Timestamp(lunchStartTime.getTime() + totalMilliDeduct);
							}
						}

						if (closeOutTimeShift.getCustomDayTotalMilli() >= totalMilli) {

							System.err.println("NEW AUTO LUNCH! " + emp.getFirstName() + " " + emp.getLastName());

							if (alEntity.getAlState() == AutoLunchEntity.STATE_DAY_LUNCH && lunchStartTime != null && lunchEndTime != null) {

								long workingStart = closeOutTimeShift.getInTimeRecord().getTimeValue().getTime();
								long workingEnd = closeOutTimeShift.getOutTimeRecord().getTimeValue().getTime();
								long lunchStart = lunchStartTime.getTime();
								long lunchEnd = lunchEndTime.getTime();

								// The cases are checked against the lunch window. A shift wholly
								// inside it is only marked with auto-lunch state 2. A shift
								// overlapping the start is cut at the lunch start, and one
								// overlapping the end starts at the lunch end. A shift spanning
								// the window is split: 8:00–17:00 with a 12:00 lunch of 30 minutes
								// becomes 8:00–12:00 plus a cloned 12:30–17:00.
								if (workingStart >= lunchStart && workingEnd <= lunchEnd) {
									closeOutTimeShift.setAutoLunchState(2);
								} else if (workingStart < lunchStart && workingEnd > lunchStart && workingEnd <= lunchEnd) {
									closeOutTimeShift.getOutTimeRecord().setTimeValue(lunchStartTime);
									// Marking the in as auto-lunch makes later passes skip this
									// shift at the state check above, so the deduction is not
									// applied twice.
									closeOutTimeShift.getInTimeRecord().setTimeState(TimeRecord.TIMESTATE_AUTOLUNCH);

								} else if (workingEnd > lunchEnd && workingStart >= lunchStart && workingStart < lunchEnd) {
									closeOutTimeShift.getInTimeRecord().setTimeValue(lunchEndTime);
									closeOutTimeShift.getInTimeRecord().setTimeState(TimeRecord.TIMESTATE_AUTOLUNCH);
								} else if (workingStart < lunchStart && workingEnd > lunchEnd) {
									// Split the shift around the lunch window
									TimeShift lcClonedTimeShift = new TimeShift(closeOutTimeShift.getInTimeRecord().cloneTimeRecord(), closeOutTimeShift.getOutTimeRecord().cloneTimeRecord());
									lcClonedTimeShift.getInTimeRecord().setTimeValue(lunchEndTime);
									lcClonedTimeShift.getInTimeRecord().setTimeState(TimeRecord.TIMESTATE_AUTOLUNCH);
									newEntryAL.add(lcClonedTimeShift);
									closeOutTimeShift.getOutTimeRecord().setTimeValue(lunchStartTime);
									closeOutTimeShift.getInTimeRecord().setTimeState(TimeRecord.TIMESTATE_AUTOLUNCH);
								}
							}
							//Adds an auto lunch
							else if (alEntity.getAlState() == AutoLunchEntity.STATE_END_DAY_LUNCH) {
								// End-of-day lunch trims the deduction from the shift's out, for
								// example 8:00–17:00 with 30 minutes becomes 8:00–16:30. This
								// happens only for record states 2 or 3, only when both the day
								// total and the shift total reach the minimum, and only when the
								// shift is longer than the deduction.
								if ((closeOutTimeShift.getRecordState() == 2 || closeOutTimeShift.getRecordState() == 3) && closeOutTimeShift.getCustomDayTotalMilli() >= totalMilli && closeOutTimeShift.getTotalTimeMilli() >= totalMilli) {
									if (closeOutTimeShift.getOutTimeRecord().getTimeValue().getTime() - closeOutTimeShift.getInTimeRecord().getTimeValue().getTime() > totalMilliDeduct) {
										closeOutTimeShift.getOutTimeRecord().setTimeValue(new Timestamp(closeOutTimeShift.getOutTimeRecord().getTimeValue().getTime() - (totalMilliDeduct)));
									}
								}
							}
						}
					}

					// prevEmp and prevTime advance for every shift that passed the employee and
					// state check, including those whose employee has auto lunch off, so those
					// shifts still count toward the employee and day-change tests.
					prevEmp = emp;
					prevTime = closeOutTimeShift.getInTimeRecord().getTimeValue();
				}
			}
		}

		TimeShift tmShft = null;

		int n = newEntryAL.size();
		for (int i = 0; i < n; i++) {
			tmShft = (TimeShift) newEntryAL.get(i);
			timeShiftAL.add(tmShft);
		}
	}

	/**
	 * Linear lookup in employeeBatchIdAL. An unknown employee gets a skeleton entry with a freshly
	 * produced id, so later shifts of that employee in the same run reuse that entry.
	 */
	private int findUniqueBatchId(int empId) {
		Employee lcEmp = null;
		Employee skeletonEmployee = null;

		int n = employeeBatchIdAL.size();
		for (int i = 0; i < n; i++) {
			lcEmp = (Employee) employeeBatchIdAL.get(i);
			if (lcEmp.getEmployeeId() == empId) {
				if (lcEmp.getUniqueBatchId() > 0) {
					return lcEmp.getUniqueBatchId();
				} else {
					lcEmp.setUniqueBatchId(produceUniqueBatchId());
					return lcEmp.getUniqueBatchId();
				}
			}
		}

		skeletonEmployee = new Employee();
		skeletonEmployee.setEmployeeId(empId);
		skeletonEmployee.setUniqueBatchId(produceUniqueBatchId());

		employeeBatchIdAL.add(skeletonEmployee);

		return skeletonEmployee.getUniqueBatchId();
	}

	private void updateTablesAfterCloseOut(int batchId, ArrayList closeOutAL) throws SQLException {
	}

	private void loadTimeRecordIds(Timestamp startTime, Timestamp endTime, int companyId) {
	}

	/**
	 * Holds the per-shift auto-lunch settings copied from a ShiftFactor by handleAutoLunchShift;
	 * all fields start at zero or null.
	 */
	private class AutoLunchEntity {
		/**
		 * Compared against the ShiftFactor morning, evening and night state values. A default
		 * entity has state 0 and so reads as STATE_DAY_LUNCH.
		 */
		private final static int STATE_DAY_LUNCH = 0;
		private final static int STATE_END_DAY_LUNCH = 1;

		private int deductHour;
		private int deductMin;
		private Timestamp startDay;
		private Timestamp lunchTime;
		private int minimumHour;
		private int minimumMin;
		private int alState;

		public int getDeductHour() {
			return deductHour;
		}

		public void setDeductHour(int deductHour) {
			this.deductHour = deductHour;
		}

		public int getDeductMin() {
			return deductMin;
		}

		public void setDeductMin(int deductMin) {
			this.deductMin = deductMin;
		}

		public Timestamp getStartDay() {
			return startDay;
		}

		public void setStartDay(Timestamp startDay) {
			this.startDay = startDay;
		}

		public Timestamp getLunchTime() {
			return lunchTime;
		}

		public void setLunchTime(Timestamp lunchTime) {
			this.lunchTime = lunchTime;
		}

		public int getMinimumHour() {
			return minimumHour;
		}

		public void setMinimumHour(int minimumHour) {
			this.minimumHour = minimumHour;
		}

		public int getMinimumMin() {
			return minimumMin;
		}

		public void setMinimumMin(int minimumMin) {
			this.minimumMin = minimumMin;
		}

		public int getAlState() {
			return alState;
		}

		public void setAlState(int alState) {
			this.alState = alState;
		}
	}

	/**
	 * Linear scan over timeRecIDAL comparing unboxed values; the list must already be loaded.
	 */
	private boolean findTimeRecordID(int timeRecordId) {
		Integer timeRecId = null;
		int n = timeRecIDAL.size();
		for (int i = 0; i < n; i++) {
			timeRecId = timeRecIDAL.get(i);
			if (timeRecId.intValue() == timeRecordId) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Copies the settings for shift 0, 1 or 2 only when that period's use flag is 1. With no shift
	 * factor, any other shift number, or the flag off, the entity keeps zero deductions and
	 * minimums, null times and state 0.
	 */
	private AutoLunchEntity handleAutoLunchShift(ShiftFactor shiftFactor, int defaultShift) {
		AutoLunchEntity autoLunchEntity = new AutoLunchEntity();

		if (shiftFactor != null) {
			switch (defaultShift) {
				case 0:
					/*
					 * Morning Shift
					 */
					if (shiftFactor.getAlMorningUse() == 1) {
						autoLunchEntity.setDeductHour(shiftFactor.getAlMorningDeductHour());
						autoLunchEntity.setDeductMin(shiftFactor.getAlMorningDeductMin());
						autoLunchEntity.setStartDay(TimeSuiteUtils.getStartOfDatTimestamp(shiftFactor.getAlMorningLunchTime()));
						autoLunchEntity.setLunchTime(shiftFactor.getAlMorningLunchTime());
						autoLunchEntity.setMinimumHour(shiftFactor.getAlMorningMinHour());
						autoLunchEntity.setMinimumMin(shiftFactor.getAlMorningMinMinute());
						autoLunchEntity.setAlState(shiftFactor.getAlMorningState());
					}
					break;
				case 1:
					/*
					 * Evening Shift
					 */
					if (shiftFactor.getAlEveningUse() == 1) {
						autoLunchEntity.setDeductHour(shiftFactor.getAlEveningDeductHour());
						autoLunchEntity.setDeductMin(shiftFactor.getAlEveningDeductMin());
						autoLunchEntity.setStartDay(TimeSuiteUtils.getStartOfDatTimestamp(shiftFactor.getAlEveningLunchTime()));
						autoLunchEntity.setLunchTime(shiftFactor.getAlEveningLunchTime());
						autoLunchEntity.setMinimumHour(shiftFactor.getAlEveningMinHour());
						autoLunchEntity.setMinimumMin(shiftFactor.getAlEveningMinMinute());
						autoLunchEntity.setAlState(shiftFactor.getAlEveningState());
					}
					break;
				case 2:
					/*
					 * Night Shift
					 */
					if (shiftFactor.getAlNightUse() == 1) {
						autoLunchEntity.setDeductHour(shiftFactor.getAlNightDeductHour());
						autoLunchEntity.setDeductMin(shiftFactor.getAlNightDeductMin());
						autoLunchEntity.setStartDay(TimeSuiteUtils.getStartOfDatTimestamp(shiftFactor.getAlNightLunchTime()));
						autoLunchEntity.setLunchTime(shiftFactor.getAlNightLunchTime());
						autoLunchEntity.setMinimumHour(shiftFactor.getAlNightMinHour());
						autoLunchEntity.setMinimumMin(shiftFactor.getAlNightMinMinute());
						autoLunchEntity.setAlState(shiftFactor.getAlNightState());
					}
					break;
				default:
					break;
			}
		}

		return autoLunchEntity;
	}

	public ArrayList loadExtendedCompletedShiftTimes(ArrayList empIdAL, Timestamp startDt, Timestamp endDt) {
		boolean addEmpRestrictedRec = true;
		boolean addLocRestrictedRec = true;
		boolean addAssetRestrictedRec = true;

		ArrayList timeShiftAL = new ArrayList();
		TimeRecord inTimeRec = null;
		TimeRecord outTimeRec = null;
		
		
		// A factor day of zero or less becomes 1 in companyFactorDay; the start date is then moved
		// back by getPreDateBasedOnDay using the company's factor day.
		int companyFactorDay = company.getFactorDay();
		if(company.getFactorDay()<=0) {
			companyFactorDay = 1;
		}
		startDt = TimeSuiteUtils.getPreDateBasedOnDay(startDt, company.getFactorDay());

		return timeShiftAL;
	}


	
	public void reverseAllBatches(){
	}

	private void updateTimeRecordTableReverseBatch(int batchId){
	}
	
	private void updateTimeSheetTableReverseBatch(int batchId){
	}
	
	private void updateCompletedShiftTableReverseBatch(int batchId){
	}
	
	public void setSystemGeneratedToRaw(ArrayList compiledTimeRecordAL, TimeRecord anchorTimeRec){
	}
	
}
