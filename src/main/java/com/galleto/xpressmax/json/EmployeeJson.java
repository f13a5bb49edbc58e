/*
 * Converts employee data in two directions. getEmployeeFromJson reads a stored employee JSON
 * object into an Employee, turning division and department UUIDs into names through their
 * managers. getEmployeeJSON builds an outgoing employee JSON object from a LiveEmployee, merged
 * with an existing Employee when one is given. On the outgoing path, invalid live employees are
 * rejected first, then email and pin are chosen by isEmailUpdateNeeded and
 * getPinForUpdate/isPinUpdateNeeded. Each field is then written through addJsonStringProperty
 * together with the stored employee's JSON entity map. The pin decision reads the company pin
 * length from CompanyDataManager on every call.
 */
package com.galleto.xpressmax.json;

import com.galleto.enums.CustomFieldEntity;
import com.galleto.interfaces.file.datamanager.CompanyDataManager;
import com.galleto.interfaces.file.dto.Address;
import com.galleto.timesuite.datamanagers.DepartmentManager;
import com.galleto.timesuite.datamanagers.DivisionManager;
import com.galleto.timesuite.entity.Employee;
import com.galleto.timesuite.entity.LiveEmployee;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;

/**
 * This class provides a set of static methods used to convert employee JSON data to an
 * Employee entity, and live employee data to an employee JSON object.
 */

@Deprecated
public class EmployeeJson extends JsonUtils{

    public static Employee getEmployeeFromJson(JsonObject jsonEmp) throws IOException {
        Employee emp = new Employee();
        // The raw JSON object is kept on the entity, so getEmployeeFromJson and
        // Employee.getJsonEntityMap in getEmployeeJSON can work from the same source.
        emp.setJsonEntity(jsonEmp);

        emp.setCertifiedClass(getAsString(jsonEmp.get("certifiedClass")));
        emp.setEmployeeUUId(getAsString(jsonEmp.get("id")));
        emp.setExternalId(getAsString(jsonEmp.get("externalId")));
        emp.setActive(getAsInt(jsonEmp.get("status")));
        emp.setEmployeeCode(getAsString(jsonEmp.get("code")));
        // The entity holds the division name, not its UUID, so getEmployeeJSON has to look the id
        // up again by name.
        String divisionName = DivisionManager.getInstance().findDivisionByUUId(getAsString(jsonEmp.get("division_id")));
        emp.setDivision(divisionName);
        emp.setFirstName(getAsString(jsonEmp.get("firstName")));
        emp.setMiddleName(getAsString(jsonEmp.get("middleName")));
        emp.setLastName(getAsString(jsonEmp.get("lastName")));
        emp.setEmail(getAsString(jsonEmp.get("email")));
        emp.setEmergencyContact(getAsString(jsonEmp.get("emergencyContact")));
        emp.setEmergencyContactPhone(getAsString(jsonEmp.get("emergencyContactPhone")));
        emp.setEmergencyContactRelation(getAsString(jsonEmp.get("emergencyContactRelation")));
        emp.setExternalAuthId(getAsString(jsonEmp.get("externalAuthId")));
        emp.setHireDate(getAsString(jsonEmp.get("hireDate")));
        emp.setHomePhone(getAsString(jsonEmp.get("homePhone")));
        emp.setLanguage(getAsString(jsonEmp.get("language")));
        emp.setLastRaiseAmount(getAsString(jsonEmp.get("lastRaiseAmount")));
        emp.setLastRaiseDate(getAsTimestamp(jsonEmp.get("lastRaiseDate")));
        emp.setOccupation(getAsString(jsonEmp.get("occupation")));
        emp.setPin(getAsString(jsonEmp.get("pin")));
        emp.setPayGroupId(getAsString(jsonEmp.get("payGroup_id")));
        emp.setPerDiem(getAsString(jsonEmp.get("perDiem")));
        emp.setTerminationDate(getAsTimestamp(jsonEmp.get("terminationDate")));
        emp.setUnion(getAsString(jsonEmp.get("union")));
        emp.setUnion(getAsString(jsonEmp.get("union")));
        emp.setUnionClass(getAsString(jsonEmp.get("unionClass")));
        emp.setUnionLocal(getAsString(jsonEmp.get("unionLocal")));
        emp.setWage(getAsString(jsonEmp.get("wage")));
        emp.setWageType(getAsString(jsonEmp.get("wageType")));
        emp.setWcState(getAsString(jsonEmp.get("wcState")));
        emp.setWorkPhone(getAsString(jsonEmp.get("workPhone")));
        // As with division, the department UUID is replaced by its name; getEmployeeJSON reverses
        // this with findDepartmentByName.
        String departmentName = DepartmentManager.getInstance().findDepartmentByUUId(getAsString(jsonEmp.get("department_id")));
        emp.setDepartment(departmentName);

        // A non-empty address_id takes precedence, and a nested "address" object is then ignored.
        // Only when the id is missing or empty is the embedded address parsed.
        String addressId = getAsString(jsonEmp.get("address_id"));
        if (addressId != null && !addressId.isEmpty()) {
            emp.setAddressId(addressId);
        } else {
            JsonElement jsonAddressElement = jsonEmp.get("address");
            // An absent or JSON-null address leaves the employee without an address object. A
            // non-object value would make getAsJsonObject throw.
            if (jsonAddressElement != null && !jsonAddressElement.isJsonNull()) {
                JsonObject jsonAddress = jsonAddressElement.getAsJsonObject();
                Address addr = com.galleto.interfaces.file.json.AddressJson.getAddressFromJson(jsonAddress);
                emp.setAddressObj(addr);
            }
        }

        // custom fields
        JsonElement jsonCustomFields = jsonEmp.get("customFields");
        // Absent or JSON-null customFields leave custom fields unset. A value that is not an array
        // makes getAsJsonArray throw.
        if (jsonCustomFields != null && !jsonCustomFields.isJsonNull()) {
            emp.setCustomFields(getCustomFieldsFromJson(jsonCustomFields.getAsJsonArray(), CustomFieldEntity.EMPLOYEE));
        }

        // Origin marks whether the employee came with an external id: an externalId of "E7" gives
        // 100, while a null or empty one gives 0.
        int origin = 0;
        if (emp.getExternalId() != null && emp.getExternalId().length() > 0) {
            origin = 100;
        }
        emp.setOrigin(origin);
        return emp;
    }

