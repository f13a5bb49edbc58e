/*
 * Runs as a standalone program against the web API. It fetches company custom labels and assets
 * over REST. If the job holds activation data, it obtains a commit id through an integration run
 * request, sends the queued status updates and commits. With that commit id it then sends the
 * employee, location and task batches queued in wMaxJob, in that order, and commits only when each
 * send reports success. commitId is shared state: getIntegrationId sets it, and every send method
 * and getCommitJSON reads it. The static builders turn Employee, Location and GenericData entities
 * into the JSON objects that the modify methods queue on the job.
 */
package com.galleto.xpressmax.client;

import com.galleto.interfaces.file.datamanager.AddressDataManager;
import com.galleto.interfaces.file.datamanager.CustomFieldSetDataManager;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.datamanager.LocationDataManager;
import com.galleto.interfaces.file.datamanager.TaskDataManager;
import com.galleto.interfaces.file.datamanager.WorkMaxDataManager;
import com.galleto.interfaces.file.dto.CustomField;
import com.galleto.interfaces.file.dto.CustomFieldSet;
import com.galleto.interfaces.file.dto.TimeRecord;
import com.galleto.interfaces.file.json.TimeRecordJson;
import com.galleto.interfaces.quickbooks.QBRecord;
import com.galleto.timesuite.entity.Employee;
import com.galleto.timesuite.entity.GenericData;
import com.galleto.timesuite.entity.Location;
import com.galleto.xpressmax.json.AssetJson;
import com.galleto.xpressmax.json.EmployeeJson;
import com.galleto.xpressmax.json.JsonUtils;
import com.galleto.xpressmax.json.LocationJson;
import com.galleto.xpressmax.json.QBTimeRecordJson;
import com.galleto.xpressmax.json.TaskJson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

public class WebApiTest {

	/**
	 * Obtained in runTest and used by every REST and request call below.
	 */
	private WebApi webApi;
	/**
	 * Collects the activation, employee, location and task JSON that the send methods read back as
	 * strings; it also carries the transaction id.
	 */
	private WorkMaxJob wMaxJob;
	/**
	 * Stays null unless getIntegrationId returns a commitId, which happens only when the job has
	 * activation data.
	 */
	private String commitId;
	/**
	 * Filled by loadEmployees and iterated by modifyEmployees and modifyStatus.
	 */
	private ArrayList<Employee> empList;
	/**
	 * Filled by loadLocations and iterated by modifyLocations.
	 */
	private ArrayList<Location> locList;
	/**
	 * Filled by loadTasks and iterated by modifyTasks.
	 */
	private ArrayList<GenericData> taskList;

	/**
	 * The lists start empty, so a modify method called before its matching load method loops zero
	 * times.
	 */
	public WebApiTest() {
		empList = new ArrayList<Employee>();
		locList = new ArrayList<Location>();
		taskList = new ArrayList<GenericData>();
	}
	
