/*
 * Runs LocationDataManager's singleton against a WorkMax test session that is started before each
 * test and stopped after it. One test looks up a location by external id and checks that its
 * parent path, address and custom fields arrive while only a narrow query ran. The other test
 * imports a new location, clears the manager's cached data and reloads it by external id, so its
 * checks read back what the import stored.
 */
package com.galleto.interfaces.file.datamanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galleto.interfaces.file.datamanager.DataManager.ByField;
import com.galleto.interfaces.file.dto.Address;
import com.galleto.interfaces.file.dto.CustomField;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.stubs.workmax.WorkMaxTestSession;

import java.util.ArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Locations through LocationDataManager against the WorkMax stand-in (location QB-L-40 "East Depot" under
 * North Yard, address 40 Depot Road, location custom fields 1 "Permit Number" and 2 "Union Job").
 */
class LocationDataManagerTest {

	private WorkMaxTestSession session;

	@BeforeEach
	void start() throws Exception {
		session = WorkMaxTestSession.start();
	}

	@AfterEach
	void stop() throws Exception {
		session.stop();
	}

	@Test
	void externalIdLookUpLoadsOnlyThatLocationWithParentAddressAndCustomFields() throws Exception {
		LocationDataManager manager = LocationDataManager.getInstance();

		// A look-up by external id resolves a single location instead of working from a fully
		// loaded list.
		Location location = manager.getDataByFieldValue(ByField.EXTERNAL_ID, "QB-L-40");

		assertEquals("East Depot", location.getName());
		// The full name joins the parent's name and the location's own name with a colon.
		assertEquals("North Yard:East Depot", location.getFullName());
		assertEquals("40 Depot Road", location.getAddress().getStreet());
		assertEquals("Eastwood", location.getAddress().getCity());
		// Custom fields are read both by number and, through customField, by name; the boolean
		// field converts to Boolean.TRUE.
		assertEquals("P-2291", location.getCustomFieldValue(1));
		CustomField unionJob = customField(location, "Union Job");
		assertEquals(Boolean.TRUE, unionJob.toBooleanValue());
		// a $filter look-up: the location and its parent, not the whole list
		assertEquals(DataManager.State.Init, manager.getState());
		assertEquals(2, manager.getDataStore().size());
		// An external id that matches nothing gives null rather than an exception.
		assertEquals(null, manager.getDataByFieldValue(ByField.EXTERNAL_ID, "QB-L-99"));
	}

	@Test
	void importedLocationIsSeenByAReload() throws Exception {
		Location location = new Location();
		location.setExternalId("QB-L-50");
		location.setCode("50");
		location.setName("West Lot");
		// The division is given only by id; after the reload, the check at the end expects its
		// name to resolve to South.
		location.setDivision_id("d1000000-0000-4000-8000-000000000002");
		Address address = new Address();
		address.setStreet("50 West Way");
		address.setCity("Westfield");
		location.setAddress(address);
		location.setCustomFieldValue("P-5050", 1);
		ArrayList<Location> locations = new ArrayList<>();
		locations.add(location);

		// importData reports failure as a message string; the assertion treats null or empty as
		// success and otherwise shows the message.
		String failure = LocationDataManager.getInstance().importData(locations, null, true);

		assertTrue(failure == null || failure.isEmpty(), failure);
		// Clearing the cache makes the next look-up fetch from WorkMax, so the checks below test
		// what was stored rather than the object built above.
		LocationDataManager.getInstance().clearAllData();
		Location reloaded = LocationDataManager.getInstance().getDataByFieldValue(ByField.EXTERNAL_ID, "QB-L-50");
		assertNotNull(reloaded);
		// The reloaded record has status 1, although no status was set before the import.
		assertEquals(1, reloaded.getStatus());
		assertEquals("West Lot", reloaded.getName());
		assertEquals("South", reloaded.getDivision().getName());
		assertEquals("50 West Way", reloaded.getAddress().getStreet());
		assertEquals("P-5050", reloaded.getCustomFieldValue(1));
	}

	/**
	 * Finds a custom field by its display name and throws an AssertionError listing all fields
	 * when it is absent, so a missing field reads as a test failure rather than a
	 * NullPointerException.
	 */
	private static CustomField customField(Location location, String name) {
		for (CustomField customField : location.getCustomFields()) {
			if (name.equals(customField.getName())) {
				return customField;
			}
		}
		throw new AssertionError("No custom field " + name + " in " + location.getCustomFields());
	}
}
