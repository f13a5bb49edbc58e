/*
 * Singleton that drives one export run. loadTemplateAndConnect loads an integration template,
 * records its account type and opens the accounting connection. loadExportClosedTimeRecords then
 * turns the time records of a date range that are not yet flagged into selectable QBRecord or
 * Sage100Record rows. sendSelectedExportTimeRecords posts each ticked row, either as a
 * time-tracking XML request or as a Timecard SQL insert wrapped in XML, and flags accepted rows
 * through TimeRecordExportManager. templateProp, importManager and the static ConnectionManager
 * credentials are shared state, so the template must be loaded before the other calls.
 */
package com.galleto.xpressmax.datamanagers;

import com.galleto.interfaces.file.datamanager.WorkMaxDataManager;
import com.galleto.interfaces.file.dto.TimeRecord;
import com.galleto.interfaces.quickbooks.QBRecord;
import com.galleto.interfaces.quickbooks.datamanagers.QBConnectionManager;
import com.galleto.interfaces.quickbooks.datamanagers.QBTranslationsDataManager;
import com.galleto.xpressmax.entity.TemplateProperties;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.galleto.xpressmax.sage100.MBConnectionManager;
import com.galleto.xpressmax.sage100.Sage100Record;
import com.galleto.xpressmax.ui.ExportRecordSelect;
import com.galleto.xpressmax.ui.StatusDialog;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sends the closed WorkMax time records of a date range to the accounting system of an
 * integration template (QuickBooks or Sage 100 Contractor) and flags them as exported.
 */
public class ExportManager {

	/**
	 * Volatile so the double-checked locking in getInstance sees a fully built instance.
	 */
	private static volatile ExportManager managerInstance;

	private static final String ACCT_TYPE_QUICKBOOKS = "Quickbooks";
	private static final String ACCT_TYPE_SAGE100 = "Sage 100";

	// the status attributes of a qbXML / MBXML response element
	private static final Pattern STATUS_PATTERN = Pattern.compile(
			"<(\\w+)[^>]*?statusSeverity=\"([^\"]*)\"[^>]*?statusMessage=\"([^\"]*)\"");

	private TemplateManager templateManager;
	/**
	 * Properties of the template last loaded; null until loadTemplateAndConnect runs, which makes
	 * every isAcctType check false.
	 */
	private TemplateProperties templateProp;
	private ConnectionManager connectionManager;
	/**
	 * Employee, job and cost code lookup for the ACCT_TYPE_SAGE100 type. It is reset to null on
	 * each template load and filled only after a successful connection.
	 */
	private ImportManager importManager;
	private File activeTemplate;

	private ExportManager() {
	}

	/**
	 * Lazily creates the single instance; the second null check inside the lock stops two threads
	 * that both passed the first check from creating two.
	 */
	public static ExportManager getInstance() {
		if (managerInstance == null) {
			synchronized (ExportManager.class) {
				if (managerInstance == null) {
					managerInstance = new ExportManager();
				}
			}
		}
		return managerInstance;
	}

	public File[] getActiveTemplates() {

		ArrayList<File> fileList = new ArrayList<>();

		// Relative path, so the folder is resolved against the process working directory.
		Path activeDir = FileSystems.getDefault().getPath("./active");
		// Only files ending in .xmgson are listed, in the order the directory stream returns them,
		// which is not sorted.
		try (DirectoryStream<Path> stream = Files.newDirectoryStream(activeDir, "*.xmgson")) {
			for (Path entry : stream) {
				fileList.add(entry.toFile());
			}
		} catch (IOException ioe) {
			// On a read error the files found so far are still returned, possibly none.
			ioe.printStackTrace();
		}

		File[] files = new File[fileList.size()];
		files = fileList.toArray(files);
		return files;
	}

