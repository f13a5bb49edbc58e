/*
 * Converts between asset records and flat rows of field values, in both directions. For export,
 * parseField takes an asset from the inherited workMaxDtoList by index and switches on the field
 * id. It returns a display value, turning stored ids into names through the data-manager
 * singletons. For import, parseAsset turns one row of strings into an Asset: it finds an existing
 * asset by external ID or code, edits a deep clone of it, records parse errors on the asset, and
 * finally sets its import action and selection flag. The export and import field lists are static,
 * built once when the class loads. JSON conversion is handed to AssetJson.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.enums.AssetCondition;
import com.galleto.enums.Entity;
import com.galleto.enums.FieldType;
import com.galleto.enums.ImportAction;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.AssetDataManager;
import com.galleto.interfaces.file.datamanager.CustomFieldSetDataManager;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.DepartmentDataManager;
import com.galleto.interfaces.file.datamanager.DivisionDataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.datamanager.VendorDataManager;
import com.galleto.interfaces.file.dto.Asset;
import com.galleto.interfaces.file.dto.AssetAssignment;
import com.galleto.interfaces.file.dto.CustomField;
import com.galleto.interfaces.file.dto.Department;
import com.galleto.interfaces.file.dto.Division;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.dto.Note;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.dto.Vendor;
import com.galleto.interfaces.file.format.FieldFormatter;
import com.galleto.interfaces.file.json.AssetJson;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Field ids are Strings because both parseField and parseAsset switch on field.getId(). The pseudo
 * ids "-2" and "-3" and the literals "1" and "2" are matched directly in parseField rather than
 * through these constants.
 */
public class AssetParser extends DefaultParser<Asset> {

	/**
	 * These are compile-time constant Strings, which is what lets them serve as case labels. The
	 * id passed to each Field below must equal the matching constant, or the switches fall through
	 * to their custom-field default branches.
	 */
	public final static String STATUS_FIELD_ID = "3";
	public final static String RECORD_TYPE_FIELD_ID = "4";
	public final static String EXTERNAL_ID_FIELD_ID = "5";
	public final static String CREATED_TIMESTAMP_FIELD_ID = "6";
	public final static String UPDATED_TIMESTAMP_FIELD_ID = "7";
	public final static String BARCODE_FIELD_ID = "8";
	public final static String CODE_FIELD_ID = "9";
	public final static String CUSTOM_FIELD_LIST_FIELD_ID = "11";
	public final static String DAILY_RATE_FIELD_ID = "12";
	public final static String DESCRIPTION_FIELD_ID = "13";
	public final static String DIVISION_FIELD_ID = "14";
	public final static String HOURLY_RATE_FIELD_ID = "15";
	public final static String MANUFACTURER_FIELD_ID = "16";
	public final static String MODEL_FIELD_ID = "17";
	public final static String MONTHLY_RATE_FIELD_ID = "18";
	public final static String NAME_FIELD_ID = "19";
	public final static String PARENT_ASSET_NAME_FIELD_ID = "20";
	public final static String PRICE_FIELD_ID = "21";
	public final static String SERIAL_FIELD_ID = "22";
	public final static String WEEKLY_RATE_FIELD_ID = "23";
	public final static String CONDITION_FIELD_ID = "24";
	public final static String WARRANTY_EXPIRATION_DATE_FIELD_ID = "25";
	public final static String LAST_SERVICE_DATE_FIELD_ID = "26";
	public final static String LAST_SERVICE_READING_FIELD_ID = "27";
	public final static String NEXT_SERVICE_DATE_FIELD_ID = "28";
	public final static String NEXT_SERVICE_READING_FIELD_ID = "29";
	public final static String VENDOR_FIELD_ID = "30";
	public final static String RENTED_DATE_FIELD_ID = "31";
	public final static String RETURN_DATE_FIELD_ID = "32";
	public final static String INVENTORY_NOTES_FIELD_ID = "33";
	public final static String PARENT_ASSET_EXTERNAL_ID_FIELD_ID = "34";
	public final static String DEPARTMENT_FIELD_ID = "36";
	public final static String YEAR_FIELD_ID = "38";
	public final static String PURCHASED_DATE_FIELD_ID = "39";
	public final static String ASSIGNED_EMPLOYEE_CODE_FIELD_ID = "40";
	public final static String ASSIGNED_EMPLOYEE_FIRST_NAME_FIELD_ID = "41";
	public final static String ASSIGNED_EMPLOYEE_LAST_NAME_FIELD_ID = "42";
	public final static String ASSIGNED_LOCATION_CODE_FIELD_ID = "43";
	public final static String ASSIGNED_LOCATION_NAME_FIELD_ID = "44";
	public final static String CURRENT_MILEAGE_HOURS_FIELD_ID = "45";
	public final static String CURRENT_MILEAGE_HOURS_LOG_FIELD_ID = "46";
	
