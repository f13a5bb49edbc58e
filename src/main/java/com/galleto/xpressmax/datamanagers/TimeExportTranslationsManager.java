/*
 * Collects employees, locations, tasks and assets keyed by ID. A pluggable
 * IExportTranslationManager then turns each one into a translation item and supplies the
 * accounting-side name lists. The expected order is getInstance, then initInstance to create empty
 * collections, then setExportTranslationManager, then the add methods, then
 * buildExportTranslationData. After the build, the translate methods look up items by name in the
 * built lists, and applyExportTranslations hands selected records to the same delegate. All state
 * lives on the one shared instance, so a later initInstance discards everything gathered before.
 */
package com.galleto.xpressmax.datamanagers;

import com.galleto.interfaces.file.dto.Asset;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.dto.Task;
import com.galleto.xpressmax.db.AssetTransItem;
import com.galleto.xpressmax.db.EmployeeTransItem;
import com.galleto.xpressmax.db.JobTransItem;
import com.galleto.xpressmax.db.TaskTransItem;
import com.galleto.xpressmax.ui.ExportRecordSelect;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class TimeExportTranslationsManager {

    /**
     * Lazily created by getInstance; the constructor is private, so this is the only instance.
     */
    private static TimeExportTranslationsManager instance;
    /**
     * Keyed by getId(), so each ID contributes at most one source object to the build.
     */
    private HashMap<String, Employee> empTransMap;
    private HashMap<String, Location> locTransMap;
    private HashMap<String, Task> taskTransMap;
    private HashMap<String, Asset> assetTransMap;
    /**
     * Filled only by buildExportTranslationData, in map iteration order, which a HashMap does not
     * fix.
     */
    private ArrayList<EmployeeTransItem> empTransItemList;
    private ArrayList<JobTransItem> jobTransItemList;
    private ArrayList<TaskTransItem> taskTransItemList;
    private ArrayList<AssetTransItem> assetTransItemList;

    /**
     * These are empty arrays after initInstance and are replaced by whatever the delegate returns
     * during the build.
     */
    private String[] accountingEmpNames;
    private String[] accountingJobNames;
    private String[] accountingTaskNames;
    private String[] accountingAssetNames;

    private IExportTranslationManager exportTranslationManager;

    private TimeExportTranslationsManager() {
    }

    public static TimeExportTranslationsManager getInstance() {
        if (instance == null) {
            synchronized (TimeExportTranslationsManager.class) {
                if (instance == null) {
                    instance = new TimeExportTranslationsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any add or translate call, since those dereference the collections created
     * here; calling it again resets everything.
     */
    public void initInstance() {
        empTransMap = new HashMap<String, Employee>();
        locTransMap = new HashMap<String, Location>();
        taskTransMap = new HashMap<String, Task>();
        assetTransMap = new HashMap<String, Asset>();
        empTransItemList = new ArrayList<EmployeeTransItem>();
        jobTransItemList = new ArrayList<JobTransItem>();
        taskTransItemList = new ArrayList<TaskTransItem>();
        assetTransItemList = new ArrayList<AssetTransItem>();
        
        accountingEmpNames = new String[0];
        accountingJobNames = new String[0];
        accountingTaskNames = new String[0];
        accountingAssetNames = new String[0];
    }

    /**
     * putIfAbsent keeps the first employee seen for an ID, so a later one with the same ID is
     * ignored; null is skipped.
     */
    public void addEmployee(Employee emp) {
        if (emp != null) {
            empTransMap.putIfAbsent(emp.getId(),emp);
        }
    }

    public void addLocation(Location loc) {
        if (loc != null) {
            locTransMap.putIfAbsent(loc.getId(), loc);
        }
    }

    public void addTask(Task task) {
        if (task != null) {
            taskTransMap.putIfAbsent(task.getId(), task);
        }
    }

    public void addAsset(Asset asset) {
        if (asset != null) {
            assetTransMap.putIfAbsent(asset.getId(), asset);
        }
    }

    /**
    * Loads the accounting names from the export translation manager and
    * auto-maps the collected employees, locations, tasks and assets.
    */
    public void buildExportTranslationData() {
        
        // Requires setExportTranslationManager to have been called first, because the delegate is
        // used without a null check.
        accountingEmpNames = exportTranslationManager.getAccountingEmployees();
        accountingJobNames = exportTranslationManager.getAccountingJobs();
        accountingTaskNames = exportTranslationManager.getAccountingTasks();
        accountingAssetNames = exportTranslationManager.getAccountingAssets();
        
        /* Sort accounting names in alphabetical order */
        Arrays.sort(accountingEmpNames);
        // String natural order is case-sensitive, so "Zeta" sorts ahead of "alpha".
        Arrays.sort(accountingJobNames);
        Arrays.sort(accountingTaskNames);
        
        // The asset names are the only list checked for null; a null result also skips mapping
        // assets below.
        if(accountingAssetNames != null){
            Arrays.sort(accountingAssetNames);
        }

        // Each call appends to the existing lists, so building twice without initInstance in
        // between repeats every item.
        for (Employee emp : empTransMap.values()) {
            empTransItemList.add(exportTranslationManager.autoMapEmployee(emp));
        }

        for (Location loc : locTransMap.values()) {
            jobTransItemList.add(exportTranslationManager.autoMapLocation(loc));
        }

        for (Task task : taskTransMap.values()) {
            taskTransItemList.add(exportTranslationManager.autoMapTask(task));
        }
        
        
        if(accountingAssetNames != null){
            for (Asset asset : assetTransMap.values()) {
                assetTransItemList.add(exportTranslationManager.autoMapAsset(asset));
            }
        }

    }

    /**
     * Returns the live list, so changes made by callers show up in later translate lookups.
     */
    public ArrayList<EmployeeTransItem> getEmpTransItemList() {
        return empTransItemList;
    }

    public ArrayList<JobTransItem> getJobTransItemList() {
        return jobTransItemList;
    }

    public ArrayList<TaskTransItem> getTaskTransItemList() {
        return taskTransItemList;
    }

    public String[] getAccountingEmpNames() {
        return accountingEmpNames;
    }

    public String[] getAccountingJobNames() {
        return accountingJobNames;
    }

    public String[] getAccountingTaskNames() {
        return accountingTaskNames;
    }

    public IExportTranslationManager getExportTranslationManager() {
        return exportTranslationManager;
    }

    /**
     * The delegate set here is used by the build, the apply step and getExportTranslationManager.
     */
    public void setExportTranslationManager(IExportTranslationManager exportTranslationManager) {
        this.exportTranslationManager = exportTranslationManager;
    }
    
    /* 
        Passes the selected time records on to the export translation manager.
    */
    public void applyExportTranslations(ArrayList<ExportRecordSelect> timeSelectData) throws IOException {
        
        // Any IOException from the delegate passes straight to the caller.
        exportTranslationManager.applyExportTranslations(timeSelectData);
                
    }
    
    
    
    //**************************************************************   
    //  *******     DATA ACCESS AND RECORD TRANSLATION FUNCTIONS
    //*************************************************************** 
    

    public EmployeeTransItem translateEmployeeObject(String wmEmpName) {
        // Scans the list in order, and the first item whose trimmed name or comma name equals the
        // trimmed input, ignoring case, wins. A null input returns null, as does no match, and
        // null list entries are skipped. For example, " smith, john " matches an item whose comma
        // name is "Smith, John".
        for (int i = 0; i < empTransItemList.size(); i++) {
            EmployeeTransItem empTransItem = empTransItemList.get(i);
            if (empTransItem != null && wmEmpName != null) {
                if (empTransItem.getEmployeeName().trim().equalsIgnoreCase(wmEmpName.trim())) {
                    return empTransItem;
                } else if (empTransItem.getEmployeeCommaName().trim().equalsIgnoreCase(wmEmpName.trim())) {
                    return empTransItem;
                }
            }
        }
        return null;
    }

    /**
     * Follows the same rules as the employee lookup but compares against the job name only; the
     * value stored as the job's object ID plays no part.
     */
    public JobTransItem translateJobObject(String wmJobName) {
        for (int i = 0; i < jobTransItemList.size(); i++) {
            JobTransItem jobTransItem = jobTransItemList.get(i);
            if (jobTransItem != null && wmJobName != null) {
                if (jobTransItem.getJobName().trim().equalsIgnoreCase(wmJobName.trim())) {
                    return jobTransItem;
                }
            }
        }
        return null;
    }

    public TaskTransItem translateTaskObject(String wmTaskName) {
        for (int i = 0; i < taskTransItemList.size(); i++) {
            TaskTransItem taskTransItem = taskTransItemList.get(i);
            if (taskTransItem != null && wmTaskName != null) {
                if (taskTransItem.getTaskName().trim().equalsIgnoreCase(wmTaskName.trim())) {
                    return taskTransItem;
                }
            }
        }
        return null;
    }
    
    /**
     * Searches the asset list, which stays empty if the delegate returned no accounting asset
     * names.
     */
    public AssetTransItem translateAssetObject(String wmAssetName) {
        for (int i = 0; i < assetTransItemList.size(); i++) {
            AssetTransItem assetTransItem = assetTransItemList.get(i);
            if (assetTransItem != null && wmAssetName != null) {
                if (assetTransItem.getAssetName().trim().equalsIgnoreCase(wmAssetName.trim())) {
                    return assetTransItem;
                }
            }
        }
        return null;
    }

}
