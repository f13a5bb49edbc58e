/*
 * Turns time records into per-column cell values for exports and on-screen tables. parseField
 * takes a Field and a record index, switches on the field's string id, and reads the value from
 * the record itself, from its employee, location, task, asset and batch objects looked up through
 * the data-manager singletons, or from a cascade of custom field sets. Static Field constants
 * carry ids and display names fixed when the class loads, and two static lists built from them
 * define the columns of the general file export and of simplyAccountingExportFieldList. The
 * per-instance exporting flag and export directory decide whether tags and photos come out as
 * export text and downloaded file paths or as objects for display, so both must be set before
 * parsing. The nested TimeFormatter renders hour totals in the duration formats declared here,
 * while static helpers resolve pay groups, week boundaries and photo media.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.enums.Entity;
import com.galleto.enums.FieldType;
import com.galleto.enums.PayType;
import com.galleto.enums.TimeTag;
import com.galleto.enums.TimeType;
import com.galleto.interfaces.TimeRecordTagger;
import com.galleto.interfaces.file.datamanager.AssetDataManager;
import com.galleto.interfaces.file.datamanager.CompanyDataManager;
import com.galleto.interfaces.file.datamanager.CustomFieldSetDataManager;
import com.galleto.interfaces.file.datamanager.CustomListDataManager;
import com.galleto.interfaces.file.datamanager.DataManager.ByField;
import com.galleto.interfaces.file.datamanager.DepartmentDataManager;
import com.galleto.interfaces.file.datamanager.DivisionDataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.datamanager.LocationDataManager;
import com.galleto.interfaces.file.datamanager.MediaStore;
import com.galleto.interfaces.file.datamanager.NoteDataManager;
import com.galleto.interfaces.file.datamanager.PayGroupDataManager;
import com.galleto.interfaces.file.datamanager.PayPeriodDataManager;
import com.galleto.interfaces.file.datamanager.SignOffDataManager;
import com.galleto.interfaces.file.datamanager.TaskDataManager;
import com.galleto.interfaces.file.datamanager.TimeBatchDataManager;
import com.galleto.interfaces.file.datamanager.UnitMeasureDataManager;
import com.galleto.interfaces.file.dto.Asset;
import com.galleto.interfaces.file.dto.Company;
import com.galleto.interfaces.file.dto.CustomList;
import com.galleto.interfaces.file.dto.CustomListOption;
import com.galleto.interfaces.file.dto.DateRange;
import com.galleto.interfaces.file.dto.Department;
import com.galleto.interfaces.file.dto.Division;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.FieldProperties;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.dto.Media;
import com.galleto.interfaces.file.dto.PayGroup;
import com.galleto.interfaces.file.dto.PayPeriod;
import com.galleto.interfaces.file.dto.Task;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.dto.TimeBatch;
import com.galleto.interfaces.file.dto.TimeRecord;
import com.galleto.interfaces.file.dto.Translation;
import com.galleto.interfaces.file.dto.UnitMeasure;
import com.galleto.interfaces.file.format.FieldFormatter;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.time.DayOfWeek;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.stream.Collectors;

/**
 * A read-only parser: only the field-extraction side of DefaultParser does real work, and the JSON
 * and import conversions at the end throw. One instance wraps a fixed list of records, and its
 * exporting flag, export directory and date range belong to that instance. All Field objects and
 * both column lists are static, so every instance and every caller shares them, including any
 * property changed on a Field.
 */
public class TimeRecordParser extends DefaultParser<TimeRecord>
{
    /**
     * Field ids, compared as strings by the switch in parseField and by getField. Case labels in
     * one switch must be distinct constants, so giving two of these ids the same value would stop
     * the class compiling. The custom, ID and selection columns use the literals 1, 2 and -2 as
     * case labels instead of named constants, so a new id must avoid those values as well.
     */
    public static final String CREATED_TIMESTAMP_FIELD_ID = "3";
    public static final String UPDATED_TIMESTAMP_FIELD_ID = "4";
    public static final String EMPLOYEE_NAME_FIELD_ID = "5";
    public static final String LOCATION_NAME_FIELD_ID = "6";
    public static final String DEVICE_FIELD_ID = "7";
    public static final String TASK_NAME_FIELD_ID = "8";
    public static final String ASSET_NAME_FIELD_ID = "9";
    public static final String CLOCKED_IN_DISTANCE_FIELD_ID = "10";
    public static final String CLOCKED_OUT_DISTANCE_FIELD_ID = "11";
    public static final String IN_LATITUDE_FIELD_ID = "12";
    public static final String IN_LONGITUDE_FIELD_ID = "13";
    public static final String IN_TIMESTAMP_FIELD_ID = "14";
    public static final String ORIGINAL_IN_TIMESTAMP_FIELD_ID = "15";
    public static final String IN_TIMEZONE_FIELD_ID = "16";
    public static final String OUT_LATITUDE_FIELD_ID = "17";
    public static final String OUT_LONGITUDE_FIELD_ID = "18";
    public static final String OUT_TIMESTAMP_FIELD_ID = "19";
    public static final String ORIGINAL_OUT_TIMESTAMP_FIELD_ID = "20";
    public static final String OUT_TIMEZONE_FIELD_ID = "21";
    public static final String EMPLOYEE_SIGN_OFF_EMPLOYEE_FIELD_ID = "22";
    public static final String FIELD_MANAGER_SIGN_OFF_EMPLOYEE_FIELD_ID = "24";
    public static final String OFFICE_SIGN_OFF_ONE_EMPLOYEE_FIELD_ID = "26";
    public static final String OFFICE_SIGN_OFF_TWO_EMPLOYEE_FIELD_ID = "28";
    public static final String PAY_GROUP_ID_FIELD_ID = "30";
    public static final String PAY_TYPE_FIELD_ID = "31";
    public static final String PERDIEM_FIELD_ID = "32";
    public static final String TICKET_FIELD_ID = "33";
    public static final String TIME_BATCH_BATCH_ID_FIELD_ID = "34";
    public static final String UNIT_MEASURE_ID_FIELD_ID = "37";
    public static final String UNITS_FIELD_ID = "38";
    public static final String IS_ALLOCATION_FIELD_ID = "39";
    public static final String IS_AUTO_OUT_TIMESTAMP_FIELD_ID = "40";
    public static final String COMPILE_STATE_FIELD_ID = "41";
    public static final String IS_NEW_FIELD_ID = "42";
    public static final String STATUS_FIELD_ID = "43";
    public static final String EXTERNAL_ID_FIELD_ID = "44";
    public static final String NOTES_FIELD_ID = "45";
    public static final String CUSTOM_LIST1_NAME_FIELD_ID = "46";
    public static final String CUSTOM_LIST2_NAME_FIELD_ID = "47";
    public static final String CUSTOM_LIST3_NAME_FIELD_ID = "48";
    public static final String TOTAL_TIME_FIELD_ID = "49";
    public static final String EMPLOYEE_CODE_FIELD_ID = "50";
    public static final String LOCATION_CODE_FIELD_ID = "51";
    public static final String TASK_CODE_FIELD_ID = "52";
    public static final String LOCATION_FULL_NAME_FIELD_ID = "53";
    public static final String TASK_FULLNAME_FIELD_ID = "54";
    public static final String PAY_CODE_FIELD_ID = "55";
    /**
     * Ids for the three translation columns; parseField passes the number 1, 2 or 3 on to
     * ParseUtil.getTranslationFieldValue, and each column enters the file export list only when
     * XPressPrefs reports that translation number as enabled.
     */
    public static final String TRANSLATIONS1_FIELD_ID = "56";
    public static final String TRANSLATIONS2_FIELD_ID = "57";
    public static final String TRANSLATIONS3_FIELD_ID = "58";
    public static final String EMPLOYEE_CERTIFIED_CLASS_FIELD_ID = "59";
    public static final String EMPLOYEE_DEPARTMENT_NAME_FIELD_ID = "60";
    public static final String EMPLOYEE_DIVISION_NAME_FIELD_ID = "61";
    public static final String EMPLOYEE_UNION_CLASS_FIELD_ID = "62";
    public static final String EMPLOYEE_UNION_FIELD_ID = "63";
    public static final String EMPLOYEE_UNION_LOCAL_FIELD_ID = "64";
    public static final String EMPLOYEE_UNION_PAY_GROUP_NAME_FIELD_ID = "65";
    public static final String ASSET_CODE_FIELD_ID = "66";
    public static final String CUSTOM_LIST1_CODE_FIELD_ID = "67";
    public static final String CUSTOM_LIST2_CODE_FIELD_ID = "68";
    public static final String CUSTOM_LIST3_CODE_FIELD_ID = "69";
    public static final String SHIFT_FIELD_ID = "70";
    public static final String EMPLOYEE_WAGE_FIELD_ID = "71";
    public static final String LOCATION_DIVISION_NAME_FIELD_ID = "72";
    public static final String LOCATION_DEPARTMENT_NAME_FIELD_ID = "73";
    public static final String LOCATION_PARENT_CODE_FIELD_ID = "74";
    public static final String LOCATION_EXTRA_CODE_FIELD_ID = "75";
    public static final String EMPLOYEE_FIRST_NAME_FIELD_ID = "76";
    public static final String EMPLOYEE_MIDDLE_NAME_FIELD_ID = "77";
    public static final String EMPLOYEE_LAST_NAME_FIELD_ID = "78";
    public static final String TASK_DIVISION_FIELD_ID = "79";
    public static final String APPROVED_DATE_FIELD_ID = "80";
    public static final String APPROVED_BY_FIELD_ID = "81";
    public static final String IN_PHOTO_FIELD_ID = "82";
    public static final String OUT_PHOTO_FIELD_ID = "83";
    public static final String LOCATION_WC_STATE_FIELD_ID = "84";
    public static final String LOCATION_WC_LOCAL_FIELD_ID = "85";
    public static final String TIME_TYPE_FIELD_ID = "86";
    public static final String IN_OUT_TIMESTAMP_FIELD_ID = "87";
    public static final String PAY_PERIOD_START_FIELD_ID = "88";
    public static final String PAY_PERIOD_END_FIELD_ID = "89";
    public static final String LOCATION_PREVAILING_WAGE_FIELD_ID = "90";
    public static final String EMPLOYEE_WC_STATE_FIELD_ID = "91";
    public static final String ASSET_DIVISION_FIELD_ID = "92";
    public static final String DISCLAIMER_ACCEPTED_FIELD_ID = "93";
    public static final String EMPLOYEE_GROUPS_FIELD_ID = "94";
    public static final String BEGINNING_SHIFT_DATE_FIELD_ID = "95";
    public static final String LAST_DAY_OF_WEEK_FIELD_ID = "96";
    public static final String WEEK_OF_MONTH_FIELD_ID = "97";
    public static final String IN_PHOTO_RECOGNIZED_FIELD_ID = "98";
    public static final String IN_PHOTO_PERCENT_RECOGNITION_FIELD_ID = "99";
    public static final String OUT_PHOTO_RECOGNIZED_FIELD_ID = "100";
    public static final String OUT_PHOTO_PERCENT_RECOGNITION_FIELD_ID = "101";
    public static final String TAGS_FIELD_ID = "102";
    public static final String EMPLOYEE_SIGN_OFF_DATE_TIME_FIELD_ID = "103";
    public static final String FIELD_MANAGER_SIGN_OFF_DATE_TIME_FIELD_ID = "104";
    public static final String OFFICE_SIGN_OFF_ONE_DATE_TIME_FIELD_ID = "105";
    public static final String OFFICE_SIGN_OFF_TWO_DATE_TIME_FIELD_ID = "106";
    public static final String LAST_LOCATION_NAME_WORKED_FIELD_ID = "107";
    public static final String LAST_LOCATION_CODE_WORKED_FIELD_ID = "108";
    public static final String TASK_PARENT_CODE_FIELD_ID = "109";
    public static final String ASSET_PARENT_CODE_FIELD_ID = "110";
    public static final String EMPLOYEE_OCCUPATION_FIELD_ID = "111";

