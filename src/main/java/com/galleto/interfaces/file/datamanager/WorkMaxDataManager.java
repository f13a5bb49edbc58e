/*
 * Central singleton that moves records between CSV files, the remote web API and the per-entity
 * data managers. Imports go through getCsvImportFileData, then a parseX method that primes the
 * matching data manager's cache before each row is parsed. Exports pull entity lists or time
 * records, drop already-exported ids using the export list kept in CsvExportList.json, then
 * batch-load related entities so later lookups hit the caches. Activation changes and CSV
 * integration are sent over SignalR requests, each batch opened with an integration id and closed
 * with a commit. The static date-range helpers turn a pay period's factor values into the start
 * and end of the period holding a given date.
 */
package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.ConsolidateBy;
import com.galleto.enums.DataEndpoint;
import com.galleto.enums.TimeType;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.dto.Asset;
import com.galleto.interfaces.file.dto.Budget;
import com.galleto.interfaces.file.dto.DateRange;
import com.galleto.interfaces.file.dto.Device;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.ExportList;
import com.galleto.interfaces.file.dto.ExportSettings;
import com.galleto.interfaces.file.dto.ExportTemplate;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.dto.LocationTask;
import com.galleto.interfaces.file.dto.PayGroup;
import com.galleto.interfaces.file.dto.PayPeriod;
import com.galleto.interfaces.file.dto.SortOption;
import com.galleto.interfaces.file.dto.Task;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.dto.TimeBatch;
import com.galleto.interfaces.file.dto.TimeInstantSerializer;
import com.galleto.interfaces.file.dto.TimeRecord;
import com.galleto.interfaces.file.json.CompletedShiftJson;
import com.galleto.interfaces.file.json.TimeRecordJson;
import com.galleto.interfaces.file.parse.AssetParser;
import com.galleto.interfaces.file.parse.EmployeeParser;
import com.galleto.interfaces.file.parse.LocationParser;
import com.galleto.interfaces.file.parse.LocationTaskParser;
import com.galleto.interfaces.file.parse.TaskParser;
import com.galleto.interfaces.file.parse.TimeRecordParser;
import com.galleto.interfaces.file.sorter.ConsolidatorFactory;
import com.galleto.interfaces.file.sorter.SortFactory;
import com.galleto.interfaces.simplyaccounting.datamanager.SimplyAccountingTemplateDataManager;
import com.galleto.interfaces.simplyaccounting.dto.SimplyAccountingTemplate;
import com.galleto.timesuite.utils.TimeSuiteUtils;
import com.galleto.xpressmax.client.WebApi;
import com.galleto.xpressmax.client.WorkMaxJob;
import com.galleto.xpressmax.json.JsonUtils;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.galleto.xpressmax.reports.ReportCriteria;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.csv.QuoteMode;

public class WorkMaxDataManager {

	/**
	 * Pattern for 12-hour clock times: "hh" is the hour 01 to 12 and "a" is the AM/PM marker, so
	 * the same pattern needs both to tell morning from evening.
	 */
	public static final String DATE_FORMAT = "yyyy-MM-dd hh:mm:ss a";

	/**
	 * A relative path, so the export list is read from and written to the process's current
	 * working directory.
	 */
	private static final Path EXPORT_LIST_FILE = Paths.get("CsvExportList.json");

	/**
	 * Holds the WebApi singleton captured when this manager is built; every REST and SignalR call
	 * in this class goes through it.
	 */
	private final WebApi WEB_API = WebApi.getInstance();
	/**
	 * Volatile so that a thread reading it outside the lock in getInstance sees a fully
	 * constructed object, which double-checked locking depends on.
	 */
	private static volatile WorkMaxDataManager instance;
	/**
	 * Replaced wholesale by loadExportList when a saved file is read; it stays the empty list when
	 * no file exists.
	 */
	private ExportList exportList = new ExportList();
	/**
	 * Managers registered here are destroyed by reload; the set belongs to the current instance,
	 * so a reload starts the new instance with an empty registry.
	 */
	private HashSet<DataManager<?>> dataManagerRegistry = new HashSet<>();

	/**
	 * Private so instances only come from getInstance or reload; the export list is read from disk
	 * once per construction.
	 */
	private WorkMaxDataManager() {
		loadExportList();
	}

	// double-checked locking singleton
	public static WorkMaxDataManager getInstance() {
		if (instance == null) {
			synchronized (WorkMaxDataManager.class) {
				if (instance == null) {
					instance = new WorkMaxDataManager();
				}
			}
		}
		return instance;
	}

	public void addToDataManagerRegistry(DataManager<?> dataManager) {
		dataManagerRegistry.add(dataManager);
	}

	/**
	 * Destroys every registered manager first, then swaps in a fresh instance, which reloads the
	 * export list from file. Callers that kept a reference to the old instance keep using it and
	 * its old registry.
	 */
	public void reload() {

		for (DataManager<?> dataManager : dataManagerRegistry) {
			dataManager.destroy();
		}

		synchronized (WorkMaxDataManager.class) {
			instance = new WorkMaxDataManager();
		}
	}

	public static boolean isLoaded() {
		return instance != null;
	}

	public ExportList getExportList() {
		return exportList;
	}

