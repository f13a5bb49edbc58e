/*
 * Abstract base for turning a list of records of type T into field values for file output, and for
 * deciding which records print a field's value. Subclasses supply parseField plus extractors for
 * each record's employee, location, pay type, pay period and date-time; the base class combines
 * them into auto-increment numbers and print-state decisions. Record indices passed around are
 * positions in workMaxDtoList, and most print-state checks rescan that whole list through
 * parseField. getRetainOnNumber writes its result back into the field's properties as shared
 * state. Static helpers map custom field sets to Field lists and to formatted values.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.enums.AutoIncrement;
import com.galleto.enums.CustomFieldType;
import com.galleto.enums.Entity;
import com.galleto.enums.FieldType;
import com.galleto.enums.PayType;
import com.galleto.enums.PrintState;
import com.galleto.enums.PrintStateOncePer;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.dto.CustomField;
import com.galleto.interfaces.file.dto.CustomFieldSet;
import com.galleto.interfaces.file.dto.Division;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.FieldProperties;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.dto.PayPeriod;
import com.galleto.interfaces.file.dto.WorkMaxDto;
import com.galleto.interfaces.file.format.FieldFormatter;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoField;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * T is the record type held in the list; every recordIndex argument in this class refers to a
 * position in that list.
 */
public abstract class Parser<T extends WorkMaxDto> {
    public static final String CUSTOM_FIELD_ID = "1";
    public static final String CUSTOM_FIELD_NAME = "Custom";
    public static final String UUID_FIELD_ID = "2";
    public static final String UUID_FIELD_NAME = "ID";
    /**
     * Records being processed, in output order; the run-based counters and once-per checks depend
     * on this order.
     */
    protected ArrayList<T> workMaxDtoList;

    public Parser(ArrayList<T> workMaxDtoList) {
        this.workMaxDtoList = workMaxDtoList;
        // Only the constructor replaces null with an empty list; setWorkMaxDtoList stores whatever
        // it is given, so the size checks below assume the setter was not passed null.
        if(this.workMaxDtoList == null) {
            this.workMaxDtoList = new ArrayList<>();
        }
    }

    public final ArrayList<T> getWorkMaxDtoList() {
        return workMaxDtoList;
    }

    public final void setWorkMaxDtoList(ArrayList<T> workMaxDtoList) {
        this.workMaxDtoList = workMaxDtoList;
    }

    /**
     * Returns the value of one field for the record at recordIndex; the print-state logic calls it
     * both on the printed field and on its condition field, often once for every index.
     */
    public abstract Object parseField(Field field, int recordIndex) throws IOException;

    /**
     * Returns "" for anything but a CUSTOM field with properties, and null when a
     * once-per-beginning or once-per-end value falls on any other record, so callers can tell "not
     * custom" from "do not print". totalRecordsCount is passed in rather than taken from the list
     * size.
     */
    public String getCustomValue(Field field, int recordIndex, int totalRecordsCount) throws IOException {
        String fieldValueString = "";

        FieldProperties properties = field.getProperties();

        if(properties != null && field.getFieldType() == FieldType.CUSTOM) {
            if(properties.isAutoIncrement()) {
                // Any retain setting other than "On" (case-insensitive) falls back to numbering
                // that restarts with each run.
                if(properties.getRetain().equalsIgnoreCase("On")) {
                    int retainOnNumber = getRetainOnNumber(properties, recordIndex);
                    fieldValueString = String.valueOf(retainOnNumber);
                } else {
                    fieldValueString = String.valueOf(getRetainOffNumber(properties, recordIndex));
                }
            } else {
                fieldValueString = properties.getFieldValue();
            }
            // Only the BEGINNING and END options are applied here; other ONCE_PER options leave
            // the value unchanged for shouldPrintValue to handle.
            if(properties.getPrintState() == PrintState.ONCE_PER) {
                if(properties.getPrintStateOncePer() == PrintStateOncePer.BEGINNING) {
                    if(recordIndex != 0) {
                        fieldValueString = null;
                    }
                } else if(properties.getPrintStateOncePer() == PrintStateOncePer.END) {
                    if(recordIndex != totalRecordsCount - 1) {
                        fieldValueString = null;
                    }
                }
            }
        }


        return fieldValueString;
    }

