/*
 * Exports the form submissions of the WorkMax test session's first form for one day to CSV, then
 * inspects the file that was written. siteReportTemplate starts the session and builds the
 * template, so each test calls it first; stop depends on both having been set. One test keeps only
 * the Position answer and checks that its cell names a PNG image written beside the CSV. The other
 * test chooses no fields and compares the association and timestamp columns with the submission's
 * drafted and edited times.
 */
package com.galleto.interfaces.file.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galleto.enums.Entity;
import com.galleto.enums.FileType;
import com.galleto.interfaces.file.datamanager.FormDataManager;
import com.galleto.interfaces.file.datamanager.FormSubmissionDataManager;
import com.galleto.interfaces.file.datamanager.TemplateManager;
import com.galleto.interfaces.file.dto.ExportTemplate;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Form;
import com.galleto.interfaces.file.dto.FormSubmission;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.format.FieldFormatter;
import com.galleto.interfaces.file.parse.FormSubmissionParser;
import com.galleto.stubs.workmax.WorkMaxTestSession;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The "Daily Site Report" submission of the WorkMax stand-in, whose Position answer is a GPS point drawn as a map image. */
class FormSubmissionExporterTest {

	private static final Path EXPORT_DIR = Paths.get("forms-export-test").toAbsolutePath();

	private WorkMaxTestSession session;
	private Template template;

	@AfterEach
	void stop() throws Exception {
		session.stop();
		TemplateManager.deleteTemplate(template);
		Files.deleteIfExists(Paths.get("CsvExportList.json"));
		// Deletes the whole export tree deepest first, files before their folders, because
		// File.delete removes only empty directories.
		try (Stream<Path> files = Files.walk(EXPORT_DIR)) {
			files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
	}

	/** A CSV template of the stand-in's "Daily Site Report" for its day of submissions; returns that form. */
	private Form siteReportTemplate(String name, String fileName) throws Exception {
		session = WorkMaxTestSession.start();
		// The first form in FormDataManager's full list serves as the report; its id ties the
		// template to that form below.
		Form form = new ArrayList<>(FormDataManager.getInstance().getAllData()).get(0);
		ExportTemplate exportTemplate = new ExportTemplate();
		// The range covers one whole day, through its last second.
		exportTemplate.setFromTimestamp(Timestamp.valueOf("2026-11-02 00:00:00"));
		exportTemplate.setThroughTimestamp(Timestamp.valueOf("2026-11-02 23:59:59"));
		template = TimeRecordExporterTest.template(name, Entity.FORMS, exportTemplate, fileName, EXPORT_DIR);
		template.setFormId(form.getId());
		template.getExportSettings().setFileType(FileType.CSV);
		return form;
	}

	@Test
	void theGpsCellNamesTheMapImageWritten() throws Exception {
		Form form = siteReportTemplate("Site positions", "positions");
		// Keeps only the fields named Position from the form's export field list.
		List<Field> position = FormSubmissionParser.getExportFieldList(form).stream().filter(f -> f.getName().equals("Position"))
				.map(f -> new Field(f.getEntity(), f.getId(), f.getName(), f.getFieldType())).collect(Collectors.toList()); // as Add copies it
		template.getTemplateFields().setSelectedFieldList(new ArrayList<>(position));

		// loadFormSubmissionList applies the template's form and date range; the exporter then
		// writes the CSV and the map image into EXPORT_DIR.
		new FormSubmissionExporter(FormSubmissionDataManager.getInstance().loadFormSubmissionList(template), template).export();

		List<String> lines;
		try (Stream<Path> files = Files.walk(EXPORT_DIR)) {
			// The CSV's name is not fixed here, so the first file ending in .csv anywhere under
			// the folder is read.
			Path csv = files.filter(f -> f.toString().endsWith(".csv")).findFirst().get();
			lines = Files.readAllLines(csv, StandardCharsets.UTF_8);
		}
		// The leading greedy .* makes the regex capture the last quoted value ending in .png; if
		// nothing matches, the whole line is left as it is and the assertion below shows it.
		String image = lines.get(0).replaceAll(".*\"([^\"]+\\.png)\".*", "$1");
		// The expected name is the submission id followed by -q3.png, and the image must sit
		// directly in the export folder.
		assertEquals("f5000000-0000-4000-8000-000000000001-q3.png", image, lines.toString());
		assertTrue(Files.exists(EXPORT_DIR.resolve(image)), image);
	}

	@Test
	void theSubmittedColumnHoldsTheDraftedTimeAndTheUpdatedColumnTheEditedTime() throws Exception {
		siteReportTemplate("Site times", "times");
		template.getExportSettings().setIncludeFormAssociationAndTimestamp(true);
		// With no fields chosen, each line holds only the columns that the association and
		// timestamp setting adds.
		template.getTemplateFields().setSelectedFieldList(new ArrayList<>());
		ArrayList<FormSubmission> submissions = FormSubmissionDataManager.getInstance().loadFormSubmissionList(template);

		new FormSubmissionExporter(submissions, template).export();

		String line;
		try (Stream<Path> files = Files.walk(EXPORT_DIR)) {
			line = Files.readAllLines(files.filter(f -> f.toString().endsWith(".csv")).findFirst().get(), StandardCharsets.UTF_8).get(0);
		}
		FormSubmission submission = submissions.get(0);
		// The line must begin with the drafted time and then the edited time, each quoted and
		// formatted in FieldFormatter's medium style, so the submitted column carries the drafted
		// time.
		assertTrue(line.startsWith("\"" + FieldFormatter.MEDIUM_STYLED_FORMATTER.format(submission.getDraftedTimestampAsZonedDateTime()) + "\",\""
				+ FieldFormatter.MEDIUM_STYLED_FORMATTER.format(submission.getEditedTimestampAsZonedDateTime()) + "\""), line);
	}
}