	public static void main(String[] args) {
		WebApiTest test = new WebApiTest();
		try {
			// done runs only when runTest returns normally; an IOException prints its trace and
			// skips closing the connection.
			test.runTest();
			test.done();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void done() {
		// Takes the instance from WebApi.getInstance() rather than from the webApi field, so it
		// does not depend on runTest having assigned that field.
		WebApi.getInstance().closeConnection();
	}
	
	private void runTest() throws IOException {
		webApi = WebApi.getInstance();
		wMaxJob = new WorkMaxJob();
		
		// Both loads only print or parse what they fetch; they leave no state that the later steps
		// read.
		loadCompany();
		loadAssets();

		//check for activation requests
		if (wMaxJob.hasActivationData()) {
			// The id is fetched only when activation data is queued, so the data-sending block
			// below is also reached only in that case.
			commitId = getIntegrationId();
			if (commitId != null) {
				// The transaction id is set on the job before sendStatus, so the activation batch
				// is tied to this commit.
				wMaxJob.setTransactionId(commitId);
				if ( sendStatus() ) {
						// The commit is requested only after sendStatus returns true, and
						// sendStatus also returns true when there is nothing to send.
						commitTrans();
				}
			}
		}

// Test putting data		
		if (commitId != null) {
			// The transaction id is set again before the data batches so they share the same
			// commit id.
			wMaxJob.setTransactionId(commitId);
			// The && chain short-circuits: if employees fail, locations and tasks are not sent,
			// and nothing is committed.
			if (  sendEmployees() && 
					  sendLocations() &&
					  sendTasks() 
					 ) {
			  commitTrans();
			}
		}
	}

	private void loadEmployees() throws IOException {
		String empRequest = "v2.0/Employee?includeInactiveData=true";
		JsonArray employees = webApi.httpRestRequest(empRequest);
		System.out.println("==================================================");
		System.out.println("Loading Employees:");
		// Each array element is converted to an Employee, added to empList and printed with an
		// ACTIVE or INACTIVE tag, decided by getActive() == 1.
		for (int elem = 0; elem < employees.size(); elem++) {
			JsonObject jsonEmp = employees.get(elem).getAsJsonObject();
			Employee emp = EmployeeJson.getEmployeeFromJson(jsonEmp);
			empList.add(emp);
			System.out.println(((emp.getActive()==1)?"(ACTIVE) ":"INACTIVE ")+emp.getFirstName()+" "+emp.getMiddleName()+" "+emp.getLastName());
		}
		//Load employee addresses
		HashSet<String> addressIds = new HashSet<String>();
		for (Employee employee : empList) {
			// Null and whitespace-only address ids are skipped. The HashSet drops duplicates, so
			// three employees with ids "A", "A" and " " yield the set {"A"}, which is loaded in a
			// single batch.
			if (employee.getAddressId() != null && !employee.getAddressId().trim().isEmpty()) {
				addressIds.add(employee.getAddressId());
			}
		}
		// With an empty set no batch load runs, and every employee keeps its current address.
		if (addressIds.size() > 0) {
			AddressDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.ID, addressIds, false);
			for (Employee employee : empList) {
				if (employee.getAddressId() != null && !employee.getAddressId().trim().isEmpty()) {
					// Each employee's address is looked up by ID from the data the batch load just
					// filled, using the same blank check as the collecting loop.
					employee.setAddress(AddressDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, employee.getAddressId()));
				}
			}
		}
		System.out.println("==================================================");
	}

	private void loadCompany() throws IOException {
		String customRequest = "v2.0/Company?includeSensitiveData=false";
		JsonArray fieldSets = webApi.httpRestRequest(customRequest);
		System.out.println("==================================================");
		System.out.println("Loading Company:");
		// Each element is a company object. Only those with a customLabels array print their
		// key/value pairs, and the others are skipped.
		for (int elem = 0; elem < fieldSets.size(); elem++) {
			JsonObject jsonFieldSet = fieldSets.get(elem).getAsJsonObject();
			JsonElement labelsElement = jsonFieldSet.get("customLabels");
			if ( labelsElement != null && labelsElement.isJsonArray() ) {
				JsonArray labels = labelsElement.getAsJsonArray();
				for (int i = 0; i < labels.size(); i++) {
					JsonObject customField = labels.get(i).getAsJsonObject();
					// Each label is expected to carry both "key" and "value" members that read as
					// strings.
					String key = customField.get("key").getAsString();
					String value = customField.get("value").getAsString();
					System.out.println("Key: "+key+", Val: "+value);
				}
			}
		}
		System.out.println("==================================================");
	}

	private void loadAssets() throws IOException {
		String customRequest = "Asset?includeInactiveData=true";
		JsonArray assets = webApi.httpRestRequest(customRequest);
		System.out.println("==================================================");
		System.out.println("Loading Assets:");
		for (int elem = 0; elem < assets.size(); elem++) {
			JsonObject jsonAsset = assets.get(elem).getAsJsonObject();
			// Each asset goes through the JSON converter, and the returned object is not kept or
			// printed.
			AssetJson.getAssetFromJson(jsonAsset);
		}
		System.out.println("==================================================");
	}

