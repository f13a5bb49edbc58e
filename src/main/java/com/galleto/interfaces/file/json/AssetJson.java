/*
 * Converts assets between Gson objects and the Asset DTO in both directions. getAssetFromJson
 * reads the shared DTO fields, scalar properties, custom fields, dates and any mileage entries. It
 * defaults the condition to WORKING when the integer code does not map to a value.
 * toJsonObjectForImport writes the reverse shape for an import. It uses the external id as both id
 * and externalId, serialises dates through toJsonElement and writes custom fields through each
 * field's own toJsonObject.
 */
package com.galleto.interfaces.file.json;

import com.galleto.enums.AssetCondition;
import com.galleto.enums.CustomFieldEntity;
import com.galleto.interfaces.file.dto.Asset;
import com.galleto.interfaces.file.dto.CustomField;
import com.galleto.interfaces.file.dto.Mileage;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

public class AssetJson extends JsonUtils {
	
	public static Asset getAssetFromJson(JsonObject jsonAsset) throws IOException {
		Asset asset = new Asset();
		// getAsWorkMaxDto fills the fields common to every DTO and returns the object, which is
		// cast back to Asset.
		asset = (Asset) getAsWorkMaxDto(jsonAsset, asset);
		asset.setBarcode(getAsString(jsonAsset.get("barcode")));
		asset.setCode(getAsString(jsonAsset.get("code")));
		asset.setCustomFields(getAsCustomFields(jsonAsset.get("customFields"), CustomFieldEntity.ASSET));
		asset.setDailyRate(getAsDoubleObject(jsonAsset.get("dailyRate")));
		asset.setDescription(getAsString(jsonAsset.get("description")));
		asset.setDivision_id(getAsString(jsonAsset.get("division_id")));
		asset.setHourlyRate(getAsDoubleObject(jsonAsset.get("hourlyRate")));
		asset.setManufacturer(getAsString(jsonAsset.get("manufacturer")));
		asset.setModel(getAsString(jsonAsset.get("model")));
		asset.setMonthlyRate(getAsDoubleObject(jsonAsset.get("monthlyRate")));
		asset.setName(getAsString(jsonAsset.get("name")));
		asset.setParent_id(getAsString(jsonAsset.get("parent_id")));
		asset.setPrice(getAsDouble(jsonAsset.get("price")));
		asset.setPurchasedDate(getAsInstant(jsonAsset.get("purchasedDate")));
		asset.setSerial(getAsString(jsonAsset.get("serial")));
		asset.setWeeklyRate(getAsDoubleObject(jsonAsset.get("weeklyRate")));
		// When AssetCondition.from returns null for the integer read from condition, the asset
		// falls back to WORKING, so condition is never null after parsing.
		asset.setCondition(AssetCondition.from(getAsInt(jsonAsset.get("condition"))));
		if (asset.getCondition() == null) {
			asset.setCondition(AssetCondition.WORKING);
		}
		asset.setWarrantyExpirationDate(getAsInstant(jsonAsset.get("warrantyExpirationDate")));
		
		asset.setLastServiceDate(getAsInstant(jsonAsset.get("lastServiceDate")));
		asset.setLastServiceReading(getAsString(jsonAsset.get("lastServiceReading")));
		asset.setNextServiceDate(getAsInstant(jsonAsset.get("nextServiceDate")));
		asset.setNextServiceReading(getAsString(jsonAsset.get("nextServiceReading")));
		
		asset.setVendor_id(getAsString(jsonAsset.get("vendor_id")));
		asset.setRentedDate(getAsInstant(jsonAsset.get("rentedDate")));
		asset.setReturnDate(getAsInstant(jsonAsset.get("returnDate")));
		
		asset.setDepartment_id(getAsString(jsonAsset.get("department_id")));
		asset.setDivision_id(getAsString(jsonAsset.get("division_id")));
		asset.setYear(getAsInt(jsonAsset.get("year")));
		asset.setInventoryNotes(getAsNotes(jsonAsset.get("notes")));

		asset.setPurchasedDate(getAsInstant(jsonAsset.get("purchasedDate")));
		
		JsonElement mileagesElement = jsonAsset.get("mileages");
		// Mileages are set only when the array exists and has at least one entry; otherwise the
		// asset keeps whatever mileage list it was constructed with. Each array element must be a
		// JSON object or getAsJsonObject throws.
		if (mileagesElement != null && !mileagesElement.isJsonNull()) {
			JsonArray mileageArray = mileagesElement.getAsJsonArray();
			if (mileageArray.size() > 0) {
		    	ArrayList<Mileage> mileages = new ArrayList<>();
				for (int i=0; i < mileageArray.size(); i++) {
					JsonObject mileageObject = mileageArray.get(i).getAsJsonObject();
					Mileage mileage = new Mileage();
					// Each mileage entry also carries the shared DTO fields, read the same way as
					// the asset's own.
					mileage = (Mileage) getAsWorkMaxDto(mileageObject, mileage);
					mileage.setEntryTimeStamp(getAsInstant(mileageObject.get("entryTimeStamp")));
					mileage.setEntryTimeZone(getAsString(mileageObject.get("entryTimeZone")));
					mileage.setMileage(getAsInt(mileageObject.get("mileage")));
					mileage.setUpdatedBy_id(getAsString(mileageObject.get("updatedBy_id")));
					
					mileages.add(mileage);
				}
				asset.setMileages(mileages);
			}
		}
         
		return asset;	
	}
	
