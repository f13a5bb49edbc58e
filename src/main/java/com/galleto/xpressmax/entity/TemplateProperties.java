/*
 * Holds one saved import template: connection details for an enterprise server and an accounting
 * source, import switches, and, for each record type, settings that name source tables, where
 * clauses, columns or whole queries. Alongside these are the display names and help texts shown
 * for each setting. Most values are kept as Strings: most String getters return "" in place of
 * null, and the is... methods read a flag as on only for the text "true". saveJavaToGson writes
 * the instance fields as pretty-printed JSON with both password fields encrypted, and
 * readGsonToJava builds a new instance from such a file and decrypts the same two fields. Custom
 * field mappings live in lists of CustomFieldProperty whose equality rests on the custom field id
 * alone, so the addOrReplace... methods keep at most one entry per field.
 */
package com.galleto.xpressmax.entity;

import com.galleto.authenticate.StringEncrypter;
import com.galleto.interfaces.file.datamanager.CustomFieldSetDataManager;
import com.galleto.interfaces.file.dto.CustomFieldSet;
import com.galleto.timesuite.utils.TimeSuiteUtils;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Plain bean with an implicit no-argument constructor. Gson uses that constructor when reading, so
 * field initializers such as the default server type still apply to keys missing from the JSON.
 * Gson skips static members by default, so none of the name and help constants reach the file;
 * only the instance fields below are written and read.
 */
public class TemplateProperties {

	/**
	 * The four labels are fetched from CustomLabelManager once, when this class is first
	 * initialized. A method call makes them non-constant, so every string built from them below is
	 * also fixed at that moment, and a later label change is not seen by those strings. They must
	 * stay declared above every string that uses them, because static initializers run from top to
	 * bottom. Example: with a location label of "Site", locTable reads "Site Table" and locWhere
	 * reads "Site Where".
	 */
	public static final String EMP_LABEL = CustomLabelManager.getEmployeeLabel();
	public static final String LOC_LABEL = CustomLabelManager.getLocationLabel();
	public static final String TASK_LABEL = CustomLabelManager.getTaskLabel();
	public static final String ASSET_LABEL = CustomLabelManager.getAssetLabel();

	/**
	 * Values for enterpriseServerType. isEnterprise is true only for CONN_MODE_MSSQL, and a new
	 * object starts at CONN_MODE_WORKMAX, so a fresh template reports false until the mode is set
	 * to 1.
	 */
	public static final int CONN_MODE_MSSQL = 1;
	public static final int CONN_MODE_WORKMAX = 2;

	/**
	 * Five consecutive int codes from 100 to 104, a range that does not overlap the connection
	 * mode values 1 and 2, so the two groups cannot be confused when stored in the same kind of
	 * int.
	 */
	public static final int LIVE_TYPE_DEFAULT = 100;
	public static final int LIVE_TYPE_EXTRA = 101;
	public static final int LIVE_TYPE_CERTIFIED = 102;
	public static final int LIVE_TYPE_CUSTOMER = 103;
	public static final int LIVE_TYPE_PARENT_JOB = 104;

	/**
	 * Accounting connection type names. getAcctTypeProp falls back to CONNECTION_GENERIC_ODBC when
	 * no type, or only blank text, is stored, so that text is what callers see for a new template.
	 */
	public static final String CONNECTION_GENERIC_ODBC = "Generic ODBC";
	public static final String CONNECTION_QUICKBOOKS = "Quickbooks";
	public static final String CONNECTION_SAGE100 = "Sage 100";
	public static final String CONNECTION_EXPLORER = "Explorer Eclipse";
	public static final String CONNECTION_GENERIC_SQL = "Generic SQL";

	/**
	 * PIN_EMP_CODE_LBL and PIN_SOCIAL_LBL are the last words of PIN_EMP_CODE and PIN_SOCIAL, so
	 * changing one of these short labels also changes the matching long text built below it.
	 */
	public static final String PIN_EMP_CODE_LBL = "code";
	public static final String PIN_SOCIAL_LBL = "social";
	public static final String PIN_NONE = "None";
	/**
	 * Built at class initialization from the employee label; for example, with a label of "Worker"
	 * this reads "Last pin length of Worker code", and PIN_SOCIAL reads "Last pin length of Worker
	 * social".
	 */
	public static final String PIN_EMP_CODE = "Last pin length of " + EMP_LABEL + " " + PIN_EMP_CODE_LBL;
	public static final String PIN_SOCIAL = "Last pin length of " + EMP_LABEL + " " + PIN_SOCIAL_LBL;

	/**
	 * Three fixed format names that do not use any label, so they read the same whatever custom
	 * labels are in place.
	 */
	public static final String NAME_DESC_ONLY = "Description Only";
	public static final String NAME_CODE_ONLY = "Code Only";
	public static final String NAME_CODE_DESC = "Code & Description";

	/**
	 * Pin length choices 0 and 4 through 10. The constant holding 4 equals the fallback that
	 * getSettingsIntPinLengthProp returns when no usable length is stored.
	 */
	public static final int LEN_PIN_0 = 0;
	public static final int LEN_PIN_4 = 4;
	public static final int LEN_PIN_5 = 5;
	public static final int LEN_PIN_6 = 6;
	public static final int LEN_PIN_7 = 7;
	public static final int LEN_PIN_8 = 8;
	public static final int LEN_PIN_9 = 9;
	public static final int LEN_PIN_10 = 10;

	/**
	 * WorkMax Connection.
	 */
	public static final String CAT_WMAX_CONNECTION = "WorkMax Connection";
	/**
	 * Setting names for the first connection group. Each name is paired with the help string of
	 * the same stem plus Desc below, for example wMaxServer with wMaxServerDesc.
	 */
	public static final String wMaxServer = "WorkMax Server";
	public static final String wMaxApiPort = "API Port";
	public static final String wMaxRestPort = "REST Port";
	public static final String wMaxToken = "WorkMax Token";

	/**
	 * Help texts for the four setting names above, in the same order.
	 */
	public static final String wMaxServerDesc = "WorkMax Server Address.";
	public static final String wMaxApiPortDesc = "WorkMax Web API Port.";
	public static final String wMaxRestPortDesc = "WorkMax REST Port.";
	public static final String wMaxTokenDesc = "WorkMax Authentication Token.";

	/**
	 * Control Center Connection.
	 */
	public static final String CAT_ENT_CONNECTION = "Control Center Connection";
	/**
	 * Setting names for the enterprise connection. The matching values sit in the
	 * enterprise...Prop fields and are read through getters that return "" while unset.
	 */
	public static final String enterpriseServer = "Server";
	public static final String enterpriseDatabase = "Database";
	public static final String enterprisePort = "Port";
	public static final String enterpriseUser = "User";
	public static final String enterprisePassword = "Password";
	public static final String enterpriseRememberPassword = "Remember Password";

	/**
	 * The "e.g." parts are sample values in the help text only; nothing in this class checks a
	 * stored value against them.
	 */
	public static final String enterpriseServerDesc = "Control Center Server Address. e.g. production.acme.com";
	public static final String enterpriseDatabaseDesc = "Control Center database name. e.g. acmedb";
	public static final String enterprisePortDesc = "Control Center port. e.g. 1433";
	public static final String enterpriseUserDesc = "Control Center Database User Name.";
	public static final String enterprisePasswordDesc = "Control Center Database User Password.";
	public static final String enterpriseRememberPasswordDesc = "Control Center Database Remember Password.";

	/**
	 * Accounting Connection.
	 */
	public static final String CAT_ACCT_CONNECTION = "Accounting Connection";
	/**
	 * Setting names for the accounting connection, each matched to the acct...Prop field of the
	 * same stem. The value for acctType is expected to be one of the CONNECTION_ names above and
	 * defaults to the ODBC one when blank.
	 */
	public static final String acctType = "Acct Type";
	/**
	 * Its value is stored as text in acctWindowsAuthProp and read as a flag only through
	 * isWindowsAuth.
	 */
	public static final String acctWindowsAuth = "Windows Authentication";
	/**
	 * Its value lands in acctDivisionProp; the record-level division settings below are described
	 * as overriding it.
	 */
	public static final String acctDivision = "Acct Division";
	public static final String acctServer = "Acct Server";
	public static final String acctDatabase = "Acct Database";
	public static final String acctPort = "Acct Port";
	public static final String acctUser = "Acct User";
	public static final String acctPassword = "Acct Password";
	public static final String acctRememberPassword = "Acct Remember Password";
	public static final String acctCompany = "Acct Company";
	public static final String acctDrive = "Acct Drive";
	public static final String acctQbFile = "Quickbooks Company File";

	
	/**
	 * Help texts, one per accounting setting name above, linked by the shared stem plus Desc.
	 */
	public static final String acctTypeDesc = "Accounting Connection Type";
	public static final String acctWindowsAuthDesc = "This option allows connections to go through windows ODBC connection setup.";
	public static final String acctDivisionDesc = "Pulling data from multiple sources would require a unique division name for sorting. e.g. Phoenix  Division, Dallas Division";
	public static final String acctServerDesc = "Accounting server address. e.g. production.acme.com";
	public static final String acctDatabaseDesc = "Accounting database name. e.g. acmedb";
	public static final String acctPortDesc = "Accounting port. e.g. 1433";
	public static final String acctUserDesc = "Accounting database user name.";
	public static final String acctPasswordDesc = "Accounting database password.";
	public static final String acctRememberPasswordDesc = "Remembers the accounting password.";
	public static final String acctCompanyDesc = "Accounting Company";
	public static final String acctDriveDesc = "Accounting Drive";

	/**
	 * Placed after the other accounting help texts but follows the same pairing, here with
	 * acctQbFile.
	 */
	public static final String acctQbFileDesc = "Select the Quickbooks company file to allow offline access.";
	
	
	/**
	 * Import Settings.
	 */
	public static final String CAT_IMPORT_SETTINGS = "Import Settings";
	/**
	 * Import setting names. The four that mention a record type are built from the custom labels
	 * and change with them, while settingsPinLength and settingsWebPassword are fixed text.
	 */
	public static final String settingsPinLength = "Pin Length";
	public static final String settingsEmployeePin = EMP_LABEL + " Pin";
	public static final String settingsWebPassword = "Web Password";
	public static final String settingsLocationNameFormat = LOC_LABEL + " Name Format";
	public static final String settingsTaskNameFormat = TASK_LABEL + " Name Format";
	public static final String settingsAssetNameFormat = ASSET_LABEL + " Name Format";
	/**
	 * Built from the task label; the value it names is read as a flag by isTaskRestrictions.
	 */
	public static final String settingsUseTaskRestrictions = "Use " + TASK_LABEL + " Restrictions";

	/**
	 * settingsEmployeePinDesc and settingsWebPasswordDesc embed the employee label; with "Worker"
	 * the first reads "Retrieves Worker pin from last of social or Worker code".
	 */
	public static final String settingsPinLengthDesc = "Length of pin being used for authentication";
	public static final String settingsEmployeePinDesc = "Retrieves " + EMP_LABEL
			+ " pin from last of social or " + EMP_LABEL + " code";
	public static final String settingsWebPasswordDesc = "Retrieves web password from last of social or "
			+ EMP_LABEL + " code";
	public static final String settingsLocationNameFormatDesc = "Formats the name of the " + LOC_LABEL + ".";
	public static final String settingsTaskNameFormatDesc = "Formats the name of the " + TASK_LABEL + ".";
	public static final String settingsAssetNameFormatDesc = "Formats the name of the " + ASSET_LABEL + ".";
	public static final String settingsUseTaskRestrictionsDesc = "Brings over " + TASK_LABEL
			+ " level restrictions on the job and extra.";

	/**
	 * Setting names for six pay code mappings. Each value is stored in the matching
	 * qbPayCode...Prop field and returned as "" when unset.
	 */
	public static final String CAT_QB_PAYCODES = "Quickbooks Pay Codes";
	public static final String qbPayCodeReg = "Regular";
	public static final String qbPayCodeOT1 = "Overtime 1";
	public static final String qbPayCodeOT2 = "Overtime 2";
	public static final String qbPayCodeHol = "Holiday";
	public static final String qbPayCodeSic = "Sick";
	public static final String qbPayCodeVac = "Vacation";

	/**
	 * Help texts for the pay code settings, in the same order as the names above.
	 */
	public static final String qbPayCodeRegDesc = "Quickbooks Pay Code Regular time is mapped to.";
	public static final String qbPayCodeOT1Desc = "Quickbooks Pay Code Overtime 1 time is mapped to.";
	public static final String qbPayCodeOT2Desc = "Quickbooks Pay Code Overtime 2 time is mapped to.";
	public static final String qbPayCodeHolDesc = "Quickbooks Pay Code Holiday time is mapped to.";
	public static final String qbPayCodeSicDesc = "Quickbooks Pay Code Sick time is mapped to.";
	public static final String qbPayCodeVacDesc = "Quickbooks Pay Code Vacation time is mapped to.";

	/**
	 * Employee.
	 */
	public static final String CAT_EMP_PROPERTIES = EMP_LABEL + " Properties";

	/**
	 * EMP_PREFIX is a fixed literal, unlike the names below that start with the custom employee
	 * label, so it stays the same when the label changes.
	 */
	public static final String EMP_PREFIX = "Employee";
	/**
	 * Every employee setting name is the employee label followed by a fixed suffix, so two names
	 * differ only in that suffix; with label "Worker", empTable is "Worker Table" and empCode is
	 * "Worker Code".
	 */
	public static final String empActive = EMP_LABEL + " Query Active";
	public static final String empTable = EMP_LABEL + " Table";
	public static final String empWhere = EMP_LABEL + " Where";
	/**
	 * The division name for employees; its help text says it overrides the accounting-level
	 * division.
	 */
	public static final String empDivision = EMP_LABEL + " Division";
	public static final String empCode = EMP_LABEL + " Code";
	public static final String empFullName = EMP_LABEL + " Full Name";
	public static final String empFirstName = EMP_LABEL + " First Name";
	public static final String empMiddleName = EMP_LABEL + " Middle Name";
	public static final String empLastName = EMP_LABEL + " Last Name";
	public static final String empAddress = EMP_LABEL + " Address";
	public static final String empCity = EMP_LABEL + " City";
	public static final String empState = EMP_LABEL + " State";
	public static final String empZip = EMP_LABEL + " Zip";
	public static final String empCountry = EMP_LABEL + " Country";
	public static final String empPhone = EMP_LABEL + " Phone";
	public static final String empSocial = EMP_LABEL + " Social";
	public static final String empPayGroup = EMP_LABEL + " Pay Group";
	public static final String empUnion = EMP_LABEL + " Union";
	public static final String empUnionClass = EMP_LABEL + " Union Class";
	public static final String empDept = EMP_LABEL + " Department";
	public static final String empCompState = EMP_LABEL + " Workers Comp State";
	public static final String empCertClass = EMP_LABEL + " Certified Class";
	public static final String empOccupation = EMP_LABEL + " Occupation";
	public static final String empEmail = EMP_LABEL + " Email";
	public static final String empBarcode = EMP_LABEL + " Barcode";
	public static final String empEmergencyContact = EMP_LABEL + " Emergency Contact";
	public static final String empEmergencyContactPhone = EMP_LABEL + " Emergency Contact Phone";
	public static final String empEmergencyContactRelation = EMP_LABEL + " Emergency Contact Relation";
	public static final String empHireDate = EMP_LABEL + " Hire Date";
	public static final String empHomePhone = EMP_LABEL + " Home Phone";
	public static final String empLanguage = EMP_LABEL + " Language";
	public static final String empLastRaiseDate = EMP_LABEL + " Last Raise Date";
	public static final String empTerminationDate = EMP_LABEL + " Termination Date";
	public static final String empUnionLocal = EMP_LABEL + " Union Local";
	public static final String empWage = EMP_LABEL + " Wage";

