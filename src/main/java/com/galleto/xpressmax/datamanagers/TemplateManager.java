/*
 * Holds one import template in two linked forms and turns it into SQL text. The two forms are a
 * TemplateProperties object and a flat map from display labels to values. loadTemplate reads a
 * gson file or a PayrollXPress Live XML file into templateProperties and then rebuilds the map
 * from it, turning flag strings into Booleans and adding custom-field entries keyed by a prefix
 * plus a field id. Settings are edited in the map, which getMap exposes; updateTemplateProperties
 * reads each known key back into the object as text, and saveTemplate runs that step before
 * writing gson. The SQL getters read only templateProperties, plus two preference values for the
 * Extra query, so map edits reach them only after an update or save. Load and update must use the
 * same key for each setting, or that value comes back as "" on the round trip.
 */
package com.galleto.xpressmax.datamanagers;

import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.CompanyDataManager;
import com.galleto.interfaces.file.datamanager.CustomFieldSetDataManager;
import com.galleto.interfaces.file.dto.CustomFieldSet;
import com.galleto.xpressmax.entity.TemplateProperties;
import com.galleto.xpressmax.prefs.XPressPrefs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class that handles templates.
 * 
 */
public class TemplateManager {
    
    /**
     * Current template. It starts as an empty TemplateProperties, so the builders have an object
     * before any load. loadTemplate replaces it with whatever the chosen reader returns, and the
     * null checks below allow that to be null. setTemplateProperties1 replaces it without touching
     * map.
     */
    private TemplateProperties templateProperties = new TemplateProperties();
    /**
     * Flat view of the template, keyed by the labels and TemplateProperties constants used in
     * loadTemplate and updateTemplateProperties. Values are the getters' results, which may be
     * null, plus Booleans for flags, the company pin length and String custom-field values.
     * getTemplatePropertyValue turns each back into text.
     */
    private HashMap<String, Object> map = new HashMap<String, Object>();
    /**
     * Preference singleton, read only by getExtraSQL to add two columns that are not stored in the
     * template itself.
     */
    private XPressPrefs prefs = XPressPrefs.getInstance();

    /**
     * Retrieves the template generated Extra SQL
     * 
     * @return string
     */
    public String getExtraSQL() {
        // Builds "select <columns>\nfrom <table>" plus an optional "\nwhere <clause>" from the
        // Extra settings. It returns "" when there is no template or the table name is null or
        // blank. fields collects the comma-separated column list through handleSQLBuild, which
        // drops null or blank names. The select list therefore keeps the order of the calls below,
        // with the blank ones removed.
        String fields = "";
        String sql = "";

        // A null template, possible after a failed load, gives "" rather than an exception.
        if (templateProperties != null) {
            String dbTable = templateProperties.getExtraTableProp();

            // A table name of only spaces counts as blank. Without a table, every other Extra
            // setting is ignored and the method returns "".
            if (dbTable != null && !dbTable.trim().equalsIgnoreCase("")) {
                sql = "select ";
                // Trace: table "PHASES", parent code "JOB", code "PHASE", and every other column
                // and both preference values blank. The list becomes "JOB", then "JOB, PHASE", and
                // the result is "select JOB, PHASE\nfrom PHASES".
                fields = handleSQLBuild(fields, templateProperties.getExtraParentCodeProp());
                fields = handleSQLBuild(fields, templateProperties.getExtraCodeProp());
                fields = handleSQLBuild(fields, templateProperties.getExtraNameProp());

                // These two column names come from XPressPrefs, not the template, and sit between
                // the name and address columns. A blank preference value is skipped like any other
                // column.
                fields = handleSQLBuild(fields, prefs.appendToExtra());
                fields = handleSQLBuild(fields, prefs.workOrderCostCodeField());

                fields = handleSQLBuild(fields, templateProperties.getExtraAddressProp());
                fields = handleSQLBuild(fields, templateProperties.getExtraCityProp());
                fields = handleSQLBuild(fields, templateProperties.getExtraStateProp());
                fields = handleSQLBuild(fields, templateProperties.getExtraZipProp());
                fields = handleSQLBuild(fields, templateProperties.getExtraCountryProp());
                fields = handleSQLBuild(fields, templateProperties.getExtraBarcodeProp());
                fields = handleSQLBuild(fields, templateProperties.getExtraDepartmentProp());
                fields = handleSQLBuild(fields, templateProperties.getExtraDivisionProp());
                fields = handleSQLBuild(fields, templateProperties.getExtraDescriptionProp());
                fields = handleSQLBuild(fields, templateProperties.getExtraLatitudeProp());
                fields = handleSQLBuild(fields, templateProperties.getExtraLongitudeProp());

                // Custom columns follow every fixed column, in the list order that
                // createCustomFieldsProp built from the active fields of the location custom field
                // set. Entries whose stored column is blank add nothing.
                for (TemplateProperties.CustomFieldProperty customFieldProperty : templateProperties.getExtraCustomFieldsProp()) {
                    fields = handleSQLBuild(fields, customFieldProperty.getProperty());
                }

                // If every column was blank, fields is still "", and the result is "select \nfrom
                // <table>", a select with no column list.
                sql += fields + "\nfrom " + dbTable;

                // The where text is appended as stored, without trimming. Only a null or
                // all-whitespace value is left out.
                if (templateProperties.getExtraWhereProp() != null && !templateProperties.getExtraWhereProp().trim().equalsIgnoreCase("")) {
                    sql += "\nwhere " + templateProperties.getExtraWhereProp();
                }
            }
        }

        return sql;
    }
    
    /**
     * Retrieves the template generated Employee SQL
     * 
     * @return string
     */
    public String getEmployeeSQL() {
        // Same shape as getExtraSQL, for the employee table. It returns "" without a template or a
        // table name; otherwise it selects the non-blank employee columns from that table and adds
        // the optional where clause.
        String fields = "";
        String sql = "";

        // Guards against templateProperties being null after a load whose reader returned nothing.
        if (templateProperties != null) {
            String dbTable = templateProperties.getEmpTableProp();

            if (dbTable != null && !templateProperties.getEmpTableProp().trim().equalsIgnoreCase("")) {
                sql = "select ";

                // Division leads the list, so when it is set it is the first selected column,
                // followed by the code.
                fields = handleSQLBuild(fields, templateProperties.getEmpDivisionProp());

                fields = handleSQLBuild(fields, templateProperties.getEmpCodeProp());
                // A non-blank full-name column takes the place of the three name parts. With full
                // name "NAME" set, first, middle and last are ignored even when filled. With full
                // name blank, whichever of first, middle and last are non-blank are added, in that
                // order.
                if (templateProperties.getEmpFullNameProp() != null && !templateProperties.getEmpFullNameProp().trim().equalsIgnoreCase("")) {
                    fields = handleSQLBuild(fields, templateProperties.getEmpFullNameProp());
                } else {
                    fields = handleSQLBuild(fields, templateProperties.getEmpFirstNameProp());
                    fields = handleSQLBuild(fields, templateProperties.getEmpMiddleNameProp());
                    fields = handleSQLBuild(fields, templateProperties.getEmpLastNameProp());
                }

                // Address through wage follow in fixed order. Because blank entries are skipped,
                // each column's position in the select list depends on how many earlier columns
                // are set.
                fields = handleSQLBuild(fields, templateProperties.getEmpAddressProp());
                fields = handleSQLBuild(fields, templateProperties.getEmpCityProp());
                fields = handleSQLBuild(fields, templateProperties.getEmpStateProp());
                fields = handleSQLBuild(fields, templateProperties.getEmpZipProp());
                fields = handleSQLBuild(fields, templateProperties.getEmpCountryProp());
                fields = handleSQLBuild(fields, templateProperties.getEmpPhoneProp());
                fields = handleSQLBuild(fields, templateProperties.getEmpSocialProp());
                fields = handleSQLBuild(fields, templateProperties.getEmpOccupationProp());
                fields = handleSQLBuild(fields, templateProperties.getEmpPayGroupProp());
                fields = handleSQLBuild(fields, templateProperties.getEmpUnionProp());
                fields = handleSQLBuild(fields, templateProperties.getEmpUnionClassProp());
                fields = handleSQLBuild(fields, templateProperties.getEmpDeptProp());
                fields = handleSQLBuild(fields, templateProperties.getEmpCompStateProp());
                fields = handleSQLBuild(fields, templateProperties.getEmpEmailProp());
                fields = handleSQLBuild(fields, templateProperties.getEmpBarcodeProp());
                fields = handleSQLBuild(fields, templateProperties.getEmpCertClassProp());
                fields = handleSQLBuild(fields, templateProperties.getEmpEmergencyContactProp());
                fields = handleSQLBuild(fields, templateProperties.getEmpEmergencyContactPhoneProp());
                fields = handleSQLBuild(fields, templateProperties.getEmpEmergencyContactRelationProp());
                fields = handleSQLBuild(fields, templateProperties.getEmpHireDateProp());
                fields = handleSQLBuild(fields, templateProperties.getEmpHomePhoneProp());
                fields = handleSQLBuild(fields, templateProperties.getEmpLanguageProp());
                fields = handleSQLBuild(fields, templateProperties.getEmpLastRaiseDateProp());
                fields = handleSQLBuild(fields, templateProperties.getEmpTerminationDateProp());
                fields = handleSQLBuild(fields, templateProperties.getEmpUnionLocalProp());
                fields = handleSQLBuild(fields, templateProperties.getEmpWageProp());

                // Employee custom columns come last, from the employee custom field set's active
                // fields as captured by updateTemplateProperties.
                for (TemplateProperties.CustomFieldProperty customFieldProperty : templateProperties.getEmpCustomFieldsProp()) {
                    fields = handleSQLBuild(fields, customFieldProperty.getProperty());
                }

                // Example: table "EMP", code "ID", full name "NAME", where "ACTIVE = 1", and
                // everything else blank. The result is "select ID, NAME\nfrom EMP\nwhere ACTIVE =
                // 1".
                sql += fields + "\nfrom " + dbTable;

                if (templateProperties.getEmpWhereProp() != null && !templateProperties.getEmpWhereProp().trim().equalsIgnoreCase("")) {
                    sql += "\nwhere " + templateProperties.getEmpWhereProp();
                }
            }
        }

        return sql;
    }
    
