/*
 * Loads reference data from the accounting system through an XML message that wraps one SQL query
 * at a time, and maps the time-tracking employees, locations, tasks and assets onto that data for
 * export. loadMBData builds one shared header and footer, sends each entity's query through a
 * process*Request helper, and stores the parsed MBItem lists in instance fields. Those helpers
 * share the isConnectionError flag and message, which loadMBData checks between steps so it can
 * stop early. The autoMap*, set*TransItem, getAccounting* and department lookup methods only read
 * those lists, so loadMBData has to run before any of them. applyExportTranslations then rewrites
 * the selected export records using translations fetched from TimeExportTranslationsManager.
 */
package com.galleto.xpressmax.sage100;

import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.DepartmentDataManager;
import com.galleto.interfaces.file.dto.Asset;
import com.galleto.interfaces.file.dto.Department;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.dto.Task;
import com.galleto.interfaces.file.dto.TimeRecord;
import com.galleto.timesuite.entity.LiveLocationTask;
import com.galleto.timesuite.utils.TimeSuiteUtils;
import com.galleto.xpressmax.datamanagers.ConnectionManager;
import com.galleto.xpressmax.datamanagers.IExportTranslationManager;
import com.galleto.xpressmax.datamanagers.TimeExportTranslationsManager;
import com.galleto.xpressmax.db.AssetTransItem;
import com.galleto.xpressmax.db.EmployeeTransItem;
import com.galleto.xpressmax.db.JobTransItem;
import com.galleto.xpressmax.db.TaskTransItem;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.galleto.xpressmax.ui.ExportRecordSelect;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One shared instance is reached through getInstance; each loadMBData call replaces the lists it
 * holds, and every later lookup reads whatever the last load stored.
 */
public class MBDataManager implements IExportTranslationManager {
	/**
	 * Holds the instance created lazily by getInstance; it stays the same object for the life of
	 * the process.
	 */
	private static volatile MBDataManager instance; // singleton access
	/**
	 * Scale used by fillJobTransItem when rounding job and phase ids half-up, so an id of 12.6
	 * becomes 13 and 12.4 becomes 12.
	 */
	public static final int JOB_SCALE = 0; // no decimal places
	/**
	 * Scale for cost code and equipment ids; it is passed to the parser in processItemRequest and
	 * used wherever a task or asset "id-name" string is built, so an id of 5 formats as 5.000.
	 */
	public static final int TASK_SCALE = 3; // 3 decimal places

	/**
	 * Every process*Request helper appends its request and reply here, and most of them print the
	 * whole text when verbose is on; loadMBData empties it only after the employee query.
	 */
	private String fullRequestResponse = "";
	/**
	 * Raised by any helper whose parsed reply has an error item reading Error; only the start of
	 * loadMBData lowers it, so once raised it stays raised for the rest of that load.
	 */
	private boolean isConnectionError = false;
	/**
	 * Message from the most recent parser error item; loadMBData returns it when it stops early.
	 */
	private String connectionErrorMessage = ""; // Error message
	/**
	 * Each test flag, together with mbDevTesting, makes its helper swap the live reply for a saved
	 * XML file under response/; the constructor raises all of them at once.
	 */
	private boolean testJob = false; // dev
	private boolean testPhase = false; // dev
	private boolean testItem = false; // dev
	private boolean testEmployee = false; // dev
	private boolean testBudgets = false; // dev
	private boolean testEquipment = false; // dev
	private boolean testWorkOrder = false; // dev
	private boolean testDepartment = false; // dev
	private boolean testPayGroup = false;// dev
	private boolean testChangeOrder = false;// dev
	private boolean testBudgetSubChangeDetail = false;// dev

	/**
	 * Cost code items from processItemRequest; the same objects are also placed in ccMBData.
	 */
	private ArrayList<MBItem> taskMBData; // Cost Code Items
	private ArrayList<MBItem> employeeMBData; // Employee Items
	/**
	 * Final job list built by loadMBData from work orders or jobs plus phases; read by
	 * autoMapLocation, getJobItemByName and getAccountingJobs, where its order decides which item
	 * matches first.
	 */
	private ArrayList<MBItem> jobMBData; // Job, Phase and Work Order Items
	private ArrayList<MBItem> ccMBData; // Cost Code Items
	private ArrayList<MBItem> equMBData; // Equipment Items
	/**
	 * In work order mode, job rows whose ObjectId and DepartmentRef are used by getMBDepartment,
	 * getWOJob and setWODepartment; outside that mode it stays the empty list loadMBData creates.
	 */
	private ArrayList<MBItem> deptMBData; // Work Order Job Items
	/**
	 * Department id and name pairs, searched in both directions by getDepartmentNameByRef and
	 * getDepartmentRefByName.
	 */
	private ArrayList<MBItem> departmentMBData; // Department Items
	/**
	 * Budget lines from processBudgetsRequest; after a change order merge, matching lines carry
	 * increased hours and units and unmatched change details are appended as extra lines.
	 */
	private ArrayList<MBItem> jobCostCodeMBData; // JobCostCodes Items
	private ArrayList<MBItem> payGroupMBData; // Pay Groups Items
	/**
	 * Change order rows whose ObjectId is matched against each budget sub change detail by
	 * findChangeOrderItem.
	 */
	private ArrayList<MBItem> changeOrders; // Change Orders Items
	private ArrayList<MBItem> budgetSubChangeDetails; // Budget Sub Change Details Items
	/**
	 * Rebuilt by mergeChangeOrderDetail with only those details that found a parent change order;
	 * the items are the same objects as in budgetSubChangeDetails.
	 */
	private ArrayList<MBItem> mergedBudgetSubChangeDetails; // Merged Budget Sub Change Details Items
	private HashMap<String, String> clientIdNameMap; // key:String clientId, value:String clientName

	/**
	 * Working lists shared between loadMBData and setWODepartment/findSage100WOJobDepartmentId;
	 * after a load jobList is the same object as jobMBData and deptList the same as deptMBData.
	 */
	private ArrayList<MBItem> jobList = null;
	private ArrayList<MBItem> deptList = null;

	// singleton access
	public static MBDataManager getInstance() {
		// Creates the instance on the first call; the constructor reads XPressPrefs, so
		// preferences must be loaded before the first call.
		if (instance == null) {
			instance = new MBDataManager();
		}
		return instance;
	}

	/**
	 * Dev flags are decided once here; getInstance never builds a second instance, so later
	 * changes to the bypass or dev testing preferences do not change these flags.
	 */
	private MBDataManager() {

		// dev stuff
		if (XPressPrefs.getInstance().bypassAcctConnection() == true && XPressPrefs.getInstance().mbDevTesting() == true) {
			// Both bypassAcctConnection and mbDevTesting must be on; each helper then still sends
			// its request but parses the saved file instead of the live reply.
			testJob = true;
			testPhase = true;
			testItem = true;
			testEmployee = true;
			testBudgets = true;
			testEquipment = true;
			testWorkOrder = true;
			testDepartment = true;
			testPayGroup = true;
			testChangeOrder = true;
			testBudgetSubChangeDetail = true;
		}
	}

	/**
	 * Load MB Data. This includes Employees, Tasks, Jobs, Phases and Equipment. Method is non threaded. Call from threaded methods to get better
	 * UI response
	 * 
	 * @return error message if any or null. Also the fetched data is stored in class arraylists of MBItem objects
	 */

