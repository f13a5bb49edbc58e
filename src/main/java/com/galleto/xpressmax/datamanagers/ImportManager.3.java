package com.galleto.xpressmax.datamanagers;
import com.galleto.interfaces.file.datamanager.CustomFieldSetDataManager;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.DepartmentDataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.datamanager.LocationDataManager;
import com.galleto.interfaces.file.datamanager.TaskDataManager;
import com.galleto.interfaces.file.dto.Address;
import com.galleto.interfaces.file.dto.CustomField;
import com.galleto.interfaces.file.dto.CustomFieldSet;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.dto.Task;
import com.galleto.timesuite.entity.Asset;
import com.galleto.timesuite.entity.GenericData;
import com.galleto.timesuite.entity.LiveLocationTask;
import com.galleto.timesuite.utils.TimeSuiteUtils;
import com.galleto.xpressmax.client.WorkMaxJob;
import com.galleto.xpressmax.client.WorkMaxManager;
import com.galleto.xpressmax.db.ODBCDatabase;
import com.galleto.xpressmax.entity.TemplateProperties;
import com.galleto.xpressmax.json.JsonUtils;
import com.galleto.xpressmax.json.TaskJson;
import com.galleto.xpressmax.prefs.XPressPrefs;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class ImportManager {

	private TemplateProperties templateProp;
	private XPressPrefs prefs;
	
	private int numPinKeys = 4;
	
	private ArrayList<Location> odbcLocations;
	private ArrayList<LiveLocationTask> odbcCCAL;
	private ArrayList<Asset> assetAL;
	private ArrayList<GenericData> ccAL;
	private ArrayList<GenericData> jobIdCodeAL;
	private WorkMaxManager wMaxMgr;
	private WorkMaxJob wMaxJob;
	private ArrayList<String> processedTaskExternalId;
	private HashMap<String, String> wmTaskLookup;
	private HashMap<String, String> wmTaskUuidLookup;

	public ArrayList<Employee> loadMSSQLEmployeeData() throws IOException {
		ArrayList<Employee> newEmployeeAL = new ArrayList<Employee>();
		if (ODBCDatabase.getInstance().isConnected()) {
			
			if (prefs.odbcVerbose()){
				System.err.println("=== ODBC Employees ===");
			}
			ensureEmployeeDataLoaded();
			// Ensure that name -> department ID map loaded
			DepartmentDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.NAME, getMSSQLEmployeeDepartments(), false);
			try(Statement st = ODBCDatabase.getOdbcConnection().createStatement();
				
				ResultSet rs = selMSSQLEmployees(st);) {
				int i;
				while (rs.next()) {
					i = 1;
					Employee newEmployee = new Employee();

					// Division
					String division = ( ( templateProp.getEmpDivisionProp() == null ) || templateProp.getEmpDivisionProp().trim().isEmpty() ) ? templateProp.getAcctDivisionProp() : rs.getString( i++ );
					newEmployee.setDivision_id( getDivisionId( templateProp.getAcctDivisionProp() ) );
					
					// Employee Code
					if ( ( templateProp.getEmpCodeProp() != null ) && ( ! templateProp.getEmpCodeProp().trim().isEmpty() ) ) {
						newEmployee.setCode( rs.getString( i++ ) );
					}
					
					// Employee Name
					if ( ( templateProp.getEmpFullNameProp() != null ) && ( ! templateProp.getEmpFullNameProp().trim().isEmpty() ) ) {
						/*****************************************************
						 * HANDLE FULL NAME:
						 * Split name into first/last
						 ****************************************************/
						String empName = rs.getString( i++ );
						String firstName = TimeSuiteUtils.parseFirstName(empName);
						String lastName = TimeSuiteUtils.parseLastName(empName);
						newEmployee.setFirstName( firstName );
						newEmployee.setLastName( lastName );
						// Setup merged name
						newEmployee.setEmployeeFullName( empName );
					} else if ( ( templateProp.getEmpFirstNameProp() != null ) && ( ! templateProp.getEmpFirstNameProp().trim().isEmpty() ) ) {
						/*****************************************************
						 * HANDLE FIRST/MIDDLE/LAST:
						 * If they are in separate fields, set them directly
						 * (Check to make sure the template says they exist!)
						 * Then build the full name from first and last.
						 ****************************************************/
						
						// first name
						newEmployee.setFirstName(	rs.getString(i++)	);
						
						// middle name
						if ( ( templateProp.getEmpMiddleNameProp() != null ) && ( ! templateProp.getEmpMiddleNameProp().trim().isEmpty() ) ) {
							newEmployee.setMiddleName(	rs.getString(i++)	);
						}
						
						// last name
						if ( ( templateProp.getEmpLastNameProp() != null ) && ( ! templateProp.getEmpLastNameProp().trim().isEmpty() ) ) {
							newEmployee.setLastName(	rs.getString(i++)	);
						}
						// Setup merged name
						newEmployee.setEmployeeFullName( TimeSuiteUtils.prepareEmployeeName(newEmployee.getFirstName(), "", newEmployee.getLastName()	) );
					}

					// Setup address on employee
					Address address = newEmployee.getAddress();
					if (address == null) {
						address = new Address();
					}

					// Address
					if ( ( templateProp.getEmpAddressProp() != null ) && ( ! templateProp.getEmpAddressProp().trim().isEmpty() ) ) {
						address.setStreet(rs.getString( i++ ));
					}

					// City
					if ( ( templateProp.getEmpCityProp() != null ) && ( ! templateProp.getEmpCityProp().trim().isEmpty() ) ) {
						address.setCity(rs.getString( i++ ));
					}

					// State
					if ( ( templateProp.getEmpStateProp() != null ) && ( ! templateProp.getEmpStateProp().trim().isEmpty() ) ) {
						address.setRegion(rs.getString( i++ ));
					}

					// Zip
					if ( ( templateProp.getEmpZipProp() != null ) && ( ! templateProp.getEmpZipProp().trim().isEmpty() ) ) {
						address.setPostalCode(rs.getString( i++ ));
					}

					// Country
					if ( ( templateProp.getEmpCountryProp() != null ) && ( ! templateProp.getEmpCountryProp().trim().isEmpty() ) ) {
						address.setCountry(rs.getString( i++ ));
					}

					newEmployee.setAddress(address);

					// Mobile Phone
					if ( ( templateProp.getEmpPhoneProp() != null ) && ( ! templateProp.getEmpPhoneProp().trim().isEmpty() ) ) {
						newEmployee.setCellPhone(rs.getString( i++ ));
					}
					
					// Social Security Number
					if( ( templateProp.getEmpSocialProp() != null ) && ( ! templateProp.getEmpSocialProp().trim().isEmpty() ) ){
						String ssNum = rs.getString( i++ );
						if (ssNum == null) {
							ssNum = "";
						}	
						newEmployee.setSsNumber( ssNum );
					}
					
					// Job Title
					if ( ( templateProp.getEmpOccupationProp() != null ) && ( ! templateProp.getEmpOccupationProp().trim().isEmpty() ) ) {
						newEmployee.setOccupation(rs.getString( i++ ));
					}
					
					// Pay Group
					if ( ( templateProp.getEmpPayGroupProp() != null ) && ( ! templateProp.getEmpPayGroupProp().trim().isEmpty() ) ) {
						// Use the name to lookup the PayGroupId as needed
						newEmployee.setPayGroupId( getEmployeePayGroupId( rs.getString( i++ ) ) );
					}
					
					// Union
					if ( ( templateProp.getEmpUnionProp() != null ) && ( ! templateProp.getEmpUnionProp().trim().isEmpty() ) ) {
						newEmployee.setUnion( rs.getString( i++ ) );
					}
					
					// Union Class
					if ( ( templateProp.getEmpUnionClassProp() != null ) && ( ! templateProp.getEmpUnionClassProp().trim().isEmpty() ) ) {
						newEmployee.setUnionClass( rs.getString( i++ ) );
					}
					
					// Department
					if ( ( templateProp.getEmpDeptProp() != null ) && ( ! templateProp.getEmpDeptProp().trim().isEmpty() ) ) {
						// Use the name to lookup the DepartmentId as needed
						newEmployee.setDepartment_id( getDepartmentId( rs.getString( i++ ) ) );
					}
					
					// Comp State
					if ( ( templateProp.getEmpCompStateProp() != null ) && ( ! templateProp.getEmpCompStateProp().trim().isEmpty() ) ) {
						newEmployee.setWcState( rs.getString( i++ ) );
					}
					
					// Email
					if ( ( templateProp.getEmpEmailProp() != null ) && ( ! templateProp.getEmpEmailProp().trim().isEmpty() ) ) {
						newEmployee.setEmail( rs.getString( i++ ) );
					}
					
					// Bar Code
					if ( ( templateProp.getEmpBarcodeProp() != null ) && ( ! templateProp.getEmpBarcodeProp().trim().isEmpty() ) ) {
						newEmployee.setExternalAuthId( rs.getString( i++ ) );
					}
					
					// Certified Class
					if ( ( templateProp.getEmpCertClassProp() != null ) && ( ! templateProp.getEmpCertClassProp().trim().isEmpty() ) ) {
						newEmployee.setCertifiedClass( rs.getString( i++ ) );
					}
					
					// Emergency Contact
					if ( ( templateProp.getEmpEmergencyContactProp() != null ) && ( ! templateProp.getEmpEmergencyContactProp().trim().isEmpty() ) ) {
						newEmployee.setEmergencyContact( rs.getString( i++ ) );
					}
					
					// Emergency Contact Phone
					if ( ( templateProp.getEmpEmergencyContactPhoneProp() != null ) && ( ! templateProp.getEmpEmergencyContactPhoneProp().trim().isEmpty() ) ) {
						newEmployee.setEmergencyContactPhone( rs.getString( i++ ) );
					}
					
					// Emergency Contact Relation
					if ( ( templateProp.getEmpEmergencyContactRelationProp() != null ) && ( ! templateProp.getEmpEmergencyContactRelationProp().trim().isEmpty() ) ) {
						newEmployee.setEmergencyContactRelation( rs.getString( i++ ) );
					}
					
					// Hire Date
					if ( ( templateProp.getEmpHireDateProp() != null ) && ( ! templateProp.getEmpHireDateProp().trim().isEmpty() ) ) {
						Timestamp hireDate = rs.getTimestamp( i++ );
						if (hireDate != null) {
							newEmployee.setHireDate( hireDate.toInstant() );
						}
					}
					
					// Home Phone
					if ( ( templateProp.getEmpHomePhoneProp() != null ) && ( ! templateProp.getEmpHomePhoneProp().trim().isEmpty() ) ) {
						newEmployee.setHomePhone( rs.getString( i++ ) );
					}
					
					// Language
					if ( ( templateProp.getEmpLanguageProp() != null ) && ( ! templateProp.getEmpLanguageProp().trim().isEmpty() ) ) {
						newEmployee.setLanguage( rs.getString( i++ ) );
					}
					
					// Last Raise Date
					if ( ( templateProp.getEmpLastRaiseDateProp() != null ) && ( ! templateProp.getEmpLastRaiseDateProp().trim().isEmpty() ) ) {
						Timestamp raiseDate = rs.getTimestamp( i++ );
						if (raiseDate != null) {
							newEmployee.setLastRaiseDate( raiseDate.toInstant() );
						}
					}
					
					// Termination Date
					if ( ( templateProp.getEmpTerminationDateProp() != null ) && ( ! templateProp.getEmpTerminationDateProp().trim().isEmpty() ) ) {
						Timestamp terminationDate = rs.getTimestamp( i++ );
						if (terminationDate != null) {
							newEmployee.setTerminationDate( terminationDate.toInstant() );
						}
					}
					
					// Union Local
					if ( ( templateProp.getEmpUnionLocalProp() != null ) && ( ! templateProp.getEmpUnionLocalProp().trim().isEmpty() ) ) {
						newEmployee.setUnionLocal( rs.getString( i++ ) );
					}
					
					// Wage (Base Pay Rate)
					if ( ( templateProp.getEmpWageProp() != null ) && ( ! templateProp.getEmpWageProp().trim().isEmpty() ) ) {
						newEmployee.setWage( rs.getDouble( i++ ) );
				    }
					
					// Individual Custom Fields for Employee
					ArrayList<CustomField> customFields = new ArrayList<CustomField>();
					CustomFieldSet empCustomFieldSet = CustomFieldSetDataManager.getEmployeeCustomFieldSet();
					for ( TemplateProperties.CustomFieldProperty customFieldProperty: templateProp.getEmpCustomFieldsProp() ) {
						// If there is a value to the property for a custom field, get it from the query result set.
						// (Check also for whether the field itself is "active" or not.)
						if ( ( customFieldProperty.getProperty() != null ) && ( ! customFieldProperty.getProperty().trim().isEmpty() ) ) {							
							// Creating CustomField instance wrapping this active CustomFieldSet.Field property and value
							for ( CustomFieldSet.Field field: empCustomFieldSet.getActiveFields() ) {
								if ( customFieldProperty.getCustomFieldId().equalsIgnoreCase( field.getId() ) ) {
									CustomField customField = new CustomField( field, rs.getString( i++ ) );
									customFields.add( customField );
								}
							}
						}
					}
					// Set the array list of CustomField instances into the Employee
					newEmployee.setCustomFields( customFields );

					/******************************************************
					 * Handle external Ids & PINs
					 *****************************************************/
					if (newEmployee.getCode() != null) {
						newEmployee.setCode(newEmployee.getCode().trim());
					} else {
						newEmployee.setCode("");
					}
					newEmployee.setExternalId(newEmployee.getCode());

					if (templateProp.getSettingsEmployeePinProp().endsWith("code")) {
						newEmployee.setPin(TimeSuiteUtils.getLastFourEmpCode(newEmployee.getCode(), numPinKeys));
					} else if (templateProp.getSettingsEmployeePinProp().endsWith("social")) {
						newEmployee.setPin(TimeSuiteUtils.getLastFourSocial(newEmployee.getSsNumber(), numPinKeys));
					}

					newEmployeeAL.add(newEmployee);
				}
		    } catch (SQLException sqlE) {
		    	sqlE.printStackTrace();
			} catch (Exception e) {
			    	e.printStackTrace();
			}

		}
		return newEmployeeAL;
	}
	
	private void loadAbttEmployees() throws IOException {
		ensureEmployeeDataLoaded();
	}

	private void ensureEmployeeDataLoaded() throws IOException {
		EmployeeDataManager.getInstance().loadAllDataNoDeleted();
	}

	private void loadCostCodes() throws IOException {
		System.err.println("Load WorkMax Tasks");
		processedTaskExternalId = new ArrayList<String>();
		ccAL = wMaxMgr.httpSelTaskBasicAll();		
		
		System.err.println("Load WorkMax Job/Cost Codes");
		GenericData act;
		wmTaskLookup = new HashMap<String, String>(ccAL.size());
		wmTaskUuidLookup = new HashMap<String, String>(ccAL.size());
		for (int i = 0, n = ccAL.size(); i < n; i++) {
			act = ccAL.get(i);
			if (!ImportManager.equalsIgnoreCase(act.getExternalId(), "")) { // has an external id
				if( isMatchingTemplateDivision( act.getDivision() ) ){ // AND matches Division
					String wmTaskCodeDesc = concatStrings(act.getCode(), act.getName());
					setTaskExternalIdLookup(wmTaskCodeDesc, act.getExternalId());
					wmTaskUuidLookup.put(act.getExternalId(), act.getUuId());
				}
			}
		}	
	}
	
	private void setTaskExternalIdLookup(String wmTaskCostCodeDesc, String wmExternalId) {
		String wmTaskCodeDescCi = wmTaskCostCodeDesc.toUpperCase();
		
		// First mapping for a code/description wins
		if (!wmTaskLookup.containsKey(wmTaskCodeDescCi)) {
			wmTaskLookup.put(wmTaskCodeDescCi, wmExternalId);
		}
	}
	
	private boolean hasTaskExternalIdLookup(String wmTaskCostCodeDesc) {
		String wmTaskCodeDescCi = wmTaskCostCodeDesc.toUpperCase();
		return (wmTaskLookup.containsKey(wmTaskCodeDescCi));
	}
	
	private String getTaskExternalId(String wmTaskCostCodeDesc) {
		String wmTaskCodeDescCi = wmTaskCostCodeDesc.toUpperCase();
		return (wmTaskLookup.get(wmTaskCodeDescCi));
	}
	
	private void cleanTaskExternalIds() throws IOException {
		logLocationTaskRestrictionsMessage("================== Cleaning ExternalIds ======================");

		if (wmTaskLookup == null || wmTaskLookup.isEmpty()) {
			wmTaskLookup = new HashMap<String, String>();
			HashSet<Task> taskData = TaskDataManager.getInstance().getAllData();
			for (Task task : taskData) {
				if (!ImportManager.equalsIgnoreCase(task.getExternalId(), "")) { // has an external id
					if( isMatchingTemplateDivision(getDivisionName(task.getDivision())) ){ // AND matches Division
						String wmTaskCodeDesc = concatStrings(task.getCode(), task.getName());
						setTaskExternalIdLookup(wmTaskCodeDesc, task.getExternalId());
					}
				}
			}
		}
		
		// Try each task name format until one matches a known code/description
		for (int i = 0, n = odbcCCAL.size(); i < n; i++) {
			LiveLocationTask liveLocationTask = odbcCCAL.get(i);
			
			String liveLocCodeDesc = concatStrings(liveLocationTask.getCostCodeCode(), TaskJson.getFormattedTaskName(liveLocationTask, "Description Only") );
			
			if (!hasTaskExternalIdLookup(liveLocCodeDesc)) {
				liveLocCodeDesc = concatStrings(liveLocationTask.getCostCodeCode(), TaskJson.getFormattedTaskName(liveLocationTask, "Code Only") );
			}
			if (!hasTaskExternalIdLookup(liveLocCodeDesc)) {
				liveLocCodeDesc = concatStrings(liveLocationTask.getCostCodeCode(), TaskJson.getFormattedTaskName(liveLocationTask, "Code & Description") );
			}
			
			if (hasTaskExternalIdLookup(liveLocCodeDesc)) {
				String mappedExternalId = getTaskExternalId(liveLocCodeDesc);
				if (!liveLocationTask.getExternalId().equals(mappedExternalId)) {
					logLocationTaskRestrictionsMessage(liveLocCodeDesc + " :: " + liveLocationTask.getExternalId() + " => " + mappedExternalId);
					liveLocationTask.setExternalId(mappedExternalId);
				}
			}
		}
			
		logLocationTaskRestrictionsMessage("==============================================================");
	}
	
	private void loadAbttAssets(){
		System.err.println("Load WorkMax Assets");
		try {
			assetAL = wMaxMgr.httpSelAssetBasicAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void handleCostCodeAction() throws IOException {
		boolean workOnAct = false;
		// Handle Tasks
		System.err.println("Handle Tasks");
		LiveLocationTask liveCostCode;
		for (int i = 0, n = odbcCCAL.size(); i < n; i++) {
			liveCostCode = odbcCCAL.get(i);
			optimizedCostCodeAction(liveCostCode, ccAL);
		}

		// Deactivate Tasks
		System.err.println("Deactivate Tasks");
		GenericData act;
		for (int i = 0, n = ccAL.size(); i < n; i++) {
			act = ccAL.get(i);
			if (!act.isTouched()) {
				workOnAct = isMatchingTemplateDivision( act.getDivision() );
				if (act.getOrigin() == 100 && workOnAct) {
					wMaxJob.addActivation(JsonUtils.getActiveJSON(act.getUuId(), 2));
				}
			}
		}
	}
	
	private void handleJobAction() throws IOException {
		boolean workOnJob = false;
		if (templateProp.isLocActive()) {

			ensureLocationDataLoaded();

			// Handle Jobs
			System.err.println("Handle Jobs");
			Location liveJob;
			HashMap<String, Location> liveLocCodeMap = new HashMap<String, Location>();
			for (Iterator<Location> iterator = odbcLocations.iterator(); iterator.hasNext();) {
				liveJob = iterator.next();
				liveLocCodeMap.put(liveJob.getExternalId(), liveJob);

				String name = liveJob.getName() != null ? liveJob.getName().trim() : "";
				String code = liveJob.getCode() != null ? liveJob.getCode().trim() : "";

				String lcName = massageJobNameField(name, code);

				optimizedJobAction(liveJob, lcName);
			}

			// Deactivate Jobs
			System.err.println("Deactivate Jobs");
			for (Location job : LocationDataManager.getInstance().getAllActiveData()) {
				if (!job.isTouched() && !job.hasParentId()) {
					workOnJob = isMatchingTemplateDivision( getDivisionName(job.getDivision() ) );
					if (workOnJob && (job.getOrigin() == 100 || job.getOrigin() == 102
							|| job.getOrigin() == 104 || job.getOrigin() == 101)) {
						wMaxJob.addActivation(JsonUtils.getActiveJSON(job.getId(), 2));
					}
				}
			}

			// Handle Extras
			jobIdCodeAL = wMaxMgr.httpSelLocationsGeneric(null);
			System.err.println("Handle Extras");
			optimizedExtraAction(liveLocCodeMap);

			// Deactivate Extras
			System.err.println("Deactivate Extras");
			for (Location job : LocationDataManager.getInstance().getAllActiveData()) {
				if (!job.isTouched() && job.hasParentId()) {
					workOnJob = isMatchingTemplateDivision( getDivisionName(job.getDivision()) );
					if (workOnJob && (job.getOrigin() == 100 || job.getOrigin() == 102
							|| job.getOrigin() == 104 || job.getOrigin() == 101)) {
						wMaxJob.addActivation(JsonUtils.getActiveJSON(job.getId(), 2));
					}
				}
			}
		}
	}
}