	/**
	 * Help text for the employee switch. The switch value itself is read by isEmpActive, which
	 * treats only the text "true" as on.
	 */
	public static final String empActiveDesc = "Activates " + EMP_LABEL + " Import";
	/**
	 * The table and where help texts ask for the clause body without its leading keyword; the
	 * stored empTableProp and empWhereProp fields carry the matching From and Where notes.
	 */
	public static final String empTableDesc = "Enter the accounting " + EMP_LABEL
			+ " table. Do not include the key word \"from\"";
	public static final String empWhereDesc = "Enter the where clause for " + EMP_LABEL
			+ " reduction. Do not include the key word \"where\". e.g. " + EMP_LABEL + ".active = true";
	/**
	 * The same override wording is reused for location and second-group location divisions with
	 * their own label.
	 */
	public static final String empDivisionDesc = "Use when divisions are set specific to each " + EMP_LABEL
			+ ". Overrides accounting level division.";
	public static final String empCodeDesc = "Accounting " + EMP_LABEL
			+ " code is key item used to communicate between two systems";
	/**
	 * Help text for the single-field name case, with a sample in last-name-first form; separate
	 * first, middle and last name settings sit beside it.
	 */
	public static final String empFullNameDesc = EMP_LABEL
			+ " Full Name is only used when accounting system has one field for the name. e.g. Doe, John";
	public static final String empFirstNameDesc = "Accounting " + EMP_LABEL + " first name field.";
	public static final String empMiddleNameDesc = "Accounting " + EMP_LABEL + " middle name field.";
	public static final String empLastNameDesc = "Accounting " + EMP_LABEL + " last name field.";
	public static final String empAddressDesc = "Accounting " + EMP_LABEL + " address field.";
	public static final String empCityDesc = "Accounting " + EMP_LABEL + " city field.";
	public static final String empStateDesc = "Accounting " + EMP_LABEL + " state field.";
	public static final String empZipDesc = "Accounting " + EMP_LABEL + " zip field.";
	public static final String empCountryDesc = "Accounting " + EMP_LABEL + " country field.";
	public static final String empPhoneDesc = "Accounting " + EMP_LABEL + " phone field.";
	public static final String empSocialDesc = "Accounting " + EMP_LABEL + " social field.";
	public static final String empPayGroupDesc = "Accounting " + EMP_LABEL + " pay group field.";
	public static final String empUnionDesc = "Accounting " + EMP_LABEL + " union field.";
	public static final String empUnionClassDesc = "Accounting " + EMP_LABEL + " union class field.";
	public static final String empDeptDesc = "Accounting " + EMP_LABEL + " department field.";
	public static final String empCompStateDesc = "Accounting " + EMP_LABEL + " workers comp state field.";
	public static final String empCertClassDesc = "Accounting " + EMP_LABEL + " certified class field.";
	public static final String empOccupationDesc = "Accounting " + EMP_LABEL + " Occupation";
	public static final String empEmailDesc = "Accounting " + EMP_LABEL + " email address";
	public static final String empBarcodeDesc = "Accounting " + EMP_LABEL + " Barcode";
	public static final String empEmergencyContactDesc = "Accounting " + EMP_LABEL + " Emergency Contact";
	public static final String empEmergencyContactPhoneDesc = "Accounting " + EMP_LABEL
			+ " Emergency Contact Phone";
	public static final String empEmergencyContactRelationDesc = "Accounting " + EMP_LABEL
			+ " Emergency Contact Relation";
	public static final String empHireDateDesc = "Accounting " + EMP_LABEL + " Hire Date";
	public static final String empHomePhoneDesc = "Accounting " + EMP_LABEL + " Home Phone";
	public static final String empLanguageDesc = "Accounting " + EMP_LABEL + " Language";
	public static final String empLastRaiseDateDesc = "Accounting " + EMP_LABEL + " Last Raise Date";
	public static final String empTerminationDateDesc = "Accounting " + EMP_LABEL + " Termination Date";
	public static final String empUnionLocalDesc = "Accounting " + EMP_LABEL + " Union Local";
	public static final String empWageDesc = "Accounting " + EMP_LABEL + " Wage";

	/**
	 * Location.
	 */
	public static final String CAT_LOC_PROPERTIES = LOC_LABEL + " Properties";

	/**
	 * Fixed word for location entries, independent of the custom location label, as EMP_PREFIX is
	 * for employees.
	 */
	public static final String LOC_PREFIX = "Location";
	public static final String locActive = LOC_LABEL + " Query Active";
	public static final String locTable = LOC_LABEL + " Table";
	public static final String locWhere = LOC_LABEL + " Where";
	/**
	 * Built from the location label; like the employee division, it is described as overriding the
	 * accounting-level division.
	 */
	public static final String locDivision = LOC_LABEL + " Division";
	public static final String locCode = LOC_LABEL + " Code";
	public static final String locName = LOC_LABEL + " Name";
	public static final String locAddress = LOC_LABEL + " Address";
	public static final String locCity = LOC_LABEL + " City";
	public static final String locState = LOC_LABEL + " State";
	public static final String locZip = LOC_LABEL + " Zip";
	public static final String locCountry = LOC_LABEL + " Country";
	public static final String locPhone = LOC_LABEL + " Phone";
	public static final String locBarcode = LOC_LABEL + " Barcode";
	public static final String locWCState = LOC_LABEL + " WC State";
	public static final String locWCLocal = LOC_LABEL + " WC Local";
	public static final String locDepartment = LOC_LABEL + " Department";
	public static final String locLatitude = LOC_LABEL + " Latitude";
	public static final String locLongitude = LOC_LABEL + " Longitude";
	public static final String locDescription = LOC_LABEL + " Description";
	/**
	 * Flag name for updating location custom fields; its value is read as a boolean by
	 * isLocUpdateLocationUserDefined.
	 */
	public static final String locUpdateUserDefined = LOC_LABEL + " Update Custom Field";
	/**
	 * Unlike its neighbours, this name carries no location label, so it reads the same under any
	 * custom label.
	 */
	public static final String locUseOnlyReductionValues = "Use Reduction Values";
	/**
	 * Names for two free-form query settings whose values are stored whole, as text, in
	 * locReductionQueryProp and locNameAppendQueryProp.
	 */
	public static final String locReductionQuery = LOC_LABEL + " Reduction Query";
	public static final String locNameAppendQuery = LOC_LABEL + " Name Append Query";

	public static final String locActiveDesc = "Activates " + LOC_LABEL + " Import";
	public static final String locTableDesc = "Enter the accounting " + LOC_LABEL
			+ " table. Do not include the key word \"from\"";
	public static final String locWhereDesc = "Enter the where clause for " + LOC_LABEL
			+ " reduction. Do not include the key word \"where\". e.g. " + LOC_LABEL + ".active = true";
	public static final String locDivisionDesc = "Use when divisions are set specific to each " + LOC_LABEL
			+ ". Overrides accounting level division.";
	public static final String locCodeDesc = "Accounting " + LOC_LABEL
			+ " code is key item used to communicate between two systems";
	public static final String locNameDesc = "Accounting " + LOC_LABEL + " name field.";
	public static final String locAddressDesc = "Accounting " + LOC_LABEL + " address field.";
	public static final String locCityDesc = "Accounting " + LOC_LABEL + " city field.";
	public static final String locStateDesc = "Accounting " + LOC_LABEL + " state field.";
	public static final String locZipDesc = "Accounting " + LOC_LABEL + " zip field.";
	public static final String locCountryDesc = "Accounting " + LOC_LABEL + " country field.";
	public static final String locPhoneDesc = "Accounting " + LOC_LABEL + " phone field.";
	public static final String locBarcodeDesc = "Accounting " + LOC_LABEL + " barcode field.";
	public static final String locWCStateDesc = "Accounting WC State";
	public static final String locWCLocalDesc = "Accounting WC Local";
	public static final String locDepartmentDesc = "Accounting " + LOC_LABEL + " department field.";
	public static final String locLatitudeDesc = "Accounting " + LOC_LABEL + " Latitude.";
	public static final String locLongitudeDesc = "Accounting " + LOC_LABEL + " Longitude.";
	public static final String locDescriptionDesc = "Accounting " + LOC_LABEL + " Description";
	public static final String locUpdateUserDefinedDesc = "Select to update " + LOC_LABEL
			+ " custom fields.";
	/**
	 * Help text for the reduction flag; the stored flag is read by
	 * isUseOnlyLocationReductionValues.
	 */
	public static final String locUseOnlyReductionValuesDesc = "Use Reduction Values only. If selected only codes listed in this query will be active";
	public static final String locReductionQueryDesc = LOC_LABEL + " Reduction Query e.g. query select jobcode from job";
	/**
	 * Help text showing a two-column sample query: a code column and the code to place before the
	 * name.
	 */
	public static final String locNameAppendQueryDesc = LOC_LABEL + " Name Append Query appends a code to the job name (appendcode) + jobname  e.g. query select jobcode, appendcode from job ";

	/**
	 * Location Append.
	 */
	public static final String CAT_LOC_APPEND_PROPERTIES = LOC_LABEL + " Append Properties";

	/**
	 * Fixed prefix for the second location group, again not taken from the custom label.
	 */
	public static final String LOC_APPEND_PREFIX = "Location Append";
	/**
	 * Names for the second location group mirror the first, each with "Append" after the label,
	 * for example "Site Append Table" for a label of "Site".
	 */
	public static final String locAppendActive = LOC_LABEL + " Append Query Active";
	public static final String locAppendTable = LOC_LABEL + " Append Table";
	public static final String locAppendWhere = LOC_LABEL + " Append Where";
	public static final String locAppendDivision = LOC_LABEL + " Append Division";
	public static final String locAppendCode = LOC_LABEL + " Append Code";
	public static final String locAppendName = LOC_LABEL + " Append Name";
	public static final String locAppendAddress = LOC_LABEL + " Append Address";
	public static final String locAppendCity = LOC_LABEL + " Append City";
	public static final String locAppendState = LOC_LABEL + " Append State";
	public static final String locAppendZip = LOC_LABEL + " Append Zip";
	public static final String locAppendCountry = LOC_LABEL + " Append Country";
	public static final String locAppendPhone = LOC_LABEL + " Append Phone";
	public static final String locAppendDepartment = LOC_LABEL + " Append Department";
	public static final String locAppendLatitude = LOC_LABEL + " Append Latitude";
	public static final String locAppendLongitude = LOC_LABEL + " Append Longitude";

	/**
	 * Help texts for the second location group; its switch is read by isLocAppendActive.
	 */
	public static final String locAppendActiveDesc = "Activates " + LOC_LABEL + " Append Import";
	public static final String locAppendTableDesc = "Enter the accounting " + LOC_LABEL
			+ " append table. Do not include the key word \"from\"";
	public static final String locAppendWhereDesc = "Enter the where clause for " + LOC_LABEL
			+ " append reduction. Do not include the key word \"where\". e.g. " + LOC_LABEL + ".active = true";
	public static final String locAppendDivisionDesc = "Use when divisions are set specific to each "
			+ LOC_LABEL + ". Overrides accounting level division.";
	public static final String locAppendCodeDesc = "Accounting " + LOC_LABEL
			+ " append code is key item used to communicate between two systems";
	public static final String locAppendNameDesc = "Accounting " + LOC_LABEL + " append name field.";
	public static final String locAppendAddressDesc = "Accounting " + LOC_LABEL + " append address field.";
	public static final String locAppendCityDesc = "Accounting " + LOC_LABEL + " append city field.";
	public static final String locAppendStateDesc = "Accounting " + LOC_LABEL + " append state field.";
	public static final String locAppendZipDesc = "Accounting " + LOC_LABEL + " append zip field.";
	public static final String locAppendCountryDesc = "Accounting " + LOC_LABEL + " append country field.";
	public static final String locAppendPhoneDesc = "Accounting " + LOC_LABEL + " append phone field.";
	public static final String locAppendDepartmentDesc = "Accounting " + LOC_LABEL
			+ " append department field.";
	public static final String locAppendLatitudeDesc = "Accounting " + LOC_LABEL + " append latitude.";
	public static final String locAppendLongitudeDesc = "Accounting " + LOC_LABEL + " append longitude.";

	/**
	 * Extra.
	 */
	public static final String CAT_EXTRA_PROPERTIES = "Extra Properties";

	/**
	 * Extra settings use fixed text rather than a custom label, so their names never change with
	 * CustomLabelManager.
	 */
	public static final String EXTRA_PREFIX = "Extra";
	/**
	 * The switch name mentions a phase level, but its value is stored in extraActiveProp and read
	 * by isExtraActive.
	 */
	public static final String extraActive = "Extra/Phase Level Query Active";
	public static final String extraTable = "Extra Table";
	public static final String extraWhere = "Extra Where";
	/**
	 * Names the column holding the parent record's code; its help text below embeds the location
	 * label.
	 */
	public static final String extraParentCode = "Extra Parent Code";
	public static final String extraCode = "Extra Code";
	public static final String extraName = "Extra Name";
	public static final String extraAddress = "Extra Address";
	public static final String extraCity = "Extra City";
	public static final String extraState = "Extra State";
	public static final String extraZip = "Extra Zip";
	public static final String extraCountry = "Extra Country";
	public static final String extraBarcode = "Extra Barcode";
	public static final String extraDepartment = "Extra Department";
	public static final String extraDescription = "Extra Description";
	public static final String extraLatitude = "Extra Latitude";
	public static final String extraLongitude = "Extra Longitude";

