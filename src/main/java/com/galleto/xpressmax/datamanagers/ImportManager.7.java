package com.galleto.xpressmax.datamanagers;

import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.datamanager.LocationDataManager;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.json.EmployeeJson;
import com.galleto.interfaces.file.json.LocationJson;
import com.galleto.timesuite.entity.Asset;
import com.galleto.timesuite.entity.GenericData;
import com.galleto.timesuite.entity.LiveAsset;
import com.galleto.timesuite.entity.LiveExtra;
import com.galleto.timesuite.entity.LiveLocationTask;
import com.galleto.xpressmax.client.WorkMaxJob;
import com.galleto.xpressmax.db.ODBCDatabase;
import com.galleto.xpressmax.entity.TemplateProperties;
import com.galleto.xpressmax.json.AssetJson;
import com.galleto.xpressmax.json.JsonUtils;
import com.galleto.xpressmax.json.TaskJson;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;

public class ImportManager {

	// FIELDS--
	private TemplateManager templateManager;
	private TemplateProperties templateProp;
	private ArrayList<LiveLocationTask> odbcCCAL;
	private ArrayList<GenericClass> odbcBudgetsAL;

	private WorkMaxJob wMaxJob;
	private ArrayList<String> processedTaskExternalId;

	// Function Load Job Costcode budgets
	private ArrayList<GenericClass> loadBudgets(String budgetsQuery) {
		ArrayList<GenericClass> budgetsAL = new ArrayList<GenericClass>();

		try {
			System.err.println("---LOAD BUDGETS---");
			if (ODBCDatabase.odbcConnection == null) {
				System.err.println("RECONNECTING");
				connectToAccounting();
			}
			try (Statement st = ODBCDatabase.odbcConnection.createStatement()) {
				try (ResultSet rs = st.executeQuery(budgetsQuery)) {
					while (rs.next()) {
						GenericClass gc = new GenericClass();
						gc.setJobId(rs.getString(1));
						gc.setClassCode(rs.getString(2));
						gc.setHours(rs.getDouble(3));
						gc.setUnits(rs.getDouble(4));
						System.err.println("JobID:" + gc.getJobId());
						System.err.println("CosID:" + gc.getClassCode());
						budgetsAL.add(gc);
					}
				}
			}

			// loop thru change orders for budgets
			if (templateProp.getLocChangeOrderQueryProp() != null && templateProp.getLocChangeOrderQueryProp().trim().length() > 3) {
				if (ODBCDatabase.odbcConnection == null) {
					System.err.println("RECONNECTING");
					connectToAccounting();
				}
				try (Statement st1 = ODBCDatabase.odbcConnection.createStatement(); ResultSet rs = st1.executeQuery(templateProp.getLocChangeOrderQueryProp())) {
					while (rs.next()) {
						GenericClass gc = new GenericClass();
						gc.setJobId(rs.getString(1));
						gc.setClassCode(rs.getString(2));
						gc.setHours(rs.getDouble(3));
						gc.setUnits(rs.getDouble(4));

						// search for budget and add change order amount
						GenericClass foundBudget = findBudgetExt(gc, budgetsAL);
						if (foundBudget != null) {
							foundBudget.setHours(Utils.safeAdd(foundBudget.getHours(), gc.getHours()));
							foundBudget.setUnits(Utils.safeAdd(foundBudget.getUnits(), gc.getUnits()));
						}
					}
				}
			}
		} catch (SQLException sqlE) {
			sqlE.printStackTrace();
		}
		return budgetsAL;
	}

	// find and set budgets
	private void findSetBudgets(LiveLocationTask liveJobCostCode) {
		GenericClass genClass;

		for (int i = 0, n = odbcBudgetsAL.size(); i < n; i++) {
			genClass = odbcBudgetsAL.get(i);

			if (genClass.getJobId().trim().equalsIgnoreCase(liveJobCostCode.getJobCode().trim()) && genClass.getClassCode().trim().equalsIgnoreCase(liveJobCostCode.getCostCodeCode().trim())) {
				liveJobCostCode.setHours(genClass.getHours());
				liveJobCostCode.setUnits(genClass.getUnits());
				System.err.println(Utils.concat("--Set Budget Job--:", genClass.getJobId(), "-CC:", genClass.getClassCode(), "-HR:", String.valueOf(genClass.getHours()), "-UN:", String.valueOf(genClass.getUnits())));
				break;
			}
		}
	}

