package com.galleto.xpressmax.datamanagers;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.dto.Address;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.quickbooks.QBItem;
import com.galleto.interfaces.quickbooks.datamanagers.QBConnectionManager;
import com.galleto.interfaces.quickbooks.datamanagers.QBTranslationsDataManager;
import com.galleto.timesuite.entity.LiveAsset;
import com.galleto.timesuite.entity.LiveExtra;
import com.galleto.timesuite.entity.LiveLocationTask;
import com.galleto.timesuite.utils.TimeSuiteUtils;
import com.galleto.xpressmax.entity.TemplateProperties;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.galleto.xpressmax.sage100.MBDataManager;
import com.galleto.xpressmax.sage100.MBItem;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;

public class ImportManager {
	private TemplateProperties templateProp;
	private ConnectionManager connectionManager;
	private XPressPrefs prefs;
	private int numPinKeys = 4;
	private ArrayList<LiveExtra> liveExtraAL;
	private ArrayList<LiveLocationTask> odbcCCData;

	// inner class for employee cc table rows
	private class GenericClass {
		int id;
		String jobId, classCode, genericName, extraCode;
		Double hours, units;

		/**
		 * constructor
		 */
		public GenericClass() {
			id = 0;
			jobId = "";
			classCode = "";
			genericName = "";
			extraCode = "";
			hours = null;
			units = null;
		}

		/**
		 * getters and setters
		 */
		public String getJobId() {
			return jobId;
		}

		public void setJobId(String jobId) {
			this.jobId = jobId;
		}

		public String getClassCode() {
			return classCode;
		}

		public void setClassCode(String classCode) {
			this.classCode = classCode;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getGenericName() {
			return genericName;
		}

		public void setGenericName(String genericName) {
			this.genericName = genericName;
		}

		public String getExtraCode() {
			return extraCode;
		}

		public void setExtraCode(String extraCode) {
			this.extraCode = extraCode;
		}

		public Double getHours() {
			return hours;
		}

		public void setHours(Double hours) {
			this.hours = hours;
		}

		public Double getUnits() {
			return units;
		}

		public void setUnits(Double units) {
			this.units = units;
		}
	}

	/**
	 * are the strings different?
	 */
	private boolean valueChanged(String wmValue, String liveValue) {
		if (wmValue == null)
			wmValue = "";
		// if the live value does not exists do not consider changed
		if (liveValue == null)
			return false;
		return !(wmValue.equalsIgnoreCase(liveValue));
	}

	/**
	 * are the objects different?
	 */
	private boolean valueChanged(Object wmValue, Object liveValue) {
		if (wmValue == null && liveValue != null)
			return true;
		// if the live value does not exists do not consider changed
		if (liveValue == null)
			return false;
		return !(wmValue.equals(liveValue));
	}

	/**
	 * are the numbers different?
	 */
	private boolean doubleChanged(Double wmValue, Double liveValue) {
		// if the live value does not exists do not consider changed
		if (liveValue == null)
			return false;
		if (wmValue == null)
			return true;
		return (Double.compare(wmValue, liveValue) != 0);
	}