	public static final String extraActiveDesc = "Activates Extra/Phase Import";
	public static final String extraTableDesc = "Enter the accounting extra table. Do not include the key word \"from\"";
	public static final String extraWhereDesc = "Enter the where clause for extra reduction. Do not include the key word \"where\". e.g. extra.active = true";
	/**
	 * Built from the location label because the parent code links an extra to a location record.
	 */
	public static final String extraParentCodeDesc = "Accounting " + LOC_LABEL
			+ " code, this item is used for linking the parent job.";
	public static final String extraCodeDesc = "Accounting extra code key item used to communicate between two systems.";
	public static final String extraNameDesc = "Accounting extra name field.";
	public static final String extraAddressDesc = "Accounting extra name field.";
	public static final String extraCityDesc = "Accounting extra city field.";
	public static final String extraStateDesc = "Accounting extra state field.";
	public static final String extraZipDesc = "Accounting extra zip field.";
	public static final String extraCountryDesc = "Accounting extra country field.";
	public static final String extraBarcodeDesc = "Accounting extra barcode field.";
	public static final String extraDepartmentDesc = "Accounting extra department field.";
	public static final String extraDescriptionDesc = "Accounting extra description field.";
	public static final String extraLatitudeDesc = "Accounting extra latitude field.";
	public static final String extraLongitudeDesc = "Accounting extra longitude field.";

	/**
	 * Task.
	 */
	public static final String CAT_TASK_PROPERTIES = TASK_LABEL + " Properties";

	/**
	 * Fixed prefix for task settings, independent of the task label.
	 */
	public static final String TASK_PREFIX = "Task";
	public static final String taskActive = TASK_LABEL + " Query Active";
	/**
	 * Name of the task flag that depends on location state; it embeds the location label, not the
	 * task label.
	 */
	public static final String taskLocIsActive = "Add only if " + LOC_LABEL + " is Active";
	/**
	 * Task names follow the employee pattern: the task label plus a fixed suffix.
	 */
	public static final String taskTable = TASK_LABEL + " Table";
	public static final String taskWhere = TASK_LABEL + " Where";
	/**
	 * The two link columns of a task: one for its location code and one for its extra code, stored
	 * in taskJobCodeProp and taskExtraCodeProp.
	 */
	public static final String taskJobCode = TASK_LABEL + " Job Code";
	public static final String taskExtraCode = TASK_LABEL + " Extra Code";
	public static final String taskCode = TASK_LABEL + " Code";
	public static final String taskName = TASK_LABEL + " Name";
	public static final String taskBarcode = TASK_LABEL + " Barcode";
	/**
	 * Hours and units name columns for budgeted amounts; their values stay text here, not numbers.
	 */
	public static final String taskHours = TASK_LABEL + " Hours";
	public static final String taskUnits = TASK_LABEL + " Units";
	public static final String taskUnitOfMeasure = TASK_LABEL + " Unit of Measure";
	public static final String taskDepartment = TASK_LABEL + " Department";
	/**
	 * Built from both the task and asset labels, so it changes when either label changes.
	 */
	public static final String taskTrackAsset = TASK_LABEL + " Track " + ASSET_LABEL;
	public static final String taskUpdateUserDefined = TASK_LABEL + " Update Custom Field";

	public static final String taskActiveDesc = "Activates " + TASK_LABEL + " Import";
	/**
	 * Help text stating that the location query must be active for this flag to matter; the flag
	 * itself is read by isTaskLocIsActive.
	 */
	public static final String taskLocIsActiveDesc = "Will only bring over cost codes that have an Active affiliated "
			+ LOC_LABEL + ". *" + LOC_LABEL + " query must be active and valid.";
	public static final String taskTableDesc = "Enter the accounting " + TASK_LABEL
			+ " table. Do not include the key word \"from\"";
	public static final String taskWhereDesc = "Enter the where clause for " + TASK_LABEL
			+ " reduction. Do not include the key word \"where\". e.g. " + TASK_LABEL + ".active = true";
	public static final String taskJobCodeDesc = "Accounting " + LOC_LABEL
			+ " code field. Used to link to parent " + LOC_LABEL + ".";
	public static final String taskExtraCodeDesc = "Accounting extra code field. Used to link to extra.";
	public static final String taskCodeDesc = "Accounting " + TASK_LABEL
			+ " code key item used to communicate between two systems.";
	public static final String taskNameDesc = "Accounting " + TASK_LABEL + " name field.";
	public static final String taskBarcodeDesc = "Accounting " + TASK_LABEL + " barcode field.";
	public static final String taskHoursDesc = "Accounting budgeted hours field.";
	public static final String taskUnitsDesc = "Accounting budgeted units field.";
	public static final String taskUnitOfMeasureDesc = "Accounting unit of measure field.";
	public static final String taskDepartmentDesc = "Accounting department field.";
	/**
	 * Long help text built from the asset label once and the task label twice; it states that an
	 * unchecked box leaves task settings made elsewhere alone.
	 */
	public static final String taskTrackAssetDesc = "If checked, it would turn Track "
			+ ASSET_LABEL
			+ " on for all tasks.  If it is not checked, the setting is simply ignored and does not turn it off for "
			+ TASK_LABEL + "s that were checked manually in the Control Center.";
	public static final String taskUpdateUserDefinedDesc = "Select to update " + TASK_LABEL
			+ " custom fields.";

	/**
	 * Category title built from the asset label.
	 */
	public static final String CAT_ASSET_PROPERTIES = ASSET_LABEL + " Properties";

	/**
	 * Fixed word for asset entries, unaffected by the asset label.
	 */
	public static final String ASSET_PREFIX = "Asset";
	public static final String assetActive = ASSET_LABEL + " Query Active";
	public static final String assetTable = ASSET_LABEL + " Table";
	public static final String assetWhere = ASSET_LABEL + " Where";
	public static final String assetCode = ASSET_LABEL + " Code";
	public static final String assetName = ASSET_LABEL + " Name";
	public static final String assetDepartment = ASSET_LABEL + " Department";
	public static final String assetDescription = ASSET_LABEL + " Description";
	public static final String assetBarcode = ASSET_LABEL + " Bar Code";
	public static final String assetManufacturer = ASSET_LABEL + " Manufacturer";
	public static final String assetModel = ASSET_LABEL + " Model";
	public static final String assetYear = ASSET_LABEL + " Year";
	/**
	 * Display names for asset columns; each value is stored in the asset...Prop field of the same
	 * stem and returned as "" when unset.
	 */
	public static final String assetSerial = ASSET_LABEL + " Serial #";
	public static final String assetPrice = ASSET_LABEL + " Price";
	public static final String assetHourlyRate = ASSET_LABEL + " Hourly Rate";
	public static final String assetDailyRate = ASSET_LABEL + " Daily Rate";
	public static final String assetWeeklyRate = ASSET_LABEL + " Weekly Rate";
	public static final String assetMonthlyRate = ASSET_LABEL + " Monthly Rate";
	public static final String assetCondition = ASSET_LABEL + " Condition";
	public static final String assetLastServiceDate = ASSET_LABEL + " Last Service Date";
	public static final String assetLastServiceReading = ASSET_LABEL + " Last Service Reading";
	public static final String assetPurchaseDate = ASSET_LABEL + " Purchase Date";
	public static final String assetVendor = ASSET_LABEL + " Vendor";
	public static final String assetWarrantyExpirationDate = ASSET_LABEL + " Warranty Expiration Date";

	public static final String assetActiveDesc = "Activates " + ASSET_LABEL + " Import";
	public static final String assetTableDesc = "Enter the accounting " + ASSET_LABEL
			+ " table. Do not include the key word \"from\"";
	public static final String assetWhereDesc = "Enter the where clause for " + ASSET_LABEL
			+ " reduction. Do not include the key word \"where\". e.g. " + ASSET_LABEL + ".active = true";
	public static final String assetCodeDesc = "Accounting " + ASSET_LABEL
			+ " code key item used to communicate between two systems.";
	public static final String assetNameDesc = "Accounting " + ASSET_LABEL + " name field.";
	public static final String assetDepartmentDesc = "Accounting " + ASSET_LABEL + " description field.";
	public static final String assetDescriptionDesc = "Accounting " + ASSET_LABEL + " description field.";
	public static final String assetBarcodeDesc = "Accounting " + ASSET_LABEL + " barcode field.";
	public static final String assetManufacturerDesc = "Accounting " + ASSET_LABEL + " description field.";
	public static final String assetModelDesc = "Accounting " + ASSET_LABEL + " model field.";
	public static final String assetYearDesc = "Accounting " + ASSET_LABEL + " year field.";
	public static final String assetSerialDesc = "Accounting " + ASSET_LABEL + " serial number field.";
	public static final String assetPriceDesc = "Accounting " + ASSET_LABEL + " price field.";
	public static final String assetHourlyRateDesc = "Accounting " + ASSET_LABEL + " hourly rate field.";
	public static final String assetDailyRateDesc = "Accounting " + ASSET_LABEL + " daily rate field.";
	public static final String assetWeeklyRateDesc = "Accounting " + ASSET_LABEL + " weekly rate field.";
	public static final String assetMonthlyRateDesc = "Accounting " + ASSET_LABEL + " monthly rate field.";
	public static final String assetConditionDesc = "Accounting " + ASSET_LABEL + " condition field.";
	public static final String assetLastServiceDateDesc = "Accounting " + ASSET_LABEL
			+ " last service date field.";
	public static final String assetLastServiceReadingDesc = "Accounting " + ASSET_LABEL
			+ " last service reading field.";
	public static final String assetPurchaseDateDesc = "Accounting " + ASSET_LABEL + " purchase date field.";
	public static final String assetVendorDesc = "Accounting " + ASSET_LABEL + " vendor field.";
	public static final String assetWarrantyExpirationDateDesc = "Accounting " + ASSET_LABEL
			+ " warranty expiration date field.";

	/**
	 * Budgets.
	 */
	public static final String CAT_BUDGET_PROPERTIES = "Budget Properties";

	/**
	 * Budget names: budgetActive and the two extra names are fixed text, while the two location
	 * names embed the location label.
	 */
	public static final String budgetActive = "Budget Query Active";
	public static final String locBudgetQuery = LOC_LABEL + " Budget Query";
	public static final String locChangeOrderQuery = LOC_LABEL + " Change Order Query";
	public static final String extraBudgetQuery = "Extra Budget Query";
	public static final String extraChangeOrderQuery = "Extra Change Order Query";

	public static final String budgetActiveDesc = "Budgets Query Active";
	/**
	 * The sample queries in these help texts list columns in order; the extra versions add an
	 * extra code after the job code.
	 */
	public static final String locBudgetQueryDesc  = LOC_LABEL + " Budget Query e.g. select jobcode, taskCode, hours, units from budgets";
	public static final String locChangeOrderQueryDesc  = LOC_LABEL + " Change Order Query e.g. select jobcode, taskCode, hours, units from changeorders";
	public static final String extraBudgetQueryDesc = "Extra Budget Query e.g. select jobcode, extracode, taskCode, hours, units from budgets";
	public static final String extraChangeOrderQueryDesc = "Extra Change Order Query e.g. select jobcode, extracode, taskCode, hours, units from changeorders";

	// Fields
	private int enterpriseServerType = CONN_MODE_WORKMAX;
	/**
	 * Enterprise connection values as entered. The port is kept as text, and the getters hand back
	 * "" while a value is unset, so a new template shows blanks rather than null.
	 */
	private String enterpriseServerProp;
	private String enterpriseDatabaseProp;
	private String enterprisePortProp;
	private String enterpriseUserProp;
	private String enterprisePasswordProp;
	/**
	 * Stored as an int rather than text, so unlike the String fields it defaults to 0 and its
	 * getter needs no null check.
	 */
	private int enterpriseRememberPasswordProp;

	// Accounting Connection
	private String acctTypeProp;
	/**
	 * Text flag; isWindowsAuth reads it, trimmed and case-insensitively, as true only for "true".
	 */
	private String acctWindowsAuthProp;
	private String acctDivisionProp;
	private String acctServerProp;
	private String acctDatabaseProp;
	private String acctPortProp;
	private String acctUserProp;
	/**
	 * Holds the plain password in memory; saveJavaToGson swaps in the encrypted form only for the
	 * length of a write.
	 */
	private String acctPasswordProp;
	private int acctRememberPasswordProp;
	private String acctCompanyProp;
	private String acctDriveProp;
	/**
	 * Path text for the file setting, kept exactly as entered.
	 */
	private String acctQbFileProp;

	/**
	 * Pay code values as text, one per pay type name above.
	 */
	private String qbPayCodeRegProp;
	private String qbPayCodeOT1Prop;
	private String qbPayCodeOT2Prop;
	private String qbPayCodeHolProp;
	private String qbPayCodeSicProp;
	private String qbPayCodeVacProp;

	/**
	 * Kept as text; getSettingsIntPinLengthProp parses it on demand and falls back to 4.
	 */
	private String settingsPinLengthProp;
	private String settingsEmployeePinProp;
	/**
	 * An int, unlike the text-valued settings around it, so it is read and written as a number
	 * with no parsing.
	 */
	private int settingsWebPasswordProp;
	private String settingsLocationNameFormatProp;
	private String settingsTaskNameFormatProp;
	private String settingsAssetNameFormatProp;
	/**
	 * Text flag read by isSettingsUseExtraLevelProp.
	 */
	private String settingsUseExtraLevelProp;
	private String settingsUseTaskRestrictionsProp;

	/**
	 * Each record group below follows the same shape: an active switch stored as text, then a
	 * table, a where clause and column names, ending with a list of custom field mappings.
	 */
	private String empActiveProp;
	private String empTableProp; // From
	private String empWhereProp; // Where clause
	private String empDivisionProp;
	private String empCodeProp;
	private String empFullNameProp;
	private String empFirstNameProp;
	private String empMiddleNameProp;
	private String empLastNameProp;
	private String empAddressProp;
	private String empCityProp;
	private String empStateProp;
	private String empZipProp;
	private String empCountryProp;
	private String empPhoneProp;
	private String empSocialProp;
	private String empPayGroupProp;
	private String empUnionProp;
	private String empUnionClassProp;
	private String empDeptProp;
	private String empCompStateProp;
	private String empCertClassProp;
	private String empCraftProp;
	private String empOccupationProp;
	private String empEmailProp;
	private String empBarcodeProp;
	private String empEmergencyContactProp;
	private String empEmergencyContactPhoneProp;
	private String empEmergencyContactRelationProp;
	private String empHireDateProp;
	private String empHomePhoneProp;
	private String empLanguageProp;
	private String empLastRaiseDateProp;
	private String empTerminationDateProp;
	private String empUnionLocalProp;
	private String empWageProp;
	/**
	 * May be null until getEmpCustomFieldsProp first runs; because the writer uses serializeNulls,
	 * an untouched list is written as JSON null.
	 */
	private ArrayList<CustomFieldProperty> empCustomFieldsProp;

