/*
 * Describes one import or export definition: the entity it covers, an optional form, and nested
 * import, export, settings and field-selection parts, read from and written to JSON. The JSON
 * constructor resolves the entity and form id and builds each nested part only when its key holds
 * a value; toJsonObject writes them back under the same keys. A definitionType of 2 selects the
 * import field catalogue and any other value the export one, and these lists feed
 * findAvailableField, which updateSelectedFieldsWithAvailableFields uses to prune and refresh the
 * selected fields. Static helpers turn the six active/inactive label choices into cell tokens and
 * status numbers.
 */
package com.galleto.interfaces.file.dto;

import com.galleto.enums.Entity;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.FormDataManager;
import com.galleto.interfaces.file.parse.AssetAssignmentParser;
import com.galleto.interfaces.file.parse.AssetParser;
import com.galleto.interfaces.file.parse.AssetUsageParser;
import com.galleto.interfaces.file.parse.DeviceParser;
import com.galleto.interfaces.file.parse.EmployeeParser;
import com.galleto.interfaces.file.parse.FormSubmissionParser;
import com.galleto.interfaces.file.parse.LocationParser;
import com.galleto.interfaces.file.parse.LocationTaskParser;
import com.galleto.interfaces.file.parse.TaskParser;
import com.galleto.interfaces.file.parse.TimeRecordParser;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Template
{
    /**
     * Gives a 17-digit stamp from year down to milliseconds for per-run export folder names; one
     * instance is shared by all templates.
     */
    public static final SimpleDateFormat EXPORT_DIR_TIMESTAMP_FORMAT = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    
    private String id;
    
    /**
     * Neither JSON method reads or writes this, so a template built from JSON has a null name
     * until setDefinitionName is called; toString, newExportDirPath, equals and hashCode all use
     * it.
     */
    private transient String definitionName;
    
    /**
     * Only the value 2 is tested in this class, where it selects the import field list in
     * getAvailableFields.
     */
    private int definitionType;
    
    private Entity entity;
    
    private String formId;
    
    private ImportTemplate importTemplate;
    
    private ExportTemplate exportTemplate;
    
    private ExportSettings exportSettings;
    
    private TemplateFields templateFields;
    
    public Template()
    {
        
    }
    
    /**
     * A null or JSON-null object leaves every field unset. The IOException can come from the form
     * lookup used when no "formId" key is present.
     */
    public Template(JsonObject jsonObject) throws IOException
    {
        if ((jsonObject != null) && (!jsonObject.isJsonNull()))
        {
            this.id = JsonUtils.getAsString(jsonObject.get("id"));
            
            this.definitionType = JsonUtils.getAsInt(jsonObject.get("definitionType"));
            
            String entityString = JsonUtils.getAsString(jsonObject.get("entity"));
            
            // Accept either the enum name or the entity name.
            this.entity = Entity.ofEnumName(entityString);
            
            // If neither lookup matches, entity stays null, and the switch in
            // getAvailableExportFields or getAvailableImportFields then throws
            // NullPointerException.
            if (this.entity == null)
            {
                this.entity = Entity.ofEntityName(entityString);
            }
            
            // A present "formId" key wins even when its value is null; only when the key is absent
            // is the name in "selectedForm" resolved to an id.
            if (jsonObject.has("formId"))
            {
                this.formId = JsonUtils.getAsString(jsonObject.get("formId"));
            }
            else
            {
                String formName = JsonUtils.getAsString(jsonObject.get("selectedForm"));
                
                if ((formName != null) && (!formName.trim().isEmpty()))
                {
                    Form form = FormDataManager.getInstance().getDataByFieldValue(DataManager.ByField.NAME, formName);
                    
                    // An unknown form name leaves formId null rather than failing.
                    if (form != null)
                    {
                        this.formId = form.getId();
                    }
                }
            }
            
            JsonElement importElement = jsonObject.get("definitionImport");
            
            if ((importElement != null) && (!importElement.isJsonNull()))
            {
                // Each nested part is created only when its key holds a non-null value, so absent
                // parts stay null and toJsonObject skips them again.
                this.importTemplate = new ImportTemplate(importElement.getAsJsonObject());
            }
            
            JsonElement exportElement = jsonObject.get("definitionExport");
            
            if ((exportElement != null) && (!exportElement.isJsonNull()))
            {
                this.exportTemplate = new ExportTemplate(exportElement.getAsJsonObject());
            }
            
            JsonElement settingsElement = jsonObject.get("definitionSettings");
            
            if ((settingsElement != null) && (!settingsElement.isJsonNull()))
            {
                this.exportSettings = new ExportSettings(settingsElement.getAsJsonObject());
            }
            
            JsonElement fieldsElement = jsonObject.get("definitionFields");
            
            if ((fieldsElement != null) && (!fieldsElement.isJsonNull()))
            {
                this.templateFields = new TemplateFields(fieldsElement.getAsJsonObject());
            }
        }
    }
    
    /**
     * The entity must be set, because its enum name is written directly; definitionName is not
     * written.
     */
    public JsonObject toJsonObject()
    {
        JsonObject jsonObject = new JsonObject();
        
        jsonObject.addProperty("id", this.id);
        jsonObject.addProperty("definitionType", this.definitionType);
        jsonObject.addProperty("entity", this.entity.name());
        // A null formId is still written, as JSON null, so the key exists and reading this object
        // back skips the selectedForm lookup.
        jsonObject.addProperty("formId", this.formId);
        
        if (this.importTemplate != null)
        {
            jsonObject.add("definitionImport", this.importTemplate.toJsonObject());
        }
        
        if (this.exportTemplate != null)
        {
            jsonObject.add("definitionExport", this.exportTemplate.toJsonObject());
        }
        
        if (this.exportSettings != null)
        {
            jsonObject.add("definitionSettings", this.exportSettings.toJsonObject());
        }
        
        if (this.templateFields != null)
        {
            jsonObject.add("definitionFields", this.templateFields.toJsonObject());
        }
        
        return jsonObject;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getDefinitionName()
    {
        return definitionName;
    }

    public void setDefinitionName(String definitionName)
    {
        this.definitionName = definitionName;
    }

    public int getDefinitionType()
    {
        return definitionType;
    }

    public void setDefinitionType(int definitionType)
    {
        this.definitionType = definitionType;
    }

    public ExportSettings getExportSettings()
    {
        return exportSettings;
    }

    public Entity getEntity()
    {
        return entity;
    }

    public void setEntity(Entity entity)
    {
        this.entity = entity;
    }

    public String getFormId()
    {
        return formId;
    }

    public void setFormId(String formId)
    {
        this.formId = formId;
    }

    public void setExportSettings(ExportSettings exportSettings)
    {
        this.exportSettings = exportSettings;
    }
    
    public ExportTemplate getExportTemplate()
    {
        return exportTemplate;
    }

    public void setExportTemplate(ExportTemplate exportTemplate)
    {
        this.exportTemplate = exportTemplate;
    }

    public TemplateFields getTemplateFields()
    {
        return templateFields;
    }

    public void setTemplateFields(TemplateFields templateFields)
    {
        this.templateFields = templateFields;
    }

    public ImportTemplate getImportTemplate()
    {
        return importTemplate;
    }

    public void setImportTemplate(ImportTemplate importTemplate)
    {
        this.importTemplate = importTemplate;
    }

    @Override
    public String toString()
    {
        // Returns null for a template whose name was never set.
        return this.definitionName;
    }
    
    /**
     * These label texts are the only ones the other status helpers recognise, compared ignoring
     * case.
     */
    public static ArrayList<String> getActiveInactiveStatusList()
    {
        ArrayList<String> statusList = new ArrayList<>();
        
        statusList.add("1 / 0 (Active / Inactive)");
        statusList.add("True / False (Active / Inactive)");
        statusList.add("T / F (Active / Inactive)");
        statusList.add("Yes / No (Active / Inactive)");
        statusList.add("Y / N (Active / Inactive)");
        statusList.add("X / [Blank] (Active / Inactive)");
        
        return statusList;
    }
    
    public static String getActiveStatusStringValue(String statusString)
    {
        // An unrecognised label gives "" rather than an error; statusString must be non-null.
        String value = "";
        
        if (statusString.equalsIgnoreCase("1 / 0 (Active / Inactive)"))
        {
            value = "1";
        }
        else if (statusString.equalsIgnoreCase("T / F (Active / Inactive)"))
        {
            value = "T";
        }
        else if (statusString.equalsIgnoreCase("True / False (Active / Inactive)"))
        {
            value = "True";
        }
        else if (statusString.equalsIgnoreCase("X / [Blank] (Active / Inactive)"))
        {
            value = "X";
        }
        else if (statusString.equalsIgnoreCase("Y / N (Active / Inactive)"))
        {
            value = "Y";
        }
        else if (statusString.equalsIgnoreCase("Yes / No (Active / Inactive)"))
        {
            value = "Yes";
        }
        
        return value;
    }
    
    public static String getInactiveStatusStringValue(String statusString)
    {
        String value = "";
        
        if (statusString.equalsIgnoreCase("1 / 0 (Active / Inactive)"))
        {
            value = "0";
        }
        else if (statusString.equalsIgnoreCase("T / F (Active / Inactive)"))
        {
            value = "F";
        }
        else if (statusString.equalsIgnoreCase("True / False (Active / Inactive)"))
        {
            value = "False";
        }
        else if (statusString.equalsIgnoreCase("X / [Blank] (Active / Inactive)"))
        {
            // Inactive for this label is an empty cell, the same result an unrecognised label
            // gives.
            value = "";
        }
        else if (statusString.equalsIgnoreCase("Y / N (Active / Inactive)"))
        {
            value = "N";
        }
        else if (statusString.equalsIgnoreCase("Yes / No (Active / Inactive)"))
        {
            value = "No";
        }
        
        return value;
    }
    
    /**
     * Returns 1 when statusValue is the active token of the chosen label, ignoring case, and 2 in
     * every other case, including the inactive token, any other text and an unrecognised label.
     * For example, the "Y / N (Active / Inactive)" label with "y" gives 1, while the same label
     * with "N" or "maybe" gives 2.
     */
    public static int getWorkMaxStatusValue(String statusString, String statusValue)
    {
        int status = 0;
        
        if (statusString.equalsIgnoreCase("1 / 0 (Active / Inactive)"))
        {
            if (statusValue.equalsIgnoreCase("1"))
            {
                status = 1;
            }
        }
        else if (statusString.equalsIgnoreCase("T / F (Active / Inactive)"))
        {
            if (statusValue.equalsIgnoreCase("T"))
            {
                status = 1;
            }
        }
        else if (statusString.equalsIgnoreCase("True / False (Active / Inactive)"))
        {
            if (statusValue.equalsIgnoreCase("True"))
            {
                status = 1;
            }
        }
        else if (statusString.equalsIgnoreCase("X / [Blank] (Active / Inactive)"))
        {
            if (statusValue.equalsIgnoreCase("X"))
            {
                status = 1;
            }
        }
        else if (statusString.equalsIgnoreCase("Y / N (Active / Inactive)"))
        {
            if (statusValue.equalsIgnoreCase("Y"))
            {
                status = 1;
            }
        }
        else if (statusString.equalsIgnoreCase("Yes / No (Active / Inactive)"))
        {
            if (statusValue.equalsIgnoreCase("Yes"))
            {
                status = 1;
            }
        }
        
        // 0 is never returned; the result is 1 or 2.
        return status == 1 ? 1 : 2;
    }
    
    /**
     * Needs export settings with a non-null path. With path "/out", name "Daily" and a non-static
     * path, the result is "/out/Daily-" plus the 17-digit stamp and a separator; with a static
     * path it is "/out/". Each call reads the clock, so keep the result when one folder per run is
     * wanted.
     */
    public String newExportDirPath()
    {
        String exportPath = this.getExportSettings().getExportPath();
        
        StringBuilder userChosenPath = new StringBuilder(exportPath);
        
        // Adds the separator only when it is missing, so "/out" and "/out/" give the same base.
        if (!exportPath.endsWith(File.separator))
        {
            userChosenPath.append(File.separator);
        }
        
        if (!this.getExportSettings().isStaticPath())
        {
            userChosenPath.append(this.getDefinitionName()).append("-").
                           append(EXPORT_DIR_TIMESTAMP_FORMAT.format(new Date())).append(File.separator);
        }
        
        return userChosenPath.toString();
    }
    
    public Form getForm() throws IOException
    {
        return FormDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, this.formId);
    }
    
    public ArrayList<Field> getAvailableFields() throws IOException
    {
        // Any value other than 2 falls through to the export list.
        if (this.definitionType == 2)
        {
            return getAvailableImportFields();
        }
        else
        {
            return getAvailableExportFields();
        }
    }
    
    public ArrayList<Field> getAvailableExportFields() throws IOException
    {
        ArrayList<Field> availableFields = new ArrayList<>();
        
        // Entities not listed here, such as LOCATION_TASK_RESTRICTIONS, give an empty list; only
        // FORMS depends on formId, through a fresh form lookup.
        switch (this.entity)
        {
            case FORMS:
                availableFields = FormSubmissionParser.getExportFieldList(this.getForm());
                break;
                
            case TIME_RECORDS:
                availableFields = TimeRecordParser.getFileExportFieldList();
                break;
                
            case EMPLOYEE:
                availableFields = EmployeeParser.getExportFieldList();
                break;
                
            case LOCATION:
                availableFields = LocationParser.getExportFieldList();
                break;
                
            case DEVICE:
                availableFields = DeviceParser.getExportFieldList();
                break;
                
            case TASK:
                availableFields = TaskParser.getExportFieldList();
                break;
                
            case ASSET:
                availableFields = AssetParser.getExportFieldList();
                break;
                
            case ASSET_USAGE:
                availableFields = AssetUsageParser.getExportFieldList();
                break;
                
            case ASSET_ASSIGNMENT:
                availableFields = AssetAssignmentParser.getExportFieldList();
                break;
                
            default:
                break;
        }
        
        return availableFields;
    }
    
    public ArrayList<Field> getAvailableImportFields()
    {
        ArrayList<Field> availableFields = new ArrayList<>();
        
        // Only these five entities have import fields; every other entity gives an empty list.
        switch (this.entity)
        {
            case EMPLOYEE:
                availableFields = EmployeeParser.getImportFieldList();
                break;
                
            case LOCATION:
                availableFields = LocationParser.getImportFieldList();
                break;
                
            case TASK:
                availableFields = TaskParser.getImportFieldList();
                break;
                
            case ASSET:
                availableFields = AssetParser.getImportFieldList();
                break;
                
            case LOCATION_TASK_RESTRICTIONS:
                availableFields = LocationTaskParser.getImportFieldList();
                break;
                
            default:
                break;
        }
        
        return availableFields;
    }
    
    /**
     * Rebuilds the available list on every call and returns the first field whose id equals
     * fieldId exactly, or null when none does; each available field's id must be non-null.
     */
    public Field findAvailableField(String fieldId) throws IOException
    {
        ArrayList<Field> availableFields = getAvailableFields();
        
        for (Field field : availableFields)
        {
            if (field.getId().equals(fieldId))
            {
                return field;
            }
        }
        
        return null;
    }
    
    /**
     * Copies entity, name, field type and the print-state and ignore-format flags from the
     * matching available field; the selected field's other settings are kept, and a field with no
     * match is left unchanged.
     */
    private void updateSelectedFieldWithAvailableField(Field selectedField) throws IOException
    {
        if (selectedField != null)
        {
            Field availableField = findAvailableField(selectedField.getId());
            
            if (availableField != null)
            {
                selectedField.setEntity(availableField.getEntity());
                selectedField.setName(availableField.getName());
                selectedField.setFieldType(availableField.getFieldType());
                selectedField.setPrintStateEnabled(availableField.isPrintStateEnabled());
                selectedField.setIgnoreFormatEnabled(availableField.isIgnoreFormatEnabled());
            }
        }
    }
    
    /**
     * Works on the list returned by getSelectedFieldList, first dropping fields that are no longer
     * offered and then refreshing the rest, so each surviving field is looked up twice.
     */
    public void updateSelectedFieldsWithAvailableFields() throws IOException
    {
        if (this.templateFields != null)
        {
            ArrayList<Field> selectedFields = this.templateFields.getSelectedFieldList();
            
            if ((selectedFields != null) && (!selectedFields.isEmpty()))
            {
                // Remove selected field if it no longer exists in available fields.
                selectedFields.removeIf((f) ->
                {
                    // A failed lookup keeps the field rather than dropping it; the IOException is
                    // only printed, though the refresh loop below can still throw.
                    try
                    {
                        return findAvailableField(f.getId()) == null;
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        return false;
                    }
                });
                
                // Update selected field details.
                for (Field selectedField : selectedFields)
                {
                    updateSelectedFieldWithAvailableField(selectedField);
                }
            }
        }
    }
    
    /**
     * True only for EMPLOYEE templates whose selected fields include the id "77"; a missing
     * entity, field set or selection gives false.
     */
    public boolean isRecentEmployeeActivityFieldSelected()
    {
        if (this.entity == null)
        {
            return false;
        }
        
        if (this.entity != Entity.EMPLOYEE)
        {
            return false;
        }
        
        if (this.templateFields == null)
        {
            return false;
        }
        
        ArrayList<Field> fields = this.templateFields.getSelectedFieldList();
        
        if ((fields == null) || (fields.isEmpty()))
        {
            return false;
        }
        
        return isFieldSelected(fields, "77");
    }
    
    public static boolean isFieldSelected(ArrayList<Field> fields, String fieldId)
    {
        if ((fields == null) || (fields.isEmpty()))
        {
            return false;
        }
        
        // Id matching is exact and case-sensitive, and each field's id must be non-null.
        return fields.stream().anyMatch(f -> (f.getId().equals(fieldId)));
    }

    /**
     * Uses only definitionName and id, matching equals; with both null the result is 31 * (31 * 1
     * + 0) + 0 = 961. Changing either value changes the hash, so set them before the template goes
     * into a hash-based collection.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((definitionName == null) ? 0 : definitionName.hashCode());
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    /**
     * Two templates with the same id and name are equal even if entity, form or field selections
     * differ, so templates read from JSON with the same id compare equal while their names are
     * still null.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Template other = (Template) obj;
        if (definitionName == null)
        {
            if (other.definitionName != null)
                return false;
        }
        else if (!definitionName.equals(other.definitionName))
            return false;
        if (id == null)
        {
            if (other.id != null)
                return false;
        }
        else if (!id.equals(other.id))
            return false;
        return true;
    }
}
