/*
 * Fetches the QuickBooks employee, vendor, payroll, job, task and class lists and maps local
 * employees, locations and tasks onto their QuickBooks names for export. loadQBData sends one
 * qbXML request per list through QBConnectionManager, parses each reply with QBXmlParser and keeps
 * the results in fields of one shared instance. The autoMap methods match names against those
 * lists and fill translation items, the getAccounting methods list the names for selection, and
 * the set methods fill an item from a chosen name. loadQBData must run before any lookup, since
 * the lists start out null, and loadTaskLookup must run after it to index tasks by list ID.
 * applyExportTranslations then rewrites the names on selected time records using the shared
 * translation tables.
 */
package com.galleto.interfaces.quickbooks.datamanagers;

import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.dto.Asset;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.dto.Task;
import com.galleto.interfaces.quickbooks.QBItem;
import com.galleto.interfaces.quickbooks.QBRecord;
import com.galleto.interfaces.quickbooks.QBXmlParser;
import com.galleto.timesuite.utils.TimeSuiteUtils;
import com.galleto.xpressmax.datamanagers.IExportTranslationManager;
import com.galleto.xpressmax.datamanagers.TimeExportTranslationsManager;
import com.galleto.xpressmax.db.AssetTransItem;
import com.galleto.xpressmax.db.EmployeeTransItem;
import com.galleto.xpressmax.db.JobTransItem;
import com.galleto.xpressmax.db.TaskTransItem;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.galleto.xpressmax.ui.ExportRecordSelect;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Every caller of getInstance shares these lists, so a reload through loadQBData or a setter
 * replaces what all callers see.
 */
public class QBTranslationsDataManager implements IExportTranslationManager {

	// Implemented as a singleton
	private static volatile QBTranslationsDataManager instance = null;

	// quickbooks prefs
	private XPressPrefs prefs = null;

	/**
	 * Employees with duplicate names dropped, then vendors when the vendor preference is on;
	 * handleEmployeeRemove appends to it as well.
	 */
	private ArrayList<QBItem> employeeQBData = null;

	/**
	 * Filled only when classes are in use, and then with the service item query results.
	 */
	private ArrayList classQBData = null;

	/**
	 * Customer query results, matched by full name in handleJobAdd and getJobItemByName.
	 */
	private ArrayList<QBItem> jobQBData = null;

	/**
	 * Service items when cost codes are selected, otherwise the class list; the task matching and
	 * listing methods all read this list.
	 */
	private ArrayList<QBItem> taskQBData = null;

	/**
	 * Maps non-empty list IDs to task items; stays null until loadTaskLookup runs.
	 */
	private HashMap<String,QBItem> taskQBDataListIdLookup = null;

	/**
	 * Payroll wage items, kept only for the getter and setter.
	 */
	private ArrayList payrollQBData = null;

	/**
	 * Translation items searched by the handle methods; the getters hand out these same list
	 * objects, so items a caller adds are the ones those methods update.
	 */
	private ArrayList empTransItemList = new ArrayList();

	private ArrayList jobTransItemList = new ArrayList();

	private ArrayList taskTransItemList = new ArrayList();

