/*
 * Maps employee records to and from flat lists of field values for file export and import. Static
 * Field instances are keyed by string ids that double as switch labels, and the export and import
 * lists share them; a static initializer builds each list once and sorts it together with the
 * employee custom fields. For export, parseField reads one field of one record from the inherited
 * workMaxDtoList, turning stored department, division and pay group ids into names through the
 * data manager singletons. For import, parseEmployee finds an existing employee by external id or
 * code and applies a row of text values to a deep copy of it or to a new Employee. It turns names
 * back into ids and sets the import action and selected flag. The two list getters rename the
 * shared externalIdField, so the label it shows depends on which getter ran last.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.enums.Entity;
import com.galleto.enums.FieldType;
import com.galleto.enums.ImportAction;
import com.galleto.enums.RoleOption;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.CustomFieldSetDataManager;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.DepartmentDataManager;
import com.galleto.interfaces.file.datamanager.DivisionDataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.datamanager.PayGroupDataManager;
import com.galleto.interfaces.file.dto.Address;
import com.galleto.interfaces.file.dto.CustomField;
import com.galleto.interfaces.file.dto.Department;
import com.galleto.interfaces.file.dto.Division;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.PayGroup;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.format.FieldFormatter;
import com.galleto.interfaces.file.json.EmployeeJson;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Binds DefaultParser to Employee. The instance methods work on the records handed to the
 * constructors, while the import path in the static parseEmployee needs no instance and is reached
 * through parseImportData.
 */
public class EmployeeParser extends DefaultParser<Employee> {
	
	/** Ids of the employee fields.
	 */
	public static final String STATUS_FIELD_ID = "3";
	/**
	 * Each id is a compile-time String constant so that it can be a case label in parseField and
	 * parseEmployee. It has to equal the literal id given to the matching Field below, because
	 * both switches dispatch on field.getId(); an id that matches no case falls into the
	 * custom-field default branch.
	 */
	public static final String RECORD_TYPE_FIELD_ID = "4";
	public static final String EXTERNAL_ID_FIELD_ID = "5";
	public static final String CREATED_TIMESTAMP_FIELD_ID = "6";
	public static final String UPDATED_TIMESTAMP_FIELD_ID = "7";
	public static final String ALERT_SETTINGS_FIELD_ID = "8";
	public static final String AVATAR_FILE_NAME_FIELD_ID = "9";
	public static final String BETA_AGREEMENT_DATE_FIELD_ID = "10";
	public static final String CELL_PHONE_FIELD_ID = "12";
	public static final String CODE_FIELD_ID = "13";
	public static final String CUSTOM_FIELD_LIST_FIELD_ID = "16";	
	public static final String DEFAULT_TIME_ZONE_FIELD_ID = "17";
	public static final String DEPARTMENT_FIELD_ID = "18";
	public static final String DIVISION_FIELD_ID = "19";
	public static final String EMAIL_FIELD_ID = "20";
	public static final String EMERGENCY_CONTACT_FIELD_ID = "21";
	public static final String EMERGENCY_CONTACT_PHONE_FIELD_ID = "22";
	public static final String EMERGENCY_CONTACT_RELATION_FIELD_ID = "23";
	public static final String EULA_AGREEMENT_DATE_FIELD_ID = "24";
	public static final String EXTERNAL_AUTH_ID_FIELD_ID = "25";
	public static final String FIRST_NAME_FIELD_ID = "26";
	public static final String HIRE_DATE_FIELD_ID = "27";
	public static final String HOME_PHONE_FIELD_ID = "28";
	public static final String IS_AUTO_LUNCHED_FIELD_ID = "29";
	public static final String IS_OVERTIME_EXEMPT_FIELD_ID = "30";
	public static final String IS_TECHNICIAN_FIELD_ID = "31";
	public static final String LAST_NAME_FIELD_ID = "32";
	public static final String LAST_RAISE_AMOUNT_FIELD_ID = "33";
	public static final String LAST_RAISE_DATE_FIELD_ID = "34";	
	public static final String MIDDLE_NAME_FIELD_ID = "35";
	public static final String OCCUPATION_FIELD_ID = "36";
	public static final String PAY_GROUP_ID_FIELD_ID = "37";
	public static final String PER_DIEM_FIELD_ID = "38";
	public static final String PERMISSION_SET_FIELD_ID = "39";
	public static final String PIN_FIELD_ID = "40";
	public static final String SERVICE_SCHEDULE_SETTINGS_FIELD_ID = "41";
	public static final String SKILL_ID_LIST_FIELD_ID = "42";
	public static final String TERMINATION_DATE_FIELD_ID = "43";
	public static final String TIME_EDITOR_SETTINGS_FIELD_ID = "44";
	public static final String TIME_TRACKING_TYPE_FIELD_ID = "45";
	public static final String TIME_ZONE_RENDERING_FIELD_ID = "46";
	public static final String UNION_FIELD_ID = "47";
	public static final String USER_ID_FIELD_ID = "48";
	public static final String WAGE_FIELD_ID = "49";
	public static final String WAGE_TYPE_FIELD_ID = "50";
	public static final String WC_STATE_FIELD_ID = "51";
	public static final String WORKER_CLASS_FIELD_ID = "52";
	public static final String WORK_PHONE_FIELD_ID = "53";
	public static final String CITY_FIELD_ID = "60";
	public static final String COUNTRY_FIELD_ID = "61";
	public static final String POSTAL_CODE_FIELD_ID = "62";
	public static final String REGION_FIELD_ID = "63";
	public static final String STREET_FIELD_ID = "64";
	public static final String CERTIFIED_CLASS_FIELD_ID = "65";
	public static final String UNION_CLASS_FIELD_ID = "66";
	public static final String UNION_LOCAL_FIELD_ID = "67";
	public static final String UNION_PAY_GROUP_FIELD_ID = "68";
	public static final String LANGUAGE_FIELD_ID = "69";
	public static final String EMPLOYEE_GROUPS_FIELD_ID = "70";
	public static final String USER_ROLE_SYSTEM_FIELD_ID = "71";
	public static final String USER_ROLE_TIME_FIELD_ID = "72";
	public static final String USER_ROLE_ASSETS_FIELD_ID = "73";
	public static final String USER_ROLE_FORMS_FIELD_ID = "74";
	public static final String USER_ROLE_SERVICE_FIELD_ID = "75";	
	public static final String USER_ROLE_INSIGHT_FIELD_ID = "76";
	public static final String LAST_ACTIVITY_DATE_FIELD_ID = "77";
	public static final String PERMISSION_PROFILE_FIELD_ID = "78";
	