    /**
     * Retrieves the template generated Location Append SQL
     * 
     * @return string
     */
    public String getLocationAppendSQL() {
        // Location-append version of the same builder. It selects the division, code, name,
        // address, contact, department and coordinate columns that are non-blank, then the append
        // custom columns, from the append table, with the optional where clause. It returns ""
        // when there is no template or the table name is null or blank.
        String fields = "";
        String sql = "";

        // Null-template guard, as in the other select builders.
        if (templateProperties != null) {
            String dbTable = templateProperties.getLocAppendTableProp();

            // A blank append table turns the whole query off, whatever columns are configured.
            if (dbTable != null && !dbTable.trim().equalsIgnoreCase("")) {
                sql = "select ";
                fields = handleSQLBuild(fields, templateProperties.getLocAppendDivisionProp());
                fields = handleSQLBuild(fields, templateProperties.getLocAppendCodeProp());
                fields = handleSQLBuild(fields, templateProperties.getLocAppendNameProp());
                fields = handleSQLBuild(fields, templateProperties.getLocAppendAddressProp());
                fields = handleSQLBuild(fields, templateProperties.getLocAppendCityProp());
                fields = handleSQLBuild(fields, templateProperties.getLocAppendStateProp());
                fields = handleSQLBuild(fields, templateProperties.getLocAppendZipProp());
                fields = handleSQLBuild(fields, templateProperties.getLocAppendCountryProp());
                fields = handleSQLBuild(fields, templateProperties.getLocAppendPhoneProp());
                fields = handleSQLBuild(fields, templateProperties.getLocAppendDepartmentProp());
                fields = handleSQLBuild(fields, templateProperties.getLocAppendLatitudeProp());
                fields = handleSQLBuild(fields, templateProperties.getLocAppendLongitudeProp());

                // This custom-column list is kept apart from the Location list, although both come
                // from the location custom field set. updateTemplateProperties fills it under the
                // "Location Append" key prefix.
                for (TemplateProperties.CustomFieldProperty customFieldProperty : templateProperties.getLocAppendCustomFieldsProp()) {
                    fields = handleSQLBuild(fields, customFieldProperty.getProperty());
                }

                // With a table but no columns set, the result is "select \nfrom <table>", as in
                // the other builders.
                sql += fields + "\nfrom " + dbTable;

                if (templateProperties.getLocAppendWhereProp() != null && !templateProperties.getLocAppendWhereProp().trim().equalsIgnoreCase("")) {
                    sql += "\nwhere " + templateProperties.getLocAppendWhereProp();
                }
            }
        }

        return sql;
    }
    
    /**
     * Retrieves the template generated Location SQL
     * 
     * @return string
     */
    public String getLocationSQL() {
        // Builds the location select the same way as the append query. It has extra fixed columns
        // (barcode, the two WC columns and description), and description comes last among the
        // fixed ones.
        String fields = "";
        String sql = "";

        // Null-template guard.
        if (templateProperties != null) {
            String dbTable = templateProperties.getLocTableProp();

            // Without a location table the method returns "", and the reduction and name-append
            // queries stored alongside play no part here.
            if (dbTable != null && !dbTable.trim().equalsIgnoreCase("")) {
                sql = "select ";
                fields = handleSQLBuild(fields, templateProperties.getLocDivisionProp());
                fields = handleSQLBuild(fields, templateProperties.getLocCodeProp());
                fields = handleSQLBuild(fields, templateProperties.getLocNameProp());
                fields = handleSQLBuild(fields, templateProperties.getLocAddressProp());
                fields = handleSQLBuild(fields, templateProperties.getLocCityProp());
                fields = handleSQLBuild(fields, templateProperties.getLocStateProp());
                fields = handleSQLBuild(fields, templateProperties.getLocZipProp());
                fields = handleSQLBuild(fields, templateProperties.getLocCountryProp());
                fields = handleSQLBuild(fields, templateProperties.getLocPhoneProp());
                fields = handleSQLBuild(fields, templateProperties.getLocBarcodeProp());
                fields = handleSQLBuild(fields, templateProperties.getLocWCStateProp());
                fields = handleSQLBuild(fields, templateProperties.getLocWCLocalProp());
                fields = handleSQLBuild(fields, templateProperties.getLocDepartmentProp());
                fields = handleSQLBuild(fields, templateProperties.getLocLatitudeProp());
                fields = handleSQLBuild(fields, templateProperties.getLocLongitudeProp());
                fields = handleSQLBuild(fields, templateProperties.getLocDescriptionProp());

                // Location custom columns, from the list that updateTemplateProperties filled
                // under the "Location" key prefix.
                for (TemplateProperties.CustomFieldProperty customFieldProperty : templateProperties.getLocCustomFieldsProp()) {
                    fields = handleSQLBuild(fields, customFieldProperty.getProperty());
                }

                sql += fields + "\nfrom " + dbTable;

                // Only the location where text is used. A where value of "  " is treated as
                // absent.
                if (templateProperties.getLocWhereProp() != null && !templateProperties.getLocWhereProp().trim().equalsIgnoreCase("")) {
                    sql += "\nwhere " + templateProperties.getLocWhereProp();
                }
            }
        }

        return sql;
    }
    
    /**
     * Retrieves the template generated Task SQL
     * 
     * @return string
     */
    public String getTaskSQL() {
        // Task select. Job code and extra code come first, then code, name, barcode, hours, units,
        // unit of measure and department, then the task custom columns. It reads from the task
        // table with its optional where clause and returns "" without a table name.
        String fields = "";
        String sql = "";

        // Null-template guard.
        if (templateProperties != null) {
            String dbTable = templateProperties.getTaskTableProp();

            if (dbTable != null && !dbTable.trim().equalsIgnoreCase("")) {
                sql = "select ";

                // The two parent codes lead the list, so with both set they are the first two
                // selected columns. A blank one moves every later column one place forward.
                fields = handleSQLBuild(fields, templateProperties.getTaskJobCodeProp());
                fields = handleSQLBuild(fields, templateProperties.getTaskExtraCodeProp());

                fields = handleSQLBuild(fields, templateProperties.getTaskCodeProp());
                fields = handleSQLBuild(fields, templateProperties.getTaskNameProp());
                fields = handleSQLBuild(fields, templateProperties.getTaskBarcodeProp());
                fields = handleSQLBuild(fields, templateProperties.getTaskHoursProp());
                fields = handleSQLBuild(fields, templateProperties.getTaskUnitsProp());
                fields = handleSQLBuild(fields, templateProperties.getTaskUnitOfMeasureProp());
                fields = handleSQLBuild(fields, templateProperties.getTaskDepartmentProp());

                for (TemplateProperties.CustomFieldProperty customFieldProperty : templateProperties.getTaskCustomFieldsProp()) {
                    fields = handleSQLBuild(fields, customFieldProperty.getProperty());
                }

                // Example: table "TASKS", job code "JOB", code "TASK", name "DESC", and the rest
                // blank. The result is "select JOB, TASK, DESC\nfrom TASKS".
                sql += fields + "\nfrom " + dbTable;

                if (templateProperties.getTaskWhereProp() != null && !templateProperties.getTaskWhereProp().trim().equalsIgnoreCase("")) {
                    sql += "\nwhere " + templateProperties.getTaskWhereProp();
                }
            }
        }

        return sql;
    }
    