	/**
	 * Location switch as text, read by isLocActive.
	 */
	private String locActiveProp;
	private String locTableProp; // From
	private String locWhereProp; // Where clause
	private String locDivisionProp;
	private String locCodeProp;
	private String locNameProp;
	private String locAddressProp;
	private String locCityProp;
	private String locStateProp;
	private String locZipProp;
	private String locCountryProp;
	private String locPhoneProp;
	private String locBarcodeProp;
	private String locWCStateProp;
	private String locWCLocalProp;
	private String locDepartmentProp;
	private String locLatitudeProp;
	private String locLongitudeProp;
	private String locDescriptionProp;
	private String locUpdateUserDefinedProp;
	/**
	 * Text flag read by isUseOnlyLocationReductionValues.
	 */
	private String locUseOnlyReductionValuesProp;
	private String locReductionQueryProp;
	private String locNameAppendQueryProp;
	/**
	 * Location custom field mappings, filled by addOrReplaceLocationCustomFieldProperty through
	 * getLocCustomFieldsProp.
	 */
	private ArrayList<CustomFieldProperty> locCustomFieldsProp;

	private String locAppendActiveProp;
	private String locAppendTableProp; // From
	private String locAppendWhereProp; // Where clause
	private String locAppendDivisionProp;
	private String locAppendCodeProp;
	private String locAppendNameProp;
	private String locAppendAddressProp;
	private String locAppendCityProp;
	private String locAppendStateProp;
	private String locAppendZipProp;
	private String locAppendCountryProp;
	private String locAppendPhoneProp;
	private String locAppendDepartmentProp;
	private String locAppendLatitudeProp;
	private String locAppendLongitudeProp;
	/**
	 * Kept separate from locCustomFieldsProp even though both are filled against the location
	 * custom field set.
	 */
	private ArrayList<CustomFieldProperty> locAppendCustomFieldsProp;

	/**
	 * Extra switch as text, read by isExtraActive.
	 */
	private String extraActiveProp;
	private String extraTableProp; // From
	private String extraWhereProp; // Where clause
	private String extraParentCodeProp;
	private String extraCodeProp;
	private String extraNameProp;
	private String extraAddressProp;
	private String extraCityProp;
	private String extraStateProp;
	private String extraZipProp;
	private String extraCountryProp;
	private String extraBarcodeProp;
	private String extraDepartmentProp;
	/**
	 * Has a getter and setter, but no name or help constant above matches it.
	 */
	private String extraDivisionProp;
	private String extraDescriptionProp;
	private String extraLatitudeProp;
	private String extraLongitudeProp;
	/**
	 * Filled by addOrReplaceExtraCustomFieldProperty.
	 */
	private ArrayList<CustomFieldProperty> extraCustomFieldsProp;

	/**
	 * Task switch as text, read by isTaskActive.
	 */
	private String taskActiveProp;
	/**
	 * Text flag read by isTaskLocIsActive.
	 */
	private String taskLocIsActiveProp;
	private String taskTableProp; // From
	private String taskWhereProp; // Where clause
	private String taskJobCodeProp;
	private String taskExtraCodeProp;
	private String taskCodeProp;
	private String taskNameProp;
	private String taskBarcodeProp;
	private String taskHoursProp;
	private String taskUnitsProp;
	private String taskUnitOfMeasureProp;
	private String taskDepartmentProp;
	private String taskTrackAssetProp;
	private String taskUpdateUserDefinedProp;
	/**
	 * Filled by addOrReplaceTaskCustomFieldProperty.
	 */
	private ArrayList<CustomFieldProperty> taskCustomFieldsProp;

	/**
	 * Asset switch as text, read by isAssetActive.
	 */
	private String assetActiveProp;
	private String assetTableProp; // From
	private String assetWhereProp; // Where clause
	private String assetCodeProp;
	private String assetNameProp;
	private String assetDepartmentProp;
	private String assetDescriptionProp;
	private String assetBarcodeProp;
	private String assetManufacturerProp;
	private String assetModelProp;
	private String assetYearProp;
	private String assetSerialProp;
	private String assetPriceProp;
	private String assetHourlyRateProp;
	private String assetDailyRateProp;
	private String assetWeeklyRateProp;
	private String assetMonthlyRateProp;
	private String assetConditionProp;
	private String assetLastServiceDateProp;
	private String assetLastServiceReadingProp;
	private String assetPurchaseDateProp;
	private String assetVendorProp;
	private String assetWarrantyExpirationDateProp;
	/**
	 * Filled by addOrReplaceAssetCustomFieldProperty.
	 */
	private ArrayList<CustomFieldProperty> assetCustomFieldsProp;

	/**
	 * Budget switch as text, read by isBudgetActive; the four query fields that follow hold whole
	 * query text.
	 */
	private String budgetActiveProp;
	private String locBudgetQueryProp;
	private String locChangeOrderQueryProp;
	private String extraBudgetQueryProp;
	private String extraChangeOrderQueryProp;

	/**
	 * Returns the raw mode. The setter does not check its argument, so numbers other than the two
	 * CONN_MODE constants are stored and returned as given.
	 */
	public int getEnterpriseServerType() {
		return this.enterpriseServerType;
	}

	/**
	 * Accepts any int; only CONN_MODE_MSSQL makes isEnterprise return true.
	 */
	public void setEnterpriseServerType(int type) {
		this.enterpriseServerType = type;
	}

	/**
	 * True only for mode 1; the default of 2 and any other number give false.
	 */
	public boolean isEnterprise() {
		return this.enterpriseServerType == CONN_MODE_MSSQL;
	}

	/**
	 * The pattern shared by the String getters in this class: a null field, whether never set or
	 * set to null, comes back as "", so callers can call trim or length without a null check. The
	 * field itself keeps the null, and that null is what the JSON writer sees.
	 */
	public String getEnterpriseServerProp() {
		if (this.enterpriseServerProp == null) {
			return "";
		}

		return this.enterpriseServerProp;
	}

	/**
	 * Stores the value as given, null included; only the getter above hides a null.
	 */
	public void setEnterpriseServerProp(String enterpriseServerProp) {
		this.enterpriseServerProp = enterpriseServerProp;
	}

	/**
	 * Same null-to-"" rule; the stored database name is not checked.
	 */
	public String getEnterpriseDatabaseProp() {
		if (this.enterpriseDatabaseProp == null) {
			return "";
		}

		return this.enterpriseDatabaseProp;
	}

	public void setEnterpriseDatabaseProp(String enterpriseDatabaseProp) {
		this.enterpriseDatabaseProp = enterpriseDatabaseProp;
	}

	public String getEnterprisePortProp() {

		if (this.enterprisePortProp == null) {
			return "";
		}

		return this.enterprisePortProp;
	}

	public void setEnterprisePortProp(String enterprisePortProp) {
		this.enterprisePortProp = enterprisePortProp;
	}

	/**
	 * User name text, "" when unset.
	 */
	public String getEnterpriseUserProp() {
		if (this.enterpriseUserProp == null) {
			return "";
		}

		return this.enterpriseUserProp;
	}

	public void setEnterpriseUserProp(String enterpriseUserProp) {
		this.enterpriseUserProp = enterpriseUserProp;
	}

	/**
	 * The "" returned for a null field is what encryptPasswordFields passes to the encrypter, so a
	 * save never hands the encrypter a null enterprise password.
	 */
	public String getEnterprisePasswordProp() {
		if (this.enterprisePasswordProp == null) {
			return "";
		}

		return this.enterprisePasswordProp;
	}

	public void setEnterprisePasswordProp(String enterprisePasswordProp) {
		this.enterprisePasswordProp = enterprisePasswordProp;
	}

	/**
	 * 0 unless set; the class attaches no meaning to other values.
	 */
	public int getEnterpriseRememberPasswordProp() {
		return this.enterpriseRememberPasswordProp;
	}

	public void setEnterpriseRememberPasswordProp(int enterpriseRememberPasswordProp) {
		this.enterpriseRememberPasswordProp = enterpriseRememberPasswordProp;
	}

	/**
	 * Returns CONNECTION_GENERIC_ODBC for null and for text that is empty after trimming, such as
	 * "" or "   ". Any other text is returned untrimmed, so " X " keeps its spaces.
	 */
	public String getAcctTypeProp() {
		if (acctTypeProp == null) {
			return CONNECTION_GENERIC_ODBC;
		} else if (acctTypeProp != null && acctTypeProp.trim().equalsIgnoreCase("")) {
			return CONNECTION_GENERIC_ODBC;
		} else {
			// Non-blank text is returned exactly as stored.
			return acctTypeProp;
		}
	}

	/**
	 * The setter keeps blank text; only the getter maps it to the default.
	 */
	public void setAcctTypeProp(String acctTypeProp) {
		this.acctTypeProp = acctTypeProp;
	}

