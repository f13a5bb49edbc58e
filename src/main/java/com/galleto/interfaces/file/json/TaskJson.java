package com.galleto.interfaces.file.json;

import com.galleto.enums.CustomFieldEntity;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.dto.CustomField;
import com.galleto.interfaces.file.dto.Task;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

public class TaskJson extends JsonUtils {

    public static Task getTaskFromJson(JsonObject jsonTask) throws IOException {

        Task task = new Task();

        // getAsWorkMaxDto receives the fresh Task, and its result is cast back. If it returned an
        // object of another type, the cast would throw ClassCastException.
        task = (Task) getAsWorkMaxDto(jsonTask, task);
        task.setCode(getAsString(jsonTask.get("code")));

        ArrayList<CustomField> customFieldList = new ArrayList<CustomField>();
        JsonObject jsonObject = null;
        // A missing or JSON-null customFields key becomes an empty array, so the task always
        // receives a list, possibly empty. Any other non-array value makes getAsJsonArray throw
        // IllegalStateException.
        JsonArray customFieldsArray = jsonTask.get("customFields") != null && !jsonTask.get("customFields").isJsonNull()
                ? jsonTask.get("customFields").getAsJsonArray() : new JsonArray();
        for (int i = 0; i < customFieldsArray.size(); i++) {
            // Each entry must be a JSON object, or getAsJsonObject throws. The entries keep their
            // array order in the resulting list.
            jsonObject = customFieldsArray.get(i).getAsJsonObject();
            CustomField customField = new CustomField(jsonObject, CustomFieldEntity.TASK);
            customFieldList.add(customField);
        }
        task.setCustomFields(customFieldList);

        task.setDepartment_id(getAsString(jsonTask.get("department_id")));
        task.setDivision_id(getAsString(jsonTask.get("division_id")));
        task.setName(getAsString(jsonTask.get("name")));
        task.setOvertimeExempt(getAsBoolean(jsonTask.get("isOvertimeExempt")));
        task.setParentId(getAsString(jsonTask.get("parent_id")));
        task.setPayCodeRuleId(getAsString(jsonTask.get("payCodeRule_id")));
        task.setProductivityUnitTracking(getAsInt(jsonTask.get("productivityUnitTracking")));
        task.setTracksAssets(getAsBoolean(jsonTask.get("tracksAssets")));
        task.setUnitMeasureId(getAsString(jsonTask.get("unitMeasure_id")));
        task.setBarcode(getAsString(jsonTask.get("barcode")));

        return task;
    }

    /**
     * Builds the import payload for one task from the fields listed below, and no others. Unlike
     * getTaskFromJson, it reads no shared base fields except the external id and the status.
     */
    public static JsonObject toJsonObjectForImport(Task task) {

        JsonObject jsonObject = new JsonObject();

        String externalId = task.getExternalId();
        String parentId = task.getParentId();

        // When Utils.notEmpty rejects the external id, addProperty stores JSON null for both id
        // and externalId instead of leaving the keys out. The same null mapping applies to every
        // string field below.
        jsonObject.addProperty("id", Utils.notEmpty(externalId) ? externalId : null);
        // Status is copied without any emptiness check.
        jsonObject.addProperty("status", task.getStatus());
        jsonObject.addProperty("externalId", Utils.notEmpty(externalId) ? externalId : null);
        jsonObject.addProperty("code", Utils.notEmpty(task.getCode()) ? task.getCode() : null);
        jsonObject.addProperty("division_id", Utils.notEmpty(task.getDivision_id()) ? task.getDivision_id() : null);
        // Boolean and numeric fields are written as they are, so these keys are always present.
        jsonObject.addProperty("isOvertimeExempt", task.isOvertimeExempt());
        jsonObject.addProperty("name", Utils.notEmpty(task.getName()) ? task.getName() : null);
        jsonObject.addProperty("parent_id", Utils.notEmpty(parentId) ? parentId : null);
        jsonObject.addProperty("productivityUnitTracking", task.getProductivityUnitTracking());
        jsonObject.addProperty("tracksAssets", task.isTracksAssets());
        jsonObject.addProperty("barcode", Utils.notEmpty(task.getBarcode()) ? task.getBarcode() : null);
        jsonObject.addProperty("unitMeasure_id", Utils.notEmpty(task.getUnitMeasureId()) ? task.getUnitMeasureId() : null);
        jsonObject.addProperty("department_id", Utils.notEmpty(task.getDepartment_id()) ? task.getDepartment_id() : null);

        ArrayList<CustomField> customFields = task.getCustomFields();
        // When the task's list is null, the customFields key is omitted entirely rather than
        // written as null.
        if (customFields != null) {

            JsonArray customFieldsArray = new JsonArray();

            for (CustomField customField : customFields) {
                // Custom fields whose getField is null are skipped. An empty list, or one holding
                // only such entries, still yields an empty customFields array.
                if (customField.getField() != null) {
                    customFieldsArray.add(customField.toJsonObject());
                }
            }
            jsonObject.add("customFields", customFieldsArray);
        }

        return jsonObject;
    }
}