    /**
     * Retrieves the template generated Asset SQL
     * 
     * @return string
     */
    public String getAssetSQL() {
        // Asset select over the descriptive, rate, service and purchase columns that are
        // non-blank, then the asset custom columns. It reads from the asset table with its
        // optional where clause and returns "" when there is no template or table name.
        String fields = "";
        String sql = "";

        // Null-template guard.
        if (templateProperties != null) {
            String dbTable = templateProperties.getAssetTableProp();

            // A blank asset table leaves sql as "", so callers can treat "" as no asset query.
            if (dbTable != null && !dbTable.trim().equalsIgnoreCase("")) {
                sql = "select ";

                fields = handleSQLBuild(fields, templateProperties.getAssetCodeProp());
                fields = handleSQLBuild(fields, templateProperties.getAssetNameProp());
                fields = handleSQLBuild(fields, templateProperties.getAssetDepartmentProp());
                fields = handleSQLBuild(fields, templateProperties.getAssetDescriptionProp());
                fields = handleSQLBuild(fields, templateProperties.getAssetBarcodeProp());
                fields = handleSQLBuild(fields, templateProperties.getAssetManufacturerProp());
                fields = handleSQLBuild(fields, templateProperties.getAssetModelProp());
                fields = handleSQLBuild(fields, templateProperties.getAssetYearProp());
                fields = handleSQLBuild(fields, templateProperties.getAssetSerialProp());
                fields = handleSQLBuild(fields, templateProperties.getAssetPriceProp());
                fields = handleSQLBuild(fields, templateProperties.getAssetHourlyRateProp());
                fields = handleSQLBuild(fields, templateProperties.getAssetDailyRateProp());
                fields = handleSQLBuild(fields, templateProperties.getAssetWeeklyRateProp());
                fields = handleSQLBuild(fields, templateProperties.getAssetMonthlyRateProp());
                fields = handleSQLBuild(fields, templateProperties.getAssetConditionProp());
                fields = handleSQLBuild(fields, templateProperties.getAssetLastServiceDateProp());
                fields = handleSQLBuild(fields, templateProperties.getAssetLastServiceReadingProp());
                fields = handleSQLBuild(fields, templateProperties.getAssetPurchaseDateProp());
                fields = handleSQLBuild(fields, templateProperties.getAssetVendorProp());
                fields = handleSQLBuild(fields, templateProperties.getAssetWarrantyExpirationDateProp());

                // Asset custom columns, from the list keyed "Asset" + field id in the map.
                for (TemplateProperties.CustomFieldProperty customFieldProperty : templateProperties.getAssetCustomFieldsProp()) {
                    fields = handleSQLBuild(fields, customFieldProperty.getProperty());
                }

                sql += fields + "\nfrom " + dbTable;

                // The asset where clause is appended untrimmed, after the from line.
                if (templateProperties.getAssetWhereProp() != null && !templateProperties.getAssetWhereProp().trim().equalsIgnoreCase("")) {
                    sql += "\nwhere " + templateProperties.getAssetWhereProp();
                }
            }
        }

        return sql;
    }
    
    /**
     * Retrieves the template generated Location Budget query
     * 
     * @return string
     */
    public String getLocBudgetQuery() {
        // Returns the location budget query trimmed, or "" when it is null or blank.
        // handleSQLBuild starts from an empty accumulator, so no ", " separator is ever added.
        // There is no null guard here, so templateProperties must be non-null when this runs.
        String sql = "";
        
        // For example, a stored query "  select * from B  " comes back as "select * from B".
        sql = handleSQLBuild(sql, templateProperties.getLocBudgetQueryProp());
        
        return sql;
    }
    
    /**
     * Retrieves the template generated Location Change Order query
     * 
     * @return string
     */
    public String getLocChangeOrderQuery() {
        // Same handling as getLocBudgetQuery, for the location change order query: trimmed text,
        // or "" when it is null or blank. templateProperties must be non-null.
        String sql = "";
        
        sql = handleSQLBuild(sql, templateProperties.getLocChangeOrderQueryProp());
        
        return sql;
    }
    
    /**
     * Retrieves the template generated Extra Budget query
     * 
     * @return string
     */
    public String getExtraBudgetQuery() {
        // Extra budget query, trimmed, or "" when it is null or blank. It expects a non-null
        // templateProperties.
        String sql = "";
        
        sql = handleSQLBuild(sql, templateProperties.getExtraBudgetQueryProp());
        
        return sql;
    }
    
    /**
     * Retrieves the template generated Extra Change Order query
     * 
     * @return string
     */
    public String getExtraChangeOrderQuery() {
        // Extra change order query, with the same trimming and blank handling as the other stored
        // queries.
        String sql = "";
        
        sql = handleSQLBuild(sql, templateProperties.getExtraChangeOrderQueryProp());
        
        return sql;
    }

    /**
     * Adds one column name to a comma-separated list and returns the new list. Null or
     * whitespace-only names return the list unchanged. Otherwise the existing list, a separator
     * and the trimmed name are passed in that order to Utils.concat, with ", " as the separator
     * only when the list is not blank. Starting from "", adding " CODE " and then "NAME" yields
     * "CODE" and then "CODE, NAME".
     */
    private String handleSQLBuild(String fields, String property) {
        if (property != null && !property.trim().equalsIgnoreCase("")) {
            // The separator test trims the accumulator, so a list holding only spaces counts as
            // empty and gets no leading comma.
            fields = Utils.concat(fields, (fields.trim().isEmpty() ? "" : ", "), property.trim());
        }

        // The caller must keep the returned value, because Java strings are immutable and the
        // parameter reassignment is not seen outside.
        return fields;
    }

    /**
     * Generates the Location Code query
     * 
     * @return string
     */
    public String getLocationCodesSql() {
        // Query that lists the location code column from the location table. It returns "" when
        // either name is null or blank (see createSql).
        return createSql(templateProperties.getLocTableProp(), templateProperties.getLocCodeProp());
    }

    /**
     * Generates the Location Department query
     * 
     * @return string
     */
    public String getLocationDepartmentsSql() {
        // Same query form, for the location department column of the location table.
        return createSql(templateProperties.getLocTableProp(), templateProperties.getLocDepartmentProp());
    }

    /**
     * Generates the Location Append Code query
     * 
     * @return string
     */
    public String getLocationAppendCodesSql() {
        // Lists the code column of the location-append table, or returns "" when the table or the
        // column is blank.
        return createSql(templateProperties.getLocAppendTableProp(), templateProperties.getLocAppendCodeProp());
    }

    /**
     * Generates the Location Append Department query
     * 
     * @return string
     */
    public String getLocationAppendDepartmentsSql() {
        // Lists the department column of the location-append table, or returns "" when either name
        // is blank.
        return createSql(templateProperties.getLocAppendTableProp(), templateProperties.getLocAppendDepartmentProp());
    }
    
    /**
     * Generates the Employee Code query
     * 
     * @return string
     */
    public String getEmployeeCodesSql() {
        // Employee code column from the employee table. With table "EMP" and code "ID", the
        // arguments passed to concat spell out "SELECT ID FROM EMP WHERE ID IS NOT NULL AND ID <>
        // ''".
        return createSql(templateProperties.getEmpTableProp(), templateProperties.getEmpCodeProp());
    }
    
    /**
     * Generates the Employee Department query
     * 
     * @return string
     */
    public String getEmployeeDepartmentsSql() {
        // Employee department column from the employee table, in the same single-column form.
        return createSql(templateProperties.getEmpTableProp(), templateProperties.getEmpDeptProp());
    }
    
    /**
     * Builds a single-column select that filters out null and empty-string values, or returns ""
     * when the table or the column is null or blank. Unlike handleSQLBuild, it passes the names
     * untrimmed, so spaces around a name stay in the text.
     */
    private String createSql(String table, String column) {
        String sql = "";

        if (table != null && !table.trim().isEmpty() && column != null && !column.trim().isEmpty()) {
            // The column name appears three times: once in the select and twice in the filter.
            // Table "LOC" and column "CODE" give the pieces "SELECT CODE FROM LOC WHERE CODE IS
            // NOT NULL AND CODE <> ''".
            sql = Utils.concat("SELECT ", column, " FROM ", table, " WHERE ", column, " IS NOT NULL AND ", column, " <> ''");
        }

        return sql;
    }
    