	/**
	 * Trims and compares case-insensitively: " TRUE " gives true, while "yes", "1", "" and null
	 * all give false. The same test backs every other is... flag method in this class.
	 */
	public boolean isWindowsAuth() {
		if (acctWindowsAuthProp != null) {
			if (acctWindowsAuthProp.trim().equalsIgnoreCase("true")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the raw text, not the parsed flag, so "TRUE " comes back unchanged.
	 */
	public String getAcctWindowsAuthProp() {
		if (acctWindowsAuthProp == null) {
			return "";
		}

		return acctWindowsAuthProp;
	}

	public void setAcctWindowsAuthProp(String acctWindowsAuthProp) {
		this.acctWindowsAuthProp = acctWindowsAuthProp;
	}

	public String getAcctDivisionProp() {
		if (acctDivisionProp == null) {
			return "";
		}

		return acctDivisionProp;
	}

	public void setAcctDivisionProp(String acctDivisionProp) {
		this.acctDivisionProp = acctDivisionProp;
	}

	/**
	 * Accounting server text, "" when unset, as with the database, port and user getters that
	 * follow.
	 */
	public String getAcctServerProp() {
		if (acctServerProp == null) {
			return "";
		}

		return acctServerProp;
	}

	public void setAcctServerProp(String acctServerProp) {
		this.acctServerProp = acctServerProp;
	}

	public String getAcctDatabaseProp() {
		if (acctDatabaseProp == null) {
			return "";
		}

		return acctDatabaseProp;
	}

	public void setAcctDatabaseProp(String acctDatabaseProp) {
		this.acctDatabaseProp = acctDatabaseProp;
	}

	public String getAcctPortProp() {
		if (acctPortProp == null) {
			return "";
		}

		return acctPortProp;
	}

	public void setAcctPortProp(String acctPortProp) {
		this.acctPortProp = acctPortProp;
	}

	public String getAcctUserProp() {
		if (acctUserProp == null) {
			return "";
		}

		return acctUserProp;
	}

	public void setAcctUserProp(String acctUserProp) {
		this.acctUserProp = acctUserProp;
	}

	/**
	 * Plain text in memory except while saveJavaToGson is running; the "" for null is what the
	 * encrypter receives on save.
	 */
	public String getAcctPasswordProp() {
		if (acctPasswordProp == null) {
			return "";
		}

		return acctPasswordProp;
	}

	public void setAcctPasswordProp(String acctPasswordProp) {
		this.acctPasswordProp = acctPasswordProp;
	}

	/**
	 * Company text, "" when unset; its setter sits further down.
	 */
	public String getAcctCompanyProp() {
		if (acctCompanyProp == null) {
			return "";
		}

		return acctCompanyProp;
	}

	/**
	 * The setters for drive, file and company are placed among the getters; each stores its
	 * argument as given, null included.
	 */
	public void setAcctDriveProp(String acctDriveProp) {
		this.acctDriveProp = acctDriveProp;
	}

	/**
	 * Drive text, "" when unset.
	 */
	public String getAcctDriveProp() {
		if (acctDriveProp == null) {
			return "";
		}

		return acctDriveProp;
	}
	
	/**
	 * Stores the file path text unchanged; the getter maps null to "".
	 */
	public void setAcctQbFileProp(String acctQbFileProp) {
		this.acctQbFileProp = acctQbFileProp;
	}

	/**
	 * File path text, "" when unset.
	 */
	public String getAcctQbFileProp() {
		if (acctQbFileProp == null) {
			return "";
		}

		return acctQbFileProp;
	}
	
	public void setAcctCompanyProp(String acctCompanyProp) {
		this.acctCompanyProp = acctCompanyProp;
	}

	/**
	 * An int flag, 0 unless set.
	 */
	public int getAcctRememberPasswordProp() {
		return this.acctRememberPasswordProp;
	}

	public void setAcctRememberPasswordProp(int acctRememberPasswordProp) {
		this.acctRememberPasswordProp = acctRememberPasswordProp;
	}

	/**
	 * Pin source text, "" when unset.
	 */
	public String getSettingsEmployeePinProp() {
		if (this.settingsEmployeePinProp == null) {
			return "";
		}

		return this.settingsEmployeePinProp;
	}

	/**
	 * Raw pin length text; getSettingsIntPinLengthProp gives the parsed value.
	 */
	public String getSettingsPinLengthProp() {

		if (this.settingsPinLengthProp == null) {
			return "";
		}

		return this.settingsPinLengthProp;
	}

	/**
	 * Parses the stored pin length. Trace: null or "" skips parsing and gives 4; "6" gives 6;
	 * "abc" or " 6" (the Integer constructor does not trim) throws NumberFormatException, which is
	 * printed and leaves 4. Any parsable int, including 0 or a negative, is returned as is.
	 */
	public int getSettingsIntPinLengthProp() {
		// Fallback used whenever the stored text is missing or cannot be parsed.
		int pinLength = 4;

		// The length check keeps an empty string away from the parser.
		if (this.settingsPinLengthProp != null && this.settingsPinLengthProp.length() > 0) {
			try {
				// A boxed Integer is built from the text and unboxed into pinLength; on failure
				// the assignment never happens, so the fallback survives.
				pinLength = new Integer(this.settingsPinLengthProp);
			} catch (NumberFormatException nfe) {
				// A parse failure is printed and swallowed, so callers always get an int and never
				// an exception.
				nfe.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Either the parsed value or the fallback of 4.
		return pinLength;
	}

	public void setSettingsPinLengthProp(String settingsPinLengthProp) {
		this.settingsPinLengthProp = settingsPinLengthProp;
	}

	public void setSettingsEmployeePinProp(String settingsEmployeePinProp) {
		this.settingsEmployeePinProp = settingsEmployeePinProp;
	}

	/**
	 * An int value, 0 unless set; unlike the pin length it needs no parsing.
	 */
	public int getSettingsWebPasswordProp() {
		return settingsWebPasswordProp;
	}

	public void setSettingsWebPasswordProp(int settingsWebPasswordProp) {
		this.settingsWebPasswordProp = settingsWebPasswordProp;
	}

	/**
	 * Name format choice as text, "" when unset, as with the task and asset format getters below.
	 */
	public String getSettingsLocationNameFormatProp() {
		if (this.settingsLocationNameFormatProp == null) {
			return "";
		}

		return this.settingsLocationNameFormatProp;
	}

	public void setSettingsLocationNameFormatProp(String settingsLocationNameFormatProp) {
		this.settingsLocationNameFormatProp = settingsLocationNameFormatProp;
	}

	public String getSettingsTaskNameFormatProp() {
		if (this.settingsTaskNameFormatProp == null) {
			return "";
		}

		return this.settingsTaskNameFormatProp;
	}

	public void setSettingsTaskNameFormatProp(String settingsTaskNameFormatProp) {
		this.settingsTaskNameFormatProp = settingsTaskNameFormatProp;
	}

	public String getSettingsAssetNameFormatProp() {
		if (this.settingsAssetNameFormatProp == null) {
			return "";
		}

		return this.settingsAssetNameFormatProp;
	}

	public void setSettingsAssetNameFormatProp(String settingsAssetNameFormatProp) {
		this.settingsAssetNameFormatProp = settingsAssetNameFormatProp;
	}

	/**
	 * Raw text of the extra-level flag; isSettingsUseExtraLevelProp gives its boolean reading.
	 */
	public String getSettingsUseExtraLevelProp() {
		if (settingsUseExtraLevelProp == null) {
			return "";
		}

		return settingsUseExtraLevelProp;
	}

	/**
	 * Same trimmed, case-insensitive "true" test as isWindowsAuth.
	 */
	public boolean isSettingsUseExtraLevelProp() {
		if (this.settingsUseExtraLevelProp != null) {
			if (this.settingsUseExtraLevelProp.trim().equalsIgnoreCase("true")) {
				return true;
			}
		}

		return false;
	}

	public void setSettingsUseExtraLevelProp(String settingsUseExtraLevelProp) {
		this.settingsUseExtraLevelProp = settingsUseExtraLevelProp;
	}

	/**
	 * Raw text of the task restrictions flag; isTaskRestrictions parses it.
	 */
	public String getSettingsUseTaskRestrictionsProp() {
		if (this.settingsUseTaskRestrictionsProp == null) {
			return "";
		}

		return this.settingsUseTaskRestrictionsProp;
	}

	public void setSettingsUseTaskRestrictionsProp(String settingsUseTaskRestrictionsProp) {
		this.settingsUseTaskRestrictionsProp = settingsUseTaskRestrictionsProp;
	}

	/**
	 * Reads settingsUseTaskRestrictionsProp as a boolean with the shared "true" test; null gives
	 * false.
	 */
	public boolean isTaskRestrictions() {
		if (this.settingsUseTaskRestrictionsProp != null) {
			if (this.settingsUseTaskRestrictionsProp.trim().equalsIgnoreCase("true")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * First of six pay code getters that differ only in their field; each maps null to "".
	 */
	public String getQbPayCodeRegProp() {
		if (qbPayCodeRegProp == null) {
			return "";
		}

		return qbPayCodeRegProp;
	}

	public void setQbPayCodeRegProp(String qbPayCodeRegProp) {
		this.qbPayCodeRegProp = qbPayCodeRegProp;
	}

	public String getQbPayCodeOT1Prop() {
		if (qbPayCodeOT1Prop == null) {
			return "";
		}

		return qbPayCodeOT1Prop;
	}

	public void setQbPayCodeOT1Prop(String qbPayCodeOT1Prop) {
		this.qbPayCodeOT1Prop = qbPayCodeOT1Prop;
	}

	public String getQbPayCodeOT2Prop() {
		if (qbPayCodeOT2Prop == null) {
			return "";
		}

		return qbPayCodeOT2Prop;
	}

	public void setQbPayCodeOT2Prop(String qbPayCodeOT2Prop) {
		this.qbPayCodeOT2Prop = qbPayCodeOT2Prop;
	}

	public String getQbPayCodeHolProp() {
		if (qbPayCodeHolProp == null) {
			return "";
		}

		return qbPayCodeHolProp;
	}

	public void setQbPayCodeHolProp(String qbPayCodeHolProp) {
		this.qbPayCodeHolProp = qbPayCodeHolProp;
	}

	public String getQbPayCodeSicProp() {
		if (qbPayCodeSicProp == null) {
			return "";
		}

		return qbPayCodeSicProp;
	}

	public void setQbPayCodeSicProp(String qbPayCodeSicProp) {
		this.qbPayCodeSicProp = qbPayCodeSicProp;
	}

	public String getQbPayCodeVacProp() {
		if (qbPayCodeVacProp == null) {
			return "";
		}

		return qbPayCodeVacProp;
	}

	public void setQbPayCodeVacProp(String qbPayCodeVacProp) {
		this.qbPayCodeVacProp = qbPayCodeVacProp;
	}

	/**
	 * The employee getters below follow the null-to-"" rule; an unset table returns "" rather than
	 * null.
	 */
	public String getEmpTableProp() {
		if (empTableProp == null) {
			return "";
		}

		return empTableProp;
	}

	public void setEmpTableProp(String empTableProp) {
		this.empTableProp = empTableProp;
	}

	/**
	 * Returns the where-clause text as stored, with no keyword added or removed.
	 */
	public String getEmpWhereProp() {
		if (empWhereProp == null) {
			return "";
		}

		return empWhereProp;
	}

	public void setEmpWhereProp(String empWhereProp) {
		this.empWhereProp = empWhereProp;
	}

	/**
	 * Employee-level division column text, "" when unset.
	 */
	public String getEmpDivisionProp() {
		if (empDivisionProp == null) {
			return "";
		}

		return empDivisionProp;
	}

	public void setEmpDivisionProp(String empDivisionProp) {
		this.empDivisionProp = empDivisionProp;
	}

	/**
	 * Column name for the employee code, "" when unset.
	 */
	public String getEmpCodeProp() {
		if (empCodeProp == null) {
			return "";
		}

		return empCodeProp;
	}

	public void setEmpCodeProp(String empCodeProp) {
		this.empCodeProp = empCodeProp;
	}

	/**
	 * "" when unset, as with the separate name parts that follow.
	 */
	public String getEmpFullNameProp() {
		if (empFullNameProp == null) {
			return "";
		}

		return empFullNameProp;
	}

	public void setEmpFullNameProp(String empFullNameProp) {
		this.empFullNameProp = empFullNameProp;
	}

	public String getEmpFirstNameProp() {
		if (empFirstNameProp == null) {
			return "";
		}

		return empFirstNameProp;
	}

	public void setEmpFirstNameProp(String empFirstNameProp) {
		this.empFirstNameProp = empFirstNameProp;
	}

	public String getEmpMiddleNameProp() {
		if (empMiddleNameProp == null) {
			return "";
		}

		return empMiddleNameProp;
	}

	public void setEmpMiddleNameProp(String empMiddleNameProp) {
		this.empMiddleNameProp = empMiddleNameProp;
	}

	public String getEmpLastNameProp() {
		if (empLastNameProp == null) {
			return "";
		}

		return empLastNameProp;
	}

	public void setEmpLastNameProp(String empLastNameProp) {
		this.empLastNameProp = empLastNameProp;
	}

	public String getEmpAddressProp() {
		if (empAddressProp == null) {
			return "";
		}

		return empAddressProp;
	}

	public void setEmpAddressProp(String empAddressProp) {
		this.empAddressProp = empAddressProp;
	}

	public String getEmpCityProp() {
		if (empCityProp == null) {
			return "";
		}

		return empCityProp;
	}

	public void setEmpCityProp(String empCityProp) {
		this.empCityProp = empCityProp;
	}

	public String getEmpStateProp() {
		if (empStateProp == null) {
			return "";
		}

		return empStateProp;
	}

	public void setEmpStateProp(String empStateProp) {
		this.empStateProp = empStateProp;
	}

	public String getEmpZipProp() {
		if (empZipProp == null) {
			return "";
		}

		return empZipProp;
	}

	public void setEmpZipProp(String empZipProp) {
		this.empZipProp = empZipProp;
	}

	public String getEmpCountryProp() {
		if (empCountryProp == null) {
			return "";
		}

		return empCountryProp;
	}

	public void setEmpCountryProp(String empCountryProp) {
		this.empCountryProp = empCountryProp;
	}

	public String getEmpPhoneProp() {
		if (empPhoneProp == null) {
			return "";
		}

		return empPhoneProp;
	}

	public void setEmpPhoneProp(String empPhoneProp) {
		this.empPhoneProp = empPhoneProp;
	}

	/**
	 * Column name text only; the class holds setting values, not employee data.
	 */
	public String getEmpSocialProp() {
		if (empSocialProp == null) {
			return "";
		}

		return empSocialProp;
	}

	public void setEmpSocialProp(String empSocialProp) {
		this.empSocialProp = empSocialProp;
	}

	public String getEmpPayGroupProp() {
		if (empPayGroupProp == null) {
			return "";
		}

		return empPayGroupProp;
	}

	public void setEmpPayGroupProp(String empPayGroupProp) {
		this.empPayGroupProp = empPayGroupProp;
	}

	public String getEmpUnionProp() {
		if (empUnionProp == null) {
			return "";
		}

		return empUnionProp;
	}

	public void setEmpUnionProp(String empUnionProp) {
		this.empUnionProp = empUnionProp;
	}

	public String getEmpUnionClassProp() {
		if (empUnionClassProp == null) {
			return "";
		}

		return empUnionClassProp;
	}

	public void setEmpUnionClassProp(String empUnionClassProp) {
		this.empUnionClassProp = empUnionClassProp;
	}

	public String getEmpDeptProp() {
		if (empDeptProp == null) {
			return "";
		}

		return empDeptProp;
	}

	public void setEmpDeptProp(String empDeptProp) {
		this.empDeptProp = empDeptProp;
	}

	public String getEmpCompStateProp() {
		if (empCompStateProp == null) {
			return "";
		}

		return empCompStateProp;
	}

	public void setEmpCompStateProp(String empCompStateProp) {
		this.empCompStateProp = empCompStateProp;
	}

	public String getEmpCertClassProp() {
		if (empCertClassProp == null) {
			return "";
		}

		return empCertClassProp;
	}

	public void setEmpCertClassProp(String empCertificationClassProp) {
		this.empCertClassProp = empCertificationClassProp;
	}

	/**
	 * Follows the same null-to-"" rule, although no name constant above matches this field.
	 */
	public String getEmpCraftProp() {
		if (empCraftProp == null) {
			return "";
		}

		return empCraftProp;
	}

	public void setEmpCraftProp(String empCraftProp) {
		this.empCraftProp = empCraftProp;
	}

	/**
	 * Creates and stores an empty list on the first call while the field is null, so the caller
	 * gets the live list and any additions stay in this object. A later
	 * setEmpCustomFieldsProp(null) is undone by the next call here.
	 */
	public ArrayList<CustomFieldProperty> getEmpCustomFieldsProp() {
		if (empCustomFieldsProp == null) {
			empCustomFieldsProp = new ArrayList<CustomFieldProperty>();
		}
		return empCustomFieldsProp;
	}

	/**
	 * Occupation column text, "" when unset; the employee getters from here to the wage follow the
	 * same rule.
	 */
	public String getEmpOccupationProp() {
		if (empOccupationProp == null) {
			return "";
		}
		return empOccupationProp;
	}

	public void setEmpOccupationProp(String empOccupationProp) {
		this.empOccupationProp = empOccupationProp;
	}

	public String getEmpEmailProp() {
		if (empEmailProp == null) {
			return "";
		}
		return empEmailProp;
	}

	public void setEmpEmailProp(String empEmailProp) {
		this.empEmailProp = empEmailProp;
	}

	public String getEmpBarcodeProp() {
		if (empBarcodeProp == null) {
			return "";
		}
		return empBarcodeProp;
	}

	public void setEmpBarcodeProp(String empBarcodeProp) {
		this.empBarcodeProp = empBarcodeProp;
	}

	public String getEmpEmergencyContactProp() {
		if (empEmergencyContactProp == null) {
			return "";
		}
		return empEmergencyContactProp;
	}

	public void setEmpEmergencyContactProp(String empEmergencyContactProp) {
		this.empEmergencyContactProp = empEmergencyContactProp;
	}

	public String getEmpEmergencyContactPhoneProp() {
		if (empEmergencyContactPhoneProp == null) {
			return "";
		}
		return empEmergencyContactPhoneProp;
	}

	public void setEmpEmergencyContactPhoneProp(String empEmergencyContactPhoneProp) {
		this.empEmergencyContactPhoneProp = empEmergencyContactPhoneProp;
	}

	public String getEmpEmergencyContactRelationProp() {
		if (empEmergencyContactRelationProp == null) {
			return "";
		}
		return empEmergencyContactRelationProp;
	}

	public void setEmpEmergencyContactRelationProp(String empEmergencyContactRelationProp) {
		this.empEmergencyContactRelationProp = empEmergencyContactRelationProp;
	}

	public String getEmpHireDateProp() {
		if (empHireDateProp == null) {
			return "";
		}
		return empHireDateProp;
	}

	public void setEmpHireDateProp(String empHireDateProp) {
		this.empHireDateProp = empHireDateProp;
	}

	public String getEmpHomePhoneProp() {
		if (empHomePhoneProp == null) {
			return "";
		}
		return empHomePhoneProp;
	}

	public void setEmpHomePhoneProp(String empHomePhoneProp) {
		this.empHomePhoneProp = empHomePhoneProp;
	}

	public String getEmpLanguageProp() {
		if (empLanguageProp == null) {
			return "";
		}
		return empLanguageProp;
	}

	public void setEmpLanguageProp(String empLanguageProp) {
		this.empLanguageProp = empLanguageProp;
	}

	public String getEmpLastRaiseDateProp() {
		if (empLastRaiseDateProp == null) {
			return "";
		}
		return empLastRaiseDateProp;
	}

	public void setEmpLastRaiseDateProp(String empLastRaiseDateProp) {
		this.empLastRaiseDateProp = empLastRaiseDateProp;
	}

	public String getEmpTerminationDateProp() {
		if (empTerminationDateProp == null) {
			return "";
		}
		return empTerminationDateProp;
	}

	public void setEmpTerminationDateProp(String empTerminationDateProp) {
		this.empTerminationDateProp = empTerminationDateProp;
	}

	public String getEmpUnionLocalProp() {
		if (empUnionLocalProp == null) {
			return "";
		}
		return empUnionLocalProp;
	}

	public void setEmpUnionLocalProp(String empUnionLocalProp) {
		this.empUnionLocalProp = empUnionLocalProp;
	}

	public String getEmpWageProp() {
		if (empWageProp == null) {
			return "";
		}
		return empWageProp;
	}

	public void setEmpWageProp(String empWageProp) {
		this.empWageProp = empWageProp;
	}

	/**
	 * Replaces the list reference with the given list itself, so later changes made through the
	 * caller's reference show here too.
	 */
	public void setEmpCustomFieldsProp(ArrayList<CustomFieldProperty> empCustomFieldsProp) {
		this.empCustomFieldsProp = empCustomFieldsProp;
	}

	/**
	 * Location getters from here on share the null-to-"" rule.
	 */
	public String getLocTableProp() {
		if (locTableProp == null) {
			return "";
		}

		return locTableProp;
	}

	public void setLocTableProp(String locTableProp) {
		this.locTableProp = locTableProp;
	}

	public String getLocWhereProp() {
		if (locWhereProp == null) {
			return "";
		}

		return locWhereProp;
	}

	public void setLocWhereProp(String locWhereProp) {
		this.locWhereProp = locWhereProp;
	}

	/**
	 * Location-level division column text, "" when unset.
	 */
	public String getLocDivisionProp() {
		if (locDivisionProp == null) {
			return "";
		}

		return locDivisionProp;
	}

	public void setLocDivisionProp(String locDivisionProp) {
		this.locDivisionProp = locDivisionProp;
	}

	public String getLocDepartmentProp() {
		if (locDepartmentProp == null) {
			return "";
		}

		return locDepartmentProp;
	}

	public void setLocDepartmentProp(String locDepartmentProp) {
		this.locDepartmentProp = locDepartmentProp;
	}

	public String getLocLatitudeProp() {
		if (locLatitudeProp == null) {
			return "";
		}

		return locLatitudeProp;
	}

	public void setLocLatitudeProp(String locLatitudeProp) {
		this.locLatitudeProp = locLatitudeProp;
	}

	public String getLocLongitudeProp() {
		if (locLongitudeProp == null) {
			return "";
		}

		return locLongitudeProp;
	}

	public void setLocLongitudeProp(String locLongitudeProp) {
		this.locLongitudeProp = locLongitudeProp;
	}

	/**
	 * Location code column, "" when unset.
	 */
	public String getLocCodeProp() {
		if (locCodeProp == null) {
			return "";
		}

		return locCodeProp;
	}

	public void setLocCodeProp(String locCodeProp) {
		this.locCodeProp = locCodeProp;
	}

	public String getLocNameProp() {
		if (locNameProp == null) {
			return "";
		}

		return locNameProp;
	}

	public void setLocNameProp(String locNameProp) {
		this.locNameProp = locNameProp;
	}

	public String getLocAddressProp() {
		if (locAddressProp == null) {
			return "";
		}

		return locAddressProp;
	}

	public void setLocAddressProp(String locAddressProp) {
		this.locAddressProp = locAddressProp;
	}

	public String getLocCityProp() {
		if (locCityProp == null) {
			return "";
		}

		return locCityProp;
	}

	public void setLocCityProp(String locCityProp) {
		this.locCityProp = locCityProp;
	}

	public String getLocStateProp() {
		if (locStateProp == null) {
			return "";
		}

		return locStateProp;
	}

	public void setLocStateProp(String locStateProp) {
		this.locStateProp = locStateProp;
	}

	public String getLocZipProp() {
		if (locZipProp == null) {
			return "";
		}

		return locZipProp;
	}

	public void setLocZipProp(String locZipProp) {
		this.locZipProp = locZipProp;
	}

	public String getLocCountryProp() {
		if (locCountryProp == null) {
			return "";
		}

		return locCountryProp;
	}

	public void setLocCountryProp(String locCountryProp) {
		this.locCountryProp = locCountryProp;
	}

	public String getLocPhoneProp() {
		if (locPhoneProp == null) {
			return "";
		}

		return locPhoneProp;
	}

	public void setLocPhoneProp(String locPhoneProp) {
		this.locPhoneProp = locPhoneProp;
	}

	public String getLocBarcodeProp() {
		if (locBarcodeProp == null) {
			return "";
		}

		return locBarcodeProp;
	}

	public void setLocBarcodeProp(String locBarcodeProp) {
		this.locBarcodeProp = locBarcodeProp;
	}

	/**
	 * Column text for the two workers' compensation settings, "" when unset.
	 */
	public String getLocWCStateProp() {
		if (locWCStateProp == null) {
			return "";
		}
		return locWCStateProp;
	}

	public void setLocWCStateProp(String locWCStateProp) {
		this.locWCStateProp = locWCStateProp;
	}

	public String getLocWCLocalProp() {
		if (locWCLocalProp == null) {
			return "";
		}
		return locWCLocalProp;
	}

	public void setLocWCLocalProp(String locWCLocalProp) {
		this.locWCLocalProp = locWCLocalProp;
	}

	/**
	 * These two second-group getters sit among the location ones but read the locAppend fields.
	 */
	public String getLocAppendPhoneProp() {
		if (locAppendPhoneProp == null) {
			return "";
		}

		return locAppendPhoneProp;
	}

	public void setLocAppendPhoneProp(String locAppendPhoneProp) {
		this.locAppendPhoneProp = locAppendPhoneProp;
	}

	public String getLocAppendDepartmentProp() {
		if (locAppendDepartmentProp == null) {
			return "";
		}

		return locAppendDepartmentProp;
	}

	public void setLocAppendDepartmentProp(String locAppendDepartmentProp) {
		this.locAppendDepartmentProp = locAppendDepartmentProp;
	}

	/**
	 * Returns the raw flag text; isLocUpdateLocationUserDefined gives its boolean reading.
	 */
	public String getLocUpdateUserDefinedProp() {
		if (locUpdateUserDefinedProp == null) {
			return "";
		} else {
			return locUpdateUserDefinedProp;
		}
	}

	/**
	 * Description column text, "" when unset.
	 */
	public String getLocDescriptionProp() {
		if (locDescriptionProp == null) {
			return "";
		} else {
			return locDescriptionProp;
		}
	}

	public void setLocDescriptionProp(String locDescriptionProp) {
		this.locDescriptionProp = locDescriptionProp;
	}

	public void setLocUpdateUserDefinedProp(String locUpdateUserDefinedProp) {
		this.locUpdateUserDefinedProp = locUpdateUserDefinedProp;
	}

	/**
	 * Reads locUpdateUserDefinedProp with the shared "true" test.
	 */
	public boolean isLocUpdateLocationUserDefined() {
		if (this.locUpdateUserDefinedProp != null) {
			if (this.locUpdateUserDefinedProp.trim().equalsIgnoreCase("true")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Creates and stores the list on the first call, as the employee list getter does.
	 */
	public ArrayList<CustomFieldProperty> getLocCustomFieldsProp() {
		if (locCustomFieldsProp == null) {
			locCustomFieldsProp = new ArrayList<CustomFieldProperty>();
		}
		return locCustomFieldsProp;
	}

	public void setLocCustomFieldsProp(ArrayList<CustomFieldProperty> locCustomFieldsProp) {
		this.locCustomFieldsProp = locCustomFieldsProp;
	}

	/**
	 * Switch text for the second location group; isLocAppendActive parses it.
	 */
	public String getLocAppendActiveProp() {
		if (locAppendActiveProp == null) {
			return "";
		}

		return locAppendActiveProp;
	}

	public void setLocAppendActiveProp(String locAppendActiveProp) {
		this.locAppendActiveProp = locAppendActiveProp;
	}

	public String getLocAppendTableProp() {
		if (locAppendTableProp == null) {
			return "";
		}

		return locAppendTableProp;
	}

	public void setLocAppendTableProp(String locAppendTableProp) {
		this.locAppendTableProp = locAppendTableProp;
	}

	public String getLocAppendWhereProp() {
		if (locAppendWhereProp == null) {
			return "";
		}

		return locAppendWhereProp;
	}

	public void setLocAppendWhereProp(String locAppendWhereProp) {
		this.locAppendWhereProp = locAppendWhereProp;
	}

	public String getLocAppendDivisionProp() {
		if (locAppendDivisionProp == null) {
			return "";
		}

		return locAppendDivisionProp;
	}

	public void setLocAppendDivisionProp(String locAppendDivisionProp) {
		this.locAppendDivisionProp = locAppendDivisionProp;
	}

	public String getLocAppendCodeProp() {
		if (locAppendCodeProp == null) {
			return "";
		}

		return locAppendCodeProp;
	}

	public void setLocAppendCodeProp(String locAppendCodeProp) {
		this.locAppendCodeProp = locAppendCodeProp;
	}

	public String getLocAppendNameProp() {
		if (locAppendNameProp == null) {
			return "";
		}

		return locAppendNameProp;
	}

	public void setLocAppendNameProp(String locAppendNameProp) {
		this.locAppendNameProp = locAppendNameProp;
	}

	public String getLocAppendAddressProp() {
		if (locAppendAddressProp == null) {
			return "";
		}

		return locAppendAddressProp;
	}

	public void setLocAppendAddressProp(String locAppendAddressProp) {
		this.locAppendAddressProp = locAppendAddressProp;
	}

	public String getLocAppendCityProp() {
		if (locAppendCityProp == null) {
			return "";
		}

		return locAppendCityProp;
	}

	public void setLocAppendCityProp(String locAppendCityProp) {
		this.locAppendCityProp = locAppendCityProp;
	}

	public String getLocAppendStateProp() {
		if (locAppendStateProp == null) {
			return "";
		}

		return locAppendStateProp;
	}

	public void setLocAppendStateProp(String locAppendStateProp) {
		this.locAppendStateProp = locAppendStateProp;
	}

	public String getLocAppendZipProp() {
		if (locAppendZipProp == null) {
			return "";
		}

		return locAppendZipProp;
	}

	public void setLocAppendZipProp(String locAppendZipProp) {
		this.locAppendZipProp = locAppendZipProp;
	}

	public String getLocAppendCountryProp() {
		if (locAppendCountryProp == null) {
			return "";
		}

		return locAppendCountryProp;
	}

	public void setLocAppendCountryProp(String locAppendCountryProp) {
		this.locAppendCountryProp = locAppendCountryProp;
	}

	public String getLocAppendLatitudeProp() {
		if (locAppendLatitudeProp == null) {
			return "";
		}

		return locAppendLatitudeProp;
	}

	public void setLocAppendLatitudeProp(String locAppendLatitudeProp) {
		this.locAppendLatitudeProp = locAppendLatitudeProp;
	}

	public String getLocAppendLongitudeProp() {
		if (locAppendLongitudeProp == null) {
			return "";
		}

		return locAppendLongitudeProp;
	}

	public void setLocAppendLongitudeProp(String locAppendLongitudeProp) {
		this.locAppendLongitudeProp = locAppendLongitudeProp;
	}

	/**
	 * Lazy list creation, as for the other custom field lists.
	 */
	public ArrayList<CustomFieldProperty> getLocAppendCustomFieldsProp() {
		if (locAppendCustomFieldsProp == null) {
			locAppendCustomFieldsProp = new ArrayList<CustomFieldProperty>();
		}
		return locAppendCustomFieldsProp;
	}

	public void setLocAppendCustomFieldsProp(ArrayList<CustomFieldProperty> locAppendCustomFieldsProp) {
		this.locAppendCustomFieldsProp = locAppendCustomFieldsProp;
	}

	/**
	 * Extra getters from here share the null-to-"" rule.
	 */
	public String getExtraTableProp() {
		if (extraTableProp == null) {
			return "";
		}

		return extraTableProp;
	}

	public void setExtraTableProp(String extraTableProp) {
		this.extraTableProp = extraTableProp;
	}

	/**
	 * Where-clause text for extras, returned as stored.
	 */
	public String getExtraWhereProp() {
		if (extraWhereProp == null) {
			return "";
		}

		return extraWhereProp;
	}

	public void setExtraWhereProp(String extraWhereProp) {
		this.extraWhereProp = extraWhereProp;
	}

	/**
	 * Parent link column text, "" when unset.
	 */
	public String getExtraParentCodeProp() {
		if (extraParentCodeProp == null) {
			return "";
		}

		return extraParentCodeProp;
	}

	public void setExtraParentCodeProp(String extraParentCodeProp) {
		this.extraParentCodeProp = extraParentCodeProp;
	}

	public String getExtraCodeProp() {
		if (extraCodeProp == null) {
			return "";
		}

		return extraCodeProp;
	}

	public void setExtraCodeProp(String extraCodeProp) {
		this.extraCodeProp = extraCodeProp;
	}

	public String getExtraNameProp() {
		if (extraNameProp == null) {
			return "";
		}

		return extraNameProp;
	}

	public void setExtraNameProp(String extraNameProp) {
		this.extraNameProp = extraNameProp;
	}

	public String getExtraAddressProp() {
		if (extraAddressProp == null) {
			return "";
		}

		return extraAddressProp;
	}

	public void setExtraAddressProp(String extraAddressProp) {
		this.extraAddressProp = extraAddressProp;
	}

	public String getExtraCityProp() {
		if (extraCityProp == null) {
			return "";
		}

		return extraCityProp;
	}

	public void setExtraCityProp(String extraCityProp) {
		this.extraCityProp = extraCityProp;
	}

	public String getExtraStateProp() {
		if (extraStateProp == null) {
			return "";
		}

		return extraStateProp;
	}

	public void setExtraStateProp(String extraStateProp) {
		this.extraStateProp = extraStateProp;
	}

	public String getExtraZipProp() {
		if (extraZipProp == null) {
			return "";
		}

		return extraZipProp;
	}

	public void setExtraZipProp(String extraZipProp) {
		this.extraZipProp = extraZipProp;
	}

	public String getExtraCountryProp() {
		if (extraCountryProp == null) {
			return "";
		}

		return extraCountryProp;
	}

	public void setExtraCountryProp(String extraCountryProp) {
		this.extraCountryProp = extraCountryProp;
	}

	public String getExtraBarcodeProp() {
		if (extraBarcodeProp == null) {
			return "";
		}

		return extraBarcodeProp;
	}

	public void setExtraBarcodeProp(String extraBarcodeProp) {
		this.extraBarcodeProp = extraBarcodeProp;
	}

	public String getExtraDepartmentProp() {
		if (extraDepartmentProp == null) {
			return "";
		}

		return extraDepartmentProp;
	}

	public void setExtraDepartmentProp(String extraDepartmentProp) {
		this.extraDepartmentProp = extraDepartmentProp;
	}

	/**
	 * Division column text for extras, "" when unset.
	 */
	public String getExtraDivisionProp() {
		if (extraDivisionProp == null) {
			return "";
		}

		return extraDivisionProp;
	}

	public void setExtraDivisionProp(String extraDivisionProp) {
		this.extraDivisionProp = extraDivisionProp;
	}

	/**
	 * Description column text, "" when unset.
	 */
	public String getExtraDescriptionProp() {
		if (extraDescriptionProp == null) {
			return "";
		} else {
			return extraDescriptionProp;
		}
	}

	public void setExtraDescriptionProp(String extraDescriptionProp) {
		this.extraDescriptionProp = extraDescriptionProp;
	}

	public String getExtraLatitudeProp() {
		if (extraLatitudeProp == null) {
			return "";
		}

		return extraLatitudeProp;
	}

	public void setExtraLatitudeProp(String extraLatitudeProp) {
		this.extraLatitudeProp = extraLatitudeProp;
	}

	public String getExtraLongitudeProp() {
		if (extraLongitudeProp == null) {
			return "";
		}

		return extraLongitudeProp;
	}

	public void setExtraLongitudeProp(String extraLongitudeProp) {
		this.extraLongitudeProp = extraLongitudeProp;
	}

	/**
	 * Lazy list creation, as above.
	 */
	public ArrayList<CustomFieldProperty> getExtraCustomFieldsProp() {
		if (extraCustomFieldsProp == null) {
			extraCustomFieldsProp = new ArrayList<CustomFieldProperty>();
		}
		return extraCustomFieldsProp;
	}

	public void setExtraCustomFieldsProp(ArrayList<CustomFieldProperty> extraCustomFieldsProp) {
		this.extraCustomFieldsProp = extraCustomFieldsProp;
	}

	/**
	 * Task getters from here share the null-to-"" rule.
	 */
	public String getTaskTableProp() {
		if (taskTableProp == null) {
			return "";
		}

		return taskTableProp;
	}

	public void setTaskTableProp(String taskTableProp) {
		this.taskTableProp = taskTableProp;
	}

	public String getTaskWhereProp() {
		if (taskWhereProp == null) {
			return "";
		}

		return taskWhereProp;
	}

	public void setTaskWhereProp(String taskWhereProp) {
		this.taskWhereProp = taskWhereProp;
	}

	/**
	 * Location link column for tasks.
	 */
	public String getTaskJobCodeProp() {
		if (taskJobCodeProp == null) {
			return "";
		}

		return taskJobCodeProp;
	}

	public void setTaskJobCodeProp(String taskJobCodeProp) {
		this.taskJobCodeProp = taskJobCodeProp;
	}

	/**
	 * Extra link column for tasks.
	 */
	public String getTaskExtraCodeProp() {
		if (taskExtraCodeProp == null) {
			return "";
		}

		return taskExtraCodeProp;
	}

	public void setTaskExtraCodeProp(String taskExtraCodeProp) {
		this.taskExtraCodeProp = taskExtraCodeProp;
	}

	public String getTaskCodeProp() {
		if (taskCodeProp == null) {
			return "";
		}

		return taskCodeProp;
	}

	public void setTaskCodeProp(String taskCodeProp) {
		this.taskCodeProp = taskCodeProp;
	}

	public String getTaskNameProp() {
		if (taskNameProp == null) {
			return "";
		}

		return taskNameProp;
	}

	public void setTaskNameProp(String taskNameProp) {
		this.taskNameProp = taskNameProp;
	}

	public String getTaskBarcodeProp() {
		if (taskBarcodeProp == null) {
			return "";
		}

		return taskBarcodeProp;
	}

	public void setTaskBarcodeProp(String taskBarcodeProp) {
		this.taskBarcodeProp = taskBarcodeProp;
	}

	/**
	 * Returns the hours column name as text, not a number.
	 */
	public String getTaskHoursProp() {
		if (taskHoursProp == null) {
			return "";
		}

		return taskHoursProp;
	}

	public void setTaskHoursProp(String taskHoursProp) {
		this.taskHoursProp = taskHoursProp;
	}

	public String getTaskUnitsProp() {
		if (taskUnitsProp == null) {
			return "";
		}

		return taskUnitsProp;
	}

	public void setTaskUnitsProp(String taskUnitsProp) {
		this.taskUnitsProp = taskUnitsProp;
	}

	public String getTaskUnitOfMeasureProp() {
		if (taskUnitOfMeasureProp == null) {
			return "";
		}

		return taskUnitOfMeasureProp;
	}

	public void setTaskUnitOfMeasureProp(String taskUnitOfMeasureProp) {
		this.taskUnitOfMeasureProp = taskUnitOfMeasureProp;
	}

	/**
	 * Department column text, "" when unset.
	 */
	public String getTaskDepartmentProp() {
		if (taskDepartmentProp == null) {
			return "";
		}

		return taskDepartmentProp;
	}

	public void setTaskDepartmentProp(String taskDepartmentProp) {
		this.taskDepartmentProp = taskDepartmentProp;
	}

	/**
	 * Raw flag text; isTaskTrackAsset parses it.
	 */
	public String getTaskTrackAssetProp() {
		if (taskTrackAssetProp == null) {
			return "";
		}

		return taskTrackAssetProp;
	}

	public void setTaskTrackAssetProp(String taskTrackAssetProp) {
		this.taskTrackAssetProp = taskTrackAssetProp;
	}

	/**
	 * Shared trimmed, case-insensitive "true" test.
	 */
	public boolean isTaskTrackAsset() {
		if (this.taskTrackAssetProp != null) {
			if (taskTrackAssetProp.trim().equalsIgnoreCase("true")) {
				return true;
			}
		}

		return false;
	}

	public String getTaskUpdateUserDefinedProp() {
		if (taskUpdateUserDefinedProp == null) {
			return "";
		} else {
			return taskUpdateUserDefinedProp;
		}
	}

	public void setTaskUpdateUserDefinedProp(String taskUpdateUserDefinedProp) {
		this.taskUpdateUserDefinedProp = taskUpdateUserDefinedProp;
	}

	/**
	 * Same test applied to taskUpdateUserDefinedProp.
	 */
	public boolean isTaskUpdateUserDefined() {
		if (this.taskUpdateUserDefinedProp != null) {
			if (this.taskUpdateUserDefinedProp.trim().equalsIgnoreCase("true")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Lazy list creation.
	 */
	public ArrayList<CustomFieldProperty> getTaskCustomFieldsProp() {
		if (taskCustomFieldsProp == null) {
			taskCustomFieldsProp = new ArrayList<CustomFieldProperty>();
		}
		return taskCustomFieldsProp;
	}

	public void setTaskCustomFieldsProp(ArrayList<CustomFieldProperty> taskCustomFieldsProp) {
		this.taskCustomFieldsProp = taskCustomFieldsProp;
	}

	/**
	 * Raw switch text; isAssetActive parses it.
	 */
	public String getAssetActiveProp() {
		if (assetActiveProp == null) {
			return "";
		}

		return assetActiveProp;
	}

	/**
	 * Shared test; null and "false" both give false.
	 */
	public boolean isAssetActive() {
		if (assetActiveProp != null) {
			if (assetActiveProp.trim().equalsIgnoreCase("true")) {
				return true;
			}
		}

		return false;
	}

	public void setAssetActiveProp(String assetActiveProp) {
		this.assetActiveProp = assetActiveProp;
	}

	/**
	 * Asset getters from here share the null-to-"" rule.
	 */
	public String getAssetTableProp() {
		if (assetTableProp == null) {
			return "";
		}

		return assetTableProp;
	}

	public void setAssetTableProp(String assetTableProp) {
		this.assetTableProp = assetTableProp;
	}

	public String getAssetWhereProp() {
		if (assetWhereProp == null) {
			return "";
		}

		return assetWhereProp;
	}

	public void setAssetWhereProp(String assetWhereProp) {
		this.assetWhereProp = assetWhereProp;
	}

	public String getAssetCodeProp() {
		if (assetCodeProp == null) {
			return "";
		}

		return assetCodeProp;
	}

	public void setAssetCodeProp(String assetCodeProp) {
		this.assetCodeProp = assetCodeProp;
	}

	public String getAssetNameProp() {
		if (assetNameProp == null) {
			return "";
		}

		return assetNameProp;
	}

	public void setAssetNameProp(String assetNameProp) {
		this.assetNameProp = assetNameProp;
	}

	public String getAssetDepartmentProp() {
		if (assetDepartmentProp == null) {
			return "";
		}

		return assetDepartmentProp;
	}

	public void setAssetDepartmentProp(String assetDepartmentProp) {
		this.assetDepartmentProp = assetDepartmentProp;
	}

	public String getAssetDescriptionProp() {
		if (assetDescriptionProp == null) {
			return "";
		}

		return assetDescriptionProp;
	}

	public void setAssetDescriptionProp(String assetDescriptionProp) {
		this.assetDescriptionProp = assetDescriptionProp;
	}

	public String getAssetBarcodeProp() {
		if (assetBarcodeProp == null) {
			return "";
		}

		return assetBarcodeProp;
	}

	public void setAssetBarcodeProp(String assetBarcodeProp) {
		this.assetBarcodeProp = assetBarcodeProp;
	}

	public String getAssetManufacturerProp() {
		if (assetManufacturerProp == null) {
			return "";
		}

		return assetManufacturerProp;
	}

	public void setAssetManufacturerProp(String assetManufacturerProp) {
		this.assetManufacturerProp = assetManufacturerProp;
	}

	public String getAssetModelProp() {
		if (assetModelProp == null) {
			return "";
		}

		return assetModelProp;
	}

	public void setAssetModelProp(String assetModelProp) {
		this.assetModelProp = assetModelProp;
	}

	public String getAssetYearProp() {
		if (assetYearProp == null) {
			return "";
		}

		return assetYearProp;
	}

	public void setAssetYearProp(String assetYearProp) {
		this.assetYearProp = assetYearProp;
	}

	public String getAssetSerialProp() {
		if (assetSerialProp == null) {
			return "";
		}

		return assetSerialProp;
	}

	public void setAssetSerialProp(String assetSerialProp) {
		this.assetSerialProp = assetSerialProp;
	}

	public String getAssetPriceProp() {
		if (assetPriceProp == null) {
			return "";
		}

		return assetPriceProp;
	}

	public void setAssetPriceProp(String assetPriceProp) {
		this.assetPriceProp = assetPriceProp;
	}

	public String getAssetHourlyRateProp() {
		if (assetHourlyRateProp == null) {
			return "";
		}

		return assetHourlyRateProp;
	}

	public void setAssetHourlyRateProp(String assetHourlyRateProp) {
		this.assetHourlyRateProp = assetHourlyRateProp;
	}

	public String getAssetDailyRateProp() {
		if (assetDailyRateProp == null) {
			return "";
		}

		return assetDailyRateProp;
	}

	public void setAssetDailyRateProp(String assetDailyRateProp) {
		this.assetDailyRateProp = assetDailyRateProp;
	}

	public String getAssetWeeklyRateProp() {
		if (assetWeeklyRateProp == null) {
			return "";
		}

		return assetWeeklyRateProp;
	}

	public void setAssetWeeklyRateProp(String assetWeeklyRateProp) {
		this.assetWeeklyRateProp = assetWeeklyRateProp;
	}

	public String getAssetMonthlyRateProp() {
		if (assetMonthlyRateProp == null) {
			return "";
		}

		return assetMonthlyRateProp;
	}

	public void setAssetMonthlyRateProp(String assetMonthlyRateProp) {
		this.assetMonthlyRateProp = assetMonthlyRateProp;
	}

	public String getAssetConditionProp() {
		if (assetConditionProp == null) {
			return "";
		}

		return assetConditionProp;
	}

	public void setAssetConditionProp(String assetConditionProp) {
		this.assetConditionProp = assetConditionProp;
	}

	public String getAssetLastServiceDateProp() {
		if (assetLastServiceDateProp == null) {
			return "";
		}

		return assetLastServiceDateProp;
	}

	public void setAssetLastServiceDateProp(String assetLastServiceDateProp) {
		this.assetLastServiceDateProp = assetLastServiceDateProp;
	}

	public String getAssetLastServiceReadingProp() {
		if (assetLastServiceReadingProp == null) {
			return "";
		}

		return assetLastServiceReadingProp;
	}

	public void setAssetLastServiceReadingProp(String assetLastServiceReadingProp) {
		this.assetLastServiceReadingProp = assetLastServiceReadingProp;
	}

	public String getAssetPurchaseDateProp() {
		if (assetPurchaseDateProp == null) {
			return "";
		}

		return assetPurchaseDateProp;
	}

	public void setAssetPurchaseDateProp(String assetPurchaseDateProp) {
		this.assetPurchaseDateProp = assetPurchaseDateProp;
	}

	public String getAssetVendorProp() {
		if (assetVendorProp == null) {
			return "";
		}

		return assetVendorProp;
	}

	public void setAssetVendorProp(String assetVendorProp) {
		this.assetVendorProp = assetVendorProp;
	}

	public String getAssetWarrantyExpirationDateProp() {
		if (assetWarrantyExpirationDateProp == null) {
			return "";
		}

		return assetWarrantyExpirationDateProp;
	}

	public void setAssetWarrantyExpirationDateProp(String assetWarrantyExpirationDateProp) {
		this.assetWarrantyExpirationDateProp = assetWarrantyExpirationDateProp;
	}

	/**
	 * Raw employee switch text, placed away from the other employee accessors; isEmpActive parses
	 * it.
	 */
	public String getEmpActiveProp() {
		if (empActiveProp == null) {
			return "";
		}

		return empActiveProp;
	}

	/**
	 * Lazy list creation.
	 */
	public ArrayList<CustomFieldProperty> getAssetCustomFieldsProp() {
		if (assetCustomFieldsProp == null) {
			assetCustomFieldsProp = new ArrayList<CustomFieldProperty>();
		}
		return assetCustomFieldsProp;
	}

	public void setAssetCustomFieldsProp(ArrayList<CustomFieldProperty> assetCustomFieldsProp) {
		this.assetCustomFieldsProp = assetCustomFieldsProp;
	}

	/**
	 * Shared test on empActiveProp.
	 */
	public boolean isEmpActive() {
		if (empActiveProp != null) {
			if (empActiveProp.trim().equalsIgnoreCase("true")) {
				return true;
			}
		}

		return false;
	}

	public void setEmpActiveProp(String empActiveProp) {
		this.empActiveProp = empActiveProp;
	}

	/**
	 * Raw location switch text; isLocActive parses it.
	 */
	public String getLocActiveProp() {
		if (locActiveProp == null) {
			return "";
		}

		return locActiveProp;
	}

	/**
	 * Shared test on locActiveProp.
	 */
	public boolean isLocActive() {
		if (locActiveProp != null) {
			if (locActiveProp.trim().equalsIgnoreCase("true")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Shared test on locAppendActiveProp; its getter sits with the other second-group accessors.
	 */
	public boolean isLocAppendActive() {
		if (locAppendActiveProp != null) {
			if (locAppendActiveProp.trim().equalsIgnoreCase("true")) {
				return true;
			}
		}

		return false;
	}

	public void setLocActiveProp(String locActiveProp) {
		this.locActiveProp = locActiveProp;
	}

	/**
	 * Raw extra switch text; isExtraActive parses it.
	 */
	public String getExtraActiveProp() {
		if (extraActiveProp == null) {
			return "";
		}

		return extraActiveProp;
	}

	public boolean isExtraActive() {
		if (extraActiveProp != null) {
			if (extraActiveProp.trim().equalsIgnoreCase("true")) {
				return true;
			}
		}

		return false;
	}

	public void setExtraActiveProp(String extraActiveProp) {
		this.extraActiveProp = extraActiveProp;
	}

	/**
	 * Raw text of the location-dependency flag for tasks.
	 */
	public String getTaskLocIsActiveProp() {
		if (taskLocIsActiveProp == null) {
			return "";
		}

		return taskLocIsActiveProp;
	}

	/**
	 * Shared test on taskLocIsActiveProp.
	 */
	public boolean isTaskLocIsActive() {
		if (taskLocIsActiveProp != null) {
			if (taskLocIsActiveProp.trim().equalsIgnoreCase("true")) {
				return true;
			}
		}

		return false;
	}

	public void setTaskLocIsActiveProp(String taskLocIsActiveProp) {
		this.taskLocIsActiveProp = taskLocIsActiveProp;
	}

	/**
	 * Raw task switch text; isTaskActive parses it.
	 */
	public String getTaskActiveProp() {
		if (taskActiveProp == null) {
			return "";
		}

		return taskActiveProp;
	}

	/**
	 * Shared test on taskActiveProp.
	 */
	public boolean isTaskActive() {
		if (taskActiveProp != null) {
			if (taskActiveProp.trim().equalsIgnoreCase("true")) {
				return true;
			}
		}

		return false;
	}

	public void setTaskActiveProp(String taskActiveProp) {
		this.taskActiveProp = taskActiveProp;
	}

	/**
	 * Raw reduction flag text; isUseOnlyLocationReductionValues parses it.
	 */
	public String getLocUseOnlyReductionValuesProp() {
		if (this.locUseOnlyReductionValuesProp == null) {
			return "";
		}

		return this.locUseOnlyReductionValuesProp;
	}

	public void setLocUseOnlyReductionValuesProp(String locUseOnlyReductionValuesProp) {
		this.locUseOnlyReductionValuesProp = locUseOnlyReductionValuesProp;
	}

	/**
	 * Shared test on locUseOnlyReductionValuesProp.
	 */
	public boolean isUseOnlyLocationReductionValues() {
		if (this.locUseOnlyReductionValuesProp != null) {
			if (this.locUseOnlyReductionValuesProp.trim().equalsIgnoreCase("true")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Whole query text as stored, "" when unset.
	 */
	public String getLocReductionQueryProp() {
		if (this.locReductionQueryProp == null) {
			return "";
		}

		return locReductionQueryProp;
	}

	public void setLocReductionQueryProp(String locReductionQueryProp) {
		this.locReductionQueryProp = locReductionQueryProp;
	}

	/**
	 * Whole query text as stored, "" when unset.
	 */
	public String getLocNameAppendQueryProp() {
		if (locNameAppendQueryProp == null) {
			return "";
		}

		return locNameAppendQueryProp;
	}

	public void setLocNameAppendQueryProp(String locNameAppendQueryProp) {
		this.locNameAppendQueryProp = locNameAppendQueryProp;
	}

	/**
	 * Whole query text as stored, "" when unset.
	 */
	public String getLocBudgetQueryProp() {
		if (locBudgetQueryProp == null) {
			return "";
		}

		return locBudgetQueryProp;
	}

	/**
	 * Raw budget switch text; isBudgetActive parses it.
	 */
	public String getBudgetActiveProp() {
		if (this.budgetActiveProp == null) {
			return "";
		}

		return budgetActiveProp;
	}

	public void setBudgetActiveProp(String budgetActiveProp) {
		this.budgetActiveProp = budgetActiveProp;
	}

	/**
	 * Shared test on budgetActiveProp.
	 */
	public boolean isBudgetActive() {
		if (budgetActiveProp != null) {
			if (budgetActiveProp.trim().equalsIgnoreCase("true")) {
				return true;
			}
		}

		return false;
	}

	public void setLocBudgetQueryProp(String locBudgetQueryProp) {
		this.locBudgetQueryProp = locBudgetQueryProp;
	}

	/**
	 * Whole query text, "" when unset.
	 */
	public String getLocChangeOrderQueryProp() {
		if (locChangeOrderQueryProp == null) {
			return "";
		}

		return locChangeOrderQueryProp;
	}

	public void setLocChangeOrderQueryProp(String locChangeOrderQueryProp) {
		this.locChangeOrderQueryProp = locChangeOrderQueryProp;
	}

	/**
	 * Whole query text, "" when unset, as with the change order query below.
	 */
	public String getExtraBudgetQueryProp() {
		if (extraBudgetQueryProp == null) {
			return "";
		}

		return extraBudgetQueryProp;
	}

	public void setExtraBudgetQueryProp(String extraBudgetQueryProp) {
		this.extraBudgetQueryProp = extraBudgetQueryProp;
	}

	public String getExtraChangeOrderQueryProp() {
		if (extraChangeOrderQueryProp == null) {
			return "";
		}

		return extraChangeOrderQueryProp;
	}

	public void setExtraChangeOrderQueryProp(String extraChangeOrderQueryProp) {
		this.extraChangeOrderQueryProp = extraChangeOrderQueryProp;
	}

	/**
	 * Replaces both password fields in place with the encrypter's output for their current values;
	 * the getters supply "" for null fields.
	 */
	private static void encryptPasswordFields(TemplateProperties tempProp) {
		// The enterprise password is replaced first, then the accounting password.
		tempProp.setEnterprisePasswordProp(StringEncrypter.getInstance().encrypt(tempProp.getEnterprisePasswordProp()));
		tempProp.setAcctPasswordProp(StringEncrypter.getInstance().encrypt(tempProp.getAcctPasswordProp()));
	}

	/**
	 * Reverses encryptPasswordFields on the same two fields, in the same order; it is meant only
	 * for fields that currently hold encrypted text.
	 */
	private static void decryptPasswordFields(TemplateProperties tempProp) {
		tempProp.setEnterprisePasswordProp(StringEncrypter.getInstance().decrypt(tempProp.getEnterprisePasswordProp()));
		tempProp.setAcctPasswordProp(StringEncrypter.getInstance().decrypt(tempProp.getAcctPasswordProp()));
	}

	/**
	 * Writes this object to the file at path as JSON. The order matters: encrypt in place, write,
	 * then decrypt in the finally block, so the object ends up with plain passwords whether or not
	 * the write worked. Other threads must not read the password fields during the call, since
	 * they hold encrypted text until the finally block runs.
	 */
	public void saveJavaToGson(String path) {
		// UPPER_CAMEL_CASE turns field names such as enterpriseServerProp into keys such as
		// "EnterpriseServerProp"; serializeNulls writes unset fields as null. The reader below
		// must use the same naming policy, or its keys would not match these.
		Gson gson = new GsonBuilder().disableHtmlEscaping().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
				.setPrettyPrinting().serializeNulls().create();
		// Only a File object; the path is not opened or checked until the stream below.
		File gsonFile = new File(path);

		try {
			// Passwords are written encrypted and restored in memory afterwards
			encryptPasswordFields(this);

			// The stream is opened in try-with-resources, so it is closed after the write or on
			// failure, and an existing file at the path is overwritten.
			try (FileOutputStream dest = new FileOutputStream(gsonFile);) {
				// The whole JSON text is built in memory from the encrypted state and written as
				// bytes in one call.
				dest.write(gson.toJson(this).getBytes());
			} catch (IOException ioE) {
				// A failed open or write is printed and not rethrown, so the method returns
				// normally either way.
				ioE.printStackTrace();
			}

		} finally {
			// Runs even when the write failed, restoring the plain passwords in memory.
			decryptPasswordFields(this);
		}

	}

	/**
	 * Builds and returns a new object from the JSON file at path and leaves this instance
	 * untouched, so callers must use the return value. The result is null when the text parses to
	 * nothing or fails with a syntax error.
	 */
	public TemplateProperties readGsonToJava(String path) {
		// Must match the builder in saveJavaToGson, because the naming policy decides which keys
		// map to which fields.
		Gson gson = new GsonBuilder().disableHtmlEscaping().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
				.setPrettyPrinting().serializeNulls().create();
		// Reads the whole file as text before any parsing.
		String jsonStr = TimeSuiteUtils.readTextFile(path);
		TemplateProperties tempProp = null;

		try {
			// Gson creates the object through the no-argument constructor, so enterpriseServerType
			// stays CONN_MODE_WORKMAX when its key is missing; for a null or empty string fromJson
			// gives null.
			tempProp = gson.fromJson(jsonStr, TemplateProperties.class);
			// Skips decryption when nothing was parsed.
			if (tempProp != null) {
				decryptPasswordFields(tempProp);
			}
		} catch (JsonSyntaxException e) {
			// Only syntax errors are caught here, after which the method returns null; other
			// runtime exceptions pass to the caller.
			e.printStackTrace();
		}

		// Null when parsing failed or found nothing; otherwise the new object with plain
		// passwords.
		return tempProp;
	}

	/**
	 * Maps one custom field, found by its sort order among the active fields of the set, to
	 * property text in the given list. It works on the list object passed in, so the getters' lazy
	 * creation keeps the result in this template.
	 */
	private void addOrReplaceCustomFieldProperty(CustomFieldSet customFieldSet, Integer sortOrder, String property,
			ArrayList<CustomFieldProperty> properties) {
		// When no active field has this sort order the lookup gives null and the list is left
		// unchanged.
		CustomFieldSet.Field field = customFieldSet.getActiveField(sortOrder);
		if (field != null) {
			// The entry to insert also serves as the search key, because equality looks at the id
			// alone.
			CustomFieldProperty customFieldProperty = new CustomFieldProperty();
			customFieldProperty.setCustomFieldId(field.getId());
			customFieldProperty.setProperty(property);
			// Entries are matched by custom field id only
			int index = properties.indexOf(customFieldProperty);
			// Example: with [{id "7", "A"}], a call for field id "7" and property "B" finds index
			// 0 and the list becomes [{id "7", "B"}]; for id "8" the new entry is appended
			// instead.
			if (index >= 0) {
				// Replacing in place keeps the entry's position, so list order is the order in
				// which fields were first added.
				properties.set(index, customFieldProperty);
			} else {
				// New ids go at the end of the list.
				properties.add(customFieldProperty);
			}
		}
	}

	/**
	 * Loads the employee custom field set and updates the employee list. The set is fetched before
	 * the list argument is evaluated, so an IOException from that lookup reaches the caller with
	 * the list untouched.
	 */
	public void addOrReplaceEmployeeCustomFieldProperty(Integer sortOrder, String property) throws IOException {
		addOrReplaceCustomFieldProperty(CustomFieldSetDataManager.getEmployeeCustomFieldSet(), sortOrder, property,
				this.getEmpCustomFieldsProp());
	}

	/**
	 * Same flow, against the location custom field set and the location list.
	 */
	public void addOrReplaceLocationCustomFieldProperty(Integer sortOrder, String property) throws IOException {
		addOrReplaceCustomFieldProperty(CustomFieldSetDataManager.getLocationCustomFieldSet(), sortOrder, property,
				this.getLocCustomFieldsProp());
	}

	/**
	 * Uses the location custom field set but updates the second location group's own list.
	 */
	public void addOrReplaceLocationAppendCustomFieldProperty(Integer sortOrder, String property) throws IOException {
		addOrReplaceCustomFieldProperty(CustomFieldSetDataManager.getLocationCustomFieldSet(), sortOrder, property,
				this.getLocAppendCustomFieldsProp());
	}

	/**
	 * Uses the location custom field set and updates the extra list.
	 */
	public void addOrReplaceExtraCustomFieldProperty(Integer sortOrder, String property) throws IOException {
		addOrReplaceCustomFieldProperty(CustomFieldSetDataManager.getLocationCustomFieldSet(), sortOrder, property,
				this.getExtraCustomFieldsProp());
	}

	/**
	 * Task custom field set and task list, with the same flow and IOException behaviour.
	 */
	public void addOrReplaceTaskCustomFieldProperty(Integer sortOrder, String property) throws IOException {
		addOrReplaceCustomFieldProperty(CustomFieldSetDataManager.getTaskCustomFieldSet(), sortOrder, property,
				this.getTaskCustomFieldsProp());
	}

	/**
	 * Asset custom field set and asset list, with the same flow and IOException behaviour.
	 */
	public void addOrReplaceAssetCustomFieldProperty(Integer sortOrder, String property) throws IOException {
		addOrReplaceCustomFieldProperty(CustomFieldSetDataManager.getAssetCustomFieldSet(), sortOrder, property,
				this.getAssetCustomFieldsProp());
	}

	/**
	 * One mapping from a custom field id to property text. Gson writes it as an object whose keys
	 * are CustomFieldId and Property under the outer builder's naming policy.
	 */
	public static class CustomFieldProperty {
		/**
		 * The identity of the entry; equals and hashCode use only this field.
		 */
		private String customFieldId;
		/**
		 * The mapped text; it is ignored by equals and hashCode, so two entries with the same id
		 * and different text count as equal.
		 */
		private String property;

		public String getCustomFieldId() {
			return customFieldId;
		}

		public void setCustomFieldId(String customFieldId) {
			this.customFieldId = customFieldId;
		}

		public String getProperty() {
			return property;
		}

		public void setProperty(String property) {
			this.property = property;
		}

		/**
		 * Hash from the id alone, matching equals; a null id hashes to 31, since 31 * 1 + 0 = 31.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((customFieldId == null) ? 0 : customFieldId.hashCode());
			return result;
		}

		/**
		 * Requires the same class, then compares ids, with two null ids counting as equal.
		 * Property is never looked at, which indexOf in addOrReplaceCustomFieldProperty relies on.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Exact class check, so a subclass instance never equals a CustomFieldProperty.
			if (getClass() != obj.getClass())
				return false;
			CustomFieldProperty other = (CustomFieldProperty) obj;
			// Null-safe comparison: a null id equals only another null id.
			if (customFieldId == null) {
				if (other.customFieldId != null)
					return false;
			} else if (!customFieldId.equals(other.customFieldId))
				return false;
			// Reached when both ids are null or equal.
			return true;
		}
	}
}
