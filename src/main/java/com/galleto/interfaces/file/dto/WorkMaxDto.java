/*
 * Abstract base that gives each record an id, an external id, a status, a record type and two time
 * stamps. These take part in equals and hashCode, while the transient screen state does not.
 * Subclasses chain to these equals and hashCode and call trimString in their setters.
 * getParsingErrorReport recreates the report whenever the field is null, so callers never receive
 * null.
 */
package com.galleto.interfaces.file.dto;

import com.galleto.enums.ImportAction;
import com.galleto.interfaces.Utils;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Objects;

/**
 * Base of every entity read from or sent to WorkMax: the fields common to all records
 * (id, externalId, status, recordType, created/updated time stamps) plus the state the
 * import and export screens keep per record (selection, import action, parsing errors).
 */
public abstract class WorkMaxDto {

	private String id;
	private String externalId;
	private int status;
	private int recordType;
	private Instant createdTimestamp;
	private Instant updatedTimestamp;

	/**
	 * Transient, so Java serialization skips these fields and so does Gson by default. They are
	 * also left out of equals and hashCode, so selecting a record or setting its import action
	 * never changes its identity.
	 */
	private transient boolean selected;
	private transient ImportAction importAction;
	private transient ParsingErrorReport parsingErrorReport = new ParsingErrorReport();

	public WorkMaxDto() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	/**
	 * @return 1 active, 2 inactive, 3 deleted
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRecordType() {
		return recordType;
	}

	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}

	public Instant getCreatedTimestamp() {
		return createdTimestamp;
	}

	public void setCreatedTimestamp(Instant createdTimestamp) {
		this.createdTimestamp = createdTimestamp;
	}

	public ZonedDateTime getCreatedTimestampAsZonedDateTime() {
		// Uses the JVM's default zone id, so the same instant shows a different local time on
		// machines in different zones.
		return Utils.getAsZonedDateTime(createdTimestamp, ZoneId.systemDefault().getId());
	}

	public Instant getUpdatedTimestamp() {
		return updatedTimestamp;
	}

	public void setUpdatedTimestamp(Instant updatedTimestamp) {
		this.updatedTimestamp = updatedTimestamp;
	}

	public ZonedDateTime getUpdatedTimestampAsZonedDateTime() {
		return Utils.getAsZonedDateTime(updatedTimestamp, ZoneId.systemDefault().getId());
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public ImportAction getImportAction() {
		return importAction;
	}

	public void setImportAction(ImportAction importAction) {
		this.importAction = importAction;
	}

	public ParsingErrorReport getParsingErrorReport() {
		// The null check lets callers add errors without checking for null themselves.
		if (parsingErrorReport == null) {
			parsingErrorReport = new ParsingErrorReport();
		}
		return parsingErrorReport;
	}

	/**
	 * @return the value without leading and trailing white space, or null for null
	 */
	protected String trimString(String value) {
		return value != null ? value.trim() : null;
	}

	@Override
	public int hashCode() {
		// Only the persisted fields are hashed, which matches the fields equals compares.
		return Objects.hash(id, externalId, status, recordType, createdTimestamp, updatedTimestamp);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so a Task never equals a Note even with the same id;
		// subclass equals methods rely on this before they cast.
		if (getClass() != obj.getClass())
			return false;
		WorkMaxDto other = (WorkMaxDto) obj;
		return Objects.equals(id, other.id) && Objects.equals(externalId, other.externalId) && status == other.status
				&& recordType == other.recordType && Objects.equals(createdTimestamp, other.createdTimestamp)
				&& Objects.equals(updatedTimestamp, other.updatedTimestamp);
	}
}