	/**
	 * Display names are used in parse-error messages. The ones built with CustomLabelManager are
	 * not compile-time constants: they take the labels current at class initialisation and are not
	 * updated if the labels change later.
	 */
	public final static String STATUS_FIELD_NAME = "Status";
	public final static String RECORD_TYPE_FIELD_NAME = "Record Type";
	public final static String EXTERNAL_ID_FIELD_NAME = "External ID";
	public final static String CREATED_TIMESTAMP_FIELD_NAME = "Created Time";
	public final static String UPDATED_TIMESTAMP_FIELD_NAME = "Updated Time";
	public final static String BARCODE_FIELD_NAME = "Barcode";
	public final static String CODE_FIELD_NAME = "Code";
	public final static String CUSTOM_FIELD_LIST_FIELD_NAME = "Custom Field";
	public final static String DAILY_RATE_FIELD_NAME = "Daily Rate";
	public final static String DESCRIPTION_FIELD_NAME = "Description";
	public final static String DIVISION_FIELD_NAME = "Division";
	public final static String HOURLY_RATE_FIELD_NAME = "Hourly Rate";
	public final static String MANUFACTURER_FIELD_NAME = "Manufacturer";
	public final static String MODEL_FIELD_NAME = "Model";
	public final static String MONTHLY_RATE_FIELD_NAME = "Monthly Rate";
	public final static String NAME_FIELD_NAME = "Name";
	public final static String PARENT_ASSET_NAME_FIELD_NAME = "Parent " + CustomLabelManager.getAssetLabel();
	public final static String PRICE_FIELD_NAME = "Price";
	public final static String SERIAL_FIELD_NAME = "Serial";
	public final static String WEEKLY_RATE_FIELD_NAME = "Weekly Rate";
	public final static String CONDITION_FIELD_NAME = "Condition";
	public final static String WARRANTY_EXPIRATION_DATE_FIELD_NAME = "Warranty Expiration Date";
	public final static String LAST_SERVICE_DATE_FIELD_NAME = "Last Service Date";
	public final static String LAST_SERVICE_READING_FIELD_NAME = "Last Service Reading";
	public final static String NEXT_SERVICE_DATE_FIELD_NAME = "Next Service Date";
	public final static String NEXT_SERVICE_READING_FIELD_NAME = "Next Service Reading";
	public final static String VENDOR_FIELD_NAME = "Vendor";
	public final static String RENTED_DATE_FIELD_NAME = "Rented Date";
	public final static String RETURN_DATE_FIELD_NAME = "Return Date";
	public final static String INVENTORY_NOTES_FIELD_NAME = "Inventory Notes";
	public final static String PARENT_ASSET_EXTERNAL_ID_FIELD_NAME = "Parent " + CustomLabelManager.getAssetLabel() + " External ID";
	public final static String DEPARTMENT_FIELD_NAME = "Department";
	public final static String YEAR_FIELD_NAME = "Year";
	public final static String PURCHASED_DATE_FIELD_NAME = "Purchased Date";
	public final static String ASSIGNED_EMPLOYEE_CODE_FIELD_NAME = "Assigned " + CustomLabelManager.getEmployeeLabel() + " Code";
	public final static String ASSIGNED_EMPLOYEE_FIRST_NAME_FIELD_NAME = "Assigned " + CustomLabelManager.getEmployeeLabel() + " First Name";
	public final static String ASSIGNED_EMPLOYEE_LAST_NAME_FIELD_NAME = "Assigned " + CustomLabelManager.getEmployeeLabel() + " Last Name";
	public final static String ASSIGNED_LOCATION_CODE_FIELD_NAME = "Assigned " + CustomLabelManager.getLocationLabel() + " Code";
	public final static String ASSIGNED_LOCATION_NAME_FIELD_NAME = "Assigned " + CustomLabelManager.getLocationLabel() + " Name";
	public final static String CURRENT_MILEAGE_HOURS_FIELD_NAME = "Current Mileage/Hours";
	public final static String CURRENT_MILEAGE_HOURS_LOG_FIELD_NAME = "Mileage/Hours Log";
	
