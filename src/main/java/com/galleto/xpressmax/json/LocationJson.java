/*
 * Converts location records between the web service's JSON form and the application's location
 * entities, in both directions. For reading, getLocationFromJson builds a full Location and
 * getLocationGenericFromJson a lighter GenericData, resolving department, division and address ids
 * through the singleton data managers. For writing, getLocationJSON and getExtraJSON merge an
 * incoming live record with an optional existing Location into a JsonObject, first returning null
 * when the live record lacks required fields. Both writers pass the existing entity's JSON map to
 * addJsonStringProperty for each field, and getLocationJSON also emits budget and permitted-task
 * arrays built from the live record's task restrictions.
 */
package com.galleto.xpressmax.json;

import com.galleto.enums.CustomFieldEntity;
import com.galleto.timesuite.datamanagers.AddressManager;
import com.galleto.timesuite.datamanagers.DepartmentManager;
import com.galleto.timesuite.datamanagers.DivisionManager;
import com.galleto.timesuite.entity.Address;
import com.galleto.timesuite.entity.GenericData;
import com.galleto.timesuite.entity.LiveExtra;
import com.galleto.timesuite.entity.LiveLocation;
import com.galleto.timesuite.entity.LiveLocationTask;
import com.galleto.timesuite.entity.Location;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class LocationJson extends JsonUtils {

	/*
	 * getLocationFromJson
	 * 	jsonLoc		JsonObject representing the location object from live
	 * 	
	 * This method converts a json object from the web service to a Location object
	 */
	public static Location getLocationFromJson (JsonObject jsonLoc) throws IOException {
		Location loc = new Location();
		loc.setJsonEntity(jsonLoc);
		loc.setLocationUUId(getAsString(jsonLoc.get("id")));
		loc.setExternalId(getAsString(jsonLoc.get("externalId")));
		loc.setStatus(getAsInt(jsonLoc.get("status")));
		loc.setLocationName(getAsString(jsonLoc.get("name")));
		loc.setLocationParentUUId(getAsString(jsonLoc.get("parent_id")));
		loc.setLocationCode(getAsString(jsonLoc.get("code")));
		// The department and division ids are resolved through their managers, and the returned
		// strings are what the entity stores; getLocationJSON later turns loc.getDivision() back
		// into an id with findDivisionByName.
		String departmentName =  DepartmentManager.getInstance().findDepartmentByUUId(getAsString(jsonLoc.get("department_id")));
		loc.setDepartment(departmentName);
		String division = DivisionManager.getInstance().findDivisionByUUId(getAsString(jsonLoc.get("division_id")));
		loc.setDivision(division);
		String addressId = getAsString(jsonLoc.get("address_id"));
		// A linked address_id takes precedence, and the Address is fetched from AddressManager.
		// Only when that id is empty are street, city, region, postal code and country copied from
		// an embedded address object. If that object is absent or JSON null, the location gets no
		// address fields at all.
		if (!addressId.isEmpty()) {
			Address address = AddressManager.getInstance().findAddressByUUId(addressId);
			loc.setAddress(address);
		} else {
			JsonElement elementAddress = jsonLoc.get("address");
			if ((elementAddress != null) && !elementAddress.isJsonNull()) {
				JsonObject jsonAddr = elementAddress.getAsJsonObject();
				loc.setAddress(getAsString(jsonAddr.get("street")));
				loc.setCity(getAsString(jsonAddr.get("city")));
				loc.setState(getAsString(jsonAddr.get("region")));
				loc.setZip(getAsString(jsonAddr.get("postalCode")));
				loc.setCountry(getAsString(jsonAddr.get("country")));
			}
		}
		loc.setPayGroupsUUId(getAsString(jsonLoc.get("payGroup_id")));
		loc.setWcState(getAsString(jsonLoc.get("wcState")));
		loc.setWcLocal(getAsString(jsonLoc.get("wcLocal")));
		loc.setBarcode(getAsString(jsonLoc.get("barcode")));
		
		// Custom fields are parsed as location-type fields by the shared JsonUtils helper.
		JsonArray customFields = jsonLoc.get("customFields").getAsJsonArray();
		loc.setCustomFields(JsonUtils.getCustomFieldsFromJson(customFields, CustomFieldEntity.LOCATION));
		JsonElement permittedTaskIdsElem = jsonLoc.get("permittedTaskIds");
				
		// permittedTaskIds is optional. When it is absent or null, the entity's permitted task
		// list is left untouched, while an empty array sets an empty list. Each element is
		// converted with getAsString in array order, with duplicates kept.
		if ( permittedTaskIdsElem != null && !permittedTaskIdsElem.isJsonNull()) {
			JsonArray permittedTaskIds = permittedTaskIdsElem.getAsJsonArray();
			ArrayList<String> permittedTaskIdAL = new ArrayList<String> ();
			for (int i=0; i < permittedTaskIds.size() ; i++) {
				String taskId = getAsString(permittedTaskIds.get(i));
				permittedTaskIdAL.add(taskId);
			}
			loc.setPermittedTaskIdAL(permittedTaskIdAL);				
		}
		
		// Locations with an external id are marked with origin 100
		int origin = 0;
		// An external id of "" counts as missing, so only a non-empty value such as "L-17" yields
		// origin 100, and everything else stays 0.
		if ((loc.getExternalId() != null) && (loc.getExternalId().length() > 0)) {
			origin = 100;
		}
		loc.setOrigin(origin);
		
		return loc;
	}

	/*
	 * getLocationGenericFromJson
	 * 	jsonLoc		JsonObject representing the location object from live
	 * 	
	 * This method converts a json object from the web service to a GenericData object
	 */
	public static GenericData getLocationGenericFromJson (JsonObject jsonLoc) throws IOException {
		// Copies only identity, parent, code, external id, division name and custom fields into
		// GenericData. Unlike getLocationFromJson, it reads no name, status, department, address
		// or task data.
		GenericData genLoc = new GenericData();
		genLoc.setJsonEntity(jsonLoc);
		genLoc.setUuId(getAsString(jsonLoc.get("id")));
		genLoc.setParentUUId(getAsString(jsonLoc.get("parent_id")));
		genLoc.setCode(getAsString(jsonLoc.get("code")));
		genLoc.setExternalId(getAsString(jsonLoc.get("externalId")));
		String division = DivisionManager.getInstance().findDivisionByUUId(getAsString(jsonLoc.get("division_id")));
		genLoc.setDivision(division);
		
		JsonArray customFields = jsonLoc.get("customFields").getAsJsonArray();
		genLoc.setCustomFields(JsonUtils.getCustomFieldsFromJson(customFields, CustomFieldEntity.LOCATION));
		
		return genLoc;
	}
	
	/**
	 * The external id and the name must both be non-null and non-empty; failing either one makes
	 * getLocationJSON return null instead of a partial object.
	 */
	private static boolean isValidLiveLocation(LiveLocation liveLoc) {
		boolean valid = true;
		if ((liveLoc.getExternalId() == null) || liveLoc.getExternalId().isEmpty()) {
			valid = false;
		}
		if ((liveLoc.getName() == null) || liveLoc.getName().isEmpty()) {
			valid = false;
		}
		return valid;
	}	
	
	/*
	 * getLocationJSON
	 * 	Converts/merges a Location and LiveLocation into a JsonObject
	 */
	public static JsonObject getLocationJSON(LiveLocation liveLoc, Location loc, String parentUUId, boolean updUserDef) throws IOException {

		if (!isValidLiveLocation(liveLoc)) {
			return null;
		}
		
		HashMap<String, JsonElement> jsonLocMap = Location.getJsonEntityMap(loc);
		// When an existing Location is given, its external id and stored division win over the
		// live values. For a new location, the live external id becomes "id" and the live company
		// database is used as the division name, which is then turned into a division id by name.
		String externalId = (loc != null) ? loc.getExternalId() : liveLoc.getExternalId();
		String division = (loc != null) ? loc.getDivision() : liveLoc.getCompanyDatabase();
		String division_id =  DivisionManager.getInstance().findDivisionByName(division);
		// The department always comes from the live record, resolved from name to id.
		String department_id = DepartmentManager.getInstance().findDepartmentByName(liveLoc.getDepartment());
		
		JsonObject locJson = new JsonObject();
		locJson.addProperty("id", externalId);
		addJsonStringProperty(locJson, jsonLocMap, "code", liveLoc.getCode());
		addJsonStringProperty(locJson, jsonLocMap, "name", liveLoc.getName());
		addJsonStringProperty(locJson, jsonLocMap, "department_id", department_id);
		addJsonStringProperty(locJson, jsonLocMap, "division_id", division_id);
		addJsonStringProperty(locJson, jsonLocMap, "parent_id", parentUUId);
		Address addr = (loc != null) ? loc.getAddressObj() : null;
		locJson.add("address",
				AddressJson.getAddressJSON(addr,
						liveLoc.getAddress(),
						liveLoc.getCity(),
						liveLoc.getState(),
						liveLoc.getZip(),
						liveLoc.getCountry()));
		// These fields get no new value here. Passing null together with the existing entity's
		// JSON map leaves it to addJsonStringProperty what to write for each, so the full key set
		// is offered on every call.
		addJsonStringProperty(locJson, jsonLocMap, "contactName", null);
		addJsonStringProperty(locJson, jsonLocMap, "contactPhone", null);
		addJsonStringProperty(locJson, jsonLocMap, "country", null);
		addJsonStringProperty(locJson, jsonLocMap, "description", null);
		addJsonStringProperty(locJson, jsonLocMap, "flagConditions", null);
		addJsonStringProperty(locJson, jsonLocMap, "flagHeatIndexTemp", null);
		addJsonStringProperty(locJson, jsonLocMap, "flagHighHumidity", null);
		addJsonStringProperty(locJson, jsonLocMap, "flagHighTemp", null);
		addJsonStringProperty(locJson, jsonLocMap, "flagLowHumidity", null);
		addJsonStringProperty(locJson, jsonLocMap, "flagLowTemp", null);
		addJsonStringProperty(locJson, jsonLocMap, "flagVisibility", null);
		addJsonStringProperty(locJson, jsonLocMap, "flagWindChillTemp", null);
		addJsonStringProperty(locJson, jsonLocMap, "flagWindSpeed", null);
		addJsonStringProperty(locJson, jsonLocMap, "geoFenceRadius", null);
		addJsonStringProperty(locJson, jsonLocMap, "isPrevailingWage", null);
		addJsonStringProperty(locJson, jsonLocMap, "lat", null);
		addJsonStringProperty(locJson, jsonLocMap, "lon", null);
		addJsonStringProperty(locJson, jsonLocMap, "payGroup_id", null);
		addJsonStringProperty(locJson, jsonLocMap, "region", null);
		addJsonStringProperty(locJson, jsonLocMap, "WcState", liveLoc.getWcState());
		addJsonStringProperty(locJson, jsonLocMap, "WcLocal", liveLoc.getWcLocal());
		addJsonStringProperty(locJson, jsonLocMap, "barcode", liveLoc.getBarcode());
		
		JsonArray customJson;
		// updUserDef chooses where the custom fields come from: true sends the live record's
		// fields, and false re-sends the ones already on loc, which then must be non-null.
		if (updUserDef) {
			customJson = JsonUtils.getCustomFieldsJson(liveLoc.getCustomFields());
		} else {
			customJson = JsonUtils.getCustomFieldsJson(loc.getCustomFields());
		}
		locJson.add("customFields", customJson);
		
		ArrayList<LiveLocationTask> taskRestrictions = liveLoc.getTaskRestrictions();
		// With no task restrictions, neither budget nor permittedTaskIds is written. Otherwise
		// permittedTaskIds is always written, while budget is added only when at least one
		// restriction carries hours or units.
		if (taskRestrictions != null && !taskRestrictions.isEmpty()){
			JsonArray budgetJson = getBudgetJson(taskRestrictions);
			if (budgetJson.size() > 0) {
				locJson.add("budget", budgetJson);
			}
			locJson.add("permittedTaskIds", getPermittedTaskIdJson(taskRestrictions));
		}
		
		return locJson;
	}
	
	/**
	 * Builds one budget entry per non-null restriction that has positive hours or units,
	 * converting hours to minutes. For example, 1.5 hours and 0 units gives budgetMinutes 90.0 and
	 * budgetUnits 0.0, while a restriction with 0 hours and 0 units is left out. Each entry's
	 * task_id is the restriction's cost code code.
	 */
	private static JsonArray getBudgetJson(ArrayList<LiveLocationTask> taskRestrictions) {
		JsonArray budgets = new JsonArray();
		for(LiveLocationTask liveLocTask : taskRestrictions) {

			if (liveLocTask != null) {
				double budgetMinutes = liveLocTask.getHours() * 60.0 ;
				double budgetUnits = liveLocTask.getUnits();
				if (budgetMinutes > 0 ||  budgetUnits > 0) {
					JsonObject budgetItem = new JsonObject();
					budgetItem.addProperty("budgetMinutes", budgetMinutes);
					budgetItem.addProperty("budgetUnits", budgetUnits);
					budgetItem.addProperty("task_id", liveLocTask.getCostCodeCode());
					budgets.add(budgetItem);
				}	
			}
		}
		return budgets;
	}
	
	/**
	 * Collects the restrictions' external ids into a JSON array, dropping repeats while keeping
	 * first-seen order, so ids A, B, A give [A, B]. The processed list is searched linearly, so
	 * the cost grows with the square of the restriction count.
	 */
	private static JsonArray getPermittedTaskIdJson(ArrayList<LiveLocationTask> taskRestrictions) {
		JsonArray permittedTaskIds = new JsonArray();
		ArrayList<String> processed = new ArrayList<String>();
		for(LiveLocationTask liveLocTask : taskRestrictions) {
			String taskId = liveLocTask.getExternalId();
			if (!processed.contains(taskId)) {
				processed.add(taskId);

				JsonPrimitive taskIdObj = new JsonPrimitive(taskId);
				permittedTaskIds.add(taskIdObj);
			}
		}
		return permittedTaskIds;
	}
	
	/**
	 * Code and name are both required; a LiveExtra missing either one yields null from
	 * getExtraJSON.
	 */
	private static boolean isValidLiveExtra(LiveExtra liveExtra) {
		boolean valid = true;
		if ((liveExtra.getCode() == null) || liveExtra.getCode().isEmpty()) {
			valid = false;
		}
		if ((liveExtra.getName() == null) || liveExtra.getName().isEmpty()) {
			valid = false;
		}
		return valid;
	}	
	
	/*
	 * getExtraJSON
	 * 	Converts/merges a Location and LiveExtra into a JsonObject
	 */
	public static JsonObject getExtraJSON(LiveExtra liveExtra, Location loc, String parentUUId) throws IOException {

		if (!isValidLiveExtra(liveExtra)) {
			return null;
		}
		
		HashMap<String, JsonElement> jsonLocMap = Location.getJsonEntityMap(loc);

		// An extra with no existing Location is treated as new: it takes its custom fields from
		// the LiveExtra, and its id is the extra's code. An existing one keeps its external id,
		// address UUID and custom fields.
		boolean updUserDef = (loc == null);
		String externalId = (loc != null) ? loc.getExternalId() : liveExtra.getCode();
		String addrUuId = (loc != null) ? loc.getAddressUUId() : null;
		
		JsonObject locJson = new JsonObject();
		locJson.addProperty("id", externalId);
		locJson.add("address", getAddressJSON(addrUuId,
														liveExtra.getAddress(),
														liveExtra.getCity(),
														liveExtra.getState(),
														liveExtra.getZip(),
														liveExtra.getCountry()));
		addJsonStringProperty(locJson, jsonLocMap, "code", liveExtra.getCode());
		addJsonStringProperty(locJson, jsonLocMap, "name", liveExtra.getName());
		addJsonStringProperty(locJson, jsonLocMap, "barcode", liveExtra.getBarcode());
		addJsonStringProperty(locJson, jsonLocMap, "department_id", DepartmentManager.getInstance().findDepartmentByName(liveExtra.getDepartment()));
		addJsonStringProperty(locJson, jsonLocMap, "division_id", DivisionManager.getInstance().findDivisionByName(liveExtra.getDivision()));
		addJsonStringProperty(locJson, jsonLocMap, "parent_id", parentUUId);
		Address addr = (loc != null) ? loc.getAddressObj() : null;
		locJson.add("address",
				AddressJson.getAddressJSON(addr,
						liveExtra.getAddress(),
						liveExtra.getCity(),
						liveExtra.getState(),
						liveExtra.getZip(),
						liveExtra.getCountry()));
		addJsonStringProperty(locJson, jsonLocMap, "contactName", null);
		addJsonStringProperty(locJson, jsonLocMap, "contactPhone", null);
		addJsonStringProperty(locJson, jsonLocMap, "country", null);
		addJsonStringProperty(locJson, jsonLocMap, "description", null);
		addJsonStringProperty(locJson, jsonLocMap, "flagConditions", null);
		addJsonStringProperty(locJson, jsonLocMap, "flagHeatIndexTemp", null);
		addJsonStringProperty(locJson, jsonLocMap, "flagHighHumidity", null);
		addJsonStringProperty(locJson, jsonLocMap, "flagHighTemp", null);
		addJsonStringProperty(locJson, jsonLocMap, "flagLowHumidity", null);
		addJsonStringProperty(locJson, jsonLocMap, "flagLowTemp", null);
		addJsonStringProperty(locJson, jsonLocMap, "flagVisibility", null);
		addJsonStringProperty(locJson, jsonLocMap, "flagWindChillTemp", null);
		addJsonStringProperty(locJson, jsonLocMap, "flagWindSpeed", null);
		addJsonStringProperty(locJson, jsonLocMap, "geoFenceRadius", null);
		addJsonStringProperty(locJson, jsonLocMap, "isPrevailingWage", null);
		// Coordinates come from the extra, whereas WcState and WcLocal get no value, which is the
		// reverse of getLocationJSON.
		addJsonStringProperty(locJson, jsonLocMap, "lat", liveExtra.getLatitude());
		addJsonStringProperty(locJson, jsonLocMap, "lon", liveExtra.getLongitude());
		addJsonStringProperty(locJson, jsonLocMap, "payGroup_id", null);
		addJsonStringProperty(locJson, jsonLocMap, "region", null);
		addJsonStringProperty(locJson, jsonLocMap, "WcState", null);
		addJsonStringProperty(locJson, jsonLocMap, "WcLocal", null);

		JsonArray customJson;
		if (updUserDef) {
			customJson = JsonUtils.getCustomFieldsJson(liveExtra.getCustomFields());
		} else {
			customJson = JsonUtils.getCustomFieldsJson(loc.getCustomFields());
		}
		locJson.add("customFields", customJson);
		
		return locJson;
	}	
}
