/*
 * Maps assets between Gson JSON and the Asset and LiveAsset entities. getAssetFromJson reads a
 * JSON object into an Asset and turns department, division and vendor ids into names through the
 * singleton data managers. getAssetJSON goes the other way: it resolves those names back to ids by
 * NAME and builds the outgoing object from live-asset values, passing along the stored asset's
 * JSON map with each field. The two getLogAssetJSON overloads build flat, display-oriented objects
 * that carry names instead of ids and substitute defaults for nulls.
 */
package com.galleto.xpressmax.json;

import com.galleto.enums.AssetCondition;
import com.galleto.enums.CustomFieldEntity;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.DepartmentDataManager;
import com.galleto.interfaces.file.datamanager.DivisionDataManager;
import com.galleto.interfaces.file.datamanager.VendorDataManager;
import com.galleto.interfaces.file.dto.Vendor;
import com.galleto.timesuite.entity.Asset;
import com.galleto.timesuite.entity.LiveAsset;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Instant;
import java.util.HashMap;

public class AssetJson extends JsonUtils {

    /**
     * Builds an Asset from one JSON object, keeping the whole object as the entity's JSON and
     * copying each field through the inherited typed getters; ids are stored alongside the names
     * they resolve to.
     */
    public static Asset getAssetFromJson(JsonObject jsonAsset) throws IOException {

        Asset newAsset = new Asset();
        newAsset.setJsonEntity(jsonAsset);
        newAsset.setAssetUUId(getAsString(jsonAsset.get("id")));
        newAsset.setAssetParentUUId(getAsString(jsonAsset.get("parent_id")));
        newAsset.setBarcode(getAsString(jsonAsset.get("barcode")));
        newAsset.setAssetCode(getAsString(jsonAsset.get("code")));
        // The stored condition is an integer code, converted to the enum through
        // AssetCondition.from.
        newAsset.setCondition(AssetCondition.from(getAsIntegerObject(jsonAsset.get("condition")).intValue()));
        // customFields is read as an array and converted with the ASSET entity type, so its
        // entries are tied to assets rather than other entities.
        JsonArray customFields = jsonAsset.get("customFields").getAsJsonArray();
        newAsset.setCustomFields(getCustomFieldsFromJson(customFields, CustomFieldEntity.ASSET));
        newAsset.setDailyRate(getAsDouble(jsonAsset.get("dailyRate")));

        // The department id is kept as given and also resolved to a display name by looking up the
        // department record by ID.
        String department_id = getAsString(jsonAsset.get("department_id"));
        String department = DepartmentDataManager.getDepartmentName(
                DepartmentDataManager.getInstance().getDataByFieldValue(
                        DataManager.ByField.ID, department_id));
        newAsset.setDepartmentId(department_id);
        newAsset.setDepartment(department);

        newAsset.setDescription(getAsString(jsonAsset.get("description")));

        // The division is handled the same way as the department: the id is kept and the name
        // comes from an ID lookup.
        String division_id = getAsString(jsonAsset.get("division_id"));
        String division = DivisionDataManager.getDivisionName(
                DivisionDataManager.getInstance().getDataByFieldValue(
                        DataManager.ByField.ID, division_id));
        newAsset.setDivisionId(division_id);
        newAsset.setDivision(division);

        newAsset.setExternalId(getAsString(jsonAsset.get("externalId")));
        newAsset.setHourlyRate(getAsDouble(jsonAsset.get("hourlyRate")));
        newAsset.setLastServiceDate(getAsInstant(jsonAsset.get("lastServiceDate")));
        newAsset.setLastServiceReading(getAsString(jsonAsset.get("lastServiceReading")));
        newAsset.setManufacturer(getAsString(jsonAsset.get("manufacturer")));
        newAsset.setModel(getAsString(jsonAsset.get("model")));
        newAsset.setMonthlyRate(getAsDouble(jsonAsset.get("monthlyRate")));
        newAsset.setAssetName(getAsString(jsonAsset.get("name")));
        newAsset.setNextServiceDate(getAsInstant(jsonAsset.get("nextServiceDate")));
        newAsset.setNextServiceReading(getAsString(jsonAsset.get("nextServiceReading")));
        newAsset.setPrice(getAsDouble(jsonAsset.get("price")));
        newAsset.setPurchasedDate(getAsInstant(jsonAsset.get("purchasedDate")));
        newAsset.setRentedDate(getAsInstant(jsonAsset.get("rentedDate")));
        newAsset.setReturnDate(getAsInstant(jsonAsset.get("returnDate")));
        newAsset.setSerial(getAsString(jsonAsset.get("serial")));
        // status is read as a primitive int, unlike condition, which goes through an Integer
        // object and an enum.
        newAsset.setStatus(getAsInt(jsonAsset.get("status")));

        // resolve the vendor_id -> vendor name
        Vendor vendor = VendorDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, getAsString(jsonAsset.get("vendor_id")));
        // When no vendor matches the id, the vendor name is set to null rather than left unset.
        newAsset.setVendor(vendor != null ? vendor.getName() : null);
        newAsset.setWarrantyExpirationDate(getAsInstant(jsonAsset.get("warrantyExpirationDate")));
        newAsset.setWeeklyRate(getAsDouble(jsonAsset.get("weeklyRate")));
        newAsset.setYear(getAsString(jsonAsset.get("year")));

