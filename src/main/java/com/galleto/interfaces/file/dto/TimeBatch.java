/*
 * Holds one time batch: who approved it and when, its batch number, the ids of its completed
 * shifts, and the id, start and end of its pay period. Each of the three Instant fields also has a
 * getter that turns it into a ZonedDateTime in UTC through Utils.getAsZonedDateTime. The class
 * extends WorkMaxDto and adds no behaviour beyond these accessors.
 */
package com.galleto.interfaces.file.dto;

import com.galleto.interfaces.Utils;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;

public class TimeBatch extends WorkMaxDto {

    private String approvedById;
    private Instant approvedTimestamp;
    /**
     * Defaults to 0 until it is set.
     */
    private int batchId;
    /**
     * The setter keeps the caller's list and the getter returns that same list, so a change made
     * on either side is seen by both.
     */
    private ArrayList<String> completedShiftIds;
    private String payPeriodId;
    private Instant payPeriodEndDate;
    private Instant payPeriodStartDate;

    public String getApprovedById() {
        return approvedById;
    }

    public void setApprovedById(String approvedById) {
        this.approvedById = approvedById;
    }

    /**
     * ZoneOffset.UTC.getId() gives the zone id "Z", so an Instant of 12:00Z comes back as 12:00 in
     * UTC, not in the server's local zone.
     */
    public ZonedDateTime getApprovedTimestampAsZonedDateTime() {
        return Utils.getAsZonedDateTime(approvedTimestamp, ZoneOffset.UTC.getId());
    }
    public Instant getApprovedTimestamp() {
        return approvedTimestamp;
    }

    public void setApprovedTimestamp(Instant approvedTimestamp) {
        this.approvedTimestamp = approvedTimestamp;
    }

    public int getBatchId() {
        return batchId;
    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
    }

    public ArrayList<String> getCompletedShiftIds() {
        return completedShiftIds;
    }

    public void setCompletedShiftIds(ArrayList<String> completedShiftIds) {
        this.completedShiftIds = completedShiftIds;
    }

    public String getPayPeriodId() {
        return payPeriodId;
    }

    public void setPayPeriodId(String payPeriodId) {
        this.payPeriodId = payPeriodId;
    }

    public ZonedDateTime getPayPeriodEndDateAsZonedDateTime() {
        // Uses the same UTC conversion as the approval timestamp.
        return Utils.getAsZonedDateTime(payPeriodEndDate, ZoneOffset.UTC.getId());
    }
    public Instant getPayPeriodEndDate() {
        return payPeriodEndDate;
    }

    public void setPayPeriodEndDate(Instant payPeriodEndDate) {
        this.payPeriodEndDate = payPeriodEndDate;
    }

    public ZonedDateTime getPayPeriodStartDateAsZonedDateTime() {
        return Utils.getAsZonedDateTime(payPeriodStartDate, ZoneOffset.UTC.getId());
    }
    public Instant getPayPeriodStartDate() {
        return payPeriodStartDate;
    }

    public void setPayPeriodStartDate(Instant payPeriodStartDate) {
        this.payPeriodStartDate = payPeriodStartDate;
    }

}
