/*
 * Converts employee records between Gson JSON objects and Employee DTOs, in both directions.
 * getEmployeeFromJson reads one JSON employee key by key through the inherited JsonUtils readers,
 * turning arrays into lists or sets and leaving missing or JSON-null arrays as empty collections.
 * For import, toJsonObjectForImport first calls createEmployeeForImport, which looks for a stored
 * employee by external id and then by code. When one is found, it merges the two field by field,
 * with present incoming values winning, and the merged employee is then written out as JSON. The
 * pin and email helpers decide when an incoming pin or email may replace the stored one, and pins
 * are checked against the company's pin digit length.
 */
package com.galleto.interfaces.file.json;

import com.galleto.enums.CustomFieldEntity;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.CompanyDataManager;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.dto.Address;
import com.galleto.interfaces.file.dto.CustomField;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.ServiceScheduleSettings;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Every member is static, so the class is used only through its name; extending JsonUtils gives it
 * the getAs readers and toJsonElement writer without qualification.
 */
public class EmployeeJson extends JsonUtils {

    /**
     * Get an Employee object from an <code>JsonObject</code>
     * 
     * @param jsonEmployee
     *            the json representation of an employee
     * @return <code>Employee</code> an employee object
     * @throws IOException
     */
    public static Employee getEmployeeFromJson(JsonObject jsonEmployee) throws IOException {

        Employee employee = new Employee();

        // getAsWorkMaxDto fills the shared DTO fields, including the external id used at the end
        // of this method, into the fresh instance; the result is cast back, so it must return an
        // Employee or the cast throws ClassCastException.
        employee = (Employee) getAsWorkMaxDto(jsonEmployee, employee);

        // set the attributes
        employee.setAlertSettings(getAsInt(jsonEmployee.get("alertSettings")));
        // Several JSON keys differ from the setter names: "isAdministrator", "isAutoLunched",
        // "isOvertimeExempt" and "isTechnician" carry an "is" prefix, and "avatar_fileName",
        // "payGroup_id" and "user_id" keep underscores, so renaming a setter must not change the
        // key string.
        employee.setAdministrator(getAsBoolean(jsonEmployee.get("isAdministrator")));
        employee.setAutoLunched(getAsBoolean(jsonEmployee.get("isAutoLunched")));
        employee.setAvatarFileName(getAsString(jsonEmployee.get("avatar_fileName")));
        employee.setBetaAgreementDate(getAsInstant(jsonEmployee.get("betaAgreementDate")));
        employee.setBirthDate(getAsInstant(jsonEmployee.get("birthDate")));
        employee.setCellPhone(getAsString(jsonEmployee.get("cellPhone")));
        employee.setCertifiedClass(getAsString(jsonEmployee.get("certifiedClass")));
        employee.setCode(getAsString(jsonEmployee.get("code")));

        // build the custom fields
        ArrayList<CustomField> customFieldList = new ArrayList<CustomField>();
        // A missing or JSON-null "customFields" still results in an empty list being set, never
        // null; a value that is present but is not an array makes getAsJsonArray throw
        // IllegalStateException.
        JsonElement customFieldsElement = jsonEmployee.get("customFields");
        if (customFieldsElement != null && !customFieldsElement.isJsonNull()) {
            JsonArray customFieldsArray = customFieldsElement.getAsJsonArray();
            for (int i = 0; i < customFieldsArray.size(); i++) {
                // Each array entry must be a JSON object, or getAsJsonObject throws; parsing of
                // the entry itself is left to the CustomField constructor, which is told that the
                // field belongs to an employee.
                JsonObject jsonObject = customFieldsArray.get(i).getAsJsonObject();
                CustomField customField = new CustomField(jsonObject, CustomFieldEntity.EMPLOYEE);
                customFieldList.add(customField);
            }
        }
        // The list is set even when empty, so callers such as reconcileCustomFields see an empty
        // list rather than null for employees built here.
        employee.setCustomFields(customFieldList);

        employee.setDefaultTimeZone(getAsString(jsonEmployee.get("defaultTimeZone")));
        employee.setDepartment_id(getAsString(jsonEmployee.get("department_id")));
        employee.setDivision_id(getAsString(jsonEmployee.get("division_id")));
        employee.setEmail(getAsString(jsonEmployee.get("email")));
        employee.setEmergencyContact(getAsString(jsonEmployee.get("emergencyContact")));
        employee.setEmergencyContactPhone(getAsString(jsonEmployee.get("emergencyContactPhone")));
        employee.setEmergencyContactRelation(getAsString(jsonEmployee.get("emergencyContactRelation")));
        employee.setEulaAgreementDate(getAsInstant(jsonEmployee.get("eulaAgreementDate")));
        employee.setExternalAuthId(getAsString(jsonEmployee.get("externalAuthId")));
        employee.setFirstName(getAsString(jsonEmployee.get("firstName")));

        // get the groupingIds set
        Set<String> groupingIds = new HashSet<String>();
        // Collected into a HashSet, so duplicates are dropped and order is lost: ["g1","g1","g2"]
        // yields the two ids g1 and g2 in no fixed order.
        JsonElement groupingIdsElement = jsonEmployee.get("groupingIds");
        if (groupingIdsElement != null && !groupingIdsElement.isJsonNull()) {
            JsonArray groupingIdsArray = groupingIdsElement.getAsJsonArray();
            for (int i = 0; i < groupingIdsArray.size(); i++) {
                groupingIds.add(getAsString(groupingIdsArray.get(i)));
            }
        }
        employee.setGroupingIds(groupingIds);

        employee.setHireDate(getAsInstant(jsonEmployee.get("hireDate")));
        employee.setHomePhone(getAsString(jsonEmployee.get("homePhone")));
        employee.setLanguage(getAsString(jsonEmployee.get("language")));
        employee.setLastName(getAsString(jsonEmployee.get("lastName")));
        employee.setLastRaiseAmount(getAsDoubleObject(jsonEmployee.get("lastRaiseAmount")));
        employee.setLastRaiseDate(getAsInstant(jsonEmployee.get("lastRaiseDate")));
        employee.setMiddleName(getAsString(jsonEmployee.get("middleName")));
        employee.setOccupation(getAsString(jsonEmployee.get("occupation")));
        employee.setOvertimeExempt(getAsBoolean(jsonEmployee.get("isOvertimeExempt")));
        employee.setPayGroupId(getAsString(jsonEmployee.get("payGroup_id")));
        employee.setPerDiem(getAsString(jsonEmployee.get("perDiem")));

        // get the permissionSetIds
        Set<String> permissionSetIds = new HashSet<String>();
        // Same missing-or-null-means-empty-set rule as groupingIds; the set is always replaced on
        // the employee.
        JsonElement permissionSetIdsElement = jsonEmployee.get("permissionSetIds");
        if (permissionSetIdsElement != null && !permissionSetIdsElement.isJsonNull()) {
            JsonArray permissionSetsArray = permissionSetIdsElement.getAsJsonArray();
            for (int i = 0; i < permissionSetsArray.size(); i++) {
                permissionSetIds.add(getAsString(permissionSetsArray.get(i)));
            }
        }
        employee.setPermissionSetIds(permissionSetIds);

        // get the permissionProfileIds
        Set<String> permissionProfileIds = new HashSet<String>();
        // Follows the same pattern as permissionSetIds, reading the "permissionProfileIds" array
        // into its own set.
        JsonElement permissionProfileIdsElement = jsonEmployee.get("permissionProfileIds");
        if (permissionProfileIdsElement != null && !permissionProfileIdsElement.isJsonNull()) {
            JsonArray permissionProfileArray = permissionProfileIdsElement.getAsJsonArray();
            for (int i = 0; i < permissionProfileArray.size(); i++) {
                permissionProfileIds.add(getAsString(permissionProfileArray.get(i)));
            }
        }
        employee.setPermissionProfileIds(permissionProfileIds);

        employee.setPin(getAsString(jsonEmployee.get("pin")));

        // set the ServiceScheduleSettings
        JsonElement serviceScheduleSettingsJsonElement = jsonEmployee.get("serviceScheduleSettings");
        // Unlike the id sets, the schedule settings are only set when the key holds a value;
        // otherwise the setter is not called and the employee keeps whatever its constructor gave
        // it.
        if (serviceScheduleSettingsJsonElement != null && !serviceScheduleSettingsJsonElement.isJsonNull()) {
            JsonObject serviceScheduleSettingsJsonObject = serviceScheduleSettingsJsonElement.getAsJsonObject();
            ServiceScheduleSettings serviceScheduleSettings = new ServiceScheduleSettings();
            // The hours are copied as raw strings, with no parsing or range check here.
            serviceScheduleSettings.setHourFrom(getAsString(serviceScheduleSettingsJsonObject.get("hourFrom")));
            serviceScheduleSettings.setHourTo(getAsString(serviceScheduleSettingsJsonObject.get("hourTo")));
            employee.setServiceScheduleSettings(serviceScheduleSettings);
        }

        // get the skillIds
        Set<String> skillIds = new HashSet<String>();
        // Skill ids follow the same empty-set-on-missing rule as the other id sets.
        JsonElement skillIdsElement = jsonEmployee.get("skillIds");
        if (skillIdsElement != null && !skillIdsElement.isJsonNull()) {
            JsonArray skillsArray = skillIdsElement.getAsJsonArray();
            for (int i = 0; i < skillsArray.size(); i++) {
                skillIds.add(getAsString(skillsArray.get(i)));
            }
        }
        employee.setSkillIds(skillIds);

        employee.setTechnician(getAsBoolean(jsonEmployee.get("isTechnician")));
        employee.setTerminationDate(getAsInstant(jsonEmployee.get("terminationDate")));
        employee.setTimeEditorSettings(getAsString(jsonEmployee.get("timeEditorSettings")));
        // Both settings are read with getAsInt, while wage and lastRaiseAmount use
        // getAsDoubleObject, so the JSON types for these keys must stay numeric.
        employee.setTimeTrackingType(getAsInt(jsonEmployee.get("timeTrackingType")));
        employee.setTimeZoneRendering(getAsInt(jsonEmployee.get("timeZoneRendering")));
        employee.setUnion(getAsString(jsonEmployee.get("union")));
        employee.setUnionClass(getAsString(jsonEmployee.get("unionClass")));
        employee.setUnionLocal(getAsString(jsonEmployee.get("unionLocal")));
        employee.setUnionPayGroup_id(getAsString(jsonEmployee.get("unionPayGroup_id")));
        employee.setUserId(getAsString(jsonEmployee.get("user_id")));
        employee.setWage(getAsDoubleObject(jsonEmployee.get("wage")));
        employee.setWageType(getAsString(jsonEmployee.get("wageType")));
        employee.setWcState(getAsString(jsonEmployee.get("wcState")));
        employee.setWorkerClass(getAsString(jsonEmployee.get("workerClass")));
        employee.setWorkPhone(getAsString(jsonEmployee.get("workPhone")));

        // set the address id (for linking to employee address)
        employee.setAddress_id(getAsString(jsonEmployee.get("address_id")));

        // get the roleIds set
        Set<String> roleIds = new HashSet<String>();
        // Role ids are gathered last but follow the same rule: absent or JSON null gives an empty
        // set.
        JsonElement roleIdsElement = jsonEmployee.get("roleIds");
        if (roleIdsElement != null && !roleIdsElement.isJsonNull()) {
            JsonArray roleIdsArray = roleIdsElement.getAsJsonArray();
            for (int i = 0; i < roleIdsArray.size(); i++) {
                roleIds.add(getAsString(roleIdsArray.get(i)));
            }
        }
        employee.setRoleIds(roleIds);

        // set origin of data (100 when the employee has an external id)
        int origin = 0;
        // The external id is not read in this method; it comes from getAsWorkMaxDto above, so this
        // check must run after that call. It is trimmed first: "  " gives origin 0, while "E-17"
        // gives 100.
        if (employee.getExternalId() != null && !employee.getExternalId().trim().isEmpty()) {
            origin = 100;
        }
        employee.setOrigin(origin);

        return employee;

    }

