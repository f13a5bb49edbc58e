/*
 * Holds one asset usage record: the asset, employee, task and locations by id, a start and an end
 * instant each with its own zone, meter readings and notes. Setting either timestamp recomputes
 * hours from the span between them, so hours has no setter and follows the timestamps. Lookup
 * getters resolve ids through the singleton data managers and return null for a blank id.
 * consolidate folds another usage into this one by summing amounts, widening the time span and
 * keeping only the ids both share. compareTo orders by looked-up asset, location, employee and
 * task, then by start and end.
 */
package com.galleto.interfaces.file.dto;

import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.AssetDataManager;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.datamanager.LocationDataManager;
import com.galleto.interfaces.file.datamanager.TaskDataManager;
import com.galleto.interfaces.file.parse.TimeRecordParser;
import com.galleto.interfaces.file.sorter.Consolidatable;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Exported under "Asset Usage". Consolidatable lets a sorter merge usages through consolidate.
 */
@SuppressWarnings("unused")
public class AssetUsage extends WorkMaxDto implements Exportable, Comparable<AssetUsage>, Consolidatable<AssetUsage> {


    /**
     * Derived by calculateHours from startTimestamp and endTimestamp, or summed by consolidate. It
     * is null while either timestamp is unset.
     */
    private Double hours;
    private Double actualHours;
    private Double actualMiles;
    private String assetId;
    private String employeeId;
    private Instant endTimestamp;
    /**
     * Each end of the span carries its own zone, which the matching zoned getter applies.
     */
    private String endTimeZone;
    private String locationId;
    private String previousLocationId;
    private Instant startTimestamp;
    private String startTimeZone;
    private String taskId;
    private ArrayList<Note> notes;

    public AssetUsage() {
        super();
    }

    public Double getHours() {
        return hours;
    }

    public Double getActualHours() {
        return actualHours;
    }

    public void setActualHours(Double actualHours) {
        this.actualHours = actualHours;
    }

    public Double getActualMiles() {
        return actualMiles;
    }

    public void setActualMiles(Double actualMiles) {
        this.actualMiles = actualMiles;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public ZonedDateTime getEndTimestampAsZonedDateTime() {
        return Utils.getAsZonedDateTime(endTimestamp, endTimeZone);
    }

    public Instant getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(Instant endTimestamp) {
        this.endTimestamp = endTimestamp;
        // Recomputes hours right after the field is set, so setting start and end in either order
        // leaves hours matching the final pair.
        calculateHours();
    }

    public String getEndTimeZone() {
        return endTimeZone;
    }

    public void setEndTimeZone(String endTimeZone) {
        this.endTimeZone = endTimeZone;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getPreviousLocationId() {
        return previousLocationId;
    }

    public void setPreviousLocationId(String previousLocationId) {
        this.previousLocationId = previousLocationId;
    }

    public ZonedDateTime getStartTimestampAsZonedDateTime() {
        return Utils.getAsZonedDateTime(startTimestamp, startTimeZone);
    }

    /**
     * Calendar day of the start in startTimeZone, taken from the zoned form.
     */
    public LocalDate getStartTimestampAsLocalDate() {
        return Utils.getAsLocalDate(getStartTimestampAsZonedDateTime());
    }

    public Instant getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(Instant startTimestamp) {
        this.startTimestamp = startTimestamp;
        calculateHours();
    }

    public String getStartTimeZone() {
        return startTimeZone;
    }

    public void setStartTimeZone(String startTimeZone) {
        this.startTimeZone = startTimeZone;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public ArrayList<Note> getNotes() {
        return notes;
    }

    public void setNotes(ArrayList<Note> notes) {
        this.notes = notes;
    }

    /**
     * As with the other lookups here, a null or whitespace-only id returns null without calling
     * the data manager, and each call performs a fresh lookup.
     */
    public Location getLocation() throws IOException {
        Location result = null;

        if (locationId != null && !locationId.trim().isEmpty()) {
            result = LocationDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, locationId);
        }
        return result;
    }

    public Location getPreviousLocation() throws IOException {
        Location result = null;

        if (previousLocationId != null && !previousLocationId.trim().isEmpty()) {
            result = LocationDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, previousLocationId);
        }
        return result;
    }

    public Task getTask() throws IOException {
        Task result = null;

        if (taskId != null && !taskId.trim().isEmpty()) {
            result = TaskDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, taskId);
        }
        return result;
    }

