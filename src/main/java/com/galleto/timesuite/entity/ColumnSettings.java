/*
 * Holds one saved column setting as a mutable bean: a table type code, a column index, a width,
 * sort settings, two preference strings, and the operator and company ids it belongs to. The int
 * constants supply the type codes, but setType accepts any int, so nothing in the class ties a
 * stored type to one of them. A new instance starts with every int at 0 and both strings null
 * until the setters fill them. No method reads one field to derive another, so the fields can be
 * set in any order.
 */
package com.galleto.timesuite.entity;

public class ColumnSettings {

    /**
     * TYPES
     * 0 = Time Attendance
     * 1 = CSV Export
     * TYPES END
     */

    public static final int TYPE_TIME_ATTENDANCE_TABLE = 0;
    public static final int TYPE_CSV_EXPORT_TABLE = 1;
    /**
     * From here through 57 the codes come in LEFT/RIGHT pairs where the LEFT code is even and its
     * RIGHT code is one more, for example 26 and 27 for the EQU manager clock tables, so a RIGHT
     * code is always its LEFT code plus 1.
     */
    public static final int TYPE_JOB_MANAGER_EMP_RESTRICT_LEFT_TABLE = 2;
    public static final int TYPE_JOB_MANAGER_EMP_RESTRICT_RIGHT_TABLE = 3;
    public static final int TYPE_JOB_MANAGER_COSTCODE_RESTRICT_LEFT_TABLE = 4;
    public static final int TYPE_JOB_MANAGER_COSTCODE_RESTRICT_RIGHT_TABLE = 5;
    public static final int TYPE_JOB_MANAGER_CLOCK_RESTRICT_LEFT_TABLE = 6;
    public static final int TYPE_JOB_MANAGER_CLOCK_RESTRICT_RIGHT_TABLE = 7;
    public static final int TYPE_EMP_MANAGER_CLOCK_RESTRICT_LEFT_TABLE = 8;
    public static final int TYPE_EMP_MANAGER_CLOCK_RESTRICT_RIGHT_TABLE = 9;
    public static final int TYPE_EMP_MANAGER_COSTCODE_RESTRICT_LEFT_TABLE = 10;
    public static final int TYPE_EMP_MANAGER_COSTCODE_RESTRICT_RIGHT_TABLE = 11;
    public static final int TYPE_EMP_MANAGER_COMPANY_RESTRICT_LEFT_TABLE = 12;
    public static final int TYPE_EMP_MANAGER_COMPANY_RESTRICT_RIGHT_TABLE = 13;
    public static final int TYPE_COSTCODE_MANAGER_CLOCK_RESTRICT_LEFT_TABLE = 14;
    public static final int TYPE_COSTCODE_MANAGER_CLOCK_RESTRICT_RIGHT_TABLE = 15;
    public static final int TYPE_CLOCK_MANAGER_USERACCOUNT_RESTRICT_LEFT_TABLE = 16;
    public static final int TYPE_CLOCK_MANAGER_USERACCOUNT_RESTRICT_RIGHT_TABLE = 17;
    public static final int TYPE_CLOCK_MANAGER_EMP_RESTRICT_LEFT_TABLE = 18;
    public static final int TYPE_CLOCK_MANAGER_EMP_RESTRICT_RIGHT_TABLE = 19;
    public static final int TYPE_CLOCK_MANAGER_JOB_RESTRICT_LEFT_TABLE = 20;
    public static final int TYPE_CLOCK_MANAGER_JOB_RESTRICT_RIGHT_TABLE = 21;
    public static final int TYPE_CLOCK_MANAGER_COSTCODE_RESTRICT_LEFT_TABLE = 22;
    public static final int TYPE_CLOCK_MANAGER_COSTCODE_RESTRICT_RIGHT_TABLE = 23;
    public static final int TYPE_CLOCK_MANAGER_EQU_RESTRICT_LEFT_TABLE = 24;
    public static final int TYPE_CLOCK_MANAGER_EQU_RESTRICT_RIGHT_TABLE = 25;
    public static final int TYPE_EQU_MANAGER_CLOCK_RESTRICT_LEFT_TABLE = 26;
    public static final int TYPE_EQU_MANAGER_CLOCK_RESTRICT_RIGHT_TABLE = 27;
    /**
     * This constant and the next both equal 28, so a type of 28 read back from getType compares
     * equal to both. A switch over these constants cannot list both as separate cases, because
     * Java rejects duplicate case labels.
     */
    public static final int TYPE_TIME_ATTENDANCE_TABLE_CLOSED = 28;
    public static final int TYPE_ACCOUNT_MANAGER_EMP_RESTRICT_LEFT_TABLE = 28;
    public static final int TYPE_ACCOUNT_MANAGER_EMP_RESTRICT_RIGHT_TABLE = 29;
    public static final int TYPE_ACCOUNT_MANAGER_JOB_RESTRICT_LEFT_TABLE = 30;
    public static final int TYPE_ACCOUNT_MANAGER_JOB_RESTRICT_RIGHT_TABLE = 31;
    public static final int TYPE_ACCOUNT_MANAGER_EQU_RESTRICT_LEFT_TABLE = 32;
    public static final int TYPE_ACCOUNT_MANAGER_EQU_RESTRICT_RIGHT_TABLE = 33;
    /**
     * The GROUP codes from 34 to 55 keep the same even LEFT, odd RIGHT pairing, and the
     * qualification pair at 56 and 57 holds the highest code declared.
     */
    public static final int TYPE_GROUP_USER_EMPLOYEE_LEFT_TABLE = 34;
    public static final int TYPE_GROUP_USER_EMPLOYEE_RIGHT_TABLE = 35;
    public static final int TYPE_GROUP_USER_LOCATION_LEFT_TABLE = 36;
    public static final int TYPE_GROUP_USER_LOCATION_RIGHT_TABLE = 37;
    public static final int TYPE_GROUP_USER_ASSET_LEFT_TABLE = 38;
    public static final int TYPE_GROUP_USER_ASSET_RIGHT_TABLE = 39;
    public static final int TYPE_GROUP_EMPLOYEE_TASK_LEFT_TABLE = 40;
    public static final int TYPE_GROUP_EMPLOYEE_TASK_RIGHT_TABLE = 41;
    public static final int TYPE_GROUP_EMPLOYEE_FORM_LEFT_TABLE = 42;
    public static final int TYPE_GROUP_EMPLOYEE_FORM_RIGHT_TABLE = 43;
    public static final int TYPE_GROUP_EMPLOYEE_CLOCK_LEFT_TABLE = 44;
    public static final int TYPE_GROUP_EMPLOYEE_CLOCK_RIGHT_TABLE = 45;
    public static final int TYPE_GROUP_LOCATION_EMPLOYEE_LEFT_TABLE = 46;
    public static final int TYPE_GROUP_LOCATION_EMPLOYEE_RIGHT_TABLE = 47;
    public static final int TYPE_GROUP_LOCATION_TASK_LEFT_TABLE = 48;
    public static final int TYPE_GROUP_LOCATION_TASK_RIGHT_TABLE = 49;
    public static final int TYPE_GROUP_LOCATION_FORM_LEFT_TABLE = 50;
    public static final int TYPE_GROUP_LOCATION_FORM_RIGHT_TABLE = 51;
    public static final int TYPE_GROUP_LOCATION_CLOCK_LEFT_TABLE = 52;
    public static final int TYPE_GROUP_LOCATION_CLOCK_RIGHT_TABLE = 53;
    public static final int TYPE_GROUP_ASSET_CLOCK_LEFT_TABLE = 54;
    public static final int TYPE_GROUP_ASSET_CLOCK_RIGHT_TABLE = 55;
    public static final int TYPE_EMP_MANAGER_QUALIFICATION_RESTRICT_LEFT_TABLE = 56;
    public static final int TYPE_EMP_MANAGER_QUALIFICATION_RESTRICT_RIGHT_TABLE = 57;

