/*
 * Resolves named items such as employee, location, task, asset, pay and custom-list fields into
 * strings, and uses them to pick a row from a configured translation table. The two entry
 * overloads take a TimeRecord or an AssetUsage, unpack it into employee, location, task, asset and
 * time record, and pass these to the core getTranslationFieldValue. That method resolves the name
 * and code columns through getTranslationItemValue, then scans the table's rows with nameMatches
 * and codeMatches and returns the result column of the first matching row. Item names that are not
 * built in fall through to a custom field lookup across all five entities. The three custom lists
 * are loaded once, when the class initializes, and every call shares them.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.interfaces.file.datamanager.CustomListDataManager;
import com.galleto.interfaces.file.datamanager.DataManager.ByField;
import com.galleto.interfaces.file.datamanager.DepartmentDataManager;
import com.galleto.interfaces.file.datamanager.DivisionDataManager;
import com.galleto.interfaces.file.datamanager.PayGroupDataManager;
import com.galleto.interfaces.file.datamanager.TranslationsDataManager;
import com.galleto.interfaces.file.dto.Asset;
import com.galleto.interfaces.file.dto.AssetUsage;
import com.galleto.interfaces.file.dto.CustomField;
import com.galleto.interfaces.file.dto.CustomList;
import com.galleto.interfaces.file.dto.CustomListOption;
import com.galleto.interfaces.file.dto.Department;
import com.galleto.interfaces.file.dto.Division;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.dto.PayGroup;
import com.galleto.interfaces.file.dto.Task;
import com.galleto.interfaces.file.dto.TimeRecord;
import com.galleto.interfaces.file.dto.Translation;
import com.galleto.interfaces.file.dto.TranslationTable;
import com.galleto.xpressmax.prefs.XPressPrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Optional;

public class ParseUtil {

    /**
     * These are filled once by the static initializer and stay null if loading fails, in which
     * case the matching "Custom List N Name" and "Custom List N Code" items resolve to "".
     */
    private static CustomList customList1;
    private static CustomList customList2;
    private static CustomList customList3;

    static {
        // Each list loads in its own try block, so one failing list does not stop the others from
        // loading. The IOException is printed and swallowed, so the class still initializes.
        try {
            customList1 = CustomListDataManager.getInstance().getCustomList1();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            customList2 = CustomListDataManager.getInstance().getCustomList2();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            customList3 = CustomListDataManager.getInstance().getCustomList3();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The timeRecord is dereferenced directly, so it must not be null. Its employee, location and
     * task are forwarded to the core overload as they are.
     */
    public static String getTranslationItemValue(TimeRecord timeRecord, String translationItem) throws IOException {

        Employee employee = timeRecord.getEmployee();
        Location location = timeRecord.getLocation();
        Task task = timeRecord.getTask();
        Asset asset = null;
        // Only the first asset of the list is used. A null or empty list leaves asset null, so
        // "Asset Code" and "Asset Name" resolve to "".
        if (timeRecord.getAssetList() != null && timeRecord.getAssetList().size() > 0)
            asset = timeRecord.getAssetList().get(0);

        return getTranslationItemValue(employee, location, task, asset, timeRecord, translationItem);
    }

    /**
     * Maps one item name to its text for the given entities, and the result is never null. "None"
     * yields "-1", which codeMatches treats as a wildcard. "Result" yields "" because it marks the
     * output column, not an input. Any name not listed here is treated as a custom field id.
     */
    public static String getTranslationItemValue(Employee employee, Location location, Task task, Asset asset,
                                                 TimeRecord timeRecord, String translationItem) throws IOException {
        String value = "";

        switch (translationItem) {
            case "None":
                // This sentinel makes a column set to "None" match every row. For example, if
                // code1 is "None", then code1Value is "-1", and codeMatches accepts any row's
                // code1.
                value = "-1";
                break;

            case "Result":
                break;

            case "Employee Address":
                if (employee != null && employee.getAddress() != null)
                    value = employee.getAddress().getStreet();
                break;
            case "Employee Cell Phone":
                if (employee != null) {
                    value = employee.getCellPhone();
                }
                break;
            case "Employee City":
                if (employee != null && employee.getAddress() != null) {
                    value = employee.getAddress().getCity();
                }
                break;
            case "Employee Code":
                if (employee != null) {
                    value = employee.getCode();
                }
                break;
            case "Employee Country":
                if (employee != null && employee.getAddress() != null)
                    value = employee.getAddress().getCountry();
                break;
            // The employee holds only a department id, so the name comes from a lookup through
            // DepartmentDataManager. A null or whitespace-only id skips the lookup, and an id with
            // no match leaves the value "".
            case "Employee Department":
                if (employee != null) {
                    String departmentId = employee.getDepartment_id();
                    if (departmentId != null && !departmentId.trim().isEmpty()) {
                        Department department = DepartmentDataManager.getInstance().getDataByFieldValue(ByField.ID,
                                departmentId);
                        if (department != null) {
                            value = department.getName();
                        }
                    }
                }
                break;
            case "Employee Division":
                if (employee != null) {
                    String divisionId = employee.getDivision_id();
                    if (divisionId != null && !divisionId.trim().isEmpty()) {
                        Division division = DivisionDataManager.getInstance().getDataByFieldValue(ByField.ID,
                                divisionId);
                        if (division != null) {
                            value = division.getName();
                        }
                    }
                }
                break;
            case "Employee Email":
                if (employee != null)
                    value = employee.getEmail();
                break;
            case "Employee First Name":
                if (employee != null)
                    value = employee.getFirstName();
                break;
            case "Employee Home Phone":
                if (employee != null)
                    value = employee.getHomePhone();
                break;
            case "Employee Last Name":
                if (employee != null)
                    value = employee.getLastName();
                break;
            case "Employee Middle Name":
                if (employee != null)
                    value = employee.getMiddleName();
                break;
            case "Employee Occupation":
                if (employee != null)
                    value = employee.getOccupation();
                break;
            case "Employee Pay Group":
                if (employee != null) {
                    String payGroupId = employee.getPayGroupId();
                    if (payGroupId != null && !payGroupId.trim().isEmpty()) {
                        PayGroup payGroup = PayGroupDataManager.getInstance().getDataByFieldValue(ByField.ID,
                                payGroupId);
                        if (payGroup != null) {
                            value = payGroup.getName();
                        }
                    }
                }
                break;
            case "Employee Pin":
                if (employee != null)
                    value = employee.getPin();
                break;
            case "Employee State":
                if (employee != null && employee.getAddress() != null)
                    value = employee.getAddress().getRegion();
                break;
            case "Employee Union":
                if (employee != null)
                    value = employee.getUnion();
                break;
            case "Employee WC State":
                if (employee != null)
                    value = employee.getWcState();
                break;
            // String.valueOf turns the wage into its text form, so the value compared or retained
            // is that text.
            case "Employee Wage":
                if (employee != null)
                    value = String.valueOf(employee.getWage());
                break;
            case "Employee Wage Type":
                if (employee != null)
                    value = employee.getWageType();
                break;
            case "Employee Work Phone":
                if (employee != null)
                    value = employee.getWorkPhone();
                break;
            case "Employee Worker Class":
                if (employee != null)
                    value = employee.getWorkerClass();
                break;
            case "Employee Zip":
                if (employee != null && employee.getAddress() != null)
                    value = employee.getAddress().getPostalCode();
                break;
            case "Location Address":
                if (location != null && location.getAddress() != null)
                    value = location.getAddress().getStreet();
                break;
            case "Location City":
                if (location != null && location.getAddress() != null)
                    value = location.getAddress().getCity();
                break;
            case "Location Code":
                if (location != null)
                    value = location.getCode();
                break;
            case "Location Contact Name":
                if (location != null)
                    value = location.getContactName();
                break;
            case "Location Contact Phone":
                if (location != null)
                    value = location.getContactPhone();
                break;
            case "Location Country":
                if (location != null && location.getAddress() != null)
                    value = location.getAddress().getCountry();
                break;
            // The location carries a Department object directly, so no id lookup is needed here,
            // unlike "Employee Department".
            case "Location Department":
                if (location != null) {
                    Department department = location.getDepartment();
                    if (department != null) {
                        value = department.getName();
                    }
                }
                break;
            case "Location Division":
                if (location != null) {
                    Division division = location.getDivision();
                    if (division != null) {
                        value = division.getName();
                    }
                }
                break;
            case "Location Name":
                if (location != null)
                    value = location.getName();
                break;
            case "Location State":
                if (location != null && location.getAddress() != null)
                    value = location.getAddress().getRegion();
                break;
            case "Location WC Local":
                if (location != null)
                    value = location.getWcLocal();
                break;
            case "Location WC State":
                if (location != null)
                    value = location.getWcState();
                break;
            case "Location Zip":
                if (location != null && location.getAddress() != null) {
                    value = location.getAddress().getPostalCode();
                }
                break;
            case "Task Code":
                if (task != null)
                    value = task.getCode();
                break;
            // The task holds a division id that is resolved through DivisionDataManager, with the
            // same blank-id and no-match handling as "Employee Division".
            case "Task Division":
                if (task != null) {
                    String divisionId = task.getDivision_id();
                    if (divisionId != null && !divisionId.trim().isEmpty()) {
                        Division division = DivisionDataManager.getInstance().getDataByFieldValue(ByField.ID,
                                divisionId);
                        if (division != null) {
                            value = division.getName();
                        }
                    }
                }
                break;
            case "Task Name":
                if (task != null)
                    value = task.getName();
                break;
            // The option is found by matching this list's id against the record's three option
            // slots, so list 1 need not sit in slot 1. Without a time record, for example from an
            // AssetUsage, getCustomListOption returns null and the value stays "".
            case "Custom List 1 Name":
                if (customList1 != null) {
                    CustomListOption customListOption = getCustomListOption(timeRecord, customList1);
                    if (customListOption != null) {
                        value = customListOption.getValue();
                    }
                }
                break;
            case "Custom List 2 Name":
                if (customList2 != null) {
                    CustomListOption customListOption = getCustomListOption(timeRecord, customList2);
                    if (customListOption != null) {
                        value = customListOption.getValue();
                    }
                }
                break;
            case "Custom List 3 Name":
                if (customList3 != null) {
                    CustomListOption customListOption = getCustomListOption(timeRecord, customList3);
                    if (customListOption != null) {
                        value = customListOption.getValue();
                    }
                }
                break;
            case "Custom List 1 Code":
                if (customList1 != null) {
                    CustomListOption customListOption = getCustomListOption(timeRecord, customList1);
                    if (customListOption != null) {
                        value = customListOption.getCode();
                    }
                }
                break;
            case "Custom List 2 Code":
                if (customList2 != null) {
                    CustomListOption customListOption = getCustomListOption(timeRecord, customList2);
                    if (customListOption != null) {
                        value = customListOption.getCode();
                    }
                }
                break;
            case "Custom List 3 Code":
                if (customList3 != null) {
                    CustomListOption customListOption = getCustomListOption(timeRecord, customList3);
                    if (customListOption != null) {
                        value = customListOption.getCode();
                    }
                }
                break;
            case "Asset Code":
                if (asset != null)
                    value = asset.getCode();
                break;
            case "Asset Name":
                if (asset != null) {
                    value = asset.getName();
                }
                break;
            case "Pay Code":
                if (timeRecord != null)
                    value = timeRecord.getPayCode();
                break;
            // This uses the time record's own pay group id, not the employee's. The braces scope
            // payGroupId to this case, and a null timeRecord or a blank id leaves "".
            case "Pay Group": {
                String payGroupId = timeRecord != null ? timeRecord.getPaygroupId() : null;
                if (payGroupId != null && !payGroupId.trim().isEmpty()) {
                    PayGroup payGroup = PayGroupDataManager.getInstance().getDataByFieldValue(ByField.ID, payGroupId);
                    if (payGroup != null) {
                        value = payGroup.getName();
                    }
                }
                break;
            }
            case "Pay Type":
                if (timeRecord != null)
                    value = timeRecord.getPayTypeString();
                break;
            // Any other item name is treated as a custom field id and searched across the custom
            // fields of every supplied entity.
            default:
                value = getCustomFieldValue(translationItem, employee, location, task, asset, timeRecord);
                break;
        }

        // Getters above may return null, so this ensures callers and codeMatches always receive a
        // string.
        if (value == null) {
            value = "";
        }

        return value;
    }

    /**
     * Entry point for time records. It uses the same first-asset rule as the item overload above,
     * and timeRecord must be non-null.
     */
    public static String getTranslationFieldValue(TimeRecord timeRecord, Translation fieldPropertiesTranslation, int translationsNo)
            throws IOException {
        Employee employee = timeRecord.getEmployee();
        Location location = timeRecord.getLocation();
        Task task = timeRecord.getTask();
        Asset asset = null;
        if (timeRecord.getAssetList() != null && timeRecord.getAssetList().size() > 0)
            asset = timeRecord.getAssetList().get(0);

        return getTranslationFieldValue(employee, location, task, asset, timeRecord, fieldPropertiesTranslation,
                translationsNo);
    }

    /**
     * An asset usage has no time record, so pay items, custom-list items and time-record custom
     * fields all resolve to "" on this path.
     */
    public static String getTranslationFieldValue(AssetUsage assetUsage, Translation fieldPropertiesTranslation, int translationsNo)
            throws IOException {
        Employee employee = assetUsage.getEmployee();
        Location location = assetUsage.getLocation();
        Task task = assetUsage.getTask();
        Asset asset = assetUsage.getAsset();
        TimeRecord timeRecord = null;

        return getTranslationFieldValue(employee, location, task, asset, timeRecord, fieldPropertiesTranslation,
                translationsNo);
    }

    /**
     * ANY_VALUE needs a non-blank resolved name, and IS_EMPTY needs a null or blank one.
     * INPUT_VALUE compares the row's name through codeMatches, so it is case-insensitive and "-1"
     * matches any row. Any other value type never matches.
     */
    private static boolean nameMatches(Translation translation, String nameValue) {
        if (translation.getNameValueType() == Translation.ValueType.ANY_VALUE) {
            if (nameValue != null && !nameValue.trim().isEmpty()) {
                return true;
            }
        } else if (translation.getNameValueType() == Translation.ValueType.IS_EMPTY) {
            if (nameValue == null || nameValue.trim().isEmpty()) {
                return true;
            }
        } else if (translation.getNameValueType() == Translation.ValueType.INPUT_VALUE) {
            return codeMatches(translation.getName(), nameValue);
        }
        return false;
    }

    /**
     * The first argument is the value stored in the table row, and the second is the resolved item
     * value. A resolved "-1", from "None", matches every row, including one with a null code.
     * Otherwise the match is case-insensitive equality, so "ABC" matches "abc", and a null stored
     * code never matches.
     */
    private static boolean codeMatches(String code, String codeValue) {
        if (codeValue != null && codeValue.equals("-1"))
            return true;
        if (code != null && code.equalsIgnoreCase(codeValue))
            return true;
        return false;
    }

    /**
     * The field's name and code1 to code4 hold item names. The first code column equal to "Result"
     * is the output, and the columns before it are inputs. Rows are scanned in list order and the
     * first full match wins. For example, with name "Employee Code", code1 "Location Code" and
     * code2 "Result", employee E1 at location L1 returns code2 of the first row that matches E1 by
     * name and whose code1 equals L1, ignoring case. code1 to code4 are dereferenced in turn until
     * one is "Result", so each one checked must be non-null.
     */
    public static String getTranslationFieldValue(Employee employee, Location location, Task task, Asset asset,
                                                  TimeRecord timeRecord, Translation fieldTranslation, int translationsNo) throws IOException {
        String name = fieldTranslation.getName();
        String code1 = fieldTranslation.getCode1();
        String code2 = fieldTranslation.getCode2();
        String code3 = fieldTranslation.getCode3();
        String code4 = fieldTranslation.getCode4();

        // The name value is always resolved, because it drives row matching and is also the
        // fallback result when retainOriginalValue is set.
        String nameValue = getTranslationItemValue(employee, location, task, asset, timeRecord, name);

        // The table is chosen by translationsNo. If there is no such table, the method goes
        // straight to the fallback below.
        TranslationTable translationTable = TranslationsDataManager.getInstance().getTranslationTableList()
                .getTranslationTable(translationsNo);

        if (translationTable != null) {
            if (code1.equals("Result")) {
                if (translationTable.getTranslationList() != null) {
                    for (Translation translation : translationTable.getTranslationList()) {
                        if (nameMatches(translation, nameValue)) {
                            return translation.getCode1();
                        }
                    }
                }
            } else if (code2.equals("Result")) {
                // Only the input columns before the "Result" column are resolved, and each one is
                // resolved once, before the scan, not once per row.
                String code1Value = getTranslationItemValue(employee, location, task, asset, timeRecord, code1);
                if (translationTable.getTranslationList() != null) {
                    for (Translation translation : translationTable.getTranslationList()) {
                        if (nameMatches(translation, nameValue)
                                && codeMatches(translation.getCode1(), code1Value)) {
                            return translation.getCode2();
                        }
                    }
                }
            } else if (code3.equals("Result")) {
                String code1Value = getTranslationItemValue(employee, location, task, asset, timeRecord, code1);
                String code2Value = getTranslationItemValue(employee, location, task, asset, timeRecord, code2);
                if (translationTable.getTranslationList() != null) {
                    for (Translation translation : translationTable.getTranslationList()) {
                        if (nameMatches(translation, nameValue)
                                && codeMatches(translation.getCode1(), code1Value)
                                && codeMatches(translation.getCode2(), code2Value)) {
                            return translation.getCode3();
                        }
                    }
                }
            } else if (code4.equals("Result")) {
                String code1Value = getTranslationItemValue(employee, location, task, asset, timeRecord, code1);
                String code2Value = getTranslationItemValue(employee, location, task, asset, timeRecord, code2);
                String code3Value = getTranslationItemValue(employee, location, task, asset, timeRecord, code3);
                if (translationTable.getTranslationList() != null) {
                    for (Translation translation : translationTable.getTranslationList()) {
                        if (nameMatches(translation, nameValue)
                                && codeMatches(translation.getCode1(), code1Value)
                                && codeMatches(translation.getCode2(), code2Value)
                                && codeMatches(translation.getCode3(), code3Value)) {
                            return translation.getCode4();
                        }
                    }
                }
            }
        }

        // This fallback is reached when there is no table, no row matches, or no code column is
        // "Result". The original name value is returned only if the field asks to retain it, and
        // otherwise the result is "".
        if (fieldTranslation.isRetainOriginalValue()) {
            return nameValue;
        }

        return "";
    }

    /**
     * The first custom field whose id equals fieldId is used, so list order decides which
     * duplicate wins. A missing field or a null value gives "". Each field's id is dereferenced,
     * so ids must be non-null.
     */
    public static String getCustomFieldValue(String fieldId, ArrayList<CustomField> customFields) {
        String value = null;
        Optional<CustomField> customField = customFields.stream().filter(f -> f.getFieldId().equals(fieldId)).findFirst();
        if (customField.isPresent()) {
            value = customField.get().getValue();
        }

        if (value == null) {
            value = "";
        }

        return value;
    }

    /**
     * Fields are merged in the order employee, location, task, asset, time record. Because the
     * first match wins, an employee field hides a time-record field with the same id.
     */
    public static String getCustomFieldValue(String fieldId, Employee employee, Location location, Task task, Asset asset, TimeRecord timeRecord) {
        ArrayList<CustomField> customFields = new ArrayList<>();

        if (employee != null && employee.getCustomFields() != null && !employee.getCustomFields().isEmpty())
            customFields.addAll(employee.getCustomFields());

        if (location != null && location.getCustomFields() != null && !location.getCustomFields().isEmpty())
            customFields.addAll(location.getCustomFields());

        if (task != null && task.getCustomFields() != null && !task.getCustomFields().isEmpty())
            customFields.addAll(task.getCustomFields());

        if (asset != null && asset.getCustomFields() != null && !asset.getCustomFields().isEmpty())
            customFields.addAll(asset.getCustomFields());

        if (timeRecord != null && timeRecord.getCustomFields() != null && !timeRecord.getCustomFields().isEmpty())
            customFields.addAll(timeRecord.getCustomFields());

        return getCustomFieldValue(fieldId, customFields);
    }

    /**
     * The record's three option slots are checked in order, and the first one whose list id equals
     * the given list's id is returned. The result is null if nothing matches or if either argument
     * is null. A slot's option must have a non-null custom list, because its id is read.
     */
    public static CustomListOption getCustomListOption(TimeRecord timeRecord, CustomList customList) throws IOException {
        CustomListOption customListOption = null;
        if (timeRecord != null && customList != null) {
            CustomListOption customList1Option = timeRecord.getCustomList1Option();
            if (customList1Option != null && customList.getId().equals(customList1Option.getCustomList().getId())) {
                customListOption = customList1Option;
            }

            if (customListOption == null) {
                CustomListOption customList2Option = timeRecord.getCustomList2Option();
                if (customList2Option != null && customList.getId().equals(customList2Option.getCustomList().getId())) {
                    customListOption = customList2Option;
                }
            }

            if (customListOption == null) {
                CustomListOption customList3Option = timeRecord.getCustomList3Option();
                if (customList3Option != null && customList.getId().equals(customList3Option.getCustomList().getId())) {
                    customListOption = customList3Option;
                }
            }
        }

        return customListOption;
    }

    /**
     * Builds the display name for translation slot 1 from preferences and returns "" when that
     * slot is disabled. For example, if slot 1 is enabled and named "Codes", the result is
     * "Translation 1: Codes".
     */
    public static final String getTranslations1FieldName() {
        if (XPressPrefs.getInstance().isTranslationsEnabled(1))
            return "Translation 1: " + XPressPrefs.getInstance().getTranslationsName(1);
        else
            return "";
    }

    /**
     * This is the same as slot 1, but it reads the enabled flag and name of translation slot 2.
     */
    public static final String getTranslations2FieldName() {
        if (XPressPrefs.getInstance().isTranslationsEnabled(2))
            return "Translation 2: " + XPressPrefs.getInstance().getTranslationsName(2);
        else
            return "";
    }

    /**
     * This is the same as slot 1, but it reads the enabled flag and name of translation slot 3.
     */
    public static final String getTranslations3FieldName() {
        if (XPressPrefs.getInstance().isTranslationsEnabled(3))
            return "Translation 3: " + XPressPrefs.getInstance().getTranslationsName(3);
        else
            return "";
    }
}
