/*
 * Maps a device JSON object to a Device. It first passes the new object through getAsWorkMaxDto,
 * then reads the administrator and division ids, auth and invite flags, sync time, name, phone,
 * software version and invite code.
 */
package com.galleto.interfaces.file.json;

import com.galleto.interfaces.file.dto.Device;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonObject;

public class DeviceJson extends JsonUtils {
	
	public static Device getDeviceFromJson(JsonObject jsonDevice)
	{
		Device device = new Device();
		
		device = (Device) getAsWorkMaxDto(jsonDevice, device);
		
		device.setAdministratorId(getAsString(jsonDevice.get("administrator_id")));
		// The JSON key "isAuthenticated" feeds setAuthenticated, and "lastSyncTimeStamp" is parsed
		// as an Instant by getAsInstant. Key spellings must match the JSON exactly.
		device.setAuthenticated(getAsBoolean(jsonDevice.get("isAuthenticated")));
		device.setDeviceId(getAsString(jsonDevice.get("deviceId")));
		device.setDivisionId(getAsString(jsonDevice.get("division_id")));
		device.setLastSyncTimestamp(getAsInstant(jsonDevice.get("lastSyncTimeStamp")));
		device.setName(getAsString(jsonDevice.get("name")));
		device.setPhone(getAsString(jsonDevice.get("phone")));
		device.setSendInviteEmail(getAsBoolean(jsonDevice.get("sendInviteEmail")));
		device.setSoftwareVersion(getAsString(jsonDevice.get("softwareVersion")));	
		device.setInviteCode(getAsString(jsonDevice.get("inviteCode")));
		
		return device;
	}
}