    /**
     * liveEmp must be non-null. It is valid only with a non-empty external id and at least one
     * non-empty name part. For example, id "E1" with first name "" and last name "Smith" passes,
     * and id "" fails whatever the names.
     */
    private static boolean isValidLiveEmployee(LiveEmployee liveEmp) {
        boolean valid = true;
        if (liveEmp.getExternalId() == null || liveEmp.getExternalId().isEmpty()) {
            valid = false;
        }
        if ((liveEmp.getFirstName() == null || liveEmp.getFirstName().isEmpty())
            && (liveEmp.getLastName() == null || liveEmp.getLastName().isEmpty())
        ) {
            valid = false;
        }
        return valid;
    }

    /**
     * liveEmp must be non-null. The live pin wins only when it is non-empty and isPinUpdateNeeded
     * agrees. Otherwise the stored pin is kept, which may be null, or "" when there is no stored
     * employee.
     */
    public static String getPinForUpdate(Employee emp, LiveEmployee liveEmp) throws IOException {
        String empPin = emp != null ? emp.getPin() : "";
        String pin =
                (liveEmp.getPin() != null && !liveEmp.getPin().isEmpty())
                        && (isPinUpdateNeeded(emp, liveEmp))
                    ? liveEmp.getPin() : empPin;
        return pin;
    }

    /**
     * Returns true when the stored employee pin length differs from the company pin length
     * and the live employee pin has the company pin length.
     * @param emp stored employee, may be null
     * @param liveEmp live employee, may be null
     * @return whether the pin should be taken from the live employee
     */
    public static boolean isPinUpdateNeeded(Employee emp, LiveEmployee liveEmp) throws IOException {
        // The company pin length is fetched on every call, and this may throw IOException.
        int wmPinLength = CompanyDataManager.getInstance().getCompany().getPinDigitLength();
        int wmEmpPinLen = emp != null && emp.getPin() != null ? emp.getPin().length() : 0;
        int liveEmpPinLen = liveEmp != null && liveEmp.getPin() != null ? liveEmp.getPin().length() : 0;
        // The first condition is a plain length mismatch. With a company length of 4, a stored
        // "12" and a live "5678", the result is true. A stored "1234" gives false whatever the
        // live pin is, as does a live pin of length 3.
        boolean pinUpdateNeeded = (wmEmpPinLen < wmPinLength || wmPinLength < wmEmpPinLen) && liveEmpPinLen == wmPinLength;
        return pinUpdateNeeded;
    }

    /**
     * Returns true when the stored employee has no email and the live employee has a non-blank one.
     *
     * @param emp stored employee, may be null
     * @param liveEmp live employee object
     * @return whether the email should be taken from the live employee
     */
    public static boolean isEmailUpdateNeeded(Employee emp, LiveEmployee liveEmp) {
        boolean emailUpdateNeeded = false;
        if (liveEmp != null) {
            if (liveEmp.getEmail() != null) {
                String empEmail = emp != null && emp.getEmail() != null ? emp.getEmail().trim() : "";
                emailUpdateNeeded = empEmail.isEmpty() && !liveEmp.getEmail().trim().isEmpty();
            }
        }
        return emailUpdateNeeded;
    }

