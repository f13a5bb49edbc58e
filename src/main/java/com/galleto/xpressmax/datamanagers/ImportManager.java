/*
 * Copies accounting records (employees, locations with their extras, tasks and assets) into the
 * system reached through WorkMaxManager. The records are read either with SQL built from the
 * active template over the ODBC connection or from the isSage100, isQuickbooks and isExplorer data
 * sources. Each load method fills a list field, and each processImportRecord method compares that
 * list with records held by the DataManager singletons, giving ImportRecordSelect rows that carry
 * an Action. The handle and send methods turn those actions into entries on the shared wMaxJob,
 * which submitWorkMaxJob sends. loadTemplateAndConnect must run first so that templateProp, the
 * source flags and wMaxJob exist.
 */
package com.galleto.xpressmax.datamanagers;

import com.galleto.Version;
import com.galleto.enums.AssetCondition;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.CompanyDataManager;
import com.galleto.interfaces.file.datamanager.CustomFieldSetDataManager;
import com.galleto.interfaces.file.datamanager.DataManager.ByField;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.DepartmentDataManager;
import com.galleto.interfaces.file.datamanager.DivisionDataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.datamanager.LocationDataManager;
import com.galleto.interfaces.file.datamanager.PayGroupDataManager;
import com.galleto.interfaces.file.datamanager.TaskDataManager;
import com.galleto.interfaces.file.datamanager.UnitMeasureDataManager;
import com.galleto.interfaces.file.datamanager.VendorDataManager;
import com.galleto.interfaces.file.dto.Address;
import com.galleto.interfaces.file.dto.CustomField;
import com.galleto.interfaces.file.dto.CustomFieldSet;
import com.galleto.interfaces.file.dto.Division;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.dto.Task;
import com.galleto.interfaces.file.json.EmployeeJson;
import com.galleto.interfaces.file.json.LocationJson;
import com.galleto.interfaces.quickbooks.QBItem;
import com.galleto.interfaces.quickbooks.datamanagers.QBConnectionManager;
import com.galleto.interfaces.quickbooks.datamanagers.QBTranslationsDataManager;
import com.galleto.timesuite.db.MSSQLDatabase;
import com.galleto.timesuite.entity.Asset;
import com.galleto.timesuite.entity.GenericData;
import com.galleto.timesuite.entity.LiveAsset;
import com.galleto.timesuite.entity.LiveExtra;
import com.galleto.timesuite.entity.LiveLocationTask;
import com.galleto.timesuite.utils.CustomFieldUtils;
import com.galleto.timesuite.utils.TimeSuiteUtils;
import com.galleto.xpressmax.client.WorkMaxJob;
import com.galleto.xpressmax.client.WorkMaxManager;
import com.galleto.xpressmax.db.ODBCDatabase;
import com.galleto.xpressmax.entity.TemplateProperties.CustomFieldProperty;
import com.galleto.xpressmax.entity.TemplateProperties;
import com.galleto.xpressmax.explorer.EECostCode;
import com.galleto.xpressmax.explorer.EEEmployee;
import com.galleto.xpressmax.explorer.EEEquipment;
import com.galleto.xpressmax.explorer.EEJob;
import com.galleto.xpressmax.explorer.ExplorerManager;
import com.galleto.xpressmax.json.AssetJson;
import com.galleto.xpressmax.json.JsonUtils;
import com.galleto.xpressmax.json.TaskJson;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.galleto.xpressmax.sage100.MBDataManager;
import com.galleto.xpressmax.sage100.MBItem;
import com.galleto.xpressmax.ui.IProgress;
import com.galleto.xpressmax.ui.ImportRecordSelect.Action;
import com.galleto.xpressmax.ui.ImportRecordSelect;
import com.google.gson.JsonObject;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Holds all state of one import run in instance fields. The loaders fill the accounting-side
 * lists, later steps mark target records as touched, and the deactivation passes read those
 * touched flags, so the methods must run in the order used by optimizedImport or by the
 * loadImportRecord methods. An instance is not reset between runs except where a loader reassigns
 * or clears its own list.
 */
public class ImportManager {

	// GLOBAL
	private TemplateManager templateManager;
	/**
	 * Properties of the loaded template; nearly every loader and comparison reads them, so the
	 * instance cannot import before handleManagerLoad or loadSage100Data has set this field.
	 */
	private TemplateProperties templateProp;
	/**
	 * Built from templateProp in handleManagerLoad, or replaced through
	 * connectToAccounting(TemplateProperties) or setConnectionManager. It is used to (re)open the
	 * accounting connection.
	 */
	private ConnectionManager connectionManager;
	/**
	 * Shared preference singleton; its flags choose between batch and legacy processing, turn on
	 * verbose logging and change name and address parsing.
	 */
	private XPressPrefs prefs;
	/**
	 * Number of digits used when a PIN is derived from an employee code or social number. The
	 * value 4 only lasts until initManagerConnections or optimizedImport reads the company's pin
	 * digit length.
	 */
	private int numPinKeys = 4;

	
	// MYSQL|HARD DOLLAR|QuickBooks|SAGE 100
	private ArrayList<LiveAsset> odbcAssetAL;
	/**
	 * Employees read from the accounting source by loadAccountingEmployeeData;
	 * processImportRecordEmployees and handleEmployeeAction read it without a null check, so it
	 * must be loaded first.
	 */
	private ArrayList<Employee> odbcEmployees;
	/**
	 * Accounting locations. findJob, jobExists and the attachedTasksOnly query scan this list, so
	 * cost codes and extras that filter by parent job need it loaded before they run.
	 */
	private ArrayList<Location> odbcLocations;
	/**
	 * Accounting tasks (cost codes), one entry per job or extra pairing where the source supplies
	 * one. The restriction map, budgets and the task comparison all read this list.
	 */
	private ArrayList<LiveLocationTask> odbcCCAL;
	
	/**
	 * Codes returned by the location reduction query; applyJobReductionQuery uses them to keep or
	 * drop accounting locations.
	 */
	private ArrayList<String> odbcJobReductionAL;
	/**
	 * Job id and class code pairs from the name-append query; findClassCode searches them to
	 * prefix location names.
	 */
	private ArrayList<GenericClass> odbcAppendAL;
	/**
	 * Accounting extras (child locations). Each entry's getJobExtra is the parent location code
	 * and getCode is the extra's own code.
	 */
	private ArrayList<LiveExtra> odbcExtraAL;
	/**
	 * Assets already on the target, loaded by loadAbttAssets and marked touched while they are
	 * matched.
	 */
	private ArrayList<Asset> assetAL;
	/**
	 * Tasks already on the target, in basic form, loaded by loadCostCodes; the task comparison and
	 * the deactivation pass both walk this list.
	 */
	private ArrayList<GenericData> ccAL;
    /**
     * Budget rows from the most recent budget query; the extra budget query overwrites the
     * location budget result when both are configured, because findSetBudgets runs before the
     * reload.
     */
    private ArrayList<GenericClass> odbcBudgetsAL;
	/**
	 * Codes of the jobs loaded by loadHardDollarJobData; loadHardDollarJobCostCodes treats each
	 * code as a database name, so jobs must load before their cost codes.
	 */
	private ArrayList<String> hardDollarJobNameAL;
	/**
	 * Code and uuid pairs of target locations; findJobUUId searches them to find a parent id when
	 * an extra is sent without a matching target record.
	 */
	private ArrayList<GenericData> jobIdCodeAL;

	/**
	 * The three source flags are set from the template's account type in initManagerConnections,
	 * or directly by loadSage100Data. When all are false the ODBC path is used.
	 */
	private boolean isSage100 = false;
	private boolean isQuickbooks = false;
	private boolean isExplorer = false;
	/**
	 * Reused by loadSage100ExtraData and loadQuickbooksExtraData, which clear and refill this list
	 * and return it, so their callers hold the same list object.
	 */
	private ArrayList<LiveExtra> liveExtraAL;
	/**
	 * Reused in the same way by loadSage100CostCodes and loadQuickbooksCostCodeData, so odbcCCAL
	 * can be the very same list as this field.
	 */
	private ArrayList<LiveLocationTask> odbcCCData;

	// Maps a Location Code to Location Task Codes
	private HashMap<String, ArrayList<LiveLocationTask>> locationTaskRestrictionMap; // locationTaskRestrictionMap[job-or-extra-code][LiveLocationTask List[task-code]]
	// WorkMax
	private WorkMaxManager wMaxMgr;
	/**
	 * Batch of pending activations and record payloads. Every wMaxSend method and every activation
	 * call appends here, and nothing reaches the target until submitWorkMaxJob is called.
	 */
	private WorkMaxJob wMaxJob;
	/**
	 * Template file that was loaded; optimizedImport does nothing while it is null.
	 */
	private File activeTemplate;
	
	/**
	 * External ids of tasks already queued in this run. wMaxSendTask checks it so that a task
	 * shared by several job rows is added only once. loadCostCodes recreates it.
	 */
	private ArrayList<String> processedTaskExternalId;
	/**
	 * Upper-case "code:name" of target tasks mapped to their external id. The first entry for a
	 * key wins. cleanTaskExternalIds uses it to give accounting tasks the external id already used
	 * on the target.
	 */
	private HashMap<String, String> wmTaskLookup;
	/**
	 * Target task external id mapped to task uuid, filled by loadCostCodes;
	 * updateLocationPermittedTaskIds uses it to turn restrictions into uuids.
	 */
	private HashMap<String, String> wmTaskUuidLookup;
	private HashMap<String,LiveExtra> liveExtraMap; // Holds extras by upper-case extra code for Map lookup
	/**
	 * Target employees keyed by PIN, rebuilt in processImportRecordEmployees; checkForDuplicatePin
	 * reads it, so that method must run after the employee comparison.
	 */
	private HashMap<String, Employee> wmPinEmployeeMap;

	/**
	 * Optional progress sink; it stays null for the String and no-argument constructors, and
	 * showProgress then does nothing.
	 */
	private IProgress progressUI;

	
	
