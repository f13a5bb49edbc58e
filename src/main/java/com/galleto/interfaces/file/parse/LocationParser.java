/*
 * Maps Location records to and from rows of named field values for file export and import. The
 * static block builds the export and import field lists once, and both lists hold some of the same
 * Field objects, so the two list getters rename nameField and externalIdField in place. A caller
 * should fetch the list it needs just before using it. On export, parseField reads one field of
 * one record from the inherited workMaxDtoList and resolves department, division, parent and pay
 * group ids to names through their data managers. On import, parseLocation turns one CSV row into
 * a Location: it starts from a clone of a matching existing record or a new one, then sets the
 * import action and the selection flag.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.enums.Entity;
import com.galleto.enums.FieldType;
import com.galleto.enums.ImportAction;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.CustomFieldSetDataManager;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.DepartmentDataManager;
import com.galleto.interfaces.file.datamanager.DivisionDataManager;
import com.galleto.interfaces.file.datamanager.LocationDataManager;
import com.galleto.interfaces.file.datamanager.PayGroupDataManager;
import com.galleto.interfaces.file.dto.Address;
import com.galleto.interfaces.file.dto.CustomField;
import com.galleto.interfaces.file.dto.Department;
import com.galleto.interfaces.file.dto.Division;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.dto.PayGroup;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.format.FieldFormatter;
import com.galleto.interfaces.file.json.LocationJson;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Parser for Location records; DefaultParser supplies workMaxDtoList, which parseField indexes by
 * record position.
 */
public class LocationParser extends DefaultParser<Location> {

    // Field ID's for Location fields. Does not include custom fields.
    public static final String STATUS_FIELD_ID = "3";
    /**
     * These ids are the case labels of the switches in parseField and parseLocation, so each must
     * be a distinct literal; a duplicate value would be a compile error once both constants are
     * used as labels.
     */
    public static final String RECORD_TYPE_FIELD_ID = "4";
    public static final String EXTERNAL_ID_FIELD_ID = "5";
    public static final String CREATED_TIMESTAMP_FIELD_ID = "6";
    public static final String UPDATED_TIMESTAMP_FIELD_ID = "7";
    public static final String BUDGET_ID_LIST_FIELD_ID = "8";
    public static final String CODE_FIELD_ID = "9";
    public static final String CONTACT_NAME_FIELD_ID = "10";
    public static final String CONTACT_PHONE_FIELD_ID = "11";
    public static final String CUSTOM_FIELD_LIST_FIELD_ID = "12";
    public static final String DEPARTMENT_FIELD_ID = "13";
    public static final String DESCRIPTION_FIELD_ID = "14";
    public static final String DIVISION_FIELD_ID = "15";
    public static final String EARLIEST_IN_TIME_FIELD_ID = "16";
    public static final String FLAG_CONDITIONS_FIELD_ID = "17";
    public static final String FLAG_HEAT_INDEX_TEMP_FIELD_ID = "18";
    public static final String FLAG_HIGH_HUMIDITY_FIELD_ID = "19";
    public static final String FLAG_HIGH_TEMP_FIELD_ID = "20";
    public static final String FLAG_LOW_HUMIDITY_FIELD_ID = "21";
    public static final String FLAG_LOW_TEMP_FIELD_ID = "22";
    public static final String FLAG_VISIBILITY_FIELD_ID = "23";
    public static final String FLAG_WIND_CHILL_TEMP_FIELD_ID = "24";
    public static final String FLAG_WIND_SPEED_FIELD_ID = "25";
    public static final String GEO_FENCE_RADIUS_FIELD_ID = "26";
    public static final String IS_PREVAILING_WAGE_FIELD_ID = "27";
    public static final String LATITUDE_FIELD_ID = "28";
    public static final String LATEST_OUT_TIME_FIELD_ID = "29";
    public static final String LONGITUDE_FIELD_ID = "30";
    public static final String MINUTE_ROUNDING_AMOUNT_FIELD_ID = "31";
    public static final String NAME_FIELD_ID = "32";
    public static final String PARENT_LOCATION_NAME_FIELD_ID = "33";
    public static final String PART_ID_LIST_FIELD_ID = "34";
    public static final String PAY_GROUP_ID_FIELD_ID = "35";
    public static final String WC_LOCAL_FIELD_ID = "36";
    public static final String WC_STATE_FIELD_ID = "37";
    public static final String FULL_NAME_FIELD_ID = "44";
    public static final String CITY_FIELD_ID = "45";
    public static final String COUNTRY_FIELD_ID = "46";
    public static final String POSTAL_CODE_FIELD_ID = "47";
    public static final String REGION_FIELD_ID = "48";
    public static final String STREET_FIELD_ID = "49";
    public static final String PARENT_LOCATION_EXTERNAL_ID_FIELD_ID = "50";
    public static final String BARCODE_FIELD_ID = "51";