	private void loadLocations() throws IOException {
		String locRequest = "v2.0/Location?includeInactiveData=true";
		JsonArray locations = webApi.httpRestRequest(locRequest);
		System.out.println("==================================================");
		System.out.println("Loading Locations:");
		for (int elem = 0; elem < locations.size(); elem++) {
			JsonObject jsonLoc = locations.get(elem).getAsJsonObject();
			Location loc = LocationJson.getLocationFromJson(jsonLoc);
			locList.add(loc);
			// The printed line is the name, the code and the address, separated by single spaces.
			System.out.println(loc.getLocationName()+" "+loc.getLocationCode()+" "+loc.getAddress());
		}
		System.out.println("==================================================");
	}

	private void loadTasks() throws IOException {

		String taskRequest = "/Task?includeInactiveData=true";
		JsonArray tasks = webApi.httpRestRequest(taskRequest);
		System.out.println("==================================================");
		System.out.println("Loading Tasks:");
		// Each task is converted into a GenericData and appended to taskList without printing.
		for (int elem = 0; elem < tasks.size(); elem++) {
			JsonObject jsonTask = tasks.get(elem).getAsJsonObject();
			GenericData task = TaskJson.getGenericTaskFromJson(jsonTask);
			taskList.add(task);
		}
		System.out.println("==================================================");
	}

	private void loadTime() throws IOException  {
		String timeRequest = "/Time?from=06-01-2015&to=06-19-2015";
		JsonArray timeRecs = webApi.httpRestRequest(timeRequest);
		System.out.println("==================================================");
		// The data managers are loaded only when the date-bounded request returns at least one
		// record.
		if ( timeRecs.size() > 0 ) {
			EmployeeDataManager empManager = EmployeeDataManager.getInstance();
			empManager.loadAllData(false);
			LocationDataManager locManager = LocationDataManager.getInstance();
			locManager.loadAllData(false);
			TaskDataManager.getInstance();
			System.out.println("Loading Time:");
			for (int elem = 0; elem < timeRecs.size(); elem++) {
				JsonObject jsonTime = timeRecs.get(elem).getAsJsonObject();
				// Each record goes through the time-record converter with a null second argument,
				// then prints as employee name, start date and duration.
				QBRecord timeRec = QBTimeRecordJson.getQBTimeRecordFromJson(jsonTime,null);
				System.out.println(timeRec.getEmployeeName()+": "+timeRec.getStartDate()+" - "+timeRec.getDuration() );
			}
		}
		System.out.println("==================================================");
	}
	
	private void loadTimeRecords() throws IOException  {
		String timeRequest = "/Time?";
		JsonArray timeRecs = webApi.httpRestRequest(timeRequest);
		// The data manager instance is obtained before conversion, and its return value is not
		// kept.
		WorkMaxDataManager.getInstance();
		System.out.println("==================================================");
		if ( timeRecs.size() > 0 ) {
			System.out.println("Loading Time Records:");
			for (int elem = 0; elem < timeRecs.size(); elem++) {
				JsonObject jsonTime = timeRecs.get(elem).getAsJsonObject();
				TimeRecord timeRec = TimeRecordJson.getTimeRecordFromJson(jsonTime);
				// Each record prints through its toString.
				System.out.println(timeRec);
			}
		}
		System.out.println("==================================================");
	}
	