    /**
     * Get an Employee object to import
     * 
     * @param employee
     *            the employee to be updated into WorkMax
     * @param ignoreAddressId
     *            if the id of the address is cleared before it is added
     * 
     * @return <code>JsonObject</code> a JSON object for the employee to be
     *         updated or added (with the ExternalId identifier)
     * @throws IOException
     */
    public static JsonObject toJsonObjectForImport(final Employee employee, final boolean ignoreAddressId) throws IOException {
        // A non-null object is always returned; a null employee yields {} with no keys at all.
        JsonObject jsonObject = new JsonObject();

        // if object is null then return an empty object
        if (employee != null) {
            // merge the employee with the existing WorkMax employee
            Employee updateEmployee = createEmployeeForImport(employee);

            // set the attributes
            jsonObject.addProperty("status", updateEmployee.getStatus());
            // Always set the ID of the record.
            jsonObject.addProperty("id", updateEmployee.getExternalId());
            // get the address (if it is set)
            Address address = updateEmployee.getAddress();
            // The address key is written only when the merged employee has an address; otherwise
            // "address" is left out of the JSON rather than sent as null.
            if (address != null) {
                if (ignoreAddressId) {
                    // The id is cleared on the Address instance itself. When the merge passes an
                    // existing address through, the instance held by the caller's or the stored
                    // employee is changed too.
                    address.setId(null);
                }
                jsonObject.add("address", address.toJsonObject());
            }
            // Dates go through toJsonElement, while text and numbers use Gson's addProperty, which
            // writes an explicit JSON null for a null value instead of omitting the key.
            jsonObject.add("birthDate", toJsonElement(updateEmployee.getBirthDate()));
            jsonObject.addProperty("cellPhone", updateEmployee.getCellPhone());
            jsonObject.addProperty("certifiedClass", updateEmployee.getCertifiedClass());
            jsonObject.addProperty("code", updateEmployee.getCode());
            jsonObject.addProperty("department_id", updateEmployee.getDepartment_id());
            jsonObject.addProperty("division_id", updateEmployee.getDivision_id());
            jsonObject.addProperty("email", updateEmployee.getEmail());
            jsonObject.addProperty("emergencyContact", updateEmployee.getEmergencyContact());
            jsonObject.addProperty("emergencyContactPhone", updateEmployee.getEmergencyContactPhone());
            jsonObject.addProperty("emergencyContactRelation", updateEmployee.getEmergencyContactRelation());
            // The external id is sent twice, here and under "id" above.
            jsonObject.addProperty("externalId", updateEmployee.getExternalId());
            jsonObject.addProperty("externalAuthId", updateEmployee.getExternalAuthId());
            jsonObject.addProperty("firstName", updateEmployee.getFirstName());
            jsonObject.add("hireDate", toJsonElement(updateEmployee.getHireDate()));
            jsonObject.addProperty("homePhone", updateEmployee.getHomePhone());
            jsonObject.addProperty("language", updateEmployee.getLanguage());
            jsonObject.addProperty("lastName", updateEmployee.getLastName());
            jsonObject.addProperty("lastRaiseAmount", updateEmployee.getLastRaiseAmount());
            jsonObject.add("lastRaiseDate", toJsonElement(updateEmployee.getLastRaiseDate()));
            jsonObject.addProperty("middleName", updateEmployee.getMiddleName());
            jsonObject.addProperty("occupation", updateEmployee.getOccupation());
            jsonObject.addProperty("perDiem", updateEmployee.getPerDiem());
            jsonObject.addProperty("pin", updateEmployee.getPin());
            jsonObject.add("terminationDate", toJsonElement(updateEmployee.getTerminationDate()));
            jsonObject.addProperty("union", updateEmployee.getUnion());
            jsonObject.addProperty("unionClass", updateEmployee.getUnionClass());
            jsonObject.addProperty("unionLocal", updateEmployee.getUnionLocal());
            // Only a subset of what getEmployeeFromJson reads is written: flags, time settings,
            // grouping, role, permission and skill ids, and service schedule settings are not
            // sent.
            jsonObject.addProperty("wage", updateEmployee.getWage());
            jsonObject.addProperty("wageType", updateEmployee.getWageType());
            jsonObject.addProperty("wcState", updateEmployee.getWcState());
            jsonObject.addProperty("workPhone", updateEmployee.getWorkPhone());
            // The key is "payGroup_id", matching the key read in getEmployeeFromJson, while the
            // getter is getPayGroupId.
            jsonObject.addProperty("payGroup_id", updateEmployee.getPayGroupId());

            // get the custom fields (if they exist)
            ArrayList<CustomField> customFields = updateEmployee.getCustomFields();

            // A null list leaves "customFields" out, while an empty list sends an empty array.
            if (customFields != null) {
                JsonArray customFieldsArray = new JsonArray();
                for (CustomField customField : customFields) {
                    // Entries whose getField() is null are skipped, so they never reach the output
                    // array.
                    if (customField.getField() != null) {
                        customFieldsArray.add(customField.toJsonObject());
                    }
                }
                jsonObject.add("customFields", customFieldsArray);
            }
        }

        return jsonObject;

    }

