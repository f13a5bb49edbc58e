/*
 * Reads employees, tasks, locations and assets from a REST service into local entity objects, and
 * pushes a WorkMaxJob's queued data back through SignalR requests grouped into committed
 * integration runs. Each fetch method issues one REST request, converts every array element with
 * the matching JSON helper and logs how long the conversion took. submitWorkMaxJob stores the job
 * and a force flag, then handles each kind of queued data in turn. For each kind it obtains a
 * fresh commit id, drains that queue with one request per item, and commits the run if the sender
 * reports success. The job and the commit id live in instance fields shared by these private
 * steps, so every submission overwrites them.
 */
package com.galleto.xpressmax.client;

import com.galleto.interfaces.file.datamanager.AddressDataManager;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.timesuite.datamanagers.AddressManager;
import com.galleto.timesuite.entity.Asset;
import com.galleto.timesuite.entity.Employee;
import com.galleto.timesuite.entity.GenericData;
import com.galleto.xpressmax.json.AssetJson;
import com.galleto.xpressmax.json.EmployeeJson;
import com.galleto.xpressmax.json.JsonUtils;
import com.galleto.xpressmax.json.LocationJson;
import com.galleto.xpressmax.json.TaskJson;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class WorkMaxManager {
    
    public static final String CUSTOM_FIELD_SET_SERVICE_REQUEST_STRING = "CustomFieldSet?$expand=fields";
    /**
     * Each request path asks for inactive records as well, so the returned lists are not limited
     * to active ones.
     */
    public static final String ASSET_SERVICE_REQUEST_STRING = "Asset?includeInactiveData=true";
    public static final String EMPLOYEE_SERVICE_REQUEST_STRING = "v2.0/Employee?includeInactiveData=true";
    public static final String LOCATION_SERVICE_REQUEST_STRING = "v2.1/Location?includeInactiveData=true";
    public static final String TASK_SERVICE_REQUEST_STRING = "Task?includeInactiveData=true";
    
    /**
     * Client used both for the REST reads and for the SignalR requests; it is obtained once, from
     * WebApi.getInstance(), when the manager is created.
     */
    private WebApi webApi = WebApi.getInstance();
    /**
     * Job currently being submitted; set by submitWorkMaxJob and read by every send method, so
     * only the most recent job's queues are drained.
     */
    private WorkMaxJob wMaxJob;
    /**
     * Commit id of the current integration run, replaced before each data section; getCommitJSON
     * and every sender read it.
     */
    private String commitId;
    
    public WebApi getWebApi() {
        return webApi;
    }

    public ArrayList<GenericData> httpSelLocationsGeneric(String locRequest) throws IOException {
        // A null or empty request falls back to the default location path, so callers may pass a
        // custom query or nothing.
        if((locRequest == null) || (locRequest.length() == 0)) {
            locRequest = LOCATION_SERVICE_REQUEST_STRING;
        }
        // Called before the request is made; the returned instance is not kept.
        AddressManager.getInstance(true);

        ArrayList<GenericData> genLocArr = new ArrayList<>();
        JsonArray locations = webApi.httpRestRequest(locRequest);
        // The timer starts after the response arrives, so the logged time covers only JSON
        // conversion, not the network call.
        long startTime = System.currentTimeMillis();
        for(int elem = 0; elem < locations.size(); elem++) {
            JsonObject jsonLoc = locations.get(elem).getAsJsonObject();
            GenericData loc = LocationJson.getLocationGenericFromJson(jsonLoc);
            genLocArr.add(loc);
        }

        logElapsedTime("Parse Locations", startTime);
        return genLocArr;
    }

    public ArrayList<Employee> httpSelEmployeeBasicAll() throws IOException {
       String empRequest = EMPLOYEE_SERVICE_REQUEST_STRING;

        ArrayList<Employee> empArr = new ArrayList<>();
        JsonArray employees = webApi.httpRestRequest(empRequest);
        long startTime = System.currentTimeMillis();
        for(int elem = 0; elem < employees.size(); elem++) {
           JsonObject jsonEmp = employees.get(elem).getAsJsonObject();
           Employee emp = EmployeeJson.getEmployeeFromJson(jsonEmp);
           empArr.add(emp);
           // Each employee's name is printed to stdout as it is parsed.
           System.out.println(emp.getFirstName() + " " + emp.getLastName());
        }
        // Collecting the address ids in a set means a duplicate id is loaded only once, and ids
        // that are null or only whitespace are skipped. For example, ids "A1", "A1" and " " yield
        // the set {"A1"}. The blank check trims, but the stored id is the untrimmed value.
        HashSet<String> addressIds = new HashSet<>();
        for(Employee employee : empArr) {
            if((employee.getAddressId() != null) && (!employee.getAddressId().trim().isEmpty())) {
                addressIds.add(employee.getAddressId());
            }
        }
        if(addressIds.size() > 0) {
            // All collected ids are loaded in one bulk call by ID before any lookup, so the
            // per-employee lookups below run against data that is already loaded.
            AddressDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.ID, addressIds, false);
            for(Employee employee : empArr) {
                // Same test as the collection loop, so only employees whose id went into the load
                // are given an address; the others are left unchanged.
                if((employee.getAddressId() != null) && (!employee.getAddressId().trim().isEmpty())) {
                    employee.setAddress(AddressDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, employee.getAddressId()));
                }
            }
        }
        logElapsedTime("Parse Employees", startTime);
        return empArr;
    }
    
    
    public ArrayList<GenericData> httpSelTaskBasicAll() throws IOException {
        String tskRequest = TASK_SERVICE_REQUEST_STRING;

        ArrayList<GenericData> taskArr = new ArrayList<>();
        JsonArray tasks = webApi.httpRestRequest(tskRequest);
        long startTime = System.currentTimeMillis();
        for(int elem = 0; elem < tasks.size(); elem++) {
            JsonObject jsonTask = tasks.get(elem).getAsJsonObject();
            // Tasks, like locations, are returned as GenericData rather than a dedicated type.
            GenericData task = TaskJson.getGenericTaskFromJson(jsonTask);
            taskArr.add(task);
        }
         logElapsedTime("Parse Tasks", startTime);
        return taskArr;
    }
    
    
    public ArrayList<Asset> httpSelAssetBasicAll() throws IOException {
        String assetRequest = ASSET_SERVICE_REQUEST_STRING;

        ArrayList<Asset> assetArr = new ArrayList<>();
        JsonArray assets = webApi.httpRestRequest(assetRequest);
        long startTime = System.currentTimeMillis();
        for(int elem = 0; elem < assets.size(); elem++) {
            JsonObject jsonAsset = assets.get(elem).getAsJsonObject();
            Asset asset = AssetJson.getAssetFromJson(jsonAsset);
            assetArr.add(asset);
        }
        logElapsedTime("Parse Assets", startTime);
        return assetArr;
    }
    
    /**
     * Runs one data section as its own integration run. getIntegrationId supplies commitId, and
     * the job's transaction id is set to match. entity.sendData drains the queue, and commitTrans
     * runs only if it returned true. If no commit id comes back, nothing is sent and that queue
     * keeps its data. Exceptions are printed and rethrown, so a failing section stops the later
     * sections and the force-flag reset in submitWorkMaxJob.
     */
    private void submitWorkMaxJobData(WorkMaxJobEntity entity) {
        try {
            commitId = getIntegrationId();
            if(commitId != null) {
                wMaxJob.setTransactionId(commitId);
                if(entity.sendData()) {
                    // The force flag is read back from the job, so the same flag applies to every
                    // commit in this submission.
                    commitTrans(wMaxJob.getForced());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    //  Determine appropriate Entity (Employee, Task, Location ...)
    public void submitWorkMaxJob(WorkMaxJob wMaxJob) {
        // Equivalent to the two-argument form without a forced update.
        submitWorkMaxJob(wMaxJob, false);
    }

    //  Determine appropriate Entity (Employee, Task, Location ...)
    public void submitWorkMaxJob(WorkMaxJob wmJob, boolean forceUpdate) {
        wMaxJob = wmJob;
        wMaxJob.setForced(forceUpdate);

        // Activations are sent first and timed on their own, so the later "Submit Data" total does
        // not include them.
        if(wMaxJob.hasActivationData()) {
            long startTime = System.currentTimeMillis();
            submitWorkMaxJobData(this::sendStatus);
            logElapsedTime("Submit Activations", startTime);
        }

        long startTime = System.currentTimeMillis();
        // startTime measures the whole data phase, while startEntityTime is reset after each
        // section so that each log shows only that section. For example, sections taking 100 ms
        // and 50 ms log 100 and 50, with a total near 150.
        long startEntityTime = startTime;
        // Sections run in a fixed order: employees, tasks, child tasks, locations, child
        // locations, assets. Parent tasks and locations are therefore each committed before their
        // child sections, and every section opens and commits its own run.
        if(wMaxJob.hasEmployeeData()) {
            submitWorkMaxJobData(this::sendEmployees);
                logElapsedTime("Submit Employee Data", startEntityTime);
                startEntityTime = System.currentTimeMillis();
        }
        if(wMaxJob.hasTaskData()) {
            submitWorkMaxJobData(this::sendTasks);
                logElapsedTime("Submit Task Data", startEntityTime);
                startEntityTime = System.currentTimeMillis();
        }
        if(wMaxJob.hasChildTaskData()) {
            submitWorkMaxJobData(this::sendChildTasks);
                logElapsedTime("Submit Child Task Data", startEntityTime);
                startEntityTime = System.currentTimeMillis();
        }
        if(wMaxJob.hasLocationData()) {
            submitWorkMaxJobData(this::sendLocations);
                logElapsedTime("Submit Location Data", startEntityTime);
                startEntityTime = System.currentTimeMillis();
        }            
        if(wMaxJob.hasChildLocationData()) {
            submitWorkMaxJobData(this::sendChildLocations);
                logElapsedTime("Submit Child Location Data", startEntityTime);
                startEntityTime = System.currentTimeMillis();
        }
        if(wMaxJob.hasAssetData()) {
            submitWorkMaxJobData(this::sendAssets);
                logElapsedTime("Submit Asset Data", startEntityTime);
        }
            logElapsedTime("Submit Data", startTime);
        // Clears the job's force flag once every section has been handled.
        wMaxJob.setForced(false);
    }

    //------------------------------------------------------------------------------------------
    //  Sends Requests for adding data and eventually commits the transaction for processing
    //------------------------------------------------------------------------------------------

    public void close() {
    }
    
    private String getIntegrationId() {
        String integrationId = null;
        // Uses the same integration/run request as the commit, here with an empty payload. A
        // successful reply must carry a data object containing commitId.
        String[] requestParams = {"integration", "run", ""};
        JsonObject status = webApi.signalRRequest("request", requestParams);
        if(webApi.isSuccess(status)) {
            JsonElement data = JsonUtils.parseDataElement(status);
            // Null is returned when the request fails, when data is not an object, or when
            // commitId is absent.
            if((data != null) && (data.isJsonObject()) && (data.getAsJsonObject().get("commitId") != null)) {
                integrationId = data.getAsJsonObject().get("commitId").getAsString();
            }
        }
        return integrationId;
    }

    private boolean commitTrans(boolean forced) {
        boolean success = false;
        // For commit id abc, a forced commit yields { "commitId":"abc", "metadata": {
        // "forceUpdate":"true" } }, and an unforced one yields { "commitId":"abc" }.
        String metaData = (forced) ? ", \"metadata\": { \"forceUpdate\":\"true\" }" : "";
        String[] requestParams = { "integration", "run", getCommitJSON(metaData) };
        JsonObject status = webApi.signalRRequest("request", requestParams);
        if(webApi.isSuccess(status)) {
            success = true;
        } else { 
            // A failed commit is shown to the user in a dialog and false is returned; no exception
            // is raised.
            handleErrorMsg(status);
        }
        return success;
    }

    private void  handleErrorMsg(JsonObject status) {
            String debugMessage = webApi.getStatusErrorMessage(status);
            // A read-only, word-wrapped text area of 10 rows by 40 columns inside a scroll pane
            // keeps long error text readable.
            JTextArea textArea = new JTextArea(10, 40);
            textArea.setWrapStyleWord(true);
            textArea.setLineWrap(true);
            textArea.setEditable(false);
            textArea.setText(debugMessage);
            JScrollPane scrollPane = new JScrollPane(textArea);
            // The dialog is modal, so the calling thread waits here until the user closes it; a
            // null parent centres it on the screen.
            JOptionPane.showMessageDialog(null, scrollPane, "Error",  JOptionPane.ERROR_MESSAGE);
    }

    private String getCommitJSON(String meta) {
        // Built by string concatenation, with meta inserted just before the closing brace so that
        // it becomes another member of the same object.
        return "{ \"commitId\":\"" + commitId + "\"" + meta + " }";
    }

    private boolean sendEmployees() {
        boolean sentEmployees = false;
        // commitId is non-null here because submitWorkMaxJobData checks it first; an empty id
        // sends nothing and returns false, so no commit follows.
        if(commitId.length() > 0) {
            if(!wMaxJob.hasEmployeeData()) {
                // An empty queue counts as success, so the caller would still commit the run.
                return true;
            }
            // The loop ends only as each getEmployeeJson call consumes a queued item. Failed
            // requests are neither retried nor reported, and the result is true if at least one
            // request succeeded.
            while(wMaxJob.hasEmployeeData()) {
                String empJson = wMaxJob.getEmployeeJson();
                String[] requestParams = {"employee", "integrate", empJson};
                JsonObject status = webApi.signalRRequest("request", requestParams);
                if(webApi.isSuccess(status)) {
                    JsonElement data = getDataElement(status);
                    System.out.println("EMPLOYEE DATA RESPONSE\n" + data.toString());
                    sentEmployees = true;
                }
            }
        }
        return sentEmployees;
    }

    /**
     * Follows the same pattern as sendEmployees, but the print is wrapped so that a null from
     * getDataElement only prints a stack trace.
     */
    private boolean sendLocations() {
        boolean sentLocations = false;
        if(commitId.length() > 0) {
            if(!wMaxJob.hasLocationData()) {
                return true;
            }
            while(wMaxJob.hasLocationData()) {
                String locJson = wMaxJob.getLocationJson();
                String[] requestParams = {"location", "integrate", locJson};
                JsonObject status = webApi.signalRRequest("request", requestParams);
                if(webApi.isSuccess(status)) {
                    JsonElement data = getDataElement(status);
                    try {
                        System.out.println("LOCATION DATA RESPONSE\n" + data.toString());
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    sentLocations = true;
                }
            }
        }
        return sentLocations;
    }

    /**
     * Child locations are sent with the same location/integrate request as top-level ones; only
     * the source queue differs.
     */
    private boolean sendChildLocations() {
        boolean sentLocations = false;
        if(commitId.length() > 0) {
            if(!wMaxJob.hasChildLocationData()) {
                return true;
            }
            while(wMaxJob.hasChildLocationData()) {
                String locJson = wMaxJob.getChildLocationJson();
                String[] requestParams = {"location", "integrate", locJson};
                JsonObject status = webApi.signalRRequest("request", requestParams);
                if(webApi.isSuccess(status)) {
                    JsonElement data = getDataElement(status);
                    try {
                        System.out.println("LOCATION DATA RESPONSE\n" + data.toString());
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    sentLocations = true;
                }
            }
        }
        return sentLocations;
    }

    /**
     * Follows the same pattern as sendLocations, sending each queued task with a task/integrate
     * request.
     */
    private boolean sendTasks() {
        boolean sentTasks = false;
        if(commitId.length() > 0) {
            if(!wMaxJob.hasTaskData()) {
                return true;
            }
            while(wMaxJob.hasTaskData()) {
                String taskJson = wMaxJob.getTaskJson();
                String[] requestParams = {"task", "integrate", taskJson};
                JsonObject status = webApi.signalRRequest("request", requestParams);
                if(webApi.isSuccess(status)) {
                    JsonElement data = getDataElement(status);
                    try {
                        System.out.println("TASK DATA RESPONSE\n" + data.toString());
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    sentTasks = true;
                }
            }
        }
        return sentTasks;
    }


    /**
     * Child tasks reuse the task/integrate request; only the queue they are drained from differs.
     */
    private boolean sendChildTasks() {
        boolean sentTasks = false;
        if(commitId.length() > 0) {
            if(!wMaxJob.hasChildTaskData()) {
                return true;
            }
            while(wMaxJob.hasChildTaskData()) {
                String taskJson = wMaxJob.getChildTaskJson();
                String[] requestParams = {"task", "integrate", taskJson};
                JsonObject status = webApi.signalRRequest("request", requestParams);
                if(webApi.isSuccess(status)) {
                    JsonElement data = getDataElement(status);
                    try {
                        System.out.println("TASK DATA RESPONSE\n" + data.toString());
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    sentTasks = true;
                }
            }
        }
        return sentTasks;
    }

    /**
     * Follows the same pattern for assets, using an asset/integrate request per queued item.
     */
    private boolean sendAssets() {
        boolean sendAssets = false;
        if(commitId.length() > 0) {
            if(!wMaxJob.hasAssetData()) {
                return true;
            }
            while(wMaxJob.hasAssetData()) {
                String assetJson = wMaxJob.getAssetJson();
                String[] requestParams = {"asset", "integrate", assetJson};
                JsonObject status = webApi.signalRRequest("request", requestParams);
                if(webApi.isSuccess(status)) {
                    JsonElement data = getDataElement(status);
                    try {
                        System.out.println("ASSET DATA RESPONSE\n" + data.toString());
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    sendAssets = true;
                }
            }
        }
        return sendAssets;
    }

    /**
     * Unlike the other senders, this one has no early true for an empty queue, so with no
     * activation data it returns false and no commit is made.
     */
    private boolean sendStatus() {
        boolean sendStatus = false;
        if(commitId.length() > 0) {
            while(wMaxJob.hasActivationData()) {
                String statusJson = wMaxJob.getActivationJson();
                // Empty activation strings are consumed from the queue but not sent.
                if(statusJson.length() > 0) {
                    String[] requestParams = {"status", "update", statusJson};
                    JsonObject status = webApi.signalRRequest("request", requestParams);
                    if(webApi.isSuccess(status)) {
                        JsonElement data = getDataElement(status);
                        try {
                            System.out.println("STATUS UPDATE RESPONSE\n" + data.toString());
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                        sendStatus = true;
                    }
                }
            }
        }
        return sendStatus;
    }

    /**
     * The response's data member holds JSON text rather than a nested object, so it is parsed a
     * second time. For example, {"data":"{\"id\":1}"} gives the object {"id":1}. Malformed text
     * prints a stack trace and returns null.
     */
    private JsonElement getDataElement(JsonObject jsonObj) {
        JsonElement data = null;
        String dataJson = jsonObj.get("data").getAsString();
        JsonParser parser = new JsonParser();
        try {
            data = parser.parse(dataJson);
        } catch(JsonSyntaxException e) {
            e.printStackTrace();
        }
        return data;
    }

  
    /**
     * Writes to stderr only when the time-verbose preference is on. For example, a start of 1000
     * and a current time of 1250 prints "Parse Tasks: 250ms".
     */
    private void logElapsedTime(String message, long startTime) {
        if (XPressPrefs.getInstance().timeVerbose()) {
            long duration = System.currentTimeMillis() - startTime;
            System.err.println(message + ": " + duration + "ms");
        }
    }
    

}