    /**
     * Updates all Template Properties from the map
     */
    public void updateTemplateProperties() throws IOException {
        // Copies each setting it knows from the map back into templateProperties as text, through
        // getTemplatePropertyValue. A missing or null key becomes "", and a Boolean flag becomes
        // "true" or "false". Nothing happens when templateProperties is null. Each key here must
        // match the one loadTemplate wrote, or the loaded value is replaced by "".
        if (templateProperties != null) {
            // The enterprise connection settings use literal labels such as "Server" and "Port",
            // the same strings loadTemplate puts into the map.
            templateProperties.setEnterpriseServerProp(getTemplatePropertyValue("Server"));
            templateProperties.setEnterpriseDatabaseProp(getTemplatePropertyValue("Database"));
            templateProperties.setEnterprisePortProp(getTemplatePropertyValue("Port"));
            templateProperties.setEnterpriseUserProp(getTemplatePropertyValue("User"));
            templateProperties.setEnterprisePasswordProp(getTemplatePropertyValue("Password"));
            templateProperties.setAcctTypeProp(getTemplatePropertyValue("Acct Type"));
            // After loadTemplate the map holds a Boolean under this key. toString gives "true" or
            // "false", which loadTemplate's case-insensitive "True" test reads back as the same
            // flag.
            templateProperties.setAcctWindowsAuthProp(getTemplatePropertyValue("Windows Authentication"));
            templateProperties.setAcctDivisionProp(getTemplatePropertyValue("Acct Division"));
            templateProperties.setAcctServerProp(getTemplatePropertyValue("Acct Server"));
            templateProperties.setAcctDatabaseProp(getTemplatePropertyValue("Acct Database"));
            templateProperties.setAcctPortProp(getTemplatePropertyValue("Acct Port"));
            templateProperties.setAcctUserProp(getTemplatePropertyValue("Acct User"));
            templateProperties.setAcctPasswordProp(getTemplatePropertyValue("Acct Password"));
            templateProperties.setAcctCompanyProp(getTemplatePropertyValue("Acct Company"));
            templateProperties.setAcctDriveProp(getTemplatePropertyValue("Acct Drive"));
            templateProperties.setAcctQbFileProp(getTemplatePropertyValue("Quickbooks Company File"));
            // loadTemplate fills "Pin Length" from the company record rather than the template.
            // Saving therefore writes the company's pin length into the template as text.
            templateProperties.setSettingsPinLengthProp(getTemplatePropertyValue("Pin Length"));
            // From here on, settings use key constants defined on TemplateProperties instead of
            // literal labels. Both methods must use the same constant for each setting.
            templateProperties.setSettingsEmployeePinProp(getTemplatePropertyValue(TemplateProperties.settingsEmployeePin));
            templateProperties.setSettingsLocationNameFormatProp(getTemplatePropertyValue(TemplateProperties.settingsLocationNameFormat));
            templateProperties.setSettingsTaskNameFormatProp(getTemplatePropertyValue(TemplateProperties.settingsTaskNameFormat));
            templateProperties.setSettingsAssetNameFormatProp(getTemplatePropertyValue(TemplateProperties.settingsAssetNameFormat));
            templateProperties.setSettingsUseTaskRestrictionsProp(getTemplatePropertyValue(TemplateProperties.settingsUseTaskRestrictions));
            // The six pay-code settings are keyed by short labels such as "Regular" and "Sick",
            // which must not clash with any other key in the map.
            templateProperties.setQbPayCodeRegProp(getTemplatePropertyValue("Regular"));
            templateProperties.setQbPayCodeOT1Prop(getTemplatePropertyValue("Overtime 1"));
            templateProperties.setQbPayCodeOT2Prop(getTemplatePropertyValue("Overtime 2"));
            templateProperties.setQbPayCodeHolProp(getTemplatePropertyValue("Holiday"));
            templateProperties.setQbPayCodeSicProp(getTemplatePropertyValue("Sick"));
            templateProperties.setQbPayCodeVacProp(getTemplatePropertyValue("Vacation"));
            
            // The employee active flag is read back as "true" or "false", from the Boolean that
            // loadTemplate stored.
            templateProperties.setEmpActiveProp(getTemplatePropertyValue(TemplateProperties.empActive));
            templateProperties.setEmpTableProp(getTemplatePropertyValue(TemplateProperties.empTable));
            templateProperties.setEmpWhereProp(getTemplatePropertyValue(TemplateProperties.empWhere));
            templateProperties.setEmpDivisionProp(getTemplatePropertyValue(TemplateProperties.empDivision));
            templateProperties.setEmpCodeProp(getTemplatePropertyValue(TemplateProperties.empCode));
            templateProperties.setEmpFullNameProp(getTemplatePropertyValue(TemplateProperties.empFullName));
            templateProperties.setEmpFirstNameProp(getTemplatePropertyValue(TemplateProperties.empFirstName));
            templateProperties.setEmpMiddleNameProp(getTemplatePropertyValue(TemplateProperties.empMiddleName));
            templateProperties.setEmpLastNameProp(getTemplatePropertyValue(TemplateProperties.empLastName));
            templateProperties.setEmpAddressProp(getTemplatePropertyValue(TemplateProperties.empAddress));
            templateProperties.setEmpCityProp(getTemplatePropertyValue(TemplateProperties.empCity));
            templateProperties.setEmpStateProp(getTemplatePropertyValue(TemplateProperties.empState));
            templateProperties.setEmpZipProp(getTemplatePropertyValue(TemplateProperties.empZip));
            templateProperties.setEmpCountryProp(getTemplatePropertyValue(TemplateProperties.empCountry));
            templateProperties.setEmpPhoneProp(getTemplatePropertyValue(TemplateProperties.empPhone));
            templateProperties.setEmpSocialProp(getTemplatePropertyValue(TemplateProperties.empSocial));
            templateProperties.setEmpPayGroupProp(getTemplatePropertyValue(TemplateProperties.empPayGroup));
            templateProperties.setEmpUnionProp(getTemplatePropertyValue(TemplateProperties.empUnion));
            templateProperties.setEmpUnionClassProp(getTemplatePropertyValue(TemplateProperties.empUnionClass));
            templateProperties.setEmpDeptProp(getTemplatePropertyValue(TemplateProperties.empDept));
            templateProperties.setEmpCompStateProp(getTemplatePropertyValue(TemplateProperties.empCompState));
            templateProperties.setEmpOccupationProp(getTemplatePropertyValue(TemplateProperties.empOccupation));
            templateProperties.setEmpEmailProp(getTemplatePropertyValue(TemplateProperties.empEmail));
            templateProperties.setEmpBarcodeProp(getTemplatePropertyValue(TemplateProperties.empBarcode));
            templateProperties.setEmpCertClassProp(getTemplatePropertyValue(TemplateProperties.empCertClass));
            templateProperties.setEmpEmergencyContactProp(getTemplatePropertyValue(TemplateProperties.empEmergencyContact));
            templateProperties.setEmpEmergencyContactPhoneProp(getTemplatePropertyValue(TemplateProperties.empEmergencyContactPhone));
            templateProperties.setEmpEmergencyContactRelationProp(getTemplatePropertyValue(TemplateProperties.empEmergencyContactRelation));
            templateProperties.setEmpHireDateProp(getTemplatePropertyValue(TemplateProperties.empHireDate));
            templateProperties.setEmpHomePhoneProp(getTemplatePropertyValue(TemplateProperties.empHomePhone));
            templateProperties.setEmpLanguageProp(getTemplatePropertyValue(TemplateProperties.empLanguage));
            templateProperties.setEmpLastRaiseDateProp(getTemplatePropertyValue(TemplateProperties.empLastRaiseDate));
            templateProperties.setEmpTerminationDateProp(getTemplatePropertyValue(TemplateProperties.empTerminationDate));
            templateProperties.setEmpUnionLocalProp(getTemplatePropertyValue(TemplateProperties.empUnionLocal));
            templateProperties.setEmpWageProp(getTemplatePropertyValue(TemplateProperties.empWage));
            // Rebuilds the employee custom-field list from the active fields of the employee
            // custom field set at this moment, reading each value under "Employee" + field id. A
            // field that became active since loading gets "". A stored field that is no longer
            // active is dropped.
            templateProperties.setEmpCustomFieldsProp(createCustomFieldsProp(CustomFieldSetDataManager.getEmployeeCustomFieldSet(), "Employee"));
            
            
            // Location settings, including three flags stored as Booleans on load.
            templateProperties.setLocActiveProp(getTemplatePropertyValue(TemplateProperties.locActive));
            templateProperties.setLocTableProp(getTemplatePropertyValue(TemplateProperties.locTable));
            templateProperties.setLocWhereProp(getTemplatePropertyValue(TemplateProperties.locWhere));
            templateProperties.setLocDivisionProp(getTemplatePropertyValue(TemplateProperties.locDivision));
            templateProperties.setLocCodeProp(getTemplatePropertyValue(TemplateProperties.locCode));
            templateProperties.setLocNameProp(getTemplatePropertyValue(TemplateProperties.locName));
            templateProperties.setLocAddressProp(getTemplatePropertyValue(TemplateProperties.locAddress));
            templateProperties.setLocCityProp(getTemplatePropertyValue(TemplateProperties.locCity));
            templateProperties.setLocStateProp(getTemplatePropertyValue(TemplateProperties.locState));
            templateProperties.setLocZipProp(getTemplatePropertyValue(TemplateProperties.locZip));
            templateProperties.setLocCountryProp(getTemplatePropertyValue(TemplateProperties.locCountry));
            templateProperties.setLocPhoneProp(getTemplatePropertyValue(TemplateProperties.locPhone));
            templateProperties.setLocBarcodeProp(getTemplatePropertyValue(TemplateProperties.locBarcode));
            templateProperties.setLocWCStateProp(getTemplatePropertyValue(TemplateProperties.locWCState));
            templateProperties.setLocWCLocalProp(getTemplatePropertyValue(TemplateProperties.locWCLocal));
            templateProperties.setLocDepartmentProp(getTemplatePropertyValue(TemplateProperties.locDepartment));
            templateProperties.setLocLatitudeProp(getTemplatePropertyValue(TemplateProperties.locLatitude));
            templateProperties.setLocLongitudeProp(getTemplatePropertyValue(TemplateProperties.locLongitude));
            templateProperties.setLocDescriptionProp(getTemplatePropertyValue(TemplateProperties.locDescription));
            templateProperties.setLocUpdateUserDefinedProp(getTemplatePropertyValue(TemplateProperties.locUpdateUserDefined));
            // Location, Location Append and Extra all draw on the location custom field set. Their
            // different prefixes keep their map keys apart, for example "Location" + id and
            // "Extra" + id.
            templateProperties.setLocCustomFieldsProp(createCustomFieldsProp(CustomFieldSetDataManager.getLocationCustomFieldSet(), "Location"));
            // This flag uses the literal key "Use Reduction Values" on both the load and the
            // update side.
            templateProperties.setLocUseOnlyReductionValuesProp(getTemplatePropertyValue("Use Reduction Values"));
            templateProperties.setLocReductionQueryProp(getTemplatePropertyValue(TemplateProperties.locReductionQuery));
            templateProperties.setLocNameAppendQueryProp(getTemplatePropertyValue(TemplateProperties.locNameAppendQuery));
            
            // Location-append settings, read back under their TemplateProperties key constants.
            templateProperties.setLocAppendActiveProp(getTemplatePropertyValue(TemplateProperties.locAppendActive));
            templateProperties.setLocAppendTableProp(getTemplatePropertyValue(TemplateProperties.locAppendTable));
            templateProperties.setLocAppendWhereProp(getTemplatePropertyValue(TemplateProperties.locAppendWhere));
            templateProperties.setLocAppendDivisionProp(getTemplatePropertyValue(TemplateProperties.locAppendDivision));
            templateProperties.setLocAppendCodeProp(getTemplatePropertyValue(TemplateProperties.locAppendCode));
            templateProperties.setLocAppendNameProp(getTemplatePropertyValue(TemplateProperties.locAppendName));
            templateProperties.setLocAppendAddressProp(getTemplatePropertyValue(TemplateProperties.locAppendAddress));
            templateProperties.setLocAppendCityProp(getTemplatePropertyValue(TemplateProperties.locAppendCity));
            templateProperties.setLocAppendStateProp(getTemplatePropertyValue(TemplateProperties.locAppendState));
            templateProperties.setLocAppendZipProp(getTemplatePropertyValue(TemplateProperties.locAppendZip));
            templateProperties.setLocAppendCountryProp(getTemplatePropertyValue(TemplateProperties.locAppendCountry));
            templateProperties.setLocAppendPhoneProp(getTemplatePropertyValue(TemplateProperties.locAppendPhone));
            templateProperties.setLocAppendDepartmentProp(getTemplatePropertyValue(TemplateProperties.locAppendDepartment));
            templateProperties.setLocAppendLatitudeProp(getTemplatePropertyValue(TemplateProperties.locAppendLatitude));
            templateProperties.setLocAppendLongitudeProp(getTemplatePropertyValue(TemplateProperties.locAppendLongitude));
            templateProperties.setLocAppendCustomFieldsProp(createCustomFieldsProp(CustomFieldSetDataManager.getLocationCustomFieldSet(), "Location Append"));
            
            // The Extra settings use literal labels such as "Extra Table" on both sides, not
            // TemplateProperties constants.
            templateProperties.setExtraActiveProp(getTemplatePropertyValue("Extra/Phase Level Query Active"));
            templateProperties.setExtraTableProp(getTemplatePropertyValue("Extra Table"));
            templateProperties.setExtraWhereProp(getTemplatePropertyValue("Extra Where"));
            templateProperties.setExtraParentCodeProp(getTemplatePropertyValue("Extra Parent Code"));
            templateProperties.setExtraCodeProp(getTemplatePropertyValue("Extra Code"));
            templateProperties.setExtraNameProp(getTemplatePropertyValue("Extra Name"));
            templateProperties.setExtraAddressProp(getTemplatePropertyValue("Extra Address"));
            templateProperties.setExtraCityProp(getTemplatePropertyValue("Extra City"));
            templateProperties.setExtraStateProp(getTemplatePropertyValue("Extra State"));
            templateProperties.setExtraZipProp(getTemplatePropertyValue("Extra Zip"));
            templateProperties.setExtraCountryProp(getTemplatePropertyValue("Extra Country"));
            templateProperties.setExtraBarcodeProp(getTemplatePropertyValue("Extra Barcode"));
            templateProperties.setExtraDepartmentProp(getTemplatePropertyValue("Extra Department"));
            templateProperties.setExtraDescriptionProp(getTemplatePropertyValue("Extra Description"));
            templateProperties.setExtraLatitudeProp(getTemplatePropertyValue("Extra Latitude"));
            templateProperties.setExtraLongitudeProp(getTemplatePropertyValue("Extra Longitude"));
            templateProperties.setExtraCustomFieldsProp(createCustomFieldsProp(CustomFieldSetDataManager.getLocationCustomFieldSet(), "Extra"));
            
            // Task settings, including four flags that loadTemplate stored as Booleans.
            templateProperties.setTaskActiveProp(getTemplatePropertyValue(TemplateProperties.taskActive));
            templateProperties.setTaskLocIsActiveProp(getTemplatePropertyValue(TemplateProperties.taskLocIsActive));
            templateProperties.setTaskTableProp(getTemplatePropertyValue(TemplateProperties.taskTable));
            templateProperties.setTaskWhereProp(getTemplatePropertyValue(TemplateProperties.taskWhere));
            templateProperties.setTaskJobCodeProp(getTemplatePropertyValue(TemplateProperties.taskJobCode));
            templateProperties.setTaskExtraCodeProp(getTemplatePropertyValue(TemplateProperties.taskExtraCode));
            templateProperties.setTaskCodeProp(getTemplatePropertyValue(TemplateProperties.taskCode));
            templateProperties.setTaskNameProp(getTemplatePropertyValue(TemplateProperties.taskName));
            templateProperties.setTaskBarcodeProp(getTemplatePropertyValue(TemplateProperties.taskBarcode));
            templateProperties.setTaskHoursProp(getTemplatePropertyValue(TemplateProperties.taskHours));
            templateProperties.setTaskUnitsProp(getTemplatePropertyValue(TemplateProperties.taskUnits));
            templateProperties.setTaskUnitOfMeasureProp(getTemplatePropertyValue(TemplateProperties.taskUnitOfMeasure));
            templateProperties.setTaskDepartmentProp(getTemplatePropertyValue(TemplateProperties.taskDepartment));
            templateProperties.setTaskTrackAssetProp(getTemplatePropertyValue(TemplateProperties.taskTrackAsset));
            templateProperties.setTaskUpdateUserDefinedProp(getTemplatePropertyValue(TemplateProperties.taskUpdateUserDefined));
            // Task custom fields, keyed "Task" + field id.
            templateProperties.setTaskCustomFieldsProp(createCustomFieldsProp(CustomFieldSetDataManager.getTaskCustomFieldSet(), "Task"));
            
            // Asset settings, read under their TemplateProperties constants.
            templateProperties.setAssetActiveProp(getTemplatePropertyValue(TemplateProperties.assetActive));
            templateProperties.setAssetTableProp(getTemplatePropertyValue(TemplateProperties.assetTable));
            templateProperties.setAssetWhereProp(getTemplatePropertyValue(TemplateProperties.assetWhere));
            templateProperties.setAssetCodeProp(getTemplatePropertyValue(TemplateProperties.assetCode));
            templateProperties.setAssetNameProp(getTemplatePropertyValue(TemplateProperties.assetName));
            templateProperties.setAssetDepartmentProp(getTemplatePropertyValue(TemplateProperties.assetDepartment));
            templateProperties.setAssetDescriptionProp(getTemplatePropertyValue(TemplateProperties.assetDescription));
            templateProperties.setAssetBarcodeProp(getTemplatePropertyValue(TemplateProperties.assetBarcode));
            templateProperties.setAssetManufacturerProp(getTemplatePropertyValue(TemplateProperties.assetManufacturer));
            templateProperties.setAssetModelProp(getTemplatePropertyValue(TemplateProperties.assetModel));
            templateProperties.setAssetYearProp(getTemplatePropertyValue(TemplateProperties.assetYear));
            templateProperties.setAssetSerialProp(getTemplatePropertyValue(TemplateProperties.assetSerial));
            templateProperties.setAssetPriceProp(getTemplatePropertyValue(TemplateProperties.assetPrice));
            templateProperties.setAssetHourlyRateProp(getTemplatePropertyValue(TemplateProperties.assetHourlyRate));
            templateProperties.setAssetDailyRateProp(getTemplatePropertyValue(TemplateProperties.assetDailyRate));
            templateProperties.setAssetWeeklyRateProp(getTemplatePropertyValue(TemplateProperties.assetWeeklyRate));
            templateProperties.setAssetMonthlyRateProp(getTemplatePropertyValue(TemplateProperties.assetMonthlyRate));
            templateProperties.setAssetConditionProp(getTemplatePropertyValue(TemplateProperties.assetCondition));
            templateProperties.setAssetLastServiceDateProp(getTemplatePropertyValue(TemplateProperties.assetLastServiceDate));
            templateProperties.setAssetLastServiceReadingProp(getTemplatePropertyValue(TemplateProperties.assetLastServiceReading));
            templateProperties.setAssetPurchaseDateProp(getTemplatePropertyValue(TemplateProperties.assetPurchaseDate));
            templateProperties.setAssetVendorProp(getTemplatePropertyValue(TemplateProperties.assetVendor));
            templateProperties.setAssetWarrantyExpirationDateProp(getTemplatePropertyValue(TemplateProperties.assetWarrantyExpirationDate));
            // Asset custom fields, keyed "Asset" + field id, built from the asset custom field
            // set.
            templateProperties.setAssetCustomFieldsProp(createCustomFieldsProp(CustomFieldSetDataManager.getAssetCustomFieldSet(), "Asset"));
            
            // The budget flag and the four stored queries. The query getters above return these
            // values trimmed.
            templateProperties.setBudgetActiveProp(getTemplatePropertyValue("Budget Query Active"));
            templateProperties.setLocBudgetQueryProp(getTemplatePropertyValue(TemplateProperties.locBudgetQuery));
            templateProperties.setLocChangeOrderQueryProp(getTemplatePropertyValue(TemplateProperties.locChangeOrderQuery));
            templateProperties.setExtraBudgetQueryProp(getTemplatePropertyValue("Extra Budget Query"));
            templateProperties.setExtraChangeOrderQueryProp(getTemplatePropertyValue("Extra Change Order Query"));
        }
    }