	private ArrayList<GenericClass> loadExtraBudgets(String budgetsQuery) {
		ArrayList<GenericClass> budgetsAL = new ArrayList<GenericClass>();

		try {
			System.err.println("---LOADING EXTRA BUDGETS---");
			if (ODBCDatabase.odbcConnection == null) {
				System.err.println("RECONNECTING");
				connectToAccounting();
			}
			try (Statement st = ODBCDatabase.odbcConnection.createStatement()) {
				try (ResultSet rs = st.executeQuery(budgetsQuery)) {
					while (rs.next()) {
						GenericClass gc = new GenericClass();
						gc.setJobId(rs.getString(1));
						gc.setExtraCode(rs.getString(2));
						gc.setClassCode(rs.getString(3));
						gc.setHours(rs.getDouble(4));
						gc.setUnits(rs.getDouble(5));

						System.err.println("JobID:" + gc.getJobId());
						System.err.println("ExtID:" + gc.getExtraCode());
						System.err.println("CosID:" + gc.getClassCode());

						// make sure values not null
						if (gc.getExtraCode() == null) {
							gc.setExtraCode("");
						}

						budgetsAL.add(gc);
					}
				}
			}

			// loop thru change orders extras budgets
			if (templateProp.getExtraChangeOrderQueryProp() != null && templateProp.getExtraChangeOrderQueryProp().trim().length() > 3) {
				if (ODBCDatabase.odbcConnection == null) {
					System.err.println("RECONNECTING");
					connectToAccounting();
				}
				try (Statement st1 = ODBCDatabase.odbcConnection.createStatement(); ResultSet rs = st1.executeQuery(templateProp.getExtraChangeOrderQueryProp())) {
					while (rs.next()) {
						GenericClass gc = new GenericClass();
						gc.setJobId(rs.getString(1));
						gc.setExtraCode(rs.getString(2));
						gc.setClassCode(rs.getString(3));
						gc.setHours(rs.getDouble(4));
						gc.setUnits(rs.getDouble(5));

						// search for budget and add change order amount
						GenericClass foundBudget = findExtraBudgetExt(gc, budgetsAL);
						if (foundBudget != null) {
							foundBudget.setHours(Utils.safeAdd(foundBudget.getHours(), gc.getHours()));
							foundBudget.setUnits(Utils.safeAdd(foundBudget.getUnits(), gc.getUnits()));
						}
					}
				}
			}
		} catch (SQLException sqlE) {
			sqlE.printStackTrace();
		}
		return budgetsAL;
	}

	// find and set budgets
	private void findSetExtraBudgets(LiveLocationTask liveJobCostCode) {
		GenericClass genClass;

		if (odbcBudgetsAL == null) {
			return;
		}

		for (int i = 0, n = odbcBudgetsAL.size(); i < n; i++) {
			genClass = odbcBudgetsAL.get(i);

			// make sure values not null
			if (genClass.getExtraCode() == null) {
				genClass.setExtraCode("");
			}
			if (genClass.getClassCode() == null) {
				genClass.setClassCode("");
			}

			if (genClass.getJobId().trim().equalsIgnoreCase(liveJobCostCode.getJobCode().trim()) && genClass.getExtraCode().trim().equalsIgnoreCase(liveJobCostCode.getJobExtra().trim())
					&& genClass.getClassCode().trim().equalsIgnoreCase(liveJobCostCode.getCostCodeCode().trim())) {
				liveJobCostCode.setHours(genClass.getHours());
				liveJobCostCode.setUnits(genClass.getUnits());
				System.err.println(Utils.concat("--Set Budget Extra--:", genClass.getJobId(), "-Ex:", genClass.getExtraCode(), "-CC:", genClass.getClassCode(), "-HR:", String.valueOf(genClass.getHours()),
						"-UN:", String.valueOf(genClass.getUnits())));
				break;
			}
		}
	}

	private String findCostCodeNamebyCode(String code) {
		LiveLocationTask lvJobCostCode;

		if (odbcCCAL == null) {
			return null;
		}

		for (int i = 0, n = odbcCCAL.size(); i < n; i++) {
			lvJobCostCode = odbcCCAL.get(i);
			if (lvJobCostCode.getCostCodeCode() != null && lvJobCostCode.getCostCodeCode().trim().equalsIgnoreCase(code)) {
				return lvJobCostCode.getDescription();
			}
		}
		return null;
	}