    /**
     * Continues from the last retained number. Example with base 100, last retained 150, step 1,
     * DEFAULT option and recordIndex 0: the retain-off number is 100, giving 250, and because 150
     * exceeds the base it becomes 250 - 100 + 1 = 151. The result is also stored as the temporary
     * retained number on the same properties object, so each call overwrites the one before.
     */
    public int getRetainOnNumber(FieldProperties properties, int recordIndex) throws IOException {
        int lastRetainNumber = properties.getLastRetainedNumber();
        int numericBase = properties.getNumericBase();

        int newNumber = lastRetainNumber + getRetainOffNumber(properties, recordIndex);

        if(lastRetainNumber > numericBase && numericBase > 0) {
            newNumber = newNumber - numericBase + 1;
        }

        properties.setTempRetainedNumber(newNumber);

        return newNumber;
    }

    /**
     * Produces base plus a position count, minus one when the base is positive so that the first
     * number equals the base, then multiplies by the step. Examples: base 0, index 0, step 1 gives
     * 1; base 5, index 2, DEFAULT gives 5 + 3 - 1 = 7, and with step 10 gives 70, because the step
     * multiplies the base too.
     */
    public int getRetainOffNumber(FieldProperties properties, int recordIndex) throws IOException {
        int numericBase = properties.getNumericBase();
        int newNumber = numericBase;

        AutoIncrement autoIncrement = properties.getAutoIncrementOption();
        // A null option counts like DEFAULT, using the plain record position; an option not
        // matched below adds nothing, leaving only the base.
        if(autoIncrement == null || autoIncrement == AutoIncrement.DEFAULT) {
            newNumber += (recordIndex + 1);
        } else if(autoIncrement == AutoIncrement.EMPLOYEE) {
            newNumber += getUniqueEmployeeCountUpto(recordIndex);
        } else if(autoIncrement == AutoIncrement.LOCATION) {
            newNumber += getUniqueLocationCountUpto(recordIndex);
        } else if(autoIncrement == AutoIncrement.EMPLOYEE_LOCATION) {
            newNumber += getUniqueEmployeeLocationCountUpto(recordIndex);
        } else if(autoIncrement == AutoIncrement.LOCATION_EMPLOYEE) {
            newNumber += getUniqueLocationEmployeeCountUpto(recordIndex);
        }

        if(numericBase > 0) {
            newNumber--;
        }

        newNumber = newNumber * properties.getAutoIncrementBy();

        return newNumber;
    }

    /**
     * Gives the 1-based position of recordIndex within the current run of consecutive records with
     * the same employee: the count rises while the employee repeats and resets to 1 when it
     * changes. Example: employees A,A,B,B,B at index 4 give 1,2,1,2,3, so the result is 3. An
     * index past the end gives 0. When the previous employee is null, the count always rises.
     */
    private int getUniqueEmployeeCountUpto(int recordIndex) throws IOException {
        int count = 0;

        ArrayList<T> workMaxDtoList = getWorkMaxDtoList();
        if(recordIndex < workMaxDtoList.size()) {
            count = 1;

            Employee previousEmployee = getEmployeeFrom(workMaxDtoList.get(0));
            Employee employee;
            for(int i = 1; i <= recordIndex; i++) {
                employee = getEmployeeFrom(workMaxDtoList.get(i));

                if(previousEmployee == null || previousEmployee.equals(employee)) {
                    count++;
                } else {
                    count = 1;
                }

                previousEmployee = employee;
            }
        }

        return count;
    }

    /**
     * Unlike the employee counter, this counts location runs rather than the position inside one:
     * it starts at 1 and rises on every change of location. Example: L1,L1,L2,L1 at index 3 gives
     * 1,1,2,3. A location that returns after a change is counted again, and an index past the end
     * gives 0.
     */
    private int getUniqueLocationCountUpto(int recordIndex) throws IOException {
        int count = 0;

        ArrayList<T> workMaxDtoList = getWorkMaxDtoList();
        if(recordIndex < workMaxDtoList.size()) {
            count = 1;

            Location previousLocation = getLocationFrom(workMaxDtoList.get(0));
            Location location;
            for(int i = 1; i <= recordIndex; i++) {
                location = getLocationFrom(workMaxDtoList.get(i));

               // A switch between a null and a non-null location counts as a change, two nulls
               // count as the same location, and two equal locations leave the count unchanged.
               if(previousLocation == null && location != null || previousLocation != null && location == null) {
                    count++;
                } else if(previousLocation == null || previousLocation.equals(location)) {
                } else {
                    count++;
                }

                previousLocation = location;
            }
        }

        return count;
    }

