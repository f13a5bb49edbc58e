/*
 * Keeps an in-memory copy of four record sets (equipment, employees, jobs and cost codes) fetched
 * from a remote HTTPS service as JSON. Every load first logs in with a POST of the credentials
 * held in ConnectionManager's static fields and gets a session id back. It then sends that id with
 * an application name to the exec endpoint, parses the "response"/"data"/"record" JSON with Gson
 * and refills the matching cached list in place. Failures are printed and turned into empty
 * strings, null data or empty lists rather than thrown, so callers get no exception on a failed
 * load.
 */
package com.galleto.xpressmax.explorer;

import com.galleto.xpressmax.datamanagers.ConnectionManager;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

public class ExplorerManager {

    /**
     * The single %s is filled with the server host by requestSessionId, giving the login URL.
     */
    private static final String LOGIN_REQUEST = "https://%s/service/login.ashx";   //0=server

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile ExplorerManager instance = null;

    private XPressPrefs prefs;
    /**
     * One Gson shared by requestRecords to turn each record into the requested class.
     */
    private Gson gson;

    // data sets
    private ArrayList<EEEquipment> assetData;
    /**
     * The four cached lists are created once and never reassigned; the set* methods refill them in
     * place, so references handed out earlier see each reload.
     */
    private ArrayList<EEEmployee> employeeData;
    private ArrayList<EEJob> locationData;
    private ArrayList<EECostCode> taskData;

    /**
     * Lazily creates the one instance; the second null check inside the lock stops two racing
     * threads from both constructing it.
     */
    public static ExplorerManager getInstance() {
        if (instance == null) {
            synchronized (ExplorerManager.class) {
                if (instance == null) {
                    instance = new ExplorerManager();
                }
            }
        }

        return instance;
    }

    private ExplorerManager() {
        prefs = XPressPrefs.getInstance();
        gson = new GsonBuilder().create();

        assetData = new ArrayList<>();
        employeeData = new ArrayList<>();
        locationData = new ArrayList<>();
        taskData = new ArrayList<>();
    }

    /**
     * These accessors read ConnectionManager's static fields at call time, so a changed server or
     * login is used by the next request without rebuilding this object.
     */
    private String getUserName() {
        return ConnectionManager.userName;
    }

    private String getPassword() {
        return ConnectionManager.password;
    }

    private String getServer() {
        return ConnectionManager.server;
    }

    private String getDataSetName() {
        return ConnectionManager.dbName;
    }

    /**
     * Returns null when a login succeeds and "Error connecting" when requestSessionId yields an
     * empty id, so callers test for null to mean connected.
     */
    public String checkConnection() {
        String err;
        String sessionId = requestSessionId();
        if ((sessionId == null || sessionId.isEmpty())) {
            err = "Error connecting";
        } else {
            err = null;
        }
        return err;
    }

