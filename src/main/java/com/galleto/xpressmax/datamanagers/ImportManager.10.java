package com.galleto.xpressmax.datamanagers;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.CustomFieldSetDataManager;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.DepartmentDataManager;
import com.galleto.interfaces.file.datamanager.UnitMeasureDataManager;
import com.galleto.interfaces.file.datamanager.VendorDataManager;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.json.EmployeeJson;
import com.galleto.timesuite.entity.Asset;
import com.galleto.timesuite.entity.GenericData;
import com.galleto.timesuite.entity.LiveAsset;
import com.galleto.timesuite.entity.LiveExtra;
import com.galleto.timesuite.entity.LiveLocationTask;
import com.galleto.timesuite.utils.CustomFieldUtils;
import com.galleto.timesuite.utils.TimeSuiteUtils;
import com.galleto.xpressmax.entity.TemplateProperties;
import com.galleto.xpressmax.json.AssetJson;
import com.galleto.xpressmax.json.TaskJson;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.galleto.xpressmax.ui.ImportRecordSelect;
import com.google.gson.JsonObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ImportManager {
	private TemplateProperties templateProp;
	private ArrayList<LiveAsset> odbcAssetAL;
	private ArrayList<LiveLocationTask> odbcCCAL;
	private ArrayList<Asset> assetAL;
	private ArrayList<GenericData> ccAL;
	private boolean isSage100 = false;
	private ArrayList<LiveExtra> liveExtraAL;
	private ArrayList<LiveLocationTask> odbcCCData;
	private HashMap<String, Employee> wmPinEmployeeMap;

	private ArrayList<ImportRecordSelect<GenericData, LiveLocationTask>> processImportRecordTasks() throws IOException {
		ArrayList<ImportRecordSelect<GenericData, LiveLocationTask>> taskSelection = new ArrayList<ImportRecordSelect<GenericData, LiveLocationTask>>();
		boolean accountingDataLoaded = odbcCCAL.size() > 0;
		boolean workOnTask = false;
		if (accountingDataLoaded) {
			System.err.println("Handle Tasks");
			HashSet<String> processedCCSet = new HashSet<String>();
			for (int i = 0, n = odbcCCAL.size(); i < n; i++) {
				LiveLocationTask liveLocationTask = odbcCCAL.get(i);
				String liveLocCodeDesc = concatStrings(liveLocationTask.getCostCodeCode(), liveLocationTask.getDescription());
				if (!processedCCSet.contains(liveLocCodeDesc) && !processedCCSet.contains(liveLocationTask.getExternalId())) {
					processedCCSet.add(liveLocCodeDesc);
					processedCCSet.add(liveLocationTask.getExternalId());
					GenericData matchTask = findMatchingTask(liveLocationTask, ccAL);
					if (matchTask == null) {
						taskSelection.add(new ImportRecordSelect<GenericData, LiveLocationTask>(null, liveLocationTask, ImportRecordSelect.Action.INSERT));
					} else {
						workOnTask = isMatchingTemplateDivision(matchTask.getDivision());
						if (workOnTask) {
							ImportRecordSelect.Action importAction = processMatchingTask(liveLocationTask, matchTask);
							taskSelection.add(new ImportRecordSelect<GenericData, LiveLocationTask>(matchTask, liveLocationTask, importAction));
						}
					}
				}
			}
			System.err.println("Deactivate Tasks");
			for (int i = 0, n = ccAL.size(); i < n; i++) {
				GenericData act = ccAL.get(i);
				if (!act.isTouched()) {
					if (act.getOrigin() == 100 && act.getActive() == 1 && isMatchingTemplateDivision(act.getDivision())) {
						taskSelection.add(new ImportRecordSelect<GenericData, LiveLocationTask>(act, null, ImportRecordSelect.Action.DEACTIVATE));
					}
				}
			}
		}
		return taskSelection;
	}

	private GenericData findMatchingTask(LiveLocationTask liveJobCostCode, ArrayList<GenericData> jobCostCodesAL) {
		GenericData task = null;
		Iterator<GenericData> iter = jobCostCodesAL.iterator();
		while (iter.hasNext()) {
			GenericData checkTask = iter.next();
			if (equalsIgnoreCase(liveJobCostCode.getExternalId(), checkTask.getExternalId()) && checkTask.getOrigin() == 100) {
				task = checkTask;
				task.setTouched(true);
				break;
			}
		}
		return task;
	}

	private ImportRecordSelect.Action processMatchingTask(LiveLocationTask liveLocationTask, GenericData task) throws IOException {
		ImportRecordSelect.Action importAction = ImportRecordSelect.Action.NONE;
		if (task.getActive() == 2) {
			importAction = ImportRecordSelect.Action.ACTIVATE;
		} else if (task.getActive() == 3) {
			importAction = ImportRecordSelect.Action.IGNORE;
		}
		if (updateTaskNeeded(liveLocationTask, task)) {
			importAction = importAction != ImportRecordSelect.Action.ACTIVATE ? ImportRecordSelect.Action.UPDATE : ImportRecordSelect.Action.UPDACTIVATE;
		}
		return importAction;
	}

	private boolean updateTaskNeeded(LiveLocationTask liveLocationTask, GenericData task) throws IOException {
		boolean updateNeeded = false;
		boolean updateCustomFields = false;
		// Description or code or barcode or unit of measure or department name
		// was changed
		if (valueChanged(task.getName(), massageCostCodeNameField(liveLocationTask)) || valueChanged(task.getBarcode(), liveLocationTask.getBarcode())
				|| valueChanged(task.getCode(), liveLocationTask.getCostCodeCode())
				|| (valueChanged(task.getUnitOfMeasure(), liveLocationTask.getUnitOfMeasure()) && UnitMeasureDataManager.getInstance().getDataByFieldValue(DataManager.ByField.NAME, liveLocationTask.getUnitOfMeasure()) != null)
				|| (valueChanged(task.getDepartment(), liveLocationTask.getDepartment()) && DepartmentDataManager.getInstance().getDataByFieldValue(DataManager.ByField.NAME, liveLocationTask.getDepartment()) != null)) {
			updateNeeded = true;
		}
		// Track Assets changed (only if feature enabled)
		if (!updateNeeded && templateProp.isTaskTrackAsset()) {
			if (valueChanged(task.getTrackAssets(), liveLocationTask.getTrackAssets())) {
				updateNeeded = true;
			}
		}
		// Custom Fields changed (only if feature enabled)
		if (!updateNeeded && templateProp.isTaskUpdateUserDefined()) {
			if (CustomFieldUtils.updateNeeded(templateProp.getTaskCustomFieldsProp(), task.getCustomFields(), liveLocationTask.getCustomFields(), CustomFieldSetDataManager.getTaskCustomFieldSet())) {
				updateNeeded = true;
				updateCustomFields = true;
			}
		}
		if (updateNeeded && XPressPrefs.getInstance().updateVerbose()) {
			if (updateCustomFields) {
				System.err.println(Utils.concat("Update ", CustomLabelManager.getTaskLabel(), "(", task.getName(), ") CustomFields"));
			} else {
				try {
					JsonObject taskJsonObject = TaskJson.getLogTaskJSON(task);
					JsonObject liveTaskJsonObject = TaskJson.getLogTaskJSON(liveLocationTask, templateProp.getSettingsTaskNameFormatProp());
					Utils.logDifferences(CustomLabelManager.getTaskLabel(), Utils.concat("(", task.getName(), ")"), taskJsonObject, liveTaskJsonObject);
				} catch (Exception e) {
					// swallow any error, this is not a crucial operation
				}
			}
		}
		return updateNeeded;
	}

	private ArrayList<ImportRecordSelect<Asset, LiveAsset>> processImportRecordAssets() throws IOException {
		ArrayList<ImportRecordSelect<Asset, LiveAsset>> assetSelection = new ArrayList<ImportRecordSelect<Asset, LiveAsset>>();
		boolean accountingDataLoaded = odbcAssetAL.size() > 0;
		if (accountingDataLoaded) {
			String lcName = "", name, code;
			for (int i = 0, n = odbcAssetAL.size(); i < n; i++) {
				LiveAsset liveAsset = odbcAssetAL.get(i);
				name = liveAsset.getAssetName() != null ? liveAsset.getAssetName() : "";
				code = liveAsset.getAssetCode() != null ? liveAsset.getAssetCode() : "";
				lcName = massageAssetNameField(name, code);
				liveAsset.setAssetName(lcName);
				boolean found = false;
				boolean workOnAsset = false;
				ImportRecordSelect.Action importAction = ImportRecordSelect.Action.NONE;
				for (int j = 0, m = assetAL.size(); j < m; j++) {
					Asset asset = assetAL.get(j);
					if (!asset.isTouched() && equalsIgnoreCase(liveAsset.getExternalId(), asset.getExternalId())) {
						found = true;
						asset.setTouched(true);
						workOnAsset = isMatchingTemplateDivision(asset.getDivision());
						if (workOnAsset && asset.getOrigin() == 100) {
							if (asset.getStatus() == 2) {
								importAction = ImportRecordSelect.Action.ACTIVATE;
							} else if (asset.getStatus() == 3) {
								importAction = ImportRecordSelect.Action.IGNORE;
							}
							if (updateAssetNeeded(asset, liveAsset)) {
								importAction = importAction != ImportRecordSelect.Action.ACTIVATE ? ImportRecordSelect.Action.UPDATE : ImportRecordSelect.Action.UPDACTIVATE;
							}
							assetSelection.add(new ImportRecordSelect<Asset, LiveAsset>(asset, liveAsset, importAction));
						}
						break;
					}
				}
				if (!found) {
					assetSelection.add(new ImportRecordSelect<Asset, LiveAsset>(null, liveAsset, ImportRecordSelect.Action.INSERT));
				}
			}
			for (int i = 0, n = assetAL.size(); i < n; i++) {
				Asset asset = assetAL.get(i);
				if (!asset.isTouched() && asset.getStatus() == 1) {
					boolean workOnAsset = isMatchingTemplateDivision(asset.getDivision());
					if (workOnAsset && asset.getOrigin() == 100) {
						assetSelection.add(new ImportRecordSelect<Asset, LiveAsset>(asset, null, ImportRecordSelect.Action.DEACTIVATE));
					}
				}
			}
		}
		return assetSelection;
	}

	private String massageAssetNameField(String name, String code) {
		if (templateProp.getSettingsAssetNameFormatProp() != null && templateProp.getSettingsAssetNameFormatProp().trim().equalsIgnoreCase("Code Only")) {
			name = code;
		} else if (templateProp.getSettingsAssetNameFormatProp() != null && templateProp.getSettingsAssetNameFormatProp().trim().equalsIgnoreCase("Code & Description")) {
			name = Utils.concat(code, " ", name);
		}
		return name;
	}

	private boolean updateAssetNeeded(Asset asset, LiveAsset liveAsset) throws IOException {
		boolean updateNeeded = false;
		boolean updateCustomFields = false;
		if (valueChanged(asset.getAssetName(), liveAsset.getAssetName()) || valueChanged(asset.getAssetCode(), liveAsset.getAssetCode())
				|| valueChanged(asset.getBarcode(), liveAsset.getBarcode()) || valueChanged(asset.getSerial(), liveAsset.getSerial())
				|| valueChanged(asset.getManufacturer(), liveAsset.getManufacturer()) || valueChanged(asset.getModel(), liveAsset.getModel())
				|| doubleChanged(asset.getPrice(), liveAsset.getPrice()) || doubleChanged(asset.getHourlyRate(), liveAsset.getHourlyRate())
				|| doubleChanged(asset.getDailyRate(), liveAsset.getDailyRate()) || doubleChanged(asset.getWeeklyRate(), liveAsset.getWeeklyRate())
				|| doubleChanged(asset.getMonthlyRate(), liveAsset.getMonthlyRate()) || valueChanged(asset.getDescription(), liveAsset.getDescription())
				|| valueChanged(asset.getCondition(), liveAsset.getCondition())
				|| valueChanged(asset.getLastServiceDate(), liveAsset.getLastServiceDate())
				|| valueChanged(asset.getLastServiceReading(), liveAsset.getLastServiceReading())
				|| valueChanged(asset.getPurchasedDate(), liveAsset.getPurchaseDate())
				|| (valueChanged(asset.getVendor(), liveAsset.getVendor()) && VendorDataManager.getInstance().getDataByFieldValue(DataManager.ByField.NAME, liveAsset.getVendor()) != null)
				|| valueChanged(asset.getYear(), liveAsset.getYear())
				|| (valueChanged(asset.getDepartment(), liveAsset.getDepartment()) && DepartmentDataManager.getInstance().getDataByFieldValue(DataManager.ByField.NAME, liveAsset.getDepartment()) != null)
				|| valueChanged(asset.getWarrantyExpirationDate(), liveAsset.getWarrantyExpirationDate())) {
			updateNeeded = true;
		}
		if (!updateNeeded && CustomFieldUtils.updateNeeded(templateProp.getAssetCustomFieldsProp(), asset.getCustomFields(), liveAsset.getCustomFields(), CustomFieldSetDataManager.getAssetCustomFieldSet())) {
			updateNeeded = true;
			updateCustomFields = true;
		}
		if (updateNeeded && XPressPrefs.getInstance().updateVerbose()) {
			if (updateCustomFields) {
				System.err.println(Utils.concat("Update ", CustomLabelManager.getAssetLabel(), "(", asset.getAssetName(), ") CustomFields"));
			} else {
				try {
					JsonObject assetJsonObject = AssetJson.getLogAssetJSON(asset);
					JsonObject liveAssetJsonObject = AssetJson.getLogAssetJSON(liveAsset);
					Utils.logDifferences(CustomLabelManager.getAssetLabel(), Utils.concat("(", asset.getAssetName(), ")"), assetJsonObject, liveAssetJsonObject);
				} catch (Exception e) {
					// swallow any error, this is not a crucial operation
				}
			}
		}
		return updateNeeded;
	}

	public void loadSage100Data(TemplateProperties tp) throws IOException {
		templateProp = tp;
		this.odbcCCData = new ArrayList<LiveLocationTask>();
		this.liveExtraAL = new ArrayList<LiveExtra>();
		this.odbcAssetAL = new ArrayList<LiveAsset>();
		this.isSage100 = true;
		loadAccountingEmployeeData();
		loadAccountingImportJobData();
		loadAccountingTaskData();
		loadAccountingAssetData();
	}

	private String getDuplicatePinEmployeeName(Employee emp, Employee liveEmp) {
		String empName = "";
		if (emp != null) {
			empName = TimeSuiteUtils.prepareCommaEmployeeName(emp.getFirstName(), emp.getMiddleName(), emp.getLastName());
		} else if (liveEmp != null) {
			empName = TimeSuiteUtils.prepareCommaEmployeeName(liveEmp.getFirstName(), liveEmp.getMiddleName(), liveEmp.getLastName());
		}
		return empName;
	}

	private HashMap<ImportRecordSelect<Employee, Employee>, String> checkForDuplicatePin(ArrayList<ImportRecordSelect<Employee, Employee>> importEmployeeAL, boolean headless, boolean forceUpdate) throws IOException {
		HashMap<ImportRecordSelect<Employee, Employee>, String> duplicateRecToEmpNameMap = new HashMap<ImportRecordSelect<Employee, Employee>, String>();
		HashMap<String, ImportRecordSelect<Employee, Employee>> processedPinRecordMap = new HashMap<String, ImportRecordSelect<Employee, Employee>>();
		for (ImportRecordSelect<Employee, Employee> importRecordSelect : importEmployeeAL) {
			if (importRecordSelect.isSelected() || headless) {
				ImportRecordSelect.Action action = importRecordSelect.getForcedAction(forceUpdate);
				if (action != ImportRecordSelect.Action.NONE && action != ImportRecordSelect.Action.IGNORE && action != ImportRecordSelect.Action.DEACTIVATE) {
					Employee emp = importRecordSelect.getAbttRec();
					Employee liveEmployee = importRecordSelect.getLiveRec();
					String pin = EmployeeJson.getPinForUpdate(emp, liveEmployee);
					if (!pin.isEmpty()) {
						Employee pinEmp = wmPinEmployeeMap.get(pin);
						if (pinEmp != null) {
							if (emp != null && pinEmp.getExternalId().equals(emp.getExternalId())) {
								processedPinRecordMap.put(pin, importRecordSelect);
							} else {
								String name = getDuplicatePinEmployeeName(pinEmp, null);
								duplicateRecToEmpNameMap.put(importRecordSelect, name);
								// check if this employee would not be updated if
								// the pin were not being changed
								if (emp != null) {
									Employee wmEmployee = EmployeeJson.createEmployeeForImport(emp);
									Employee liveCopy = EmployeeJson.createEmployeeForImport(liveEmployee);
									wmEmployee.setPin("");
									liveCopy.setPin("");
									if (!Utils.updateEmployeeNeeded(wmEmployee, liveCopy)) {
										importRecordSelect.setAction(ImportRecordSelect.Action.NONE);
									}
								}
							}
						} else if (processedPinRecordMap.containsKey(pin)) {
							ImportRecordSelect<Employee, Employee> duplicate = processedPinRecordMap.get(pin);
							String name = getDuplicatePinEmployeeName(duplicate.getAbttRec(), duplicate.getLiveRec());
							duplicateRecToEmpNameMap.put(importRecordSelect, name);
						} else {
							processedPinRecordMap.put(pin, importRecordSelect);
						}
					}
				}
			}
		}
		return duplicateRecToEmpNameMap;
	}

	public boolean preFlightEmpDuplicatePinCheck(ArrayList<ImportRecordSelect<Employee, Employee>> importEmployeeAL, boolean headless, boolean forceUpdate) throws IOException {
		HashMap<ImportRecordSelect<Employee, Employee>, String> duplicateRecToEmpNameMap = checkForDuplicatePin(importEmployeeAL, headless, forceUpdate);
		boolean proceed = true;
		if (duplicateRecToEmpNameMap.size() > 0) {
			if (!headless) {
				proceed = showDuplicatePinContinueImportDialog(duplicateRecToEmpNameMap);
			}
			if (proceed) {
				clearDuplicatePinInfo(duplicateRecToEmpNameMap);
			}
		}
		return proceed;
	}

	private boolean showDuplicatePinContinueImportDialog(HashMap<ImportRecordSelect<Employee, Employee>, String> duplicateRecToEmpNameMap) throws IOException {
		boolean proceed = true;
		String message = "<html>ConnectMax has detected that the following employees have duplicate Pin Numbers. <br>Clear duplicate Pin Numbers and continue with Import?";
		JLabel messageLbl = new JLabel();
		messageLbl.setText(message);
		Vector<String> header = new Vector<String>(3);
		header.add("Employee");
		header.add("PIN");
		header.add("Assigned To");
		Vector<Vector<String>> data = new Vector<Vector<String>>();
		for (ImportRecordSelect<Employee, Employee> duplicateRec : duplicateRecToEmpNameMap.keySet()) {
			String dupeEmpName = getDuplicatePinEmployeeName(duplicateRec.getAbttRec(), duplicateRec.getLiveRec());
			String dupePin = EmployeeJson.getPinForUpdate(duplicateRec.getAbttRec(), duplicateRec.getLiveRec());
			String pinEmpName = duplicateRecToEmpNameMap.get(duplicateRec);
			Vector<String> row = new Vector<String>(3);
			row.add(dupeEmpName);
			row.add(dupePin);
			row.add(pinEmpName);
			data.add(row);
		}
		JTable table = new JTable(data, header);
		table.getColumnModel().getColumn(1).setMaxWidth(100);
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setBorder(BorderFactory.createEtchedBorder());
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setPreferredSize(new Dimension(150, 150));
		scrollPane.getViewport().setBackground(Color.WHITE);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(messageLbl, BorderLayout.PAGE_START);
		panel.add(Box.createVerticalStrut(10));
		panel.add(scrollPane, BorderLayout.PAGE_END);
		int option = JOptionPane.showConfirmDialog(null, panel, "Duplicate Pins", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		if (option != JOptionPane.OK_OPTION) {
			System.err.println("Duplicate Pins - Import aborted.");
			for (ImportRecordSelect<Employee, Employee> duplicateRec : duplicateRecToEmpNameMap.keySet()) {
				String dupeEmpName = getDuplicatePinEmployeeName(duplicateRec.getAbttRec(), duplicateRec.getLiveRec());
				String dupePin = EmployeeJson.getPinForUpdate(duplicateRec.getAbttRec(), duplicateRec.getLiveRec());
				String pinEmpName = duplicateRecToEmpNameMap.get(duplicateRec);
				System.err.println(dupeEmpName + ": " + dupePin + " assigned to " + pinEmpName);
			}
			proceed = false;
		}
		return proceed;
	}

}
