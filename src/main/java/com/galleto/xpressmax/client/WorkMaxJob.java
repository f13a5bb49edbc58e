/*
 * Buffers JSON records for sending to the service, with one first-in first-out queue per kind of
 * record, plus a transaction id and a force flag. Callers fill the queues with the add methods. A
 * sender then loops while the matching has method is true, and each get...Json call removes the
 * next batch of at most fifty records and returns it as a JSON array string. Draining is
 * destructive, so a batch is gone from the job whether or not sending it succeeds. The transaction
 * id must be set before draining, because it is written into each batch as the batch is built.
 */
package com.galleto.xpressmax.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.Queue;

public class WorkMaxJob {

    /**
     * Batch size cap for every get...Json call; for example 120 queued employees come out as three
     * batches of 50, 50 and 20.
     */
    private static final int MAXITEMS = 50;
    
    /**
     * Written into the first object of each batch at the moment the batch is drained, so changing
     * it only affects batches drained afterwards.
     */
    private String transactionId;
    /**
     * Read when the transaction is committed to decide whether force-update metadata is sent; the
     * manager sets it at the start of a submission and clears it at the end.
     */
    private boolean forced = false;
    private ArrayDeque<JsonObject> activationData = new ArrayDeque<>();
    private ArrayDeque<JsonObject> employeeData   = new ArrayDeque<>();
    private ArrayDeque<JsonObject> locationData   = new ArrayDeque<>();
    private ArrayDeque<JsonObject> taskData       = new ArrayDeque<>();
    private ArrayDeque<JsonObject> assetData      = new ArrayDeque<>();
    private ArrayDeque<JsonObject> csvData        = new ArrayDeque<>();
    private ArrayDeque<JsonObject> childLocationData = new ArrayDeque<>();
    private ArrayDeque<JsonObject> childTaskData  = new ArrayDeque<>();

    public String getTransactionId() {
        return transactionId;
    }
    
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
    
    public boolean getForced() {
        return forced;
    }
    
    public void setForced(boolean forced) {
        this.forced = forced;
    }
    
    public void addActivation(JsonObject activation) {
        // Null activations are skipped here, whereas the other add methods hand null straight to
        // ArrayDeque, which throws NullPointerException.
        if(activation != null) {
            activationData.add(activation);
        }
    }

    public void addEmployee(JsonObject emp) {
        employeeData.add(emp);
    }

    public void addLocation(JsonObject loc) {
        locationData.add(loc);
    }

    /**
     * Children are kept in their own queue so they can be drained and sent separately from the
     * top-level locations.
     */
    public void addChildLocation(String parentId, JsonObject child) {
        childLocationData.add(child);
    }

    public void addTask(JsonObject task) {
        taskData.add(task);
    }

    public void addChildTask(String parentId, JsonObject child) {
        childTaskData.add(child);
    }

    public void addAsset(JsonObject asset) {
        assetData.add(asset);
    }

    public void addCsv(JsonObject csvObject) {
        csvData.add(csvObject);
    }

    
    /**
     * These checks drive the manager's send loops, each of which runs until its check returns
     * false.
     */
    public boolean hasActivationData( ) {
        return (activationData.size() > 0);
    }
    
    public boolean hasEmployeeData( ) {
        return (employeeData.size() > 0);
    }

    public boolean hasLocationData( ) {
        return (locationData.size() > 0);
    }

    public boolean hasChildLocationData( ) {
        return (childLocationData.size() > 0);
    }

    public boolean hasTaskData( ) {
        return (taskData.size() > 0);
    }

    public boolean hasChildTaskData( ) {
        return (childTaskData.size() > 0);
    }

    public boolean hasAssetData( ) {
        return (assetData.size() > 0);
    }
    
    public boolean hasCsvData( ) {
        return (csvData.size() > 0);
    }

    public String getActivationJson() {
        //  Need to see if the transactionId needs to be in the json ...
        String activateJson = "";
        // Gives an empty string when nothing is queued; otherwise only the next batch is removed
        // and returned, so callers repeat until hasActivationData is false.
        if(activationData.size() > 0) {
            JsonArray activationArray = getItemsArray(activationData);
            activateJson = activationArray.toString();
        }
        return activateJson;
    }