    /**
     * Posts the URL-encoded user, password and data-set name to the login URL and strips the
     * "auth=" prefix from the reply, e.g. "auth=abc123" gives "abc123", while "denied" or an empty
     * reply leaves "". A null credential makes URLEncoder throw, which the catch turns into "" as
     * well.
     */
    public String requestSessionId() {
        String authResponse = "auth=";
        String guid = "";

        try {

            // URL
            String request = String.format(LOGIN_REQUEST, getServer());

            // Body POST data
            String query =
                    String.format("u=%s&p=%s&b=%s",
                            URLEncoder.encode(getUserName(), "UTF-8"),
                            URLEncoder.encode(getPassword(), "UTF-8"),
                            URLEncoder.encode(getDataSetName(), "UTF-8"));

            String response = performPostCall(request, query);
            if (!response.isEmpty() && response.startsWith(authResponse)) {
                int guidStart = authResponse.length();
                guid = response.substring(guidStart);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return guid;
    }

    /**
     * Employees are fetched as raw JsonObjects and mapped field by field through
     * processEmployeeJSON rather than deserialized directly by Gson.
     */
    private ArrayList<EEEmployee> requestEmployees(String sessionId) {
        ArrayList<EEEmployee> employeeAL = new ArrayList<EEEmployee>();
        ArrayList<JsonObject> jsonAL = requestRecords(sessionId, "cm/PR/srEmployee_Master", JsonObject.class);
        for (JsonObject employeeJson : jsonAL) {
            EEEmployee employee = processEmployeeJSON(employeeJson);
            employeeAL.add(employee);
        }
        return employeeAL;
    }

    /**
     * Locations, tasks and assets are deserialized by Gson straight into their classes from the
     * named application's records.
     */
    private ArrayList<EEJob> requestLocations(String sessionId) {
        return requestRecords(sessionId, "cm/JC/srJC_Job_Master", EEJob.class);
    }

    private ArrayList<EECostCode> requestTasks(String sessionId) {
        return requestRecords(sessionId, "cm/JC/srJC_Cost_Codes", EECostCode.class);
    }

    private ArrayList<EEEquipment> requestAssets(String sessionId) {
        return requestRecords(sessionId, "cm/EQ/srEQ_Equipment_Master", EEEquipment.class);
    }


    /**
     * Expects the data element to be an object holding a "record" array and converts each element
     * with Gson. Any failure, including null data from a failed request, returns a new empty list,
     * so a partly filled list is never returned.
     */
    private <T> ArrayList<T> requestRecords(String sessionId, String endpoint, Class<T> classType) {
        ArrayList<T> recordAL = new ArrayList<>();
        try {
            JsonElement data = requestEndpoint(sessionId, endpoint);
            JsonArray records = (data.getAsJsonObject().get("record")).getAsJsonArray();

            for (JsonElement jsonRecord : records) {
                logJson(jsonRecord);

                // deserialize each record into the requested type
                T record = gson.fromJson(jsonRecord, classType);
                recordAL.add(record);
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return new ArrayList<>();
        } catch (Exception ex) {
            ex.printStackTrace();
            return new ArrayList<>();
        }

        return recordAL;
    }




    /**
     * Builds the form query, e.g. appName "cm/JC/srJC_Cost_Codes" is encoded as
     * "appID=cm%2FJC%2FsrJC_Cost_Codes", and returns the "data" element from getDataResponse. A
     * null sessionId makes URLEncoder throw an exception this method does not catch;
     * requestRecords catches it and yields an empty list.
     */
    private JsonElement requestEndpoint(String sessionId, String appName) {
        JsonElement data = null;

        // URL
        String request = "https://" + getServer() + "/service/exec.ashx";

        try {
            // build query post parameter string
            String service = "service=" + URLEncoder.encode("appData", "UTF-8");
            String appId = "&appID=" + URLEncoder.encode(appName, "UTF-8");
            String rType = "&rt=" + URLEncoder.encode("JSON", "UTF-8");  //json|xml

            // endpoint return threshold
            String d = "4000";
            String dValue = "&d=" + URLEncoder.encode(d, "UTF-8");

            String a = "&auth=" + URLEncoder.encode(sessionId, "UTF-8");

            String bG = "&BESGroup=" + URLEncoder.encode(getDataSetName(), "UTF-8");

            // The parameters are joined in the fixed order service, appID, rt, d, auth, BESGroup,
            // each already starting with "&" except the first.
            String query = service + appId + rType + dValue + a + bG;

            if (prefs.eeVerbose()) {
                // the session id is masked in the log
                System.err.println(request + "?" + service + appId + rType + dValue + "&auth=***" + bG);
            }

            data = getDataResponse(request, query);


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        return data;
    }


    //stream the response data array
    private ArrayList<JsonObject> streamDataResponse(String request, String query) {
        // Reads the reply incrementally with a JsonReader instead of building the whole tree,
        // collecting each element of response.data.record as a JsonObject.
        ArrayList<JsonObject> dataAL = new ArrayList<>();
        JsonElement data = null;
        try {
            HttpsURLConnection conn = createHttpsURLConnection(request, query, HTTP_GET);

            int responseCode = conn.getResponseCode();
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                try (
                    InputStreamReader responseReader = new InputStreamReader(conn.getInputStream());
                    BufferedReader in = new BufferedReader(responseReader);
                    InputStreamReader streamReader = new InputStreamReader(conn.getInputStream());
                ) {
                    JsonReader reader = new JsonReader(streamReader);

                    Gson gson = new GsonBuilder().create();

                    reader.beginObject();
                    while (reader.hasNext()) {

                        String name = reader.nextName();
                        // Inside "response", an "error" value is skipped and "data" is entered;
                        // other keys at this level are read by nextName only.
                        if (name.equals("response")) {

                            JsonToken type = reader.peek();
                            type.equals(JsonToken.BEGIN_OBJECT);
                            reader.beginObject();
                            while (reader.hasNext()) {
                                name = reader.nextName();
                                if (name.equals("error")) {
                                    reader.skipValue();
                                }
                                else if (name.equals("data")) {
                                    reader.beginObject();
                                    // only the first entry of the data object is read
                                    if (reader.hasNext())  {
                                        name = reader.nextName();
                                        if (name.equals("record")) {
                                            reader.beginArray();
                                            while (reader.hasNext()) {
                                                JsonObject record = gson.fromJson(reader, JsonObject.class);
                                                logJson(record);
                                                dataAL.add(record);
                                            }
                                            reader.endArray();
                                        }
                                    }
                                }
                            }
                            reader.endObject();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any I/O or parse error is printed and whatever records were collected before it are
            // returned.
            e.printStackTrace();
        }
        return dataAL;
    }

    /**
     * Writes the element to standard error only when the verbose preference is on.
     */
    private void logJson(JsonElement data){
        if (prefs.eeVerbose()) {
            System.err.println( data);
        }
    }

    /**
     * Re-parses the element's string form and prints it indented to standard output.
     */
    public void prettyPrintJson(JsonElement data){
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        JsonParser jp = new JsonParser();
        JsonElement je = jp.parse(data.toString());
        System.out.println(gson.toJson(je));
    }


    public static void main(String[] args) {
        String login = "api_user";
        String pswd = "<password>";
        String server = "explorer-test.example";
        String dsName = "cmv7_test2_5";
    }


    /**
     * Parses the whole reply into a tree and returns its response.data element. It returns null on
     * a non-200 status (after printing the status message), on an exception, or when "response" is
     * missing, because getAsJsonObject on the null lookup throws and the catch leaves data null.
     */
    private JsonElement getDataResponse(String request, String query) {
        JsonElement data = null;
        try {
            HttpsURLConnection conn = createHttpsURLConnection(request, query, HTTP_GET);
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                    JsonParser parser = new JsonParser();
                    JsonReader jr = new JsonReader(in);
                    JsonElement response = parser.parse(jr);
                    response = (response.getAsJsonObject().get("response"));
                    data =  (response.getAsJsonObject().get("data"));
                }
            } else {
                System.err.println(conn.getResponseMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Concatenates the reply lines with no separator, so a multi-line body becomes one string; a
     * non-200 status or an exception before reading leaves "".
     */
    private String performPostCall(String requestURL, String params) {
        String response = "";

        try {
            HttpsURLConnection conn = createHttpsURLConnection(requestURL, params, HTTP_POST);
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                try (
                        InputStreamReader isr = new InputStreamReader(conn.getInputStream());
                        BufferedReader br = new BufferedReader(isr);
                ) {
                    String line;
                    while ((line = br.readLine()) != null) {
                        response += line;
                    }
                }
            } else {
                response = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Opens the connection with 15-second connect and read timeouts and writes params as the UTF-8
     * request body. Method and output flags must be set before connect(), since a connected
     * URLConnection rejects such changes. The try block closes only the output stream; the
     * returned connection is still open for the caller to read the status and body.
     */
    static HttpsURLConnection createHttpsURLConnection(String requestURL, String params, String method) throws IOException {
        URL url;
        url = new URL(requestURL);
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        connection.setReadTimeout(15000);
        connection.setConnectTimeout(15000);
        connection.setRequestMethod(method);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.connect();

        try (
                OutputStream os = connection.getOutputStream();
                OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");
                BufferedWriter writer = new BufferedWriter(osw);
        ) {
            writer.write(params);
            writer.flush();
        }
        return connection;
    }

    private static final String HTTP_POST = "POST";
    private static final String HTTP_GET = "GET";


    /**
     * Copies the employee keys into an EEEmployee via getAsString, so a missing, null, array or
     * object value becomes "", e.g. {"EMPLOYEE":"E01","NAME":null} gives code "E01" and full name
     * "".
     */
    private EEEmployee processEmployeeJSON(JsonObject jsonEmp) {
        EEEmployee employee = new EEEmployee();
        employee.setCode(getAsString(jsonEmp,"EMPLOYEE"));
        employee.setFullName(getAsString(jsonEmp,"NAME"));
        employee.setFirstName(getAsString(jsonEmp,"NAME1"));
        employee.setMiddleName(getAsString(jsonEmp,"NAME2"));
        employee.setLastName(getAsString(jsonEmp,"NAME3"));
        employee.setAddress(getAsString(jsonEmp,"ADDRESS1"));
        employee.setCity(getAsString(jsonEmp,"ADDRESS2"));
        employee.setState(getAsString(jsonEmp,"ADDRESS3"));
        employee.setPostalCode(getAsString(jsonEmp,"POSTAL_CODE"));
        employee.setPhone(getAsString(jsonEmp,"TELEPHONE"));
        employee.setCell(getAsString(jsonEmp,"PHONE_CELL"));
        employee.setEmail(getAsString(jsonEmp,"EMAIL"));
        employee.setSocial(getAsString(jsonEmp,"SIN"));

        return employee;
    }

    /**
     * Prints a separator line, reads each location key through getAsString so absent keys come
     * back as "", and returns null.
     */
    private EEJob processLocationJSON(JsonObject jsonLoc) {
        System.out.println("========================");
        String job = getAsString(jsonLoc, "JOB");
        String description = getAsString(jsonLoc, "DESCRIPTION");
        String division = getAsString(jsonLoc, "DIVISION");
        String divisionName = getAsString(jsonLoc, "DIVISION_NAME");
        String jobAccountClose = getAsString(jsonLoc, "_GEJOIN:FwxYxLi4zsI8nzNuccnuZu");
        String jobAccountIncome = getAsString(jsonLoc, "_GEJOIN:BcVFxfbL5jb0fnRGHBkLrO");
        String add1 = getAsString(jsonLoc, "ADD1");
        String add2 = getAsString(jsonLoc, "ADD2");
        String add3 = getAsString(jsonLoc, "ADD3");
        String add4 = getAsString(jsonLoc, "ADD4");
        String add5 = getAsString(jsonLoc, "ADD5");
        String add6 = getAsString(jsonLoc, "ADD6");
        String googleMapAddress = getAsString(jsonLoc, "GOOGLE_MAP_ADDRESS");

        return null;
    }


    private void processTaskJSON(JsonObject jsonTask) {
        System.out.println("========================");
        String job = getAsString(jsonTask, "JOB");
        String costCode = getAsString(jsonTask, "COST_CODE");
        String description = getAsString(jsonTask, "DESCRIPTION");
        String jobName = getAsString(jsonTask, "JOB_NAME");
        String totalBudget = getAsString(jsonTask, "TOTAL_BUDGET");
    }

    private void processAssetJSON(JsonObject jsonTask) {
        System.out.println("========================");
        String equipment = getAsString(jsonTask, "EQUIPMENT");
        String mark = getAsString(jsonTask, "MAKE");
        String model = getAsString(jsonTask, "MODEL");
        String serialNumber = getAsString(jsonTask, "SERIAL_NUMBER");
        String modelYear = getAsString(jsonTask, "MODEL_YEAR");
        String purchPrice = getAsString(jsonTask, "PURCH_PRICE");
        String markName = getAsString(jsonTask, "MAKE_NAME");
        String description = getAsString(jsonTask, "DESCRIPTION");
        String assetTypeDescription = getAsString(jsonTask, "ASSET_TYPE_DESCRIPTION");
        String ownLease = getAsString(jsonTask, "OWNLEASE");
        String status = getAsString(jsonTask, "STATUS");
        String purchaseDate = getAsString(jsonTask, "PURCHASEDATE");
        String warrantyDate = getAsString(jsonTask, "WARRANYDATE");
        String job = getAsString(jsonTask, "JOB");
    }

    // ----------------------------------------------------------
    // Asset Data operations

    private void loadAssetData() {
        // Each load logs in again for a fresh session id and passes it on even when it is "", in
        // which case the exec request carries an empty auth value.
        String sessionId = requestSessionId();

        ArrayList<EEEquipment> assetAL = requestAssets(sessionId);
        setAssetData(assetAL);
    }

    // ----------------------------------------------------------
    // Employee Data operations

    private void loadEmployeeData() {
        String sessionId = requestSessionId();

        ArrayList<EEEmployee> employeeAL = requestEmployees(sessionId);
        setEmployeeData(employeeAL);
    }

    // ----------------------------------------------------------
    // Location Data operations

    private void loadLocationData() {
        String sessionId = requestSessionId();

        ArrayList<EEJob> locationAL = requestLocations(sessionId);
        setLocationData(locationAL);
    }

    // ----------------------------------------------------------
    // Task Data operations

    private void loadTaskData() {
        String sessionId = requestSessionId();

        ArrayList<EECostCode> taskAL = requestTasks(sessionId);
        setTaskData(taskAL);
    }

    /**
     * With forceReload false this returns whatever the last load left, which is an empty list
     * before any load; the returned list is the live cache, not a copy.
     */
    public ArrayList<EEEquipment> getAssetData(boolean forceReload) {
        if (forceReload) {
            loadAssetData();
        }
        return assetData;
    }

    public ArrayList<EEEmployee> getEmployeeData(boolean forceReload) {
        if (forceReload) {
            loadEmployeeData();
        }
        return employeeData;
    }

    public ArrayList<EEJob> getLocationData(boolean forceReload) {
        if (forceReload) {
            loadLocationData();
        }
        return locationData;
    }

    public ArrayList<EECostCode> getTaskData(boolean forceReload) {
        if (forceReload) {
            loadTaskData();
        }
        return taskData;
    }

    /**
     * The no-argument getters never contact the server; they just return the current cache.
     */
    public ArrayList<EEEquipment> getAssetData() {
        return getAssetData(false);
    }

    /**
     * clear() then addAll() keeps the same list object, so callers holding it see the new records,
     * and an empty fetch result empties the cache.
     */
    private void setAssetData(ArrayList<EEEquipment> assetData) {
        this.assetData.clear();
        this.assetData.addAll(assetData);
    }

    public ArrayList<EEEmployee> getEmployeeData() {
        return getEmployeeData(false);
    }

    private void setEmployeeData(ArrayList<EEEmployee> employeeData) {
        this.employeeData.clear();
        this.employeeData.addAll(employeeData);
    }

    public ArrayList<EEJob> getLocationData() {
        return getLocationData(false);
    }

    private void setLocationData(ArrayList<EEJob> locationData) {
        this.locationData.clear();
        this.locationData.addAll(locationData);
    }

    public ArrayList<EECostCode> getTaskData() {
        return getTaskData(false);
    }

    private void setTaskData(ArrayList<EECostCode> taskData) {
        this.taskData.clear();
        this.taskData.addAll(taskData);
    }


    /**
     * Returns the key's value as text only for a JSON primitive, e.g. 42 gives "42" and true gives
     * "true"; a missing key, JSON null, array or object gives "".
     */
    public static String getAsString(JsonObject jsonObj, String key) {
        String value = "";

        JsonElement jsonElem = jsonObj.get(key);
        if (jsonElem != null && jsonElem.isJsonPrimitive()) {
            value = jsonElem.getAsString();
        }
        return value;
    }

    /**
     * Same rule as the keyed overload, applied to an element the caller already has; a Java null
     * also gives "".
     */
    public static String getAsString(JsonElement jsonElem) {
        String value = "";

        if (jsonElem != null && jsonElem.isJsonPrimitive()) {
            value = jsonElem.getAsString();
        }
        return value;
    }

}
