package com.galleto.xpressmax.datamanagers;

import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.datamanager.LocationDataManager;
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
import com.galleto.xpressmax.explorer.EECostCode;
import com.galleto.xpressmax.explorer.EEEmployee;
import com.galleto.xpressmax.explorer.EEEquipment;
import com.galleto.xpressmax.explorer.EEJob;
import com.galleto.xpressmax.explorer.ExplorerManager;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.galleto.xpressmax.ui.ImportRecordSelect;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class ImportManager {

    private TemplateProperties templateProp;

    private XPressPrefs prefs;
    private int numPinKeys = 4;

    private ArrayList<Employee> odbcEmployees;
    private ArrayList<Location> odbcLocations;
    private ArrayList<LiveExtra> odbcExtraAL;
    private boolean isQuickbooks = false;

    private ArrayList<LiveLocationTask> odbcCCData;
    private HashMap<String, String> wmTaskUuidLookup;
    private HashMap<String, Employee> wmPinEmployeeMap;

    public ArrayList<LiveLocationTask> loadQuickbooksCostCodeData() {
        if (QBConnectionManager.isConnected()) {
            odbcCCData.clear();
            HashSet<String> processedListIds = new HashSet<String>();
            ArrayList<QBItem> mbCCAL = QBTranslationsDataManager.getInstance().getTaskQBData();
            if (mbCCAL != null) {
                int n = mbCCAL.size();
                for (int i = 0; i < n; i++) {
                    QBItem mbItem = mbCCAL.get(i);
                    String qbListId = (mbItem.getListId() == null ? "" : mbItem.getListId());
                    // Skip items without a list id and duplicates
                    boolean notProcessed = !qbListId.isEmpty() && !processedListIds.contains(qbListId);
                    if (notProcessed) {
                        String taskName = TimeSuiteUtils.getQuickBooksChildName(mbItem.getFullName());
                        String lcDescName = "";
                        if (prefs.qbTaskDescription()) {
                            lcDescName = taskName + " " + mbItem.getDescription();
                        } else {
                            lcDescName = taskName;
                        }
                        LiveLocationTask newCC = new LiveLocationTask(null, null, null, lcDescName);
                        newCC.setExternalId(qbListId);
                        newCC.setParentExternalId(mbItem.getParentListId());
                        newCC.setCompanyDatabase(templateProp.getAcctDivisionProp());
                        odbcCCData.add(newCC);
                        processedListIds.add(qbListId);
                    }
                }
            }
        }
        return odbcCCData;
    }

    private ArrayList<Employee> loadExplorerEmployeeData() throws IOException {
        ArrayList<Employee> newEmpAL;

        System.err.println("Load Accounting Employees");
        newEmpAL = new ArrayList<Employee>();
        final ArrayList<EEEmployee> eeEmpAL = ExplorerManager.getInstance().getEmployeeData(true);
        HashSet<String> employeeCodes = new HashSet<String>();
        for (EEEmployee eeEmployee : eeEmpAL) {
            String empCode = eeEmployee.getCode();
            if (empCode != null && !empCode.trim().isEmpty()) {
                employeeCodes.add(empCode);
            }
        }
        ensureEmployeeDataLoaded();
        for (EEEmployee eeEmployee : eeEmpAL) {
            String empCode = eeEmployee.getCode();
            if ((empCode != null) && !empCode.isEmpty()) {
                final String firstName = eeEmployee.getFirstName();
                final String middleName = eeEmployee.getMiddleName();
                final String lastName = eeEmployee.getLastName();
                final String fullName = eeEmployee.getFullName();
                final String addressLine = eeEmployee.getAddress();

                final Employee employee = new Employee();
                employee.setEmployeeFullName(fullName);
                employee.setFirstName(firstName);
                employee.setMiddleName(middleName);
                employee.setLastName(lastName);
                employee.setCode(eeEmployee.getCode());
                employee.setEmployeeStatus("1");
                final Address address = new Address();
                address.setStreet(addressLine);
                address.setCity(eeEmployee.getCity());
                address.setRegion(eeEmployee.getState());
                address.setPostalCode(eeEmployee.getPostalCode());
                employee.setAddress(address);
                employee.setCellPhone(eeEmployee.getPhone());
                employee.setSsNumber(eeEmployee.getSocial());
                employee.setOrigin(0);
                employee.setNewEmployee(true);
                employee.setDivision_id(getDivisionId(templateProp.getAcctDivisionProp()));
                employee.setExternalId(eeEmployee.getCode());
                employee.setEmail(eeEmployee.getEmail());

                if (templateProp.getSettingsEmployeePinProp().endsWith("code")) {
                    employee.setPin(TimeSuiteUtils.getLastFourEmpCode(employee.getCode(), numPinKeys));
                } else if (templateProp.getSettingsEmployeePinProp().endsWith("social")) {
                    String ssNum = (employee.getSsNumber() != null ? employee.getSsNumber() : "");
                    employee.setPin(TimeSuiteUtils.getLastFourSocial(ssNum, numPinKeys));
                }

                newEmpAL.add(employee);
            }
        }
        return newEmpAL;
    }

    private ArrayList<LiveLocationTask> loadExplorerCostCodeData() {
        System.err.println("Load Accounting Locations");
        final ArrayList<LiveLocationTask> newCCAL = new ArrayList<LiveLocationTask>();
        final ArrayList<EECostCode> eeCCAL = ExplorerManager.getInstance().getTaskData(true);
        for (EECostCode task : eeCCAL) {
            final LiveLocationTask newCC;

            newCC = new LiveLocationTask(task.getJobCode(), null, task.getCostCode(), task.getDescription());
            newCC.setExternalId(task.getCostCode());
            newCC.setCompanyDatabase(templateProp.getAcctDivisionProp());
            newCCAL.add(newCC);
        }
        return newCCAL;
    }

    private ArrayList<Location> loadExplorerLocationData() throws IOException {
        final ArrayList<Location> newLocationAL;

        System.err.println("Load Accounting Locations");
        newLocationAL = new ArrayList<Location>();
        final ArrayList<EEJob> eeLocationAL = ExplorerManager.getInstance().getLocationData(true);
        ensureLocationDataLoaded();
        for (EEJob location : eeLocationAL) {
            Location newJob = new Location();

            newJob.setName(location.getName());
            newJob.setCode(location.getCode());
            // Location Address
            Address address = new Address();
            address.setStreet(location.getAddress());
            address.setCity(location.getCity());
            address.setRegion(location.getState());
            address.setPostalCode(location.getZip());
            newJob.setAddress(address);
            // Full Name
            newJob.setFullName(location.getName());
            newJob.setExternalId(newJob.getCode());
            newJob.setDivision_id(getDivisionId(templateProp.getAcctDivisionProp()));
            newLocationAL.add(newJob);
        }
        return newLocationAL;
    }

    private ArrayList<LiveAsset> loadExplorerAssetData() {
        ArrayList<LiveAsset> newAssetAL;
        ArrayList<EEEquipment> eeAssetAL;

        System.err.println("Load Accounting Assets");
        newAssetAL = new ArrayList<LiveAsset>();
        eeAssetAL = ExplorerManager.getInstance().getAssetData(true);
        for (EEEquipment asset : eeAssetAL) {
            LiveAsset newAsset = new LiveAsset();

            newAsset.setAssetName(asset.getDescription());
            newAsset.setAssetCode(asset.getCode());
            newAsset.setDescription(asset.getDescription());
            newAsset.setExternalId(newAsset.getAssetCode());
            newAsset.setCompanyDatabase(templateProp.getAcctDivisionProp());
            newAsset.setManufacturer(asset.getMake());
            newAsset.setModel(asset.getModel());
            newAsset.setYear(asset.getModelYear());
            newAsset.setSerial(asset.getSerialNum());
            newAssetAL.add(newAsset);
        }
        return newAssetAL;
    }

    public static boolean equalsIgnoreCase(String str1, String str2) {
        str1 = (str1 == null ? "" : str1);
        str2 = (str2 == null ? "" : str2);
        return str1.trim().equalsIgnoreCase(str2.trim());
    }

    private boolean isMatchingTemplateDivision(String entityDivision) {
        String divisionProp = templateProp.getAcctDivisionProp();
        boolean noDivision = ((divisionProp == null || divisionProp.isEmpty()) && entityDivision.isEmpty());
        return noDivision || equalsIgnoreCase(divisionProp, entityDivision);
    }

    private ArrayList<ImportRecordSelect<Employee, Employee>> processImportRecordEmployees() throws IOException {
        ArrayList<ImportRecordSelect<Employee, Employee>> employeeSelection;
        boolean accountingDataLoaded;

        employeeSelection = new ArrayList<ImportRecordSelect<Employee, Employee>>();
        accountingDataLoaded = odbcEmployees.size() > 0;
        if (accountingDataLoaded) {
            wmPinEmployeeMap = new HashMap<String, Employee>();
            for (Employee employee : EmployeeDataManager.getInstance().getAllData()) {
                String empPin = employee.getPin();
                if (empPin != null && !empPin.isEmpty()) {
                    wmPinEmployeeMap.put(empPin, employee);
                }
            }
            for (Employee liveEmployee : odbcEmployees) {
                Employee wmEmployee = EmployeeDataManager.getInstance().getDataByFieldValue(DataManager.ByField.EXTERNAL_ID, liveEmployee.getExternalId());
                ImportRecordSelect.Action importAction = ImportRecordSelect.Action.NONE;
                if (wmEmployee != null) {
                    boolean updateEmployee;
                    boolean workOnEmp;

                    wmEmployee.setTouched(true);
                    workOnEmp = isMatchingTemplateDivision(getDivisionName(wmEmployee.getDivision()));
                    if (workOnEmp && wmEmployee.getOrigin() == 100) {
                        if (wmEmployee.getStatus() == 2) {
                            importAction = ImportRecordSelect.Action.ACTIVATE;
                        } else if (wmEmployee.getStatus() == 3) {
                            importAction = ImportRecordSelect.Action.IGNORE;
                        }
                        updateEmployee = false;
                        if (Utils.updateEmployeeNeeded(wmEmployee, liveEmployee)) {
                            updateEmployee = true;
                        }
                        if (updateEmployee) {
                            importAction = (importAction != ImportRecordSelect.Action.ACTIVATE ? ImportRecordSelect.Action.UPDATE : ImportRecordSelect.Action.UPDACTIVATE);
                        }

                        employeeSelection.add(new ImportRecordSelect<Employee, Employee>(wmEmployee, liveEmployee, importAction));
                    }
                } else {
                    employeeSelection.add(new ImportRecordSelect<Employee, Employee>(null, liveEmployee, ImportRecordSelect.Action.INSERT));
                }
            }
            for (Employee employee : EmployeeDataManager.getInstance().getAllData()) {
                if (!employee.isTouched() && employee.getStatus() == 1) {
                    boolean workOnEmp = isMatchingTemplateDivision(getDivisionName(employee.getDivision()));
                    if (workOnEmp && employee.getOrigin() == 100) {
                        if (!employee.isAdministrator()) {
                            employeeSelection.add(new ImportRecordSelect<Employee, Employee>(employee, null, ImportRecordSelect.Action.DEACTIVATE));
                        } else {
                            employeeSelection.add(new ImportRecordSelect<Employee, Employee>(employee, null, ImportRecordSelect.Action.NONE));
                        }
                    }
                }
            }
        }
        return employeeSelection;
    }

    private ArrayList<ImportRecordSelect<Location, Location>> processImportRecordLocations() throws IOException {
        ArrayList<ImportRecordSelect<Location, Location>> locationSelection;
        HashMap<String, Location> liveLocCodeMap;
        boolean accountingDataLoaded;

        locationSelection = new ArrayList<ImportRecordSelect<Location, Location>>();
        liveLocCodeMap = new HashMap<String, Location>();
        accountingDataLoaded = (odbcLocations.size() > 0 || (odbcExtraAL != null && odbcExtraAL.size() > 0));
        if (accountingDataLoaded) {
            boolean workOnLoc;

            ensureLocationDataLoaded();
            for (Location liveLocation : odbcLocations) {
                liveLocCodeMap.put(liveLocation.getExternalId(), liveLocation);
                if (!isQuickbooks && liveLocation != null) {
                    String name = (liveLocation.getName() != null ? liveLocation.getName().trim() : "");
                    String code = (liveLocation.getCode() != null ? liveLocation.getCode().trim() : "");

                    String lcName = massageJobNameField(name, code);
                    liveLocation.setName(lcName);
                }
                Location matchLocation = findMatchingLocation(liveLocation);
                if (matchLocation == null) {
                    locationSelection.add(new ImportRecordSelect<Location, Location>(null, liveLocation, ImportRecordSelect.Action.INSERT));
                } else {
                    workOnLoc = isMatchingTemplateDivision(getDivisionName(matchLocation.getDivision()));
                    if (workOnLoc) {
                        ImportRecordSelect.Action importAction = processMatchingLocation(liveLocation, matchLocation);
                        locationSelection.add(new ImportRecordSelect<Location, Location>(matchLocation, liveLocation, importAction));
                    }
                }
            }
            if (odbcExtraAL != null) {
                for (LiveExtra liveExtra : odbcExtraAL) {
                    Location parentLiveLoc = liveLocCodeMap.get(liveExtra.getJobExtra());
                    Location liveLocExtra = convertLiveExtraToLocation(liveExtra, parentLiveLoc);
                    if (!isQuickbooks && liveLocExtra != null) {
                        String name = (liveLocExtra.getName() != null ? liveLocExtra.getName().trim() : "");
                        String code = (liveLocExtra.getCode() != null ? liveLocExtra.getCode().trim() : "");
                        String lcName = massageJobNameField(name, code);
                        liveLocExtra.setName(lcName);
                    }
                    Location matchLocation = findMatchingLocation(liveLocExtra);
                    if (matchLocation == null) {
                        locationSelection.add(new ImportRecordSelect<Location, Location>(null, liveLocExtra, ImportRecordSelect.Action.INSERT));
                    } else {
                        workOnLoc = isMatchingTemplateDivision(getDivisionName(matchLocation.getDivision()));
                        if (workOnLoc) {
                            ImportRecordSelect.Action importAction = processMatchingLocation(liveLocExtra, matchLocation);
                            locationSelection.add(new ImportRecordSelect<Location, Location>(matchLocation, liveLocExtra, importAction));
                        }
                    }
                }
            }
            for (Location loc : LocationDataManager.getInstance().getAllActiveData()) {
                if (!loc.isTouched() && loc.getLocationParentId() == 0) {
                    workOnLoc = isMatchingTemplateDivision(getDivisionName(loc.getDivision()));
                    if (workOnLoc) {
                        if (loc.getOrigin() == 100 || loc.getOrigin() == 102 || loc.getOrigin() == 104 || loc.getOrigin() == 101) {
                            locationSelection.add(new ImportRecordSelect<Location, Location>(loc, null, ImportRecordSelect.Action.DEACTIVATE));
                        }
                    }
                }
            }
        }
        return (locationSelection);
    }

    private String concatStrings(String str1, String str2) {
        return (concatStrings(str1, str2, ":"));
    }

    private String concatStrings(String str1, String str2, String delim) {
        str1 = (str1 == null ? "" : str1.trim());
        str2 = (str2 == null ? "" : str2.trim());
        return (str2.isEmpty() ? str1 : new StringBuilder(str1)
                .append((str1.isEmpty() || str2.isEmpty() ? "" : delim))
                .append(str2).toString());
    }

    private Location convertLiveExtraToLocation(LiveExtra liveExtra, Location parentLiveLoc) throws IOException {
        Location liveLocExtra = new Location();

        liveLocExtra.setCode(liveExtra.getCode());
        liveLocExtra.setExternalId(concatStrings(liveExtra.getJobExtra(), liveExtra.getCode()));
        liveLocExtra.setLocationParentExternalId(liveExtra.getJobExtra());
        liveLocExtra.setName(liveExtra.getName());

        if (parentLiveLoc == null) {
            liveLocExtra.setFullName(liveExtra.getName());
        } else {
            liveLocExtra.setFullName(new StringBuilder(parentLiveLoc.getName()).append(":").append(liveExtra.getName()).toString());
        }
        Address address = new Address();
        address.setStreet(liveExtra.getAddress());
        address.setCity(liveExtra.getCity());
        address.setRegion(liveExtra.getState());
        address.setPostalCode(liveExtra.getZip());
        address.setCountry(liveExtra.getCountry());
        liveLocExtra.setAddress(address);
        liveLocExtra.setBarcode(liveExtra.getBarcode());
        liveLocExtra.setDescription(liveExtra.getDescription());
        liveLocExtra.setDepartment_id(getDepartmentId(liveExtra.getDepartment()));
        liveLocExtra.setDivision_id(getDivisionId(templateProp.getAcctDivisionProp()));
        liveLocExtra.setLatitude(liveExtra.getLatitude());
        liveLocExtra.setLongitude(liveExtra.getLongitude());
        liveLocExtra.setCustomFields(liveExtra.getCustomFields());
        liveLocExtra.setPermittedTaskIds(getPermittedTaskIds(Utils.concat("> ", liveLocExtra.getExternalId()), liveExtra.getTaskRestrictions()));
        liveLocExtra.setTaskRestrictions(liveExtra.getTaskRestrictions());
        return (liveLocExtra);
    }

    private Location findMatchingLocation(Location liveLocation) throws IOException {
        Location job = null;
        if (liveLocation != null && liveLocation.getName() != null) {
            ensureLocationDataLoaded();
            Location checkJob = LocationDataManager.getInstance().getDataByFieldValue(DataManager.ByField.EXTERNAL_ID, liveLocation.getExternalId());
            if (checkJob != null) {
                job = checkJob;
                job.setTouched(true);
            }
        }
        return job;
    }

    private ImportRecordSelect.Action processMatchingLocation(Location liveLocation, Location location) throws IOException {
        ImportRecordSelect.Action importAction = ImportRecordSelect.Action.NONE;
        if (location.getStatus() == 2 && !prefs.blockJobReactivate()) {
            importAction = ImportRecordSelect.Action.ACTIVATE;
        } else if (location.getStatus() == 3) {
            importAction = ImportRecordSelect.Action.IGNORE;
        }
        boolean updateLocation = false;
        if (Utils.updateLocationNeeded(location, liveLocation)) {
            updateLocation = true;
        }
        if (updateLocation) {
            importAction = (importAction != ImportRecordSelect.Action.ACTIVATE ? ImportRecordSelect.Action.UPDATE : ImportRecordSelect.Action.UPDACTIVATE);
        }
        return (importAction);
    }

    private boolean updateLocationPermittedTaskIds(ArrayList<String> currentpermittedTaskIdAL, ArrayList<LiveLocationTask> taskRestrictions) {
        boolean updateNeeded;

        if (taskRestrictions == null || taskRestrictions.isEmpty()) {
            updateNeeded = false;
        } else if (currentpermittedTaskIdAL == null || currentpermittedTaskIdAL.isEmpty()) {
            updateNeeded = true;
        } else {
            updateNeeded = false;
            // Check that current list contains all permittedTasks
            ArrayList<String> permittedTaskIds = new ArrayList<String>(currentpermittedTaskIdAL);
            ArrayList<String> processed = new ArrayList<String>();
            for (LiveLocationTask liveLocationTask : taskRestrictions) {
                String taskExternalId = liveLocationTask.getExternalId();
                if (processed.contains(taskExternalId)) {
                    continue;
                }
                processed.add(taskExternalId);
                String taskUuid = wmTaskUuidLookup.get(taskExternalId);
                if (taskUuid == null) {
                    continue;
                } else if (!permittedTaskIds.contains(taskUuid)) {
                    updateNeeded = true;
                    break;
                }
                permittedTaskIds.remove(taskUuid);
            }
            if (permittedTaskIds.size() > 0) {
                updateNeeded = true;
            }
        }
        return updateNeeded;
    }
}