    /**
     * Within a run of the same employee, the count rises each time the pay type changes. It resets
     * to 1 when the employee changes or switches between null and non-null, and stays the same
     * when both employees are null. Example: (A,REG),(A,REG),(A,OT),(B,REG) gives 1,1,2,1.
     */
    private int getUniqueEmployeeLocationCountUpto(int recordIndex) throws IOException {
        int count = 0;

        ArrayList<T> workMaxDtoList = getWorkMaxDtoList();
        if(recordIndex < workMaxDtoList.size()) {
            count = 1;

            Employee employee;
            PayType payType;
            Employee previousEmployee = getEmployeeFrom(workMaxDtoList.get(0));
            PayType previousPayType = getPayTypeFrom(workMaxDtoList.get(0));

            for(int i = 1; i <= recordIndex; i++) {
                employee = getEmployeeFrom(workMaxDtoList.get(i));
                payType = getPayTypeFrom(workMaxDtoList.get(i));

                if(previousEmployee == null || employee == null) {
                    if(previousEmployee == null && employee != null || previousEmployee != null && employee == null) {
                        count = 1;
                    }
                } else {
                    if (previousEmployee.equals(employee)) {
                        // Pay types are compared by identity, which is exact for enum constants.
                        if(previousPayType != payType) {
                            count++;
                        }
                    } else {
                        count = 1;
                    }
                }

                previousEmployee = employee;
                previousPayType = payType;
            }
        }

        return count;
    }

    /**
     * Within a run with the same employee and pay type, the count rises on each change of
     * location, where a null/non-null switch also counts. A change of employee or pay type resets
     * it to 1. Example: (A,REG,L1),(A,REG,L2),(A,OT,L2) gives 1,2,1.
     */
    private int getUniqueLocationEmployeeCountUpto(int recordIndex) throws IOException {
        int count = 0;

        ArrayList<T> workMaxDtoList = getWorkMaxDtoList();
        if(recordIndex < workMaxDtoList.size()) {
            count = 1;

            Employee employee;
            Location location;
            PayType payType;
            Employee previousEmployee = getEmployeeFrom(workMaxDtoList.get(0));
            Location previousLocation = getLocationFrom(workMaxDtoList.get(0));
            PayType previousPayType = getPayTypeFrom(workMaxDtoList.get(0));

            for(int i = 1; i <= recordIndex; i++) {
                employee = getEmployeeFrom(workMaxDtoList.get(i));
                location = getLocationFrom(workMaxDtoList.get(i));
                payType = getPayTypeFrom(workMaxDtoList.get(i));

                if(previousEmployee == null || employee == null) {
                    if(previousEmployee == null && employee != null || previousEmployee != null && employee == null) {
                        count = 1;
                    }
                } else {
                    if (previousEmployee.equals(employee) && previousPayType == payType) {
                        if(previousLocation == null || location == null) {
                            if(previousLocation == null && location != null || previousLocation != null && location == null) {
                                count++;
                            }
                        } else {
                            if(!previousLocation.equals(location)) {
                                count++;
                            }
                        }
                    } else {
                        count = 1;
                    }
                }

                previousEmployee = employee;
                previousLocation = location;
                previousPayType = payType;
            }
        }

        return count;
    }