	private void modifyEmployees() throws IOException {
		boolean skip = true;
		// With skip set to true the method returns at once, so the loop and the add block run only
		// when the flag is cleared.
		if ( skip ) return;
		
		for ( Employee emp : empList ) {
			// Inactive employees (getActive() == 0) are not queued.
			if ( emp.getActive() == 0) continue;
			ArrayList<CustomField> customFields = new ArrayList<CustomField>();
// three fields
			CustomFieldSet.Field field1 = CustomFieldSetDataManager.getEmployeeActiveField(1);
			CustomFieldSet.Field field2 = CustomFieldSetDataManager.getEmployeeActiveField(2);
			CustomFieldSet.Field field3 = CustomFieldSetDataManager.getEmployeeActiveField(3);
			// Each slot is added only when getEmployeeActiveField returns a field, so an employee
			// can carry zero to three custom fields.
			if ( field1 != null ) {
				CustomField customField1 = new CustomField(field1,"One");
				customFields.add(customField1);
			}
			if ( field2 != null ) {
				CustomField customField2 = new CustomField(field2,"du");
				customFields.add(customField2);
			}
			if ( field3 != null ) {
				CustomField customField3 = new CustomField(field3,"More 4444");
				customFields.add(customField3);
			}
			emp.setCustomFields(customFields);
			// The employee is converted with getEmployeeJSON and queued; the employee has a UUID,
			// so that id is reused.
			wMaxJob.addEmployee(getEmployeeJSON(emp));
		}
		
		// test adding a new employee
		boolean add = false;
		// With add false, this block that builds a new employee never runs. Such an employee has
		// no UUID, so getEmployeeJSON would generate one.
		if ( add ) {
			Employee emp = new Employee();
			emp.setEmployeeCode("8889");
			emp.setDivision("1234");
			emp.setFirstName("Alex");
			emp.setLastName("Doe");
			emp.setPhone("555-010-0100");
			emp.setOccupation("");
			emp.setDepartment("1100");
			emp.setAddress("100 Example Street");
			emp.setCity("Sampleton");
			emp.setState("UT");
			emp.setZip("00000");
			emp.setUnion("");
			emp.setWcState("");
			emp.setCraftCode("");
			emp.setMiddleName("");
			
			ArrayList<CustomField> customFields = new ArrayList<CustomField>();
			CustomFieldSet.Field field1 = CustomFieldSetDataManager.getEmployeeActiveField(1);
			CustomFieldSet.Field field2 = CustomFieldSetDataManager.getEmployeeActiveField(2);
			CustomFieldSet.Field field3 = CustomFieldSetDataManager.getEmployeeActiveField(3);
			if ( field1 != null ) {
				CustomField customField1 = new CustomField(field1,"First");
				customFields.add(customField1);
			}
			if ( field2 != null ) {
				CustomField customField2 = new CustomField(field2,"George");
				customFields.add(customField2);
			}
			if ( field3 != null ) {
				CustomField customField3 = new CustomField(field3,"AE4FB8C9");
				customFields.add(customField3);
			}
			emp.setCustomFields(customFields);
			wMaxJob.addEmployee(getEmployeeJSON(emp));
		}
	}
	