	public String loadMBData(boolean isExport) {

		// clean log files
		cleanLogFiles();

		// clear global lists and initialize Java arraylists
		isConnectionError = false;
		// Fresh lists on every call keep data from an earlier load out of this one; callers still
		// holding lists from an earlier load keep those old objects.
		taskMBData = new ArrayList<MBItem>();
		employeeMBData = new ArrayList<MBItem>();
		jobCostCodeMBData = new ArrayList<MBItem>();
		jobMBData = new ArrayList<MBItem>();
		ccMBData = new ArrayList<MBItem>();
		equMBData = new ArrayList<MBItem>();
		deptMBData = new ArrayList<MBItem>();
		departmentMBData = new ArrayList<MBItem>();
		payGroupMBData = new ArrayList<MBItem>();
		changeOrders = new ArrayList<MBItem>();
		budgetSubChangeDetails = new ArrayList<MBItem>();
		// The client map is recreated even when mbClientName is off, so getClientNameByRef then
		// finds nothing rather than stale names.
		clientIdNameMap = new HashMap<String, String>();

		/**
		 * Queries
		 */
		String employeeBody = "";
		// Each body is a bare SQL statement; it only becomes a request once wrapped between header
		// and footer below.
		String itemBody = "";
		String jobBody = "";
		String jobBody2 = "";
		String phaseBody = "";
		String equipmentBody = "";
		String jobCostCodeBody = "";
		String payGroupBody = "";
		String changeOrderBody = "";
		String budgetSubChangeDetailBody = "";

		/**
		 * Requests
		 */
		String request = "", header = "", footer = "";

		// xml header
		header = "<api:MBXML xmlns:api=\"http://sagemasterbuilder.com/api\">";
		// The company and user names are escaped because they are inserted as element text; the
		// header opens the SQL element that the footer later closes, so every request is header +
		// body + footer.
		header += "<MBXMLSessionRq>";
		header += "<Company>";
		header += replaceXMLSpecialChars(ConnectionManager.company);
		header += "</Company>";
		header += "<User>";
		header += replaceXMLSpecialChars(ConnectionManager.userName);
		header += "</User>";
		header += "</MBXMLSessionRq>";
		header += "<MBXMLMsgsRq messageSetID=\"1\" onError=\"continueOnError\">";
		header += "<SQLRunRq requestID=\"1\">";
		header += "<SQL>";

		// employee body
		String address = "Addr1";
		// Column name for the employee address line, picked by preference; the same variable is
		// reused later for the job address.
		if (XPressPrefs.getInstance().mbEmpAddress2() == true)
			address = "Addr2";

		// Only a null preference falls back to the default filter; a blank string is used as-is,
		// unlike buildJobBody, which also treats a blank job filter as missing.
		String mbEmployeeWhere = XPressPrefs.getInstance().mbEmployeeWhere();
		if (mbEmployeeWhere == null)
			mbEmployeeWhere = "employeestatus = 1 or employeestatus = 6 "; // default

		// The Canadian layout selects province instead of State and leaves out ssn; otherwise the
		// columns come in the same order.
		if (XPressPrefs.getInstance().mbCanada() == true) {
			employeeBody += "Select ObjectId, FirstName, MiddleName, LastName, workersCompCodeRef, paygroupref, regularPayAmount, "
					+ "OvertimePayAmount, PremiumPayAmount, email, " + address + ", City, province, PostalCode, phone, positionref"
					+ " From Employee where " + mbEmployeeWhere;
		} else {
			employeeBody += "Select ObjectId, FirstName, MiddleName, LastName, workersCompCodeRef, paygroupref, regularPayAmount, "
					+ "OvertimePayAmount, PremiumPayAmount, ssn, email, " + address + ", City, State, PostalCode, phone, positionref"
					+ " From Employee where " + mbEmployeeWhere;
		}

		// In work order mode jobBody becomes the work order query and jobBody2 the job query; in
		// basic mode jobBody comes from buildJobBody and jobBody2 stays empty.
		if (XPressPrefs.getInstance().isMBWorkOrder() == true) { // WORK ORDERS ON

			// job body
			String mbJobWhere = XPressPrefs.getInstance().mbJobWhere();
			if (mbJobWhere == null)
				mbJobWhere = "jobstatus = 3 or jobstatus = 4 or jobstatus = 5"; // default

			// work Order body
			String mbWOWhere = XPressPrefs.getInstance().mbWOWhere();
			if (mbWOWhere == null)
				mbWOWhere = "workorderstatus = 7 or workorderstatus = 1"; // default

			// For export, the export-specific filters replace the ones just read, each falling
			// back to the same default when null.
			if (isExport == true) {

				// job where
				mbJobWhere = XPressPrefs.getInstance().mbExportJobWhere();
				if (mbJobWhere == null)
					mbJobWhere = "jobstatus = 3 or jobstatus = 4 or jobstatus = 5";

				// work Order where
				mbWOWhere = XPressPrefs.getInstance().mbExportWOWhere();
				if (mbWOWhere == null)
					mbWOWhere = "workorderstatus = 7 or workorderstatus = 1";

			}

			// build query
			address = "Addr1";
			// Reassigning address here does not touch employeeBody, which was already built with
			// the employee address column.
			if (XPressPrefs.getInstance().mbAddress2() == true)
				address = "Addr2";

			String woAddress = "Addr1";
			if (XPressPrefs.getInstance().mbWOAddress2() == true)
				woAddress = "Addr2";

			if (XPressPrefs.getInstance().mbCanada() == true) {

				// work order query
				jobBody += "Select OrderNumber, Desc, JobRef, " + woAddress + ", City, province, PostalCode"
						+ " from workorder where " + mbWOWhere;

				// job query
				jobBody2 += "Select ObjectId, Name, DepartmentRef, ShortName, "
						+ address + ", City, province, PostalCode From Job where " + mbJobWhere;

			} else {

				// work order query
				jobBody += "Select OrderNumber, Desc, JobRef, " + woAddress + ", City, State, PostalCode"
						+ " from workorder where " + mbWOWhere;

				// job query
				jobBody2 += "Select ObjectId, Name, certified, LocalPayrollTaxDistrictRef, DepartmentRef, ShortName, "
						+ address + ", City, State, PostalCode From Job where " + mbJobWhere;
			}

		} else { // BASIC JOB
			// buildJobBody uses only mbJobWhere, so in basic mode isExport does not change the job
			// filter.
			jobBody = buildJobBody(); // build jobs query
		}

		// Printed on every load, whatever the verbose setting.
		System.err.println("JOB Q: " + jobBody);

		// phase body
		phaseBody += "Select JobId, PhaseId, Desc  From Phase where phaseid != 0 ";

		// equipment body
		equipmentBody += "Select ObjectId, Name, desc, departmentref From Equipment where equipmentstatus = 1";

		// item body
		if (XPressPrefs.getInstance().mbCanada() == true) {
			// Only the non-Canadian layout selects WorkersCompCode1Ref, which later reaches
			// TaskTransItem as the first workers comp id.
			itemBody += "Select ObjectId, Desc From CostCode Where IsInactive != \"Y\"";
		} else {
			itemBody += "Select ObjectId, Desc, WorkersCompCode1Ref From CostCode Where IsInactive != \"Y\"";
		}

		// pay group body
		payGroupBody = "select objectid, regularperhouramount, overtimeperhouramount, premimumperhouramount from paygroup";

		// restrictions body
		jobCostCodeBody += "Select BudgetID, PhaseID, CostCodeRef, Hours, Quantity From BudgetLine";
		// With mbAllBudgets off, only lines with positive Hours are fetched, or positive
		// LaborAmount when mbHoursBudgets is off; with it on, no where clause is added.
		if (XPressPrefs.getInstance().mbAllBudgets() == false) {
			if (XPressPrefs.getInstance().mbHoursBudgets() == true)
				jobCostCodeBody += " where Hours > 0";
			else
				jobCostCodeBody += " where LaborAmount > 0";
		}

		// change order body
		changeOrderBody = "Select ObjectID, JobRef, PhaseRef from ChangeOrder Where PrimeChangeStatus = 1";

		// budget sub change detail body
		budgetSubChangeDetailBody = "Select ChangeOrderID, LineID, CostCodeRef, BudgetChangeHours, BudgetChangeUnits From BudgetSubchangeDetail Where CostTypeRef = 2";

		// xml footer
		footer = "</SQL>";
		// The footer closes, in reverse order, the elements opened by the header.
		footer += "</SQLRunRq>";
		footer += "</MBXMLMsgsRq>";
		footer += "</api:MBXML>";

		// Pay Group MB Items
		{
			// PayGroup XPressPrefs - MB
			request = header + payGroupBody + footer;
			System.err.println("Loading Pay Group");
			// Pay groups load first; an error here is not checked until after the budget step.
			setPayGroupMBData(processPayGroupRequest(request));
		}

		// Job Budget Items
		if (XPressPrefs.getInstance().mbBudgets()) { // MB Restrictions On
			// JobCostCode XPressPrefs - MB
			request = header + jobCostCodeBody + footer;
			System.err.println("Loading MB Restrictions");
			setJobCostCodeMBData(processBudgetsRequest(request));
			// read prefs
			if (!XPressPrefs.getInstance().mbBypassChangeOrder()) {
				// The change order merge needs both lists loaded first: mergeChangeOrderDetail
				// gives each detail its change order's job and phase, and only then can
				// mergeChangeOrderAndBudgets match details to budget lines on those keys, so the
				// two merges have to run in this order.
				System.err.println("Change Orders On");
				// change order pref - MB
				request = header + changeOrderBody + footer;
				System.err.println("Loading Change Orders");
				setChangeOrders(processChangeOrderRequest(request));
				// budget sub change detail pref - MB
				request = header + budgetSubChangeDetailBody + footer;
				System.err.println("Loading BudgetSubChangeDetail");
				setBudgetSubChangeDetails(processBudgetSubChangeDetailRequest(request));
				// merge change order details into the budgets
				mergeChangeOrderDetail();
				mergeChangeOrderAndBudgets();
			} else {
				System.err.println("Change Orders Off");
			}
		}
		// This single check covers pay groups, budgets and change orders together, since no check
		// runs between those requests.
		if (isConnectionError) // shortcut if connection failed
			return connectionErrorMessage;

		// Employee MB Items
		// EMPLOYEE Prefs - MB
		request = header + employeeBody + footer;
		System.err.println("Loading Employee Data");
		// The log text is emptied right after this, so later verbose prints no longer repeat the
		// pay group, budget and employee requests.
		setEmployeeMBData(processEmployeeRequest(request));
		// dereference the big string object
		fullRequestResponse = "";
		if (isConnectionError) // shortcut if connection failed
			return connectionErrorMessage;

		// Cost Code MB Items
		// TASK Prefs - MB
		request = header + itemBody + footer;
		System.err.println("Loading Cost Codes");
		// The cost code reply is parsed with TASK_SCALE, see processItemRequest.
		setTaskMBData(processItemRequest(request));
		if (isConnectionError) // shortcut if connection failed
			return connectionErrorMessage;
		{
			// Task = Cost Code in XPressPrefs
			int n = getTaskMBData().size();
			// ccMBData receives the same MBItem objects rather than copies, so a change to an item
			// shows in both lists.
			for (int i = 0; i < n; i++)
				ccMBData.add(getTaskMBData().get(i));
		}

		// ClientRef is only selected by buildJobBody under the same preference, so the map and the
		// job rows that point into it appear together.
		if (XPressPrefs.getInstance().mbClientName()) {
			// XPressPrefs - MB
			String clientBody = "Select ObjectID, Name From Client";
			request = header + clientBody + footer;
			// set client xref data
			buildClientRefNameMap(processClientRequest(request));
		}

		/*
		 * Work orders are mapped to Jobs and Tasks to Cost Codes
		 */
		{

			// Job Items
			jobList = null; // init shared arraylist
			// select JOB query
			request = header + jobBody + footer;
			// WORK ORDER
			if (XPressPrefs.getInstance().isMBWorkOrder() == true) {
				System.err.println("Loading WorkOrders");
				// No error check runs after the client request, so a client error is caught by the
				// check that follows the job request.
				jobList = processWorkOrderRequest(request);
			}
			// BASIC JOB
			else {
				System.err.println("Loading Jobs");
				// The basic job query may also select ClientRef and leave out DepartmentRef,
				// depending on preferences.
				jobList = processJobRequest(request);
			}
			// Covers the client request and the job or work order request.
			if (isConnectionError) // shortcut if connection failed
				return connectionErrorMessage;

			// mark items as Work Orders
			if (XPressPrefs.getInstance().isMBWorkOrder() == true) {
				// Only the items from the work order query are in jobList at this point, so only
				// they are marked.
				int n = jobList.size();

				for (int i = 0; i < n; i++) {
					MBItem lcMBItem = jobList.get(i);

					// set mark. DB entity determines its a job
					lcMBItem.setIsWorkOrder(true);
				}
			}

			// Phase Items
			if (XPressPrefs.getInstance().mbJobAppend() == false) // if phases ONLY
				// Select PHASE query (no appending of Jobs)
				request = header + phaseBody + footer;
			else { // append Jobs and Phases

				// Append Phases to Job list (ie. get Job query)
				if (XPressPrefs.getInstance().isMBWorkOrder() == true)
					request = header + jobBody2 + footer;
				else
					// if not work orders, don't select job (again)
					request = header + phaseBody + footer;
			}

			// In basic mode request holds the phase query on both branches above, so phases always
			// follow jobs; in work order mode request may hold the job query and is used by the
			// append block below.
			if (XPressPrefs.getInstance().isMBWorkOrder() == false) {
				// do phase (not work order)
				System.err.println("Loading Phase");
				// The phase items are appended after the jobs, so autoMapLocation tries job
				// records before phases.
				ArrayList<MBItem> phaseList = processPhaseRequest(request);

				// Combine phases and jobs lists (only non works orders -- select phase exec above)
				jobList.addAll(phaseList);
			}

			// Append Jobs and Phases, then the previously fetched items
			if (XPressPrefs.getInstance().mbJobAppend() == true && XPressPrefs.getInstance().isMBWorkOrder() == true) {
				// Job Items: select JOB query
				ArrayList<MBItem> tempJobAL = new ArrayList<MBItem>();
				// Work orders are set aside so the final order is jobs, then phases, then work
				// orders; for example 2 work orders, 3 jobs and 4 phases give 9 items in that
				// order, and jobList stays the same object because it is cleared and refilled in
				// place.
				tempJobAL.addAll(jobList);
				jobList.clear();
				System.err.println("Loading Job Append");
				// request holds the jobBody2 job query here, parsed by the same helper as basic
				// jobs.
				ArrayList<MBItem> phaseList = processJobRequest(request);
				jobList.addAll(phaseList);

				// Phase Items: Select PHASE query
				System.err.println("Loading Phase Append");
				request = header + phaseBody + footer;
				phaseList = processPhaseRequest(request);
				jobList.addAll(phaseList);

				// append temp to jobList
				jobList.addAll(tempJobAL);
			}
			// jobMBData and jobList are now the same object, so setWODepartment below updates the
			// stored job items through jobList.
			setJobMBData(jobList);

			// Work order department data is only fetched in work order mode; otherwise deptMBData
			// stays empty.
			if (XPressPrefs.getInstance().isMBWorkOrder() == true) {

				// Department Items
				String deptBody = "";

				// This job query always uses a fixed status filter, not the job filter
				// preferences.
				if (XPressPrefs.getInstance().mbCanada() == true) {
					deptBody += "Select ObjectId, Name, DepartmentRef, ShortName"
							+ " From Job where jobstatus = 3 or jobstatus = 4 or jobstatus = 5";
				} else {
					deptBody += "Select ObjectId, Name, certified, LocalPayrollTaxDistrictRef, DepartmentRef, ShortName"
							+ " From Job where jobstatus = 3 or jobstatus = 4 or jobstatus = 5";
				}

				// build request
				request = header + deptBody + footer;

				// execute request
				System.err.println("Loading Work Order 2");
				// processRequest writes its verbose and dev files under the department name for
				// both this reply and the Department reply below; setWODepartment that follows
				// needs deptList filled first.
				deptList = processRequest(request);
				// save data
				setDeptMBData(deptList);
				// process and save data
				setWODepartment();
			}
		}
		// Covers the work order department request.
		if (isConnectionError) // shortcut if connection failed
			return connectionErrorMessage;

		// Equipment Items
		// EQUIPMENT Prefs - MB
		request = header + equipmentBody + footer;
		// Equipment uses parseEquipmentResponse; its error check comes only after the items are
		// copied.
		ArrayList<MBItem> equipAL = processEquipmentRequest(request);

		// add equipment to equipment list
		int n = equipAL.size();
		// Each equipment item is flagged and added to equMBData, which this load created empty, so
		// equipment from earlier loads does not pile up.
		for (int i = 0; i < n; i++) {
			MBItem equipment = equipAL.get(i);
			equipment.setEquipment(true);
			equMBData.add(equipment);
		}

		if (isConnectionError) // shortcut if connection failed
			return connectionErrorMessage;

		// Department MB Items
		// select DEPARTMENT query
		String departmentBody = "Select ObjectId, Name from Department";
		request = header + departmentBody + footer;
		System.err.println("Loading Department Data");
		// Department rows feed getDepartmentNameByRef and getDepartmentRefByName.
		setDepartmentMBData(processRequest(request));
		if (isConnectionError) // shortcut if connection failed
			return connectionErrorMessage;

		// if we got this far, everything looks ok so far
		return null;
	}