	/** Display names of the employee fields.
	 */
	public static final String STATUS_FIELD_NAME = "Status";
	/**
	 * Some display names also appear in the parsing error messages of parseEmployee (hire date,
	 * last raise amount and date, termination date, wage), and EXTERNAL_ID_FIELD_NAME is applied
	 * by the list getters, so editing one of these changes that text as well.
	 */
	public static final String RECORD_TYPE_FIELD_NAME = "Record Type";
	public static final String EXTERNAL_ID_FIELD_NAME = "External ID";
	public static final String CREATED_TIMESTAMP_FIELD_NAME = "Created Time";
	public static final String UPDATED_TIMESTAMP_FIELD_NAME = "Updated Time";
	public static final String ALERT_SETTINGS_FIELD_NAME = "Alert Settings";
	public static final String AVATAR_FILE_NAME_FIELD_NAME = "Avatar";
	public static final String BETA_AGREEMENT_DATE_FIELD_NAME = "Beta Agreement Date";
	public static final String CELL_PHONE_FIELD_NAME = "Cell Phone";
	public static final String CODE_FIELD_NAME = "Code";
	public static final String CUSTOM_FIELD_LIST_FIELD_NAME = "Custom Field List";
	public static final String DEFAULT_TIME_ZONE_FIELD_NAME = "Default Time Zone";
	public static final String DEPARTMENT_FIELD_NAME = "Department";
	public static final String DIVISION_FIELD_NAME = "Division";
	public static final String EMAIL_FIELD_NAME = "Email";
	public static final String EMERGENCY_CONTACT_FIELD_NAME = "Emergency Contact";
	public static final String EMERGENCY_CONTACT_PHONE_FIELD_NAME = "Emergency Contact Phone";
	public static final String EMERGENCY_CONTACT_RELATION_FIELD_NAME = "Emergency Contact Relation";
	public static final String EULA_AGREEMENT_DATE_FIELD_NAME = "EULA Agreement Date";
	public static final String EXTERNAL_AUTH_ID_FIELD_NAME = "Barcode";
	public static final String FIRST_NAME_FIELD_NAME = "First Name";
	public static final String HIRE_DATE_FIELD_NAME = "Hire Date";
	public static final String HOME_PHONE_FIELD_NAME = "Home Phone";
	public static final String IS_AUTO_LUNCHED_FIELD_NAME = "Auto Lunch";
	public static final String IS_OVERTIME_EXEMPT_FIELD_NAME = "Overtime Exempt";
	public static final String IS_TECHNICIAN_FIELD_NAME = "Technician";
	public static final String LAST_NAME_FIELD_NAME = "Last Name";
	public static final String LAST_RAISE_AMOUNT_FIELD_NAME = "Last Raise Amount";
	public static final String LAST_RAISE_DATE_FIELD_NAME = "Last Raise Date";	
	public static final String MIDDLE_NAME_FIELD_NAME = "Middle Name";
	public static final String OCCUPATION_FIELD_NAME = "Occupation";
	public static final String PAY_GROUP_ID_FIELD_NAME = "Pay Group";
	public static final String PER_DIEM_FIELD_NAME = "Per Diem";
	public static final String PERMISSION_SET_FIELD_NAME = "Permission Set";
	public static final String PIN_FIELD_NAME = "Pin";
	public static final String SERVICE_SCHEDULE_SETTINGS_FIELD_NAME = "Service Schedule Settings";
	public static final String SKILL_ID_LIST_FIELD_NAME = "Skill List";
	public static final String TERMINATION_DATE_FIELD_NAME = "Termination Date";
	public static final String TIME_EDITOR_SETTINGS_FIELD_NAME = "Time Editor Settings";
	public static final String TIME_TRACKING_TYPE_FIELD_NAME = "Time Tracking Type";
	public static final String TIME_ZONE_RENDERING_FIELD_NAME = "Time Zone Rendering";
	public static final String UNION_FIELD_NAME = "Union";
	public static final String USER_ID_FIELD_NAME = "User ID";
	public static final String WAGE_FIELD_NAME = "Wage";
	public static final String WAGE_TYPE_FIELD_NAME = "Wage Type";
	public static final String WC_STATE_FIELD_NAME = "WC State";
	public static final String WORKER_CLASS_FIELD_NAME = "Worker Class";
	public static final String WORK_PHONE_FIELD_NAME = "Work Phone";	
	/**
	 * Built from CustomLabelManager when the class loads, so unlike the other names it is not a
	 * compile-time constant and keeps whatever label was current at load time; a label of Worker
	 * gives Worker Groups. employeeGroupsField takes its name from this value.
	 */
	public static final String EMPLOYEE_GROUPS_FIELD_NAME = CustomLabelManager.getEmployeeLabel() + " Groups";
	public static final String CITY_FIELD_NAME = "City";
	public static final String COUNTRY_FIELD_NAME = "Country";
	public static final String POSTAL_FIELD_CODE_NAME = "Zip";	
	public static final String REGION_FIELD_NAME = "State";
	public static final String STREET_FIELD_NAME = "Address";
	public static final String CERTIFIED_CLASS_FIELD_NAME = "Certified Class";
	public static final String UNION_CLASS_FIELD_NAME = "Union Class";
	public static final String UNION_LOCAL_FIELD_NAME = "Union Local";
	public static final String UNION_PAY_GROUP_ID_FIELD_NAME = "Union Pay Group";
	public static final String LANGUAGE_FIELD_NAME = "Language";	
	/**
	 * Each role name is the fixed prefix plus the RoleOption display name, evaluated at class
	 * load. It is reused as the name of the matching userRole field below.
	 */
	public static final String USER_ROLE_SYSTEM_FIELD_NAME = "User Role - " + RoleOption.SYSTEM.getName();
	public static final String USER_ROLE_TIME_FIELD_NAME = "User Role - " + RoleOption.TIME.getName();
	public static final String USER_ROLE_ASSETS_FIELD_NAME = "User Role - " + RoleOption.ASSETS.getName();
	public static final String USER_ROLE_FORMS_FIELD_NAME = "User Role - " + RoleOption.FORMS.getName();
	public static final String USER_ROLE_SERVICE_FIELD_NAME = "User Role - " + RoleOption.SERVICE.getName();
	public static final String USER_ROLE_INSIGHT_FIELD_NAME = "User Role - " + RoleOption.INSIGHT.getName();
	public static final String LAST_ACTIVITY_DATE_FIELD_NAME = "Last Activity";
	public static final String PERMISSION_PROFILE_FIELD_NAME = "Permission Profile";
	