	/**
	 * connect to Accounting database
	 */
	public void connectToAccounting(TemplateProperties templateProp) {
		connectionManager = new ConnectionManager(templateProp);
		connectToAccounting();
	}
	private String connectToAccounting() {
		// connect to the odbc
		String connectionMessage = null;
		try {
			connectionMessage = connectionManager.connectToAccountingDatabase(false);
		} catch (SQLException sqlE) {
			sqlE.printStackTrace();
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (InstantiationException ie) {
			ie.printStackTrace();
		} catch (ClassNotFoundException cnfE) {
			cnfE.printStackTrace();
		}

		// check if the connection was successful
		if (connectionMessage != null) {
			System.err.println("Could not connect to accounting. Please check the ConnectMax connection settings.");
			return connectionMessage;
		}
		return null;
	}

	/**
	 * load the employee data from accounting
	 * 
	 * @throws IOException
	 */
	public ArrayList<Employee> loadSage100EmployeeData() throws IOException {
		// clear the employee array
		ArrayList<Employee> odbcEmployeeData = new ArrayList<Employee>();

		// run the sql
		ArrayList<MBItem> mbCCAL = MBDataManager.getInstance().getEmployeeMBData();

		// loop the resultset
		for (int i = 0, n = mbCCAL.size(); i < n; i++) {
			MBItem mbItem = mbCCAL.get(i);

			// get the data values
			String firstName = mbItem.getFirstName();
			if (firstName != null)
				firstName = firstName.trim();
			String middleName = mbItem.getMiddleName();
			if (middleName != null)
				middleName = middleName.trim();
			String lastName = mbItem.getLastName();
			if (lastName != null)
				lastName = lastName.trim();
			String fullName = mbItem.getFullName();
			if (fullName != null)
				fullName = fullName.trim();

			// create a new employee object
			Employee employee = new Employee();

			// populate the new accounting employee object
			employee.setEmployeeFullName(fullName);
			employee.setFirstName(firstName);
			employee.setMiddleName(middleName);
			employee.setLastName(lastName);
			employee.setCode(mbItem.getObjectId());
			// Status 1 =ACTIVE
			employee.setEmployeeStatus("1");
			Address address = new Address();
			address.setStreet(mbItem.getAddress());
			address.setCity(mbItem.getCity());
			address.setRegion(mbItem.getState());
			address.setPostalCode(mbItem.getZip());
			employee.setAddress(address);
			employee.setCellPhone(mbItem.getPhone());
			employee.setSsNumber(mbItem.getSocial());
			employee.setOrigin(0);
			employee.setNewEmployee(true);
			employee.setDivision_id(getDivisionId(templateProp.getAcctDivisionProp()));
			employee.setExternalId(mbItem.getObjectId());
			employee.setEmail(mbItem.getEmail());

			employee.setCertified(mbItem.isCertified());
			employee.setWorkerComp(mbItem.getWorkersCompCode1Ref());
			employee.setRegRate(mbItem.getRegularPayAmount());
			employee.setOtRate(mbItem.getOvertimePayAmount());
			employee.setOt2Rate(mbItem.getPremiumPayAmount());
			employee.setWorkGroup(mbItem.getPayGroup());
			employee.setPosition(mbItem.getPositionRef());

			// take the pin from the last digits of the employee code or the social security number
			if (templateProp.getSettingsEmployeePinProp().endsWith("code")) {
				employee.setPin(TimeSuiteUtils.getLastFourEmpCode(employee.getCode(), numPinKeys));
			} else if (templateProp.getSettingsEmployeePinProp().endsWith("social")) {
				String ssNum = (mbItem.getSocial() != null ? mbItem.getSocial() : "");
				employee.setPin(TimeSuiteUtils.getLastFourSocial(ssNum, numPinKeys));
			}

			// add the employee to the integration employee array
			odbcEmployeeData.add(employee);
		}

		// return the integration array
		return odbcEmployeeData;
	}

	/**
	 * load the cost code data from Sage 100
	 */
	public ArrayList<LiveLocationTask> loadSage100CostCodes() {
		// clear the cost code array
		ArrayList<MBItem> jobCCMBData = MBDataManager.getInstance().getJobCostCodeMBData();
		odbcCCData.clear();

		// run the UDT
		ArrayList<MBItem> jcMBData = MBDataManager.getInstance().getTaskMBData();

		int n = jcMBData.size();
		for (int i = 0; i < n; ++i) {
			MBItem mbItem = jcMBData.get(i);
			MBItem costCodeItem = mbItem;

			if (costCodeItem != null) {
				// trim the cost code name
				if (costCodeItem.getFullName() != null)
					costCodeItem.setFullName(costCodeItem.getFullName().trim());
				else
					costCodeItem.setFullName("");

				// populate the new accounting cost code object
				String costCodeCode = mbItem.getObjectId();
				String standardCostCode = mbItem.getStandardObjectId();
				LiveLocationTask newCC = new LiveLocationTask(null, null, costCodeCode, costCodeItem.getFullName());
				newCC.setWorkComp(mbItem.getWorkersCompCode1Ref());
				newCC.setExternalId(costCodeCode);
				newCC.setCompanyDatabase(templateProp.getAcctDivisionProp());
				odbcCCData.add(newCC);

				int k = jobCCMBData.size();
				// add a job cost code for each job entry of this cost code
				for (int j = 0; j < k; ++j) {
					MBItem jccItem = jobCCMBData.get(j);
					if (jccItem.getCostCodeRef().trim().equalsIgnoreCase(standardCostCode)) {
						String jobCode = jccItem.getObjectId();
						if (jobCode != null && jobCode.trim().equalsIgnoreCase("215"))
							System.err.println("JOB:215 -- CC:" + standardCostCode);
						String jobExtra = jccItem.getPhaseId();
						LiveLocationTask jobCC = new LiveLocationTask(jobCode, jobExtra, costCodeCode,
								costCodeItem.getFullName());
						try {
							jobCC.setHours(Utils.safeDouble(jccItem.getBudgetHours()));
						} catch (NumberFormatException e) {

						}
						try {
							jobCC.setUnits(Utils.safeDouble(jccItem.getBudgetUnits()));
						} catch (NumberFormatException e) {
						}
						jobCC.setWorkComp(mbItem.getWorkersCompCode1Ref());
						jobCC.setExternalId(costCodeCode);
						jobCC.setCompanyDatabase(templateProp.getAcctDivisionProp());
						odbcCCData.add(jobCC);
					}
				}
			}
		}

		// return the populated array
		return odbcCCData;
	}

	/**
	 * load the extra (phase) data from Sage 100
	 */
	public ArrayList<LiveExtra> loadSage100ExtraData() {
		// clear the extra array
		liveExtraAL.clear();

		// run the UDT
		ArrayList<MBItem> mbCCAL = MBDataManager.getInstance().getJobMBData();

		// the ids of the jobs
		ArrayList<String> mbJobIdAL = new ArrayList<String>();

		int n = mbCCAL.size();
		for (int i = 0; i < n; ++i) {
			MBItem mbItem = mbCCAL.get(i);
			// make sure isPhase() is not true
			if (!mbItem.isPhase()) {
				mbJobIdAL.add(mbItem.getObjectId().trim());
			}
		}

		// loop the phases
		n = mbCCAL.size();
		for (int i = 0; i < n; ++i) {
			MBItem mbItem = mbCCAL.get(i);
			System.err.println("^^JN:" + mbItem.getFullName() + ":" + mbItem.isPhase());
			if (mbItem.isPhase()) {
				String phaseName = mbItem.getFullName().trim();
				String phaseId = mbItem.getPhaseId().trim();
				String jobExtra = mbItem.getObjectId().trim();
				// only phases of a known job
				if (mbJobIdAL.contains(jobExtra)) {
					// trim the spaces from the address fields
					if (mbItem.getAddress() != null)
						mbItem.setAddress(mbItem.getAddress().trim());
					if (mbItem.getCity() != null)
						mbItem.setCity(mbItem.getCity().trim());
					if (mbItem.getState() != null)
						mbItem.setState(mbItem.getState().trim());
					if (mbItem.getZip() != null)
						mbItem.setZip(mbItem.getZip().trim());

					if (prefs.mbClientName()) {
						String clientName = MBDataManager.getInstance().getClientNameByRef(mbItem.getClientRef());
						if (clientName != null)
							phaseName = clientName;
					}

					// populate the new accounting extra object
					LiveExtra newExtra = new LiveExtra(phaseId, jobExtra, phaseName, mbItem.getAddress(),
							mbItem.getCity(), mbItem.getState(), mbItem.getZip());
					liveExtraAL.add(newExtra);
				}
			}

		}
		return liveExtraAL;

	}

	/**
	 * load the location data from Sage 100
	 * 
	 * @throws IOException
	 */
	public ArrayList<Location> loadSage100LocationData() throws IOException {
		// clear the location array
		ArrayList<Location> odbcJobData = new ArrayList<Location>();

		// run the UDT
		ArrayList<MBItem> mbCCAL = MBDataManager.getInstance().getJobMBData();

		for (MBItem mbItem : mbCCAL) {

			if (!mbItem.isPhase()) {
				// trim the spaces from the address fields
				if (mbItem.getAddress() != null)
					mbItem.setAddress(mbItem.getAddress().trim());
				if (mbItem.getCity() != null)
					mbItem.setCity(mbItem.getCity().trim());
				if (mbItem.getState() != null)
					mbItem.setState(mbItem.getState().trim());
				if (mbItem.getZip() != null)
					mbItem.setZip(mbItem.getZip().trim());

				String fullName = mbItem.getFullName().trim();
				String jobName = fullName;
				if (prefs.mbJobNameShortConcat()) {
					jobName = concatStrings(fullName, mbItem.getShortName(), "::");
				} else if (prefs.mbJobShortName()) {
					jobName = (mbItem.getShortName() == null ? "" : mbItem.getShortName().trim());
				} else if (prefs.mbClientName()) {
					String clientName = MBDataManager.getInstance().getClientNameByRef(mbItem.getClientRef());
					if (clientName != null) {
						jobName = clientName;
						fullName = clientName;
					}
				}

				// populate the new accounting location object
				Location newJob = new Location();
				newJob.setName(jobName);
				newJob.setCode(mbItem.getObjectId());
				Address address = new Address();
				address.setStreet(mbItem.getAddress());
				address.setCity(mbItem.getCity());
				address.setRegion(mbItem.getState());
				address.setPostalCode(mbItem.getZip());
				newJob.setAddress(address);
				newJob.setContactPhone(mbItem.getPhone());
				newJob.setWorkOrder(mbItem.getIsWorkOrder());
				newJob.setExternalId(mbItem.getObjectId().trim());
				newJob.setFullName(fullName);
				newJob.setLocalTaxDistrict(mbItem.getLocalTaxDistrict());
				newJob.setDepartment_id(getDepartmentId(
						MBDataManager.getInstance().getDepartmentNameByRef(mbItem.getDepartmentRef())));
				// Job is certified work boolean true or false
				newJob.setCertifiedBool(mbItem.isCertified());

				newJob.setDivision_id(getDivisionId(templateProp.getAcctDivisionProp()));

				// add the location to the integration job array
				odbcJobData.add(newJob);
			}
		}

		// return the integration array
		return odbcJobData;
	}

	/**
	 * load the asset data from Sage 100 UDT
	 */
	public ArrayList<LiveAsset> loadSage100AssetData() {
		System.err.println("Load Accounting Assets");
		// clear the table data
		ArrayList<LiveAsset> newAssetAL = new ArrayList<LiveAsset>();

		// run the UDT
		ArrayList<MBItem> mbCCAL = MBDataManager.getInstance().getEquMBData();

		for (int i = 0, n = mbCCAL.size(); i < n; ++i) {
			MBItem mbItem = mbCCAL.get(i);

			LiveAsset newAsset = new LiveAsset();
			String assetName = "";
			if (prefs.mbAssetShortName()) {
				assetName = mbItem.getShortName().trim();
			} else {
				assetName = mbItem.getFullName().trim();
			}
			newAsset.setAssetName(assetName);
			newAsset.setAssetCode(mbItem.getObjectId());
			newAsset.setDescription(mbItem.getFullName().trim());
			newAsset.setExternalId(newAsset.getAssetCode());
			newAsset.setCompanyDatabase(templateProp.getAcctDivisionProp());

			newAssetAL.add(newAsset);
		}
		return newAssetAL;
	}

	/**
	 * load the employee data from Quickbooks
	 * 
	 * @throws IOException
	 */
	public ArrayList<Employee> loadQuickbooksEmployeeData() throws IOException {
		// clear the employee array
		ArrayList<Employee> odbcEmployeeData = new ArrayList<Employee>();

		if (QBConnectionManager.isConnected()) {
			// list ids already imported
			HashSet<String> processedListIds = new HashSet<String>();

			// run the sql
			// loop the resultset
			ArrayList<QBItem> mbCCAL = QBTranslationsDataManager.getInstance().getEmployeeQBData();

			for (int i = 0, n = mbCCAL.size(); i < n; i++) {
				QBItem mbItem = mbCCAL.get(i);
				String qbListId = (mbItem.getListId() == null ? "" : mbItem.getListId());
				boolean notProcessed = (!qbListId.isEmpty() && !processedListIds.contains(qbListId));
				if (mbItem != null && notProcessed) {
					// get the data values
					String firstName = mbItem.getFirstName();
					String middleName = mbItem.getMiddleName();
					String lastName = mbItem.getLastName();

					// without a first and last name the item is treated as a vendor
					if ((firstName == null && lastName == null) || (firstName != null && lastName != null
							&& firstName.trim().isEmpty() && lastName.trim().isEmpty())) {
						firstName = "Vendor";
						// use the vendor name for last name
						lastName = mbItem.getName();
					}

					String addressLine = mbItem.getAddr1();
					if (prefs.qbBump2ndAddressLine())
						addressLine = mbItem.getAddr2();
					else if (prefs.qbBump3rdAddressLine())
						addressLine = mbItem.getAddr3();

					// create a new employee object
					Employee employee = new Employee();

					// populate the new accounting employee object
					employee.setEmployeeFullName(mbItem.getName());
					employee.setFirstName(firstName);
					employee.setMiddleName(middleName);
					employee.setLastName(lastName);
					// Status 1 =ACTIVE
					employee.setEmployeeStatus("1");

					Address address = new Address();
					address.setStreet(addressLine);
					address.setCity(mbItem.getCity());
					address.setRegion(mbItem.getState());
					address.setPostalCode(mbItem.getPostalCode());
					employee.setAddress(address);
					employee.setCellPhone(mbItem.getPhone());

					employee.setSsNumber(mbItem.getSocial());
					employee.setOrigin(0);
					employee.setNewEmployee(true);
					employee.setDivision_id(getDivisionId(templateProp.getAcctDivisionProp()));
					employee.setExternalId(qbListId);

					// take the pin from the last digits of the employee code or the social security number
					if (templateProp.getSettingsEmployeePinProp().endsWith("code")) {
						employee.setPin(TimeSuiteUtils.getLastFourEmpCode(employee.getCode(), numPinKeys));
					} else if (templateProp.getSettingsEmployeePinProp().endsWith("social")) {
						String ssNum = (mbItem.getSocial() != null ? mbItem.getSocial() : "");
						employee.setPin(TimeSuiteUtils.getLastFourSocial(ssNum, numPinKeys));
					}

					employee.setEmail(mbItem.getEmail());
					employee.setHireDate(mbItem.getHiredDateAsInstant());

					// add the employee to the integration employee array
					odbcEmployeeData.add(employee);
					processedListIds.add(qbListId);
				}
			}
		}

		// return the integration array
		return odbcEmployeeData;
	}

	/**
	 * load the extra (phase) data from Quickbooks
	 */
	public ArrayList<LiveExtra> loadQuickbooksExtraData() {
		if (QBConnectionManager.isConnected()) {
			// clear the extra array
			liveExtraAL.clear();

			// run the UDT
			ArrayList<QBItem> mbCCAL = QBTranslationsDataManager.getInstance().getJobQBData();

			int n = mbCCAL.size();
			for (int i = 0; i < n; ++i) {
				QBItem mbItem = mbCCAL.get(i);

				// only sub levels 1 to 3 and 4pas are extras
				if (mbItem.getSubLevel().trim().equalsIgnoreCase("1") || mbItem.getSubLevel().trim().equalsIgnoreCase("2")
						|| mbItem.getSubLevel().trim().equalsIgnoreCase("3")
						|| mbItem.getSubLevel().trim().equalsIgnoreCase("4pas")) {
					String jobName = TimeSuiteUtils.getQuickBooksChildName(mbItem.getFullName());
					String jobCode = jobName;
					String parent = TimeSuiteUtils.getQuickBooksParentName(mbItem.getFullName());

					if (mbItem.isActive()) {
						String addressLine = mbItem.getAddr1();
						if (prefs.qbBump2ndAddressLine()) {
							addressLine = mbItem.getAddr2();
						} else if (prefs.qbBump3rdAddressLine()) {
							addressLine = mbItem.getAddr3();
						}
						// populate the new accounting extra object
						// parent jobcode jobname address city state zip
						LiveExtra newExtra = new LiveExtra(parent.trim(), jobCode.trim(), jobName.trim(), addressLine,
								mbItem.getCity(), mbItem.getState(), mbItem.getPostalCode());
						liveExtraAL.add(newExtra);
					}
				} else {
					// log the skipped item
					System.err.println(mbItem.getName() + " INACTIVE QbItem");
				}
			}
		}
		return liveExtraAL;
	}

	/**
	 * load the job data from Quickbooks
	 * 
	 * @throws IOException
	 */
	public ArrayList<Location> loadQuickbooksLocationData(boolean allSubLevels) throws IOException {
		// clear the location array
		ArrayList<Location> odbcJobData = new ArrayList<Location>();

		if (QBConnectionManager.isConnected()) {
			// list ids already imported
			HashSet<String> processedListIds = new HashSet<String>();

			// run the UDT
			ArrayList<QBItem> mbCCAL = QBTranslationsDataManager.getInstance().getJobQBData();

			int n = mbCCAL.size();
			for (int i = 0; i < n; ++i) {
				QBItem mbItem = mbCCAL.get(i);

				String qbListId = (mbItem.getListId() == null ? "" : mbItem.getListId());
				boolean notProcessed = (!qbListId.isEmpty() && !processedListIds.contains(qbListId));
				if (notProcessed && mbItem.isActive()) {
					String jobName = TimeSuiteUtils.getQuickBooksChildName(mbItem.getFullName());
					if (allSubLevels || mbItem.getSubLevel().trim().equalsIgnoreCase("0")) {
						String addressLine = mbItem.getAddr1();

						if (prefs.qbBump2ndAddressLine()) {
							addressLine = mbItem.getAddr2();
						} else if (prefs.qbBump3rdAddressLine()) {
							addressLine = mbItem.getAddr3();
						}

						// populate the new accounting location object
						Location newJob = new Location();
						newJob.setName(jobName.trim());
						Address address = new Address();
						address.setStreet(addressLine);
						address.setCity(mbItem.getCity());
						address.setRegion(mbItem.getState());
						address.setPostalCode(mbItem.getPostalCode());
						newJob.setAddress(address);
						newJob.setExternalId(mbItem.getListId());
						newJob.setLocationParentExternalId(mbItem.getParentListId());
						newJob.setFullName(mbItem.getFullName());
						newJob.setDivision_id(getDivisionId(templateProp.getAcctDivisionProp()));

						// add the location to the integration job array
						odbcJobData.add(newJob);
					}
					processedListIds.add(qbListId);
				}
			}
		}

		// return the integration array
		return odbcJobData;
	}

}