    /**
     * Create an employee to import
     * 
     * @param liveEmployee
     * @return
     * @throws IOException
     */
    public static Employee createEmployeeForImport(final Employee liveEmployee) throws IOException {

        // Get employee by externalId.
        Employee wmEmployee = EmployeeDataManager.getInstance().getDataByFieldValue(DataManager.ByField.EXTERNAL_ID, liveEmployee.getExternalId());
        // If no employee found by externalId get employee by code.
        if (wmEmployee == null) {
            // The code lookup runs only when the external id lookup returns null. A record stored
            // under the same code is therefore merged even if its external id differs, and the
            // incoming external id then wins if it is not empty.
            wmEmployee = EmployeeDataManager.getInstance().getDataByFieldValue(DataManager.ByField.CODE, liveEmployee.getCode());
        }
        // If no employee found then create it.
        if (wmEmployee == null) {
            // With no stored match, the incoming instance itself is returned unmerged: its own
            // status, pin and email are sent as given, and its custom fields are not reconciled.
            return liveEmployee;
        }

        // create a new employee updated values
        Employee updateEmployee = new Employee();

        // Default status if needed
        updateEmployee.setStatus(liveEmployee.getStatus() > 0 ? liveEmployee.getStatus() : wmEmployee.getStatus());

        // *** from now on we must validate each field that it has required
        // values

        // add the externalId
        updateEmployee.setExternalId(Utils.notEmpty(liveEmployee.getExternalId()) ? liveEmployee.getExternalId() : wmEmployee.getExternalId());

        // set the address, one of the following has to be true
        // we have no address stored in WM
        // incoming address is not == to the one in WM
        if (liveEmployee.getAddress() != null && !liveEmployee.getAddress().equals(wmEmployee.getAddress())) {
            // The incoming address replaces the stored one only when it is non-null and not equal
            // to it by Address.equals. Example: incoming null with stored A keeps A, and incoming
            // B with stored A gives B.
            updateEmployee.setAddress(liveEmployee.getAddress());
        } else {
            // pass through the wm address
            updateEmployee.setAddress(wmEmployee.getAddress());
        }

        // For dates, a null incoming value falls back to the stored date, so an import cannot
        // clear a stored date. Text fields use the same pattern through Utils.notEmpty.
        updateEmployee.setBirthDate(liveEmployee.getBirthDate() != null ? liveEmployee.getBirthDate() : wmEmployee.getBirthDate());
        updateEmployee.setCellPhone(Utils.notEmpty(liveEmployee.getCellPhone()) ? liveEmployee.getCellPhone() : wmEmployee.getCellPhone());
        updateEmployee.setCertifiedClass(Utils.notEmpty(liveEmployee.getCertifiedClass()) ? liveEmployee.getCertifiedClass() : wmEmployee.getCertifiedClass());
        updateEmployee.setCode(Utils.notEmpty(liveEmployee.getCode()) ? liveEmployee.getCode() : wmEmployee.getCode());
        updateEmployee.setDepartment_id(Utils.notEmpty(liveEmployee.getDepartment_id()) ? liveEmployee.getDepartment_id() : wmEmployee.getDepartment_id());
        updateEmployee.setDivision_id(Utils.notEmpty(liveEmployee.getDivision_id()) ? liveEmployee.getDivision_id() : wmEmployee.getDivision_id());
        String emailOrNull = isEmailUpdateNeeded(wmEmployee, liveEmployee) ? liveEmployee.getEmail().trim() : wmEmployee.getEmail();
        // A blank result becomes null. Example: stored "  " with no incoming email gives null
        // rather than whitespace.
        emailOrNull = (emailOrNull != null && emailOrNull.trim().isEmpty()) ? null : emailOrNull;
        updateEmployee.setEmail(emailOrNull);
        updateEmployee.setEmergencyContact(Utils.notEmpty(liveEmployee.getEmergencyContact()) ? liveEmployee.getEmergencyContact() : wmEmployee.getEmergencyContact());
        updateEmployee.setEmergencyContactPhone(Utils.notEmpty(liveEmployee.getEmergencyContactPhone()) ? liveEmployee.getEmergencyContactPhone() : wmEmployee.getEmergencyContactPhone());
        updateEmployee.setEmergencyContactRelation(Utils.notEmpty(liveEmployee.getEmergencyContactRelation()) ? liveEmployee.getEmergencyContactRelation() : wmEmployee.getEmergencyContactRelation());
        updateEmployee.setExternalId(Utils.notEmpty(liveEmployee.getExternalId()) ? liveEmployee.getExternalId() : wmEmployee.getExternalId());
        updateEmployee.setExternalAuthId(Utils.notEmpty(liveEmployee.getExternalAuthId()) ? liveEmployee.getExternalAuthId() : wmEmployee.getExternalAuthId());
        updateEmployee.setFirstName(Utils.notEmpty(liveEmployee.getFirstName()) ? liveEmployee.getFirstName() : wmEmployee.getFirstName());

        updateEmployee.setHireDate(liveEmployee.getHireDate() != null ? liveEmployee.getHireDate() : wmEmployee.getHireDate());
        updateEmployee.setHomePhone(Utils.notEmpty(liveEmployee.getHomePhone()) ? liveEmployee.getHomePhone() : wmEmployee.getHomePhone());
        updateEmployee.setLanguage(Utils.notEmpty(liveEmployee.getLanguage()) ? liveEmployee.getLanguage() : wmEmployee.getLanguage());
        updateEmployee.setLastName(Utils.notEmpty(liveEmployee.getLastName()) ? liveEmployee.getLastName() : wmEmployee.getLastName());
        updateEmployee.setLastRaiseAmount(Utils.notEmpty(liveEmployee.getLastRaiseAmount()) ? liveEmployee.getLastRaiseAmount() : wmEmployee.getLastRaiseAmount());
        updateEmployee.setLastRaiseDate(liveEmployee.getLastRaiseDate() != null ? liveEmployee.getLastRaiseDate() : wmEmployee.getLastRaiseDate());
        updateEmployee.setMiddleName(Utils.notEmpty(liveEmployee.getMiddleName()) ? liveEmployee.getMiddleName() : wmEmployee.getMiddleName());
        updateEmployee.setOccupation(Utils.notEmpty(liveEmployee.getOccupation()) ? liveEmployee.getOccupation() : wmEmployee.getOccupation());
        updateEmployee.setPerDiem(Utils.notEmpty(liveEmployee.getPerDiem()) ? liveEmployee.getPerDiem() : wmEmployee.getPerDiem());
        // The pin does not follow the present-wins rule; getPinForUpdate also checks the company's
        // pin length.
        updateEmployee.setPin(getPinForUpdate(wmEmployee, liveEmployee));
        updateEmployee.setTerminationDate(liveEmployee.getTerminationDate() != null ? liveEmployee.getTerminationDate() : wmEmployee.getTerminationDate());
        updateEmployee.setUnion(Utils.notEmpty(liveEmployee.getUnion()) ? liveEmployee.getUnion() : wmEmployee.getUnion());
        updateEmployee.setUnionClass(Utils.notEmpty(liveEmployee.getUnionClass()) ? liveEmployee.getUnionClass() : wmEmployee.getUnionClass());
        updateEmployee.setUnionLocal(Utils.notEmpty(liveEmployee.getUnionLocal()) ? liveEmployee.getUnionLocal() : wmEmployee.getUnionLocal());
        updateEmployee.setWage(Utils.notEmpty(liveEmployee.getWage()) ? liveEmployee.getWage() : wmEmployee.getWage());
        updateEmployee.setWageType(Utils.notEmpty(liveEmployee.getWageType()) ? liveEmployee.getWageType() : wmEmployee.getWageType());
        updateEmployee.setWcState(Utils.notEmpty(liveEmployee.getWcState()) ? liveEmployee.getWcState() : wmEmployee.getWcState());
        updateEmployee.setWorkPhone(Utils.notEmpty(liveEmployee.getWorkPhone()) ? liveEmployee.getWorkPhone() : wmEmployee.getWorkPhone());
        updateEmployee.setPayGroupId(Utils.notEmpty(liveEmployee.getPayGroupId()) ? liveEmployee.getPayGroupId() : wmEmployee.getPayGroupId());

        // getCustomFields on the stored employee must not return null, because
        // reconcileCustomFields iterates it without a check.
        ArrayList<CustomField> customFields = reconcileCustomFields(wmEmployee.getCustomFields(), liveEmployee.getCustomFields());

        updateEmployee.setCustomFields(customFields);

        return updateEmployee;

    }

