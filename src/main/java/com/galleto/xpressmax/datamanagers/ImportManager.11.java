package com.galleto.xpressmax.datamanagers;
import com.galleto.interfaces.file.datamanager.DataManager.ByField;
import com.galleto.interfaces.file.datamanager.DepartmentDataManager;
import com.galleto.interfaces.file.datamanager.DivisionDataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.datamanager.PayGroupDataManager;
import com.galleto.interfaces.file.datamanager.TaskDataManager;
import com.galleto.interfaces.file.dto.Division;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.json.EmployeeJson;
import com.galleto.timesuite.entity.Asset;
import com.galleto.timesuite.entity.GenericData;
import com.galleto.timesuite.entity.LiveAsset;
import com.galleto.timesuite.entity.LiveLocationTask;
import com.galleto.timesuite.utils.TimeSuiteUtils;
import com.galleto.xpressmax.client.WorkMaxJob;
import com.galleto.xpressmax.client.WorkMaxManager;
import com.galleto.xpressmax.entity.TemplateProperties;
import com.galleto.xpressmax.json.JsonUtils;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.galleto.xpressmax.ui.IProgress;
import com.galleto.xpressmax.ui.ImportRecordSelect;
import com.galleto.xpressmax.ui.ImportRecordSelect.Action;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ImportManager {

	private TemplateProperties templateProp;
	
	private ConnectionManager connectionManager;

	private XPressPrefs prefs;

	private ArrayList<Employee> odbcEmployees;

	private ArrayList<Location> odbcLocations;

	private ArrayList<LiveLocationTask> odbcCCAL;

	private WorkMaxManager wMaxMgr;

	private WorkMaxJob wMaxJob;

	private HashMap<String, String> wmTaskLookup;

	private IProgress progressUI;
	
	private void clearDuplicatePinInfo(HashMap<ImportRecordSelect<Employee, Employee>, String> duplicateRecToEmpNameMap)
			throws IOException {

		System.err.println("Duplicate Pins - Clearing duplicate Pin values");
		boolean emptyPinSet = false;
		for (ImportRecordSelect<Employee, Employee> duplicateRec : duplicateRecToEmpNameMap.keySet()) {
			Employee emp = duplicateRec.getAbttRec();
			Employee liveEmployee = duplicateRec.getLiveRec();
			String dupeEmpName = getDuplicatePinEmployeeName(emp, liveEmployee);
			String dupePin = EmployeeJson.getPinForUpdate(emp, liveEmployee);
			String pinEmpName = duplicateRecToEmpNameMap.get(duplicateRec);
			System.err.println(dupeEmpName + ": " + dupePin + " assigned to " + pinEmpName);
			if (emp != null) {
				emp.setPin("");
				emptyPinSet = true;
			}
			if (liveEmployee != null) {
				liveEmployee.setPin("");
				emptyPinSet = true;
			}
		}
		// Record that employee import records had an empty pin set
		if (emptyPinSet) {
			EmployeeDataManager.updateEmployeesImportedWithEmptyPinLog(true);
		}

	}

	public void handleWMEmployeeAction() throws IOException {
		if (prefs.isUsingCommonBatchProcessing()) {
			ArrayList<ImportRecordSelect<Employee, Employee>> importEmployeeAL = processImportRecordEmployees();
			boolean headless = true;
			boolean forceUpdate = false;
			preFlightEmpDuplicatePinCheck(importEmployeeAL, headless, forceUpdate);

			for (ImportRecordSelect<Employee, Employee> importRecordSelect : importEmployeeAL) {

				Action action = importRecordSelect.getAction();

				if (action != Action.NONE && action != Action.IGNORE) {

					Employee emp = importRecordSelect.getAbttRec();

					Employee liveEmployee = importRecordSelect.getLiveRec();

					if (action == Action.ACTIVATE || action == Action.UPDACTIVATE) {
						wMaxJob.addActivation(JsonUtils.getActiveJSON(emp.getId(), 1));
						if (action == Action.UPDACTIVATE)
							emp.setStatus(1);
					}

					if (action == Action.DEACTIVATE && !emp.isAdministrator()) {
						wMaxJob.addActivation(JsonUtils.getActiveJSON(emp.getId(), 2));
					}

					if (action == Action.INSERT) {
						wMaxSendEmployee(liveEmployee);
					}

					if (action == Action.UPDATE || action == Action.UPDACTIVATE) {
						wMaxSendEmployee(liveEmployee);
					}
				}
			}
		} else
			handleEmployeeAction();
	}

	public void handleWMLocationAction() throws IOException {
		if (prefs.isUsingCommonBatchProcessing()) {
			ArrayList<ImportRecordSelect<Location, Location>> importLocationAL = processImportRecordLocations();

			for (ImportRecordSelect<Location, Location> importRecordSelect : importLocationAL) {

				Action action = importRecordSelect.getAction();

				if (action != Action.NONE && action != Action.IGNORE) {

					Location loc = importRecordSelect.getAbttRec();

					Location liveLocation = importRecordSelect.getLiveRec();

					if (action == Action.ACTIVATE || action == Action.UPDACTIVATE) {
						wMaxJob.addActivation(JsonUtils.getActiveJSON(loc.getId(), 1));
						if (action == Action.UPDACTIVATE) {
							loc.setStatus(1);
							liveLocation.setStatus(1);
						}
					}

					if (action == Action.DEACTIVATE) {
						wMaxJob.addActivation(JsonUtils.getActiveJSON(loc.getId(), 2));
					}

					if (action == Action.INSERT) {
						wMaxSendLocation(liveLocation);
					}

					if (action == Action.UPDATE || action == Action.UPDACTIVATE) {
						wMaxSendLocation(liveLocation);
					}
				}
			}
		} else
			handleJobAction();
	}

	public void handleWMTaskAction() throws IOException {
		if (prefs.isUsingCommonBatchProcessing()) {
			ArrayList<ImportRecordSelect<GenericData, LiveLocationTask>> importTaskAL = processImportRecordTasks();

			for (ImportRecordSelect<GenericData, LiveLocationTask> importRecordSelect : importTaskAL) {

				Action action = importRecordSelect.getAction();

				if (action != Action.NONE && action != Action.IGNORE) {

					GenericData task = importRecordSelect.getAbttRec();

					LiveLocationTask liveLocTask = importRecordSelect.getLiveRec();

					if (action == Action.ACTIVATE || action == Action.UPDACTIVATE) {
						wMaxJob.addActivation(JsonUtils.getActiveJSON(task.getUuId(), 1));
						if (action == Action.UPDACTIVATE)
							task.setStatus(1);
					}

					if (action == Action.DEACTIVATE) {
						wMaxJob.addActivation(JsonUtils.getActiveJSON(task.getUuId(), 2));
					}

					if (action == Action.INSERT) {
						wMaxSendTask(liveLocTask, null);
					}

					if (action == Action.UPDATE || action == Action.UPDACTIVATE) {
						wMaxSendTask(liveLocTask, task);
					}
				}
			}
		} else
			handleCostCodeAction();
	}

	public void handleWMAssetAction() throws IOException {
		ArrayList<ImportRecordSelect<Asset, LiveAsset>> importAssetAL = processImportRecordAssets();

		for (ImportRecordSelect<Asset, LiveAsset> importRecordSelect : importAssetAL) {

			Action action = importRecordSelect.getAction();

			if (action != Action.NONE && action != Action.IGNORE) {

				Asset asset = importRecordSelect.getAbttRec();

				LiveAsset liveAsset = importRecordSelect.getLiveRec();

				if (action == Action.ACTIVATE || action == Action.UPDACTIVATE) {
					wMaxJob.addActivation(JsonUtils.getActiveJSON(asset.getAssetUUId(), 1));
					if (action == Action.UPDACTIVATE)
						asset.setStatus(1);
				}

				if (action == Action.DEACTIVATE) {
					wMaxJob.addActivation(JsonUtils.getActiveJSON(asset.getAssetUUId(), 2));
				}

				if (action == Action.INSERT) {
					wMaxSendAsset(liveAsset, null);
				}

				if (action == Action.UPDATE || action == Action.UPDACTIVATE) {
					wMaxSendAsset(liveAsset, asset);
				}
			}
		}
	}

	public ArrayList<ImportRecordSelect<Employee, Employee>> loadImportRecordEmployees() throws IOException {
		showProgress("Loading " + CustomLabelManager.getEmployeeLabel() + " Data From WorkMax ...", 2);
		loadAbttEmployees();

		showProgress("Loading Template " + CustomLabelManager.getEmployeeLabel() + " Data ...", 3);
		loadAccountingEmployeeData();

		showProgress("Processing " + CustomLabelManager.getEmployeeLabel() + " Data ...", 4);
		return processImportRecordEmployees();
	}

	public ArrayList<ImportRecordSelect<Location, Location>> loadImportRecordLocations() throws IOException {
		showProgress("Loading " + CustomLabelManager.getLocationLabel() + " Data From WorkMax ...", 2);
		loadAbttJobs();

		showProgress("Loading Template " + CustomLabelManager.getLocationLabel() + " Data ...", 3);
		loadAccountingImportJobData();

		// If the template uses task restrictions and has active tasks, the tasks
		// are needed to set the location task restrictions
		if (templateProp.isTaskRestrictions() && isTemplateTaskActive()) {

			TaskDataManager.getInstance().loadAllData(false);

			if (wmTaskLookup == null || wmTaskLookup.isEmpty())
				loadCostCodes();
			if (odbcCCAL == null || odbcCCAL.isEmpty()) {
				loadAccountingTaskData();
				cleanTaskExternalIds();
				setLocationTaskRestrictionMapping();
			}
			setLocationTaskRestrictions();
		}

		showProgress("Processing " + CustomLabelManager.getLocationLabel() + " Data ...", 4);
		return processImportRecordLocations();
	}

	public ArrayList<ImportRecordSelect<GenericData, LiveLocationTask>> loadImportRecordTasks() throws IOException {

		showProgress("Loading " + CustomLabelManager.getTaskLabel() + " Data From WorkMax ...", 2);
		loadCostCodes();

		showProgress("Loading Template " + CustomLabelManager.getTaskLabel() + " Data ...", 3);
		loadAccountingTaskData();
		cleanTaskExternalIds();
		setLocationTaskRestrictionMapping();

		showProgress("Processing " + CustomLabelManager.getTaskLabel() + " Data ...", 4);
		return processImportRecordTasks();
	}

	public ArrayList<ImportRecordSelect<Asset, LiveAsset>> loadImportRecordAssets() throws IOException {

		showProgress("Loading Template " + CustomLabelManager.getAssetLabel() + " Data ...", 2);
		loadAccountingAssetData();

		showProgress("Loading " + CustomLabelManager.getAssetLabel() + " Data From WorkMax ...", 3);
		loadAbttAssets();

		showProgress("Processing " + CustomLabelManager.getAssetLabel() + " Data ...", 4);
		return processImportRecordAssets();
	}

	public void sendSelectedImportRecordEmployees(ArrayList<ImportRecordSelect<Employee, Employee>> employeeSelection,
			boolean forceUpdate) throws IOException {
		for (ImportRecordSelect<Employee, Employee> importRecordSelect : employeeSelection) {

			if (importRecordSelect.isSelected()) {
				Action action = importRecordSelect.getForcedAction(forceUpdate);

				Employee emp = importRecordSelect.getAbttRec();

				Employee liveEmployee = importRecordSelect.getLiveRec();

				if (action == Action.ACTIVATE || action == Action.UPDACTIVATE) {
					wMaxJob.addActivation(JsonUtils.getActiveJSON(emp.getId(), 1));
					if (action == Action.UPDACTIVATE)
						emp.setStatus(1);
				}

				if (action == Action.DEACTIVATE && !emp.isAdministrator()) {
					wMaxJob.addActivation(JsonUtils.getActiveJSON(emp.getId(), 2));
				}

				if (action == Action.INSERT) {
					wMaxSendEmployee(liveEmployee);
				}

				if (action == Action.UPDATE || action == Action.UPDACTIVATE) {
					wMaxSendEmployee(liveEmployee);
				}
			}
		}

		wMaxMgr.submitWorkMaxJob(wMaxJob, forceUpdate);
	}

	public void sendSelectedImportRecordLocations(ArrayList<ImportRecordSelect<Location, Location>> locationSelection,
			boolean forceUpdate) throws IOException {
		for (ImportRecordSelect<Location, Location> importRecordSelect : locationSelection) {

			if (importRecordSelect.isSelected()) {
				Action action = importRecordSelect.getForcedAction(forceUpdate);

				Location loc = importRecordSelect.getAbttRec();

				Location liveLocation = importRecordSelect.getLiveRec();

				if (action == Action.ACTIVATE || action == Action.UPDACTIVATE) {
					wMaxJob.addActivation(JsonUtils.getActiveJSON(loc.getId(), 1));
					if (action == Action.UPDACTIVATE)
						loc.setStatus(1);
				}

				if (action == Action.DEACTIVATE) {
					wMaxJob.addActivation(JsonUtils.getActiveJSON(loc.getId(), 2));
				}

				if (action == Action.INSERT) {
					wMaxSendLocation(liveLocation);
				}

				if (action == Action.UPDATE || action == Action.UPDACTIVATE) {
					wMaxSendLocation(liveLocation);
				}
			}
		}

		wMaxMgr.submitWorkMaxJob(wMaxJob, forceUpdate);
	}

	public void sendSelectedImportRecordTasks(ArrayList<ImportRecordSelect<GenericData, LiveLocationTask>> taskSelection,
			boolean forceUpdate) throws IOException {

		for (ImportRecordSelect<GenericData, LiveLocationTask> importRecordSelect : taskSelection) {

			if (importRecordSelect.isSelected()) {
				Action action = importRecordSelect.getForcedAction(forceUpdate);

				GenericData task = importRecordSelect.getAbttRec();

				LiveLocationTask liveTask = importRecordSelect.getLiveRec();

				if (action == Action.ACTIVATE || action == Action.UPDACTIVATE) {
					wMaxJob.addActivation(JsonUtils.getActiveJSON(task.getUuId(), 1));
					if (action == Action.UPDACTIVATE)
						task.setStatus(1);
				}

				if (action == Action.DEACTIVATE) {
					wMaxJob.addActivation(JsonUtils.getActiveJSON(task.getUuId(), 2));
				}

				if (action == Action.INSERT) {
					wMaxSendTask(liveTask, null);
				}

				if (action == Action.UPDATE || action == Action.UPDACTIVATE) {
					wMaxSendTask(liveTask, task);
				}
			}
		}

		wMaxMgr.submitWorkMaxJob(wMaxJob, forceUpdate);

	}

	public void sendSelectedImportRecordAssets(ArrayList<ImportRecordSelect<Asset, LiveAsset>> assetSelection,
			boolean forceUpdate) throws IOException {
		for (ImportRecordSelect<Asset, LiveAsset> importRecordSelect : assetSelection) {

			if (importRecordSelect.isSelected()) {
				Action action = importRecordSelect.getForcedAction(forceUpdate);

				Asset asset = importRecordSelect.getAbttRec();

				LiveAsset liveAsset = importRecordSelect.getLiveRec();

				if (action == Action.ACTIVATE || action == Action.UPDACTIVATE) {
					wMaxJob.addActivation(JsonUtils.getActiveJSON(asset.getAssetUUId(), 1));
					if (action == Action.UPDACTIVATE)
						asset.setStatus(1);
				}

				if (action == Action.DEACTIVATE) {
					wMaxJob.addActivation(JsonUtils.getActiveJSON(asset.getAssetUUId(), 2));
				}

				if (action == Action.INSERT) {
					wMaxSendAsset(liveAsset, null);
				}

				if (action == Action.UPDATE || action == Action.UPDACTIVATE) {
					wMaxSendAsset(liveAsset, asset);
				}
			}
		}

		wMaxMgr.submitWorkMaxJob(wMaxJob, forceUpdate);
	}

	public Employee findSage100EmployeeItem(String code) {
		for (int i = 0; i < odbcEmployees.size(); i++) {
			Employee mbItem = odbcEmployees.get(i);
			if (mbItem != null) {
				if (mbItem.getCode() != null && code != null
						&& code.trim().equalsIgnoreCase(mbItem.getCode().trim())) {
					return mbItem;
				}
			}
		}
		return null;
	}

	public Location findSage100JobItem(String code) {
		for (int i = 0; i < odbcLocations.size(); i++) {
			Location mbItem = odbcLocations.get(i);
			if (mbItem != null) {
				if (mbItem.getCode() != null && code != null && code.trim().equalsIgnoreCase(mbItem.getCode().trim())) {
					return mbItem;
				}
			}
		}
		return null;
	}

	public LiveLocationTask findSage100TaskItem(String code) {
		for (int i = 0; i < odbcCCAL.size(); i++) {
			LiveLocationTask mbItem = odbcCCAL.get(i);
			if (mbItem != null) {
				if (mbItem.getCostCodeCode() != null && code != null) {
				}
				if (mbItem != null && mbItem.getCostCodeCode() != null && code != null
						&& TimeSuiteUtils.trimLeadingZeros(code.trim())
								.equalsIgnoreCase(TimeSuiteUtils.trimLeadingZeros(mbItem.getCostCodeCode().trim()))) {
					return mbItem;
				}
			}
		}
		return null;
	}

	public ConnectionManager getConnectionManager() {
		return connectionManager;
	}

	public void setConnectionManager(ConnectionManager connectionManager) {
		this.connectionManager = connectionManager;
	}

	private void showProgress(String message) {
		if (progressUI != null)
			progressUI.showProgress(message);
	}
	
	private void showProgress(String message, int value) {
		if (progressUI != null) {
			progressUI.showProgress(message, value);
		}
	}
	
	private String getDivisionId(String divisionName) throws IOException {
		String divisionId = DivisionDataManager.getInstance().getIdByFieldValue(ByField.NAME, divisionName);
		if (divisionId == null)
			divisionId = "";		
		return divisionId;
	}
	
	private String getDivisionName(Division division) {
		String divisionName = DivisionDataManager.getDivisionName(division);		
		if (divisionName == null)
			divisionName = "";				
		return divisionName;
	}
	
	private String getDepartmentId(String departmentName) throws IOException {
		String departmentId = DepartmentDataManager.getInstance().getIdByFieldValue(ByField.NAME, departmentName);
		if (departmentId == null)
			departmentId = "";		
		return departmentId;
	}
	
	private String getEmployeePayGroupId(String payGroupName) throws IOException {
		String payGroupId = PayGroupDataManager.getInstance().getIdByFieldValue(ByField.NAME, payGroupName);
		if (payGroupId == null)
			payGroupId = "";		
		return payGroupId;
	}




}
