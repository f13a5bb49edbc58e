/*
 * Maps Task records between table columns and Task objects for export and CSV import. Static Field
 * descriptors keyed by string IDs, plus the task custom fields from CustomFieldSetDataManager,
 * make up two sorted column lists built once at class load. parseField reads one column value from
 * a task in the parser's list for export. parseTask turns one CSV row into a Task, starting from a
 * clone of a stored task found by external ID or code, and decides whether it needs importing. The
 * list getters rename two shared Field objects, so the names shown depend on which getter ran
 * last.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.enums.Entity;
import com.galleto.enums.FieldType;
import com.galleto.enums.ImportAction;
import com.galleto.enums.ProductivityUnitTracking;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.CustomFieldSetDataManager;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.DepartmentDataManager;
import com.galleto.interfaces.file.datamanager.DivisionDataManager;
import com.galleto.interfaces.file.datamanager.TaskDataManager;
import com.galleto.interfaces.file.datamanager.UnitMeasureDataManager;
import com.galleto.interfaces.file.dto.CustomField;
import com.galleto.interfaces.file.dto.Department;
import com.galleto.interfaces.file.dto.Division;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Task;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.dto.UnitMeasure;
import com.galleto.interfaces.file.format.FieldFormatter;
import com.galleto.interfaces.file.json.TaskJson;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class TaskParser extends DefaultParser<Task> {

    /**
     * Column IDs are strings, and both switch statements below branch on them; IDs 1 and 2 appear
     * only as literals in customField, uuidField and the switch cases, so changing one means
     * changing the other.
     */
    public static final String STATUS_FIELD_ID = "3";
	public static final String RECORD_TYPE_FIELD_ID = "4";
    public static final String EXTERNAL_ID_FIELD_ID = "5";
    public static final String CREATED_TIMESTAMP_FIELD_ID = "6";
    public static final String UPDATED_TIMESTAMP_FIELD_ID = "7";
    public static final String CODE_FIELD_ID = "8";
    public static final String CUSTOM_FIELD_LIST_FIELD_ID = "9";
    public static final String DIVISION_FIELD_ID = "10";
    public static final String IS_OVERTIME_EXEMPT_FIELD_ID = "11";
    public static final String NAME_FIELD_ID = "12";
    public static final String PARENT_TASK_NAME_FIELD_ID = "13";
    public static final String PAY_CODE_RULE_ID_FIELD_ID = "14";
    public static final String PRODUCTIVITY_UNIT_TRACKING_FIELD_ID = "15";
    public static final String TRACKS_ASSETS_FIELD_ID = "16";
    public static final String UNIT_MEASURE_FIELD_ID = "17";
    public static final String FULL_NAME_FIELD_ID = "24";
    public static final String PARENT_TASK_EXTERNAL_ID_FIELD_ID = "25";
    public static final String BARCODE_FIELD_ID = "26";
    public static final String DEPARTMENT_FIELD_ID = "27";

    /**
     * Display names for the columns; the two parent-task names embed
     * CustomLabelManager.getTaskLabel() and are computed once when the class initialises, so a
     * later label change does not reach them.
     */
    public static final String STATUS_FIELD_NAME = "Status";
	public static final String RECORD_TYPE_FIELD_NAME = "Record Type";
    public static final String EXTERNAL_ID_FIELD_NAME = "External ID";
    public static final String CREATED_TIMESTAMP_FIELD_NAME = "Created Time";
    public static final String UPDATED_TIMESTAMP_FIELD_NAME = "Updated Time";
    public static final String CODE_FIELD_NAME = "Code";
    public static final String CUSTOM_FIELD_LIST_FIELD_NAME = "Custom Field List";
    public static final String DIVISION_FIELD_NAME = "Division";
    public static final String IS_OVERTIME_EXEMPT_FIELD_NAME = "Overtime Exempt";
    public static final String NAME_FIELD_NAME = "Name";
    public static final String PARENT_TASK_NAME_FIELD_NAME = "Parent " + CustomLabelManager.getTaskLabel();
    public static final String PAY_CODE_RULE_ID_FIELD_NAME = "Pay Code Rule";
    public static final String REQUIRES_PRODUCTION_UNITS_FIELD_NAME = "Enter in Production Units for Task";
    public static final String TRACKS_ASSETS_FIELD_NAME = "Tracks Assets";
    public static final String UNIT_MEASURE_FIELD_NAME = "Unit of Measure";
    public static final String FULL_NAME_FIELD_NAME = "Parent + Child Name";
    public static final String PARENT_TASK_EXTERNAL_ID_FIELD_NAME = "Parent " + CustomLabelManager.getTaskLabel() + " External ID";
    public static final String BARCODE_FIELD_NAME = "Barcode";
    public static final String DEPARTMENT_FIELD_NAME = "Department";

    /**
     * Shared Field descriptors; the same instances go into both column lists, so a change to one,
     * such as the renaming done by the list getters, shows in both lists.
     */
    public static final Field customField = new Field(Entity.TASK,"1", "Custom", FieldType.CUSTOM);
    public static final Field uuidField = new Field(Entity.TASK,"2", "ID");
    public static final Field statusField = new Field(Entity.TASK,STATUS_FIELD_ID, STATUS_FIELD_NAME, FieldType.STATUS);
	public static final Field recordTypeField = new Field(Entity.TASK,RECORD_TYPE_FIELD_ID, RECORD_TYPE_FIELD_NAME, FieldType.NUMBER);
    public static final Field externalIdField = new Field(Entity.TASK,EXTERNAL_ID_FIELD_ID, EXTERNAL_ID_FIELD_NAME);
    public static final Field createdTimestampField = new Field(Entity.TASK,CREATED_TIMESTAMP_FIELD_ID, CREATED_TIMESTAMP_FIELD_NAME, FieldType.DATE_TIME);
    public static final Field updatedTimestampField = new Field(Entity.TASK,UPDATED_TIMESTAMP_FIELD_ID, UPDATED_TIMESTAMP_FIELD_NAME, FieldType.DATE_TIME);
    public static final Field codeField = new Field(Entity.TASK,CODE_FIELD_ID, CODE_FIELD_NAME);
    public static final Field divisionIdField = new Field(Entity.TASK,DIVISION_FIELD_ID, DIVISION_FIELD_NAME);
    public static final Field isOvertimeExemptField = new Field(Entity.TASK,IS_OVERTIME_EXEMPT_FIELD_ID, IS_OVERTIME_EXEMPT_FIELD_NAME, FieldType.BOOLEAN);
    public static final Field nameField = new Field(Entity.TASK,NAME_FIELD_ID, NAME_FIELD_NAME);
    public static final Field fullNameField = new Field(Entity.TASK,FULL_NAME_FIELD_ID, FULL_NAME_FIELD_NAME);
    public static final Field parentTaskNameField = new Field(Entity.TASK,PARENT_TASK_NAME_FIELD_ID, PARENT_TASK_NAME_FIELD_NAME);
    public static final Field payCodeRuleIdField = new Field(Entity.TASK,PAY_CODE_RULE_ID_FIELD_ID, PAY_CODE_RULE_ID_FIELD_NAME);

    public static final Field productivityUnitTrackingField = new Field(Entity.TASK,PRODUCTIVITY_UNIT_TRACKING_FIELD_ID, REQUIRES_PRODUCTION_UNITS_FIELD_NAME, FieldType.NUMBER);
    public static final Field tracksAssetsField = new Field(Entity.TASK,TRACKS_ASSETS_FIELD_ID, TRACKS_ASSETS_FIELD_NAME, FieldType.BOOLEAN);
    public static final Field unitMeasureField = new Field(Entity.TASK,UNIT_MEASURE_FIELD_ID, UNIT_MEASURE_FIELD_NAME);
	/**
	 * ID -1 is in the import list only and has no case of its own in parseTask, so a column mapped
	 * to it goes to the custom field branch there.
	 */
	public static final Field ignoredField = new Field(Entity.TASK,"-1", "Ignored Field");
    public static final Field parentTaskExternalIdField = new Field(Entity.TASK, PARENT_TASK_EXTERNAL_ID_FIELD_ID, PARENT_TASK_EXTERNAL_ID_FIELD_NAME);
    public static final Field barcodeField = new Field(Entity.TASK,BARCODE_FIELD_ID, BARCODE_FIELD_NAME);
    public static final Field departmentField = new Field(Entity.TASK,DEPARTMENT_FIELD_ID, DEPARTMENT_FIELD_NAME);


	/**
	 * Built once by the static block below; each stays null if building it throws IOException.
	 */
	private static ArrayList<Field> exportFieldList;
    private static ArrayList<Field> importFieldList;

    static {
        // Each list is built in its own try, so a failure while reading the custom field set for
        // the export list still lets the import list be attempted; the error is only printed.
        try {
            exportFieldList = createExportFieldList();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            importFieldList = createImportFieldList();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

	/**
	 * Returns the shared export list after putting the plain names back on the external ID and
	 * name fields, undoing the " (required)" suffix that getImportFieldList puts on those same
	 * objects.
	 */
	public static ArrayList<Field> getExportFieldList() {

        // Restore the plain names of the required fields
        externalIdField.setName(EXTERNAL_ID_FIELD_NAME);
        nameField.setName(NAME_FIELD_NAME);

		return exportFieldList;
	}

    /**
     * The suffix is set from the base constant each time, so repeated calls do not stack it, but
     * it stays on those shared objects until getExportFieldList runs.
     */
    public static ArrayList<Field> getImportFieldList() {

        // Mark the required fields in the import list
        externalIdField.setName(EXTERNAL_ID_FIELD_NAME + " (required)");
        nameField.setName(NAME_FIELD_NAME + " (required)");

        return importFieldList;
    }

    /**
     * Export offers every fixed column, including ones the import list leaves out, such as ID,
     * record type, timestamps, full name, parent name and pay code rule, then appends the task
     * custom fields with an empty prefix and sorts by Field's natural order.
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
		fieldList.add(codeField);
		fieldList.add(divisionIdField);
		fieldList.add(isOvertimeExemptField);
        fieldList.add(nameField);
        fieldList.add(fullNameField);
		fieldList.add(parentTaskNameField);
		fieldList.add(payCodeRuleIdField);
		fieldList.add(productivityUnitTrackingField);
		fieldList.add(tracksAssetsField);
		fieldList.add(unitMeasureField);
        fieldList.add(barcodeField);
        fieldList.add(departmentField);
        fieldList.addAll(getCustomFieldList(Entity.TASK,CustomFieldSetDataManager.getTaskCustomFieldSet(),""));
		Collections.sort(fieldList);
		return fieldList;
	}

    /**
     * Import offers the columns parseTask can write: the ignored column stands in for ID, and
     * parent external ID replaces parent name, with custom fields appended and the list sorted the
     * same way as for export.
     */
    static public ArrayList<Field> createImportFieldList() throws IOException {
        ArrayList<Field> fieldList = new ArrayList<>();
        fieldList.add(statusField);
        fieldList.add(ignoredField);
        fieldList.add(externalIdField);
        fieldList.add(codeField);
        fieldList.add(divisionIdField);
        fieldList.add(isOvertimeExemptField);
        fieldList.add(nameField);
        fieldList.add(parentTaskExternalIdField);
        fieldList.add(productivityUnitTrackingField);
        fieldList.add(tracksAssetsField);
        fieldList.add(barcodeField);
        fieldList.add(unitMeasureField);
        fieldList.add(departmentField);
        fieldList.addAll(getCustomFieldList(Entity.TASK,CustomFieldSetDataManager.getTaskCustomFieldSet(),""));
        Collections.sort(fieldList);
        return fieldList;
    }

    public TaskParser(ArrayList<Task> taskList) {
		super(taskList);
    }

	/**
	 * Wraps a single task in a new one-element mutable list so the index-based methods can address
	 * it as index 0.
	 */
	public TaskParser(Task task) {
		this(new ArrayList<>(Arrays.asList(task)));
	}

	/**
	 * Returns one cell for the task at taskIndex; an index past the end of the list yields an
	 * empty string, and a null result is also turned into an empty string, so callers never get
	 * null.
	 */
	@Override
    public Object parseField(Field field, int taskIndex) throws IOException {
        Object value = "";

        if (taskIndex < workMaxDtoList.size()) {
            Task task = workMaxDtoList.get(taskIndex);

            switch (field.getId()) {
                case STATUS_FIELD_ID: {
                    // Status is written only when the column has a format; status 1 maps to the
                    // format's active string and any other value, such as 0, to its inactive one.
                    // With no format the cell stays empty.
                    String statusFormat = field.getProperties().getFieldFormat();
                    if ((statusFormat != null) && (!statusFormat.isEmpty())) {
                        if (task.getStatus() == 1) {
                            value = Template.getActiveStatusStringValue(statusFormat);
                        } else {
                            value = Template.getInactiveStatusStringValue(statusFormat);
                        }
                    }
                }
				break;

				case RECORD_TYPE_FIELD_ID:
					value = String.valueOf(task.getRecordType());
				break;

                case EXTERNAL_ID_FIELD_ID:
                    value = task.getExternalId();
				break;

                case CREATED_TIMESTAMP_FIELD_ID:
                    value = FieldFormatter.format(task.getCreatedTimestampAsZonedDateTime(),field);
                    break;

                case UPDATED_TIMESTAMP_FIELD_ID:
                    value = FieldFormatter.format(task.getUpdatedTimestampAsZonedDateTime(),field);
                    break;

                case CODE_FIELD_ID:
                    value = task.getCode();
				break;

                case "1":
                    // The generic custom column is handed to getCustomValue together with the row
                    // index and the list size.
                    value = getCustomValue(field, taskIndex, workMaxDtoList.size());
				break;

                case "2":
                    value = task.getId();
				break;

                case DIVISION_FIELD_ID: {
                    Division division = task.getDivision();
                    if (division != null) {
                        value = division.getName();
					}
				}
				break;

                case IS_OVERTIME_EXEMPT_FIELD_ID:
                    value = new Boolean(task.isOvertimeExempt());
				break;

                case NAME_FIELD_ID:
                    value = task.getName();
                    break;

                case FULL_NAME_FIELD_ID:
                    value = task.getFullName();
                    break;

                case PARENT_TASK_NAME_FIELD_ID:
				{
                    // Parent name is looked up through TaskDataManager by the stored parent ID; a
                    // missing parent ID or no matching task leaves the cell empty.
                    if (task.getParentId() != null) {
                        Task parentTask = TaskDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, task.getParentId());
                        if (parentTask != null) {
                            value = parentTask.getName();
                        }
                    }
                }
                break;

                case PARENT_TASK_EXTERNAL_ID_FIELD_ID:
                {
                    // Gives the raw parent ID as stored, with no lookup; parseTask fills that same
                    // property from the parent external ID column.
                    value = task.getParentId();
                }
                break;

				case PAY_CODE_RULE_ID_FIELD_ID:
                {
                    value = task.getPayCodeRuleId();
				}
				break;

				case PRODUCTIVITY_UNIT_TRACKING_FIELD_ID:
                    value = task.getProductivityUnitTracking();
				break;

				case TRACKS_ASSETS_FIELD_ID:
                    value = new Boolean(task.isTracksAssets());
				break;

				case UNIT_MEASURE_FIELD_ID: {
                    UnitMeasure unitMeasure = task.getUnitMeasure();
                    if (unitMeasure != null) {
                        value = unitMeasure.getName();
                    }
                }
                break;

                case BARCODE_FIELD_ID:
                    value = task.getBarcode();
                    break;

                case DEPARTMENT_FIELD_ID:
                {
                    Department department = task.getDepartment();
                    if (department != null) {
                        value = department.getName();
                    }
                }
                break;

                // IDs -2 and -3 have no Field constant here; they expose the selection flag and
                // import action that parseTask sets.
                case "-2":
                    value = new Boolean(task.isSelected());
				break;

				case "-3": {
                    value = task.getImportAction();
				}
				break;


				default: {
                    // Any other ID is treated as a custom field and resolved against the task
                    // custom field set and the task's own custom values.
                    value = getCustomFieldValue(field,CustomFieldSetDataManager.getTaskCustomFieldSet(),task.getCustomFields());
                }
            }

            if (value == null) {
                value = "";
			}
		}

		return value;
	}

    /**
     * Builds a Task from one CSV row whose values line up by position with fieldList; it is
     * static, so it runs without a parser instance and reaches stored tasks only through
     * TaskDataManager.
     */
    public static Task parseTask(ArrayList<Field> fieldList, String[] fieldValueList) throws IOException {
        Task workMaxDto = null;

        // A row whose value count differs from the column count is not parsed: the result is a
        // blank Task carrying one parsing error, for example "CSV record has 3 fields whereas 4
        // fields are selected".
        if (fieldList.size() != fieldValueList.length) {
            workMaxDto = new Task();
			workMaxDto.getParsingErrorReport()
                    .addParsingError("Number of fields in 'CSV file' and 'Import Items' is not equal. CSV record has " + fieldValueList.length + " fields whereas " + fieldList.size() + " fields are selected in 'Import Items'");
			return workMaxDto;
        }

        // first see if the record exists in WorkMax by either it's externalId or code
        Task existingTask = null;
        // Matching scans columns in fieldList order and stops at the first hit; an external ID
        // that finds nothing does not end the scan, so a later code column can still match.
        for (int fieldIndex = 0; fieldIndex < fieldList.size(); fieldIndex++) {
            Field field = fieldList.get(fieldIndex);
            if (field.getId().equals(EXTERNAL_ID_FIELD_ID)) {
                String id = fieldValueList[fieldIndex];
                existingTask = TaskDataManager.getInstance().getDataByFieldValue(DataManager.ByField.EXTERNAL_ID, id);
                if (existingTask != null) {
                    break;
                }
            } else if (field.getId().equals(CODE_FIELD_ID)) {
                String id = fieldValueList[fieldIndex];
                existingTask = TaskDataManager.getInstance().getDataByFieldValue(DataManager.ByField.CODE, id);
                if (existingTask != null) {
                    break;
                }
            }
        }

        // A matched task is cloned with Utils.deepClone before the row is applied, and
        // existingTask is kept for determineTaskImportAction to compare with; with no match a
        // fresh Task is filled instead.
        if (existingTask != null) {
            workMaxDto = Utils.deepClone(existingTask);
        } else {
            workMaxDto = new Task();
        }

		for (int fieldIndex = 0; fieldIndex < fieldList.size(); fieldIndex++) {
            Field field = fieldList.get(fieldIndex);
            String value = fieldValueList[fieldIndex];
            switch (field.getId()) {
                case STATUS_FIELD_ID:
                    // The status text is turned back into a status value using the column's
                    // format, the reverse of the status branch in parseField.
                    workMaxDto.setStatus(Template.getWorkMaxStatusValue(field.getProperties().getFieldFormat(), value));
                    break;

                case EXTERNAL_ID_FIELD_ID:
                    workMaxDto.setExternalId(value);
                    break;

                case CODE_FIELD_ID:
                    workMaxDto.setCode(value);
                    break;

                case DIVISION_FIELD_ID: {
                    // Division, unit of measure and department cells hold names, which are turned
                    // into IDs by a name lookup in their data managers; the lookup result is
                    // stored as returned.
                    workMaxDto.setDivision_id(DivisionDataManager.getInstance().getIdByFieldValue(DataManager.ByField.NAME, value));
                    break;
                }

                case IS_OVERTIME_EXEMPT_FIELD_ID:
                    // an empty value leaves the current setting unchanged
                    if ((value != null) && (!value.isEmpty())) {
                        // Boolean.valueOf treats only "true", in any letter case, as true, so
                        // "yes" or "1" stores false; the same holds for tracks assets below.
                        workMaxDto.setOvertimeExempt(Boolean.valueOf(value));
                    }
                    break;

                case NAME_FIELD_ID:
                    workMaxDto.setName(value);
                    break;

                case PARENT_TASK_EXTERNAL_ID_FIELD_ID:
                    workMaxDto.setParentId(value);
                    break;

                case PRODUCTIVITY_UNIT_TRACKING_FIELD_ID:
                    // An empty cell keeps the current value; a non-numeric one makes
                    // Integer.valueOf throw NumberFormatException out of this method.
                    if ((value != null) && (!value.isEmpty())) {
                        workMaxDto.setProductivityUnitTracking(Integer.valueOf(value));
                    }
                    break;

                case TRACKS_ASSETS_FIELD_ID:
                    if ((value != null) && (!value.isEmpty())) {
                        workMaxDto.setTracksAssets(Boolean.valueOf(value));
                    }
                    break;

                case UNIT_MEASURE_FIELD_ID: {
                    workMaxDto.setUnitMeasureId(UnitMeasureDataManager.getInstance().getIdByFieldValue(DataManager.ByField.NAME, value));
                    break;
                }
                case BARCODE_FIELD_ID: {
                    workMaxDto.setBarcode(value);
                    break;
                }
                case DEPARTMENT_FIELD_ID: {
                    workMaxDto.setDepartment_id(DepartmentDataManager.getInstance().getIdByFieldValue(DataManager.ByField.NAME, value));
                    break;
                }
                default: {
                    // Remaining IDs, including the ignored column and any export-only ones, go to
                    // getCustomField; only a non-null result is stored, and the task's custom
                    // field list is created first if it has none.
                    CustomField customField = getCustomField(field, value,CustomFieldSetDataManager.getTaskCustomFieldSet());
                    if (customField != null) {
                        if (workMaxDto.getCustomFields() == null) {
                            workMaxDto.setCustomFields(new ArrayList<CustomField>());
                        }
                        workMaxDto.addOrUpdateCustomField(customField);
                        break;
                    }
                }
            }
        }


        // A row that sets a unit of measure without its own productivity column is switched to
        // tracking units. For example, columns Name and Unit of Measure with a resolved unit give
        // TRACKS_UNITS, while a row that also has the productivity column, or whose unit has no ID
        // after lookup, keeps the parsed value.
        if (fieldList.contains(unitMeasureField)) {
            if (!fieldList.contains(productivityUnitTrackingField)) {
                if (Utils.notEmpty(workMaxDto.getUnitMeasureId())) {
                    workMaxDto.setProductivityUnitTracking(ProductivityUnitTracking.TRACKS_UNITS.getIntValue());
                }
            }
        }

        // The import action comes from comparing the stored task, which may be null, with the
        // parsed one; any action other than NONE preselects the row for import.
        workMaxDto.setImportAction(Utils.determineTaskImportAction(existingTask,workMaxDto));
        if (workMaxDto.getImportAction() != ImportAction.NONE) {
            workMaxDto.setSelected(true);
        }
        else {
            workMaxDto.setSelected(false);
        }

        return workMaxDto;
    }

    @Override
    public Task parseJsonObject(JsonObject jsonObject) throws IOException {
        return TaskJson.getTaskFromJson(jsonObject);
    }

    /**
     * Delegates to parseTask, so the instance parser interface and the static entry point share
     * one path.
     */
    @Override
    public Task parseImportData(ArrayList<Field> importFieldList, String[] fieldValueList) throws IOException {
        return parseTask(importFieldList, fieldValueList);
    }

    /**
     * A null task gives a null JSON object rather than an empty one.
     */
    @Override
    public JsonObject toJsonObject(Task workMaxDto) {
		JsonObject object = null;

		if (workMaxDto != null) {
            object = TaskJson.toJsonObjectForImport(workMaxDto);
		}

		return object;
	}


}