    /**
     * Builds one Field per active definition in the set, labelled as prefix + " Custom Field : " +
     * name. A null set gives an empty list, and labelPrefix must not be null.
     */
    public static ArrayList<Field> getCustomFieldList(Entity entity, CustomFieldSet customFieldSet, String labelPrefix) {
        ArrayList<Field> fieldList = new ArrayList<>();

        if(customFieldSet != null) {
            Iterator<CustomFieldSet.Field> iterator;
            CustomFieldSet.Field customFieldSetField;
            String fieldId;
            String fieldName;
            ArrayList<CustomFieldSet.Field> customFields;

            customFields = customFieldSet.getActiveFields();
            for(iterator = customFields.iterator(); iterator.hasNext();) {
                customFieldSetField = iterator.next();
                fieldId = customFieldSetField.getId();
                // Trimming removes the leading space when the prefix is empty.
                fieldName = labelPrefix + " Custom Field : " + customFieldSetField.getName();
                Field field = new Field(entity, fieldId, fieldName.trim(), CustomFieldType.toFieldType(customFieldSetField.getType()));
                // Only for the task-label prefix, the definition with sort 1 gets print-state
                // enabled; its sort value is unboxed here, so it must be non-null.
                if(labelPrefix.equals(CustomLabelManager.getTaskLabel()) && customFieldSetField.getSort().intValue() == 1) {
                    field.setPrintStateEnabled(true);
                }

                fieldList.add(field);
            }
        }

        return fieldList;
    }

    /**
     * Looks up the definition whose id matches the field id (case-insensitive) among all fields,
     * active or not, then takes the first stored value with that id. DATETIME and BOOLEAN values
     * are reformatted with the field's settings when they convert to a non-null value; other
     * values are returned raw. Returns "" when either input is null or nothing matches.
     */
    public static String getCustomFieldValue(Field field, CustomFieldSet customFieldSet, ArrayList<CustomField> customFieldList) {
        String fieldValue = "";

        if(customFieldSet != null && customFieldList != null) {
            Iterator<CustomFieldSet.Field> fieldSetIterator;
            Iterator<CustomField> customFieldIterator;
            CustomFieldSet.Field customFieldSetField;
            CustomField customField;
            ArrayList<CustomFieldSet.Field> customFields;

            customFields = customFieldSet.getAllFields();
            for(fieldSetIterator = customFields.iterator(); fieldSetIterator.hasNext();) {
                customFieldSetField = fieldSetIterator.next();
                if(customFieldSetField.getId().equalsIgnoreCase(field.getId())) {
                    for(customFieldIterator = customFieldList.iterator(); customFieldIterator.hasNext();) {
                        customField = customFieldIterator.next();
                        if(customField.getFieldId().equalsIgnoreCase(customFieldSetField.getId())) {
                            fieldValue = customField.getValue();
                            if(customFieldSetField.getType() == CustomFieldType.DATETIME) {
                                TemporalAccessor dateTime = customField.toTemporalAccessorValue();
                                if(dateTime != null) {
                                    fieldValue = FieldFormatter.format(dateTime, field);
                                }
                            } else if(customFieldSetField.getType() == CustomFieldType.BOOLEAN) {
                                Boolean booleanValue = customField.toBooleanValue();
                                if(booleanValue != null) {
                                    fieldValue = FieldFormatter.formatBoolean(booleanValue, field);
                                }
                            }
                            break;
                        }
                    }
                    // The search stops at the first matching definition even if no stored value
                    // was found for it.
                    break;
                }
            }
        }

        return fieldValue;
    }

    /**
     * The reverse of getCustomFieldValue for incoming text: it binds the text to the matching
     * definition and normalises BOOLEAN values through FieldFormatter.parseBoolean first. Returns
     * null when the set is null or no definition matches.
     */
    public static CustomField getCustomField(Field field, String fieldValue, CustomFieldSet customFieldSet) {
        CustomField customField = null;

        if(customFieldSet != null) {
            Iterator<CustomFieldSet.Field> fieldSetIterator;
            CustomFieldSet.Field customFieldSetField;
            ArrayList<CustomFieldSet.Field> customFields;
            String value;

            customFields = customFieldSet.getAllFields();
            for(fieldSetIterator = customFields.iterator(); fieldSetIterator.hasNext();) {
                customFieldSetField = fieldSetIterator.next();
                if(customFieldSetField.getId().equalsIgnoreCase(field.getId())) {
                    value = fieldValue;
                    if(customFieldSetField.getType() == CustomFieldType.BOOLEAN) {
                        value = String.valueOf(FieldFormatter.parseBoolean(fieldValue));
                    }
                    customField = new CustomField(customFieldSetField, value);
                    break;
                }
            }
        }

        return customField;
    }

