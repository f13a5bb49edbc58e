/*
 * Writes a header plus four location rows, reads them with comma settings and parses them with six
 * fields, one of them a custom field selected by its id. The test covers an update matched by
 * External ID, an insert whose division is looked up by name, an unparseable date and a row with
 * too many cells. It also checks that parsing left the location held by LocationDataManager
 * unchanged. Each test starts and stops its own session and deletes the CSV.
 */
package com.galleto.interfaces.file.parse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galleto.enums.Entity;
import com.galleto.enums.ImportAction;
import com.galleto.interfaces.file.datamanager.LocationDataManager;
import com.galleto.interfaces.file.datamanager.WorkMaxDataManager;
import com.galleto.interfaces.file.dto.ExportSettings;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.stubs.workmax.WorkMaxTestSession;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A locations CSV file read by the program's CSV reader and parsed by LocationParser (through
 * LocationDataManager.parseImportData) against the WorkMax stand-in.
 */
class LocationParserTest {

	private static final Path CSV = Paths.get("location-parser-test.csv");

	private WorkMaxTestSession session;

	@BeforeEach
	void start() throws Exception {
		session = WorkMaxTestSession.start();
	}

	@AfterEach
	void stop() throws Exception {
		session.stop();
		Files.deleteIfExists(CSV);
	}

	@Test
	void rowsBecomeLocationsWithLookedUpIdsAndCustomFieldsAndBadRowsAreReported() throws Exception {
		Files.write(CSV, Arrays.asList(
				"External ID,Latest Out,Name,Division,Country,Permit Number",
				"QB-L-40,,East Depot,North,USA,P-3000",
				"QB-L-60,2026-11-02 18:00,Harbor Site,South,United States,P-6000",
				"QB-L-61,2026-13-40 99:00,Broken Date,South,US,P-1",
				"QB-L-62,,Too,Many,Cells,P-2,extra"), StandardCharsets.UTF_8);
		Field latestOut = new Field(Entity.LOCATION, LocationParser.LATEST_OUT_TIME_FIELD_ID, LocationParser.LATEST_OUT_TIME_FIELD_NAME);
		// The Latest Out column is parsed with this pattern; the empty cell in the first data row
		// yields no error.
		latestOut.getProperties().setFieldFormat("yyyy-MM-dd HH:mm");
		ArrayList<Field> fields = new ArrayList<>(Arrays.asList(
				new Field(Entity.LOCATION, LocationParser.EXTERNAL_ID_FIELD_ID, LocationParser.EXTERNAL_ID_FIELD_NAME),
				latestOut,
				new Field(Entity.LOCATION, LocationParser.NAME_FIELD_ID, LocationParser.NAME_FIELD_NAME),
				new Field(Entity.LOCATION, LocationParser.DIVISION_FIELD_ID, LocationParser.DIVISION_FIELD_NAME),
				new Field(Entity.LOCATION, LocationParser.COUNTRY_FIELD_ID, LocationParser.COUNTRY_FIELD_NAME),
				new Field(Entity.LOCATION, "cf100000-0000-4000-8000-000000000001", "Permit Number")));
		ExportSettings settings = new ExportSettings();
		settings.setDelimiterCharacter(",");
		settings.setEscapeCharacter("");
		// With the header on, the first line is skipped, so locations.get(0) is the QB-L-40 row.
		settings.setIncludeHeader(true);

		ArrayList<String[]> rows = WorkMaxDataManager.getInstance().getCsvImportFileData(CSV, settings);
		ArrayList<Location> locations = LocationDataManager.getInstance().parseImportData(fields, rows);

		// All four rows come back, the bad ones included, each carrying its own error report.
		assertEquals(4, locations.size());
		Location changed = locations.get(0);
		assertEquals(ImportAction.UPDATE, changed.getImportAction());
		assertTrue(changed.isSelected());
		// UPDATE with the stored location's id means QB-L-40 matched an existing location by
		// External ID.
		assertEquals("10000000-0000-4000-8000-000000000004", changed.getId());
		// The street is not a CSV column; it comes from the matched location.
		assertEquals("40 Depot Road", changed.getAddress().getStreet());
		// USA is stored as US.
		assertEquals("US", changed.getAddress().getCountry());
		assertEquals("P-3000", changed.getCustomFieldValue(1));
		// The location held by the data manager keeps its earlier permit value, so parsing set
		// P-3000 on the returned object only.
		assertEquals("P-2291", LocationDataManager.getInstance().getDataByFieldValue(
				com.galleto.interfaces.file.datamanager.DataManager.ByField.EXTERNAL_ID, "QB-L-40").getCustomFieldValue(1));

		Location added = locations.get(1);
		assertFalse(added.getParsingErrorReport().parsingErrorExists(), added.getParsingErrorReport().listParsingError());
		assertEquals(ImportAction.INSERT, added.getImportAction());
		// Division South is looked up by name and replaced by its id.
		assertEquals("d1000000-0000-4000-8000-000000000002", added.getDivision_id());
		assertEquals("US", added.getAddress().getCountry());
		// The pattern's local time is read as UTC: 18:00 becomes 18:00Z.
		assertEquals(Instant.parse("2026-11-02T18:00:00Z"), added.getLatestOutTime());
		assertEquals("P-6000", added.getCustomFieldValue(1));

		// Month 13 and hour 99 fail the pattern; the message quotes the raw cell and the pattern.
		assertEquals("'2026-13-40 99:00' is an invalid 'Latest Out Time' value. Correct format is yyyy-MM-dd HH:mm.",
				locations.get(2).getParsingErrorReport().listParsingError());
		// Seven cells against six selected fields is reported as a parsing error on that row, not
		// thrown.
		assertTrue(locations.get(3).getParsingErrorReport().listParsingError()
				.contains("CSV record has 7 fields whereas 6 fields are selected"), locations.get(3).getParsingErrorReport().listParsingError());
	}
}