	// Field list
	public static final Field customField = new Field(Entity.ASSET, "1", "Custom", FieldType.CUSTOM);
	/**
	 * Each Field here repeats the literal id of its *_FIELD_ID constant. Changing one without the
	 * other sends that column to the custom-field default branch of both switches.
	 */
	public static final Field uuidField = new Field(Entity.ASSET, "2", "ID");
	public static final Field statusField = new Field(Entity.ASSET, "3", "Status", FieldType.STATUS);
	public static final Field recordTypeField = new Field(Entity.ASSET, "4", "Record Type");
	public static final Field externalIdField = new Field(Entity.ASSET, "5", "External ID");
	public static final Field createdTimestampField = new Field(Entity.ASSET, "6", "Created Time", FieldType.DATE_TIME);
	public static final Field updatedTimestampField = new Field(Entity.ASSET, "7", "Updated Time", FieldType.DATE_TIME);
	public static final Field barcodeField = new Field(Entity.ASSET, "8", "Barcode");
	public static final Field codeField = new Field(Entity.ASSET, "9", "Code");
	public static final Field customFieldListField = new Field(Entity.ASSET, "11", "Custom Field");
	public static final Field dailyRateField = new Field(Entity.ASSET, "12", "Daily Rate", FieldType.NUMBER);
	public static final Field descriptionField = new Field(Entity.ASSET, "13", "Description");
	public static final Field divisionIdField = new Field(Entity.ASSET, "14", "Division");
	public static final Field hourlyRateField = new Field(Entity.ASSET, "15", "Hourly Rate", FieldType.NUMBER);
	public static final Field manufacturerField = new Field(Entity.ASSET, "16", "Manufacturer");
	public static final Field modelField = new Field(Entity.ASSET, "17", "Model");
	public static final Field monthlyRateField = new Field(Entity.ASSET, "18", "Monthly Rate", FieldType.NUMBER);
	public static final Field nameField = new Field(Entity.ASSET, "19", "Name");
	/**
	 * This refers to PARENT_ASSET_NAME_FIELD_NAME, which is computed at class initialisation. It
	 * must stay declared after the name constants, because static fields are initialised in
	 * textual order.
	 */
	public static final Field parentAssetNameField = new Field(Entity.ASSET, "20", PARENT_ASSET_NAME_FIELD_NAME);
	public static final Field priceField = new Field(Entity.ASSET, "21", "Price", FieldType.NUMBER);
	public static final Field serialField = new Field(Entity.ASSET, "22", "Serial");
	public static final Field weeklyRateField = new Field(Entity.ASSET, "23", "Weekly Rate", FieldType.NUMBER);
	public static final Field conditionField = new Field(Entity.ASSET, "24", "Condition");
	public static final Field warrantyExpirationDateField = new Field(Entity.ASSET, "25", "Warranty Expiration Date", FieldType.DATE_TIME);
	public static final Field lastServiceDateField = new Field(Entity.ASSET, "26", "Last Service Date", FieldType.DATE_TIME);
	public static final Field lastServiceReadingField = new Field(Entity.ASSET, "27", "Last Service Reading");
	public static final Field nextServiceDateField = new Field(Entity.ASSET, "28", "Next Service Date", FieldType.DATE_TIME);
	public static final Field nextServiceReadingField = new Field(Entity.ASSET, "29", "Next Service Reading");
	public static final Field vendorField = new Field(Entity.ASSET, "30", "Vendor");
	public static final Field rentedDateField = new Field(Entity.ASSET, "31", "Rented Date", FieldType.DATE_TIME);
	public static final Field returnDateField = new Field(Entity.ASSET, "32", "Return Date", FieldType.DATE_TIME);
	public static final Field inventoryNotesField = new Field(Entity.ASSET, "33", "Inventory Notes");
	public static final Field departmentField = new Field(Entity.ASSET, "36", "Department");
	public static final Field yearField = new Field(Entity.ASSET, "38", "Year", FieldType.NUMBER);
	/**
	 * The id "-1" has no case in parseAsset, so a column mapped to this field reaches the default
	 * branch. There it becomes a custom field only if getCustomField returns non-null for it.
	 */
	public static final Field ignoredField = new Field(Entity.ASSET, "-1", "Ignored Field");
	public static final Field parentAssetExternalIdField = new Field(Entity.ASSET, "34", PARENT_ASSET_EXTERNAL_ID_FIELD_NAME);
	public static final Field purchasedDateField = new Field(Entity.ASSET, "39", "Purchased Date", FieldType.DATE_TIME);
	public static final Field assignedEmployeeCodeField = new Field(Entity.ASSET, "40", ASSIGNED_EMPLOYEE_CODE_FIELD_NAME);
	public static final Field assignedEmployeeFirstNameField = new Field(Entity.ASSET, "41", ASSIGNED_EMPLOYEE_FIRST_NAME_FIELD_NAME);
	public static final Field assignedEmployeeLastNameField = new Field(Entity.ASSET, "42", ASSIGNED_EMPLOYEE_LAST_NAME_FIELD_NAME);
	public static final Field assignedLocationCodeField = new Field(Entity.ASSET, "43", ASSIGNED_LOCATION_CODE_FIELD_NAME);
	public static final Field assignedLocationNameField = new Field(Entity.ASSET, "44", ASSIGNED_LOCATION_NAME_FIELD_NAME);
	public static final Field currentMileageHoursField = new Field(Entity.ASSET, "45", CURRENT_MILEAGE_HOURS_FIELD_NAME);
	public static final Field mileageHoursLogField = new Field(Entity.ASSET, "46", CURRENT_MILEAGE_HOURS_LOG_FIELD_NAME);
	
	/**
	 * Both lists are shared by every caller. If building one throws IOException, its stack trace
	 * is printed and the list stays null, so the matching getter returns null.
	 */
	private static ArrayList<Field> exportFieldList;
	private static ArrayList<Field> importFieldList;
	
