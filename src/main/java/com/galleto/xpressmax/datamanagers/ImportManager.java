package com.galleto.xpressmax.datamanagers;

import com.galleto.Version;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.CompanyDataManager;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.datamanager.LocationDataManager;
import com.galleto.interfaces.file.datamanager.TaskDataManager;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.quickbooks.datamanagers.QBConnectionManager;
import com.galleto.interfaces.quickbooks.datamanagers.QBTranslationsDataManager;
import com.galleto.timesuite.entity.Asset;
import com.galleto.timesuite.entity.GenericData;
import com.galleto.timesuite.entity.LiveAsset;
import com.galleto.timesuite.entity.LiveExtra;
import com.galleto.timesuite.entity.LiveLocationTask;
import com.galleto.xpressmax.client.WorkMaxJob;
import com.galleto.xpressmax.client.WorkMaxManager;
import com.galleto.xpressmax.db.ODBCDatabase;
import com.galleto.xpressmax.entity.TemplateProperties;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.galleto.xpressmax.ui.IProgress;
import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class ImportManager {

	// GLOBAL
	private TemplateManager templateManager;
	private TemplateProperties templateProp;
	private ConnectionManager connectionManager;
	private XPressPrefs prefs;
	private int numPinKeys = 4;

	
	// MYSQL|HARD DOLLAR|QuickBooks|SAGE 100
	private ArrayList<LiveAsset> odbcAssetAL;
	private ArrayList<Employee> odbcEmployees;
	private ArrayList<Location> odbcLocations;
	private ArrayList<LiveLocationTask> odbcCCAL;
	
	private ArrayList<String> odbcJobReductionAL;
	private ArrayList<GenericClass> odbcAppendAL;
	private ArrayList<LiveExtra> odbcExtraAL;
	private ArrayList<Asset> assetAL;
	private ArrayList<GenericData> ccAL;
    private ArrayList<GenericClass> odbcBudgetsAL;
	private ArrayList<String> hardDollarJobNameAL;
	private ArrayList<GenericData> jobIdCodeAL;

	private boolean isSage100 = false;
	private boolean isQuickbooks = false;
	private boolean isExplorer = false;
	private ArrayList<LiveExtra> liveExtraAL;
	private ArrayList<LiveLocationTask> odbcCCData;

	// Maps a Location Code to Location Task Codes
	private HashMap<String, ArrayList<LiveLocationTask>> locationTaskRestrictionMap; // locationTaskRestrictionMap[job-or-extra-code][LiveLocationTask List[task-code]]
	// WorkMax
	private WorkMaxManager wMaxMgr;
	private WorkMaxJob wMaxJob;
	private File activeTemplate;
	
	private ArrayList<String> processedTaskExternalId;
	private HashMap<String, String> wmTaskLookup;
	private HashMap<String, String> wmTaskUuidLookup;
	private HashMap<String,LiveExtra> liveExtraMap; // Holds extras by upper-case extra code for Map lookup
	private HashMap<String, Employee> wmPinEmployeeMap;

	private IProgress progressUI;

	
	
	public ImportManager(String templateName) throws IOException {
		prefs = XPressPrefs.getInstance();

		File loadTemplate = getActiveTemplateFile(templateName);
		if(loadTemplate != null && loadTemplate.exists()){
			loadTemplateAndConnect(loadTemplate);
		}else{
			String message="";
			if(templateName == null || templateName.isEmpty()){
				message = "No template file specified.";
			}else{
				message = "The file " + templateName + " was not found in the active directory.";
			}
			System.err.println(message);
		}
	}

	public ImportManager(IProgress progressUI){
		this();
		this.progressUI = progressUI;
	}

	public ImportManager(){
		super();
		prefs = XPressPrefs.getInstance();
	}

	public void resetDataManagers(){
		EmployeeDataManager.getInstance().clearAllData();
		LocationDataManager.getInstance().clearAllData();
	}

	public String loadTemplateAndConnect(File workingFile) throws IOException{

		String connectionMessage=null;
		odbcCCData = new ArrayList<>();
		liveExtraAL = new ArrayList<>();

		if(handleManagerLoad(workingFile)){
			connectionMessage = initManagerConnections();
		}

		return connectionMessage;
	}

	private boolean handleManagerLoad(File workingFile) throws IOException{

		templateManager = new TemplateManager();

		if(workingFile==null){
			File[] files = getActiveTemplates();
			if(files!=null && files.length > 0){
				workingFile = files[0];
			}
		}
		if(workingFile != null){
			templateManager.loadTemplate(workingFile, false);
			templateProp = templateManager.getTemplateProperties1();
			connectionManager = new ConnectionManager(templateProp);
			activeTemplate = workingFile;
			return true;
		}else{
			System.err.println("No templates are in Active directory.");
		}

		return false;
	}

	public boolean isTemplateEmpActive(){
		return (templateProp!=null && templateProp.isEmpActive()) || isQuickbooks || isSage100 || isExplorer;
	}

	public boolean isTemplateLocActive(){
		return (templateProp!=null && templateProp.isLocActive()) || isQuickbooks || isSage100 || isExplorer;
	}

	public boolean isTemplateTaskActive(){
		return (templateProp!=null && templateProp.isTaskActive()) || isQuickbooks || isSage100 || isExplorer;
	}
	
	public boolean isTemplateAssetActive(){
		return (templateProp!=null && templateProp.isAssetActive()) || isExplorer || isSage100;
	}
	
	private String initManagerConnections() throws IOException{
		System.err.println("--VERSION:"+Version.getVersion()+"--");
		String connectionMessage=null;


		System.err.println("Connect to WorkMax...");
		wMaxMgr = new WorkMaxManager();
		System.err.println("Connected! WorkMax");
		wMaxJob = new WorkMaxJob();

		System.err.println("Connect to Accounting Database...");
		numPinKeys = CompanyDataManager.getInstance().getCompany().getPinDigitLength();
		
		if(templateProp.getAcctTypeProp().trim().equalsIgnoreCase("Sage 100")){
			isSage100=true;
		}else{
			isSage100=false;
		}
		
		if(templateProp.getAcctTypeProp().trim().equalsIgnoreCase("Quickbooks")){
			isQuickbooks=true;
		}else{
			isQuickbooks=false;
		}
		
		if(templateProp.getAcctTypeProp().trim().equalsIgnoreCase("Explorer Eclipse")){
			isExplorer=true;
		}else{
			isExplorer=false;
		}


		showProgress("Connecting Template " + activeTemplate.getName() + " ...");
		connectionMessage = connectToAccounting();

		// Connect to Account System and Load reference data from Accounting for QBs
		if(isConnectedToAccounting() && connectionMessage==null){
			System.err.println("Connected! Accounting Database");
		}

		if(isQuickbooks && QBConnectionManager.isConnected()){
			showProgress("Loading Data From Quickbooks ...");
			QBTranslationsDataManager.getInstance().loadQBData(false, true);
		}

		return connectionMessage;
	}



	public boolean isConnectedToAccounting(){
		if(isQuickbooks||isSage100||isExplorer){
			if(isQuickbooks) {
				return QBConnectionManager.isConnected();
			}else{
				return true;
			}
		}else{
			return ODBCDatabase.getInstance().isConnected();
		}
	}

	private File getActiveTemplateFile(String templateName){
		File templateFile=null;
		boolean loadFromPrefs = templateName==null || templateName.isEmpty();
		if(!loadFromPrefs){
			templateFile = new File("./active/"+templateName);
			loadFromPrefs  = !templateFile.exists();
		}

		if(loadFromPrefs){
			templateFile = null;
		}
		return templateFile;
	}

    public File getLastOpenFile(){
    	String lastOpenFilePath = prefs.getTemplatePath();
    	File lastOpenFile=null;
    	if(lastOpenFilePath != null && !lastOpenFilePath.isEmpty()){
    		lastOpenFile = new File(lastOpenFilePath);
    		if(!lastOpenFile.exists())lastOpenFile=null;
    	}
        return lastOpenFile;
    }

	public File[] getActiveTemplates(){

		ArrayList<File> fileList = new ArrayList<>();

		Path activeDir= FileSystems.getDefault().getPath("./active");
		try (DirectoryStream<Path> stream = Files.newDirectoryStream(activeDir, "*.xmgson")) {
			for (Path entry: stream) {
				fileList.add(entry.toFile());
			}
		} catch(IOException ioe){
			ioe.printStackTrace();
		}

		File[] files = new File[fileList.size()];
		files = fileList.toArray(files);
		return files;
	}


	
	
	
	
	// Imports the accounting data of the active template into WorkMax
	public void optimizedImport() throws IOException{


		if(activeTemplate==null || !isConnectedToAccounting())return;

		odbcCCData = new ArrayList<>();
		liveExtraAL = new ArrayList<>();

		if(isSage100 || isQuickbooks || isExplorer){
			templateProp.setLocActiveProp("true");
			templateProp.setTaskActiveProp("true");
			templateProp.setSettingsUseExtraLevelProp("true");
		}

	    if(isSage100){
	    	templateProp.setAssetActiveProp("true");
        }
		
		// STEP 1: Load ACCOUNTING data that will be needed
	    loadJobInfo();
		if(isTemplateTaskActive()){
			loadCostCodes();
			loadAccountingTaskData();

			cleanTaskExternalIds();
			setLocationTaskRestrictionMapping();
		}

		if(isTemplateEmpActive()){
			numPinKeys = CompanyDataManager.getInstance().getCompany().getPinDigitLength();
			loadAccountingEmployeeData();
            loadAbttEmployees();
            handleWMEmployeeAction();
        }

		if(isTemplateAssetActive()){
		    loadAccountingAssetData();
            loadAbttAssets();
            handleWMAssetAction();
        }
		
		// STEP 2: Create ALL tasks to add task_id to locations and extras
		if(isTemplateTaskActive()){
			handleWMTaskAction();
			wMaxMgr.submitWorkMaxJob(wMaxJob);
		}

		// STEP 3: Load WorkMax data and fill restriction permissions for locations and extras based on LocationTaskRestrictionMap that we created
		if(templateProp.isTaskRestrictions()){
			TaskDataManager.getInstance().loadAllData(false);
			setLocationTaskRestrictions();
		}

		// STEP 4: Create or Merge Locations or Extras from Accounting
		if(isTemplateLocActive()){
		    handleWMLocationAction();
		    System.err.println("Job/Extra Load Finished");
		}



		// STEP 5: Submit final write operations.
		wMaxMgr.submitWorkMaxJob(wMaxJob);
		wMaxMgr.close();
		if(templateProp.getAcctTypeProp().trim().equalsIgnoreCase("Quickbooks")){
			QBConnectionManager.closeQBConnection();
		}
		System.err.println("Process Finish");
	}

	private void loadAbttJobs() throws IOException{
		// Load the ABTT location data
		ensureLocationDataLoaded();
	}

	private void ensureLocationDataLoaded() throws IOException {
		LocationDataManager.getInstance().loadAllDataNoDeleted();
	}

	private void loadAccountingEmployeeData() throws IOException {
		if(isSage100){
			odbcEmployees = loadSage100EmployeeData();
		}else if (isQuickbooks){
			odbcEmployees = loadQuickbooksEmployeeData();
		}else if (isExplorer){
			odbcEmployees = loadExplorerEmployeeData();
		}else{
			odbcEmployees = loadMSSQLEmployeeData();
		}
	}

    private void loadAccountingTaskData() throws IOException{

		// Load locations that are needed.
		if((templateProp.isTaskLocIsActive() || templateProp.isTaskRestrictions()) && templateProp.isLocActive()){
			if(odbcLocations == null || odbcLocations.size() <= 0){
				loadAccountingImportJobData();
			}
		}

		if(prefs.hardDollar()){
		    odbcCCAL = loadHardDollarJobCostCodes();
        }else if(isSage100){
            odbcCCAL = loadSage100CostCodes();
        }else if(isQuickbooks){
            odbcCCAL = loadQuickbooksCostCodeData();
        }else if(isExplorer){
			odbcCCAL = loadExplorerCostCodeData();
		}else{
            odbcCCAL = loadMYSQLJobCostCodes();
        }
	    
		if( prefs.workOrderCostCodeField() != null && !prefs.workOrderCostCodeField().trim().isEmpty()){
		    
		    ArrayList<LiveLocationTask> workOrderCostCodeAL = null;
            workOrderCostCodeAL = handleWorkOrderCostCode();
            
            for (int i=0, n=workOrderCostCodeAL.size(); i < n; i++){
                LiveLocationTask lvJobCostCd = workOrderCostCodeAL.get(i);
                odbcCCAL.add(lvJobCostCd);
            }
		}

		if(prefs.isVerbose()){
			logLiveLocationTask();
		}
	}

	private void setLocationTaskRestrictionMapping(){

		locationTaskRestrictionMap = new HashMap<>();

		if(templateProp.isTaskRestrictions()){
			loadLocationTaskRestrictions();
			logLocationTaskRestrictions();
		}else{
			System.err.println("Restrictions BYPASSED!");
		}
	}

    private void loadLocationTaskRestrictions() {

		// For every Job Cost Code in the Accounting data
		if(odbcCCAL != null){

			loadAndHandleBudgets();

			for(int i=0, n=odbcCCAL.size(); i<n; i++){
				LiveLocationTask liveLocationTask = odbcCCAL.get(i);
				if(liveLocationTask!=null && liveLocationTask.getJobCode()!=null){
					String locationCode = liveLocationTask.getJobCode().trim();
					if(!locationCode.isEmpty()){

						String extraCode = liveLocationTask.getJobExtra() == null? "" : liveLocationTask.getJobExtra().trim();
						String keyCode = concatStrings(locationCode, extraCode).toUpperCase();
						
						ArrayList<LiveLocationTask> locationTasksAL;
						if (!locationTaskRestrictionMap.containsKey(keyCode)) {
							locationTasksAL = new ArrayList<>();
							locationTaskRestrictionMap.put(keyCode, locationTasksAL);
						} else {
							locationTasksAL = locationTaskRestrictionMap.get(keyCode);
							if(locationTasksAL==null){
								locationTasksAL = new ArrayList<>();
							}
						}

						// Add Cost code to Job/Extra
						locationTasksAL.add(liveLocationTask);
					}

				}

			}

		}
		
	}

	private void logLocationTaskRestrictionsMessage(String message) {
		if(prefs.psVerbose()){
            System.err.println( message );
        }
    }

    private void logLocationTaskRestrictions(){
		if(locationTaskRestrictionMap!=null && prefs.isVerbose()){

			List<String> keys = new ArrayList<>(locationTaskRestrictionMap.keySet());

			Collections.sort(keys);

			System.err.println("================== LocationTaskRestrictions ======================");
			for(String locationCode: keys){
				ArrayList<LiveLocationTask> taskRestrictions = locationTaskRestrictionMap.get(locationCode);
				StringBuilder logTaskRestrictions = new StringBuilder(locationCode);
				logTaskRestrictions.append(" (").append(taskRestrictions.size()).append(") [");
				for(LiveLocationTask liveLocationTask: taskRestrictions){
					String extId = liveLocationTask.getExternalId();
					String extIdOrCC = extId!=null && !extId.isEmpty() ? extId : liveLocationTask.getCostCodeCode();
					logTaskRestrictions.append(extIdOrCC).append(",");
				}
				logTaskRestrictions.append("]");
				System.err.println(logTaskRestrictions);
			}
			System.err.println("==============================================================");
		}
	}

	private void setLocationTaskRestrictions() throws IOException{

		if(locationTaskRestrictionMap==null) return;

		loadExtraMap();

		// Applies the task restrictions of each location code to the matching Location or Extra

		for (String locationCode : locationTaskRestrictionMap.keySet()) {
			Location liveLocation = null;
			LiveExtra liveExtra = null;

			if (locationCode.contains(":")) {
				liveExtra = findExtra(locationCode);
			}

			if (liveExtra == null) {
				liveLocation = findJob(locationCode);
			}

			ArrayList<LiveLocationTask> taskRestrictions = locationTaskRestrictionMap.get(locationCode);

			if(liveLocation!=null){

				// Set permitted task ids from the LiveLocationTasks
				liveLocation.addPermittedTaskIds(getPermittedTaskIds(locationCode, taskRestrictions));
				liveLocation.setTaskRestrictions(taskRestrictions);
			}else if(liveExtra!=null){
				liveExtra.setTaskRestrictions( taskRestrictions );
			}
		}
		

	}


	private SortedSet<String> getPermittedTaskIds(String locationCode, ArrayList<LiveLocationTask> liveLocationTasks) throws IOException{
		// Resolves the external ids of the given tasks to WorkMax task ids

		SortedSet<String> taskExternalIds = new TreeSet<>();
		
		if(liveLocationTasks!=null && liveLocationTasks.size() > 0){
    	    for( LiveLocationTask liveLocationTask : liveLocationTasks ){
    	        String externalId = liveLocationTask.getExternalId();
    	        if( externalId != null && !externalId.trim().isEmpty()){
    	            taskExternalIds.add( liveLocationTask.getExternalId() );
    	        }
    	    }
		}

		TaskDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.EXTERNAL_ID, taskExternalIds, false);

		SortedSet<String> taskIds = new TreeSet<>();

		for(String externalId: taskExternalIds){
			String id = TaskDataManager.getInstance().getIdByFieldValue(DataManager.ByField.EXTERNAL_ID, externalId);
			if(id != null && !id.trim().isEmpty()){
				taskIds.add(id);
			}
		}

		logPermissionSet(locationCode, taskExternalIds);
		logPermissionSet("    - ", taskIds);

		return taskIds;
	}

	private void logPermissionSet(String label, SortedSet<String> sortedIdSet) {
		if(!prefs.psVerbose())return;
		StringBuilder psb = new StringBuilder();
		psb.append(label).append(" (").append(sortedIdSet.size()).append(") [");
		for(String id: sortedIdSet){
			psb.append(id).append(",");
		}
		psb.append("]");

		System.err.println(psb.toString());
	}

	private void loadExtraMap() {

		int extras = odbcExtraAL != null ? odbcExtraAL.size() : 0;
		liveExtraMap = new HashMap<>(extras);

		for(int i =0; i<extras; i++) {

			LiveExtra liveExtra = odbcExtraAL.get(i);

			String extraCode = concatStrings(liveExtra.getJobExtra(), liveExtra.getCode()).toUpperCase();
			liveExtraMap.put(extraCode, liveExtra);
		}
	}

	private LiveExtra findExtra(String code) {
		return liveExtraMap.containsKey(code) ? liveExtraMap.get(code) : null;
	}



	private void logLiveLocationTask(){ 
		
		int n;
		if(odbcCCAL != null) {
			System.err.println("---BEGIN PRINT odbcCCAL--- ("+odbcCCAL.size()+")");
			
			n = odbcCCAL.size();
			for (int i = 0; i < n; i++) {
				LiveLocationTask newJobCostCode = odbcCCAL.get(i);
				if (newJobCostCode != null){
					System.err.println(Utils.concat( newJobCostCode.getCostCodeCode(), ":", newJobCostCode.getDescription(), ":", newJobCostCode.getJobCode(),"-", newJobCostCode.getJobExtra()));
				}
			}
		}
		System.err.println("---END PRINT odbcCCAL---");
	}

	private void loadAccountingAssetData() throws IOException {

        if(prefs.hardDollar()){
		    odbcAssetAL = new ArrayList<>();
        }else if(isSage100){
            odbcAssetAL = loadSage100AssetData();
        }else if(isQuickbooks){
            odbcAssetAL = new ArrayList<>();
        }else if(isExplorer){
			odbcAssetAL = loadExplorerAssetData();
		}else{
            odbcAssetAL = loadMYSQLAssetData();
        }
	}
    
    private void loadAccountingJobData() throws IOException {
        if(isSage100){
            odbcLocations = loadSage100LocationData();
        }else if(isQuickbooks){
            odbcLocations = loadQuickbooksLocationData(false);
        }else if(isExplorer){
			odbcLocations = loadExplorerLocationData();
		}else{
			if(templateProp.getLocReductionQueryProp() != null && templateProp.getLocReductionQueryProp().trim().length() > 3){
				System.err.println("Load Location Reduction");
				odbcJobReductionAL = loadJobReductionQuery(templateProp.getLocReductionQueryProp().trim());
			}

			if(templateProp.getLocNameAppendQueryProp() != null && templateProp.getLocNameAppendQueryProp().trim().length() > 3){
				System.err.println("Load Location Append Query");
				odbcAppendAL = loadJobAppendCodeQuery(templateProp.getLocNameAppendQueryProp().trim());
			}
			System.err.println("Load Accounting Locations");
	    	if (prefs.hardDollar()){
				odbcLocations = loadHardDollarJobData();
			}else{
				odbcLocations = loadMYSQLJobData();
			}
	        if(templateProp.isLocAppendActive()){
	            odbcLocations = loadMYSQLJobAppendData(odbcLocations);
	        }
	        
        }
    }




}