	private void modifyLocations() throws IOException {
		boolean skip = true;
		// Like modifyEmployees, this returns at once while skip is true.
		if ( skip ) return;
		
		for ( Location loc : locList ) {
			// Locations with status 0 are not changed or queued.
			if ( loc.getStatus() == 0) continue;
			// These setters change the entity held in locList itself, so the new values also show
			// in any later use of the list.
			loc.setDivision("Long Division");
			loc.setCity("Payson");
			loc.setState("UT");
			loc.setAddress("123 Anystreet");
			ArrayList<CustomField> customFields = new ArrayList<CustomField>();
			// three fields
			CustomFieldSet.Field field1 = CustomFieldSetDataManager.getLocationActiveField(1);
			CustomFieldSet.Field field2 = CustomFieldSetDataManager.getLocationActiveField(2);
			CustomFieldSet.Field field3 = CustomFieldSetDataManager.getLocationActiveField(3);
			// Each slot is added only when getLocationActiveField returns a field, giving zero to
			// three custom fields per location.
			if ( field1 != null ) {
				CustomField customField1 = new CustomField(field1,"Have");
				customFields.add(customField1);
			}
			if ( field2 != null ) {
				CustomField customField2 = new CustomField(field2,"You");
				customFields.add(customField2);
			}
			if ( field3 != null ) {
				CustomField customField3 = new CustomField(field3,"Ever");
				customFields.add(customField3);
			}
			loc.setCustomFields(customFields);
			wMaxJob.addLocation(getLocationJSON(loc));
		}
		
		// test adding a new location
		boolean add = false;
		// The new-location block asks for four field slots, and each missing slot is omitted as
		// above.
		if ( add ) {
			Location loc = new Location();
			loc.setLocationName("Example Eatery");
			loc.setLocationCode("411");
			loc.setAddress("200 Example Avenue");
			loc.setCity("Sampleton");
			loc.setState("UT");
			loc.setZip("00000");
			loc.setDivision("200");
			
			ArrayList<CustomField> customFields = new ArrayList<CustomField>();
			CustomFieldSet.Field field1 = CustomFieldSetDataManager.getLocationActiveField(1);
			CustomFieldSet.Field field2 = CustomFieldSetDataManager.getLocationActiveField(2);
			CustomFieldSet.Field field3 = CustomFieldSetDataManager.getLocationActiveField(3);
			CustomFieldSet.Field field4 = CustomFieldSetDataManager.getLocationActiveField(4);
			if ( field1 != null ) {
				CustomField customField1 = new CustomField(field1,"A");
				customFields.add(customField1);
			}
			if ( field2 != null ) {
				CustomField customField2 = new CustomField(field2,"Brand");
				customFields.add(customField2);
			}
			if ( field3 != null ) {
				CustomField customField3 = new CustomField(field3,"New");
				customFields.add(customField3);
			}
			if ( field4 != null ) {
				CustomField customField4 = new CustomField(field4,"Location");
				customFields.add(customField4);
			}
			loc.setCustomFields(customFields);
			wMaxJob.addLocation(getLocationJSON(loc));
		}
	}

	private void modifyStatus() {
		boolean skip = true;
		// This returns at once while skip is true, so no activations are queued.
		if ( skip ) return;

		for ( Employee emp : empList ) {
			// Two specific last names map to activation values: the first is queued with 1 and the
			// second with 0, by employee UUID. An employee matching neither name is ignored.
			if ( emp.getLastName().equals("McTesty") ) {
				wMaxJob.addActivation(JsonUtils.getActiveJSON(emp.getEmployeeUUId(),1));
			}
			if ( emp.getLastName().equals("McFly") ) {
				wMaxJob.addActivation(JsonUtils.getActiveJSON(emp.getEmployeeUUId(),0));
			}
		}
	}

	private void modifyTasks() {
		boolean skip = true;
		if ( skip ) return;

		for ( GenericData task : taskList ) {
			// Inactive tasks are not renamed or queued.
			if ( task.getActive() == 0) continue;
			// The suffix is appended to the entity in taskList, so "Paint" becomes "Paint.1", and
			// each further pass would add another ".1".
			task.setName(task.getName()+".1");
			wMaxJob.addTask(getTaskJSON(task));
		}
	}
	

	private String getIntegrationId()  {
		String integrationId = null;
		// Sends an integration run request with no commit payload, unlike commitTrans, which
		// passes the commit JSON as the third parameter.
		String[] requestParams = {"integration","run",""};
		JsonObject status = webApi.signalRRequest("request", requestParams);
		System.err.println("webApi.signalRRequest Respond: " + status);
		// A null response, a missing "success" member or a false value all leave the result null.
		if ( status != null && status.get("success") != null && status.get("success").getAsBoolean()) {
			JsonElement data = getDataElement(status);
			// The commitId is read from the parsed data payload, not from the top-level response;
			// a payload that is not an object, or has no commitId, yields null.
			if (data != null && data.isJsonObject() && data.getAsJsonObject().get("commitId") != null) {
				integrationId = data.getAsJsonObject().get("commitId").getAsString();
			}
		}
		return integrationId;
	}