	/**
	 * Links each budget sub change detail to the change order whose ObjectId equals the detail's
	 * ObjectId, then overwrites the detail's ObjectId with the change order's DepartmentRef and
	 * copies its phase id, so the detail carries the same job, phase and cost code keys as a
	 * budget line. Details with no parent change order are left out. The items are changed in
	 * place, so budgetSubChangeDetails shows the new values as well.
	 */
	private void mergeChangeOrderDetail() {
		mergedBudgetSubChangeDetails = new ArrayList<MBItem>();
		if (budgetSubChangeDetails != null) {
			for (MBItem budgetSubChangeDetail : budgetSubChangeDetails) {
				MBItem parentChangeOrder = findChangeOrderItem(budgetSubChangeDetail.getObjectId());
				if (parentChangeOrder != null) {
					// add object ID(jobRef) & phaseID parent change orders
					budgetSubChangeDetail.setObjectId(parentChangeOrder.getDepartmentRef());
					budgetSubChangeDetail.setPhaseId(parentChangeOrder.getPhaseId());
					// A change order with no phase marks its detail as a non-phase item.
					if (parentChangeOrder.getPhaseId() == null)
						budgetSubChangeDetail.setPhase(false);
					mergedBudgetSubChangeDetails.add(budgetSubChangeDetail);
				}
			}
		}
	}

