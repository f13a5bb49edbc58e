/*
 * Exports the WorkMax test session's devices to a CSV file twice, with "non-exported only" set,
 * and shows that the second run writes nothing. Each test gets a template from
 * TimeRecordExporterTest.template with three device fields chosen. Afterwards the saved template,
 * CsvExportList.json in the working directory, the CSV and its folder are all removed, so each run
 * starts from the same files on disk.
 */
package com.galleto.interfaces.file.export;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galleto.enums.Entity;
import com.galleto.enums.FileType;
import com.galleto.interfaces.file.datamanager.TemplateManager;
import com.galleto.interfaces.file.dto.ExportTemplate;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.parse.DeviceParser;
import com.galleto.stubs.workmax.WorkMaxTestSession;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The devices of the WorkMax stand-in (Field tablet TAB-01, division North) exported with "non-exported only". */
class DeviceExporterTest {

	private static final Path EXPORT_DIR = Paths.get("device-export-test").toAbsolutePath();

	private WorkMaxTestSession session;
	private Template template;

	@BeforeEach
	void start() throws Exception {
		session = WorkMaxTestSession.start();
		// The template's helper in TimeRecordExporterTest gives it a random id, a static path into
		// EXPORT_DIR and the file name devices.
		template = TimeRecordExporterTest.template("New devices", Entity.DEVICE, new ExportTemplate(), "devices", EXPORT_DIR);
		template.getExportSettings().setFileType(FileType.CSV);
		template.getExportSettings().setNonExportedOnly(true);
		template.getTemplateFields().setSelectedFieldList(new ArrayList<>(Arrays.asList(
				new Field(Entity.DEVICE, DeviceParser.DEVICE_ID_FIELD_ID, "Device"),
				new Field(Entity.DEVICE, DeviceParser.NAME_FIELD_ID, "Name"),
				new Field(Entity.DEVICE, DeviceParser.DIVISION_ID_FIELD_ID, "Division"))));
	}

	@AfterEach
	void stop() throws Exception {
		session.stop();
		TemplateManager.deleteTemplate(template);
		Files.deleteIfExists(Paths.get("CsvExportList.json"));
		Files.deleteIfExists(EXPORT_DIR.resolve("devices.csv"));
		// The folder goes last because Files.deleteIfExists fails on a directory that still holds
		// files.
		Files.deleteIfExists(EXPORT_DIR);
	}

	@Test
	void aDeviceIsExportedOnlyOnce() throws Exception {
		// The first export writes the single device, with a comma after every field including the
		// last.
		ExporterFactory.getExporter(template).export();
		assertEquals(Arrays.asList("\"TAB-01\",\"Field tablet\",\"North\","),
				Files.readAllLines(EXPORT_DIR.resolve("devices.csv"), StandardCharsets.UTF_8));

		// The second export rewrites devices.csv with no lines, because the device was already
		// exported once.
		ExporterFactory.getExporter(template).export();
		assertEquals(Arrays.asList(), Files.readAllLines(EXPORT_DIR.resolve("devices.csv"), StandardCharsets.UTF_8));
	}
}