	/**
	 * The result is true only when the response carries "success": true. runTest ignores this
	 * return value.
	 */
	private boolean commitTrans() {
		boolean success = false;
		String[] requestParams = {"integration","run",getCommitJSON()};
		JsonObject status = webApi.signalRRequest("request", requestParams);
		System.err.println("webApi.signalRRequest Respond: " + status);
		if ( status != null && status.get("success") != null && status.get("success").getAsBoolean()) {
				success = true;
		}
			return success;
	}
		
	private String getCommitJSON() {
		// Builds the payload by string concatenation, so commitId "abc" gives { commitId:"abc" },
		// with the key left unquoted.
		return "{ commitId:\""+commitId+"\" }";
	}
			
	private boolean sendEmployees() {
		boolean sentEmployees = false;
		// Requires a non-null commitId, and an empty commitId returns false without sending
		// anything.
		if (commitId.length() > 0) {
			String empJson = wMaxJob.getEmployeeJson();
			// An empty batch counts as success, so an empty employee queue does not stop locations
			// and tasks from being sent.
			if ( empJson.length() == 0) return true;
			String[] requestParams = {"employee","integrate",empJson};
			JsonObject status = webApi.signalRRequest("request", requestParams);
			System.err.println("webApi.signalRRequest Respond: " + status);
			if ( status != null && status.get("success") != null && status.get("success").getAsBoolean()) {
				sentEmployees = true;
			}
		}
		return sentEmployees;
	}