	/**
	 * Update employee record
	 * 
	 * @param liveEmployee
	 * @throws IOException
	 */
	private void optimizedEmployeeAction(Employee liveEmployee) throws IOException {
		Employee wmEmployee;
		boolean workOnEmp = false;

		if (liveEmployee.getCode() == null) {
			liveEmployee.setCode("");
			liveEmployee.setExternalId(liveEmployee.getCode());
		}

		// find existing wmEmployee
		wmEmployee = EmployeeDataManager.getInstance().getDataByFieldValue(DataManager.ByField.EXTERNAL_ID, liveEmployee.getExternalId());
		if (wmEmployee != null) {
			if (wmEmployee.getCode() == null) {
				wmEmployee.setCode("");
			}

			workOnEmp = isMatchingTemplateDivision(getDivisionName(wmEmployee.getDivision()));

			if (workOnEmp && wmEmployee.getOrigin() == 100) {
				wmEmployee.setTouched(true);

				// if inactive, then set active
				if (wmEmployee.getStatus() == 2) {
					wMaxJob.addActivation(JsonUtils.getActiveJSON(wmEmployee.getId(), 1));
					wmEmployee.setStatus(1);
					liveEmployee.setStatus(1);
				}

				if (Utils.updateEmployeeNeeded(wmEmployee, liveEmployee)) {
					wMaxSendEmployee(liveEmployee);
				}
			}
		} else {
			// create employee if needed
			wMaxSendEmployee(liveEmployee);
		}
	}

	private void wMaxSendEmployee(Employee liveEmployee) throws IOException {
		JsonObject jsonEmp = EmployeeJson.toJsonObjectForImport(liveEmployee, false);

		if (jsonEmp != null) {
			wMaxJob.addEmployee(jsonEmp);
		}
	}

	private void wMaxSendLocation(Location liveLoc) throws IOException {
		JsonObject jsonLoc;

		String parentUUId = liveLoc.getParent_id();

		// resolve the parent from its external id when no parent id is set
		if (parentUUId == null || parentUUId.trim().isEmpty()) {
			String parentExternalId = liveLoc.getLocationParentExternalId();
			if (parentExternalId != null && !parentExternalId.trim().isEmpty()) {
				// Lazy load - fetch location data if not already loaded
				ensureLocationDataLoaded();
				// Get the parent's UUID by its external ID
				parentUUId = LocationDataManager.getInstance().getIdByFieldValue(DataManager.ByField.EXTERNAL_ID, parentExternalId);
				if (parentUUId != null && !parentUUId.isEmpty()) {
					liveLoc.setParent_id(parentUUId);
				} else {
					// Parent not found, use external ID as fallback
					liveLoc.setParent_id(parentExternalId);
				}
			}
		}

		jsonLoc = LocationJson.toJsonObjectForImport(liveLoc, false);
		if (jsonLoc != null) {
			wMaxJob.addLocation(jsonLoc);
		}
	}

	private void wMaxSendExtra(LiveExtra liveExtra, Location job) throws IOException {
		JsonObject jsonExtra;
		String parentUUId;

		// get parentUUId from job if given, else look it up by code
		if (job == null) {
			parentUUId = findJobUUId(liveExtra.getCode());
		} else {
			parentUUId = job.getParent_id();
		}

		jsonExtra = LocationJson.getExtraJSON(liveExtra, job, parentUUId);
		if (jsonExtra != null) {
			wMaxJob.addLocation(jsonExtra);
		}
	}

	private void wMaxSendTask(LiveLocationTask liveTask, GenericData task) throws IOException {
		JsonObject jsonTask;

		jsonTask = TaskJson.getTaskJSON(liveTask, task, templateProp.getSettingsTaskNameFormatProp());
		if (jsonTask != null) {
			String externalId = liveTask.getExternalId();
			if (processTaskExternalId(externalId)) {
				wMaxJob.addTask(jsonTask);
			}
		}
	}

	private void wMaxSendAsset(LiveAsset liveAsset, Asset asset) throws IOException {
		JsonObject jsonAsset;
		String parentUUId;

		// get parentUUId from asset if given
		if (asset == null) {
			parentUUId = (liveAsset.getParentExternalId() == null) ? "" : liveAsset.getParentExternalId();
		} else {
			parentUUId = asset.getAssetParentUUId();
		}

		jsonAsset = AssetJson.getAssetJSON(liveAsset, asset, parentUUId);
		if (jsonAsset != null) {
			wMaxJob.addAsset(jsonAsset);
		}
	}