    // Column names for Location fields. Does not include custom fields.
    public static final String STATUS_FIELD_NAME = "Status";
    public static final String RECORD_TYPE_FIELD_NAME = "Record Type";
    public static final String EXTERNAL_ID_FIELD_NAME = "External ID";
    public static final String CREATED_TIMESTAMP_FIELD_NAME = "Created Time";
    public static final String UPDATED_TIMESTAMP_FIELD_NAME = "Updated Time";
    public static final String BUDGET_ID_LIST_FIELD_NAME = "Budget IDs";
    public static final String CODE_FIELD_NAME = "Code";
    public static final String CONTACT_NAME_FIELD_NAME = "Contact Name";
    public static final String CONTACT_PHONE_FIELD_NAME = "Contact Phone";
    public static final String CUSTOM_FIELD_LIST_FIELD_NAME = "Custom Fields";
    public static final String DEPARTMENT_FIELD_NAME = "Department";
    public static final String DESCRIPTION_FIELD_NAME = "Description";
    public static final String DIVISION_FIELD_NAME = "Division";
    public static final String EARLIEST_IN_TIME_FIELD_NAME = "Earliest In Time";
    public static final String FLAG_CONDITIONS_FIELD_NAME = "Flag Conditions";
    public static final String FLAG_HEAT_INDEX_TEMP_FIELD_NAME = "Flag Heat Index";
    public static final String FLAG_HIGH_HUMIDITY_FIELD_NAME = "Flag High Humidity";
    public static final String FLAG_HIGH_TEMP_FIELD_NAME = "Flag High Temperature";
    public static final String FLAG_LOW_HUMIDITY_FIELD_NAME = "Flag Low Humidity";
    public static final String FLAG_LOW_TEMP_FIELD_NAME = "Flag Low Temperature";
    public static final String FLAG_VISIBILITY_FIELD_NAME = "Flag Visibility";
    public static final String FLAG_WIND_CHILL_TEMP_FIELD_NAME = "Flag Wind Chill";
    public static final String FLAG_WIND_SPEED_FIELD_NAME = "Flag Wind Speed";
    public static final String GEO_FENCE_RADIUS_FIELD_NAME = "Geo Fence Radius";
    public static final String IS_PREVAILING_WAGE_FIELD_NAME = "Prevailing Wage";
    public static final String LATITUDE_FIELD_NAME = "Latitude";
    public static final String LATEST_OUT_TIME_FIELD_NAME = "Latest Out Time";
    public static final String LONGITUDE_FIELD_NAME = "Longitude";
    public static final String MINUTE_ROUNDING_AMOUNT_FIELD_NAME = "Minute Rounding Amount";
    public static final String NAME_FIELD_NAME = "Name";
    /**
     * Not a compile-time constant: the location label is read from CustomLabelManager once, when
     * the class initializes, and a later change to the label is not reflected in this column name.
     */
    public static final String PARENT_LOCATION_NAME_FIELD_NAME = "Parent " + CustomLabelManager.getLocationLabel();
    public static final String PART_ID_LIST_FIELD_NAME = "Part IDs";
    public static final String PAY_GROUP_ID_FIELD_NAME = "Pay Group";
    public static final String WC_LOCAL_FIELD_NAME = "WC Local";
    public static final String WC_STATE_FIELD_NAME = "WC State";
    public static final String FULL_NAME_FIELD_NAME = "Parent + Child Name";
    public static final String CITY_FIELD_NAME = "City";
    public static final String COUNTRY_FIELD_NAME = "Country";
    public static final String POSTAL_FIELD_CODE_NAME = "Zip";
    public static final String REGION_FIELD_NAME = "State";
    public static final String STREET_FIELD_NAME = "Address";
    /**
     * Built once at class initialization, like PARENT_LOCATION_NAME_FIELD_NAME, so it follows the
     * label as it stood then.
     */
    public static final String PARENT_LOCATION_EXTERNAL_ID_FIELD_NAME = "Parent " + CustomLabelManager.getLocationLabel() + " External ID";
    public static final String BARCODE_FIELD_NAME = "Barcode";