    /**
     * Merges the two lists by getFieldId: stored fields go in first, then each incoming field adds
     * or overwrites its id. Example: stored {f1:A, f2:B} and incoming {f2:C, f3:D} give {f1:A,
     * f2:C, f3:D}. Stored fields that are missing from the incoming list are kept. With duplicate
     * ids, the last one wins.
     */
    private static ArrayList<CustomField> reconcileCustomFields(ArrayList<CustomField> wmCustomFields, ArrayList<CustomField> empCustomFields) {
        HashMap<String, CustomField> customFieldMap = new HashMap<String, CustomField>();
        for (CustomField customField : wmCustomFields) {
            customFieldMap.put(customField.getFieldId(), customField);
        }
        // A null incoming list leaves exactly the stored fields in the result.
        if (empCustomFields != null) {
            for (CustomField empCustomField : empCustomFields) {
                if (customFieldMap.containsKey(empCustomField.getFieldId())) {
                    // the import value replaces the WorkMax one in the update, the loaded WorkMax entity is left as it is
                    customFieldMap.put(empCustomField.getFieldId(), empCustomField);
                } else {
                    // An id not yet stored is added as a new entry.
                    customFieldMap.put(empCustomField.getFieldId(), empCustomField);
                }
            }
        }
        // The result is a fresh list in HashMap iteration order, not in the order of either input.
        return new ArrayList<CustomField>(customFieldMap.values());
    }