    /**
     * Display names for the fields above. The names that include a CustomLabelManager label are
     * computed once, when the class loads, because they are static final; a label changed after
     * that leaves these strings, and the Field objects built from them, as they were.
     */
    public static final String CREATED_TIMESTAMP_FIELD_NAME = "Created Time";
    public static final String UPDATED_TIMESTAMP_FIELD_NAME = "Updated Time";
    public static final String EMPLOYEE_NAME_FIELD_NAME = CustomLabelManager.getEmployeeLabel() + " Full Name";
    public static final String LOCATION_NAME_FIELD_NAME = CustomLabelManager.getLocationLabel() + " Name";
    public static final String DEVICE_FIELD_NAME = "Device";
    public static final String TASK_NAME_FIELD_NAME = CustomLabelManager.getTaskLabel() + " Name";
    public static final String ASSET_NAME_FIELD_NAME = CustomLabelManager.getAssetLabel() + " Name";
    public static final String CLOCKED_IN_DISTANCE_FIELD_NAME = "In Distance";
    public static final String CLOCKED_OUT_DISTANCE_FIELD_NAME = "Out Distance";
    public static final String IN_LATITUDE_FIELD_NAME = "In Latitude";
    public static final String IN_LONGITUDE_FIELD_NAME = "In Longitude";
    public static final String IN_TIMESTAMP_FIELD_NAME = "In Time";
    public static final String ORIGINAL_IN_TIMESTAMP_FIELD_NAME = "Original In Time";
    public static final String IN_TIMEZONE_FIELD_NAME = "In Timezone";
    public static final String OUT_LATITUDE_FIELD_NAME = "Out Latitude";
    public static final String OUT_LONGITUDE_FIELD_NAME = "Out Longitude";
    public static final String OUT_TIMESTAMP_FIELD_NAME = "Out Time";
    public static final String ORIGINAL_OUT_TIMESTAMP_FIELD_NAME = "Original Out Time";
    public static final String OUT_TIMEZONE_FIELD_NAME = "Out Timezone";
    /**
     * The employee label appears twice here, once for whose sign-off it is and once for the
     * signer, so a label of Worker yields Worker Sign Off Worker.
     */
    public static final String EMPLOYEE_SIGN_OFF_EMPLOYEE_FIELD_NAME = CustomLabelManager.getEmployeeLabel() + " Sign Off " + CustomLabelManager.getEmployeeLabel();
    public static final String FIELD_MANAGER_SIGN_OFF_EMPLOYEE_FIELD_NAME = "Field Manager Sign Off " + CustomLabelManager.getEmployeeLabel();
    public static final String OFFICE_SIGN_OFF_ONE_EMPLOYEE_FIELD_NAME = "Office Sign Off One " + CustomLabelManager.getEmployeeLabel();
    public static final String OFFICE_SIGNOFF_TWO_EMPLOYEE_FIELD_NAME= "Office Sign Off Two " + CustomLabelManager.getEmployeeLabel();
    public static final String PAY_GROUP_ID_FIELD_NAME = "Pay Group";
    public static final String PAY_TYPE_FIELD_NAME = "Pay Type";
    public static final String PERDIEM_FIELD_NAME = "Perdiem";
    public static final String TICKET_FIELD_NAME = "Ticket";
    public static final String TIME_BATCH_BATCH_ID_FIELD_NAME = "Time Batch - Batch Id";
    public static final String TOGGLE_PERDIEM_FIELD_NAME = "Toggle Perdiem";
    public static final String UNIT_MEASURE_ID_FIELD_NAME = "Unit Measure";
    public static final String UNITS_FIELD_NAME = "Units";
    public static final String IS_ALLOCATION_FIELD_NAME = "Allocation";
    public static final String IS_AUTO_OUT_TIMESTAMP_FIELD_NAME = "Auto Out Time";
    public static final String COMPILE_STATE_FIELD_NAME = "Compile State";
    public static final String IS_NEW_FIELD_NAME = "New";
    public static final String STATUS_FIELD_NAME = "Status";
    public static final String EXTERNAL_ID_FIELD_NAME = "External Id";
    public static final String NOTES_FIELD_NAME = "Notes";
    public static final String CUSTOM_LIST1_FIELD_NAME = "Custom List 1 Name";
    public static final String CUSTOM_LIST2_FIELD_NAME = "Custom List 2 Name";
    public static final String CUSTOM_LIST3_FIELD_NAME = "Custom List 3 Name";
    public static final String TOTAL_TIME_FIELD_NAME = "Total Time";
    public static final String EMPLOYEE_CODE_FIELD_NAME = CustomLabelManager.getEmployeeLabel() + " Code";
    public static final String LOCATION_CODE_FIELD_NAME = CustomLabelManager.getLocationLabel() + " Code";
    public static final String TASK_CODE_FIELD_NAME = CustomLabelManager.getTaskLabel() + " Code";
    public static final String LOCATION_FULL_NAME_FIELD_NAME = CustomLabelManager.getLocationLabel() + " Full Name";
    public static final String TASK_FULL_NAME_FIELD_NAME = CustomLabelManager.getTaskLabel() + " Full Name";
    public static final String PAY_CODE_FIELD_NAME = "Pay Code";
    public static final String EMPLOYEE_CERTIFIED_CLASS_FIELD_NAME = CustomLabelManager.getEmployeeLabel() + " Certified Class";
    public static final String EMPLOYEE_DEPARTMENT_NAME_FIELD_NAME = CustomLabelManager.getEmployeeLabel() + " Department";
    public static final String EMPLOYEE_DIVISION_NAME_FIELD_NAME = CustomLabelManager.getEmployeeLabel() + " Division";
    public static final String EMPLOYEE_UNION_CLASS_FIELD_NAME = CustomLabelManager.getEmployeeLabel() + " Union Class";
    public static final String EMPLOYEE_UNION_FIELD_NAME = CustomLabelManager.getEmployeeLabel() + " Union";
    public static final String EMPLOYEE_UNION_LOCAL_FIELD_NAME = CustomLabelManager.getEmployeeLabel() + " Union Local";
    public static final String EMPLOYEE_UNION_PAY_GROUP_NAME_FIELD_NAME = CustomLabelManager.getEmployeeLabel() + " Union Pay Group";
    public static final String ASSET_CODE_FIELD_NAME = CustomLabelManager.getAssetLabel() + " Code";
    public static final String CUSTOM_LIST1_CODE_FIELD_NAME = "Custom List 1 Code";
    public static final String CUSTOM_LIST2_CODE_FIELD_NAME = "Custom List 2 Code";
    public static final String CUSTOM_LIST3_CODE_FIELD_NAME = "Custom List 3 Code";
    public static final String SHIFT_FIELD_NAME = "Shift";
    public static final String EMPLOYEE_WAGE_FIELD_NAME = CustomLabelManager.getEmployeeLabel() + " Wage";
    public static final String LOCATION_DIVISION_NAME_FIELD_NAME = CustomLabelManager.getLocationLabel() + " Division";
    public static final String LOCATION_DEPARTMENT_NAME_FIELD_NAME = CustomLabelManager.getLocationLabel() + " Department";
    public static final String LOCATION_PARENT_CODE_FIELD_NAME = CustomLabelManager.getLocationLabel() + " Parent Code";
    public static final String LOCATION_EXTRA_CODE_FIELD_NAME = CustomLabelManager.getLocationLabel() + " Extra Code";
    public static final String EMPLOYEE_FIRST_NAME_FIELD_NAME = CustomLabelManager.getEmployeeLabel() + " First Name";
    public static final String EMPLOYEE_MIDDLE_NAME_FIELD_NAME = CustomLabelManager.getEmployeeLabel() + " Middle Name";
    public static final String EMPLOYEE_LAST_NAME_FIELD_NAME = CustomLabelManager.getEmployeeLabel() + " Last Name";
    public static final String TASK_DIVISION_FIELD_NAME = CustomLabelManager.getTaskLabel() + " Division";
    public static final String APPROVED_DATE_FIELD_NAME = "Approved Date";
    public static final String APPROVED_BY_FIELD_NAME = "Approved By";
    public static final String IN_PHOTO_FIELD_NAME = "In Photo";
    public static final String OUT_PHOTO_FIELD_NAME = "Out Photo";
    public static final String LOCATION_WC_STATE_FIELD_NAME = CustomLabelManager.getLocationLabel() + " WC State";
    public static final String LOCATION_WC_LOCAL_FIELD_NAME = CustomLabelManager.getLocationLabel() + " WC Local";
    public static final String TIME_TYPE_FIELD_NAME = "Time Type";
    public static final String IN_OUT_TIMESTAMP_FIELD_NAME = "IN / OUT Timestamp";
    public static final String PAY_PERIOD_START_FIELD_NAME = "Pay Period Start";
    public static final String PAY_PERIOD_END_FIELD_NAME = "Pay Period End";
    public static final String LOCATION_PREVAILING_WAGE_FIELD_NAME = CustomLabelManager.getLocationLabel() + " Prevailing Wage";
    public static final String EMPLOYEE_WC_STATE_FIELD_NAME = CustomLabelManager.getEmployeeLabel() + " WC State";
    public static final String ASSET_DIVISION_FIELD_NAME = CustomLabelManager.getAssetLabel() + " Division";
    public static final String DISCLAIMER_ACCEPTED_FIELD_NAME = "Disclaimer";
    public static final String EMPLOYEE_GROUPS_FIELD_NAME = CustomLabelManager.getEmployeeLabel() + " Groups";
    public static final String BEGINNING_SHIFT_DATE_FIELD_NAME = "Beginning Shift Date";
    public static final String LAST_DAY_OF_WEEK_FIELD_NAME = "Last Day Of Week";
    public static final String WEEK_OF_MONTH_FIELD_NAME = "Week of Month";
    public static final String IN_PHOTO_RECOGNIZED_FIELD_NAME = "In Photo Recognized";
    public static final String IN_PHOTO_PERCENT_RECOGNITION_FIELD_NAME = "In Photo Percent Recognition";
    public static final String OUT_PHOTO_RECOGNIZED_FIELD_NAME = "Out Photo Recognized";
    public static final String OUT_PHOTO_PERCENT_RECOGNITION_FIELD_NAME = "Out Photo Percent Recognition";
    public static final String TAGS_FIELD_NAME = "Tags";
    public static final String EMPLOYEE_SIGN_OFF_DATE_TIME_FIELD_NAME = CustomLabelManager.getEmployeeLabel() + " Sign Off Date/Time";
    public static final String FIELD_MANAGER_SIGN_OFF_DATE_TIME_FIELD_NAME = "Field Manager Sign Off Date/Time";
    public static final String OFFICE_SIGN_OFF_ONE_DATE_TIME_FIELD_NAME = "Office Sign Off One Date/Time";
    public static final String OFFICE_SIGN_OFF_TWO_DATE_TIME_FIELD_NAME = "Office Sign Off Two Date/Time";
    public static final String LAST_LOCATION_NAME_WORKED_FIELD_NAME = "Last " + CustomLabelManager.getLocationLabel() + " Name Worked";
    public static final String LAST_LOCATION_CODE_WORKED_FIELD_NAME = "Last " + CustomLabelManager.getLocationLabel() + " Code Worked";
    public static final String TASK_PARENT_CODE_FIELD_NAME = CustomLabelManager.getTaskLabel() + " Parent Code";
    public static final String ASSET_PARENT_CODE_FIELD_NAME = CustomLabelManager.getAssetLabel() + " Parent Code";
    public static final String EMPLOYEE_OCCUPATION_FIELD_NAME = CustomLabelManager.getEmployeeLabel() + " Occupation";

    /**
     * Text placed in the task name, task full name and task code columns for lunch records, in
     * place of whatever task such a record points at.
     */
    public static final String LUNCH_VALUE = "(Lunch)";

    /**
     * Duration format names. The strings themselves are the case labels in
     * TimeFormatter.getFormattedTime, so a field's format must equal one of them exactly, and a
     * format that matches none produces an empty string. HH.MM and HH,MM print decimal hours
     * rather than minutes: 7 hours 45 minutes becomes 07.75 and 07,75, while HH:MM gives 07:45 and
     * HHMM gives 0745.
     */
    public static final String HH_COLON_MM_FORMAT = "HH:MM";
    /**
     * Handled in getFormattedTime through convertSecondsToTimeString but left out of
     * getTimeFormatList; createSimplyAccountingExportFieldList assigns it to totalTimeField.
     */
    public static final String HH_COLON_MM_COLON_SS_FORMAT = "HH:MM:SS";
    public static final String HH_DOT_MM_FORMAT = "HH.MM";
    public static final String HH_COMMA_MM_FORMAT = "HH,MM";
    public static final String HH_MM_FORMAT = "HHMM";
    public static final String HOUR_ONLY_FORMAT = "Hour only";
    public static final String MINUTE_ONLY_FORMAT = "Minute only";
    /**
     * Each category variant reads one of the record's hour buckets (no-overtime, regular, overtime
     * 1 and 2, holiday, sick or vacation) instead of the total, and then formats it the same way
     * as the plain format of the same shape.
     */
    public static final String VARIABLE_NO_OVERTIME_HH_COLON_MM_FORMAT = "Variable No Overtime HH:MM";
    public static final String REGULAR_HH_COLON_MM_FORMAT = "Regular HH:MM";
    public static final String OVERTIME1_HH_COLON_MM_FORMAT = "Overtime 1 HH:MM";
    public static final String OVERTIME2_HH_COLON_MM_FORMAT = "Overtime 2 HH:MM";
    public static final String HOLIDAY_HH_COLON_MM_FORMAT = "Holiday HH:MM";
    public static final String SICK_HH_COLON_MM_FORMAT = "Sick HH:MM";
    public static final String VACATION_HH_COLON_MM_FORMAT = "Vacation HH:MM";
    public static final String VARIABLE_NO_OVERTIME_HH_MM_FORMAT = "Variable No Overtime HHMM";
    public static final String REGULAR_HH_MM_FORMAT = "Regular HHMM";
    public static final String OVERTIME1_HH_MM_FORMAT = "Overtime 1 HHMM";
    public static final String OVERTIME2_HH_MM_FORMAT = "Overtime 2 HHMM";
    public static final String HOLIDAY_HH_MM_FORMAT = "Holiday HHMM";
    public static final String SICK_HH_MM_FORMAT = "Sick HHMM";
    public static final String VACATION_HH_MM_FORMAT = "Vacation HHMM";
    public static final String VARIABLE_NO_OVERTIME_HH_DOT_MM_FORMAT = "Variable No Overtime HH.MM (Dec)";
    public static final String REGULAR_HH_DOT_MM_FORMAT = "Regular HH.MM (Dec)";
    public static final String OVERTIME1_HH_DOT_MM_FORMAT = "Overtime 1 HH.MM (Dec)";
    public static final String OVERTIME2_HH_DOT_MM_FORMAT = "Overtime 2 HH.MM (Dec)";
    public static final String HOLIDAY_HH_DOT_MM_FORMAT = "Holiday HH.MM (Dec)";
    public static final String SICK_HH_DOT_MM_FORMAT = "Sick HH.MM (Dec)";
    public static final String VACATION_HH_DOT_MM_FORMAT = "Vacation HH.MM (Dec)";
    /**
     * The (Dec) HHMM variants print decimal hours with the point removed, so 7.75 hours gives
     * 0775, whereas the HHMM variants without (Dec) give 0745 from whole hours and minutes.
     */
    public static final String VARIABLE_NO_OVERTIME_HH_MM_FORMAT_DEC = "Variable No Overtime HHMM (Dec)";
    public static final String REGULAR_HH_MM_FORMAT_DEC = "Regular HHMM (Dec)";
    public static final String OVERTIME1_HH_MM_FORMAT_DEC = "Overtime 1 HHMM (Dec)";
    public static final String OVERTIME2_HH_MM_FORMAT_DEC = "Overtime 2 HHMM (Dec)";
    public static final String HOLIDAY_HH_MM_FORMAT_DEC = "Holiday HHMM (Dec)";
    public static final String SICK_HH_MM_FORMAT_DEC = "Sick HHMM (Dec)";
    public static final String VACATION_HH_MM_FORMAT_DEC = "Vacation HHMM (Dec)";
    /**
     * Weekday variants read the record's hours for that weekday, such as getMondayTime for the
     * Monday formats, and come in the same four shapes as the category variants.
     */
    public static final String SUNDAY_HH_COLON_MM_FORMAT = "Sunday HH:MM";
    public static final String MONDAY_HH_COLON_MM_FORMAT = "Monday HH:MM";
    public static final String TUESDAY_HH_COLON_MM_FORMAT = "Tuesday HH:MM";
    public static final String WEDNESDAY_HH_COLON_MM_FORMAT = "Wednesday HH:MM";
    public static final String THURSDAY_HH_COLON_MM_FORMAT = "Thursday HH:MM";
    public static final String FRIDAY_HH_COLON_MM_FORMAT = "Friday HH:MM";
    public static final String SATURDAY_HH_COLON_MM_FORMAT = "Saturday HH:MM";
    public static final String SUNDAY_HH_DOT_MM_FORMAT = "Sunday HH.MM (Dec)";
    public static final String MONDAY_HH_DOT_MM_FORMAT = "Monday HH.MM (Dec)";
    public static final String TUESDAY_HH_DOT_MM_FORMAT = "Tuesday HH.MM (Dec)";
    public static final String WEDNESDAY_HH_DOT_MM_FORMAT = "Wednesday HH.MM (Dec)";
    public static final String THURSDAY_HH_DOT_MM_FORMAT = "Thursday HH.MM (Dec)";
    public static final String FRIDAY_HH_DOT_MM_FORMAT = "Friday HH.MM (Dec)";
    public static final String SATURDAY_HH_DOT_MM_FORMAT = "Saturday HH.MM (Dec)";
    public static final String SUNDAY_HH_MM_FORMAT = "Sunday HHMM";
    public static final String MONDAY_HH_MM_FORMAT = "Monday HHMM";
    public static final String TUESDAY_HH_MM_FORMAT = "Tuesday HHMM";
    public static final String WEDNESDAY_HH_MM_FORMAT = "Wednesday HHMM";
    public static final String THURSDAY_HH_MM_FORMAT = "Thursday HHMM";
    public static final String FRIDAY_HH_MM_FORMAT = "Friday HHMM";
    public static final String SATURDAY_HH_MM_FORMAT = "Saturday HHMM";
    public static final String SUNDAY_HH_MM_FORMAT_DEC = "Sunday HHMM (Dec)";
    public static final String MONDAY_HH_MM_FORMAT_DEC = "Monday HHMM (Dec)";
    public static final String TUESDAY_HH_MM_FORMAT_DEC = "Tuesday HHMM (Dec)";
    public static final String WEDNESDAY_HH_MM_FORMAT_DEC = "Wednesday HHMM (Dec)";
    public static final String THURSDAY_HH_MM_FORMAT_DEC = "Thursday HHMM (Dec)";
    public static final String FRIDAY_HH_MM_FORMAT_DEC = "Friday HHMM (Dec)";
    public static final String SATURDAY_HH_MM_FORMAT_DEC = "Saturday HHMM (Dec)";

    /**
     * Format names for the time type column; getFormattedTimeTypeValue maps IN to IN or 1 and OUT
     * to OUT or 0 depending on which of these two the field carries.
     */
    public static final String TIME_TYPE_IN_OUT = "IN / OUT";
    public static final String TIME_TYPE_1_0 = "1 / 0 (IN / OUT)";

    /**
     * Formats photo titles and file names to the minute with a 12-hour clock and an AM/PM marker,
     * so a stamp at 14:05 yields the time part 02-05-PM. The pattern is built without an explicit
     * locale, so the marker text follows the default locale.
     */
    private static final DateTimeFormatter PHOTO_FILE_NAME_FORMATTER = DateTimeFormatter.ofPattern("MM-dd-yy-hh-mm-a");

    /**
     * Shared by every TimeFormatter for the hour and minute parts. NumberFormat instances are not
     * synchronized, so formatting from several threads at once needs outside coordination.
     */
    private static final NumberFormat INTEGER_FORMAT = DecimalFormat.getIntegerInstance();
    static
    {
        // At least two integer digits: minute 5 prints as 05, and hour 123 prints as 123 with all
        // digits kept.
        INTEGER_FORMAT.setMinimumIntegerDigits(2);
        INTEGER_FORMAT.setMinimumFractionDigits(0);
        INTEGER_FORMAT.setMaximumFractionDigits(0);
        // Grouping is off, so 1234 hours prints as 1234 rather than with a thousands separator.
        INTEGER_FORMAT.setGroupingUsed(false);
    }

    /**
     * Used by getDecimalFormatHours(String): at least two integer digits and exactly two decimals,
     * so 7.5 hours becomes 07.50 and 0.25 becomes 00.25. DecimalFormat rounds HALF_EVEN by
     * default, so 7.125 becomes 07.12. The pattern takes the default locale's symbols, and the
     * later replace only swaps a '.' character.
     */
    private static final DecimalFormat DECIMAL_HH_MM_TIME_FORMAT = new DecimalFormat("00.00");
    /**
     * Used by getDecimalFormatHours(): a single integer digit minimum and two decimals, so 7.5
     * becomes 7.50 and 12.5 becomes 12.50.
     */
    private static final DecimalFormat DECIMAL_H_MM_TIME_FORMAT = new DecimalFormat("0.00");

    /**
     * Custom list definitions and their names, loaded once in the static block below. A null list
     * means the read threw or the data manager returned none; its columns are then left out of the
     * file export list and its cells print empty.
     */
    private static CustomList customList1;
    private static CustomList customList2;
    private static CustomList customList3;
    private static String customList1Name;
    private static String customList2Name;
    private static String customList3Name;