    public Asset getAsset() throws IOException {
        Asset result = null;

        if (assetId != null && !assetId.trim().isEmpty()) {
            result = AssetDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, assetId);
        }
        return result;
    }

    public Employee getEmployee() throws IOException {
        Employee result = null;

        if (employeeId != null && !employeeId.trim().isEmpty()) {
            result = EmployeeDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, employeeId);
        }
        return result;
    }

    public String getEmployeeFirstName() throws IOException {
        return Utils.getFirstName(getEmployee());
    }

    public String getEmployeeLastName() throws IOException {
        return Utils.getLastName(getEmployee());
    }

    public String getEmployeeCode() throws IOException {
        return Utils.getCode(getEmployee());
    }

    /**
     * Returns an empty string rather than null when there is no employee id or no matching
     * employee.
     */
    public String getConsolidatedEmployeeGroups() throws IOException {
        String groups = "";
        Employee employee = getEmployee();
        if (employee != null) {
            groups = employee.getConsolidatedEmployeeGroups();
        }
        return groups;
    }

    @Override
    public String getExportEntityType() {
        return "Asset Usage";
    }

    /**
     * Merges other into this record. Other's null amounts are also set to 0.0, so other is changed
     * too. Example: this hours 2.0 and other hours null gives other 0.0 and this 2.0. actualHours
     * and actualMiles are then summed the same way.
     */
    @Override
    public void consolidate(AssetUsage other) {
        if (hours == null) {
            hours = 0.0;
        }
        if (other.hours == null) {
            other.hours = 0.0;
        }
        if (actualHours == null) {
            actualHours = 0.0;
        }
        if (other.actualHours == null) {
            other.actualHours = 0.0;
        }
        if (actualMiles == null) {
            actualMiles = 0.0;
        }
        if (other.actualMiles == null) {
            other.actualMiles = 0.0;
        }
        hours += other.hours;
        actualHours += other.actualHours;
        actualMiles += other.actualMiles;
        // Each id survives only when both records carry the same non-null value. Any mismatch or
        // null clears it to null.
        if (assetId == null || !assetId.equals(other.assetId)) {
            assetId = null;
        }
        if (employeeId == null || !employeeId.equals(other.employeeId)) {
            employeeId = null;
        }
        // Start keeps the earlier instant together with its zone, so 08:00 against 07:30 becomes
        // 07:30. If other has no start, this start is cleared, and if this has none it stays null.
        // A start therefore remains only when both records had one.
        if (startTimestamp != null && other.startTimestamp != null) {
            if (startTimestamp.isAfter(other.startTimestamp)) {
                this.startTimestamp = other.startTimestamp;
                this.startTimeZone = other.startTimeZone;
            }
        } else if (startTimestamp != null) {
            startTimestamp = null;
            startTimeZone = null;
        }

        // End mirrors start: the later instant and its zone win, and it is kept only when both
        // records have one.
        if (endTimestamp != null && other.endTimestamp != null) {
            if (endTimestamp.isBefore(other.endTimestamp)) {
                this.endTimestamp = other.endTimestamp;
                this.endTimeZone = other.endTimeZone;
            }
        } else if (endTimestamp != null) {
            endTimestamp = null;
            endTimeZone = null;
        }

        if (locationId == null || !locationId.equals(other.locationId)) {
            locationId = null;
        }
        if (previousLocationId == null || !previousLocationId.equals(other.previousLocationId)) {
            previousLocationId = null;
        }

        if (taskId == null || !taskId.equals(other.taskId)) {
            taskId = null;
        }

        // The same Note objects are appended, not copied. A null or empty list on other leaves
        // this list untouched, even if this list is null.
        if (other.notes != null && !other.notes.isEmpty()) {
            if (notes == null) {
                notes = new ArrayList<>();
            }
            for (Note note : other.notes) {
                notes.add(note);
            }
        }
    }

    /**
     * Builds a new comparator on each call. Every key except the two timestamps is a data manager
     * lookup done for both records. An IOException on a lookup prints the trace and sorts the
     * value as null, and nulls come first at each level.
     */
    @Override
    public int compareTo(AssetUsage other) {
        Comparator<AssetUsage> comparator = Comparator.comparing(t -> {
            try {
                return t.getAsset();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }, Comparator.nullsFirst(Comparator.naturalOrder()));

        comparator = comparator.thenComparing(t -> {
            try {
                return t.getLocation();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }, Comparator.nullsFirst(Comparator.naturalOrder()));

        comparator = comparator.thenComparing(t -> {
            try {
                return t.getEmployee();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }, Comparator.nullsFirst(Comparator.naturalOrder()));

        comparator = comparator.thenComparing(t -> {
            try {
                return t.getTask();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }, Comparator.nullsFirst(Comparator.naturalOrder()));

        // Zoned start and end break ties only after all four looked-up objects compare equal.
        comparator = comparator.thenComparing(AssetUsage::getStartTimestampAsZonedDateTime, Comparator.nullsFirst(Comparator.naturalOrder()));
        comparator = comparator.thenComparing(AssetUsage::getEndTimestampAsZonedDateTime, Comparator.nullsFirst(Comparator.naturalOrder()));
        return comparator.compare(this, other);
    }

    /**
     * Called only from the two timestamp setters, so an hours total built by consolidate is
     * replaced by the start-to-end span if a timestamp is set afterwards.
     */
    private void calculateHours() {
        if (this.startTimestamp != null && this.endTimestamp != null) {
            // toMinutes truncates, so seconds are dropped before conversion. A span of 1 h 30 min
            // 45 s gives 90 minutes, so 5400 seconds are passed to TimeConverter, and its
            // getTimeHours supplies the hours value.
            Duration duration = Duration.between(this.startTimestamp, this.endTimestamp);
            this.hours = new TimeRecordParser.TimeConverter(duration.toMinutes() * 60L).getTimeHours();
        } else {
            this.hours = null;
        }
    }


}