    /**
     * Returns the incoming pin only when it is non-empty and isPinUpdateNeeded agrees; otherwise
     * it returns the stored pin, or "" when there is no stored employee. liveEmployee must not be
     * null, because its getPin is called directly.
     */
    public static String getPinForUpdate(Employee wmEmployee, Employee liveEmployee) throws IOException {

        // IF
        // there is already a pin (we don't want to lose it if field not
        // supplied)
        // AND (pin is empty OR update is not neccessary)
        // THEN return the wm's current pin
        // ELSE return the updated pin
        String empPin = (wmEmployee != null) ? wmEmployee.getPin() : "";
        // Example with a company pin length of 4: stored "12" and incoming "5678" returns "5678",
        // while stored "1234" and incoming "5678" keeps "1234".
        String pin = (liveEmployee.getPin() != null && !liveEmployee.getPin().isEmpty() && isPinUpdateNeeded(wmEmployee, liveEmployee)) ? liveEmployee.getPin()
                : empPin;
        return pin;
    }

    public static boolean isPinUpdateNeeded(Employee wmEmployee, Employee liveEmployee) throws IOException {
        // The company is fetched through the CompanyDataManager singleton on every call, and an
        // IOException from that lookup propagates to both pin methods and the merge.
        int wmPinLength = CompanyDataManager.getInstance().getCompany().getPinDigitLength();
        int wmEmpPinLen = (wmEmployee != null && wmEmployee.getPin() != null) ? wmEmployee.getPin().length() : 0;
        int liveEmpPinLen = (liveEmployee != null && liveEmployee.getPin() != null) ? liveEmployee.getPin().length() : 0;
        // The two comparisons amount to the stored length differing from the company length. An
        // update is needed only then, and only if the incoming length matches exactly. With a
        // length of 4, a stored null (0) or "12345" (5) with incoming "0420" gives true, and
        // incoming "042" gives false.
        boolean pinUpdateNeeded = (wmEmpPinLen < wmPinLength || wmPinLength < wmEmpPinLen) && liveEmpPinLen == wmPinLength;
        return pinUpdateNeeded;
    }

    /**
     * A null stored employee counts as having a blank email, so any non-blank incoming email
     * qualifies.
     */
    public static boolean isEmailUpdateNeeded(Employee wmEmployee, Employee liveEmployee) {
        boolean emailUpdateNeeded = false;
        if (liveEmployee != null && liveEmployee.getEmail() != null) {
            String empEmail = (wmEmployee != null && wmEmployee.getEmail() != null) ? wmEmployee.getEmail().trim() : "";
            emailUpdateNeeded = (empEmail.isEmpty() && !liveEmployee.getEmail().trim().isEmpty()) ? true : false;
        }
        return emailUpdateNeeded;
    }
}