	/**
	 * Records the task external id; returns true only the first time it is seen
	 * 
	 * @param externalId
	 * @return
	 */
	private boolean processTaskExternalId(String externalId) {
		boolean alreadyProcessed = processedTaskExternalId.contains(externalId);
		if (!alreadyProcessed) {
			processedTaskExternalId.add(externalId);
		}
		return !alreadyProcessed;
	}

	/**	 Select all jobs from Accounting
	 *
	 * @return Result from SQL Query
	 * @throws SQLException
	 */
	public ResultSet selMSSQLJobs(Statement st) throws SQLException {
		String sql = "";
		ResultSet rs = null;

		sql = templateManager.getLocationSQL();

		if (sql != null && !sql.trim().isEmpty()) {
			try {
				System.err.println(sql);
				rs = st.executeQuery(sql);
			} catch (SQLException sqlE) {
				sqlE.printStackTrace();
			}
		}
		return rs;
	}

	private HashSet<String> getColumnValues(String sql) {
		HashSet<String> values = new HashSet<String>();
		if (sql != null && !sql.trim().isEmpty()) {
			try (Statement st = ODBCDatabase.getOdbcConnection().createStatement()) {
				try (ResultSet rs = st.executeQuery(sql)) {
					while (rs.next()) {
						values.add(rs.getString(1));
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return values;
	}

	public HashSet<String> getMSSQLJobCodes() {
		return getColumnValues(templateManager.getLocationCodesSql());
	}

	public HashSet<String> getMSSQLJobDepartments() {
		return getColumnValues(templateManager.getLocationDepartmentsSql());
	}

	public HashSet<String> getMSSQLJobAppendCodes() {
		return getColumnValues(templateManager.getLocationAppendCodesSql());
	}

	public HashSet<String> getMSSQLJobAppendDepartments() {
		return getColumnValues(templateManager.getLocationAppendDepartmentsSql());
	}

	public HashSet<String> getMSSQLEmployeeCodes() {
		return getColumnValues(templateManager.getEmployeeCodesSql());
	}

	public HashSet<String> getMSSQLEmployeeDepartments() {
		return getColumnValues(templateManager.getEmployeeDepartmentsSql());
	}

	// Select append jobs from Accounting
	public ResultSet selMSSQLJobsAppend(Statement st) throws SQLException {
		String sql = "";

		ResultSet rs = null;

		sql = templateManager.getLocationAppendSQL();

		if (sql != null && !sql.trim().isEmpty()) {
			try {
				System.err.println(sql);
				rs = st.executeQuery(sql);
			} catch (SQLException sqlE) {
				sqlE.printStackTrace();
			}
		}
		return rs;
	}

	public ResultSet selMSQLJobExtras(Statement st) throws SQLException {
		String sql = "";
		ResultSet rs = null;

		sql = templateManager.getExtraSQL();

		if (sql != null && !sql.trim().isEmpty()) {
			try {
				System.err.println(sql);
				rs = st.executeQuery(sql);
			} catch (SQLException sqlE) {
				sqlE.printStackTrace();
			}
		}
		return rs;
	}

	private boolean workOnJob(GenericData gd) {
		boolean workOnJob = isMatchingTemplateDivision(gd.getDivision());

		if (!(gd.getOrigin() == 100 || gd.getOrigin() == 102 || gd.getOrigin() == 104) || !workOnJob) {
			workOnJob = false;
		} else {
			workOnJob = true;
		}

		return workOnJob;
	}

	// find a budget
	private GenericClass findBudgetExt(GenericClass gc, ArrayList<GenericClass> locAL) {
		GenericClass genClass;

		for (int i = 0, n = locAL.size(); i < n; i++) {
			genClass = locAL.get(i);

			if (genClass.getJobId().trim().equalsIgnoreCase(gc.getJobId().trim()) && genClass.getClassCode().trim().equalsIgnoreCase(gc.getClassCode().trim())) {
				return genClass;
			}
		}
		return null;
	}

	// find a extra budget
	private GenericClass findExtraBudgetExt(GenericClass gc, ArrayList<GenericClass> locAL) {
		GenericClass genClass;

		for (int i = 0, n = locAL.size(); i < n; i++) {
			genClass = locAL.get(i);

			if (genClass.getJobId().trim().equalsIgnoreCase(gc.getJobId().trim()) && genClass.getExtraCode().trim().equalsIgnoreCase(gc.getExtraCode().trim())
					&& genClass.getClassCode().trim().equalsIgnoreCase(gc.getClassCode().trim())) {
				return genClass;
			}
		}
		return null;
	}

}