    /**
     * The field must have properties, since they are read without a check. A null state or ALWAYS
     * prints. Otherwise the condition field's value is tested, and with no condition field that
     * value is null, so BLANK and NOT_WHEN print while WHEN does not. Any state not handled in the
     * switch gives false.
     */
    public boolean shouldPrintValue(Field field, Object fieldValue, int recordIndex) throws IOException {
        FieldProperties properties = field.getProperties();
        PrintState printState = properties.getPrintState();

        if(printState == null || printState == PrintState.ALWAYS) {
            return true;
        } else {
            boolean print = false;

            Field printStateField = properties.getPrintStateField();
            Object printStateFieldValue = null;
            if(printStateField != null) {
                // When the condition field is the printed field itself, the value already in hand
                // is reused instead of parsing the record again.
                printStateFieldValue = printStateField.getId().equals(field.getId()) ? fieldValue : parseField(printStateField, recordIndex);
            }

            switch(printState) {
                case BLANK:
                    print = isBlank(printStateFieldValue);
                    break;
                case WHEN:
                    print = isNotBlank(printStateFieldValue);
                    break;
                case NOT_WHEN:
                    print = isBlank(printStateFieldValue);
                    break;
                case ONCE_PER:
                    PrintStateOncePer oncePer = properties.getPrintStateOncePer();
                    print = shouldPrintValue(oncePer, recordIndex, field, fieldValue, printStateField);
                    break;
            }

            return print;
        }
    }

    /**
     * A null option always prints. The deep-cloned copy has its print rules reset to ALWAYS with
     * no condition field or once-per option, and that copy is what the scans below parse.
     * printStateField is passed on as it is, so a format set on it later stays on it.
     */
    private boolean shouldPrintValue(PrintStateOncePer oncePer, int recordIndex, Field field, Object fieldValue, Field printStateField) throws IOException {
        if(oncePer == null) {
            return true;
        }

        boolean print = false;

        Field fieldCopy = Utils.deepClone(field);
        fieldCopy.getProperties().setPrintState(PrintState.ALWAYS);
        fieldCopy.getProperties().setPrintStateField(null);
        fieldCopy.getProperties().setPrintStateOncePer(null);

        switch(oncePer) {
            case BEGINNING:
                print = recordIndex == 0;
                break;
            case EXPORT:
                print = isPrintStateOncePerExport(recordIndex, fieldCopy, fieldValue, printStateField);
                break;
            case END:
                // END uses the current list size, whereas getCustomValue relies on the count
                // passed in by its caller.
                print = recordIndex == workMaxDtoList.size() - 1;
                break;
            case DAY:
                print = isPrintStateOncePerDay(recordIndex, fieldCopy, printStateField);
                break;
            case WEEK:
                print = isPrintStateOncePerWeek(recordIndex, fieldCopy, printStateField);
                break;
            case MONTH:
                print = isPrintStateOncePerMonth(recordIndex, fieldCopy, printStateField);
                break;
            case PAY_PERIOD:
                print = isPrintSateOncePerPayPeriod(recordIndex, fieldCopy, printStateField);
                break;
        }

        return print;
    }

    /**
     * Prints only at the first record in the whole list that has the same non-blank value and the
     * same condition value. Example: values X,Y,X print at indices 0 and 1 but not at 2.
     */
    private boolean isPrintStateOncePerExport(int recordIndex, Field field, Object fieldValue, Field printStateField) throws IOException {
        Object printStateFieldValue = null;
        if(printStateField != null) {
            printStateFieldValue = parseField(printStateField, recordIndex);
        }
        return recordIndex == getFirstIndex(field, fieldValue, printStateField, printStateFieldValue);
    }