    /**
     * Id "1" is routed by parseField to getCustomValue; parseLocation has no case for it, so on
     * import it would reach the custom-field default branch.
     */
    public static final Field customField = new Field(Entity.LOCATION, "1", "Custom", FieldType.CUSTOM);
    /**
     * Id "2" is used only on export, where parseField returns the record's own id; the import list
     * does not contain it.
     */
    public static final Field uuidField = new Field(Entity.LOCATION, "2", "ID");
    /**
     * FieldType.STATUS lets the field carry a format that Template uses to convert between the
     * stored status number and active or inactive text, in both directions.
     */
    public static final Field statusField = new Field(Entity.LOCATION, STATUS_FIELD_ID, STATUS_FIELD_NAME, FieldType.STATUS);
    public static final Field recordTypeField = new Field(Entity.LOCATION, RECORD_TYPE_FIELD_ID, RECORD_TYPE_FIELD_NAME, FieldType.NUMBER);
    public static final Field externalIdField = new Field(Entity.LOCATION, EXTERNAL_ID_FIELD_ID, EXTERNAL_ID_FIELD_NAME);
    public static final Field createdTimestampField = new Field(Entity.LOCATION, CREATED_TIMESTAMP_FIELD_ID, CREATED_TIMESTAMP_FIELD_NAME, FieldType.DATE_TIME);
    public static final Field updatedTimeStampField = new Field(Entity.LOCATION, UPDATED_TIMESTAMP_FIELD_ID, UPDATED_TIMESTAMP_FIELD_NAME, FieldType.DATE_TIME);
    public static final Field budgetIdListField = new Field(Entity.LOCATION, BUDGET_ID_LIST_FIELD_ID, BUDGET_ID_LIST_FIELD_NAME);
    public static final Field codeField = new Field(Entity.LOCATION, CODE_FIELD_ID, CODE_FIELD_NAME);
    public static final Field contactNameField = new Field(Entity.LOCATION, CONTACT_NAME_FIELD_ID, CONTACT_NAME_FIELD_NAME);
    public static final Field contactPhoneField = new Field(Entity.LOCATION, CONTACT_PHONE_FIELD_ID, CONTACT_PHONE_FIELD_NAME);
    public static final Field departmentIdField = new Field(Entity.LOCATION, DEPARTMENT_FIELD_ID, DEPARTMENT_FIELD_NAME);
    public static final Field descriptionField = new Field(Entity.LOCATION, DESCRIPTION_FIELD_ID, DESCRIPTION_FIELD_NAME);
    public static final Field divisionIdField = new Field(Entity.LOCATION, DIVISION_FIELD_ID, DIVISION_FIELD_NAME);
    public static final Field earliestInTimeField = new Field(Entity.LOCATION, EARLIEST_IN_TIME_FIELD_ID, EARLIEST_IN_TIME_FIELD_NAME, FieldType.DATE_TIME);
    public static final Field flagConditionsField = new Field(Entity.LOCATION, FLAG_CONDITIONS_FIELD_ID, FLAG_CONDITIONS_FIELD_NAME, FieldType.NUMBER);
    public static final Field flagHeatIndexTempField = new Field(Entity.LOCATION, FLAG_HEAT_INDEX_TEMP_FIELD_ID, FLAG_HEAT_INDEX_TEMP_FIELD_NAME);
    public static final Field flagHighHumidityField = new Field(Entity.LOCATION, FLAG_HIGH_HUMIDITY_FIELD_ID, FLAG_HIGH_HUMIDITY_FIELD_NAME);
    public static final Field flagHighTempField = new Field(Entity.LOCATION, FLAG_HIGH_TEMP_FIELD_ID, FLAG_HIGH_TEMP_FIELD_NAME);
    public static final Field flagLowHumidityField = new Field(Entity.LOCATION, FLAG_LOW_HUMIDITY_FIELD_ID, FLAG_LOW_HUMIDITY_FIELD_NAME);
    public static final Field flagLowTempField = new Field(Entity.LOCATION, FLAG_LOW_TEMP_FIELD_ID, FLAG_LOW_TEMP_FIELD_NAME);
    public static final Field flagVisibilityField = new Field(Entity.LOCATION, FLAG_VISIBILITY_FIELD_ID, FLAG_VISIBILITY_FIELD_NAME);
    public static final Field flagWindChillTempField = new Field(Entity.LOCATION, FLAG_WIND_CHILL_TEMP_FIELD_ID, FLAG_WIND_CHILL_TEMP_FIELD_NAME);
    public static final Field flagWindSpeedField = new Field(Entity.LOCATION, FLAG_WIND_SPEED_FIELD_ID, FLAG_WIND_SPEED_FIELD_NAME);
    public static final Field geoFenceRadiusField = new Field(Entity.LOCATION, GEO_FENCE_RADIUS_FIELD_ID, GEO_FENCE_RADIUS_FIELD_NAME);
    public static final Field isPrevailingWageField = new Field(Entity.LOCATION, IS_PREVAILING_WAGE_FIELD_ID, IS_PREVAILING_WAGE_FIELD_NAME, FieldType.BOOLEAN);
    public static final Field latitudeField = new Field(Entity.LOCATION, LATITUDE_FIELD_ID, LATITUDE_FIELD_NAME);
    public static final Field latestOutTimeField = new Field(Entity.LOCATION, LATEST_OUT_TIME_FIELD_ID, LATEST_OUT_TIME_FIELD_NAME, FieldType.DATE_TIME);
    public static final Field longitudeField = new Field(Entity.LOCATION, LONGITUDE_FIELD_ID, LONGITUDE_FIELD_NAME);
    public static final Field minuteRoundingAmountField = new Field(Entity.LOCATION, MINUTE_ROUNDING_AMOUNT_FIELD_ID, MINUTE_ROUNDING_AMOUNT_FIELD_NAME);
    public static final Field nameField = new Field(Entity.LOCATION, NAME_FIELD_ID, NAME_FIELD_NAME);
    /**
     * Exported as location.getFullName(); it is not part of the import list, and parseLocation has
     * no case for it.
     */
    public static final Field fullNameField = new Field(Entity.LOCATION, FULL_NAME_FIELD_ID, FULL_NAME_FIELD_NAME);
    public static final Field parentLocationNameField = new Field(Entity.LOCATION, PARENT_LOCATION_NAME_FIELD_ID, PARENT_LOCATION_NAME_FIELD_NAME);
    public static final Field partIdListField = new Field(Entity.LOCATION, PART_ID_LIST_FIELD_ID, PART_ID_LIST_FIELD_NAME);
    public static final Field payGroupIdField = new Field(Entity.LOCATION, PAY_GROUP_ID_FIELD_ID, PAY_GROUP_ID_FIELD_NAME);
    public static final Field wcLocalField = new Field(Entity.LOCATION, WC_LOCAL_FIELD_ID, WC_LOCAL_FIELD_NAME);
    public static final Field wcStateField = new Field(Entity.LOCATION, WC_STATE_FIELD_ID, WC_STATE_FIELD_NAME);
    public static final Field cityField = new Field(Entity.LOCATION, CITY_FIELD_ID, CITY_FIELD_NAME);
    public static final Field countryField = new Field(Entity.LOCATION, COUNTRY_FIELD_ID, COUNTRY_FIELD_NAME);
    public static final Field postalCodeField = new Field(Entity.LOCATION, POSTAL_CODE_FIELD_ID, POSTAL_FIELD_CODE_NAME);
    public static final Field regionField = new Field(Entity.LOCATION, REGION_FIELD_ID, REGION_FIELD_NAME);
    public static final Field streetField = new Field(Entity.LOCATION, STREET_FIELD_ID, STREET_FIELD_NAME);
    /**
     * Id "-1" has no case in either switch, so in parseLocation an ignored column goes to the
     * default branch, where it is written only if getCustomField returns a non-null CustomField.
     */
    public static final Field ignoredField = new Field(Entity.LOCATION, "-1", "Ignored Field");
    /**
     * Import counterpart of the parent name column: parseLocation stores this column's value
     * straight into parent_id, and parseField returns parent_id unchanged for the same id, so the
     * value round-trips.
     */
    public static final Field parentLocationExternalIdField = new Field(Entity.LOCATION, PARENT_LOCATION_EXTERNAL_ID_FIELD_ID, PARENT_LOCATION_EXTERNAL_ID_FIELD_NAME);
    public static final Field barcodeField = new Field(Entity.LOCATION, BARCODE_FIELD_ID, BARCODE_FIELD_NAME);