	/**
	 * Loads the template and connects to its accounting system.
	 *
	 * @return the connection error message, or null when connected
	 */
	public String loadTemplateAndConnect(File workingFile) throws IOException {

		// A fresh TemplateManager per call, so nothing from a previously loaded template carries
		// over.
		templateManager = new TemplateManager();
		templateManager.loadTemplate(workingFile, false);
		templateProp = templateManager.getTemplateProperties1();
		activeTemplate = workingFile;
		// Cleared before connecting so a lookup built for an earlier template is never paired with
		// this one.
		importManager = null;

		// Account types other than the two supported ones return null without opening any
		// connection.
		if (!timeExportSupported())
			return null;

		// a QuickBooks session belongs to one company file
		if (QBConnectionManager.isConnected())
			QBConnectionManager.closeQBConnection();

		connectionManager = new ConnectionManager(templateProp);
		String connectionMessage;
		try {
			// Driver-loading and SQL exceptions are printed and replaced by
			// FAILED_CONNECT_MESSAGE, so the caller only ever sees a message or null.
			connectionMessage = connectionManager.connectToAccountingDatabase(true);
		} catch (SQLException | IllegalAccessException | InstantiationException | ClassNotFoundException e) {
			e.printStackTrace();
			connectionMessage = ConnectionManager.FAILED_CONNECT_MESSAGE;
		}

		if (connectionMessage == null && isAcctType_SAGE100()) {
			// the Sage 100 employees, jobs and cost codes the time records are matched with
			importManager = new ImportManager();
			importManager.loadSage100Data(templateProp);
		}
		return connectionMessage;
	}

	public boolean isAcctType_Quickbooks() {
		// Trimmed, case-insensitive match, so an account type of " quickbooks " also counts.
		return templateProp != null && templateProp.getAcctTypeProp().trim().equalsIgnoreCase(ACCT_TYPE_QUICKBOOKS);
	}

	public boolean isAcctType_SAGE100() {
		return templateProp != null && templateProp.getAcctTypeProp().trim().equalsIgnoreCase(ACCT_TYPE_SAGE100);
	}

	public String getTemplateAcctType() {
		// Empty string rather than null before any template is loaded, so the result can go
		// straight into status text.
		return templateProp == null ? "" : templateProp.getAcctTypeProp();
	}

	/**
	 * Both checks are false until a template is loaded.
	 */
	public boolean timeExportSupported() {
		return isAcctType_Quickbooks() || isAcctType_SAGE100();
	}

	/**
	 * Loads the QuickBooks lists (employees, customers:jobs, items, payroll items) used to
	 * name the time records and to translate them.
	 */
	public void loadQuickbooksData() {
		QBTranslationsDataManager qbTransDM = QBTranslationsDataManager.getInstance();
		qbTransDM.loadQBData(false, true);
		qbTransDM.loadTaskLookup();
	}

	/**
	 * Loads the closed WorkMax time records between the dates that have not been exported yet,
	 * as QuickBooks or Sage 100 time records.
	 */
	public ArrayList<ExportRecordSelect> loadExportClosedTimeRecords(LocalDateTime fromDate, LocalDateTime toDate)
			throws IOException {

		ArrayList<ExportRecordSelect> exportRecords = new ArrayList<ExportRecordSelect>();
		TimeRecordExportManager timeExportManager = TimeRecordExportManager.getInstance();

		ArrayList<TimeRecord> timeRecords = WorkMaxDataManager.getInstance().getTimeRecordList(fromDate, toDate,
				false, true, true, false, false, null, false, null);

		for (TimeRecord timeRecord : timeRecords) {
			// Records already flagged by TimeRecordExportManager are left out, so a record
			// exported once is not offered again until its flag is cleared.
			if (timeExportManager.isExported(timeRecord.getId()))
				continue;
			// Without a supported account type neither branch runs, so every record is skipped and
			// the list comes back empty.
			if (isAcctType_Quickbooks()) {
				QBRecord qbRecord = timeRecord.toQBRecord(templateProp);
				exportRecords.add(new ExportRecordSelect<QBRecord>(qbRecord, ExportRecordSelect.Action.INSERT));
			} else if (isAcctType_SAGE100()) {
				// Matching uses the importManager loaded during loadTemplateAndConnect.
				Sage100Record sage100Record = timeRecord.toSage100TimeRecord(templateProp, importManager);
				exportRecords.add(new ExportRecordSelect<Sage100Record>(sage100Record, ExportRecordSelect.Action.INSERT));
			}
		}
		return exportRecords;
	}