    public static JsonObject getEmployeeJSON(LiveEmployee liveEmp, Employee emp) throws IOException {

        // Callers receive null rather than an object when the live employee fails validation.
        if (!isValidLiveEmployee(liveEmp)) return null;

        HashMap<String, JsonElement> jsonEmpMap = Employee.getJsonEntityMap(emp);
        // When a stored employee exists, its external id is used as the outgoing id, even if the
        // live employee carries a different one.
        String externalId = emp != null ? emp.getExternalId() : liveEmp.getExternalId();
        // The stored address id is passed to getAddressJSON so the outgoing address refers to the
        // existing record. It is null for a new employee.
        Address addr = emp != null ? emp.getAddressObj() : null;
        String addrId = addr != null ? addr.getId() : null;
        String empEmail = emp != null && emp.getEmail() != null ? emp.getEmail().trim() : "";
        String emailOrNull =
                isEmailUpdateNeeded(emp, liveEmp) ?
                    liveEmp.getEmail().trim() :
                    empEmail;
        // An empty result becomes null, so Gson's addProperty writes a JSON null for Email instead
        // of an empty string.
        if (emailOrNull != null && emailOrNull.isEmpty()) {
            emailOrNull = null;
        }
        String pin = getPinForUpdate(emp, liveEmp);

        JsonObject empJson = new JsonObject();
        // The id is added directly rather than through addJsonStringProperty, so the entity map
        // does not influence it.
        empJson.addProperty("id", externalId);
        addJsonStringProperty(empJson, jsonEmpMap, "FirstName", liveEmp.getFirstName());
        addJsonStringProperty(empJson, jsonEmpMap, "MiddleName", liveEmp.getMiddleName());
        addJsonStringProperty(empJson, jsonEmpMap, "LastName", liveEmp.getLastName());
        empJson.add("address",
                getAddressJSON(addrId, liveEmp.getAddress(), liveEmp.getCity(),
                liveEmp.getState(), liveEmp.getZip(), liveEmp.getCountry()));
        addJsonStringProperty(empJson, jsonEmpMap, "Code", liveEmp.getCode());
        addJsonStringProperty(empJson, jsonEmpMap, "CertifiedClass", liveEmp.getCertifiedClass());
        //TODO: Replace with API call to lookup dept appropriately
        String department_id = DepartmentManager.getInstance().findDepartmentByName(liveEmp.getDepartment());
        addJsonStringProperty(empJson, jsonEmpMap, "department_id", department_id);
        //TODO: Replace with API call to lookup div appropriately
        String division_id = DivisionManager.getInstance().findDivisionByName(liveEmp.getDivisionName());
        addJsonStringProperty(empJson, jsonEmpMap, "division_id", division_id);
        // Email is also added directly, which bypasses the entity map.
        empJson.addProperty("Email", emailOrNull);

        // None of these are part of the file format. We cannot change them.
        addJsonStringProperty(empJson, jsonEmpMap, "EmergencyContact", null);
        addJsonStringProperty(empJson, jsonEmpMap, "EmergencyContactPhone", null);
        addJsonStringProperty(empJson, jsonEmpMap, "EmergencyContactRelation", null);
        addJsonStringProperty(empJson, jsonEmpMap, "externalAuthId", liveEmp.getExternalAuthId());

        String hireDate = null;
        // An empty hire date is turned into null before it is written.
        if (liveEmp.getHireDate() != null && !liveEmp.getHireDate().isEmpty()) {
            hireDate = liveEmp.getHireDate();
        }
        addJsonStringProperty(empJson, jsonEmpMap, "hiredate", hireDate);
        addJsonStringProperty(empJson, jsonEmpMap, "homePhone", liveEmp.getPhone());

        // None of these are part of the file format. We cannot change them.
        addJsonStringProperty(empJson, jsonEmpMap, "Language", null);
        addJsonStringProperty(empJson, jsonEmpMap, "LastRaiseAmount", null);
        addJsonStringProperty(empJson, jsonEmpMap, "LastRaiseDate", null);

        addJsonStringProperty(empJson, jsonEmpMap, "Occupation", liveEmp.getOccupation());
        // The pin value here comes from getPinForUpdate, so it may be the live pin or the stored
        // one.
        addJsonStringProperty(empJson, jsonEmpMap, "Pin", pin);

        // None of these are part of the file format. We cannot change them.
        addJsonStringProperty(empJson, jsonEmpMap, "PayGroup_id", null);
        addJsonStringProperty(empJson, jsonEmpMap, "PerDiem", null);
        addJsonStringProperty(empJson, jsonEmpMap, "TerminationDate", null);

        addJsonStringProperty(empJson, jsonEmpMap, "Union", liveEmp.getUnion());
        addJsonStringProperty(empJson, jsonEmpMap, "UnionClass", liveEmp.getUnionClass());
        addJsonStringProperty(empJson, jsonEmpMap, "UnionLocal", null);

        addJsonStringProperty(empJson, jsonEmpMap, "Wage", null);
        addJsonStringProperty(empJson, jsonEmpMap, "WageType", null);

        addJsonStringProperty(empJson, jsonEmpMap, "WcState", liveEmp.getWcState());

        // WorkPhone is passed an empty string, while the other fields that have no source are
        // passed null.
        addJsonStringProperty(empJson, jsonEmpMap, "WorkPhone", "");

        // custom fields
        empJson.add("customFields", getCustomFieldsJson(liveEmp.getCustomFields()));

        return empJson;
    }

}
