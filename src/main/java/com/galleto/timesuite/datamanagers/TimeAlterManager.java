/*
 * Post-processes a list of TimeShift objects, each pairing an in and out TimeRecord, in which the
 * shifts of one employee's day are expected to sit next to each other. markRecordStates tags each
 * shift as first, normal, last, only or incomplete within its employee-day;
 * setInTaskToNextTaskRecord, printRecordStates and handleShiftSet call it first and rely on those
 * tags. dayTotalPreperation walks the list once to build running day totals and shared per-week
 * WeekTotal objects, looking up tasks through TaskManager. handleShiftSet picks a shift number for
 * each in-record from pay-group shift factors, and setOverLappingState compares one shift against
 * the list. Database access goes through manager classes built on MSSQLDatabase.INSTANCE, and
 * every method writes into the shifts and records passed in (dayTotalPreperation returns the same
 * list).
 */
package com.galleto.timesuite.datamanagers;

import com.galleto.timesuite.entity.Employee;
import com.galleto.timesuite.entity.Location;
import com.galleto.timesuite.entity.Task;
import com.galleto.timesuite.db.MSSQLDatabase;
import com.galleto.timesuite.entity.Company;
import com.galleto.timesuite.entity.PayGroups;
import com.galleto.timesuite.entity.ShiftFactor;
import com.galleto.timesuite.entity.PayType;
import com.galleto.timesuite.entity.TimeRecord;
import com.galleto.timesuite.entity.TimeShift;
import com.galleto.timesuite.entity.WeekTotal;
import com.galleto.timesuite.utils.TimeSuiteUtils;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class TimeAlterManager {

    /**
     * Holds the task found by the latest lookup in dayTotalPreperation; being an instance field,
     * it keeps that value after the method returns and is overwritten by the next lookup.
     */
    private Task task;

    /**
     * Marks each shift's record state within an employee's day:
     * 0 = normal, 1 = first, 2 = last, 3 = only, 4 = incomplete.
     *
     * @param timeShiftAL
     */
    public void markRecordStates(ArrayList timeShiftAL) {

        // Tracks the employee, in-time and shift of the latest complete shift; a prevEmpId of -1
        // or a null prevTime means none has been seen yet, so the next complete shift opens a
        // group. Only neighbouring complete shifts are compared, so the list must already be
        // ordered by employee and then time for one employee-day to form one group. Example: emp 5
        // Mon 08:00, emp 5 Mon 13:00 and emp 5 Tue 08:00 end as 1, 2 and 3.
        int prevEmpId = -1;
        Timestamp prevTime = null;
        boolean firstRecordMarked = false;
        TimeShift timeShift = null;
        TimeShift prevTimeShift = null;

        int size = timeShiftAL.size();

        for (int pos = 0; pos < size; pos++) {
            timeShift = (TimeShift) timeShiftAL.get(pos);

            // A shift missing its in or out record is marked 4 and skipped, so it neither opens
            // nor closes a group, and the shifts on either side of it are compared with each other
            // directly.
            if ((timeShift.getInTimeRecord() == null) || (timeShift.getOutTimeRecord() == null)) {
                timeShift.setRecordState(4);

                continue;
            }

            int lcEmpId = timeShift.getInTimeRecord().getEmployeeId();
            Timestamp lcTimestamp = timeShift.getInTimeRecord().getTimeValue();

            // Shifts whose in-record carries employee id -1 get no new state here and take no part
            // in grouping.
            if (lcEmpId == -1) {

                continue;
            }

            if ((prevEmpId == -1) || (prevTime == null)) {
                prevEmpId = lcEmpId;
                prevTime = lcTimestamp;
                prevTimeShift = timeShift;
                timeShift.setRecordState(1);
                firstRecordMarked = true;
            } else {
                // The same employee on the same calendar day, as decided by isTimeInSameDay on the
                // two in-times, continues the group as a normal shift.
                if ((prevEmpId == lcEmpId) && TimeSuiteUtils.isTimeInSameDay(lcTimestamp, prevTime)) {
                    prevEmpId = lcEmpId;
                    prevTime = lcTimestamp;
                    prevTimeShift = timeShift;
                    timeShift.setRecordState(0);
                } else {
                    // On a change of employee or day the previous shift closes its group. It
                    // becomes 3 if it had opened the group alone (state 1), otherwise 2, and the
                    // current shift then opens a new group.
                    if (prevTimeShift.getRecordState() == 1) {
                        prevTimeShift.setRecordState(3);
                    } else {
                        prevTimeShift.setRecordState(2);
                    }

                    prevEmpId = lcEmpId;
                    prevTime = lcTimestamp;
                    prevTimeShift = timeShift;
                    timeShift.setRecordState(1);
                }
            }
        }

        // The loop only closes a group when the next one starts, so the final group is closed here
        // by the same rule. With no complete shifts, prevTimeShift stays null and nothing more is
        // set.
        if (prevTimeShift != null) {
            if (prevTimeShift.getRecordState() == 1) {
                prevTimeShift.setRecordState(3);
            } else {
                prevTimeShift.setRecordState(2);
            }
        }
    }

    /**
     * Walks the shifts once, keeping running day and week sums from each shift's getTotalDecimal
     * value, and writes them into the shifts and their WeekTotal objects. Every shift, even one
     * without an in-record, is given the current WeekTotal; shifts without an in-record add
     * nothing. A fresh WeekTotal starts when the employee changes or the in-day reaches the
     * week-end boundary. When weekStartDate is null, no reset happens at all and one WeekTotal
     * collects every shift.
     */
    public ArrayList dayTotalPreperation(ArrayList allTimeShifts, Timestamp weekStartDate) {

        TimeShift lastTimeShift = null;
        TimeShift tmShift = null;
        double currentWorkingDayTotal = 0.0;
        long currentWorkingDayTotalMilli = 0;
        double saturdayTotal = 0;
        double sundayTotal = 0;
        double nonProductionTotal = 0.0;
        double otExemptTotal = 0;
        double currentWeekTotal = 0.0;

        // lngVal holds the millisecond boundary at which the current week ends, weekStartDate plus
        // 7 days via addToDate. It stays 0 when weekStartDate is null, and the reset block below
        // is then never entered.
        long lngVal = 0;
        // Declared outside the loop, so when a task lookup returns null the flag from the
        // previously found task, or the starting 0, is used.
        int otExempt = 0;

        WeekTotal weekTotal = null;
        // A copy of the first week start is kept so that the boundary can be put back to the first
        // week's end whenever a new employee starts.
        Timestamp originalStartDate = (weekStartDate != null) ? new Timestamp(weekStartDate.getTime()) : null;

        TaskManager taskManager = new TaskManager(MSSQLDatabase.INSTANCE);

        if (weekStartDate != null) {
            lngVal = TimeSuiteUtils.addToDate(new Date(weekStartDate.getTime()), 7).getTime();
        }

        weekTotal = new WeekTotal();

        for (int pos = 0, n = allTimeShifts.size(); pos < n; pos++) {
            TimeShift nextShift = (TimeShift) allTimeShifts.get(pos);

            nextShift.setWeekTotal(weekTotal);

            if (nextShift.getInTimeRecord() == null) {
                continue;
            }

            tmShift = nextShift;

            TimeRecord inTimeRec = tmShift.getInTimeRecord();
            TimeRecord outTimeRec = tmShift.getOutTimeRecord();

            // Resets need a complete shift, a week start and a previous shift, so the first shift
            // in the list never triggers one and shifts without an out-record never move the week.
            if ((inTimeRec != null) && (outTimeRec != null) && (weekStartDate != null) && (lastTimeShift != null)) {
                // On an employee change the week sums restart and the shift gets a fresh
                // WeekTotal. weekStartDate takes the boundary reached so far, while lngVal goes
                // back to the first week's end taken from originalStartDate. The boundary test
                // below then runs at once for the same shift, so a new employee whose first shift
                // lies past the first week's end moves forward one week.
                if (lastTimeShift.getInTimeRecord().getEmployeeId() != tmShift.getInTimeRecord().getEmployeeId()) {
                    weekTotal = new WeekTotal();
                    tmShift.setWeekTotal(weekTotal);
                    weekStartDate = new Timestamp(lngVal);
                    currentWeekTotal = 0;
                    saturdayTotal = 0;
                    sundayTotal = 0;
                    nonProductionTotal = 0;
                    otExemptTotal = 0;

                    long currDateTime = TimeSuiteUtils.addToDate(new java.sql.Date(originalStartDate.getTime()), 7).getTime();
                    lngVal = currDateTime;
                }

                // Writes the two compared day starts to standard error for every complete shift
                // after the first.
                System.err.println(TimeSuiteUtils.getStartOfDatTimestamp(inTimeRec.getTimeValue()).toString() + "===" + TimeSuiteUtils.getStartOfDatTimestamp(new Timestamp(lngVal)).toString());
                
                // Both sides are reduced to the start of their day, so a shift starting on the
                // boundary day itself belongs to the new week. Example: a Monday 00:00 week start
                // gives the next Monday as boundary; a 06:00 clock-in that next Monday starts a
                // new WeekTotal and moves the boundary to the Monday after. The boundary moves 7
                // days per qualifying shift, so a gap of several weeks is crossed one step per
                // shift.
                if (TimeSuiteUtils.getStartOfDatTimestamp(inTimeRec.getTimeValue()).getTime() >= TimeSuiteUtils.getStartOfDatTimestamp(new Timestamp(lngVal)).getTime()) {
                    weekTotal = new WeekTotal();
                    tmShift.setWeekTotal(weekTotal);
                    weekStartDate = new Timestamp(lngVal);
                    currentWeekTotal = 0;
                    saturdayTotal = 0;
                    sundayTotal = 0;
                    nonProductionTotal = 0;
                    otExemptTotal = 0;

                    long currDateTime = TimeSuiteUtils.addToDate(new java.sql.Date(weekStartDate.getTime()), 7).getTime();
                    lngVal = currDateTime;
                }
            }

            // All three branches make the same additions to the day and week sums; they differ in
            // where the running day total is written. For the same employee and day, the previous
            // shift receives the total including the current shift; otherwise it receives its own
            // day's total before the sum restarts. Example: shifts A, B and C of one day at 2.0
            // each leave A with 4.0, B with 6.0 and, after the loop, C with 6.0.
            if (lastTimeShift != null) {
                Timestamp lastCSVRecTimeStamp = lastTimeShift.getInTimeRecord().getTimeValue();

                if ((lastTimeShift.getInTimeRecord().getEmployeeId() == tmShift.getInTimeRecord().getEmployeeId())
                        && TimeSuiteUtils.isTimeInSameDay(lastCSVRecTimeStamp, tmShift.getInTimeRecord().getTimeValue())) {
                    // The decimal sums use the shift's own getTotalDecimal value, while the
                    // millisecond sum is the raw out minus in difference; a shift without an
                    // out-record adds to the decimal sums but not to the millisecond sum.
                    currentWorkingDayTotal += new Double(tmShift.getTotalDecimal()).doubleValue();

                    if (inTimeRec != null && outTimeRec != null) {
                        currentWorkingDayTotalMilli += (outTimeRec.getTimeValue().getTime()- inTimeRec.getTimeValue().getTime());
                    }

                    if (tmShift.getInTimeRecord() != null) {
                        // getDayOfWeek 7 feeds saturdayTotal and 1 feeds sundayTotal. The day is
                        // taken from the in-time, so a shift crossing midnight counts wholly
                        // toward the day it started.
                        if (TimeSuiteUtils.getDayOfWeek(tmShift.getInTimeRecord().getTimeValue()) == 7) {
                            saturdayTotal += new Double(tmShift.getTotalDecimal()).doubleValue();
                        }
                    }

                    if (tmShift.getInTimeRecord() != null) {
                        if (TimeSuiteUtils.getDayOfWeek(tmShift.getInTimeRecord().getTimeValue()) == 1) {
                            sundayTotal += new Double(tmShift.getTotalDecimal()).doubleValue();
                        }
                    }

                    if (tmShift.getInTimeRecord() != null) {
                        // Any pay type other than PayType.REGULAR counts toward
                        // nonProductionTotal.
                        if (tmShift.getInTimeRecord().getPayTypeId() != PayType.REGULAR) {
                            nonProductionTotal += new Double(tmShift.getTotalDecimal()).doubleValue();
                        }
                    }

                    // One TaskManager lookup per shift; the result is stored in the task field.
                    task = taskManager.findTaskById(tmShift.getInTimeRecord().getTaskId());

                    if (task != null) {
                        otExempt = task.getOtExempt();
                    }

                    // otExemptTotal gathers only REGULAR-pay shifts whose task flag from
                    // getOtExempt is 0.
                    if (tmShift.getInTimeRecord() != null) {
                        if ((tmShift.getInTimeRecord().getPayTypeId() == PayType.REGULAR)
                                && (otExempt == 0)) {
                            otExemptTotal += new Double(tmShift.getTotalDecimal()).doubleValue();
                        }
                    }

                    // The week sums are written into the shared WeekTotal after each shift, so
                    // every shift holding that object sees the totals up to the latest shift
                    // processed.
                    currentWeekTotal += new Double(tmShift.getTotalDecimal()).doubleValue();

                    weekTotal.setWeekTotalVal(currentWeekTotal);
                    weekTotal.setSaturdayTotal(saturdayTotal);
                    weekTotal.setSundayTotal(sundayTotal);
                    weekTotal.setNonProductionTotal(nonProductionTotal);
                    weekTotal.setOtExemptTotal(otExemptTotal);

                    lastTimeShift.setCustomDayTotal(currentWorkingDayTotal);
                    lastTimeShift.setCustomDayTotalMilli(currentWorkingDayTotalMilli);
                } else {
                    // Different employee or day: the previous shift receives its day's final
                    // total, then the running day sums restart from the current shift.
                    lastTimeShift.setCustomDayTotal(currentWorkingDayTotal);
                    lastTimeShift.setCustomDayTotalMilli(currentWorkingDayTotalMilli);
                    currentWorkingDayTotal = 0;
                    currentWorkingDayTotalMilli = 0;

                    currentWorkingDayTotal += new Double(tmShift.getTotalDecimal()).doubleValue();
                    if (inTimeRec != null && outTimeRec != null) {
                        currentWorkingDayTotalMilli += (outTimeRec.getTimeValue().getTime()- inTimeRec.getTimeValue().getTime());
                    }

                    if (tmShift.getInTimeRecord() != null) {
                        if (TimeSuiteUtils.getDayOfWeek(tmShift.getInTimeRecord().getTimeValue()) == 7) {
                            saturdayTotal += new Double(tmShift.getTotalDecimal()).doubleValue();
                        }
                    }

                    if (tmShift.getInTimeRecord() != null) {
                        if (TimeSuiteUtils.getDayOfWeek(tmShift.getInTimeRecord().getTimeValue()) == 1) {
                            sundayTotal += new Double(tmShift.getTotalDecimal()).doubleValue();
                        }
                    }

                    if (tmShift.getInTimeRecord() != null) {
                        if (tmShift.getInTimeRecord().getPayTypeId() != PayType.REGULAR) {
                            nonProductionTotal += new Double(tmShift.getTotalDecimal()).doubleValue();
                        }
                    }

                    task = taskManager.findTaskById(tmShift.getInTimeRecord().getTaskId());

                    if (task != null) {
                        otExempt = task.getOtExempt();
                    }

                    if (tmShift.getInTimeRecord() != null) {
                        if ((tmShift.getInTimeRecord().getPayTypeId() == PayType.REGULAR)
                                && (otExempt == 0)) {
                            otExemptTotal += new Double(tmShift.getTotalDecimal()).doubleValue();
                        }
                    }

                    currentWeekTotal += new Double(tmShift.getTotalDecimal()).doubleValue();

                    weekTotal.setWeekTotalVal(currentWeekTotal);
                    weekTotal.setSaturdayTotal(saturdayTotal);
                    weekTotal.setSundayTotal(sundayTotal);
                    weekTotal.setNonProductionTotal(nonProductionTotal);
                    weekTotal.setOtExemptTotal(otExemptTotal);
                }
            } else {
                // First shift with an in-record: there is no earlier day to close, so the sums
                // simply start from this shift.
                currentWorkingDayTotal += new Double(tmShift.getTotalDecimal()).doubleValue();
                if (inTimeRec != null && outTimeRec != null) {
                    currentWorkingDayTotalMilli += (outTimeRec.getTimeValue().getTime()- inTimeRec.getTimeValue().getTime());
                }

                if (tmShift.getInTimeRecord() != null) {
                    if (TimeSuiteUtils.getDayOfWeek(tmShift.getInTimeRecord().getTimeValue()) == 7) {
                        saturdayTotal += new Double(tmShift.getTotalDecimal()).doubleValue();
                    }
                }

                if (tmShift.getInTimeRecord() != null) {
                    if (TimeSuiteUtils.getDayOfWeek(tmShift.getInTimeRecord().getTimeValue()) == 1) {
                        sundayTotal += new Double(tmShift.getTotalDecimal()).doubleValue();
                    }
                }

                if (tmShift.getInTimeRecord() != null) {
                    if (tmShift.getInTimeRecord().getPayTypeId() != PayType.REGULAR) {
                        nonProductionTotal += new Double(tmShift.getTotalDecimal()).doubleValue();
                    }
                }

                task = taskManager.findTaskById(tmShift.getInTimeRecord().getTaskId());

                if (task != null) {
                    otExempt = task.getOtExempt();
                }

                if (tmShift.getInTimeRecord() != null) {
                    if ((tmShift.getInTimeRecord().getPayTypeId() == PayType.REGULAR)
                            && (otExempt == 0)) {
                        otExemptTotal += new Double(tmShift.getTotalDecimal()).doubleValue();
                    }
                }

                currentWeekTotal += new Double(tmShift.getTotalDecimal()).doubleValue();

                weekTotal.setWeekTotalVal(currentWeekTotal);
                weekTotal.setSaturdayTotal(saturdayTotal);
                weekTotal.setSundayTotal(sundayTotal);
                weekTotal.setNonProductionTotal(nonProductionTotal);
                weekTotal.setOtExemptTotal(otExemptTotal);
            }

            lastTimeShift = tmShift;
        }

        // After the loop lastTimeShift and tmShift are the same shift, so whichever branch runs,
        // the final shift receives the running day total, closing the last day the loop left open.
        // If no shift had an in-record, both are null and nothing is written.
        if (lastTimeShift != null) {
            Timestamp lastCSVRecTimeStamp = lastTimeShift.getInTimeRecord().getTimeValue();

            if ((lastTimeShift.getInTimeRecord().getEmployeeId() == tmShift.getInTimeRecord().getEmployeeId())
                    && TimeSuiteUtils.isTimeInSameDay(lastCSVRecTimeStamp, tmShift.getInTimeRecord().getTimeValue())) {
                if (tmShift != null) {
                    tmShift.setCustomDayTotal(currentWorkingDayTotal);
                    tmShift.setCustomDayTotalMilli(currentWorkingDayTotalMilli);
                }
            } else {
                if (tmShift != null) {
                    tmShift.setCustomDayTotal(currentWorkingDayTotal);
                    tmShift.setCustomDayTotalMilli(currentWorkingDayTotalMilli);
                }

                currentWorkingDayTotal = 0;
                currentWorkingDayTotalMilli = 0;
            }
        } else {
            if (tmShift != null) {
                tmShift.setCustomDayTotal(currentWorkingDayTotal);
                tmShift.setCustomDayTotalMilli(currentWorkingDayTotalMilli);
            }
        }

        return allTimeShifts;
    }

    /**
     * Copies the task and location of a following record onto a first record of the day
     * that has no task, when the following record lies within the given minutes.
     *
     * @param timeShiftAL
     * @param minuteValue
     */
    public void setInTaskToNextTaskRecord(ArrayList timeShiftAL, int minuteValue) {

        TimeShift firstRecord = null;
        TimeShift timeShift = null;
        int empId = -1;
        Timestamp timeValue = null;

        // States are recomputed first because only a shift marked 1, the first of its
        // employee-day, can become the target.
        markRecordStates(timeShiftAL);

        int size = timeShiftAL.size();

        for (int pos = 0; pos < size; pos++) {

            timeShift = (TimeShift) timeShiftAL.get(pos);

            if (timeShift.getInTimeRecord() == null) {

                continue;
            }

            empId = (timeShift != null)
                    ? timeShift.getInTimeRecord().getEmployeeId()
                    : -1;
            timeValue = (timeShift != null)
                    ? timeShift.getInTimeRecord().getTimeValue()
                    : null;

            // Only complete shifts with a real employee id take part. firstEmpId and
            // firstTimeValue describe the current target, or are -1 and null before any target
            // exists.
            if ((timeShift != null) && (timeShift.getInTimeRecord() != null) && (timeShift.getOutTimeRecord() != null)
                    && (timeShift.getInTimeRecord().getEmployeeId() != -1)) {
                int firstEmpId = (firstRecord != null)
                        ? firstRecord.getInTimeRecord().getEmployeeId()
                        : -1;
                Timestamp firstTimeValue = (firstRecord != null)
                        ? firstRecord.getInTimeRecord().getTimeValue()
                        : null;

                // A first shift with task id -1 becomes the new target, replacing any earlier one;
                // a first shift that already has a task leaves the earlier target in place.
                if ((timeShift.getRecordState() == 1)
                        && (timeShift.getInTimeRecord().getTaskId() == -1)) {
                    firstRecord = timeShift;
                } else {
                    // empId is never -1 here, so firstEmpId matches it only when a target exists,
                    // which keeps the firstRecord dereference from running without one. The
                    // in-time must lie within minuteValue minutes of the target's, and task id -2
                    // is never copied. Once a task other than -1 is copied, the target fails the
                    // -1 test, so only the first qualifying shift supplies it. Example: target
                    // 07:58 with no task, then 08:03 on task 12 with minuteValue 10: the target
                    // takes task 12 and that location.
                    if ((timeShift != null)
                            && (firstEmpId == empId)
                            && (firstRecord.getInTimeRecord().getTaskId() == -1)
                            && (TimeSuiteUtils.isTimeWithinMinutes(timeValue, firstTimeValue, minuteValue))
                            && (timeShift.getInTimeRecord().getTaskId() != -2)) {

                        firstRecord.getInTimeRecord().setTaskId(timeShift.getInTimeRecord().getTaskId());
                        firstRecord.getInTimeRecord().setLocationId(timeShift.getInTimeRecord().getLocationId());
                        firstRecord.getInTimeRecord().setTaskChanged(1);
                    }
                }
            }
        }
    }

    /**
     * Returns the time between the two dates in milliseconds, rounded through the decimal hour value.
     *
     * @param inDate
     * @param outDate
     *
     * @return
     */
    private double getTotalTime(Timestamp inDate, Timestamp outDate) {

        double totalTime = 0;
        double totalTimeDbl = 0;

        // A null input, or an in-time later than the out-time, returns 0.
        if ((inDate == null) || (outDate == null) || (inDate.getTime() > outDate.getTime())) {
            return totalTime;
        }

        // The difference in decimal hours is formatted to a string and read back, so the result
        // follows the formatted value rather than the exact difference.
        double decVal = TimeSuiteUtils.calcTimeDifferencesDec(inDate.getTime(), outDate.getTime(), 0);
        String totDecimalStr = TimeSuiteUtils.formatDouble(decVal);

        // 3600000 is the number of milliseconds in an hour. Example: a formatted value of "1.50"
        // gives 5400000. longValue truncates any fraction before the value is returned as a
        // double.
        totalTimeDbl = (new Double(totDecimalStr).doubleValue()) * 3600000;
        totalTime = new Double(totalTimeDbl).longValue();

        return totalTime;
    }

    /**
     * @param timeShiftAL
     */
    public void printRecordStates(ArrayList timeShiftAL) {

        // Recomputes the record states, then maps each shift's state to a label; states outside 0
        // to 4 keep "N/A". The label and employee id stay local to each pass of the loop, so the
        // lasting effect of a call is the states written by markRecordStates.
        int empId = 0;

        markRecordStates(timeShiftAL);

        for (int pos = 0, n = timeShiftAL.size(); pos < n; pos++) {
            TimeShift timeShift = (TimeShift) timeShiftAL.get(pos);

            if ((timeShift == null) || (timeShift.getInTimeRecord() == null)) {

                continue;
            }

            empId = timeShift.getInTimeRecord().getEmployeeId();

            String stateType = "N/A";

            if (timeShift.getRecordState() == 0) {
                stateType = "NORMAL";
            } else if (timeShift.getRecordState() == 1) {
                stateType = "FIRST";
            } else if (timeShift.getRecordState() == 2) {
                stateType = "LAST";
            } else if (timeShift.getRecordState() == 3) {
                stateType = "ONLY";
            } else if (timeShift.getRecordState() == 4) {
                stateType = "INCOMPLETE";
            }
        }
    }

    /**
     * Assigns a shift number to the in-record of each shift with an in-time, after loading its
     * employee and location; records in TIMESTATE_DURATION_ONLY state are left unchanged.
     * Otherwise a ShiftFactor and default shift are chosen from pay groups by the precedence
     * below. On a first or only shift of an employee-day, the in-time is matched against the
     * factor's morning, evening and night starts, each moved earlier by its float minutes.
     * workingShift lives outside the loop, so normal, last and incomplete shifts reuse the number
     * from the latest first or only shift.
     */
    public void handleShiftSet(ArrayList timeShifts) {

        TimeShift timeShift = null;
        TimeRecord inTimeRec = null;

        int empId = 0, locationId = 0;
        Employee emp = null;

        PayGroupsManager payGroupsManager = new PayGroupsManager(MSSQLDatabase.INSTANCE);
        PayGroups unionPayGroup = null;
        ShiftFactor empShiftFactor = null;
        ShiftFactor jobShiftFactor = null;
        ShiftFactor unionShiftFactor = null;
        ShiftFactor compShiftFactor = null;
        ShiftFactor shiftFactor = null;
        Employee prevEmp = null;

        int empShift = 0;
        int jobShift = 0;
        int unionShift = 0;
        int compShift = 0;
        int defaultShift = 0;
        int workingShift = 0;

        Location location = null;
        Timestamp workingStart = null;
        Timestamp floatingStartTime = null;
        Timestamp mornStartTime = null;
        Timestamp mornEndTime = null;
        Timestamp eveStartTime = null;
        Timestamp eveEndTime = null;
        Timestamp nightStartTime = null;
        Timestamp nightEndTime = null;
        ArrayList orderedShifts = null;
        ShiftEntity shiftEntity = null;
        ArrayList shiftEntityAL = null;
        long shift1 = -1;
        long shift2 = -1;
        long shift3 = -1;
        Timestamp generalDefaultDay = null;
        boolean foundWorkingShift = false;

        Company company = CompanyManager.getInstance().getActiveCompany();
        EmployeeManager empManager = new EmployeeManager(MSSQLDatabase.INSTANCE);
        LocationManager locManager = new LocationManager(MSSQLDatabase.INSTANCE);

        double reg = 0;

        // The states decide which shifts recompute the shift number below.
        markRecordStates(timeShifts);

        for (int pos = 0, n = timeShifts.size(); pos < n; pos++) {
            timeShift = (TimeShift) timeShifts.get(pos);
            inTimeRec = timeShift.getInTimeRecord();

            if ((inTimeRec == null) || (inTimeRec.getTimeValue() == null)) {
                continue;
            }

            workingStart = new Timestamp((inTimeRec.getTimeValue()).getTime());
            empId = inTimeRec.getEmployeeId();
            emp = empManager.findEmployeeById(empId);
            locationId = inTimeRec.getLocationId();
            location = locManager.findLocationById(locationId);

            if (inTimeRec.getTimeState() != TimeRecord.TIMESTATE_DURATION_ONLY) {
                shiftFactor = null;
                empShiftFactor = null;
                jobShiftFactor = null;
                unionShiftFactor = null;
                compShiftFactor = null;
                unionPayGroup = null;
                defaultShift = 0;

                // Each level yields a factor and a default shift from its pay group; a missing
                // employee or location yields null and 0 for that level.
                empShiftFactor = (emp != null) ? payGroupsManager.getShiftFactor(emp.getPayGroupsId()) : null;
                empShift = (emp != null) ? payGroupsManager.getDefaultShift(emp.getPayGroupsId()) : 0;
                jobShiftFactor = (location != null) ? payGroupsManager.getShiftFactor(location.getPayGroupsId()) : null;
                jobShift = (location != null) ? payGroupsManager.getDefaultShift(location.getPayGroupsId()) : 0;
                unionShiftFactor = null;
                unionShift = 0;

                // The union level applies only when the employee has a non-blank union code that
                // matches a pay group code.
                if ((emp == null) || (emp.getUnion() == null) || (emp.getUnion().trim().equalsIgnoreCase(""))) {
                } else {
                    unionPayGroup = payGroupsManager.findPayGroupsByCode(emp.getUnion());

                    if (unionPayGroup != null) {
                        unionShiftFactor = payGroupsManager.getShiftFactor(unionPayGroup.getPayGroupsId());
                        unionShift = payGroupsManager.getDefaultShift(unionPayGroup.getPayGroupsId());
                    }
                }

                compShiftFactor = payGroupsManager.getShiftFactor(company.getPayGroupId());
                compShift = payGroupsManager.getDefaultShift(company.getPayGroupId());

                // Employee settings win over job, union and company settings
                if (empShiftFactor != null) {
                    shiftFactor = empShiftFactor;
                    defaultShift = empShift;
                } else if (jobShiftFactor != null) {
                    shiftFactor = jobShiftFactor;
                    defaultShift = jobShift;
                } else if (unionShiftFactor != null) {
                    shiftFactor = unionShiftFactor;
                    defaultShift = unionShift;
                } else if (compShiftFactor != null) {
                    shiftFactor = compShiftFactor;
                    defaultShift = compShift;
                }

                // Without a factor at any level, the record's shift is not set.
                if (shiftFactor != null) {
                    floatingStartTime = null;
                    mornStartTime = null;
                    mornEndTime = null;
                    eveStartTime = null;
                    eveEndTime = null;
                    nightStartTime = null;
                    nightEndTime = null;
                    orderedShifts = null;
                    shiftEntity = null;

                    // Float values are truncated to whole minutes by intValue.
                    int mornFloatVal = new Double(shiftFactor.getMorningFloat()).intValue();
                    int eveFloatVal = new Double(shiftFactor.getEveningFloat()).intValue();
                    int nightFloatVal = new Double(shiftFactor.getNightFloat()).intValue();

                    shiftEntityAL = new ArrayList();

                    if (shiftFactor != null) {
                        // The shift is decided on the first record of the day; later records keep it
                        if ((timeShift.getRecordState() == 1)
                                || (timeShift.getRecordState() == 3)) {

                            foundWorkingShift = false;
                            // Slot numbers are fixed: 0 morning, 1 evening, 2 night. Each start is
                            // moved back by its float and rebuilt with compileTimeStamps against
                            // generalDefaultDay. workingStart is rebuilt with compileTimeStamps
                            // against each configured start in turn, so the comparisons below use
                            // values built from the factor's start values rather than the raw
                            // clock-in.
                            if (shiftFactor.getMorningStart() != null) {
                                generalDefaultDay = TimeSuiteUtils.compileTimeStamps(shiftFactor.getMorningStart(), shiftFactor.getMorningStart());

                                workingStart = TimeSuiteUtils.compileTimeStamps(shiftFactor.getMorningStart(), workingStart);
                                mornStartTime = TimeSuiteUtils.deductMinuteTimeStamp(shiftFactor.getMorningStart(), mornFloatVal);
                                mornStartTime = TimeSuiteUtils.compileTimeStamps(generalDefaultDay, mornStartTime);
                                shiftEntity = null;

                                shiftEntityAL.add(new ShiftEntity(mornStartTime, 0));
                            }

                            if (shiftFactor.getEveningStart() != null) {
                                generalDefaultDay = TimeSuiteUtils.compileTimeStamps(shiftFactor.getEveningStart(), shiftFactor.getEveningStart());
                                workingStart = TimeSuiteUtils.compileTimeStamps(shiftFactor.getEveningStart(), workingStart);
                                eveStartTime = TimeSuiteUtils.deductMinuteTimeStamp(shiftFactor.getEveningStart(), eveFloatVal);
                                eveStartTime = TimeSuiteUtils.compileTimeStamps(generalDefaultDay, eveStartTime);
                                shiftEntity = null;

                                shiftEntityAL.add(new ShiftEntity(eveStartTime, 1));
                            }

                            if (shiftFactor.getNightStart() != null) {
                                generalDefaultDay = TimeSuiteUtils.compileTimeStamps(shiftFactor.getNightStart(), shiftFactor.getNightStart());
                                workingStart = TimeSuiteUtils.compileTimeStamps(shiftFactor.getNightStart(), workingStart);
                                nightStartTime = TimeSuiteUtils.deductMinuteTimeStamp(shiftFactor.getNightStart(), nightFloatVal);
                                nightStartTime = TimeSuiteUtils.compileTimeStamps(generalDefaultDay, nightStartTime);
                                shiftEntity = null;

                                shiftEntityAL.add(new ShiftEntity(nightStartTime, 2));
                            }

                            shift1 = -1;
                            shift2 = -1;
                            shift3 = -1;
                            int arraySize = 0;

                            // The array size equals the number of entities added above, since both
                            // use the same three null tests, so every slot is filled before
                            // sorting.
                            long anArray[] = new long[shiftEntityAL.size()];

                            if (shiftFactor.getMorningStart() != null) {
                                anArray[arraySize++] = mornStartTime.getTime();
                            }

                            if (shiftFactor.getEveningStart() != null) {
                                anArray[arraySize++] = eveStartTime.getTime();
                            }

                            if (shiftFactor.getNightStart() != null) {
                                anArray[arraySize++] = nightStartTime.getTime();
                            }

                            // After the ascending sort, shift1 to shift3 take the earliest to
                            // latest adjusted starts; those not filled stay -1.
                            Arrays.sort(anArray);

                            for (int j = 0, k = anArray.length; j < k; j++) {
                                if (j == 0) {
                                    shift1 = anArray[j];
                                }

                                if (j == 1) {
                                    shift2 = anArray[j];
                                }

                                if (j == 2) {
                                    shift3 = anArray[j];
                                }
                            }

                            // Falls back to the default shift when no range below matches: with
                            // fewer than two starts, or with two starts and an in-time before the
                            // earlier one.
                            workingShift = defaultShift;

                            if (workingStart != null) {
                                // Ranges are half-open: [shift1, shift2) picks the first and
                                // [shift2, shift3) the second; with three starts, anything from
                                // shift3 on or before shift1 picks the third, wrapping past
                                // midnight. Example, with all values on one reference day: starts
                                // 06:00, 14:00 and 22:00 with 30-minute floats give 05:30, 13:30
                                // and 21:30; a 13:45 in-time picks 1 and 03:00 picks 2.
                                if ((shift1 != -1) && (shift2 != -1) && (workingStart.getTime() >= shift1)
                                        && (workingStart.getTime() < shift2)) {
                                    // findShift maps the sorted time back to the slot number it
                                    // came from.
                                    shiftEntity = findShift(shiftEntityAL, shift1);
                                    workingShift = shiftEntity.getShift();
                                } else if ((shift2 != -1) && (shift3 != -1) && (workingStart.getTime() >= shift2)
                                        && (workingStart.getTime() < shift3)) {
                                    shiftEntity = findShift(shiftEntityAL, shift2);
                                    workingShift = shiftEntity.getShift();
                                } else if ((shift2 != -1) && (shift3 != -1)
                                        && ((workingStart.getTime() >= shift3) || (workingStart.getTime() < shift1))) {
                                    shiftEntity = findShift(shiftEntityAL, shift3);
                                    workingShift = shiftEntity.getShift();
                                } else if ((shift2 != -1) && (shift3 == -1) && (workingStart.getTime() >= shift2)) {
                                    shiftEntity = findShift(shiftEntityAL, shift2);
                                    workingShift = shiftEntity.getShift();
                                }
                            }
                        }

                        if (inTimeRec.getTimeState() == TimeRecord.TIMESTATE_DURATION_ONLY) {
                            workingShift = defaultShift;
                        }

                        // Writes the in-time and the chosen shift to standard error before storing
                        // the shift on the in-record.
                        System.err.println(inTimeRec.getTimeValue().toString() + "---^^^^---" + workingShift);
                        inTimeRec.setShift(workingShift);
                    }

                    if ((prevEmp == null) || (prevEmp != emp)) {
                        prevEmp = emp;
                    }
                }
            }
        }
    }

    /**
     * Sets the in and out overlap times of the new shift against the first overlapping
     * shift of the same employee.
     *
     * @param newShift
     * @param timeShiftAL
     */
    public void setOverLappingState(TimeShift newShift, ArrayList timeShiftAL) {

        // Both overlaps are cleared first, so a shift with no overlapping partner, or an
        // incomplete new shift, ends with both null.
        newShift.setInOverlap(null);
        newShift.setOutOverlap(null);

        if ((newShift.getInTimeRecord() != null) && (newShift.getOutTimeRecord() != null)) {
            long newInTimeInSecs = newShift.getInTimeRecord().getTimeValue().getTime();
            long newOutTimeInSecs = newShift.getOutTimeRecord().getTimeValue().getTime();
            int employeeid = newShift.getInTimeRecord().getEmployeeId();
            TimeShift tShift = null;
            Iterator iter = timeShiftAL.iterator();

            while (iter.hasNext()) {
                tShift = (TimeShift) iter.next();

                int tempEmpId = (tShift.getInTimeRecord() != null) ? tShift.getInTimeRecord().getEmployeeId() : -1;

                // Only complete shifts of the same employee are compared.
                if ((tShift.getInTimeRecord() != null) && (tShift.getOutTimeRecord() != null)
                        && (tShift.getInTimeRecord().getTimeValue() != null)
                        && (tShift.getOutTimeRecord().getTimeValue() != null)) {
                    long shftInTimeSecs = tShift.getInTimeRecord().getTimeValue().getTime();
                    long shftOutTimeSecs = tShift.getOutTimeRecord().getTimeValue().getTime();

                    if (employeeid == tempEmpId) {
                        boolean inMark = false;
                        boolean outMark = false;
                        boolean bothMark = false;

                        // A shift sharing the in-time or the out-time with the new shift is
                        // skipped, which also skips the new shift itself when it is in the list.
                        if ((shftInTimeSecs == newInTimeInSecs) || (shftOutTimeSecs == newOutTimeInSecs)) {
                            continue;
                        }

                        // An in-time inside [other in, other out) sets the in overlap to the other
                        // shift's out-time.
                        if ((newInTimeInSecs >= shftInTimeSecs) && (newInTimeInSecs < shftOutTimeSecs)) {
                            inMark = true;
                            newShift.setInOverlap(tShift.getOutTimeRecord().getTimeValue());
                        }

                        // An out-time inside (other in, other out] sets the out overlap to the
                        // other shift's in-time.
                        if ((newOutTimeInSecs > shftInTimeSecs) && (newOutTimeInSecs <= shftOutTimeSecs)) {
                            outMark = true;
                            newShift.setOutOverlap(tShift.getInTimeRecord().getTimeValue());
                        }

                        // A new shift enclosing the other takes both of its times. Example: a new
                        // 09:00–12:00 shift against 10:00–11:00 gives an in overlap of 11:00 and
                        // an out overlap of 10:00; against 08:00–10:00 only the first test holds,
                        // giving an in overlap of 10:00.
                        if ((newInTimeInSecs <= shftInTimeSecs) && (newOutTimeInSecs >= shftOutTimeSecs)) {
                            bothMark = true;
                            newShift.setInOverlap(tShift.getOutTimeRecord().getTimeValue());
                            newShift.setOutOverlap(tShift.getInTimeRecord().getTimeValue());
                        }

                        // The search stops at the first overlapping shift in list order, so later
                        // overlaps are not reflected.
                        if (inMark || outMark || bothMark) {

                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the entity whose start time equals val; the values searched for come from these same
     * entities, so a match is present. If two slots share a time, the earlier-added one wins. With
     * no match, the last entity examined is returned, or null for a null or empty list.
     */
    private ShiftEntity findShift(ArrayList shiftEntityAL, long val) {
        ShiftEntity shiftEnt = null;

        if (shiftEntityAL != null) {
            for (int pos = 0, n = shiftEntityAL.size(); pos < n; pos++) {
                shiftEnt = (ShiftEntity) shiftEntityAL.get(pos);

                if ((shiftEnt != null) && (shiftEnt.getTimeValue() != null)
                        && (shiftEnt.getTimeValue().getTime() == val)) {

                    return shiftEnt;
                }
            }
        }

        return shiftEnt;
    }

    /**
     * A shift start time paired with its shift number.
     */
    private class ShiftEntity {

        /**
         * An adjusted start time paired with its slot number, 0, 1 or 2 as set in handleShiftSet;
         * findShift looks entities up by this time.
         */
        Timestamp timeValue;

        int shift = 0;

        public ShiftEntity(Timestamp timeValue, int shift) {
            this.timeValue = timeValue;
            this.shift = shift;
        }

        public Timestamp getTimeValue() {
            return timeValue;
        }

        public void setTimeValue(Timestamp timeValue) {
            this.timeValue = timeValue;
        }

        public int getShift() {
            return shift;
        }

        public void setShift(int shift) {
            this.shift = shift;
        }
    }
}