    /**
     * This is a linear scan that calls parseField at every index, so checking every record costs
     * quadratic work. A blank value never matches, which gives -1, and no record index equals
     * that, so blank values never print.
     */
    private int getFirstIndex(Field field, Object fieldValue, Field printStateField, Object printStateFieldValue) throws IOException {
        Object tValue;

        for(int index = 0; index < workMaxDtoList.size(); index++) {
            tValue = parseField(field, index);
            if(tValue != null && !tValue.toString().isEmpty() && tValue.equals(fieldValue)) {
                if(printStateField == null) {
                    return index;
                } else {
                    Object tPrintStateFieldValue = parseField(printStateField, index);
                    if(tPrintStateFieldValue != null && !tPrintStateFieldValue.toString().isEmpty() && tPrintStateFieldValue.equals(printStateFieldValue)) {
                        return index;
                    }
                }
            }
        }

        return -1;
    }


    /**
     * The three key builders put the calendar year and the unit number together with no separator.
     * A null temporal gives "", which never equals a real key.
     */
    private String getDayOfYear(TemporalAccessor temporal) {
        if(temporal != null) {
            return new StringBuilder().append(temporal.get(ChronoField.YEAR)).append(temporal.get(ChronoField.DAY_OF_YEAR)).toString();
        } else {
            return "";
        }
    }