    /**
     * Both lists are filled once by the static block below; a list stays null if building it threw
     * IOException, and its getter then returns null.
     */
    private static ArrayList<Field> exportFieldList = null;
    private static ArrayList<Field> importFieldList = null;

    static {
        // Each list is built in its own try block, so a failure in the export list does not
        // prevent the import list from being built. Custom fields are read from
        // CustomFieldSetDataManager at that moment and are not refreshed later.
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
     * The list is handed to DefaultParser and becomes workMaxDtoList, which parseField reads by
     * index.
     */
    public LocationParser(ArrayList<Location> locationList) {
        super(locationList);
    }

    /**
     * Arrays.asList returns a fixed-size list, so it is copied into a new ArrayList to give the
     * superclass a resizable list of one record.
     */
    public LocationParser(Location location) {
        this(new ArrayList<Location>(Arrays.asList(location)));
    }

    /**
     * Resets the two display names because getImportFieldList appends " (required)" to the same
     * Field objects that this list holds. Without the reset, an export after an import would show
     * "Name (required)". The list was sorted when it was built and is not re-sorted after the
     * rename.
     */
    public static ArrayList<Field> getExportFieldList() {
        nameField.setName(NAME_FIELD_NAME);
        externalIdField.setName(EXTERNAL_ID_FIELD_NAME);
        return exportFieldList;
    }

    /**
     * Collects every Field constant above except ignoredField and parentLocationExternalIdField,
     * then the location custom fields, and sorts the result. The order of the add calls therefore
     * does not decide the final column order.
     */
    private static ArrayList<Field> createExportFieldList() throws IOException {
        ArrayList<Field> fieldList = new ArrayList<Field>();
        fieldList.add(customField);
        fieldList.add(uuidField);
        fieldList.add(statusField);
        fieldList.add(recordTypeField);
        fieldList.add(externalIdField);
        fieldList.add(createdTimestampField);
        fieldList.add(updatedTimeStampField);
        fieldList.add(budgetIdListField);
        fieldList.add(codeField);
        fieldList.add(contactNameField);
        fieldList.add(contactPhoneField);
        fieldList.add(departmentIdField);
        fieldList.add(descriptionField);
        fieldList.add(divisionIdField);
        fieldList.add(earliestInTimeField);
        fieldList.add(flagConditionsField);
        fieldList.add(flagHeatIndexTempField);
        fieldList.add(flagHighHumidityField);
        fieldList.add(flagHighTempField);
        fieldList.add(flagLowHumidityField);
        fieldList.add(flagLowTempField);
        fieldList.add(flagVisibilityField);
        fieldList.add(flagWindChillTempField);
        fieldList.add(flagWindSpeedField);
        fieldList.add(geoFenceRadiusField);
        fieldList.add(isPrevailingWageField);
        fieldList.add(latitudeField);
        fieldList.add(latestOutTimeField);
        fieldList.add(longitudeField);
        fieldList.add(minuteRoundingAmountField);
        fieldList.add(nameField);
        fieldList.add(fullNameField);
        fieldList.add(parentLocationNameField);
        fieldList.add(partIdListField);
        fieldList.add(payGroupIdField);
        fieldList.add(wcLocalField);
        fieldList.add(wcStateField);
        fieldList.add(cityField);
        fieldList.add(countryField);
        fieldList.add(postalCodeField);
        fieldList.add(regionField);
        fieldList.add(streetField);
        fieldList.add(barcodeField);
        fieldList.addAll(getCustomFieldList(Entity.LOCATION, CustomFieldSetDataManager.getLocationCustomFieldSet(), ""));
        // Sorting relies on Field's natural ordering.
        Collections.sort(fieldList);

        return fieldList;
    }

    /**
     * Each call rebuilds the names from the base constants, so the suffix never stacks: calling it
     * twice still gives "External ID (required)", not "External ID (required) (required)".
     */
    public static ArrayList<Field> getImportFieldList() {
        externalIdField.setName(EXTERNAL_ID_FIELD_NAME + " (required)");
        nameField.setName(NAME_FIELD_NAME + " (required)");
        return importFieldList;
    }

    /**
     * Builds the choices offered for mapping CSV columns: ignoredField, then fields that
     * parseLocation has a case for, then the location custom fields. The list is sorted in the
     * same way as the export list.
     */
    private static ArrayList<Field> createImportFieldList() throws IOException {
        ArrayList<Field> fieldList = new ArrayList<Field>();
        fieldList.add(ignoredField);
        fieldList.add(statusField);
        fieldList.add(externalIdField);
        fieldList.add(codeField);
        fieldList.add(departmentIdField);
        fieldList.add(descriptionField);
        fieldList.add(divisionIdField);
        fieldList.add(latitudeField);
        fieldList.add(longitudeField);
        fieldList.add(nameField);
        fieldList.add(parentLocationExternalIdField);
        fieldList.add(wcLocalField);
        fieldList.add(wcStateField);
        fieldList.add(cityField);
        fieldList.add(countryField);
        fieldList.add(postalCodeField);
        fieldList.add(regionField);
        fieldList.add(streetField);
        fieldList.add(barcodeField);
        fieldList.addAll(getCustomFieldList(Entity.LOCATION, CustomFieldSetDataManager.getLocationCustomFieldSet(), ""));
        Collections.sort(fieldList);

        return fieldList;
    }

    /**
     * Returns one export cell: it looks up the Location at recordIndex and switches on the field
     * id string, resolving foreign ids to names where needed. The result is never null, because it
     * starts as "" and any null from a branch is replaced by "". An index at or beyond the list
     * size also returns "". A negative index passes the size check and goes to List.get, so
     * callers must pass a non-negative index.
     */
    @Override
    public Object parseField(Field field, int recordIndex) throws IOException {
        // Stays "" for an index past the end, a status field without a format, an empty budget or
        // part list, a missing address, and a lookup that finds nothing.
        Object fieldValue = "";

        if (recordIndex < workMaxDtoList.size()) {

            Location location = workMaxDtoList.get(recordIndex);

            // Switching on a String works here because every *_FIELD_ID is a static final String
            // initialized from a literal, which makes it a compile-time constant.
            switch (field.getId()) {

                // Selection and import action
                case "-2":
                    fieldValue = Boolean.valueOf(location.isSelected());
                    break;
                case "-3":
                    fieldValue = location.getImportAction();
                    break;

                // Custom
                case "1":
                    // The custom value is computed from the field, the record index and the total
                    // record count.
                    fieldValue = getCustomValue(field, recordIndex, workMaxDtoList.size());
                    break;

                // Location
                case "2":
                    fieldValue = location.getId();
                    break;
                case STATUS_FIELD_ID:
                    // Without a field format the status stays "". With one, status 1 maps to the
                    // active text and any other number, such as 0 or 2, maps to the inactive text.
                    String statusFieldFormat = field.getProperties().getFieldFormat();
                    if (statusFieldFormat != null && !statusFieldFormat.isEmpty()) {
                        if (location.getStatus() == 1) {
                            fieldValue = Template.getActiveStatusStringValue(statusFieldFormat);
                        } else {
                            fieldValue = Template.getInactiveStatusStringValue(statusFieldFormat);
                        }
                    }
                    break;
                case RECORD_TYPE_FIELD_ID:
                    fieldValue = String.valueOf(location.getRecordType());
                    break;
                case EXTERNAL_ID_FIELD_ID:
                    fieldValue = location.getExternalId();
                    break;
                case CREATED_TIMESTAMP_FIELD_ID:
                    // Timestamps are rendered by FieldFormatter according to the properties of the
                    // requested field.
                    fieldValue = FieldFormatter.format(location.getCreatedTimestampAsZonedDateTime(), field);
                    break;
                case UPDATED_TIMESTAMP_FIELD_ID:
                    fieldValue = FieldFormatter.format(location.getUpdatedTimestampAsZonedDateTime(), field);
                    break;
                case BUDGET_ID_LIST_FIELD_ID:
                    // A null or empty list leaves the cell ""; otherwise the list's toString
                    // output is exported as one cell.
                    if (location.getBudgetIdList() != null && location.getBudgetIdList().size() > 0) {
                        fieldValue = location.getBudgetIdList().toString();
                    }
                    break;
                case CODE_FIELD_ID:
                    fieldValue = location.getCode();
                    break;
                case CONTACT_NAME_FIELD_ID:
                    fieldValue = location.getContactName();
                    break;
                case CONTACT_PHONE_FIELD_ID:
                    fieldValue = location.getContactPhone();
                    break;
                case DEPARTMENT_FIELD_ID:
                    // The department is stored as an id and exported as its name; if the id has no
                    // matching department, the cell stays "".
                    if (location.getDepartment_id() != null) {
                        Department department = DepartmentDataManager.getInstance().getDataByFieldValue(
                                DataManager.ByField.ID, location.getDepartment_id());
                        if (department != null) {
                            fieldValue = department.getName();
                        }
                    }
                    break;
                case DESCRIPTION_FIELD_ID:
                    fieldValue = location.getDescription();
                    break;
                case DIVISION_FIELD_ID:
                    // Resolved in the same way as the department: the id is looked up by
                    // DataManager.ByField.ID and the name is exported, or "" if nothing is found.
                    if (location.getDivision_id() != null) {
                        Division division = DivisionDataManager.getInstance().getDataByFieldValue(
                                DataManager.ByField.ID, location.getDivision_id());
                        if (division != null) {
                            fieldValue = division.getName();
                        }
                    }
                    break;
                case EARLIEST_IN_TIME_FIELD_ID:
                    fieldValue = FieldFormatter.format(location.getEarliestInTimeAsZonedDateTime(), field);
                    break;
                case FLAG_CONDITIONS_FIELD_ID:
                    fieldValue = location.getFlagConditions();
                    break;
                case FLAG_HEAT_INDEX_TEMP_FIELD_ID:
                    fieldValue = location.getFlagHeatIndexTemp();
                    break;
                case FLAG_HIGH_HUMIDITY_FIELD_ID:
                    fieldValue = location.getFlagHighHumidity();
                    break;
                case FLAG_HIGH_TEMP_FIELD_ID:
                    fieldValue = location.getFlagHighTemp();
                    break;
                case FLAG_LOW_HUMIDITY_FIELD_ID:
                    fieldValue = location.getFlagLowHumidity();
                    break;
                case FLAG_LOW_TEMP_FIELD_ID:
                    fieldValue = location.getFlagLowTemp();
                    break;
                case FLAG_VISIBILITY_FIELD_ID:
                    fieldValue = location.getFlagVisibility();
                    break;
                case FLAG_WIND_CHILL_TEMP_FIELD_ID:
                    fieldValue = location.getFlagWindChillTemp();
                    break;
                case FLAG_WIND_SPEED_FIELD_ID:
                    fieldValue = location.getFlagWindSpeed();
                    break;
                case GEO_FENCE_RADIUS_FIELD_ID:
                    fieldValue = location.getGeoFenceRadius();
                    break;
                case IS_PREVAILING_WAGE_FIELD_ID:
                    // Boxed to Boolean so the switch can assign it to the Object result.
                    fieldValue = Boolean.valueOf(location.isPrevailingWage());
                    break;
                case LATITUDE_FIELD_ID:
                    fieldValue = location.getLatitude();
                    break;
                case LATEST_OUT_TIME_FIELD_ID:
                    fieldValue = FieldFormatter.format(location.getLatestOutTimeAsZonedDateTime(), field);
                    break;
                case LONGITUDE_FIELD_ID:
                    fieldValue = location.getLongitude();
                    break;
                case MINUTE_ROUNDING_AMOUNT_FIELD_ID:
                    fieldValue = location.getMinuteRoundingAmount();
                    break;
                case NAME_FIELD_ID:
                    fieldValue = location.getName();
                    break;
                case FULL_NAME_FIELD_ID:
                    fieldValue = location.getFullName();
                    break;
                case PARENT_LOCATION_NAME_FIELD_ID:
                    // Looks up the parent in LocationDataManager by parent_id and exports its
                    // name; a missing parent or a failed lookup leaves "".
                    if (location.getParent_id() != null) {
                        Location parentLocation = LocationDataManager.getInstance().getDataByFieldValue(
                                DataManager.ByField.ID, location.getParent_id());
                        if (parentLocation != null) {
                            fieldValue = parentLocation.getName();
                        }
                    }
                    break;
                case PARENT_LOCATION_EXTERNAL_ID_FIELD_ID:
                    fieldValue = location.getParent_id();
                    break;
                case PART_ID_LIST_FIELD_ID:
                    if (location.getPartIdList() != null && location.getPartIdList().size() > 0) {
                        fieldValue = location.getPartIdList().toString();
                    }
                    break;
                case PAY_GROUP_ID_FIELD_ID:
                    String payGroupId = location.getPayGroupId();
                    // Blank ids, including whitespace-only ones such as "  ", skip the lookup and
                    // export "".
                    if (payGroupId != null && !payGroupId.trim().isEmpty()) {
                        PayGroup payGroup = PayGroupDataManager.getInstance().getDataByFieldValue(
                                DataManager.ByField.ID, payGroupId);
                        if (payGroup != null) {
                            fieldValue = payGroup.getName();
                        }
                    }
                    break;
                case WC_LOCAL_FIELD_ID:
                    fieldValue = location.getWcLocal();
                    break;
                case WC_STATE_FIELD_ID:
                    fieldValue = location.getWcState();
                    break;
                case CITY_FIELD_ID:
                    // A null address makes all five address columns export "" instead of throwing
                    // on getCity and similar calls.
                    if (location.getAddress() != null) {
                        fieldValue = location.getAddress().getCity();
                    }
                    break;
                case COUNTRY_FIELD_ID:
                    if (location.getAddress() != null) {
                        fieldValue = location.getAddress().getCountry();
                    }
                    break;
                case POSTAL_CODE_FIELD_ID:
                    if (location.getAddress() != null) {
                        fieldValue = location.getAddress().getPostalCode();
                    }
                    break;
                case REGION_FIELD_ID:
                    if (location.getAddress() != null) {
                        fieldValue = location.getAddress().getRegion();
                    }
                    break;
                case STREET_FIELD_ID:
                    if (location.getAddress() != null) {
                        fieldValue = location.getAddress().getStreet();
                    }
                    break;
                case BARCODE_FIELD_ID:
                    fieldValue = location.getBarcode();
                    break;

                // Customer custom fields
                default:
                    // Any id not matched above is treated as a customer custom field and resolved
                    // against the location custom field set and this record's custom fields.
                    fieldValue = getCustomFieldValue(field, CustomFieldSetDataManager.getLocationCustomFieldSet(),
                            location.getCustomFields());
                    break;

            } // end switch

            // Ensures callers get "" rather than null from every branch, including getters and
            // lookups that return null.
            if (fieldValue == null) {
                fieldValue = "";
            }

        } // end if

        return fieldValue;
    }

    /**
     * Builds one Location from a CSV row, where fieldList.get(i) names the meaning of
     * fieldValues[i]. It finds an existing match, clones it or starts fresh, writes each mapped
     * column, then decides the import action. Problems such as a column-count mismatch or a bad
     * date are recorded in the record's parsing error report instead of being thrown.
     */
    public static Location parseLocation(ArrayList<Field> fieldList, String[] fieldValues) throws IOException {
        Location liveLocation = null;

        // Check that number of fields are equal
        if (fieldList.size() != fieldValues.length) {
            // On a count mismatch the returned Location is blank apart from the error; no column
            // is applied and no import action or selection is set. For example, 5 values against 6
            // selected fields gives "CSV record has 5 fields whereas 6 fields are selected in
            // 'Import Items'".
            liveLocation = new Location();
            String parsingError = "Number of fields in 'CSV file' and 'Import Items' is not equal. CSV record has "
                    + fieldValues.length + " fields whereas " + fieldList.size() + " fields are selected in 'Import Items'";
            liveLocation.getParsingErrorReport().addParsingError(parsingError);
            return liveLocation;
        }

        // Find existing location by external ID or code
        Location wmLocation = null;
        // Scans the columns in order, and the first External ID or Code value that finds an
        // existing location wins. A miss on External ID does not stop the search: a later Code
        // column can still match. Because each miss reassigns wmLocation to the lookup result, it
        // is non-null only when a lookup hits and the loop breaks.
        for (int i = 0; i < fieldList.size(); i++) {
            Field field = fieldList.get(i);

            if (field.getId().equals(EXTERNAL_ID_FIELD_ID)) {

                String externalId = fieldValues[i];
                wmLocation = LocationDataManager.getInstance().getDataByFieldValue(DataManager.ByField.EXTERNAL_ID,
                        externalId);

                // If found, use it
                if (wmLocation != null) {
                    break;
                }

            } else if (field.getId().equals(CODE_FIELD_ID)) {

                String locationCode = fieldValues[i];
                wmLocation = LocationDataManager.getInstance().getDataByFieldValue(DataManager.ByField.CODE,
                        locationCode);

                // If found, use it
                if (wmLocation != null) {
                    break;
                }
            }
        }

        // Copy live
        if (wmLocation != null) {
            // The clone keeps the instance returned by the data manager untouched, so wmLocation
            // remains the before-image that determineLocationImportAction compares against.
            liveLocation = Utils.deepClone(wmLocation);
        } else {
            liveLocation = new Location();
        }

        // Import the field values
        for (int i = 0; i < fieldList.size(); i++) {
            Field field = fieldList.get(i);
            String fieldValue = fieldValues[i];

            switch (field.getId()) {
                case STATUS_FIELD_ID:
                    // Converts the status text back to a number using the field's format; this is
                    // the reverse of the STATUS branch in parseField.
                    liveLocation.setStatus(Template.getWorkMaxStatusValue(field.getProperties().getFieldFormat(), fieldValue));
                    break;

                case EXTERNAL_ID_FIELD_ID:
                    liveLocation.setExternalId(fieldValue);
                    break;

                case CODE_FIELD_ID:
                    liveLocation.setCode(fieldValue);
                    break;

                case DEPARTMENT_FIELD_ID:
                    // The CSV carries the department name, which is converted back to the stored
                    // id.
                    liveLocation.setDepartment_id(DepartmentDataManager.getInstance().getIdByFieldValue(
                            DataManager.ByField.NAME, fieldValue));
                    break;

                case DESCRIPTION_FIELD_ID:
                    liveLocation.setDescription(fieldValue);
                    break;

                case DIVISION_FIELD_ID:
                    liveLocation.setDivision_id(DivisionDataManager.getInstance().getIdByFieldValue(
                            DataManager.ByField.NAME, fieldValue));
                    break;

                case LATITUDE_FIELD_ID:
                    liveLocation.setLatitude(fieldValue);
                    break;

                case LATEST_OUT_TIME_FIELD_ID:
                    // An empty cell leaves the latest out time unchanged. A value that fails to
                    // parse adds an error naming the column and the expected format from the field
                    // properties, and the remaining columns are still processed.
                    if (fieldValue != null && !fieldValue.isEmpty()) {
                        // Parse 'date time' value based on provided field-format.
                        try {
                            liveLocation.setLatestOutTime(FieldFormatter.parseInstant(fieldValue, field));
                        } catch (Exception e) {
                            String parsingError = "'" + fieldValue + "' is an invalid '" + LATEST_OUT_TIME_FIELD_NAME + "'"
                                    + " value. Correct format is " + field.getProperties().getFieldFormat() + ".";
                            liveLocation.getParsingErrorReport().addParsingError(parsingError);
                            e.printStackTrace();
                        }
                    }
                    break;

                case LONGITUDE_FIELD_ID:
                    liveLocation.setLongitude(fieldValue);
                    break;

                case NAME_FIELD_ID:
                    liveLocation.setName(fieldValue);
                    break;

                case PARENT_LOCATION_EXTERNAL_ID_FIELD_ID:
                    // The column value goes straight into parent_id with no lookup.
                    liveLocation.setParent_id(fieldValue);
                    break;

                case WC_LOCAL_FIELD_ID:
                    liveLocation.setWcLocal(fieldValue);
                    break;
                case WC_STATE_FIELD_ID:
                    liveLocation.setWcState(fieldValue);
                    break;

                case CITY_FIELD_ID:
                    // An Address is created on demand by whichever address column comes first, so
                    // a row with only a City column still gets an address.
                    if (liveLocation.getAddress() == null) {
                        Address address = new Address();
                        liveLocation.setAddress(address);
                    }
                    liveLocation.getAddress().setCity(fieldValue);
                    break;
                case COUNTRY_FIELD_ID:
                    if (liveLocation.getAddress() == null) {
                        Address address = new Address();
                        liveLocation.setAddress(address);
                    }
                    if (fieldValue != null) {
                        // After trimming, and ignoring case, only "U.S.A", "United States" and
                        // "USA" become "US"; for example " usa " becomes "US". Any other value,
                        // such as "Canada", is stored exactly as given, untrimmed.
                        if (fieldValue.trim().equalsIgnoreCase("U.S.A") ||
                                fieldValue.trim().equalsIgnoreCase("United States") ||
                                fieldValue.trim().equalsIgnoreCase("USA")) {
                            fieldValue = "US";
                        }
                    }
                    liveLocation.getAddress().setCountry(fieldValue);
                    break;
                case POSTAL_CODE_FIELD_ID:
                    if (liveLocation.getAddress() == null) {
                        Address address = new Address();
                        liveLocation.setAddress(address);
                    }
                    liveLocation.getAddress().setPostalCode(fieldValue);
                    break;
                case REGION_FIELD_ID:
                    if (liveLocation.getAddress() == null) {
                        Address address = new Address();
                        liveLocation.setAddress(address);
                    }
                    liveLocation.getAddress().setRegion(fieldValue);
                    break;
                case STREET_FIELD_ID:
                    if (liveLocation.getAddress() == null) {
                        Address address = new Address();
                        liveLocation.setAddress(address);
                    }
                    liveLocation.getAddress().setStreet(fieldValue);
                    break;
                case BARCODE_FIELD_ID:
                    liveLocation.setBarcode(fieldValue);
                    break;

                // Customer custom fields
                default:
                    // Handles custom-field columns and anything else without a case, including
                    // ignoredField. A null result from getCustomField writes nothing; otherwise
                    // the list is created if needed, because addOrUpdateCustomField is only
                    // reached once it exists.
                    CustomField customField = getCustomField(field, fieldValue,
                            CustomFieldSetDataManager.getLocationCustomFieldSet());
                    if (customField != null) {
                        if (liveLocation.getCustomFields() == null) {
                            liveLocation.setCustomFields(new ArrayList<CustomField>());
                        }
                        liveLocation.addOrUpdateCustomField(customField);
                    }
                    break;
            }
        }

        // Determine the import action, and select the record if it should import.
        liveLocation.setImportAction(Utils.determineLocationImportAction(wmLocation, liveLocation));
        if (liveLocation.getImportAction() != ImportAction.NONE) {
            liveLocation.setSelected(true);
        } else {
            liveLocation.setSelected(false);
        }

        return liveLocation;
    }

    /**
     * Location DTOs are already Locations, so the same instance is returned.
     */
    @Override
    public Location getLocationFrom(Location dto) {
        return dto;
    }

    /**
     * JSON decoding is delegated entirely to LocationJson.
     */
    @Override
    public Location parseJsonObject(JsonObject jsonObject) throws IOException {
        return LocationJson.getLocationFromJson(jsonObject);
    }

    /**
     * Routes DefaultParser's import entry point to the static row parser, so both paths produce
     * the same results and error reports.
     */
    @Override
    public Location parseImportData(ArrayList<Field> fieldList, String[] fieldValues) throws IOException {
        return parseLocation(fieldList, fieldValues);
    }

    /**
     * A null DTO returns null; otherwise LocationJson builds the import JSON with its flag set to
     * false.
     */
    @Override
    public JsonObject toJsonObject(Location dto) throws IOException {
        if (dto != null) {
            return LocationJson.toJsonObjectForImport(dto, false);
        }
        return null;
    }

}
