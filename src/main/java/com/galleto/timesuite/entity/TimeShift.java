/*
 * Represents one worked shift as a pair of in and out time records, and derives totals on demand
 * from their timestamps, from the in record's duration, or from a stored millisecond total. The
 * total getters recompute on every call and cache their string results in fields, which
 * cloneTimeShift then reads directly, so a clone carries whatever was last computed or set.
 * Regular, overtime and premium values are set separately, and getExportTotalTime reduces them to
 * a single figure. The int state fields are plain values with constants defined alongside; nothing
 * here checks that they hold those constants.
 */
package com.galleto.timesuite.entity;

import com.galleto.timesuite.utils.TimeSuiteUtils;

import java.sql.Timestamp;

public class TimeShift {

    public static final int ORIGIN_DEFAULT = 0;
    public static final int ORIGIN_OT = 1;

    /**
     * ALTER_BOTH and OVERLAP_STATE_BOTH equal the bitwise OR of their two single values (1 | 2 =
     * 3).
     */
    public static final int ALTER_STATE_NONE = 0; // Init value. No manual value applied
    public static final int ALTER_IN = 1; // In Time is edited
    public static final int ALTER_OUT = 2; // Out Time is edited
    public static final int ALTER_BOTH = 3; // Both value is edited

    public static final int STATE_NORMAL_RECORD_DAY = 0; // Normal Time Record Day
    public static final int STATE_FIRST_RECORD_DAY = 1; // First Time record day
    public static final int STATE_LAST_RECORD_DAY = 2; // Last Time Record Day
    public static final int STATE_ONLY_RECORD_DAY = 3; // Only Time Record Day
    public static final int STATE_INCOMPLETE_DAY = 4; // Incomplete day

    public static final int OVERLAP_STATE_NONE = 0; // No overlap value
    public static final int OVERLAP_STATE_OPEN = 1; // Overlap on the opening
    public static final int OVERLAP_STATE_CLOSED = 2; // Overlap on the closing
    public static final int OVERLAP_STATE_BOTH = 3; // Overlap on the opening/closing

    public static final int AUTO_LUNCH_STATE_EDITED = 1;
    public static final int AUTO_LUNCH_STATE_DELETE = 2;

    private TimeRecord inTimeRecord;
    private TimeRecord outTimeRecord;
    /**
     * Caches the last result of getTotalDecimal and getGetTotalMinute; each getter overwrites its
     * field, so a value passed to the matching setter lasts only until the next getter call.
     */
    private String getTotalDecimal;
    private String getTotalMinute;
    private double hoursDiff = 0.0;
    private double minutesDiff = 0.0;
    private double secondsDiff = 0.0;
    /**
     * Starts true, so a new shift is exported unless it is cleared; cloneTimeShift copies it.
     */
    private boolean exportRecord = true;
    private double regularTime = 0.0;
    private double overTime = 0.0;
    private double premiumTime = 0.0;
    private boolean deleteRecord;
    private int batchId;
    private int completedShiftId;
    /**
     * customDayTotal and customDayTotalMilli are set independently; nothing here keeps them
     * consistent.
     */
    private double customDayTotal;
    private int parentTimeRecordId;
    private long totalTimeMilli;
    private boolean consolidated = false;
    /**
     * recordAlter, recordState and autoLunchState start at 0, and their setters accept any int.
     */
    private int recordAlter;
    private int recordState;
    /**
     * Held by reference; cloneTimeShift hands the same WeekTotal to the clone, so updates through
     * either shift are visible to both.
     */
    private WeekTotal weekTotal;
    private Timestamp inOverlap;
    private Timestamp outOverlap;
    private long customDayTotalMilli;
    private int otExempt = 0;
    private int autoLunchState;

    public TimeShift() {
    }

    public TimeShift(TimeRecord inTimeRecord, TimeRecord outTimeRecord) {
        this.inTimeRecord = inTimeRecord;
        this.outTimeRecord = outTimeRecord;
    }

    /**
     * Records are stored by reference, not copied; the two-argument form leaves all three pay
     * values at 0.0.
     */
    public TimeShift(TimeRecord inTimeRecord, TimeRecord outTimeRecord, double regularTime, double overTime, double premiumTime) {
        this.inTimeRecord = inTimeRecord;
        this.outTimeRecord = outTimeRecord;
        this.regularTime = regularTime;
        this.overTime = overTime;
        this.premiumTime = premiumTime;
    }

    public TimeRecord getInTimeRecord() {
        return inTimeRecord;
    }

    public void setInTimeRecord(TimeRecord inTimeRecord) {
        this.inTimeRecord = inTimeRecord;
    }

    public TimeRecord getOutTimeRecord() {
        return outTimeRecord;
    }

    public void setOutTimeRecord(TimeRecord outTimeRecord) {
        this.outTimeRecord = outTimeRecord;
    }

