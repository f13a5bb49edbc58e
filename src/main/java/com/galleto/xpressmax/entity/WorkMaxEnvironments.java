/*
 * Loads the list of selectable server environments from a JSON file once, seeding the file with
 * seven built-in entries when it is too short and adding the live entry when it is missing. Each
 * entry is a JSON object with type, name, dsEndpoint and mdEndpoint members. The lookup methods
 * scan the list in order and fall back to the live type 2 when nothing matches.
 * WorkMaxConnectionProperties relies on getEnvironmentByType to turn a server type into its
 * endpoints.
 */
package com.galleto.xpressmax.entity;

import com.galleto.timesuite.utils.TimeSuiteUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class WorkMaxEnvironments {
	private static WorkMaxEnvironments instance;
	private static final String WM_ENVIRONMENTS_FILE = "wmEnvs";
	
	/**
	 * Built-in entries carry types 0 to 6; the type-2 entry also serves as the live fallback from
	 * getDefaultLiveEnvironment.
	 */
	private static final String QA_ENV_JSON = "{\"type\":0,\"name\":\"QA\",\"dsEndpoint\":\"https://ds-qa.vendor.example\",\"mdEndpoint\":\"https://md-qa.vendor.example\"}";
	private static final String BETA_ENV_JSON = "{\"type\":1,\"name\":\"BETA\",\"dsEndpoint\":\"https://ds.beta.vendor.example\",\"mdEndpoint\":\"https://md.beta.vendor.example\"}";
	private static final String APP_ENV_JSON = "{\"type\":2,\"name\":\"APP\",\"dsEndpoint\":\"https://ds.app.vendor.example\",\"mdEndpoint\":\"https://md.app.vendor.example\"}";
	private static final String DEV_ENV_JSON = "{\"type\":3,\"name\":\"DEV\",\"dsEndpoint\":\"https://ds-dev.vendor.example\",\"mdEndpoint\":\"https://md-dev.vendor.example\"}";
	private static final String STG_ENV_JSON = "{\"type\":4,\"name\":\"STG\",\"dsEndpoint\":\"https://ds-stg.vendor.example\",\"mdEndpoint\":\"https://md-stg.vendor.example\"}";
	private static final String SBOX01_ENV_JSON = "{\"type\":5,\"name\":\"SBOX01\",\"dsEndpoint\":\"https://ds-sbox01.vendor.example\",\"mdEndpoint\":\"https://md-sbox01.vendor.example\"}";
	private static final String SDBX_ENV_JSON = "{\"type\":6,\"name\":\"SDBX\",\"dsEndpoint\":\"https://ds-sdbx.vendor.example\",\"mdEndpoint\":\"https://md-sdbx.vendor.example\"}";
	
	/**
	 * Gson fills this from the file's targetEnvironments array; lookups expect each element to be
	 * an object with type and name members, or they throw.
	 */
	private JsonArray targetEnvironments; //A list of valid environments

	public static WorkMaxEnvironments getInstance() {
		if(instance==null) {
			instance = initInstance();
		}
		return instance;
	}
	
	private WorkMaxEnvironments() { //dissallow instantiation from outside
		
	}
	
	private static WorkMaxEnvironments initInstance() {
		WorkMaxEnvironments envInstance = null;
		Gson gson = new Gson();
		String defaultEnvJson = getDefaultEnvironmentJson();
		String jsonStr = TimeSuiteUtils.readTextFile(WM_ENVIRONMENTS_FILE);
		// Only lengths are compared: any content shorter than the built-in JSON, including an
		// empty read, is overwritten with the defaults, so a hand-edited file holding just two
		// entries would be replaced.
		if(jsonStr.length() < defaultEnvJson.length()) {
			saveEnvironmentsFile(defaultEnvJson);
			jsonStr = defaultEnvJson;
		}
		envInstance = gson.fromJson(jsonStr, WorkMaxEnvironments.class);
		
		//Check for LIVE - APP, If not found, add it
		boolean ammended = false;
		// A file that parses but lacks the array gets an empty one, which the check below then
		// fills with the live entry.
		if(envInstance.targetEnvironments==null) {
			envInstance.targetEnvironments = new JsonArray();
			ammended = true;
		}
		// Passing false makes a missing live entry come back as null instead of the default, which
		// is how its absence is detected.
		if(envInstance.getEnvironmentByType(WorkMaxConnectionProperties.WM_LIVE_TYPE, false) == null) { //Live Envir not found, add it here
			envInstance.targetEnvironments.add(getDefaultLiveEnvironment()); 
			ammended = true;
		}
		
		if(ammended) { //Environments have been ammended, save json to file for next time.
			// Saves the whole amended list, so the next load finds the live entry in the file.
			jsonStr = gson.toJson(envInstance);
			saveEnvironmentsFile(jsonStr);
		}
		
		return envInstance;
	}
	
	private static String getDefaultEnvironmentJson() {
		
		StringBuilder jsonSb = new StringBuilder();
		jsonSb.append("{\"targetEnvironments\":[");
			jsonSb.append(QA_ENV_JSON).append(",");
			jsonSb.append(BETA_ENV_JSON).append(",");
			jsonSb.append(APP_ENV_JSON).append(",");
			jsonSb.append(DEV_ENV_JSON).append(",");
			jsonSb.append(STG_ENV_JSON).append(",");
			jsonSb.append(SBOX01_ENV_JSON).append(",");
			jsonSb.append(SDBX_ENV_JSON);
		jsonSb.append("]}");
		return jsonSb.toString();
	}
	
	private static JsonObject getDefaultLiveEnvironment() {
		Gson gson = new Gson();
		return gson.fromJson(APP_ENV_JSON, JsonObject.class);
	}
	
	public static void saveEnvironmentsFile(String jsonStr) {
		try (FileWriter writer = new FileWriter(WM_ENVIRONMENTS_FILE)) {
		    writer.write(jsonStr);
		} catch (IOException e) {
		    e.printStackTrace();

		}
	}
	
	public ArrayList<String> getAvailableEnvironments(){
		ArrayList<String> environmentNames = new ArrayList<>();
		for(int i=0; i<targetEnvironments.size(); i++){
			JsonObject environment = targetEnvironments.get(i).getAsJsonObject();
			environmentNames.add(environment.get("name").getAsString());
		}
		return environmentNames;
	}
	
	public JsonObject getEnvironmentByType(int workMaxServerType) {
		// Forces the fallback so callers never get null: an unknown type returns a freshly parsed
		// copy of the built-in live entry, not one from the list.
		return getEnvironmentByType(workMaxServerType, true);
	}
	
	public JsonObject getEnvironmentByType(int workMaxServerType, boolean forceDefault) {
		for(int i=0; i<targetEnvironments.size(); i++){
			JsonObject environment = targetEnvironments.get(i).getAsJsonObject();
			// When types repeat, the first entry in list order wins.
			if(environment.get("type").getAsInt() == workMaxServerType){
				return environment;
			}
		}
		if(forceDefault) {
			return getDefaultLiveEnvironment();
		}else {
			return null;
		}
	}
	
	public String getEnvironmentNameByType(int workMaxServerType) {
		String liveName = "APP"; //set to Live by default, then try to override
		// If no entry matches, the result is the name of the last type-2 entry in the list, or
		// "APP" when there is none.
		for(int i=0; i<targetEnvironments.size(); i++){
			JsonObject environment = targetEnvironments.get(i).getAsJsonObject();
			if(environment.get("type").getAsInt() == workMaxServerType){
				return environment.get("name").getAsString();
			}
			
			if(environment.get("type").getAsInt() == WorkMaxConnectionProperties.WM_LIVE_TYPE) { //Found live version here
				liveName = environment.get("name").getAsString();
			}
		}
		return liveName; //Type not found, return live as the assumed default
	}
	
	public int getEnvironmentTypeByName(String environmentName) {
		for(int i=0; i<targetEnvironments.size(); i++){
			JsonObject environment = targetEnvironments.get(i).getAsJsonObject();
			// Matching is exact and case-sensitive; a name that is not found, including null,
			// returns the live type 2.
			if(environment.get("name").getAsString().equals(environmentName)){
				return environment.get("type").getAsInt();
			}
			
		}
		return WorkMaxConnectionProperties.WM_LIVE_TYPE;//Name not found, return live as the assumed default
	}
	
	
}