	/**
	 * Private so instances come only from getInstance; the preferences object is fetched once here
	 * and reused for every later query and match.
	 */
	private QBTranslationsDataManager() {
		prefs = XPressPrefs.getInstance();
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static QBTranslationsDataManager getInstance() {

		if (instance == null) {
			instance = new QBTranslationsDataManager();
		}

		return instance;
	}


	/**
	 * Rebuilds the index from scratch, so call it after loadQBData or setTaskQBData. A null task
	 * list gives an empty map, not a null one; null items and items with an empty list ID are left
	 * out, and when two items share an ID the later one wins.
	 */
	public void loadTaskLookup()  {
		//
		// Build the lookup for tasks
		//
		int taskCount = (this.taskQBData == null) ? 0 : this.taskQBData.size();
		this.taskQBDataListIdLookup = new HashMap<String,QBItem>(taskCount);
		if (taskCount > 0) {
			for (int i=0; i < this.taskQBData.size(); i++) {
				QBItem qbItem = (QBItem) this.taskQBData.get(i);
				String listId = (qbItem == null) ? "" : qbItem.getListId();
				if (!listId.isEmpty()) {
					this.taskQBDataListIdLookup.put(listId, qbItem);
				}
			}
		}
	}

	/**
	 * Needs loadTaskLookup to have run, because the map is null before that; returns null for an
	 * ID that was not indexed.
	 */
	public QBItem lookupTaskByListId(String listId) {
		return this.taskQBDataListIdLookup.get(listId);
	}


	/**
	 * Each list is fetched with its own request: the body is spliced in before the closing tags,
	 * sent, and cut out again by its length, so each request goes out alone in the bare envelope.
	 */
	public void loadQBData(boolean categories, boolean exportForeman)
	{

		// When the class preference is off, cost codes are in use and service items become the
		// task list.
		boolean costCodeSelected = !prefs.qbClass();

		// Prep the query strings for QuickBooks
		String payrollQBQuery = "";
		String employeeQBQuery = "";
		String vendorQBQuery = "";
		String taskQBQuery = "";
		String classQBQuery = "";
		String jobQBQuery = "";
		String query = "";

		////////////////////////////////////////////////////
		//intialize the qbxml query
		query = "<?xml version=\"1.0\"?>";
		// The message set carries continueOnError so QuickBooks keeps processing past an error in
		// a request.
		query += "<?qbxml version=\"2.0\"?>";
		query += "<QBXML>";
		query += "<QBXMLMsgsRq onError=\"continueOnError\">";

		//intialize the qbxml query strings
		employeeQBQuery += "<EmployeeQueryRq requestID=\"2\"/>";
		// These bodies are never combined; each is inserted into the envelope on its own further
		// down.
		vendorQBQuery += "<VendorQueryRq requestID=\"2\"/>";
		payrollQBQuery += "<PayrollItemWageQueryRq requestID=\"2\"/>";
		jobQBQuery += "<CustomerQueryRq requestID=\"2\"/>";
		taskQBQuery += "<ItemServiceQueryRq requestID=\"2\"/>";
		classQBQuery += "<ClassQueryRq requestID=\"2\"/>";

		////////////////////////////////////////////////////
		//finish the qbxml query
		query += "</QBXMLMsgsRq>";
		query += "</QBXML>";

		// Each request body is inserted before the 22-character closing tags
		qbVerboseLog("= Payroll =");
		// The 22 characters are "</QBXMLMsgsRq>" (14) plus "</QBXML>" (8), so the body lands
		// inside the message set, right after its opening tag.
		query = query.substring(0, query.length() - 22) + payrollQBQuery
				+ query.substring(query.length() - 22, query.length());
		ArrayList aL = processRequest(query);
		payrollQBData = aL;

		// Reset to original query
		query = query.substring(0, query.length() - 22 - payrollQBQuery.length())
				+ query.substring(query.length() - 22, query.length());

		// A failure while fetching or deduplicating employees is printed and loading goes on with
		// the other lists; employeeQBData then keeps whatever was last assigned to it.
		try {
			qbVerboseLog("= Employees =");
			query = query.substring(0, query.length() - 22) + employeeQBQuery
					+ query.substring(query.length() - 22, query.length());
			aL = processRequest(query);
			employeeQBData = aL;
			// Keeps the first item for each exact, case-sensitive name: two records named "Pat
			// Lee" leave one, but "Pat Lee" and "pat lee" both stay. Each check scans the kept
			// list, so the work grows with the square of the count.
			ArrayList myArrayList = new ArrayList();

			int n = employeeQBData.size();
			for (int i = 0; i < n; i++) {
				QBItem qbItm = (QBItem) employeeQBData.get(i);
				if (qbItm != null) {
					if (findQBItemByName(myArrayList, qbItm.getName()) == null) {
						myArrayList.add(qbItm);
					}
				}
			}

			employeeQBData = myArrayList;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reset to original query
		query = query.substring(0, query.length() - 22 - employeeQBQuery.length())
				+ query.substring(query.length() - 22, query.length());

		// If vendors are enabled, query the vendor list and add it to the employee list

		if (prefs.qbVendor()) {

			// Vendors are appended after the duplicate check, so a vendor sharing an employee's
			// name is listed twice.
			qbVerboseLog("= Vendor =");
			query = query.substring(0, query.length() - 22) + vendorQBQuery
					+ query.substring(query.length() - 22, query.length());
			aL = processRequest(query);

			//Add results to existing employee transactions
			int n = aL.size();
			for (int i = 0; i < n; i++) {
				QBItem vendorItem = (QBItem) aL.get(i);
				employeeQBData.add(vendorItem);
			}

			// Reset to original query
			query = query.substring(0, query.length() - 22 - vendorQBQuery.length())
					+ query.substring(query.length() - 22, query.length());
		}

		if (costCodeSelected == true) {
			qbVerboseLog("= Item =");
			query = query.substring(0, query.length() - 22) + taskQBQuery
					+ query.substring(query.length() - 22, query.length());
			aL = processRequest(query);
			taskQBData = aL;

			// Reset to original query
			query = query.substring(0, query.length() - 22 - taskQBQuery.length())
					+ query.substring(query.length() - 22, query.length());
		} else {
			// With classes in use, the class reply is stored as the task list and the service item
			// reply as the class list, so the task methods then work on classes.
			qbVerboseLog("= Class =");
			query = query.substring(0, query.length() - 22) + classQBQuery
					+ query.substring(query.length() - 22, query.length());
			aL = processRequest(query);
			taskQBData = aL;

			// Reset to original query
			query = query.substring(0, query.length() - 22 - classQBQuery.length())
					+ query.substring(query.length() - 22, query.length());

			qbVerboseLog("= Item =");
			query = query.substring(0, query.length() - 22) + taskQBQuery
					+ query.substring(query.length() - 22, query.length());
			aL = processRequest(query);
			classQBData = aL;

			// Reset to original query
			query = query.substring(0, query.length() - 22 - taskQBQuery.length())
					+ query.substring(query.length() - 22, query.length());
		}

		// The job list is fetched last on both paths.
		qbVerboseLog("= Job =");
		query = query.substring(0, query.length() - 22) + jobQBQuery
				+ query.substring(query.length() - 22, query.length());
		aL = processRequest(query);
		jobQBData = aL;

		// Cuts the body out by its length: jobQBQuery is 32 characters, so the 32 characters
		// before the last 22 are dropped, leaving the bare envelope again.
		query = query.substring(0, query.length() - 22 - jobQBQuery.length())
				+ query.substring(query.length() - 22, query.length());
	}

	/**
	 * Linear scan that returns the first non-null item whose name equals the given one exactly,
	 * case included, or null when none does.
	 */
	public QBItem findQBItemByName(ArrayList findAL, String name) {
		QBItem myitm = null;
		Iterator iter = findAL.iterator();
		QBItem qbItm;
		while (iter.hasNext()) {
			qbItm = (QBItem) iter.next();
			if (qbItm != null) {
				if (qbItm.getName().compareTo(name) == 0) {
					myitm = qbItm;
					break;
				}
			}
		}
		return myitm;
	}



	/**
	 * Sends the request through QBConnectionManager, logs the reply when verbose logging is on,
	 * then parses the reply into a list of items.
	 */
	private ArrayList processRequest(String query) {
		// Send the request to Quickbooks
		String response = QBConnectionManager.sendReqToQB(query, false);

		if (prefs.qbVerbose()) {
			// Masks every SSN element before logging: the tag is matched in any letter case, (?s)
			// lets the content span lines, and the lazy .*? stops at the nearest closing tag, so
			// text between two SSN elements is kept.
			String filteredResponse = response.replaceAll("(?s)<[Ss][Ss][Nn]>.*?</[Ss][Ss][Nn]>", "-- PRIVATE --");
			System.err.println("================== QB Response ===============================");
			System.err.println(filteredResponse);
			System.err.println("==============================================================");
		}

		// Parse the response from Quickbooks
		QBXmlParser xmlParser = new QBXmlParser();
		return xmlParser.parseResponse(response, xmlParser);
	}

	/**
	 * Writes to standard error only when verbose QuickBooks logging is on.
	 */
	private void qbVerboseLog(String msg) {
		if (prefs.qbVerbose()) {
			System.err.println(msg);
		}
	}

	/**
	 * Parses a saved qbXML reply from a file the same way processRequest parses a live one. Lines
	 * are rejoined with the platform line separator; if the file is missing or reading fails, the
	 * error is printed and whatever was read so far, possibly nothing, is parsed.
	 */
	private ArrayList processRequestFile(String FileName) {

		String response = "";

		File f = new File(FileName);

		// read characters from the file, and add them to the buffer
		StringBuffer fileContentsBuffer = new StringBuffer();
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(f));
			String str = null;
			while ((str = in.readLine()) != null) {
				fileContentsBuffer.append(str).append(
						System.getProperty("line.separator"));
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			// finally, clean up
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Parse response from Quickbooks
		response = fileContentsBuffer.toString();
		QBXmlParser xmlParser = new QBXmlParser();
		return xmlParser.parseResponse(response, xmlParser);
	}

	/**
	 * Sets the QuickBooks name on every translation item whose employee name matches after
	 * trimming and ignoring case, not just the first; the selected name is stored untrimmed.
	 */
	public void handleEmployeeAdd(QBEmployeeTransItem empData,
			String qbSelectedListName) {
		String qbListEmployee = "";
		for (int k = 0; k < this.empTransItemList.size(); k++) {
			QBEmployeeTransItem atItm = (QBEmployeeTransItem) (this.empTransItemList
					.get(k));
			if (atItm.getEmployeeName().trim().equalsIgnoreCase(
					empData.getEmployeeName().trim())) {

				// store the previously mapped employee
				qbListEmployee = atItm.getQbEmployeeName();
				atItm.setQbEmployeeName(qbSelectedListName);
			}
		}
	}

	/**
	 * Looks for the selected name among the QuickBooks jobs by full name, trimmed and ignoring
	 * case; the loop never breaks, so the last match supplies the name and customer type.
	 */
	public void handleJobAdd(QBJobTransItem jobData, String qbSelectedListName) {
		String qbName = "";
		String jobType = "";
		QBItem qbItem;
		int n = this.jobQBData.size();
		for (int i = 0; i < n; i++) {
			qbItem = (QBItem) this.jobQBData.get(i);

			if (qbItem.getFullName().trim().equalsIgnoreCase(
					qbSelectedListName.trim())) {
				jobType = qbItem.getCustomerType();
				qbName = qbItem.getFullName();
			}
		}

		// Every matching job item gets that full name and type, or empty strings if no QuickBooks
		// job matched. For example, selecting " acme " when QuickBooks holds "ACME" stores "ACME",
		// the stored form.
		String qbListJob = "";
		for (int k = 0; k < this.jobTransItemList.size(); k++) {
			QBJobTransItem atItm = (QBJobTransItem) (this.jobTransItemList
					.get(k));
			if (atItm.getJobName().trim().equalsIgnoreCase(
					jobData.getJobName().trim())) {

				atItm.setQbJobName(qbName);
				atItm.setJobType(jobType);
			}
		}
	}

	/**
	 * Same rule as handleEmployeeAdd: every task item matching after trimming and case folding
	 * gets the selected name as passed.
	 */
	public void handleTaskAdd(QBTaskTransItem taskData, String qbSelectedListName) {
		String qbListTask = "";
		for (int k = 0; k < this.taskTransItemList.size(); k++) {
			QBTaskTransItem atItm = (QBTaskTransItem) (this.taskTransItemList
					.get(k));
			if (atItm.getTaskName().trim().equalsIgnoreCase(
					taskData.getTaskName().trim())) {

				// store the previously mapped task
				qbListTask = atItm.getQbTaskName();
				atItm.setQbTaskName(qbSelectedListName);
			}
		}
	}

	/**
	 * Clears the QuickBooks name on each matching item, then appends one new QBItem to
	 * employeeQBData built from the name cleared last; if nothing matched, the appended item has
	 * an empty name. The append happens on every call, matched or not.
	 */
	public void handleEmployeeRemove(QBEmployeeTransItem empData) {
		String qbListEmployee = "";
		for (int k = 0; k < this.empTransItemList.size(); k++) {
			QBEmployeeTransItem atItm = (QBEmployeeTransItem) (this.empTransItemList
					.get(k));
			if (atItm.getEmployeeName().trim().equalsIgnoreCase(
					empData.getEmployeeName().trim())) {

				// store what employee it is removed from
				qbListEmployee = atItm.getQbEmployeeName();
				atItm.setQbEmployeeName("");
			}
		}
		employeeQBData.add(new QBItem(true, qbListEmployee, ""));
	}

	/**
	 * Same pattern for jobs; the cleared name fills both name arguments of the QBItem appended to
	 * jobQBData.
	 */
	public void handleJobRemove(QBJobTransItem jobData) {
		String qbListJob = "";
		for (int k = 0; k < this.jobTransItemList.size(); k++) {
			QBJobTransItem atItm = (QBJobTransItem) (this.jobTransItemList
					.get(k));
			if (atItm.getJobName().trim().equalsIgnoreCase(
					jobData.getJobName().trim())) {

				// store what job it is removed from
				qbListJob = atItm.getQbJobName();
				atItm.setQbJobName("");
			}
		}
		jobQBData.add(new QBItem(true, qbListJob, qbListJob));
	}

	/**
	 * Appends to taskQBData in the same way; the list-ID index from loadTaskLookup is not
	 * refreshed here.
	 */
	public void handleTaskRemove(QBTaskTransItem taskData) {
		String qbListTask = "";
		for (int k = 0; k < this.taskTransItemList.size(); k++) {
			QBTaskTransItem atItm = (QBTaskTransItem) (this.taskTransItemList
					.get(k));
			if (atItm.getTaskName().trim().equalsIgnoreCase(
					taskData.getTaskName().trim())) {

				// store what task it is removed from
				qbListTask = atItm.getQbTaskName();
				atItm.setQbTaskName("");
			}
		}
		taskQBData.add(new QBItem(true, qbListTask, qbListTask));
	}

	/**
	 * These getters return the stored lists themselves, so changes a caller makes show up in this
	 * manager.
	 */
	public ArrayList getEmployeeItemList() {
		return this.empTransItemList;
	}

	public ArrayList getJobItemList() {
		return this.jobTransItemList;
	}

	public ArrayList getTaskItemList() {
		return this.taskTransItemList;
	}

	/**
	 * Null until loadQBData or the setter has run.
	 */
	public ArrayList<QBItem> getEmployeeQBData() {
		return this.employeeQBData;
	}

	public void setEmployeeQBData(ArrayList<QBItem> employeeQBData) {
		this.employeeQBData = employeeQBData;
	}

	public ArrayList<QBItem> getTaskQBData() {
		return taskQBData;
	}

	/**
	 * Replacing the task list does not rebuild the list-ID index; call loadTaskLookup afterwards.
	 */
	public void setTaskQBData(ArrayList<QBItem> taskQBData) {
		this.taskQBData = taskQBData;
	}

	public ArrayList getClassQBData() {
		return classQBData;
	}

	public void setClassQBData(ArrayList classQBData) {
		this.classQBData = classQBData;
	}

	public ArrayList<QBItem> getJobQBData() {
		return jobQBData;
	}

	public void setJobQBData(ArrayList<QBItem> jobQBData) {
		this.jobQBData = jobQBData;
	}

	public ArrayList getPayrollQBData() {
		return payrollQBData;
	}

	public void setPayrollQBData(ArrayList payrollQBData) {
		this.payrollQBData = payrollQBData;
	}

	// * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
	//
	// Translations
	//
	// * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *

	private void fillEmployeeTransItem(EmployeeTransItem empTransItem, QBItem qbItm) {

		// A null item, as from a name lookup that found nothing, leaves the translation item
		// unchanged.
		if (qbItm == null) {
			return;
		}

		empTransItem.setAccountingEmployeeName(qbItm.getName());
	}


	private void fillJobTransItem(JobTransItem jobTransItem, QBItem qbItm) {

		if (qbItm == null) {
			return;
		}

		jobTransItem.setAccountingJobName(qbItm.getFullName());
	}


	private void fillTaskTransItem(TaskTransItem taskTransItem, QBItem qbItm) {

		if (qbItm == null) {
			return;
		}

		String qbFullTaskString = "";
		// With the task-description preference on, the name, a single space and the description
		// are passed to Utils.concat; otherwise the full name is stored.
		if (prefs.qbTaskDescription()) {
			qbFullTaskString = Utils.concat(qbItm.getName(), " ",qbItm.getDescription());
		} else {
			qbFullTaskString = qbItm.getFullName();
		}

		taskTransItem.setAccountingTaskName(qbFullTaskString);
	}


	/**
	 * Exact, case-sensitive match on the item name, no trimming; returns the first match or null.
	 */
	private QBItem getEmployeeItemByName(String empName) {
		QBItem matchItem = null;

		// Iterate the employee list
		ArrayList mbEmployeeData = getEmployeeQBData();
		for (int i = 0; i < mbEmployeeData.size(); i++) {
			QBItem qbItem = (QBItem) mbEmployeeData.get(i);

			String checkName = qbItem.getName();

			// If the employee name is a match, break out of the loop
			if (checkName.equals(empName)) {
				matchItem = qbItem;
				break;
			}
		}

		return matchItem;
	}


	/**
	 * Compares full names, the form getAccountingJobs lists, so a name picked from that list finds
	 * its item.
	 */
	private QBItem getJobItemByName(String jobName) {
		QBItem matchItem = null;

		// Iterate the job list
		ArrayList mbJobData = getJobQBData();
		for (int i = 0; i < mbJobData.size(); i++) {
			QBItem qbItem = (QBItem) mbJobData.get(i);

			// Pull the job name, compare, and if it matches return the object
			String checkJobName = qbItem.getFullName();
			if (checkJobName.equals(jobName)) {
				matchItem = qbItem;
				break;
			}
		}

		return matchItem;
	}


	/**
	 * Compares descriptions when the task-description preference is on and full names otherwise,
	 * the same choice getAccountingTasks makes, so a name picked from that list finds its item.
	 */
	private QBItem getTaskItemByName(String taskName) {
		QBItem matchItem = null;

		// Iterate the task list
		ArrayList mbTaskData = getTaskQBData();
		for (int i = 0; i < mbTaskData.size(); i++) {
			QBItem qbItem = (QBItem) mbTaskData.get(i);

			if (qbItem != null) {
				// Pull the task name, compare, and if it matches return the object
				String checkJobName = "";
				if (prefs.qbTaskDescription()) {
					checkJobName = qbItem.getDescription();
				} else {
					checkJobName = qbItem.getFullName();
				}

				if (checkJobName.equals(taskName)) {
					matchItem = qbItem;
					break;
				}
			}
		}

		return matchItem;
	}


	//
	// IExportTranslationManager Implementation
	//


	@Override
	public EmployeeTransItem autoMapEmployee(Employee emp) {

		//
		// Autotranslate employee
		//
		// Search for match among the known QB employees using the passed employee
		//
		String plainFullName = TimeSuiteUtils.prepareEmployeeName(
			emp.getFirstName(), emp.getMiddleName(), emp.getLastName());

		String commaName = TimeSuiteUtils.prepareCommaEmployeeName(
			emp.getFirstName(), emp.getMiddleName(), emp.getLastName());


		// This item is returned even when nothing matches; its accounting name is then left as the
		// constructor set it.
		EmployeeTransItem  empTransItem = new EmployeeTransItem(
			emp.getEmployeeId(),
			emp.getCode(),
			plainFullName,
			commaName);

		// Get the employee list from QuickBooks, scan based on name
		ArrayList<QBItem> qbEmpData = getEmployeeQBData();


		// Whitespace-free forms let names that differ only in spacing match, e.g. "Mary  Lee" and
		// "Mary Lee" both reduce to "MaryLee".
		String noSpacesComma = commaName.replaceAll("\\s","");
		String noSpacesPlainFull = plainFullName.replaceAll("\\s","");

		// The first QuickBooks item that passes any of the four checks wins and the loop stops, so
		// later items with the same name are never used.
		for (int i = 0; i < qbEmpData.size(); i++) {
			QBItem qbItm = (QBItem) qbEmpData.get(i);
			String qbEmpNameString;

			if (qbItm != null) {
				qbEmpNameString = qbItm.getName().trim();
				String noSpaces1 = qbEmpNameString.replaceAll("\\s","");

				boolean matchFound = false;

				// Logs both the spaced and the whitespace-free forms, the exact strings being
				// compared.
				if (prefs.qbVerbose()) {
					System.err.println(Utils.concat(">>", qbEmpNameString,
						"==", empTransItem.getEmployeeName(), "||",
						empTransItem.getEmployeeCommaName()));
					System.err.println(Utils.concat(">>", noSpaces1,
						"==", noSpacesPlainFull, "||", noSpacesComma));
				}

				//
				// Check to see if the two names are the same
				//
				if (qbEmpNameString.equalsIgnoreCase(empTransItem.getEmployeeName())) {
					matchFound = true;
				} else if (qbEmpNameString.equalsIgnoreCase(empTransItem.getEmployeeCommaName())) {
					matchFound = true;
				} else if (noSpaces1.equalsIgnoreCase(noSpacesPlainFull)) {
					matchFound = true;
				} else if (noSpaces1.equalsIgnoreCase(noSpacesComma)) {
					matchFound = true;
				}

				if (prefs.qbVerbose()) {
					System.err.println(Utils.concat("matchFound:",String.valueOf(matchFound)));
				}

				if (matchFound) {
					fillEmployeeTransItem(empTransItem, qbItm);
					break;
				}
			}
		}

		return empTransItem;
	}


	@Override
	public JobTransItem autoMapLocation(Location loc) {



		JobTransItem jobTransItem = new JobTransItem(
			loc.getLocationId(),
			loc.getFullName(),
			loc.getCode()
		);

		// Get the job list from QB
		ArrayList qbJobData = getJobQBData();

		// Stops at the first QuickBooks job whose short or full name equals the location name,
		// ignoring case.
		for (int i = 0; i < qbJobData.size(); i++) {

			QBItem qbItm = (QBItem) qbJobData.get(i);
			String qbJobNameString;
			String qbFullJobString;
			String wmJobNameString;

			if (qbItm != null) {

				qbJobNameString = qbItm.getName().trim();

				boolean matchFound = false;
				qbFullJobString = qbItm.getFullName();

				// The location name and the QuickBooks short name are trimmed before comparing;
				// the QuickBooks full name is compared as stored.
				wmJobNameString = jobTransItem.getJobName().trim();

				// exact match?
				if (wmJobNameString.equalsIgnoreCase(qbJobNameString)) {
					matchFound = true;
				} else if (wmJobNameString.equalsIgnoreCase(qbFullJobString)) {
					matchFound = true;
				}

				// set the fields in the translation object
				if (matchFound) {
					fillJobTransItem(jobTransItem, qbItm);
					break;
				}
			}
		}

		return jobTransItem;
	}


	@Override
	public TaskTransItem autoMapTask(Task task) {

		TaskTransItem taskTransItem = new TaskTransItem(task.getTaskId(),task.getFullName());

		// Get the task list from QB
		ArrayList qbTaskData = getTaskQBData();

		// Reads taskQBData, which holds classes rather than service items when the class
		// preference is on; matching works as in autoMapLocation.
		for (int i = 0; i < qbTaskData.size(); i++) {

			QBItem qbItm = (QBItem) qbTaskData.get(i);
			String qbJobNameString;
			String qbFullJobString;
			String wmJobNameString;

			if (qbItm != null) {

				qbJobNameString = qbItm.getName().trim();

				boolean matchFound = false;
				qbFullJobString = qbItm.getFullName();

				wmJobNameString = taskTransItem.getTaskName().trim();

				// exact match?
				if (wmJobNameString.equalsIgnoreCase(qbJobNameString)) {
					matchFound = true;
				} else if (wmJobNameString.equalsIgnoreCase(qbFullJobString)) {
					matchFound = true;
				}

				// set the fields in the translation object
				if (matchFound) {
					fillTaskTransItem(taskTransItem, qbItm);
					break;
				}
			}
		}

		return taskTransItem;
	}


	@Override
	public String[] getAccountingEmployees() {

		// get the employee list from QB
		ArrayList qbEmpData = getEmployeeQBData();

		// create a new arraylist for the employee names
		ArrayList<String> empName = new ArrayList<String>();

		// create a new array
		String[] empArr = new String[0];

		// Null entries are skipped, so the array can be shorter than the list; an empty list gives
		// an empty array.
		for (int i = 0; i < qbEmpData.size(); i++) {

			QBItem qbItm = (QBItem) qbEmpData.get(i);
			if (qbItm != null) {
				// collect the employee names
				empName.add(qbItm.getName());
			}
		}

		return empName.toArray(empArr);
	}


	@Override
	public String[] getAccountingJobs() {

		// get the job list from QB
		ArrayList qbJobData = getJobQBData();

		// create a new arraylist for the job name
		ArrayList<String> jobName = new ArrayList<String>();

		// create a new array
		String[] jobArr = new String[0];

		// Full names are listed, the same form getJobItemByName and handleJobAdd match on.
		for (int i = 0; i < qbJobData.size(); i++) {

			QBItem qbItm = (QBItem) qbJobData.get(i);
			if (qbItm != null) {
				// create a new arraylist of job names
				jobName.add(qbItm.getFullName());
			}
		}

		return jobName.toArray(jobArr);
	}


	@Override
	public String[] getAccountingTasks() {

		// get the service item list (cost code / class list)
		// from QB
		ArrayList qbTaskData = getTaskQBData();

		// create a new arraylist for the service text
		ArrayList<String> taskName = new ArrayList<String>();

		// create a new array
		String[] taskArr = new String[0];

		// Lists descriptions or full names by the same preference getTaskItemByName uses when it
		// resolves a chosen name.
		for (int i = 0; i < qbTaskData.size(); i++) {

			QBItem qbItem = (QBItem) qbTaskData.get(i);
			if (qbItem != null) {
				// create a new ArrayList for service items
				if (prefs.qbTaskDescription()) {
					taskName.add(qbItem.getDescription());
				} else {
					taskName.add(qbItem.getFullName());
				}
			}
		}

		return taskName.toArray(taskArr);
	}


	@Override
	public void applyExportTranslations(ArrayList<ExportRecordSelect> timeSelectData) {


		// Only selected records are changed. Each is cast to QBRecord, and its employee, job and
		// task names are each looked up on their own in the shared translation tables.
		for (ExportRecordSelect  exportRecordSelect : timeSelectData) {

			if (exportRecordSelect.isSelected()) {

				QBRecord timeRec = (QBRecord) exportRecordSelect.getAbttRec();

				// see if translation table has matching info
				EmployeeTransItem empTransItem =
					TimeExportTranslationsManager.getInstance().translateEmployeeObject(timeRec.getEmployeeName());
				// A null result means no translation exists, so the local name stays on the
				// record.
				if (empTransItem != null) {
					timeRec.setEmployeeName(empTransItem.getAccountingEmployeeName());
				}

				JobTransItem jobTransItem =
					TimeExportTranslationsManager.getInstance().translateJobObject(timeRec.getJobName());
				if (jobTransItem != null) {
					timeRec.setJobName(jobTransItem.getAccountingJobName());
				}

				TaskTransItem taskTransItem =
					TimeExportTranslationsManager.getInstance().translateTaskObject(timeRec.getTaskName());
				if (taskTransItem != null) {
					timeRec.setTaskName(taskTransItem.getAccountingTaskName());
				}
			}
		}
	}


	@Override
	public void setEmployeeTransItem(EmployeeTransItem empTransItem, String acctEmployeeName) {
		// If no QuickBooks employee has exactly this name, the translation item is left unchanged.
		QBItem qbItem = getEmployeeItemByName(acctEmployeeName);
		fillEmployeeTransItem(empTransItem, qbItem);
	}


	@Override
	public void setJobTransItem(JobTransItem jobTransItem, String acctJobName) {

		// An unmatched job name likewise leaves the item unchanged.
		QBItem qbItem = getJobItemByName(acctJobName);
		fillJobTransItem(jobTransItem, qbItem);
	}


	@Override
	public void setTaskTransItem(TaskTransItem taskTransItem, String acctTaskName) {
		// The name is matched by description or full name according to the task-description
		// preference.
		QBItem qbItem = getTaskItemByName(acctTaskName);
		fillTaskTransItem(taskTransItem, qbItem);
	}


	@Override
	public AssetTransItem autoMapAsset(Asset wmAsset) {
		// Gives null, so no asset is mapped for QuickBooks.
		return null;
	}


	@Override
	public String[] getAccountingAssets() {
		// Gives null rather than an empty array when asked for asset names.
		return null;
	}


	@Override
	public void setAssetTransItem(AssetTransItem assetTransItem, String acctAssetName) {
		// Not implemented for QuickBooks.
	}

}