	static {
		// Separate try blocks let the import list still be built when the export list fails, and
		// the reverse.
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

	public AssetParser(ArrayList<Asset> assetList) {
		super(assetList);
	}

	/**
	 * Arrays.asList gives a fixed-size list, so the single asset is copied into an ArrayList to
	 * match the main constructor's type.
	 */
	public AssetParser(Asset asset) {
		this(new ArrayList<Asset>(Arrays.asList(asset)));
	}

	/**
	 * Returns the static list itself, not a copy, so any change a caller makes is seen by every
	 * later caller.
	 */
	public static ArrayList<Field> getExportFieldList() {
		return exportFieldList;
	}

	public static ArrayList<Field> getImportFieldList() {
		return importFieldList;
	}

	/**
	 * Lists every built-in asset field except ignoredField, then appends the custom fields of the
	 * asset custom field set with an empty prefix argument. Collections.sort uses Field's own
	 * ordering, so the add order here does not decide the final order.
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
		fieldList.add(barcodeField);
		fieldList.add(codeField);
		fieldList.add(customFieldListField);
		fieldList.add(dailyRateField);
		fieldList.add(descriptionField);
		fieldList.add(divisionIdField);
		fieldList.add(hourlyRateField);
		fieldList.add(manufacturerField);
		fieldList.add(modelField);
		fieldList.add(monthlyRateField);
		fieldList.add(nameField);
		fieldList.add(parentAssetNameField);
		fieldList.add(priceField);
		fieldList.add(serialField);
		fieldList.add(weeklyRateField);
		fieldList.add(conditionField);
		fieldList.add(warrantyExpirationDateField);
		fieldList.add(lastServiceDateField);
		fieldList.add(lastServiceReadingField);
		fieldList.add(nextServiceDateField);
		fieldList.add(nextServiceReadingField);
		fieldList.add(vendorField);
		fieldList.add(rentedDateField);
		fieldList.add(returnDateField);
		fieldList.add(inventoryNotesField);
		fieldList.add(departmentField);
		fieldList.add(yearField);
		fieldList.add(purchasedDateField);
		fieldList.add(assignedEmployeeCodeField);
		fieldList.add(assignedEmployeeFirstNameField);
		fieldList.add(assignedEmployeeLastNameField);
		fieldList.add(assignedLocationCodeField);
		fieldList.add(assignedLocationNameField);
		fieldList.add(currentMileageHoursField);
		fieldList.add(mileageHoursLogField);
		fieldList.addAll(getCustomFieldList(Entity.ASSET, CustomFieldSetDataManager.getAssetCustomFieldSet(), ""));

		Collections.sort(fieldList);
		return fieldList;
	}

	/**
	 * Offers only the fields that parseAsset can write. Read-only or derived ones such as uuid,
	 * timestamps, record type, parent name, inventory notes, assignments and mileage are left out.
	 * ignoredField is included, and the result is sorted by Field's ordering like the export list.
	 */
	private static ArrayList<Field> createImportFieldList() throws IOException {
		ArrayList<Field> fieldList = new ArrayList<>();

		fieldList.add(barcodeField);
		fieldList.add(codeField);
		fieldList.add(conditionField);
		fieldList.add(dailyRateField);
		fieldList.add(departmentField);
		fieldList.add(descriptionField);
		fieldList.add(divisionIdField);
		fieldList.add(externalIdField);
		fieldList.add(hourlyRateField);
		fieldList.add(ignoredField);
		fieldList.add(lastServiceDateField);
		fieldList.add(lastServiceReadingField);
		fieldList.add(manufacturerField);
		fieldList.add(modelField);
		fieldList.add(monthlyRateField);
		fieldList.add(nameField);
		fieldList.add(nextServiceDateField);
		fieldList.add(nextServiceReadingField);
		fieldList.add(purchasedDateField);
		fieldList.add(parentAssetExternalIdField);
		fieldList.add(priceField);
		fieldList.add(serialField);
		fieldList.add(statusField);
		fieldList.add(vendorField);
		fieldList.add(warrantyExpirationDateField);
		fieldList.add(weeklyRateField);
		fieldList.add(yearField);
		fieldList.addAll(getCustomFieldList(Entity.ASSET, CustomFieldSetDataManager.getAssetCustomFieldSet(), ""));

		Collections.sort(fieldList);
		return fieldList;
	}

	/**
	 * Returns the value for one cell of the export grid, taken from workMaxDtoList at recordIndex.
	 * An index past the end of the list gives "" without touching the switch. The return type is
	 * Object because the pseudo fields yield a Boolean and an import action rather than text.
	 */
	@Override
	public Object parseField(Field field, int recordIndex) throws IOException {
		Object fieldValue = "";

		if (recordIndex < workMaxDtoList.size()) {
			Asset asset = workMaxDtoList.get(recordIndex);

			switch (field.getId()) {
				// The pseudo ids "-2" and "-3" are in neither static list. They expose the
				// selection flag and import action that parseAsset sets.
				case "-2": // selection flag
					fieldValue = new Boolean(asset.isSelected());
					break;
				case "-3": // import action
					fieldValue = asset.getImportAction();
					break;
				case STATUS_FIELD_ID:
					// With no status format, the value stays "". Otherwise a status of exactly 1
					// maps to the template's active string, and any other number maps to the
					// inactive string.
					String statusFieldFormat = field.getProperties().getFieldFormat();

					if (statusFieldFormat != null && !statusFieldFormat.isEmpty()) {
						if (asset.getStatus() == 1) {
							fieldValue = Template.getActiveStatusStringValue(statusFieldFormat);
						} else {
							fieldValue = Template.getInactiveStatusStringValue(statusFieldFormat);
						}
					}
					break;
				case CUSTOM_FIELD_LIST_FIELD_ID:
					// Uses the list's own toString, so the text depends on CustomField.toString. A
					// null or empty list yields "".
					if (asset.getCustomFields() != null && asset.getCustomFields().size() > 0) {
						fieldValue = asset.getCustomFields().toString();
					}
					break;
				case DIVISION_FIELD_ID:
					// Turns the stored division id into a display name by lookup. A blank id, or
					// an id the manager cannot find, leaves "". parseAsset reverses this by
					// looking up the id by name.
					if (asset.getDivision_id() != null && !asset.getDivision_id().trim().isEmpty()) {
						Division division = DivisionDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, asset.getDivision_id());

						if (division != null) {
							fieldValue = division.getName();
						}
					}
					break;
				case PARENT_ASSET_NAME_FIELD_ID:
					// Exports the parent's name, found by looking up parent_id among assets. If
					// the parent is missing, the cell is "".
					if (asset.getParent_id() != null && !asset.getParent_id().trim().isEmpty()) {
						Asset parentAsset = AssetDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, asset.getParent_id());

						if (parentAsset != null) {
							fieldValue = parentAsset.getName();
						}
					}
					break;
				case VENDOR_FIELD_ID:
					// Same id-to-name pattern as division. The import side at VENDOR_FIELD_ID
					// looks the id back up by vendor name.
					String vendorId = asset.getVendor_id();

					if (vendorId != null && !vendorId.trim().isEmpty()) {
						Vendor vendor = VendorDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, vendorId);

						if (vendor != null) {
							fieldValue = vendor.getName();
						}
					}
					break;
				case DEPARTMENT_FIELD_ID:
					if (asset.getDepartment_id() != null && !asset.getDepartment_id().trim().isEmpty()) {
						Department department = DepartmentDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, asset.getDepartment_id());

						if (department != null) {
							fieldValue = department.getName();
						}
					}
					break;
				case PARENT_ASSET_EXTERNAL_ID_FIELD_ID:
					// Writes the stored parent_id as it is, with no lookup. This is the same value
					// that parseAsset stores back through setParent_id for this field.
					fieldValue = asset.getParent_id();
					break;
				case YEAR_FIELD_ID:
					// A year of 0 counts as unset and exports as "" rather than "0".
					if (asset.getYear() != 0) {
						fieldValue = String.valueOf(asset.getYear());
					}
					break;
				case INVENTORY_NOTES_FIELD_ID:
					// Joins the notes into one cell. Each note is written as its optional date,
					// then " - ", then its optional author's full name, then " - ", then its
					// content, and notes are separated by " | ". Example: note A with a date, a
					// known author and content, and note B with content only, give "<date> -
					// <name> - <content A> | <content B>". A note with a date but no content keeps
					// a trailing " - ".
					ArrayList<Note> inventoryNotes = asset.getInventoryNotes();