    /**
     * Same draining pattern as getActivationJson, applied to the employee queue; every getter
     * below works the same way on its own queue.
     */
    public String getEmployeeJson() {
        String empJson = "";
        if(employeeData.size() > 0) {
            JsonArray empArray = getItemsArray(employeeData);
            empJson = empArray.toString();
        }
        return empJson;
    }

    public String getLocationJson() {
        String locJson = "";
        if(locationData.size() > 0) {
            JsonArray locArray = getItemsArray(locationData);
            locJson = locArray.toString();
        }
        return locJson;
    }

    public String getChildLocationJson() {
        String locJson = "";
        if(childLocationData.size() > 0) {
            JsonArray locArray = getItemsArray(childLocationData);
            locJson = locArray.toString();
        }
        return locJson;
    }

    public String getTaskJson() {
        String taskJson = "";
        if(taskData.size() > 0) {
            JsonArray taskArray = getItemsArray(taskData);
            taskJson = taskArray.toString();
        }
        return taskJson;
    }

    public String getChildTaskJson() {
        String taskJson = "";
        if(childTaskData.size() > 0) {
            JsonArray taskArray = getItemsArray(childTaskData);
            taskJson = taskArray.toString();
        }
        return taskJson;
    }

    public String getAssetJson() {
        String assetJson = "";
        if(assetData.size() > 0) {
            JsonArray assetArray = getItemsArray(assetData);
            assetJson = assetArray.toString();
        }
        return assetJson;
    }

    public String getCsvJson() {
        String csvJson = "";
        if(csvData.size() > 0) {
            JsonArray csvArray = getItemsArray(csvData);
            csvJson = csvArray.toString();
        }
        return csvJson;
    }
    
    //  Removes up to MAXITEMS items from the queue; the first one carries the transactionId
    private JsonArray getItemsArray(Queue<JsonObject> itemData) {
        JsonArray itemsArray = new JsonArray();
        int count = 0;
        // The do-while runs once even on an empty queue; poll then returns null, nothing is added
        // and an empty array comes back.
        do {
            JsonObject itemJson = itemData.poll();
            if(itemJson != null) {
                // count restarts at zero on every call, so each batch gets its own stamped first
                // object; the property is set on the queued object itself, so the JsonObject the
                // caller added gains it too.
                if(count == 0) {
                    itemJson.addProperty("transactionId", getTransactionId());
                }
                itemsArray.add(itemJson);
            }
            // count rises once per poll, so the loop stops after 50 polls or when the queue
            // empties; with 3 items left it polls 3 times and returns 3.
            count++;
        } while((itemData.size() > 0) && (count < MAXITEMS));
        return itemsArray;
    }
    
    /**
     * Copies references into an array without removing anything, so printing a job leaves its
     * queues intact for sending.
     */
    private JsonArray viewItemsArray(Queue<JsonObject> itemData) {
        JsonArray itemsArray = new JsonArray();
        for(JsonObject itemJson : itemData) {
            itemsArray.add(itemJson);
        }
        return itemsArray;
    }
    
    /**
     * Only non-empty activation, employee, location, task and asset queues are printed, each under
     * its own heading; the child and CSV queues are not included.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("=== WorkMaxJob ===\n\n");
        if (activationData.size() > 0) {
            sb.append("= Activation =\n");
            sb.append(viewItemsArray(activationData).toString());
            sb.append("\n\n");
        }
        if (employeeData.size() > 0) {
            sb.append("= Employees =\n");
            sb.append(viewItemsArray(employeeData).toString());
            sb.append("\n\n");
        }
        if (locationData.size() > 0) {
            sb.append("= Locations =\n");
            sb.append(viewItemsArray(locationData).toString());
            sb.append("\n\n");
        }
        if (taskData.size() > 0) {
            sb.append("= Tasks =\n");
            sb.append(viewItemsArray(taskData).toString());
            sb.append("\n\n");
        }
        if (assetData.size() > 0) {
            sb.append("= Assets =\n");
            sb.append(viewItemsArray(assetData).toString());
            sb.append("\n\n");
        }
        return sb.toString();
    }
    
}
