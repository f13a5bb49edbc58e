/*
 * Converts location JSON into Location objects and builds import JSON from Location and LiveExtra
 * data. getLocationFromJson reads one JSON object into a Location, keeping only active budgets
 * that Location.include accepts. toJsonObjectForImport first calls createLocationForImport. That
 * method looks up the stored location by external ID and merges it with the incoming one field by
 * field, using reconcileCustomFields and reconcileBudgets. The merged values are then written out,
 * with task IDs turned into task external IDs through TaskDataManager. getExtraJSON builds a
 * comparable object from a LiveExtra record, optionally taking identity and custom fields from an
 * existing Location.
 */
package com.galleto.interfaces.file.json;

import com.galleto.enums.CustomFieldEntity;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.DepartmentDataManager;
import com.galleto.interfaces.file.datamanager.DivisionDataManager;
import com.galleto.interfaces.file.datamanager.LocationDataManager;
import com.galleto.interfaces.file.datamanager.TaskDataManager;
import com.galleto.interfaces.file.dto.Address;
import com.galleto.interfaces.file.dto.Budget;
import com.galleto.interfaces.file.dto.CustomField;
import com.galleto.interfaces.file.dto.Department;
import com.galleto.interfaces.file.dto.Division;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.dto.Task;
import com.galleto.timesuite.entity.LiveExtra;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class LocationJson extends JsonUtils {

    /**
     * Fills a new Location from one JSON object. getAsWorkMaxDto populates the instance it is
     * given, and its result is cast back. Each property is then read by its JSON key. Array
     * properties that are absent or JSON null become empty collections, never null.
     */
    public static Location getLocationFromJson(JsonObject jsonLocation) throws IOException {
        Location location = new Location();
        location = (Location) getAsWorkMaxDto(jsonLocation, location);
        ArrayList<String> budgetIdList = new ArrayList<String>();
        JsonElement budgetIdElement = jsonLocation.get("budgetIds");
        // The test covers both a missing key, for which Gson's get returns null, and an explicit
        // JSON null. A value that is present but not an array makes getAsJsonArray throw
        // IllegalStateException.
        if (budgetIdElement != null && budgetIdElement.isJsonNull() == false) {
            JsonArray budgetIdArray = budgetIdElement.getAsJsonArray();
            for (int i = 0; i < budgetIdArray.size(); i++) {
                budgetIdList.add(getAsString(budgetIdArray.get(i)));
            }
        }
        location.setBudgetIdList(budgetIdList);

        location.setCode(getAsString(jsonLocation.get("code")));
        location.setContactName(getAsString(jsonLocation.get("contactName")));
        location.setContactPhone(getAsString(jsonLocation.get("contactPhone")));

        ArrayList<CustomField> customFieldList = new ArrayList<CustomField>();
        JsonElement customFieldsElement = jsonLocation.get("customFields");
        if (customFieldsElement != null && customFieldsElement.isJsonNull() == false) {
            JsonArray customFieldsArray = customFieldsElement.getAsJsonArray();
            for (int i = 0; i < customFieldsArray.size(); i++) {
                JsonObject jsonObject = customFieldsArray.get(i).getAsJsonObject();
                // Each element must be a JSON object, otherwise getAsJsonObject throws. Every
                // field is tagged with the LOCATION entity.
                CustomField customField = new CustomField(jsonObject, CustomFieldEntity.LOCATION);
                customFieldList.add(customField); 
            }
        }
        location.setCustomFields(customFieldList);

        location.setDepartment_id(getAsString(jsonLocation.get("department_id")));
        location.setDescription(getAsString(jsonLocation.get("description")));
        location.setDivision_id(getAsString(jsonLocation.get("division_id")));
        location.setEarliestInTime( getAsInstant(jsonLocation.get("earliestInTime")) );
        location.setFlagConditions(getAsInt(jsonLocation.get("flagConditions")));
        location.setFlagHeatIndexTemp(getAsString(jsonLocation.get("flagHeatIndexTemp")));
        location.setFlagHighHumidity(getAsString(jsonLocation.get("flagHighHumidity")));
        location.setFlagHighTemp(getAsString(jsonLocation.get("flagHighTemp")));
        location.setFlagLowHumidity(getAsString(jsonLocation.get("flagLowHumidity")));
        location.setFlagLowTemp(getAsString(jsonLocation.get("flagLowTemp")));
        location.setFlagVisibility(getAsString(jsonLocation.get("flagVisibility")));
        location.setFlagWindChillTemp(getAsString(jsonLocation.get("flagWindChillTemp")));
        location.setFlagWindSpeed(getAsString(jsonLocation.get("flagWindSpeed")));
        location.setGeoFenceRadius(getAsString(jsonLocation.get("geoFenceRadius")));
        location.setLatestOutTime( getAsInstant(jsonLocation.get("latestOutTime")) );
        // The JSON uses the short keys "lat" and "lon", and toJsonObjectForImport writes them back
        // under the same names.
        location.setLatitude(getAsString(jsonLocation.get("lat")));
        location.setLongitude(getAsString(jsonLocation.get("lon")));
        location.setMinuteRoundingAmount(getAsString(jsonLocation.get("minuteRoundingAmount")));
        location.setName(getAsString(jsonLocation.get("name")));
        location.setParent_id(getAsString(jsonLocation.get("parent_id")));

        ArrayList<String> partIdList = new ArrayList<String>();
        JsonElement partIdsElement = jsonLocation.get("partIds");
        if (partIdsElement != null && partIdsElement.isJsonNull() == false) {
            JsonArray partIdsArray = partIdsElement.getAsJsonArray();
            for (int i = 0; i < partIdsArray.size(); i++) {
                partIdList.add(getAsString(partIdsArray.get(i)));
            }
        }
        location.setPartIdList(partIdList);

        location.setPayGroupId(getAsString(jsonLocation.get("payGroup_id")));
        location.setPrevailingWage(getAsBoolean(jsonLocation.get("isPrevailingWage")));
        location.setAddressUserOverride(getAsBoolean(jsonLocation.get("isAddressUserOverride")));
        location.setGeoCodeUserOverride(getAsBoolean(jsonLocation.get("isGeoCodeUserOverride")));
        location.setWcLocal(getAsString(jsonLocation.get("wcLocal")));
        location.setWcState(getAsString(jsonLocation.get("wcState")));
        location.setBarcode(getAsString(jsonLocation.get("barcode")));

        // A TreeSet keeps the IDs sorted and drops duplicates, so ["b","a","b"] is stored as {a,
        // b}.
        SortedSet<String> permittedTaskIds = new TreeSet<String>();
        JsonElement permittedTaskIdsElement = jsonLocation.get("permittedTaskIds");
        if (permittedTaskIdsElement != null && permittedTaskIdsElement.isJsonNull() == false) {
            JsonArray permittedTaskIdsArray = permittedTaskIdsElement.getAsJsonArray();
            for (int x = 0; x < permittedTaskIdsArray.size(); x++) {
                permittedTaskIds.add(getAsString(permittedTaskIdsArray.get(x)));
            }
        }
        location.setPermittedTaskIds(permittedTaskIds);



        // read address, support two options
        //first option is a address_id
        String addressId = getAsString(jsonLocation.get("address_id"));
        // When an address_id is given, the embedded "address" element is not read at all.
        // Otherwise the address object is parsed by AddressJson and no address ID is set.
        if (!addressId.isEmpty()) {
            location.setAddress_id(addressId);
        } else {
            Address address = AddressJson.getAddressFromJson(jsonLocation.get("address"));
            location.setAddress(address);
        }


        
        // Budgets go into a TreeSet, so two budgets whose compareTo reports them equal are kept
        // only once.
        SortedSet<Budget> budgets = new TreeSet<Budget>();
        JsonElement budgetElement = jsonLocation.get("budget");
        if (budgetElement != null && budgetElement.isJsonNull() == false) {
            JsonArray budgetArray = budgetElement.getAsJsonArray();
            for (int i = 0; i < budgetArray.size(); i++) {
                JsonObject budgetObject = budgetArray.get(i).getAsJsonObject();
                Budget budget = new Budget();
                budget = (Budget) getAsWorkMaxDto(budgetObject, budget);
                // Only budgets with status 1 get their hours, units and task ID read. Budgets with
                // any other status are dropped, as are those that Location.include rejects.
                if (budget.getStatus() == 1) {
                    budget.setBudgetHours(getAsDoubleObject(budgetObject.get("budgetHours")));
                    budget.setBudgetUnits(getAsDoubleObject(budgetObject.get("budgetUnits")));
                    budget.setTask_id(getAsString(budgetObject.get("task_id")));
                    if (Location.include(budget)) {
                        budgets.add(budget);
                    }
                }
            }
        }
        location.setBudgets(budgets);
        
        int origin = 0;
        // The origin depends only on whether the external ID has non-blank text: " X1 " gives 100,
        // while null or "   " gives 0.
        if (location.getExternalId() != null && !location.getExternalId().trim().isEmpty()) {
            origin = 100;
        }
        location.setOrigin(origin);
        
        return location;
    }
    
    /**
     * Builds the JSON payload for importing one location. The location is first merged with any
     * stored location of the same external ID, and the merged values are what gets written. Only
     * the listed keys are emitted. The "id" key carries the external ID, not the internal one.
     */
    public static JsonObject toJsonObjectForImport(Location location, boolean ignoreAddressId) throws IOException {
        // Create an entity suitable for import
        Location updateLocation = createLocationForImport(location);
        
        JsonObject jsonObject = new JsonObject();
        
        String externalId = updateLocation.getExternalId();
        String parentId = updateLocation.getParent_id();
        
        jsonObject.addProperty("id", externalId);
        jsonObject.addProperty("parent_id", parentId);
        
        // Only statuses 1 and 2 pass through unchanged, and anything else is sent as 2. For
        // example, 1 stays 1 while 0 or 5 become 2.
        if (updateLocation.getStatus() == 1 || updateLocation.getStatus() == 2) {
            jsonObject.addProperty("status", updateLocation.getStatus());
        } else {
            jsonObject.addProperty("status", 2);
        }
        
        Address address = updateLocation.getAddress();
        if (address != null) {
            // The Address cleared here is the instance held by the merged location. Depending on
            // the branch taken in createLocationForImport, that can be the incoming or the stored
            // location's object, so its id is changed there too.
            if (ignoreAddressId) {
                address.setId(null);
            }
            jsonObject.add("address", address.toJsonObject());
        }
        
        
        jsonObject.addProperty("code", updateLocation.getCode());
        jsonObject.addProperty("name", updateLocation.getName());
        
        jsonObject.addProperty("department_id", updateLocation.getDepartment_id());
        jsonObject.addProperty("division_id", updateLocation.getDivision_id());
        jsonObject.addProperty("description", updateLocation.getDescription());
        
        ArrayList<CustomField> customFields = updateLocation.getCustomFields();
        if (customFields != null) {
            JsonArray customFieldsArray = new JsonArray();
            for (CustomField customField : customFields) {
                // Fields whose getField is null are skipped. An empty "customFields" array is
                // still written whenever the list itself is non-null.
                if (customField.getField() != null) {
                    customFieldsArray.add(customField.toJsonObject());
                }
            }
            jsonObject.add("customFields", customFieldsArray);
        }
        
        jsonObject.addProperty("wcLocal", updateLocation.getWcLocal());
        jsonObject.addProperty("wcState", updateLocation.getWcState());
        jsonObject.addProperty("lat", updateLocation.getLatitude());
        jsonObject.addProperty("lon", updateLocation.getLongitude());
        jsonObject.addProperty("barcode", updateLocation.getBarcode());
        
        SortedSet<String> permittedTaskIds = updateLocation.getPermittedTaskIds();
        // Each permitted task is looked up by internal ID and written by its external ID. Tasks
        // that are not found, or whose external ID is blank, are left out. If every entry is left
        // out, the key is still written with an empty array.
        if (permittedTaskIds != null && permittedTaskIds.size() > 0) {
            JsonArray taskExternalIdArray = new JsonArray();
            for (String taskId : permittedTaskIds) {
                Task task = com.galleto.interfaces.file.datamanager.TaskDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, taskId);
                if (task != null && task.getExternalId() != null && !task.getExternalId().trim().isEmpty()) {
                    taskExternalIdArray.add(new JsonPrimitive(task.getExternalId()));
                }
            }
            jsonObject.add("permittedTaskIds", taskExternalIdArray);
        }
        // NOTE, other flags are NOT included in the import data
        
        SortedSet<Budget> budgets = updateLocation.getBudgets();
        // The "budget" key is added only if getBudgetJson produced at least one entry, so a set of
        // budgets whose tasks all fail to resolve emits nothing.
        if (budgets != null && !budgets.isEmpty()) {
            JsonArray budgetJson = getBudgetJson(budgets);
            if (budgetJson.size() > 0) {
                jsonObject.add("budget", budgetJson);
            }
        }
        
        return jsonObject;
    }

    /**
     * Returns the entity to serialise on import. If no stored location has this external ID, the
     * incoming object is marked active (status 1) and returned itself. Otherwise a fresh Location
     * is built. Each field generally takes the incoming value when Utils.notEmpty accepts it and
     * falls back to the stored value. Address, geocode, custom fields, budgets and permitted tasks
     * follow their own rules below. Fields not copied here stay at the new object's defaults.
     */
    private static Location createLocationForImport(Location location) throws IOException {
        
        // If the location external ID is unknown in WorkMax
        // then simply return the new location, it should be created
        // on import
        String externalId = location.getExternalId();
        
        Location wmLocation = (Location)LocationDataManager.getInstance()
                .getDataByFieldValue(com.galleto.interfaces.file.datamanager.DataManager.ByField.EXTERNAL_ID, externalId);
        if (wmLocation == null) {
            // location is new, flag activate
            location.setStatus(1);
            return location;
        }    
        
        // Located the corresponding entity in WorkMax so create an import update entity
        Location updateLocation = new Location();
        
        // Fields use the import value when present, otherwise
        // the existing WorkMax data is kept
        updateLocation.setExternalId(Utils.notEmpty(externalId) ? externalId : wmLocation.getExternalId());
        
        updateLocation.setParent_id(Utils.notEmpty(location.getParent_id()) ? location.getParent_id() : wmLocation.getParent_id());
        
        // A status of 0 counts as absent. For example, incoming 0 with stored 2 gives 2, and
        // incoming 1 with stored 2 gives 1.
        updateLocation.setStatus(location.getStatus() != 0 ? location.getStatus() : wmLocation.getStatus());
        
        // Keep the WorkMax address if the user has overriden the default value
        // or if the new value is missing or unchanged
        if (wmLocation.isAddressUserOverride() || (location.getAddress() == null) || location.getAddress().equals(wmLocation.getAddress())) {
            updateLocation.setAddress(wmLocation.getAddress());
        } else {
            updateLocation.setAddress(location.getAddress());
        }
        
        updateLocation.setCode(Utils.notEmpty(location.getCode()) ? location.getCode() : wmLocation.getCode());
        updateLocation.setName(Utils.notEmpty(location.getName()) ? location.getName() : wmLocation.getName());
        updateLocation.setDepartment_id(Utils.notEmpty(location.getDepartment_id()) ? location.getDepartment_id() : wmLocation.getDepartment_id());
        updateLocation.setDivision_id(Utils.notEmpty(location.getDivision_id()) ? location.getDivision_id() : wmLocation.getDivision_id());
        updateLocation.setDescription(Utils.notEmpty(location.getDescription()) ? location.getDescription() : wmLocation.getDescription());
        
        // Custom fields
        // - if different custom fields exist in the import data
        //    add them to the location object
        ArrayList<CustomField> customFields = reconcileCustomFields(wmLocation.getCustomFields(), location.getCustomFields());
        updateLocation.setCustomFields(customFields);
        
        updateLocation.setWcLocal(Utils.notEmpty(location.getWcLocal()) ? location.getWcLocal() : wmLocation.getWcLocal());
        updateLocation.setWcState(Utils.notEmpty(location.getWcState()) ? location.getWcState() : wmLocation.getWcState());
        
        // GeoCode Manual Override
        // - ignore if the user has overriden the geocode in the system
        if (wmLocation.isGeoCodeUserOverride()) {
            updateLocation.setLatitude(wmLocation.getLatitude());
            updateLocation.setLongitude(wmLocation.getLongitude());
        } else {
            updateLocation.setLatitude(Utils.notEmpty(location.getLatitude()) ? location.getLatitude() : wmLocation.getLatitude());
            updateLocation.setLongitude(Utils.notEmpty(location.getLongitude()) ? location.getLongitude() : wmLocation.getLongitude());
        }
        
        updateLocation.setBarcode(Utils.notEmpty(location.getBarcode()) ? location.getBarcode() : wmLocation.getBarcode());
        
        // NOTE location flags are not reconciled
        
        // Reconcile budgets
        updateLocation.setBudgets(reconcileBudgets(wmLocation.getBudgets(), location.getBudgets()));
        
        // permittedTaskIds
        // - the permittedTaskIds are taken from the import data as they are
        updateLocation.setPermittedTaskIds(location.getPermittedTaskIds());
        
        return updateLocation;
    }

    /**
     * Turns budgets into JSON entries keyed by task. The tasks for all non-empty task IDs are
     * first loaded in one call, so the per-budget lookups below can find them. Only budgets
     * accepted by Location.include are considered. Iteration follows the set's sort order, so the
     * first budget seen for a task ID is the one emitted.
     */
    private static JsonArray getBudgetJson(SortedSet<Budget> budgets) throws IOException {
        JsonArray budgetArray = new JsonArray();
        
        if (budgets != null && !budgets.isEmpty()) {
            
            // Load all tasks so they can be resolved by ids
            HashSet<String> taskIds = new HashSet<String>();
            for (Budget budget : budgets) {
                if (Utils.notEmpty(budget.getTask_id())) {
                    taskIds.add(budget.getTask_id());
                }
            }
            TaskDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.ID, taskIds, false);
            
            Set<String> budgetedTaskIds = new HashSet<String>();
            for (Budget budget : budgets) {
                
                if (Location.include(budget)) {
                    // Check that we have not already processed this task ID,
                    // the data may contain multiple budgets with the same
                    // task id
                    if (budgetedTaskIds.contains(budget.getTask_id()) == false) {
                        
                        // Missing hours or units are sent as 0. For example, a budget with no
                        // hours and 4 units yields budgetHours 0.0 and budgetUnits 4.0.
                        double budgetHours = Utils.hasValue(budget.getBudgetHours()) ? budget.getBudgetHours() : 0;
                        double budgetUnits = Utils.hasValue(budget.getBudgetUnits()) ? budget.getBudgetUnits() : 0;
                        
                        JsonObject budgetObject = new JsonObject();
                        budgetObject.addProperty("budgetHours", budgetHours);
                        budgetObject.addProperty("budgetUnits", budgetUnits);
                        
                        Task task = TaskDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, budget.getTask_id());
                        if (task != null) {
                            // If we have an external ID for the task, then use it as the task ID,
                            // otherwise, use the WorkMax task ID
                            String task_id = (task.getExternalId() == null) || task.getExternalId().isEmpty() ? task.getId() : task.getExternalId();
                            budgetObject.addProperty("task_id", task_id);
                            budgetArray.add(budgetObject);
                            
                            // The task ID is marked as done only after an entry is written. A
                            // budget whose task cannot be found does not block a later budget with
                            // the same task ID from being tried.
                            budgetedTaskIds.add(budget.getTask_id());
                        }
                    }
                }
            }
        }
        return budgetArray;
    }

    /**
     * Merges budgets by task ID in a HashMap. Stored budgets go in first, and each incoming budget
     * either overwrites hours and units on the stored object with that task ID or is added as new.
     * For example, stored {T1: 5h} and incoming {T1: 8h, T2: 3h} give {T1: 8h, T2: 3h}. If two
     * budgets in one set share a task ID, the later one in iteration wins. A null task ID is a
     * usable key.
     */
    private static SortedSet<Budget> reconcileBudgets(SortedSet<Budget> wmBudgets, SortedSet<Budget> liveBudgets) {
        HashMap<String, Budget> budgetMap = new HashMap<String, Budget>();            
        if (wmBudgets != null && !wmBudgets.isEmpty()) {
            // First insert all the existing WM budgets
            for (Budget budget : wmBudgets) {
                budgetMap.put(budget.getTask_id(), budget);
            }
        }
        
        if (liveBudgets != null && !liveBudgets.isEmpty()) {
            // Add or update budgets with the livelocation budgets
            for (Budget liveBudget : liveBudgets) {
                // Check if the budget is known
                if (budgetMap.containsKey(liveBudget.getTask_id())) {
                    Budget wmBudget = budgetMap.get(liveBudget.getTask_id());
                    // The stored Budget is changed in place, so every reference to it sees the
                    // incoming hours and units, including null values.
                    wmBudget.setBudgetHours(liveBudget.getBudgetHours());
                    wmBudget.setBudgetUnits(liveBudget.getBudgetUnits());
                } else {
                    // The entity is new, simply add it
                    budgetMap.put(liveBudget.getTask_id(), liveBudget);
                }
            }
        }
        // The result is re-sorted through a TreeSet, so the HashMap's ordering does not leak into
        // the output.
        return new TreeSet<Budget>(budgetMap.values());
    }

    /**
     * Merges custom fields by field ID, with an incoming field replacing the stored one of the
     * same ID or being added. For example, stored {A, B} and incoming {B', C} give {A, B', C}. The
     * stored list is iterated without a null check, so it must not be null. The returned list
     * follows HashMap order, not the input order.
     */
    private static ArrayList<CustomField> reconcileCustomFields(ArrayList<CustomField> wmCustomFields, ArrayList<CustomField> locCustomFields) {
        
        HashMap<String, CustomField> customFieldMap = new HashMap<String, CustomField>();
        
        for (CustomField customField : wmCustomFields) {
            customFieldMap.put(customField.getFieldId(), customField);
        }
        
        if (locCustomFields != null) {
            // Add or update customFields with the livelocation customFields
            for (CustomField locCustomField : locCustomFields) {
                // Check if the customField is known
                if (customFieldMap.containsKey(locCustomField.getFieldId())) {
                    // the import value replaces the WorkMax one in the update, the loaded WorkMax entity is left as it is
                    customFieldMap.put(locCustomField.getFieldId(), locCustomField);
                } else {
                    // The entity is new, simply add it
                    customFieldMap.put(locCustomField.getFieldId(), locCustomField);
                }
            }
        }
        
        return new ArrayList<CustomField>(customFieldMap.values());
    }

    /**
     * An extra is accepted only when both code and name are non-null and non-empty. For example,
     * code "X" with an empty name is rejected.
     */
    private static boolean isValidLiveExtra(LiveExtra liveExtra) {
        boolean valid = true;

        if ((liveExtra.getCode() == null) || (liveExtra.getCode().isEmpty()))
            valid = false;
        if ((liveExtra.getName() == null) || (liveExtra.getName().isEmpty()))
            valid = false;

        return valid;
    }

    /**
     * Returns null for an extra that fails isValidLiveExtra. When loc is given, its external ID,
     * address ID and custom fields are used. When loc is null, the extra's code becomes the ID, no
     * address ID is set and the extra's own custom fields are written. Department and division are
     * matched by name, and their keys are omitted when no match is found.
     */
    public static JsonObject getExtraJSON(LiveExtra liveExtra, Location loc, String parentUUId) throws IOException {

        if (!isValidLiveExtra(liveExtra)) {
            return null;
        } else {
            // The flag is true only for a new location, and it decides below whose custom fields
            // are written.
            boolean updUserDef = loc==null;
            String externalId = ((loc!=null)?(loc.getExternalId()):(liveExtra.getCode()));
            String addrUuId = ((loc!=null)?(loc.getAddress_id()):(null));
            
            
            JsonObject locJson = new JsonObject();

            locJson.addProperty("id", externalId);

            locJson.add("address", getAddressJSON(addrUuId, liveExtra.getAddress(), liveExtra.getCity(),
                    liveExtra.getState(), liveExtra.getZip(), liveExtra.getCountry()));
            locJson.addProperty("code", liveExtra.getCode());
            locJson.addProperty("name", liveExtra.getName());
            locJson.addProperty("barcode", liveExtra.getBarcode());

            Department department = (Department) DepartmentDataManager.getInstance()
                    .getDataByFieldValue(com.galleto.interfaces.file.datamanager.DataManager.ByField.NAME, liveExtra.getDepartment());
            if (department != null)
                locJson.addProperty("department_id", department.getId());

            Division division = (Division) DivisionDataManager.getInstance()
                    .getDataByFieldValue(com.galleto.interfaces.file.datamanager.DataManager.ByField.NAME, liveExtra.getDivision());
            if (division != null)
                locJson.addProperty("division_id", division.getId());

            locJson.addProperty("parent_id", parentUUId);
            locJson.addProperty("description", liveExtra.getDescription());
            locJson.addProperty("lat", liveExtra.getLatitude());
            locJson.addProperty("lon", liveExtra.getLongitude());
            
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
    
}