	/** These are the basic fields of an employee.  We have them all statically defined here so as
	 * to ensure that there's only one instance of each field.  All field lists use the
	 * same instances in whole, or a subset, of the following.  Each field has the
	 * employee object type, field id, name, and optionally a type.
	 */
	public static final Field customField = new Field(Entity.EMPLOYEE, "1", "Custom", FieldType.CUSTOM);
	/**
	 * The basic fields repeat their ids as string literals rather than using the *_FIELD_ID
	 * constants, so changing an id means changing both places. For example, statusField is matched
	 * in the switches only because its literal 3 equals STATUS_FIELD_ID. Ids 1 and 2 have no
	 * constant and are matched by literal cases instead.
	 */
	public static final Field uuidField = new Field(Entity.EMPLOYEE, "2", "ID");
	public static final Field statusField = new Field(Entity.EMPLOYEE, "3", "Status", FieldType.STATUS);
	/**
	 * The fields declared with FieldType.DATE_TIME are exactly the ones whose values parseField
	 * passes through FieldFormatter.format together with the field. Hire, last raise and
	 * termination dates among them are also read back with FieldFormatter.parseInstant on import.
	 */
	public static final Field recordTypeField = new Field(Entity.EMPLOYEE, "4", "Record Type", FieldType.NUMBER);
	public static final Field externalIdField = new Field(Entity.EMPLOYEE, "5", "External ID");
	public static final Field createdTimestampField = new Field(Entity.EMPLOYEE, "6", "Created Time", FieldType.DATE_TIME);
	public static final Field updatedTimestampField = new Field(Entity.EMPLOYEE, "7", "Updated Time", FieldType.DATE_TIME);
	public static final Field alertSettingsField = new Field(Entity.EMPLOYEE, "8", "Alert Settings", FieldType.NUMBER);
	public static final Field avatarIdField = new Field(Entity.EMPLOYEE, "9", "Avatar", FieldType.IMAGE);
	public static final Field betaAgreementDateField = new Field(Entity.EMPLOYEE, "10", "Beta Agreement Date", FieldType.DATE_TIME);
	public static final Field cellPhoneField = new Field(Entity.EMPLOYEE, "12", "Cell Phone");
	public static final Field codeField = new Field(Entity.EMPLOYEE, "13", "Code");
	public static final Field defaultTimeZoneField = new Field(Entity.EMPLOYEE, "17", "Default Time Zone");
	public static final Field departmentIdField = new Field(Entity.EMPLOYEE, "18", "Department");
	public static final Field divisionIdField = new Field(Entity.EMPLOYEE, "19", "Division");
	public static final Field emailField = new Field(Entity.EMPLOYEE, "20", "Email");
	public static final Field emergencyContactField = new Field(Entity.EMPLOYEE, "21", "Emergency Contact");
	public static final Field emergencyContactPhoneField = new Field(Entity.EMPLOYEE, "22", "Emergency Contact Phone");
	public static final Field emergencyContactRelationField = new Field(Entity.EMPLOYEE, "23", "Emergency Contact Relation");
	public static final Field eulaAgreementDateField = new Field(Entity.EMPLOYEE, "24", "EULA Agreement Date", FieldType.DATE_TIME);
	public static final Field externalAuthIdField = new Field(Entity.EMPLOYEE, "25", "Barcode");
	public static final Field firstNameField = new Field(Entity.EMPLOYEE, "26", "First Name");
	public static final Field hireDateField = new Field(Entity.EMPLOYEE, "27", "Hire Date", FieldType.DATE_TIME);
	public static final Field homePhoneField = new Field(Entity.EMPLOYEE, "28", "Home Phone");
	public static final Field isAutoLunchedField = new Field(Entity.EMPLOYEE, "29", "Auto Lunch", FieldType.BOOLEAN);
	public static final Field isOvertimeExemptField = new Field(Entity.EMPLOYEE, "30", "Overtime Exempt", FieldType.BOOLEAN);
	public static final Field isTechnicianField = new Field(Entity.EMPLOYEE, "31", "Technician", FieldType.BOOLEAN);
	public static final Field languageField = new Field(Entity.EMPLOYEE, "69", "Language");
	public static final Field lastNameField = new Field(Entity.EMPLOYEE, "32", "Last Name");
	public static final Field lastRaiseAmountField = new Field(Entity.EMPLOYEE, "33", "Last Raise Amount", FieldType.NUMBER);
	public static final Field lastRaiseDateField = new Field(Entity.EMPLOYEE, "34", "Last Raise Date", FieldType.DATE_TIME);
	public static final Field middleNameField = new Field(Entity.EMPLOYEE, "35", "Middle Name");
	public static final Field occupationField = new Field(Entity.EMPLOYEE, "36", "Occupation");
	public static final Field payGroupIdField = new Field(Entity.EMPLOYEE, "37", "Pay Group");
	public static final Field perDiemField = new Field(Entity.EMPLOYEE, "38", "Per Diem");
	public static final Field permissionSetField = new Field(Entity.EMPLOYEE, "39", "Permission Set");
	public static final Field pinField = new Field(Entity.EMPLOYEE, "40", "Pin");
	public static final Field serviceScheduleSettingsField = new Field(Entity.EMPLOYEE, "41", "Service Schedule Settings");
	public static final Field skillIdListField = new Field(Entity.EMPLOYEE, "42", "Skill List");
	public static final Field terminationDateField = new Field(Entity.EMPLOYEE, "43", "Termination Date", FieldType.DATE_TIME);
	public static final Field timeEditorSettingsField = new Field(Entity.EMPLOYEE, "44", "Time Editor Settings");
	public static final Field timeTrackingTypeField = new Field(Entity.EMPLOYEE, "45", "Time Tracking Type");
	public static final Field timeZoneRenderingField = new Field(Entity.EMPLOYEE, "46", "Time Zone Rendering");
	public static final Field unionField = new Field(Entity.EMPLOYEE, "47", "Union");
	public static final Field userIdField = new Field(Entity.EMPLOYEE, "48", "User ID");
	public static final Field wageField = new Field(Entity.EMPLOYEE, "49", "Wage", FieldType.NUMBER);
	public static final Field wageTypeField = new Field(Entity.EMPLOYEE, "50", "Wage Type");
	public static final Field wcStateField = new Field(Entity.EMPLOYEE, "51", "WC State");
	public static final Field workerClassField = new Field(Entity.EMPLOYEE, "52", "Worker Class");
	public static final Field workPhoneField = new Field(Entity.EMPLOYEE, "53", "Work Phone");
	public static final Field cityField = new Field(Entity.EMPLOYEE, "60", "City");
	public static final Field countryField = new Field(Entity.EMPLOYEE, "61", "Country");
	public static final Field postalCodeField = new Field(Entity.EMPLOYEE, "62", "Zip");
	public static final Field regionField = new Field(Entity.EMPLOYEE, "63", "State");
	public static final Field streetField = new Field(Entity.EMPLOYEE, "64", "Address");
	public static final Field certifiedClassField = new Field(Entity.EMPLOYEE, "65", "Certified Class");
	public static final Field unionClassField = new Field(Entity.EMPLOYEE, "66", "Union Class");
	public static final Field unionLocalField = new Field(Entity.EMPLOYEE, "67", "Union Local");
	public static final Field unionPayGroupField = new Field(Entity.EMPLOYEE, "68", "Union Pay Group");
	public static final Field employeeGroupsField = new Field(Entity.EMPLOYEE, "70", EMPLOYEE_GROUPS_FIELD_NAME);
	public static final Field userRoleSystemField = new Field(Entity.EMPLOYEE, "71", USER_ROLE_SYSTEM_FIELD_NAME);
	public static final Field userRoleTimeField = new Field(Entity.EMPLOYEE, "72", USER_ROLE_TIME_FIELD_NAME);
	public static final Field userRoleAssetsField = new Field(Entity.EMPLOYEE, "73", USER_ROLE_ASSETS_FIELD_NAME);
	public static final Field userRoleFormsField = new Field(Entity.EMPLOYEE, "74", USER_ROLE_FORMS_FIELD_NAME);
	/**
	 * Insight (76) is declared and added before Service (75). The order has no effect because both
	 * lists are sorted after being built.
	 */
	public static final Field userRoleInsightField = new Field(Entity.EMPLOYEE, "76", USER_ROLE_INSIGHT_FIELD_NAME);
	public static final Field userRoleServiceField = new Field(Entity.EMPLOYEE, "75", USER_ROLE_SERVICE_FIELD_NAME);
	public static final Field lastActivityField = new Field(Entity.EMPLOYEE, "77", "Last Activity", FieldType.DATE_TIME);
	public static final Field permissionProfileField = new Field(Entity.EMPLOYEE, "78", "Permission Profile");
	public static final Field ignoredField = new Field(Entity.EMPLOYEE, "-1", "Ignored Field");
	