    /**
     * Makes one CustomFieldProperty for each active field of the given set, in the set's order.
     * Each pairs the field id with the map value found under fieldIdPrefix + id, with no space
     * between them; prefix "Task" and id "7" read key "Task7". A null set yields an empty list,
     * never null, so the SQL builders can loop over the result.
     */
    private ArrayList<TemplateProperties.CustomFieldProperty> createCustomFieldsProp(CustomFieldSet customFieldSet, String fieldIdPrefix) {
        ArrayList<TemplateProperties.CustomFieldProperty> customFieldsProp = new ArrayList<TemplateProperties.CustomFieldProperty>();

        if (customFieldSet != null) {
            // Only active fields are included. An inactive field's stored value is left out of the
            // new list and so is lost on the next save.
            for (CustomFieldSet.Field field : customFieldSet.getActiveFields()) {
                TemplateProperties.CustomFieldProperty customFieldProperty = new TemplateProperties.CustomFieldProperty();
                customFieldProperty.setCustomFieldId(field.getId());
                // A field with no map entry gets "" here, and the SQL builders then skip it as
                // blank.
                customFieldProperty.setProperty(getTemplatePropertyValue(fieldIdPrefix + field.getId()));
                customFieldsProp.add(customFieldProperty);
            }
        }

        // A fresh list is returned on each call, so a template never shares its list with another.
        return customFieldsProp;
    }