	/**
	 * Sends the selected time records to the accounting system, logging each result in the
	 * status dialog, and flags the accepted ones as exported.
	 *
	 * @return the summary line, containing "Error" when a record was refused
	 */
	public String sendSelectedExportTimeRecords(ArrayList<ExportRecordSelect> exportRecords, StatusDialog statusDlog) {

		TimeRecordExportManager timeExportManager = TimeRecordExportManager.getInstance();

		ArrayList<ExportRecordSelect> selected = new ArrayList<ExportRecordSelect>();
		// Only rows the user ticked are sent; the progress bar counts those rows, not the whole
		// list.
		for (ExportRecordSelect exportRecord : exportRecords)
			if (exportRecord.isSelected())
				selected.add(exportRecord);

		if (statusDlog != null)
			statusDlog.setProgressBarMax(selected.size());
		logStatus(statusDlog, "Exporting " + selected.size() + " time record(s) to " + getTemplateAcctType() + " ...", Color.black);

		int sent = 0;
		int errors = 0;
		for (int i = 0; i < selected.size(); i++) {
			Object record = selected.get(i).getAbttRec();
			String uuid;
			String description;
			String error;
			if (record instanceof QBRecord) {
				QBRecord qbRecord = (QBRecord) record;
				uuid = qbRecord.getTimeRecordUUId();
				description = describe(qbRecord.getStartDate(), qbRecord.getEmployeeName(), qbRecord.getDisplayDuration());
				error = sendQuickbooksTimeRecord(qbRecord);
			} else {
				// Any row that is not a QBRecord is cast to Sage100Record, so the list must hold
				// only these two record types.
				Sage100Record sage100Record = (Sage100Record) record;
				uuid = sage100Record.getTimeRecordUUId();
				description = describe(sage100Record.getStartDate(), sage100Record.getEmployeeName(), sage100Record.getDisplayDuration());
				error = sendSage100TimeRecord(sage100Record);
			}

			// A null error means the record was accepted; only then is it flagged with the current
			// time and counted as sent.
			if (error == null) {
				timeExportManager.flagAsExported(uuid, new Timestamp(System.currentTimeMillis()));
				sent++;
				logStatus(statusDlog, "Exported " + description, Color.black);
			} else {
				errors++;
				logStatus(statusDlog, "Error exporting " + description + ": " + error, Color.red);
			}
			if (statusDlog != null)
				statusDlog.setProgressBarValue(i + 1);
		}
		// Flags are persisted by this single store call after the loop, not after each record.
		timeExportManager.store();

		String message = sent + " time record(s) exported";
		// For example, 3 accepted and 1 refused gives "3 time record(s) exported, 1 Error(s)",
		// logged in red.
		if (errors > 0)
			message += ", " + errors + " Error(s)";
		logStatus(statusDlog, message, errors > 0 ? Color.red : Color.black);
		return message;
	}

	public void clearAllExportedFlags() {
		TimeRecordExportManager.getInstance().clearAllExportedFlags();
	}

	private static String describe(String date, String employee, String duration) {
		// A null part prints as "null" in the status line.
		return date + " " + employee + " " + duration;
	}

	private static void logStatus(StatusDialog statusDlog, String message, Color color) {
		// Without a dialog the message goes to standard error, so progress is still reported when
		// no dialog is shown.
		if (statusDlog != null)
			statusDlog.setStatus(message, color);
		else
			System.err.println(message);
	}

	// * * * * * * * * * * QuickBooks * * * * * * * * * *

