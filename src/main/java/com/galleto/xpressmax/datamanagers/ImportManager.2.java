package com.galleto.xpressmax.datamanagers;

import com.galleto.enums.AssetCondition;
import com.galleto.interfaces.file.datamanager.CustomFieldSetDataManager;
import com.galleto.interfaces.file.dto.CustomField;
import com.galleto.interfaces.file.dto.CustomFieldSet;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.timesuite.entity.LiveAsset;
import com.galleto.timesuite.entity.LiveExtra;
import com.galleto.timesuite.entity.LiveLocationTask;
import com.galleto.xpressmax.db.ODBCDatabase;
import com.galleto.xpressmax.entity.TemplateProperties;
import com.galleto.xpressmax.prefs.XPressPrefs;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Loads job, cost code, and asset rows from accounting sources during an import.
 */
public class ImportManager {
    private TemplateProperties templateProp;
    private XPressPrefs prefs;
    private ArrayList<Location> odbcLocations;
    private ArrayList<String> odbcJobReductionAL;
    private ArrayList<LiveExtra> odbcExtraAL;
    private ArrayList<String> hardDollarJobNameAL;
    private boolean isSage100 = false;
    private boolean isQuickbooks = false;
    private boolean isExplorer = false;


    private void loadAccountingImportJobData() throws IOException {
        if (isQuickbooks) {
            odbcLocations = loadQuickbooksLocationData(true);
        } else {
            loadAccountingJobData();
            if (templateProp.isExtraActive()) {
                if (isSage100) {
                    odbcExtraAL = loadSage100ExtraData();
                } else {
                    if (!isExplorer) {
                        odbcExtraAL = loadMSQLExtra();
                    }
                }
            }
        }
    }
    
    
    private void loadJobInfo() throws IOException {
        if (!templateProp.isLocActive()) {
            System.err.println("Skipping Locations");
        } else {
            if (isQuickbooks) {
                odbcLocations = loadQuickbooksLocationData(true);
            } else {
                loadAccountingJobData();
                if (odbcJobReductionAL != null && templateProp.getLocReductionQueryProp() != null && templateProp.getLocReductionQueryProp().trim().length() > 3) {
                    applyJobReductionQuery();
                }
                if (templateProp.isExtraActive()) {
                    System.err.println("Load Accounting Extras");
                    if (!isSage100) {
                        odbcExtraAL = loadMSQLExtra();
                    } else {
                        odbcExtraAL = loadSage100ExtraData();
                    }
                }
            }
            loadAbttJobs();
        }
    }

    
    private void applyJobReductionQuery() {
        System.err.println("Starting Job Reduction");

        Iterator jobIter = odbcLocations.iterator();
            Location lvJb = null;
            boolean found = false;
            ArrayList addValidJobAL = new ArrayList();
            while (jobIter.hasNext()) {
                lvJb = (Location)jobIter.next();
                for (int i = 0, n = odbcJobReductionAL.size(); i < n; i++) {
                    String liveReduction = (String)odbcJobReductionAL.get(i);
                    if ((lvJb != null) && (lvJb.getCode() != null) && (liveReduction != null)) {
                        if (liveReduction.trim().equalsIgnoreCase(lvJb.getCode().trim())) {
                            if (templateProp.isUseOnlyLocationReductionValues())
                                addValidJobAL.add(lvJb);
                            
                            found = true;
                        } 
                    } 
                } 
                if (!found) {
                    if (!templateProp.isUseOnlyLocationReductionValues())
                        addValidJobAL.add(lvJb);
                    
                } else {
                    found = false;
                } 
            }
            
            odbcLocations.clear();
            for (int i = 0, n = addValidJobAL.size(); i < n; i++) {
                odbcLocations.add((Location)addValidJobAL.get(i));
            }
    }
    
    
    
