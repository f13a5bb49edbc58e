package com.galleto.xpressmax.prefs;

import com.galleto.timesuite.utils.TimeSuiteUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Properties;
import java.util.TreeMap;

/**
 * ConnectMax preferences, kept in the Properties file ./xpressPrefs of the
 * working directory. Each method reads the key it is named after (the "is"
 * prefix dropped); booleans are true only for the value "true", unset
 * strings are null. Setters change memory only, updatePrefs() stores the file;
 * the two flags the program sets for itself (mbVersion,
 * employeesImportedWithEmptyPin) are stored at once.
 */
public class XPressPrefs {
	private static final String PREFS_FILE = "xpressPrefs";

	private static final String AUTOMATIC_UPDATE = "automaticUpdate";

	private static volatile XPressPrefs prefInstance = null;

	private Properties appPrefs = new Properties();

	private XPressPrefs() {
		loadPrefs();
	}

	private void loadPrefs() {
		try (FileReader fileReader = new FileReader(TimeSuiteUtils.createUnlessFileExists(PREFS_FILE)); BufferedReader reader = new BufferedReader(fileReader)) {
			appPrefs.load(reader);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	public static XPressPrefs getInstance() {
		if (prefInstance == null) {
			prefInstance = new XPressPrefs();
		}
		return prefInstance;
	}

	/** Drops the instance so the next getInstance() reads the file again. */
	static void reload() {
		prefInstance = null;
	}

	public void updatePrefs() {
		try (Writer w = new BufferedWriter(new FileWriter(PREFS_FILE))) {
			appPrefs.store(w, "--- ConnectMax Preferences ---");
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	private boolean isTrue(String key) {
		String value = appPrefs.getProperty(key);
		if (value != null) {
			return value.trim().equalsIgnoreCase("true");
		}
		return false;
	}

	private void setBoolean(String key, boolean value) {
		appPrefs.setProperty(key, String.valueOf(value));
	}

	@Override
	public String toString() {
		return new File(PREFS_FILE).getAbsolutePath() + " " + new TreeMap<Object, Object>(appPrefs);
	}

	/* ---------- generic access (XPressPrefsUI) ---------- */

	public String getPref(String key) {
		return appPrefs.getProperty(key);
	}

	public void setPref(String key, String value) {
		appPrefs.setProperty(key, value);
	}

	/**
	 * Automatic update is "Off" unless the key automaticUpdate is "On" (edited in XPressPrefsUI).
	 */
	public boolean isAutomaticUpdateOff() {
		String value = appPrefs.getProperty(AUTOMATIC_UPDATE);
		return value == null || !value.trim().equalsIgnoreCase("On");
	}

	/* ---------- general ---------- */

	/** Label of the accounting import/export menus; "Accounting" when unset. */
	public String getAccountingMenuName() {
		String value = appPrefs.getProperty("accountingMenuName");
		if (value != null && !value.trim().isEmpty()) {
			return value;
		}
		return "Accounting";
	}

	/** Path of the last opened import template; "" when none was opened yet (the screens open it as a File). */
	public String getTemplatePath() {
		return appPrefs.getProperty("templatePath", "");
	}

	public void setTemplatePath(String path) {
		appPrefs.setProperty("templatePath", path);
	}

	/** Name of export translation table n (1..3): key translations1..3. */
	public String getTranslationsName(int n) {
		return appPrefs.getProperty("translations" + n);
	}

	/** Translation table n is enabled when it has a name. */
	public boolean isTranslationsEnabled(int n) {
		String name = getTranslationsName(n);
		return name != null && !name.trim().isEmpty();
	}

	/** Apply the export translations when exporting time to the accounting system. */
	public boolean translations() {
		return isTrue("translations");
	}

	public boolean isEmployeesImportedWithEmptyPin() {
		return isTrue("employeesImportedWithEmptyPin");
	}

	/** Remembered across runs: the start screen warns until it is dismissed. */
	public void setEmployeesImportedWithEmptyPin(boolean importedEmpty) {
		setBoolean("employeesImportedWithEmptyPin", importedEmpty);
		updatePrefs();
	}

	public boolean isBeta() {
		return isTrue("beta");
	}

	public boolean qa() {
		return isTrue("qa");
	}

	public boolean isPayPeriodsEnabled() {
		return isTrue("payPeriodsEnabled");
	}

	public boolean isSimplyAccountingEnabled() {
		return isTrue("simplyAccountingEnabled");
	}

	public boolean isUsingCommonBatchProcessing() {
		return isTrue("usingCommonBatchProcessing");
	}

	public boolean useDivisionInExternalId() {
		return isTrue("useDivisionInExternalId");
	}

	public boolean bypassAcctConnection() {
		return isTrue("bypassAcctConnection");
	}

	/* ---------- logging ---------- */

	public boolean isVerbose() {
		return isTrue("verbose");
	}

	public boolean updateVerbose() {
		return isTrue("updateVerbose");
	}

	public boolean timeVerbose() {
		return isTrue("timeVerbose");
	}

	public boolean dsVerbose() {
		return isTrue("dsVerbose");
	}

	public boolean eeVerbose() {
		return isTrue("eeVerbose");
	}

	public boolean psVerbose() {
		return isTrue("psVerbose");
	}

	public boolean odbcVerbose() {
		return isTrue("odbcVerbose");
	}

	public boolean qbVerbose() {
		return isTrue("qbVerbose");
	}

	public boolean mbVerbose() {
		return isTrue("mbVerbose");
	}

	/* ---------- ODBC / SQL import ---------- */

	public boolean isFoxPro() {
		return isTrue("isFoxPro");
	}

	public String foxProPath() {
		return appPrefs.getProperty("foxProPath");
	}

	public boolean isOracle() {
		return isTrue("isOracle");
	}

	public boolean oracleColon() {
		return isTrue("oracleColon");
	}

	public boolean hardDollar() {
		return isTrue("hardDollar");
	}

	public boolean parseAddress() {
		return isTrue("parseAddress");
	}

	public boolean appendClassCode() {
		return isTrue("appendClassCode");
	}

	public String appendToExtra() {
		return appPrefs.getProperty("appendToExtra");
	}

	public boolean attachedTasksOnly() {
		return isTrue("attachedTasksOnly");
	}

	public boolean blockJobReactivate() {
		return isTrue("blockJobReactivate");
	}

	public boolean allowBlankCCDesc() {
		return isTrue("allowBlankCCDesc");
	}

	public boolean liveCCIgnoreDesc() {
		return isTrue("liveCCIgnoreCC");
	}

	public String ccDescriptionQuery() {
		return appPrefs.getProperty("ccDescriptionQuery");
	}

	public String workOrderCostCodeField() {
		return appPrefs.getProperty("workOrderCostCodeField");
	}

	public String msqlJobUserDef1() {
		return appPrefs.getProperty("msqlJobUserDef1");
	}

	public String msqlJobUserDef2() {
		return appPrefs.getProperty("msqlJobUserDef2");
	}

	public String msqlJobUserDef3() {
		return appPrefs.getProperty("msqlJobUserDef3");
	}

	public String msqlAppendUserDef1() {
		return appPrefs.getProperty("msqlAppendUserDef1");
	}

	public String msqlAppendUserDef2() {
		return appPrefs.getProperty("msqlAppendUserDef2");
	}

	public String msqlAppendUserDef3() {
		return appPrefs.getProperty("msqlAppendUserDef3");
	}

	/* ---------- QuickBooks ---------- */

	public boolean qbTaskDescription() {
		return isTrue("qbTaskDescription");
	}

	public boolean qbClass() {
		return isTrue("qbClass");
	}

	/** Number (as text) of the time custom list used for the QuickBooks class. */
	public String qbClassCustomList() {
		return appPrefs.getProperty("qbClassCustomList");
	}

	public boolean qbVendor() {
		return isTrue("qbVendor");
	}

	public boolean qbBillTo() {
		return isTrue("qbBillTo");
	}

	public boolean qbBump2ndAddressLine() {
		return isTrue("qbBump2ndAddressLine");
	}

	public boolean qbBump3rdAddressLine() {
		return isTrue("qbBump3rdAddressLine");
	}

	public boolean qbLastNameFirst() {
		return isTrue("qbLastNameFirst");
	}

	public boolean qbNoRound() {
		return isTrue("qbNoRound");
	}

	/* ---------- Sage 100 Contractor (Master Builder) ---------- */

	public String mbVersion() {
		return appPrefs.getProperty("mbVersion");
	}

	/** Remembered across runs: the next start loads the matching native library. */
	public void setMBVersion(String version) {
		appPrefs.setProperty("mbVersion", version);
		updatePrefs();
	}

	public boolean mbLegacy() {
		return isTrue("mbLegacy");
	}

	public boolean mbDevTesting() {
		return isTrue("mbDevTesting");
	}

	public boolean mbCanada() {
		return isTrue("mbCanada");
	}

	public boolean isMBWorkOrder() {
		return isTrue("mbWorkOrder");
	}

	public boolean mbClientName() {
		return isTrue("mbClientName");
	}

	public boolean mbAddress2() {
		return isTrue("mbAddress2");
	}

	public boolean mbEmpAddress2() {
		return isTrue("mbEmpAddress2");
	}

	public boolean mbWOAddress2() {
		return isTrue("mbWOAddress2");
	}

	public boolean mbAllBudgets() {
		return isTrue("mbAllBudgets");
	}

	/** Budgets are sent unless mbBudgets is set to something other than true. */
	public boolean mbBudgets() {
		String value = appPrefs.getProperty("mbBudgets");
		if (value != null) {
			return value.trim().equalsIgnoreCase("true");
		}
		return true;
	}

	public boolean mbHoursBudgets() {
		return isTrue("mbHoursBudgets");
	}

	public boolean mbAssetShortName() {
		return isTrue("mbAssetShortName");
	}

	public boolean mbBypassChangeOrder() {
		return isTrue("mbBypassChangeOrder");
	}

	public boolean mbBypassDept() {
		return isTrue("mbBypassDept");
	}

	public boolean mbCustListPayGroup() {
		return isTrue("mbCustListPayGroup");
	}

	public boolean mbJobAppend() {
		return isTrue("mbJobAppend");
	}

	public boolean mbJobCertified() {
		return isTrue("mbJobCertified");
	}

	public boolean mbJobIdMatch() {
		return isTrue("mbJobIdMatch");
	}

	public boolean mbJobNameShortConcat() {
		return isTrue("mbJobNameShortConcat");
	}

	public boolean mbJobShortName() {
		return isTrue("mbJobShortName");
	}

	public boolean mbJobWODepartment() {
		return isTrue("mbJobWODepartment");
	}

	public boolean mbPayCode() {
		return isTrue("mbPayCode");
	}

	public boolean mbSendPerDiem() {
		return isTrue("mbSendPerDiem");
	}

	/** Name of the time custom field holding the per diem rate. */
	public String mbSendPerDiemRate() {
		return appPrefs.getProperty("mbSendPerDiemRate");
	}

	/** Number (as text) of the time custom list that marks mechanics. */
	public String mbMechanicCL() {
		return appPrefs.getProperty("mbMechanicCL");
	}

	public String mbJobWhere() {
		return appPrefs.getProperty("mbJobWhere");
	}

	public String mbWOWhere() {
		return appPrefs.getProperty("mbWOWhere");
	}

	public String mbEmployeeWhere() {
		return appPrefs.getProperty("mbEmployeeWhere");
	}

	public String mbExportJobWhere() {
		return appPrefs.getProperty("mbExportJobWhere");
	}

	public String mbExportWOWhere() {
		return appPrefs.getProperty("mbExportWOWhere");
	}
}