	/**
	 * Sends one time record as a TimeTrackingAddRq.
	 *
	 * @return the QuickBooks error, or null when it was added
	 */
	private String sendQuickbooksTimeRecord(QBRecord qbRecord) {
		String notes;
		try {
			// A note that cannot be read becomes empty, and appendElement then leaves Notes out.
			notes = qbRecord.getNote();
		} catch (IOException ioe) {
			notes = "";
		}

		StringBuilder request = new StringBuilder("<?xml version=\"1.0\"?>");
		request.append("<?qbxml version=\"2.0\"?>");
		request.append("<QBXML><QBXMLMsgsRq onError=\"continueOnError\">");
		request.append("<TimeTrackingAddRq requestID=\"1\"><TimeTrackingAdd>");
		// The append order below sets the element order of the request; appendElement and
		// appendRef leave out blank values.
		appendElement(request, "TxnDate", qbRecord.getStartDate());
		// the employee is required: an unknown or empty name comes back as the QuickBooks error
		request.append("<EntityRef><FullName>").append(escapeXml(qbRecord.getEmployeeName() == null ? "" : qbRecord.getEmployeeName().trim()))
				.append("</FullName></EntityRef>");
		appendRef(request, "CustomerRef", qbRecord.getJobName());
		// with the class preference the WorkMax tasks are QuickBooks classes, else service items
		boolean tasksAreClasses = XPressPrefs.getInstance().qbClass();
		// With the class preference on, no service item is sent at all.
		if (!tasksAreClasses)
			appendRef(request, "ItemServiceRef", qbRecord.getTaskName());
		appendElement(request, "Duration", qbRecord.getDuration());
		String className = qbRecord.getCustomListCode();
		// A blank custom list code falls back to the task name only under the class preference.
		// For example, code "" with task "Framing" gives ClassRef Framing; without the preference
		// ClassRef is omitted.
		if ((className == null || className.trim().isEmpty()) && tasksAreClasses)
			className = qbRecord.getTaskName();
		appendRef(request, "ClassRef", className);
		appendRef(request, "PayrollItemWageRef", qbRecord.getPayrollItem());
		appendElement(request, "Notes", notes);
		request.append("</TimeTrackingAdd></TimeTrackingAddRq>");
		request.append("</QBXMLMsgsRq></QBXML>");

		String response = QBConnectionManager.sendReqToQB(request.toString(), true);
		// Only a status on the TimeTrackingAddRs element counts; an empty response is reported as
		// an error.
		return responseError(response, "TimeTrackingAddRs", "QuickBooks");
	}

	/**
	 * Trims and escapes the value; null or blank values add nothing, so optional elements are left
	 * out of the request.
	 */
	private static void appendElement(StringBuilder xml, String name, String value) {
		if (value != null && !value.trim().isEmpty())
			xml.append('<').append(name).append('>').append(escapeXml(value.trim())).append("</").append(name).append('>');
	}

	/**
	 * Same rule for reference elements, which wrap the trimmed name in FullName.
	 */
	private static void appendRef(StringBuilder xml, String name, String fullName) {
		if (fullName != null && !fullName.trim().isEmpty())
			xml.append('<').append(name).append("><FullName>").append(escapeXml(fullName.trim()))
					.append("</FullName></").append(name).append('>');
	}

	// * * * * * * * * * * Sage 100 * * * * * * * * * *

	/**
	 * Sends one time record as a row of the Sage 100 Timecard table.
	 *
	 * @return the Sage 100 error, or null when it was added
	 */
	private String sendSage100TimeRecord(Sage100Record timeRec) {
		String employeeRef = timeRec.getEmpObjectId();
		// Falls back to the employee item's code when the record carries no employee object id.
		if ((employeeRef == null || employeeRef.trim().isEmpty()) && timeRec.getEmpItem() != null)
			employeeRef = timeRec.getEmpItem().getCode();
		String costCodeRef = timeRec.getTaskItem() == null ? "" : timeRec.getTaskItem().getCostCodeCode();
		String notes;
		try {
			notes = timeRec.getNotes();
		} catch (IOException ioe) {
			notes = "";
		}
		// Per-diem rows post zero hours, and the amount is carried by payRate.
		String hours = timeRec.isPerDiem() ? "0" : timeRec.getDuration();

		// Every value goes through sqlNumber or sqlText, so blanks become NULL and numbers are
		// normalised; PhaseRef is filled only for phase records.
		String sql = "INSERT INTO Timecard (EmployeeRef, WorkDate, JobRef, PhaseRef, CostCodeRef, EquipmentRef,"
				+ " PayType, Hours, PayRate, PayGroupRef, WorkersCompCodeRef, LocalPayrollTaxDistrictRef, DepartmentRef, Notes)"
				+ " VALUES (" + sqlNumber(employeeRef) + ", " + sqlText(timeRec.getStartDate()) + ", "
				+ sqlNumber(timeRec.getJobObjectId()) + ", " + sqlNumber(timeRec.isPhase() ? timeRec.getPhaseId() : "") + ", "
				+ sqlNumber(costCodeRef) + ", " + sqlNumber(timeRec.getEquipmentObjectId()) + ", "
				+ sqlNumber(timeRec.getPayType() == null ? "" : timeRec.getPayType().toString()) + ", "
				+ sqlNumber(hours) + ", " + sqlNumber(payRate(timeRec)) + ", " + sqlNumber(timeRec.getPayGroup()) + ", "
				+ sqlNumber(timeRec.getWorkersComp()) + ", " + sqlNumber(timeRec.getLocalTaxDistrict()) + ", "
				+ sqlText(timeRec.getDepartmentRef()) + ", " + sqlText(notes) + ")";

		StringBuilder request = new StringBuilder("<api:MBXML xmlns:api=\"http://sagemasterbuilder.com/api\">");
		// Session company and user come from the static ConnectionManager fields set when
		// connecting.
		request.append("<MBXMLSessionRq><Company>").append(escapeXml(ConnectionManager.company)).append("</Company>");
		request.append("<User>").append(escapeXml(ConnectionManager.userName)).append("</User></MBXMLSessionRq>");
		request.append("<MBXMLMsgsRq messageSetID=\"1\" onError=\"continueOnError\">");
		// The whole SQL statement is XML-escaped so its quotes and angle brackets stay intact
		// inside the SQL element.
		request.append("<SQLRunRq requestID=\"1\"><SQL>").append(escapeXml(sql)).append("</SQL></SQLRunRq>");
		request.append("</MBXMLMsgsRq></api:MBXML>");

		String response = MBConnectionManager.getInstance().sendReqToMB(new String[] { request.toString() },
				new String[] { ConnectionManager.password == null ? "" : ConnectionManager.password.trim() });
		// No element name is given, so an Error severity on any element of the response counts.
		return responseError(response, null, "Sage 100");
	}