    private ArrayList<LiveLocationTask> loadHardDollarJobCostCodes() throws IOException {
        System.err.println("Load Harddollar Job Tasks");
        ArrayList<LiveLocationTask> newJobCostCodeAL = new ArrayList();
        if (ODBCDatabase.getInstance().isConnected())
            for (int i = 0, n = hardDollarJobNameAL.size(); i < n; i++) {
                String jobCode = hardDollarJobNameAL.get(i);
                // the job code is a database name, so embedded quotes are doubled inside the quoted identifier
                String sql = "select Description, UID, WbsCode, IsPBSItem, Code from \"" + jobCode.replace("\"", "\"\"") + "\".dbo.costitems";
                System.err.println(sql);
                try {
                    PreparedStatement ps = ODBCDatabase.odbcConnection.prepareStatement(sql);
                    Throwable psPrimary = null;
                    try {
                        ResultSet rs = ps.executeQuery();
                        Throwable rsPrimary = null;
                        try {
                            while (rs.next()) {
                                LiveLocationTask newJobCostCode = new LiveLocationTask();
                                newJobCostCode.setJobCode(jobCode);
                                newJobCostCode.setDescription(rs.getString(1));
                                newJobCostCode.setCostCodeCode(rs.getString(3));
                                newJobCostCode.setCustomFieldValue(rs.getString(2), 1);
                                newJobCostCode.setCustomFieldValue(rs.getString(4), 2);
                                newJobCostCode.setCustomFieldValue(rs.getString(5), 3);
                                newJobCostCode.setCompanyDatabase(templateProp.getAcctDivisionProp());
                                newJobCostCode.setExternalId(newJobCostCode.getCostCodeCode());
                                newJobCostCodeAL.add(newJobCostCode);
                                if (newJobCostCode.getJobCode() == null)
                                    newJobCostCode.setJobCode("");
                                if (newJobCostCode.getDescription() == null)
                                    newJobCostCode.setDescription("");
                            }
                        } catch (Throwable thrown) {
                            rsPrimary = thrown;
                            throw thrown;
                        } finally {
                            if (rs != null)
                                if (rsPrimary != null) {
                                    try {
                                        rs.close();
                                    } catch (Throwable closeEx) {
                                        rsPrimary.addSuppressed(closeEx);
                                    }
                                } else {
                                    rs.close();
                                } 
                        } 
                    } catch (Throwable thrown) {
                        psPrimary = thrown;
                        throw thrown;
                    } finally {
                        if (ps != null)
                            if (psPrimary != null) {
                                try {
                                    ps.close();
                                } catch (Throwable closeEx) {
                                    psPrimary.addSuppressed(closeEx);
                                }
                            } else {
                                ps.close();
                            } 
                    } 
                } catch (SQLException sqlE) {
                    sqlE.printStackTrace();
                } 
            }   
        return newJobCostCodeAL;
    }
    
    
    private ArrayList<LiveLocationTask> loadMYSQLJobCostCodes() throws IOException {
        System.err.println("Load Accounting Job Tasks");

        String ccDescriptionQuery = this.prefs.ccDescriptionQuery();
        ArrayList<GenericClass> ccDescriptionAL = null;
        if (ccDescriptionQuery != null) {
            ccDescriptionAL = loadCCDescription(ccDescriptionQuery);
        }

        ArrayList<LiveLocationTask> newJobCostCodeAL = new ArrayList();
        int i = 1;
        if (ODBCDatabase.getInstance().isConnected())
            try {
                if (this.prefs.odbcVerbose())
                    System.err.println("=== ODBC Tasks ===");

                ResultSet rs = selMYSQLJobCostCodes();
                if (rs != null) {
                    while (rs.next()) {
                        i = 1;
                        LiveLocationTask newJobCostCode = new LiveLocationTask();
                        newJobCostCode.setJobCode((this.templateProp.getTaskJobCodeProp() != null)
                        && (!this.templateProp.getTaskJobCodeProp().trim().isEmpty()) ? rs.getString(i++) : null);

                        newJobCostCode.setDescription((this.templateProp.getTaskNameProp() != null)
                        && (!this.templateProp.getTaskNameProp().trim().isEmpty()) ? rs.getString(i++) : null);

                        newJobCostCode.setBarcode((this.templateProp.getTaskBarcodeProp() != null)
                        && (!this.templateProp.getTaskBarcodeProp().trim().isEmpty()) ? rs.getString(i++) : null);

                        newJobCostCode.setCostCodeCode((this.templateProp.getTaskCodeProp() != null)
                        && (!this.templateProp.getTaskCodeProp().trim().isEmpty()) ? rs.getString(i++) : null);

                        if (ccDescriptionQuery != null) {
                            String ccDescript = findName(ccDescriptionAL, newJobCostCode.getCostCodeCode());
                            newJobCostCode.setDescription(ccDescript);
                        }

                        newJobCostCode.setJobExtra((this.templateProp.getTaskExtraCodeProp() != null)
                        && (!this.templateProp.getTaskExtraCodeProp().trim().isEmpty()) ? rs.getString(i++) : null);

                        try {
                            newJobCostCode.setHours(getDoubleValue((this.templateProp.getTaskHoursProp() != null)
                                    && (!this.templateProp.getTaskHoursProp().trim().isEmpty()) ? rs.getString(i++) : null));
                        } catch (Exception ex) {
                        }

                        try {
                            newJobCostCode.setUnits(getDoubleValue((this.templateProp.getTaskUnitsProp() != null)
                                    && (!this.templateProp.getTaskUnitsProp().trim().isEmpty()) ? rs.getString(i++) : null));
                        } catch (Exception ex) {
                        }

                        newJobCostCode.setUnitOfMeasure((this.templateProp.getTaskUnitOfMeasureProp() != null)
                        && (!this.templateProp.getTaskUnitOfMeasureProp().trim().isEmpty()) ? rs.getString(i++) : null);

                        newJobCostCode.setDepartment((this.templateProp.getTaskDepartmentProp() != null)
                        && (!this.templateProp.getTaskDepartmentProp().trim().isEmpty()) ? rs.getString(i++) : null);

                        CustomFieldSet.Field field;

                        ArrayList<CustomField> customFields = new ArrayList<>();
                        CustomFieldSet taskCustomFieldSet = CustomFieldSetDataManager.getTaskCustomFieldSet();
                        for (TemplateProperties.CustomFieldProperty customFieldProperty: this.templateProp.getTaskCustomFieldsProp())
                            if (customFieldProperty.getProperty() != null && !customFieldProperty.getProperty().trim().isEmpty())
                                for (Iterator<CustomFieldSet.Field> j = taskCustomFieldSet.getActiveFields().iterator(); j.hasNext(); ) {
                                    field = j.next();
                                    if (customFieldProperty.getCustomFieldId().equalsIgnoreCase(field.getId())) {
                                        CustomField customField = new CustomField(field, rs.getString(i++));
                                        customFields.add(customField);
                                    } 
                                }
                        newJobCostCode.setCustomFields(customFields);

                        if (newJobCostCode.getCostCodeCode() != null) {
                            newJobCostCode.setCostCodeCode(newJobCostCode.getCostCodeCode().trim());
                        }

                        if (newJobCostCode.getJobExtra() != null) {
                            newJobCostCode.setJobExtra(newJobCostCode.getJobExtra().trim());
                        }

                        if (newJobCostCode.getJobCode() != null) {
                            newJobCostCode.setJobCode(newJobCostCode.getJobCode().trim());
                        }

                        if (newJobCostCode.getDescription() != null) {
                            newJobCostCode.setDescription(newJobCostCode.getDescription().trim());
                        }


                        if (this.templateProp.isTaskTrackAsset()) {
                            newJobCostCode.setTrackAssets(Boolean.TRUE);
                        } else {
                            newJobCostCode.setTrackAssets(null);
                        }

                        newJobCostCode.setCompanyDatabase(this.templateProp.getAcctDivisionProp());
                        newJobCostCode.setExternalId(concatStrings(newJobCostCode.getCostCodeCode(),
                                concatStrings(newJobCostCode.getJobCode(), newJobCostCode.getJobExtra())));

                        if ((this.templateProp.isTaskLocIsActive()) && (this.templateProp.isLocActive())) {
                            if (this.prefs.odbcVerbose()) {
                                System.err.println(newJobCostCode.getCostCodeCode() + " : " + 
                                concatStrings(newJobCostCode.getJobCode(), newJobCostCode.getJobExtra()) + " : " + newJobCostCode.getDescription());
                            }
                            if (jobExists(newJobCostCode.getJobCode()))
                                if ((newJobCostCode.getDescription() != null) && (!newJobCostCode.getDescription().trim().isEmpty())) {
                                    newJobCostCodeAL.add(newJobCostCode);
                                } else if (this.prefs.allowBlankCCDesc()) {
                                    newJobCostCodeAL.add(newJobCostCode);
                                }
                        } else {
                            if (this.prefs.odbcVerbose()) {
                                System.err.println(newJobCostCode.getCostCodeCode() + " : " + newJobCostCode.getDescription());
                            }
                            if ((newJobCostCode.getDescription() != null) && !newJobCostCode.getDescription().trim().isEmpty()) {
                                newJobCostCodeAL.add(newJobCostCode);
                            } else if (this.prefs.allowBlankCCDesc()) {
                                newJobCostCodeAL.add(newJobCostCode);
                            }
                        }

                        if ((this.prefs.odbcVerbose()) && (newJobCostCodeAL != null)) {
                            System.err.println("newJobCostCodeAL Size:" + newJobCostCodeAL.size());
                        }
                    }

                    rs.close();
                }
            } catch (SQLException sqlE) {
                sqlE.printStackTrace();
            }
        return newJobCostCodeAL;
    }

    
    private ArrayList<LiveAsset> loadMYSQLAssetData() throws IOException {
        System.err.println("Load Accounting Assets");

        ArrayList<LiveAsset> newAssetAL = new ArrayList<>();
        int i = 1;
        if (ODBCDatabase.getInstance().isConnected()) {
            if (this.prefs.odbcVerbose()) {
                    System.err.println("=== ODBC Assets ===");
            }
            try {
                Statement st = ODBCDatabase.getOdbcConnection().createStatement();
                Throwable stPrimary = null;
                try {
                    ResultSet rs = selMSSQLAssets(st);
                    Throwable rsPrimary = null;
                    try {
                        if (rs != null) {
                            while(rs.next()) {
                                i = 1;
                                LiveAsset newAsset = new LiveAsset();
                                newAsset.setAssetCode((this.templateProp.getAssetCodeProp() != null)
                                        && (!this.templateProp.getAssetCodeProp().trim().isEmpty()) ? rs.getString(i++) : null);
                                newAsset.setAssetName((this.templateProp.getAssetNameProp() != null)
                                        && (!this.templateProp.getAssetNameProp().trim().isEmpty()) ? rs.getString(i++) : null);
                                newAsset.setDepartment((this.templateProp.getAssetDepartmentProp() != null)
                                        && (!this.templateProp.getAssetDepartmentProp().trim().isEmpty()) ? rs.getString(i++) : null);
                                newAsset.setDescription((this.templateProp.getAssetDescriptionProp() != null)
                                        && (!this.templateProp.getAssetDescriptionProp().trim().isEmpty()) ? rs.getString(i++) : null);
                                newAsset.setBarcode((this.templateProp.getAssetBarcodeProp() != null)
                                        && (!this.templateProp.getAssetBarcodeProp().trim().isEmpty()) ? rs.getString(i++) : null);
                                newAsset.setManufacturer((this.templateProp.getAssetManufacturerProp() != null)
                                        && (!this.templateProp.getAssetManufacturerProp().trim().isEmpty()) ? rs.getString(i++) : null);
                                newAsset.setModel((this.templateProp.getAssetModelProp() != null)
                                        && (!this.templateProp.getAssetModelProp().trim().isEmpty()) ? rs.getString(i++) : null);
                                newAsset.setYear((this.templateProp.getAssetYearProp() != null)
                                        && (!this.templateProp.getAssetYearProp().trim().isEmpty()) ? rs.getString(i++) : null);
                                newAsset.setSerial((this.templateProp.getAssetSerialProp() != null)
                                        && (!this.templateProp.getAssetSerialProp().trim().isEmpty()) ? rs.getString(i++) : null);
                                try {
                                    newAsset.setPrice(getDoubleValue((this.templateProp.getAssetPriceProp() != null)
                                            && (!this.templateProp.getAssetPriceProp().trim().isEmpty()) ? rs.getString(i++) : null));
                                } catch (Exception ex) {
                                // ignore
                                }
                                try {
                                    newAsset.setHourlyRate(getDoubleValue((this.templateProp.getAssetHourlyRateProp() != null)
                                            && (!this.templateProp.getAssetHourlyRateProp().trim().isEmpty()) ? rs.getString(i++) : null));
                                } catch (Exception ex) {
                                // ignore
                                }
                                try {
                                    newAsset.setDailyRate(getDoubleValue((this.templateProp.getAssetDailyRateProp() != null)
                                            && (!this.templateProp.getAssetDailyRateProp().trim().isEmpty()) ? rs.getString(i++) : null));
                                } catch (Exception ex) {
                                // ignore
                                }
                                try {
                                    newAsset.setWeeklyRate(getDoubleValue((this.templateProp.getAssetWeeklyRateProp() != null)
                                            && (!this.templateProp.getAssetWeeklyRateProp().trim().isEmpty()) ? rs.getString(i++) : null));
                                } catch (Exception ex) {
                                // ignore
                                }
                                try {
                                    newAsset.setMonthlyRate(getDoubleValue((this.templateProp.getAssetMonthlyRateProp() != null)
                                            && (!this.templateProp.getAssetMonthlyRateProp().trim().isEmpty()) ? rs.getString(i++) : null));
                                } catch (Exception ex) {
                                // ignore
                                }
                                if ((this.templateProp.getAssetConditionProp() != null)
                                        && (!this.templateProp.getAssetConditionProp().trim().isEmpty())) {
                                    String value = rs.getString(i++);
                                    if (value != null && !value.trim().isEmpty()) {
                                        if (value.matches("\\d+")) {
                                            try {
                                                newAsset.setCondition(AssetCondition.from(Integer.parseInt(value)));
                                            } catch (NumberFormatException ex) {
                                            // ignore
                                            }
                                        } else {
                                            newAsset.setCondition(AssetCondition.from(value));
                                        }
                                    }
                                }
                                if ((this.templateProp.getAssetLastServiceDateProp() != null)
                                        && (!this.templateProp.getAssetLastServiceDateProp().trim().isEmpty())) {
                                    Timestamp value = rs.getTimestamp(i++);
                                    if (value != null) {
                                        newAsset.setLastServiceDate(value.toInstant());
                                    }
                                }
                                newAsset.setLastServiceReading((this.templateProp.getAssetLastServiceReadingProp() != null)
                                        && (!this.templateProp.getAssetLastServiceReadingProp().trim().isEmpty()) ? rs.getString(i++) : null);
                                if ((this.templateProp.getAssetPurchaseDateProp() != null)
                                        && (!this.templateProp.getAssetPurchaseDateProp().trim().isEmpty())) {
                                    Timestamp value = rs.getTimestamp(i++);
                                    if (value != null) {
                                        newAsset.setPurchaseDate(value.toInstant());
                                    }
                                }
                                newAsset.setVendor((this.templateProp.getAssetVendorProp() != null)
                                        && (!this.templateProp.getAssetVendorProp().trim().isEmpty()) ? rs.getString(i++) : null);
                                if ((this.templateProp.getAssetWarrantyExpirationDateProp() != null) 
                                        && (!this.templateProp.getAssetWarrantyExpirationDateProp().trim().isEmpty())) {
                                    Timestamp value = rs.getTimestamp(i++);
                                    if (value != null) {
                                        newAsset.setWarrantyExpirationDate(value.toInstant());
                                    }
                                }

                                ArrayList<CustomField> customFields = new ArrayList<>();
                                CustomFieldSet assetCustomFieldSet = CustomFieldSetDataManager.getAssetCustomFieldSet();
                                for (TemplateProperties.CustomFieldProperty customFieldProperty : this.templateProp.getAssetCustomFieldsProp()) {
                                    if (customFieldProperty.getProperty() != null && !customFieldProperty.getProperty().trim().isEmpty()) {
                                        for (Iterator<CustomFieldSet.Field> j = assetCustomFieldSet.getActiveFields().iterator(); j.hasNext(); ) {
                                            CustomFieldSet.Field field = j.next();
                                            if (customFieldProperty.getCustomFieldId().equalsIgnoreCase(field.getId())) {
                                                CustomField customField = new CustomField(field, rs.getString(i++));
                                                customFields.add(customField);
                                            }
                                        }
                                    }
                                }
                                newAsset.setCustomFields(customFields);
                                
                                newAsset.setCompanyDatabase(this.templateProp.getAcctDivisionProp());
                                newAsset.setExternalId(newAsset.getAssetCode());

                                if (this.prefs.odbcVerbose()) {
                                    System.err.println(newAsset.getAssetCode() + " : " + newAsset.getDescription());
                                }
                                newAssetAL.add(newAsset);
                            }
                        }
                    } catch (Throwable thrown) {
                        rsPrimary = thrown;
                        throw thrown;
                    } finally {
                        if (rs != null)
                            if (rsPrimary != null) {
                                try {
                                    rs.close();
                                } catch (Throwable closeEx) {
                                    rsPrimary.addSuppressed(closeEx);
                                }
                            } else {
                                rs.close();
                            }
                    }
                } catch (Throwable thrown) {
                    stPrimary = thrown;
                    throw thrown;
                } finally {
                    if (st != null)
                        if (stPrimary != null) {
                            try {
                                st.close();
                            } catch (Throwable closeEx) {
                                stPrimary.addSuppressed(closeEx);
                            }
                        } else {
                            st.close();
                        }
                }
                
            } catch (SQLException sqlE) {
                sqlE.printStackTrace();
            }
        }
        return newAssetAL;
    }
    

    
    private Double getDoubleValue(String value) throws NumberFormatException {
        return (value == null) ? null : Double.valueOf(value);
    }
    

}