        // assets with an external id are marked as imported
        int origin = 0;
        // The external id must be both non-null and non-empty. For example, externalId "" leaves
        // origin at 0, while "A12" sets it to 100.
        if (newAsset.getExternalId() != null && (newAsset.getExternalId().length() > 0)) {
            origin = 100;
        }
        newAsset.setOrigin(origin);

        return newAsset;
    }
    

    /**
     * Builds the outgoing JSON for an asset. Nearly every field value comes from liveAsset, while
     * the optional stored asset supplies the id, the preferred division and department names, and
     * the JSON map handed to each addJsonStringProperty call. The parentUUid argument becomes
     * parent_id as given.
     */
    public static JsonObject getAssetJSON(LiveAsset liveAsset, Asset asset, String parentUUid) throws IOException {

        // Map of the stored asset's JSON entity, passed with every string property so the helper
        // can see the previous value for that key.
        HashMap<String, JsonElement> jsonAssetMap = Asset.getJsonEntityMap(asset);

        // prefer the stored asset's values, falling back to the live asset's
        String externalId = asset != null ? asset.getExternalId() : liveAsset.getExternalId();

        // When there is no stored asset or its division is empty according to Utils.notEmpty, the
        // live asset's company database name is used as the division name.
        String divisionName = asset != null && Utils.notEmpty(asset.getDivision()) ? asset.getDivision()
                                                                                   : liveAsset.getCompanyDatabase();

        String departmentName = asset != null && Utils.notEmpty(asset.getDepartment()) ? asset.getDepartment()
                                                                                       : liveAsset.getDepartment();

        // Names are turned back into ids by NAME lookups, the reverse of the ID lookups in
        // getAssetFromJson.
        String divisionId = DivisionDataManager.getInstance().getIdByFieldValue(DataManager.ByField.NAME, divisionName);
        String departmentId = DepartmentDataManager.getInstance().getIdByFieldValue(DataManager.ByField.NAME, departmentName);
        
        JsonObject assetJson = new JsonObject();
        // The id property is filled from the external id, not from the asset UUID.
        assetJson.addProperty("id", externalId);
        assetJson.addProperty("parent_id", parentUUid);

        addJsonStringProperty(assetJson, jsonAssetMap, "code", liveAsset.getAssetCode());
        addJsonStringProperty(assetJson, jsonAssetMap, "name", liveAsset.getAssetName());
        addJsonStringProperty(assetJson, jsonAssetMap, "department_id", departmentId);
        addJsonStringProperty(assetJson, jsonAssetMap, "division_id", divisionId);

        // Custom fields are added directly with add, bypassing addJsonStringProperty and the
        // stored map.
        assetJson.add("customFields", getCustomFieldsJson(liveAsset.getCustomFields()));
        addJsonStringProperty(assetJson, jsonAssetMap, "barcode", liveAsset.getBarcode());

        // Numeric rates are sent as strings, and a null rate stays null. For example, a daily rate
        // of 12.5 is passed as "12.5".
        String dailyRate = liveAsset.getDailyRate() == null ? null : String.valueOf(liveAsset.getDailyRate());
        addJsonStringProperty(assetJson, jsonAssetMap, "dailyRate", dailyRate);

        addJsonStringProperty(assetJson, jsonAssetMap, "description", liveAsset.getDescription());
        
        String hourlyRate = liveAsset.getHourlyRate() == null ? null : String.valueOf(liveAsset.getHourlyRate());
        addJsonStringProperty(assetJson, jsonAssetMap, "hourlyRate", hourlyRate);

        addJsonStringProperty(assetJson, jsonAssetMap, "manufacturer", liveAsset.getManufacturer());
        addJsonStringProperty(assetJson, jsonAssetMap, "model", liveAsset.getModel());
        
        String monthlyRate = liveAsset.getMonthlyRate() == null ? null : String.valueOf(liveAsset.getMonthlyRate());
        addJsonStringProperty(assetJson, jsonAssetMap, "monthlyRate", monthlyRate);

        // The next-service fields are always passed null here, and so are rentedDate and
        // returnDate below; whatever reaches the object for these keys is decided inside
        // addJsonStringProperty.
        addJsonStringProperty(assetJson, jsonAssetMap, "nextServiceDate", null);
        addJsonStringProperty(assetJson, jsonAssetMap, "nextServiceReading", null);

        String price = liveAsset.getPrice() == null ? null : String.valueOf(liveAsset.getPrice());
        addJsonStringProperty(assetJson, jsonAssetMap, "price", price);

        addJsonStringProperty(assetJson, jsonAssetMap, "rentedDate", null);
        addJsonStringProperty(assetJson, jsonAssetMap, "returnDate", null);
        addJsonStringProperty(assetJson, jsonAssetMap, "serial", liveAsset.getSerial());

        String weeklyRate = liveAsset.getWeeklyRate() == null ? null : String.valueOf(liveAsset.getWeeklyRate());
        addJsonStringProperty(assetJson, jsonAssetMap, "weeklyRate", weeklyRate);

        addJsonStringProperty(assetJson, jsonAssetMap, "year", liveAsset.getYear());

        // Condition is added only when present, as the string form of its integer code; with no
        // condition the key is never passed to addJsonStringProperty.
        if (liveAsset.getCondition() != null) {

            addJsonStringProperty(assetJson, jsonAssetMap, "condition", String.valueOf(liveAsset.getCondition().getIntValue()));
        }

        // Dates go through toJsonElement, and the string form of the resulting element is used; a
        // null element becomes a null value.
        JsonElement lastServiceDateElement = toJsonElement(liveAsset.getLastServiceDate());
        addJsonStringProperty(assetJson, jsonAssetMap, "lastServiceDate", lastServiceDateElement != null ? lastServiceDateElement.getAsString() : null);
        addJsonStringProperty(assetJson, jsonAssetMap, "lastServiceReading", liveAsset.getLastServiceReading());

        JsonElement purchaseDateElement = toJsonElement(liveAsset.getPurchaseDate());
        addJsonStringProperty(assetJson, jsonAssetMap, "purchasedDate", purchaseDateElement != null ? purchaseDateElement.getAsString() : null);

        // The vendor is matched by name, the reverse of getAssetFromJson; an unmatched name gives
        // a null vendor_id.
        Vendor vendor = VendorDataManager.getInstance().getDataByFieldValue(DataManager.ByField.NAME, liveAsset.getVendor());
        addJsonStringProperty(assetJson, jsonAssetMap, "vendor_id", vendor != null ? vendor.getId() : null);

        JsonElement warrantyExpirationDateElement = toJsonElement(liveAsset.getWarrantyExpirationDate());
        addJsonStringProperty(assetJson, jsonAssetMap, "warrantyExpirationDate", warrantyExpirationDateElement != null ? warrantyExpirationDateElement.getAsString() : null);

        return assetJson;
    }



    /**
     * Builds a flat, readable summary of a stored asset. Unlike getAssetJSON, it writes the
     * department and vendor as names, uses the key purchaseDate instead of purchasedDate, and
     * never writes null for the numeric, condition or date fields.
     */
    public static JsonObject getLogAssetJSON(Asset asset) {

        Double price = asset.getPrice();
        Double hourlyRate = asset.getHourlyRate();
        Double dailyRate = asset.getDailyRate();
        Double weeklyRate = asset.getWeeklyRate();
        Double monthlyRate = asset.getMonthlyRate();

        JsonObject assetJson = new JsonObject();
        assetJson.addProperty("code", asset.getAssetCode());
        assetJson.addProperty("name", asset.getAssetName());
        assetJson.addProperty("barcode", asset.getBarcode());
        assetJson.addProperty("serial", asset.getSerial());
        assetJson.addProperty("manufacturer", asset.getManufacturer());
        assetJson.addProperty("model", asset.getModel());
        assetJson.addProperty("department", asset.getDepartment());
        // Missing amounts are written as the number 0.0 rather than null, so price and every rate
        // are always numeric.
        assetJson.addProperty("price", price != null ? price : 0.0);
        assetJson.addProperty("hourlyRate", hourlyRate != null ? hourlyRate : 0.0);
        assetJson.addProperty("dailyRate", dailyRate != null ? dailyRate : 0.0);
        assetJson.addProperty("weeklyRate", weeklyRate != null ? weeklyRate : 0.0);
        assetJson.addProperty("monthlyRate", monthlyRate != null ? monthlyRate : 0.0);
        assetJson.addProperty("description", asset.getDescription());

        AssetCondition condition = asset.getCondition();
        // The condition is written as its string value, not its integer code; an absent condition
        // becomes "".
        assetJson.addProperty("condition", condition != null ? condition.getStringValue() : "");

        Instant lastServiceDate = asset.getLastServiceDate();
        // Instant.toString produces ISO-8601 text in UTC; a missing date becomes "".
        assetJson.addProperty("lastServiceDate", lastServiceDate != null ? lastServiceDate.toString() : "");
        assetJson.addProperty("lastServiceReading", asset.getLastServiceReading());
        Instant purchaseDate = asset.getPurchasedDate();
        assetJson.addProperty("purchaseDate", purchaseDate != null ? purchaseDate.toString() : "");
        assetJson.addProperty("vendor", asset.getVendor());
        assetJson.addProperty("year", asset.getYear());

        Instant warrantyExpirationDate = asset.getWarrantyExpirationDate();
        assetJson.addProperty("warrantyExpirationDate", (warrantyExpirationDate != null) ? warrantyExpirationDate.toString() : "");

        return assetJson;
    }

    /**
     * Same summary as the Asset overload, with identical keys and defaults, so entries from live
     * and stored assets share one shape; only the purchase-date getter name differs.
     */
    public static JsonObject getLogAssetJSON(LiveAsset asset) {

        JsonObject assetJson = new JsonObject();

        Double price = asset.getPrice();
        Double hourlyRate = asset.getHourlyRate();
        Double dailyRate = asset.getDailyRate();
        Double weeklyRate = asset.getWeeklyRate();
        Double monthlyRate = asset.getMonthlyRate();

        assetJson.addProperty("code", asset.getAssetCode());
        assetJson.addProperty("name", asset.getAssetName());
        assetJson.addProperty("barcode", asset.getBarcode());
        assetJson.addProperty("serial", asset.getSerial());
        assetJson.addProperty("manufacturer", asset.getManufacturer());
        assetJson.addProperty("model", asset.getModel());
        assetJson.addProperty("department", asset.getDepartment());
        assetJson.addProperty("price", price != null ? price : 0.0);
        assetJson.addProperty("hourlyRate", hourlyRate != null ? hourlyRate : 0.0);
        assetJson.addProperty("dailyRate", dailyRate != null ? dailyRate : 0.0);
        assetJson.addProperty("weeklyRate", weeklyRate != null ? weeklyRate : 0.0);
        assetJson.addProperty("monthlyRate", monthlyRate != null ? monthlyRate : 0.0);
        assetJson.addProperty("description", asset.getDescription());

        AssetCondition condition = asset.getCondition();
        assetJson.addProperty("condition", condition != null ? condition.getStringValue() : "");

        Instant lastServiceDate = asset.getLastServiceDate();
        assetJson.addProperty("lastServiceDate", lastServiceDate != null ? lastServiceDate.toString() : "");
        assetJson.addProperty("lastServiceReading", asset.getLastServiceReading());
        Instant purchaseDate = asset.getPurchaseDate();
        assetJson.addProperty("purchaseDate", purchaseDate != null ? purchaseDate.toString() : "");
        assetJson.addProperty("vendor", asset.getVendor());
        assetJson.addProperty("year", asset.getYear());

        Instant warrantyExpirationDate = asset.getWarrantyExpirationDate();
        assetJson.addProperty("warrantyExpirationDate", (warrantyExpirationDate != null) ? warrantyExpirationDate.toString() : "");

        return assetJson;
    }
}