	/** The pay rate of the record's pay type: regular, overtime or premium. */
	private static String payRate(Sage100Record timeRec) {
		// Checked first, so a per-diem record uses its per-diem rate whatever its pay type.
		if (timeRec.isPerDiemRecord())
			return timeRec.getPerDiemRate();
		if (timeRec.getPayType() == com.galleto.enums.Sage100PayType.OVERTIME)
			return timeRec.getOvertimePayAmount();
		if (timeRec.getPayType() == com.galleto.enums.Sage100PayType.PAY_RATE_MULTIPLIER)
			return timeRec.getPremiumPayAmount();
		return timeRec.getRegularPayAmount();
	}

	private static String sqlText(String value) {
		if (value == null || value.trim().isEmpty())
			return "NULL";
		// Quotes are doubled, e.g. O'Neil becomes 'O''Neil'.
		return "'" + value.trim().replace("'", "''") + "'";
	}

	private static String sqlNumber(String value) {
		if (value == null || value.trim().isEmpty())
			return "NULL";
		try {
			// Numeric input is re-rendered without an exponent, e.g. "1.5E+2" becomes 150;
			// anything non-numeric falls back to a quoted text literal.
			return new java.math.BigDecimal(value.trim()).toPlainString();
		} catch (NumberFormatException nfe) {
			return sqlText(value);
		}
	}

	// * * * * * * * * * * responses * * * * * * * * * *

	/**
	 * The error a response reports: the message of the first element with an Error severity
	 * (of the given element only, when named), or a note that no response came.
	 */
	private static String responseError(String response, String elementName, String systemName) {
		if (response == null || response.trim().isEmpty())
			return "No response from " + systemName + ".";
		Matcher matcher = STATUS_PATTERN.matcher(response);
		// The pattern needs statusSeverity before statusMessage inside the same tag; Warn or Info
		// severities are passed over.
		while (matcher.find()) {
			if (elementName != null && !elementName.equals(matcher.group(1)))
				continue;
			if (matcher.group(2).equalsIgnoreCase("Error"))
				return unescapeXml(matcher.group(3));
		}
		return null;
	}

	private static String escapeXml(String value) {
		if (value == null)
			return "";
		// & is replaced first so the entities added afterwards are not escaped a second time.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	private static String unescapeXml(String value) {
		// &amp; is decoded last, so "&amp;lt;" comes out as the text "&lt;" rather than "<".
		return value.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&#39;", "'").replace("&amp;", "&");
	}
}