    /**
     * The time-based path needs both records and both timestamps, and yields "N/A" if any is
     * missing; a duration-only in record whose duration is 0 also falls back to the timestamps.
     */
    public String getTotalDecimal() {
        // Time state 9 with a non-zero duration: the total comes from the duration, not from in/out times
        if (inTimeRecord != null && (inTimeRecord.getTimeState() != TimeRecord.TIMESTATE_DURATION_ONLY || inTimeRecord.getDuration() == 0)) {
            if (inTimeRecord != null && outTimeRecord != null && inTimeRecord.getTimeValue() != null && outTimeRecord.getTimeValue() != null) {
                double decVal = TimeSuiteUtils.calcTimeDifferencesDec(inTimeRecord.getTimeValue().getTime(), outTimeRecord.getTimeValue().getTime(), 0);
                this.getTotalDecimal = TimeSuiteUtils.formatDouble(decVal);
            } else {
                this.getTotalDecimal = "N/A";
            }
        } else {
            // Reached when inTimeRecord is null, or when it is duration-only with a non-zero
            // duration; only the second case yields a number.
            if (inTimeRecord != null) {
                this.getTotalDecimal = String.valueOf(inTimeRecord.getDuration());
            } else {
                this.getTotalDecimal = "N/A";
            }
        }

        return getTotalDecimal;
    }

    public void setGetTotalDecimal(String getTotalDecimal) {
        this.getTotalDecimal = getTotalDecimal;
    }

    public String getGetTotalMinute() {
        // Checks only that both records exist and passes their timestamps on even if they are
        // null, unlike getHourValue, which returns 0 for a missing timestamp.
        if (inTimeRecord != null && outTimeRecord != null){
            this.getTotalMinute = TimeSuiteUtils.prepareMinutesString(inTimeRecord.getTimeValue(), outTimeRecord.getTimeValue());
        }else {
            this.getTotalMinute = "N/A";
        }

        return getTotalMinute;
    }

    public void setGetTotalMinute(String getTotalMinute) {
        this.getTotalMinute = getTotalMinute;
    }