    /**
     * Saves the template to a gson file.
     * 
     * @param path
     */
    public void saveTemplate(String path) throws IOException {
        // First pulls the map into templateProperties, so map edits are what gets written, then
        // passes the path to saveJavaToGson. Any value set directly on templateProperties is
        // overwritten by its map entry, or by "" if the map lacks that key. With no template
        // object, nothing is written and no exception arises here.
        if (templateProperties != null) {
            updateTemplateProperties();
            // Written only after the update step; reversing the two calls would save the state
            // from before the map edits.
            templateProperties.saveJavaToGson(path);
        }
    }
    
    /**
     * Reads a map entry as text. A null or missing entry gives "", and anything else gives its
     * toString, so Boolean.TRUE gives "true" and an Integer 4 would give "4".
     */
    private String getTemplatePropertyValue(String propertyName) {
        Object property = map.get(propertyName);
        
        // Using "" rather than null lets the setters and the SQL builders treat an unset value as
        // blank without null checks of their own.
        return (property == null ? "" : property.toString());
    }

    /**
     * Loads an existing template
     * 
     * @param file The file to load.
     * @param isPXLXMLFile true if the file is a PayrollXPress Live XML file, false if it is a gson file.
     */
    public void loadTemplate(File file, boolean isPXLXMLFile) throws IOException {
        // Delegates with file.getPath(). The flag picks the reader exactly as in the String
        // overload.
        loadTemplate(file.getPath(), isPXLXMLFile);
    }
    