    /**
     * Static initializers run in textual order, so this block completes before customList1Field
     * and the other custom list fields are constructed and can use the names it sets. Each list is
     * read in its own try, so one failing read leaves the other two lists loaded.
     */
    static
    {
        try
        {
            customList1 = CustomListDataManager.getInstance().getCustomList1();
        }
        catch (IOException e)
        {
            // A failed read is only printed; the list stays null and class loading carries on.
            e.printStackTrace();
        }

        try
        {
            customList2 = CustomListDataManager.getInstance().getCustomList2();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        try
        {
            customList3 = CustomListDataManager.getInstance().getCustomList3();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // A null list gets an empty name, so its two fields are named with a leading space before
        // Name and Code.
        customList1Name = customList1 != null ? customList1.getName() : "";
        customList2Name = customList2 != null ? customList2.getName() : "";
        customList3Name = customList3 != null ? customList3.getName() : "";
    }

    /**
     * Id 1 is the user-defined custom column; parseField passes it, with the record index and the
     * record count, to the inherited getCustomValue.
     */
    public static final Field customField = new Field(Entity.TIME_RECORDS, "1", "Custom", FieldType.CUSTOM);
    /**
     * Id 2 carries the record's own id; here and in the other calls without a FieldType, the type
     * is left to the Field constructor.
     */
    public static final Field idField = new Field(Entity.TIME_RECORDS, "2", "ID");
    /**
     * Every column is one shared static Field. A FieldType is passed where the value is a
     * date-time, number, boolean, duration or another typed kind, and FieldFormatter.format and
     * formatBoolean receive the Field itself when parseField renders such values.
     */
    public static final Field createdTimeField = new Field(Entity.TIME_RECORDS, CREATED_TIMESTAMP_FIELD_ID, CREATED_TIMESTAMP_FIELD_NAME, FieldType.DATE_TIME);
    public static final Field updatedTimeField = new Field(Entity.TIME_RECORDS, UPDATED_TIMESTAMP_FIELD_ID, UPDATED_TIMESTAMP_FIELD_NAME, FieldType.DATE_TIME);
    public static final Field employeeField = new Field(Entity.TIME_RECORDS, EMPLOYEE_NAME_FIELD_ID, EMPLOYEE_NAME_FIELD_NAME);
    public static final Field locationField = new Field(Entity.TIME_RECORDS, LOCATION_NAME_FIELD_ID, LOCATION_NAME_FIELD_NAME);
    public static final Field deviceField = new Field(Entity.TIME_RECORDS, DEVICE_FIELD_ID, DEVICE_FIELD_NAME);
    public static final Field taskField = new Field(Entity.TIME_RECORDS, TASK_NAME_FIELD_ID, TASK_NAME_FIELD_NAME);
    public static final Field taskDivisionField = new Field(Entity.TIME_RECORDS, TASK_DIVISION_FIELD_ID, TASK_DIVISION_FIELD_NAME);
    public static final Field assetCodeField = new Field(Entity.TIME_RECORDS, ASSET_CODE_FIELD_ID, ASSET_CODE_FIELD_NAME);
    public static final Field assetNameField = new Field(Entity.TIME_RECORDS, ASSET_NAME_FIELD_ID, ASSET_NAME_FIELD_NAME);
    public static final Field inDistanceField = new Field(Entity.TIME_RECORDS, CLOCKED_IN_DISTANCE_FIELD_ID, CLOCKED_IN_DISTANCE_FIELD_NAME, FieldType.NUMBER);
    public static final Field outDistanceField = new Field(Entity.TIME_RECORDS, CLOCKED_OUT_DISTANCE_FIELD_ID, CLOCKED_OUT_DISTANCE_FIELD_NAME, FieldType.NUMBER);
    public static final Field inLatitudeField = new Field(Entity.TIME_RECORDS, IN_LATITUDE_FIELD_ID, IN_LATITUDE_FIELD_NAME);
    public static final Field inLongitudeField = new Field(Entity.TIME_RECORDS, IN_LONGITUDE_FIELD_ID, IN_LONGITUDE_FIELD_NAME);
    public static final Field inTimeField = new Field(Entity.TIME_RECORDS, IN_TIMESTAMP_FIELD_ID, IN_TIMESTAMP_FIELD_NAME, FieldType.DATE_TIME);
    public static final Field originalInTimeField = new Field(Entity.TIME_RECORDS, ORIGINAL_IN_TIMESTAMP_FIELD_ID, ORIGINAL_IN_TIMESTAMP_FIELD_NAME, FieldType.DATE_TIME);
    public static final Field inTimezoneField = new Field(Entity.TIME_RECORDS, IN_TIMEZONE_FIELD_ID, IN_TIMEZONE_FIELD_NAME);
    public static final Field outLatitudeField = new Field(Entity.TIME_RECORDS, OUT_LATITUDE_FIELD_ID, OUT_LATITUDE_FIELD_NAME);
    public static final Field outLongitudeField = new Field(Entity.TIME_RECORDS, OUT_LONGITUDE_FIELD_ID, OUT_LONGITUDE_FIELD_NAME);
    public static final Field outTimeField = new Field(Entity.TIME_RECORDS, OUT_TIMESTAMP_FIELD_ID, OUT_TIMESTAMP_FIELD_NAME, FieldType.DATE_TIME);
    public static final Field originalOutTimeField = new Field(Entity.TIME_RECORDS, ORIGINAL_OUT_TIMESTAMP_FIELD_ID, ORIGINAL_OUT_TIMESTAMP_FIELD_NAME, FieldType.DATE_TIME);
    public static final Field outTimezoneField = new Field(Entity.TIME_RECORDS, OUT_TIMEZONE_FIELD_ID, OUT_TIMEZONE_FIELD_NAME);
    public static final Field employeeSignOffEmployeeField = new Field(Entity.TIME_RECORDS, EMPLOYEE_SIGN_OFF_EMPLOYEE_FIELD_ID, EMPLOYEE_SIGN_OFF_EMPLOYEE_FIELD_NAME);
    public static final Field fieldManagerSignOffEmployeeField = new Field(Entity.TIME_RECORDS, FIELD_MANAGER_SIGN_OFF_EMPLOYEE_FIELD_ID, FIELD_MANAGER_SIGN_OFF_EMPLOYEE_FIELD_NAME);
    public static final Field officeSignOffOneEmployeeField = new Field(Entity.TIME_RECORDS, OFFICE_SIGN_OFF_ONE_EMPLOYEE_FIELD_ID, OFFICE_SIGN_OFF_ONE_EMPLOYEE_FIELD_NAME);
    public static final Field officeSignOffTwoEmployeeField = new Field(Entity.TIME_RECORDS, OFFICE_SIGN_OFF_TWO_EMPLOYEE_FIELD_ID, OFFICE_SIGNOFF_TWO_EMPLOYEE_FIELD_NAME);
    public static final Field payCodeField = new Field(Entity.TIME_RECORDS, PAY_CODE_FIELD_ID, PAY_CODE_FIELD_NAME);
    public static final Field payGroupField = new Field(Entity.TIME_RECORDS, PAY_GROUP_ID_FIELD_ID, PAY_GROUP_ID_FIELD_NAME);
    public static final Field payTypeField = new Field(Entity.TIME_RECORDS, PAY_TYPE_FIELD_ID, PAY_TYPE_FIELD_NAME);
    public static final Field perdiemField = new Field(Entity.TIME_RECORDS, PERDIEM_FIELD_ID, PERDIEM_FIELD_NAME);
    public static final Field ticketField = new Field(Entity.TIME_RECORDS, TICKET_FIELD_ID, TICKET_FIELD_NAME);
    public static final Field timeBatchBatchIdField = new Field(Entity.TIME_RECORDS, TIME_BATCH_BATCH_ID_FIELD_ID, TIME_BATCH_BATCH_ID_FIELD_NAME, FieldType.NUMBER);
    public static final Field unitMeasureField = new Field(Entity.TIME_RECORDS, UNIT_MEASURE_ID_FIELD_ID, UNIT_MEASURE_ID_FIELD_NAME);
    public static final Field unitsField = new Field(Entity.TIME_RECORDS, UNITS_FIELD_ID, UNITS_FIELD_NAME, FieldType.NUMBER);
    public static final Field allocationField = new Field(Entity.TIME_RECORDS, IS_ALLOCATION_FIELD_ID, IS_ALLOCATION_FIELD_NAME, FieldType.BOOLEAN);
    public static final Field autoOutTimeField = new Field(Entity.TIME_RECORDS, IS_AUTO_OUT_TIMESTAMP_FIELD_ID, IS_AUTO_OUT_TIMESTAMP_FIELD_NAME, FieldType.BOOLEAN);
    public static final Field compileStateField = new Field(Entity.TIME_RECORDS, COMPILE_STATE_FIELD_ID, COMPILE_STATE_FIELD_NAME);
    public static final Field isNewField = new Field(Entity.TIME_RECORDS, IS_NEW_FIELD_ID, IS_NEW_FIELD_NAME, FieldType.BOOLEAN);
    public static final Field statusField = new Field(Entity.TIME_RECORDS, STATUS_FIELD_ID, STATUS_FIELD_NAME, FieldType.STATUS);
    public static final Field externalIdField = new Field(Entity.TIME_RECORDS, EXTERNAL_ID_FIELD_ID, EXTERNAL_ID_FIELD_NAME);
    public static final Field notesIdField = new Field(Entity.TIME_RECORDS, NOTES_FIELD_ID, NOTES_FIELD_NAME);
    /**
     * Names come from the loaded lists, so a list named Crew gives Crew Name and Crew Code. These
     * fields are built whether or not their list loaded, but createFileExportFieldList adds a pair
     * only when that list is non-null.
     */
    public static final Field customList1Field = new Field(Entity.TIME_RECORDS, CUSTOM_LIST1_NAME_FIELD_ID, customList1Name + " Name");
    public static final Field customList1CodeField = new Field(Entity.TIME_RECORDS, CUSTOM_LIST1_CODE_FIELD_ID, customList1Name + " Code");
    public static final Field customList2Field = new Field(Entity.TIME_RECORDS, CUSTOM_LIST2_NAME_FIELD_ID, customList2Name + " Name");
    public static final Field customList2CodeField = new Field(Entity.TIME_RECORDS, CUSTOM_LIST2_CODE_FIELD_ID, customList2Name + " Code");
    public static final Field customList3Field = new Field(Entity.TIME_RECORDS, CUSTOM_LIST3_NAME_FIELD_ID, customList3Name + " Name");
    public static final Field customList3CodeField = new Field(Entity.TIME_RECORDS, CUSTOM_LIST3_CODE_FIELD_ID, customList3Name + " Code");
    /**
     * Rendered by TimeFormatter from the field's format property rather than by FieldFormatter.
     * Both export lists hold this same object, and each list builder sets something on it.
     */
    public static final Field totalTimeField = new Field(Entity.TIME_RECORDS, TOTAL_TIME_FIELD_ID, TOTAL_TIME_FIELD_NAME, FieldType.DURATION);
    public static final Field employeeCodeField = new Field(Entity.TIME_RECORDS, EMPLOYEE_CODE_FIELD_ID, EMPLOYEE_CODE_FIELD_NAME);
    public static final Field locationCodeField = new Field(Entity.TIME_RECORDS, LOCATION_CODE_FIELD_ID, LOCATION_CODE_FIELD_NAME);
    public static final Field locationParentCodeField = new Field(Entity.TIME_RECORDS, LOCATION_PARENT_CODE_FIELD_ID, LOCATION_PARENT_CODE_FIELD_NAME);
    public static final Field locationExtraCodeField = new Field(Entity.TIME_RECORDS, LOCATION_EXTRA_CODE_FIELD_ID, LOCATION_EXTRA_CODE_FIELD_NAME);
    public static final Field taskCodeField = new Field(Entity.TIME_RECORDS, TASK_CODE_FIELD_ID, TASK_CODE_FIELD_NAME);
    public static final Field locationFullNameField = new Field(Entity.TIME_RECORDS, LOCATION_FULL_NAME_FIELD_ID, LOCATION_FULL_NAME_FIELD_NAME);
    public static final Field taskFullNameField = new Field(Entity.TIME_RECORDS, TASK_FULLNAME_FIELD_ID, TASK_FULL_NAME_FIELD_NAME);
    /**
     * Names are read from ParseUtil when the class loads, like the label-based names above, and do
     * not change afterwards.
     */
    public static final Field translations1Field = new Field(Entity.TIME_RECORDS, TRANSLATIONS1_FIELD_ID, ParseUtil.getTranslations1FieldName(), FieldType.TRANSLATIONS);
    public static final Field translations2Field = new Field(Entity.TIME_RECORDS, TRANSLATIONS2_FIELD_ID, ParseUtil.getTranslations2FieldName(), FieldType.TRANSLATIONS);
    public static final Field translations3Field = new Field(Entity.TIME_RECORDS, TRANSLATIONS3_FIELD_ID, ParseUtil.getTranslations3FieldName(), FieldType.TRANSLATIONS);
    public static final Field employeeCertifiedClassField = new Field(Entity.TIME_RECORDS, EMPLOYEE_CERTIFIED_CLASS_FIELD_ID, EMPLOYEE_CERTIFIED_CLASS_FIELD_NAME);
    public static final Field employeeDepartmentNameField = new Field(Entity.TIME_RECORDS, EMPLOYEE_DEPARTMENT_NAME_FIELD_ID, EMPLOYEE_DEPARTMENT_NAME_FIELD_NAME);
    public static final Field employeeDivisionNameField = new Field(Entity.TIME_RECORDS, EMPLOYEE_DIVISION_NAME_FIELD_ID, EMPLOYEE_DIVISION_NAME_FIELD_NAME);
    public static final Field employeeUnionClassField = new Field(Entity.TIME_RECORDS, EMPLOYEE_UNION_CLASS_FIELD_ID, EMPLOYEE_UNION_CLASS_FIELD_NAME);
    public static final Field employeeUnionField = new Field(Entity.TIME_RECORDS, EMPLOYEE_UNION_FIELD_ID, EMPLOYEE_UNION_FIELD_NAME);
    public static final Field employeeUnionLocalField = new Field(Entity.TIME_RECORDS, EMPLOYEE_UNION_LOCAL_FIELD_ID, EMPLOYEE_UNION_LOCAL_FIELD_NAME);
    public static final Field employeeUnionPayGroupNameField = new Field(Entity.TIME_RECORDS, EMPLOYEE_UNION_PAY_GROUP_NAME_FIELD_ID, EMPLOYEE_UNION_PAY_GROUP_NAME_FIELD_NAME);
    /**
     * Built with the literal Shift, the same text that SHIFT_FIELD_NAME holds.
     */
    public static final Field shiftField = new Field(Entity.TIME_RECORDS, SHIFT_FIELD_ID, "Shift");
    public static final Field employeeWageField = new Field(Entity.TIME_RECORDS, EMPLOYEE_WAGE_FIELD_ID, EMPLOYEE_WAGE_FIELD_NAME);
    public static final Field locationDivisionField = new Field(Entity.TIME_RECORDS, LOCATION_DIVISION_NAME_FIELD_ID, LOCATION_DIVISION_NAME_FIELD_NAME);
    public static final Field locationDepartmentField = new Field(Entity.TIME_RECORDS, LOCATION_DEPARTMENT_NAME_FIELD_ID, LOCATION_DEPARTMENT_NAME_FIELD_NAME);
    public static final Field employeeFirstNameField = new Field(Entity.TIME_RECORDS, EMPLOYEE_FIRST_NAME_FIELD_ID, EMPLOYEE_FIRST_NAME_FIELD_NAME);
    public static final Field employeeMiddleNameField = new Field(Entity.TIME_RECORDS, EMPLOYEE_MIDDLE_NAME_FIELD_ID, EMPLOYEE_MIDDLE_NAME_FIELD_NAME);
    public static final Field employeeLastNameField = new Field(Entity.TIME_RECORDS, EMPLOYEE_LAST_NAME_FIELD_ID, EMPLOYEE_LAST_NAME_FIELD_NAME);
    public static final Field approvedDateField = new Field(Entity.TIME_RECORDS, APPROVED_DATE_FIELD_ID, APPROVED_DATE_FIELD_NAME, FieldType.DATE_TIME);
    public static final Field approvedByField = new Field(Entity.TIME_RECORDS, APPROVED_BY_FIELD_ID, APPROVED_BY_FIELD_NAME);
    public static final Field inPhotoField = new Field(Entity.TIME_RECORDS, IN_PHOTO_FIELD_ID, IN_PHOTO_FIELD_NAME);
    public static final Field outPhotoField = new Field(Entity.TIME_RECORDS, OUT_PHOTO_FIELD_ID, OUT_PHOTO_FIELD_NAME);
    public static final Field locationWcStateField = new Field(Entity.TIME_RECORDS, LOCATION_WC_STATE_FIELD_ID, LOCATION_WC_STATE_FIELD_NAME);
    public static final Field locationWcLocalField = new Field(Entity.TIME_RECORDS, LOCATION_WC_LOCAL_FIELD_ID, LOCATION_WC_LOCAL_FIELD_NAME);
    public static final Field timeTypeField = new Field(Entity.TIME_RECORDS, TIME_TYPE_FIELD_ID, TIME_TYPE_FIELD_NAME, FieldType.TIME_TYPE);
    public static final Field inOutTimestampField = new Field(Entity.TIME_RECORDS, IN_OUT_TIMESTAMP_FIELD_ID, IN_OUT_TIMESTAMP_FIELD_NAME, FieldType.DATE_TIME);
    public static final Field payPeriodStartField = new Field(Entity.TIME_RECORDS, PAY_PERIOD_START_FIELD_ID, PAY_PERIOD_START_FIELD_NAME, FieldType.DATE_TIME);
    public static final Field payPeriodEndField = new Field(Entity.TIME_RECORDS, PAY_PERIOD_END_FIELD_ID, PAY_PERIOD_END_FIELD_NAME, FieldType.DATE_TIME);
    public static final Field locationPrevailingWageField = new Field(Entity.TIME_RECORDS, LOCATION_PREVAILING_WAGE_FIELD_ID, LOCATION_PREVAILING_WAGE_FIELD_NAME, FieldType.BOOLEAN);
    public static final Field employeeWcStateField = new Field(Entity.TIME_RECORDS, EMPLOYEE_WC_STATE_FIELD_ID, EMPLOYEE_WC_STATE_FIELD_NAME);
    public static final Field assetDivisionField = new Field(Entity.TIME_RECORDS, ASSET_DIVISION_FIELD_ID, ASSET_DIVISION_FIELD_NAME);
    public static final Field disclaimerAcceptedField = new Field(Entity.TIME_RECORDS, DISCLAIMER_ACCEPTED_FIELD_ID, DISCLAIMER_ACCEPTED_FIELD_NAME);
    public static final Field employeeGroupsField = new Field(Entity.TIME_RECORDS, EMPLOYEE_GROUPS_FIELD_ID, EMPLOYEE_GROUPS_FIELD_NAME);
    public static final Field beginningShiftDateField = new Field(Entity.TIME_RECORDS, BEGINNING_SHIFT_DATE_FIELD_ID, BEGINNING_SHIFT_DATE_FIELD_NAME, FieldType.DATE);
    public static final Field lastDayOfWeekField = new Field(Entity.TIME_RECORDS, LAST_DAY_OF_WEEK_FIELD_ID, LAST_DAY_OF_WEEK_FIELD_NAME, FieldType.DATE);
    public static final Field weekOfMonthField = new Field(Entity.TIME_RECORDS, WEEK_OF_MONTH_FIELD_ID, WEEK_OF_MONTH_FIELD_NAME);
    public static final Field inPhotoRecognizedField = new Field(Entity.TIME_RECORDS, IN_PHOTO_RECOGNIZED_FIELD_ID, IN_PHOTO_RECOGNIZED_FIELD_NAME, FieldType.BOOLEAN);
    public static final Field inPhotoPercentRecognitionField = new Field(Entity.TIME_RECORDS, IN_PHOTO_PERCENT_RECOGNITION_FIELD_ID, IN_PHOTO_PERCENT_RECOGNITION_FIELD_NAME);
    public static final Field outPhotoRecognizedField = new Field(Entity.TIME_RECORDS, OUT_PHOTO_RECOGNIZED_FIELD_ID, OUT_PHOTO_RECOGNIZED_FIELD_NAME, FieldType.BOOLEAN);
    public static final Field outPhotoPercentRecognitionField = new Field(Entity.TIME_RECORDS, OUT_PHOTO_PERCENT_RECOGNITION_FIELD_ID, OUT_PHOTO_PERCENT_RECOGNITION_FIELD_NAME);
    /**
     * Typed TIME_TAG; parseTags returns the joined tag titles while exporting and the tag list
     * otherwise.
     */
    public static final Field tagsField = new Field(Entity.TIME_RECORDS, TAGS_FIELD_ID, TAGS_FIELD_NAME, FieldType.TIME_TAG);
    public static final Field employeeSignOffDateTimeField = new Field(Entity.TIME_RECORDS, EMPLOYEE_SIGN_OFF_DATE_TIME_FIELD_ID, EMPLOYEE_SIGN_OFF_DATE_TIME_FIELD_NAME, FieldType.DATE_TIME);
    public static final Field fieldManagerSignOffDateTimeField = new Field(Entity.TIME_RECORDS, FIELD_MANAGER_SIGN_OFF_DATE_TIME_FIELD_ID, FIELD_MANAGER_SIGN_OFF_DATE_TIME_FIELD_NAME, FieldType.DATE_TIME);
    public static final Field officeSignOffOneDateTimeField = new Field(Entity.TIME_RECORDS, OFFICE_SIGN_OFF_ONE_DATE_TIME_FIELD_ID, OFFICE_SIGN_OFF_ONE_DATE_TIME_FIELD_NAME, FieldType.DATE_TIME);
    public static final Field officeSignOffTwoDateTimeField = new Field(Entity.TIME_RECORDS, OFFICE_SIGN_OFF_TWO_DATE_TIME_FIELD_ID, OFFICE_SIGN_OFF_TWO_DATE_TIME_FIELD_NAME, FieldType.DATE_TIME);
    public static final Field lastLocationNameWorkedField = new Field(Entity.TIME_RECORDS, LAST_LOCATION_NAME_WORKED_FIELD_ID, LAST_LOCATION_NAME_WORKED_FIELD_NAME);
    public static final Field lastLocationCodeWorkedField = new Field(Entity.TIME_RECORDS, LAST_LOCATION_CODE_WORKED_FIELD_ID, LAST_LOCATION_CODE_WORKED_FIELD_NAME);
    public static final Field taskParentCodeField = new Field(Entity.TIME_RECORDS, TASK_PARENT_CODE_FIELD_ID, TASK_PARENT_CODE_FIELD_NAME);
    public static final Field assetParentCodeField = new Field(Entity.TIME_RECORDS, ASSET_PARENT_CODE_FIELD_ID, ASSET_PARENT_CODE_FIELD_NAME);
    public static final Field employeeOccupationField = new Field(Entity.TIME_RECORDS, EMPLOYEE_OCCUPATION_FIELD_ID, EMPLOYEE_OCCUPATION_FIELD_NAME);

    /**
     * Column lists built once in the static block below and returned directly by the getters, so
     * every caller shares the same ArrayList and the same Field objects.
     */
    private static ArrayList<Field> fileExportFieldList;
    private static ArrayList<Field> simplyAccountingExportFieldList;

    /**
     * Must stay after the Field constants: static initializers run in textual order, so moving
     * this block above them would fill the lists with nulls. The file export list is built first,
     * so the properties the second builder sets on shared fields are what both lists end up with.
     */
    static
    {
        try
        {
            fileExportFieldList = createFileExportFieldList();
        }
        catch (IOException e)
        {
            // If building fails, the stack trace is printed and fileExportFieldList stays null;
            // simplyAccountingExportFieldList is still built, since its builder throws no checked
            // exception.
            e.printStackTrace();
        }

        simplyAccountingExportFieldList = createSimplyAccountingExportFieldList();
    }

    /**
     * Prefix for photo downloads while exporting. parseTimePhoto appends the relative Photos
     * folder to it without adding a separator, so it must end with one and must be set before any
     * photo column is parsed during an export.
     */
    private String exportDirPath;
    /**
     * Switches tag and photo columns between export output, namely joined text and downloaded file
     * paths, and display output, namely tag objects and images.
     */
    private boolean exporting;
    /**
     * Only the pay period start and end columns read this; when it is null both print empty.
     */
    private DateRange dateRange;

    public boolean isExporting()
    {
        return exporting;
    }

    /**
     * The flag is read for each cell, so it should be set before parsing starts; changing it
     * midway gives mixed tag and photo output within one run.
     */
    public void setExporting(boolean exporting)
    {
        this.exporting = exporting;
    }

    public String getExportDirPath()
    {
        return exportDirPath;
    }

    /**
     * The value is used as given: parseTimePhoto concatenates the photo folder straight onto it.
     */
    public void setExportDirPath(String exportDirPath)
    {
        this.exportDirPath = exportDirPath;
    }

    /**
     * Returns the shared list itself, not a copy, so a caller that edits it changes it for
     * everyone; it is null if the static build threw.
     */
    public static ArrayList<Field> getFileExportFieldList()
    {
        return fileExportFieldList;
    }

    /**
     * Builds the general export columns. Pairs for absent custom lists and columns for disabled
     * translations are left out, preferences and custom field sets are read only this once at
     * class load, and any IOException raised while building propagates to the static block.
     */
    private static ArrayList<Field> createFileExportFieldList() throws IOException
    {
        ArrayList<Field> fieldList = new ArrayList<>();
        fieldList.add(customField);
        fieldList.add(idField);
        fieldList.add(createdTimeField);
        fieldList.add(updatedTimeField);
        fieldList.add(employeeField);
        fieldList.add(locationField);
        fieldList.add(deviceField);
        fieldList.add(taskField);
        fieldList.add(taskDivisionField);
        fieldList.add(assetCodeField);
        fieldList.add(assetNameField);
        fieldList.add(inDistanceField);
        fieldList.add(outDistanceField);
        fieldList.add(inLatitudeField);
        fieldList.add(inLongitudeField);
        fieldList.add(inTimeField);
        fieldList.add(originalInTimeField);
        fieldList.add(inTimezoneField);
        fieldList.add(outLatitudeField);
        fieldList.add(outLongitudeField);
        fieldList.add(outTimeField);
        fieldList.add(originalOutTimeField);
        fieldList.add(outTimezoneField);
        fieldList.add(employeeSignOffEmployeeField);
        fieldList.add(fieldManagerSignOffEmployeeField);
        fieldList.add(officeSignOffOneEmployeeField);
        fieldList.add(officeSignOffTwoEmployeeField);
        fieldList.add(payCodeField);
        fieldList.add(payGroupField);
        fieldList.add(payTypeField);
        fieldList.add(perdiemField);
        fieldList.add(ticketField);
        fieldList.add(timeBatchBatchIdField);
        fieldList.add(unitMeasureField);
        fieldList.add(unitsField);
        fieldList.add(allocationField);
        fieldList.add(autoOutTimeField);
        fieldList.add(compileStateField);
        fieldList.add(isNewField);
        fieldList.add(statusField);
        fieldList.add(externalIdField);
        fieldList.add(notesIdField);
        // The name and code columns of a custom list are added as a pair, and only when that list
        // loaded.
        if(customList1 != null)
        {
            fieldList.add(customList1Field);
            fieldList.add(customList1CodeField);
        }
        if(customList2 != null)
        {
            fieldList.add(customList2Field);
            fieldList.add(customList2CodeField);
        }
        if(customList3 != null)
        {
            fieldList.add(customList3Field);
            fieldList.add(customList3CodeField);
        }
        // Sets the flag on the shared totalTimeField object itself, so it holds wherever this
        // Field is used, including in simplyAccountingExportFieldList.
        totalTimeField.setIgnoreFormatEnabled(true);
        fieldList.add(totalTimeField);
        fieldList.add(employeeCodeField);
        fieldList.add(locationCodeField);
        fieldList.add(locationParentCodeField);
        fieldList.add(locationExtraCodeField);
        fieldList.add(taskCodeField);
        fieldList.add(locationFullNameField);
        fieldList.add(taskFullNameField);
        // XPressPrefs is consulted only here, so enabling a translation later does not add its
        // column to this static list.
        if(XPressPrefs.getInstance().isTranslationsEnabled(1))
        {
            fieldList.add(TimeRecordParser.translations1Field);
        }
        if(XPressPrefs.getInstance().isTranslationsEnabled(2))
        {
            fieldList.add(TimeRecordParser.translations2Field);
        }
        if(XPressPrefs.getInstance().isTranslationsEnabled(3))
        {
            fieldList.add(TimeRecordParser.translations3Field);
        }
        fieldList.add(employeeCertifiedClassField);
        fieldList.add(employeeDepartmentNameField);
        fieldList.add(employeeDivisionNameField);
        fieldList.add(employeeGroupsField);
        fieldList.add(employeeUnionClassField);
        fieldList.add(employeeUnionField);
        fieldList.add(employeeUnionLocalField);
        fieldList.add(employeeUnionPayGroupNameField);
        fieldList.add(shiftField);
        fieldList.add(employeeWageField);
        fieldList.add(locationDivisionField);
        fieldList.add(locationDepartmentField);
        fieldList.add(employeeFirstNameField);
        fieldList.add(employeeMiddleNameField);
        fieldList.add(employeeLastNameField);
        fieldList.add(approvedDateField);
        fieldList.add(approvedByField);
        fieldList.add(inPhotoField);
        fieldList.add(outPhotoField);
        fieldList.add(locationWcStateField);
        fieldList.add(locationWcLocalField);
        fieldList.add(timeTypeField);
        fieldList.add(inOutTimestampField);
        fieldList.add(payPeriodStartField);
        fieldList.add(payPeriodEndField);
        fieldList.add(locationPrevailingWageField);
        fieldList.add(employeeWcStateField);
        fieldList.add(assetDivisionField);
        fieldList.add(disclaimerAcceptedField);
        fieldList.add(beginningShiftDateField);
        fieldList.add(lastDayOfWeekField);
        fieldList.add(weekOfMonthField);
        fieldList.add(inPhotoRecognizedField);
        fieldList.add(inPhotoPercentRecognitionField);
        fieldList.add(outPhotoRecognizedField);
        fieldList.add(outPhotoPercentRecognitionField);
        fieldList.add(tagsField);
        fieldList.add(employeeSignOffDateTimeField);
        fieldList.add(fieldManagerSignOffDateTimeField);
        fieldList.add(officeSignOffOneDateTimeField);
        fieldList.add(officeSignOffTwoDateTimeField);
        fieldList.add(lastLocationCodeWorkedField);
        fieldList.add(lastLocationNameWorkedField);
        fieldList.add(taskParentCodeField);
        fieldList.add(assetParentCodeField);
        fieldList.add(employeeOccupationField);
        // Appends the custom fields of each entity's custom field set, one call per set, each with
        // the label given for that set. Ids that the switch in parseField does not list reach its
        // default branch and are resolved by getCustomFieldValue.
        fieldList.addAll(getCustomFieldList(Entity.TIME_RECORDS, CustomFieldSetDataManager.getCompanyCustomFieldSet(), "Company"));
        fieldList.addAll(getCustomFieldList(Entity.TIME_RECORDS, CustomFieldSetDataManager.getAssetCustomFieldSet(), CustomLabelManager.getAssetLabel()));
        fieldList.addAll(getCustomFieldList(Entity.TIME_RECORDS, CustomFieldSetDataManager.getLocationCustomFieldSet(), CustomLabelManager.getLocationLabel()));
        fieldList.addAll(getCustomFieldList(Entity.TIME_RECORDS, CustomFieldSetDataManager.getTaskCustomFieldSet(), CustomLabelManager.getTaskLabel()));
        fieldList.addAll(getCustomFieldList(Entity.TIME_RECORDS, CustomFieldSetDataManager.getEmployeeCustomFieldSet(), CustomLabelManager.getEmployeeLabel()));
        fieldList.addAll(getCustomFieldList(Entity.TIME_RECORDS, CustomFieldSetDataManager.getTimeCustomFieldSet(), "Time"));
        // Sorted by Field's own compareTo, so the final column order does not follow the order of
        // the add calls above.
        Collections.sort(fieldList);

        return fieldList;
    }

    /**
     * Returns the shared list, not a copy.
     */
    public static ArrayList<Field> getSimplyAccountingExportFieldList()
    {
        return simplyAccountingExportFieldList;
    }

    /**
     * A fixed five-column list. Setting formats here changes the shared inTimeField and
     * totalTimeField objects, which the file export list also holds, so the date pattern and the
     * HH:MM:SS duration format apply wherever those objects are used.
     */
    private static ArrayList<Field> createSimplyAccountingExportFieldList()
    {
        ArrayList<Field> fieldList = new ArrayList<>();
        fieldList.add(employeeField);
        inTimeField.getProperties().setFieldFormat("MM-dd-yyyy");
        fieldList.add(inTimeField);
        fieldList.add(locationField);
        fieldList.add(taskCodeField);
        // HH:MM:SS is the one duration format rendered from whole seconds, through
        // convertSecondsToTimeString.
        totalTimeField.getProperties().setFieldFormat(HH_COLON_MM_COLON_SS_FORMAT);
        fieldList.add(totalTimeField);
        return fieldList;
    }

    /**
     * Linear lookup by id, the file export list first and then simplyAccountingExportFieldList;
     * the first match wins and null means the id is in neither. The returned object is the shared
     * static Field, so changing its properties changes it for every list and parser.
     */
    public static Field getField(String fieldId)
    {
        for(Field field : fileExportFieldList)
        {
            if(field.getId().equals(fieldId))
            {
                return field;
            }
        }
        for(Field field : simplyAccountingExportFieldList)
        {
            if(field.getId().equals(fieldId))
            {
                return field;
            }
        }
        return null;
    }

    /**
     * Wraps a list of records for parsing by index; dateRange feeds only the pay period columns
     * and may be null.
     */
    public TimeRecordParser(ArrayList<TimeRecord> timeRecordList, DateRange dateRange)
    {
        super(timeRecordList);
        this.dateRange = dateRange;
    }

    /**
     * Single-record form. Arrays.asList is copied into a new ArrayList, so the inherited list can
     * be modified. dateRange stays null here, so the pay period columns of this parser print
     * empty.
     */
    public TimeRecordParser(TimeRecord timeRecord)
    {
        super(new ArrayList<TimeRecord>(Arrays.asList(timeRecord)));
    }

    /**
     * Returns the value of one cell for the record at recordIndex in the inherited workMaxDtoList,
     * chosen by the field's id. Branches return text from names, codes and formatters, raw values
     * from the record's own getters, a Boolean for the selection column, and tag lists or images
     * when not exporting. A missing related object or a lookup that finds nothing leaves the
     * empty-string default.
     */
    @Override
    public Object parseField(Field field, int recordIndex) throws IOException
    {
        Object fieldValue = "";

        // A row index at or past the end of the list skips every lookup and returns the empty
        // string.
        if(recordIndex < workMaxDtoList.size())
        {
            TimeRecord timeRecord = workMaxDtoList.get(recordIndex);
            // A switch on a null String throws NullPointerException, so field ids must be
            // non-null. Variables declared in one case (employee, location, task, payGroup,
            // timeBatch, lastLocation) stay in scope for the later cases, which assign them before
            // use; moving a declaring case below a case that reuses its variable breaks
            // compilation.
            switch(field.getId())
            {
                // Id -2 is the row selection flag, boxed as a Boolean rather than formatted as
                // text.
                case "-2":
                    fieldValue = Boolean.valueOf(timeRecord.isSelected());
                    break;
                case ASSET_CODE_FIELD_ID:
                    // The three asset columns take the record's consolidated strings as they are,
                    // with no lookups here.
                    fieldValue = timeRecord.getConsolidatedAssetCodes();
                    break;
                case ASSET_NAME_FIELD_ID:
                    fieldValue = timeRecord.getConsolidatedAssetNames();
                    break;
                case ASSET_DIVISION_FIELD_ID:
                    fieldValue = timeRecord.getConsolidatedAssetDivisions();
                    break;
                case CLOCKED_IN_DISTANCE_FIELD_ID:
                    // Distances, coordinates, timezones, units, wages and similar values are
                    // returned as the record or related object holds them, without going through
                    // FieldFormatter.
                    fieldValue = timeRecord.getClockedInDistance();
                    break;
                case CLOCKED_OUT_DISTANCE_FIELD_ID:
                    fieldValue = timeRecord.getClockedOutDistance();
                    break;
                case COMPILE_STATE_FIELD_ID:
                    // The compile state and pay type columns use the record's own string forms.
                    fieldValue = timeRecord.getCompileStateString();
                    break;
                case CREATED_TIMESTAMP_FIELD_ID:
                    // Date-time columns pass both the value and the Field to
                    // FieldFormatter.format, so the output can depend on the field's properties,
                    // such as the date pattern set on inTimeField.
                    fieldValue = FieldFormatter.format(timeRecord.getCreatedTimestampAsZonedDateTime(), field);
                    break;
                case "1":
                    // The record count is passed along with the index, so the custom value can
                    // depend on the row's position in the list.
                    fieldValue = getCustomValue(field, recordIndex, workMaxDtoList.size());
                    break;
                // A custom list column is empty when its list did not load or ParseUtil finds no
                // option for this record; the name columns print the option's value and the code
                // columns its code.
                case CUSTOM_LIST1_NAME_FIELD_ID:
                    if(customList1 != null)
                    {
                        CustomListOption customListOption = ParseUtil.getCustomListOption(timeRecord, customList1);
                        if(customListOption != null)
                        {
                            fieldValue = customListOption.getValue();
                        }
                    }
                    break;
                case CUSTOM_LIST2_NAME_FIELD_ID:
                    if(customList2 != null)
                    {
                        CustomListOption customListOption = ParseUtil.getCustomListOption(timeRecord, customList2);
                        if(customListOption != null)
                        {
                            fieldValue = customListOption.getValue();
                        }
                    }
                    break;
                case CUSTOM_LIST3_NAME_FIELD_ID:
                    if(customList3 != null)
                    {
                        CustomListOption customListOption = ParseUtil.getCustomListOption(timeRecord, customList3);
                        if(customListOption != null)
                        {
                            fieldValue = customListOption.getValue();
                        }
                    }
                    break;
                case CUSTOM_LIST1_CODE_FIELD_ID:
                    if(customList1 != null)
                    {
                        CustomListOption customListOption = ParseUtil.getCustomListOption(timeRecord, customList1);
                        if(customListOption != null)
                        {
                            fieldValue = customListOption.getCode();
                        }
                    }
                    break;
                case CUSTOM_LIST2_CODE_FIELD_ID:
                    if(customList2 != null)
                    {
                        CustomListOption customListOption = ParseUtil.getCustomListOption(timeRecord, customList2);
                        if(customListOption != null)
                        {
                            fieldValue = customListOption.getCode();
                        }
                    }
                    break;
                case CUSTOM_LIST3_CODE_FIELD_ID:
                    if(customList3 != null)
                    {
                        CustomListOption customListOption = ParseUtil.getCustomListOption(timeRecord, customList3);
                        if(customListOption != null)
                        {
                            fieldValue = customListOption.getCode();
                        }
                    }
                    break;
                case DEVICE_FIELD_ID:
                    // Device, employee and location columns stay empty when the record has no such
                    // object.
                    if(timeRecord.getDevice() != null)
                    {
                        fieldValue = timeRecord.getDevice().getName();
                    }
                    break;
                case EMPLOYEE_NAME_FIELD_ID:
                    Employee employee = timeRecord.getEmployee();
                    if(employee != null)
                    {
                        fieldValue = employee.getFullName();
                    }
                    break;
                case EMPLOYEE_SIGN_OFF_EMPLOYEE_FIELD_ID:
                    // Each of the four sign-off levels resolves both the signer's name and the
                    // sign-off time through SignOffDataManager, using the record's id for that
                    // level.
                    fieldValue = SignOffDataManager.getInstance().getEmployeeName(timeRecord.getEmployeeSignOffId());
                    break;
                case EMPLOYEE_SIGN_OFF_DATE_TIME_FIELD_ID:
                    // The sign-off time is looked up again separately from the name, by the same
                    // sign-off id.
                    fieldValue = FieldFormatter.format(SignOffDataManager.getInstance().getSignOffDate(timeRecord.getEmployeeSignOffId()), field);
                    break;
                case EXTERNAL_ID_FIELD_ID:
                    fieldValue = timeRecord.getExternalId();
                    break;
                case FIELD_MANAGER_SIGN_OFF_EMPLOYEE_FIELD_ID:
                    fieldValue = SignOffDataManager.getInstance().getEmployeeName(timeRecord.getFieldManagerSignOffId());
                    break;
                case FIELD_MANAGER_SIGN_OFF_DATE_TIME_FIELD_ID:
                    fieldValue = FieldFormatter.format(SignOffDataManager.getInstance().getSignOffDate(timeRecord.getFieldManagerSignOffId()), field);
                    break;
                case "2":
                    // The record id goes out unformatted, as the getter returns it.
                    fieldValue = timeRecord.getId();
                    break;
                case IN_LATITUDE_FIELD_ID:
                    fieldValue = timeRecord.getInLatitude();
                    break;
                case IN_LONGITUDE_FIELD_ID:
                    fieldValue = timeRecord.getInLongitude();
                    break;
                case IN_TIMESTAMP_FIELD_ID:
                    fieldValue = FieldFormatter.format(timeRecord.getInTimeStampAsZonedDateTime(), field);
                    break;
                case IN_TIMEZONE_FIELD_ID:
                    fieldValue = timeRecord.getInTimezone();
                    break;
                case IS_ALLOCATION_FIELD_ID:
                    // Boolean flags go through FieldFormatter.formatBoolean, which receives the
                    // Field so the output can follow its properties.
                    fieldValue = FieldFormatter.formatBoolean(timeRecord.isAllocation(), field);
                    break;
                case IS_AUTO_OUT_TIMESTAMP_FIELD_ID:
                    fieldValue = FieldFormatter.formatBoolean(timeRecord.isAutoOutTimeStamp(), field);
                    break;
                case IS_NEW_FIELD_ID:
                    fieldValue = FieldFormatter.formatBoolean(timeRecord.isNew(), field);
                    break;
                case LOCATION_NAME_FIELD_ID:
                    Location location = timeRecord.getLocation();
                    if(location != null)
                    {
                        fieldValue = location.getName();
                    }
                    break;
                case LOCATION_FULL_NAME_FIELD_ID:
                    // Uses the location variable declared in the location name case above; this
                    // case only assigns it.
                    location = timeRecord.getLocation();
                    if(location != null)
                    {
                        fieldValue = location.getFullName();
                    }
                    break;
                case NOTES_FIELD_ID:
                    if(timeRecord.getNoteIds() != null)
                    {
                        // Note ids are copied into a HashSet before consolidation, so a note id
                        // listed twice on the record is passed once, with ; given as the joining
                        // argument.
                        fieldValue = NoteDataManager.getInstance().getConsolidatedTimeNotes(new HashSet<>(timeRecord.getNoteIds()), ";");
                    }
                    break;
                case OFFICE_SIGN_OFF_ONE_EMPLOYEE_FIELD_ID:
                    fieldValue = SignOffDataManager.getInstance().getEmployeeName(timeRecord.getOfficeSignOffOneId());
                    break;
                case OFFICE_SIGN_OFF_ONE_DATE_TIME_FIELD_ID:
                    fieldValue = FieldFormatter.format(SignOffDataManager.getInstance().getSignOffDate(timeRecord.getOfficeSignOffOneId()), field);
                    break;
                case OFFICE_SIGN_OFF_TWO_EMPLOYEE_FIELD_ID:
                    fieldValue = SignOffDataManager.getInstance().getEmployeeName(timeRecord.getOfficeSignOffTwoId());
                    break;
                case OFFICE_SIGN_OFF_TWO_DATE_TIME_FIELD_ID:
                    fieldValue = FieldFormatter.format(SignOffDataManager.getInstance().getSignOffDate(timeRecord.getOfficeSignOffTwoId()), field);
                    break;
                case ORIGINAL_IN_TIMESTAMP_FIELD_ID:
                    fieldValue = FieldFormatter.format(timeRecord.getOriginalInTimeStampAsZonedDateTime(), field);
                    break;
                case ORIGINAL_OUT_TIMESTAMP_FIELD_ID:
                    fieldValue = FieldFormatter.format(timeRecord.getOriginalOutTimeStampAsZonedDateTime(), field);
                    break;
                case OUT_LATITUDE_FIELD_ID:
                    fieldValue = timeRecord.getOutLatitude();
                    break;
                case OUT_LONGITUDE_FIELD_ID:
                    fieldValue = timeRecord.getOutLongitude();
                    break;
                case OUT_TIMESTAMP_FIELD_ID:
                    fieldValue = FieldFormatter.format(timeRecord.getOutTimeStampAsZonedDateTime(), field);
                    break;
                case OUT_TIMEZONE_FIELD_ID:
                    fieldValue = timeRecord.getOutTimezone();
                    break;
                case PAY_CODE_FIELD_ID:
                    fieldValue = timeRecord.getPayCode();
                    break;
                case PAY_GROUP_ID_FIELD_ID:
                    // Uses the getPayGroup fallback chain, so this column can show the pay group
                    // of the location, the employee's union, the employee or the company,
                    // whichever resolves first.
                    PayGroup payGroup = getPayGroup(timeRecord);
                    if(payGroup != null)
                    {
                        fieldValue = payGroup.getName();
                    }
                    break;
                case PAY_TYPE_FIELD_ID:
                    // The pay type column uses the record's string form rather than the PayType
                    // value that getPayTypeFrom returns.
                    fieldValue = timeRecord.getPayTypeString();
                    break;
                case PERDIEM_FIELD_ID:
                    fieldValue = timeRecord.getPerdiem();
                    break;
                case SHIFT_FIELD_ID:
                    fieldValue = timeRecord.getShiftString();
                    break;
                case STATUS_FIELD_ID:
                    // Status text comes from the Template helpers only when the field carries a
                    // non-empty format; without one the cell is empty. Status 1 counts as active
                    // and every other value as inactive.
                    String statusFieldFormat = field.getProperties().getFieldFormat();
                    if(statusFieldFormat != null && !statusFieldFormat.isEmpty())
                    {
                        if(timeRecord.getStatus() == 1)
                        {
                            fieldValue = Template.getActiveStatusStringValue(statusFieldFormat);
                        }
                        else
                        {
                            fieldValue = Template.getInactiveStatusStringValue(statusFieldFormat);
                        }
                    }
                    break;
                case TASK_NAME_FIELD_ID:
                    // Lunch records print (Lunch) in the task name, full name and code columns
                    // whatever task they point at; the task division, unit measure and task parent
                    // code columns still read the task.
                    if(timeRecord.isLunchRecord())
                    {
                        fieldValue = LUNCH_VALUE;
                    }
                    else
                    {
                        Task task = timeRecord.getTask();
                        if(task != null)
                        {
                            fieldValue = task.getName();
                        }
                    }
                    break;
                case TASK_FULLNAME_FIELD_ID:
                    if(timeRecord.isLunchRecord())
                    {
                        fieldValue = LUNCH_VALUE;
                    }
                    else
                    {
                        Task task = timeRecord.getTask();
                        if(task != null)
                        {
                            fieldValue = task.getFullName();
                        }
                    }
                    break;
                case TASK_DIVISION_FIELD_ID:
                    Task task = timeRecord.getTask();
                    if(task != null)
                    {
                        // Ids that are null, or blank after trimming, are skipped without a
                        // lookup, and an id that the data manager does not resolve also leaves the
                        // cell empty.
                        String divisionId =  task.getDivision_id();
                        if(divisionId != null && !divisionId.trim().isEmpty())
                        {
                            Division division = DivisionDataManager.getInstance().getDataByFieldValue(ByField.ID, divisionId);
                            if(division != null)
                            {
                                fieldValue = division.getName();
                            }
                        }
                    }
                    break;
                case TICKET_FIELD_ID:
                    fieldValue = timeRecord.getTicket();
                    break;
                case TIME_BATCH_BATCH_ID_FIELD_ID:
                    // The time batch is looked up again for each cell that needs it; the approved
                    // date and approved by columns repeat the same lookup by the record's time
                    // batch id.
                    TimeBatch timeBatch = TimeBatchDataManager.getInstance().getDataByFieldValue(ByField.ID, timeRecord.getTimeBatchId());
                    if(timeBatch != null)
                    {
                        fieldValue = timeBatch.getBatchId();
                    }
                    break;
                case UNIT_MEASURE_ID_FIELD_ID:
                    // Unit measure comes from the record's task, not from the record; no task or a
                    // blank unit measure id gives an empty cell.
                    task = timeRecord.getTask();
                    if(task != null)
                    {
                        String unitMeasureId = task.getUnitMeasureId();
                        if(unitMeasureId != null && !unitMeasureId.trim().isEmpty())
                        {
                            UnitMeasure unitMeasure = UnitMeasureDataManager.getInstance().getDataByFieldValue(ByField.ID, unitMeasureId);
                            if(unitMeasure != null)
                            {
                                fieldValue = unitMeasure.getName();
                            }
                        }
                    }
                    break;
                case UNITS_FIELD_ID:
                    fieldValue = timeRecord.getUnits();
                    break;
                case UPDATED_TIMESTAMP_FIELD_ID:
                    fieldValue = FieldFormatter.format(timeRecord.getUpdatedTimestampAsZonedDateTime(), field);
                    break;
                case TOTAL_TIME_FIELD_ID:
                    // A new TimeFormatter for each cell, so hours stored for an earlier cell are
                    // not carried over; the duration format comes from the field's properties.
                    fieldValue = new TimeFormatter().getFormattedTime(timeRecord, field.getProperties());
                    break;
                case EMPLOYEE_CODE_FIELD_ID:
                    employee = timeRecord.getEmployee();
                    if(employee != null)
                    {
                        fieldValue = employee.getCode();
                    }
                    break;
                case LOCATION_CODE_FIELD_ID:
                    location = timeRecord.getLocation();
                    if(location != null)
                    {
                        fieldValue = location.getCode();
                    }
                    break;
                // Prints the parent location's code when the location has a parent id that
                // resolves, otherwise the location's own code. For a child C2 under parent P1 this
                // gives P1, a top-level P1 gives P1, and a child whose parent id does not resolve
                // falls back to its own code.
                case LOCATION_PARENT_CODE_FIELD_ID:
                    location = timeRecord.getLocation();
                    if(location != null)
                    {
                        fieldValue = location.getCode();
                        if(location.getParent_id() != null && !location.getParent_id().isEmpty())
                        {
                            Location parentLocation = LocationDataManager.getInstance().getDataByFieldValue(ByField.ID, location.getParent_id());
                            if(parentLocation != null)
                            {
                                fieldValue = parentLocation.getCode();
                            }
                        }
                    }
                    break;
                case LOCATION_EXTRA_CODE_FIELD_ID:
                    location = timeRecord.getLocation();
                    if(location != null)
                    {
                        // Counterpart of the parent code column: the location's own code only when
                        // it has a parent id, otherwise empty. For a child C2 under P1 this gives
                        // C2, and for a top-level P1 an empty cell.
                        fieldValue = location.getParent_id() != null && !location.getParent_id().isEmpty() ? location.getCode() : "";
                    }
                    break;
                case TASK_CODE_FIELD_ID:
                    if(timeRecord.isLunchRecord())
                    {
                        fieldValue = LUNCH_VALUE;
                    }
                    else
                    {
                        task = timeRecord.getTask();
                        if(task != null)
                        {
                            fieldValue = task.getCode();
                        }
                    }
                    break;
                case TRANSLATIONS1_FIELD_ID:
                {
                    // The translation comes from the field's properties; a field without one gives
                    // an empty cell. Braces give each translation case its own local named
                    // translation.
                    Translation translation = field.getProperties().getTranslation();
                    if(translation != null)
                    {
                        // Only the slot number differs between the three translation cases.
                        fieldValue = ParseUtil.getTranslationFieldValue(timeRecord, translation, 1);
                    }
                    break;
                }
                case TRANSLATIONS2_FIELD_ID:
                {
                    Translation translation = field.getProperties().getTranslation();
                    if(translation != null)
                    {
                        fieldValue = ParseUtil.getTranslationFieldValue(timeRecord, translation, 2);
                    }
                    break;
                }
                case TRANSLATIONS3_FIELD_ID:
                {
                    Translation translation = field.getProperties().getTranslation();
                    if(translation != null)
                    {
                        fieldValue = ParseUtil.getTranslationFieldValue(timeRecord, translation, 3);
                    }
                    break;
                }
                case EMPLOYEE_CERTIFIED_CLASS_FIELD_ID:
                    employee = timeRecord.getEmployee();
                    if(employee != null)
                    {
                        fieldValue = employee.getCertifiedClass();
                    }
                    break;
                case EMPLOYEE_DEPARTMENT_NAME_FIELD_ID:
                    employee = timeRecord.getEmployee();
                    if(employee != null)
                    {
                        String departmentId =  employee.getDepartment_id();
                        if(departmentId != null && !departmentId.trim().isEmpty())
                        {
                            Department department = DepartmentDataManager.getInstance().getDataByFieldValue(ByField.ID, departmentId);
                            if(department != null)
                            {
                                fieldValue = department.getName();
                            }
                        }
                    }
                    break;
                case EMPLOYEE_DIVISION_NAME_FIELD_ID:
                    employee = timeRecord.getEmployee();
                    if(employee != null)
                    {
                        String divisionId =  employee.getDivision_id();
                        if(divisionId != null && !divisionId.trim().isEmpty())
                        {
                            Division division = DivisionDataManager.getInstance().getDataByFieldValue(ByField.ID, divisionId);
                            if(division != null)
                            {
                                fieldValue = division.getName();
                            }
                        }
                    }
                    break;
                case EMPLOYEE_GROUPS_FIELD_ID:
                    employee = timeRecord.getEmployee();
                    if(employee != null)
                    {
                        // Takes the employee's consolidated groups when the record has an
                        // employee, and otherwise falls back to the groups stored on the record.
                        fieldValue = employee.getConsolidatedEmployeeGroups();
                    }
                    else
                    {
                        fieldValue = timeRecord.getEmployeeGroups();
                    }
                    break;
                case EMPLOYEE_UNION_CLASS_FIELD_ID:
                    employee = timeRecord.getEmployee();
                    if(employee != null)
                    {
                        fieldValue = employee.getUnionClass();
                    }
                    break;
                case EMPLOYEE_UNION_FIELD_ID:
                    employee = timeRecord.getEmployee();
                    if(employee != null)
                    {
                        fieldValue = employee.getUnion();
                    }
                    break;
                case EMPLOYEE_UNION_LOCAL_FIELD_ID:
                    employee = timeRecord.getEmployee();
                    if(employee != null)
                    {
                        fieldValue = employee.getUnionLocal();
                    }
                    break;
                case EMPLOYEE_UNION_PAY_GROUP_NAME_FIELD_ID:
                    employee = timeRecord.getEmployee();
                    if(employee != null)
                    {
                        // Shows only the employee's union pay group, without the location,
                        // employee and company steps that the pay group column goes through.
                        String unionPayGroupId = employee.getUnionPayGroup_id();
                        if(unionPayGroupId != null)
                        {
                            payGroup = PayGroupDataManager.getInstance().getDataByFieldValue(ByField.ID, unionPayGroupId);
                            if(payGroup != null)
                            {
                                fieldValue = payGroup.getName();
                            }
                        }
                    }
                    break;
                case EMPLOYEE_WAGE_FIELD_ID:
                    employee = timeRecord.getEmployee();
                    if(employee != null)
                    {
                        // Wage goes out as the employee object holds it, with no formatting here.
                        fieldValue = employee.getWage();
                    }
                    break;
                case LOCATION_DEPARTMENT_NAME_FIELD_ID:
                    location = timeRecord.getLocation();
                    if(location != null)
                    {
                        String departmentId = location.getDepartment_id();
                        if(departmentId != null && !departmentId.trim().isEmpty())
                        {
                            Department department = DepartmentDataManager.getInstance().getDataByFieldValue(ByField.ID, departmentId);
                            if(department != null)
                            {
                                fieldValue = department.getName();
                            }
                        }
                    }
                    break;
                case LOCATION_DIVISION_NAME_FIELD_ID:
                    location = timeRecord.getLocation();
                    if(location != null)
                    {
                        String divisionId = location.getDivision_id();
                        if(divisionId != null && !divisionId.trim().isEmpty())
                        {
                            Division division = DivisionDataManager.getInstance().getDataByFieldValue(ByField.ID, divisionId);
                            if(division != null)
                            {
                                fieldValue = division.getName();
                            }
                        }
                    }
                    break;
                case EMPLOYEE_FIRST_NAME_FIELD_ID:
                    employee = timeRecord.getEmployee();
                    if(employee != null)
                    {
                        fieldValue = employee.getFirstName();
                    }
                    break;
                case EMPLOYEE_MIDDLE_NAME_FIELD_ID:
                    employee = timeRecord.getEmployee();
                    if(employee != null)
                    {
                        fieldValue = employee.getMiddleName();
                    }
                    break;
                case EMPLOYEE_LAST_NAME_FIELD_ID:
                    employee = timeRecord.getEmployee();
                    if(employee != null)
                    {
                        fieldValue = employee.getLastName();
                    }
                    break;
                case APPROVED_DATE_FIELD_ID:
                    timeBatch = TimeBatchDataManager.getInstance().getDataByFieldValue(ByField.ID, timeRecord.getTimeBatchId());
                    if(timeBatch != null)
                    {
                        // Approved date formats the batch's approved timestamp; a record whose
                        // batch does not resolve gets an empty cell.
                        fieldValue = FieldFormatter.format(timeBatch.getApprovedTimestampAsZonedDateTime(), field);
                    }
                    break;
                case APPROVED_BY_FIELD_ID:
                    timeBatch = TimeBatchDataManager.getInstance().getDataByFieldValue(ByField.ID, timeRecord.getTimeBatchId());
                    if(timeBatch != null)
                    {
                        // The approver is resolved by a second lookup, of the batch's approved-by
                        // id in EmployeeDataManager, and shown by full name.
                        Employee approvedBy = EmployeeDataManager.getInstance().getDataByFieldValue(ByField.ID, timeBatch.getApprovedById());
                        if(approvedBy != null)
                        {
                            fieldValue = approvedBy.getFullName();
                        }
                    }
                    break;
                case IN_PHOTO_FIELD_ID:
                    // Photo columns go through parseTimePhoto, so their value depends on
                    // exporting: a relative file path while exporting, an image object otherwise.
                    fieldValue = parseInTimePhoto(timeRecord);
                    break;
                case OUT_PHOTO_FIELD_ID:
                    fieldValue = parseOutTimePhoto(timeRecord);
                    break;
                case LOCATION_WC_STATE_FIELD_ID:
                    location = timeRecord.getLocation();
                    if(location != null)
                    {
                        fieldValue = location.getWcState();
                    }
                    break;
                case LOCATION_WC_LOCAL_FIELD_ID:
                    location = timeRecord.getLocation();
                    if(location != null)
                    {
                        fieldValue = location.getWcLocal();
                    }
                    break;
                case TIME_TYPE_FIELD_ID:
                    // Uses the field's format directly; getFormattedTimeTypeValue lists which
                    // formats produce text.
                    fieldValue = getFormattedTimeTypeValue(timeRecord.getTimeType(), field.getProperties().getFieldFormat());
                    break;
                case IN_OUT_TIMESTAMP_FIELD_ID:
                    // Unlike the other timestamps, this one is passed to FieldFormatter exactly as
                    // the record returns it, with no conversion to a zoned value here.
                    fieldValue = FieldFormatter.format(timeRecord.getInOutTimeStamp(), field);
                    break;
                case PAY_PERIOD_START_FIELD_ID:
                    if(dateRange != null)
                    {
                        // Both pay period columns format this parser's dateRange bounds, the same
                        // for every record, not a range derived from each record's pay group.
                        fieldValue = FieldFormatter.format(dateRange.getStartDate(), field);
                    }
                    break;
                case PAY_PERIOD_END_FIELD_ID:
                    if(dateRange != null)
                    {
                        fieldValue = FieldFormatter.format(dateRange.getEndDate(), field);
                    }
                    break;
                case LOCATION_PREVAILING_WAGE_FIELD_ID:
                    location = timeRecord.getLocation();
                    if(location != null)
                    {
                        // Returns the location's prevailing wage value as it is, not through
                        // FieldFormatter.formatBoolean as the allocation, auto-out and new flags
                        // are.
                        fieldValue = location.isPrevailingWage();
                    }
                    break;
                case EMPLOYEE_WC_STATE_FIELD_ID:
                    employee = timeRecord.getEmployee();
                    if(employee != null)
                    {
                        fieldValue = employee.getWcState();
                    }
                    break;
                case DISCLAIMER_ACCEPTED_FIELD_ID:
                    // Three states: null gives an empty cell, true gives Accepted and false gives
                    // Rejected.
                    fieldValue = timeRecord.isDisclaimerAccepted() != null ? (timeRecord.isDisclaimerAccepted() ? "Accepted" : "Rejected") : "";
                    break;
                case BEGINNING_SHIFT_DATE_FIELD_ID:
                    // The date is null when the record has no shift day of week or has neither an
                    // in nor an out time.
                    fieldValue = FieldFormatter.format(getBeginningShiftDate(timeRecord), field);
                    break;
                case LAST_DAY_OF_WEEK_FIELD_ID:
                    fieldValue = FieldFormatter.format(getLastDateOfWeek(timeRecord), field);
                    break;
                case WEEK_OF_MONTH_FIELD_ID:
                    int weekOfMonth = getWeekOfMonth(timeRecord);
                    // Zero means the record has no in or out time and prints as an empty cell; a
                    // real week is 1 or more.
                    fieldValue = weekOfMonth > 0 ? String.valueOf(weekOfMonth) : "";
                    break;
                case IN_PHOTO_RECOGNIZED_FIELD_ID:
                    fieldValue = FieldFormatter.formatBoolean(timeRecord.isInPhotoIsRecognized(), field);
                    break;
                case IN_PHOTO_PERCENT_RECOGNITION_FIELD_ID:
                    // Recognition percentages go out as the record holds them, with no formatting
                    // here.
                    fieldValue = timeRecord.getInPhotoPercentRecognition();
                    break;
                case OUT_PHOTO_RECOGNIZED_FIELD_ID:
                    fieldValue = FieldFormatter.formatBoolean(timeRecord.isOutPhotoIsRecognized(), field);
                    break;
                case OUT_PHOTO_PERCENT_RECOGNITION_FIELD_ID:
                    fieldValue = timeRecord.getOutPhotoPercentRecognition();
                    break;
                case TAGS_FIELD_ID:
                    fieldValue = parseTags(timeRecord);
                    break;
                case TASK_PARENT_CODE_FIELD_ID:
                    task = timeRecord.getTask();
                    // Empty unless the task has a non-blank parent id that resolves to a task; the
                    // parent's code is shown, not its name.
                    if(task != null && task.getParent_id() != null && !task.getParent_id().trim().isEmpty())
                    {
                        Task parentTask = TaskDataManager.getInstance().getDataByFieldValue(ByField.ID, task.getParent_id());
                        if(parentTask != null)
                        {
                            fieldValue = parentTask.getCode();
                        }
                    }
                    break;
                case ASSET_PARENT_CODE_FIELD_ID:
                    // Collects the codes of resolved parent assets in asset-list order. Assets
                    // without a parent add nothing, and two assets under the same parent add its
                    // code twice, so A1 and A2 under P give P, P.
                    ArrayList<String> assetParentCodes = new ArrayList<>();
                    ArrayList<Asset> assets = timeRecord.getAssetList();
                    for(Asset asset : assets)
                    {
                        if(asset.getParent_id() != null && !asset.getParent_id().trim().isEmpty())
                        {
                            Asset parentAsset = AssetDataManager.getInstance().getDataByFieldValue(ByField.ID, asset.getParent_id());
                            if(parentAsset != null)
                            {
                                assetParentCodes.add(parentAsset.getCode());
                            }
                        }
                    }
                    if(!assetParentCodes.isEmpty())
                    {
                        // Joined with a comma and space; with no parent codes found the cell stays
                        // at the empty default.
                        fieldValue = assetParentCodes.stream().collect(Collectors.joining(", "));
                    }
                    break;
                case EMPLOYEE_OCCUPATION_FIELD_ID:
                    employee = timeRecord.getEmployee();
                    if(employee != null)
                    {
                        fieldValue = employee.getOccupation();
                    }
                    break;
                case LAST_LOCATION_NAME_WORKED_FIELD_ID:
                    // The employee's last location worked comes from the record; the name and code
                    // columns each read it separately.
                    Location lastLocation = timeRecord.getEmployeeLastLocationWorked();
                    if(lastLocation != null)
                    {
                        fieldValue = lastLocation.getName();
                    }
                    break;
                case LAST_LOCATION_CODE_WORKED_FIELD_ID:
                    lastLocation = timeRecord.getEmployeeLastLocationWorked();
                    if(lastLocation != null)
                    {
                        fieldValue = lastLocation.getCode();
                    }
                    break;
                default:
                    // Ids not listed above fall through to the custom field cascade in
                    // getCustomFieldValue.
                    fieldValue = getCustomFieldValue(field, timeRecord);
                    break;
            }

            //fieldValue can be null if field value is blank, but some fields print a blank value
            if(fieldValue == null || !shouldPrintValue(field, fieldValue, recordIndex))
            {
                // Also blanks any non-null value that the inherited shouldPrintValue rejects for
                // this field and record index.
                fieldValue = "";
            }
        }

        // The caller always receives a non-null value: either the resolved value or the empty
        // string.
        return fieldValue;
    }

    /**
     * While exporting, returns the tag titles joined with a comma and space, or null when there
     * are none; otherwise returns whatever tag list TimeRecordTagger produced. parseField turns a
     * null into an empty cell.
     */
    private Object parseTags(TimeRecord timeRecord) throws IOException
    {
        Object value = null;

        if(timeRecord != null)
        {
            // Tags are computed for each cell by TimeRecordTagger rather than read from a stored
            // field of the record.
            ArrayList<TimeTag> tags = TimeRecordTagger.getTags(timeRecord);
            if(exporting)
            {
                if(tags != null && !tags.isEmpty())
                {
                    // Each tag's title is used, so two tags with the same title print that title
                    // twice.
                    value = tags.stream().map(t -> t.getTitle()).collect(Collectors.joining(", "));
                }
            }
            else
            {
                // For display the raw list is returned, even when it is empty.
                value = tags;
            }
        }

        return value;
    }

    /**
     * Describes a record photo as a JPEG Media, or returns null when the photo id is null or
     * empty. The photo id becomes the uuid, and the title and file name come from the clock time
     * when there is one, otherwise from the photo id itself; a photo at 14:05 gets a name ending
     * in 02-05-PM and the file name adds .jpeg.
     */
    private static Media createTimePhotoMedia(String photoId, Employee employee, ZonedDateTime dateTime)
    {
        Media media = null;

        // An empty id counts as no photo, the same as null.
        if(photoId != null && !photoId.isEmpty())
        {
            String fileName = photoId;
            if(dateTime != null)
            {
                // Without a time the photo id itself serves as the title and the base of the file
                // name.
                fileName = PHOTO_FILE_NAME_FORMATTER.format(dateTime);
            }

            media = new Media();
            media.setUuid(photoId);
            media.setTitle(fileName);
            // Only the file name gets the .jpeg suffix; the title keeps the bare name.
            media.setFileName(new StringBuilder(fileName).append(".jpeg").toString());
            // The MIME type is fixed at image/jpeg to match the suffix.
            media.setMimeType("image/jpeg");
        }

        return media;
    }

    /**
     * Builds the in photo's Media from the record's in photo id and in time. createTimePhotoMedia
     * declares no checked exception, so an IOException here comes from the record accessors
     * evaluated as arguments, and the catch passes it on unchanged.
     */
    public static Media createInTimePhotoMedia(TimeRecord timeRecord) throws IOException
    {
        try
        {
            return createTimePhotoMedia(timeRecord.getInPhotoId(), timeRecord.getEmployee(), timeRecord.getInTimeStampAsZonedDateTime());
        }
        catch(IOException e)
        {
            throw e;
        }
    }

    /**
     * Same as the in version, using the out photo id and the out time.
     */
    public static Media createOutTimePhotoMedia(TimeRecord timeRecord) throws IOException
    {
        try
        {
            return createTimePhotoMedia(timeRecord.getOutPhotoId(), timeRecord.getEmployee(), timeRecord.getOutTimeStampAsZonedDateTime());
        }
        catch(IOException e)
        {
            throw e;
        }
    }

    /**
     * Pairs the in photo id with the in time, which names the file; the out version pairs the out
     * photo with the out time.
     */
    private Object parseInTimePhoto(TimeRecord timeRecord) throws IOException
    {
        return parseTimePhoto(timeRecord.getInPhotoId(), timeRecord.getEmployee(), timeRecord.getInTimeStampAsZonedDateTime());
    }

    private Object parseOutTimePhoto(TimeRecord timeRecord) throws IOException
    {
        return parseTimePhoto(timeRecord.getOutPhotoId(), timeRecord.getEmployee(), timeRecord.getOutTimeStampAsZonedDateTime());
    }

    /**
     * Returns null for a record without this photo. While exporting, the photo is downloaded under
     * exportDirPath plus the employee's photo folder and the cell gets the path relative to
     * exportDirPath; otherwise MediaStore supplies an image for display.
     */
    private Object parseTimePhoto(String photoId, Employee employee, ZonedDateTime dateTime)
    {
        Object value = null;

        Media media = createTimePhotoMedia(photoId, employee, dateTime);
        if(media != null)
        {
            if(exporting)
            {
                // The relative folder is computed once and used both for the download target and
                // for the path put in the cell.
                String photoDir = getTimeRecordPhotoDir(employee);
                // A null result from download leaves value null, which parseField prints as an
                // empty cell.
                Path file = MediaStore.getInstance().download(media, new StringBuilder(exportDirPath).append(photoDir).toString(), false);
                if(file != null)
                {
                    // The cell gets Photos, a separator, the cleaned employee name and a
                    // separator, followed by the name of the file that download returned.
                    value = new StringBuilder(photoDir).append(file.toFile().getName()).toString();
                }
            }
            else
            {
                // Not exporting: the display gets whatever MediaStore.getAsImage returns for this
                // Media.
                value = MediaStore.getInstance().getAsImage(media);
            }
        }

        return value;
    }

    /**
     * Walks back from the in time, or the out time when there is no in time, to the nearest day on
     * or before it that falls on the record's shift day of week, keeping the clock time and zone.
     * An in time on a Thursday at 07:30 with a Monday shift day gives the Monday three days
     * earlier at 07:30, and an in time already on a Monday is returned unchanged.
     */
    private static ZonedDateTime getBeginningShiftDate(TimeRecord timeRecord)
    {
        ZonedDateTime timeRecordDateTime = null;
        if(timeRecord != null)
        {
            ZonedDateTime inTime = timeRecord.getInTimeStampAsZonedDateTime();
            if(inTime != null)
            {
                timeRecordDateTime = inTime;
            }
            else
            {
                timeRecordDateTime = timeRecord.getOutTimeStampAsZonedDateTime();
            }

            if(timeRecordDateTime != null)
            {
                // With no shift day of week the result is null, even when the record has times.
                if(timeRecord.getShiftDayOfWeek() != null)
                {
                    // At most six steps, since one of any seven consecutive days falls on the
                    // shift day.
                    while(timeRecordDateTime.getDayOfWeek() != timeRecord.getShiftDayOfWeek())
                    {
                        timeRecordDateTime = timeRecordDateTime.minusDays(1);
                    }
                    return timeRecordDateTime;
                }
            }
        }

        return null;
    }

    /**
     * Counts which Saturday of its month the record's week ends on, giving 0 when the record has
     * no in or out time. The week belongs to the month of its Saturday, so a week running from the
     * end of one month into the next counts as week 1 of the later month.
     */
    private int getWeekOfMonth(TimeRecord timeRecord)
    {
        int weekOfMonth = 0;

        ZonedDateTime lastDayOfWeek = getLastDateOfWeek(timeRecord);
        if(lastDayOfWeek != null)
        {
            // Keeps the month, clock time and zone of the week's Saturday, so ZonedDateTime.equals
            // can match once the loop below steps onto that day. If the 1st is a Thursday, the
            // first Saturday found is the 3rd.
            ZonedDateTime saturdayOfMonth = lastDayOfWeek.withDayOfMonth(1);
            // At most six steps to reach the first Saturday on or after the 1st.
            while(saturdayOfMonth.getDayOfWeek() != DayOfWeek.SATURDAY)
            {
                saturdayOfMonth = saturdayOfMonth.plusDays(1);
            }

            weekOfMonth = 1;

            // Continuing the example, a week ending Saturday the 17th matches after two weekly
            // steps (3, 10, 17), giving week 3. Because lastDayOfWeek is a Saturday of this same
            // month, the loop ends within four steps.
            while(!lastDayOfWeek.equals(saturdayOfMonth))
            {
                weekOfMonth++;
                saturdayOfMonth = saturdayOfMonth.plusWeeks(1);
            }
        }

        return weekOfMonth;
    }

    /**
     * Moves forward from the in time, or the out time when there is no in time, to the Saturday on
     * or after it, keeping the clock time: a Wednesday moves three days and a Saturday stays. Null
     * when the record has neither time.
     */
    private ZonedDateTime getLastDateOfWeek(TimeRecord timeRecord)
    {
        ZonedDateTime lastDateOfWeek = timeRecord.getInTimeStampAsZonedDateTime();
        if(lastDateOfWeek == null)
        {
            lastDateOfWeek = timeRecord.getOutTimeStampAsZonedDateTime();
        }
        if(lastDateOfWeek != null)
        {
            // At most six steps, since one of any seven consecutive days is a Saturday.
            while(lastDateOfWeek.getDayOfWeek() != DayOfWeek.SATURDAY)
            {
                lastDateOfWeek = lastDateOfWeek.plusDays(1);
            }
        }

        return lastDateOfWeek;
    }

    /**
     * Resolves a custom field by trying each source in turn and keeping the first non-blank
     * result: the company, then all of the record's assets, then its location, task and employee,
     * and finally the record's own custom fields. Matching within one set is done by the
     * three-argument getCustomFieldValue overload, and a missing company, location, task or
     * employee skips that step.
     */
    public static String getCustomFieldValue(Field field, TimeRecord timeRecord) throws IOException
    {
        String fieldValue = "";

        // Without a company the value stays empty and the search moves on to the assets.
        Company company = CompanyDataManager.getInstance().getCompany();
        if(company != null)
        {
            fieldValue = getCustomFieldValue(field, CustomFieldSetDataManager.getCompanyCustomFieldSet(), company.getCustomFieldList());
        }

        // Asset values are joined rather than chosen: with two assets holding A and B the result
        // is A, B, and assets whose value is blank are skipped. The record's asset list is
        // iterated directly, so it must not be null.
        if(fieldValue == null || fieldValue.trim().isEmpty())
        {
            boolean commaAppended = false;
            StringBuilder valueBuilder = new StringBuilder();
            for(Asset asset : timeRecord.getAssetList())
            {
                String customValue = getCustomFieldValue(field, CustomFieldSetDataManager.getAssetCustomFieldSet(), asset.getCustomFields());
                if(customValue != null && !customValue.trim().isEmpty())
                {
                    valueBuilder.append(customValue).append(", ");
                    commaAppended = true;
                }
            }
            fieldValue = valueBuilder.toString();
            if(commaAppended)
            {
                // Drops the comma and space left after the last asset value.
                fieldValue = fieldValue.substring(0, fieldValue.length() - 2);
            }
        }

        Location location = timeRecord.getLocation();
        // From here on each step runs only while nothing non-blank has been found, so a value at
        // an earlier level hides the same field at later levels.
        if((fieldValue == null || fieldValue.trim().isEmpty()) && location != null)
        {
            fieldValue = getCustomFieldValue(field, CustomFieldSetDataManager.getLocationCustomFieldSet(), location.getCustomFields());
        }

        Task task = timeRecord.getTask();
        if((fieldValue == null || fieldValue.trim().isEmpty()) && task != null)
        {
            fieldValue = getCustomFieldValue(field, CustomFieldSetDataManager.getTaskCustomFieldSet(), task.getCustomFields());
        }

        Employee employee = timeRecord.getEmployee();
        if((fieldValue == null || fieldValue.trim().isEmpty()) && employee != null)
        {
            fieldValue = getCustomFieldValue(field, CustomFieldSetDataManager.getEmployeeCustomFieldSet(), employee.getCustomFields());
        }

        if(fieldValue == null || fieldValue.trim().isEmpty())
        {
            // The record's own custom fields are the last source; if they hold nothing the result
            // is empty, or null when the overload returns null, which parseField turns into an
            // empty cell.
            fieldValue = getCustomFieldValue(field, CustomFieldSetDataManager.getTimeCustomFieldSet(), timeRecord.getCustomFields());
        }

        return fieldValue;
    }

    /**
     * Relative folder: Photos and a separator, then a folder named after the employee when there
     * is one, ending in a separator either way so a file name can be appended directly. Photos of
     * records without an employee go straight into Photos.
     */
    private static String getTimeRecordPhotoDir(Employee employee)
    {
        StringBuilder dir = new StringBuilder("Photos").append(File.separator);
        if(employee != null)
        {
            // Keeps only spaces, ASCII letters, digits, dots and hyphens, so a full name like A/B,
            // C becomes the folder AB C; different names that clean to the same text share one
            // folder.
            dir.append(employee.getFullName().replaceAll("[^ a-zA-Z0-9.-]", ""))
                    .append(File.separator);
        }
        return dir.toString();
    }

    /**
     * Formats offered for duration columns, in this order; HH:MM:SS is not offered here even
     * though getFormattedTime handles it.
     */
    public static ArrayList<String> getTimeFormatList()
    {
        ArrayList<String> timeFormatList = new ArrayList<>();
        timeFormatList.add(HH_COLON_MM_FORMAT);
        timeFormatList.add(HH_DOT_MM_FORMAT);
        timeFormatList.add(HH_COMMA_MM_FORMAT);
        timeFormatList.add(HH_MM_FORMAT);
        timeFormatList.add(HOUR_ONLY_FORMAT);
        timeFormatList.add(MINUTE_ONLY_FORMAT);
        timeFormatList.add(VARIABLE_NO_OVERTIME_HH_COLON_MM_FORMAT);
        timeFormatList.add(REGULAR_HH_COLON_MM_FORMAT);
        timeFormatList.add(OVERTIME1_HH_COLON_MM_FORMAT);
        timeFormatList.add(OVERTIME2_HH_COLON_MM_FORMAT);
        timeFormatList.add(HOLIDAY_HH_COLON_MM_FORMAT);
        timeFormatList.add(SICK_HH_COLON_MM_FORMAT);
        timeFormatList.add(VACATION_HH_COLON_MM_FORMAT);
        timeFormatList.add(SUNDAY_HH_COLON_MM_FORMAT);
        timeFormatList.add(MONDAY_HH_COLON_MM_FORMAT);
        timeFormatList.add(TUESDAY_HH_COLON_MM_FORMAT);
        timeFormatList.add(WEDNESDAY_HH_COLON_MM_FORMAT);
        timeFormatList.add(THURSDAY_HH_COLON_MM_FORMAT);
        timeFormatList.add(FRIDAY_HH_COLON_MM_FORMAT);
        timeFormatList.add(SATURDAY_HH_COLON_MM_FORMAT);
        timeFormatList.add(VARIABLE_NO_OVERTIME_HH_DOT_MM_FORMAT);
        timeFormatList.add(REGULAR_HH_DOT_MM_FORMAT);
        timeFormatList.add(OVERTIME1_HH_DOT_MM_FORMAT);
        timeFormatList.add(OVERTIME2_HH_DOT_MM_FORMAT);
        timeFormatList.add(HOLIDAY_HH_DOT_MM_FORMAT);
        timeFormatList.add(SICK_HH_DOT_MM_FORMAT);
        timeFormatList.add(VACATION_HH_DOT_MM_FORMAT);
        timeFormatList.add(SUNDAY_HH_DOT_MM_FORMAT);
        timeFormatList.add(MONDAY_HH_DOT_MM_FORMAT);
        timeFormatList.add(TUESDAY_HH_DOT_MM_FORMAT);
        timeFormatList.add(WEDNESDAY_HH_DOT_MM_FORMAT);
        timeFormatList.add(THURSDAY_HH_DOT_MM_FORMAT);
        timeFormatList.add(FRIDAY_HH_DOT_MM_FORMAT);
        timeFormatList.add(SATURDAY_HH_DOT_MM_FORMAT);
        timeFormatList.add(VARIABLE_NO_OVERTIME_HH_MM_FORMAT);
        timeFormatList.add(REGULAR_HH_MM_FORMAT);
        timeFormatList.add(OVERTIME1_HH_MM_FORMAT);
        timeFormatList.add(OVERTIME2_HH_MM_FORMAT);
        timeFormatList.add(HOLIDAY_HH_MM_FORMAT);
        timeFormatList.add(SICK_HH_MM_FORMAT);
        timeFormatList.add(VACATION_HH_MM_FORMAT);
        timeFormatList.add(SUNDAY_HH_MM_FORMAT);
        timeFormatList.add(MONDAY_HH_MM_FORMAT);
        timeFormatList.add(TUESDAY_HH_MM_FORMAT);
        timeFormatList.add(WEDNESDAY_HH_MM_FORMAT);
        timeFormatList.add(THURSDAY_HH_MM_FORMAT);
        timeFormatList.add(FRIDAY_HH_MM_FORMAT);
        timeFormatList.add(SATURDAY_HH_MM_FORMAT);
        timeFormatList.add(VARIABLE_NO_OVERTIME_HH_MM_FORMAT_DEC);
        timeFormatList.add(REGULAR_HH_MM_FORMAT_DEC);
        timeFormatList.add(OVERTIME1_HH_MM_FORMAT_DEC);
        timeFormatList.add(OVERTIME2_HH_MM_FORMAT_DEC);
        timeFormatList.add(HOLIDAY_HH_MM_FORMAT_DEC);
        timeFormatList.add(SICK_HH_MM_FORMAT_DEC);
        timeFormatList.add(VACATION_HH_MM_FORMAT_DEC);
        timeFormatList.add(SUNDAY_HH_MM_FORMAT_DEC);
        timeFormatList.add(MONDAY_HH_MM_FORMAT_DEC);
        timeFormatList.add(TUESDAY_HH_MM_FORMAT_DEC);
        timeFormatList.add(WEDNESDAY_HH_MM_FORMAT_DEC);
        timeFormatList.add(THURSDAY_HH_MM_FORMAT_DEC);
        timeFormatList.add(FRIDAY_HH_MM_FORMAT_DEC);
        timeFormatList.add(SATURDAY_HH_MM_FORMAT_DEC);
        return timeFormatList;
    }

    /**
     * The two formats that getFormattedTimeTypeValue understands, offered for the time type
     * column.
     */
    public static ArrayList<String> getTimeTypeFormatList()
    {
        ArrayList<String> formatList = new ArrayList<>();
        formatList.add(TIME_TYPE_IN_OUT);
        formatList.add(TIME_TYPE_1_0);
        return formatList;
    }

    /**
     * Maps a record's time type to column text: IN gives IN or 1 and OUT gives OUT or 0, depending
     * on the format. Any other time type, or a format other than these two, yields an empty
     * string. For IN or OUT the format must be non-null, since a switch on a null String throws
     * NullPointerException.
     */
    private static String getFormattedTimeTypeValue(TimeType timeType, String format)
    {
        String value = "";

        if(timeType == TimeType.IN)
        {
            switch(format)
            {
                case TIME_TYPE_IN_OUT:
                    value = "IN";
                    break;
                case TIME_TYPE_1_0:
                    value = "1";
                    break;
            }
        }
        else if(timeType == TimeType.OUT)
        {
            switch(format)
            {
                case TIME_TYPE_IN_OUT:
                    value = "OUT";
                    break;
                case TIME_TYPE_1_0:
                    value = "0";
                    break;
            }
        }

        return value;
    }

    /**
     * Stateful helper: setHours splits a decimal hour count into whole hours and rounded minutes,
     * and the getters then format those stored parts. Each setHours call overwrites the parts, so
     * setHours must run before the getters, and one instance formats one value at a time.
     */
    public static class TimeFormatter
    {
        private double hours;
        private long hour;
        private int minute;

        /**
         * Truncates to whole hours and rounds the remainder to the nearest minute: 2.5 gives 2 and
         * 30, and 7.75 gives 7 and 45.
         */
        public void setHours(double hours)
        {
            this.hours = hours;
            // The long cast drops the fraction, so 7.75 gives an hour part of 7.
            hour = (long)hours;
            minute = (int)Math.round((this.hours - hour) * 60);
            // Rounding can reach a full hour: 8.9999 leaves 59.994 minutes, which rounds to 60,
            // and the carry turns that into 9 hours and 0 minutes instead of 8 hours and 60
            // minutes.
            if(minute == 60)
            {
                hour ++;
                minute = 0;
            }
        }

        public double getHours()
        {
            return hours;
        }

        /**
         * Decimal hours with at least one integer digit: 7.5 gives 7.50.
         */
        public String getDecimalFormatHours()
        {
            return DECIMAL_H_MM_TIME_FORMAT.format(hours);
        }

        /**
         * Decimal hours padded to two integer digits, with the point replaced by the separator:
         * 7.75 gives 07.75 for a point, 07,75 for a comma and 0775 for an empty separator.
         */
        public String getDecimalFormatHours(String hourMinuteSeparator)
        {
            return DECIMAL_HH_MM_TIME_FORMAT.format(hours).replace(".", hourMinuteSeparator);
        }

        /**
         * Hours and minutes, each padded to two digits and joined by the separator: 7 hours 5
         * minutes gives 07:05 for a colon and 0705 for an empty separator.
         */
        public String getMinuteFormatHours(String hourMinuteSeparator)
        {
            return new StringBuilder(getHourPartString()).append(hourMinuteSeparator).append(getMinutePartString()).toString();
        }

        /**
         * Like the version above with a colon, but the hour is not padded: 7 hours 5 minutes gives
         * 7:05 while the minute keeps two digits.
         */
        public String getMinuteFormatHours()
        {
            return new StringBuilder(String.valueOf(getHourPart())).append(":").append(getMinutePartString()).toString();
        }

        public long getHourPart()
        {
            return hour;
        }

        public long getMinutePart()
        {
            return minute;
        }

        /**
         * Both part strings use the shared INTEGER_FORMAT, so single digits get a leading zero:
         * hour 7 gives 07 and minute 45 gives 45.
         */
        public String getHourPartString()
        {
            return INTEGER_FORMAT.format(getHourPart());
        }

        public String getMinutePartString()
        {
            return INTEGER_FORMAT.format(getMinutePart());
        }

        /**
         * Picks the hour source and the output shape from the field's format, stores the hours
         * through setHours and builds the string. With a total of 7.75 hours: HH:MM gives 07:45,
         * HH.MM 07.75, HH,MM 07,75, HHMM 0745, Hour only 07 and Minute only 45. A format with no
         * matching case leaves the string empty.
         */
        public String getFormattedTime(TimeRecord timeRecord, FieldProperties fieldProperties)
        {
            //Format time
            String formattedString = "";
            String format = fieldProperties.getFieldFormat();
            // A missing or blank format falls back to HH:MM, which also keeps the switch below
            // from receiving null.
            if(format == null || format.trim().isEmpty())
            {
                format = HH_COLON_MM_FORMAT;
            }
            // Every case calls setHours before formatting, because the getters read the parts that
            // setHours stores.
            switch(format)
            {
                case HH_COLON_MM_FORMAT:
                    setHours(timeRecord.getTotalTimeHours());
                    formattedString = getMinuteFormatHours(":");
                    break;
                case HH_DOT_MM_FORMAT:
                    setHours(timeRecord.getTotalTimeHours());
                    formattedString = getDecimalFormatHours(".");
                    break;
                case HH_COMMA_MM_FORMAT:
                    setHours(timeRecord.getTotalTimeHours());
                    formattedString = getDecimalFormatHours(",");
                    break;
                case HH_MM_FORMAT:
                    setHours(timeRecord.getTotalTimeHours());
                    formattedString = getMinuteFormatHours("");
                    break;
                case HOUR_ONLY_FORMAT:
                    setHours(timeRecord.getTotalTimeHours());
                    formattedString = getHourPartString();
                    break;
                case MINUTE_ONLY_FORMAT:
                    setHours(timeRecord.getTotalTimeHours());
                    formattedString = getMinutePartString();
                    break;
                case VARIABLE_NO_OVERTIME_HH_COLON_MM_FORMAT:
                    // The variable no-overtime bucket is read with getNoOvertime; the category
                    // cases that follow each read their own bucket.
                    setHours(timeRecord.getNoOvertime());
                    formattedString = getMinuteFormatHours(":");
                    break;
                case REGULAR_HH_COLON_MM_FORMAT:
                    setHours(timeRecord.getRegularTime());
                    formattedString = getMinuteFormatHours(":");
                    break;
                case OVERTIME1_HH_COLON_MM_FORMAT:
                    setHours(timeRecord.getOvertime1());
                    formattedString = getMinuteFormatHours(":");
                    break;
                case OVERTIME2_HH_COLON_MM_FORMAT:
                    setHours(timeRecord.getOvertime2());
                    formattedString = getMinuteFormatHours(":");
                    break;
                case HOLIDAY_HH_COLON_MM_FORMAT:
                    setHours(timeRecord.getHolidayTime());
                    formattedString = getMinuteFormatHours(":");
                    break;
                case SICK_HH_COLON_MM_FORMAT:
                    setHours(timeRecord.getSickTime());
                    formattedString = getMinuteFormatHours(":");
                    break;
                case VACATION_HH_COLON_MM_FORMAT:
                    setHours(timeRecord.getVacationTime());
                    formattedString = getMinuteFormatHours(":");
                    break;
                case SUNDAY_HH_COLON_MM_FORMAT:
                    setHours(timeRecord.getSundayTime());
                    formattedString = getMinuteFormatHours(":");
                    break;
                case MONDAY_HH_COLON_MM_FORMAT:
                    setHours(timeRecord.getMondayTime());
                    formattedString = getMinuteFormatHours(":");
                    break;
                case TUESDAY_HH_COLON_MM_FORMAT:
                    setHours(timeRecord.getTuesdayTime());
                    formattedString = getMinuteFormatHours(":");
                    break;
                case WEDNESDAY_HH_COLON_MM_FORMAT:
                    setHours(timeRecord.getWednesdayTime());
                    formattedString = getMinuteFormatHours(":");
                    break;
                case THURSDAY_HH_COLON_MM_FORMAT:
                    setHours(timeRecord.getThursdayTime());
                    formattedString = getMinuteFormatHours(":");
                    break;
                case FRIDAY_HH_COLON_MM_FORMAT:
                    setHours(timeRecord.getFridayTime());
                    formattedString = getMinuteFormatHours(":");
                    break;
                case SATURDAY_HH_COLON_MM_FORMAT:
                    setHours(timeRecord.getSaturdayTime());
                    formattedString = getMinuteFormatHours(":");
                    break;
                // Category and weekday cases with a dot print decimal hours, as the plain HH.MM
                // format does.
                case VARIABLE_NO_OVERTIME_HH_DOT_MM_FORMAT:
                    setHours(timeRecord.getNoOvertime());
                    formattedString = getDecimalFormatHours(".");
                    break;
                case REGULAR_HH_DOT_MM_FORMAT:
                    setHours(timeRecord.getRegularTime());
                    formattedString = getDecimalFormatHours(".");
                    break;
                case OVERTIME1_HH_DOT_MM_FORMAT:
                    setHours(timeRecord.getOvertime1());
                    formattedString = getDecimalFormatHours(".");
                    break;
                case OVERTIME2_HH_DOT_MM_FORMAT:
                    setHours(timeRecord.getOvertime2());
                    formattedString = getDecimalFormatHours(".");
                    break;
                case HOLIDAY_HH_DOT_MM_FORMAT:
                    setHours(timeRecord.getHolidayTime());
                    formattedString = getDecimalFormatHours(".");
                    break;
                case SICK_HH_DOT_MM_FORMAT:
                    setHours(timeRecord.getSickTime());
                    formattedString = getDecimalFormatHours(".");
                    break;
                case VACATION_HH_DOT_MM_FORMAT:
                    setHours(timeRecord.getVacationTime());
                    formattedString = getDecimalFormatHours(".");
                    break;
                // Formats the record's total seconds instead of the hour value, so 3725 seconds
                // gives 01:02:05; setHours still runs, so the zero check below sees the total.
                case HH_COLON_MM_COLON_SS_FORMAT:
                    setHours(timeRecord.getTotalTimeHours());
                    formattedString = convertSecondsToTimeString(timeRecord.getTotalTime());
                    break;
                case SUNDAY_HH_DOT_MM_FORMAT:
                    setHours(timeRecord.getSundayTime());
                    formattedString = getDecimalFormatHours(".");
                    break;
                case MONDAY_HH_DOT_MM_FORMAT:
                    setHours(timeRecord.getMondayTime());
                    formattedString = getDecimalFormatHours(".");
                    break;
                case TUESDAY_HH_DOT_MM_FORMAT:
                    setHours(timeRecord.getTuesdayTime());
                    formattedString = getDecimalFormatHours(".");
                    break;
                case WEDNESDAY_HH_DOT_MM_FORMAT:
                    setHours(timeRecord.getWednesdayTime());
                    formattedString = getDecimalFormatHours(".");
                    break;
                case THURSDAY_HH_DOT_MM_FORMAT:
                    setHours(timeRecord.getThursdayTime());
                    formattedString = getDecimalFormatHours(".");
                    break;
                case FRIDAY_HH_DOT_MM_FORMAT:
                    setHours(timeRecord.getFridayTime());
                    formattedString = getDecimalFormatHours(".");
                    break;
                case SATURDAY_HH_DOT_MM_FORMAT:
                    setHours(timeRecord.getSaturdayTime());
                    formattedString = getDecimalFormatHours(".");
                    break;
                // Category and weekday HHMM cases print padded hours and minutes with no
                // separator.
                case VARIABLE_NO_OVERTIME_HH_MM_FORMAT:
                    setHours(timeRecord.getNoOvertime());
                    formattedString = getMinuteFormatHours("");
                    break;
                case REGULAR_HH_MM_FORMAT:
                    setHours(timeRecord.getRegularTime());
                    formattedString = getMinuteFormatHours("");
                    break;
                case OVERTIME1_HH_MM_FORMAT:
                    setHours(timeRecord.getOvertime1());
                    formattedString = getMinuteFormatHours("");
                    break;
                case OVERTIME2_HH_MM_FORMAT:
                    setHours(timeRecord.getOvertime2());
                    formattedString = getMinuteFormatHours("");
                    break;
                case HOLIDAY_HH_MM_FORMAT:
                    setHours(timeRecord.getHolidayTime());
                    formattedString = getMinuteFormatHours("");
                    break;
                case SICK_HH_MM_FORMAT:
                    setHours(timeRecord.getSickTime());
                    formattedString = getMinuteFormatHours("");
                    break;
                case VACATION_HH_MM_FORMAT:
                    setHours(timeRecord.getVacationTime());
                    formattedString = getMinuteFormatHours("");
                    break;
                case SUNDAY_HH_MM_FORMAT:
                    setHours(timeRecord.getSundayTime());
                    formattedString = getMinuteFormatHours("");
                    break;
                case MONDAY_HH_MM_FORMAT:
                    setHours(timeRecord.getMondayTime());
                    formattedString = getMinuteFormatHours("");
                    break;
                case TUESDAY_HH_MM_FORMAT:
                    setHours(timeRecord.getTuesdayTime());
                    formattedString = getMinuteFormatHours("");
                    break;
                case WEDNESDAY_HH_MM_FORMAT:
                    setHours(timeRecord.getWednesdayTime());
                    formattedString = getMinuteFormatHours("");
                    break;
                case THURSDAY_HH_MM_FORMAT:
                    setHours(timeRecord.getThursdayTime());
                    formattedString = getMinuteFormatHours("");
                    break;
                case FRIDAY_HH_MM_FORMAT:
                    setHours(timeRecord.getFridayTime());
                    formattedString = getMinuteFormatHours("");
                    break;
                case SATURDAY_HH_MM_FORMAT:
                    setHours(timeRecord.getSaturdayTime());
                    formattedString = getMinuteFormatHours("");
                    break;
                // The (Dec) cases print decimal hours with the point removed.
                case VARIABLE_NO_OVERTIME_HH_MM_FORMAT_DEC:
                    setHours(timeRecord.getNoOvertime());
                    formattedString = getDecimalFormatHours("");
                    break;
                case REGULAR_HH_MM_FORMAT_DEC:
                    setHours(timeRecord.getRegularTime());
                    formattedString = getDecimalFormatHours("");
                    break;
                case OVERTIME1_HH_MM_FORMAT_DEC:
                    setHours(timeRecord.getOvertime1());
                    formattedString = getDecimalFormatHours("");
                    break;
                case OVERTIME2_HH_MM_FORMAT_DEC:
                    setHours(timeRecord.getOvertime2());
                    formattedString = getDecimalFormatHours("");
                    break;
                case HOLIDAY_HH_MM_FORMAT_DEC:
                    setHours(timeRecord.getHolidayTime());
                    formattedString = getDecimalFormatHours("");
                    break;
                case SICK_HH_MM_FORMAT_DEC:
                    setHours(timeRecord.getSickTime());
                    formattedString = getDecimalFormatHours("");
                    break;
                case VACATION_HH_MM_FORMAT_DEC:
                    setHours(timeRecord.getVacationTime());
                    formattedString = getDecimalFormatHours("");
                    break;
                case SUNDAY_HH_MM_FORMAT_DEC:
                    setHours(timeRecord.getSundayTime());
                    formattedString = getDecimalFormatHours("");
                    break;
                case MONDAY_HH_MM_FORMAT_DEC:
                    setHours(timeRecord.getMondayTime());
                    formattedString = getDecimalFormatHours("");
                    break;
                case TUESDAY_HH_MM_FORMAT_DEC:
                    setHours(timeRecord.getTuesdayTime());
                    formattedString = getDecimalFormatHours("");
                    break;
                case WEDNESDAY_HH_MM_FORMAT_DEC:
                    setHours(timeRecord.getWednesdayTime());
                    formattedString = getDecimalFormatHours("");
                    break;
                case THURSDAY_HH_MM_FORMAT_DEC:
                    setHours(timeRecord.getThursdayTime());
                    formattedString = getDecimalFormatHours("");
                    break;
                case FRIDAY_HH_MM_FORMAT_DEC:
                    setHours(timeRecord.getFridayTime());
                    formattedString = getDecimalFormatHours("");
                    break;
                case SATURDAY_HH_MM_FORMAT_DEC:
                    setHours(timeRecord.getSaturdayTime());
                    formattedString = getDecimalFormatHours("");
                    break;
            }

            // Exact zero with the field's ignore-when-zero property set prints 0 in place of the
            // formatted zero, such as 00:00 or 00.00. For an unmatched format the hours are those
            // stored by the last setHours, which is zero on a fresh instance such as parseField
            // creates.
            if(getHours() == 0 && fieldProperties.isIgnoreFormatWhenValueIsZero())
            {
                formattedString = "0";
            }

            return formattedString;
        }

    }

    /**
     * Splits a second count into whole hours and the remaining minutes, kept as a fractional
     * minute value; 5430 seconds gives hour 1 and minute 30.5.
     */
    public static class TimeConverter
    {
        private long hour;
        private double minute;

        /**
         * The constructor and setSeconds share convert, so an instance can be reused for another
         * second count.
         */
        public TimeConverter(long seconds)
        {
            convert(seconds);
        }

        public void setSeconds(long seconds)
        {
            convert(seconds);
        }

        /**
         * Seconds become minutes first, hours are the truncated minutes divided by 60, and the
         * modulo keeps the leftover minutes with their fraction: 5430 gives 90.5, then 1, then
         * 30.5.
         */
        private void convert(long seconds)
        {
            minute = seconds / 60.0;
            hour = (long)(minute / 60.0);
            minute = minute % 60.0;
        }

        public long getHour()
        {
            return hour;
        }

        /**
         * Truncates the fractional minutes, so 30.5 reports as 30.
         */
        public long getMinute()
        {
            return (long)minute;
        }

        /**
         * Hours as a decimal with the minute fraction rounded HALF_EVEN to two places: 30.5
         * minutes is 0.50833, which rounds to 0.51, so 5430 seconds gives 1.51. The BigDecimal is
         * built from the double's exact binary value before rounding.
         */
        public double getTimeHours()
        {
            double hours = getHour() + new BigDecimal(minute / 60.0).setScale(2, RoundingMode.HALF_EVEN).doubleValue();
            return hours;
        }
    }

    /**
     * Hours, minutes and seconds, each given a leading zero when below 10: 3725 seconds gives
     * 01:02:05. Hours are not capped, so 360000 seconds gives 100:00:00.
     */
    public static String convertSecondsToTimeString(long seconds)
    {
        StringBuilder timeString = new StringBuilder();
        // Integer division and modulo split the count: 3725 gives 5 seconds and 62 minutes, then 1
        // hour and 2 minutes.
        long second = seconds % 60;
        long minute = seconds / 60;
        long hour = minute / 60;
        minute = minute % 60;
        timeString.append(hour < 10 ? "0" : "")
                .append(hour)
                .append(":")
                .append(minute < 10 ? "0" : "")
                .append(minute)
                .append(":")
                .append(second < 10 ? "0" : "")
                .append(second);

        return timeString.toString();
    }

    /**
     * Resolves a record's pay group by trying, in order, the location's pay group, the employee's
     * union pay group, the employee's own pay group and the company's pay group. Each step runs
     * only while nothing has been found, skips null or blank ids and falls through when an id does
     * not resolve; a location without a pay group id and a resolving union pay group id give the
     * union pay group, even if the employee also has a pay group id.
     */
    public static PayGroup getPayGroup(TimeRecord timeRecord) throws IOException
    {
        PayGroup payGroup = null;

        Location location = timeRecord.getLocation();
        if(location != null)
        {
            // The location's pay group takes precedence over every employee and company setting.
            String payGroupId = location.getPayGroupId();
            if(payGroupId != null && !payGroupId.trim().isEmpty())
            {
                payGroup = PayGroupDataManager.getInstance().getDataByFieldValue(ByField.ID, payGroupId);
            }
        }

        if(payGroup == null)
        {
            Employee employee = timeRecord.getEmployee();
            if(employee != null)
            {
                // The union pay group comes before the employee's own pay group.
                String unionPayGroupId = employee.getUnionPayGroup_id();
                if(unionPayGroupId != null && !unionPayGroupId.trim().isEmpty())
                {
                    payGroup = PayGroupDataManager.getInstance().getDataByFieldValue(ByField.ID, unionPayGroupId);
                }
            }
        }

        if(payGroup == null)
        {
            Employee employee = timeRecord.getEmployee();
            if(employee != null)
            {
                String payGroupId = employee.getPayGroupId();
                if(payGroupId != null && !payGroupId.trim().isEmpty())
                {
                    payGroup = PayGroupDataManager.getInstance().getDataByFieldValue(ByField.ID, payGroupId);
                }
            }
        }

        // The company default applies only when the record has an employee; a record without one
        // and without a location pay group resolves to null.
        if(payGroup == null)
        {
            Employee employee = timeRecord.getEmployee();
            if(employee != null)
            {
                Company company = CompanyDataManager.getInstance().getCompany();
                if(company != null)
                {
                    String payGroupId = company.getPayGroupId();
                    if(payGroupId != null && !payGroupId.trim().isEmpty())
                    {
                        payGroup = PayGroupDataManager.getInstance().getDataByFieldValue(ByField.ID, payGroupId);
                    }
                }
            }
        }

        return payGroup;
    }

    /**
     * This parser only reads records out; building a record from JSON or import values, and
     * converting one to JSON, throw UnsupportedOperationException.
     */
    @Override
    public TimeRecord parseJsonObject(JsonObject jsonObject)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public TimeRecord parseImportData(ArrayList<Field> fieldList, String[] fieldValues)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public JsonObject toJsonObject(TimeRecord t)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * These overrides return the record's employee, location and pay type as the record holds
     * them.
     */
    @Override
    public Employee getEmployeeFrom(TimeRecord timeRecord) throws IOException
    {
        return timeRecord.getEmployee();
    }

    @Override
    public Location getLocationFrom(TimeRecord timeRecord) throws IOException
    {
        return timeRecord.getLocation();
    }

    @Override
    public PayType getPayTypeFrom(TimeRecord timeRecord)
    {
        return timeRecord.getPayType();
    }

    /**
     * Derives the pay period from the pay group that getPayGroup resolves, looked up by that
     * group's pay period id; null when no pay group resolves.
     */
    @Override
    public PayPeriod getPayPeriodFrom(TimeRecord timeRecord) throws IOException
    {
        PayGroup payGroup = getPayGroup(timeRecord);
        if(payGroup != null)
        {
            // The pay period lookup result is returned as is, whatever the data manager yields for
            // that id.
            PayPeriod payPeriod = PayPeriodDataManager.getInstance().getDataByFieldValue(ByField.ID, payGroup.getPayPeriodId());
            return payPeriod;
        }
        else
        {
            return null;
        }
    }

    /**
     * The record's in time, or its out time when there is no in time; null for a null record or
     * one with neither time.
     */
    @Override
    public ZonedDateTime getRecordDateTimeFrom(TimeRecord timeRecord)
    {
        ZonedDateTime dateTime = null;

        if(timeRecord != null)
        {
            dateTime = timeRecord.getInTimeStampAsZonedDateTime();
            if(dateTime == null)
            {
                dateTime = timeRecord.getOutTimeStampAsZonedDateTime();
            }
        }

        return dateTime;
    }
}
