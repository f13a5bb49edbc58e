package com.galleto.xpressmax.datamanagers;
import com.galleto.interfaces.file.datamanager.CustomFieldSetDataManager;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.DepartmentDataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.dto.Address;
import com.galleto.interfaces.file.dto.CustomField;
import com.galleto.interfaces.file.dto.CustomFieldSet;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.timesuite.entity.LiveExtra;
import com.galleto.timesuite.entity.LiveLocationTask;
import com.galleto.timesuite.utils.TimeSuiteUtils;
import com.galleto.xpressmax.client.WorkMaxJob;
import com.galleto.xpressmax.db.ODBCDatabase;
import com.galleto.xpressmax.entity.TemplateProperties;
import com.galleto.xpressmax.json.JsonUtils;
import com.galleto.xpressmax.prefs.XPressPrefs;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

public class ImportManager {

	private TemplateProperties templateProp;
	private XPressPrefs prefs;
	private ArrayList<Employee> odbcEmployees;
	private ArrayList<LiveLocationTask> odbcCCAL;
	private ArrayList<LiveExtra> odbcExtraAL;
	private ArrayList<GenericClass> odbcBudgetsAL;
	private ArrayList<String> hardDollarJobNameAL;
	private WorkMaxJob wMaxJob;

	private void loadAndHandleBudgets() {
		if (templateProp.getLocBudgetQueryProp() != null && !(templateProp.getLocBudgetQueryProp().trim().length() <= 3)) {
			System.err.println("Loading Job Budgets");
			odbcBudgetsAL = loadBudgets(templateProp.getLocBudgetQueryProp());
			System.err.println("Setting Budgets");
			if(odbcCCAL != null) {
				for (int m = 0, countm = odbcCCAL.size(); m < countm; m++) {
					LiveLocationTask costCode = odbcCCAL.get(m);
					findSetBudgets(costCode);
				}
			}
		}
		
		if (templateProp.getExtraBudgetQueryProp() != null && !(templateProp.getExtraBudgetQueryProp().trim().length() <= 3)) {
			System.err.println("Loading Job/Extra Budgets");
			odbcBudgetsAL = loadExtraBudgets(templateProp.getExtraBudgetQueryProp());
			System.err.println("Setting Budgets");
			if(odbcCCAL != null) {
				for (int m = 0, countm = odbcCCAL.size(); m < countm; m++) {
					LiveLocationTask costCode = odbcCCAL.get(m);
					findSetExtraBudgets(costCode);
				}
			}
		}
	}

	private ArrayList<LiveLocationTask> handleWorkOrderCostCode() {
		ArrayList<LiveLocationTask> extraCostCodeAL = new ArrayList<>();
		LiveLocationTask newJobCostCode;
		String costCodeName;
		LiveExtra liveExtra;

		int count = odbcExtraAL.size();
		for (int m = 0; m < count; m++) {
			liveExtra = odbcExtraAL.get(m);
			if (liveExtra.getWorkOrderCostCode() != null && !liveExtra.getWorkOrderCostCode().trim().isEmpty()) {
				newJobCostCode = new LiveLocationTask();
				newJobCostCode.setJobCode(liveExtra.getCode());
				costCodeName = findCostCodeNamebyCode(liveExtra.getWorkOrderCostCode());
				newJobCostCode.setDescription(costCodeName);
				newJobCostCode.setCostCodeCode(liveExtra.getWorkOrderCostCode());
				newJobCostCode.setExternalId(liveExtra.getWorkOrderCostCode());
				newJobCostCode.setJobExtra(liveExtra.getJobExtra());
				if (costCodeName != null && !costCodeName.trim().isEmpty()) {
					extraCostCodeAL.add(newJobCostCode);
				}
			}
		}
		return extraCostCodeAL;
	}

	private void handleEmployeeAction() throws IOException {
		Employee liveEmployee;
		boolean workOnEmp = false;
		
		System.err.println("Handle Employees");
		int count = odbcEmployees.size();
		for (int j = 0; j < count; j++) {
			liveEmployee = odbcEmployees.get(j);
			optimizedEmployeeAction(liveEmployee);
		}

		System.err.println("Deactivate Employees");
		for (Employee activeEmp : EmployeeDataManager.getInstance().getAllData()) {
			if (!activeEmp.isTouched()) {
				workOnEmp = isMatchingTemplateDivision(getDivisionName(activeEmp.getDivision()));
				if (workOnEmp == true) {
					if ((activeEmp.getOrigin() == 100) && (activeEmp.getStatus() == 1) && (!activeEmp.isAdministrator())) {
						wMaxJob.addActivation(JsonUtils.getActiveJSON(activeEmp.getId(), 2));
					}
				}
			}
		}
	}