    /**
     * Loads an existing template
     * 
     * @param path The path to load.
     * @param isPXLXMLFile true if the file is a PayrollXPress Live XML file, false if it is a gson file.
     */
    public void loadTemplate(String path, boolean isPXLXMLFile) throws IOException {
        // Replaces templateProperties with the template read from path and rebuilds map from it. A
        // null path reads nothing: it installs a fresh empty TemplateProperties and leaves the map
        // as it was.
        if (path != null) {
            if (!isPXLXMLFile) {
                // readGsonToJava is called on a new throwaway instance, and its return value
                // becomes the template.
                templateProperties = new TemplateProperties().readGsonToJava(path);
            } else {
                // The XML branch takes the properties object produced by
                // PayrollXPressLiveXMLReader for this path.
                templateProperties = new PayrollXPressLiveXMLReader(path).getTemplateProp();
            }

            // If the reader returns null, templateProperties stays null and the map keeps the
            // previous template's entries. The select builders then return "".
            if (templateProperties != null) {
                // Clearing first keeps keys from an earlier template, such as custom fields not
                // present now, out of this one.
                map.clear();
                // Plain settings are stored exactly as the getters return them, nulls included.
                // getTemplatePropertyValue later reads a null as "".
                map.put("Server", templateProperties.getEnterpriseServerProp());
                map.put("Database", templateProperties.getEnterpriseDatabaseProp());
                map.put("Port", templateProperties.getEnterprisePortProp());
                map.put("User", templateProperties.getEnterpriseUserProp());
                map.put("Password", templateProperties.getEnterprisePasswordProp());
                map.put("Acct Type", templateProperties.getAcctTypeProp());

                // Flag strings become Booleans: after trimming, only "True" in any case counts as
                // true, and null, "", "yes" or "1" all give false. Every flag below uses the same
                // rule.
                if (templateProperties.getAcctWindowsAuthProp() != null && templateProperties.getAcctWindowsAuthProp().trim().equalsIgnoreCase("True")) {
                    map.put("Windows Authentication", true);
                } else {
                    map.put("Windows Authentication", false);
                }

                // Accounting connection settings keyed by "Acct" labels; the QuickBooks file entry
                // uses its own label, which updateTemplateProperties reads under the same name.
                map.put("Acct Division", templateProperties.getAcctDivisionProp());
                map.put("Acct Server", templateProperties.getAcctServerProp());
                map.put("Acct Database", templateProperties.getAcctDatabaseProp());
                map.put("Acct Port", templateProperties.getAcctPortProp());
                map.put("Acct User", templateProperties.getAcctUserProp());
                map.put("Acct Password", templateProperties.getAcctPasswordProp());
                map.put("Acct Company", templateProperties.getAcctCompanyProp());
                map.put("Acct Drive", templateProperties.getAcctDriveProp());
                map.put("Quickbooks Company File", templateProperties.getAcctQbFileProp());
                
                // The pin length comes from the company record held by CompanyDataManager, not
                // from the loaded template. Whatever type it returns is stored, and
                // updateTemplateProperties later turns it into text.
                map.put("Pin Length", CompanyDataManager.getInstance().getCompany().getPinDigitLength());
                map.put(TemplateProperties.settingsEmployeePin, templateProperties.getSettingsEmployeePinProp());
                map.put(TemplateProperties.settingsLocationNameFormat, templateProperties.getSettingsLocationNameFormatProp());
                map.put(TemplateProperties.settingsTaskNameFormat, templateProperties.getSettingsTaskNameFormatProp());
                map.put(TemplateProperties.settingsAssetNameFormat, templateProperties.getSettingsAssetNameFormatProp());
                
                // The task-restrictions setting is a flag, so it goes into the map as a Boolean
                // under its TemplateProperties constant.
                if (templateProperties.getSettingsUseTaskRestrictionsProp() != null && templateProperties.getSettingsUseTaskRestrictionsProp().trim().equalsIgnoreCase("True")) {
                    map.put(TemplateProperties.settingsUseTaskRestrictions, true);
                } else {
                    map.put(TemplateProperties.settingsUseTaskRestrictions, false);
                }

                // The pay codes are stored as loaded, under the same short labels that
                // updateTemplateProperties reads.
                map.put("Regular", templateProperties.getQbPayCodeRegProp());
                map.put("Overtime 1", templateProperties.getQbPayCodeOT1Prop());
                map.put("Overtime 2", templateProperties.getQbPayCodeOT2Prop());
                map.put("Holiday", templateProperties.getQbPayCodeHolProp());
                map.put("Sick", templateProperties.getQbPayCodeSicProp());
                map.put("Vacation", templateProperties.getQbPayCodeVacProp());
                
                //Employees
                if (templateProperties.getEmpActiveProp() != null && templateProperties.getEmpActiveProp().trim().equalsIgnoreCase("True")) {
                    // The employee active flag is converted with the same "True" rule as the other
                    // flags.
                    map.put(TemplateProperties.empActive, true);
                } else {
                    map.put(TemplateProperties.empActive, false);
                }
                
                // Employee string settings follow, each under its TemplateProperties constant.
                map.put(TemplateProperties.empTable, templateProperties.getEmpTableProp());
                map.put(TemplateProperties.empWhere, templateProperties.getEmpWhereProp());
                map.put(TemplateProperties.empDivision, templateProperties.getEmpDivisionProp());
                map.put(TemplateProperties.empCode, templateProperties.getEmpCodeProp());
                map.put(TemplateProperties.empFullName, templateProperties.getEmpFullNameProp());
                map.put(TemplateProperties.empFirstName, templateProperties.getEmpFirstNameProp());
                map.put(TemplateProperties.empMiddleName, templateProperties.getEmpMiddleNameProp());
                map.put(TemplateProperties.empLastName, templateProperties.getEmpLastNameProp());
                map.put(TemplateProperties.empAddress, templateProperties.getEmpAddressProp());
                map.put(TemplateProperties.empCity, templateProperties.getEmpCityProp());
                map.put(TemplateProperties.empState, templateProperties.getEmpStateProp());
                map.put(TemplateProperties.empZip, templateProperties.getEmpZipProp());
                map.put(TemplateProperties.empCountry, templateProperties.getEmpCountryProp());
                map.put(TemplateProperties.empPhone, templateProperties.getEmpPhoneProp());
                map.put(TemplateProperties.empSocial, templateProperties.getEmpSocialProp());
                map.put(TemplateProperties.empPayGroup, templateProperties.getEmpPayGroupProp());
                map.put(TemplateProperties.empUnion, templateProperties.getEmpUnionProp());
                map.put(TemplateProperties.empUnionClass, templateProperties.getEmpUnionClassProp());
                map.put(TemplateProperties.empDept, templateProperties.getEmpDeptProp());
                map.put(TemplateProperties.empCompState, templateProperties.getEmpCompStateProp());
                map.put(TemplateProperties.empCertClass, templateProperties.getEmpCertClassProp());
                map.put(TemplateProperties.empOccupation, templateProperties.getEmpOccupationProp());
                map.put(TemplateProperties.empEmail, templateProperties.getEmpEmailProp());
                map.put(TemplateProperties.empBarcode, templateProperties.getEmpBarcodeProp());
                map.put(TemplateProperties.empEmergencyContact, templateProperties.getEmpEmergencyContactProp());
                map.put(TemplateProperties.empEmergencyContactPhone, templateProperties.getEmpEmergencyContactPhoneProp());
                map.put(TemplateProperties.empEmergencyContactRelation, templateProperties.getEmpEmergencyContactRelationProp());
                map.put(TemplateProperties.empHireDate, templateProperties.getEmpHireDateProp());
                map.put(TemplateProperties.empHomePhone, templateProperties.getEmpHomePhoneProp());
                map.put(TemplateProperties.empLanguage, templateProperties.getEmpLanguageProp());
                map.put(TemplateProperties.empLastRaiseDate, templateProperties.getEmpLastRaiseDateProp());
                map.put(TemplateProperties.empTerminationDate, templateProperties.getEmpTerminationDateProp());
                map.put(TemplateProperties.empUnionLocal, templateProperties.getEmpUnionLocalProp());
                map.put(TemplateProperties.empWage, templateProperties.getEmpWageProp());
                // Custom-field values are added as Strings keyed by "Employee" + id, only for
                // stored entries that match a field that is active now. putAll replaces any
                // same-named key put earlier.
                map.putAll(getCustomFieldPropertyMap(CustomFieldSetDataManager.getEmployeeCustomFieldSet(), templateProperties.getEmpCustomFieldsProp(), "Employee"));
                
                
                //Locations
                if (templateProperties.getLocActiveProp() != null && templateProperties.getLocActiveProp().trim().equalsIgnoreCase("True")) {
                    // The location active flag, converted with the same "True" rule.
                    map.put(TemplateProperties.locActive, true);
                } else {
                    map.put(TemplateProperties.locActive, false);
                }
                
                // Location string settings, stored unchanged.
                map.put(TemplateProperties.locTable, templateProperties.getLocTableProp());
                map.put(TemplateProperties.locWhere, templateProperties.getLocWhereProp());
                map.put(TemplateProperties.locDivision, templateProperties.getLocDivisionProp());
                map.put(TemplateProperties.locCode, templateProperties.getLocCodeProp());
                map.put(TemplateProperties.locName, templateProperties.getLocNameProp());
                map.put(TemplateProperties.locAddress, templateProperties.getLocAddressProp());
                map.put(TemplateProperties.locCity, templateProperties.getLocCityProp());
                map.put(TemplateProperties.locState, templateProperties.getLocStateProp());
                map.put(TemplateProperties.locZip, templateProperties.getLocZipProp());
                map.put(TemplateProperties.locCountry, templateProperties.getLocCountryProp());
                map.put(TemplateProperties.locPhone, templateProperties.getLocPhoneProp());
                map.put(TemplateProperties.locBarcode, templateProperties.getLocBarcodeProp());
                map.put(TemplateProperties.locWCState, templateProperties.getLocWCStateProp());
                map.put(TemplateProperties.locWCLocal, templateProperties.getLocWCLocalProp());
                map.put(TemplateProperties.locDepartment, templateProperties.getLocDepartmentProp());
                map.put(TemplateProperties.locLatitude, templateProperties.getLocLatitudeProp());
                map.put(TemplateProperties.locLongitude, templateProperties.getLocLongitudeProp());
                map.put(TemplateProperties.locDescription, templateProperties.getLocDescriptionProp());
                
                // This user-defined-update flag is a Boolean in the map, unlike the surrounding
                // string settings.
                if (templateProperties.getLocUpdateUserDefinedProp() != null && templateProperties.getLocUpdateUserDefinedProp().trim().equalsIgnoreCase("True")) {
                    map.put(TemplateProperties.locUpdateUserDefined, true);
                } else {
                    map.put(TemplateProperties.locUpdateUserDefined, false);
                }
                
                // Location custom fields, entered under the "Location" prefix.
                map.putAll(getCustomFieldPropertyMap(CustomFieldSetDataManager.getLocationCustomFieldSet(), templateProperties.getLocCustomFieldsProp(), "Location"));
                // The reduction flag is stored under the literal key "Use Reduction Values", which
                // updateTemplateProperties reads.
                if (templateProperties.getLocUseOnlyReductionValuesProp() != null && templateProperties.getLocUseOnlyReductionValuesProp().trim().equalsIgnoreCase("True")) {
                    map.put("Use Reduction Values", true);
                } else {
                    map.put("Use Reduction Values", false);
                }
                map.put(TemplateProperties.locReductionQuery, templateProperties.getLocReductionQueryProp());
                map.put(TemplateProperties.locNameAppendQuery, templateProperties.getLocNameAppendQueryProp());
                
                //Location Appends
                if (templateProperties.getLocAppendActiveProp() != null && templateProperties.getLocAppendActiveProp().trim().equalsIgnoreCase("True")) {
                    // The location-append active flag, converted with the same rule.
                    map.put(TemplateProperties.locAppendActive, true);
                } else {
                    map.put(TemplateProperties.locAppendActive, false);
                }
                
                // Location-append string settings, stored as loaded.
                map.put(TemplateProperties.locAppendTable, templateProperties.getLocAppendTableProp());
                map.put(TemplateProperties.locAppendWhere, templateProperties.getLocAppendWhereProp());
                map.put(TemplateProperties.locAppendDivision, templateProperties.getLocAppendDivisionProp());
                map.put(TemplateProperties.locAppendCode, templateProperties.getLocAppendCodeProp());
                map.put(TemplateProperties.locAppendName, templateProperties.getLocAppendNameProp());
                map.put(TemplateProperties.locAppendAddress, templateProperties.getLocAppendAddressProp());
                map.put(TemplateProperties.locAppendCity, templateProperties.getLocAppendCityProp());
                map.put(TemplateProperties.locAppendState, templateProperties.getLocAppendStateProp());
                map.put(TemplateProperties.locAppendZip, templateProperties.getLocAppendZipProp());
                map.put(TemplateProperties.locAppendCountry, templateProperties.getLocAppendCountryProp());
                map.put(TemplateProperties.locAppendPhone, templateProperties.getLocAppendPhoneProp());
                map.put(TemplateProperties.locAppendDepartment, templateProperties.getLocAppendDepartmentProp());
                map.put(TemplateProperties.locAppendLatitude, templateProperties.getLocAppendLatitudeProp());
                map.put(TemplateProperties.locAppendLongitude, templateProperties.getLocAppendLongitudeProp());
                
                // Location-append custom fields come from the same location field set but use the
                // "Location Append" prefix, so they stay separate from the "Location" entries.
                map.putAll(getCustomFieldPropertyMap(CustomFieldSetDataManager.getLocationCustomFieldSet(), templateProperties.getLocAppendCustomFieldsProp(), "Location Append"));
                
                // Extras
                if (templateProperties.getExtraActiveProp() != null && templateProperties.getExtraActiveProp().trim().equalsIgnoreCase("True")) {
                    // The Extra active flag uses a literal label rather than a TemplateProperties
                    // constant.
                    map.put("Extra/Phase Level Query Active", true);
                } else {
                    map.put("Extra/Phase Level Query Active", false);
                }

                // Extra string settings keyed by literal labels; getExtraSQL reads the matching
                // properties after an update.
                map.put("Extra Table", templateProperties.getExtraTableProp());
                map.put("Extra Where", templateProperties.getExtraWhereProp());
                map.put("Extra Parent Code", templateProperties.getExtraParentCodeProp());
                map.put("Extra Code", templateProperties.getExtraCodeProp());
                map.put("Extra Name", templateProperties.getExtraNameProp());
                map.put("Extra Address", templateProperties.getExtraAddressProp());
                map.put("Extra City", templateProperties.getExtraCityProp());
                map.put("Extra State", templateProperties.getExtraStateProp());
                map.put("Extra Zip", templateProperties.getExtraZipProp());
                map.put("Extra Country", templateProperties.getExtraCountryProp());
                map.put("Extra Barcode", templateProperties.getExtraBarcodeProp());
                map.put("Extra Department", templateProperties.getExtraDepartmentProp());
                map.put("Extra Description", templateProperties.getExtraDescriptionProp());
                map.put("Extra Latitude", templateProperties.getExtraLatitudeProp());
                map.put("Extra Longitude", templateProperties.getExtraLongitudeProp());

                // Extra custom fields, taken from the location field set under the "Extra" prefix.
                map.putAll(getCustomFieldPropertyMap(CustomFieldSetDataManager.getLocationCustomFieldSet(), templateProperties.getExtraCustomFieldsProp(), "Extra"));
                
                //Tasks
                if (templateProperties.getTaskActiveProp() != null && templateProperties.getTaskActiveProp().trim().equalsIgnoreCase("True")) {
                    // The task active flag.
                    map.put(TemplateProperties.taskActive, true);
                } else {
                    map.put(TemplateProperties.taskActive, false);
                }
                
                // The task-location active flag is converted on its own, independent of the task
                // active flag.
                if (templateProperties.getTaskLocIsActiveProp() != null && templateProperties.getTaskLocIsActiveProp().trim().equalsIgnoreCase("True")) {
                    map.put(TemplateProperties.taskLocIsActive, true);
                } else {
                    map.put(TemplateProperties.taskLocIsActive, false);
                }
                
                // Task string settings, stored unchanged.
                map.put(TemplateProperties.taskTable, templateProperties.getTaskTableProp());
                map.put(TemplateProperties.taskWhere, templateProperties.getTaskWhereProp());
                map.put(TemplateProperties.taskJobCode, templateProperties.getTaskJobCodeProp());
                map.put(TemplateProperties.taskExtraCode, templateProperties.getTaskExtraCodeProp());
                map.put(TemplateProperties.taskCode, templateProperties.getTaskCodeProp());
                map.put(TemplateProperties.taskName, templateProperties.getTaskNameProp());
                map.put(TemplateProperties.taskBarcode, templateProperties.getTaskBarcodeProp());
                map.put(TemplateProperties.taskHours, templateProperties.getTaskHoursProp());
                map.put(TemplateProperties.taskUnits, templateProperties.getTaskUnitsProp());
                map.put(TemplateProperties.taskUnitOfMeasure, templateProperties.getTaskUnitOfMeasureProp());
                map.put(TemplateProperties.taskDepartment, templateProperties.getTaskDepartmentProp());
                // The track-asset flag, converted with the same rule.
                if (templateProperties.getTaskTrackAssetProp() != null && templateProperties.getTaskTrackAssetProp().trim().equalsIgnoreCase("True")) {
                    map.put(TemplateProperties.taskTrackAsset, true);
                } else {
                    map.put(TemplateProperties.taskTrackAsset, false);
                }
                
                // The task user-defined-update flag.
                if (templateProperties.getTaskUpdateUserDefinedProp() != null && templateProperties.getTaskUpdateUserDefinedProp().trim().equalsIgnoreCase("True")) {
                    map.put(TemplateProperties.taskUpdateUserDefined, true);
                } else {
                    map.put(TemplateProperties.taskUpdateUserDefined, false);
                }
                
                // Task custom fields under the "Task" prefix.
                map.putAll(getCustomFieldPropertyMap(CustomFieldSetDataManager.getTaskCustomFieldSet(), templateProperties.getTaskCustomFieldsProp(), "Task"));
                
                //Assets
                if (templateProperties.getAssetActiveProp() != null && templateProperties.getAssetActiveProp().trim().equalsIgnoreCase("True")) {
                    // The asset active flag.
                    map.put(TemplateProperties.assetActive, true);
                } else {
                    map.put(TemplateProperties.assetActive, false);
                }
                
                // Asset string settings, stored unchanged.
                map.put(TemplateProperties.assetTable, templateProperties.getAssetTableProp());
                map.put(TemplateProperties.assetWhere, templateProperties.getAssetWhereProp());
                map.put(TemplateProperties.assetCode, templateProperties.getAssetCodeProp());
                map.put(TemplateProperties.assetName, templateProperties.getAssetNameProp());
                map.put(TemplateProperties.assetDepartment, templateProperties.getAssetDepartmentProp());
                map.put(TemplateProperties.assetDescription, templateProperties.getAssetDescriptionProp());
                map.put(TemplateProperties.assetBarcode, templateProperties.getAssetBarcodeProp());
                map.put(TemplateProperties.assetManufacturer, templateProperties.getAssetManufacturerProp());
                map.put(TemplateProperties.assetModel, templateProperties.getAssetModelProp());
                map.put(TemplateProperties.assetYear, templateProperties.getAssetYearProp());
                map.put(TemplateProperties.assetSerial, templateProperties.getAssetSerialProp());
                map.put(TemplateProperties.assetPrice, templateProperties.getAssetPriceProp());
                map.put(TemplateProperties.assetHourlyRate, templateProperties.getAssetHourlyRateProp());
                map.put(TemplateProperties.assetDailyRate, templateProperties.getAssetDailyRateProp());
                map.put(TemplateProperties.assetWeeklyRate, templateProperties.getAssetWeeklyRateProp());
                map.put(TemplateProperties.assetMonthlyRate, templateProperties.getAssetMonthlyRateProp());
                map.put(TemplateProperties.assetCondition, templateProperties.getAssetConditionProp());
                map.put(TemplateProperties.assetLastServiceDate, templateProperties.getAssetLastServiceDateProp());
                map.put(TemplateProperties.assetLastServiceReading, templateProperties.getAssetLastServiceReadingProp());
                map.put(TemplateProperties.assetPurchaseDate, templateProperties.getAssetPurchaseDateProp());
                map.put(TemplateProperties.assetVendor, templateProperties.getAssetVendorProp());
                map.put(TemplateProperties.assetWarrantyExpirationDate, templateProperties.getAssetWarrantyExpirationDateProp());
                
                // Asset custom fields under the "Asset" prefix.
                map.putAll(getCustomFieldPropertyMap(CustomFieldSetDataManager.getAssetCustomFieldSet(), templateProperties.getAssetCustomFieldsProp(), "Asset"));
                
                //Budget
                if (templateProperties.getBudgetActiveProp() != null && templateProperties.getBudgetActiveProp().trim().equalsIgnoreCase("True")) {
                    // The budget flag uses the literal label "Budget Query Active" on both sides.
                    map.put("Budget Query Active", true);
                } else {
                    map.put("Budget Query Active", false);
                }
                
                // The four stored queries go into the map unchanged; trimming happens only in the
                // query getters.
                map.put(TemplateProperties.locBudgetQuery, templateProperties.getLocBudgetQueryProp());
                map.put(TemplateProperties.locChangeOrderQuery, templateProperties.getLocChangeOrderQueryProp());
                map.put("Extra Budget Query", templateProperties.getExtraBudgetQueryProp());
                map.put("Extra Change Order Query", templateProperties.getExtraChangeOrderQueryProp());
            }
        } else {
            // This branch is reached only for a null path and gives later calls an empty template
            // to work on.
            templateProperties = new TemplateProperties();
        }
    }

