/*
 * Exercises WebApi against the server that WorkMaxTestSession starts. It covers filtered REST
 * reads, staging employee changes and committing them, deactivating a record through a status
 * update, and the effect of a wrong token. Changes follow one order: an integration run with an
 * empty argument returns a commitId, and changes sent with that id stay out of reads until an
 * integration run with the commitId applies them. One session and its WebApi serve all tests, so
 * the token test restores the good token and validates it again before it ends.
 */
package com.galleto.xpressmax.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.stubs.workmax.WorkMaxTestSession;
import com.galleto.xpressmax.entity.WorkMaxConnectionProperties;
import com.galleto.xpressmax.ui.ConnectionIndicatorManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * WebApi against the WorkMax stand-in (stubs/), configured through the program's own ./wmEnvs and ./wMaxProps.
 */
class WebApiStandInTest {

	private static WorkMaxTestSession session;
	/**
	 * Taken from the session, so every test uses the instance the session set up with the good
	 * token.
	 */
	private static WebApi webApi;

	@BeforeAll
	static void startStandIn() throws Exception {
		session = WorkMaxTestSession.start();
		webApi = session.getWebApi();
	}

	@AfterAll
	static void stopStandIn() throws Exception {
		session.stop();
	}

	@Test
	void restReadWithFilterReturnsOnlyMatchingRecords() throws IOException {
		// Filters on three codes and includes inactive employees; 999 has no employee, so only 100
		// and 300 come back.
		String request = DataManager.buildServiceString(DataEndpoint.EMPLOYEE.getEndpoint() + "includeInactiveData=true",
				DataManager.buildFilterString("code", new ArrayList<>(Arrays.asList("100", "300", "999"))));

		JsonArray employees = webApi.httpRestRequest(request);

		// The codes are compared as a set, so neither order nor repeated records affect the
		// result.
		assertEquals(new HashSet<>(Arrays.asList("100", "300")), values(employees, "code"));
	}

	@Test
	void integrateAndCommitChangeWhatALaterReadReturns() throws IOException {
		// The session marked the token valid and initialised WebApi, so the connection indicator
		// already reads connected.
		assertTrue(ConnectionIndicatorManager.getInstance().getWorkMaxConnectionStatus());
		String commitId = openTransaction();

		WorkMaxJob job = new WorkMaxJob();
		// Every change sent in this job carries the commitId, which ties it to the transaction
		// opened above.
		job.setTransactionId(commitId);
		job.addEmployee(employee("QB-E-900", "900", "Kim"));
		job.addEmployee(employee("QB-E-100", "100", "Lee")); // an update, matched by external id
		// integrate stages both employees; isSuccess only checks that the request was accepted.
		assertTrue(webApi.isSuccess(webApi.signalRRequest("request", new String[] { "employee", "integrate", job.getEmployeeJson() })));

		String byExternalId = DataEndpoint.EMPLOYEE.getEndpoint()
				+ DataManager.buildFilterString("externalId", new ArrayList<>(Arrays.asList("QB-E-900", "QB-E-100")));
		// Before the commit, QB-E-900 matches nothing and QB-E-100 still has its old last name
		// Doe, so only "Doe" is returned.
		assertEquals(new HashSet<>(Arrays.asList("Doe")), values(webApi.httpRestRequest(byExternalId), "lastName"), "staged, not yet applied");

		// the lenient commit form WorkMaxDataManager sends
		JsonObject status = webApi.signalRRequest("request", new String[] { "integration", "run", "{ commitId:'" + commitId + "' }" });
		// The status's error message is the failure message, so a refused commit shows why.
		assertTrue(webApi.isSuccess(status), webApi.getStatusErrorMessage(status));

		JsonArray after = webApi.httpRestRequest(byExternalId);
		// After the commit, both employees have the sent names: the new one added and the existing
		// one updated.
		assertEquals(new HashSet<>(Arrays.asList("Kim", "Lee")), values(after, "lastName"));
		// Two distinct ids show the new employee became its own record, not merged into the
		// existing one.
		assertEquals(2, values(after, "id").size());
	}