    /**
     * Returns 0 rather than failing when either record or either timestamp is missing; otherwise
     * it passes both epoch-millisecond values and selector 0 to calcTimeDifferences.
     */
    public long getHourValue() {
        if (inTimeRecord != null && outTimeRecord != null) {
            if (inTimeRecord.getTimeValue() != null && outTimeRecord.getTimeValue() != null){
                return TimeSuiteUtils.calcTimeDifferences(inTimeRecord.getTimeValue().getTime(), outTimeRecord.getTimeValue().getTime(), 0);
            }else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Same guards and call as getHourValue, but with selector 1.
     */
    public long getMinuteValue() {
        if (inTimeRecord != null && outTimeRecord != null) {
            if (inTimeRecord.getTimeValue() != null && outTimeRecord.getTimeValue() != null) {
                return TimeSuiteUtils.calcTimeDifferences(inTimeRecord.getTimeValue().getTime(), outTimeRecord.getTimeValue().getTime(), 1);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * The result comes from totalTimeMilli, but it is 0 whenever a record or timestamp is missing,
     * even if totalTimeMilli was set: for example, 3,600,000 with a null out record returns 0.
     */
    public long getHourViaTotalMilli(){
        if (inTimeRecord != null && outTimeRecord != null){
            if (inTimeRecord.getTimeValue() != null && outTimeRecord.getTimeValue() != null){
                return TimeSuiteUtils.calcTimeDifferencesTotalMilli(this.totalTimeMilli, 0);
            }else {
                return 0;
            }
        }else {
            return 0;
        }
    }

    /**
     * Same guard and source as getHourViaTotalMilli, passing selector 1 instead of 0.
     */
    public long getMinuteViaTotalMilli(){
        if (inTimeRecord != null && outTimeRecord != null){
            if (inTimeRecord.getTimeValue() != null && outTimeRecord.getTimeValue() != null){
                return TimeSuiteUtils.calcTimeDifferencesTotalMilli(this.totalTimeMilli, 1);
            }else {
                return 0;
            }
        }else {
            return 0;
        }
    }

    public boolean isExportRecord() {
        return exportRecord;
    }

    public void setExportRecord(boolean exportRecord) {
        this.exportRecord = exportRecord;
    }

    /**
     * Setting one pay value does not clear the others, and getExportTotalTime picks by order, so a
     * leftover non-zero regularTime hides overTime.
     */
    public void setRegularTime(double regularTime) {
        this.regularTime = regularTime;
    }

    public void setOverTime(double overTime) {
        this.overTime = overTime;
    }

    public void setPremiumTime(double premiumTime) {
        this.premiumTime = premiumTime;
    }

    /**
     * Returns the first non-zero value in the order regular, overtime, premium, not their sum:
     * regular 0.0, overtime 2.5 and premium 1.0 give 2.5. When all three are zero, it returns
     * premiumTime, which is 0.0.
     */
    public double getExportTotalTime() {
        if (regularTime != 0) {
            return regularTime;
        } else if (overTime != 0) {
            return overTime;
        } else {
            return premiumTime;
        }
    }

    /**
     * Copies from the argument, not from this, so any instance can serve as the factory; timeShift
     * must be non-null because it is dereferenced on the next line. The pay values, overlaps, the
     * state fields and every flag except exportRecord are not copied and keep their defaults in
     * the clone.
     */
    public TimeShift cloneTimeShift(TimeShift timeShift) {
        TimeShift clonedTimeShift = new TimeShift();
        clonedTimeShift.setCompletedShiftId(timeShift.getCompletedShiftId());
        clonedTimeShift.setBatchId(timeShift.getBatchId());
        clonedTimeShift.setTotalTimeMilli(timeShift.getTotalTimeMilli());
        // Records are handed over as shared references, so an edit to a record through the clone
        // also changes it in the source.
        if (timeShift.getInTimeRecord() != null) {
            clonedTimeShift.setInTimeRecord(timeShift.getInTimeRecord());
        }
        if (timeShift.getOutTimeRecord() != null) {
            clonedTimeShift.setOutTimeRecord(timeShift.getOutTimeRecord());
        }
        clonedTimeShift.setExportRecord(timeShift.isExportRecord());

        // Unlike getTotalDecimal, this test ignores the duration value, so a duration-only record
        // with a zero duration still takes the duration branch.
        boolean duration = (timeShift != null && timeShift.getInTimeRecord() != null && timeShift.getInTimeRecord().getTimeState() == TimeRecord.TIMESTATE_DURATION_ONLY);

        // Duration records take their total from the in record's duration
        if (!duration) {
            // Reads the cached fields directly rather than calling the getters, so the clone gets
            // null here if the source's totals were never computed or set.
            clonedTimeShift.setGetTotalDecimal(timeShift.getTotalDecimal);
            clonedTimeShift.setGetTotalMinute(timeShift.getTotalMinute);
        } else {
            // getTotalMinute is left null for duration clones.
            clonedTimeShift.setGetTotalDecimal(timeShift.getInTimeRecord().getDuration() + "");
        }
        clonedTimeShift.weekTotal = timeShift.weekTotal;
        return clonedTimeShift;
    }

    public boolean isDeleteRecord() {
        return deleteRecord;
    }

    public void setDeleteRecord(boolean deleteRecord) {
        this.deleteRecord = deleteRecord;
    }

    public int getBatchId() {
        return batchId;
    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
    }

    public int getCompletedShiftId() {
        return completedShiftId;
    }

    public void setCompletedShiftId(int completedShiftId) {
        this.completedShiftId = completedShiftId;
    }

    public double getCustomDayTotal() {
        return customDayTotal;
    }

    public void setCustomDayTotal(double customDayTotal) {
        this.customDayTotal = customDayTotal;
    }

    public double getRegularTime() {
        return regularTime;
    }

    public double getOverTime() {
        return overTime;
    }

    public double getPremiumTime() {
        return premiumTime;
    }

    public int getParentTimeRecordId() {
        return parentTimeRecordId;
    }

    public void setParentTimeRecordId(int parentTimeRecordId) {
        this.parentTimeRecordId = parentTimeRecordId;
    }

    public long getTotalTimeMilli() {
        return totalTimeMilli;
    }

    /**
     * Only the ViaTotalMilli getters and cloneTimeShift read this value; getHourValue and
     * getMinuteValue ignore it.
     */
    public void setTotalTimeMilli(long totalTimeMilli) {
        this.totalTimeMilli = totalTimeMilli;
    }

    public boolean isConsolidated() {
        return consolidated;
    }

    public void setConsolidated(boolean consolidated) {
        this.consolidated = consolidated;
    }

    public int getRecordAlter() {
        return recordAlter;
    }

    public void setRecordAlter(int recordAlter) {
        this.recordAlter = recordAlter;
    }

    public int getRecordState() {
        return recordState;
    }

    public void setRecordState(int recordState) {
        this.recordState = recordState;
    }

    public WeekTotal getWeekTotal() {
        return weekTotal;
    }

    public void setWeekTotal(WeekTotal weekTotal) {
        this.weekTotal = weekTotal;
    }

    public Timestamp getInOverlap() {
        return inOverlap;
    }

    public void setInOverlap(Timestamp inOverlap) {
        this.inOverlap = inOverlap;
    }

    public Timestamp getOutOverlap() {
        return outOverlap;
    }

    public void setOutOverlap(Timestamp outOverlap) {
        this.outOverlap = outOverlap;
    }

    public long getCustomDayTotalMilli() {
        return customDayTotalMilli;
    }

    public void setCustomDayTotalMilli(long customDayTotalMilli) {
        this.customDayTotalMilli = customDayTotalMilli;
    }

    public int getOtExempt() {
        return otExempt;
    }

    public void setOtExempt(int otExempt) {
        this.otExempt = otExempt;
    }

    public int getAutoLunchState() {
        return autoLunchState;
    }

    public void setAutoLunchState(int autoLunchState) {
        this.autoLunchState = autoLunchState;
    }
}