    private String getWeekOfYear(TemporalAccessor temporal) {
        if(temporal != null) {
            // The calendar year is paired with the ISO week-based week number, not with the
            // week-based year.
            return new StringBuilder().append(temporal.get(ChronoField.YEAR)).append(temporal.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)).toString();
        } else {
            return "";
        }
    }

    private String getMonthOfYear(TemporalAccessor temporal) {
        if(temporal != null) {
            return new StringBuilder().append(temporal.get(ChronoField.YEAR)).append(temporal.get(ChronoField.MONTH_OF_YEAR)).toString();
        } else {
            return "";
        }
    }

    /**
     * Options other than DAY, WEEK and MONTH give ""; oncePer must be non-null for the switch.
     */
    private String getDateUnit(TemporalAccessor temporal, PrintStateOncePer oncePer) {
        String unit = "";

        switch(oncePer) {
            case DAY:
                unit = getDayOfYear(temporal);
                break;
            case WEEK:
                unit = getWeekOfYear(temporal);
                break;
            case MONTH:
                unit = getMonthOfYear(temporal);
                break;
        }

        return unit;
    }

    /**
     * These four wrappers print a record only if it is the first in the list with its value inside
     * the same day, week, month or pay period.
     */
    private boolean isPrintStateOncePerDay(int recordIndex, Field field, Field printStateField) throws IOException {
        return recordIndex == getFirstPrintSateOncePerRecordIndex(recordIndex, PrintStateOncePer.DAY, field, printStateField);
    }

    private boolean isPrintStateOncePerWeek(int recordIndex, Field field, Field printStateField) throws IOException {
        return recordIndex == getFirstPrintSateOncePerRecordIndex(recordIndex, PrintStateOncePer.WEEK, field, printStateField);
    }

    private boolean isPrintStateOncePerMonth(int recordIndex, Field field, Field printStateField) throws IOException {
        return recordIndex == getFirstPrintSateOncePerRecordIndex(recordIndex, PrintStateOncePer.MONTH, field, printStateField);
    }

    private boolean isPrintSateOncePerPayPeriod(int recordIndex, Field field, Field printStateField) throws IOException {
        return recordIndex == getFirstPrintSateOncePerRecordIndex(recordIndex, PrintStateOncePer.PAY_PERIOD, field, printStateField);
    }


    /**
     * The method returns -1, so nothing prints, when the index is out of range, the record is null
     * or the record has no date-time; this applies to PAY_PERIOD as well. Otherwise it scans from
     * index 0 for the first record that has an equal non-blank field value, falls in the same date
     * unit (or has a pay period with an equal id) and has an equal condition value.
     */
    private int getFirstPrintSateOncePerRecordIndex(int recordIndex, PrintStateOncePer oncePer, Field field, Field printStateField) throws IOException {
        T t;
        ZonedDateTime recordDateTime = null;
        PayPeriod recordPayPeriod = null;

        if(recordIndex >= 0 && recordIndex < workMaxDtoList.size()) {
            t = workMaxDtoList.get(recordIndex);
            if(t != null) {
                recordDateTime = getRecordDateTimeFrom(t);
                recordPayPeriod = getPayPeriodFrom(t);
            }
            if(recordDateTime != null) {
                Object tValue;
                T indexT;

                // For DATE_TIME fields, the coarser format makes values compare at unit level. For
                // example, under DAY, two times on the same date render the same. For PAY_PERIOD
                // the format becomes "".
                if(field.getFieldType() == FieldType.DATE_TIME) {
                    field.getProperties().setFieldFormat(getFormat(oncePer));
                }
                Object fieldValue = parseField(field, recordIndex);
                Object printStateFieldValue = null;
                if (printStateField != null) {
                    if(printStateField.getFieldType() == FieldType.DATE_TIME) {
                        printStateField.getProperties().setFieldFormat(getFormat(oncePer));
                    }
                    printStateFieldValue = parseField(printStateField, recordIndex);
                }
                for(int index = 0; index < workMaxDtoList.size(); index++) {
                    indexT = workMaxDtoList.get(index);
                    tValue = parseField(field, index);
                    if(tValue != null && !tValue.toString().isEmpty() && tValue.equals(fieldValue)) {
                        if(oncePer == PrintStateOncePer.PAY_PERIOD) {
                            PayPeriod payPeriod = getPayPeriodFrom(indexT);
                            if(payPeriod != null && recordPayPeriod != null && recordPayPeriod.getId().equals(payPeriod.getId())) {
                                if(printStateField == null) {
                                    return index;
                                } else {
                                    Object tPrintStateFieldValue = parseField(printStateField, index);
                                    if(tPrintStateFieldValue != null && !tPrintStateFieldValue.toString().isEmpty() && tPrintStateFieldValue.equals(printStateFieldValue)) {
                                        return index;
                                    }
                                }
                            }
                        } else {
                            // A record with no date-time gives an empty key, so it never matches
                            // the current record's non-empty key.
                            ZonedDateTime dateTime = getRecordDateTimeFrom(indexT);
                            if(getDateUnit(recordDateTime, oncePer).equals(getDateUnit(dateTime, oncePer))) {
                                if(printStateField == null) {
                                    return index;
                                } else {
                                    Object tPrintStateFieldValue = parseField(printStateField, index);
                                    if(tPrintStateFieldValue != null && !tPrintStateFieldValue.toString().isEmpty() && tPrintStateFieldValue.equals(printStateFieldValue)) {
                                        return index;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return -1;
    }


    private String getFormat(PrintStateOncePer oncePer) {
        String format = "";

        switch(oncePer) {
            case DAY:
                format = "yyyy/MM/dd";
                break;
            case WEEK:
                format = "yyyy/w";
                break;
            case MONTH:
                format = "yyyy/MM";
                break;
        }

        return format;
    }

    /**
     * Only null or an empty string counts as blank; whitespace does not.
     */
    private boolean isBlank(Object fieldValue) {
        return fieldValue == null || fieldValue.toString().isEmpty();
    }

    private boolean isNotBlank(Object fieldValue) {
        return !isBlank(fieldValue);
    }

    /**
     * The counters and once-per rules read records only through these extractors; employee,
     * location and pay type may be null, and the counters treat null as its own value.
     */
    public abstract Employee getEmployeeFrom(T workMaxDto) throws IOException;

    public abstract Division getEmployeeDivisionFrom(T workMaxDto) throws IOException;

    public abstract Location getLocationFrom(T workMaxDto) throws IOException;

    public abstract Division getLocationDivisionFrom(T workMaxDto) throws IOException;

    /**
     * A null here makes the record never print under DAY, WEEK, MONTH or PAY_PERIOD.
     */
    public abstract ZonedDateTime getRecordDateTimeFrom(T workMaxDto);

    public abstract PayType getPayTypeFrom(T workMaxDto);

    /**
     * Pay periods are matched by equal getId values.
     */
    public abstract PayPeriod getPayPeriodFrom(T workMaxDto) throws IOException;

    /**
     * These convert records to and from Gson JsonObject, and build a record from one row of import
     * strings together with its field list.
     */
    public abstract T parseJsonObject(JsonObject object) throws IOException;

    public abstract JsonObject toJsonObject(T t) throws IOException;

    public abstract T parseImportData(ArrayList<Field> fieldList, String[] data) throws IOException;

}