	public static JsonObject toJsonObjectForImport(Asset asset) {
		JsonObject jsonObject = null;
		// A null asset yields null rather than an empty object.
		if (asset != null) {
			jsonObject = new JsonObject();

			String externalId = asset.getExternalId();
			String parentId = asset.getParent_id();

			// The asset's external id is written under both the id and externalId keys.
			jsonObject.addProperty("id", externalId);
			jsonObject.addProperty("status", asset.getStatus());
			jsonObject.addProperty("barcode", asset.getBarcode());
			jsonObject.addProperty("code", asset.getCode());
			// Mirrors the parse default: a missing condition is sent as WORKING's integer value.
			if (asset.getCondition() != null) {
				jsonObject.addProperty("condition", asset.getCondition().getIntValue());
			} else {
				jsonObject.addProperty("condition", AssetCondition.WORKING.getIntValue());
			}
			// Gson's addProperty stores a null object value as JSON null, so unset string and
			// boxed values still appear as keys.
			jsonObject.addProperty("dailyRate", asset.getDailyRate());
			jsonObject.addProperty("department_id", asset.getDepartment_id());
			jsonObject.addProperty("description", asset.getDescription());
			jsonObject.addProperty("division_id", asset.getDivision_id());
			jsonObject.addProperty("externalId", externalId);
			jsonObject.addProperty("hourlyRate", asset.getHourlyRate());
			jsonObject.add("lastServiceDate", toJsonElement(asset.getLastServiceDate()));
			jsonObject.addProperty("lastServiceReading", asset.getLastServiceReading());
			
			jsonObject.addProperty("manufacturer", asset.getManufacturer());
			jsonObject.addProperty("model", asset.getModel());
			jsonObject.addProperty("monthlyRate", asset.getMonthlyRate());
			jsonObject.addProperty("name", asset.getName());
			
			jsonObject.add("nextServiceDate", toJsonElement(asset.getNextServiceDate()));
			jsonObject.addProperty("nextServiceReading", asset.getNextServiceReading());
			jsonObject.add("purchasedDate", toJsonElement(asset.getPurchasedDate()));
			jsonObject.addProperty("parent_id", parentId);
			jsonObject.addProperty("price", asset.getPrice());
			jsonObject.add("rentedDate", toJsonElement(asset.getRentedDate()));
			jsonObject.add("returnDate", toJsonElement(asset.getReturnDate()));
			jsonObject.addProperty("serial", asset.getSerial());
			jsonObject.addProperty("vendor_id", asset.getVendor_id());
			jsonObject.add("warrantyExpirationDate", toJsonElement(asset.getWarrantyExpirationDate()));
			jsonObject.addProperty("weeklyRate", asset.getWeeklyRate());
			
			jsonObject.addProperty("year", asset.getYear());
			
			ArrayList<CustomField> customFields = asset.getCustomFields();
			// A null list omits the customFields key entirely, while an empty list sends an empty
			// array. Entries whose getField is null are left out of the array.
			if (customFields != null) {
				JsonArray customFieldsArray = new JsonArray();
				for (CustomField customField : customFields) {
					if (customField.getField() != null) {
						customFieldsArray.add(customField.toJsonObject());
					}
				}
				jsonObject.add("customFields", customFieldsArray);
			}
	
		}
		return jsonObject;
	}
	
}