	/**
	 * Adds each merged detail's hours and units onto the first budget line with the same job,
	 * phase and cost code, comparing trimmed text without regard to case. Totals are written back
	 * as Double text, so 40 budget hours plus 8 change hours are stored as 48.0, and a null total
	 * is stored as an empty string. Details with no matching line are appended only after the
	 * loop, so two unmatched details with the same keys become two separate lines instead of being
	 * summed.
	 */
	private void mergeChangeOrderAndBudgets() {
		ArrayList<MBItem> changeOrdersNotFound = new ArrayList<MBItem>();
		if (mergedBudgetSubChangeDetails != null) {
			for (MBItem mergedBudgetSubChangeDetail : mergedBudgetSubChangeDetails) {
				MBItem budgetItem = findBudgetItem(mergedBudgetSubChangeDetail);
				if (budgetItem != null) {
					// Hours and units are updated in separate try blocks, so text that will not
					// parse in one field still lets the other field be updated.
					try {
						Double budgetHours = Utils.safeDouble(budgetItem.getBudgetHours());
						Double changeHours = Utils.safeDouble(mergedBudgetSubChangeDetail.getBudgetHours());
						Double updateHours = Utils.safeAdd(budgetHours, changeHours);
						budgetItem.setBudgetHours(updateHours ==null ? "" : updateHours.toString());
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
					try {
						Double budgetUnits = Utils.safeDouble(budgetItem.getBudgetUnits());
						Double changeUnits = Utils.safeDouble(mergedBudgetSubChangeDetail.getBudgetUnits());
						Double updateUnits = Utils.safeAdd(budgetUnits, changeUnits);
						budgetItem.setBudgetUnits(updateUnits ==null ? "" : updateUnits.toString());
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else {
					// Unmatched details keep the job and phase keys set by mergeChangeOrderDetail,
					// so they can be read like budget lines.
					changeOrdersNotFound.add(mergedBudgetSubChangeDetail);
				}
			}
		}
		// add sub changes that don't have parent budget items
		jobCostCodeMBData.addAll(changeOrdersNotFound);
	}

	/**
	 * Linear search that trims the stored id but not the argument and ignores case; the first
	 * matching change order wins, and a null id returns null.
	 */
	private MBItem findChangeOrderItem(String changeOrderId) {
		if (changeOrderId != null)
			for (MBItem parentChangeOrderItem : changeOrders) {
				if (parentChangeOrderItem.getObjectId() != null && parentChangeOrderItem.getObjectId().trim().equalsIgnoreCase(changeOrderId))
					return parentChangeOrderItem;
			} // end-for
		return null;
	}

	/**
	 * Returns the first budget line whose object id, phase id and cost code equal the detail's,
	 * comparing trimmed text without regard to case. Each comparison first calls cleanMBItemData,
	 * so searching writes empty strings into null fields of every line it passes over. Work grows
	 * as details times budget lines.
	 */
	private MBItem findBudgetItem(MBItem changeOrderItem) {
		MBItem budgetItem = null;
		int n = jobCostCodeMBData.size();
		for (int i = 0; i < n; i++) {
			budgetItem = jobCostCodeMBData.get(i);
			if (changeOrderItem != null && budgetItem != null) {
				// replace null fields with empty strings
				cleanMBItemData(budgetItem, changeOrderItem);
				// Matching uses object id rather than job id; the job id is only filled in by the
				// cleanup.
				if (budgetItem.getObjectId().trim().equalsIgnoreCase(changeOrderItem.getObjectId().trim())
						&& budgetItem.getPhaseId().trim().equalsIgnoreCase(changeOrderItem.getPhaseId().trim())
						&& budgetItem.getCostCodeRef().trim().equalsIgnoreCase(changeOrderItem.getCostCodeRef().trim()))
					return budgetItem;
			}
		} // end-for
		return null;
	}

	/**
	 * Replaces null with an empty string in the key and amount fields of both items, so the trim
	 * and equalsIgnoreCase calls in findBudgetItem always run on strings and the amounts reach the
	 * number parsing as text.
	 */
	private void cleanMBItemData(MBItem budgetItem, MBItem changeOrderItem) {
		// Job ID, Phase ID, Cost Code
		if (budgetItem.getJobId() == null)
			budgetItem.setJobId("");
		if (budgetItem.getPhaseId() == null)
			budgetItem.setPhaseId("");
		if (budgetItem.getCostCodeRef() == null)
			budgetItem.setCostCodeRef("");
		if (changeOrderItem.getJobId() == null)
			changeOrderItem.setJobId("");
		if (changeOrderItem.getPhaseId() == null)
			changeOrderItem.setPhaseId("");
		if (changeOrderItem.getCostCodeRef() == null)
			changeOrderItem.setCostCodeRef("");
		// Object ID
		if (budgetItem.getObjectId() == null)
			budgetItem.setObjectId("");
		if (changeOrderItem.getObjectId() == null)
			changeOrderItem.setObjectId("");
		if (budgetItem.getBudgetHours() == null)
			budgetItem.setBudgetHours("");
		if (budgetItem.getBudgetUnits() == null)
			budgetItem.setBudgetUnits("");
		if (changeOrderItem.getBudgetHours() == null)
			changeOrderItem.setBudgetHours("");
		if (changeOrderItem.getBudgetUnits() == null)
			changeOrderItem.setBudgetUnits("");

	}

	/**
	 * Builds the basic job query from preferences. With Canada, bypass dept, client name and
	 * address 2 all off and no filter set, it gives "Select ObjectId, Name, certified,
	 * LocalPayrollTaxDistrictRef, DepartmentRef, ShortName, Addr1, City, State, PostalCode From
	 * Job where " followed by the default status filter.
	 */
	private String buildJobBody() {

		boolean mbBypassDept = XPressPrefs.getInstance().mbBypassDept();
		boolean mbCanada = XPressPrefs.getInstance().mbCanada();
		boolean mbClientName = XPressPrefs.getInstance().mbClientName();
		String mbWhere = XPressPrefs.getInstance().mbJobWhere();

		// default
		if (mbWhere == null || mbWhere.trim().equalsIgnoreCase(""))
			mbWhere = "jobstatus = 3 or jobstatus = 4 or jobstatus = 5";

		// Same address choice as the work order job query, read from mbAddress2.
		String address = "Addr1";
		if (XPressPrefs.getInstance().mbAddress2())
			address = "Addr2";

		StringBuilder jobBody = new StringBuilder();
		jobBody.append("Select ObjectId, Name, ");
		if (mbCanada == false)
			jobBody.append("certified, LocalPayrollTaxDistrictRef, ");
		
		// With mbBypassDept on, the job rows carry no DepartmentRef, so later department lookups
		// for plain jobs have no ref to use.
		if (mbBypassDept == false) {
			jobBody.append("DepartmentRef, ");
		} else {
			System.err.println("^^^^^^BYPASS DEPT^^^^^");
		}

		// Needed so the job rows can be resolved through the client map built from the Client
		// query.
		if (mbClientName == true)
			jobBody.append("ClientRef, ");

		jobBody.append("ShortName, ");

		// append concatenated address portion of query
		String addressQuery = address + ", City, " + (mbCanada == true ? "Province, " : "State, ") + "PostalCode ";
		// The address part ends with a space so "From Job" stays a separate word.
		jobBody.append(addressQuery);
		jobBody.append("From Job where ");
		jobBody.append(mbWhere);

		return jobBody.toString();
	}

	/**
	 * Send request to Sage 100 and parse the response
	 * 
	 * @param request- request string to sage 100
	 * @return ArrayList of MBItem objects
	 */

	private ArrayList<MBItem> processRequest(String request) {

		// Every process*Request helper follows the same steps: send the request with the stored
		// password as one-element arrays, append both to the log text, optionally print and write
		// the reply under sage100Data, optionally swap in the saved dev reply, parse, and raise
		// the shared error flag when the parser's error item reads Error.
		MBXMLParser xmlParser = new MBXMLParser();
		String response = "";

		// The connection manager takes arrays; each holds exactly one request and its matching
		// password.
		String[] requestArray = new String[1];
		String[] passwordArray = new String[1];
		requestArray[0] = request;
		passwordArray[0] = ConnectionManager.password;

		// initial query
		response = MBConnectionManager.getInstance().sendReqToMB(requestArray, passwordArray);

		// accumulate total request/response for error logging
		fullRequestResponse += request + "\n\n" + response;

		// This helper serves both the work order job rows and the Department table, so with
		// verbose on both replies are written under the same file name.
		if (XPressPrefs.getInstance().mbVerbose()) {
			System.err.println(fullRequestResponse);
			TimeSuiteUtils.writeFile(response, "sage100Data", "department.xml");
		}

		// dev usage - use xml in file
		if (XPressPrefs.getInstance().mbDevTesting() == true && testDepartment == true) {
			// The live reply has already been logged, so the log shows it while parsing uses the
			// file contents.
			response = TimeSuiteUtils.readTextFile("response/department.xml");
			System.err.println(response);
		}

		// initial query parsed into 1st ArrayList
		ArrayList<MBItem> xmlResponse = xmlParser.parseResponse(response, xmlParser);
		// Relies on getErrorItem().getError() returning a string, since trim is called on it
		// directly; the parsed list is returned even when an error is found.
		if (xmlParser.getErrorItem().getError().trim().equalsIgnoreCase("Error")) {
			isConnectionError = true;
			connectionErrorMessage = xmlParser.getErrorItem().getMessage();
		}

		return xmlResponse;
	}

	
	private ArrayList<MBItem> processPayGroupRequest(String request) {

		// Same steps as processRequest; only the verbose file name and the dev flag differ.
		MBXMLParser xmlParser = new MBXMLParser();
		String response = "";

		String[] requestArray = new String[1];
		String[] passwordArray = new String[1];
		requestArray[0] = request;
		passwordArray[0] = ConnectionManager.password;

		// initial query
		response = MBConnectionManager.getInstance().sendReqToMB(requestArray, passwordArray);

		// accumulate total request/response for error logging
		fullRequestResponse += request + "\n\n" + response;

		if (XPressPrefs.getInstance().mbVerbose()) {
			System.err.println(fullRequestResponse);
			TimeSuiteUtils.writeFile(response, "sage100Data", "payGroup.xml");
		}

		// dev usage - use xml in file
		if (XPressPrefs.getInstance().mbDevTesting() == true && testPayGroup == true) {
			response = TimeSuiteUtils.readTextFile("response/payGroup.xml");
			System.err.println(response);
		}

		// initial query parsed into 1st ArrayList
		ArrayList<MBItem> xmlResponse = xmlParser.parseResponse(response, xmlParser);
		if (xmlParser.getErrorItem().getError().trim().equalsIgnoreCase("Error")) {
			isConnectionError = true;
			connectionErrorMessage = xmlParser.getErrorItem().getMessage();
		}

		return xmlResponse;
	}
	
	private ArrayList<MBItem> processBudgetsRequest(String request) {

		// Same steps as processRequest, writing the budgets file and using testBudgets.
		MBXMLParser xmlParser = new MBXMLParser();
		String response = "";

		String[] requestArray = new String[1];
		String[] passwordArray = new String[1];
		requestArray[0] = request;
		passwordArray[0] = ConnectionManager.password;

		// initial query
		response = MBConnectionManager.getInstance().sendReqToMB(requestArray, passwordArray);

		// accumulate total request/response for error logging
		fullRequestResponse += request + "\n\n" + response;

		if (XPressPrefs.getInstance().mbVerbose()) {
			System.err.println(fullRequestResponse);
			TimeSuiteUtils.writeFile(response, "sage100Data", "budgets.xml");
		}

		// dev usage - use xml in file
		if (XPressPrefs.getInstance().mbDevTesting() == true && testBudgets == true) {
			response = TimeSuiteUtils.readTextFile("response/budgets.xml");
			System.err.println(response);
		}

		// initial query parsed into 1st ArrayList
		ArrayList<MBItem> xmlResponse = xmlParser.parseResponse(response, xmlParser);
		if (xmlParser.getErrorItem().getError().trim().equalsIgnoreCase("Error")) {
			isConnectionError = true;
			connectionErrorMessage = xmlParser.getErrorItem().getMessage();
		}

		return xmlResponse;
	}
	
	private ArrayList<MBItem> processChangeOrderRequest(String request) {

		// Same steps as processRequest, writing the change order file and using testChangeOrder.
		MBXMLParser xmlParser = new MBXMLParser();
		String response = "";

		String[] requestArray = new String[1];
		String[] passwordArray = new String[1];
		requestArray[0] = request;
		passwordArray[0] = ConnectionManager.password;

		// initial query
		response = MBConnectionManager.getInstance().sendReqToMB(requestArray, passwordArray);

		// accumulate total request/response for error logging
		fullRequestResponse += request + "\n\n" + response;

		if (XPressPrefs.getInstance().mbVerbose()) {
			System.err.println(fullRequestResponse);
			TimeSuiteUtils.writeFile(response, "sage100Data", "ChangeOrder.xml");
		}

		// dev usage - use xml in file
		if (XPressPrefs.getInstance().mbDevTesting() == true && testChangeOrder == true) {
			response = TimeSuiteUtils.readTextFile("response/ChangeOrder.xml");
			System.err.println(response);
		}

		// initial query parsed into 1st ArrayList
		ArrayList<MBItem> xmlResponse = xmlParser.parseResponse(response, xmlParser);
		if (xmlParser.getErrorItem().getError().trim().equalsIgnoreCase("Error")) {
			isConnectionError = true;
			connectionErrorMessage = xmlParser.getErrorItem().getMessage();
		}

		return xmlResponse;
	}
	
	private ArrayList<MBItem> processBudgetSubChangeDetailRequest(String request) {

		// Same steps as processRequest, writing the sub change detail file and using
		// testBudgetSubChangeDetail.
		MBXMLParser xmlParser = new MBXMLParser();
		String response = "";

		String[] requestArray = new String[1];
		String[] passwordArray = new String[1];
		requestArray[0] = request;
		passwordArray[0] = ConnectionManager.password;

		// initial query
		response = MBConnectionManager.getInstance().sendReqToMB(requestArray, passwordArray);

		// accumulate total request/response for error logging
		fullRequestResponse += request + "\n\n" + response;

		if (XPressPrefs.getInstance().mbVerbose()) {
			System.err.println(fullRequestResponse);
			TimeSuiteUtils.writeFile(response, "sage100Data", "BudgetSubChangeDetail.xml");
		}

		// dev usage - use xml in file
		if (XPressPrefs.getInstance().mbDevTesting() == true && testBudgetSubChangeDetail == true) {
			response = TimeSuiteUtils.readTextFile("response/BudgetSubChangeDetail.xml");
			System.err.println(response);
		}

		// initial query parsed into 1st ArrayList
		ArrayList<MBItem> xmlResponse = xmlParser.parseResponse(response, xmlParser);
		if (xmlParser.getErrorItem().getError().trim().equalsIgnoreCase("Error")) {
			isConnectionError = true;
			connectionErrorMessage = xmlParser.getErrorItem().getMessage();
		}

		return xmlResponse;
	}
	
	private ArrayList<MBItem> processWorkOrderRequest(String request) {

		// Same steps as processRequest; loadMBData marks the returned items as work orders
		// afterwards.
		MBXMLParser xmlParser = new MBXMLParser();
		String response = "";

		String[] requestArray = new String[1];
		String[] passwordArray = new String[1];
		requestArray[0] = request;
		passwordArray[0] = ConnectionManager.password;

		// initial query
		response = MBConnectionManager.getInstance().sendReqToMB(requestArray, passwordArray);

		// accumulate total request/response for error logging
		fullRequestResponse += request + "\n\n" + response;

		if (XPressPrefs.getInstance().mbVerbose()) {
			System.err.println(fullRequestResponse);
			TimeSuiteUtils.writeFile(response, "sage100Data", "workOrder.xml");
		}

		// dev usage - use xml in file
		if (XPressPrefs.getInstance().mbDevTesting() == true && testWorkOrder == true) {
			response = TimeSuiteUtils.readTextFile("response/workOrder.xml");
			System.err.println(response);
		}

		// initial query parsed into 1st ArrayList
		ArrayList<MBItem> xmlResponse = xmlParser.parseResponse(response, xmlParser);
		if (xmlParser.getErrorItem().getError().trim().equalsIgnoreCase("Error")) {
			isConnectionError = true;
			connectionErrorMessage = xmlParser.getErrorItem().getMessage();
		}

		return xmlResponse;
	}
	
	

	/**
	 * Send employee request to Sage 100 and parse the response
	 * 
	 * @param request- request string to sage 100
	 * @return ArrayList of MBItem objects
	 */

	private ArrayList<MBItem> processEmployeeRequest(String request) {

		// Same steps as processRequest, except that the verbose output is masked first.
		MBXMLParser xmlParser = new MBXMLParser();
		String response = "";

		String[] requestArray = new String[1];
		String[] passwordArray = new String[1];
		requestArray[0] = request;
		passwordArray[0] = ConnectionManager.password;

		// initial query
		response = MBConnectionManager.getInstance().sendReqToMB(requestArray, passwordArray);

		// accumulate total request/response for error logging
		fullRequestResponse += request + "\n\n" + response;

		// SOC Security masking

		String pattern = "(?:\\d{3})-(?:\\d{2})-(\\d{4})"; // match, store last four digits
		// Only the verbose copy is masked, and it is printed in place of the whole log text; any
		// value shaped as three, two and four digits joined by hyphens, such as 123-45-6789,
		// becomes XXX-XX-XXXX, while parsing below uses the unmasked response.
		String maskedStr = response.replaceAll(pattern, "XXX-XX-XXXX");

		if (XPressPrefs.getInstance().mbVerbose()) {
			System.err.println(maskedStr);
			TimeSuiteUtils.writeFile(maskedStr, "sage100Data", "employee.xml");
		}

		// dev usage - use xml in file
		if (XPressPrefs.getInstance().mbDevTesting() == true && testEmployee == true) {
			response = TimeSuiteUtils.readTextFile("response/employee.xml");
			System.err.println(response);
		}

		// initial query parsed into 1st ArrayList
		ArrayList<MBItem> xmlResponse = xmlParser.parseResponse(response, xmlParser);
		if (xmlParser.getErrorItem().getError().trim().equalsIgnoreCase("Error")) {
			isConnectionError = true;
			connectionErrorMessage = xmlParser.getErrorItem().getMessage();
		}

		return xmlResponse;
	}

	/**
	 * Cost Code Items
	 * 
	 * @param request- request string to sage 100
	 */

	private ArrayList<MBItem> processItemRequest(String request) {

		// init xml parser to decimal places in cost code
		MBXMLParser xmlParser = new MBXMLParser(TASK_SCALE);
		// Only this helper builds its parser with TASK_SCALE; every other helper uses the
		// no-argument constructor.
		String response = "";

		String[] requestArray = new String[1];
		String[] passwordArray = new String[1];
		requestArray[0] = request;
		passwordArray[0] = ConnectionManager.password;

		// initial query
		response = MBConnectionManager.getInstance().sendReqToMB(requestArray, passwordArray);

		// accumulate total request/response for error logging
		fullRequestResponse += request + "\n\n" + response;

		if (XPressPrefs.getInstance().mbVerbose()) {
			System.err.println(fullRequestResponse);
			TimeSuiteUtils.writeFile(response, "sage100Data", "item.xml");
		}

		// dev usage - use xml in file
		if (XPressPrefs.getInstance().mbDevTesting() == true && testItem == true) {
			response = TimeSuiteUtils.readTextFile("response/item.xml");
			System.err.println(response);
		}

		// initial query parsed into 1st ArrayList
		ArrayList<MBItem> xmlResponse = xmlParser.parseResponse(response, xmlParser);
		if (xmlParser.getErrorItem().getError().trim().equalsIgnoreCase("Error")) {
			isConnectionError = true;
			connectionErrorMessage = xmlParser.getErrorItem().getMessage();
		}

		return xmlResponse;
	}
	
	private ArrayList<MBItem> processClientRequest(String request) {

		// Same steps as processRequest, writing the client file; its items feed
		// buildClientRefNameMap.
		MBXMLParser xmlParser = new MBXMLParser();
		String response = "";

		String[] requestArray = new String[1];
		String[] passwordArray = new String[1];
		requestArray[0] = request;
		passwordArray[0] = ConnectionManager.password;

		// initial query
		response = MBConnectionManager.getInstance().sendReqToMB(requestArray, passwordArray);

		// accumulate total request/response for error logging
		fullRequestResponse += request + "\n\n" + response;

		if (XPressPrefs.getInstance().mbVerbose()) {
			System.err.println(fullRequestResponse);
			TimeSuiteUtils.writeFile(response, "sage100Data", "client.xml");
		}

		// dev usage - use xml in file
		if (XPressPrefs.getInstance().mbDevTesting() == true && testJob == true) {
			// Gated by testJob, so the client and job dev files switch on together.
			response = TimeSuiteUtils.readTextFile("response/client.xml");
			System.err.println(response);
		}

		// initial query parsed into 1st ArrayList
		ArrayList<MBItem> xmlResponse = xmlParser.parseResponse(response, xmlParser);
		if (xmlParser.getErrorItem().getError().trim().equalsIgnoreCase("Error")) {
			isConnectionError = true;
			connectionErrorMessage = xmlParser.getErrorItem().getMessage();
		}

		return xmlResponse;
	}

	/** Job Items */
	private ArrayList<MBItem> processJobRequest(String request) {

		// Serves both the basic job query and, in work order append mode, the job query from
		// jobBody2.
		MBXMLParser xmlParser = new MBXMLParser();
		String response = "";

		String[] requestArray = new String[1];
		String[] passwordArray = new String[1];
		requestArray[0] = request;
		passwordArray[0] = ConnectionManager.password;

		// initial query
		response = MBConnectionManager.getInstance().sendReqToMB(requestArray, passwordArray);

		// accumulate total request/response for error logging
		fullRequestResponse += request + "\n\n" + response;

		if (XPressPrefs.getInstance().mbVerbose()) {
			System.err.println(fullRequestResponse);
			TimeSuiteUtils.writeFile(response, "sage100Data", "job.xml");
		}

		// dev usage - use xml in file
		if (XPressPrefs.getInstance().mbDevTesting() == true && testJob == true) {
			response = TimeSuiteUtils.readTextFile("response/job.xml");
			System.err.println(response);
		}

		// initial query parsed into 1st ArrayList
		ArrayList<MBItem> xmlResponse = xmlParser.parseResponse(response, xmlParser);
		if (xmlParser.getErrorItem().getError().trim().equalsIgnoreCase("Error")) {
			isConnectionError = true;
			connectionErrorMessage = xmlParser.getErrorItem().getMessage();
		}

		return xmlResponse;
	}

	/** Jobs w/Phase Items */

	private ArrayList<MBItem> processPhaseRequest(String request) {

		// Same steps as processRequest; the phase items are appended to jobList by loadMBData.
		MBXMLParser xmlParser = new MBXMLParser();
		String response = "";

		String[] requestArray = new String[1];
		String[] passwordArray = new String[1];
		requestArray[0] = request;
		passwordArray[0] = ConnectionManager.password;

		// initial query
		response = MBConnectionManager.getInstance().sendReqToMB(requestArray, passwordArray);

		// accumulate total request/response for error logging
		fullRequestResponse += request + "\n\n" + response;

		if (XPressPrefs.getInstance().mbVerbose()) {
			System.err.println(fullRequestResponse);
			TimeSuiteUtils.writeFile(response, "sage100Data", "phase.xml");
		}

		// dev usage - use xml in file
		if (XPressPrefs.getInstance().mbDevTesting() == true && testPhase == true) {
			response = TimeSuiteUtils.readTextFile("response/phase.xml");
			System.err.println(response);
		}

		// initial query parsed into 1st ArrayList
		ArrayList<MBItem> xmlResponse = xmlParser.parseResponse(response, xmlParser);
		if (xmlParser.getErrorItem().getError().trim().equalsIgnoreCase("Error")) {
			isConnectionError = true;
			connectionErrorMessage = xmlParser.getErrorItem().getMessage();
		}

		return xmlResponse;
	}

	/**
	 * Equipment Items
	 * 
	 * @param request- request string to sage 100
	 */

	private ArrayList<MBItem> processEquipmentRequest(String request) {

		// Same steps as processRequest except that the reply is parsed with
		// parseEquipmentResponse.
		MBXMLParser xmlParser = new MBXMLParser();
		String response = "";

		String[] requestArray = new String[1];
		String[] passwordArray = new String[1];
		requestArray[0] = request;
		passwordArray[0] = ConnectionManager.password;

		// initial query
		response = MBConnectionManager.getInstance().sendReqToMB(requestArray, passwordArray);

		// accumulate total request/response for error logging
		fullRequestResponse += request + "\n\n" + response;

		if (XPressPrefs.getInstance().mbVerbose()) {
			System.err.println(fullRequestResponse);
			TimeSuiteUtils.writeFile(response, "sage100Data", "equipment.xml");
		}

		// dev usage - use xml in file
		if (XPressPrefs.getInstance().mbDevTesting() == true && testEquipment == true) {
			response = TimeSuiteUtils.readTextFile("response/equipment.xml");
			System.err.println(response);
		}

		// initial query parsed into 1st ArrayList
		ArrayList<MBItem> xmlResponse = xmlParser.parseEquipmentResponse(response, xmlParser);
		if (xmlParser.getErrorItem().getError().trim().equalsIgnoreCase("Error")) {
			isConnectionError = true;
			connectionErrorMessage = xmlParser.getErrorItem().getMessage();
		}

		return xmlResponse;
	}

	/**
	 * Escapes XML special characters in strings such as company and user names
	 * 
	 * @param element company name or user name
	 * @return escaped and trimmed xml text
	 */
	private String replaceXMLSpecialChars(String element) {

		// & must be replaced first; otherwise the & in the entities added by the later lines would
		// be escaped again, turning &lt; into &amp;lt;. For example A&B <Co> becomes A&amp;B
		// &lt;Co&gt;. The element must not be null, since replaceAll is called on it directly.
		element = element.replaceAll("&", "&amp;");
		element = element.replaceAll("<", "&lt;");
		element = element.replaceAll(">", "&gt;");
		element = element.replaceAll("\"", "&quot;");
		element = element.replaceAll("'", "&#39;");

		// Trimming comes after escaping, so surrounding spaces are dropped from the sent company
		// and user names.
		return element.trim();
	}

	/**
	 * Data getters and setters
	 */

	public ArrayList<MBItem> getTaskMBData() {
		// Getters return the stored lists themselves, not copies, so callers see later changes and
		// can change the data; setters replace the reference outright.
		return taskMBData;
	}

	public void setTaskMBData(ArrayList<MBItem> taskMBData) {
		this.taskMBData = taskMBData;
	}

	public ArrayList<MBItem> getEmployeeMBData() {
		return employeeMBData;
	}

	public void setEmployeeMBData(ArrayList<MBItem> employeeMBData) {
		this.employeeMBData = employeeMBData;
	}

	public ArrayList<MBItem> getJobMBData() {
		return jobMBData;
	}

	public void setJobMBData(ArrayList<MBItem> jobMBData) {
		this.jobMBData = jobMBData;
	}

	/**
	 * Holds the same item objects as getTaskMBData after a load.
	 */
	public ArrayList<MBItem> getCcMBData() {
		return ccMBData;
	}

	public void setCcMBData(ArrayList<MBItem> ccMBData) {
		this.ccMBData = ccMBData;
	}

	public ArrayList<MBItem> getEquMBData() {
		return equMBData;
	}

	public void setEquMBData(ArrayList<MBItem> equMBData) {
		this.equMBData = equMBData;
	}

	/**
	 * Empty unless the last load ran in work order mode.
	 */
	public ArrayList<MBItem> getDeptMBData() {
		return deptMBData;
	}

	public void setDeptMBData(ArrayList<MBItem> deptMBData) {
		this.deptMBData = deptMBData;
	}

	public ArrayList<MBItem> getDepartmentMBData() {
		return departmentMBData;
	}

	public void setDepartmentMBData(ArrayList<MBItem> departmentMBData) {
		this.departmentMBData = departmentMBData;
	}
	
	public ArrayList<MBItem> getPayGroupMBData() {
		return payGroupMBData;
	}

	public void setPayGroupMBData(ArrayList<MBItem> payGroupMBData) {
		this.payGroupMBData = payGroupMBData;
	}

	/**
	 * Includes any unmatched change order details appended by the merge.
	 */
	public ArrayList<MBItem> getJobCostCodeMBData() {
		return jobCostCodeMBData;
	}

	public void setJobCostCodeMBData(ArrayList<MBItem> jobCostCodeMBData) {
		this.jobCostCodeMBData = jobCostCodeMBData;
	}

	public ArrayList<MBItem> getChangeOrders() {
		return changeOrders;
	}

	public void setChangeOrders(ArrayList<MBItem> changeOrders) {
		this.changeOrders = changeOrders;
	}

	public ArrayList<MBItem> getBudgetSubChangeDetails() {
		return budgetSubChangeDetails;
	}
	
	public void setBudgetSubChangeDetails(ArrayList<MBItem> budgetSubChangeDetails) {
		this.budgetSubChangeDetails = budgetSubChangeDetails;
	}
	

	// get department items for WO
	public String getMBDepartment(Location liveLocation) throws IOException {
		// Finds the first work order job row whose trimmed ObjectId equals the location's
		// department name, ignoring case, and returns that row's DepartmentRef; an empty string
		// means no match. deptMBData is only set by loadMBData, so this must run after a load.
		String dept = "";
		int n = deptMBData.size();
		for (int i = 0; i < n; i++) {
			MBItem mbItem = deptMBData.get(i);
			if (mbItem.getObjectId() != null) {
				if (mbItem.getObjectId().trim().equalsIgnoreCase(getDepartmentName(liveLocation.getDepartment()))) {
					dept = mbItem.getDepartmentRef();
					break;
				}
			}
		}

		return dept;
	}

	// get department items for WO
	public String getWOJob(Location liveLocation) throws IOException {
		// Same match as getMBDepartment but returns the row's ObjectId as stored, untrimmed; an
		// empty string means no match.
		String sageJobId = "";
		int n = deptMBData.size();
		for (int i = 0; i < n; i++) {
			MBItem mbItem = deptMBData.get(i);
			if (mbItem.getObjectId() != null) {
				if (mbItem.getObjectId().trim().equalsIgnoreCase(getDepartmentName(liveLocation.getDepartment()))) {
					sageJobId = mbItem.getObjectId();
					break;
				}
			}
		}

		return sageJobId;
	}

	// get department name by ref
	public String getDepartmentNameByRef(String deptRef) {
		// Returns the trimmed name of the department whose trimmed ObjectId equals deptRef,
		// ignoring case; with no match the ref itself comes back, so an unknown "D1" returns "D1",
		// and null returns null.
		String departmentName = deptRef;
		if (deptRef != null) {
			int n = departmentMBData.size();
			for (int i = 0; i < n; i++) {
				MBItem mbItem = departmentMBData.get(i);
				if (mbItem.getObjectId() != null) {
					if (mbItem.getObjectId().trim().equalsIgnoreCase(deptRef)) {
						departmentName = mbItem.getFullName().trim();
						break;
					}
				}
			}
		}
		return departmentName;
	}

	// get department ref by name
	public String getDepartmentRefByName(String deptName) {
		// Reverse of getDepartmentNameByRef: returns the trimmed id of the first department whose
		// name matches, or the name itself when none does; null returns null.
		String departmentRef = deptName;
		if (deptName != null) {
			int n = departmentMBData.size();
			for (int i = 0; i < n; i++) {
				MBItem mbItem = departmentMBData.get(i);
				if (mbItem.getFullName() != null) {
					if (mbItem.getFullName().trim().equalsIgnoreCase(deptName)) {
						departmentRef = mbItem.getObjectId().trim();
						break;
					}
				}
			}
		}
		return departmentRef;
	}

	private void buildClientRefNameMap(ArrayList<MBItem> clientMBData) {
		
		// Keys are the untrimmed client ids; a repeated id keeps the name of its last row, and
		// every client row must have a name since it is trimmed directly.
		for (MBItem clientItem : clientMBData) {
			String clientRef = clientItem.getObjectId();
			String clientName = clientItem.getFullName().trim();
			clientIdNameMap.put(clientRef, clientName);
		}// end-for
		
	}//end-method
	
	public String getClientNameByRef(String clientRef) {
		// Returns null when the ref is null, unknown, or no load has built the map yet; keys must
		// match exactly, with no trimming or case folding.
		String clientName = null;
		if (clientRef != null && clientIdNameMap != null) {
			if (clientIdNameMap.containsKey(clientRef))
				clientName = clientIdNameMap.get(clientRef);
		}
		return clientName;
	}

	/**
	 * Delete old xml log files
	 */
	private void cleanLogFiles() {
		// Clean query and response XML
		TimeSuiteUtils.cleanXMLLogFiles(new File("sage100Data"));
	}

	private void fillEmployeeTransItem(EmployeeTransItem empTransItem, MBItem mbItm) {

		// A null item leaves the translation item as it was, which is what happens when
		// setEmployeeTransItem finds no employee by that name.
		if (mbItm == null) {
			return;
		}
		empTransItem.setAccountingEmployeeName(mbItm.getFullName());
		empTransItem.setEmpObjectId(mbItm.getObjectId());
		empTransItem.setWorkersCompId(mbItm.getWorkersCompCode1Ref());
		empTransItem.setPayGroup(mbItm.getPayGroup());
		empTransItem.setRegularPayAmount(mbItm.getRegularPayAmount());
		empTransItem.setOvertimePayAmount(mbItm.getOvertimePayAmount());
		empTransItem.setPremiumPayAmount(mbItm.getPremiumPayAmount());
		empTransItem.setEmpCertifiedExempt(mbItm.isCertified());
		empTransItem.setEmail(mbItm.getEmail());
		empTransItem.setPositionRef(mbItm.getPositionRef());

	}

	private void fillJobTransItem(JobTransItem jobTransItem, MBItem mbItm) {

		if (mbItm == null) {
			return;
		}
		// Phases take their id from PhaseId and other items from ObjectId; that text must parse as
		// a decimal or BigDecimal throws NumberFormatException, and with JOB_SCALE "105" stays 105
		// while "105.5" becomes 106.
		String roundVal; // id rounded to no decimal places
		if (mbItm.isPhase() == true)
			roundVal = new BigDecimal(mbItm.getPhaseId().trim()).setScale(JOB_SCALE, BigDecimal.ROUND_HALF_UP).toString();
		else
			roundVal = new BigDecimal(mbItm.getObjectId().trim()).setScale(JOB_SCALE, BigDecimal.ROUND_HALF_UP).toString();

		// set fields
		jobTransItem.setAccountingJobName(Utils.concat(roundVal, "-", mbItm.getFullName()));
		// The rounded id is stored both in the name and as the object id that
		// applyExportTranslations copies into the record.
		jobTransItem.setQbObjectId(roundVal);
		jobTransItem.setCertified(mbItm.isCertified());
		jobTransItem.setLocalTaxDistrict(mbItm.getLocalTaxDistrict());
		jobTransItem.setDepartmentRef(mbItm.getDepartmentRef());
		jobTransItem.setPhase(mbItm.isPhase());
		jobTransItem.setPhaseId(mbItm.getPhaseId());
		// The WO job id receives the item's DepartmentRef, the same value stored as the department
		// ref just above.
		jobTransItem.setWoJobId(mbItm.getDepartmentRef());
		jobTransItem.setWorkOrder(mbItm.getIsWorkOrder());
		// For work orders with mbJobWODepartment on, the department ref is replaced by the value
		// setWODepartment found in deptList.
		if (mbItm.getIsWorkOrder() == true && XPressPrefs.getInstance().mbJobWODepartment() == true) {
			jobTransItem.setDepartmentRef(mbItm.getWoJobDepartment());
		}

	}

	private void fillTaskTransItem(TaskTransItem taskTransItem, MBItem mbItm) {

		if (mbItm == null) {
			return;
		}
		String roundVal; // id rounded to three decimal places
		// ObjectId is used untrimmed here; with TASK_SCALE an id of 5 becomes 5.000 and 2.0005
		// becomes 2.001.
		roundVal = new BigDecimal(mbItm.getObjectId()).setScale(TASK_SCALE, BigDecimal.ROUND_HALF_UP).toString();
		taskTransItem.setAccountingTaskName(Utils.concat(roundVal, "-", mbItm.getFullName()));
		taskTransItem.setMbObjectId(roundVal);
		taskTransItem.setWorkersComp1Id(mbItm.getWorkersCompCode1Ref());
		taskTransItem.setWorkersComp2Id(mbItm.getWorkersCompCode2Ref());
		taskTransItem.setWageMaximumAmount(mbItm.getWageMaximumAmount());
		taskTransItem.setEquipment(mbItm.isEquipment());
	}

	private void fillAssetTransItem(AssetTransItem assetTransItem, MBItem mbItm) {

		if (mbItm == null) {
			return;
		}
		String roundVal; // id rounded to three decimal places
		// Assets take the same three-place rounding as tasks, so their ids line up with the names
		// built in getAccountingAssets.
		roundVal = new BigDecimal(mbItm.getObjectId()).setScale(TASK_SCALE, BigDecimal.ROUND_HALF_UP).toString();
		assetTransItem.setMbObjectId(roundVal);
		assetTransItem.setDepartmentRef(mbItm.getDepartmentRef());
	}

	// stores sage100 id for wo job department
	private void setWODepartment() {

		// For each item in jobList, stores as woJobDepartment the DepartmentRef of the deptList
		// row whose ObjectId equals the item's DepartmentRef; for example an item with
		// DepartmentRef 200 and a row with ObjectId 200 and DepartmentRef 4 gets 4, and an item
		// with no matching row gets null.
		for (int i = 0; i < jobList.size(); i++) {
			MBItem mbItem = jobList.get(i);
			mbItem.setWoJobDepartment(findSage100WOJobDepartmentId(mbItem.getDepartmentRef()));
		}
	}

	public String findSage100WOJobDepartmentId(String code) {

		// Trims the code but not the stored ObjectId and ignores case; the first matching row
		// wins, and a null code matches nothing.
		for (int i = 0; i < deptList.size(); i++) {
			MBItem mbItem = deptList.get(i);
			if (code != null && code.trim().equalsIgnoreCase(mbItem.getObjectId()))
				return mbItem.getDepartmentRef(); // ref is the department's sage100 id
		}
		return null;
	}

	private MBItem getEmployeeItemByName(String empName) {

		// Exact, case-sensitive match on full name, first item wins; the names come from
		// getAccountingEmployees, so a name picked from that list is found again.
		MBItem matchItem = null;
		ArrayList<MBItem> mbEmployeeData = getEmployeeMBData();
		for (int i = 0; i < mbEmployeeData.size(); i++) {
			MBItem mbItem = mbEmployeeData.get(i);
			String checkName = mbItem.getFullName();
			if (checkName.equals(empName)) {
				matchItem = mbItem;
				break;
			}
		}
		return matchItem;
	}

	private MBItem getJobItemByName(String jobName) {

		// Builds the same ObjectId-FullName text as getAccountingJobs, with no rounding, so names
		// picked from that list match here.
		MBItem matchItem = null;
		ArrayList<MBItem> mbJobData = getJobMBData();
		for (int i = 0; i < mbJobData.size(); i++) {
			MBItem checkItem = mbJobData.get(i);
			String checkJobName = checkItem.getObjectId() + "-" + checkItem.getFullName();
			if (checkJobName.equals(jobName)) {
				matchItem = checkItem;
				break;
			}
		}
		return matchItem;
	}

	private MBItem getTaskItemByName(String taskName) {

		// Rebuilds the three-place "id-name" text of getAccountingTasks for each cost code and
		// compares it exactly, so only names in that form match.
		MBItem matchItem = null;
		ArrayList<MBItem> mbTaskData = getTaskMBData();
		for (int i = 0; i < mbTaskData.size(); i++) {
			MBItem mbItem = mbTaskData.get(i);
			String roundVal = new BigDecimal(mbItem.getObjectId().trim()).setScale(TASK_SCALE, BigDecimal.ROUND_HALF_UP).toString();
			String checkJobName = roundVal + "-" + mbItem.getFullName();
			if (checkJobName.equals(taskName)) {
				matchItem = mbItem;
				break;
			}
		}
		return matchItem;
	}

	private MBItem getAssetItemByName(String assetName) {

		// Same as getTaskItemByName but over equipment, matching the text from
		// getAccountingAssets.
		MBItem matchItem = null;
		ArrayList<MBItem> mbAssetData = getEquMBData();
		for (int i = 0; i < mbAssetData.size(); i++) {
			MBItem mbItem = mbAssetData.get(i);
			String roundVal = new BigDecimal(mbItem.getObjectId().trim()).setScale(TASK_SCALE, BigDecimal.ROUND_HALF_UP).toString();
			String checkAssetName = roundVal + "-" + mbItem.getFullName();
			if (checkAssetName.equals(assetName)) {
				matchItem = mbItem;
				break;
			}
		}
		return matchItem;
	}

	public MBItem getPayGroup(String payGroupId) {
		// Returns the first pay group whose trimmed ObjectId equals payGroupId ignoring case; a
		// null ObjectId compares as empty text, a null payGroupId never matches, and every
		// comparison is printed to stderr.
		if (payGroupMBData != null) {
			System.err.println(Utils.concat("payGroupsMBData.size()", String.valueOf(payGroupMBData.size())));
			int n = payGroupMBData.size();
			for (int i = 0; i < n; i++) {
				MBItem locItem = payGroupMBData.get(i);
				String lcPayGroupId = locItem.getObjectId();
				if (lcPayGroupId == null)
					lcPayGroupId = "";
				System.err.println(Utils.concat("!^!", lcPayGroupId, "==", payGroupId));
				if (lcPayGroupId.trim().equalsIgnoreCase(payGroupId))
					return locItem;
			}
		} else {
			System.err.println("payGroupsMBData is null");
		}
		return null;
	}

	@Override
	public EmployeeTransItem autoMapEmployee(Employee emp) {
		// Builds a translation item from the time-tracking employee, then walks the accounting
		// employees in load order and takes the first one whose ObjectId matches the employee
		// code, or whose full name matches the plain or comma form of the name, ignoring case.
		// Because the three tests run per item, an earlier item matching by name wins over a later
		// one matching by code. With no match the unfilled item is returned, never null.
		String plainFullName = TimeSuiteUtils.prepareEmployeeName(emp.getFirstName(), emp.getMiddleName(), emp.getLastName());
		String commaName = TimeSuiteUtils.prepareCommaEmployeeName(emp.getFirstName(), emp.getMiddleName(), emp.getLastName());
		EmployeeTransItem empTransItem = new EmployeeTransItem(emp.getEmployeeId(), emp.getCode(), plainFullName, commaName);
		MBItem mbItm;
		// The employee code is trimmed directly, so the employee must have a code.
		String wmEmpCode = empTransItem.getEmployeeCode().trim();
		ArrayList<MBItem> mbEmpData = getEmployeeMBData();
		for (int i = 0; i < mbEmpData.size(); i++) {
			mbItm = mbEmpData.get(i);
			if (mbItm != null) {
				String qbEmpNameString = mbItm.getFullName().trim();
				boolean matchFound = false;
				if (wmEmpCode.equalsIgnoreCase(mbItm.getObjectId().trim()))
					matchFound = true;
				else if (qbEmpNameString.equalsIgnoreCase(empTransItem.getEmployeeName()))
					matchFound = true;
				else if (qbEmpNameString.equalsIgnoreCase(empTransItem.getEmployeeCommaName()))
					matchFound = true;
				if (matchFound) {
					fillEmployeeTransItem(empTransItem, mbItm);
					return empTransItem;
				}
			}
		}
		return empTransItem;
	}

	@Override
	public JobTransItem autoMapLocation(Location loc) {
		
		// Walks jobMBData in load order and fills the translation from the first item that
		// matches. Plain jobs match by the id parsed from the location name, that id without
		// leading zeros, or the location code; work orders match only by the item's object id;
		// phases match either by external id in the form ObjectId:PhaseId, such as 105:2, when
		// mbJobIdMatch is on, or otherwise by name or code. With no match the unfilled item is
		// returned.
		JobTransItem jobTransItem = new JobTransItem(loc.getLocationId(), loc.getName(), loc.getCode());

		ArrayList<MBItem> mbJobData = getJobMBData();
		String atFullJobString = jobTransItem.getJobName();
		String atJobString = TimeSuiteUtils.parseName(atFullJobString, true, true);
		String atJobId = TimeSuiteUtils.parseName(atFullJobString, false, true);
		// Lets a location whose parsed id is 0105 match a job whose ObjectId is 105.
		String atJobIdTrimmed = TimeSuiteUtils.trimLeadingZeros(atJobId);
		String atCode = loc.getCode();

		MBItem mbItm;
		for (int i = 0; i < mbJobData.size(); i++) {
			mbItm = mbJobData.get(i);
			if (mbItm != null) {
				// Phase name in the form PhaseId, space, FullName, compared with the name parsed
				// from the location.
				String compiledName = mbItm.getPhaseId() + " " +mbItm.getFullName();
				String sagePhaseId = mbItm.getPhaseId();
				boolean matchFound = false;
				if (!mbItm.isPhase()) { // job record
					if (mbItm.getIsWorkOrder()) {
						// Work orders are compared with the translation item's own object id, not
						// with any part of the location name or code.
						if (jobTransItem.getQbObjectId() != null
								&& jobTransItem.getQbObjectId().equalsIgnoreCase(mbItm.getObjectId().trim()))
							matchFound = true;
					} else {
						if (atJobId.equalsIgnoreCase(mbItm.getObjectId().trim())) // job id parsed from name
							matchFound = true;
						else if (atJobIdTrimmed.equalsIgnoreCase(mbItm.getObjectId().trim())) // job id without leading zeros
							matchFound = true;
						else if (atCode != null && atCode.trim().equalsIgnoreCase(mbItm.getObjectId().trim()))
							matchFound = true;
					}
				} else { // phase item
					if (XPressPrefs.getInstance().mbJobIdMatch()) {
						// The location must have an external id, since equalsIgnoreCase is called
						// on it directly.
						if (loc.getExternalId().equalsIgnoreCase(mbItm.getObjectId()+":"+mbItm.getPhaseId()))
							matchFound = true;

					} else {
						if (atJobString.equalsIgnoreCase(compiledName))
							matchFound = true;

						else if (atFullJobString.equalsIgnoreCase(mbItm.getFullName().trim()))
							matchFound = true;

						else if (sagePhaseId != null) {
							// Last resort for phases: the location code against the trimmed phase
							// id.
							if (atCode != null && atCode.trim().equalsIgnoreCase(sagePhaseId.trim())) {
								matchFound = true;
							}
						}
					}
				}
				if (matchFound) {
					fillJobTransItem(jobTransItem, mbItm);
					return jobTransItem;
				}
			}
		}
		return jobTransItem;
	}

	@Override
	public TaskTransItem autoMapTask(Task task) {
		// Takes the first cost code that matches by name, by code, by code without leading zeros,
		// or by code and name joined with a space, tested in that order per item; for example a
		// task named "100 Framing" matches ObjectId 100 with description Framing through the last
		// test. With no match the unfilled item is returned.
		TaskTransItem taskTransItem = new TaskTransItem(task.getCode(), task.getName());
		ArrayList<MBItem> mbTaskData = getTaskMBData();
		MBItem mbItm;
		String wmTaskName = taskTransItem.getTaskName().trim();
		String wmTaskId = taskTransItem.getTaskCode();
		String mbTaskString, mbObjectId;
		for (int i = 0; i < mbTaskData.size(); i++) {
			mbItm = mbTaskData.get(i);
			if (mbItm != null) {
				mbTaskString = mbItm.getFullName().trim();
				mbObjectId = mbItm.getObjectId().trim();
				boolean matchFound = false;

				if (wmTaskName.equalsIgnoreCase(mbTaskString)) { // Task.Name
					matchFound = true;

				} else if (mbObjectId.equalsIgnoreCase(wmTaskId)) { // Task.Code
					matchFound = true;

				} else if (mbObjectId.equalsIgnoreCase(TimeSuiteUtils.trimLeadingZeros(wmTaskId))) { // Task.Code trimmedLz
					matchFound = true;

				} else if (wmTaskName.equalsIgnoreCase(mbObjectId + " " + mbTaskString)) { // Task.Code Task.Name
					matchFound = true;
				}

				if (matchFound) {
					fillTaskTransItem(taskTransItem, mbItm);
					return taskTransItem;
				}

			}
		}
		return taskTransItem;
	}
	
	@Override
	public AssetTransItem autoMapAsset(Asset asset) {
		// Same matching order as autoMapTask, over equipment items.
		AssetTransItem assetTransItem = new AssetTransItem(asset.getCode(), asset.getName());
		ArrayList<MBItem> mbAssetData = getEquMBData();
		MBItem mbItm;
		String wmAssetName = assetTransItem.getAssetName().trim();
		String wmAssetId = assetTransItem.getAssetCode();
		String mbAssetString, mbObjectId;
		for (int i = 0; i < mbAssetData.size(); i++) {
			mbItm = mbAssetData.get(i);
			if (mbItm != null) {
				mbAssetString = mbItm.getFullName().trim();
				mbObjectId = mbItm.getObjectId().trim();
				boolean matchFound = false;

				if (wmAssetName.equalsIgnoreCase(mbAssetString)) { // asset.name
					matchFound = true;

				} else if (mbObjectId.equalsIgnoreCase(wmAssetId)) { // asset.code
					matchFound = true;

				} else if (mbObjectId.equalsIgnoreCase(TimeSuiteUtils.trimLeadingZeros(wmAssetId))) { // asset.code trimmedLz
					matchFound = true;

				} else if (wmAssetName.equalsIgnoreCase(mbObjectId + " " + mbAssetString)) { // asset.code asset.name
					matchFound = true;
				}

				if (matchFound) {
					fillAssetTransItem(assetTransItem, mbItm);
					return assetTransItem;
				}

			}
		}
		return assetTransItem;
	}

	@Override
	public String[] getAccountingEmployees() {
		// Names offered for manual picking; getEmployeeItemByName later compares against this same
		// text, and null items are skipped.
		ArrayList<MBItem> mbEmpData = getEmployeeMBData();
		ArrayList<String> empName = new ArrayList<String>();
		MBItem mbItem;
		String[] empArr = new String[0];
		for (int i = 0; i < mbEmpData.size(); i++) {
			mbItem = mbEmpData.get(i);
			if (mbItem != null)
				empName.add(mbItem.getFullName());
		}
		return empName.toArray(empArr);
	}
	

	@Override
	public String[] getAccountingJobs() {
		// Entries take the form ObjectId-FullName without rounding, for example 105-Main Street,
		// and keep jobMBData order.
		ArrayList<MBItem> mbJobData = getJobMBData();
		ArrayList<String> jobName = new ArrayList<String>();
		MBItem mbItem;
		String[] jobArr = new String[0];
		for (int i = 0; i < mbJobData.size(); i++) {
			mbItem = mbJobData.get(i);
			if (mbItem != null)
				jobName.add(mbItem.getObjectId() + "-" + mbItem.getFullName());
		}
		return jobName.toArray(jobArr);
	}

	@Override
	public String[] getAccountingTasks() {
		// Ids are rounded to TASK_SCALE, so cost code 100 named Framing is listed as
		// 100.000-Framing.
		ArrayList<MBItem> mbTaskData = getTaskMBData();
		ArrayList<String> taskName = new ArrayList<String>();
		MBItem mbItem;
		String[] taskArr = new String[0];
		for (int i = 0; i < mbTaskData.size(); i++) {
			mbItem = mbTaskData.get(i);
			if (mbItem != null) {
				String roundVal = new BigDecimal(mbItem.getObjectId().trim()).setScale(TASK_SCALE, BigDecimal.ROUND_HALF_UP).toString();
				taskName.add(roundVal + "-" + mbItem.getFullName());
			}
		}
		return taskName.toArray(taskArr);
	}
	
	@Override
	public String[] getAccountingAssets() {
		// Same three-place format as tasks, built from equipment items.
		ArrayList<MBItem> mbAssetData = getEquMBData();
		ArrayList<String> assetName = new ArrayList<String>();
		MBItem mbItem;
		String[] assetArr = new String[0];
		for (int i = 0; i < mbAssetData.size(); i++) {
			mbItem = mbAssetData.get(i);
			if (mbItem != null) {
				String roundVal = new BigDecimal(mbItem.getObjectId().trim()).setScale(TASK_SCALE, BigDecimal.ROUND_HALF_UP).toString();
				assetName.add(roundVal + "-" + mbItem.getFullName());
			}
		}
		return assetName.toArray(assetArr);
	}

	@Override
	public void applyExportTranslations(ArrayList<ExportRecordSelect> timeSelectData) throws IOException {
		// Only selected records are changed, and each must hold a Sage100Record or the cast
		// throws. Employee, job, task and asset translations are looked up by the record's current
		// names and applied in that order. Certified rates are applied after the employee fields
		// are copied and before the job's certified flag is set.
		for (ExportRecordSelect exportRecordSelect : timeSelectData) {
			if(exportRecordSelect.isSelected() == false)
				continue;
			Sage100Record timeRec = (Sage100Record) exportRecordSelect.getAbttRec();

			// apply Employee translation if exists
			EmployeeTransItem empTransItem = TimeExportTranslationsManager.getInstance().translateEmployeeObject(timeRec.getEmployeeName());
			// A null translation leaves the employee fields as they were.
			if (empTransItem != null) {
				timeRec.setEmpObjectId(empTransItem.getEmpObjectId());
				timeRec.setEmployeeName(empTransItem.getAccountingEmployeeName());
				timeRec.setRegularPayAmount(empTransItem.getRegularPayAmount());
				timeRec.setOvertimePayAmount(empTransItem.getOvertimePayAmount());
				timeRec.setPremiumPayAmount(empTransItem.getPremiumPayAmount());
				timeRec.setEmpCertifiedExempt(empTransItem.isEmpCertifiedExempt());
				timeRec.setPayGroup(empTransItem.getPayGroup());
				timeRec.setPositionRef(empTransItem.getPositionRef());
			}

			// apply certified rates
			TimeRecord.setCertifiedRates(timeRec, timeRec.getEmpItem(), timeRec.getCustomListStr());

			// apply job translation if exists
			JobTransItem jobTransItem = TimeExportTranslationsManager.getInstance().translateJobObject(timeRec.getJobName());
			if (jobTransItem != null) {

				timeRec.setJobName(jobTransItem.getAccountingJobName());
				timeRec.setJobObjectId(jobTransItem.getQbObjectId());
				// Carries the WO job id set in fillJobTransItem.
				timeRec.setWoJobId(jobTransItem.getWoJobId()); // tracks wo job departmentRef

				// certified rate exemption
				timeRec.setCertified(jobTransItem.isCertified());
				// Plain jobs always set the department ref; work orders set it only with
				// mbJobWODepartment on, otherwise the record keeps its earlier value.
				if (jobTransItem.isWorkOrder() == false) {
					timeRec.setDepartmentRef(jobTransItem.getDepartmentRef());
				} else if (XPressPrefs.getInstance().mbJobWODepartment() == true) { // live location is work order job
					timeRec.setDepartmentRef(jobTransItem.getDepartmentRef());
				}

			}

			// apply task translation if exists
			TaskTransItem taskTransItem = TimeExportTranslationsManager.getInstance().translateTaskObject(timeRec.getTaskName());
			if (taskTransItem != null) {

				// set object id:string and name:string. ditto
				timeRec.setTaskItem(new LiveLocationTask("", "", taskTransItem.getMbObjectId(), taskTransItem.getAccountingTaskName()));

				// The task name is replaced only after the task item is built from the
				// translation's id and accounting name.
				timeRec.setTaskName(taskTransItem.getTaskName());
				// The first workers comp id is applied only when non-blank, so a blank value never
				// clears an earlier one.
				if (taskTransItem.getWorkersComp1Id() != null && !taskTransItem.getWorkersComp1Id().trim().isEmpty()) {
					timeRec.setWorkersComp(taskTransItem.getWorkersComp1Id());
				}
				// The second id overrides the first when the record's regular pay, possibly just
				// copied from the employee translation, exceeds the cost code's wage maximum.
				if (useWorkersComp2(taskTransItem.getWageMaximumAmount(), timeRec.getRegularPayAmount())) {
					timeRec.setWorkersComp(taskTransItem.getWorkersComp2Id());
					if (XPressPrefs.getInstance().mbVerbose())
						System.err.println("Change WorkersComp to " + taskTransItem.getWorkersComp2Id());
				}
				

			}

			// apply asset translation if exists
			AssetTransItem assetTransItem = TimeExportTranslationsManager.getInstance().translateAssetObject(timeRec.getEquipmentName());
			if (assetTransItem != null) {
				timeRec.setAssetItem(new com.galleto.timesuite.entity.Asset());
				timeRec.setEquipmentName(assetTransItem.getAssetName());
				// A record that already has a non-blank department ref skips to the next record;
				// this is the last step in the loop, so only the asset's department ref is
				// skipped.
				if (timeRec.getDepartmentRef() != null && (timeRec.getDepartmentRef()==null || !timeRec.getDepartmentRef().trim().equalsIgnoreCase("")))
					continue; //don't overwrite departmentRef 
				timeRec.setDepartmentRef(assetTransItem.getDepartmentRef());
			}
		}
	}

	private boolean useWorkersComp2(String wageMaximumAmount, String regularPayAmount) {
		
		// True only when both values parse and the regular pay is strictly above the maximum: 35.5
		// against 30 gives true, 30 against 30 gives false. A blank maximum gives false without
		// parsing, and text that will not parse prints a stack trace and gives false.
		boolean useWorkersComp2 = false;
		
		wageMaximumAmount = wageMaximumAmount == null ? "" : wageMaximumAmount.trim();
		if (!wageMaximumAmount.isEmpty()) {
			try {
				double empWage = Double.parseDouble(regularPayAmount == null ? "" : regularPayAmount);
				double maxWage = Double.parseDouble(wageMaximumAmount);
				if (empWage > maxWage)
					useWorkersComp2 = true;
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			}
			
		}
		// The message shows " < " whenever the second id is not used, including when the two
		// amounts are equal.
		if (XPressPrefs.getInstance().mbVerbose())
			System.err.println(Utils.concat("Using Workers Comp ", useWorkersComp2 ? "2":"1", ": ", regularPayAmount, useWorkersComp2 ? " > ":" < ", wageMaximumAmount));
		return useWorkersComp2;
	}

	@Override
	public void setEmployeeTransItem(EmployeeTransItem empTransItem, String acctEmployeeName) {
		// The name comes from getAccountingEmployees; an unknown name leaves the item unchanged.
		MBItem mbItem = getEmployeeItemByName(acctEmployeeName);
		fillEmployeeTransItem(empTransItem, mbItem);
	}

	@Override
	public void setJobTransItem(JobTransItem jobTransItem, String acctJobName) {
		// Expects the ObjectId-FullName text from getAccountingJobs; an unknown name leaves the
		// item unchanged.
		MBItem mbItem = getJobItemByName(acctJobName);
		fillJobTransItem(jobTransItem, mbItem);
	}

	@Override
	public void setTaskTransItem(TaskTransItem taskTransItem, String acctTaskName) {
		// Expects the three-place text from getAccountingTasks; an unknown name leaves the item
		// unchanged.
		MBItem mbItem = getTaskItemByName(acctTaskName);
		fillTaskTransItem(taskTransItem, mbItem);
	}
	
	@Override
	public void setAssetTransItem(AssetTransItem assetTransItem, String acctAssetName) {
		// Expects the three-place text from getAccountingAssets; an unknown name leaves the item
		// unchanged.
		MBItem mbItem = getAssetItemByName(acctAssetName);
		fillAssetTransItem(assetTransItem, mbItem);
	}

	private String getDepartmentName(Department department) {
		// Both getMBDepartment and getWOJob compare deptMBData ObjectIds against this name.
		return DepartmentDataManager.getDepartmentName(department);
	}

}