    /**
     * Identifier of this settings record; it stays 0 until setColumnSettingsId is called, since
     * the class declares no constructor that assigns it.
     */
    protected int columnSettingsId;
    /**
     * Holds a table type code. setType copies any int here unchanged, and a value of 28 matches
     * two of the constants above.
     */
    protected int type;
    /**
     * Column index, width, sort order and sort style are plain ints with no range checks, so
     * negative or out-of-range values are stored as given.
     */
    protected int column;
    protected int width;
    protected int operatorId;
    protected int companyId;
    protected int sortOrder;
    protected int sortStyle;
    /**
     * Both preference strings start null and are stored as given, so code reading them must handle
     * null before parsing or comparing them.
     */
    protected String columnPref;
    protected String columnSortablePref;

    public int getColumnSettingsId() {
        return columnSettingsId;
    }

    public void setColumnSettingsId(int columnSettingsId) {
        this.columnSettingsId = columnSettingsId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Stores the width unchecked, so zero and negative values are kept exactly as passed.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSortStyle() {
        return sortStyle;
    }

    public void setSortStyle(int sortStyle) {
        this.sortStyle = sortStyle;
    }

    public String getColumnPref() {
        return columnPref;
    }

    public void setColumnPref(String columnPref) {
        this.columnPref = columnPref;
    }

    public String getColumnSortablePref() {
        return columnSortablePref;
    }

    /**
     * Replaces the reference directly; passing null returns the preference to its initial unset
     * state.
     */
    public void setColumnSortablePref(String columnSortablePref) {
        this.columnSortablePref = columnSortablePref;
    }
}