	@Test
	void statusUpdateDeactivatesARecord() throws IOException {
		// A task id taken from the server's test data and read back after the commit.
		String taskId = "70000000-0000-4000-8000-000000000001";
		String commitId = openTransaction();
		JsonObject deactivate = new JsonObject();
		deactivate.addProperty("id", taskId);
		// Status 2 is the value the read at the end expects for the deactivated task, while the
		// employees above are sent with status 1.
		deactivate.addProperty("status", 2);
		deactivate.addProperty("transactionId", commitId);
		JsonArray items = new JsonArray();
		items.add(deactivate);
		assertTrue(webApi.isSuccess(webApi.signalRRequest("request", new String[] { "status", "update", items.toString() })));
		// The commit here uses strict JSON with quoted names, unlike the lenient form in the
		// previous test.
		JsonObject commit = webApi.signalRRequest("request", new String[] { "integration", "run", "{ \"commitId\":\"" + commitId + "\" }" });
		assertTrue(webApi.isSuccess(commit));

		// A read without includeInactiveData no longer returns the deactivated task.
		assertFalse(values(webApi.httpRestRequest(DataEndpoint.TASK.getEndpoint()), "id").contains(taskId));
		// With includeInactiveData the task comes back, as exactly one record with its new status.
		JsonArray all = webApi.httpRestRequest(DataEndpoint.TASK.getEndpoint() + DataManager.buildFilterString("id", taskId) + "&includeInactiveData=true");
		assertEquals(1, all.size());
		assertEquals(2, all.get(0).getAsJsonObject().get("status").getAsInt());
	}

	@Test
	void badTokenMakesTheTokenInvalid() throws IOException {
		WorkMaxConnectionProperties props = WorkMaxConnectionProperties.getInstance();
		String goodToken = props.getWorkMaxToken();
		try {
			// initInstance checks the connection again with the wrong token, which marks the token
			// invalid and turns the indicator off.
			props.setWorkMaxToken("not-the-token");
			webApi.initInstance();
			assertFalse(webApi.isTokenValid());
			assertFalse(ConnectionIndicatorManager.getInstance().getWorkMaxConnectionStatus());
			// A REST read fails with an IOException, while the integration request below returns a
			// status that is not a success.
			assertThrows(IOException.class, () -> webApi.httpRestRequest(DataEndpoint.DIVISION.getEndpoint()));
			assertFalse(webApi.isSuccess(webApi.signalRRequest("request", new String[] { "integration", "run", "" })));
		} finally {
			// Restored in finally so later tests and the session's stop use a valid connection
			// even when an assertion here fails.
			props.setWorkMaxToken(goodToken);
			webApi.setTokenValid(true);
			webApi.initInstance();
		}
		assertTrue(webApi.isTokenValid());
	}

	private String openTransaction() {
		// An integration run with an empty argument opens a transaction. Its status holds data as
		// a JSON string, which is parsed again to reach the commitId.
		JsonObject status = webApi.signalRRequest("request", new String[] { "integration", "run", "" });
		assertTrue(webApi.isSuccess(status), webApi.getStatusErrorMessage(status));
		JsonElement data = JsonParser.parseString(status.get("data").getAsString());
		String commitId = data.getAsJsonObject().get("commitId").getAsString();
		assertNotNull(commitId);
		return commitId;
	}

	/**
	 * Builds one employee record with the same value as id and external id, so an existing
	 * employee is matched by that value.
	 */
	private static JsonObject employee(String externalId, String code, String lastName) {
		JsonObject emp = new JsonObject();
		emp.addProperty("id", externalId);
		emp.addProperty("externalId", externalId);
		emp.addProperty("code", code);
		emp.addProperty("firstName", "Test");
		emp.addProperty("lastName", lastName);
		emp.addProperty("status", 1);
		return emp;
	}

	/**
	 * Collects one field of each record as text into a set. A record without the field makes
	 * getAsString fail on the null that get returns.
	 */
	private static Set<String> values(JsonArray records, String field) {
		Set<String> values = new HashSet<>();
		for (JsonElement record : records) {
			values.add(record.getAsJsonObject().get(field).getAsString());
		}
		return values;
	}
}