	private ArrayList<String> loadJobReductionQuery(String jobReductionQueryProperty) {
		ArrayList<String> jobRedAL = new ArrayList<>();
		try (Statement st = ODBCDatabase.odbcConnection.createStatement();
				ResultSet rs = st.executeQuery(jobReductionQueryProperty);) {
			while (rs.next()) {
				String str = rs.getString(1);
				jobRedAL.add(str);
			}
		} catch (SQLException sqlE) {
			sqlE.printStackTrace();
		}
		return jobRedAL;
	}

	private ArrayList<GenericClass> loadJobAppendCodeQuery(String jobAppendCodeQuery) {
		ArrayList<GenericClass> jobAppendCodeAL = new ArrayList<>();
		GenericClass gc;
		try (Statement st = ODBCDatabase.odbcConnection.createStatement();
				ResultSet rs = st.executeQuery(jobAppendCodeQuery);) {
			while (rs.next()) {
				gc = new GenericClass();
				gc.setJobId(rs.getString(1));
				gc.setClassCode(rs.getString(2));
				jobAppendCodeAL.add(gc);
			}
		} catch (SQLException sqlE) {
			sqlE.printStackTrace();
		}
		return jobAppendCodeAL;
	}

	public ArrayList<Location> loadHardDollarJobData() throws IOException {
		ArrayList<Location> odbcJobData;
		String sql;
		Location newJob;
		odbcJobData = new ArrayList<>();
		hardDollarJobNameAL = new ArrayList<>();

		if (ODBCDatabase.getInstance().isConnected()) {
			sql = "select j.Code, j.Description from BidMaster.dbo.Jobs j inner join BidMaster.dbo.JobStatuses js on j.StatusUID = js.UID where js.Description = 'Awarded'";

			try (PreparedStatement ps = ODBCDatabase.odbcConnection.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					newJob = new Location();
					newJob.setDivision_id(getDivisionId(templateProp.getAcctDivisionProp()));
					newJob.setExternalId(rs.getString(1));
					newJob.setCode(rs.getString(1));
					newJob.setName(rs.getString(2));
					hardDollarJobNameAL.add(newJob.getCode());
					odbcJobData.add(newJob);
				}
			} catch (SQLException sqlE) {
				sqlE.printStackTrace();
			}
		}
		return odbcJobData;
	}

	public ArrayList<Location> loadMYSQLJobData() throws IOException {
		ArrayList<Location> odbcJobData = new ArrayList<>();
		Location newJob;

		String rStreet;
		String cStreet;
		
		if (ODBCDatabase.getInstance().isConnected()) {
			
			if(prefs.odbcVerbose()) {
				System.err.println("=== ODBC Locations ===");
			}
			
			ensureLocationDataLoaded();
			
			DepartmentDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.NAME, getMSSQLJobDepartments(), false);

			try (Statement st = ODBCDatabase.getOdbcConnection().createStatement();
				ResultSet rs = selMSSQLJobs(st);) {

				int columnIndex;
				
				while (rs.next()) {
					
					columnIndex = 1;
					
					newJob = new Location();
					
					// the division column is read whenever it is configured, to keep the column order
					String division = "";
					if(templateProp.getLocDivisionProp() == null || (templateProp.getLocDivisionProp() != null && templateProp.getLocDivisionProp().trim().isEmpty())) {
						division = templateProp.getAcctDivisionProp();
					} else {
						division = rs.getString(columnIndex++);
					}
					
					newJob.setDivision_id(getDivisionId(templateProp.getAcctDivisionProp()));
					
					if(templateProp.getLocCodeProp() != null && !templateProp.getLocCodeProp().trim().isEmpty()) {
						newJob.setCode(rs.getString(columnIndex++));
					}
					
					if(templateProp.getLocNameProp() != null && !templateProp.getLocNameProp().trim().isEmpty()) {
						newJob.setName(rs.getString(columnIndex++));
					}
	
					// Address Section
					Address address = new Address();
					
					if(templateProp.getLocAddressProp() != null && !templateProp.getLocAddressProp().trim().isEmpty()) {
						rStreet = rs.getString(columnIndex++);
						address.setStreet(rStreet);
					}

					if(templateProp.getLocCityProp() != null && !templateProp.getLocCityProp().trim().isEmpty()) {
						cStreet = rs.getString(columnIndex++);
						address.setCity(cStreet);
					}
					
					if(templateProp.getLocStateProp() != null && !templateProp.getLocStateProp().trim().isEmpty()) {
						address.setRegion(rs.getString(columnIndex++));
					}
					
					if(templateProp.getLocZipProp() != null && !templateProp.getLocZipProp().trim().isEmpty()) {
						address.setPostalCode(rs.getString(columnIndex++));
					}
					
					if(templateProp.getLocCountryProp() != null && !templateProp.getLocCountryProp().trim().isEmpty()) {
						address.setCountry(rs.getString(columnIndex++));
					}
	
					if (prefs.parseAddress()) {
						String fullCityStr = address.getCity();
						String city = TimeSuiteUtils.parseAddress(fullCityStr, 0);
						String state = TimeSuiteUtils.parseAddress(fullCityStr, 1);
						String zip = TimeSuiteUtils.parseAddress(fullCityStr, 2);
						address.setCity(city);
						address.setRegion(state);
						address.setPostalCode(zip);
					}
	
					newJob.setAddress(address);
					
					if(templateProp.getLocPhoneProp() != null && !templateProp.getLocPhoneProp().trim().isEmpty()) {
						newJob.setContactPhone(rs.getString(columnIndex++));
					}
					
					if(templateProp.getLocBarcodeProp() != null && !templateProp.getLocBarcodeProp().trim().isEmpty()) {
						newJob.setBarcode(rs.getString(columnIndex++));
					}
					
					if(templateProp.getLocWCStateProp() != null && !templateProp.getLocWCStateProp().trim().isEmpty()) {
						newJob.setWcState(rs.getString(columnIndex++));
					}
					
					if(templateProp.getLocWCLocalProp() != null && !templateProp.getLocWCLocalProp().trim().isEmpty()) {
						newJob.setWcLocal(rs.getString(columnIndex++));
					}
					
					if(templateProp.getLocDepartmentProp() != null && !templateProp.getLocDepartmentProp().trim().isEmpty()) {
						newJob.setDepartment_id(getDepartmentId(rs.getString(columnIndex++)));
					}
	
					//latitude
					if(templateProp.getLocLatitudeProp() != null && !templateProp.getLocLatitudeProp().trim().isEmpty()) {
						newJob.setLatitude(rs.getString(columnIndex++));
					}
					
					//longitude
					if(templateProp.getLocLongitudeProp() != null && !templateProp.getLocLongitudeProp().trim().isEmpty()) {
						newJob.setLongitude(rs.getString(columnIndex++));
					}
					
					if(templateProp.getLocDescriptionProp() != null && !templateProp.getLocDescriptionProp().trim().isEmpty()) {
						newJob.setDescription(rs.getString(columnIndex++));
					}

					if (templateProp.isLocUpdateLocationUserDefined()) {
						ArrayList<CustomField> customFields = new ArrayList<CustomField>();
						CustomFieldSet locationCustomFieldSet = CustomFieldSetDataManager.getLocationCustomFieldSet();
						Iterator<TemplateProperties.CustomFieldProperty> customFieldProperties = templateProp.getLocCustomFieldsProp().iterator();
						
						while (customFieldProperties.hasNext()) {
							TemplateProperties.CustomFieldProperty customFieldProperty = customFieldProperties.next();
							if(customFieldProperty.getProperty() != null && !customFieldProperty.getProperty().trim().isEmpty()) {
								Iterator<CustomFieldSet.Field> customFieldSetFields = locationCustomFieldSet.getActiveFields().iterator();
								while (customFieldSetFields.hasNext()) {
									CustomFieldSet.Field customFieldSetField = customFieldSetFields.next();
									if(customFieldProperty.getCustomFieldId().equalsIgnoreCase(customFieldSetField.getId())) {
										CustomField customField = new CustomField(customFieldSetField, rs.getString(columnIndex++));
										customFields.add(customField);
									} 
								}
							} 
						}
						newJob.setCustomFields(customFields);
						if (prefs.msqlJobUserDef1() != null) {
							newJob.setCustomFieldValue(prefs.msqlJobUserDef1(), 1);
						}
						if (prefs.msqlJobUserDef2() != null) {
							newJob.setCustomFieldValue(prefs.msqlJobUserDef2(), 2);
						}
						if (prefs.msqlJobUserDef3() != null) {
							newJob.setCustomFieldValue(prefs.msqlJobUserDef3(), 3);
						}
					}
	
					newJob.setFullName(newJob.getName());
					newJob.setExternalId(newJob.getCode());
					
					odbcJobData.add(newJob);
				}
			} catch (SQLException sqlE) {
				sqlE.printStackTrace();
			}

		}
		return odbcJobData;
	}
}