	/** These are the field lists used for exporting and importing employees.
	 */
	private static ArrayList<Field> exportFieldList;
	/**
	 * Both lists hold the same shared Field instances, and the getters return them without
	 * copying. Any change a caller makes to a list, or to a Field in it, is seen by every later
	 * caller.
	 */
	private static ArrayList<Field> importFieldList;
	
	static {
		// Each list is built in its own try block so that an IOException while building the export
		// list does not stop the import list from being built. A list whose build fails stays
		// null, and its getter then returns null. Because this runs once per class load, custom
		// fields added to the employee custom field set afterwards appear in neither list.
		try {
			exportFieldList = createExportFieldList();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}		
		try {
			importFieldList = createImportFieldList();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
	
	/**
	 * Arrays.asList gives a fixed-size list, so it is copied into an ArrayList to match the type
	 * the other constructor and DefaultParser take. The resulting parser holds exactly one record.
	 */
	public EmployeeParser(Employee employee) {
		this(new ArrayList<Employee>(Arrays.asList(employee)));
	}

	/**
	 * Hands the record list to DefaultParser. parseField later reads records by index from the
	 * inherited workMaxDtoList and returns empty text for an index past its end.
	 */
	public EmployeeParser(ArrayList<Employee> employeeList) {
		super(employeeList);
	}

	/**
	 * Resets the shared externalIdField to plain External ID before returning, undoing the suffix
	 * that getImportFieldList adds. Both lists hold that one instance, so calling
	 * getImportFieldList and then getExportFieldList leaves the import list showing External ID
	 * too. The list is not re-sorted after the rename.
	 */
	public static ArrayList<Field> getExportFieldList() {
		((Field) externalIdField).setName(EXTERNAL_ID_FIELD_NAME);
		return exportFieldList;
	}
	
	/**
	 * Labels the shared externalIdField External ID (required); parseEmployee can use that column
	 * to match an existing employee. The new name stays in effect, in the export list as well,
	 * until getExportFieldList runs.
	 */
	public static ArrayList<Field> getImportFieldList() {
		((Field) externalIdField).setName(EXTERNAL_ID_FIELD_NAME + " (required)");
		return importFieldList;
	}
	
	/**  Build the export field list from the basic fields and the employee
	 * custom fields.  Sort the list after updating. 
	 * @return the fieldList sorted.
	 * @throws IOException
	 */
	private static ArrayList<Field> createExportFieldList() throws IOException {
		// Holds every basic field except ignoredField. This includes fields such as the
		// timestamps, role fields, skills and permission sets, which parseField can read but
		// parseEmployee has no case to write. The employee custom fields are appended with an
		// empty string as the last argument, and the whole list is then sorted, so the insertion
		// order here has no effect on the result.
		ArrayList<Field> fieldList = new ArrayList<Field>();
				
		// Add basic fields
		fieldList.add(customField);
		fieldList.add(uuidField);
		fieldList.add(statusField);

		fieldList.add(recordTypeField);
		fieldList.add(externalIdField);
		fieldList.add(createdTimestampField);
		fieldList.add(updatedTimestampField);
		fieldList.add(alertSettingsField);
		fieldList.add(avatarIdField);
		fieldList.add(betaAgreementDateField);
		fieldList.add(cellPhoneField);
		fieldList.add(codeField);
		fieldList.add(defaultTimeZoneField);
		fieldList.add(departmentIdField);
		fieldList.add(divisionIdField);
		fieldList.add(emailField);
		fieldList.add(emergencyContactField);
		fieldList.add(emergencyContactPhoneField);
		fieldList.add(emergencyContactRelationField);
		fieldList.add(employeeGroupsField);
		fieldList.add(eulaAgreementDateField);
		fieldList.add(externalAuthIdField);
		fieldList.add(firstNameField);
		fieldList.add(hireDateField);
		fieldList.add(homePhoneField);
		fieldList.add(isAutoLunchedField);
		fieldList.add(isOvertimeExemptField);
		fieldList.add(isTechnicianField);
		fieldList.add(languageField);
		fieldList.add(lastNameField);
		fieldList.add(lastRaiseAmountField);
		fieldList.add(lastRaiseDateField);
		fieldList.add(middleNameField);
		fieldList.add(occupationField);
		fieldList.add(payGroupIdField);
		fieldList.add(perDiemField);
		fieldList.add(permissionSetField);
		fieldList.add(pinField);
		fieldList.add(serviceScheduleSettingsField);
		fieldList.add(skillIdListField);
		fieldList.add(terminationDateField);
		fieldList.add(timeEditorSettingsField);
		fieldList.add(timeTrackingTypeField);
		fieldList.add(timeZoneRenderingField);
		fieldList.add(unionField);
		fieldList.add(userIdField);
		fieldList.add(wageField);
		fieldList.add(wageTypeField);
		fieldList.add(wcStateField);
		fieldList.add(workerClassField);
		fieldList.add(workPhoneField);
		fieldList.add(cityField);
		fieldList.add(countryField);
		fieldList.add(postalCodeField);
		fieldList.add(regionField);
		fieldList.add(streetField);
		fieldList.add(certifiedClassField);
		fieldList.add(unionClassField);
		fieldList.add(unionLocalField);
		fieldList.add(unionPayGroupField);
		fieldList.add(userRoleSystemField);
		fieldList.add(userRoleTimeField);
		fieldList.add(userRoleAssetsField);
		fieldList.add(userRoleFormsField);
		fieldList.add(userRoleInsightField);
		fieldList.add(userRoleServiceField);
		fieldList.add(lastActivityField);
		fieldList.add(permissionProfileField);
		
		// Add the employee custom fields
		fieldList.addAll(getCustomFieldList(Entity.EMPLOYEE, CustomFieldSetDataManager.getEmployeeCustomFieldSet(), ""));
		
		// last, sort field list
		Collections.sort(fieldList);
		
		return fieldList;
	}
	
	/**  Build the import field list from the importable basic fields and the
	 * employee custom fields.  Sort the list after updating. 
	 * @return the fieldList sorted.
	 * @throws IOException
	 */
	private static ArrayList<Field> createImportFieldList() throws IOException {
		// Every basic field added here except ignoredField has a case in parseEmployee that writes
		// it, so fields without such a case, like the timestamps and roles, are offered only for
		// export. externalIdField is the same instance as in the export list, which is why the
		// getters' renaming reaches both lists.
		ArrayList<Field> fieldList = new ArrayList<Field>();
				
		// Add the importable basic fields
		fieldList.add(cityField);
		fieldList.add(countryField);
		fieldList.add(postalCodeField);
		fieldList.add(regionField);
		fieldList.add(streetField);
		fieldList.add(cellPhoneField);
		fieldList.add(certifiedClassField);		
		fieldList.add(codeField);
		fieldList.add(departmentIdField);
		fieldList.add(divisionIdField);
		fieldList.add(emailField);
		fieldList.add(emergencyContactField);
		fieldList.add(emergencyContactPhoneField);
		fieldList.add(emergencyContactRelationField);
		fieldList.add(externalIdField);
		fieldList.add(externalAuthIdField);
		fieldList.add(firstNameField);
		fieldList.add(hireDateField);
		fieldList.add(homePhoneField);
		// Present only in this list. Its id -1 has no case in parseEmployee, so its values fall to
		// the default branch and are applied only if getCustomField returns a non-null CustomField
		// for them.
		fieldList.add(ignoredField);
		fieldList.add(languageField);
		fieldList.add(lastNameField);
		fieldList.add(lastRaiseAmountField);
		fieldList.add(lastRaiseDateField);
		fieldList.add(middleNameField);
		fieldList.add(occupationField);
		fieldList.add(payGroupIdField);
		fieldList.add(perDiemField);
		fieldList.add(pinField);
		fieldList.add(terminationDateField);
		fieldList.add(unionField);
		fieldList.add(unionClassField);
		fieldList.add(unionLocalField);
		fieldList.add(wageField);
		fieldList.add(wageTypeField);
		fieldList.add(wcStateField);
		fieldList.add(workPhoneField);
		fieldList.add(statusField);
		
		// Add the employee custom fields
		fieldList.addAll(getCustomFieldList(Entity.EMPLOYEE, CustomFieldSetDataManager.getEmployeeCustomFieldSet(), ""));
		
		// last, sort field list
		Collections.sort(fieldList);
		
		return fieldList;
	}

	/**
	 * Reads one field of the employee at recordIndex for export. The result is whatever the getter
	 * or formatter gives, so callers must handle non-String values such as the Boolean objects for
	 * -2, Overtime Exempt and Technician, and the import action object for -3.
	 */
	@Override
	public Object parseField(Field field, int recordIndex) throws IOException {		
		// Starting from an empty string means that an out-of-range recordIndex, a status field
		// with no format and any lookup that finds nothing all return empty text rather than null.
		Object fieldValue = "";
		
		// Only process if have records left
		if (recordIndex < workMaxDtoList.size()) {					
			Employee employee = (Employee) workMaxDtoList.get(recordIndex);
 				
			// The negative ids -2 and -3 and the ids 1 and 2 have no named constants and are
			// matched as literals. All other basic fields are matched through the *_FIELD_ID
			// constants.
			switch (field.getId()) {				
				case "-2":
					// Selected flag
					fieldValue = new Boolean(employee.isSelected());
					break;
				case "-3":
					// Import action
					fieldValue = employee.getImportAction();
					break;
				case "1":
					// The generic Custom column is resolved by the inherited getCustomValue, which
					// receives the record count alongside the index.
					fieldValue = getCustomValue(field, recordIndex, workMaxDtoList.size());
					break;
				case "2":
					fieldValue = employee.getId();
					break;
				case STATUS_FIELD_ID:					
					String statusFieldFormat = field.getProperties().getFieldFormat();					
					// A status value is produced only when the field has a non-empty format. With
					// a format, status 1 maps to the format's active text and any other status,
					// such as 0 or 2, maps to its inactive text. With no format the value stays
					// the empty string.
					if (statusFieldFormat != null && !statusFieldFormat.isEmpty()) {
						if (employee.getStatus() == 1) {
							fieldValue = Template.getActiveStatusStringValue(statusFieldFormat);
						} else {
							fieldValue = Template.getInactiveStatusStringValue(statusFieldFormat);
						}							
					}
					break;
				case RECORD_TYPE_FIELD_ID:
					// Record type, time tracking type and time zone rendering are exported as
					// their String.valueOf text.
					fieldValue = String.valueOf(employee.getRecordType());
					break;
				case EXTERNAL_ID_FIELD_ID:
					fieldValue = employee.getExternalId();
					break;
				case CREATED_TIMESTAMP_FIELD_ID:									
					// The Field is passed to FieldFormatter.format along with the value, so each
					// column's own properties can shape the date text; the other date cases below
					// do the same.
					fieldValue = FieldFormatter.format(employee.getCreatedTimestampAsZonedDateTime(), field);
					break;
				case UPDATED_TIMESTAMP_FIELD_ID:
					fieldValue = FieldFormatter.format(employee.getUpdatedTimestampAsZonedDateTime(), field);
					break;
				case ALERT_SETTINGS_FIELD_ID:
					fieldValue = employee.getAlertSettings();
					break;
				case AVATAR_FILE_NAME_FIELD_ID:
					fieldValue = employee.getAvatarFileName();
					break;
				case BETA_AGREEMENT_DATE_FIELD_ID:
					fieldValue = FieldFormatter.format(employee.getBetaAgreementDateAsZonedDateTime(), field);
					break;
				case CELL_PHONE_FIELD_ID:
					fieldValue = employee.getCellPhone();
					break;
				case CODE_FIELD_ID:
					fieldValue = employee.getCode();
					break;
				case DEFAULT_TIME_ZONE_FIELD_ID:
					fieldValue = employee.getDefaultTimeZone();
					break;
				case DEPARTMENT_FIELD_ID:
					// The employee stores a department id, and export shows the department name
					// found for that id through DepartmentDataManager. A null id, or an id with no
					// matching department, leaves the value empty. parseEmployee performs the
					// reverse lookup by name.
					if (employee.getDepartment_id() != null) {
						Department department = (Department) DepartmentDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, employee.getDepartment_id());
						if (department != null) {
							fieldValue = department.getName();
						}
					}
					break;
				case DIVISION_FIELD_ID:
					// Same id-to-name lookup as Department, done through DivisionDataManager.
					if (employee.getDivision_id() != null) {
						Division division = (Division) DivisionDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, employee.getDivision_id());
						if (division != null) {
							fieldValue = division.getName();
						}
					}
					break;
				case EMAIL_FIELD_ID:
					fieldValue = employee.getEmail();
					break;
				case EMERGENCY_CONTACT_FIELD_ID:
					fieldValue = employee.getEmergencyContact();
					break;
				case EMERGENCY_CONTACT_PHONE_FIELD_ID:
					fieldValue = employee.getEmergencyContactPhone();
					break;
				case EMERGENCY_CONTACT_RELATION_FIELD_ID:
					fieldValue = employee.getEmergencyContactRelation();
					break;
				case EMPLOYEE_GROUPS_FIELD_ID:
					// Groups, permission sets, skills and permission profiles are exported through
					// the employee's consolidated getters. None of them has a case in
					// parseEmployee.
					fieldValue = employee.getConsolidatedEmployeeGroups();
					break;
				case EULA_AGREEMENT_DATE_FIELD_ID:
					fieldValue = FieldFormatter.format(employee.getEulaAgreementDateAsZonedDateTime(), field);
					break;
				case EXTERNAL_AUTH_ID_FIELD_ID:
					fieldValue = employee.getExternalAuthId();
					break;
				case FIRST_NAME_FIELD_ID:
					fieldValue = employee.getFirstName();
					break;
				case HIRE_DATE_FIELD_ID:
					fieldValue = FieldFormatter.format(employee.getHireDateAsZonedDateTime(), field);
					break;
				case HOME_PHONE_FIELD_ID:
					fieldValue = employee.getHomePhone();
					break;
				case IS_AUTO_LUNCHED_FIELD_ID:
					// Auto Lunch is the only boolean that goes through
					// FieldFormatter.formatBoolean with the field. The two boolean cases after it
					// return Boolean objects.
					fieldValue = FieldFormatter.formatBoolean(employee.isAutoLunched(), field);
					break;
				case IS_OVERTIME_EXEMPT_FIELD_ID:
					fieldValue = new Boolean(employee.isOvertimeExempt());
					break;
				case IS_TECHNICIAN_FIELD_ID:
					fieldValue = new Boolean(employee.isTechnician());
					break;
				case LANGUAGE_FIELD_ID:
					fieldValue = employee.getLanguage();
					break;
				case LAST_NAME_FIELD_ID:
					fieldValue = employee.getLastName();
					break;
				case LAST_RAISE_AMOUNT_FIELD_ID:
					fieldValue = employee.getLastRaiseAmount();
					break;
				case LAST_RAISE_DATE_FIELD_ID:
					fieldValue = FieldFormatter.format(employee.getLastRaiseDateAsZonedDateTime(), field);
					break;
				case MIDDLE_NAME_FIELD_ID:
					fieldValue = employee.getMiddleName();
					break;
				case OCCUPATION_FIELD_ID:
					fieldValue = employee.getOccupation();
					break;
				case PAY_GROUP_ID_FIELD_ID:
					String payGroupId = employee.getPayGroupId();
					// The pay group id is checked for null and for text that is blank after
					// trimming, so an id made only of spaces gives an empty value without querying
					// PayGroupDataManager. The department and division cases check only for null.
					if (payGroupId != null && !payGroupId.trim().isEmpty()) {
						PayGroup payGroup = (PayGroup) PayGroupDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, payGroupId);
						if (payGroup != null) {
							fieldValue = payGroup.getName();
						}
					}
					break;
				case PER_DIEM_FIELD_ID:
					fieldValue = employee.getPerDiem();
					break;
				case PERMISSION_SET_FIELD_ID:
					fieldValue = employee.getConsolidatedPermissionSets();
					break;
				case PIN_FIELD_ID:
					fieldValue = employee.getPin();
					break;
				case SERVICE_SCHEDULE_SETTINGS_FIELD_ID:
					// Guarded because calling toString on a null settings object would throw; with
					// no settings the value stays empty.
					if (employee.getServiceScheduleSettings() != null) {
						fieldValue = employee.getServiceScheduleSettings().toString();
					}
					break;
				case SKILL_ID_LIST_FIELD_ID:
					fieldValue = employee.getConsolidatedSkills();
					break;
				case TERMINATION_DATE_FIELD_ID:
					fieldValue = FieldFormatter.format(employee.getTerminationDateAsZonedDateTime(), field);
					break;
				case TIME_EDITOR_SETTINGS_FIELD_ID:
					fieldValue = employee.getTimeEditorSettings();
					break;
				case TIME_TRACKING_TYPE_FIELD_ID:
					fieldValue = String.valueOf(employee.getTimeTrackingType());
					break;
				case TIME_ZONE_RENDERING_FIELD_ID:
					fieldValue = String.valueOf(employee.getTimeZoneRendering());
					break;
				case UNION_FIELD_ID:
					fieldValue = employee.getUnion();
					break;
				case USER_ID_FIELD_ID:
					fieldValue = employee.getUserId();
					break;
				case WAGE_FIELD_ID:
					fieldValue = employee.getWage();
					break;
				case WAGE_TYPE_FIELD_ID:
					fieldValue = employee.getWageType();
					break;				
				case WC_STATE_FIELD_ID:
					fieldValue = employee.getWcState();
					break;
				case WORKER_CLASS_FIELD_ID:
					fieldValue = employee.getWorkerClass();
					break;
				case WORK_PHONE_FIELD_ID:
					fieldValue = employee.getWorkPhone();
					break;
				case CITY_FIELD_ID:
					// Each address part is read only when the employee has an Address. Without
					// one, all five address columns export as empty.
					if (employee.getAddress() != null) {
						fieldValue = employee.getAddress().getCity();
					}
					break;
				case COUNTRY_FIELD_ID:
					if (employee.getAddress() != null) {
						fieldValue = employee.getAddress().getCountry();
					}
					break;
				case POSTAL_CODE_FIELD_ID:
					if (employee.getAddress() != null) {
						fieldValue = employee.getAddress().getPostalCode();
					}
					break;
				case REGION_FIELD_ID:
					if (employee.getAddress() != null) {
						fieldValue = employee.getAddress().getRegion();
					}
					break;
				case STREET_FIELD_ID:
					if (employee.getAddress() != null) {
						fieldValue = employee.getAddress().getStreet();
					}
					break;
				case CERTIFIED_CLASS_FIELD_ID:
					fieldValue = employee.getCertifiedClass();
					break;
				case UNION_CLASS_FIELD_ID:
					fieldValue = employee.getUnionClass();
					break;
				case UNION_LOCAL_FIELD_ID:
					fieldValue = employee.getUnionLocal();
					break;
				case UNION_PAY_GROUP_FIELD_ID:					
					// Uses the same blank check and PayGroupDataManager lookup as Pay Group, but
					// starts from the union pay group id. parseEmployee has no case for this
					// field.
					String unionPayGroupId = employee.getUnionPayGroup_id();
					if (unionPayGroupId != null && !unionPayGroupId.trim().isEmpty()) {
						PayGroup payGroup = (PayGroup) PayGroupDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, unionPayGroupId);
						if (payGroup != null) {
							fieldValue = payGroup.getName();
						}
					}
					break;
				case USER_ROLE_SYSTEM_FIELD_ID:
					// Each role column asks the employee for its role name under one RoleOption,
					// the same RoleOption used to build that column's display name.
					fieldValue = employee.getRoleName(RoleOption.SYSTEM);
					break;
				case USER_ROLE_TIME_FIELD_ID:
					fieldValue = employee.getRoleName(RoleOption.TIME);
					break;
				case USER_ROLE_ASSETS_FIELD_ID:
					fieldValue = employee.getRoleName(RoleOption.ASSETS);
					break;
				case USER_ROLE_FORMS_FIELD_ID:
					fieldValue = employee.getRoleName(RoleOption.FORMS);
					break;
				case USER_ROLE_INSIGHT_FIELD_ID:
					fieldValue = employee.getRoleName(RoleOption.INSIGHT);
					break;
				case USER_ROLE_SERVICE_FIELD_ID:
					fieldValue = employee.getRoleName(RoleOption.SERVICE);
					break;
				case LAST_ACTIVITY_DATE_FIELD_ID:
					// Unlike the other date cases, the value returned by getLastActivityDate is
					// passed to FieldFormatter directly rather than through an AsZonedDateTime
					// getter.
					fieldValue = FieldFormatter.format(employee.getLastActivityDate(), field);
					break;
				case PERMISSION_PROFILE_FIELD_ID:
					fieldValue = employee.getConsolidatedPermissionProfiles();
					break;
				// Any id not listed above is treated as an employee custom field. It is resolved
				// against the employee custom field set and this employee's own custom field
				// values.
				default:
					// The field should be a custom field
					fieldValue = getCustomFieldValue(field, CustomFieldSetDataManager.getEmployeeCustomFieldSet(), employee.getCustomFields());
			}
			
