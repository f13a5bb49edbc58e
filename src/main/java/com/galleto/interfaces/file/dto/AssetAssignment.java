/*
 * Holds one asset assignment record: ids of the asset, the employees and the locations, instants
 * that share a single time zone name, and notes. The lookup getters turn each id into its
 * Employee, Location or Asset through the singleton data managers, and return null for a null or
 * blank id. The name and code getters build on getAssignedTo. compareTo orders records by
 * looked-up asset, then by assigned time in the record's zone. consolidate merges a duplicate by
 * keeping whichever record was assigned later.
 */
package com.galleto.interfaces.file.dto;

import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.AssetDataManager;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.datamanager.LocationDataManager;
import com.galleto.interfaces.file.sorter.Consolidatable;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Exported under the entity type "Asset Assignment". Consolidatable lets a sorter fold records
 * together through consolidate.
 */
@SuppressWarnings("unused")
public class AssetAssignment extends WorkMaxDto implements Exportable, Comparable<AssetAssignment>, Consolidatable<AssetAssignment> {

    private String assetId;
    private String assignedById;
    private String assignedFromId;
    private Instant assignedTimestamp;
    private String assignedToId;
    private Instant dueDate;
    private String locationId;
    private String previousLocationId;
    /**
     * Zone name applied whenever assignedTimestamp, dueDate or scheduledDate is converted to
     * ZonedDateTime, so all three are read in the same zone.
     */
    private String timeZone;
    private Instant scheduledDate;
    private ArrayList<Note> notes;

    public AssetAssignment() {
        super();
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getAssignedById() {
        return assignedById;
    }

    public void setAssignedById(String assignedById) {
        this.assignedById = assignedById;
    }

    public String getAssignedFromId() {
        return assignedFromId;
    }

    public void setAssignedFromId(String assignedFromId) {
        this.assignedFromId = assignedFromId;
    }

    public ZonedDateTime getAssignedTimestampAsZonedDateTime() {
        return Utils.getAsZonedDateTime(assignedTimestamp, timeZone);
    }

    /**
     * Goes through the zoned form, so the date is the calendar day in timeZone rather than in UTC.
     */
    public LocalDate getAssignedTimestampAsLocalDate() {
        return Utils.getAsLocalDate(getAssignedTimestampAsZonedDateTime());
    }

    public Instant getAssignedTimestamp() {
        return assignedTimestamp;
    }

    public void setAssignedTimestamp(Instant assignedTimestamp) {
        this.assignedTimestamp = assignedTimestamp;
    }

    public String getAssignedToId() {
        return assignedToId;
    }

    public void setAssignedToId(String assignedToId) {
        this.assignedToId = assignedToId;
    }

    public ZonedDateTime getDueDateAsZonedDateTime() {
        return Utils.getAsZonedDateTime(dueDate, timeZone);
    }

    public Instant getDueDate() {
        return dueDate;
    }

    public void setDueDate(Instant dueDate) {
        this.dueDate = dueDate;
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

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public ZonedDateTime getScheduledDateAsZonedDateTime() {
        return Utils.getAsZonedDateTime(scheduledDate, timeZone);
    }

    public Instant getScheduledDate() {
        return scheduledDate;
    }

    public void setScheduledDate(Instant scheduledDate) {
        this.scheduledDate = scheduledDate;
    }

    public ArrayList<Note> getNotes() {
        return notes;
    }

    public void setNotes(ArrayList<Note> notes) {
        this.notes = notes;
    }

    /**
     * Each call goes to EmployeeDataManager again, since nothing is cached on this object. A
     * whitespace-only id such as "  " is treated like null and skips the lookup.
     */
    public Employee getAssignedBy() throws IOException {
        Employee result = null;
        if (assignedById != null && !assignedById.trim().isEmpty()) {
            result = EmployeeDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, assignedById);
        }
        return result;
    }

    public Employee getAssignedFrom() throws IOException {
        Employee result = null;
        if (assignedFromId != null && !assignedFromId.trim().isEmpty()) {
            result = EmployeeDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, assignedFromId);
        }
        return result;
    }

    public Employee getAssignedTo() throws IOException {
        Employee result = null;
        if (assignedToId != null && !assignedToId.trim().isEmpty()) {
            result = EmployeeDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, assignedToId);
        }
        return result;
    }

    /**
     * Calls getAssignedTo, so each of these three name and code getters makes its own lookup.
     */
    public String getAssignedToFirstName() throws IOException {
        return Utils.getFirstName(getAssignedTo());
    }

    public String getAssignedToLastName() throws IOException {
        return Utils.getLastName(getAssignedTo());
    }

    public String getAssignedToCode() throws IOException {
        return Utils.getCode(getAssignedTo());
    }

    /**
     * Returns an empty string, not null, when assignedToId is blank or the lookup finds no
     * employee.
     */
    public String getConsolidatedAssignedToEmployeeGroups() throws IOException {
        String groups = "";
        Employee employee = getAssignedTo();
        if (employee != null) {
            groups = employee.getConsolidatedEmployeeGroups();
        }
        return groups;
    }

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

    public Asset getAsset() throws IOException {
        Asset result = null;
        if (assetId != null && !assetId.trim().isEmpty()) {
            result = AssetDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, assetId);
        }
        return result;
    }

    /**
     * Label this type reports to the export side.
     */
    @Override
    public String getExportEntityType() {
        return "Asset Assignment";
    }

    /**
     * A new comparator is built on every call, and each comparison looks up the asset for both
     * records, so a sort makes repeated data manager lookups. A lookup that throws IOException
     * prints the stack trace and counts as a missing asset, which sorts first. Ties on asset are
     * broken by assigned time, with a null zoned time first.
     */
    @Override
    public int compareTo(AssetAssignment other) {
        Comparator<AssetAssignment> comparator = Comparator.comparing(t -> {
            try {
                return t.getAsset();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }, Comparator.nullsFirst(Comparator.naturalOrder()));
        comparator = comparator.thenComparing(AssetAssignment::getAssignedTimestampAsZonedDateTime, Comparator.nullsFirst(Comparator.naturalOrder()));
        return comparator.compare(this, other);
    }

    /**
     * Keeps the later of the two assignments. When this record's timestamp is strictly earlier,
     * every field is overwritten from other; on equal timestamps this record stays as is. Both
     * assignedTimestamp values must be set, because isBefore is called on them directly. Example:
     * this at 09:00 and other at 10:00 leaves this holding other's data, including other's zone.
     */
    @Override
    public void consolidate(AssetAssignment other) {
        if (this.assignedTimestamp.isBefore(other.assignedTimestamp)) {
            this.assetId = other.assetId;
            this.assignedById = other.assignedById;
            this.assignedFromId = other.assignedFromId;
            this.assignedTimestamp = other.assignedTimestamp;
            this.assignedToId = other.assignedToId;
            this.dueDate = other.dueDate;
            this.locationId = other.locationId;
            this.previousLocationId = other.previousLocationId;
            this.timeZone = other.timeZone;
            this.scheduledDate = other.scheduledDate;
            // The notes list itself is shared with other, not copied, so later changes to one list
            // show in both records.
            this.notes = other.notes;
        }
    }

}