	/**
	 * Headless entry point: loads the named template from ./active and connects right away. When
	 * the file is missing the fields stay null, and optimizedImport returns at once because
	 * activeTemplate is null.
	 */
	public ImportManager(String templateName) throws IOException {
		prefs = XPressPrefs.getInstance();

		// Returns null when the name is null, empty or not present under ./active, so the else
		// branch below covers all three cases.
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
			// Failure is only reported on stderr; the caller gets a constructed object that is not
			// connected rather than an exception.
			System.err.println(message);
		}
	}

	/**
	 * Interactive constructor: nothing is loaded here, so loadTemplateAndConnect must be called
	 * before any load or import method.
	 */
	public ImportManager(IProgress progressUI){
		this();
		this.progressUI = progressUI;
	}

	/**
	 * Only picks up the preference singleton; the template, connections and wMaxJob are created
	 * later by loadTemplateAndConnect.
	 */
	public ImportManager(){
		super();
		prefs = XPressPrefs.getInstance();
	}

	/**
	 * Drops the cached employee and location data so that the next ensure*Loaded call reloads from
	 * the target instead of reusing earlier data.
	 */
	public void resetDataManagers(){
		EmployeeDataManager.getInstance().clearAllData();
		LocationDataManager.getInstance().clearAllData();
	}

	/**
	 * Resets the two reused source lists, loads the template and, only when a template was found,
	 * opens both connections. It returns the accounting connection message, which is null on
	 * success or when no template was found.
	 */
	public String loadTemplateAndConnect(File workingFile) throws IOException{

		String connectionMessage=null;
		// These lists must exist before a Sage or QuickBooks-style loader clears them, because
		// those loaders call clear() on the fields.
		odbcCCData = new ArrayList<>();
		liveExtraAL = new ArrayList<>();

		// handleManagerLoad returns false when no template file exists, so no connection is
		// attempted and null comes back.
		if(handleManagerLoad(workingFile)){
			connectionMessage = initManagerConnections();
		}

		return connectionMessage;
	}

	/**
	 * Chooses the template file, loads it and builds the ConnectionManager from its properties. It
	 * returns false when there is no file to load.
	 */
	private boolean handleManagerLoad(File workingFile) throws IOException{

		templateManager = new TemplateManager();

		// With no file given, the first *.xmgson found in ./active is used; DirectoryStream gives
		// no ordering guarantee, so with several templates the choice can differ between runs.
		if(workingFile==null){
			File[] files = getActiveTemplates();
			if(files!=null && files.length > 0){
				workingFile = files[0];
			}
		}
		if(workingFile != null){
			// Loading must come before getTemplateProperties1, because the properties come from
			// the loaded template.
			templateManager.loadTemplate(workingFile, false);
			templateProp = templateManager.getTemplateProperties1();
			// The ConnectionManager captures this template's properties, so a later template load
			// needs a new manager, as created here.
			connectionManager = new ConnectionManager(templateProp);
			activeTemplate = workingFile;
			return true;
		}else{
			// Both a missing directory and an empty one end here, because getActiveTemplates
			// returns an empty array on IOException.
			System.err.println("No templates are in Active directory.");
		}

		return false;
	}

	/**
	 * The non-ODBC sources count as active for employees, locations and tasks whatever the
	 * template says, because their data comes from fixed loaders rather than template columns.
	 */
	public boolean isTemplateEmpActive(){
		return (templateProp!=null && templateProp.isEmpActive()) || isQuickbooks || isSage100 || isExplorer;
	}

	public boolean isTemplateLocActive(){
		return (templateProp!=null && templateProp.isLocActive()) || isQuickbooks || isSage100 || isExplorer;
	}

	public boolean isTemplateTaskActive(){
		return (templateProp!=null && templateProp.isTaskActive()) || isQuickbooks || isSage100 || isExplorer;
	}
	
	/**
	 * Assets are forced active only for isExplorer and isSage100; for isQuickbooks the template
	 * flag decides, and loadAccountingAssetData gives an empty list in that case.
	 */
	public boolean isTemplateAssetActive(){
		return (templateProp!=null && templateProp.isAssetActive()) || isExplorer || isSage100;
	}
	
	/**
	 * Opens the target session and a fresh wMaxJob, reads the PIN length, sets the source flags
	 * from the account type and then connects to accounting. The target is connected first because
	 * the flags and loaders below depend on the company data and the session.
	 */
	private String initManagerConnections() throws IOException{
		System.err.println("--VERSION:"+Version.getVersion()+"--");
		String connectionMessage=null;


		System.err.println("Connect to WorkMax...");
		// A new manager per template load; optimizedImport closes it at the end, so a second
		// import on the same instance needs loadTemplateAndConnect again.
		wMaxMgr = new WorkMaxManager();
		System.err.println("Connected! WorkMax");
		wMaxJob = new WorkMaxJob();

		System.err.println("Connect to Accounting Database...");
		// PIN length from the company record replaces the default of 4 before any employee PIN is
		// derived.
		numPinKeys = CompanyDataManager.getInstance().getCompany().getPinDigitLength();
		
		// Account type is compared after trim and ignoring case, so " sage 100 " also selects the
		// isSage100 branch. Any value other than the three names leaves all flags false and
		// selects ODBC.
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


		// The template file name is known here because handleManagerLoad set activeTemplate before
		// this method is reached.
		showProgress("Connecting Template " + activeTemplate.getName() + " ...");
		// A non-null message means the accounting connection failed; it is handed back to the
		// caller rather than thrown.
		connectionMessage = connectToAccounting();

		// Connect to Account System and Load reference data from Accounting for QBs
		if(isConnectedToAccounting() && connectionMessage==null){
			System.err.println("Connected! Accounting Database");
		}

		// Source data for isQuickbooks is preloaded once here; the isQuickbooks loaders then read
		// from QBTranslationsDataManager instead of querying.
		if(isQuickbooks && QBConnectionManager.isConnected()){
			showProgress("Loading Data From Quickbooks ...");
			QBTranslationsDataManager.getInstance().loadQBData(false, true);
		}

		return connectionMessage;
	}



	/**
	 * Only the ODBC path and isQuickbooks have a real connection check.
	 */
	public boolean isConnectedToAccounting(){
		if(isQuickbooks||isSage100||isExplorer){
			if(isQuickbooks) {
				return QBConnectionManager.isConnected();
			}else{
				// isSage100 and isExplorer are always reported as connected, so optimizedImport
				// never stops early for them.
				return true;
			}
		}else{
			return ODBCDatabase.getInstance().isConnected();
		}
	}

	/**
	 * Resolves a template name against ./active. It returns null both for a blank name and for a
	 * name with no file, so the caller cannot tell the two apart from the result.
	 */
	private File getActiveTemplateFile(String templateName){
		File templateFile=null;
		boolean loadFromPrefs = templateName==null || templateName.isEmpty();
		if(!loadFromPrefs){
			templateFile = new File("./active/"+templateName);
			// When the named file does not exist the flag flips, and the block below clears
			// templateFile.
			loadFromPrefs  = !templateFile.exists();
		}

		// No value is read from the preferences here; this branch only makes the method return
		// null.
		if(loadFromPrefs){
			templateFile = null;
		}
		return templateFile;
	}

    /**
     * Returns the template path stored in preferences, or null when the path is blank or the file
     * no longer exists.
     */
    public File getLastOpenFile(){
    	String lastOpenFilePath = prefs.getTemplatePath();
    	File lastOpenFile=null;
    	if(lastOpenFilePath != null && !lastOpenFilePath.isEmpty()){
    		lastOpenFile = new File(lastOpenFilePath);
    		// A stale path from preferences is reported as null rather than as a File that does
    		// not exist.
    		if(!lastOpenFile.exists())lastOpenFile=null;
    	}
        return lastOpenFile;
    }

	/**
	 * Lists the *.xmgson files in ./active; any IOException, including a missing directory, gives
	 * an empty array rather than an exception.
	 */
	public File[] getActiveTemplates(){

		ArrayList<File> fileList = new ArrayList<>();

		Path activeDir= FileSystems.getDefault().getPath("./active");
		// try-with-resources closes the directory stream even when iteration fails.
		try (DirectoryStream<Path> stream = Files.newDirectoryStream(activeDir, "*.xmgson")) {
			for (Path entry: stream) {
				fileList.add(entry.toFile());
			}
		} catch(IOException ioe){
			// Errors are only printed, so callers must treat an empty result as "no templates".
			ioe.printStackTrace();
		}

		// Passing a presized array makes toArray fill it and return it as it is.
		File[] files = new File[fileList.size()];
		files = fileList.toArray(files);
		return files;
	}


	
	
	
	
	// Imports the accounting data of the active template into WorkMax
	public void optimizedImport() throws IOException{


		// Nothing runs without a loaded template and a live accounting source; for isSage100 and
		// isExplorer the connection check always passes.
		if(activeTemplate==null || !isConnectedToAccounting())return;

		// Fresh lists for the loaders that clear and reuse these fields, so data from an earlier
		// run is not carried over.
		odbcCCData = new ArrayList<>();
		liveExtraAL = new ArrayList<>();

		// These template flags are overwritten for the non-ODBC sources, so a template saved with
		// locations or tasks turned off still imports them for those sources.
		if(isSage100 || isQuickbooks || isExplorer){
			templateProp.setLocActiveProp("true");
			templateProp.setTaskActiveProp("true");
			templateProp.setSettingsUseExtraLevelProp("true");
		}

	    // Assets are forced on only for isSage100, which agrees with isTemplateAssetActive already
	    // returning true for that source.
	    if(isSage100){
	    	templateProp.setAssetActiveProp("true");
        }
		
		// STEP 1: Load ACCOUNTING data that will be needed
	    loadJobInfo();
		// Task work needs the target task list (loadCostCodes) before cleanTaskExternalIds, which
		// reads wmTaskLookup, and the restriction map is built only after the external ids are
		// cleaned so that it holds the final ids.
		if(isTemplateTaskActive()){
			// Also resets processedTaskExternalId, so task deduplication starts empty for this
			// run.
			loadCostCodes();
			loadAccountingTaskData();

			// Runs before the restriction map and before handleWMTaskAction so that both use the
			// external ids already present on the target, not the accounting-built ones.
			cleanTaskExternalIds();
			// Groups odbcCCAL by job or extra key; with task restrictions turned off the map stays
			// empty.
			setLocationTaskRestrictionMapping();
		}

		// The PIN length is read again because the company record can change between template load
		// and import.
		if(isTemplateEmpActive()){
			// Must precede the employee loaders, which use numPinKeys while deriving PINs.
			numPinKeys = CompanyDataManager.getInstance().getCompany().getPinDigitLength();
			loadAccountingEmployeeData();
            loadAbttEmployees();
            handleWMEmployeeAction();
        }

		// Accounting assets are loaded before target assets, and processImportRecordAssets then
		// compares the two lists.
		if(isTemplateAssetActive()){
		    loadAccountingAssetData();
            loadAbttAssets();
            handleWMAssetAction();
        }
		
		// STEP 2: Create ALL tasks to add task_id to locations and extras
		if(isTemplateTaskActive()){
			// Tasks are queued and submitted before locations so that step 3 can resolve task
			// external ids to target ids, including tasks that were just created.
			handleWMTaskAction();
			// First submit of the shared wMaxJob; later adds go into the same object and are sent
			// by the final submit.
			wMaxMgr.submitWorkMaxJob(wMaxJob);
		}

		// STEP 3: Load WorkMax data and fill restriction permissions for locations and extras based on LocationTaskRestrictionMap that we created
		if(templateProp.isTaskRestrictions()){
			// Reloads the target tasks after the submit above so that newly inserted tasks can be
			// found by external id.
			TaskDataManager.getInstance().loadAllData(false);
			// Attaches the restriction lists to the loaded locations and extras; this must come
			// before handleWMLocationAction, which sends those lists along.
			setLocationTaskRestrictions();
		}

		// STEP 4: Create or Merge Locations or Extras from Accounting
		if(isTemplateLocActive()){
		    // Locations come last so that their payloads carry the permitted task ids resolved
		    // above.
		    handleWMLocationAction();
		    System.err.println("Job/Extra Load Finished");
		}



		// STEP 5: Submit final write operations.
		wMaxMgr.submitWorkMaxJob(wMaxJob);
		// The manager is closed after the final submit, so this instance needs
		// loadTemplateAndConnect again before another import.
		wMaxMgr.close();
		// The QuickBooks connection is closed only for that account type; other connections stay
		// open.
		if(templateProp.getAcctTypeProp().trim().equalsIgnoreCase("Quickbooks")){
			QBConnectionManager.closeQBConnection();
		}
		System.err.println("Process Finish");
	}

	/**
	 * Loads target locations that are not deleted; the name reflects the target side, not
	 * accounting.
	 */
	private void loadAbttJobs() throws IOException{
		// Load the ABTT location data
		ensureLocationDataLoaded();
	}

	private void ensureLocationDataLoaded() throws IOException {
		// Called before every lookup that reads target locations, so location data is never read
		// before it has been loaded.
		LocationDataManager.getInstance().loadAllDataNoDeleted();
	}

	/**
	 * Chooses the employee loader from the source flags; the ODBC reader is the fallback when no
	 * flag is set.
	 */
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

    /**
     * Loads accounting tasks into odbcCCAL, first making sure locations exist when the task reader
     * needs them, and then appends work order tasks built from extras.
     */
    private void loadAccountingTaskData() throws IOException{

		// Load locations that are needed.
		if((templateProp.isTaskLocIsActive() || templateProp.isTaskRestrictions()) && templateProp.isLocActive()){
			// Locations are loaded only if absent, so a list already filled by loadJobInfo
			// (including job reduction) is kept and not reloaded.
			if(odbcLocations == null || odbcLocations.size() <= 0){
				loadAccountingImportJobData();
			}
		}

		// The hardDollar preference is checked before the source flags, so it wins over any
		// account type.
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
	    
		// Work order tasks are added only when a work order cost code field is configured; blank
		// or whitespace values skip the step.
		if( prefs.workOrderCostCodeField() != null && !prefs.workOrderCostCodeField().trim().isEmpty()){
		    
		    ArrayList<LiveLocationTask> workOrderCostCodeAL = null;
            // Uses odbcCCAL to look up descriptions, so it must run after the assignment above.
            workOrderCostCodeAL = handleWorkOrderCostCode();
            
            // Appends to the same odbcCCAL list, so for sources that return a reused field list
            // this also grows that field.
            for (int i=0, n=workOrderCostCodeAL.size(); i < n; i++){
                LiveLocationTask lvJobCostCd = workOrderCostCodeAL.get(i);
                odbcCCAL.add(lvJobCostCd);
            }
		}

		// Dumps every loaded task only in verbose mode.
		if(prefs.isVerbose()){
			logLiveLocationTask();
		}
	}

	/**
	 * Always replaces the map, so restrictions from an earlier run are dropped even when this run
	 * bypasses them.
	 */
	private void setLocationTaskRestrictionMapping(){

		locationTaskRestrictionMap = new HashMap<>();

		// With restrictions off the map stays empty, and setLocationTaskRestrictions then changes
		// nothing.
		if(templateProp.isTaskRestrictions()){
			loadLocationTaskRestrictions();
			logLocationTaskRestrictions();
		}else{
			System.err.println("Restrictions BYPASSED!");
		}
	}

    /**
     * Builds locationTaskRestrictionMap: each accounting task is filed under the upper-case key of
     * its job code joined with its extra code, for example job "j1" and extra "e2" give "J1:E2",
     * and a job with no extra gives just "J1".
     */
    private void loadLocationTaskRestrictions() {

		// For every Job Cost Code in the Accounting data
		if(odbcCCAL != null){

			// Budget hours and units are applied to the odbcCCAL entries here, so the restriction
			// lists, which hold the same objects, carry the budgets.
			loadAndHandleBudgets();

			// Tasks with a null or blank job code are left out, since there is no location to
			// restrict.
			for(int i=0, n=odbcCCAL.size(); i<n; i++){
				LiveLocationTask liveLocationTask = odbcCCAL.get(i);
				if(liveLocationTask!=null && liveLocationTask.getJobCode()!=null){
					String locationCode = liveLocationTask.getJobCode().trim();
					if(!locationCode.isEmpty()){

						// A null extra becomes "", and concatStrings then leaves out the ":"
						// separator.
						String extraCode = liveLocationTask.getJobExtra() == null? "" : liveLocationTask.getJobExtra().trim();
						// Upper-casing matches the keys built by loadExtraMap and keeps "J1" and
						// "j1" in the same bucket.
						String keyCode = concatStrings(locationCode, extraCode).toUpperCase();
						
						ArrayList<LiveLocationTask> locationTasksAL;
						// The first task for a key creates its list; later tasks append, so a list
						// keeps the order of odbcCCAL.
						if (!locationTaskRestrictionMap.containsKey(keyCode)) {
							locationTasksAL = new ArrayList<>();
							locationTaskRestrictionMap.put(keyCode, locationTasksAL);
						} else {
							locationTasksAL = locationTaskRestrictionMap.get(keyCode);
							// A key that is present but holds a null list gets a new list for this
							// task only.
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

	/**
	 * Prints only when psVerbose is set, the flag that also controls logPermissionSet.
	 */
	private void logLocationTaskRestrictionsMessage(String message) {
		// psVerbose, not isVerbose, controls this log.
		if(prefs.psVerbose()){
            System.err.println( message );
        }
    }

    /**
     * Verbose dump of the map, one line per key sorted by key, each listing the task external ids
     * or, when an id is blank, the cost codes.
     */
    private void logLocationTaskRestrictions(){
		if(locationTaskRestrictionMap!=null && prefs.isVerbose()){

			List<String> keys = new ArrayList<>(locationTaskRestrictionMap.keySet());

			// Keys are sorted so that the log order stays the same from run to run.
			Collections.sort(keys);

			System.err.println("================== LocationTaskRestrictions ======================");
			for(String locationCode: keys){
				ArrayList<LiveLocationTask> taskRestrictions = locationTaskRestrictionMap.get(locationCode);
				StringBuilder logTaskRestrictions = new StringBuilder(locationCode);
				logTaskRestrictions.append(" (").append(taskRestrictions.size()).append(") [");
				for(LiveLocationTask liveLocationTask: taskRestrictions){
					String extId = liveLocationTask.getExternalId();
					// Falls back to the cost code when a task has no external id, so every entry
					// shows some identifier.
					String extIdOrCC = extId!=null && !extId.isEmpty() ? extId : liveLocationTask.getCostCodeCode();
					logTaskRestrictions.append(extIdOrCC).append(",");
				}
				logTaskRestrictions.append("]");
				System.err.println(logTaskRestrictions);
			}
			System.err.println("==============================================================");
		}
	}

	/**
	 * Copies each restriction list from the map onto the matching accounting extra or location.
	 * Locations also get their permitted task ids resolved here; extras get theirs later in
	 * convertLiveExtraToLocation.
	 */
	private void setLocationTaskRestrictions() throws IOException{

		// The map is null only if setLocationTaskRestrictionMapping has never run in this
		// instance.
		if(locationTaskRestrictionMap==null) return;

		// Extras are indexed by the same upper-case "job:extra" key as the map, so lookups are
		// exact.
		loadExtraMap();

		// Applies the task restrictions of each location code to the matching Location or Extra

		for (String locationCode : locationTaskRestrictionMap.keySet()) {
			Location liveLocation = null;
			LiveExtra liveExtra = null;

			// Only keys containing ":" can be extras, so a plain job key like "J1" skips the extra
			// lookup.
			if (locationCode.contains(":")) {
				liveExtra = findExtra(locationCode);
			}

			// When no extra matches a key such as "J1:E2", the whole key is tried as a location
			// code, which matches only a location whose code or external id is exactly that text,
			// ignoring case.
			if (liveExtra == null) {
				liveLocation = findJob(locationCode);
			}

			ArrayList<LiveLocationTask> taskRestrictions = locationTaskRestrictionMap.get(locationCode);

			// When neither lookup succeeds the restrictions for that key are dropped without
			// notice.
			if(liveLocation!=null){

				// Set permitted task ids from the LiveLocationTasks
				liveLocation.addPermittedTaskIds(getPermittedTaskIds(locationCode, taskRestrictions));
				// The raw list is kept as well as the resolved ids, so later comparison and
				// payload code can read both.
				liveLocation.setTaskRestrictions(taskRestrictions);
			}else if(liveExtra!=null){
				// Extras get only the list; their permitted ids are resolved when
				// convertLiveExtraToLocation turns them into locations.
				liveExtra.setTaskRestrictions( taskRestrictions );
			}
		}
		

	}


	/**
	 * Resolves task external ids to target task ids. Blank external ids are skipped, the remaining
	 * ids are loaded into TaskDataManager in one call and each is looked up; ids with no target
	 * task are dropped, so restrictions "100:J1" and "200:J1" with only the first on the target
	 * give one id.
	 */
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

		// Loads only the needed tasks by external id; a null or empty restriction list passes an
		// empty set.
		TaskDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.EXTERNAL_ID, taskExternalIds, false);

		SortedSet<String> taskIds = new TreeSet<>();

		for(String externalId: taskExternalIds){
			// A blank or null id means the task does not exist on the target yet and is left out
			// rather than sent as empty.
			String id = TaskDataManager.getInstance().getIdByFieldValue(DataManager.ByField.EXTERNAL_ID, externalId);
			if(id != null && !id.trim().isEmpty()){
				taskIds.add(id);
			}
		}

		// Logs the external ids under the location label and the resolved ids indented below, so
		// missing resolutions can be seen by comparing counts.
		logPermissionSet(locationCode, taskExternalIds);
		logPermissionSet("    - ", taskIds);

		return taskIds;
	}

	/**
	 * Formats a label, the set size and its members as "label (n) [a,b,]", but only when psVerbose
	 * is on.
	 */
	private void logPermissionSet(String label, SortedSet<String> sortedIdSet) {
		// Returns before building the string, so the log costs nothing when psVerbose is off.
		if(!prefs.psVerbose())return;
		StringBuilder psb = new StringBuilder();
		psb.append(label).append(" (").append(sortedIdSet.size()).append(") [");
		for(String id: sortedIdSet){
			psb.append(id).append(",");
		}
		psb.append("]");

		System.err.println(psb.toString());
	}

	/**
	 * Rebuilds liveExtraMap from odbcExtraAL on each call, so it always reflects the current
	 * extras; with no extras the map is empty and every findExtra returns null.
	 */
	private void loadExtraMap() {

		// A null extras list counts as zero, so the loop below does not run.
		int extras = odbcExtraAL != null ? odbcExtraAL.size() : 0;
		liveExtraMap = new HashMap<>(extras);

		for(int i =0; i<extras; i++) {

			LiveExtra liveExtra = odbcExtraAL.get(i);

			// Key is the parent job code joined to the extra code and upper-cased, for example
			// "J1" and "e2" give "J1:E2", the same form as locationTaskRestrictionMap keys; a
			// later extra with the same key replaces the earlier one.
			String extraCode = concatStrings(liveExtra.getJobExtra(), liveExtra.getCode()).toUpperCase();
			liveExtraMap.put(extraCode, liveExtra);
		}
	}

	/**
	 * Exact-key lookup; callers pass keys that are already upper case, and null means no extra.
	 */
	private LiveExtra findExtra(String code) {
		return liveExtraMap.containsKey(code) ? liveExtraMap.get(code) : null;
	}



	/**
	 * Verbose dump of odbcCCAL as "code:description:job-extra"; null entries are skipped and the
	 * header shows the total including nulls.
	 */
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

	/**
	 * Chooses the asset loader; the hardDollar and isQuickbooks branches give an empty list, so
	 * nothing is inserted, and an empty list also skips the deactivation pass.
	 */
	private void loadAccountingAssetData() throws IOException {

        // Checked first, so the hardDollar preference overrides any account type.
        if(prefs.hardDollar()){
		    odbcAssetAL = new ArrayList<>();
        }else if(isSage100){
            odbcAssetAL = loadSage100AssetData();
        }else if(isQuickbooks){
            // An empty list, not null, because processImportRecordAssets reads its size.
            odbcAssetAL = new ArrayList<>();
        }else if(isExplorer){
			odbcAssetAL = loadExplorerAssetData();
		}else{
            odbcAssetAL = loadMYSQLAssetData();
        }
	}
    
    /**
     * Loads accounting locations into odbcLocations for the chosen source. On the ODBC path it
     * also loads the reduction and name-append lists that later filtering and naming use.
     */
    private void loadAccountingJobData() throws IOException {
        if(isSage100){
            odbcLocations = loadSage100LocationData();
        }else if(isQuickbooks){
            odbcLocations = loadQuickbooksLocationData(false);
        }else if(isExplorer){
			odbcLocations = loadExplorerLocationData();
		}else{
			// A query of three characters or fewer counts as not configured; the same test appears
			// wherever these optional queries are read.
			if(templateProp.getLocReductionQueryProp() != null && templateProp.getLocReductionQueryProp().trim().length() > 3){
				System.err.println("Load Location Reduction");
				odbcJobReductionAL = loadJobReductionQuery(templateProp.getLocReductionQueryProp().trim());
			}

			// Must load before any location name is formatted, because massageJobNameField reads
			// odbcAppendAL when the same property is set.
			if(templateProp.getLocNameAppendQueryProp() != null && templateProp.getLocNameAppendQueryProp().trim().length() > 3){
				System.err.println("Load Location Append Query");
				odbcAppendAL = loadJobAppendCodeQuery(templateProp.getLocNameAppendQueryProp().trim());
			}
			System.err.println("Load Accounting Locations");
	    	// The hardDollar query also fills hardDollarJobNameAL, which the hardDollar cost code
	    	// loader then reads.
	    	if (prefs.hardDollar()){
				odbcLocations = loadHardDollarJobData();
			}else{
				odbcLocations = loadMYSQLJobData();
			}
	        // Append rows are added to the list just loaded rather than replacing it.
	        if(templateProp.isLocAppendActive()){
	            odbcLocations = loadMYSQLJobAppendData(odbcLocations);
	        }
	        
        }
    }


    /**
     * Loads job, cost code, and asset rows from accounting sources during an import.
     */
    private void loadAccountingImportJobData() throws IOException {
        // Loads locations and, when extras are active, extras for the interactive location flow.
        // isQuickbooks loads every sublevel as a location and no separate extras, and isExplorer
        // loads no extras.
        if (isQuickbooks) {
            odbcLocations = loadQuickbooksLocationData(true);
        } else {
            loadAccountingJobData();
            // Extras read for the ODBC path are kept only when their parent is in odbcLocations,
            // so the locations above must load first.
            if (templateProp.isExtraActive()) {
                if (isSage100) {
                    odbcExtraAL = loadSage100ExtraData();
                } else {
                    // isExplorer loads no extras here, unlike loadJobInfo, which loads them for
                    // every source other than isSage100.
                    if (!isExplorer) {
                        odbcExtraAL = loadMSQLExtra();
                    }
                }
            }
        }
    }
    
    
    /**
     * Loads accounting locations, reduction and extras for optimizedImport, then the target
     * locations. It does nothing but log when the template has locations turned off.
     */
    private void loadJobInfo() throws IOException {
        // For non-ODBC sources optimizedImport has already forced this flag on, so only ODBC
        // templates can skip.
        if (!templateProp.isLocActive()) {
            System.err.println("Skipping Locations");
        } else {
            // isQuickbooks passes true to take every sublevel, so extras also come in as plain
            // locations with a parent external id.
            if (isQuickbooks) {
                odbcLocations = loadQuickbooksLocationData(true);
            } else {
                // Fills odbcJobReductionAL when the reduction query is configured, which the check
                // below relies on.
                loadAccountingJobData();
                // Reduction runs before extras are read, so extras whose parent job was removed
                // fail jobExists and are dropped.
                if (odbcJobReductionAL != null && templateProp.getLocReductionQueryProp() != null && templateProp.getLocReductionQueryProp().trim().length() > 3) {
                    applyJobReductionQuery();
                }
                // Extras are loaded only when the template enables them; optimizedImport forces
                // the flag on for non-ODBC sources.
                if (templateProp.isExtraActive()) {
                    System.err.println("Load Accounting Extras");
                    // Every source except isSage100 takes the SQL extra reader here, including
                    // isExplorer.
                    if (!isSage100) {
                        odbcExtraAL = loadMSQLExtra();
                    } else {
                        odbcExtraAL = loadSage100ExtraData();
                    }
                }
            }
            // Target locations are loaded after the accounting ones, ready for matching.
            loadAbttJobs();
        }
    }

    
    /**
     * Filters odbcLocations against odbcJobReductionAL by trimmed code, ignoring case. With
     * isUseOnlyLocationReductionValues on, only matching jobs are kept; with it off, matching jobs
     * are removed. For jobs A, B, C and reduction [B] that gives [B] or [A, C].
     */
    private void applyJobReductionQuery() {
        System.err.println("Starting Job Reduction");

        // Iterates a copy source while collecting survivors in a separate list, and only then
        // rewrites odbcLocations, so the list is not changed during iteration.
        Iterator jobIter = odbcLocations.iterator();
            Location lvJb = null;
            boolean found = false;
            // Collects the locations kept by the rule below.
            ArrayList addValidJobAL = new ArrayList();
            while (jobIter.hasNext()) {
                lvJb = (Location)jobIter.next();
                // Each job is compared with every reduction value; a null job, job code or value
                // never matches.
                for (int i = 0, n = odbcJobReductionAL.size(); i < n; i++) {
                    String liveReduction = (String)odbcJobReductionAL.get(i);
                    if ((lvJb != null) && (lvJb.getCode() != null) && (liveReduction != null)) {
                        if (liveReduction.trim().equalsIgnoreCase(lvJb.getCode().trim())) {
                            // In keep-only mode a match is added here, once for every reduction
                            // value that equals the code.
                            if (templateProp.isUseOnlyLocationReductionValues())
                                addValidJobAL.add(lvJb);
                            
                            found = true;
                        } 
                    } 
                } 
                // An unmatched job survives only in remove mode.
                if (!found) {
                    if (!templateProp.isUseOnlyLocationReductionValues())
                        addValidJobAL.add(lvJb);
                    
                } else {
                    // Resets the flag so the next job starts unmatched.
                    found = false;
                } 
            }
            
            // Clearing and refilling keeps the same list object, so any other reference to
            // odbcLocations sees the reduced list.
            odbcLocations.clear();
            for (int i = 0, n = addValidJobAL.size(); i < n; i++) {
                odbcLocations.add((Location)addValidJobAL.get(i));
            }
    }
    
    
    
    /**
     * Reads cost items from a separate database named after each job code loaded by
     * loadHardDollarJobData. Each row becomes a task whose external id is its WbsCode column, with
     * UID, IsPBSItem and Code kept in custom field slots 1 to 3.
     */
    private ArrayList<LiveLocationTask> loadHardDollarJobCostCodes() throws IOException {
        System.err.println("Load Harddollar Job Tasks");
        ArrayList<LiveLocationTask> newJobCostCodeAL = new ArrayList();
        // Without an ODBC connection an empty list is returned.
        if (ODBCDatabase.getInstance().isConnected())
            for (int i = 0, n = hardDollarJobNameAL.size(); i < n; i++) {
                // hardDollarJobNameAL must have been filled by loadHardDollarJobData in this run,
                // or this loop fails.
                String jobCode = hardDollarJobNameAL.get(i);
                // the job code is a database name, so embedded quotes are doubled inside the quoted identifier
                String sql = "select Description, UID, WbsCode, IsPBSItem, Code from \"" + jobCode.replace("\"", "\"\"") + "\".dbo.costitems";
                // Echoes every generated query to stderr for tracing.
                System.err.println(sql);
                try {
                    // A new statement per job database; the hand-written try/finally blocks below
                    // close it and the result set in the order try-with-resources would use.
                    PreparedStatement ps = ODBCDatabase.odbcConnection.prepareStatement(sql);
                    // Keeps the first failure so that any failure while closing is attached to it
                    // as suppressed rather than replacing it.
                    Throwable psPrimary = null;
                    try {
                        ResultSet rs = ps.executeQuery();
                        Throwable rsPrimary = null;
                        try {
                            while (rs.next()) {
                                LiveLocationTask newJobCostCode = new LiveLocationTask();
                                newJobCostCode.setJobCode(jobCode);
                                // Column 1 is the description, column 3 the WbsCode used as the
                                // cost code, and columns 2, 4 and 5 go into custom slots 1, 2 and
                                // 3.
                                newJobCostCode.setDescription(rs.getString(1));
                                newJobCostCode.setCostCodeCode(rs.getString(3));
                                newJobCostCode.setCustomFieldValue(rs.getString(2), 1);
                                newJobCostCode.setCustomFieldValue(rs.getString(4), 2);
                                newJobCostCode.setCustomFieldValue(rs.getString(5), 3);
                                newJobCostCode.setCompanyDatabase(templateProp.getAcctDivisionProp());
                                // External id is the cost code alone, so the same WbsCode in two
                                // job databases gives two rows with one external id, and only the
                                // first is sent by wMaxSendTask.
                                newJobCostCode.setExternalId(newJobCostCode.getCostCodeCode());
                                newJobCostCodeAL.add(newJobCostCode);
                                // The null checks run after the add, which still works because the
                                // list holds the same object.
                                if (newJobCostCode.getJobCode() == null)
                                    newJobCostCode.setJobCode("");
                                if (newJobCostCode.getDescription() == null)
                                    newJobCostCode.setDescription("");
                            }
                        } catch (Throwable thrown) {
                            // The failure is recorded and rethrown so that the finally block knows
                            // to close quietly.
                            rsPrimary = thrown;
                            throw thrown;
                        } finally {
                            // On a failure, close errors are added as suppressed; otherwise a
                            // close error propagates on its own.
                            if (rs != null)
                                if (rsPrimary != null) {
                                    try {
                                        rs.close();
                                    } catch (Throwable closeEx) {
                                        rsPrimary.addSuppressed(closeEx);
                                    }
                                } else {
                                    rs.close();
                                } 
                        } 
                    } catch (Throwable thrown) {
                        psPrimary = thrown;
                        throw thrown;
                    } finally {
                        if (ps != null)
                            if (psPrimary != null) {
                                try {
                                    ps.close();
                                } catch (Throwable closeEx) {
                                    psPrimary.addSuppressed(closeEx);
                                }
                            } else {
                                ps.close();
                            } 
                    } 
                } catch (SQLException sqlE) {
                    // An SQL error on one job database is printed and that job is skipped; the
                    // loop continues with the next job.
                    sqlE.printStackTrace();
                } 
            }   
        return newJobCostCodeAL;
    }
    
    
    /**
     * Runs the template task query and maps each row to a LiveLocationTask. Columns are read in
     * the same optional order as selMYSQLJobCostCodes builds them: job code, name, barcode, code,
     * extra, hours, units, unit of measure, department, then custom fields. Rows without a usable
     * description, or whose job is unknown when locations gate tasks, are dropped.
     */
    private ArrayList<LiveLocationTask> loadMYSQLJobCostCodes() throws IOException {
        System.err.println("Load Accounting Job Tasks");

        // A separate description query, when configured, replaces every task's description with
        // the name found for its cost code.
        String ccDescriptionQuery = this.prefs.ccDescriptionQuery();
        ArrayList<GenericClass> ccDescriptionAL = null;
        // A null query skips this; an empty query is still run by loadCCDescription.
        if (ccDescriptionQuery != null) {
            ccDescriptionAL = loadCCDescription(ccDescriptionQuery);
        }

        ArrayList<LiveLocationTask> newJobCostCodeAL = new ArrayList();
        // Column index for the current row; it is reset to 1 for each row and advanced only for
        // columns the template configures.
        int i = 1;
        if (ODBCDatabase.getInstance().isConnected())
            try {
                if (this.prefs.odbcVerbose())
                    System.err.println("=== ODBC Tasks ===");

                // Returns null when the template has no task table, in which case the loop is
                // skipped and an empty list is returned.
                ResultSet rs = selMYSQLJobCostCodes();
                if (rs != null) {
                    while (rs.next()) {
                        // Each row starts again at column 1, since the select list has the same
                        // shape for every row.
                        i = 1;
                        LiveLocationTask newJobCostCode = new LiveLocationTask();
                        // rs.getString(i++) is evaluated only when the property is set, which
                        // keeps the index lined up with the select list; for example, with job
                        // code and name set but no barcode, the cost code is read from column 3.
                        newJobCostCode.setJobCode((this.templateProp.getTaskJobCodeProp() != null)
                        && (!this.templateProp.getTaskJobCodeProp().trim().isEmpty()) ? rs.getString(i++) : null);

                        newJobCostCode.setDescription((this.templateProp.getTaskNameProp() != null)
                        && (!this.templateProp.getTaskNameProp().trim().isEmpty()) ? rs.getString(i++) : null);

                        newJobCostCode.setBarcode((this.templateProp.getTaskBarcodeProp() != null)
                        && (!this.templateProp.getTaskBarcodeProp().trim().isEmpty()) ? rs.getString(i++) : null);

                        newJobCostCode.setCostCodeCode((this.templateProp.getTaskCodeProp() != null)
                        && (!this.templateProp.getTaskCodeProp().trim().isEmpty()) ? rs.getString(i++) : null);

                        // Overrides the name column: a cost code with no match in the description
                        // list gets "", which the blank-description rule below can then drop.
                        if (ccDescriptionQuery != null) {
                            String ccDescript = findName(ccDescriptionAL, newJobCostCode.getCostCodeCode());
                            newJobCostCode.setDescription(ccDescript);
                        }

                        newJobCostCode.setJobExtra((this.templateProp.getTaskExtraCodeProp() != null)
                        && (!this.templateProp.getTaskExtraCodeProp().trim().isEmpty()) ? rs.getString(i++) : null);

                        // The column index moves forward before the number is parsed, so an
                        // unparsable hours value only loses hours and does not shift the columns
                        // that follow.
                        try {
                            newJobCostCode.setHours(getDoubleValue((this.templateProp.getTaskHoursProp() != null)
                                    && (!this.templateProp.getTaskHoursProp().trim().isEmpty()) ? rs.getString(i++) : null));
                        } catch (Exception ex) {
                        }

                        try {
                            newJobCostCode.setUnits(getDoubleValue((this.templateProp.getTaskUnitsProp() != null)
                                    && (!this.templateProp.getTaskUnitsProp().trim().isEmpty()) ? rs.getString(i++) : null));
                        } catch (Exception ex) {
                        }

                        newJobCostCode.setUnitOfMeasure((this.templateProp.getTaskUnitOfMeasureProp() != null)
                        && (!this.templateProp.getTaskUnitOfMeasureProp().trim().isEmpty()) ? rs.getString(i++) : null);

                        newJobCostCode.setDepartment((this.templateProp.getTaskDepartmentProp() != null)
                        && (!this.templateProp.getTaskDepartmentProp().trim().isEmpty()) ? rs.getString(i++) : null);

                        // Custom fields come after the fixed columns, one column for each template
                        // property that names an active task field with the same id.
                        CustomFieldSet.Field field;

                        ArrayList<CustomField> customFields = new ArrayList<>();
                        CustomFieldSet taskCustomFieldSet = CustomFieldSetDataManager.getTaskCustomFieldSet();
                        // Properties with a blank column name are skipped here, matching
                        // selMYSQLJobCostCodes, which leaves them out of the select list.
                        for (TemplateProperties.CustomFieldProperty customFieldProperty: this.templateProp.getTaskCustomFieldsProp())
                            if (customFieldProperty.getProperty() != null && !customFieldProperty.getProperty().trim().isEmpty())
                                for (Iterator<CustomFieldSet.Field> j = taskCustomFieldSet.getActiveFields().iterator(); j.hasNext(); ) {
                                    field = j.next();
                                    // Field ids are compared ignoring case, so template ids need
                                    // not match the stored case.
                                    if (customFieldProperty.getCustomFieldId().equalsIgnoreCase(field.getId())) {
                                        // A column is read only when an active field matches, so
                                        // every matching active field consumes exactly one column.
                                        CustomField customField = new CustomField(field, rs.getString(i++));
                                        customFields.add(customField);
                                    } 
                                }
                        newJobCostCode.setCustomFields(customFields);

                        // Codes and names are trimmed after reading, so values padded in the
                        // accounting table still compare equal later.
                        if (newJobCostCode.getCostCodeCode() != null) {
                            newJobCostCode.setCostCodeCode(newJobCostCode.getCostCodeCode().trim());
                        }

                        if (newJobCostCode.getJobExtra() != null) {
                            newJobCostCode.setJobExtra(newJobCostCode.getJobExtra().trim());
                        }

                        if (newJobCostCode.getJobCode() != null) {
                            newJobCostCode.setJobCode(newJobCostCode.getJobCode().trim());
                        }

                        if (newJobCostCode.getDescription() != null) {
                            newJobCostCode.setDescription(newJobCostCode.getDescription().trim());
                        }


                        // Track assets is either TRUE or null, never FALSE, so valueChanged treats
                        // a disabled feature as "no value" rather than as a change.
                        if (this.templateProp.isTaskTrackAsset()) {
                            newJobCostCode.setTrackAssets(Boolean.TRUE);
                        } else {
                            newJobCostCode.setTrackAssets(null);
                        }

                        // Tags each task with the template's accounting division name.
                        newJobCostCode.setCompanyDatabase(this.templateProp.getAcctDivisionProp());
                        // External id is code joined to job and extra with ":"; for example code
                        // "100", job "J1" and extra "E2" give "100:J1:E2", and without an extra
                        // "100:J1".
                        newJobCostCode.setExternalId(concatStrings(newJobCostCode.getCostCodeCode(),
                                concatStrings(newJobCostCode.getJobCode(), newJobCostCode.getJobExtra())));

                        // When tasks are tied to locations, a task is kept only if its job code is
                        // among the loaded accounting locations.
                        if ((this.templateProp.isTaskLocIsActive()) && (this.templateProp.isLocActive())) {
                            if (this.prefs.odbcVerbose()) {
                                System.err.println(newJobCostCode.getCostCodeCode() + " : " + 
                                concatStrings(newJobCostCode.getJobCode(), newJobCostCode.getJobExtra()) + " : " + newJobCostCode.getDescription());
                            }
                            // jobExists scans odbcLocations, which loadAccountingTaskData loads
                            // first for exactly this case.
                            if (jobExists(newJobCostCode.getJobCode()))
                                if ((newJobCostCode.getDescription() != null) && (!newJobCostCode.getDescription().trim().isEmpty())) {
                                    newJobCostCodeAL.add(newJobCostCode);
                                } else if (this.prefs.allowBlankCCDesc()) {
                                    newJobCostCodeAL.add(newJobCostCode);
                                }
                        } else {
                            if (this.prefs.odbcVerbose()) {
                                System.err.println(newJobCostCode.getCostCodeCode() + " : " + newJobCostCode.getDescription());
                            }
                            // Same description rule as above, without the location check.
                            if ((newJobCostCode.getDescription() != null) && !newJobCostCode.getDescription().trim().isEmpty()) {
                                newJobCostCodeAL.add(newJobCostCode);
                            } else if (this.prefs.allowBlankCCDesc()) {
                                newJobCostCodeAL.add(newJobCostCode);
                            }
                        }

                        if ((this.prefs.odbcVerbose()) && (newJobCostCodeAL != null)) {
                            System.err.println("newJobCostCodeAL Size:" + newJobCostCodeAL.size());
                        }
                    }

                    // The result set is closed only after every row is read; an SQL error skips
                    // this close and is rethrown below.
                    rs.close();
                }
            } catch (SQLException sqlE) {
                sqlE.printStackTrace();
                // SQL failures are wrapped so callers see IOException, which stops
                // optimizedImport.
                throw new IOException(sqlE);
            }
        return newJobCostCodeAL;
    }

    
    /**
     * Runs the template asset query and maps each row to a LiveAsset, reading only the columns the
     * template configures, in a fixed order: code, name, department, description, barcode,
     * manufacturer, model, year, serial, rates, condition, dates, vendor, warranty date, then
     * custom fields.
     */
    private ArrayList<LiveAsset> loadMYSQLAssetData() throws IOException {
        System.err.println("Load Accounting Assets");

        ArrayList<LiveAsset> newAssetAL = new ArrayList<>();
        int i = 1;
        if (ODBCDatabase.getInstance().isConnected()) {
            if (this.prefs.odbcVerbose()) {
                    System.err.println("=== ODBC Assets ===");
            }
            try {
                // Statement and result set are closed by the explicit try/finally blocks below,
                // which follow try-with-resources ordering.
                Statement st = ODBCDatabase.getOdbcConnection().createStatement();
                Throwable stPrimary = null;
                try {
                    // Returns null when no asset SQL is configured; the rs != null check below
                    // then gives an empty list.
                    ResultSet rs = selMSSQLAssets(st);
                    Throwable rsPrimary = null;
                    try {
                        if (rs != null) {
                            while(rs.next()) {
                                // Column index reset for each row so that every row is read from
                                // column 1.
                                i = 1;
                                LiveAsset newAsset = new LiveAsset();
                                newAsset.setAssetCode((this.templateProp.getAssetCodeProp() != null)
                                        && (!this.templateProp.getAssetCodeProp().trim().isEmpty()) ? rs.getString(i++) : null);
                                newAsset.setAssetName((this.templateProp.getAssetNameProp() != null)
                                        && (!this.templateProp.getAssetNameProp().trim().isEmpty()) ? rs.getString(i++) : null);
                                newAsset.setDepartment((this.templateProp.getAssetDepartmentProp() != null)
                                        && (!this.templateProp.getAssetDepartmentProp().trim().isEmpty()) ? rs.getString(i++) : null);
                                newAsset.setDescription((this.templateProp.getAssetDescriptionProp() != null)
                                        && (!this.templateProp.getAssetDescriptionProp().trim().isEmpty()) ? rs.getString(i++) : null);
                                newAsset.setBarcode((this.templateProp.getAssetBarcodeProp() != null)
                                        && (!this.templateProp.getAssetBarcodeProp().trim().isEmpty()) ? rs.getString(i++) : null);
                                newAsset.setManufacturer((this.templateProp.getAssetManufacturerProp() != null)
                                        && (!this.templateProp.getAssetManufacturerProp().trim().isEmpty()) ? rs.getString(i++) : null);
                                newAsset.setModel((this.templateProp.getAssetModelProp() != null)
                                        && (!this.templateProp.getAssetModelProp().trim().isEmpty()) ? rs.getString(i++) : null);
                                newAsset.setYear((this.templateProp.getAssetYearProp() != null)
                                        && (!this.templateProp.getAssetYearProp().trim().isEmpty()) ? rs.getString(i++) : null);
                                newAsset.setSerial((this.templateProp.getAssetSerialProp() != null)
                                        && (!this.templateProp.getAssetSerialProp().trim().isEmpty()) ? rs.getString(i++) : null);
                                // As with tasks, the column index has already advanced when
                                // parsing fails, so a bad price only leaves the price unset.
                                try {
                                    newAsset.setPrice(getDoubleValue((this.templateProp.getAssetPriceProp() != null)
                                            && (!this.templateProp.getAssetPriceProp().trim().isEmpty()) ? rs.getString(i++) : null));
                                } catch (Exception ex) {
                                // ignore
                                }
                                try {
                                    newAsset.setHourlyRate(getDoubleValue((this.templateProp.getAssetHourlyRateProp() != null)
                                            && (!this.templateProp.getAssetHourlyRateProp().trim().isEmpty()) ? rs.getString(i++) : null));
                                } catch (Exception ex) {
                                // ignore
                                }
                                try {
                                    newAsset.setDailyRate(getDoubleValue((this.templateProp.getAssetDailyRateProp() != null)
                                            && (!this.templateProp.getAssetDailyRateProp().trim().isEmpty()) ? rs.getString(i++) : null));
                                } catch (Exception ex) {
                                // ignore
                                }
                                try {
                                    newAsset.setWeeklyRate(getDoubleValue((this.templateProp.getAssetWeeklyRateProp() != null)
                                            && (!this.templateProp.getAssetWeeklyRateProp().trim().isEmpty()) ? rs.getString(i++) : null));
                                } catch (Exception ex) {
                                // ignore
                                }
                                try {
                                    newAsset.setMonthlyRate(getDoubleValue((this.templateProp.getAssetMonthlyRateProp() != null)
                                            && (!this.templateProp.getAssetMonthlyRateProp().trim().isEmpty()) ? rs.getString(i++) : null));
                                } catch (Exception ex) {
                                // ignore
                                }
                                // Condition is read only if configured; blank values leave it
                                // unset.
                                if ((this.templateProp.getAssetConditionProp() != null)
                                        && (!this.templateProp.getAssetConditionProp().trim().isEmpty())) {
                                    String value = rs.getString(i++);
                                    if (value != null && !value.trim().isEmpty()) {
                                        // An all-digit value is looked up as a numeric condition
                                        // and anything else by text; a digit string too long for
                                        // an int is caught and ignored.
                                        if (value.matches("\\d+")) {
                                            try {
                                                newAsset.setCondition(AssetCondition.from(Integer.parseInt(value)));
                                            } catch (NumberFormatException ex) {
                                            // ignore
                                            }
                                        } else {
                                            // Non-numeric text such as a condition name goes to
                                            // AssetCondition.from(String).
                                            newAsset.setCondition(AssetCondition.from(value));
                                        }
                                    }
                                }
                                // Dates are read as timestamps and converted to Instant; a SQL
                                // NULL leaves the date unset but still uses up the column.
                                if ((this.templateProp.getAssetLastServiceDateProp() != null)
                                        && (!this.templateProp.getAssetLastServiceDateProp().trim().isEmpty())) {
                                    Timestamp value = rs.getTimestamp(i++);
                                    if (value != null) {
                                        newAsset.setLastServiceDate(value.toInstant());
                                    }
                                }
                                newAsset.setLastServiceReading((this.templateProp.getAssetLastServiceReadingProp() != null)
                                        && (!this.templateProp.getAssetLastServiceReadingProp().trim().isEmpty()) ? rs.getString(i++) : null);
                                if ((this.templateProp.getAssetPurchaseDateProp() != null)
                                        && (!this.templateProp.getAssetPurchaseDateProp().trim().isEmpty())) {
                                    Timestamp value = rs.getTimestamp(i++);
                                    if (value != null) {
                                        newAsset.setPurchaseDate(value.toInstant());
                                    }
                                }
                                newAsset.setVendor((this.templateProp.getAssetVendorProp() != null)
                                        && (!this.templateProp.getAssetVendorProp().trim().isEmpty()) ? rs.getString(i++) : null);
                                if ((this.templateProp.getAssetWarrantyExpirationDateProp() != null) 
                                        && (!this.templateProp.getAssetWarrantyExpirationDateProp().trim().isEmpty())) {
                                    Timestamp value = rs.getTimestamp(i++);
                                    if (value != null) {
                                        newAsset.setWarrantyExpirationDate(value.toInstant());
                                    }
                                }

                                // Same custom field rule as tasks: one column for each template
                                // property that names an active asset field.
                                ArrayList<CustomField> customFields = new ArrayList<>();
                                CustomFieldSet assetCustomFieldSet = CustomFieldSetDataManager.getAssetCustomFieldSet();
                                for (TemplateProperties.CustomFieldProperty customFieldProperty : this.templateProp.getAssetCustomFieldsProp()) {
                                    if (customFieldProperty.getProperty() != null && !customFieldProperty.getProperty().trim().isEmpty()) {
                                        for (Iterator<CustomFieldSet.Field> j = assetCustomFieldSet.getActiveFields().iterator(); j.hasNext(); ) {
                                            CustomFieldSet.Field field = j.next();
                                            if (customFieldProperty.getCustomFieldId().equalsIgnoreCase(field.getId())) {
                                                CustomField customField = new CustomField(field, rs.getString(i++));
                                                customFields.add(customField);
                                            }
                                        }
                                    }
                                }
                                newAsset.setCustomFields(customFields);
                                
                                newAsset.setCompanyDatabase(this.templateProp.getAcctDivisionProp());
                                // The asset code is the external id, so two rows with the same
                                // code compete for one target asset.
                                newAsset.setExternalId(newAsset.getAssetCode());

                                if (this.prefs.odbcVerbose()) {
                                    System.err.println(newAsset.getAssetCode() + " : " + newAsset.getDescription());
                                }
                                newAssetAL.add(newAsset);
                            }
                        }
                    } catch (Throwable thrown) {
                        // Records the failure so the finally block attaches close errors as
                        // suppressed.
                        rsPrimary = thrown;
                        throw thrown;
                    } finally {
                        // The result set is closed before the statement, as try-with-resources
                        // would do.
                        if (rs != null)
                            if (rsPrimary != null) {
                                try {
                                    rs.close();
                                } catch (Throwable closeEx) {
                                    rsPrimary.addSuppressed(closeEx);
                                }
                            } else {
                                rs.close();
                            }
                    }
                } catch (Throwable thrown) {
                    // Statement-level failures are recorded in the same way for the outer finally.
                    stPrimary = thrown;
                    throw thrown;
                } finally {
                    if (st != null)
                        if (stPrimary != null) {
                            try {
                                st.close();
                            } catch (Throwable closeEx) {
                                stPrimary.addSuppressed(closeEx);
                            }
                        } else {
                            st.close();
                        }
                }
                
            } catch (SQLException sqlE) {
                sqlE.printStackTrace();
                // SQL failures become IOException, so asset loading stops the run.
                throw new IOException(sqlE);
            }
        }
        return newAssetAL;
    }
    

    
    /**
     * Null passes through as null; any non-numeric text throws NumberFormatException, which the
     * callers catch around each field.
     */
    private Double getDoubleValue(String value) throws NumberFormatException {
        return (value == null) ? null : Double.valueOf(value);
    }

	/**
	 * Runs the template employee query and maps each row to an Employee. Optional columns are read
	 * in the order the template defines them, names are split or joined, department and pay group
	 * names are turned into ids, and a PIN is derived from the code or social number. Any failure
	 * is wrapped as IOException.
	 */
	public ArrayList<Employee> loadMSSQLEmployeeData() throws IOException {
		ArrayList<Employee> newEmployeeAL = new ArrayList<Employee>();
		if (ODBCDatabase.getInstance().isConnected()) {
			
			if (prefs.odbcVerbose()){
				System.err.println("=== ODBC Employees ===");
			}
			// Target employees are loaded before the query.
			ensureEmployeeDataLoaded();
			// Ensure that name -> department ID map loaded
			DepartmentDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.NAME, getMSSQLEmployeeDepartments(), false);
			// try-with-resources closes the result set and then the statement, even when a row
			// fails.
			try(Statement st = ODBCDatabase.getOdbcConnection().createStatement();
				
				ResultSet rs = selMSSQLEmployees(st);) {
				int i;
				// selMSSQLEmployees returns null when no employee SQL is configured, which ends
				// the loop at once.
				while (rs != null && rs.next()) {
					i = 1;
					Employee newEmployee = new Employee();

					// Division
					String division = ( ( templateProp.getEmpDivisionProp() == null ) || templateProp.getEmpDivisionProp().trim().isEmpty() ) ? templateProp.getAcctDivisionProp() : rs.getString( i++ );
					// The division id always comes from the template's accounting division name,
					// which getDivisionId turns into "" when unknown.
					newEmployee.setDivision_id( getDivisionId( templateProp.getAcctDivisionProp() ) );
					
					// Employee Code
					if ( ( templateProp.getEmpCodeProp() != null ) && ( ! templateProp.getEmpCodeProp().trim().isEmpty() ) ) {
						// Column order from here follows the template: code, then either a full
						// name column or first/middle/last columns.
						newEmployee.setCode( rs.getString( i++ ) );
					}
					
					// Employee Name
					if ( ( templateProp.getEmpFullNameProp() != null ) && ( ! templateProp.getEmpFullNameProp().trim().isEmpty() ) ) {
						/*****************************************************
						 * HANDLE FULL NAME:
						 * Split name into first/last
						 ****************************************************/
						String empName = rs.getString( i++ );
						// A full name column is split into first and last by TimeSuiteUtils, and
						// the original text is kept as the full name.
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
					// A fresh Employee may have no address object, so one is created before the
					// address columns are copied into it.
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
						// A null social number becomes "", so PIN derivation by social always gets
						// a string.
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
						// A NULL hire date leaves the field unset but still moves past its column.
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
						// getDouble turns a SQL NULL into 0.0, so a missing wage is sent as zero.
						newEmployee.setWage( rs.getDouble( i++ ) );
				    }
					
					// Individual Custom Fields for Employee
					ArrayList<CustomField> customFields = new ArrayList<CustomField>();
					CustomFieldSet empCustomFieldSet = CustomFieldSetDataManager.getEmployeeCustomFieldSet();
					// Same custom field rule as tasks and assets: one column for each property
					// that names an active employee field.
					for ( TemplateProperties.CustomFieldProperty customFieldProperty: templateProp.getEmpCustomFieldsProp() ) {
						// If there is a value to the property for a custom field, get it from the query result set.
						// (Check also for whether the field itself is "active" or not.)
						if ( ( customFieldProperty.getProperty() != null ) && ( ! customFieldProperty.getProperty().trim().isEmpty() ) ) {							
							// Creating CustomField instance wrapping this active CustomFieldSet.Field property and value
							for ( CustomFieldSet.Field field: empCustomFieldSet.getActiveFields() ) {
								// Ids are compared ignoring case; a property whose field is
								// inactive reads no column.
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
						// The code is trimmed, or set to "" when absent, because it becomes the
						// external id used for matching.
						newEmployee.setCode(newEmployee.getCode().trim());
					} else {
						newEmployee.setCode("");
					}
					// External id equals the code, so employees are matched to target records by
					// code.
					newEmployee.setExternalId(newEmployee.getCode());

					// The PIN source is chosen by the end of the settings property: a value ending
					// in "code" uses the code and one ending in "social" uses the social number;
					// any other value leaves the PIN unset.
					if (templateProp.getSettingsEmployeePinProp().endsWith("code")) {
						newEmployee.setPin(TimeSuiteUtils.getLastFourEmpCode(newEmployee.getCode(), numPinKeys));
					} else if (templateProp.getSettingsEmployeePinProp().endsWith("social")) {
						newEmployee.setPin(TimeSuiteUtils.getLastFourSocial(newEmployee.getSsNumber(), numPinKeys));
					}

					// Every row read is kept; this loader has no filter.
					newEmployeeAL.add(newEmployee);
				}
		    } catch (SQLException sqlE) {
		    	sqlE.printStackTrace();
		    	throw new IOException(sqlE);
			} catch (Exception e) {
			    	// Any other failure, such as a parse error, is also wrapped, so a single bad
			    	// row stops the whole employee load.
			    	e.printStackTrace();
			    	throw new IOException(e);
			}

		}
		return newEmployeeAL;
	}
	
	/**
	 * Loads target employees; the name refers to the target side.
	 */
	private void loadAbttEmployees() throws IOException {
		ensureEmployeeDataLoaded();
	}

	private void ensureEmployeeDataLoaded() throws IOException {
		// Skips deleted employees, so a deleted target employee never matches and its accounting
		// record is inserted again.
		EmployeeDataManager.getInstance().loadAllDataNoDeleted();
	}

	/**
	 * Loads all target tasks and builds two lookups for tasks that have an external id and belong
	 * to the template division: "code:name" to external id, and external id to uuid.
	 */
	private void loadCostCodes() throws IOException {
		System.err.println("Load WorkMax Tasks");
		// Starts task deduplication again, so a task queued in an earlier load can be queued
		// again.
		processedTaskExternalId = new ArrayList<String>();
		// Basic fields only; this list drives matching and the deactivation pass.
		ccAL = wMaxMgr.httpSelTaskBasicAll();		
		
		System.err.println("Load WorkMax Job/Cost Codes");
		GenericData act;
		// Sized to the task count to avoid rehashing while filling.
		wmTaskLookup = new HashMap<String, String>(ccAL.size());
		wmTaskUuidLookup = new HashMap<String, String>(ccAL.size());
		for (int i = 0, n = ccAL.size(); i < n; i++) {
			act = ccAL.get(i);
			// Tasks with no external id are skipped because they cannot be matched to accounting
			// data.
			if (!ImportManager.equalsIgnoreCase(act.getExternalId(), "")) { // has an external id
				// Tasks outside the template division are ignored, so their ids are never reused
				// for this template's tasks.
				if( isMatchingTemplateDivision( act.getDivision() ) ){ // AND matches Division
					// For example code "100" and name "Labor" give key "100:Labor", which is
					// upper-cased when stored.
					String wmTaskCodeDesc = concatStrings(act.getCode(), act.getName());
					setTaskExternalIdLookup(wmTaskCodeDesc, act.getExternalId());
					// For duplicate external ids the last uuid wins here, while the code/name
					// lookup keeps the first.
					wmTaskUuidLookup.put(act.getExternalId(), act.getUuId());
				}
			}
		}	
	}
	
	/**
	 * Stores the key upper-cased so lookups ignore case; the first external id for a "code:name"
	 * is kept.
	 */
	private void setTaskExternalIdLookup(String wmTaskCostCodeDesc, String wmExternalId) {
		// Upper-casing here and in the two readers below keeps every access to wmTaskLookup
		// consistent.
		String wmTaskCodeDescCi = wmTaskCostCodeDesc.toUpperCase();
		
		// First mapping for a code/description wins
		if (!wmTaskLookup.containsKey(wmTaskCodeDescCi)) {
			wmTaskLookup.put(wmTaskCodeDescCi, wmExternalId);
		}
	}
	
	/**
	 * Case-insensitive membership test using the same upper-cased key.
	 */
	private boolean hasTaskExternalIdLookup(String wmTaskCostCodeDesc) {
		String wmTaskCodeDescCi = wmTaskCostCodeDesc.toUpperCase();
		return (wmTaskLookup.containsKey(wmTaskCodeDescCi));
	}
	
	/**
	 * Returns null when the key is unknown; callers check hasTaskExternalIdLookup first.
	 */
	private String getTaskExternalId(String wmTaskCostCodeDesc) {
		String wmTaskCodeDescCi = wmTaskCostCodeDesc.toUpperCase();
		return (wmTaskLookup.get(wmTaskCodeDescCi));
	}
	
	/**
	 * Gives each accounting task the external id already used by a target task with the same
	 * "code:formatted name", so later matching by external id finds that task instead of inserting
	 * a copy.
	 */
	private void cleanTaskExternalIds() throws IOException {
		logLocationTaskRestrictionsMessage("================== Cleaning ExternalIds ======================");

		// When loadCostCodes has not filled the lookup, it is rebuilt from TaskDataManager with
		// the same division and external id rules.
		if (wmTaskLookup == null || wmTaskLookup.isEmpty()) {
			wmTaskLookup = new HashMap<String, String>();
			// Reads whatever TaskDataManager already holds; it does not load here.
			HashSet<Task> taskData = TaskDataManager.getInstance().getAllData();
			for (Task task : taskData) {
				if (!ImportManager.equalsIgnoreCase(task.getExternalId(), "")) { // has an external id
					// Task divisions are objects here, so their names are resolved before the
					// division test.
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
			
			// Formats are tried in order Description Only, Code Only, then Code & Description; for
			// code "100" and description "Labor" the first key might be "100:Labor".
			String liveLocCodeDesc = concatStrings(liveLocationTask.getCostCodeCode(), TaskJson.getFormattedTaskName(liveLocationTask, "Description Only") );
			
			// The next format is tried only when the previous key is unknown, so the first format
			// that matches wins.
			if (!hasTaskExternalIdLookup(liveLocCodeDesc)) {
				liveLocCodeDesc = concatStrings(liveLocationTask.getCostCodeCode(), TaskJson.getFormattedTaskName(liveLocationTask, "Code Only") );
			}
			if (!hasTaskExternalIdLookup(liveLocCodeDesc)) {
				liveLocCodeDesc = concatStrings(liveLocationTask.getCostCodeCode(), TaskJson.getFormattedTaskName(liveLocationTask, "Code & Description") );
			}
			
			// When no format matches, the task keeps its accounting-built external id and will be
			// inserted.
			if (hasTaskExternalIdLookup(liveLocCodeDesc)) {
				String mappedExternalId = getTaskExternalId(liveLocCodeDesc);
				// The id is replaced and logged only when it differs, so the log lists real
				// changes only.
				if (!liveLocationTask.getExternalId().equals(mappedExternalId)) {
					logLocationTaskRestrictionsMessage(liveLocCodeDesc + " :: " + liveLocationTask.getExternalId() + " => " + mappedExternalId);
					liveLocationTask.setExternalId(mappedExternalId);
				}
			}
		}
			
		logLocationTaskRestrictionsMessage("==============================================================");
	}
	
	/**
	 * Loads target assets; a failure is printed and leaves assetAL as it was, so the asset
	 * comparison can fail if it was never set.
	 */
	private void loadAbttAssets(){
		System.err.println("Load WorkMax Assets");
		try {
			assetAL = wMaxMgr.httpSelAssetBasicAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Legacy task path: each accounting task is matched or queued for insert, then every target
	 * task that is still untouched, has origin 100 and belongs to the template division is queued
	 * for deactivation.
	 */
	private void handleCostCodeAction() throws IOException {
		boolean workOnAct = false;
		// Handle Tasks
		System.err.println("Handle Tasks");
		LiveLocationTask liveCostCode;
		// Matching marks target tasks touched, which the deactivation loop below depends on, so
		// this loop must run first.
		for (int i = 0, n = odbcCCAL.size(); i < n; i++) {
			liveCostCode = odbcCCAL.get(i);
			// Scans all of ccAL for each accounting task, so the work grows with the product of
			// the two list sizes.
			optimizedCostCodeAction(liveCostCode, ccAL);
		}

		// Deactivate Tasks
		System.err.println("Deactivate Tasks");
		GenericData act;
		// Runs only after every accounting task has been matched.
		for (int i = 0, n = ccAL.size(); i < n; i++) {
			act = ccAL.get(i);
			// Touched tasks matched an accounting task and are kept.
			if (!act.isTouched()) {
				workOnAct = isMatchingTemplateDivision( act.getDivision() );
				// Only origin 100 tasks in the template division are deactivated; others are left
				// alone.
				if (act.getOrigin() == 100 && workOnAct) {
					// Activation code 2 is used here for deactivation, and code 1 elsewhere for
					// reactivation.
					wMaxJob.addActivation(JsonUtils.getActiveJSON(act.getUuId(), 2));
				}
			}
		}
	}
	
	/**
	 * Legacy location path: updates or reactivates matched locations, deactivates untouched
	 * top-level ones, then processes extras and deactivates untouched child locations. Locations
	 * are handled before extras so that extra parents are touched first.
	 */
	private void handleJobAction() throws IOException {
		boolean workOnJob = false;
		// Checked again here because handleWMLocationAction can be reached without
		// optimizedImport's forced flags.
		if (templateProp.isLocActive()) {

			// Target locations must be loaded before matching by external id.
			ensureLocationDataLoaded();

			// Handle Jobs
			System.err.println("Handle Jobs");
			Location liveJob;
			// Accounting locations keyed by external id, so extras can find their parent to build
			// full names.
			HashMap<String, Location> liveLocCodeMap = new HashMap<String, Location>();
			for (Iterator<Location> iterator = odbcLocations.iterator(); iterator.hasNext();) {
				liveJob = iterator.next();
				// A later location with the same external id replaces the earlier one in this map.
				liveLocCodeMap.put(liveJob.getExternalId(), liveJob);

				String name = liveJob.getName() != null ? liveJob.getName().trim() : "";
				String code = liveJob.getCode() != null ? liveJob.getCode().trim() : "";

				// Applies the template name format and optional class-code prefix before comparing
				// with the target.
				String lcName = massageJobNameField(name, code);

				// Only existing target locations are reactivated or updated here; the returned
				// found flag is not used.
				optimizedJobAction(liveJob, lcName);
			}

			// Deactivate Jobs
			System.err.println("Deactivate Jobs");
			// Deactivation runs over every active target location after matching, so only
			// untouched ones are affected.
			for (Location job : LocationDataManager.getInstance().getAllActiveData()) {
				// Top-level locations only; extras are handled after their own processing below.
				if (!job.isTouched() && !job.hasParentId()) {
					workOnJob = isMatchingTemplateDivision( getDivisionName(job.getDivision() ) );
					if (workOnJob && (job.getOrigin() == 100 || job.getOrigin() == 102
							|| job.getOrigin() == 104 || job.getOrigin() == 101)) {
						// Origins 100, 101, 102 and 104 are the ones deactivated, and only inside
						// the template division.
						wMaxJob.addActivation(JsonUtils.getActiveJSON(job.getId(), 2));
					}
				}
			}

			// Handle Extras
			jobIdCodeAL = wMaxMgr.httpSelLocationsGeneric(null);
			System.err.println("Handle Extras");
			// Extras are processed after the jobs so that parent lookups and touched flags are
			// already set.
			optimizedExtraAction(liveLocCodeMap);

			// Deactivate Extras
			System.err.println("Deactivate Extras");
			// A second pass over active target locations, this time for child locations.
			for (Location job : LocationDataManager.getInstance().getAllActiveData()) {
				// Extras still untouched after optimizedExtraAction are deactivated under the same
				// origin and division rules.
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

	/**
	 * Loads budget rows and applies hours and units to odbcCCAL: job-level budgets by job and cost
	 * code, then extra-level budgets by job, extra and cost code. Each part runs only when its
	 * query is longer than three characters.
	 */
	private void loadAndHandleBudgets() {
		// The negated "length <= 3" test is the same "longer than three characters" rule used for
		// the other optional queries.
		if (templateProp.getLocBudgetQueryProp() != null && !(templateProp.getLocBudgetQueryProp().trim().length() <= 3)) {
			System.err.println("Loading Job Budgets");
			// Change orders are already folded into these rows by loadBudgets.
			odbcBudgetsAL = loadBudgets(templateProp.getLocBudgetQueryProp());
			System.err.println("Setting Budgets");
			if(odbcCCAL != null) {
				for (int m = 0, countm = odbcCCAL.size(); m < countm; m++) {
					LiveLocationTask costCode = odbcCCAL.get(m);
					// Each task takes the first budget row with the same job and cost code.
					findSetBudgets(costCode);
				}
			}
		}
		
		// When both queries exist, extra budgets run second and overwrite hours and units on tasks
		// that also match an extra row.
		if (templateProp.getExtraBudgetQueryProp() != null && !(templateProp.getExtraBudgetQueryProp().trim().length() <= 3)) {
			System.err.println("Loading Job/Extra Budgets");
			// Replaces odbcBudgetsAL, so the job-level rows are no longer reachable after this
			// point.
			odbcBudgetsAL = loadExtraBudgets(templateProp.getExtraBudgetQueryProp());
			System.err.println("Setting Budgets");
			if(odbcCCAL != null) {
				for (int m = 0, countm = odbcCCAL.size(); m < countm; m++) {
					LiveLocationTask costCode = odbcCCAL.get(m);
					// Extra budgets need an extra code on the task; findSetExtraBudgets trims it.
					findSetExtraBudgets(costCode);
				}
			}
		}
	}

	/**
	 * Builds one task per extra that names a work order cost code. The task's job is the extra's
	 * parent, its extra is the extra's code and its external id is the bare cost code; its
	 * description is copied from the first accounting task with that cost code.
	 */
	private ArrayList<LiveLocationTask> handleWorkOrderCostCode() {
		ArrayList<LiveLocationTask> extraCostCodeAL = new ArrayList<>();
		LiveLocationTask newJobCostCode;
		String costCodeName;
		LiveExtra liveExtra;

		// odbcExtraAL must be loaded before this runs.
		int count = odbcExtraAL.size();
		for (int m = 0; m < count; m++) {
			liveExtra = odbcExtraAL.get(m);
			// Blank work order codes, including the "" that loadMSQLExtra stores for NULL, create
			// no task.
			if (liveExtra.getWorkOrderCostCode() != null && !liveExtra.getWorkOrderCostCode().trim().isEmpty()) {
				newJobCostCode = new LiveLocationTask();
				// getJobExtra on an extra is the parent job code, so it becomes the task's job
				// code.
				newJobCostCode.setJobCode(liveExtra.getJobExtra());
				// Searches odbcCCAL, so the regular tasks must be loaded first for names to be
				// found.
				costCodeName = findCostCodeNamebyCode(liveExtra.getWorkOrderCostCode());
				newJobCostCode.setDescription(costCodeName);
				newJobCostCode.setCostCodeCode(liveExtra.getWorkOrderCostCode());
				newJobCostCode.setExternalId(liveExtra.getWorkOrderCostCode());
				// The extra's own code goes into the task's extra field, so the restriction key
				// becomes "parent:extra".
				newJobCostCode.setJobExtra(liveExtra.getCode());
				// A work order code that no accounting task carries yields no name and the task is
				// dropped.
				if (costCodeName != null && !costCodeName.trim().isEmpty()) {
					extraCostCodeAL.add(newJobCostCode);
				}
			}
		}
		return extraCostCodeAL;
	}

	/**
	 * Legacy employee path: matches or inserts each accounting employee, then deactivates
	 * untouched target employees of origin 100 and status 1 in the template division, leaving
	 * administrators active.
	 */
	private void handleEmployeeAction() throws IOException {
		Employee liveEmployee;
		boolean workOnEmp = false;
		
		System.err.println("Handle Employees");
		int count = odbcEmployees.size();
		for (int j = 0; j < count; j++) {
			liveEmployee = odbcEmployees.get(j);
			// Marks matched target employees touched, which the deactivation loop below relies on.
			optimizedEmployeeAction(liveEmployee);
		}

		System.err.println("Deactivate Employees");
		// Walks every target employee, including ones outside the template division, and filters
		// them below.
		for (Employee activeEmp : EmployeeDataManager.getInstance().getAllData()) {
			if (!activeEmp.isTouched()) {
				workOnEmp = isMatchingTemplateDivision(getDivisionName(activeEmp.getDivision()));
				if (workOnEmp == true) {
					// Only active (status 1), non-administrator employees of origin 100 are
					// deactivated.
					if ((activeEmp.getOrigin() == 100) && (activeEmp.getStatus() == 1) && (!activeEmp.isAdministrator())) {
						wMaxJob.addActivation(JsonUtils.getActiveJSON(activeEmp.getId(), 2));
					}
				}
			}
		}
	}

	/**
	 * Runs the reduction query and collects its first column; an SQL error is printed and whatever
	 * was read so far is returned.
	 */
	private ArrayList<String> loadJobReductionQuery(String jobReductionQueryProperty) {
		ArrayList<String> jobRedAL = new ArrayList<>();
		// The query text is run as written from the template, and try-with-resources closes both
		// resources.
		try (Statement st = ODBCDatabase.odbcConnection.createStatement();
				ResultSet rs = st.executeQuery(jobReductionQueryProperty);) {
			while (rs.next()) {
				String str = rs.getString(1);
				jobRedAL.add(str);
			}
		} catch (SQLException sqlE) {
			// An error leaves a partial or empty list, which, when only reduction values are used,
			// removes every unmatched location.
			sqlE.printStackTrace();
		}
		return jobRedAL;
	}

	/**
	 * Collects job id and class code pairs from the first two columns of the name-append query;
	 * errors are printed and a partial list is returned.
	 */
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

	/**
	 * Loads jobs whose status is Awarded from the fixed job tables. Each job's code is both its
	 * external id and code, and the codes are also recorded in hardDollarJobNameAL for the cost
	 * code loader.
	 */
	public ArrayList<Location> loadHardDollarJobData() throws IOException {
		ArrayList<Location> odbcJobData;
		String sql;
		Location newJob;
		odbcJobData = new ArrayList<>();
		// Reset every call, so cost codes are only loaded for the jobs read by the most recent
		// call.
		hardDollarJobNameAL = new ArrayList<>();

		if (ODBCDatabase.getInstance().isConnected()) {
			// Fixed SQL with no parameters; only jobs whose status description is exactly
			// 'Awarded' are returned.
			sql = "select j.Code, j.Description from BidMaster.dbo.Jobs j inner join BidMaster.dbo.JobStatuses js on j.StatusUID = js.UID where js.Description = 'Awarded'";

			try (PreparedStatement ps = ODBCDatabase.odbcConnection.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					newJob = new Location();
					newJob.setDivision_id(getDivisionId(templateProp.getAcctDivisionProp()));
					// Column 1 serves as both external id and code, so matching and display use
					// the same value.
					newJob.setExternalId(rs.getString(1));
					newJob.setCode(rs.getString(1));
					newJob.setName(rs.getString(2));
					// Recorded before the add so the cost code loader sees exactly the jobs
					// returned here.
					hardDollarJobNameAL.add(newJob.getCode());
					odbcJobData.add(newJob);
				}
			} catch (SQLException sqlE) {
				sqlE.printStackTrace();
				throw new IOException(sqlE);
			}
		}
		return odbcJobData;
	}

	/**
	 * Runs the template location query and maps each row to a Location, reading optional columns
	 * in template order: division, code, name, address parts, phone, barcode, workers' comp state
	 * and local, department, latitude, longitude, description and, when enabled, custom fields.
	 * The code becomes the external id.
	 */
	public ArrayList<Location> loadMYSQLJobData() throws IOException {
		ArrayList<Location> odbcJobData = new ArrayList<>();
		Location newJob;

		String rStreet;
		String cStreet;
		
		if (ODBCDatabase.getInstance().isConnected()) {
			
			if(prefs.odbcVerbose()) {
				System.err.println("=== ODBC Locations ===");
			}
			
			// Target locations are loaded before the accounting query.
			ensureLocationDataLoaded();
			
			// Preloads departments named in the accounting data so that getDepartmentId lookups
			// below can find them.
			DepartmentDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.NAME, getMSSQLJobDepartments(), false);

			try (Statement st = ODBCDatabase.getOdbcConnection().createStatement();
				ResultSet rs = selMSSQLJobs(st);) {

				int columnIndex;
				
				// A null result set, meaning no location SQL, ends the loop before any row is
				// read.
				while (rs != null && rs.next()) {
					
					// Column index reset for each row.
					columnIndex = 1;
					
					newJob = new Location();
					
					// the division column is read whenever it is configured, to keep the column order
					String division = "";
					if(templateProp.getLocDivisionProp() == null || (templateProp.getLocDivisionProp() != null && templateProp.getLocDivisionProp().trim().isEmpty())) {
						division = templateProp.getAcctDivisionProp();
					} else {
						division = rs.getString(columnIndex++);
					}
					
					// The division id always comes from the template's accounting division name.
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
	
					// With parseAddress on, the city column is treated as a combined "city, state,
					// zip" text and its parts overwrite city, region and postal code, including
					// values read from their own columns.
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

					// Custom fields are read only when the template updates user-defined fields,
					// so the query must leave out those columns otherwise or the indexes drift.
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
									// One column per active field whose id matches a template
									// property, ignoring case.
									if(customFieldProperty.getCustomFieldId().equalsIgnoreCase(customFieldSetField.getId())) {
										CustomField customField = new CustomField(customFieldSetField, rs.getString(columnIndex++));
										customFields.add(customField);
									} 
								}
							} 
						}
						newJob.setCustomFields(customFields);
						// Fixed preference values overwrite custom slots 1 to 3 after the column
						// values are set.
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
	
					// The full name is the raw name; display formatting is applied later by
					// massageJobNameField.
					newJob.setFullName(newJob.getName());
					// Code is the external id, so a location without a configured code column has
					// a null external id and cannot be matched.
					newJob.setExternalId(newJob.getCode());
					
					odbcJobData.add(newJob);
				}
			} catch (SQLException sqlE) {
				sqlE.printStackTrace();
				throw new IOException(sqlE);
			}

		}
		return odbcJobData;
	}

    /**
     *This class loads locations, extras and cost codes from the ODBC database
     *using the template properties
     */
	public ArrayList<Location> loadMYSQLJobAppendData(ArrayList<Location> odbcJobData) throws IOException {
		// Reads the append query and adds each row to the given list as a work order location.
		// Unlike the main location reader, a configured division column is used for the division
		// id here.
		int i = 1;
		if(ODBCDatabase.getInstance().isConnected()){
			// Target locations and departments are loaded first, as in the main reader.
			ensureLocationDataLoaded();
			// Preloads departments named by the append query so that getDepartmentId can resolve
			// them.
			DepartmentDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.NAME, getMSSQLJobAppendDepartments(), false);
			try (Statement st = ODBCDatabase.getOdbcConnection().createStatement()) {
				try (ResultSet rs = selMSSQLJobsAppend(st)) {
					while (rs != null && rs.next()) {
						// Column index reset for each row.
						i = 1;
						Location newJob = new Location();
						// With a division column configured its value picks the division;
						// otherwise the template's accounting division is used.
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
						// Same combined-city parsing as the main reader, overwriting region and
						// postal code.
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
							
						// Preference values overwrite custom slots 1 to 3 after the query values.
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
						// Append rows are marked as work orders and matched by code, like main
						// locations.
						newJob.setExternalId(newJob.getCode());
						// Added to the caller's list, which is also returned, so duplicates of
						// main rows are possible when the codes overlap.
						odbcJobData.add(newJob);
					}
				}
			} catch (SQLException sqlE) {
				sqlE.printStackTrace();
				throw new IOException(sqlE);
			}
		}
		return odbcJobData;
	}
	
	/**
	 * Runs the template extras query and maps rows to LiveExtra, keeping only extras whose parent
	 * job code is in odbcLocations. It returns a new list and leaves the liveExtraAL field as it
	 * is.
	 */
	public ArrayList<LiveExtra> loadMSQLExtra() throws IOException {
		// A local list with the same name as the field; the field is not touched by this method.
		ArrayList<LiveExtra> liveExtraAL = new ArrayList<>();
		int i = 1;
		if(ODBCDatabase.getInstance().isConnected()){
			try (Statement st = ODBCDatabase.getOdbcConnection().createStatement()) {
				try (ResultSet rs = selMSQLJobExtras(st)) {
					while (rs != null && rs.next()) {
						i = 1;
						LiveExtra newExtra = new LiveExtra();
						// The first configured column is the parent job code, stored as
						// getJobExtra and trimmed for matching.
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
						
						// When the appendToExtra preference is set, one extra column is appended
						// to the name; for example name "Phase 1" and value "North" give "Phase
						// 1:North", and a NULL column gives "Phase 1:null".
						if(prefs.appendToExtra() != null){
							// This column is read whenever the preference is non-null, so the
							// query must always provide it in this position.
							String appendStr = rs.getString(i++);
							if(appendStr == null){
								// NULL is written as the literal text "null" so the name always
								// has two parts.
								appendStr = "null";
							}
							// A missing name column gives a name starting with "null:".
							newExtra.setName(newExtra.getName() + ":" + appendStr);
						}
						
						// The work order cost code column is read when the preference is set; NULL
						// becomes "", which handleWorkOrderCostCode treats as blank.
						if(prefs.workOrderCostCodeField() != null){
							// Read right after the optional append column and before the address
							// columns.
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
						// Extras keep the division text from the query; convertLiveExtraToLocation
						// later uses the template division instead.
						newExtra.setDivision((templateProp.getExtraDivisionProp() != null && !templateProp.getExtraDivisionProp().trim().isEmpty() ?
								rs.getString(i++) : null));
						newExtra.setDescription((templateProp.getExtraDescriptionProp() != null && !templateProp.getExtraDescriptionProp().trim().isEmpty() ?
								rs.getString(i++) : null));
						newExtra.setLatitude((templateProp.getExtraLatitudeProp() != null && !templateProp.getExtraLatitudeProp().trim().isEmpty() ?
								rs.getString(i++) : null));
						newExtra.setLongitude((templateProp.getExtraLongitudeProp() != null && !templateProp.getExtraLongitudeProp().trim().isEmpty() ?
								rs.getString(i++) : null));
						
						// Extras use the location custom field set and their own template
						// properties, one column per matching active field.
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
						
						// Needs odbcLocations loaded; an extra whose parent job is unknown is
						// dropped.
						if(jobExists(newExtra.getJobExtra()))
							liveExtraAL.add(newExtra);
					}
				}
			} catch (SQLException sqlE) {
				sqlE.printStackTrace();
				throw new IOException(sqlE);
			}
		}
		return liveExtraAL;
	}

	/**
	 * Finds a target location uuid by code, ignoring case, in jobIdCodeAL. The last match wins
	 * because the loop does not stop, and "" is returned when there is no match or the list is not
	 * loaded.
	 */
	private String findJobUUId(String jobCode) {
		String jobUUId = "";
		if(jobIdCodeAL != null){
			GenericData newJob;
			int n = jobIdCodeAL.size();
			for(int i = 0; i < n; i++){
				newJob = jobIdCodeAL.get(i);
				// The stored code is trimmed but the argument is not, so a padded argument never
				// matches.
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
		// Errors are printed and whatever pairs were read are returned, so a failing query gives
		// empty descriptions.
		ArrayList<GenericClass> genericAL = new ArrayList<GenericClass>();
		// A closed-out connection field triggers a reconnect before the statement is created.
		if(ODBCDatabase.odbcConnection == null){
			System.err.println("RECONNECTING");
			try {
				// Reconnects through the enterprise database method of the ConnectionManager; its
				// failure is printed and the statement creation below then fails.
				connectionManager.connectToEnterpriseDatabase();
			} catch (SQLException sqlE) {
				sqlE.printStackTrace();
			}
		}
		// try-with-resources closes statement and result set in reverse order.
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
	 * @throws SQLException
	 */
	public ResultSet selMYSQLJobCostCodes() throws SQLException { 
		// Builds "select col1, col2 from table" from every configured task property, in the order
		// the reader in loadMYSQLJobCostCodes expects.
		String sql = "";
		String fields = "";
		ResultSet rs = null;
		// Without a task table no query runs and null is returned, which the caller treats as no
		// rows.
		String dbTable = templateProp.getTaskTableProp();
		// A whitespace-only table name counts as missing.
		if(dbTable != null && !dbTable.trim().isEmpty()){
			sql = "select ";
			
			// Each configured column is added in a fixed order; that order is what keeps
			// loadMYSQLJobCostCodes reading the right index.
			if(templateProp.getTaskJobCodeProp() != null && !templateProp.getTaskJobCodeProp().trim().isEmpty()){
				// Adds ", " only when a column is already present, so the list never starts with a
				// comma.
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
			
			// Custom field columns come last, one per property with a non-empty column name.
			for(CustomFieldProperty fieldProp : templateProp.getTaskCustomFieldsProp()){
				// Unlike the other checks this does not trim before testing, so a property of
				// spaces adds a blank entry that is trimmed to nothing.
				if(fieldProp.getProperty() != null && !fieldProp.getProperty().isEmpty()){
					fields += (!fields.trim().isEmpty() ? ", " : "");
					fields += fieldProp.getProperty().trim();
				}
			}
				
			// The table text goes in unchanged, so it may include joins or aliases.
			sql += fields + " from " + dbTable;
			
			// Records whether the template filter has been added, so the check at the end does not
			// add it a second time.
			boolean whereClauseAdded = false;
			// attachedTasksOnly limits tasks to the loaded accounting locations, for example
			// "where jobcol in('J1','J2') and (filter)".
			if(prefs.attachedTasksOnly()){
				System.err.println("Query of Attached Task Only...");
				// With no locations loaded the IN list is skipped, and the fallback below still
				// applies the plain filter.
				if(odbcLocations != null && odbcLocations.size() > 0){	
					// The job code property names the column compared against location codes.
					String jobName = templateProp.getTaskJobCodeProp().trim();					
					// Starts the IN list; each code is added as its own quoted literal.
					sql +=  " where " +  jobName + " in(";
					int n = odbcLocations.size();
					Location liveJob;
					for(int i = 0; i < n; i++){
						liveJob = odbcLocations.get(i);
						// quotes in a code are doubled so they stay inside the literal
						sql += "'" + String.valueOf(liveJob.getCode()).replace("'", "''") + "',";
					}
					// Removes the trailing comma after the last code.
					sql = sql.substring(0, sql.length() - 1);
					sql += ") ";
					
					// The template filter is wrapped in parentheses so an OR inside it cannot
					// escape the IN condition.
					if(templateProp.getTaskWhereProp() != null && !templateProp.getTaskWhereProp().trim().isEmpty()){
						sql +=  " and (" + templateProp.getTaskWhereProp() + ")";
						whereClauseAdded = true;
					}
				}
			} else if(templateProp.getTaskWhereProp() != null && !templateProp.getTaskWhereProp().trim().isEmpty()){
				sql +=  " where " + templateProp.getTaskWhereProp();
				whereClauseAdded = true;
			}
			
			// Covers attachedTasksOnly with no locations, where the filter has not been added yet.
			if(!whereClauseAdded && templateProp.getTaskWhereProp() != null && !templateProp.getTaskWhereProp().trim().isEmpty()){
				sql +=  " where " + templateProp.getTaskWhereProp();
			}
			
			// The statement is left open here because the returned result set depends on it.
			Statement st = ODBCDatabase.getOdbcConnection().createStatement();
			try {
				System.err.println(sql);
				// The full SQL is echoed to stderr before running, which helps tracing when a
				// configured column name is wrong.
				rs = st.executeQuery(sql);		
			} catch (SQLException sqlE) {
				sqlE.printStackTrace();
				throw sqlE;
			}
				
		}
		return rs;
	}
	
	/**
	 * Returns the name paired with the first class code that equals the given code after trimming,
	 * ignoring case; a null code is treated as "", and "" is returned when nothing matches.
	 */
	public String findName(ArrayList<GenericClass> genericAL, String code){
		GenericClass genericClass;
		Iterator<GenericClass> iter = genericAL.iterator();
		while(iter.hasNext()){
			String classCode = "";
			genericClass = iter.next();				
			if(genericClass != null){
				classCode = genericClass.getClassCode();
			}
			
			// Null class codes become "", so a blank code matches a row with a null class code.
			if(classCode == null){
				classCode = "";
			}
			classCode = classCode.trim();
			if(code == null){
				code = "";
			}
			// compareToIgnoreCase returning 0 means the strings are equal apart from case.
			if(genericClass != null && code.trim().compareToIgnoreCase(classCode) == 0){
				return genericClass.getGenericName();
			}
		}
		
		// "" rather than null, so callers can set it as a description directly.
		return "";
	}
	
	/**
	 * True when findJob finds a location by external id or code.
	 */
	private boolean jobExists(String jobCode){
		return findJob(jobCode) != null;
	}

	/**
	 * Linear search of odbcLocations, ignoring case and trimming on both sides; a null or empty
	 * code is never found. odbcLocations must already be loaded.
	 */
	private Location findJob(String jobCode){
		Location liveLoc = null;
		if(jobCode != null && !jobCode.isEmpty()){
			Location newJob;
			// Reads odbcLocations with no null check, which is why callers load locations first.
			int n = odbcLocations.size();
			for(int i = 0; i < n; i++){
				newJob = odbcLocations.get(i);
				// External id is checked before code, and the first location matching either one
				// is returned.
				if(newJob != null && (equalsIgnoreCase(newJob.getExternalId(), jobCode) || equalsIgnoreCase(newJob.getCode(), jobCode))){
					liveLoc = newJob;
					break;
				}
			}
		}
		return liveLoc;
	}

	/**
	 * Runs the template's employee SQL on the given statement; the caller owns and closes the
	 * statement.
	 */
	public ResultSet selMSSQLEmployees(Statement st) throws SQLException{
		String sql="";
		ResultSet rs = null;
		// The SQL text comes from the template manager, not from templateProp fields.
		sql= templateManager.getEmployeeSQL();
		// Blank SQL returns null without running anything, and the caller's loop then reads no
		// rows.
		if (sql!= null && !sql.trim().isEmpty()){
			try{
				System.err.println(sql);
				rs = st.executeQuery(sql);
			}catch(SQLException sqlE){
				sqlE.printStackTrace();
				throw sqlE;
			}
		}//end if template property define
		return rs;
	}//end of select employees

	
	/**
	 * Same pattern as the employee selector, using the asset SQL from the template manager.
	 */
	public ResultSet selMSSQLAssets(Statement st) throws SQLException{
		String sql="";
		ResultSet rs = null;
		sql= templateManager.getAssetSQL();
		if (sql!= null && !sql.trim().isEmpty()){
			try{
				System.err.println(sql);
				rs = st.executeQuery(sql);
			}catch(SQLException sqlE){
				sqlE.printStackTrace();
				throw sqlE;
			}
		}//end if template property define
		return rs;
	}//end of select Asset (vehicle)

	
	/**
	 * Reads job rows through a stored procedure on the MSSQLDatabase connection and marks rows
	 * that workOnJob rejects as locked. SQL errors are printed and the rows read so far are
	 * returned.
	 */
	public ArrayList<GenericData> procSelJobBasicAll()throws SQLException{
		ArrayList<GenericData> jobBasicAL=new ArrayList<GenericData>();
		// Fixed procedure call with no parameters.
		String sql="EXEC SEL_JOB_BASIC_ALL";
		GenericData gd;

		try(PreparedStatement ps = MSSQLDatabase.getInstance().getConn().prepareStatement(sql);
				ResultSet rs = ps.executeQuery();) {
			while(rs.next()){
				gd= new GenericData();
				gd.setId(rs.getInt(1));
				gd.setParentId(rs.getInt(2));
				gd.setCode(rs.getString(3));
				gd.setExtraCode(rs.getString(4));
				gd.setOrigin(rs.getInt(5));
				gd.setDivision(rs.getString(6));
				// Locked rows stay in the list so callers can see them, but they are flagged.
				if(!workOnJob(gd)){
					gd.setLocked(true);
				}
				jobBasicAL.add(gd);
			}
		}catch(SQLException sqlE){
			sqlE.printStackTrace();
		}//end try
		return jobBasicAL;
	}//end of function
	

	/**
	 * Returns id and code of active top-level jobs; the filter parentjobid = 0 and active = 1
	 * lives in the SQL.
	 */
	public ArrayList<GenericData> procSelJobParentCodeID()throws SQLException{
		ArrayList<GenericData> jobBasicAL=new ArrayList<GenericData>();
		// Fixed query with no parameters; errors give a partial list.
		String sql="select jobid, jobcode from job where parentjobid = 0 and active = 1";
		GenericData gd;

		try(PreparedStatement ps = MSSQLDatabase.getInstance().getConn().prepareStatement(sql);
				ResultSet rs = ps.executeQuery();) {
			while(rs.next()){
				gd= new GenericData();
				gd.setId(rs.getInt(1));
				gd.setCode(rs.getString(2));
				jobBasicAL.add(gd);
			}
		}catch(SQLException sqlE){
			sqlE.printStackTrace();
		}//end try
		return jobBasicAL;
	}//end of function
	
	/**
	 * Like procSelJobBasicAll but with a plain query that also reads the job name.
	 */
	public ArrayList<GenericData> procSelJobBasicAllandName()throws SQLException{
		ArrayList<GenericData> jobBasicAL=new ArrayList<GenericData>();
		String sql="select jobid, parentjobid, jobcode, userDef1, origin, companydatabase, jobName from job";
		GenericData gd;

		try(PreparedStatement ps = MSSQLDatabase.getInstance().getConn().prepareStatement(sql);
				ResultSet rs = ps.executeQuery();) {
			while(rs.next()){
				gd= new GenericData();
				gd.setId(rs.getInt(1));
				gd.setParentId(rs.getInt(2));
				gd.setCode(rs.getString(3));
				// The userDef1 column is stored as the extra code.
				gd.setExtraCode(rs.getString(4));
				gd.setOrigin(rs.getInt(5));
				gd.setDivision(rs.getString(6));
				gd.setName(rs.getString(7)); 
				if(!workOnJob(gd)){
					gd.setLocked(true);
				}
				jobBasicAL.add(gd);
			}
		}catch(SQLException sqlE){
			sqlE.printStackTrace();
		}//end try
		return jobBasicAL;
	}//end of function
	
	/**
	 * Legacy match for one accounting task. Every target task with the same external id (ignoring
	 * case), origin 100 and template division is touched, reactivated when inactive and resent
	 * when custom fields differ. When none matches the task is queued as new.
	 */
	public void optimizedCostCodeAction(LiveLocationTask liveJobCostCode, ArrayList<GenericData> jobCostCodesAL) throws IOException{
		GenericData act;
		boolean found=false;
		boolean workOnAct = false;
		Iterator<GenericData> iter = jobCostCodesAL.iterator();
		CustomFieldSet taskCustomFieldSet = CustomFieldSetDataManager.getTaskCustomFieldSet();
		// Null formatted names are normalized to "" in the second branch.
		String costCodeFormattedName=massageCostCodeNameField(liveJobCostCode);
		while(iter.hasNext()){
			workOnAct=false;
			act=iter.next();
			// The liveCCIgnoreDesc preference picks the first branch; both match on external id,
			// origin and division.
			if(prefs.liveCCIgnoreDesc())
			{		
				workOnAct=isMatchingTemplateDivision(act.getDivision());
				// The loop has no break, so every duplicate target task with this external id is
				// touched and handled.
				if(equalsIgnoreCase(liveJobCostCode.getExternalId(),act.getExternalId()) && act.getOrigin() == 100 && workOnAct){
					found=true;
					act.setTouched(true);
					// active == 2 triggers reactivation with code 1.
					if(act.getActive() == 2)
					{
						wMaxJob.addActivation(JsonUtils.getActiveJSON(act.getUuId(), 1));
						// Only this branch also records the new status on the target row.
						act.setStatus(1);
					}
					// Only custom field differences trigger an update here, and only when the
					// template enables user-defined updates.
					if(templateProp.isTaskUpdateUserDefined() && CustomFieldUtils.updateNeeded(templateProp.getTaskCustomFieldsProp(), act.getCustomFields(), liveJobCostCode.getCustomFields(), taskCustomFieldSet)){
						wMaxSendTask(liveJobCostCode, act);
						System.err.println("::Updated Cost Code::");
					}//end if
				}//end if
			}else{
				// Division is checked before matching, so tasks in other divisions are never
				// touched and are never deactivated by this pass.
				workOnAct=isMatchingTemplateDivision(act.getDivision());
				if(costCodeFormattedName==null) costCodeFormattedName="";
				// Null guards on both rows come before the external id comparison.
				if(act!=null && liveJobCostCode!=null && equalsIgnoreCase(liveJobCostCode.getExternalId(),act.getExternalId()) && act.getOrigin() == 100 && workOnAct){
					found=true;
					act.setTouched(true);	
					if(act.getActive() == 2)
					{
						wMaxJob.addActivation(JsonUtils.getActiveJSON(act.getUuId(), 1));
					}
					if(templateProp.isTaskUpdateUserDefined() && CustomFieldUtils.updateNeeded(templateProp.getTaskCustomFieldsProp(), act.getCustomFields(), liveJobCostCode.getCustomFields(), taskCustomFieldSet)){
						wMaxSendTask(liveJobCostCode, act);
						System.err.println("::Updated Cost Code::");
					}//end if
				}//end if
			}
		}//end while
		// With no match the task is queued as an insert, subject to external id deduplication in
		// wMaxSendTask.
		if(!found) wMaxSendTask(liveJobCostCode, null);
	}//end optimizedCostCodeAction

	/**
	 * Legacy match for one accounting location by external id. When found, it is touched,
	 * reactivated unless blockJobReactivate, and resent when Utils.updateLocationNeeded reports a
	 * difference. It returns whether a target match existed.
	 */
	public boolean optimizedJobAction(Location liveJob, String lcName) throws IOException {
		boolean found = false;			
		// Locations without a name or external id are skipped and reported as not found.
		if(liveJob!=null && liveJob.getName()!=null && liveJob.getExternalId()!=null) {
			// The formatted name replaces the raw one before comparing, so a format change alone
			// causes an update.
			liveJob.setName(lcName);
			// Called for every location; target data must be present for the lookup below.
			ensureLocationDataLoaded();
			Location job = LocationDataManager.getInstance().getDataByFieldValue(DataManager.ByField.EXTERNAL_ID, liveJob.getExternalId());
			if(job!=null) {		
				found = true;
				job.setTouched(true);		
				// With blockJobReactivate set, inactive target locations stay inactive even though
				// they are touched and not deactivated.
				if(job.getStatus() == 2 && !prefs.blockJobReactivate())
				{
					wMaxJob.addActivation(JsonUtils.getActiveJSON(job.getId(), 1));
					job.setStatus(1);
					// The accounting record's status is set too, so the update payload keeps the
					// location active.
					liveJob.setStatus(1);
				}
				// Only a reported difference causes a send; an unchanged location only gets its
				// touched flag.
				if(Utils.updateLocationNeeded(job, liveJob)) {
					wMaxSendLocation(liveJob);
				} // end if
			} //end if found		
		} //end if loc is ok
		return found;
	} // end method
	
	/**
	 * Builds the display name for a location: an optional "(class) " prefix from the name-append
	 * data, then the code, the name, or "code name" according to the template format, trimmed. For
	 * example class "A", code "J1", name "Main" and "Code & Description" give "(A) J1 Main".
	 */
	private String massageJobNameField(String name, String code)
	{		
		StringBuilder nameBuilder = new StringBuilder ();
		
		// The class prefix is looked up only when the append query is configured, the same
		// condition under which odbcAppendAL is loaded.
		if((this.templateProp.getLocNameAppendQueryProp()!=null) && 
				(this.templateProp.getLocNameAppendQueryProp().trim().length() > 3 ))
		{
			String classCode = findClassCode(code);
			
			// The appendClassCode preference must also be on, and a blank class code adds nothing.
			if((prefs.appendClassCode()) && (classCode != null) && (!classCode.trim().isEmpty()))
			{
				nameBuilder.append("(").append(classCode).append(") ");
			}
		}
		
		// Format names are compared trimmed and ignoring case; any other or missing format uses
		// the name alone.
		if((this.templateProp.getSettingsLocationNameFormatProp()!=null) && 
			(this.templateProp.getSettingsLocationNameFormatProp()).trim().equalsIgnoreCase("Code Only"))
		{
			nameBuilder.append(code);
		}
		else if ((this.templateProp.getSettingsLocationNameFormatProp()!=null) && 
				(this.templateProp.getSettingsLocationNameFormatProp()).trim().equalsIgnoreCase("Code & Description"))
		{
			nameBuilder.append(code).append(" ").append(name);
		}
		else
		{
			nameBuilder.append(name);
		}			
		// Trimming removes the trailing space left when the code or name is empty.
		return nameBuilder.toString().trim();
	}

	
	/**
	 * Returns the class code whose job id equals the given code ignoring case, or "" when none
	 * does. A null entry or null job id counts as "" and so matches only an empty code.
	 */
	public String findClassCode(String jobCode){
		GenericClass jobReduction;
		Iterator<GenericClass> iter = odbcAppendAL.iterator();
		while(iter.hasNext()){
			String customString = "";
			jobReduction = iter.next();
			if(jobReduction != null) customString=jobReduction.getJobId();
			if(customString == null) customString = "";
			customString=customString.trim();
			// Reads the class code through the same entry that matched, so a null entry is never
			// dereferenced unless the code is empty.
			if(customString.compareToIgnoreCase(jobCode) == 0)
				return jobReduction.getClassCode();
		}
		return "";
	}
	
	/**
	 * Turns each accounting extra into a Location (parent, full name, restrictions) and then
	 * inserts it, or activates and updates its target match, using the same rules as the batch
	 * path.
	 */
	private void optimizedExtraAction(HashMap<String, Location> liveLocCodeMap) throws IOException{
		// loop through live extras
	
		int n = odbcExtraAL.size();
		
		// odbcExtraAL must not be null here; handleJobAction calls this only when locations are
		// active.
		for(int i = 0; i < n; i++) 
		{		
			// convert live extra to location to do comparison
			LiveExtra liveExtra = odbcExtraAL.get(i);
			// Looks up the parent by the extra's parent job code, which equals the location's
			// external id for these sources.
			Location parentLiveLoc   = liveLocCodeMap.get(liveExtra.getJobExtra());			
			// Conversion also resolves permitted task ids, so task restrictions must already be
			// attached to the extras.
			Location liveLocExtra = convertLiveExtraToLocation(liveExtra, parentLiveLoc);
			
			// job name construction
			if((!isQuickbooks) && (liveLocExtra!=null ))
			{			
				// Extras from isQuickbooks keep their source name unformatted; all others use the
				// location name format.
				String name = (liveLocExtra.getName() != null) ? liveLocExtra.getName().trim(): "";
				String code = (liveLocExtra.getCode() != null) ? liveLocExtra.getCode().trim(): "";
				String lcName=massageJobNameField(name, code);
				liveLocExtra.setName(lcName);
			}
			
			// Matching by external id "parent:code" also marks the target touched, which protects
			// it from deactivation.
			Location matchLocation = findMatchingLocation(liveLocExtra);
			
			// No target match means the extra is sent as a new location.
			if (matchLocation == null){
				wMaxSendLocation(liveLocExtra);
			}else{
				// test for activation / update requirement
				ImportRecordSelect.Action importAction = processMatchingLocation(liveLocExtra, matchLocation);
				
				// Reactivation is queued for ACTIVATE and UPDACTIVATE; ACTIVATE is produced only
				// when blockJobReactivate is off.
				if(importAction == ImportRecordSelect.Action.ACTIVATE || importAction == ImportRecordSelect.Action.UPDACTIVATE){
					wMaxJob.addActivation(JsonUtils.getActiveJSON(matchLocation.getId(), 1));
					// The accounting record is marked active so the update payload does not switch
					// it off again.
					if(importAction == ImportRecordSelect.Action.UPDACTIVATE)liveLocExtra.setStatus(1);
				}//end if		
				// Only UPDATE and UPDACTIVATE resend the record; ACTIVATE alone sends just the
				// activation.
				if(importAction == ImportRecordSelect.Action.UPDATE || importAction == ImportRecordSelect.Action.UPDACTIVATE){
					wMaxSendLocation(liveLocExtra);
				}//end if
			}//end if		
		}//end for extras
	}
	

	
	/**
	 * Older extra handling that matches against a given location list by code and by custom slot 1
	 * as parent code, and compares fields directly.
	 */
	@Deprecated
	public void optimizedExtraAction(LiveExtra liveExtra, ArrayList<Location> extraAL) throws IOException{
		Location job;
		boolean found=false;
		CustomFieldSet locCustomFieldSet = CustomFieldSetDataManager.getLocationCustomFieldSet();
		Iterator<Location> iter = extraAL.iterator();
		// Nulls are turned into "" up front so the trims and comparisons below cannot fail.
		if(liveExtra.getName()==null) liveExtra.setName("");
		if(liveExtra.getJobExtra()==null) liveExtra.setJobExtra("");
		// Uses the parent job code as the "code" part of the name format, unlike the
		// Location-based path, which uses the extra's own code.
		String lcName=massageJobNameField(liveExtra.getName().trim(), liveExtra.getJobExtra().trim());
		liveExtra.setName(lcName);
		while(iter.hasNext()){
			job=iter.next();
			if(liveExtra.getCode() == null) liveExtra.setCode("");
			if(job.getCustomFieldValue(1) == null) job.setCustomFieldValue("",1);
			// A match needs the extra code to equal the location code and the parent code to equal
			// custom slot 1, both trimmed and ignoring case.
			if(liveExtra.getCode().trim().equalsIgnoreCase(job.getCode().trim())
					&& liveExtra.getJobExtra().trim().equalsIgnoreCase(job.getCustomFieldValue(1).trim())){
				found=true;
				job.setTouched(true);
				// Reactivation follows the blockJobReactivate rule, as for locations.
				if(job.getStatus() == 2 && !prefs.blockJobReactivate())
				{
					wMaxJob.addActivation(JsonUtils.getActiveJSON(job.getId(), 1));
					job.setStatus(1);
				}
				if(job.getName()==null) job.setName("");
				// Missing address parts on the target row are filled with "" so each field can be
				// compared as a string.
				if(job.getAddress()==null){
					Address address= new Address();
					job.setAddress(address);
				}//end if
				if(job.getAddress().getStreet()==null) job.getAddress().setStreet("");
				if(job.getAddress().getCity()==null) job.getAddress().setCity("");
				if(job.getAddress().getRegion()==null) job.getAddress().setRegion("");
				if(job.getAddress().getCountry()==null) job.getAddress().setCountry("");
				if(job.getAddress().getPostalCode()==null) job.getAddress().setPostalCode("");
				if(job.getLatitude()==null) job.setLatitude("");
				if(job.getLongitude()==null) job.setLongitude("");
				if(liveExtra.getName()==null) liveExtra.setName("");
				if(liveExtra.getAddress()==null) liveExtra.setAddress("");
				if(liveExtra.getCity()==null) liveExtra.setCity("");
				if(liveExtra.getState()==null) liveExtra.setState("");
				if(liveExtra.getZip()==null) liveExtra.setZip("");
				if(liveExtra.getLatitude()==null) liveExtra.setLatitude("");
				if(liveExtra.getLongitude()==null) liveExtra.setLongitude("");
					
				// Every compared field must be equal ignoring case and the custom fields
				// unchanged; any difference resends the extra.
				if(job.getName().trim().equalsIgnoreCase(liveExtra.getName().trim()) && 
						job.getAddress().getStreet().trim().equalsIgnoreCase(liveExtra.getAddress().trim()) &&
						job.getAddress().getCity().trim().equalsIgnoreCase(liveExtra.getCity().trim())  && 
						job.getAddress().getRegion().trim().equalsIgnoreCase(liveExtra.getState().trim()) &&
						job.getAddress().getPostalCode().trim().equalsIgnoreCase(liveExtra.getZip().trim()) &&
						job.getLatitude().trim().equalsIgnoreCase(liveExtra.getLatitude().trim()) &&
						job.getLongitude().trim().equalsIgnoreCase(liveExtra.getLongitude().trim()) &&  
						!CustomFieldUtils.updateNeeded(templateProp.getExtraCustomFieldsProp(), job.getCustomFields(), liveExtra.getCustomFields(), locCustomFieldSet)){
					// unchanged, no update needed
				}else {
					wMaxSendExtra(liveExtra, job);
					System.err.println("::Updated Extra::");
				}//end logical check is needs updating
			}//end logical check the code and extra match
		}//end while
		// An extra with no match is sent with no target row, so its parent uuid comes from
		// findJobUUId.
		if(!found)wMaxSendExtra(liveExtra, null);
	}//end OptimizedExtraAction
	
	/**
	 * Formats the task name with the template's task name format; the same helper is used when
	 * sending, so comparison and payload agree.
	 */
	private String massageCostCodeNameField(LiveLocationTask liveTask)
	{
		return TaskJson.getFormattedTaskName(liveTask, templateProp.getSettingsTaskNameFormatProp());
	} 

	// FIELDS--


	// Function Load Job Costcode budgets
	private ArrayList<GenericClass> loadBudgets(String budgetsQuery) {
		// Runs the budget query (job id, class code, hours, units) and then, if configured, the
		// change order query, adding each change order's hours and units to the first matching
		// budget. For example a 10 h budget for J1/100 and a +5 h change order give 15 h.
		ArrayList<GenericClass> budgetsAL = new ArrayList<GenericClass>();

		try {
			System.err.println("---LOAD BUDGETS---");
			// Reconnects through connectToAccounting when the connection field is null.
			if (ODBCDatabase.odbcConnection == null) {
				System.err.println("RECONNECTING");
				connectToAccounting();
			}
			// Nested try-with-resources close the result set before the statement.
			try (Statement st = ODBCDatabase.odbcConnection.createStatement()) {
				try (ResultSet rs = st.executeQuery(budgetsQuery)) {
					while (rs.next()) {
						GenericClass gc = new GenericClass();
						// Columns are fixed: 1 job id, 2 class code, 3 hours, 4 units; getDouble
						// turns NULL into 0.0.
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
				// Checked again before the change order query, in case the connection is gone.
				if (ODBCDatabase.odbcConnection == null) {
					System.err.println("RECONNECTING");
					connectToAccounting();
				}
				// Both resources are declared in one try so they close in reverse order.
				try (Statement st1 = ODBCDatabase.odbcConnection.createStatement(); ResultSet rs = st1.executeQuery(templateProp.getLocChangeOrderQueryProp())) {
					while (rs.next()) {
						GenericClass gc = new GenericClass();
						gc.setJobId(rs.getString(1));
						gc.setClassCode(rs.getString(2));
						gc.setHours(rs.getDouble(3));
						gc.setUnits(rs.getDouble(4));

						// search for budget and add change order amount
						GenericClass foundBudget = findBudgetExt(gc, budgetsAL);
						// A change order with no base budget row is dropped rather than creating a
						// budget.
						if (foundBudget != null) {
							// Utils.safeAdd is used for both totals.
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
		// Applies the first budget row whose job id and class code equal the task's job and cost
		// code, trimmed and ignoring case, and stops there.
		GenericClass genClass;

		// odbcBudgetsAL is read without a null check; loadAndHandleBudgets fills it right before
		// calling.
		for (int i = 0, n = odbcBudgetsAL.size(); i < n; i++) {
			genClass = odbcBudgetsAL.get(i);

			// The task's job code and cost code must be non-null for the trims to work; tasks from
			// sources without job codes need no job budget query.
			if (genClass.getJobId().trim().equalsIgnoreCase(liveJobCostCode.getJobCode().trim()) && genClass.getClassCode().trim().equalsIgnoreCase(liveJobCostCode.getCostCodeCode().trim())) {
				liveJobCostCode.setHours(genClass.getHours());
				liveJobCostCode.setUnits(genClass.getUnits());
				System.err.println(Utils.concat("--Set Budget Job--:", genClass.getJobId(), "-CC:", genClass.getClassCode(), "-HR:", String.valueOf(genClass.getHours()), "-UN:", String.valueOf(genClass.getUnits())));
				// Only the first matching row is used, and later duplicates are ignored.
				break;
			}
		}
	}

	/**
	 * Like loadBudgets but with five columns: job id, extra code, class code, hours and units.
	 * Change orders are added to the first row that matches on all three codes.
	 */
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
						// Column 2 is the extra code; NULL is turned into "" below so trimming
						// cannot fail.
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
				// The extras change order query uses the same five-column layout as the budget
				// query.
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
						// Change orders with no matching extra budget are dropped.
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
		// Applies the first extra budget row matching job, extra and cost code; null extra or
		// class codes in the rows are turned into "" before comparing.
		GenericClass genClass;

		// Returns quietly when no budgets have been loaded.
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

			// The task's job, extra and cost code must be non-null for trimming; an extra-level
			// task with a blank extra matches rows whose extra is "".
			if (genClass.getJobId().trim().equalsIgnoreCase(liveJobCostCode.getJobCode().trim()) && genClass.getExtraCode().trim().equalsIgnoreCase(liveJobCostCode.getJobExtra().trim())
					&& genClass.getClassCode().trim().equalsIgnoreCase(liveJobCostCode.getCostCodeCode().trim())) {
				liveJobCostCode.setHours(genClass.getHours());
				liveJobCostCode.setUnits(genClass.getUnits());
				System.err.println(Utils.concat("--Set Budget Extra--:", genClass.getJobId(), "-Ex:", genClass.getExtraCode(), "-CC:", genClass.getClassCode(), "-HR:", String.valueOf(genClass.getHours()),
						"-UN:", String.valueOf(genClass.getUnits())));
				// Stops at the first match, like the job-level version.
				break;
			}
		}
	}

	/**
	 * Returns the description of the first accounting task whose trimmed cost code equals the
	 * given code ignoring case, or null when tasks are not loaded or none match.
	 */
	private String findCostCodeNamebyCode(String code) {
		LiveLocationTask lvJobCostCode;

		// Null here makes handleWorkOrderCostCode drop every work order task.
		if (odbcCCAL == null) {
			return null;
		}

		for (int i = 0, n = odbcCCAL.size(); i < n; i++) {
			lvJobCostCode = odbcCCAL.get(i);
			// Only the stored code is trimmed, so the argument must already be trimmed.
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
		// Legacy handling of one accounting employee: the target match by external id is touched,
		// reactivated and updated when it has origin 100 and is in the template division. With no
		// match the employee is sent as new.
		Employee wmEmployee;
		boolean workOnEmp = false;

		// A null code becomes "" and so does the external id, which keeps the lookup below from
		// using null.
		if (liveEmployee.getCode() == null) {
			liveEmployee.setCode("");
			// Only runs when the code was null; otherwise the external id set by the loader is
			// kept.
			liveEmployee.setExternalId(liveEmployee.getCode());
		}

		// find existing wmEmployee
		wmEmployee = EmployeeDataManager.getInstance().getDataByFieldValue(DataManager.ByField.EXTERNAL_ID, liveEmployee.getExternalId());
		// A target employee that matches but fails the division or origin test is left untouched,
		// so the deactivation pass may still see it but skips it for the same reasons.
		if (wmEmployee != null) {
			if (wmEmployee.getCode() == null) {
				wmEmployee.setCode("");
			}

			// Divisions are compared by name; the target's division object is turned into its name
			// first.
			workOnEmp = isMatchingTemplateDivision(getDivisionName(wmEmployee.getDivision()));

			// Touched only when both tests pass, unlike the batch path, which marks every match
			// touched.
			if (workOnEmp && wmEmployee.getOrigin() == 100) {
				wmEmployee.setTouched(true);

				// if inactive, then set active
				if (wmEmployee.getStatus() == 2) {
					// Status 2 triggers reactivation with code 1.
					wMaxJob.addActivation(JsonUtils.getActiveJSON(wmEmployee.getId(), 1));
					wmEmployee.setStatus(1);
					liveEmployee.setStatus(1);
				}

				// Only real differences cause an employee payload to be sent.
				if (Utils.updateEmployeeNeeded(wmEmployee, liveEmployee)) {
					wMaxSendEmployee(liveEmployee);
				}
			}
		} else {
			// create employee if needed
			wMaxSendEmployee(liveEmployee);
		}
	}

	/**
	 * Builds the import JSON for one employee and queues it; a null payload is skipped without
	 * notice.
	 */
	private void wMaxSendEmployee(Employee liveEmployee) throws IOException {
		// false is passed as the second argument; its meaning lives in EmployeeJson.
		JsonObject jsonEmp = EmployeeJson.toJsonObjectForImport(liveEmployee, false);

		// A null payload is not queued.
		if (jsonEmp != null) {
			wMaxJob.addEmployee(jsonEmp);
		}
	}

	/**
	 * Queues a location payload, first resolving its parent id from the parent external id when
	 * none is set. Known parents get their target id; unknown parents keep the external id as the
	 * parent value.
	 */
	private void wMaxSendLocation(Location liveLoc) throws IOException {
		JsonObject jsonLoc;

		// An explicit parent id on the record always wins over the external id lookup.
		String parentUUId = liveLoc.getParent_id();

		// resolve the parent from its external id when no parent id is set
		if (parentUUId == null || parentUUId.trim().isEmpty()) {
			// Set for isQuickbooks locations and converted extras; for a top-level location with
			// no parent nothing is resolved.
			String parentExternalId = liveLoc.getLocationParentExternalId();
			if (parentExternalId != null && !parentExternalId.trim().isEmpty()) {
				// Lazy load - fetch location data if not already loaded
				ensureLocationDataLoaded();
				// Get the parent's UUID by its external ID
				parentUUId = LocationDataManager.getInstance().getIdByFieldValue(DataManager.ByField.EXTERNAL_ID, parentExternalId);
				// A resolved id replaces the parent value; otherwise the external id is kept so
				// the payload still names the parent.
				if (parentUUId != null && !parentUUId.isEmpty()) {
					liveLoc.setParent_id(parentUUId);
				} else {
					// Parent not found, use external ID as fallback
					liveLoc.setParent_id(parentExternalId);
				}
			}
		}

		// Built after the parent has been resolved, so the payload carries the final parent value.
		jsonLoc = LocationJson.toJsonObjectForImport(liveLoc, false);
		if (jsonLoc != null) {
			wMaxJob.addLocation(jsonLoc);
		}
	}

	/**
	 * Older extra sender: the parent id comes from the matched row when one is given, otherwise
	 * from findJobUUId using the extra's code.
	 */
	private void wMaxSendExtra(LiveExtra liveExtra, Location job) throws IOException {
		JsonObject jsonExtra;
		String parentUUId;

		// get parentUUId from job if given, else look it up by code
		if (job == null) {
			// Looks up the uuid by the extra's own code; findJobUUId returns "" when nothing
			// matches.
			parentUUId = findJobUUId(liveExtra.getCode());
		} else {
			// For a matched row the row's own parent id is reused.
			parentUUId = job.getParent_id();
		}

		// LocationJson builds the payload from the extra, the optional target row and the parent
		// id.
		jsonExtra = LocationJson.getExtraJSON(liveExtra, job, parentUUId);
		if (jsonExtra != null) {
			wMaxJob.addLocation(jsonExtra);
		}
	}

	/**
	 * Queues a task payload, formatted with the template task name format, at most once per
	 * external id in the current run.
	 */
	private void wMaxSendTask(LiveLocationTask liveTask, GenericData task) throws IOException {
		JsonObject jsonTask;

		// The target row is null for inserts and set for updates.
		jsonTask = TaskJson.getTaskJSON(liveTask, task, templateProp.getSettingsTaskNameFormatProp());
		if (jsonTask != null) {
			String externalId = liveTask.getExternalId();
			// A repeated external id is dropped, so when Sage-style rows share an id only the
			// first job's version is sent.
			if (processTaskExternalId(externalId)) {
				wMaxJob.addTask(jsonTask);
			}
		}
	}

	/**
	 * Queues an asset payload; inserts take the parent from the accounting record's parent
	 * external id, or "" when it has none, and updates reuse the target asset's parent uuid.
	 */
	private void wMaxSendAsset(LiveAsset liveAsset, Asset asset) throws IOException {
		JsonObject jsonAsset;
		String parentUUId;

		// get parentUUId from asset if given
		if (asset == null) {
			// New assets carry the accounting parent external id in the parent slot.
			parentUUId = (liveAsset.getParentExternalId() == null) ? "" : liveAsset.getParentExternalId();
		} else {
			// Updates keep the existing parent on the target.
			parentUUId = asset.getAssetParentUUId();
		}

		// The payload builder receives both rows and the chosen parent.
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
		// A linear list search, so the cost grows with the number of tasks queued so far; null is
		// accepted as an external id like any other value.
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

		// Location SQL comes from the template manager; blank SQL returns null, which callers
		// treat as no rows.
		sql = templateManager.getLocationSQL();

		if (sql != null && !sql.trim().isEmpty()) {
			try {
				System.err.println(sql);
				rs = st.executeQuery(sql);
			} catch (SQLException sqlE) {
				sqlE.printStackTrace();
				throw sqlE;
			}
		}
		return rs;
	}

	/**
	 * Runs a query and returns the distinct values of its first column. Blank SQL or an SQL error
	 * gives an empty or partial set, which only makes later name lookups miss.
	 */
	private HashSet<String> getColumnValues(String sql) {
		HashSet<String> values = new HashSet<String>();
		if (sql != null && !sql.trim().isEmpty()) {
			try (Statement st = ODBCDatabase.getOdbcConnection().createStatement()) {
				try (ResultSet rs = st.executeQuery(sql)) {
					while (rs.next()) {
						// A NULL column value is added as a null entry; the HashSet keeps a single
						// one.
						values.add(rs.getString(1));
					}
				}
			} catch (SQLException e) {
				// Errors are printed and not rethrown, so department preloading never stops an
				// import.
				e.printStackTrace();
			}
		}
		return values;
	}

	/**
	 * Distinct location codes from the template's codes query.
	 */
	public HashSet<String> getMSSQLJobCodes() {
		return getColumnValues(templateManager.getLocationCodesSql());
	}

	/**
	 * Distinct department names used by locations; passed to DepartmentDataManager before the
	 * location rows are read.
	 */
	public HashSet<String> getMSSQLJobDepartments() {
		return getColumnValues(templateManager.getLocationDepartmentsSql());
	}

	/**
	 * Distinct codes from the append location query.
	 */
	public HashSet<String> getMSSQLJobAppendCodes() {
		return getColumnValues(templateManager.getLocationAppendCodesSql());
	}

	/**
	 * Distinct department names from the append query, preloaded by loadMYSQLJobAppendData.
	 */
	public HashSet<String> getMSSQLJobAppendDepartments() {
		return getColumnValues(templateManager.getLocationAppendDepartmentsSql());
	}

	/**
	 * Distinct employee codes from the template's codes query.
	 */
	public HashSet<String> getMSSQLEmployeeCodes() {
		return getColumnValues(templateManager.getEmployeeCodesSql());
	}

	/**
	 * Distinct department names used by employees, preloaded before employee rows are read.
	 */
	public HashSet<String> getMSSQLEmployeeDepartments() {
		return getColumnValues(templateManager.getEmployeeDepartmentsSql());
	}

	// Select append jobs from Accounting
	public ResultSet selMSSQLJobsAppend(Statement st) throws SQLException {
		String sql = "";

		ResultSet rs = null;

		// Append SQL comes from the template manager; blank SQL returns null.
		sql = templateManager.getLocationAppendSQL();

		if (sql != null && !sql.trim().isEmpty()) {
			try {
				System.err.println(sql);
				rs = st.executeQuery(sql);
			} catch (SQLException sqlE) {
				sqlE.printStackTrace();
				throw sqlE;
			}
		}
		return rs;
	}

	/**
	 * Runs the template's extras SQL; blank SQL returns null and loadMSQLExtra then returns an
	 * empty list.
	 */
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
				throw sqlE;
			}
		}
		return rs;
	}

	/**
	 * True only for rows in the template division whose origin is 100, 102 or 104; origin 101,
	 * which the deactivation passes include, is left out here.
	 */
	private boolean workOnJob(GenericData gd) {
		boolean workOnJob = isMatchingTemplateDivision(gd.getDivision());

		// Either a wrong origin or a wrong division rejects the row.
		if (!(gd.getOrigin() == 100 || gd.getOrigin() == 102 || gd.getOrigin() == 104) || !workOnJob) {
			workOnJob = false;
		} else {
			workOnJob = true;
		}

		return workOnJob;
	}

	// find a budget
	private GenericClass findBudgetExt(GenericClass gc, ArrayList<GenericClass> locAL) {
		// Returns the first budget whose job id and class code equal the given ones, trimmed and
		// ignoring case, or null.
		GenericClass genClass;

		for (int i = 0, n = locAL.size(); i < n; i++) {
			genClass = locAL.get(i);

			// A null job id or class code in a row would fail the trim; loadBudgets stores column
			// values as they are.
			if (genClass.getJobId().trim().equalsIgnoreCase(gc.getJobId().trim()) && genClass.getClassCode().trim().equalsIgnoreCase(gc.getClassCode().trim())) {
				return genClass;
			}
		}
		return null;
	}

	// find a extra budget
	private GenericClass findExtraBudgetExt(GenericClass gc, ArrayList<GenericClass> locAL) {
		// Like findBudgetExt but also requires the extra code to match; loadExtraBudgets turns
		// NULL extra codes into "" beforehand.
		GenericClass genClass;

		for (int i = 0, n = locAL.size(); i < n; i++) {
			genClass = locAL.get(i);

			// All three codes must match after trimming, ignoring case.
			if (genClass.getJobId().trim().equalsIgnoreCase(gc.getJobId().trim()) && genClass.getExtraCode().trim().equalsIgnoreCase(gc.getExtraCode().trim())
					&& genClass.getClassCode().trim().equalsIgnoreCase(gc.getClassCode().trim())) {
				return genClass;
			}
		}
		return null;
	}

	// inner class for employee cc table rows
	private class GenericClass {
		/**
		 * Used as a plain row holder by the reduction, append, description and budget queries;
		 * each query fills only the fields it needs.
		 */
		int id;
		String jobId, classCode, genericName, extraCode;
		Double hours, units;

		/**
		 * constructor
		 */
		public GenericClass() {
			// Strings start as "" so unread fields compare safely; hours and units start as null
			// so an unset budget is distinct from zero.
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
		// A missing target value counts as "" so that a new non-empty value is reported as a
		// change.
		if (wmValue == null)
			wmValue = "";
		// if the live value does not exists do not consider changed
		if (liveValue == null)
			return false;
		// Compared ignoring case, so "Main St" and "MAIN ST" are treated as unchanged.
		return !(wmValue.equalsIgnoreCase(liveValue));
	}

	/**
	 * are the objects different?
	 */
	private boolean valueChanged(Object wmValue, Object liveValue) {
		// A null target value with a live value counts as a change; a null live value never does,
		// so accounting data can only add or change values, never clear them.
		if (wmValue == null && liveValue != null)
			return true;
		// if the live value does not exists do not consider changed
		if (liveValue == null)
			return false;
		// Uses equals, so Instant, enum and Boolean values compare by value.
		return !(wmValue.equals(liveValue));
	}

	/**
	 * are the numbers different?
	 */
	private boolean doubleChanged(Double wmValue, Double liveValue) {
		// if the live value does not exists do not consider changed
		if (liveValue == null)
			return false;
		// A live value with no target value is a change; example: target null, live 5.0 gives
		// true.
		if (wmValue == null)
			return true;
		// Double.compare treats 1.0 and 1.00 as equal but -0.0 and 0.0 as different, and NaN as
		// equal to NaN.
		return (Double.compare(wmValue, liveValue) != 0);
	}

	/**
	 * connect to Accounting database
	 */
	public void connectToAccounting(TemplateProperties templateProp) {
		// Replaces the ConnectionManager with one built from the given template and connects; the
		// result message is discarded.
		connectionManager = new ConnectionManager(templateProp);
		connectToAccounting();
	}
	/**
	 * Opens the accounting connection and returns the manager's message on failure, or null.
	 * Checked exceptions are printed and leave the message null, so they also return null.
	 */
	private String connectToAccounting() {
		// connect to the odbc
		String connectionMessage = null;
		try {
			// false is passed to the accounting connect call; its meaning belongs to
			// ConnectionManager.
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
			// Failure is logged here and the message is returned so the caller can show it.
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
			// Each data item becomes one employee; name parts are trimmed when present and nulls
			// are kept.
			MBItem mbItem = mbCCAL.get(i);

			// get the data values
			String firstName = mbItem.getFirstName();
			// Trimming keeps padded source names from differing from the target and triggering
			// updates.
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
			// Name parts are copied as given; the full name comes from the source rather than
			// being rebuilt.
			employee.setFirstName(firstName);
			employee.setMiddleName(middleName);
			employee.setLastName(lastName);
			// The object id is both the code and, below, the external id used for matching.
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
			// Fixed origin and new-employee flags for every source record.
			employee.setOrigin(0);
			employee.setNewEmployee(true);
			// The template's accounting division name is turned into an id, "" when unknown.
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
				// Uses the code's trailing digits with the configured PIN length.
				employee.setPin(TimeSuiteUtils.getLastFourEmpCode(employee.getCode(), numPinKeys));
			} else if (templateProp.getSettingsEmployeePinProp().endsWith("social")) {
				// A null social becomes "" so PIN derivation always gets a string.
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
		// Reuses and clears the shared odbcCCData list, so the returned list is that field; any
		// earlier reference to it sees the new contents.
		odbcCCData.clear();

		// run the UDT
		ArrayList<MBItem> jcMBData = MBDataManager.getInstance().getTaskMBData();

		// For each cost code one base task with no job is added, followed by one task per job
		// entry whose cost code reference equals the cost code's standard id.
		int n = jcMBData.size();
		for (int i = 0; i < n; ++i) {
			MBItem mbItem = jcMBData.get(i);
			MBItem costCodeItem = mbItem;

			// Null items are skipped; a null full name becomes "" so it can be used as a
			// description.
			if (costCodeItem != null) {
				// trim the cost code name
				if (costCodeItem.getFullName() != null)
					costCodeItem.setFullName(costCodeItem.getFullName().trim());
				else
					costCodeItem.setFullName("");

				// populate the new accounting cost code object
				String costCodeCode = mbItem.getObjectId();
				// Job entries link to the standard id, not the cost code's own object id.
				String standardCostCode = mbItem.getStandardObjectId();
				// Base task: no job and no extra, with the cost code as both code and external id.
				LiveLocationTask newCC = new LiveLocationTask(null, null, costCodeCode, costCodeItem.getFullName());
				newCC.setWorkComp(mbItem.getWorkersCompCode1Ref());
				// Every task from this cost code shares this external id, so wMaxSendTask sends
				// only the first and the rest only feed restrictions and budgets.
				newCC.setExternalId(costCodeCode);
				newCC.setCompanyDatabase(templateProp.getAcctDivisionProp());
				odbcCCData.add(newCC);

				// Job entries are scanned again for every cost code, so the work grows with the
				// product of both list sizes.
				int k = jobCCMBData.size();
				// add a job cost code for each job entry of this cost code
				for (int j = 0; j < k; ++j) {
					MBItem jccItem = jobCCMBData.get(j);
					// The job entry's cost code reference is trimmed; a null reference would fail
					// here.
					if (jccItem.getCostCodeRef().trim().equalsIgnoreCase(standardCostCode)) {
						String jobCode = jccItem.getObjectId();
						if (jobCode != null && jobCode.trim().equalsIgnoreCase("215"))
							System.err.println("JOB:215 -- CC:" + standardCostCode);
						String jobExtra = jccItem.getPhaseId();
						// The entry's phase id becomes the task's extra, so restriction keys come
						// out as "job:phase".
						LiveLocationTask jobCC = new LiveLocationTask(jobCode, jobExtra, costCodeCode,
								costCodeItem.getFullName());
						// Budget hours and units are parsed with Utils.safeDouble; a
						// NumberFormatException leaves them unset.
						try {
							jobCC.setHours(Utils.safeDouble(jccItem.getBudgetHours()));
						} catch (NumberFormatException e) {

						}
						try {
							jobCC.setUnits(Utils.safeDouble(jccItem.getBudgetUnits()));
						} catch (NumberFormatException e) {
						}
						jobCC.setWorkComp(mbItem.getWorkersCompCode1Ref());
						// Same external id as the base task, so all job versions of one cost code
						// refer to one target task.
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

		// First collects the ids of all non-phase jobs, then builds an extra for each phase whose
		// object id is one of those jobs. The shared liveExtraAL field is cleared and returned.
		int n = mbCCAL.size();
		for (int i = 0; i < n; ++i) {
			MBItem mbItem = mbCCAL.get(i);
			// make sure isPhase() is not true
			if (!mbItem.isPhase()) {
				// Job ids are trimmed so they compare with the trimmed phase object ids below.
				mbJobIdAL.add(mbItem.getObjectId().trim());
			}
		}

		// loop the phases
		n = mbCCAL.size();
		for (int i = 0; i < n; ++i) {
			MBItem mbItem = mbCCAL.get(i);
			System.err.println("^^JN:" + mbItem.getFullName() + ":" + mbItem.isPhase());
			// Only phase items become extras; the object id of a phase names its parent job.
			if (mbItem.isPhase()) {
				// getFullName and getPhaseId are trimmed without null checks, so phase items must
				// carry both.
				String phaseName = mbItem.getFullName().trim();
				String phaseId = mbItem.getPhaseId().trim();
				// Stored as the extra's parent job code, matching how SQL extras use getJobExtra.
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

					// With mbClientName on, the client name replaces the phase name when one is
					// found.
					if (prefs.mbClientName()) {
						String clientName = MBDataManager.getInstance().getClientNameByRef(mbItem.getClientRef());
						if (clientName != null)
							phaseName = clientName;
					}

					// populate the new accounting extra object
					LiveExtra newExtra = new LiveExtra(phaseId, jobExtra, phaseName, mbItem.getAddress(),
							mbItem.getCity(), mbItem.getState(), mbItem.getZip());
					// Only phases of known jobs are added; an unknown parent is skipped without
					// notice.
					liveExtraAL.add(newExtra);
				}
			}

		}
		// Returns the shared field list itself, so a later call clears what this call returned.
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

		// Only non-phase items become locations; phases are handled by loadSage100ExtraData.
		for (MBItem mbItem : mbCCAL) {

			// Address fields are trimmed in place on the source item, so later reads see trimmed
			// values.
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

				// getFullName is trimmed without a null check.
				String fullName = mbItem.getFullName().trim();
				String jobName = fullName;
				// Name preferences in order of precedence: short name joined with "::", short name
				// alone, then client name. For example full name "Main Job" and short name "MJ"
				// give "Main Job::MJ".
				if (prefs.mbJobNameShortConcat()) {
					// concatStrings leaves out "::" when the short name is blank, giving just the
					// full name.
					jobName = concatStrings(fullName, mbItem.getShortName(), "::");
				} else if (prefs.mbJobShortName()) {
					// A null short name becomes "", so the location name can be empty.
					jobName = (mbItem.getShortName() == null ? "" : mbItem.getShortName().trim());
				} else if (prefs.mbClientName()) {
					// A client name, when found, replaces both the display name and the full name.
					String clientName = MBDataManager.getInstance().getClientNameByRef(mbItem.getClientRef());
					if (clientName != null) {
						jobName = clientName;
						fullName = clientName;
					}
				}

				// populate the new accounting location object
				Location newJob = new Location();
				newJob.setName(jobName);
				// The untrimmed object id is used as the code, while the external id below is
				// trimmed.
				newJob.setCode(mbItem.getObjectId());
				Address address = new Address();
				address.setStreet(mbItem.getAddress());
				address.setCity(mbItem.getCity());
				address.setRegion(mbItem.getState());
				address.setPostalCode(mbItem.getZip());
				newJob.setAddress(address);
				newJob.setContactPhone(mbItem.getPhone());
				newJob.setWorkOrder(mbItem.getIsWorkOrder());
				// Trimmed object id used as external id, matching the trimmed ids phases use for
				// parents.
				newJob.setExternalId(mbItem.getObjectId().trim());
				newJob.setFullName(fullName);
				newJob.setLocalTaxDistrict(mbItem.getLocalTaxDistrict());
				// Department name is looked up by reference, then turned into an id, "" when
				// unknown.
				newJob.setDepartment_id(getDepartmentId(
						MBDataManager.getInstance().getDepartmentNameByRef(mbItem.getDepartmentRef())));
				// Job is certified work boolean true or false
				newJob.setCertifiedBool(mbItem.isCertified());

				// Division comes from the template, as for every other source.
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
		// Builds one asset per equipment item; the name is the short name or full name according
		// to mbAssetShortName, and the code is also the external id.
		System.err.println("Load Accounting Assets");
		// clear the table data
		ArrayList<LiveAsset> newAssetAL = new ArrayList<LiveAsset>();

		// run the UDT
		ArrayList<MBItem> mbCCAL = MBDataManager.getInstance().getEquMBData();

		for (int i = 0, n = mbCCAL.size(); i < n; ++i) {
			MBItem mbItem = mbCCAL.get(i);

			LiveAsset newAsset = new LiveAsset();
			String assetName = "";
			// The chosen name is trimmed without a null check, so the chosen name field must be
			// present.
			if (prefs.mbAssetShortName()) {
				assetName = mbItem.getShortName().trim();
			} else {
				assetName = mbItem.getFullName().trim();
			}
			newAsset.setAssetName(assetName);
			newAsset.setAssetCode(mbItem.getObjectId());
			newAsset.setDescription(mbItem.getFullName().trim());
			// External id equals the object id code.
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

		// Builds employees from the preloaded QuickBooks employee items, skipping items without a
		// list id and repeated list ids. The list id becomes the external id.
		if (QBConnectionManager.isConnected()) {
			// list ids already imported
			HashSet<String> processedListIds = new HashSet<String>();

			// run the sql
			// loop the resultset
			ArrayList<QBItem> mbCCAL = QBTranslationsDataManager.getInstance().getEmployeeQBData();

			for (int i = 0, n = mbCCAL.size(); i < n; i++) {
				QBItem mbItem = mbCCAL.get(i);
				// A null list id becomes "", which notProcessed treats as unusable.
				String qbListId = (mbItem.getListId() == null ? "" : mbItem.getListId());
				// Only the first item with a given list id is kept.
				boolean notProcessed = (!qbListId.isEmpty() && !processedListIds.contains(qbListId));
				// This null check comes after mbItem has already been read above.
				if (mbItem != null && notProcessed) {
					// get the data values
					String firstName = mbItem.getFirstName();
					String middleName = mbItem.getMiddleName();
					String lastName = mbItem.getLastName();

					// without a first and last name the item is treated as a vendor
					if ((firstName == null && lastName == null) || (firstName != null && lastName != null
							&& firstName.trim().isEmpty() && lastName.trim().isEmpty())) {
						// Items with no first and last name are recorded with first name "Vendor"
						// and the item name as the last name.
						firstName = "Vendor";
						// use the vendor name for last name
						lastName = mbItem.getName();
					}

					String addressLine = mbItem.getAddr1();
					// Only one of the bump preferences takes effect.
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
					// The list id, not a code, identifies the employee on the target.
					employee.setExternalId(qbListId);

					// take the pin from the last digits of the employee code or the social security number
					if (templateProp.getSettingsEmployeePinProp().endsWith("code")) {
						// The code is never set for these items, so a code-based PIN is derived
						// from a null code.
						employee.setPin(TimeSuiteUtils.getLastFourEmpCode(employee.getCode(), numPinKeys));
					} else if (templateProp.getSettingsEmployeePinProp().endsWith("social")) {
						String ssNum = (mbItem.getSocial() != null ? mbItem.getSocial() : "");
						employee.setPin(TimeSuiteUtils.getLastFourSocial(ssNum, numPinKeys));
					}

					employee.setEmail(mbItem.getEmail());
					employee.setHireDate(mbItem.getHiredDateAsInstant());

					// add the employee to the integration employee array
					odbcEmployeeData.add(employee);
					// Recorded after the add so later repeats of the same id are skipped.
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
		// Clears and refills the shared liveExtraAL with active items at sublevels "1", "2", "3"
		// or "4pas". Each extra's parent and name come from splitting the item's full name.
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
					// Child name is used as both the code and the name of the extra.
					String jobName = TimeSuiteUtils.getQuickBooksChildName(mbItem.getFullName());
					String jobCode = jobName;
					// Parent name becomes the extra's parent job code, so parents are matched by
					// name here.
					String parent = TimeSuiteUtils.getQuickBooksParentName(mbItem.getFullName());

					// Inactive items at a qualifying sublevel are skipped without a log line.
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
						// Added to the shared field list, which is also the return value.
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

		// Builds locations from the preloaded job items, skipping blank or repeated list ids and
		// inactive items. allSubLevels true keeps every level; false keeps only sublevel "0".
		if (QBConnectionManager.isConnected()) {
			// list ids already imported
			HashSet<String> processedListIds = new HashSet<String>();

			// run the UDT
			ArrayList<QBItem> mbCCAL = QBTranslationsDataManager.getInstance().getJobQBData();

			int n = mbCCAL.size();
			for (int i = 0; i < n; ++i) {
				QBItem mbItem = mbCCAL.get(i);

				// Null list ids are turned into "" and then skipped.
				String qbListId = (mbItem.getListId() == null ? "" : mbItem.getListId());
				boolean notProcessed = (!qbListId.isEmpty() && !processedListIds.contains(qbListId));
				// Inactive items are skipped and their list ids are not recorded.
				if (notProcessed && mbItem.isActive()) {
					String jobName = TimeSuiteUtils.getQuickBooksChildName(mbItem.getFullName());
					// With allSubLevels, child jobs also become locations and are linked through
					// their parent list id.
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
						// External id is the list id, matching what wMaxSendLocation looks up for
						// children.
						newJob.setExternalId(mbItem.getListId());
						// Parent list id lets wMaxSendLocation resolve the parent's target id, or
						// fall back to the raw id.
						newJob.setLocationParentExternalId(mbItem.getParentListId());
						newJob.setFullName(mbItem.getFullName());
						newJob.setDivision_id(getDivisionId(templateProp.getAcctDivisionProp()));

						// add the location to the integration job array
						odbcJobData.add(newJob);
					}
					// Recorded even when the sublevel filter skipped the item, so a repeated id is
					// also skipped.
					processedListIds.add(qbListId);
				}
			}
		}

		// return the integration array
		return odbcJobData;
	}

    /**
     * Clears and refills the shared odbcCCData with one task per distinct list id, named by the
     * child part of the full name. The description is added when qbTaskDescription is on, and the
     * parent list id is kept.
     */
    public ArrayList<LiveLocationTask> loadQuickbooksCostCodeData() {
        if (QBConnectionManager.isConnected()) {
            // Clearing the shared field means odbcCCAL from an earlier call is emptied as well.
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
                        // Takes the child part of the colon-style full name.
                        String taskName = TimeSuiteUtils.getQuickBooksChildName(mbItem.getFullName());
                        String lcDescName = "";
                        // With the preference on, the name becomes "name description", for example
                        // "Labor Site prep"; a null description gives "Labor null".
                        if (prefs.qbTaskDescription()) {
                            lcDescName = taskName + " " + mbItem.getDescription();
                        } else {
                            lcDescName = taskName;
                        }
                        // No job, extra or code is set, so these tasks have no restriction key and
                        // no code.
                        LiveLocationTask newCC = new LiveLocationTask(null, null, null, lcDescName);
                        newCC.setExternalId(qbListId);
                        // Parent list id is kept on the task for the payload builder.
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

    /**
     * Builds employees from the Explorer source, skipping entries with a null or empty code. Each
     * code becomes both code and external id, and the PIN is derived like the other sources.
     */
    private ArrayList<Employee> loadExplorerEmployeeData() throws IOException {
        ArrayList<Employee> newEmpAL;

        System.err.println("Load Accounting Employees");
        newEmpAL = new ArrayList<Employee>();
        // true is passed to the data call; its meaning belongs to ExplorerManager.
        final ArrayList<EEEmployee> eeEmpAL = ExplorerManager.getInstance().getEmployeeData(true);
        HashSet<String> employeeCodes = new HashSet<String>();
        for (EEEmployee eeEmployee : eeEmpAL) {
            String empCode = eeEmployee.getCode();
            if (empCode != null && !empCode.trim().isEmpty()) {
                employeeCodes.add(empCode);
            }
        }
        // Target employees are loaded before the accounting records are built.
        ensureEmployeeDataLoaded();
        for (EEEmployee eeEmployee : eeEmpAL) {
            String empCode = eeEmployee.getCode();
            // Entries without a code cannot be matched and are skipped.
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

                // Social-based PINs read the social already copied to the employee, with null
                // turned into "".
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

    /**
     * Builds one task per source cost code row, linked to its job code. All rows with the same
     * cost code share the cost code as external id, so only the first is sent.
     */
    private ArrayList<LiveLocationTask> loadExplorerCostCodeData() {
        // The log text reads "Locations" although tasks are loaded here.
        System.err.println("Load Accounting Locations");
        final ArrayList<LiveLocationTask> newCCAL = new ArrayList<LiveLocationTask>();
        final ArrayList<EECostCode> eeCCAL = ExplorerManager.getInstance().getTaskData(true);
        for (EECostCode task : eeCCAL) {
            final LiveLocationTask newCC;

            // Job code is set so these tasks feed location restrictions; no extra is set.
            newCC = new LiveLocationTask(task.getJobCode(), null, task.getCostCode(), task.getDescription());
            // The shared external id means restriction lists for different jobs point to the same
            // target task.
            newCC.setExternalId(task.getCostCode());
            newCC.setCompanyDatabase(templateProp.getAcctDivisionProp());
            newCCAL.add(newCC);
        }
        return newCCAL;
    }

    /**
     * Builds one location per source job, with the code as external id and the name as both name
     * and full name.
     */
    private ArrayList<Location> loadExplorerLocationData() throws IOException {
        final ArrayList<Location> newLocationAL;

        System.err.println("Load Accounting Locations");
        newLocationAL = new ArrayList<Location>();
        final ArrayList<EEJob> eeLocationAL = ExplorerManager.getInstance().getLocationData(true);
        // Target locations are loaded before building.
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
            // Code as external id, matching the other sources' rule.
            newJob.setExternalId(newJob.getCode());
            newJob.setDivision_id(getDivisionId(templateProp.getAcctDivisionProp()));
            newLocationAL.add(newJob);
        }
        return newLocationAL;
    }

    /**
     * Builds one asset per source equipment row; the description is both name and description, and
     * make, model, year and serial are copied.
     */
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

    /**
     * Null-safe, trimmed, case-insensitive equality; null equals "", and null equals "  " because
     * both become "".
     */
    public static boolean equalsIgnoreCase(String str1, String str2) {
        str1 = (str1 == null ? "" : str1);
        str2 = (str2 == null ? "" : str2);
        return str1.trim().equalsIgnoreCase(str2.trim());
    }

    /**
     * True when both the template division and the entity division are blank, or when they are
     * equal ignoring case and trimming. For example template null and entity "East" give false,
     * and template "east" with entity " East " gives true.
     */
    private boolean isMatchingTemplateDivision(String entityDivision) {
        String divisionProp = templateProp.getAcctDivisionProp();
        // entityDivision must not be null; callers pass getDivisionName results, which are never
        // null.
        boolean noDivision = ((divisionProp == null || divisionProp.isEmpty()) && entityDivision.isEmpty());
        return noDivision || equalsIgnoreCase(divisionProp, entityDivision);
    }

    /**
     * Compares accounting employees with target employees and returns one row per decision: INSERT
     * for new ones, ACTIVATE, UPDATE, UPDACTIVATE, IGNORE or NONE for matches, DEACTIVATE for
     * untouched active ones and NONE for untouched administrators. It also rebuilds the PIN map
     * used by the duplicate check.
     */
    private ArrayList<ImportRecordSelect<Employee, Employee>> processImportRecordEmployees() throws IOException {
        ArrayList<ImportRecordSelect<Employee, Employee>> employeeSelection;
        boolean accountingDataLoaded;

        employeeSelection = new ArrayList<ImportRecordSelect<Employee, Employee>>();
        // With no accounting employees nothing is returned, so an empty source never deactivates
        // every target employee.
        accountingDataLoaded = odbcEmployees.size() > 0;
        if (accountingDataLoaded) {
            // Every target employee with a PIN is indexed, whatever its division; a shared PIN
            // keeps the last one.
            wmPinEmployeeMap = new HashMap<String, Employee>();
            for (Employee employee : EmployeeDataManager.getInstance().getAllData()) {
                String empPin = employee.getPin();
                if (empPin != null && !empPin.isEmpty()) {
                    wmPinEmployeeMap.put(empPin, employee);
                }
            }
            for (Employee liveEmployee : odbcEmployees) {
                // Matching is by external id only.
                Employee wmEmployee = EmployeeDataManager.getInstance().getDataByFieldValue(DataManager.ByField.EXTERNAL_ID, liveEmployee.getExternalId());
                ImportRecordSelect.Action importAction = ImportRecordSelect.Action.NONE;
                if (wmEmployee != null) {
                    boolean updateEmployee;
                    boolean workOnEmp;

                    // Touched before the division and origin tests, so a match in another division
                    // is neither updated nor deactivated.
                    wmEmployee.setTouched(true);
                    workOnEmp = isMatchingTemplateDivision(getDivisionName(wmEmployee.getDivision()));
                    // Only origin 100 employees in the template division get a row; other matches
                    // are left out.
                    if (workOnEmp && wmEmployee.getOrigin() == 100) {
                        // Status 2 gives ACTIVATE and status 3 gives IGNORE, but a needed update
                        // then replaces IGNORE with UPDATE.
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
                            // For example status 2 with changed data gives UPDACTIVATE; status 1
                            // with changed data gives UPDATE.
                            importAction = (importAction != ImportRecordSelect.Action.ACTIVATE ? ImportRecordSelect.Action.UPDATE : ImportRecordSelect.Action.UPDACTIVATE);
                        }

                        employeeSelection.add(new ImportRecordSelect<Employee, Employee>(wmEmployee, liveEmployee, importAction));
                    }
                } else {
                    // No target match means INSERT with no target record.
                    employeeSelection.add(new ImportRecordSelect<Employee, Employee>(null, liveEmployee, ImportRecordSelect.Action.INSERT));
                }
            }
            // Second pass: only untouched, active (status 1), origin 100 employees in the division
            // can be deactivated.
            for (Employee employee : EmployeeDataManager.getInstance().getAllData()) {
                if (!employee.isTouched() && employee.getStatus() == 1) {
                    boolean workOnEmp = isMatchingTemplateDivision(getDivisionName(employee.getDivision()));
                    if (workOnEmp && employee.getOrigin() == 100) {
                        // Administrators get a NONE row so they are shown but never deactivated.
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

    /**
     * Compares accounting locations and extras with target locations and returns INSERT, action or
     * DEACTIVATE rows. Names are formatted first so the comparison sees the final names.
     */
    private ArrayList<ImportRecordSelect<Location, Location>> processImportRecordLocations() throws IOException {
        ArrayList<ImportRecordSelect<Location, Location>> locationSelection;
        HashMap<String, Location> liveLocCodeMap;
        boolean accountingDataLoaded;

        locationSelection = new ArrayList<ImportRecordSelect<Location, Location>>();
        liveLocCodeMap = new HashMap<String, Location>();
        // Runs when either locations or extras exist, so a source with only extras still works.
        accountingDataLoaded = (odbcLocations.size() > 0 || (odbcExtraAL != null && odbcExtraAL.size() > 0));
        if (accountingDataLoaded) {
            boolean workOnLoc;

            ensureLocationDataLoaded();
            for (Location liveLocation : odbcLocations) {
                // Parent map built before extras are processed; keyed by external id.
                liveLocCodeMap.put(liveLocation.getExternalId(), liveLocation);
                // isQuickbooks names are used as they are; every other source gets the template
                // format.
                if (!isQuickbooks && liveLocation != null) {
                    String name = (liveLocation.getName() != null ? liveLocation.getName().trim() : "");
                    String code = (liveLocation.getCode() != null ? liveLocation.getCode().trim() : "");

                    String lcName = massageJobNameField(name, code);
                    liveLocation.setName(lcName);
                }
                // Also marks the target touched, so it is not deactivated below.
                Location matchLocation = findMatchingLocation(liveLocation);
                if (matchLocation == null) {
                    locationSelection.add(new ImportRecordSelect<Location, Location>(null, liveLocation, ImportRecordSelect.Action.INSERT));
                } else {
                    // Matches in other divisions are touched but produce no row.
                    workOnLoc = isMatchingTemplateDivision(getDivisionName(matchLocation.getDivision()));
                    if (workOnLoc) {
                        ImportRecordSelect.Action importAction = processMatchingLocation(liveLocation, matchLocation);
                        locationSelection.add(new ImportRecordSelect<Location, Location>(matchLocation, liveLocation, importAction));
                    }
                }
            }
            // Extras come after locations so every parent is in the map.
            if (odbcExtraAL != null) {
                for (LiveExtra liveExtra : odbcExtraAL) {
                    // getJobExtra holds the parent code, which equals the parent location's
                    // external id for these sources.
                    Location parentLiveLoc = liveLocCodeMap.get(liveExtra.getJobExtra());
                    // Also resolves permitted task ids, so restrictions must be attached before
                    // this point.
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
            // Only top-level target locations are deactivated here; untouched extras are left as
            // they are in the batch path.
            for (Location loc : LocationDataManager.getInstance().getAllActiveData()) {
                if (!loc.isTouched() && !loc.hasParentId()) {
                    workOnLoc = isMatchingTemplateDivision(getDivisionName(loc.getDivision()));
                    if (workOnLoc) {
                        // Same origin set as the legacy deactivation: 100, 101, 102 and 104.
                        if (loc.getOrigin() == 100 || loc.getOrigin() == 102 || loc.getOrigin() == 104 || loc.getOrigin() == 101) {
                            locationSelection.add(new ImportRecordSelect<Location, Location>(loc, null, ImportRecordSelect.Action.DEACTIVATE));
                        }
                    }
                }
            }
        }
        return (locationSelection);
    }

    /**
     * Joins with ":" using the rules below.
     */
    private String concatStrings(String str1, String str2) {
        return (concatStrings(str1, str2, ":"));
    }

    /**
     * Trims both parts and puts the delimiter between them only when both are non-empty. For
     * example "J1" and "E2" give "J1:E2", "J1" and "" give "J1", and "" and "E2" give "E2".
     */
    private String concatStrings(String str1, String str2, String delim) {
        str1 = (str1 == null ? "" : str1.trim());
        str2 = (str2 == null ? "" : str2.trim());
        // An empty second part returns the first as it is; otherwise the delimiter is left out
        // when the first part is empty.
        return (str2.isEmpty() ? str1 : new StringBuilder(str1)
                .append((str1.isEmpty() || str2.isEmpty() ? "" : delim))
                .append(str2).toString());
    }

    /**
     * Turns an accounting extra into a child Location: the external id is "parent:code", the
     * parent external id is the parent code, and the full name is "Parent Name:Extra Name" when
     * the parent is known. Task restrictions are resolved to permitted ids.
     */
    private Location convertLiveExtraToLocation(LiveExtra liveExtra, Location parentLiveLoc) throws IOException {
        Location liveLocExtra = new Location();

        liveLocExtra.setCode(liveExtra.getCode());
        // For example parent "J1" and code "E2" give "J1:E2", the same key form used by the
        // restriction map.
        liveLocExtra.setExternalId(concatStrings(liveExtra.getJobExtra(), liveExtra.getCode()));
        // Lets wMaxSendLocation resolve the parent's target id on send.
        liveLocExtra.setLocationParentExternalId(liveExtra.getJobExtra());
        liveLocExtra.setName(liveExtra.getName());

        // Without a parent location the extra's own name is the full name.
        if (parentLiveLoc == null) {
            liveLocExtra.setFullName(liveExtra.getName());
        } else {
            // The parent's name must be non-null; the StringBuilder constructor fails otherwise.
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
        // Division comes from the template, not from the extra's division text.
        liveLocExtra.setDivision_id(getDivisionId(templateProp.getAcctDivisionProp()));
        liveLocExtra.setLatitude(liveExtra.getLatitude());
        liveLocExtra.setLongitude(liveExtra.getLongitude());
        liveLocExtra.setCustomFields(liveExtra.getCustomFields());
        // Resolves the extra's restriction list to target task ids now, logging them under ">
        // J1:E2".
        liveLocExtra.setPermittedTaskIds(getPermittedTaskIds(Utils.concat("> ", liveLocExtra.getExternalId()), liveExtra.getTaskRestrictions()));
        liveLocExtra.setTaskRestrictions(liveExtra.getTaskRestrictions());
        return (liveLocExtra);
    }

    /**
     * Finds the target location with the same external id, and marks it touched so the
     * deactivation pass skips it. A record with no name is never matched.
     */
    private Location findMatchingLocation(Location liveLocation) throws IOException {
        Location job = null;
        // A null or unnamed record returns null and is then treated as an INSERT.
        if (liveLocation != null && liveLocation.getName() != null) {
            ensureLocationDataLoaded();
            Location checkJob = LocationDataManager.getInstance().getDataByFieldValue(DataManager.ByField.EXTERNAL_ID, liveLocation.getExternalId());
            if (checkJob != null) {
                job = checkJob;
                // Touching here is a side effect every caller relies on for deactivation.
                job.setTouched(true);
            }
        }
        return job;
    }

    /**
     * Chooses the action for a matched location: status 2 gives ACTIVATE unless
     * blockJobReactivate, status 3 gives IGNORE, and any needed update turns the action into
     * UPDATE or UPDACTIVATE.
     */
    private ImportRecordSelect.Action processMatchingLocation(Location liveLocation, Location location) throws IOException {
        ImportRecordSelect.Action importAction = ImportRecordSelect.Action.NONE;
        // With blockJobReactivate on, an inactive location with no changes stays NONE.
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
            // An update replaces NONE and IGNORE with UPDATE, and ACTIVATE with UPDACTIVATE.
            importAction = (importAction != ImportRecordSelect.Action.ACTIVATE ? ImportRecordSelect.Action.UPDATE : ImportRecordSelect.Action.UPDACTIVATE);
        }
        return (importAction);
    }

    /**
     * Reports whether a location's current permitted task uuids differ from its restrictions.
     * Unknown external ids are ignored. For example current [u1, u2] and restrictions resolving to
     * [u1] give true because u2 is left over.
     */
    private boolean updateLocationPermittedTaskIds(ArrayList<String> currentpermittedTaskIdAL, ArrayList<LiveLocationTask> taskRestrictions) {
        boolean updateNeeded;

        // No restrictions means nothing to change, even when the location has permitted ids.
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
                // Each external id is checked once, so repeated restrictions do not remove the
                // same uuid twice.
                if (processed.contains(taskExternalId)) {
                    continue;
                }
                processed.add(taskExternalId);
                // Uses the uuid lookup built by loadCostCodes; tasks not yet on the target are
                // skipped.
                String taskUuid = wmTaskUuidLookup.get(taskExternalId);
                if (taskUuid == null) {
                    continue;
                } else if (!permittedTaskIds.contains(taskUuid)) {
                    updateNeeded = true;
                    break;
                }
                // Removing matched uuids leaves only those the restrictions no longer include.
                permittedTaskIds.remove(taskUuid);
            }
            // Any leftover uuid means the current list has extra ids and needs updating.
            if (permittedTaskIds.size() > 0) {
                updateNeeded = true;
            }
        }
        return updateNeeded;
    }

	/**
	 * Compares accounting tasks with target tasks and returns INSERT, action and DEACTIVATE rows.
	 * A task is processed once per "code:description" and once per external id, whichever is seen
	 * first.
	 */
	private ArrayList<ImportRecordSelect<GenericData, LiveLocationTask>> processImportRecordTasks() throws IOException {
		ArrayList<ImportRecordSelect<GenericData, LiveLocationTask>> taskSelection = new ArrayList<ImportRecordSelect<GenericData, LiveLocationTask>>();
		// No accounting tasks means no rows, so an empty source never deactivates everything.
		boolean accountingDataLoaded = odbcCCAL.size() > 0;
		boolean workOnTask = false;
		if (accountingDataLoaded) {
			System.err.println("Handle Tasks");
			HashSet<String> processedCCSet = new HashSet<String>();
			for (int i = 0, n = odbcCCAL.size(); i < n; i++) {
				LiveLocationTask liveLocationTask = odbcCCAL.get(i);
				// Uses the raw description, not the formatted name, for the deduplication key.
				String liveLocCodeDesc = concatStrings(liveLocationTask.getCostCodeCode(), liveLocationTask.getDescription());
				// A task is skipped when either its code/description or its external id has been
				// seen, so rows sharing an external id collapse into the first.
				if (!processedCCSet.contains(liveLocCodeDesc) && !processedCCSet.contains(liveLocationTask.getExternalId())) {
					processedCCSet.add(liveLocCodeDesc);
					processedCCSet.add(liveLocationTask.getExternalId());
					// Matching by external id also marks the target task touched.
					GenericData matchTask = findMatchingTask(liveLocationTask, ccAL);
					if (matchTask == null) {
						taskSelection.add(new ImportRecordSelect<GenericData, LiveLocationTask>(null, liveLocationTask, ImportRecordSelect.Action.INSERT));
					} else {
						// Matches in other divisions are touched but produce no row.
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
					// Only untouched tasks of origin 100 with active == 1 in the division are
					// deactivated.
					if (act.getOrigin() == 100 && act.getActive() == 1 && isMatchingTemplateDivision(act.getDivision())) {
						taskSelection.add(new ImportRecordSelect<GenericData, LiveLocationTask>(act, null, ImportRecordSelect.Action.DEACTIVATE));
					}
				}
			}
		}
		return taskSelection;
	}

	/**
	 * Returns the first target task with the same external id and origin 100, marking it touched;
	 * null when none.
	 */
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

	/**
	 * Same action rules as locations, based on the task's active value: 2 gives ACTIVATE, 3 gives
	 * IGNORE, and a needed update gives UPDATE or UPDACTIVATE.
	 */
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

	/**
	 * Reports whether a target task differs in name, barcode, code, unit of measure or department,
	 * then track-assets and custom fields when those features are on. Unit and department changes
	 * count only when the new name exists on the target, so an unknown name never forces an
	 * update.
	 */
	private boolean updateTaskNeeded(LiveLocationTask liveLocationTask, GenericData task) throws IOException {
		boolean updateNeeded = false;
		boolean updateCustomFields = false;
		// Description or code or barcode or unit of measure or department name
		// was changed
		if (valueChanged(task.getName(), massageCostCodeNameField(liveLocationTask)) || valueChanged(task.getBarcode(), liveLocationTask.getBarcode())
				|| valueChanged(task.getCode(), liveLocationTask.getCostCodeCode())
				|| (valueChanged(task.getUnitOfMeasure(), liveLocationTask.getUnitOfMeasure()) && UnitMeasureDataManager.getInstance().getDataByFieldValue(DataManager.ByField.NAME, liveLocationTask.getUnitOfMeasure()) != null)
				|| (valueChanged(task.getDepartment(), liveLocationTask.getDepartment()) && DepartmentDataManager.getInstance().getDataByFieldValue(DataManager.ByField.NAME, liveLocationTask.getDepartment()) != null)) {
			// Later checks run only when no earlier one found a change, which saves work and keeps
			// the log to the first cause.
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
		// Verbose logging shows either a custom field notice or a field-by-field difference.
		if (updateNeeded && XPressPrefs.getInstance().updateVerbose()) {
			if (updateCustomFields) {
				System.err.println(Utils.concat("Update ", CustomLabelManager.getTaskLabel(), "(", task.getName(), ") CustomFields"));
			} else {
				try {
					// Log building is wrapped so a JSON failure never stops the import.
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

	/**
	 * Compares accounting assets with target assets by external id after formatting names. Each
	 * target asset can match only one accounting asset, so a second accounting asset with the same
	 * id is inserted.
	 */
	private ArrayList<ImportRecordSelect<Asset, LiveAsset>> processImportRecordAssets() throws IOException {
		ArrayList<ImportRecordSelect<Asset, LiveAsset>> assetSelection = new ArrayList<ImportRecordSelect<Asset, LiveAsset>>();
		// No accounting assets means no rows and so no deactivations.
		boolean accountingDataLoaded = odbcAssetAL.size() > 0;
		if (accountingDataLoaded) {
			String lcName = "", name, code;
			for (int i = 0, n = odbcAssetAL.size(); i < n; i++) {
				LiveAsset liveAsset = odbcAssetAL.get(i);
				// Null names and codes become "" before formatting.
				name = liveAsset.getAssetName() != null ? liveAsset.getAssetName() : "";
				code = liveAsset.getAssetCode() != null ? liveAsset.getAssetCode() : "";
				// The formatted name is written back, so the payload and the comparison both use
				// it.
				lcName = massageAssetNameField(name, code);
				liveAsset.setAssetName(lcName);
				boolean found = false;
				boolean workOnAsset = false;
				ImportRecordSelect.Action importAction = ImportRecordSelect.Action.NONE;
				// Scans all target assets for each accounting asset, so the work grows with the
				// product of both sizes.
				for (int j = 0, m = assetAL.size(); j < m; j++) {
					Asset asset = assetAL.get(j);
					// Already-touched assets are skipped, which keeps pairing one to one.
					if (!asset.isTouched() && equalsIgnoreCase(liveAsset.getExternalId(), asset.getExternalId())) {
						found = true;
						asset.setTouched(true);
						workOnAsset = isMatchingTemplateDivision(asset.getDivision());
						// Matches in another division or with a different origin are touched and
						// found but produce no row, so they are neither inserted nor deactivated.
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
						// Stops at the first untouched match.
						break;
					}
				}
				// Only assets that matched nothing are inserted.
				if (!found) {
					assetSelection.add(new ImportRecordSelect<Asset, LiveAsset>(null, liveAsset, ImportRecordSelect.Action.INSERT));
				}
			}
			// Deactivation pass: untouched active (status 1) origin 100 assets in the division.
			for (int i = 0, n = assetAL.size(); i < n; i++) {
				Asset asset = assetAL.get(i);
				// Status 1 is required, so inactive assets are not deactivated again.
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

	/**
	 * Applies the template asset name format: "Code Only" uses the code and "Code & Description"
	 * gives "code name", for example "A1 Truck"; any other format keeps the name.
	 */
	private String massageAssetNameField(String name, String code) {
		if (templateProp.getSettingsAssetNameFormatProp() != null && templateProp.getSettingsAssetNameFormatProp().trim().equalsIgnoreCase("Code Only")) {
			name = code;
		} else if (templateProp.getSettingsAssetNameFormatProp() != null && templateProp.getSettingsAssetNameFormatProp().trim().equalsIgnoreCase("Code & Description")) {
			// A code with an empty name gives "A1 " with a trailing space, since this is not
			// trimmed.
			name = Utils.concat(code, " ", name);
		}
		return name;
	}

	/**
	 * Reports whether any compared asset field differs, with vendor and department counted only
	 * when the new name exists on the target, then checks custom fields. Verbose mode logs the
	 * cause.
	 */
	private boolean updateAssetNeeded(Asset asset, LiveAsset liveAsset) throws IOException {
		boolean updateNeeded = false;
		boolean updateCustomFields = false;
		// String fields ignore case and null live values; the number and date fields use
		// doubleChanged and object equality.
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
		// Asset custom fields are always compared; there is no template switch here unlike tasks.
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

	/**
	 * Loads Sage-style accounting data into the lists without a template file or connection step:
	 * sets templateProp and the isSage100 flag, creates fresh lists and loads employees, locations
	 * with extras, tasks and assets in that order.
	 */
	public void loadSage100Data(TemplateProperties tp) throws IOException {
		templateProp = tp;
		// Fresh lists are needed because the isSage100 loaders clear and reuse these fields.
		this.odbcCCData = new ArrayList<LiveLocationTask>();
		this.liveExtraAL = new ArrayList<LiveExtra>();
		this.odbcAssetAL = new ArrayList<LiveAsset>();
		// Set directly because initManagerConnections is skipped on this path.
		this.isSage100 = true;
		// Employees come first; locations must come before tasks because the task loader checks
		// them.
		loadAccountingEmployeeData();
		loadAccountingImportJobData();
		loadAccountingTaskData();
		loadAccountingAssetData();
	}

	/**
	 * Returns "Last, First Middle"-style text for the target record, or for the accounting record
	 * when there is no target; "" when both are null.
	 */
	private String getDuplicatePinEmployeeName(Employee emp, Employee liveEmp) {
		String empName = "";
		if (emp != null) {
			empName = TimeSuiteUtils.prepareCommaEmployeeName(emp.getFirstName(), emp.getMiddleName(), emp.getLastName());
		} else if (liveEmp != null) {
			empName = TimeSuiteUtils.prepareCommaEmployeeName(liveEmp.getFirstName(), liveEmp.getMiddleName(), liveEmp.getLastName());
		}
		return empName;
	}

	/**
	 * Finds employee rows whose new PIN would clash. Only rows that are selected, or all rows when
	 * headless, with an action other than NONE, IGNORE or DEACTIVATE are checked. The result maps
	 * each clashing row to the name of the employee already holding that PIN.
	 */
	private HashMap<ImportRecordSelect<Employee, Employee>, String> checkForDuplicatePin(ArrayList<ImportRecordSelect<Employee, Employee>> importEmployeeAL, boolean headless, boolean forceUpdate) throws IOException {
		HashMap<ImportRecordSelect<Employee, Employee>, String> duplicateRecToEmpNameMap = new HashMap<ImportRecordSelect<Employee, Employee>, String>();
		HashMap<String, ImportRecordSelect<Employee, Employee>> processedPinRecordMap = new HashMap<String, ImportRecordSelect<Employee, Employee>>();
		for (ImportRecordSelect<Employee, Employee> importRecordSelect : importEmployeeAL) {
			// headless checks every row; the interactive path checks only rows the user selected.
			if (importRecordSelect.isSelected() || headless) {
				ImportRecordSelect.Action action = importRecordSelect.getForcedAction(forceUpdate);
				// Rows that will not send employee data cannot introduce a PIN.
				if (action != ImportRecordSelect.Action.NONE && action != ImportRecordSelect.Action.IGNORE && action != ImportRecordSelect.Action.DEACTIVATE) {
					Employee emp = importRecordSelect.getAbttRec();
					Employee liveEmployee = importRecordSelect.getLiveRec();
					// The PIN that would be sent for this row; an empty PIN is never a clash.
					String pin = EmployeeJson.getPinForUpdate(emp, liveEmployee);
					if (!pin.isEmpty()) {
						Employee pinEmp = wmPinEmployeeMap.get(pin);
						// A target employee already holds this PIN.
						if (pinEmp != null) {
							// The holder is this same employee by external id, so the PIN is its
							// own and is recorded for later rows.
							if (emp != null && pinEmp.getExternalId().equals(emp.getExternalId())) {
								processedPinRecordMap.put(pin, importRecordSelect);
							} else {
								// Another target employee holds the PIN, so the row is reported
								// against that employee's name.
								String name = getDuplicatePinEmployeeName(pinEmp, null);
								duplicateRecToEmpNameMap.put(importRecordSelect, name);
								// check if this employee would not be updated if
								// the pin were not being changed
								if (emp != null) {
									// Copies are compared with blank PINs; if the PIN was the only
									// difference, the row is set to NONE so it is not sent at all.
									Employee wmEmployee = EmployeeJson.createEmployeeForImport(emp);
									Employee liveCopy = EmployeeJson.createEmployeeForImport(liveEmployee);
									// Blanking both copies removes the PIN from the comparison
									// without changing the real records.
									wmEmployee.setPin("");
									liveCopy.setPin("");
									// When the PIN was the only change the row is set to NONE; it
									// stays in the result map, so its PIN is still cleared later.
									if (!Utils.updateEmployeeNeeded(wmEmployee, liveCopy)) {
										importRecordSelect.setAction(ImportRecordSelect.Action.NONE);
									}
								}
							}
						} else if (processedPinRecordMap.containsKey(pin)) {
							// Two rows in this batch want the same new PIN; the later row is
							// reported against the earlier one. For example two new employees with
							// PIN 1234: the first is recorded and the second is flagged.
							ImportRecordSelect<Employee, Employee> duplicate = processedPinRecordMap.get(pin);
							String name = getDuplicatePinEmployeeName(duplicate.getAbttRec(), duplicate.getLiveRec());
							duplicateRecToEmpNameMap.put(importRecordSelect, name);
						} else {
							// The first row to claim a free PIN keeps it.
							processedPinRecordMap.put(pin, importRecordSelect);
						}
					}
				}
			}
		}
		return duplicateRecToEmpNameMap;
	}

	/**
	 * Runs the duplicate check; when clashes exist, headless mode clears the PINs without asking,
	 * and interactive mode asks first. It returns false only when the user declines.
	 */
	public boolean preFlightEmpDuplicatePinCheck(ArrayList<ImportRecordSelect<Employee, Employee>> importEmployeeAL, boolean headless, boolean forceUpdate) throws IOException {
		HashMap<ImportRecordSelect<Employee, Employee>, String> duplicateRecToEmpNameMap = checkForDuplicatePin(importEmployeeAL, headless, forceUpdate);
		boolean proceed = true;
		if (duplicateRecToEmpNameMap.size() > 0) {
			// Headless runs cannot ask, so proceed stays true and the PINs are cleared.
			if (!headless) {
				proceed = showDuplicatePinContinueImportDialog(duplicateRecToEmpNameMap);
			}
			if (proceed) {
				// Clearing happens only when continuing, so a declined dialog leaves the records
				// unchanged.
				clearDuplicatePinInfo(duplicateRecToEmpNameMap);
			}
		}
		return proceed;
	}

	/**
	 * Shows a Yes/No dialog listing each clashing employee, the PIN and its current holder. Any
	 * answer but Yes logs the list and returns false.
	 */
	private boolean showDuplicatePinContinueImportDialog(HashMap<ImportRecordSelect<Employee, Employee>, String> duplicateRecToEmpNameMap) throws IOException {
		boolean proceed = true;
		// HTML in a JLabel allows the line break inside the message.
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
		// Narrows the PIN column so the name columns get more width.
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
		// A Yes/No dialog; JOptionPane.YES_OPTION and OK_OPTION share the same value, so Yes is
		// what passes the check below.
		int option = JOptionPane.showConfirmDialog(null, panel, "Duplicate Pins", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		// No, closing the dialog or Escape all count as declining.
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

	/**
	 * Blanks the PIN on both records of every clashing row, so the payload carries an empty PIN,
	 * and logs each change. Afterwards it records that employees were imported with an empty PIN.
	 */
	private void clearDuplicatePinInfo(HashMap<ImportRecordSelect<Employee, Employee>, String> duplicateRecToEmpNameMap)
			throws IOException {

		System.err.println("Duplicate Pins - Clearing duplicate Pin values");
		// Set only when at least one record actually had its PIN blanked.
		boolean emptyPinSet = false;
		for (ImportRecordSelect<Employee, Employee> duplicateRec : duplicateRecToEmpNameMap.keySet()) {
			Employee emp = duplicateRec.getAbttRec();
			Employee liveEmployee = duplicateRec.getLiveRec();
			String dupeEmpName = getDuplicatePinEmployeeName(emp, liveEmployee);
			String dupePin = EmployeeJson.getPinForUpdate(emp, liveEmployee);
			String pinEmpName = duplicateRecToEmpNameMap.get(duplicateRec);
			System.err.println(dupeEmpName + ": " + dupePin + " assigned to " + pinEmpName);
			// The target record may be null for inserts; then only the accounting record is
			// changed.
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
			// Stores the empty-PIN flag through EmployeeDataManager.
			EmployeeDataManager.updateEmployeesImportedWithEmptyPinLog(true);
		}

	}

	/**
	 * Batch employee import used by optimizedImport: builds the decision rows, clears duplicate
	 * PINs without asking, then queues activations, deactivations and payloads. It falls back to
	 * the legacy loop when batch processing is off.
	 */
	public void handleWMEmployeeAction() throws IOException {
		// The preference picks between the ImportRecordSelect path and handleEmployeeAction.
		if (prefs.isUsingCommonBatchProcessing()) {
			ArrayList<ImportRecordSelect<Employee, Employee>> importEmployeeAL = processImportRecordEmployees();
			// Headless with no forced update, so every row is checked and the computed actions are
			// used as they are.
			boolean headless = true;
			boolean forceUpdate = false;
			// Must run before queuing so that blanked PINs reach the payloads.
			preFlightEmpDuplicatePinCheck(importEmployeeAL, headless, forceUpdate);

			for (ImportRecordSelect<Employee, Employee> importRecordSelect : importEmployeeAL) {

				Action action = importRecordSelect.getAction();

				// NONE and IGNORE rows send nothing.
				if (action != Action.NONE && action != Action.IGNORE) {

					Employee emp = importRecordSelect.getAbttRec();

					Employee liveEmployee = importRecordSelect.getLiveRec();

					// The target record is present for these actions, since only matched rows get
					// them.
					if (action == Action.ACTIVATE || action == Action.UPDACTIVATE) {
						wMaxJob.addActivation(JsonUtils.getActiveJSON(emp.getId(), 1));
						if (action == Action.UPDACTIVATE)
							emp.setStatus(1);
					}

					// Administrators are never deactivated, which repeats the check in
					// processImportRecordEmployees.
					if (action == Action.DEACTIVATE && !emp.isAdministrator()) {
						wMaxJob.addActivation(JsonUtils.getActiveJSON(emp.getId(), 2));
					}

					// INSERT and the two update actions all send the accounting record; the target
					// record only serves activation.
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

	/**
	 * Batch location import: builds decision rows and queues activations, deactivations and
	 * payloads. It falls back to handleJobAction when batch processing is off.
	 */
	public void handleWMLocationAction() throws IOException {
		if (prefs.isUsingCommonBatchProcessing()) {
			// Includes extras and top-level deactivations in one list.
			ArrayList<ImportRecordSelect<Location, Location>> importLocationAL = processImportRecordLocations();

			for (ImportRecordSelect<Location, Location> importRecordSelect : importLocationAL) {

				Action action = importRecordSelect.getAction();

				if (action != Action.NONE && action != Action.IGNORE) {

					Location loc = importRecordSelect.getAbttRec();

					Location liveLocation = importRecordSelect.getLiveRec();

					// For UPDACTIVATE both records are marked active so the update payload does
					// not switch the location off again.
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

	/**
	 * Batch task import: builds decision rows and queues activations by task uuid and payloads,
	 * each payload subject to external id deduplication. It falls back to handleCostCodeAction
	 * otherwise.
	 */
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

	/**
	 * Asset import always uses the batch path; there is no legacy alternative. Activations use the
	 * asset uuid.
	 */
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

	/**
	 * Interactive flow, step one for employees: loads target then accounting employees and returns
	 * the decision rows for the user to review before sendSelectedImportRecordEmployees.
	 */
	public ArrayList<ImportRecordSelect<Employee, Employee>> loadImportRecordEmployees() throws IOException {
		// Progress values 2 to 4 mark the steps of this flow in the progress UI.
		showProgress("Loading " + CustomLabelManager.getEmployeeLabel() + " Data From WorkMax ...", 2);
		loadAbttEmployees();

		showProgress("Loading Template " + CustomLabelManager.getEmployeeLabel() + " Data ...", 3);
		loadAccountingEmployeeData();

		showProgress("Processing " + CustomLabelManager.getEmployeeLabel() + " Data ...", 4);
		return processImportRecordEmployees();
	}

	/**
	 * Interactive flow for locations: loads target and accounting locations with extras and, when
	 * task restrictions are on, makes sure tasks and restrictions are attached before the rows are
	 * built.
	 */
	public ArrayList<ImportRecordSelect<Location, Location>> loadImportRecordLocations() throws IOException {
		showProgress("Loading " + CustomLabelManager.getLocationLabel() + " Data From WorkMax ...", 2);
		loadAbttJobs();

		showProgress("Loading Template " + CustomLabelManager.getLocationLabel() + " Data ...", 3);
		loadAccountingImportJobData();

		// If the template uses task restrictions and has active tasks, the tasks
		// are needed to set the location task restrictions
		if (templateProp.isTaskRestrictions() && isTemplateTaskActive()) {

			// Target tasks are loaded so getPermittedTaskIds can resolve external ids.
			TaskDataManager.getInstance().loadAllData(false);

			// Loads the task lookups only when they are missing, for example when the tasks screen
			// has not run yet.
			if (wmTaskLookup == null || wmTaskLookup.isEmpty())
				loadCostCodes();
			// Accounting tasks and the restriction map are built only when absent, so an earlier
			// tasks step is reused.
			if (odbcCCAL == null || odbcCCAL.isEmpty()) {
				loadAccountingTaskData();
				cleanTaskExternalIds();
				setLocationTaskRestrictionMapping();
			}
			// Attaches restrictions to the just-loaded locations and extras before they are
			// converted in processImportRecordLocations.
			setLocationTaskRestrictions();
		}

		showProgress("Processing " + CustomLabelManager.getLocationLabel() + " Data ...", 4);
		return processImportRecordLocations();
	}

	/**
	 * Interactive flow for tasks: loads target tasks, accounting tasks, cleans external ids and
	 * builds the restriction map, then returns the decision rows.
	 */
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

	/**
	 * Interactive flow for assets: loads accounting assets first, then target assets, and returns
	 * the decision rows.
	 */
	public ArrayList<ImportRecordSelect<Asset, LiveAsset>> loadImportRecordAssets() throws IOException {

		showProgress("Loading Template " + CustomLabelManager.getAssetLabel() + " Data ...", 2);
		loadAccountingAssetData();

		showProgress("Loading " + CustomLabelManager.getAssetLabel() + " Data From WorkMax ...", 3);
		loadAbttAssets();

		showProgress("Processing " + CustomLabelManager.getAssetLabel() + " Data ...", 4);
		return processImportRecordAssets();
	}

	/**
	 * Sends only the rows the user selected, using getForcedAction(forceUpdate), then submits the
	 * shared job with the same flag.
	 */
	public void sendSelectedImportRecordEmployees(ArrayList<ImportRecordSelect<Employee, Employee>> employeeSelection,
			boolean forceUpdate) throws IOException {
		for (ImportRecordSelect<Employee, Employee> importRecordSelect : employeeSelection) {

			// Unselected rows are skipped completely, including their deactivations.
			if (importRecordSelect.isSelected()) {
				// forceUpdate may replace the computed action; which action results is decided by
				// ImportRecordSelect.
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

		// Submits everything queued so far in wMaxJob, including anything left from earlier steps.
		wMaxMgr.submitWorkMaxJob(wMaxJob, forceUpdate);
	}

	/**
	 * Location version of the selected-row sender; same action handling as the batch path, except
	 * UPDACTIVATE marks only the target record active.
	 */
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

		// Submits the shared job with the force flag.
		wMaxMgr.submitWorkMaxJob(wMaxJob, forceUpdate);
	}

	/**
	 * Task version of the selected-row sender; payloads still go through external id
	 * deduplication.
	 */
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

		// Submits the shared job with the force flag.
		wMaxMgr.submitWorkMaxJob(wMaxJob, forceUpdate);

	}

	/**
	 * Asset version of the selected-row sender; activations use the asset uuid.
	 */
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

		// Submits the shared job with the force flag.
		wMaxMgr.submitWorkMaxJob(wMaxJob, forceUpdate);
	}

	/**
	 * Returns the first accounting employee whose trimmed code equals the argument ignoring case,
	 * or null; odbcEmployees must be loaded.
	 */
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

	/**
	 * Returns the first accounting location whose trimmed code equals the argument ignoring case,
	 * or null; odbcLocations must be loaded.
	 */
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

	/**
	 * Returns the first accounting task whose cost code equals the argument after trimming and
	 * TimeSuiteUtils.trimLeadingZeros, ignoring case, or null.
	 */
	public LiveLocationTask findSage100TaskItem(String code) {
		for (int i = 0; i < odbcCCAL.size(); i++) {
			LiveLocationTask mbItem = odbcCCAL.get(i);
			if (mbItem != null) {
				if (mbItem.getCostCodeCode() != null && code != null) {
				}
				// Both sides go through the same normalization, so the comparison does not depend
				// on which side has leading zeros.
				if (mbItem != null && mbItem.getCostCodeCode() != null && code != null
						&& TimeSuiteUtils.trimLeadingZeros(code.trim())
								.equalsIgnoreCase(TimeSuiteUtils.trimLeadingZeros(mbItem.getCostCodeCode().trim()))) {
					return mbItem;
				}
			}
		}
		return null;
	}

	/**
	 * Exposes the manager built for the current template.
	 */
	public ConnectionManager getConnectionManager() {
		return connectionManager;
	}

	/**
	 * Replaces the manager; the next connectToAccounting() call uses it.
	 */
	public void setConnectionManager(ConnectionManager connectionManager) {
		this.connectionManager = connectionManager;
	}

	/**
	 * Does nothing when no progress UI was given, so headless runs can call it freely.
	 */
	private void showProgress(String message) {
		if (progressUI != null)
			progressUI.showProgress(message);
	}
	
	/**
	 * Same as above with a step value for the progress display.
	 */
	private void showProgress(String message, int value) {
		if (progressUI != null) {
			progressUI.showProgress(message, value);
		}
	}
	
	/**
	 * Turns a division name into its id, or "" when unknown, so callers never store null.
	 */
	private String getDivisionId(String divisionName) throws IOException {
		String divisionId = DivisionDataManager.getInstance().getIdByFieldValue(ByField.NAME, divisionName);
		if (divisionId == null)
			divisionId = "";		
		return divisionId;
	}
	
	/**
	 * Turns a division object into its name, or "" when unknown; isMatchingTemplateDivision relies
	 * on it never being null.
	 */
	private String getDivisionName(Division division) {
		String divisionName = DivisionDataManager.getDivisionName(division);		
		if (divisionName == null)
			divisionName = "";				
		return divisionName;
	}
	
	/**
	 * Turns a department name into its id, or "" when unknown; departments preloaded by the
	 * loaders are found here.
	 */
	private String getDepartmentId(String departmentName) throws IOException {
		String departmentId = DepartmentDataManager.getInstance().getIdByFieldValue(ByField.NAME, departmentName);
		if (departmentId == null)
			departmentId = "";		
		return departmentId;
	}
	
	/**
	 * Turns a pay group name into its id, or "" when unknown.
	 */
	private String getEmployeePayGroupId(String payGroupName) throws IOException {
		String payGroupId = PayGroupDataManager.getInstance().getIdByFieldValue(ByField.NAME, payGroupName);
		if (payGroupId == null)
			payGroupId = "";		
		return payGroupId;
	}
}