	private boolean sendLocations() {
		boolean sentLocations = false;
		// Follows the same rules as sendEmployees: an empty commitId gives false, and an empty
		// location batch gives true.
		if (commitId.length() > 0) {
			String locJson = wMaxJob.getLocationJson();
			if ( locJson.length() == 0) return true;
			String[] requestParams = {"location","integrate",locJson};
			JsonObject status = webApi.signalRRequest("request", requestParams);
			System.err.println("webApi.signalRRequest Respond: " + status);
			if ( status != null && status.get("success") != null && status.get("success").getAsBoolean()) {
				JsonElement data = getDataElement(status);
				// The catch keeps a null data, left by a failed parse, from changing the result,
				// so the batch still counts as sent.
				try {
					System.out.println("LOCATION DATA RESPONSE\n" + data.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				sentLocations = true;
			}
		}
		return sentLocations;
	}

	private boolean sendTasks() {
		boolean sentTasks = false;
		// Follows the same rules as sendLocations, applied to the task batch.
		if (commitId.length() > 0) {
			String taskJson = wMaxJob.getTaskJson();
			if ( taskJson.length() == 0) return true;
			String[] requestParams = {"task","integrate",taskJson};
			JsonObject status = webApi.signalRRequest("request", requestParams);
			System.err.println("webApi.signalRRequest Respond: " + status);
			if ( status != null && status.get("success") != null && status.get("success").getAsBoolean()) {
				JsonElement data = getDataElement(status);
				try {
					System.out.println("TASK DATA RESPONSE\n" + data.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				sentTasks = true;
			}
		}
		return sentTasks;
	}
	
	private boolean sendStatus() {
		// The result starts as true, so an empty commitId or an empty activation batch lets
		// runTest go straight to commitTrans.
		boolean sendStatus = true;
		if (commitId.length() > 0) {
			String statusJson = wMaxJob.getActivationJson();
			if ( statusJson.length() > 0) {
				String[] requestParams = {"status","update",statusJson};
				// The result is reset to false only once a request is actually sent, so only a
				// failed response makes it false.
				sendStatus = false;
				JsonObject status = webApi.signalRRequest("request", requestParams);
				System.err.println("webApi.signalRRequest Respond: " + status);
				if ( status != null && status.get("success") != null && status.get("success").getAsBoolean()) {
					JsonElement data = getDataElement(status);
					try {
						System.out.println("STATUS UPDATE RESPONSE\n" + data.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					sendStatus = true;
				}
			}
		}
		return sendStatus;
	}

	private JsonElement getDataElement(JsonObject jsonObj) {
		JsonElement data = null;
		// The "data" member holds JSON text as a string, so it is parsed a second time here into
		// an element.
		String dataJson = jsonObj.get("data").getAsString();
		JsonParser parser = new JsonParser();
		try {
			data = parser.parse(dataJson);
		} catch (JsonSyntaxException e) {
			// A syntax error is printed and null is returned, which callers treat as having no
			// data.
			e.printStackTrace();
		}
		return data;
	}


	public static JsonObject getEmployeeJSON (Employee emp) {
		
		// The entity's UUID is kept when present; otherwise a fresh UUID is generated, so a new
		// employee gets a new id.
		String uuId = (emp != null)? emp.getEmployeeUUId() : null;
		if ( uuId == null ) 
			uuId = JsonUtils.getUUID();
		
		JsonObject empJson = new JsonObject();

		empJson.addProperty("id",uuId);
		empJson.addProperty("firstName",emp.getFirstName());
		empJson.addProperty("middleName",emp.getMiddleName());
		empJson.addProperty("lastName",emp.getLastName());
		empJson.addProperty("code",emp.getEmployeeCode());
		empJson.addProperty("certifiedClass",emp.getCertifiedClass());
		empJson.addProperty("department",emp.getDepartment());
		empJson.addProperty("division",emp.getDivision());
		// The entity's phone is sent under the key homePhone, and the employee code under code.
		empJson.addProperty("homePhone",emp.getPhone());
		empJson.addProperty("occupation",emp.getOccupation());
		empJson.addProperty("wcState",emp.getWcState());
		empJson.addProperty("union",emp.getUnion());
		empJson.addProperty("unionClass",emp.getUnionClass());
		// Custom fields become a nested JSON value built from the entity's list.
		empJson.add("customFields",JsonUtils.getCustomFieldsJson(emp.getCustomFields()));
		
		return empJson;
	}

	
	public static JsonObject getLocationJSON (Location loc) {
		
		// Uses the same id rule as getEmployeeJSON: it reuses the location UUID, or generates one
		// when it is null.
		String uuId = (loc != null)? loc.getLocationUUId() : null;
		if ( uuId == null ) 
			uuId = JsonUtils.getUUID();
		
		JsonObject locJson = new JsonObject();

		locJson.addProperty("id",uuId);
		locJson.addProperty("code",loc.getLocationCode());
		locJson.addProperty("name",loc.getLocationName());
		// The address is a nested object built from the address UUID and the street, city, state
		// and zip fields, with the country fixed to "US".
		locJson.add("address",JsonUtils.getAddressJSON(loc.getAddressUUId(),loc.getAddress(),loc.getCity(),loc.getState(),loc.getZip(),"US"));
		// The division key is written as "Division" with a capital D, unlike the lowercase
		// "division" in the employee and task JSON.
		locJson.addProperty("Division",loc.getDivision());
		locJson.add("customFields",JsonUtils.getCustomFieldsJson(loc.getCustomFields()));
		
		return locJson;
	}
	
	public static JsonObject getTaskJSON (GenericData task) {
		
		// Uses the same id rule again: the task UUID, or a generated UUID when it is null.
		String uuId = (task != null)? task.getUuId() : null;
		if ( uuId == null ) 
			uuId = JsonUtils.getUUID();
		
		JsonObject taskJson = new JsonObject();

		taskJson.addProperty("id",uuId);
		taskJson.addProperty("code",task.getCode());
		taskJson.addProperty("name",task.getName());
		taskJson.addProperty("division",task.getDivision());
		// The parent's UUID is sent under parent_id, which links a task to its parent task.
		taskJson.addProperty("parent_id",task.getParentUUId());
		taskJson.add("customFields",JsonUtils.getCustomFieldsJson(task.getCustomFields()));
		
		return taskJson;
	}
	
}