	/**
	 * Serialises the whole export list with pretty printing and overwrites the file in full; an
	 * IOException is printed and the file may be left unwritten.
	 */
	public void saveExportList() {

		Gson gson = createGson();
		String json = gson.toJson(exportList);

		try {
			BufferedWriter bufferedWriter = Files.newBufferedWriter(EXPORT_LIST_FILE);
			bufferedWriter.write(json);
			bufferedWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Missing file leaves the empty list from field initialisation in place; any other failure is
	 * printed and the current list is kept.
	 */
	public void loadExportList() {
        try (JsonReader jsonReader = new JsonReader(Files.newBufferedReader(EXPORT_LIST_FILE))) {
			Gson gson = createGson();
			exportList = gson.fromJson(jsonReader, ExportList.class);
		} catch (NoSuchFileException e) {
			// No export list saved yet, keep the empty one
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parse the CSV file into a List<String[]> and returns it.
	 * 
	 * @param csvFile
	 * @param exportSettings
	 * @return
	 * @throws IOException
	 */
	public ArrayList<String[]> getCsvImportFileData(Path csvFile, ExportSettings exportSettings) throws IOException {

		// Set the delimiter character, defaulting to comma if not set in the export settings
		char delimiterChar = ',';
		String delimiter = exportSettings.getDelimiterCharacter();
		if (delimiter != null && !delimiter.isEmpty()) {
			delimiterChar = delimiter.charAt(0);
		}

		// Handle the escape character, an empty string is allowed
		String escapeCharacter = exportSettings.getEscapeCharacter();
		// A zero char stands for "no escape character" when the settings hold an empty string; a
		// non-empty value contributes only its first character.
		char escapeChar = 0;
		if (escapeCharacter.length() > 0) {
			escapeChar = escapeCharacter.charAt(0);
		}

		// Build the CSVFormat
		CSVFormat csvFormat = CSVFormat.DEFAULT.builder().setSkipHeaderRecord(!exportSettings.isIncludeHeader())
				.setDelimiter(delimiterChar).setEscape(escapeChar).setQuote('"').setQuoteMode(QuoteMode.MINIMAL)
				.setIgnoreEmptyLines(true).setIgnoreSurroundingSpaces(true).setTrailingDelimiter(true)
				.setSkipHeaderRecord(exportSettings.isIncludeHeader()).build();

		// Parse the CSV
		ArrayList<String[]> dataList = new ArrayList<>();
		try (BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(new FileInputStream(csvFile.toFile())))) {

			Iterable<CSVRecord> records = csvFormat.parse(bufferedReader);

			for (CSVRecord record : records) {
				// skipHeaderRecord only applies to a format with a header, so skip the header line here
				if (exportSettings.isIncludeHeader() && record.getRecordNumber() == 1)
					continue;
				// Copies the record's values by index so that later code works with a plain array
				// sized to this line, which may differ from other lines.
				String[] recordData = new String[record.size()];
				for (int i = 0; i < recordData.length; i++)
					recordData[i] = record.get(i);
				dataList.add(recordData);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		return dataList;
	}

	/**
	 * Load the employeeDataList into the EmployeeDataManager for cross-referencing
	 * during import. Parse the employeeDataList and return an ArrayList<Employee>
	 * 
	 * @param employeeDataList
	 * @return
	 */
	public ArrayList<Employee> parseEmployees(ArrayList<Field> fieldList, ArrayList<String[]> employeeDataList)
			throws IOException {

		// Cache all the employees so that they can be queried during import
		EmployeeDataManager.getInstance().loadImportData(fieldList, employeeDataList);

		ArrayList<Employee> employeeList = new ArrayList<>();

		for (String[] employeeData : employeeDataList) {
			Employee employee = EmployeeParser.parseEmployee(fieldList, employeeData);
			employeeList.add(employee);
		}

		return employeeList;
	}

	/**
	 * Load the assetDataList into the AssetDataManager for cross-referencing during
	 * import. Parse the assetDataList and return an ArrayList<Asset>
	 * 
	 * @param assetDataList
	 * @return
	 */
	public ArrayList<Asset> parseAssets(ArrayList<Field> fieldList, ArrayList<String[]> assetDataList)
			throws IOException {

		// Cache all the assets so that they can be queried during import
		AssetDataManager.getInstance().loadImportData(fieldList, assetDataList);

		ArrayList<Asset> assetList = new ArrayList<>();

		for (String[] assetData : assetDataList) {
			Asset asset = AssetParser.parseAsset(fieldList, assetData);
			assetList.add(asset);
		}

		return assetList;
	}

	/**
	 * Load the locationDataList into the LocationDataManager for cross-referencing
	 * during import. Parse the locationDataList and return an ArrayList<Location>
	 * 
	 * @param locationDataList
	 * @return
	 */
	public ArrayList<Location> parseLocations(ArrayList<Field> fieldList, ArrayList<String[]> locationDataList)
			throws IOException {

		// Cache all the locations so that they can be queried during import
		LocationDataManager.getInstance().loadImportData(fieldList, locationDataList);

		ArrayList<Location> locationList = new ArrayList<>();

		for (String[] locationData : locationDataList) {
			Location location = LocationParser.parseLocation(fieldList, locationData);
			locationList.add(location);
		}

		return locationList;
	}

	/**
	 * Load the locationTaskDataList into the LocationDataManager and
	 * TaskDataManager for cross-referencing during import. Parse the
	 * locationTaskDataList and return an ArrayList<LocationTask>
	 * 
	 * @param locationTaskDataList
	 * @return
	 */
	public ArrayList<LocationTask> parseLocationTasks(ArrayList<Field> fieldList,
			ArrayList<String[]> locationTaskDataList) throws IOException {

		loadLocationTaskRestrictionsImportData(fieldList, locationTaskDataList);

		ArrayList<LocationTask> locationTaskList = new ArrayList<>();

		for (String[] locationTaskData : locationTaskDataList) {
			LocationTask locationTask = LocationTaskParser.parseLocationTask(fieldList, locationTaskData);
			locationTaskList.add(locationTask);
		}

		return locationTaskList;
	}

	/**
	 * Load the locationTaskRestrictionsDataList into the LocationDataManager and
	 * TaskDataManager for cross-referencing during import.
	 * 
	 * @param fieldList
	 * @param locationTaskRestrictionsDataList
	 * @throws IOException
	 */
	public void loadLocationTaskRestrictionsImportData(ArrayList<Field> fieldList,
			ArrayList<String[]> locationTaskRestrictionsDataList) throws IOException {

		// Only load what is needed for the import
		HashSet<String> locationExternalIds = new HashSet<>();
		HashSet<String> taskExternalIds = new HashSet<>();

		// Cross-reference the data to determine which records need to be cached
		for (String[] locationTaskRestrictionsData : locationTaskRestrictionsDataList) {

			// A row whose column count does not match the field list is skipped entirely, since
			// its values cannot be matched to fields by index.
			if (locationTaskRestrictionsData.length == fieldList.size()) {
				for (int i = 0; i < fieldList.size(); i++) {
					Field field = fieldList.get(i);
					// Columns are picked by field id: values under field id "3" are collected as
					// location external ids and values under "4" as task external ids; blank or
					// null values are ignored.
					if (field.getId().equals("3")) {
						String externalId = locationTaskRestrictionsData[i];
						if (externalId != null && !externalId.trim().isEmpty())
							locationExternalIds.add(externalId);
					} else if (field.getId().equals("4")) {
						String externalId = locationTaskRestrictionsData[i];
						if (externalId != null && !externalId.trim().isEmpty())
							taskExternalIds.add(externalId);
					}
				}
			}
		}

		// Load the locations so that they can be queried during import
		if (locationExternalIds.size() > 0) {
			LocationDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.EXTERNAL_ID,
					locationExternalIds, false);

			// Based on the locations, we need to declare a set of tasks to be
			// cached, but we can't assume that all locations are restricted to particular
			// tasks.
			HashSet<String> taskIds = new HashSet<>();
			// Lookups only succeed for locations that the load above found; an external id with no
			// match gives null and adds no tasks.
			for (String externalId : locationExternalIds) {
				Location location = LocationDataManager.getInstance()
						.getDataByFieldValue(DataManager.ByField.EXTERNAL_ID, externalId);
				if (location != null) {
					Set<String> permittedTaskIds = location.getPermittedTaskIds();
					if (permittedTaskIds != null && !permittedTaskIds.isEmpty())
						taskIds.addAll(permittedTaskIds);
				}
			}

			// Load the tasks based on the location restrictions
			if (!taskIds.isEmpty()) {
				// These tasks are loaded by internal id, because permitted task ids on a location
				// are ids rather than external ids.
				TaskDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.ID, taskIds, false);
			}
		}

		// Load the tasks referenced directly by external id
		if (!taskExternalIds.isEmpty()) {
			TaskDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.EXTERNAL_ID, taskExternalIds,
					false);
		}
	}

	/**
	 * Load the taskDataList into the TaskDataManager for cross-referencing during
	 * import. Parse the taskDataList and return an ArrayList<Task>
	 * 
	 * @param taskDataList
	 * @return
	 */
	public ArrayList<Task> parseTasks(ArrayList<Field> fieldList, ArrayList<String[]> taskDataList)
			throws IOException {

		// Cache all the tasks so that they can be queried during import
		TaskDataManager.getInstance().loadImportData(fieldList, taskDataList);

		ArrayList<Task> taskList = new ArrayList<>();

		for (String[] taskData : taskDataList) {
			Task task = TaskParser.parseTask(fieldList, taskData);
			taskList.add(task);
		}

		return taskList;
	}

	/**
	 * Return a Gson instance for exporting to a pretty format
	 * 
	 * @return
	 */
	public static Gson createGson() {
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		return gson;
	}

	/**
	 * Return a Gson instance for properly parsing the json returned from the
	 * endpoints
	 * 
	 * @return
	 */
	public static Gson createImportGson() {

		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'")
				.registerTypeAdapter(Instant.class, new TimeInstantSerializer()).create();

		return gson;
	}

	/**
	 * Returns weekly date range based on factor1 for payPeriodType of Weekly in
	 * payPeriods A weekly pay period starts on {factor1:Day of Week} where .Net
	 * DayOfWeek Numeric values are 0-Sunday, 1-Monday, 2-Tuesday, 3-Wednesday,
	 * 4-Thursday, 5-Friday and 6-Saturday. A pay period is always 7 days
	 * 
	 * @param payPeriod
	 * @param targetDate
	 * @return
	 */
	public static DateRange getWeeklyDateRange(PayPeriod payPeriod, LocalDateTime targetDate) {

		int factor1 = (int) payPeriod.getFactor1();

		// Convert the startDayOfWeek from .Net to LocalDateTime DayOfWeek value
		DayOfWeek startDayOfWeek = TimeSuiteUtils.convertDotNetDayOfWeek(factor1);

		// Find the start day of the week, looping back to the start day of the week
		while (targetDate.getDayOfWeek() != startDayOfWeek) {
			targetDate = targetDate.minusDays(1);
		}

		LocalDateTime startDate = targetDate;
		LocalDateTime endDate = targetDate.plusDays(6);

		return new DateRange(startDate, endDate);
	}

	/**
	 * Returns bi-weekly date range based on factor1 for payPeriodType of Bi-Weekly
	 * in payPeriods A bi-weekly pay period starts on {factor1:StartDateTime}, which
	 * is recorded as epoch milliseconds. A pay period is always 14 days.
	 * 
	 * @param payPeriod
	 * @param targetDate
	 * @return
	 */
	public static DateRange getBiWeeklyDateRange(PayPeriod payPeriod, LocalDateTime targetDate) {

		long factor1 = payPeriod.getFactor1();
		Instant instant = Instant.ofEpochMilli(factor1);
		LocalDateTime localDateTime = LocalDateTime.ofInstant(instant, ZoneOffset.UTC);

		// Steps back until the anchor is strictly before the target, so the forward loop below
		// always starts from a point earlier than the target even when the anchor lies in the
		// future.
		do {
			localDateTime = localDateTime.minusDays(14);
		} while (localDateTime.isAfter(targetDate) || localDateTime.isEqual(targetDate));

		// Stops only once the value is strictly after the target, so the check below is always
		// true after this loop and the final step back lands on the period containing the target.
		do {
			localDateTime = localDateTime.plusDays(14);
		} while (localDateTime.isBefore(targetDate) || localDateTime.isEqual(targetDate));

		if (localDateTime.isAfter(targetDate))
			localDateTime = localDateTime.minusDays(14);

		LocalDateTime startLocalDate = localDateTime;
		// Thirteen days are added so the range covers 14 days counting both ends.
		LocalDateTime endLocalDate = localDateTime.plusDays(13);

		return new DateRange(startLocalDate, endLocalDate);
	}

	/**
	 * Returns bi-monthly date range based on factor1 and factor2 in payPeriod for
	 * payPeriodType of BiMonthly in payPeriods A bi-monthly pay period starts on
	 * {factor1:Day of Month} and {factor2:Day of Month}. Factor 1 is the first
	 * payPeriod, and factor 2 is the second payPeriod. Pay period 1 will start on
	 * the first day associated with factor 1 and end on the day before factor 2.
	 * Pay period 2 will start on the first day associated with factor 2 and end on
	 * the day before factor 1 (next month).
	 * 
	 * @param payPeriod
	 * @param targetDate
	 * @return
	 */
	public static DateRange getBiMonthlyDateRange(PayPeriod payPeriod, LocalDateTime targetDate) {

		// Determine if the targetDate is in pay period 1 or 2
		int firstPayPeriodStartDate = (int) payPeriod.getFactor1();
		int secondPayPeriodStartDate = (int) payPeriod.getFactor2();
		int targetDay = targetDate.getDayOfMonth();
		if (targetDay >= secondPayPeriodStartDate) {
			// The target day is in pay period 2 of the same month
			LocalDateTime startDate = targetDate.withDayOfMonth(secondPayPeriodStartDate);
			// Moving a month ahead before setting the day makes the period end the day before
			// factor1 falls in the following month.
			LocalDateTime endDate = startDate.plusMonths(1).withDayOfMonth(firstPayPeriodStartDate).minusDays(1);
			return new DateRange(startDate, endDate);
		} else if (targetDay < firstPayPeriodStartDate) {
			// The target day is in pay period 2 of the previous month
			LocalDateTime startDate = targetDate.minusMonths(1).withDayOfMonth(secondPayPeriodStartDate);
			LocalDateTime endDate = targetDate.withDayOfMonth(firstPayPeriodStartDate).minusDays(1);
			return new DateRange(startDate, endDate);
		} else {
			// The target day is in pay period 1 of the same month
			LocalDateTime startDate = targetDate.withDayOfMonth(firstPayPeriodStartDate);
			LocalDateTime endDate = startDate.withDayOfMonth(secondPayPeriodStartDate - 1);
			return new DateRange(startDate, endDate);
		}
	}

	/**
	 * Returns a monthly payPeriod date range based on factor1 in payPeriod for
	 * payPeriodType of Monthly in payPeriods A monthly pay period starts on
	 * {factor1:Day of Month} month. A pay period is always 28 to 31 days.
	 * 
	 * @param payPeriod
	 * @param targetDate
	 * @return
	 */
	public static DateRange getMonthlyDateRange(PayPeriod payPeriod, LocalDateTime targetDate) {

		int payPeriodStartDate = (int) payPeriod.getFactor1();
		LocalDateTime startDate = targetDate.withDayOfMonth(payPeriodStartDate);
		if (targetDate.getDayOfMonth() < payPeriodStartDate)
			startDate = startDate.minusMonths(1);
		LocalDateTime endDate = startDate.plusMonths(1).minusDays(1);
		return new DateRange(startDate, endDate);
	}

	/**
	 * Fetches time records straight from the time endpoint, widening the request by a day on each
	 * side, then keeps only those whose local in or out times fall within the floored and ceiled
	 * range. Every returned record is marked selected.
	 */
	private ArrayList<TimeRecord> getOpenTimeRecordList(LocalDateTime fromDate, LocalDateTime toDate,
			boolean includeIncomplete, boolean includeLunch) {

		LocalDateTime from = Utils.floorDateTime(fromDate);
		LocalDateTime to = Utils.ceilDateTime(toDate);

		String requestFrom = Utils.formatToJsonString(from.minusDays(1));
		String requestTo = Utils.formatToJsonString(to.plusDays(1));
		StringBuilder serviceUrl = new StringBuilder(DataEndpoint.TIME.getEndpoint()).append("from=")
				.append(requestFrom).append("&to=").append(requestTo)
				.append(includeLunch ? "&IncludeLunchRecord=true" : "");

		ArrayList<TimeRecord> timeRecordList = new ArrayList<>();

		try {
			JsonArray timeRecordArray = WEB_API.httpRestRequest(serviceUrl.toString());
			for (int i = 0; i < timeRecordArray.size(); i++) {
				try {
					JsonObject jsonTimeRecord = timeRecordArray.get(i).getAsJsonObject();
					TimeRecord timeRecord = TimeRecordJson.getTimeRecordFromJson(jsonTimeRecord);
					timeRecord.setSelected(true);

					// Filter on the local in/out date times of the time record
					LocalDateTime inLocalDateTime = null;
					LocalDateTime outLocalDateTime = null;
					ZonedDateTime inTime = timeRecord.getInTimeStampAsZonedDateTime();
					ZonedDateTime outTime = timeRecord.getOutTimeStampAsZonedDateTime();
					if (inTime != null)
						inLocalDateTime = inTime.toLocalDateTime();
					if (outTime != null)
						outLocalDateTime = outTime.toLocalDateTime();

					// With incomplete records allowed, the in time decides when present and the
					// out time only when there is no in time; a record with neither is dropped.
					// Otherwise both times must exist and the in time must fall in range.
					if (includeIncomplete) {
						if (inLocalDateTime != null) {
							if (Utils.isDateBetween(inLocalDateTime, from, to))
								timeRecordList.add(timeRecord);
						} else if (outLocalDateTime != null) {
							if (Utils.isDateBetween(outLocalDateTime, from, to))
								timeRecordList.add(timeRecord);
						}
					} else if (inLocalDateTime != null && outLocalDateTime != null
							&& Utils.isDateBetween(inLocalDateTime, from, to)) {
						timeRecordList.add(timeRecord);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return timeRecordList;
	}

	/**
	 * Queries completed shifts, filtering on in or out time stamps within the range widened by a
	 * day, plus an optional batch approval clause, then narrows the results locally. Returns an
	 * empty list when the request fails or finds nothing.
	 */
	public ArrayList<TimeRecord> getClosedTimeRecordList(LocalDateTime fromDate, LocalDateTime toDate,
			String payPeriodId, boolean openBatches, boolean closedBatches, boolean includeLunch,
			String oDataSelectFields) {

		ArrayList<TimeRecord> timeRecordList = new ArrayList<>();

		LocalDateTime from = Utils.floorDateTime(fromDate);
		LocalDateTime to = Utils.ceilDateTime(toDate);

		StringBuilder serviceUrl = new StringBuilder(DataEndpoint.COMPLETED_SHIFT.getEndpoint());
		if (includeLunch) {
			serviceUrl.append("IncludeLunchRecord=true&");
		}

		// Compose the $select component of the query
		if (oDataSelectFields != null && !oDataSelectFields.trim().isEmpty()) {
			// A caller-supplied clause replaces the default expand of the time record rather than
			// adding to it.
			serviceUrl.append(oDataSelectFields);
		} else {
			serviceUrl.append("$expand=timeRecord");
		}

		// Filter the completed shifts on their in/out time stamps and batch approval state
		if (from != null && to != null) {
			String fromStr = Utils.formatToJsonString(from.minusDays(1));
			String toStr = Utils.formatToJsonString(to.plusDays(1));

			try {
				// The filter opens three parentheses: two close after the in/out time group, and
				// the last closes after the optional batch clause is appended below.
				serviceUrl.append("&$filter=").append(URLEncoder.encode("(((inTimeStamp gt ", "UTF-8")).append(fromStr)
						.append(URLEncoder.encode(" and inTimeStamp lt ", "UTF-8")).append(toStr)
						.append(URLEncoder.encode(") or (", "UTF-8")).append(URLEncoder.encode("outTimeStamp gt ", "UTF-8"))
						.append(fromStr).append(URLEncoder.encode(" and outTimeStamp lt ", "UTF-8")).append(toStr)
						.append(URLEncoder.encode("))", "UTF-8"));

				// When both batch kinds are requested no approval clause is added, and when
				// exactly one is requested the clause matches either a null or a non-null approval
				// time stamp. When neither is requested no clause is added either.
				if (!openBatches || !closedBatches) {
					if (openBatches) {
						serviceUrl.append(Utils.encodeUrl(" and timeBatch_ApprovedTimeStamp eq null"));
					} else if (closedBatches) {
						serviceUrl.append(Utils.encodeUrl(" and timeBatch_ApprovedTimeStamp ne null"));
					}
				}

				serviceUrl.append(URLEncoder.encode(")", "UTF-8"));

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		try {
			JsonArray formArray = WEB_API.httpRestRequest(serviceUrl.toString());
			for (int i = 0; i < formArray.size(); i++) {
				try {
					JsonObject jsonTimeRecord = formArray.get(i).getAsJsonObject();
					TimeRecord timeRecord = CompletedShiftJson.getTimeRecordFromJson(jsonTimeRecord);
					timeRecord.setSelected(true);
					timeRecordList.add(timeRecord);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		ArrayList<TimeRecord> filteredTimeRecordList = new ArrayList<>();
		// With no pay period id, records are kept when their in time falls in the unwidened range.
		// With one, the pay period's time batches inside the day-truncated UTC range decide, and
		// no matching batches means an empty result.
		if (timeRecordList.size() > 0) {
			// The date filter we used on the completed shift query is based on the
			// time records within a completed shift which may not necessarily be accurate
			// based on the pay period boundaries of the time batch the completedShift is
			// related to. So if the template has a pay period, we should narrow the time
			// records down to only those that are part of the relevant time batches.
			if (payPeriodId == null || payPeriodId.trim().isEmpty()) {
				filteredTimeRecordList.addAll(
						timeRecordList.stream().filter(t -> isBetween(t, from, to)).collect(Collectors.toList()));
			} else {
				ArrayList<TimeBatch> timeBatches = TimeBatchDataManager.getInstance().getPayPeriodTimeBatches(payPeriodId,
						fromDate.toInstant(ZoneOffset.UTC).truncatedTo(ChronoUnit.DAYS),
						toDate.toInstant(ZoneOffset.UTC).truncatedTo(ChronoUnit.DAYS));
				if (timeBatches != null && timeBatches.size() > 0) {
					Set<String> timeBatchIds = timeBatches.stream().map(t -> t.getId()).collect(Collectors.toSet());
					filteredTimeRecordList.addAll(timeRecordList.stream()
							.filter(t -> matchesTimeBatch(t, timeBatchIds)).collect(Collectors.toList()));
				}
			}
		}

		return filteredTimeRecordList;
	}

	/**
	 * Records with no or blank batch id never match, whatever ids the set holds.
	 */
	private boolean matchesTimeBatch(TimeRecord timeRecord, Set<String> timeBatchIds) {
		String timeBatchId = timeRecord.getTimeBatchId();
		return (timeBatchId != null && !timeBatchId.trim().isEmpty() && timeBatchIds.contains(timeBatchId));
	}

	/**
	 * A record without an in time never counts as in range, so out-only records are removed by
	 * this filter.
	 */
	private boolean isBetween(TimeRecord timeRecord, LocalDateTime from, LocalDateTime to) {
		ZonedDateTime inTime = timeRecord.getInTimeStampAsZonedDateTime();
		return (inTime != null && Utils.isDateBetween(inTime.toLocalDateTime(), from, to));
	}

	/**
	 * Combines open time records and batched records into one list, open ones first, then
	 * batch-loads their related entities. Records present in both sources are not de-duplicated
	 * here.
	 */
	public ArrayList<TimeRecord> getTimeRecordList(LocalDateTime fromDate, LocalDateTime toDate, boolean openTime,
			boolean openBatches, boolean closedBatches, boolean includeIncomplete, boolean includeLunch,
			String payPeriodId, boolean loadInOutPhotos, String oDataSelectFields) throws IOException {

		ArrayList<TimeRecord> timeRecordList = new ArrayList<>();

		// Handle the open time records first
		if (openTime) {
			ArrayList<TimeRecord> openTimeRecordList = getOpenTimeRecordList(fromDate, toDate, includeIncomplete,
					includeLunch);
			for (TimeRecord openTimeRecord : openTimeRecordList) {
				timeRecordList.add(openTimeRecord);
			}
		}

		// Handle either open or closed batches
		if (openBatches || closedBatches) {
			ArrayList<TimeRecord> batchedTimeRecordList = getClosedTimeRecordList(fromDate, toDate, payPeriodId,
					openBatches, closedBatches, includeLunch, oDataSelectFields);
			if (batchedTimeRecordList != null && batchedTimeRecordList.size() > 0) {
				for (TimeRecord batchedTimeRecord : batchedTimeRecordList) {
					timeRecordList.add(batchedTimeRecord);
				}
			}
		}

		// Load up any entities associated with the time records
		loadTimeRecordAssociatedEntities(timeRecordList, loadInOutPhotos, false);

		return timeRecordList;
	}

	/**
	 * Collects the ids each time record refers to, loads them in one call per data manager, then
	 * makes a second pass for the ids those loaded entities carry. The second pass must follow the
	 * first because it reads the records' task, employee, location and batch objects.
	 */
	public void loadTimeRecordAssociatedEntities(ArrayList<TimeRecord> timeRecordList, boolean loadInOutPhotos,
			boolean forceReload) throws IOException {

		// Gather up the ids of the entities that need to be pre-loaded
		HashSet<String> assetIds = new HashSet<>();
		HashSet<String> deviceIds = new HashSet<>();
		HashSet<String> employeeIds = new HashSet<>();
		HashSet<String> locationIds = new HashSet<>();
		HashSet<String> signOffIds = new HashSet<>();
		HashSet<String> taskIds = new HashSet<>();
		HashSet<String> payGroupIds = new HashSet<>();
		HashSet<String> timeBatchIds = new HashSet<>();
		HashSet<String> noteIds = new HashSet<>();
		// Sets remove duplicate ids, so each entity is requested once however many records share
		// it; null and blank ids are never added.
		for (TimeRecord timeRecord : timeRecordList) {
			if (timeRecord.getAssetIdList() != null) {
				for (String assetId : timeRecord.getAssetIdList()) {
					assetIds.add(assetId);
				}
			}
			if (timeRecord.getDeviceId() != null && !timeRecord.getDeviceId().trim().isEmpty()) {
				deviceIds.add(timeRecord.getDeviceId());
			}
			if (timeRecord.getEmployeeId() != null && !timeRecord.getEmployeeId().trim().isEmpty()) {
				employeeIds.add(timeRecord.getEmployeeId());
			}
			if (timeRecord.getEmployeeSignOffId() != null && !timeRecord.getEmployeeSignOffId().trim().isEmpty()) {
				signOffIds.add(timeRecord.getEmployeeSignOffId());
			}
			if (timeRecord.getFieldManagerSignOffId() != null && !timeRecord.getFieldManagerSignOffId().trim().isEmpty()) {
				signOffIds.add(timeRecord.getFieldManagerSignOffId());
			}
			if (timeRecord.getOfficeSignOffOneId() != null && !timeRecord.getOfficeSignOffOneId().trim().isEmpty()) {
				signOffIds.add(timeRecord.getOfficeSignOffOneId());
			}
			if (timeRecord.getOfficeSignOffTwoId() != null && !timeRecord.getOfficeSignOffTwoId().trim().isEmpty()) {
				signOffIds.add(timeRecord.getOfficeSignOffTwoId());
			}
			if (timeRecord.getLocationId() != null && !timeRecord.getLocationId().trim().isEmpty()) {
				locationIds.add(timeRecord.getLocationId());
			}
			if (timeRecord.getPaygroupId() != null && !timeRecord.getPaygroupId().trim().isEmpty()) {
				payGroupIds.add(timeRecord.getPaygroupId());
			}
			if (timeRecord.getTaskId() != null && !timeRecord.getTaskId().trim().isEmpty()) {
				taskIds.add(timeRecord.getTaskId());
			}
			if (timeRecord.getTimeBatchId() != null && !timeRecord.getTimeBatchId().trim().isEmpty()) {
				timeBatchIds.add(timeRecord.getTimeBatchId());
			}
			if (timeRecord.getNoteIds() != null && timeRecord.getNoteIds().size() > 0) {
				noteIds.addAll(timeRecord.getNoteIds());
			}
		}

		// Load the needed entities using the ids from the time records
		if (!assetIds.isEmpty()) {
			AssetDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.ID, assetIds, forceReload);
		}
		if (!deviceIds.isEmpty()) {
			DeviceDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.ID, deviceIds, forceReload);
		}
		if (!employeeIds.isEmpty()) {
			EmployeeDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.ID, employeeIds, forceReload);
		}
		if (!locationIds.isEmpty()) {
			LocationDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.ID, locationIds, forceReload);
		}
		if (!signOffIds.isEmpty()) {
			SignOffDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.ID, signOffIds, forceReload);
		}
		if (!taskIds.isEmpty()) {
			TaskDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.ID, taskIds, forceReload);
		}
		if (!payGroupIds.isEmpty()) {
			PayGroupDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.ID, payGroupIds, forceReload);
		}
		if (!timeBatchIds.isEmpty()) {
			TimeBatchDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.ID, timeBatchIds, forceReload);
		}
		if (!noteIds.isEmpty()) {
			NoteDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.ID, noteIds, forceReload);
		}

		// Now load the entities referenced by the ones just loaded: divisions and unit
		// measures for tasks, departments, divisions and pay groups for employees and
		// locations, and the approving employees of time batches.
		HashSet<String> divisionIds = new HashSet<>();
		HashSet<String> departmentIds = new HashSet<>();
		HashSet<String> unitMeasureIds = new HashSet<>();
		// Clear out these sets so that they are ready for reuse
		employeeIds.clear();
		payGroupIds.clear();
		for (TimeRecord timeRecord : timeRecordList) {
			Task task = timeRecord.getTask();
			if (task != null) {
				if (task.getDivision_id() != null && !task.getDivision_id().trim().isEmpty()) {
					divisionIds.add(task.getDivision_id());
				}
				if (task.getUnitMeasureId() != null && !task.getUnitMeasureId().trim().isEmpty()) {
					unitMeasureIds.add(task.getUnitMeasureId());
				}
			}
			Employee employee = timeRecord.getEmployee();
			if (employee != null) {
				if (employee.getDepartment_id() != null && !employee.getDepartment_id().trim().isEmpty()) {
					departmentIds.add(employee.getDepartment_id());
				}
				if (employee.getDivision_id() != null && !employee.getDivision_id().trim().isEmpty()) {
					divisionIds.add(employee.getDivision_id());
				}
				if (employee.getUnionPayGroup_id() != null && !employee.getUnionPayGroup_id().trim().isEmpty()) {
					payGroupIds.add(employee.getUnionPayGroup_id());
				}
				if (employee.getPayGroupId() != null && !employee.getPayGroupId().trim().isEmpty()) {
					payGroupIds.add(employee.getPayGroupId());
				}
			}
			Location location = timeRecord.getLocation();
			if (location != null) {
				if (location.getDepartment_id() != null && !location.getDepartment_id().trim().isEmpty()) {
					departmentIds.add(location.getDepartment_id());
				}
				if (location.getDivision_id() != null && !location.getDivision_id().trim().isEmpty()) {
					divisionIds.add(location.getDivision_id());
				}
				if (location.getPayGroupId() != null && !location.getPayGroupId().trim().isEmpty()) {
					payGroupIds.add(location.getPayGroupId());
				}
			}
			TimeBatch timeBatch = timeRecord.getTimeBatch();
			// The approving employee of a batch may be someone with no time records of their own,
			// so that employee is loaded here.
			if (timeBatch != null && timeBatch.getApprovedById() != null && !timeBatch.getApprovedById().trim().isEmpty()) {
				employeeIds.add(timeBatch.getApprovedById());
			}
		}
		if (!divisionIds.isEmpty()) {
			DivisionDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.ID, divisionIds,
					forceReload);
		}
		if (!departmentIds.isEmpty()) {
			DepartmentDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.ID, departmentIds,
					forceReload);
		}
		if (!unitMeasureIds.isEmpty()) {
			UnitMeasureDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.ID, unitMeasureIds,
					forceReload);
		}
		if (!employeeIds.isEmpty()) {
			EmployeeDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.ID, employeeIds, forceReload);
		}
		if (!payGroupIds.isEmpty()) {
			PayGroupDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.ID, payGroupIds, forceReload);
		}

		// See if we need to cache any photos in advance
		if (loadInOutPhotos) {
			// Both the in and out photo media are requested for every record, so the media store
			// is asked for its content before any export uses it.
			for (TimeRecord timeRecord : timeRecordList) {
				MediaStore.getInstance().getMediaContent(TimeRecordParser.createInTimePhotoMedia(timeRecord));
				MediaStore.getInstance().getMediaContent(TimeRecordParser.createOutTimePhotoMedia(timeRecord));
			}
		}
	}

	/**
	 * Builds one Location per distinct location from the location-task rows, with permitted tasks
	 * and budgets attached, and hands them to the location data manager's import; returns that
	 * import's message.
	 */
	public String importLocationTaskRestrictions(ArrayList<LocationTask> locationTaskList, Component parentComponent,
			boolean headless) throws IOException {

		String debugMessage = LocationDataManager.getInstance().importData(
				new ArrayList<Location>(setLocationTaskBudgets(new HashSet<>(locationTaskList))), parentComponent,
				headless);

		return debugMessage;
	}

	/**
	 * Groups rows by location id, keeping the first Location object seen for each id and adding
	 * every row's task and budget to it. Example: rows (L1,T1), (L1,T2), (L2,T1) yield two
	 * locations, L1 permitting T1 and T2 with two budgets.
	 */
	private Collection<Location> setLocationTaskBudgets(HashSet<LocationTask> locationTaskSet) {
		HashMap<String, Location> locationMap = new HashMap<>();

		for (LocationTask locationTask : locationTaskSet) {
			Location location = locationTask.getLocation();
			Task task = locationTask.getTask();

			if (location != null && task != null) {
				// Later rows for the same location id update the stored object, not the one
				// carried by their own row, so all tasks end up on one instance.
				if (!locationMap.containsKey(location.getId())) {
					locationMap.put(location.getId(), location);
				}

				Location mappedLocation = locationMap.get(location.getId());

				// Existing permitted task and budget sets on the location are extended in place;
				// new TreeSets are created only when none exist.
				if (mappedLocation.getPermittedTaskIds() == null) {
					mappedLocation.setPermittedTaskIds(new TreeSet<String>());
				}
				mappedLocation.getPermittedTaskIds().add(task.getId());

				if (mappedLocation.getBudgets() == null) {
					mappedLocation.setBudgets(new TreeSet<Budget>());
				}

				Budget budget = new Budget();
				budget.setBudgetHours(locationTask.getBudgetHours());
				budget.setBudgetUnits(locationTask.getBudgetUnits());
				budget.setLocation_id(location.getId());
				budget.setTask_id(task.getId());

				// The budget set is a TreeSet, so Budget's ordering decides which entries count as
				// duplicates and how they are ordered.
				mappedLocation.getBudgets().add(budget);
			}
		}

		return locationMap.values();
	}

	/**
	 * Builds one activation entry per location with the value 1 and sends them through
	 * updateStatus; entries for which getActiveJSON returns null are skipped. Returns the last
	 * error or commit message.
	 */
	public String activateLocations(ArrayList<Location> locationList) {

		WorkMaxJob wMaxJob = new WorkMaxJob();
		String debugMessage = "";

		for (Location location : locationList) {
			JsonObject locationJsonObject = JsonUtils.getActiveJSON(location.getId(), 1);

			if (locationJsonObject != null) {
				wMaxJob.addActivation(locationJsonObject);
			}
		}

		debugMessage = updateStatus(wMaxJob);

		return debugMessage;
	}

	/**
	 * Same as activateLocations but passes the value 2 to getActiveJSON.
	 */
	public String deactivateLocations(ArrayList<Location> locationList) {

		WorkMaxJob wMaxJob = new WorkMaxJob();
		String debugMessage = "";

		for (Location location : locationList) {
			JsonObject locationJsonObject = JsonUtils.getActiveJSON(location.getId(), 2);

			if (locationJsonObject != null) {
				wMaxJob.addActivation(locationJsonObject);
			}
		}

		debugMessage = updateStatus(wMaxJob);

		return debugMessage;
	}

	/**
	 * Same pattern as activateLocations, applied to employee ids.
	 */
	public String activateEmployees(ArrayList<Employee> employeeList) {

		WorkMaxJob wMaxJob = new WorkMaxJob();
		String debugMessage = "";

		for (Employee employee : employeeList) {
			JsonObject employeeJsonObject = JsonUtils.getActiveJSON(employee.getId(), 1);

			if (employeeJsonObject != null) {
				wMaxJob.addActivation(employeeJsonObject);
			}
		}

		debugMessage = updateStatus(wMaxJob);

		return debugMessage;
	}

	/**
	 * Administrators are never included, so their status is left unchanged even when they are in
	 * the list.
	 */
	public String deactivateEmployees(ArrayList<Employee> employeeList) {

		WorkMaxJob wMaxJob = new WorkMaxJob();
		String debugMessage = "";

		for (Employee employee : employeeList) {
			if (!employee.isAdministrator()) {
				JsonObject employeeJsonObject = JsonUtils.getActiveJSON(employee.getId(), 2);

				if (employeeJsonObject != null) {
					wMaxJob.addActivation(employeeJsonObject);
				}
			}
		}

		debugMessage = updateStatus(wMaxJob);

		return debugMessage;
	}

	/**
	 * Same pattern as activateLocations, applied to task ids.
	 */
	public String activateTasks(ArrayList<Task> taskList) {

		WorkMaxJob wMaxJob = new WorkMaxJob();
		String debugMessage = "";

		for (Task task : taskList) {
			JsonObject taskJsonObject = JsonUtils.getActiveJSON(task.getId(), 1);

			if (taskJsonObject != null) {
				wMaxJob.addActivation(taskJsonObject);
			}
		}

		debugMessage = updateStatus(wMaxJob);

		return debugMessage;
	}

	/**
	 * Same as activateTasks but passes the value 2.
	 */
	public String deactivateTasks(ArrayList<Task> taskList) {

		WorkMaxJob wMaxJob = new WorkMaxJob();
		String debugMessage = "";

		for (Task task : taskList) {
			JsonObject taskJsonObject = JsonUtils.getActiveJSON(task.getId(), 2);

			if (taskJsonObject != null) {
				wMaxJob.addActivation(taskJsonObject);
			}
		}

		debugMessage = updateStatus(wMaxJob);

		return debugMessage;
	}

	/**
	 * Same pattern as activateLocations, applied to asset ids.
	 */
	public String activateAssets(ArrayList<Asset> assetList) {

		WorkMaxJob wMaxJob = new WorkMaxJob();
		String debugMessage = "";

		for (Asset asset : assetList) {
			JsonObject assetJsonObject = JsonUtils.getActiveJSON(asset.getId(), 1);

			if (assetJsonObject != null) {
				wMaxJob.addActivation(assetJsonObject);
			}
		}

		debugMessage = updateStatus(wMaxJob);

		return debugMessage;
	}

	/**
	 * Same as activateAssets but passes the value 2.
	 */
	public String deactivateAssets(ArrayList<Asset> assetList) {

		WorkMaxJob wMaxJob = new WorkMaxJob();
		String debugMessage = "";

		for (Asset asset : assetList) {
			JsonObject assetJsonObject = JsonUtils.getActiveJSON(asset.getId(), 2);

			if (assetJsonObject != null) {
				wMaxJob.addActivation(assetJsonObject);
			}
		}

		debugMessage = updateStatus(wMaxJob);

		return debugMessage;
	}

	/**
	 * Repeats open-send-commit while the job still reports activation data and no step has failed:
	 * each pass obtains a new integration id, sends the status JSON, then commits under that id.
	 * The returned message is the last commit result, or the error that stopped the loop.
	 */
	private String updateStatus(WorkMaxJob wMaxJob) {

		String debugMessage = "";

		boolean success = true;

		while ((success == true) && wMaxJob.hasActivationData()) {
			String integrationId = getIntegrationId();

			if (integrationId != null) {
				wMaxJob.setTransactionId(integrationId);

				String statusJson = wMaxJob.getActivationJson();
				// An empty status JSON sends nothing, but the pass still commits the integration
				// id it opened.
				if (statusJson.length() > 0) {
					String[] requestParams = { "status", "update", statusJson };
					JsonObject status = WEB_API.signalRRequest("request", requestParams);
					System.err.println("webApi.signalRRequest Respond: " + status);
					if (WEB_API.isSuccess(status)) {
						JsonElement data = getDataElement(status);
						if (XPressPrefs.getInstance().dsVerbose())
							System.out.println("STATUS UPDATE RESPONSE\n" + data.toString());
					} else {
						debugMessage = WEB_API.getStatusErrorMessage(status);
						success = false;
					}
				}
			} else {
				debugMessage = "Unable to obtain an integration id";
				success = false;
			}

			if (success == true) {
				debugMessage = commitTrans(integrationId);
			}
		}

		return debugMessage;
	}

	/**
	 * Same open-send-commit loop as updateStatus but driven by CSV data, with the entity type
	 * lower-cased as the request's first parameter. Start, end and duration are printed only when
	 * the qa preference is on.
	 */
	protected String makeSignalRRequest(WorkMaxJob wMaxJob, String entityType) {

		long startTime = System.currentTimeMillis();
		if (XPressPrefs.getInstance().qa())
			System.err.println(entityType + " integrate startTime : " + new Date(startTime));

		String debugMessage = "";
		boolean success = true;

		while ((success == true) && wMaxJob.hasCsvData()) {
			String integrationId = getIntegrationId();

			if (integrationId != null) {
				wMaxJob.setTransactionId(integrationId);

				String csvJson = wMaxJob.getCsvJson();
				String[] requestParams = { entityType.toLowerCase(), "integrate", csvJson };
				JsonObject status = WEB_API.signalRRequest("request", requestParams);

				if (!WEB_API.isSuccess(status)) {
					success = false;
					debugMessage = WEB_API.getStatusErrorMessage(status);
				}
			} else {
				success = false;
				debugMessage = "Unable to obtain an integration id";
			}

			if (success == true) {
				debugMessage = commitTrans(integrationId);
			}
		}

		long endTime = System.currentTimeMillis();
		long duration = (endTime - startTime);
		if (XPressPrefs.getInstance().qa()) {
			System.err.println(entityType + " integrate endTime : " + new Date(endTime));
			System.err.println(entityType + " integrate duration : " + duration + " ms");
		}

		return debugMessage;
	}

	/**
	 * Sends the same integration run request used to open a batch, but with the commit id as its
	 * payload. Returns an empty string on success, otherwise the error message.
	 */
	private String commitTrans(String commitId) {

		String debugMessage = "";

		String[] requestParams = { "integration", "run", getCommitJSON(commitId) };
		JsonObject status = WEB_API.signalRRequest("request", requestParams);

		if (!WEB_API.isSuccess(status)) {
			debugMessage = WEB_API.getStatusErrorMessage(status);
		}

		return debugMessage;
	}

	/**
	 * Builds the payload by string concatenation with single-quoted, unquoted-key JSON; the id is
	 * inserted as given.
	 */
	private String getCommitJSON(String commitId) {
		return "{ commitId:'" + commitId + "' }";
	}

	/**
	 * Returns the commitId from the response's data, or null when the request fails or the data
	 * has no commitId, which stops the calling loop.
	 */
	private String getIntegrationId() {

		String integrationId = null;

		String[] requestParams = { "integration", "run", "" };
		JsonObject status = WEB_API.signalRRequest("request", requestParams);
		System.err.println("webApi.signalRRequest Respond: " + status);
		if (WEB_API.isSuccess(status)) {
			JsonElement data = getDataElement(status);
			if (data != null && data.isJsonObject() && data.getAsJsonObject().get("commitId") != null) {
				integrationId = data.getAsJsonObject().get("commitId").getAsString();
			}
		}

		return integrationId;
	}

	/**
	 * The response's "data" member holds JSON text as a string, so it is parsed a second time; a
	 * syntax error is printed and gives null.
	 */
	private JsonElement getDataElement(JsonObject jsonObj) {
		JsonElement data = null;
		String dataJson = jsonObj.get("data").getAsString();
		try {
			data = JsonParser.parseString(dataJson);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Loads all assets, with forceReload bypassing the cache, and returns a copy, removing ids the
	 * export list marks under "Asset" when only non-exported records are wanted.
	 */
	public ArrayList<Asset> getAssetList(Template template, boolean forceReload) throws IOException {
		AssetDataManager.getInstance().loadAllData(forceReload);
		ArrayList<Asset> assetList = new ArrayList<Asset>(AssetDataManager.getInstance().getAllData());
		if (template.getExportSettings().isNonExportedOnly()) {
			for (int i = 0; i < assetList.size(); i++) {
				Asset asset = assetList.get(i);
				if (getExportList().isExported("Asset", asset.getId())) {
					// Stepping the index back after a removal re-checks the element that shifted
					// into this slot. Example: removing index 2 moves the old index 3 to 2, and
					// i-- then i++ visits it.
					assetList.remove(i);
					i--;
				}
			}
		}
		return assetList;
	}

	/**
	 * Same filtering as getAssetList, using the "Task" key in the export list.
	 */
	public ArrayList<Task> getTaskList(Template template, boolean forceReload) throws IOException {
		TaskDataManager.getInstance().loadAllData(forceReload);
		ArrayList<Task> taskList = new ArrayList<Task>(TaskDataManager.getInstance().getAllData());
		if (template.getExportSettings().isNonExportedOnly()) {
			for (int i = 0; i < taskList.size(); i++) {
				Task task = taskList.get(i);
				if (getExportList().isExported("Task", task.getId())) {
					taskList.remove(i);
					i--;
				}
			}
		}
		return taskList;
	}

	/**
	 * Same filtering as getAssetList, using the "Device" key in the export list.
	 */
	public ArrayList<Device> getDeviceList(Template template, boolean forceReload) throws IOException {
		DeviceDataManager.getInstance().loadAllData(forceReload);
		ArrayList<Device> deviceList = new ArrayList<Device>(DeviceDataManager.getInstance().getAllData());
		if (template.getExportSettings().isNonExportedOnly()) {
			for (int i = 0; i < deviceList.size(); i++) {
				Device device = deviceList.get(i);
				if (getExportList().isExported("Device", device.getId())) {
					deviceList.remove(i);
					i--;
				}
			}
		}
		return deviceList;
	}

	/**
	 * Unlike the other list getters this starts from active and inactive locations together, then
	 * applies the same "Location" export filter.
	 */
	public ArrayList<Location> getLocationList(Template template, boolean forceReload) throws IOException {
		LocationDataManager.getInstance().loadAllData(forceReload);
		ArrayList<Location> locationList = new ArrayList<Location>(
				LocationDataManager.getInstance().getAllActiveAndInactiveData());
		if (template.getExportSettings().isNonExportedOnly()) {
			for (int i = 0; i < locationList.size(); i++) {
				Location location = locationList.get(i);
				if (getExportList().isExported("Location", location.getId())) {
					locationList.remove(i);
					i--;
				}
			}
		}
		return locationList;
	}

	/**
	 * Fetches time records for the template's range and source options, drops already exported
	 * ones, optionally restricts them to the template's pay period, fills in last worked location,
	 * then either splits each record into in and out rows or consolidates, and finally sorts.
	 */
	public ArrayList<TimeRecord> getTimeRecordList(Template template) throws IOException {

		ExportTemplate exportTemplate = template.getExportTemplate();
		Timestamp from = exportTemplate.getFromTimestamp();
		Timestamp to = exportTemplate.getThroughTimestamp();
		LocalDateTime fromDate = from.toLocalDateTime();
		LocalDateTime toDate = to.toLocalDateTime();

		ExportSettings exportSettings = template.getExportSettings();

		// See if we need to preload any photos
		boolean loadInOutPhotos = false;
		ArrayList<Field> selectedFields = template.getTemplateFields().getSelectedFieldList();
		if (selectedFields != null && !selectedFields.isEmpty()) {
			for (Field field : selectedFields) {
				// Selecting either field with id "82" or "83" turns on photo preloading; other
				// fields leave it off.
				if (field.getId().equals("82") || field.getId().equals("83")) {
					loadInOutPhotos = true;
					break;
				}
			}
		}

		// This utility method handles the non-block time formatting and
		// filtering, there is additional logic for specific templates, for example
		// INOUT to 2 rows
		ArrayList<TimeRecord> tempTimeRecordList = getTimeRecordList(fromDate, toDate, exportTemplate.isOpenTime(),
				exportTemplate.isOpenBatches(), exportTemplate.isClosedBatches(), exportSettings.isIncludeIncomplete(),
				exportSettings.isIncludeLunch(), exportTemplate.getPayPeriodId(), loadInOutPhotos, null);

		if (template.getExportSettings().isNonExportedOnly()) {
			for (int i = 0; i < tempTimeRecordList.size(); i++) {
				TimeRecord timeRecord = tempTimeRecordList.get(i);
				if (getExportList().isExported("Time Records", timeRecord.getId())) {
					tempTimeRecordList.remove(i);
					i--;
				}
			}
		}

		ArrayList<TimeRecord> payPeriodTimeRecordList;
		// filter timeRecordList by PayPeriod
		if (XPressPrefs.getInstance().isPayPeriodsEnabled() && template.getExportTemplate().getPayPeriodId() != null
				&& !template.getExportTemplate().getPayPeriodId().isEmpty()) {
			payPeriodTimeRecordList = new ArrayList<>();
			for (int i = 0; i < tempTimeRecordList.size(); i++) {
				TimeRecord timeRecord = tempTimeRecordList.get(i);
				PayGroup payGroup = TimeRecordParser.getPayGroup(timeRecord);

				if (payGroup != null) {
					PayPeriod payPeriod = PayPeriodDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, payGroup.getPayPeriodId());
					if (payPeriod != null && payPeriod.getId().equalsIgnoreCase(template.getExportTemplate().getPayPeriodId())) {
						payPeriodTimeRecordList.add(timeRecord);
					}
				}
			}
		} else {
			payPeriodTimeRecordList = new ArrayList<>(tempTimeRecordList);
		}

		//calculate  the employeeLastLocationWorked field, only get the extra time if the field is included in the export template.
		if (template.getTemplateFields().getSelectedFieldList().contains(TimeRecordParser.lastLocationNameWorkedField)) {
			// A second fetch reaches one month before the range start, so the last location an
			// employee worked can come from before the export window; the select list limits it to
			// the fields that comparison needs.
			ArrayList<TimeRecord> timeRecords = getTimeRecordList(fromDate.minusMonths(1), toDate, exportTemplate.isOpenTime(),
					exportTemplate.isOpenBatches(), exportTemplate.isClosedBatches(), exportSettings.isIncludeIncomplete(),
					exportSettings.isIncludeLunch(), exportTemplate.getPayPeriodId(), loadInOutPhotos,
					"employee_id,inTimeStamp,inTimeZone,location_id,outTimeStamp,outTimeZone");
			if (!timeRecords.isEmpty()) {
				payPeriodTimeRecordList.forEach(t -> {
					try {
						applyLastWorkedLocation(timeRecords, t);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				});
			}
		}

		ArrayList<TimeRecord> timeRecordList;
		if (template.getExportSettings().isInOutRecordsOnNewLine()) {
			timeRecordList = new ArrayList<>();
			for (TimeRecord timeRecord : payPeriodTimeRecordList) {

				// Each source record becomes two rows, in first then out. The in row drops
				// out-side data and zeroes total time, distance and units; the out row drops
				// in-side data and the task id. Time stamps are then assigned again from the
				// source.
				TimeRecord inTimeRecord = new TimeRecord();// Use this for setting TimeType = IN and common fields
				TimeRecord outTimeRecord = new TimeRecord();// Use this for setting TimeType = OUT and common fields
				try {
					PropertyUtils.copyProperties(inTimeRecord, timeRecord);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}

				try {
					PropertyUtils.copyProperties(outTimeRecord, timeRecord);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}

				// Update values for common fields
				inTimeRecord.setTimeType(TimeType.IN);
				inTimeRecord.setTotalTime(0l);
				inTimeRecord.setOutLatitude(null);
				inTimeRecord.setOutLongitude(null);
				inTimeRecord.setOutPhotoId(null);
				inTimeRecord.setOutTimeStamp(null);
				inTimeRecord.setOutTimezone(null);
				inTimeRecord.setClockedOutDistance(0.00d);
				inTimeRecord.setOriginalOutTimeStamp(null);
				inTimeRecord.setUnits(0.00d);

				inTimeRecord.setCreatedTimestamp(timeRecord.getCreatedTimestamp());
				inTimeRecord.setInTimeStamp(timeRecord.getInTimeStamp());
				inTimeRecord.setOriginalInTimeStamp(timeRecord.getOriginalInTimeStamp());
				inTimeRecord.setTimeBatch_ApprovedTimeStamp(timeRecord.getTimeBatch_ApprovedTimeStamp());
				inTimeRecord.setUpdatedTimestamp(timeRecord.getUpdatedTimestamp());

				// Update values for the common fields
				outTimeRecord.setTimeType(TimeType.OUT);
				outTimeRecord.setInLatitude(null);
				outTimeRecord.setInLongitude(null);
				outTimeRecord.setInPhotoId(null);
				outTimeRecord.setInTimeStamp(null);
				outTimeRecord.setInTimezone(null);
				outTimeRecord.setClockedInDistance(0.00d);
				outTimeRecord.setOriginalInTimeStamp(null);
				outTimeRecord.setTaskId(null);

				outTimeRecord.setCreatedTimestamp(timeRecord.getCreatedTimestamp());
				outTimeRecord.setOutTimeStamp(timeRecord.getOutTimeStamp());
				outTimeRecord.setOriginalOutTimeStamp(timeRecord.getOriginalOutTimeStamp());
				outTimeRecord.setTimeBatch_ApprovedTimeStamp(timeRecord.getTimeBatch_ApprovedTimeStamp());
				outTimeRecord.setUpdatedTimestamp(timeRecord.getUpdatedTimestamp());

				timeRecordList.add(inTimeRecord);
				timeRecordList.add(outTimeRecord);
			}
		} else { // Default
			// Consolidation applies only in this branch, so split in/out rows are never
			// consolidated.
			timeRecordList = new ArrayList<>(payPeriodTimeRecordList);

			// Consolidate Time Records
			LinkedHashSet<ConsolidateBy> consolidateBy = template.getExportSettings().getConsolidateBy();
			if (consolidateBy != null && consolidateBy.size() > 0) {
				timeRecordList = ConsolidatorFactory.consolidateTimeRecords(timeRecordList, consolidateBy);
			}
		}

		// Sort Time Records
		LinkedHashSet<SortOption> sortOptions = template.getExportSettings().getSortOptions();
		if (sortOptions != null && sortOptions.size() > 0) {
			// Sorting happens in place and applies to both the split and the default branch.
			SortFactory.sortTimeRecords(timeRecordList, sortOptions);
		}

		return timeRecordList;
	}

	/**
	 * Sets the record's last location worked to the location of the same employee's latest record
	 * whose time is earlier than this one. Example: records at 08:00 and 13:00 for this employee
	 * and a target at 17:00 take the 13:00 record's location; with no earlier record the field is
	 * left unchanged.
	 */
	private void applyLastWorkedLocation(ArrayList<TimeRecord> timeRecords, TimeRecord timeRecord) throws IOException {

		if (timeRecords != null) {
			if (!timeRecords.isEmpty()) {
				// A null employee id becomes "" so the filter can call equals safely; it then only
				// matches records whose employee id is the empty string.
				String empId = timeRecord.getEmployeeId() != null ? timeRecord.getEmployeeId() : "";
				Comparator<TimeRecord> comparator = Comparator.comparing(TimeRecord::getTime,
						Comparator.nullsFirst(Comparator.naturalOrder()));
				Optional<TimeRecord> optional = timeRecords.stream()
						.filter(p -> empId.equals(p.getEmployeeId()))
						.filter(p -> p.getTime().isBefore(timeRecord.getTime()))
						.collect(Collectors.maxBy(comparator));

				if (optional.isPresent()) {
					timeRecord.setEmployeeLastLocationWorked(optional.get().getLocation());
				}
			}
		}
	}

	/**
	 * Treats any null report flag as false and always includes incomplete records while leaving
	 * out lunch records and photos. An IOException is printed and an empty list returned.
	 */
	public ArrayList<TimeRecord> getTimeRecordList(ReportCriteria reportCriteria) {

		DateRange dateRange = reportCriteria.getDateRange();
		boolean openTime = Boolean.TRUE.equals(reportCriteria.getOpenTime());
		boolean openBatches = Boolean.TRUE.equals(reportCriteria.getOpenBatches());
		boolean closedBatches = Boolean.TRUE.equals(reportCriteria.getClosedBatches());

		// This utility method handles the open time and the open/closed batches;
		// the reports apply the rest of their criteria (employees, locations, ...)
		// themselves. Records missing an in or out time are reported too.
		ArrayList<TimeRecord> timeRecordList;
		try {
			timeRecordList = getTimeRecordList(dateRange.getStartDate(), dateRange.getEndDate(), openTime,
					openBatches, closedBatches, true, false, null, false, null);
		} catch (IOException e) {
			e.printStackTrace();
			timeRecordList = new ArrayList<>();
		}

		return timeRecordList;
	}

	public ArrayList<TimeRecord> getTimeRecordList(SimplyAccountingTemplate simplyAccountingTemplate)
			throws IOException {

		Timestamp from = simplyAccountingTemplate.getSimplyAccountingExport().getFromTimestamp();
		Timestamp to = simplyAccountingTemplate.getSimplyAccountingExport().getThroughTimestamp();
		LocalDateTime fromDate = from.toLocalDateTime();
		LocalDateTime toDate = to.toLocalDateTime();
		// An open-or-closed value of 0 means open time only; any other value requests both open
		// and closed batches and no open time.
		boolean openRecords = simplyAccountingTemplate.getSimplyAccountingExport().getOpenOrClosed() == 0;
		boolean closedRecords = !openRecords;
		boolean includeIncomplete = simplyAccountingTemplate.getSimplyAccountingSettings().isIncludeIncomplete();

		// This utility method handles the non-block time formatting and
		// filtering
		ArrayList<TimeRecord> timeRecordList = getTimeRecordList(fromDate, toDate, openRecords, closedRecords,
				closedRecords, includeIncomplete, false, null, false, null);

		// Exported status here is checked against the accounting template's own export list, not
		// the CSV export list used by the other getters.
		if (simplyAccountingTemplate.getSimplyAccountingSettings().isNonExportedOnly()) {
			for (int i = 0; i < timeRecordList.size(); i++) {
				TimeRecord timeRecord = timeRecordList.get(i);
				if (SimplyAccountingTemplateDataManager.getInstance().getExportList()
						.isExported(timeRecord.getId())) {
					timeRecordList.remove(i);
					i--;
				}
			}
		}

		// Set the preferred name format
		for (TimeRecord timeRecord : timeRecordList) {
			if (timeRecord.getEmployee() != null) {
				timeRecord.getEmployee().setFullNameFormat(
						simplyAccountingTemplate.getSimplyAccountingSettings().getEmployeeNameFormat());
			}
		}

		// Sort the time records by employee, then by in time
		Collections.sort(timeRecordList, new Comparator<TimeRecord>() {
			@Override
			public int compare(TimeRecord o1, TimeRecord o2) {
				int c = 0;
				try {
					if (o1.getEmployee() != null && o2.getEmployee() != null) {
						c = o1.getEmployee().compareTo(o2.getEmployee());
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (c == 0 && o1.getInTimeStampAsZonedDateTime() != null
						&& o2.getInTimeStampAsZonedDateTime() != null)
					c = o1.getInTimeStampAsZonedDateTime().compareTo(o2.getInTimeStampAsZonedDateTime());
				return c;
			}
		});

		return timeRecordList;
	}
}
