/*
 * Keeps one lazily loaded set of connection settings: a server type, the two endpoints that go
 * with it and a token. The first getInstance call builds it from a JSON file, either restoring
 * saved fields through Gson or choosing the live type, whose endpoints come from
 * WorkMaxEnvironments. saveInstance writes the current state back to the same file, and setting
 * the type always refreshes both endpoints from the environment list.
 */
package com.galleto.xpressmax.entity;

import com.galleto.timesuite.utils.TimeSuiteUtils;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.FileWriter;
import java.io.IOException;

public class WorkMaxConnectionProperties {
	private static WorkMaxConnectionProperties instance;
	private static final String WM_CONN_PROP_FILE = "wMaxProps";
	public static final int WM_QA_TYPE = 0;
	public static final int WM_BETA_TYPE = 1;
	public static final int WM_LIVE_TYPE = 2;
	private int workMaxServerType; //0=QA, 1=BETA, 2=LIVE
	
	private String workMaxDataService; //DataService URL lookup
	private String workMaxMessageDispatch; //MessageDispatcher URL lookup
	private String workMaxToken;
	
	private WorkMaxConnectionProperties() {
		
	}
	
	private static WorkMaxConnectionProperties initInstance() {
		WorkMaxConnectionProperties propInstance = null;
		Gson gson = new Gson();
		String jsonStr = TimeSuiteUtils.readTextFile(WM_CONN_PROP_FILE);
		// Content of three characters or fewer counts as no saved state; Gson sets fields
		// directly, so restored endpoints come from the file rather than from the environment
		// list.
		if(jsonStr.length() > 3) {
			propInstance = gson.fromJson(jsonStr, WorkMaxConnectionProperties.class);
		}else{
			propInstance = new WorkMaxConnectionProperties();
			// Going through the setter loads WorkMaxEnvironments, which may write its own file,
			// and copies the live entry's endpoints.
			propInstance.setWorkMaxServerType(2);
		}
		
		//Allow the prefs to override the stored server type with beta
		if(XPressPrefs.getInstance().isBeta() && !propInstance.isBetaServerType()) {
			propInstance.setWorkMaxServerType(1);
		}
		
		return propInstance;
	}
	
	public static WorkMaxConnectionProperties getInstance() {
		if(instance==null) {
			instance = initInstance();
		}
		return instance;
	}
	
	//Load (or create with defaults) and write the properties file
	public static void main(String[] args) {
		WorkMaxConnectionProperties.getInstance();
		WorkMaxConnectionProperties.saveInstance();
	}
	
	//Persist our instance state
	public static void saveInstance() {
		if(instance==null) return; //not init
		
		Gson gson = new Gson();
		// The token is written along with the type and endpoints; Gson leaves out the static
		// constants.
		String wMaxPropsJson = gson.toJson(instance);
		
		try {
			try (FileWriter writer = new FileWriter(WM_CONN_PROP_FILE)) {
			    writer.write(wMaxPropsJson);
			}
			System.err.println("SAVED");
		} catch (IOException e) {
		    e.printStackTrace();

		}
	}

	public boolean isLiveServerType() {
		return workMaxServerType==WM_LIVE_TYPE;
	}
	
	public boolean isBetaServerType() {
		return workMaxServerType==WM_BETA_TYPE;
	}
	
	public int getWorkMaxServerType() {
		return workMaxServerType;
	}

	public void setWorkMaxServerType(int workMaxServerType) {
		JsonObject environment = WorkMaxEnvironments.getInstance().getEnvironmentByType(workMaxServerType);
		// The stored type comes from the entry found, not from the argument: an unknown type such
		// as 9 gets the live entry back, so the type becomes 2 with live endpoints.
		this.workMaxServerType = environment.get("type").getAsInt();
		setWorkMaxDataService(environment.get("dsEndpoint").getAsString());
		setWorkMaxMessageDispatch(environment.get("mdEndpoint").getAsString());
	}

	public String getWorkMaxDataService() {
		return workMaxDataService;
	}

	public void setWorkMaxDataService(String workMaxDataService) {
		this.workMaxDataService = workMaxDataService;
	}

	public String getWorkMaxMessageDispatch() {
		return workMaxMessageDispatch;
	}

	public void setWorkMaxMessageDispatch(String workMaxMessageDispatch) {
		this.workMaxMessageDispatch = workMaxMessageDispatch;
	}

	public String getWorkMaxToken() {
		return workMaxToken;
	}

	public void setWorkMaxToken(String workMaxToken) {
		this.workMaxToken = workMaxToken;
	}
	
	
}
