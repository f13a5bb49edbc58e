/*
 * A WorkMax mobile device record that can be exported. Its name is trimmed, the other fields are
 * stored as given, and the last sync time is kept as an Instant that can also be read in this
 * machine's zone.
 */
package com.galleto.interfaces.file.dto;

import com.galleto.interfaces.Utils;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;

public class Device extends WorkMaxDto implements Exportable, WithName {

	private String name;
	private String deviceId;
	private String phone;
	private String inviteCode;
	private String administratorId;
	private String divisionId;
	private String softwareVersion;
	private boolean authenticated;
	private boolean sendInviteEmail;
	private Instant lastSyncTimestamp;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		// Only the name is trimmed; the id, phone, invite code and version setters keep their text
		// as given.
		this.name = this.trimString(name);
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public String getAdministratorId() {
		return administratorId;
	}

	public void setAdministratorId(String administratorId) {
		this.administratorId = administratorId;
	}

	public String getDivisionId() {
		return divisionId;
	}

	public void setDivisionId(String divisionId) {
		this.divisionId = divisionId;
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	public void setSoftwareVersion(String softwareVersion) {
		this.softwareVersion = softwareVersion;
	}

	public boolean isAuthenticated() {
		return authenticated;
	}

	public void setAuthenticated(boolean authenticated) {
		this.authenticated = authenticated;
	}

	public boolean isSendInviteEmail() {
		return sendInviteEmail;
	}

	public void setSendInviteEmail(boolean sendInviteEmail) {
		this.sendInviteEmail = sendInviteEmail;
	}

	public ZonedDateTime getLastSyncTimestampAsZonedDateTime() {
		// The zone is looked up on every call, so the result follows the JVM's current default
		// zone. For example, with a default zone of UTC-5, an Instant of 2020-01-31T18:00Z is
		// returned as 13:00 local time.
		return Utils.getAsZonedDateTime(lastSyncTimestamp, ZoneId.systemDefault().getId());
	}

	public Instant getLastSyncTimestamp() {
		return lastSyncTimestamp;
	}

	public void setLastSyncTimestamp(Instant lastSyncTimestamp) {
		this.lastSyncTimestamp = lastSyncTimestamp;
	}

	@Override
	public String getExportEntityType() {
		// This is the entity type under which devices are exported.
		return "Device";
	}
}