    /**
     * Turns stored custom-field values into map entries keyed by fieldIdPrefix + the field's id.
     * Each stored entry is compared with every active field of the set, ignoring case. The key
     * takes the set's spelling of the id, so stored "abc" against active "ABC" with prefix "Asset"
     * gives the key "AssetABC". Stored entries whose field is no longer active produce no entry.
     */
    private HashMap<String, String> getCustomFieldPropertyMap(CustomFieldSet customFieldSet, ArrayList<TemplateProperties.CustomFieldProperty> customFieldProp, String fieldIdPrefix) {
        HashMap<String, String> propertyMap = new HashMap<String, String>();

        // A null set or a null list gives an empty map, so putAll in loadTemplate adds nothing.
        if (customFieldSet != null && customFieldProp != null) {
            for (TemplateProperties.CustomFieldProperty customFieldProperty : customFieldProp) {

                // The active fields are scanned once for each stored entry, so the work grows with
                // the product of the two list sizes.
                for (CustomFieldSet.Field field : customFieldSet.getActiveFields()) {
                    // If two stored entries match the same field, the later one in the list wins,
                    // because put replaces the value.
                    if (customFieldProperty.getCustomFieldId().equalsIgnoreCase(field.getId())) {
                        propertyMap.put(fieldIdPrefix + field.getId(), customFieldProperty.getProperty());
                    }
                }
            }
        }

        // Values here are Strings even though the target map holds Objects, so custom fields
        // always read back through toString unchanged.
        return propertyMap;
    }
    
    /**
     * Gets the Template properties instance
     */
    public TemplateProperties getTemplateProperties1() {
        // Returns the live object, not a copy. Changes made through it are overwritten from the
        // map by the next updateTemplateProperties or saveTemplate.
        return templateProperties;
    }
    
    /**
     * Sets the Template properties class
     */
    public void setTemplateProperties1(TemplateProperties templateProperties) {
        // Installs a template without rebuilding the map, so the map still describes the previous
        // template until loadTemplate runs. A saveTemplate in between copies the old map values
        // over this object.
        this.templateProperties = templateProperties;
    }

    public HashMap<String, Object> getMap() {
        // Returns the live map. Callers change settings by putting values under the load labels,
        // and those changes reach templateProperties only through updateTemplateProperties or
        // saveTemplate.
        return map;
    }

    public void setMap(HashMap<String, Object> map) {
        // Replaces the map wholesale. Keys missing from the new map read as "" on the next update,
        // which clears those settings.
        this.map = map;
    }
    
}
