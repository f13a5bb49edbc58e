package com.galleto.xpressmax.datamanagers;
import com.galleto.interfaces.file.datamanager.CustomFieldSetDataManager;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.DepartmentDataManager;
import com.galleto.interfaces.file.dto.Address;
import com.galleto.interfaces.file.dto.CustomField;
import com.galleto.interfaces.file.dto.CustomFieldSet;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.timesuite.entity.GenericData;
import com.galleto.timesuite.entity.LiveExtra;
import com.galleto.xpressmax.db.ODBCDatabase;
import com.galleto.xpressmax.entity.TemplateProperties;
import com.galleto.xpressmax.entity.TemplateProperties.CustomFieldProperty;
import com.galleto.xpressmax.prefs.XPressPrefs;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

/**
 *This class loads locations, extras and cost codes from the ODBC database
 *using the template properties
 */
public class ImportManager {
	private TemplateProperties templateProp;
	private ConnectionManager connectionManager;
	
	private	XPressPrefs prefs;
	private ArrayList<Location> odbcLocations;
	private ArrayList<GenericData>  jobIdCodeAL;
	private ArrayList<LiveExtra>  liveExtraAL;

	public ArrayList<Location> loadMYSQLJobAppendData(ArrayList<Location> odbcJobData) throws IOException {
		int i = 1;
		if(ODBCDatabase.getInstance().isConnected()){
			ensureLocationDataLoaded();
			DepartmentDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.NAME, getMSSQLJobAppendDepartments(), false);
			try (Statement st = ODBCDatabase.getOdbcConnection().createStatement()) {
				try (ResultSet rs = selMSSQLJobsAppend(st)) {
					while (rs != null && rs.next()) {
						i = 1;
						Location newJob = new Location();
						String val = templateProp.getLocAppendDivisionProp() == null || templateProp.getLocAppendDivisionProp().trim().isEmpty() ? 
								templateProp.getAcctDivisionProp() : rs.getString(i++);
						newJob.setDivision_id(getDivisionId(val));
						
						//CODE						
						if(templateProp.getLocAppendCodeProp() != null && !templateProp.getLocAppendCodeProp().trim().isEmpty())
							newJob.setCode(rs.getString(i++));
						
						//NAME								
						if(templateProp.getLocAppendNameProp() != null && !templateProp.getLocAppendNameProp().trim().isEmpty())
							newJob.setName(rs.getString(i++));
	
						//Address
						Address address = new Address();
						if(templateProp.getLocAppendAddressProp() != null && !templateProp.getLocAppendAddressProp().trim().isEmpty())
							address.setStreet(rs.getString(i++));
						
						//CITY
						if(templateProp.getLocAppendCityProp()!= null && !templateProp.getLocAppendCityProp().trim().isEmpty()){
							address.setCity(rs.getString(i++));
						}
						
						//REGION
						if(templateProp.getLocAppendStateProp()!= null && !templateProp.getLocAppendStateProp().trim().isEmpty()){
							address.setRegion(rs.getString(i++));
						}
						
						//ZIP								
						if(templateProp.getLocAppendZipProp()!= null && !templateProp.getLocAppendZipProp().trim().isEmpty())
							address.setPostalCode(rs.getString(i++));;
						
						//COUNTRY								
						if(templateProp.getLocAppendCountryProp()!= null && !templateProp.getLocAppendCountryProp().trim().isEmpty())
							address.setCountry(rs.getString(i++));;
						if(prefs.parseAddress()) {
							String custAddr3 = address.getCity();
							String city = com.galleto.timesuite.utils.TimeSuiteUtils.parseAddress(custAddr3, 0);
							String state = com.galleto.timesuite.utils.TimeSuiteUtils.parseAddress(custAddr3, 1);;
							String zip = com.galleto.timesuite.utils.TimeSuiteUtils.parseAddress(custAddr3, 2);
							address.setCity(city);
							address.setRegion(state);
							address.setPostalCode(zip);										
						}
						newJob.setAddress(address);
	
						//CONTACT_PHONE								
						if(templateProp.getLocAppendPhoneProp()!= null && !templateProp.getLocAppendPhoneProp().trim().isEmpty())
							newJob.setContactPhone(rs.getString(i++));
						
						//DEPARTMENT
						if(templateProp.getLocAppendDepartmentProp()!= null && !templateProp.getLocAppendDepartmentProp().trim().isEmpty())
							newJob.setDepartment_id(getDepartmentId(rs.getString(i++)));
															
						//Latitude
						if(templateProp.getLocAppendLatitudeProp()!= null && !templateProp.getLocAppendLatitudeProp().trim().isEmpty())
							newJob.setLatitude((rs.getString(i++)));
							
						//Longitude								
						if(templateProp.getLocAppendLongitudeProp()!= null && !templateProp.getLocAppendLongitudeProp().trim().isEmpty())
							newJob.setLongitude((rs.getString(i++)));				
	
						//CUSTOM FIELDS
						ArrayList<CustomField> customFields = new ArrayList<CustomField>();
						CustomFieldSet locAppendCustomFieldSet = CustomFieldSetDataManager.getLocationCustomFieldSet();
						for(CustomFieldProperty customFieldProperty : templateProp.getLocAppendCustomFieldsProp()){
							if(customFieldProperty.getProperty() != null && !customFieldProperty.getProperty().trim().isEmpty()){
								for(CustomFieldSet.Field field : locAppendCustomFieldSet.getActiveFields()){
									if(customFieldProperty.getCustomFieldId().equalsIgnoreCase(field.getId())){
										CustomField customField = new CustomField(field, rs.getString(i++));
										customFields.add(customField);
									}
								}
							}
						}
						
						newJob.setCustomFields(customFields);
							
						if(prefs.msqlAppendUserDef1() != null){
							newJob.setCustomFieldValue(prefs.msqlAppendUserDef1(), 1);
						} 
						
						if(prefs.msqlAppendUserDef2() != null){
							newJob.setCustomFieldValue(prefs.msqlAppendUserDef2(), 2);
						}
						
						if(prefs.msqlAppendUserDef3() != null){
							newJob.setCustomFieldValue(prefs.msqlAppendUserDef3(), 3);
						}
						
						// Attributes						
						newJob.setWorkOrder(true);
						newJob.setExternalId(newJob.getCode());
						odbcJobData.add(newJob);
					}
				}
			} catch (SQLException sqlE) {
				sqlE.printStackTrace();
			}
		}
		return odbcJobData;
	}
	
	public ArrayList<LiveExtra> loadMSQLExtra() throws IOException {
		ArrayList<LiveExtra> liveExtraAL = new ArrayList<>();
		int i = 1;
		if(ODBCDatabase.getInstance().isConnected()){
			try (Statement st = ODBCDatabase.getOdbcConnection().createStatement()) {
				try (ResultSet rs = selMSQLJobExtras(st)) {
					while (rs != null && rs.next()) {
						i = 1;
						LiveExtra newExtra = new LiveExtra();
						newExtra.setJobExtra((templateProp.getExtraParentCodeProp() != null && !templateProp.getExtraParentCodeProp().trim().isEmpty() ?
								rs.getString(i++) : null));
						if(newExtra.getJobExtra() != null){
							newExtra.setJobExtra(newExtra.getJobExtra().trim());
						}
						newExtra.setCode((templateProp.getExtraCodeProp() != null && !templateProp.getExtraCodeProp().trim().isEmpty() ?
								rs.getString(i++) : null));
						if(newExtra.getCode() != null){
							newExtra.setCode(newExtra.getCode().trim());
						}
						
						
						newExtra.setName((templateProp.getExtraNameProp() != null && !templateProp.getExtraNameProp().trim().isEmpty() ?
								rs.getString(i++) : null));
						
						if(prefs.appendToExtra() != null){
							String appendStr = rs.getString(i++);
							if(appendStr == null){
								appendStr = "null";
							}
							newExtra.setName(newExtra.getName() + ":" + appendStr);
						}
						
						if(prefs.workOrderCostCodeField() != null){
							String val = rs.getString(i++);
							if(val == null){
								val = "";
							}
							newExtra.setWorkOrderCostCode(val);
						}
						
						newExtra.setAddress((templateProp.getExtraAddressProp() != null && !templateProp.getExtraAddressProp().trim().isEmpty() ?
								rs.getString(i++) : null));
						newExtra.setCity((templateProp.getExtraCityProp() != null && !templateProp.getExtraCityProp().trim().isEmpty() ?
								rs.getString(i++) : null));
						newExtra.setState((templateProp.getExtraStateProp() != null && !templateProp.getExtraStateProp().trim().isEmpty() ?
								rs.getString(i++) : null));
						newExtra.setZip((templateProp.getExtraZipProp() != null && !templateProp.getExtraZipProp().trim().isEmpty() ?
								rs.getString(i++) : null));
						newExtra.setCountry((templateProp.getExtraCountryProp() != null && !templateProp.getExtraCountryProp().trim().isEmpty() ?
								rs.getString(i++) : null));
						newExtra.setBarcode((templateProp.getExtraBarcodeProp() != null && !templateProp.getExtraBarcodeProp().trim().isEmpty() ?
								rs.getString(i++) : null));
						newExtra.setDepartment((templateProp.getExtraDepartmentProp() != null && !templateProp.getExtraDepartmentProp().trim().isEmpty() ?
								rs.getString(i++) : null));
						newExtra.setDivision((templateProp.getExtraDivisionProp() != null && !templateProp.getExtraDivisionProp().trim().isEmpty() ?
								rs.getString(i++) : null));
						newExtra.setDescription((templateProp.getExtraDescriptionProp() != null && !templateProp.getExtraDescriptionProp().trim().isEmpty() ?
								rs.getString(i++) : null));
						newExtra.setLatitude((templateProp.getExtraLatitudeProp() != null && !templateProp.getExtraLatitudeProp().trim().isEmpty() ?
								rs.getString(i++) : null));
						newExtra.setLongitude((templateProp.getExtraLongitudeProp() != null && !templateProp.getExtraLongitudeProp().trim().isEmpty() ?
								rs.getString(i++) : null));
						
						ArrayList<CustomField> customFields = new ArrayList<CustomField>();
						CustomFieldSet locAppendCustomFieldSet = CustomFieldSetDataManager.getLocationCustomFieldSet();
						for(CustomFieldProperty customFieldProperty : templateProp.getExtraCustomFieldsProp()){
							if(customFieldProperty.getProperty() != null && !customFieldProperty.getProperty().trim().isEmpty()){
								for(CustomFieldSet.Field field : locAppendCustomFieldSet.getActiveFields()){
									if(customFieldProperty.getCustomFieldId().equalsIgnoreCase(field.getId())){
										CustomField customField = new CustomField(field, rs.getString(i++));
										customFields.add(customField);
									}
								}
							}
						}
						
						newExtra.setCustomFields(customFields);
						
						if(jobExists(newExtra.getJobExtra()))
							liveExtraAL.add(newExtra);
					}
				}
			} catch (SQLException sqlE) {
				sqlE.printStackTrace();
			}
		}
		return liveExtraAL;
	}

	private String findJobUUId(String jobCode) {
		String jobUUId = "";
		if(jobIdCodeAL != null){
			GenericData newJob;
			int n = jobIdCodeAL.size();
			for(int i = 0; i < n; i++){
				newJob = jobIdCodeAL.get(i);
				if(newJob != null && newJob.getCode() != null && newJob.getCode().trim().equalsIgnoreCase(jobCode)){
					jobUUId = newJob.getUuId();
				}
			}
		}
		
		return jobUUId;
	}
	
	//Runs the given query and collects code/name pairs
	//from its first two columns.
	private ArrayList<GenericClass> loadCCDescription(String s){
		ArrayList<GenericClass> genericAL = new ArrayList<GenericClass>();
		if(ODBCDatabase.odbcConnection == null){
			System.err.println("RECONNECTING");
			try {
				connectionManager.connectToEnterpriseDatabase();
			} catch (SQLException sqlE) {
				sqlE.printStackTrace();
			}
		}
		try (Statement st = ODBCDatabase.odbcConnection.createStatement();) {
			try (ResultSet rs = st.executeQuery(s);) {
				while (rs.next()) {
					GenericClass gc = new GenericClass();
					gc.setClassCode(rs.getString(1));
					gc.setGenericName(rs.getString(2));
					genericAL.add(gc);
				}
			}
		} catch (SQLException sqlE) {
			sqlE.printStackTrace();
		}
		return genericAL;
	}
	
	/**
	 * Builds and runs the task (cost code) query from the template's
	 * task properties.
	 * 
	 * @return the query result, or null when no task table is set
	 *         or the query fails
	 * @throws SQLException
	 */
	public ResultSet selMYSQLJobCostCodes() throws SQLException { 
		String sql = "";
		String fields = "";
		ResultSet rs = null;
		String dbTable = templateProp.getTaskTableProp();
		if(dbTable != null && !dbTable.trim().isEmpty()){
			sql = "select ";
			
			if(templateProp.getTaskJobCodeProp() != null && !templateProp.getTaskJobCodeProp().trim().isEmpty()){
				fields += (!fields.trim().isEmpty() ? ", " : "");
				fields += templateProp.getTaskJobCodeProp().trim();
			}
			
			if(templateProp.getTaskNameProp() != null && !templateProp.getTaskNameProp().trim().isEmpty()){
				fields += (!fields.trim().isEmpty() ? ", " : "");
				fields += templateProp.getTaskNameProp().trim();
			}
			
			if(templateProp.getTaskBarcodeProp() != null && !templateProp.getTaskBarcodeProp().trim().isEmpty()){
				fields += (!fields.trim().isEmpty() ? ", " : "");
				fields += templateProp.getTaskBarcodeProp().trim();
			}
			
			if(templateProp.getTaskCodeProp() != null && !templateProp.getTaskCodeProp().trim().isEmpty()){
				fields += (!fields.trim().isEmpty() ? ", " : "");
				fields += templateProp.getTaskCodeProp().trim();
			}
			
			if(templateProp.getTaskExtraCodeProp() != null && !templateProp.getTaskExtraCodeProp().trim().isEmpty()){
				fields += (!fields.trim().isEmpty() ? ", " : "");
				fields += templateProp.getTaskExtraCodeProp().trim();
			}
			
			if(templateProp.getTaskHoursProp() != null && !templateProp.getTaskHoursProp().trim().isEmpty()){
				fields += (!fields.trim().isEmpty() ? ", " : "");
				fields += templateProp.getTaskHoursProp().trim();
			}
			
			if(templateProp.getTaskUnitsProp() != null && !templateProp.getTaskUnitsProp().trim().isEmpty()){
				fields += (!fields.trim().isEmpty() ? ", " : "");
				fields += templateProp.getTaskUnitsProp().trim();
			}
			
			if(templateProp.getTaskUnitOfMeasureProp() != null && !templateProp.getTaskUnitOfMeasureProp().trim().isEmpty()){
				fields += (!fields.trim().isEmpty() ? ", " : "");
				fields += templateProp.getTaskUnitOfMeasureProp().trim();
			}
			
			if(templateProp.getTaskDepartmentProp() != null && !templateProp.getTaskDepartmentProp().trim().isEmpty()){
				fields += (!fields.trim().isEmpty() ? ", " : "");
				fields += templateProp.getTaskDepartmentProp().trim();
			}
			
			for(CustomFieldProperty fieldProp : templateProp.getTaskCustomFieldsProp()){
				if(fieldProp.getProperty() != null && !fieldProp.getProperty().isEmpty()){
					fields += (!fields.trim().isEmpty() ? ", " : "");
					fields += fieldProp.getProperty().trim();
				}
			}
				
			sql += fields + " from " + dbTable;
			
			boolean whereClauseAdded = false;
			if(prefs.attachedTasksOnly()){
				System.err.println("Query of Attached Task Only...");
				if(odbcLocations != null && odbcLocations.size() > 0){	
					String jobName = templateProp.getTaskJobCodeProp().trim();					
					sql +=  " where " +  jobName + " in(";
					int n = odbcLocations.size();
					Location liveJob;
					for(int i = 0; i < n; i++){
						liveJob = odbcLocations.get(i);
						// quotes in a code are doubled so they stay inside the literal
						sql += "'" + String.valueOf(liveJob.getCode()).replace("'", "''") + "',";
					}
					sql = sql.substring(0, sql.length() - 1);
					sql += ") ";
					
					if(templateProp.getTaskWhereProp() != null && !templateProp.getTaskWhereProp().trim().isEmpty()){
						sql +=  " and (" + templateProp.getTaskWhereProp() + ")";
						whereClauseAdded = true;
					}
				}
			} else if(templateProp.getTaskWhereProp() != null && !templateProp.getTaskWhereProp().trim().isEmpty()){
				sql +=  " where " + templateProp.getTaskWhereProp();
				whereClauseAdded = true;
			}
			
			if(!whereClauseAdded && templateProp.getTaskWhereProp() != null && !templateProp.getTaskWhereProp().trim().isEmpty()){
				sql +=  " where " + templateProp.getTaskWhereProp();
			}
			
			Statement st = ODBCDatabase.getOdbcConnection().createStatement();
			try {
				System.err.println(sql);
				rs = st.executeQuery(sql);		
			} catch (SQLException sqlE) {
				sqlE.printStackTrace();
			}
				
		}
		return rs;
	}
	
	public String findName(ArrayList<GenericClass> genericAL, String code){
		GenericClass genericClass;
		Iterator<GenericClass> iter = genericAL.iterator();
		while(iter.hasNext()){
			String classCode = "";
			genericClass = iter.next();				
			if(genericClass != null){
				classCode = genericClass.getClassCode();
			}
			
			if(classCode == null){
				classCode = "";
			}
			classCode = classCode.trim();
			if(code == null){
				code = "";
			}
			if(genericClass != null && code.trim().compareToIgnoreCase(classCode) == 0){
				return genericClass.getGenericName();
			}
		}
		
		return "";
	}
	
	private boolean jobExists(String jobCode){
		return findJob(jobCode) != null;
	}

	private Location findJob(String jobCode){
		Location liveLoc = null;
		if(jobCode != null && !jobCode.isEmpty()){
			Location newJob;
			int n = odbcLocations.size();
			for(int i = 0; i < n; i++){
				newJob = odbcLocations.get(i);
				if(newJob != null && (equalsIgnoreCase(newJob.getExternalId(), jobCode) || equalsIgnoreCase(newJob.getCode(), jobCode))){
					liveLoc = newJob;
					break;
				}
			}
		}
		return liveLoc;
	}
}
