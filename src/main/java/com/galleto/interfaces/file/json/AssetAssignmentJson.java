/*
 * Maps one JSON asset assignment object to an AssetAssignment. It first fills the fields shared by
 * all DTOs, then reads ids, timestamps, the time zone and notes by their JSON keys.
 */
package com.galleto.interfaces.file.json;

import com.galleto.interfaces.file.dto.AssetAssignment;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonObject;

public class AssetAssignmentJson extends JsonUtils {
	
	public static AssetAssignment getAssetAssignmentFromJson(JsonObject jsonAssetAssignment) {
		AssetAssignment assetAssignment = new AssetAssignment();
		// getAsWorkMaxDto fills the common fields and returns the same object, which is cast back
		// to AssetAssignment.
		assetAssignment = (AssetAssignment) getAsWorkMaxDto(jsonAssetAssignment, assetAssignment);
		assetAssignment.setAssetId(getAsString(jsonAssetAssignment.get("asset_id")));
		assetAssignment.setAssignedById(getAsString(jsonAssetAssignment.get("assignedBy_id")));
		assetAssignment.setAssignedFromId(getAsString(jsonAssetAssignment.get("assignedFrom_id")));
		// The key is spelled assignedTimeStamp with a capital S. Gson's get is case-sensitive, so
		// each key here must match the JSON exactly.
		assetAssignment.setAssignedTimestamp(getAsInstant(jsonAssetAssignment.get("assignedTimeStamp")));
		assetAssignment.setAssignedToId(getAsString(jsonAssetAssignment.get("assignedTo_id")));
		assetAssignment.setDueDate(getAsInstant(jsonAssetAssignment.get("dueDate")));
		assetAssignment.setLocationId(getAsString(jsonAssetAssignment.get("location_id")));
		assetAssignment.setPreviousLocationId(getAsString(jsonAssetAssignment.get("previousLocation_id")));
		assetAssignment.setTimeZone(getAsString(jsonAssetAssignment.get("timeZone")));
		assetAssignment.setScheduledDate(getAsInstant(jsonAssetAssignment.get("scheduledDate")));
		assetAssignment.setNotes(getAsNotes(jsonAssetAssignment.get("notes")));
		
		return assetAssignment;
	}
	
}
