/*
 * Maps one JSON asset usage object to an AssetUsage. Shared DTO fields come first via
 * getAsWorkMaxDto, then hours and miles, linked ids, start and end instants with their time zones,
 * and notes.
 */
package com.galleto.interfaces.file.json;

import com.galleto.interfaces.file.dto.AssetUsage;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonObject;

public class AssetUsageJson extends JsonUtils {
	
	public static AssetUsage getAssetUsageFromJson(JsonObject jsonAssetUsage) {
		AssetUsage assetUsage = new AssetUsage();
		assetUsage = (AssetUsage) getAsWorkMaxDto(jsonAssetUsage, assetUsage);
		assetUsage.setActualHours(getAsDoubleObject(jsonAssetUsage.get("actualHours")));
		assetUsage.setActualMiles(getAsDoubleObject(jsonAssetUsage.get("actualMiles")));
		assetUsage.setAssetId(getAsString(jsonAssetUsage.get("asset_id")));
		assetUsage.setEmployeeId(getAsString(jsonAssetUsage.get("employee_id")));
		// Each timestamp is paired with its own time-zone string. The two are read independently,
		// and neither is derived from the other.
		assetUsage.setEndTimestamp(getAsInstant(jsonAssetUsage.get("endTimeStamp")));
		assetUsage.setEndTimeZone(getAsString(jsonAssetUsage.get("endTimeZone")));
		assetUsage.setLocationId(getAsString(jsonAssetUsage.get("location_id")));
		assetUsage.setPreviousLocationId(getAsString(jsonAssetUsage.get("previousLocation_id")));
		assetUsage.setStartTimestamp(getAsInstant(jsonAssetUsage.get("startTimeStamp")));
		assetUsage.setStartTimeZone(getAsString(jsonAssetUsage.get("startTimeZone")));
		assetUsage.setTaskId(getAsString(jsonAssetUsage.get("task_id")));
		// Notes go through getAsNotes rather than getAsString, the same getter the other JSON
		// mappers use for their notes key.
		assetUsage.setNotes(getAsNotes(jsonAssetUsage.get("notes")));
		
		return assetUsage;
	}

}
