/*
 * Turns asset usage records into export rows, one field value at a time. When the class loads, it
 * builds a sorted list of export fields. The list holds fixed fields, the translation fields that
 * are enabled in preferences, and the custom fields of the related asset, employee, location and
 * task. parseField matches a field id to the value it reads from the record at the given index. It
 * follows the record's related objects, and it looks up parent locations, parent tasks and note
 * authors through the data manager singletons. Reading JSON goes to AssetUsageJson, while import
 * parsing and JSON output throw UnsupportedOperationException.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.enums.Entity;
import com.galleto.enums.FieldType;
import com.galleto.interfaces.file.datamanager.CustomFieldSetDataManager;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.datamanager.LocationDataManager;
import com.galleto.interfaces.file.datamanager.TaskDataManager;
import com.galleto.interfaces.file.dto.Asset;
import com.galleto.interfaces.file.dto.AssetUsage;
import com.galleto.interfaces.file.dto.Department;
import com.galleto.interfaces.file.dto.Division;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.dto.Note;
import com.galleto.interfaces.file.dto.Task;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.dto.Translation;
import com.galleto.interfaces.file.format.FieldFormatter;
import com.galleto.interfaces.file.json.AssetUsageJson;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;

public class AssetUsageParser extends DefaultParser<AssetUsage> {

    /**
     * Field ids are strings that the parseField switch compares against, so each one must be
     * distinct. Ids "1", "2" and "-2" (custom, ID and selection) appear only as literals in the
     * switch.
     */
    public static final String STATUS_FIELD_ID = "3";
    public static final String RECORD_TYPE_FIELD_ID = "4";
    public static final String EXTERNAL_ID_FIELD_ID = "5";
    public static final String CREATED_TIMESTAMP_FIELD_ID = "6";
    public static final String UPDATED_TIMESTAMP_FIELD_ID = "7";
    public static final String ACTUAL_HOURS_FIELD_ID = "8";
    public static final String ACTUAL_MILES_FIELD_ID = "9";
    public static final String ASSET_NAME_FIELD_ID = "10";
    public static final String EMPLOYEE_FIELD_ID = "11";
    public static final String END_TIMESTAMP_FIELD_ID = "12";
    public static final String END_TIME_ZONE_FIELD_ID = "13";
    public static final String LOCATION_NAME_FIELD_ID = "14";
    public static final String PREVIOUS_LOCATION_NAME_FIELD_ID = "15";
    public static final String START_TIMESTAMP_FIELD_ID = "16";
    public static final String START_TIME_ZONE_FIELD_ID = "17";
    public static final String TASK_NAME_FIELD_ID = "18";
    public static final String NOTES_FIELD_ID = "19";
    public static final String ASSET_CODE_FIELD_ID = "20";
    public static final String LOCATION_CODE_FIELD_ID = "21";
    public static final String PREVIOUS_LOCATION_CODE_FIELD_ID = "22";
    public static final String TASK_CODE_FIELD_ID = "23";
    public static final String LOCATION_FULL_NAME_FIELD_ID = "24";
    public static final String PREVIOUS_LOCATION_FULL_NAME_FIELD_ID = "25";
    public static final String TASK_FULL_NAME_FIELD_ID = "26";
    public static final String ASSET_HOURLY_RATE_FIELD_ID = "27";
    public static final String ASSET_DAILY_RATE_FIELD_ID = "28";
    public static final String ASSET_WEEKLY_RATE_FIELD_ID = "29";
    public static final String ASSET_MONTHLY_RATE_FIELD_ID = "30";
    public static final String TRANSLATIONS1_FIELD_ID = "31";
    public static final String TRANSLATIONS2_FIELD_ID = "32";
    public static final String TRANSLATIONS3_FIELD_ID = "33";
    public static final String ASSET_DIVISION_FIELD_ID = "34";
    public static final String ASSET_DEPARTMENT_FIELD_ID = "35";
    public static final String EMPLOYEE_CODE_FIELD_ID = "36";
    public static final String HOURS_FIELD_ID = "37";
    public static final String LOCATION_PARENT_CODE_FIELD_ID = "38";
    public static final String LOCATION_EXTRA_CODE_FIELD_ID = "39";
    public static final String TASK_PARENT_CODE_FIELD_ID = "40";

    /**
     * Names built from CustomLabelManager labels are computed once, when the class is initialized.
     * A label changed after that is not reflected here. The default branch of parseField, however,
     * compares names against the labels as they are at call time.
     */
    public static final String STATUS_FIELD_NAME = "Status";
    public static final String RECORD_TYPE_FIELD_NAME = "Record Type";
    public static final String EXTERNAL_ID_FIELD_NAME = "External ID";
    public static final String CREATED_TIMESTAMP_FIELD_NAME = "Created Time";
    public static final String UPDATED_TIMESTAMP_FIELD_NAME = "Updated Time";
    public static final String ACTUAL_HOURS_FIELD_NAME = "Actual Hours Used";
    public static final String ACTUAL_MILES_FIELD_NAME = "Reading";
    public static final String ASSET_NAME_FIELD_NAME = CustomLabelManager.getAssetLabel() + " Name";
    public static final String EMPLOYEE_FIELD_NAME = CustomLabelManager.getEmployeeLabel() + " Name";
    public static final String END_TIMESTAMP_FIELD_NAME = "End";
    public static final String END_TIME_ZONE_FIELD_NAME = "End Time Zone";
    public static final String LOCATION_NAME_FIELD_NAME = CustomLabelManager.getLocationLabel() + " Name";
    public static final String PREVIOUS_LOCATION_NAME_FIELD_NAME = "Previous " + CustomLabelManager.getLocationLabel() + " Name";
    public static final String START_TIMESTAMP_FIELD_NAME = "Start";
    public static final String START_TIME_ZONE_FIELD_NAME = "Start Time Zone";
    public static final String TASK_NAME_FIELD_NAME = CustomLabelManager.getTaskLabel() + " Name";
    public static final String NOTES_FIELD_NAME = "Notes";
    public static final String ASSET_CODE_FIELD_NAME = CustomLabelManager.getAssetLabel() + " Code";
    public static final String LOCATION_CODE_FIELD_NAME = CustomLabelManager.getLocationLabel() + " Code";
    public static final String PREVIOUS_LOCATION_CODE_FIELD_NAME = "Previous " + CustomLabelManager.getLocationLabel() + " Code";
    public static final String TASK_CODE_FIELD_NAME = CustomLabelManager.getTaskLabel() + " Code";
    public static final String LOCATION_FULL_NAME_FIELD_NAME = "Parent + Child " + CustomLabelManager.getLocationLabel() + " Name";
    public static final String PREVIOUS_LOCATION_FULL_NAME_FIELD_NAME = "Previous Parent + Child " + CustomLabelManager.getLocationLabel() + " Name";
    public static final String TASK_FULL_NAME_FIELD_NAME = "Parent + Child " + CustomLabelManager.getTaskLabel() + " Name";
    public static final String ASSET_HOURLY_RATE_FIELD_NAME = CustomLabelManager.getAssetLabel() + " Hourly Rate";
    public static final String ASSET_DAILY_RATE_FIELD_NAME = CustomLabelManager.getAssetLabel() + " Daily Rate";
    public static final String ASSET_WEEKLY_RATE_FIELD_NAME = CustomLabelManager.getAssetLabel() + " Weekly Rate";
    public static final String ASSET_MONTHLY_RATE_FIELD_NAME = CustomLabelManager.getAssetLabel() + " Monthly Rate";
    public static final String ASSET_DIVISION_FIELD_NAME = CustomLabelManager.getAssetLabel() + " Division";
    public static final String ASSET_DEPARTMENT_FIELD_NAME = CustomLabelManager.getAssetLabel() + " Department";
    public static final String EMPLOYEE_CODE_FIELD_NAME = CustomLabelManager.getEmployeeLabel() + " Code";
    public static final String HOURS_FIELD_NAME = "Hours";
    public static final String LOCATION_PARENT_CODE_FIELD_NAME = CustomLabelManager.getLocationLabel() + " Parent Code";
    public static final String LOCATION_EXTRA_CODE_FIELD_NAME = CustomLabelManager.getLocationLabel() + " Extra Code";
    public static final String TASK_PARENT_CODE_FIELD_NAME = CustomLabelManager.getTaskLabel() + " Parent Code";

    /**
     * The custom and ID fields use ids "1" and "2", and parseField handles those ids literally.
     * The ID field is created without a FieldType.
     */
    private static final Field customField = new Field(Entity.ASSET_USAGE, "1", "Custom", FieldType.CUSTOM);
    private static final Field uuidField = new Field(Entity.ASSET_USAGE, "2", "ID");
    private static final Field statusField = new Field(Entity.ASSET_USAGE, STATUS_FIELD_ID, STATUS_FIELD_NAME, FieldType.STATUS);
    private static final Field recordTypeField = new Field(Entity.ASSET_USAGE, RECORD_TYPE_FIELD_ID, RECORD_TYPE_FIELD_NAME);
    private static final Field externalIdField = new Field(Entity.ASSET_USAGE, EXTERNAL_ID_FIELD_ID, EXTERNAL_ID_FIELD_NAME);
    private static final Field createdTimestampField = new Field(Entity.ASSET_USAGE, CREATED_TIMESTAMP_FIELD_ID, CREATED_TIMESTAMP_FIELD_NAME, FieldType.DATE_TIME);
    private static final Field updatedTimestampField = new Field(Entity.ASSET_USAGE, UPDATED_TIMESTAMP_FIELD_ID, UPDATED_TIMESTAMP_FIELD_NAME, FieldType.DATE_TIME);
    private static final Field actualHoursField = new Field(Entity.ASSET_USAGE, ACTUAL_HOURS_FIELD_ID, ACTUAL_HOURS_FIELD_NAME, FieldType.NUMBER);
    private static final Field actualMilesField = new Field(Entity.ASSET_USAGE, ACTUAL_MILES_FIELD_ID, ACTUAL_MILES_FIELD_NAME, FieldType.NUMBER);
    private static final Field assetField = new Field(Entity.ASSET_USAGE, ASSET_NAME_FIELD_ID, ASSET_NAME_FIELD_NAME);
    private static final Field assetCodeField = new Field(Entity.ASSET_USAGE, ASSET_CODE_FIELD_ID, ASSET_CODE_FIELD_NAME);
    private static final Field employeeField = new Field(Entity.ASSET_USAGE, EMPLOYEE_FIELD_ID, EMPLOYEE_FIELD_NAME);
    private static final Field endTimestampField = new Field(Entity.ASSET_USAGE, END_TIMESTAMP_FIELD_ID, END_TIMESTAMP_FIELD_NAME, FieldType.DATE_TIME);
    private static final Field endTimeZoneField = new Field(Entity.ASSET_USAGE, END_TIME_ZONE_FIELD_ID, END_TIME_ZONE_FIELD_NAME);
    private static final Field locationField = new Field(Entity.ASSET_USAGE, LOCATION_NAME_FIELD_ID, LOCATION_NAME_FIELD_NAME);
    private static final Field previousLocationField = new Field(Entity.ASSET_USAGE, PREVIOUS_LOCATION_NAME_FIELD_ID, PREVIOUS_LOCATION_NAME_FIELD_NAME);
    private static final Field startTimestampField = new Field(Entity.ASSET_USAGE, START_TIMESTAMP_FIELD_ID, START_TIMESTAMP_FIELD_NAME, FieldType.DATE_TIME);
    private static final Field startTimeZoneField = new Field(Entity.ASSET_USAGE, START_TIME_ZONE_FIELD_ID, START_TIME_ZONE_FIELD_NAME);
    private static final Field taskField = new Field(Entity.ASSET_USAGE, TASK_NAME_FIELD_ID, TASK_NAME_FIELD_NAME);
    private static final Field notesField = new Field(Entity.ASSET_USAGE, NOTES_FIELD_ID, NOTES_FIELD_NAME);
    private static final Field locationCodeField = new Field(Entity.ASSET_USAGE, LOCATION_CODE_FIELD_ID, LOCATION_CODE_FIELD_NAME);
    private static final Field previousLocationCodeField = new Field(Entity.ASSET_USAGE, PREVIOUS_LOCATION_CODE_FIELD_ID, PREVIOUS_LOCATION_CODE_FIELD_NAME);
    private static final Field taskCodeField = new Field(Entity.ASSET_USAGE, TASK_CODE_FIELD_ID, TASK_CODE_FIELD_NAME);
    private static final Field locationFullNameField = new Field(Entity.ASSET_USAGE, LOCATION_FULL_NAME_FIELD_ID, LOCATION_FULL_NAME_FIELD_NAME);
    private static final Field previousLocationFullNameField = new Field(Entity.ASSET_USAGE, PREVIOUS_LOCATION_FULL_NAME_FIELD_ID, PREVIOUS_LOCATION_FULL_NAME_FIELD_NAME);
    private static final Field taskFullNameField = new Field(Entity.ASSET_USAGE, TASK_FULL_NAME_FIELD_ID, TASK_FULL_NAME_FIELD_NAME);
    private static final Field assetHourlyRateField = new Field(Entity.ASSET_USAGE, ASSET_HOURLY_RATE_FIELD_ID, ASSET_HOURLY_RATE_FIELD_NAME, FieldType.NUMBER);
    private static final Field assetDailyRateField = new Field(Entity.ASSET_USAGE, ASSET_DAILY_RATE_FIELD_ID, ASSET_DAILY_RATE_FIELD_NAME, FieldType.NUMBER);
    private static final Field assetWeeklyRateField = new Field(Entity.ASSET_USAGE, ASSET_WEEKLY_RATE_FIELD_ID, ASSET_WEEKLY_RATE_FIELD_NAME, FieldType.NUMBER);
    private static final Field assetMonthlyRateField = new Field(Entity.ASSET_USAGE, ASSET_MONTHLY_RATE_FIELD_ID, ASSET_MONTHLY_RATE_FIELD_NAME, FieldType.NUMBER);
    /**
     * The names of the translation fields come from ParseUtil when the class is loaded.
     * createExportFieldList adds each of these fields only if its translation slot is enabled.
     */
    private static final Field translations1Field = new Field(Entity.ASSET_USAGE, TRANSLATIONS1_FIELD_ID, ParseUtil.getTranslations1FieldName(), FieldType.TRANSLATIONS);
    private static final Field translations2Field = new Field(Entity.ASSET_USAGE, TRANSLATIONS2_FIELD_ID, ParseUtil.getTranslations2FieldName(), FieldType.TRANSLATIONS);
    private static final Field translations3Field = new Field(Entity.ASSET_USAGE, TRANSLATIONS3_FIELD_ID, ParseUtil.getTranslations3FieldName(), FieldType.TRANSLATIONS);
    private static final Field assetDivisionField = new Field(Entity.ASSET_USAGE, ASSET_DIVISION_FIELD_ID, ASSET_DIVISION_FIELD_NAME);
    private static final Field assetDepartmentField = new Field(Entity.ASSET_USAGE, ASSET_DEPARTMENT_FIELD_ID, ASSET_DEPARTMENT_FIELD_NAME);
    private static final Field employeeCodeField = new Field(Entity.ASSET_USAGE, EMPLOYEE_CODE_FIELD_ID, EMPLOYEE_CODE_FIELD_NAME);
    private static final Field hoursField = new Field(Entity.ASSET_USAGE, HOURS_FIELD_ID, HOURS_FIELD_NAME);
    private static final Field locationParentCodeField = new Field(Entity.ASSET_USAGE, LOCATION_PARENT_CODE_FIELD_ID, LOCATION_PARENT_CODE_FIELD_NAME);
    private static final Field locationExtraCodeField = new Field(Entity.ASSET_USAGE, LOCATION_EXTRA_CODE_FIELD_ID, LOCATION_EXTRA_CODE_FIELD_NAME);
    private static final Field taskParentCodeField = new Field(Entity.ASSET_USAGE, TASK_PARENT_CODE_FIELD_ID, TASK_PARENT_CODE_FIELD_NAME);

    /**
     * Stays null if createExportFieldList throws, because the static block only prints the
     * exception. getExportFieldList then returns null.
     */
    private static ArrayList<Field> exportFieldList;

    static {
        try {
            // Static initializers run in textual order, so this runs before NUMBER_FORMAT and
            // TIME_FORMATTER are assigned. createExportFieldList must not use either of them.
            exportFieldList = createExportFieldList();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the default locale, so the decimal separator follows that locale. It shows at most two
     * fraction digits, no forced trailing zeros, no grouping and at least one integer digit. For
     * example, 1234.5 becomes "1234.5", 0.456 becomes "0.46" and 12.0 becomes "12". Only the asset
     * rate fields use it.
     */
    private static final NumberFormat NUMBER_FORMAT = NumberFormat.getInstance();
    static {
        NUMBER_FORMAT.setMaximumFractionDigits(2);
        NUMBER_FORMAT.setMinimumIntegerDigits(1);
        NUMBER_FORMAT.setGroupingUsed(false);
        NUMBER_FORMAT.setMinimumFractionDigits(0);
    }

    /**
     * One formatter is shared by every parser instance. getAssetUsageHours sets hours on it and
     * then reads the formatted text straight back.
     */
    private static final TimeRecordParser.TimeFormatter TIME_FORMATTER = new TimeRecordParser.TimeFormatter();

    /**
     * Hands the record list to DefaultParser. parseField reads records by index from the inherited
     * workMaxDtoList.
     */
    public AssetUsageParser(ArrayList<AssetUsage> assetUsageList) {
        super(assetUsageList);
    }

    /**
     * Returns the shared static list itself, not a copy, so a caller who changes it changes it for
     * every later caller. The result is null if building the list failed at class load.
     */
    public static ArrayList<Field> getExportFieldList() {
        return exportFieldList;
    }

    /**
     * Fixed fields are added first, then the translation fields that are enabled in XPressPrefs,
     * then the custom fields of four entities. The insertion order does not decide the result,
     * because the list is sorted by Field's natural ordering at the end. An IOException thrown
     * here reaches the static initializer, which prints it and leaves the list null.
     */
    private static ArrayList<Field> createExportFieldList() throws IOException {
        ArrayList<Field> fieldList = new ArrayList<>();
        fieldList.add(customField);
        fieldList.add(uuidField);
        fieldList.add(statusField);
        fieldList.add(recordTypeField);
        fieldList.add(externalIdField);
        fieldList.add(createdTimestampField);
        fieldList.add(updatedTimestampField);
        fieldList.add(actualHoursField);
        fieldList.add(actualMilesField);
        fieldList.add(assetField);
        fieldList.add(assetCodeField);
        fieldList.add(employeeField);
        fieldList.add(employeeCodeField);
        fieldList.add(endTimestampField);
        fieldList.add(endTimeZoneField);
        fieldList.add(locationField);
        fieldList.add(previousLocationField);
        fieldList.add(startTimestampField);
        fieldList.add(startTimeZoneField);
        fieldList.add(taskField);
        fieldList.add(notesField);
        fieldList.add(locationCodeField);
        fieldList.add(previousLocationCodeField);
        fieldList.add(taskCodeField);
        fieldList.add(locationFullNameField);
        fieldList.add(previousLocationFullNameField);
        fieldList.add(taskFullNameField);
        fieldList.add(assetHourlyRateField);
        fieldList.add(assetDailyRateField);
        fieldList.add(assetWeeklyRateField);
        fieldList.add(assetMonthlyRateField);
        // Translation slots 1 to 3 are checked separately, so any mix of them can appear. With
        // only slot 2 enabled, only translations2Field is added.
        if (XPressPrefs.getInstance().isTranslationsEnabled(1))
            fieldList.add(translations1Field);
        if (XPressPrefs.getInstance().isTranslationsEnabled(2))
            fieldList.add(translations2Field);
        if (XPressPrefs.getInstance().isTranslationsEnabled(3))
            fieldList.add(translations3Field);
        fieldList.add(assetDivisionField);
        fieldList.add(assetDepartmentField);
        fieldList.add(hoursField);
        fieldList.add(locationParentCodeField);
        fieldList.add(locationExtraCodeField);
        fieldList.add(taskParentCodeField);
        // Custom fields for asset, employee, location and task are all tagged with
        // Entity.ASSET_USAGE. Each is paired with its entity label. parseField's default branch
        // uses that label to route the field back to the matching related object.
        fieldList.addAll(getCustomFieldList(Entity.ASSET_USAGE, CustomFieldSetDataManager.getAssetCustomFieldSet(), CustomLabelManager.getAssetLabel()));
        fieldList.addAll(getCustomFieldList(Entity.ASSET_USAGE, CustomFieldSetDataManager.getEmployeeCustomFieldSet(), CustomLabelManager.getEmployeeLabel()));
        fieldList.addAll(getCustomFieldList(Entity.ASSET_USAGE, CustomFieldSetDataManager.getLocationCustomFieldSet(), CustomLabelManager.getLocationLabel()));
        fieldList.addAll(getCustomFieldList(Entity.ASSET_USAGE, CustomFieldSetDataManager.getTaskCustomFieldSet(), CustomLabelManager.getTaskLabel()));
        // The sort runs after all the additions, so custom fields mix in with the fixed ones
        // according to Field's ordering.
        Collections.sort(fieldList);
        return fieldList;
    }

    /**
     * Gives DefaultParser the record's own employee with no lookup. The result can be null when
     * the record has no employee.
     */
    @Override
    public Employee getEmployeeFrom(AssetUsage assetUsage) throws IOException {
        return assetUsage.getEmployee();
    }

    /**
     * Returns the record's current location, not the previous one. The result can be null.
     */
    @Override
    public Location getLocationFrom(AssetUsage assetUsage) throws IOException {
        return assetUsage.getLocation();
    }

    /**
     * Reading JSON goes entirely to AssetUsageJson.
     */
    @Override
    public AssetUsage parseJsonObject(JsonObject jsonObject) { return AssetUsageJson.getAssetUsageFromJson(jsonObject); }

    /**
     * This parser does not support import. Any caller that tries it gets
     * UnsupportedOperationException.
     */
    @Override
    public AssetUsage parseImportData(ArrayList<Field> fieldList, String[] fieldValues) { throw new UnsupportedOperationException(); }

    /**
     * Writing to JSON is likewise unsupported and throws.
     */
    @Override
    public JsonObject toJsonObject(AssetUsage t) { throw new UnsupportedOperationException(); }

    /**
     * Returns "" when recordIndex is at or past the end of the list. A negative index passes the
     * bound check, and the get call then throws IndexOutOfBoundsException. Most branches return
     * text, but id "-2" returns a Boolean, so callers must not assume a String.
     */
    @Override
    public Object parseField(Field field, int recordIndex) throws IOException {
        // Starts as "", so any branch that finds nothing leaves the value empty.
        Object fieldValue = "";
        if (recordIndex < workMaxDtoList.size()) {
            AssetUsage assetUsage = workMaxDtoList.get(recordIndex);
            switch (field.getId()) {
                // The selection flag is returned as a Boolean, not as text.
                case "-2":
                    fieldValue = assetUsage.isSelected();
                    break;
                // The custom field value needs both the record index and the total record count,
                // which are passed to the inherited getCustomValue.
                case "1":
                    fieldValue = getCustomValue(field, recordIndex, workMaxDtoList.size());
                    break;
                case "2":
                    fieldValue = assetUsage.getId();
                    break;
                // The status field produces a value only when it has a non-empty format. Status 1
                // maps to the format's active string, and any other status maps to its inactive
                // string. Without a format the value stays "".
                case STATUS_FIELD_ID:
                    String statusFieldFormat = field.getProperties().getFieldFormat();
                    if (statusFieldFormat != null && !statusFieldFormat.isEmpty())
                        fieldValue = (assetUsage.getStatus() == 1)
                                ? Template.getActiveStatusStringValue(statusFieldFormat)
                                : Template.getInactiveStatusStringValue(statusFieldFormat);
                    break;
                case RECORD_TYPE_FIELD_ID:
                    fieldValue = String.valueOf(assetUsage.getRecordType());
                    break;
                case EXTERNAL_ID_FIELD_ID:
                    fieldValue = assetUsage.getExternalId();
                    break;
                // FieldFormatter renders the timestamp according to the chosen field's own
                // settings. The start and end timestamps are handled the same way further down.
                case CREATED_TIMESTAMP_FIELD_ID:
                    fieldValue = FieldFormatter.format(assetUsage.getCreatedTimestampAsZonedDateTime(), field);
                    break;
                case UPDATED_TIMESTAMP_FIELD_ID:
                    fieldValue = FieldFormatter.format(assetUsage.getUpdatedTimestampAsZonedDateTime(), field);
                    break;
                // Plain String.valueOf is used with no NUMBER_FORMAT, so actual hours and readings
                // keep their full precision. The rate fields, by contrast, are cut to two
                // decimals.
                case ACTUAL_HOURS_FIELD_ID:
                    if(assetUsage.getActualHours() != null)
                        fieldValue = String.valueOf(assetUsage.getActualHours());
                    break;
                case ACTUAL_MILES_FIELD_ID:
                    if (assetUsage.getActualMiles() != null)
                        fieldValue = String.valueOf(assetUsage.getActualMiles());
                    break;
                // The local variable asset is declared here, and later cases assign to it because
                // case labels share one switch scope. Removing this case would stop those later
                // cases from compiling. employee, location, previousLocation and task work the
                // same way.
                case ASSET_NAME_FIELD_ID:
                    Asset asset = assetUsage.getAsset();
                    if (asset != null)
                        fieldValue = asset.getName();
                    break;
                case ASSET_CODE_FIELD_ID:
                    asset = assetUsage.getAsset();
                    if (asset != null)
                        fieldValue = asset.getCode();
                    break;
                // Exports the employee's full name. EMPLOYEE_CODE_FIELD_ID below exports the code
                // of the same employee.
                case EMPLOYEE_FIELD_ID:
                    Employee employee = assetUsage.getEmployee();
                    if (employee != null)
                        fieldValue = employee.getFullName();
                    break;
                case EMPLOYEE_CODE_FIELD_ID:
                    employee = assetUsage.getEmployee();
                    if (employee != null)
                        fieldValue = employee.getCode();
                    break;
                case END_TIMESTAMP_FIELD_ID:
                    fieldValue = FieldFormatter.format(assetUsage.getEndTimestampAsZonedDateTime(), field);
                    break;
                // Exports the time zone exactly as stored, with no formatting.
                // START_TIME_ZONE_FIELD_ID is handled the same way.
                case END_TIME_ZONE_FIELD_ID:
                    fieldValue = assetUsage.getEndTimeZone();
                    break;
                case LOCATION_NAME_FIELD_ID:
                    Location location = assetUsage.getLocation();
                    if (location != null)
                        fieldValue = location.getName();
                    break;
                // Reads the record's previous location, which is separate from getLocation. The
                // previous code and full name cases below read it too.
                case PREVIOUS_LOCATION_NAME_FIELD_ID:
                    Location previousLocation = assetUsage.getPreviousLocation();
                    if (previousLocation != null)
                        fieldValue = previousLocation.getName();
                    break;
                case START_TIMESTAMP_FIELD_ID:
                    fieldValue = FieldFormatter.format(assetUsage.getStartTimestampAsZonedDateTime(), field);
                    break;
                case START_TIME_ZONE_FIELD_ID:
                    fieldValue = assetUsage.getStartTimeZone();
                    break;
                case TASK_NAME_FIELD_ID:
                    Task task = assetUsage.getTask();
                    if (task != null)
                        fieldValue = task.getName();
                    break;
                // Joins every note into one cell. Each note adds its date and " - " when dated,
                // the author's full name and " - " when the author id is non-blank and found, and
                // its content when non-blank. For example, a dated note "Oil" followed by an
                // undated, authorless note "Done" gives "<date> - Oil | Done". An empty or null
                // notes list leaves "".
                case NOTES_FIELD_ID:
                    ArrayList<Note> notes = assetUsage.getNotes();
                    if (notes != null && notes.size() > 0) {
                        fieldValue = "";
                        StringBuilder valueBuilder = new StringBuilder();
                        Note note;
                        for (int i=0; i<notes.size(); i++) {
                            note = notes.get(i);
                            if(note.getDateAsZonedDateTime() != null)
                                valueBuilder.append(FieldFormatter.DATE_OUTPUT_FORMATTER.format(note.getDateAsZonedDateTime())).append(" - ");
                            if(note.getAuthorId() != null && !note.getAuthorId().trim().isEmpty()) {
                                // Looks up the author once per note through the employee data
                                // manager. An id that matches no employee just drops the name,
                                // with no error.
                                employee = EmployeeDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, note.getAuthorId());
                                if (employee != null)
                                    valueBuilder.append(employee.getFullName()).append(" - ");
                            }
                            if(note.getContent() != null && !note.getContent().trim().isEmpty())
                                valueBuilder.append(note.getContent());
                            // The separator goes only between notes, so there is no trailing " |
                            // ". A note whose parts are all empty still produces separators, so
                            // notes A, empty and B give "A |  | B".
                            if (i < (notes.size() - 1))
                                valueBuilder.append(" | ");
                        }
                        fieldValue = valueBuilder.toString();
                    }
                    break;
                case LOCATION_CODE_FIELD_ID:
                    location = assetUsage.getLocation();
                    if (location != null)
                        fieldValue = location.getCode();
                    break;
                case PREVIOUS_LOCATION_CODE_FIELD_ID:
                    previousLocation = assetUsage.getPreviousLocation();
                    if (previousLocation != null)
                        fieldValue = previousLocation.getCode();
                    break;
                case TASK_CODE_FIELD_ID:
                    task = assetUsage.getTask();
                    if (task != null)
                        fieldValue = task.getCode();
                    break;
                // Full names come from Location.getFullName and Task.getFullName. These are
                // separate export columns from the plain names and codes.
                case LOCATION_FULL_NAME_FIELD_ID:
                    location = assetUsage.getLocation();
                    if (location != null)
                        fieldValue = location.getFullName();
                    break;
                case PREVIOUS_LOCATION_FULL_NAME_FIELD_ID:
                    previousLocation = assetUsage.getPreviousLocation();
                    if (previousLocation != null)
                        fieldValue = previousLocation.getFullName();
                    break;
                case TASK_FULL_NAME_FIELD_ID:
                    task = assetUsage.getTask();
                    if (task != null)
                        fieldValue = task.getFullName();
                    break;
                // Each rate is formatted only when both the asset and the rate are present. For
                // example, 45.678 is exported as "45.68" and 30.0 as "30".
                case ASSET_HOURLY_RATE_FIELD_ID:
                    asset = assetUsage.getAsset();
                    if (asset != null && asset.getHourlyRate() != null)
                        fieldValue = NUMBER_FORMAT.format(asset.getHourlyRate());
                    break;
                case ASSET_DAILY_RATE_FIELD_ID:
                    asset = assetUsage.getAsset();
                    if (asset != null && asset.getDailyRate() != null)
                        fieldValue = NUMBER_FORMAT.format(asset.getDailyRate());
                    break;
                case ASSET_WEEKLY_RATE_FIELD_ID:
                    asset = assetUsage.getAsset();
                    if (asset != null && asset.getWeeklyRate() != null)
                        fieldValue = NUMBER_FORMAT.format(asset.getWeeklyRate());
                    break;
                case ASSET_MONTHLY_RATE_FIELD_ID:
                    asset = assetUsage.getAsset();
                    if (asset != null && asset.getMonthlyRate() != null)
                        fieldValue = NUMBER_FORMAT.format(asset.getMonthlyRate());
                    break;
                // A translation field gets a value only when its properties carry a Translation.
                // The slot number, 1 to 3, is passed to ParseUtil together with the record.
                case TRANSLATIONS1_FIELD_ID:
                    Translation translation1 = field.getProperties().getTranslation();
                    if (translation1 != null)
                        fieldValue = ParseUtil.getTranslationFieldValue(assetUsage, translation1, 1);
                    break;
                case TRANSLATIONS2_FIELD_ID:
                    Translation translation2 = field.getProperties().getTranslation();
                    if (translation2 != null)
                        fieldValue = ParseUtil.getTranslationFieldValue(assetUsage, translation2, 2);
                    break;
                case TRANSLATIONS3_FIELD_ID:
                    Translation translation3 = field.getProperties().getTranslation();
                    if (translation3 != null)
                        fieldValue = ParseUtil.getTranslationFieldValue(assetUsage, translation3, 3);
                    break;
                // Both levels are null-checked, so an asset without a division, or a record
                // without an asset, exports "". The department case works the same way.
                case ASSET_DIVISION_FIELD_ID:
                    asset = assetUsage.getAsset();
                    if (asset != null) {
                        Division division = asset.getDivision();
                        if (division != null)
                            fieldValue = division.getName();
                    }
                    break;
                case ASSET_DEPARTMENT_FIELD_ID:
                    asset = assetUsage.getAsset();
                    if (asset != null) {
                        Department department = asset.getDepartment();
                        if (department != null)
                            fieldValue = department.getName();
                    }
                    break;
                // The hours text comes from getAssetUsageHours, which uses the shared
                // TIME_FORMATTER.
                case HOURS_FIELD_ID:
                    fieldValue = getAssetUsageHours(assetUsage);
                    break;
                // The value starts as the location's own code. It is replaced by the parent's code
                // only when the parent id is non-empty and the parent is found. For example, child
                // "B2" under parent "B" gives "B", while a top-level "B", or a child whose parent
                // id is unknown, gives its own code.
                case LOCATION_PARENT_CODE_FIELD_ID:
                    location = assetUsage.getLocation();
                    if (location != null) {
                        fieldValue = location.getCode();
                        if (location.getParent_id() != null && !location.getParent_id().isEmpty()) {
                            Location parentLocation = LocationDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, location.getParent_id());
                            if (parentLocation != null) {
                                fieldValue = parentLocation.getCode();
                            }
                        }
                    }
                    break;
                // Pairs with the parent code case. A child location exports its own code here, and
                // a top-level location exports "". So child "B2" under "B" gives parent code "B"
                // and extra code "B2", while top-level "B" gives "B" and "".
                case LOCATION_EXTRA_CODE_FIELD_ID:
                    location = assetUsage.getLocation();
                    if (location != null) {
                        fieldValue = (location.getParent_id() != null && !location.getParent_id().isEmpty()) ? location.getCode() : "";
                    }
                    break;
                // Unlike the location parent code, there is no fallback to the task's own code. A
                // top-level task, or one whose parent id is not found, exports "".
                case TASK_PARENT_CODE_FIELD_ID:
                    task = assetUsage.getTask();
                    if (task != null && (task.getParent_id() != null && !task.getParent_id().isEmpty())) {
                        Task parentTask = TaskDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, task.getParent_id());
                        if (parentTask != null) {
                            fieldValue = parentTask.getCode();
                        }
                    }
                    break;
                // Any id not matched above is treated as a custom field. The field name's prefix
                // is checked against the current labels in this order: employee, location, task,
                // asset. The first prefix that matches picks the custom field set and the related
                // object. A name that matches no label stays "".
                default:
                    if (field.getName().startsWith(CustomLabelManager.getEmployeeLabel())) {
                        employee = assetUsage.getEmployee();
                        if (employee != null)
                            fieldValue = getCustomFieldValue(field, CustomFieldSetDataManager.getEmployeeCustomFieldSet(), employee.getCustomFields());
                    } else if (field.getName().startsWith(CustomLabelManager.getLocationLabel())) {
                        location = assetUsage.getLocation();
                        if (location != null)
                            fieldValue = getCustomFieldValue(field, CustomFieldSetDataManager.getLocationCustomFieldSet(), location.getCustomFields());
                    } else if (field.getName().startsWith(CustomLabelManager.getTaskLabel())) {
                        task = assetUsage.getTask();
                        if (task != null)
                            fieldValue = getCustomFieldValue(field, CustomFieldSetDataManager.getTaskCustomFieldSet(), task.getCustomFields());
                    } else if (field.getName().startsWith(CustomLabelManager.getAssetLabel())) {
                        asset = assetUsage.getAsset();
                        if (asset != null)
                            fieldValue = getCustomFieldValue(field, CustomFieldSetDataManager.getAssetCustomFieldSet(), asset.getCustomFields());
                    }
                    break;
            }
            // A null from any getter or formatter becomes "", so missing strings export as empty.
            // The Boolean from "-2" is never null and passes through unchanged.
            if (fieldValue == null)
                fieldValue = "";
        }
        return fieldValue;
    }

    /**
     * Returns "" for a null record or null hours. Otherwise it sets the hours on the shared
     * TIME_FORMATTER and reads the decimal text back, and these two calls must stay in that order.
     */
    private String getAssetUsageHours(AssetUsage assetUsage){
        if (assetUsage != null && assetUsage.getHours() != null) {
            TIME_FORMATTER.setHours(assetUsage.getHours());
            return TIME_FORMATTER.getDecimalFormatHours();
        }
        return "";
    }
}
