/*
 * Turns Device records into export values and reads Devices from JSON. A static list of Field
 * descriptors, with ids "1" to "17" and sorted once when the class loads, declares what can be
 * exported. parseField takes the record at recordIndex in the inherited workMaxDtoList and
 * switches on the Field's id to pick its value. Timestamps are formatted through FieldFormatter,
 * and administrator and division ids are resolved to names through the EmployeeDataManager and
 * DivisionDataManager singletons. Import and writing back to JSON throw
 * UnsupportedOperationException.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.enums.Entity;
import com.galleto.enums.FieldType;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.DivisionDataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.dto.Device;
import com.galleto.interfaces.file.dto.Division;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.format.FieldFormatter;
import com.galleto.interfaces.file.json.DeviceJson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class DeviceParser extends DefaultParser<Device>{
	
	// Field IDs for general export fields
	public static final String STATUS_FIELD_ID = "3";
	/**
	 * Each id must stay unique and a compile-time String constant, because parseField uses these
	 * as case labels in its switch on field.getId(). "1", "2" and "-2" are used there as literals,
	 * so none of these may reuse them.
	 */
	public static final String RECORD_TYPE_FIELD_ID = "4";
	public static final String EXTERNAL_ID_FIELD_ID = "5";
	public static final String CREATED_TIMESTAMP_FIELD_ID = "6";
	public static final String UPDATED_TIMESTAMP_FIELD_ID = "7";
	public static final String ADMINISTRATOR_ID_FIELD_ID = "8";
	public static final String DEVICE_ID_FIELD_ID = "9";
	public static final String DIVISION_ID_FIELD_ID = "10";
	public static final String LAST_SYNC_TIMESTAMP_FIELD_ID = "11";
	public static final String NAME_FIELD_ID = "12";
	public static final String PHONE_FIELD_ID = "13";
	public static final String SEND_INVITE_EMAIL_FIELD_ID = "14";
	public static final String SOFTWARE_VERSION_FIELD_ID = "15";
	public static final String IS_AUTHENTICATED_FIELD_ID = "16";
	public static final String INVITE_CODE_FIELD_ID = "17";

	// Field names for general export fields
	public static final String STATUS_FIELD_NAME = "Status";
	/**
	 * These are the display labels paired with the ids above in the Field descriptors below.
	 */
	public static final String RECORD_TYPE_FIELD_NAME = "Record Type";
	public static final String EXTERNAL_ID_FIELD_NAME = "External ID";
	public static final String CREATED_TIMESTAMP_FIELD_NAME = "Created Time";
	public static final String UPDATED_TIMESTAMP_FIELD_NAME = "Updated Time";
	public static final String ADMINISTRATOR_ID_FIELD_NAME = "Administrator";
	public static final String DEVICE_ID_FIELD_NAME = "Device ID";
	public static final String DIVISION_ID_FIELD_NAME = "Division";
	public static final String LAST_SYNC_TIMESTAMP_FIELD_NAME = "Last Sync Time";
	public static final String NAME_FIELD_NAME = "Name";
	public static final String PHONE_FIELD_NAME = "Phone";
	public static final String SEND_INVITE_EMAIL_FIELD_NAME = "Send Invite Email";
	public static final String SOFTWARE_VERSION_FIELD_NAME = "Software Version";
	public static final String IS_AUTHENTICATED_FIELD_NAME = "Authenticated";
	public static final String INVITE_CODE_FIELD_NAME = "Invite Code";

	// Main entity is Device
	private static final Field customField = new Field(Entity.DEVICE, "1", "Custom", FieldType.CUSTOM);
	/**
	 * The descriptors with id "1" and "2" have no named constant; parseField routes "1" to
	 * getCustomValue and "2" to device.getId().
	 */
	private static final Field uuidField = new Field(Entity.DEVICE, "2", "ID");
	private static final Field statusField = new Field(Entity.DEVICE, STATUS_FIELD_ID, STATUS_FIELD_NAME, FieldType.STATUS);
	private static final Field recordTypeField = new Field(Entity.DEVICE, RECORD_TYPE_FIELD_ID, RECORD_TYPE_FIELD_NAME, FieldType.NUMBER);
	private static final Field externalIdField = new Field(Entity.DEVICE, EXTERNAL_ID_FIELD_ID, EXTERNAL_ID_FIELD_NAME);
	/**
	 * The DATE_TIME descriptors are exactly the ones parseField passes through FieldFormatter with
	 * the field itself, so their output follows each field's format settings.
	 */
	private static final Field createdTimestampField = new Field(Entity.DEVICE, CREATED_TIMESTAMP_FIELD_ID, CREATED_TIMESTAMP_FIELD_NAME, FieldType.DATE_TIME);
	private static final Field updatedTimestampField = new Field(Entity.DEVICE, UPDATED_TIMESTAMP_FIELD_ID, UPDATED_TIMESTAMP_FIELD_NAME, FieldType.DATE_TIME);
	private static final Field administratorIdField = new Field(Entity.DEVICE, ADMINISTRATOR_ID_FIELD_ID, ADMINISTRATOR_ID_FIELD_NAME);
	private static final Field deviceIdField = new Field(Entity.DEVICE, DEVICE_ID_FIELD_ID, DEVICE_ID_FIELD_NAME);
	private static final Field divisionIdField = new Field(Entity.DEVICE, DIVISION_ID_FIELD_ID, DIVISION_ID_FIELD_NAME);
	private static final Field lastSyncTimestampField = new Field(Entity.DEVICE, LAST_SYNC_TIMESTAMP_FIELD_ID, LAST_SYNC_TIMESTAMP_FIELD_NAME, FieldType.DATE_TIME);
	private static final Field nameField = new Field(Entity.DEVICE, NAME_FIELD_ID, NAME_FIELD_NAME);
	private static final Field phoneField = new Field(Entity.DEVICE, PHONE_FIELD_ID, PHONE_FIELD_NAME);
	private static final Field sendInviteEmailField = new Field(Entity.DEVICE, SEND_INVITE_EMAIL_FIELD_ID, SEND_INVITE_EMAIL_FIELD_NAME, FieldType.BOOLEAN);
	private static final Field softwareVersionField = new Field(Entity.DEVICE, SOFTWARE_VERSION_FIELD_ID, SOFTWARE_VERSION_FIELD_NAME);
	private static final Field isAuthenticatedField = new Field(Entity.DEVICE, IS_AUTHENTICATED_FIELD_ID, IS_AUTHENTICATED_FIELD_NAME, FieldType.BOOLEAN);
	private static final Field inviteCodeField = new Field(Entity.DEVICE, INVITE_CODE_FIELD_ID, INVITE_CODE_FIELD_NAME);
	
	
	// The following tracks which fields can be exported for device
	private static ArrayList<Field> exportList = createFieldList();
	
	/**
	 * The device list is passed straight to DefaultParser; parseField reads records only through
	 * the inherited workMaxDtoList.
	 */
	public DeviceParser(ArrayList<Device> deviceList) {
		super(deviceList);
	}
	
	
	/**
	 * Public method to get list of all exportable fields
	 * 
	 * @return ArrayList<Field>
	 */
	public static ArrayList<Field> getExportFieldList() {
		// Returns the shared static list itself, so a caller that adds, removes or reorders
		// entries changes the export fields for every later caller.
		return exportList;
	}

	/**
	 * Create list of all export fields for Device
	 * 
	 * @return ArrayList<Field>
	 */
	private static ArrayList<Field> createFieldList() {
		
		// Runs from the static initializer of exportList, which is declared after all the Field
		// constants; moving exportList above them would fill this list with nulls.
		ArrayList<Field> fieldList = new ArrayList<Field>();
		
		fieldList.add(customField);
		fieldList.add(uuidField);
		fieldList.add(statusField);
		fieldList.add(recordTypeField);
		fieldList.add(externalIdField);
		fieldList.add(createdTimestampField);
		fieldList.add(updatedTimestampField);
		fieldList.add(administratorIdField);
		fieldList.add(deviceIdField);
		fieldList.add(divisionIdField);
		fieldList.add(lastSyncTimestampField);
		fieldList.add(nameField);
		fieldList.add(phoneField);
		fieldList.add(sendInviteEmailField);
		fieldList.add(softwareVersionField);
		fieldList.add(isAuthenticatedField);
		fieldList.add(inviteCodeField);
		
		// Sorting relies on Field being Comparable, so the final order comes from Field's
		// compareTo and not from the order of the add calls above.
		Collections.sort(fieldList);
		
		return fieldList;
	}
	
	
	
	/**
	 * Returns "" when recordIndex is not below the list size or the id matches no case; otherwise
	 * it returns a Boolean, a formatted timestamp, a looked-up name or the device's own value,
	 * with null turned into "".
	 */
	@Override
	public Object parseField(Field field, int recordIndex) throws IOException {
		
		// Starting from "" means any branch that sets nothing, such as a blank status format or an
		// unknown administrator, yields a blank value.
		Object fieldValue = "";
		
		// Check parameters
		if (recordIndex < workMaxDtoList.size()) {
			
			// Get the right device based on which device is being processed
			Device device = workMaxDtoList.get(recordIndex);
			
			switch (field.getId()) {
				
			// Selection state of the record
			case "-2":
				// "-2" carries the record's selection state, returned as a Boolean rather than
				// text.
				fieldValue = new Boolean(device.isSelected());
				break;
				
			// Process the regular custom field
			case "1":
				// getCustomValue is given the field, the index and the total record count, and
				// builds the value itself.
				fieldValue = getCustomValue(field, recordIndex, workMaxDtoList.size());
				break;
				
			// Process other fields
			case "2":
				fieldValue = device.getId();
				break;
			
			// Status is written using the active/inactive values of the field format
			case STATUS_FIELD_ID:
				
				// With a non-empty format, status 1 gives the format's active string; any other
				// status, such as 0 or 2, gives the inactive string.
				String statusFieldFormat = field.getProperties().getFieldFormat();
				// Without a field format the status stays blank
				if(statusFieldFormat != null && !statusFieldFormat.isEmpty()) {
					// If status is active
					if(device.getStatus() == 1)
						fieldValue = Template.getActiveStatusStringValue(statusFieldFormat);
					else 
						// If status is inactive
						fieldValue = Template.getInactiveStatusStringValue(statusFieldFormat);
				}
				break;
				
			case RECORD_TYPE_FIELD_ID:
				fieldValue = device.getRecordType();
				break;
			case EXTERNAL_ID_FIELD_ID:
				fieldValue = device.getExternalId();
				break;
			case CREATED_TIMESTAMP_FIELD_ID:
				// Created, updated and last sync times are each taken as a ZonedDateTime and
				// formatted per the field, so the output follows the field's format settings.
				fieldValue = FieldFormatter.format(device.getCreatedTimestampAsZonedDateTime(), field);
				break;
			case UPDATED_TIMESTAMP_FIELD_ID:
				fieldValue = FieldFormatter.format(device.getUpdatedTimestampAsZonedDateTime(), field);
				break;
			case ADMINISTRATOR_ID_FIELD_ID:
				// A null, empty or whitespace-only administrator id leaves the value "". Otherwise
				// the employee is looked up by ID, and an id with no match also leaves "".
				if (device.getAdministratorId() != null && !device.getAdministratorId().trim().isEmpty()) {
					Employee employee = EmployeeDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, device.getAdministratorId());
					if (employee != null)
						fieldValue = employee.getFullName();
				}
				break;
			case DEVICE_ID_FIELD_ID:
				fieldValue = device.getDeviceId();
				break;
			case DIVISION_ID_FIELD_ID:
				if (device.getDivisionId() != null && !device.getDivisionId().trim().isEmpty()) {
					// Division works like the administrator lookup: a blank id or an id with no
					// match in DivisionDataManager gives "", and a match gives the division's
					// name.
					Division division = DivisionDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, device.getDivisionId());
					if (division != null) 
						fieldValue = division.getName();
				}
				break;
			case LAST_SYNC_TIMESTAMP_FIELD_ID:
				fieldValue = FieldFormatter.format(device.getLastSyncTimestampAsZonedDateTime(), field);
				break;
			case NAME_FIELD_ID:
				fieldValue = device.getName();
				break;
			case PHONE_FIELD_ID:
				fieldValue = device.getPhone();
				break;
			case SEND_INVITE_EMAIL_FIELD_ID:
				// Send-invite and authenticated flags are boxed as Boolean objects, like the
				// selection state, so the caller receives a Boolean rather than text.
				fieldValue = new Boolean(device.isSendInviteEmail());
				break;
			case SOFTWARE_VERSION_FIELD_ID:
				fieldValue = device.getSoftwareVersion();
				break;
			case IS_AUTHENTICATED_FIELD_ID:
				fieldValue = new Boolean(device.isAuthenticated());
				break;
			case INVITE_CODE_FIELD_ID:
				fieldValue = device.getInviteCode();
				break;
			// Unknown ids keep the initial "".
			default:
				break;
			}
			
			// If fieldValue is null then default to blank
			if (fieldValue == null)
				fieldValue = "";
		}

		return fieldValue;
	}

		
	/*
	 * Common parsing methods
	 * 
	 */
	
	
	@Override
	public Device parseJsonObject(JsonObject jsonObject) {
		// All JSON-to-Device mapping is done by DeviceJson.
		return DeviceJson.getDeviceFromJson(jsonObject);
	}


	@Override
	public Device parseImportData(ArrayList<Field> importFieldList, String[] fieldValueArray) {
		// Devices cannot be imported from delimited values; any call throws
		// UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}


	@Override
	public JsonObject toJsonObject(Device t) {
		// Devices cannot be written back to JSON; any call throws UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}

	
}