			// If field value is null, set it to empty string
			if (fieldValue == null) {
				// Together with the empty-string starting value, this means parseField never
				// returns null.
				fieldValue = "";
			}
		}
		
		return fieldValue;
	}
	
	/** This method parses one javabean (Employee) from the field list and
	 * field values.  If an existing Employee is found by external id or code,
	 * a copy of it is updated; otherwise a new Employee is created.
	 * 
	 * @param fieldList
	 * @param fieldValues
	 * @return
	 * @throws IOException
	 */
	public static Employee parseEmployee(ArrayList<Field> fieldList, String[] fieldValues) throws IOException {		
		// Handles one import row in four steps: a size check, a first pass that finds the existing
		// employee, a second pass that writes each column, and then the import action and selected
		// flag. fieldList and fieldValues are parallel, so value i belongs to field i.
		Employee liveEmployee = null;
		
		// Validate the field list size and field values length match
		if (fieldList.size() != fieldValues.length) {
			// On a size mismatch the row is rejected before any lookup, and a fresh Employee
			// carrying one parsing error is returned. Its import action and selected flag are not
			// set here. For example, 5 values against 6 selected fields gives CSV record has 5
			// fields whereas 6 fields are selected.
			liveEmployee = new Employee();
			liveEmployee.getParsingErrorReport().addParsingError("Number of fields in 'CSV file' and 'Import Items' is not equal. CSV record has " + fieldValues.length + " fields whereas " +  fieldList.size() + " fields are selected in 'Import Items'");
			return liveEmployee;
		}
		
		Employee wmEmployee = null;
		// Loop through the fieldValues to determine if we have external id or code
		for (int i = 0; i < fieldList.size(); i++) {
			Field field = fieldList.get(i);

			// Get the external id or Employee Code record
			switch (field.getId()) {
            case EXTERNAL_ID_FIELD_ID:
            case "2":
                String externalId = fieldValues[i];
                // The cell text is passed to the lookup as read, without trimming. What a null or
                // empty value matches is decided by EmployeeDataManager.
                wmEmployee = (Employee) EmployeeDataManager.getInstance().getDataByFieldValue(DataManager.ByField.EXTERNAL_ID, externalId);
                break;
             case CODE_FIELD_ID:
                String employeeCode = fieldValues[i];
                wmEmployee = (Employee) EmployeeDataManager.getInstance().getDataByFieldValue(DataManager.ByField.CODE, employeeCode);
                break;
			}
			// Get out of here if we've found the employee
			if (wmEmployee != null) {
				break;
			}
		}
		
		// Default the liveEmployee to the wmEmployee if one was found!
        if (wmEmployee != null) {
        	// The match is deep-cloned so that the second pass edits a copy. wmEmployee keeps its
        	// stored values for the comparison that sets the import action, and the object
        	// returned by EmployeeDataManager is left unchanged.
        	liveEmployee = (Employee) Utils.deepClone(wmEmployee);
        } else {
        	// With no match, a new Employee is filled from the row alone, and
        	// determineEmployeeImportAction later receives a null wmEmployee for it.
        	liveEmployee = new Employee();
        }
        
        // Now, update the liveEmployee values with the import data
		for (int i = 0; i < fieldList.size(); i++) {
			Field field = fieldList.get(i);
			String fieldValue = fieldValues[i];
			
			// Now, system field or custom field?
			switch (field.getId()) {
                case STATUS_FIELD_ID:
                    // The status text is converted to a stored status value by Template using the
                    // field's format, the counterpart of the active and inactive text produced by
                    // parseField.
                    liveEmployee.setStatus(Template.getWorkMaxStatusValue(field.getProperties().getFieldFormat(), fieldValue));
                    break;
                // A column with id 2 is written to the external id, the same as the External ID
                // column. This matches the first pass, which also looks it up by external id.
                case "2":
                    liveEmployee.setExternalId(fieldValue);
                    break;
                case EXTERNAL_ID_FIELD_ID:
                    liveEmployee.setExternalId(fieldValue);
                    break;
                case CELL_PHONE_FIELD_ID:
                    liveEmployee.setCellPhone(fieldValue);
                    break;
                case CODE_FIELD_ID:
                    liveEmployee.setCode(fieldValue);
                    break;
                case DEPARTMENT_FIELD_ID:
                    // Department, division and pay group columns carry names. Each name is turned
                    // into an id by the matching data manager's lookup by NAME, and whatever that
                    // lookup returns for an unknown name is stored as the id.
                    liveEmployee.setDepartment_id(DepartmentDataManager.getInstance().getIdByFieldValue(DataManager.ByField.NAME, fieldValue));
                    break;
                case DIVISION_FIELD_ID:
                    liveEmployee.setDivision_id(DivisionDataManager.getInstance().getIdByFieldValue(DataManager.ByField.NAME, fieldValue));
                    break;
                case EMAIL_FIELD_ID:
                    liveEmployee.setEmail(fieldValue);
                    break;
                case EMERGENCY_CONTACT_FIELD_ID:
                    liveEmployee.setEmergencyContact(fieldValue);
                    break;
                case EMERGENCY_CONTACT_PHONE_FIELD_ID:
                    liveEmployee.setEmergencyContactPhone(fieldValue);
                    break;
                case EMERGENCY_CONTACT_RELATION_FIELD_ID:
                    liveEmployee.setEmergencyContactRelation(fieldValue);
                    break;
                case EXTERNAL_AUTH_ID_FIELD_ID:
                    liveEmployee.setExternalAuthId(fieldValue);
                    break;
                case FIRST_NAME_FIELD_ID:
                    liveEmployee.setFirstName(fieldValue);
                    break;
                case HIRE_DATE_FIELD_ID:
                    // Date cells are skipped only when null; any other text, including an empty
                    // string, goes to FieldFormatter.parseInstant. A parse failure adds an error
                    // naming the value, the field and its expected format, and keeps the previous
                    // hire date. The loop then continues, so one row can collect several errors.
                    if (fieldValue != null) {
                        try {
                            liveEmployee.setHireDate(FieldFormatter.parseInstant(fieldValue, field));
                        } catch (Exception e) {
                        	liveEmployee.getParsingErrorReport().addParsingError("'" + fieldValue + "' is an invalid '" + HIRE_DATE_FIELD_NAME + "' value. Correct format is " + field.getProperties().getFieldFormat() + ".");
                            e.printStackTrace();
                        }
                    }
                    break;
                case HOME_PHONE_FIELD_ID:
                    liveEmployee.setHomePhone(fieldValue);
                    break;
                case LANGUAGE_FIELD_ID:
                    liveEmployee.setLanguage(fieldValue);
                    break;
                case LAST_NAME_FIELD_ID:
                    liveEmployee.setLastName(fieldValue);
                    break;
                case LAST_RAISE_AMOUNT_FIELD_ID:
                	// Blank amounts are skipped, so the existing value stays. Otherwise the text
                	// must parse as a double: 12.5 is stored as 12.5, while 12,5 or $12 adds a
                	// parsing error and leaves the old amount.
                	if (fieldValue != null && !fieldValue.trim().isEmpty()) {
                		try {
                			liveEmployee.setLastRaiseAmount(Double.parseDouble(fieldValue));
                		} catch (NumberFormatException nfe) {
                			liveEmployee.getParsingErrorReport().addParsingError("'" + fieldValue + "' is an invalid '" + LAST_RAISE_AMOUNT_FIELD_NAME + "' value. It must be a valid number.");
							nfe.printStackTrace();
                		}
                	}
                    break;
                case LAST_RAISE_DATE_FIELD_ID:
                    // Same rules as Hire Date: the cell is skipped only when null, and a parse
                    // failure records an error and keeps the old date.
                    if (fieldValue != null) {
                        try {
                            liveEmployee.setLastRaiseDate(FieldFormatter.parseInstant(fieldValue, field));
                        } catch (Exception e) {
                        	liveEmployee.getParsingErrorReport().addParsingError("'" + fieldValue + "' is an invalid '" + LAST_RAISE_DATE_FIELD_NAME + "' value. Correct format is " + field.getProperties().getFieldFormat() + ".");
                            e.printStackTrace();
                        }
                    }
                    break;                
                case MIDDLE_NAME_FIELD_ID:
                    liveEmployee.setMiddleName(fieldValue);
                    break;
                case OCCUPATION_FIELD_ID:
                    liveEmployee.setOccupation(fieldValue);
                    break;
                case PER_DIEM_FIELD_ID:
                    liveEmployee.setPerDiem(fieldValue);
                    break;
                case PIN_FIELD_ID:
                    liveEmployee.setPin(fieldValue);
                    break;
                case TERMINATION_DATE_FIELD_ID:
                    // Termination dates follow the same null check and error handling as Hire
                    // Date.
                    if (fieldValue != null) {
                        try {
                            liveEmployee.setTerminationDate(FieldFormatter.parseInstant(fieldValue, field));
                        } catch (Exception e) {
                        	liveEmployee.getParsingErrorReport().addParsingError("'" + fieldValue + "' is an invalid '" + TERMINATION_DATE_FIELD_NAME + "' value. Correct format is " + field.getProperties().getFieldFormat() + ".");
                            e.printStackTrace();
                        }
                    }
                    break;
                case UNION_FIELD_ID:
                    liveEmployee.setUnion(fieldValue);                  
                    break;
                case WAGE_FIELD_ID:
                	// Wage follows the same blank check and double parsing as Last Raise Amount,
                	// with its own error text.
                	if (fieldValue != null && !fieldValue.trim().isEmpty()) {
                		try {
                			liveEmployee.setWage(Double.parseDouble(fieldValue));
                		} catch (NumberFormatException nfe) {
                			liveEmployee.getParsingErrorReport().addParsingError("'" + fieldValue + "' is an invalid '" + WAGE_FIELD_NAME + "' value. It must be a valid number.");
                			nfe.printStackTrace();
                		}
                	}
                    break;
                case WAGE_TYPE_FIELD_ID:
                    liveEmployee.setWageType(fieldValue);
                    break;
                case WC_STATE_FIELD_ID:
                    liveEmployee.setWcState(fieldValue);
                    break;
                case WORK_PHONE_FIELD_ID:
                    liveEmployee.setWorkPhone(fieldValue);
                    break;
                case CITY_FIELD_ID:
                	// The Address is created by the first address column in the row and reused by
                	// the later ones. A row whose only address column is City therefore still
                	// produces an Address with just the city set. For a matched employee, the
                	// Address already on the copy is edited instead.
                	if (liveEmployee.getAddress() == null) {
                		Address address = new Address();
                		liveEmployee.setAddress(address);
                	}

                    liveEmployee.getAddress().setCity(fieldValue);
                    break;
                case COUNTRY_FIELD_ID:
                	if (liveEmployee.getAddress() == null) {
						Address address = new Address();
						liveEmployee.setAddress(address);
					}

					// Only the exact spellings U.S.A, United States and USA become US, compared
					// after trimming and ignoring case. U.S.A. with a final dot, or any other
					// country text, is stored unchanged, including any surrounding spaces.
					if (fieldValue != null) {
						// Handle some variants on US
						if (fieldValue.trim().equalsIgnoreCase("U.S.A") || fieldValue.trim().equalsIgnoreCase("United States") || fieldValue.trim().equalsIgnoreCase("USA")) {
							fieldValue = "US";
						}
					}

					liveEmployee.getAddress().setCountry(fieldValue);
                    break;
                case POSTAL_CODE_FIELD_ID:
                	if (liveEmployee.getAddress() == null) {
						Address address = new Address();
						liveEmployee.setAddress(address);
					}

					liveEmployee.getAddress().setPostalCode(fieldValue);
                    break;
                case REGION_FIELD_ID:
                	if (liveEmployee.getAddress() == null) {
						Address address = new Address();
						liveEmployee.setAddress(address);
					}

					liveEmployee.getAddress().setRegion(fieldValue);                   
                    break;
                case STREET_FIELD_ID:
                	if (liveEmployee.getAddress() == null) {
						Address address = new Address();
						liveEmployee.setAddress(address);
					}

					liveEmployee.getAddress().setStreet(fieldValue);
                    break;
                case CERTIFIED_CLASS_FIELD_ID:
                	liveEmployee.setCertifiedClass(fieldValue);
                	break;
                case UNION_CLASS_FIELD_ID:
                	liveEmployee.setUnionClass(fieldValue);
                	break;
                case UNION_LOCAL_FIELD_ID:
                	liveEmployee.setUnionLocal(fieldValue);
                	break;                
                case PAY_GROUP_ID_FIELD_ID:					
                	liveEmployee.setPayGroupId(PayGroupDataManager.getInstance().getIdByFieldValue(DataManager.ByField.NAME, fieldValue));
                	break;
                // Ids without a case here, including ignoredField's -1 and each custom field id,
                // go through getCustomField with the employee custom field set. A null result
                // leaves the employee unchanged.
                default:
                    // The field should be a custom field                    
                    CustomField customField = getCustomField(field, fieldValue, CustomFieldSetDataManager.getEmployeeCustomFieldSet());                    
                    if (customField != null) {
                    	// The custom field list is created on demand so that
                    	// addOrUpdateCustomField always has a list to work on, even for an
                    	// Employee that had none.
                    	if (liveEmployee.getCustomFields() == null) {
                    		liveEmployee.setCustomFields(new ArrayList<>());
                    	}                    	
                    	liveEmployee.addOrUpdateCustomField(customField);
                    }
					break;
			}				
		}
		
		// Calculate the import action as compares the wmEmployee with the liveEmployee
		liveEmployee.setImportAction(Utils.determineEmployeeImportAction(wmEmployee, liveEmployee));
		// Set selected true if we have an action
		if (liveEmployee.getImportAction() != ImportAction.NONE) {
			liveEmployee.setSelected(true);
		} else {
			liveEmployee.setSelected(false);
		}
		return liveEmployee;
	}
	
	/**
	 * Returns the argument itself, since the records handled by this parser are already Employees.
	 */
	@Override
	public Employee getEmployeeFrom(Employee object) {
		return object;
	}
		
	@Override
	public Employee parseJsonObject(JsonObject jsonObject) throws IOException {
		// JSON conversion is delegated to EmployeeJson, and the result is cast to Employee.
		return (Employee) EmployeeJson.getEmployeeFromJson(jsonObject);		
	}
	
	@Override
	public Employee parseImportData(ArrayList<Field> fieldList, String[] fieldValues)
			throws IOException {
		// Instance entry point for import rows. It uses no instance state and returns the same
		// result as calling parseEmployee directly.
		return parseEmployee(fieldList, fieldValues);
	}

	@Override
	public JsonObject toJsonObject(Employee object) throws IOException {
		// A null Employee yields null without calling EmployeeJson. Otherwise EmployeeJson builds
		// the import JSON with false as its second argument.
		if (object != null) {
			return (JsonObject) EmployeeJson.toJsonObjectForImport(object, false);
		}
		return null;
	}
	
}