					if (inventoryNotes != null && inventoryNotes.size() > 0) {
						fieldValue = "";
						StringBuilder valueBuilder = new StringBuilder();

						for (int i = 0; i < inventoryNotes.size(); i++) {
							Note note = inventoryNotes.get(i);

							if (note.getDateAsZonedDateTime() != null) {
								valueBuilder.append(FieldFormatter.DATE_OUTPUT_FORMATTER.format(note.getDateAsZonedDateTime())).append(" - ");
							}

							if (note.getAuthorId() != null && !note.getAuthorId().trim().isEmpty()) {
								// The author is found by id in EmployeeDataManager. An unknown
								// author id drops the name part without any error.
								Employee employee = EmployeeDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, note.getAuthorId());

								if (employee != null) {
									valueBuilder.append(employee.getFullName()).append(" - ");
								}
							}

							if (note.getContent() != null && !note.getContent().trim().isEmpty()) {
								valueBuilder.append(note.getContent());
							}

							// The separator is added only between notes, so there is none after
							// the last one.
							if (i < inventoryNotes.size() - 1) {
								valueBuilder.append(" | ");
							}
						}

						fieldValue = valueBuilder.toString();
					}
					break;
				case ASSIGNED_EMPLOYEE_CODE_FIELD_ID:
					// getAssignedEmployee returns null when there is no current assignment.
					// Whatever Utils returns for that is turned into "" by the null check after
					// the switch if it is null.
					fieldValue = Utils.getCode(getAssignedEmployee(asset));
					break;
				case ASSIGNED_EMPLOYEE_FIRST_NAME_FIELD_ID:
					fieldValue = Utils.getFirstName(getAssignedEmployee(asset));
					break;
				case ASSIGNED_EMPLOYEE_LAST_NAME_FIELD_ID:
					fieldValue = Utils.getLastName(getAssignedEmployee(asset));
					break;
				case ASSIGNED_LOCATION_CODE_FIELD_ID:
					fieldValue = getAssignedLocationCode(asset);
					break;
				case ASSIGNED_LOCATION_NAME_FIELD_ID:
					fieldValue = getAssignedLocationName(asset);
					break;
				case "1": // custom field
					// Custom column "1" is given the record index and list size, not just the
					// asset, and the value comes from getCustomValue.
					fieldValue = getCustomValue(field, recordIndex, workMaxDtoList.size());
					break;
				case "2": // uuid
					fieldValue = asset.getId();
					break;
				case RECORD_TYPE_FIELD_ID:
					fieldValue = String.valueOf(asset.getRecordType());
					break;
				case EXTERNAL_ID_FIELD_ID:
					fieldValue = asset.getExternalId();
					break;
				case CREATED_TIMESTAMP_FIELD_ID:
					// Timestamps are formatted by FieldFormatter using this field's own
					// properties, so the date format set on the field decides the text.
					fieldValue = FieldFormatter.format(asset.getCreatedTimestampAsZonedDateTime(), field);
					break;
				case UPDATED_TIMESTAMP_FIELD_ID:
					fieldValue = FieldFormatter.format(asset.getUpdatedTimestampAsZonedDateTime(), field);
					break;
				case BARCODE_FIELD_ID:
					fieldValue = asset.getBarcode();
					break;
				case CODE_FIELD_ID:
					fieldValue = asset.getCode();
					break;
				case DAILY_RATE_FIELD_ID:
					// Rates are nullable. A null rate leaves "", while a set rate uses
					// String.valueOf, giving for example "12.5".
					if (asset.getDailyRate() != null) {
						fieldValue = String.valueOf(asset.getDailyRate());
					}
					break;
				case DESCRIPTION_FIELD_ID:
					fieldValue = asset.getDescription();
					break;
				case HOURLY_RATE_FIELD_ID:
					if (asset.getHourlyRate() != null) {
						fieldValue = String.valueOf(asset.getHourlyRate());
					}
					break;
				case MANUFACTURER_FIELD_ID:
					fieldValue = asset.getManufacturer();
					break;
				case MODEL_FIELD_ID:
					fieldValue = asset.getModel();
					break;
				case MONTHLY_RATE_FIELD_ID:
					if (asset.getMonthlyRate() != null) {
						fieldValue = String.valueOf(asset.getMonthlyRate());
					}
					break;
				case NAME_FIELD_ID:
					fieldValue = asset.getName();
					break;
				case PRICE_FIELD_ID:
					// Unlike the rates, price has no null check before String.valueOf.
					fieldValue = String.valueOf(asset.getPrice());
					break;
				case SERIAL_FIELD_ID:
					fieldValue = asset.getSerial();
					break;
				case WEEKLY_RATE_FIELD_ID:
					if (asset.getWeeklyRate() != null) {
						fieldValue = String.valueOf(asset.getWeeklyRate());
					}
					break;
				case CONDITION_FIELD_ID:
					fieldValue = asset.getConditionString();
					break;
				case WARRANTY_EXPIRATION_DATE_FIELD_ID:
					fieldValue = FieldFormatter.format(asset.getWarrantyExpirationDateAsZonedDateTime(), field);
					break;
				case LAST_SERVICE_DATE_FIELD_ID:
					fieldValue = FieldFormatter.format(asset.getLastServiceDateAsZonedDateTime(), field);
					break;
				case LAST_SERVICE_READING_FIELD_ID:
					fieldValue = asset.getLastServiceReading();
					break;
				case NEXT_SERVICE_DATE_FIELD_ID:
					fieldValue = FieldFormatter.format(asset.getNextServiceDateAsZonedDateTime(), field);
					break;
				case NEXT_SERVICE_READING_FIELD_ID:
					fieldValue = asset.getNextServiceReading();
					break;
				case RENTED_DATE_FIELD_ID:
					fieldValue = FieldFormatter.format(asset.getRentedDateAsZonedDateTime(), field);
					break;
				case RETURN_DATE_FIELD_ID:
					fieldValue = FieldFormatter.format(asset.getReturnDateAsZonedDateTime(), field);
					break;
				case PURCHASED_DATE_FIELD_ID:
					fieldValue = FieldFormatter.format(asset.getPurchasedDateAsZonedDateTime(), field);
					break;
				case CURRENT_MILEAGE_HOURS_FIELD_ID:
					fieldValue = asset.getCurrentMileage();
					break;
				case CURRENT_MILEAGE_HOURS_LOG_FIELD_ID:
					fieldValue = asset.getMileageLog();
					break;
				default:
					// Any id not listed above is treated as a custom field and resolved against
					// the asset custom field set and this asset's custom field values.
					fieldValue = getCustomFieldValue(field, CustomFieldSetDataManager.getAssetCustomFieldSet(), asset.getCustomFields());
					break;
			}

			// Getters such as getName or getExternalId may return null. This turns them into "" so
			// callers always get a non-null value for an in-range record.
			if (fieldValue == null) {
				fieldValue = "";
			}
		}

		return fieldValue;
	}

	/**
	 * Builds one Asset from a row of imported strings, where fieldValues[i] belongs to
	 * fieldList.get(i). Parse problems do not throw; they are added to the asset's parsing error
	 * report, and processing continues with the other columns.
	 */
	public static Asset parseAsset(ArrayList<Field> fieldList, String fieldValues[]) throws IOException {
		Asset newAsset = null;
		
		// Example: 5 selected fields against a 4-value row gives "CSV record has 4 fields whereas
		// 5 fields are selected". The returned blank Asset carries only this error, with no import
		// action or selection set.
		if (fieldList.size() != fieldValues.length) {
			newAsset = new Asset();
			newAsset.getParsingErrorReport().addParsingError("Number of fields in 'CSV file' and 'Import Items' is not equal. CSV record has " + fieldValues.length + " fields whereas " + fieldList.size() + " fields are selected in 'Import Items'");
		} else {
			Asset oldAsset = null;

			// First pass: finds an existing asset by scanning the columns in order. The first
			// external-ID or code column whose value matches a stored asset stops the scan. A
			// non-matching external ID does not stop it, so a later code column can still match.
			for (int i = 0; i < fieldList.size(); i++) {
				Field field = fieldList.get(i);

				if (field.getId().equals(EXTERNAL_ID_FIELD_ID)) {
					String externalId = fieldValues[i];

					oldAsset = AssetDataManager.getInstance().getDataByFieldValue(DataManager.ByField.EXTERNAL_ID, externalId);

					if (oldAsset != null) {
						break;
					}
				} else if (field.getId().equals(CODE_FIELD_ID)) {
					String assetCode = fieldValues[i];

					oldAsset = AssetDataManager.getInstance().getDataByFieldValue(DataManager.ByField.CODE, assetCode);

					if (oldAsset != null) {
						break;
					}
				}
			}

			// Edits the copy returned by Utils.deepClone, not oldAsset, so oldAsset keeps the
			// stored values that determineAssetImportAction compares against. Without a match, the
			// row becomes a new Asset.
			if (oldAsset != null) {
				newAsset = Utils.deepClone(oldAsset);
			} else {
				newAsset = new Asset();
			}

			for (int i = 0; i < fieldList.size(); i++) {
				Field field = fieldList.get(i);
				String fieldValue = fieldValues[i];

				// A blank or null cell is skipped. For a matched asset this keeps the old value,
				// so a blank cell cannot clear a field.
				if (fieldValue == null || fieldValue.trim().isEmpty()) {
					continue;
				}
				
				switch (field.getId()) {
					case STATUS_FIELD_ID:
						// The status text is turned back into a number using the same field format
						// that parseField used to produce it.
						newAsset.setStatus(Template.getWorkMaxStatusValue(field.getProperties().getFieldFormat(), fieldValue));
						break;
					case EXTERNAL_ID_FIELD_ID:
						newAsset.setExternalId(fieldValue);
						break;
					case DAILY_RATE_FIELD_ID:
						try {
							// Double.parseDouble trims surrounding whitespace and also accepts
							// forms like "1e3". On failure, an error is recorded and the previous
							// value is kept, which is the clone's value or the new asset's
							// default.
							newAsset.setDailyRate(Double.parseDouble(fieldValue));
						} catch (NumberFormatException nfe) {
							newAsset.getParsingErrorReport().addParsingError("'" + fieldValue + "' is an invalid '" + DAILY_RATE_FIELD_NAME + "' value. It must be a correct decimal number.");
							nfe.printStackTrace();
						}
						break;
					case DESCRIPTION_FIELD_ID:
						newAsset.setDescription(fieldValue);
						break;
					case HOURLY_RATE_FIELD_ID:
						try {
							newAsset.setHourlyRate(Double.parseDouble(fieldValue));
						} catch (NumberFormatException nfe) {
							newAsset.getParsingErrorReport().addParsingError("'" + fieldValue + "' is an invalid '" + HOURLY_RATE_FIELD_NAME + "' value. It must be a correct decimal number.");
							nfe.printStackTrace();
						}
						break;
					case MANUFACTURER_FIELD_ID:
						newAsset.setManufacturer(fieldValue);
						break;
					case MODEL_FIELD_ID:
						newAsset.setModel(fieldValue);
						break;
					case MONTHLY_RATE_FIELD_ID:
						try {
							newAsset.setMonthlyRate(Double.parseDouble(fieldValue));
						} catch (NumberFormatException nfe) {
							newAsset.getParsingErrorReport().addParsingError("'" + fieldValue + "' is an invalid '" + MONTHLY_RATE_FIELD_NAME + "' value. It must be a correct decimal number.");
							nfe.printStackTrace();
						}
						break;
					case NAME_FIELD_ID:
						newAsset.setName(fieldValue);
						break;
					case PRICE_FIELD_ID:
						try {
							newAsset.setPrice(Double.parseDouble(fieldValue));
						} catch (NumberFormatException nfe) {
							newAsset.getParsingErrorReport().addParsingError("'" + fieldValue + "' is an invalid '" + PRICE_FIELD_NAME + "' value. It must be a correct decimal number.");
							nfe.printStackTrace();
						}
						break;
					case SERIAL_FIELD_ID:
						newAsset.setSerial(fieldValue);
						break;
					case WEEKLY_RATE_FIELD_ID:
						try {
							newAsset.setWeeklyRate(Double.parseDouble(fieldValue));
						} catch (NumberFormatException nfe) {
							newAsset.getParsingErrorReport().addParsingError("'" + fieldValue + "' is an invalid '" + WEEKLY_RATE_FIELD_NAME + "' value. It must be a correct decimal number.");
							nfe.printStackTrace();
						}
						break;
					case CODE_FIELD_ID:
						newAsset.setCode(fieldValue);
						break;
					case BARCODE_FIELD_ID:
						newAsset.setBarcode(fieldValue);
						break;
					case CONDITION_FIELD_ID:
						// Text made only of digits is read as a condition number: "3" is accepted,
						// "7" is out of range and gives an error. A digit string too long for an
						// int, such as "99999999999", passes the regex but overflows parseInt and
						// gets the same error. Anything else, including "-1", goes to the by-name
						// lookup.
						if (fieldValue.matches("\\d+")) { // Get AssetCondition by int value
							try {
								int condition = Integer.parseInt(fieldValue);
	
								if (condition >= 1 && condition <= 6) {
									newAsset.setCondition(AssetCondition.from(condition));
								} else {
									newAsset.getParsingErrorReport().addParsingError("'" + fieldValue + "' is an invalid '" + CONDITION_FIELD_NAME + "' value. It must be a number between 1 and 6.");
								}
							} catch (NumberFormatException nfe) {
								newAsset.getParsingErrorReport().addParsingError("'" + fieldValue + "' is an invalid '" + CONDITION_FIELD_NAME + "' value. It must be a number between 1 and 6.");
								nfe.printStackTrace();
							}
						} else { // Get AssetCondition by string value
							AssetCondition condition = AssetCondition.from(fieldValue);
							
							if (condition != null) {
								newAsset.setCondition(condition);
							} else {
								newAsset.getParsingErrorReport().addParsingError("'" + fieldValue + "' is an invalid '" + CONDITION_FIELD_NAME + "' value.");
							}
						}
						break;
					case WARRANTY_EXPIRATION_DATE_FIELD_ID:
						try {
							// Dates are parsed with the format on this field's properties. Any
							// exception is caught, and the error message shows that expected
							// format.
							newAsset.setWarrantyExpirationDate(FieldFormatter.parseInstant(fieldValue, field));
						} catch (Exception e) {
							newAsset.getParsingErrorReport().addParsingError("'" + fieldValue + "' is an invalid '" + WARRANTY_EXPIRATION_DATE_FIELD_NAME + "' value. Correct format is " + field.getProperties().getFieldFormat() + ".");
							e.printStackTrace();
						}
						break;
					case LAST_SERVICE_DATE_FIELD_ID:
						try {
							newAsset.setLastServiceDate(FieldFormatter.parseInstant(fieldValue, field));
						} catch (Exception e) {
							newAsset.getParsingErrorReport().addParsingError("'" + fieldValue + "' is an invalid '" + LAST_SERVICE_DATE_FIELD_NAME + "' value. Correct format is " + field.getProperties().getFieldFormat() + ".");
							e.printStackTrace();
						}
						break;
					case LAST_SERVICE_READING_FIELD_ID:
						newAsset.setLastServiceReading(fieldValue);
						break;
					case NEXT_SERVICE_DATE_FIELD_ID:
						try {
							newAsset.setNextServiceDate(FieldFormatter.parseInstant(fieldValue, field));
						} catch (Exception e) {
							newAsset.getParsingErrorReport().addParsingError("'" + fieldValue + "' is an invalid '" + NEXT_SERVICE_DATE_FIELD_NAME + "' value. Correct format is " + field.getProperties().getFieldFormat() + ".");
							e.printStackTrace();
						}
						break;
					case NEXT_SERVICE_READING_FIELD_ID:
						newAsset.setNextServiceReading(fieldValue);
						break;
					case DIVISION_FIELD_ID:
						// Looks the division id up by name. No parse error is recorded here, so an
						// unknown name stores whatever getIdByFieldValue returns. The same holds
						// for department and vendor below.
						newAsset.setDivision_id(DivisionDataManager.getInstance().getIdByFieldValue(DataManager.ByField.NAME, fieldValue));
						break;
					case PURCHASED_DATE_FIELD_ID:
						try {
							newAsset.setPurchasedDate(FieldFormatter.parseInstant(fieldValue, field));
						} catch (Exception e) {
							newAsset.getParsingErrorReport().addParsingError("'" + fieldValue + "' is an invalid '" + PURCHASED_DATE_FIELD_NAME + "' value. Correct format is " + field.getProperties().getFieldFormat() + ".");
							e.printStackTrace();
						}
						break;
					case PARENT_ASSET_EXTERNAL_ID_FIELD_ID:
						newAsset.setParent_id(fieldValue);
						break;
					case DEPARTMENT_FIELD_ID:
						newAsset.setDepartment_id(DepartmentDataManager.getInstance().getIdByFieldValue(DataManager.ByField.NAME, fieldValue));
						break;
					case VENDOR_FIELD_ID:
						newAsset.setVendor_id(VendorDataManager.getInstance().getIdByFieldValue(DataManager.ByField.NAME, fieldValue));
						break;
					case YEAR_FIELD_ID:
						try {
							// Integer.parseInt does not trim and rejects decimals, so " 2020" and
							// "2020.0" both record the whole-number error.
							newAsset.setYear(Integer.parseInt(fieldValue));
						} catch (NumberFormatException nfe) {
							newAsset.getParsingErrorReport().addParsingError("'" + fieldValue + "' is an invalid '" + YEAR_FIELD_NAME + "' value. It must be a whole number.");
							nfe.printStackTrace();
						}
						break;
					default:
						// Columns with no built-in case are resolved as custom fields. The list is
						// created first when it is null, so addOrUpdateCustomField always has a
						// list to work on.
						CustomField customField = getCustomField(field, fieldValue, CustomFieldSetDataManager.getAssetCustomFieldSet());

						if (customField != null) {
							if (newAsset.getCustomFields() == null) {
								newAsset.setCustomFields(new ArrayList<CustomField>());
							}

							newAsset.addOrUpdateCustomField(customField);
						}
						break;
				}
			}

			// The import action is decided from the matched old asset (or null) and the edited
			// copy. Rows whose action is not NONE are pre-selected, so rows needing no change
			// start unselected.
			newAsset.setImportAction(Utils.determineAssetImportAction(oldAsset, newAsset));

			if (newAsset.getImportAction() != ImportAction.NONE) {
				newAsset.setSelected(true);
			} else {
				newAsset.setSelected(false);
			}
		}

		return newAsset;
	}

	/**
	 * Returns the employee of the asset's current assignment, or null when the asset has none. The
	 * three employee export columns all go through this.
	 */
	private Employee getAssignedEmployee(Asset asset) throws IOException {
		AssetAssignment currentAssignment = asset.getCurrentAssignment();

		if (currentAssignment != null) {
			return currentAssignment.getAssignedTo(); 
		}

		return null;
	}

	/**
	 * Same lookup as getAssignedEmployee, but returns the assignment's location.
	 */
	private Location getAssignedLocation(Asset asset) throws IOException {
		AssetAssignment currentAssignment = asset.getCurrentAssignment();

		if (currentAssignment != null) {
			return currentAssignment.getLocation(); 
		}

		return null;
	}

	/**
	 * Null when there is no current assignment or no location. parseField then turns that null
	 * into "".
	 */
	private String getAssignedLocationCode(Asset asset) throws IOException {
		Location location = getAssignedLocation(asset);

		if (location != null) {
			return location.getCode();
		}

		return null;
	}

	private String getAssignedLocationName(Asset asset) throws IOException {
		Location location = getAssignedLocation(asset);

		if (location != null) {
			return location.getName();
		}

		return null;
	}
	
	@Override
	public Asset parseJsonObject(JsonObject jsonObject) throws IOException {
		return AssetJson.getAssetFromJson(jsonObject);
	}
	
	@Override
	public Asset parseImportData(ArrayList<Field> fieldList, String[] fieldValues) throws IOException {
		return parseAsset(fieldList, fieldValues);
	}
	
	@Override
	public JsonObject toJsonObject(Asset asset) {
		return AssetJson.toJsonObjectForImport(asset);
	}

}
