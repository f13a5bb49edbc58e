package com.galleto.prefs;

import com.galleto.timesuite.utils.TimeSuiteUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Properties;

public class ATPPrefs {
    private static final String RFID_VALUE = "rfidValue";

    private Properties appPrefs;
    File locPath = null;
    String path = "";
    private Boolean rfidWedge;
    private Boolean doDebug;


    private static volatile ATPPrefs prefInstance;

    // Private constructor prevents instantiation from other classes
    private ATPPrefs() {
        appPrefs = new Properties();
        loadPrefs();
    }

    private void loadPrefs() {
        try {
            File prefTC = new File("atpPrefsTC");
            File prefCC = new File("atpPrefsCC");

            String homeDir = System.getProperty("user.home");
            path = homeDir + File.separator + ".abouttime";

            // This if check is to determine whether to use the side by side more
            // legacy local path or if they preferr to use this one.
            if (!(prefTC.exists() || prefCC.exists())) {

                File f = new File(path);

                if (!f.exists()) {
                    //create the path.
                    TimeSuiteUtils.createPathExists(path);

                    File prefs = new File("atpPrefs");

                    /* this will rename the file to backup. */
                    prefs.renameTo(new File("backupPrefs"));

                    File prefs2 = new File("backupPrefs");
                    locPath = new File(path + File.separator + "atpPrefs");

                    if (prefs2.exists()) {
                        InputStream in = new FileInputStream(prefs2);
                        try (OutputStream out = new FileOutputStream(locPath)) {
                            byte[] buf = new byte[1024];
                            int len;
                            while ((len = in.read(buf)) > 0) {
                                out.write(buf, 0, len);
                            }
                        } finally {
                            in.close();
                        }
                    }

                } else {

                    String otherPref = atprefsOtherExists();

                    if (otherPref != null) {
                        // atpPrefs did or do exist in the otherPref String
                        locPath = TimeSuiteUtils.createUnlessFileExists(path
                                + File.separator + otherPref);
                    } else {
                        locPath = TimeSuiteUtils.createUnlessFileExists(path
                                + File.separator + "atpPrefs");
                    }

                }
            } else {
                if (prefTC.exists()) {
                    locPath = prefTC;
                } else {
                    locPath = prefCC;
                }
            }

            System.err.println(locPath.getPath());

            if (locPath.length() == 0) {
                // write the default preferences, this usually
                // only need for firstrun
                FileOutputStream fileOut;
                try {
                    fileOut = new FileOutputStream(locPath);
                    try (FileOutputStream fOut = fileOut) {

                        StringBuilder sb = new StringBuilder();

                        sb.append("#--- About Time Preferences ---").append('\r')
                                .append('\n').append("#Tue Nov 24 11:14:55 MST 2009")
                                .append('\r').append('\n').append("standAlone=false")
                                .append('\r').append('\n').append("liveMulti=true")
                                .append('\r').append('\n').append("port=1433").append(
                                '\r').append('\n').append("server=localhost").append(
                                '\r').append('\n').append("autoLogin=0").append(
                                '\r').append('\n').append("rememberPassword=1")
                                .append('\r').append('\n').append(
                                "selectCostCode=true").append('\r').append('\n')
                                .append("dbName=abtt").append('\r').append('\n')
                                .append("userName=Administrator").append('\r').append(
                                '\n').append("liveInterface=false").append('\r')
                                .append('\n').append("usTelePunch=false").append(
                                '\r').append('\n').append("lastCompany=").append(
                                '\r').append('\n').append("employeeRegister=true")
                                .append('\r').append('\n').append(
                                "userPassword=").append('\r').append('\n');

                        fOut.write(sb.toString().getBytes());

                    }
                } catch (IOException ioE) {
                    ioE.printStackTrace();
                }
            }

            try (FileReader fr = new FileReader(locPath); BufferedReader r = new BufferedReader(fr)) {
                appPrefs.load(r);
            }

        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    private String atprefsOtherExists() {
        String otherPref = null; // this will be null if fell through.

        // cycle through atpPrefs files to see which if any exists
        if ((new File("atpPrefs1")).exists()) {
            otherPref = "atpPrefs1";
        } else if ((new File("atpPrefs2")).exists()) {
            otherPref = "atpPrefs2";
        } else if ((new File("atpPrefs3")).exists()) {
            otherPref = "atpPrefs3";
        } else if ((new File("atpPrefs4")).exists()) {
            otherPref = "atpPrefs4";
        } else if ((new File("atpPrefs5")).exists()) {
            otherPref = "atpPrefs5";
        }

        return otherPref;
    }


    public void updatePrefs() {

        Writer w = null;
        try {
            TimeSuiteUtils.createPathExists(path);

            w = new BufferedWriter(new FileWriter(locPath));
            appPrefs.store(w, "--- About Time Preferences ---");

        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (w != null){
                try {
                    w.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Returns the single instance, creating one if it's the first time this
     * method is called.
     *
     * @return ATPPrefs single instance of this class.
     */
    @Deprecated
    public static ATPPrefs getInstance() {
        if (prefInstance == null) {
            prefInstance = new ATPPrefs();
        }

        return prefInstance;
    }




    public String getLastSelCompany() {
        return appPrefs.getProperty("lastCompany");
    }

    public void setLastSelCompany(String newData) {
        appPrefs.setProperty("lastCompany", newData);
    }

    public String getUserName() {
        return appPrefs.getProperty("userName");
    }

    public void setUserName(String newData) {
        appPrefs.setProperty("userName", newData);
    }

    public String getUserPssword() {
        return appPrefs.getProperty("userPassword");
    }

    public void setUserPassword(String newData) {
        appPrefs.setProperty("userPassword", newData);
    }

    public String getServer() {
        return appPrefs.getProperty("server");
    }

    public void setServer(String newData) {
        appPrefs.setProperty("server", newData);
    }

    public String getPort() {
        return appPrefs.getProperty("port");
    }

    public void setPort(String newData) {
        appPrefs.setProperty("port", newData);
    }

    public String getDBName() {
        return appPrefs.getProperty("dbName");
    }

    public void setDBName(String newData) {
        appPrefs.setProperty("dbName", newData);
    }

    public String getDBPassword() {
        return appPrefs.getProperty("dbPassword");
    }

    public void setDBPassword(String newData) {
        appPrefs.setProperty("dbPassword", newData);
    }

    public String getRememberPassword() {
        return appPrefs.getProperty("rememberPassword");
    }

    public boolean isLinux() {
        return System.getProperty("os.name").indexOf("Linux") != -1;
    }

    public boolean isMac() {
        // These two match "Mac OS Something"
        final boolean macOSStatus = System.getProperty("os.name").indexOf("Mac OS") != -1;
        // This will match "Mac OS X something" (but not "Mac OS Classic").
        final boolean macOSXStatus = System.getProperty("os.name").indexOf("Mac OS X") != -1;
        return macOSStatus || macOSXStatus;
    }

    public void setRememberPassword(String newData) {
        appPrefs.setProperty("rememberPassword", newData);
    }

    public String getAutoLogin() {
        return appPrefs.getProperty("autoLogin");
    }

    public void setAutoLogin(String newData) {
        appPrefs.setProperty("autoLogin", newData);
    }

    public String getStandAlone() {
        return appPrefs.getProperty("standAlone");
    }

    public String getBiometric() {
        return appPrefs.getProperty("biometric");
    }

    public String getBiometricFilter() {
        return appPrefs.getProperty("biometricFilter");
    }

    /**
     * liveInterface
     *
     * @return String
     */
    public String getLiveInterface() {
        return appPrefs.getProperty("liveInterface");
    }

    public String getUSTelepunch() {
        return appPrefs.getProperty("usTelePunch");
    }

    /**
     * This is for Touch Center in order to mark what time clock they are
     * using for processing
     *
     * @return String: this will return the clock name stored in the preferences
     *
     * It will return null if it has not been setup
     */
    public String getTCMACAddress() {
        return appPrefs.getProperty("TCmacAddress");
    }

    public String getPadEmployeeCode() {
        return appPrefs.getProperty("padEmployeeCode");
    }

    public void setTCMACAddress(String newData) {
        appPrefs.setProperty("TCmacAddress", newData);
    }

    public String getLastSelEmpIdList() {
        return appPrefs.getProperty("lastEmpList");
    }

    public void setLastSelEmpIdList(String newData) {
        appPrefs.setProperty("lastEmpList", newData);
    }

    public boolean getLiveMulti() {
        String liveMulti = appPrefs.getProperty("liveMulti");
        if (liveMulti != null) {
            return liveMulti.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    public boolean getBarCode() {
        String barCode = appPrefs.getProperty("barCode");
        if (barCode != null) {
            return barCode.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    public boolean getRfidValue() {
        String rfidValue = appPrefs.getProperty(RFID_VALUE);
        if (rfidValue != null) {
            return rfidValue.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    public boolean getRfidWedgeValue() {
        if(rfidWedge == null){
            String rfidValue = appPrefs.getProperty(RFID_VALUE);
            if (rfidValue != null) {
                if(rfidValue.trim().equalsIgnoreCase("true")){
                    rfidWedge = Boolean.TRUE;
                } else {
                    rfidWedge = Boolean.FALSE;
                }
            } else {
                rfidWedge = Boolean.FALSE;
            }
        }
        return rfidWedge;
    }

    public boolean isEmployeeRegister() {
        String empRegister = appPrefs.getProperty("employeeRegister");
        if (empRegister != null) {
            return empRegister.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    public boolean isTimeSheet() {
        String timesheet = appPrefs.getProperty("timeSheet");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return true;
    }

    public boolean isLiveVerbose() {
        String timesheet = appPrefs.getProperty("liveVerbose");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    public boolean selectCostCode() {
        String timesheet = appPrefs.getProperty("selectCostCode");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    public boolean selectJob() {
        String timesheet = appPrefs.getProperty("selectJob");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    public boolean ccAllLevels() {
        String timesheet = appPrefs.getProperty("ccAllLevels");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    public boolean forceBiometrics() {
        String timesheet = appPrefs.getProperty("forceBiometrics");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    public boolean jobCosts() {
        String timesheet = appPrefs.getProperty("jobCosts");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    public boolean get11_2() {
        String timesheet = appPrefs.getProperty("11-2");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    public boolean sameAs() {
        String timesheet = appPrefs.getProperty("sameAs");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    public boolean jobDataTab() {
        String timesheet = appPrefs.getProperty("jobDataTab");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    public boolean useDivision() {
        String useDivision = appPrefs.getProperty("useDivision");
        if (useDivision != null) {
            return useDivision.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    public boolean getMidnightReset() {
        String timesheet = appPrefs.getProperty("midnightReset");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * used to display the toolbar icon
     *
     * Default true
     * @return boolean
     */
    public boolean getToolBarDisplay() {
        String display = appPrefs.getProperty("toolBarDisplay");
        if (display != null) {
            return display.trim().equalsIgnoreCase("true");
        }
        return true;
    }

    /**
     * used to display the error dialog in the connection type interface.
     *
     * @return boolean
     */
    public boolean showErrorDisplay() {
        String display = appPrefs.getProperty("errorDisplay");
        if (display != null) {
            return display.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    public void setToolBarDisplay(String toolBarDisplay) {
        appPrefs.setProperty("toolBarDisplay", toolBarDisplay);
    }

    public boolean getManagerSync() {
        String timesheet = appPrefs.getProperty("managerSync");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    public boolean getNoPin() {
        String timesheet = appPrefs.getProperty("noPin");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    public boolean isMBWorkOrder() {
        String timesheet = appPrefs.getProperty("mbWorkOrder");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    public String liveCustomDef1() {
        return appPrefs.getProperty("liveCustomDef1");
    }

    public boolean isActiveOnlyJob() {
        String timesheet = appPrefs.getProperty("jobExportActive");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    public boolean isAuditNote() {
        String auditNote = appPrefs.getProperty("auditNote");
        if (auditNote != null) {
            return auditNote.trim().equalsIgnoreCase("true");
        }

        return false;
    }


    /**
     * mMWorkOrder
     *
     * @return boolean
     */
    public boolean isMaxwellManagementWorkOrder() {
        String timesheet = appPrefs.getProperty("mMWorkOrder");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    public String getMaxwellManagementWorkOrderKey() {
        return appPrefs.getProperty("mMWorkOrderKey");
    }

    public boolean isLiveWindowsAuth() {
        String timesheet = appPrefs.getProperty("liveWindowsAuth");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    public boolean isFoxPro() {
        String timesheet = appPrefs.getProperty("isFoxPro");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    public boolean isOracle() {
        String timesheet = appPrefs.getProperty("isOracle");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    public boolean oracleColon() {
        String timesheet = appPrefs.getProperty("oracleColon");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    public String foxProPath() {
        String foxProPath = appPrefs.getProperty("foxProPath");
        if (foxProPath != null) {
            return foxProPath;
        }
        return null;
    }

    public boolean isEmployeeFeedbackJobId() {
        String timesheet = appPrefs.getProperty("empFeedbackJobId");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    public boolean customCodeSelection() {
        String timesheet = appPrefs.getProperty("customCodeSelection");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return true;
    }

    public boolean mMUseServiceType() {
        String timesheet = appPrefs.getProperty("mMUseServiceType");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    public String timberlineCategory() {
        String timberlineCategory = appPrefs.getProperty("timberlineCategory");
        if (timberlineCategory != null) {
            return timberlineCategory;
        }
        return null;
    }


    public boolean mbSpecialPayItems() {
        String timesheet = appPrefs.getProperty("mbSpecialPayItems");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    public String getTimeRecordExportDefName() {
        return appPrefs.getProperty("timeRecordExport");
    }

    /**
     * This is a set point for how many hours can go by before a new
     * location change will be registered. Defaults to 24.
     *
     * @return int.
     */
    public int getNumHoursCut() {
        int numDays = 24; // this is is the hour marker cutoff for a new job change

        String numDaysStr = appPrefs.getProperty("numHoursCut");
        if ((numDaysStr != null) && (!numDaysStr.equalsIgnoreCase(""))) {
            numDays = new Integer(numDaysStr);
        }

        if (numDaysStr != null) {
            if (numDays > 0) {
                return numDays;
            }
            return 24;
        }
        return 24;
    }

    public boolean mMAddress2Blank1() {
        String timesheet = appPrefs.getProperty("mMAddress2Blank1");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    public String msqlExtraQuery() {
        String msqlExtraQuery = appPrefs.getProperty("msqlExtraQuery");
        if (msqlExtraQuery != null) {
            return msqlExtraQuery;
        }
        return null;
    }


    /**
     * This is used in a singled out location to filter the job list. jobExportActive
     * would be required to be true to use.
     *The string simply needs to have a job = 12345 or something similar
     * @return String
     */
    public String liveJobReductionQuery() {
        String liveJobReductionQuery = appPrefs.getProperty("liveJobReductionQuery");
        if (liveJobReductionQuery != null) {
            return liveJobReductionQuery;
        }
        return null;
    }

    /**
     * This is used in a singled out location to append the class code to whatever phase code is being used.
     * @return boolean
     */
    public boolean appendClassCode() {
        String timesheet = appPrefs.getProperty("appendClassCode");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    /**
     * This grabs a user define field to be appended to the exp source field for multi company runs.
     *The string defined is the user defined field
     * @return String
     */
    public String appendToExtra() {
        String appendToExtra = appPrefs.getProperty("appendToExtra");
        if (appendToExtra != null) {
            return appendToExtra;
        }
        return null;
    }

    /**
     * liveBadgeCode
     * @return boolean
     */
    public boolean liveBadgeCode() {
        String timesheet = appPrefs.getProperty("liveBadgeCode");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * displayParentJob
     * @return boolean
     */
    public boolean displayParentJob() {
        String timesheet = appPrefs.getProperty("displayParentJob");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * Export custom that will parse customCardReaderPath out
     * @return boolean
     */
    public boolean customExport1() {
        String timesheet = appPrefs.getProperty("customExport1");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    /**
     * This grabs a user define field to be appended to group codes
     * @return String
     */
    public String msqlJobUserDef1() {
        String msqlUserDef = appPrefs.getProperty("msqlJobUserDef1");
        if (msqlUserDef != null) {
            return msqlUserDef;
        }
        return null;
    }


    /**
     * This grabs a user define field to be appended to group codes
     * @return String
     */
    public String msqlJobUserDef2() {
        String msqlUserDef = appPrefs.getProperty("msqlJobUserDef2");
        if (msqlUserDef != null) {
            return msqlUserDef;
        }
        return null;
    }


    /**
     * This grabs a user define field to be appended to group codes
     * @return String
     */
    public String msqlJobUserDef3() {
        String msqlUserDef = appPrefs.getProperty("msqlJobUserDef3");
        if (msqlUserDef != null) {
            return msqlUserDef;
        }
        return null;
    }


    /**
     * This grabs a user define field to be appended to group codes
     * @return String
     */
    public String msqlAppendUserDef1() {
        String msqlUserDef = appPrefs.getProperty("msqlAppendUserDef1");
        if (msqlUserDef != null) {
            return msqlUserDef;
        }
        return null;
    }


    /**
     * This grabs a user define field to be appended to group codes
     * @return String
     */
    public String msqlAppendUserDef2() {
        String msqlUserDef = appPrefs.getProperty("msqlAppendUserDef2");
        if (msqlUserDef != null) {
            return msqlUserDef;
        }
        return null;
    }


    /**
     * This grabs a user define field to be appended to group codes
     * @return String
     */
    public String msqlAppendUserDef3() {
        String msqlUserDef = appPrefs.getProperty("msqlAppendUserDef3");
        if (msqlUserDef != null) {
            return msqlUserDef;
        }
        return null;
    }

    /**
     * Grab the address lines
     * @return boolean
     */
    public boolean timberlineAddressInfo() {
        String timberlineAddressInfo = appPrefs.getProperty("timberlineAddressInfo");
        if (timberlineAddressInfo != null) {
            return timberlineAddressInfo.trim().equalsIgnoreCase("true");
        }
        return true;
    }


    /**
     * Show biometrics setup
     * @return boolean
     */
    public boolean biometricSetup() {
        String biometricSetup = appPrefs.getProperty("biometricSetup");
        if (biometricSetup != null) {
            return biometricSetup.trim().equalsIgnoreCase("true");
        }
        return true;
    }

    /*
     * This is used for testing locally. Nothing pre-built into ATT or logs
     */
    public boolean isTesting(){
        String test = appPrefs.getProperty("testing");
        if (test != null) {
            return test.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    /**
     * displayJobPhotoName
     * @return boolean
     */
    public boolean displayJobPhotoName() {
        String test = appPrefs.getProperty("displayJobPhotoName");
        if (test != null) {
            return test.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    public boolean autoLunchExport() {
        String test = appPrefs.getProperty("autoLunchExport");
        if (test != null) {
            return test.trim().equalsIgnoreCase("true");
        }
        return false;
    }
    /*
     * alCutoffDecimal
     * This is the default cutoff decimal that is used in the Auto Lunch break calculation.
     * The default is normally .25
     */
    public String alCutoffDecimal(){
        return appPrefs.getProperty("alCutoffDecimal");
    }

    public String alDeductDecimal(){
        return appPrefs.getProperty("alDeductDecimal");
    }

    /**
     * This is used for custom programs and flips on and off a differnet sync screen
     * displaySyncOptions
     *
     * @return boolean
     */
    public boolean displaySyncOptions() {
        String test = appPrefs.getProperty("displaySyncOptions");
        if (test != null) {
            return test.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    /**
     * autoLunchShiftExport
     * @return boolean
     */
    public boolean autoLunchShiftExport() {
        String test = appPrefs.getProperty("autoLunchShiftExport");
        if (test != null) {
            return test.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * This is mainly for a sendUserDef field on exports such as CMI.
     * @return String
     */
    public String costCodeBlankSendUserDef() {
        String userDef = appPrefs.getProperty("costCodeBlankSendUserDef");
        if (userDef != null) {
            return userDef;
        }
        return null;
    }

    public boolean autoLunchExport2() {
        String test = appPrefs.getProperty("autoLunchExport2");
        if (test != null) {
            return test.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    public boolean closeOut() {
        String closeOut = appPrefs.getProperty("closeOut");
        if (closeOut != null) {
            return closeOut.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * This is for Master Builder CEO and whether they want to use just budgets
     * off tasks or do they use drop codes. Default true.
     * @return boolean
     */
    public boolean mbBudgets() {
        String mbBudgets = appPrefs.getProperty("mbBudgets");
        if (mbBudgets != null) {
            return mbBudgets.trim().equalsIgnoreCase("true");
        }
        return true;

    }

    /**
     * exportNoSystemOut
     * This is mainly for older Maxwell Management clients that have potentially
     * no code in the system.out file and thus fail
     * @return boolean
     */
    public boolean exportNoSystemOut() {
        String noSystemOut = appPrefs.getProperty("exportNoSystemOut");
        if (noSystemOut != null) {
            return noSystemOut.trim().equalsIgnoreCase("true");
        }
        return true;
    }

    /**
     * liveEmployeeCodeOnly
     * Default true.
     * @return boolean
     */
    public boolean liveEmployeeCodeOnly() {
        String noSystemOut = appPrefs.getProperty("liveEmployeeCodeOnly");
        if (noSystemOut != null) {
            return noSystemOut.trim().equalsIgnoreCase("true");
        }
        return true;
    }

    /**
     * costCodeDisplay
     * @return boolean
     */
    public boolean costCodeDisplay() {
        String noSystemOut = appPrefs.getProperty("costCodeDisplay");
        if (noSystemOut != null) {
            return noSystemOut.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * tempOverRide
     * Auto assigns employee and can't change
     * @return boolean
     */
    public boolean tempOverRide() {
        String noSystemOut = appPrefs.getProperty("tempOverRide");
        if (noSystemOut != null) {
            return noSystemOut.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * newReports
     * Checks to see if client using new Version of Reports
     * @return boolean
     */
    public boolean newReports() {
        String noSystemOut = appPrefs.getProperty("newReports");
        if (noSystemOut != null) {
            return noSystemOut.trim().equalsIgnoreCase("true");
        }
        return true;
    }

    /**
     * timeViewDecimal
     * This will change the time view into decimal vs hours minutes
     * @return boolean
     */
    public boolean timeViewDecimal() {
        String noSystemOut = appPrefs.getProperty("timeViewDecimal");
        if (noSystemOut != null) {
            return noSystemOut.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * gadgetBudgetHoursPercent
     * Default is set to 90%, also used when the value can not be parsed
     * @return double
     */
    public double gadgetBudgetHoursPercent() {
        String gadgetBudgetHoursPercent = appPrefs.getProperty("gadgetBudgetHoursPercent");
        if (gadgetBudgetHoursPercent != null) {
            double percent = 90;
            try{
                percent = new Double(gadgetBudgetHoursPercent);
            } catch (Exception e){
                percent = 90;
            }
            return percent;
        }
        return 90;
    }


    /**
     * skipLunchCostCode
     *
     * @return boolean
     */
    public boolean skipLunchCostCode() {
        String noSystemOut = appPrefs.getProperty("skipLunchCostCode");
        if (noSystemOut != null) {
            return noSystemOut.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * mbJobAppend
     *
     * @return boolean
     */
    public boolean mbJobAppend() {
        String noSystemOut = appPrefs.getProperty("mbJobAppend");
        if (noSystemOut != null) {
            return noSystemOut.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    /**
     * Where query used when pulling jobs out of mb.
     * @return String
     */
    public String mbJobWhere() {
        String mbJobWhere = appPrefs.getProperty("mbJobWhere");
        if (mbJobWhere != null) {
            return mbJobWhere;
        }
        return null;
    }

    /**
     * mmBudgetSwitch
     * true means do not show budget
     *
     * @return boolean
     */
    public boolean mmBudgetSwitch() {
        String mmBudgetSwitch = appPrefs.getProperty("mmBudgetSwitch");
        if (mmBudgetSwitch != null) {
            return !mmBudgetSwitch.trim().equalsIgnoreCase("true");
        }
        return true;
    }

    /**
     * empImportActive
     *
     * @return boolean
     */
    public boolean empImportActive() {
        String mmBudgetSwitch = appPrefs.getProperty("empImportActive");
        if (mmBudgetSwitch != null) {
            return mmBudgetSwitch.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    /**
     * mbAllBudgets
     *
     * @return boolean
     */
    public boolean mbAllBudgets() {
        String mbAllBudgets = appPrefs.getProperty("mbAllBudgets");
        if (mbAllBudgets != null) {
            return mbAllBudgets.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    /**
     * mMJobExtWhere
     * @return String
     */
    public String mMJobExtWhere() {
        String mMJobWhere = appPrefs.getProperty("mMJobExtWhere");
        if (mMJobWhere != null) {
            return mMJobWhere;
        }
        return null;
    }

    /**
     * Ignore CC as searchable
     * @return boolean
     */
    public boolean liveCCIgnoreDesc() {
        String timesheet = appPrefs.getProperty("liveCCIgnoreCC");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * timeBankFormat
     *
     * @return boolean
     */
    public boolean timeBankFormat() {
        String timesheet = appPrefs.getProperty("timeBankFormat");
        if (timesheet != null) {
            return timesheet.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * liveOptimized
     * Optimes live update database transfers by using system out instead of
     * cleaning out tables.
     * @return boolean
     */
    public boolean liveOptimized() {
        String liveOptimized = appPrefs.getProperty("liveOptimized");
        if (liveOptimized != null) {
            return liveOptimized.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    /**
     * mbJobShortName
     * @return boolean
     */
    public boolean masterBuilderJobShortName() {
        String liveOptimized = appPrefs.getProperty("mbJobShortName");
        if (liveOptimized != null) {
            return liveOptimized.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    /**
     * forceEmployeeActive
     * @return boolean
     */
    public boolean forceEmployeeActive() {
        String liveOptimized = appPrefs.getProperty("forceEmployeeActive");
        if (liveOptimized != null) {
            return liveOptimized.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    /**
     * dcJobExtras
     * Made as separate as could be used along with something else such as mMWorkOrder
     * @return boolean
     */
    public boolean dcJobExtras() {
        String dcJobExtras = appPrefs.getProperty("dcJobExtras");
        if (dcJobExtras != null) {
            return dcJobExtras.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * This will allow one to select the out of the box or the newer old reports from TC
     * @return boolean
     */
    public boolean legacyReports() {
        String dcJobExtras = appPrefs.getProperty("legacyReports");
        if (dcJobExtras != null) {
            return dcJobExtras.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * blueAutoLunch
     * Default true.
     * @return boolean
     */
    public boolean blueAutoLunch() {
        String dcJobExtras = appPrefs.getProperty("blueAutoLunch");
        if (dcJobExtras != null) {
            return dcJobExtras.trim().equalsIgnoreCase("true");
        }
        return true;
    }

    /**
     * mbAddress2
     * @return boolean
     */
    public boolean mbAddress2() {
        String value = appPrefs.getProperty("mbAddress2");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * translations1
     * @return String
     */
    public String translations1() {
        String translations1 = appPrefs.getProperty("translations1");
        if (translations1 != null) {
            return translations1;
        }
        return null;
    }

    /**
     * translations2
     * @return String
     */
    public String translations2() {
        String translations2 = appPrefs.getProperty("translations2");
        if (translations2 != null) {
            return translations2;
        }
        return null;
    }

    /**
     * translations3
     * @return String
     */
    public String translations3() {
        String translations3 = appPrefs.getProperty("translations3");
        if (translations3 != null) {
            return translations3;
        }
        return null;
    }


    /**
     * clockId
     * @return String
     */
    public String clockId() {
        String clockId = appPrefs.getProperty("clockId");
        if (clockId != null) {
            return clockId;
        }
        return null;
    }

    public void setClockId(String clockId) {
        appPrefs.setProperty("clockId", clockId);
    }


    /**
     * keyCode
     * @return String
     */
    public String keyCode() {
        String keyCode = appPrefs.getProperty("keyCode");
        if (keyCode != null) {
            return keyCode;
        }
        return null;
    }

    public void setKeyCode(String keyCode) {
        appPrefs.setProperty("keyCode", keyCode);
    }


    /**
     * qbJobsNotClosed
     * @return boolean
     */
    public boolean qbJobsNotClosed() {
        String value = appPrefs.getProperty("qbJobsNotClosed");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * closeOutSignOff
     * @return boolean
     */
    public boolean closeOutSignOff() {
        String value = appPrefs.getProperty("closeOutSignOff");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    /**
     * liveParseCity
     * This prsess off the City, State Zip into separate elements
     * @return boolean
     */
    public boolean liveParseCity() {
        String value = appPrefs.getProperty("liveParseCity");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * geoFenceIcon
     * Used in the toolbar and show if they are using geo fencing or not.
     * @return boolean
     */
    public boolean geoFenceIcon() {
        String value = appPrefs.getProperty("geoFenceIcon");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return true;
    }

    /**
     * jobPayItem
     *
     * This is used to actually add pay items if one makes a clock adjustment inside of a location
     * or if one is added later. Only issue with that would be if title info changed where it
     * would have to be completely redone.
     *
     * @return boolean
     */
    public boolean jobPayItem() {
        String value = appPrefs.getProperty("jobPayItem");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * editJobCode
     * Mainly used for hospitals changing the service code in a location 
     * This is used to check if a change was made to the job code in edit location.
     *
     * @return boolean
     */
    public boolean editJobCode() {
        String value = appPrefs.getProperty("editJobCode");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * wcAlter1
     * This will move the work data over to appendWC
     * @return boolean
     */
    public boolean wcAlter1() {
        String value = appPrefs.getProperty("wcAlter1");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * This grabs a user define field to be appended to group codes
     * @return String
     */
    public String msqlJobTaskUserDef1() {
        String msqlUserDef = appPrefs.getProperty("msqlJobTaskUserDef1");
        if (msqlUserDef != null) {
            return msqlUserDef;
        }
        return null;
    }


    /**
     * This grabs a user define field to be appended to group codes
     * @return String
     */
    public String msqlJobTaskUserDef2() {
        String msqlUserDef = appPrefs.getProperty("msqlJobTaskUserDef2");
        if (msqlUserDef != null) {
            return msqlUserDef;
        }
        return null;
    }


    /**
     * This grabs a user define field to be appended to group codes
     * @return String
     */
    public String msqlJobTaskUserDef3() {
        String msqlUserDef = appPrefs.getProperty("msqlJobTaskUserDef3");
        if (msqlUserDef != null) {
            return msqlUserDef;
        }
        return null;
    }


    /**
     * This grabs a user define field to be appended to group codes
     * @return String
     */
    public String msqlJobTaskUserDef4() {
        String msqlUserDef = appPrefs.getProperty("msqlJobTaskUserDef4");
        if (msqlUserDef != null) {
            return msqlUserDef;
        }
        return null;
    }

    /**
     * This grabs a user define field to be appended to group codes
     * @return String
     */
    public String msqlJobTaskUserDef5() {
        String msqlUserDef = appPrefs.getProperty("msqlJobTaskUserDef5");
        if (msqlUserDef != null) {
            return msqlUserDef;
        }
        return null;
    }

    /**
     * This grabs a user define field to be appended to group codes
     * @return String
     */
    public String msqlJobTaskUserDef6() {
        String msqlUserDef = appPrefs.getProperty("msqlJobTaskUserDef6");
        if (msqlUserDef != null) {
            return msqlUserDef;
        }
        return null;
    }

    /**
     * exportDeptAlter1
     *Controlled in Maxwells system.
     * @return boolean
     */
    public boolean exportDeptAlter1() {
        String value = appPrefs.getProperty("exportDeptAlter1");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * This grabs a user define field to be appended as the union code
     * @return boolean
     */
    public boolean exportUnionAlter1() {
        String value = appPrefs.getProperty("exportUnionAlter1");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * This grabs a user define field to be appended to title filters
     * @return String
     */
    public String exportTitleFilter1() {
        String value = appPrefs.getProperty("exportTitleFilter1");
        if (value != null) {
            return value;
        }
        return null;
    }

    /**
     * This grabs a user define field to be appended to title filters
     * @return String
     */
    public String exportTitleFilter2() {
        String value = appPrefs.getProperty("exportTitleFilter2");
        if (value != null) {
            return value;
        }
        return null;
    }

    /**
     * This grabs a user define field to be appended to title filters
     * @return String
     */
    public String exportTitleFilter3() {
        String value = appPrefs.getProperty("exportTitleFilter3");
        if (value != null) {
            return value;
        }
        return null;
    }


    /**
     * This grabs a user define field to be appended to group codes
     * @return String
     */
    public String msqlJobExtraUserDef2() {
        String msqlUserDef = appPrefs.getProperty("msqlJobExtraUserDef2");
        if (msqlUserDef != null) {
            return msqlUserDef;
        }
        return null;
    }


    /**
     * This grabs a user define field to be appended to group codes
     * @return String
     */
    public String msqlJobExtraUserDef3() {
        String msqlUserDef = appPrefs.getProperty("msqlJobExtraUserDef3");
        if (msqlUserDef != null) {
            return msqlUserDef;
        }
        return null;
    }


    /**
     * This grabs a user define field to be appended to group codes
     * @return String
     */
    public String msqlJobExtraUserDef4() {
        String msqlUserDef = appPrefs.getProperty("msqlJobExtraUserDef4");
        if (msqlUserDef != null) {
            return msqlUserDef;
        }
        return null;
    }

    /**
     * This grabs a user define field to be appended to group codes
     * @return String
     */
    public String msqlJobExtraUserDef5() {
        String msqlUserDef = appPrefs.getProperty("msqlJobExtraUserDef5");
        if (msqlUserDef != null) {
            return msqlUserDef;
        }
        return null;
    }

    /**
     * This grabs a user define field to be appended to group codes
     * @return String
     */
    public String msqlJobExtraUserDef6() {
        String msqlUserDef = appPrefs.getProperty("msqlJobExtraUserDef6");
        if (msqlUserDef != null) {
            return msqlUserDef;
        }
        return null;
    }

    /**
     * newLook
     * @return boolean
     */
    public boolean newLook() {
        String value = appPrefs.getProperty("newLook");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    /**
     * completedShiftOutDominate
     *
     * lets clock out override a location change
     * @return boolean
     */
    public boolean completedShiftOutDominate() {
        String value = appPrefs.getProperty("completedShiftOutDominate");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * bypassLocationBudgets
     *
     * Bypasses location level budgets in MB, leaving only project level
     * @return boolean
     */
    public boolean bypassLocationBudgets() {
        String value = appPrefs.getProperty("bypassLocationBudgets");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    /**
     * payrollItemWeekSpan
     *
     * This work with payGroupsWeekSpan and will allow for time editors
     * current day week to be spanned. If during a switchover.
     *
     * @return boolean
     */
    public boolean payrollItemWeekSpan() {
        String value = appPrefs.getProperty("payrollItemWeekSpan");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    /**
     * closeOutTimeShiftSetInMinutes
     *
     * This is used for corr cup or launch pad. It sends in minutes that it will tell the program
     * to reset all employees shifts into a shift out. So like say at 5:30pm it reset.
     *
     * @return int, -1 if not set or not a number
     */
    public int closeOutTimeShiftSetInMinutes() {
        String minutes = appPrefs.getProperty("closeOutTimeShiftSetInMinutes");
        if (minutes != null) {
            int lcMin;
            try{
                 lcMin = new Integer(minutes);
            } catch(Exception e){
                lcMin = -1;
            }
            return lcMin;
        }
        return -1;
    }




    /**
     * exportNoZeroRecords
     *
     * @return boolean
     */
    public boolean exportNoZeroRecords() {
        String value = appPrefs.getProperty("exportNoZeroRecords");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * touchCenterGPS
     *
     * Work around for systems without access to Location Services for Windows.
     * Set to true it will still set pull but lets User Off the hook. Default is true.
     *
     * @return boolean
     */
    public boolean touchCenterGPS() {
        String value = appPrefs.getProperty("touchCenterGPS");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return true;
    }

    /**
     * ignoreWinLocService
     *
     * This is used to be able to pull the setting not grab them. If Windows Location Services can not be set
     * because of an MIS policy
     * @return boolean
     */
    public boolean ignoreWinLocService() {
        String value = appPrefs.getProperty("ignoreWinLocService");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * useDefaultRateCode
     * This sets a rate code to be the default set
     * @return boolean
     */
    public boolean useDefaultRateCode() {
        String value = appPrefs.getProperty("useDefaultRateCode");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    /**
     * bypassClockThread
     * This is used to optimize Maxwell Managements auto update reports
     * @return boolean
     */
    public boolean bypassClockThread() {
        String value = appPrefs.getProperty("bypassClockThread");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * equPayItemReg
     * This will allow for a single pay item code to be attached to equipment data entries.
     * @return String
     */
    public String equPayItemReg() {
        String val = appPrefs.getProperty("equPayItemReg");
        if (val != null) {
            return val;
        }
        return null;
    }

    /**
     * equPayItemOT
     * This will allow a single pay item code to be attached for overtime calculations
     * @return String
     */
    public String equPayItemOT() {
        String val = appPrefs.getProperty("equPayItemOT");
        if (val != null) {
            return val;
        }
        return null;
    }

    /**
     * liveEmailField
     * @return String
     */
    public String liveEmailField() {
        String val = appPrefs.getProperty("liveEmailField");
        if (val != null) {
            return val;
        }
        return null;
    }


    /**
     * liveEquipmentRateField
     * @return String
     */
    public String liveEquipmentRateField() {
        String val = appPrefs.getProperty("liveEquipmentRateField");
        if (val != null) {
            return val;
        }
        return null;
    }


    /**
     * liveEquipUpdateUserDef
     * This is for User Defined fields in the employees table, loader out of live interface 
     * This will force run the equipment updates.
     * @return boolean
     */
    public boolean liveEquipUpdateUserDef() {
        String value = appPrefs.getProperty("liveEquipmentUpdateUserDef");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * otLogging
     * This will allow overage overtime and double overtime
     * @return boolean
     */
    public boolean otLogging() {
        String value = appPrefs.getProperty("otLogging");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * mbCustListPayGroup
     * This is used to correct a bug in Master Builders export screens that has not been fixed and
     * to solve multi data base issues on the Mac
     * @return boolean
     */
    public boolean mbCustListPayGroup() {
        String value = appPrefs.getProperty("mbCustListPayGroup");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * liveJobWCStateField
     * This will allow mapping of the work data over into touch center
     * @return String
     */
    public String liveJobWCStateField() {
        String val = appPrefs.getProperty("liveJobWcStateField");
        if (val != null) {
            return val;
        }
        return null;
    }

    /**
     * liveJobWCLocalField
     * This will allow mapping of the work data over into touch center
     * @return String
     */
    public String liveJobWCLocalField() {
        String val = appPrefs.getProperty("liveJobWcLocalField");
        if (val != null) {
            return val;
        }
        return null;
    }

    /**
     * bypassSameAs
     * This is for timesheet
     * @return boolean
     */
    public boolean bypassSameAs() {
        String value = appPrefs.getProperty("bypassSameAs");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * liveSendSocial
     * This is for importing social security number over
     * @return boolean
     */
    public boolean liveSendSocial() {
        String value = appPrefs.getProperty("liveSendSocial");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    /**
     * mbBypassDept
     *
     * @return boolean
     */
    public boolean mbBypassDept() {
        String value = appPrefs.getProperty("mbBypassDept");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }   

    /**
    * clockCrewNameChangedProc
    * Used by Timberline crews that want to send the names that they list on the location out to the exporter at the time of closing off the location 
    */
    public String getClockCrewNameChangedProc (){
    	String value = appPrefs.getProperty("clockCrewNameChangedProc");
        if (value != null) {
            return value;
        }
        return "";
    }


    /**
     * ecmsNewVersion
     *
     * The ECMS system Global sync website is being updated
     * @return boolean
     */
    public boolean ecmsNewVersion() {
        String val = appPrefs.getProperty("ecmsNewVersion");
        if (val != null) {
            return val.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    public boolean kioskMode() {
        String val = appPrefs.getProperty("kioskMode");
        if (val != null) {
            return val.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    public String getKioskModePW() {
        String val = appPrefs.getProperty("kioskModePW");
        if (val != null) {
            return val;
        }
        return "";
    }

    /**
     * emailUserDef6
     * This grabs the userDef6 value instead of what is defined in Employees table.
     * @return boolean
     */
    public boolean emailUserDef6() {
        String liveOptimized = appPrefs.getProperty("emailUserDef6");
        if (liveOptimized != null) {
            return liveOptimized.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    /**
     * bypassOperatorClean
     *
     * @return boolean
     */
    public boolean bypassOperatorClean() {
        String liveOptimized = appPrefs.getProperty("bypassOperatorClean");
        if (liveOptimized != null) {
            return liveOptimized.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * bypassColumnSettings
     * Bypasses reading in json objects for column settings
     * @return boolean
     */
    public boolean bypassColumnSettings() {
        String liveOptimized = appPrefs.getProperty("bypassColumnSettings");
        if (liveOptimized != null) {
            return liveOptimized.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    /**
     * otJobReset
     * This resets the overtime counter to the job defined distribution
     * @return boolean
     */
    public boolean otJobReset() {
        String liveOptimized = appPrefs.getProperty("otJobReset");
        if (liveOptimized != null) {
            return liveOptimized.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * mbCustomListRates
     *
     * used to force triple and quad piggies in with custom lists
     * @return boolean
     */
    public boolean mbCustomListRates() {
        String liveOptimized = appPrefs.getProperty("mbCustomListRates");
        if (liveOptimized != null) {
            return liveOptimized.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * doDebug. This grabs the preferences value doDebug, cached after the
     * first read. Defaults to false.
     * @return boolean
     */

    public boolean getDoDebug(){
        if(doDebug == null){
            String debugPref = appPrefs.getProperty("doDebug");
            if(debugPref != null){
                if(debugPref.trim().equalsIgnoreCase("true")){
                    doDebug = Boolean.TRUE;
                } else {
                    doDebug = Boolean.FALSE;
                }
            } else {
                doDebug = Boolean.FALSE;
            }
        }
        return doDebug;
    }


    /**
     * qbBump2ndAddressLine
     * This is used in processing address information out quickbooks
     * @return boolean
     */
    public boolean qbBump2ndAddressLine() {
        String liveOptimized = appPrefs.getProperty("qbBump2ndAddressLine");
        if (liveOptimized != null) {
            return liveOptimized.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * qbBump3rdAddressLine
     * This is used in processing address information out quickbooks
     * @return boolean
     */
    public boolean qbBump3rdAddressLine() {
        String liveOptimized = appPrefs.getProperty("qbBump3rdAddressLine");
        if (liveOptimized != null) {
            return liveOptimized.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * bypassJobChildrenActivation
     * This is used to bypass the setting of location  active or not based on children
     * @return boolean
     */
    public boolean bypassJobChildrenActivation() {
        String liveOptimized = appPrefs.getProperty("bypassJobChildrenActivation");
        if (liveOptimized != null) {
            return liveOptimized.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * exportTitledFilterValue
     *
     * This will drop out employees that do not have the same title filter
     * @return String
     */
    public String exportTitledFilterValue() {
        String val = appPrefs.getProperty("exportTitledFilterValue");
        if (val != null) {
            return val;
        }
        return null;
    }

    /**
     * exportTitledFilterValue2
     *
     * This will drop out employees that do not have the same title filter
     * @return String
     */
    public String exportTitledFilterValue2() {
        String val = appPrefs.getProperty("exportTitledFilterValue2");
        if (val != null) {
            return val;
        }
        return null;
    }

    /**
     * exportTitledFilterValue3
     *
     * This will drop out employees that do not have the same title filter
     * @return String
     */
    public String exportTitledFilterValue3() {
        String val = appPrefs.getProperty("exportTitledFilterValue3");
        if (val != null) {
            return val;
        }
        return null;
    }


    /**
     * qbClass
     *
     * @return boolean
     */
    public boolean qbClass() {
        String liveOptimized = appPrefs.getProperty("qbClass");
        if (liveOptimized != null) {
            return liveOptimized.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * qbTaskDescription
     *
     * @return boolean
     */
    public boolean qbTaskDescription() {
        String liveOptimized = appPrefs.getProperty("qbTaskDescription");
        if (liveOptimized != null) {
            return liveOptimized.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * multiCompany
     *
     * Turns on multi company access. This in most cases for system access vs writting in a source field
     * @return boolean
     */
    public boolean getMultiCompany() {
        String multiCompany = appPrefs.getProperty("multiCompany");
        if (multiCompany != null) {
            return multiCompany.trim().equalsIgnoreCase("true");
        }

        return false;
    }

    /**
     * mbWorkNotes
     *
     * Will send over notes out master builder if they are attached to work locations via properties.
     * @return boolean
     */
    public boolean mbWorkNotes() {
        String multiCompany = appPrefs.getProperty("mbWorkNotes");
        if (multiCompany != null) {
            return multiCompany.trim().equalsIgnoreCase("true");
        }

        return false;
    }

    /**
     * mbCanada
     *
     * turns on the Canada state and province drop list
     * @return boolean
     */
    public boolean mbCanada() {
        String multiCompany = appPrefs.getProperty("mbCanada");
        if (multiCompany != null) {
            return multiCompany.trim().equalsIgnoreCase("true");
        }

        return false;
    }


    /**
     * hardClose
     *
     * This is used if they simply want all employees that still have time for a day they have selected to check there time is on completed.
     * If they do not they simply will send any other data and not finalize the time report
     * @return boolean
     */
    public boolean hardClose() {
        String multiCompany = appPrefs.getProperty("hardClose");
        if (multiCompany != null) {
            return multiCompany.trim().equalsIgnoreCase("true");
        }

        return false;
    }

    /**
     * mbFieldLookUp
     *
     * This is used if they want to use the field lookup tables to retrieve values
     * @return boolean
     */
    public boolean mbFieldLookUp() {
        String multiCompany = appPrefs.getProperty("mbFieldLookUp");
        if (multiCompany != null) {
            return multiCompany.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * Default value is true, which is to limit the date range in timesheets
     * to 30 days. If limitDateRange is set to false, than the range will be
     * unlimited.
     *
     * @return boolean
     */
    public boolean isLimitDateRange() {
        String value = appPrefs.getProperty("limitDateRange");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return true;
    }

    public int getLimitDateRange() {
        int numDays = 0;
        if(isLimitDateRange()) {
            String numDaysStr = appPrefs.getProperty("dateRangeLimit");
            if ((numDaysStr != null) && (!numDaysStr.equalsIgnoreCase(""))) {
                try {
                    numDays = new Integer(numDaysStr);
                } catch (NumberFormatException e) {
                    numDays = 30;
                }
            } else {
                numDays = 30;
            }
        }
        return numDays;
    }


    /**
     * This is used to map the department field to and from into class on export
     * @return boolean
     */     
    public boolean qbDepartmentClass() {
    	String multiCompany = appPrefs.getProperty("qbDepartmentClass");
        if (multiCompany != null) {
            return multiCompany.trim().equalsIgnoreCase("true");
        }                           
                                    
        return false;
    }
    
    /**                             
     * mbWOWhere
     * @return String
     */
    public String mbWOWhere() {      
        String mbJobWhere = appPrefs.getProperty("mbWOWhere");
        if (mbJobWhere != null) {    
            return mbJobWhere;       
        }                           
        return null;                 
    }         

    /**
     * qbNotes
     *
     * @return boolean
     */
    public boolean qbNotes() {
        String multiCompany = appPrefs.getProperty("qbNotes");
        if (multiCompany != null) {
            return multiCompany.trim().equalsIgnoreCase("true");
        }

        return false;
    }


    /**
     * qbNotesOff
     *
     * @return boolean
     */
    public boolean qbNotesOff() {
        String multiCompany = appPrefs.getProperty("qbNotesOff");
        if (multiCompany != null) {
            return multiCompany.trim().equalsIgnoreCase("true");
        }

        return false;
    }


    /**
     * mbDevTesting
     *
     * Master Builder development testing adjustments.
     *
     * @return boolean
     */
    public boolean mbDevTesting() {
        String value = appPrefs.getProperty("mbDevTesting");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;

    }

    /**
     * cleanExtraDupes
     *
     * @return boolean
     */
    public boolean cleanExtraDupes() {
        String liveOptimized = appPrefs.getProperty("cleanExtraDupes");
        if (liveOptimized != null) {
            return liveOptimized.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    /**
     * qbCertified
     *
     * quickbooks certification adjustments­mapping
     *
     * @return String
     */
    public String qbCertified() {
        String value = appPrefs.getProperty("qbCertified");
        if (value != null) {
            return value;
        }
        return null;
    }

    /**
     * qbCertifiedReg
     *
     * quickbooks certification adjustments­mapping
     *
     * @return String
     */
    public String qbCertifiedReg() {
        String value = appPrefs.getProperty("qbCertifiedReg");
        if (value != null) {
            return value;
        }
        return "";
    }

    /**
     * qbCertifiedOT
     *
     * quickbooks certification adjustments­mapping
     *
     * @return String
     */
    public String qbCertifiedOT() {
        String value = appPrefs.getProperty("qbCertifiedOT");
        if (value != null) {
            return value;
        }
        return "";
    }


    /**
     * qbCertifiedDT
     *
     * quickbooks certification adjustments­mapping
     *
     * @return String
     */
    public String qbCertifiedDT() {
        String value = appPrefs.getProperty("qbCertifiedDT");
        if (value != null) {
            return value;
        }
        return null;
    }

    /**
     * consolidateByEmployee
     *
     * Consolidate all times to a one line per employee basis.
     *
     * @return boolean
     */
    public boolean consolidateByEmployee() {
        String value = appPrefs.getProperty("consolidateByEmployee");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * consolidateByJob
     *
     * This can only be execute if consolidate by employee is not active. It will sum all the data together
     * by Job
     *
     * @return boolean
     */
    public boolean consolidateByJob() {
        String value = appPrefs.getProperty("consolidateByJob");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    /**
     * consolidateByTask
     *
     * This can only be execute if consolidate by job is not active. It will sum all the data together
     * by Task
     *
     * @return boolean
     */
    public boolean consolidateByTask() {
        String value = appPrefs.getProperty("consolidateByTask");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * consolidateByPayType
     *
     * This can only be execute if consolidate by job is not active. It will sum all the data together
     * by Type Regular and Over Time.
     *
     * @return boolean
     */
    public boolean consolidateByPayType() {
        String value = appPrefs.getProperty("consolidateByPayType");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * consolidateByDate
     *
     * This can only be execute if consolidate by job is not active. It will sum all the data together
     * by Date
     *
     * @return boolean
     */
    public boolean consolidateByDate() {
        String value = appPrefs.getProperty("consolidateByDate");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * logLibraryPath
     *
     * @return boolean
     */
    public boolean isLogLibraryPath() {
        String logLibraryPath = appPrefs.getProperty("logLibraryPath");
        if (logLibraryPath != null) {
            return logLibraryPath.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    /**
     * qbUnits
     *
     * This is used for going out to quickbooks to grab the field six and export it
     *
     * @return boolean
     */
    public boolean qbUnits() {
        String qbUnits = appPrefs.getProperty("qbUnits");
        if (qbUnits != null) {
            return qbUnits.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    /**
     * mbDispatchData
     *
     * This is used for clients that use dispatch data. More then likely they are using sub codes or custom data points
     *
     * @return boolean
     */
    public boolean mbDispatchData() {
        String qbUnits = appPrefs.getProperty("mbDispatchData");
        if (qbUnits != null) {
            return qbUnits.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * qbBillTo
     *
     * This is used if they are wanting to bill to a different entity then the work area locations.
     *
     * @return boolean
     */
    public boolean qbBillTo() {
        String value = appPrefs.getProperty("qbBillTo");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * mbJobNameShortConcat
     *
     * This is used to bypass the concatenated field on jobs, normally it combines full name of location  + short name of location
     *
     * @return boolean
     */
    public boolean mbJobNameShortConcat() {
        String value = appPrefs.getProperty("mbJobNameShortConcat");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * mbDefaultTask
     *
     * @return String
     */
    public String mbDefaultTask() {
        String value = appPrefs.getProperty("mbDefaultTask");
        if (value != null) {
            return value;
        }
        return null;
    }


    /**
     * mbJobDivSort
     *
     * This will sort location s by division then by location  name ascending
     *
     * @return boolean
     */
    public boolean mbJobDivSort() {
        String value = appPrefs.getProperty("mbJobDivSort");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }


    /**
     * qbSkipJobLoad
     *
     * @return boolean
     */
    public boolean qbSkipJobLoad() {
        String value = appPrefs.getProperty("qbSkipJobLoad");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * mbUseTicketNum
     *
     * This will export the ticket # instead of the work location
     *
     * @return boolean
     */
    public boolean mbUseTicketNum() {
        String value = appPrefs.getProperty("mbUseTicketNum");
        if (value != null) {
            return value.trim().equalsIgnoreCase("true");
        }
        return false;
    }




    public static void main(String[] args) {
        System.out.println("lastCompany - retains last login company");
        System.out.println("userName - retains last user");
        System.out.println("server - retains last server connected");
        System.out.println("port - retains last port connected");
        System.out.println("dbName - retains last database name connected");
        System.out.println("rememberPassword - restores password if selected");
        System.out.println("autoLogin - currently not in use was used for live interface prior to multi connection ui");
        System.out.println("standAlone - used to choose between server and hsqldb. Also if set to true for touch center it will write out mappings");

        System.out.println("biometric - biometric=default will only load digital persona blue finger prints only. If they had registered with different code");
        System.out.println("biometricFilter - biometricFilter=gq43Nc or any other consitant code if any other key code was used in registering");

        System.out.println("liveInterface - needs to be equal to true if using live interface");

        System.out.println("barCode - if equals true it will display barCode option on touch center");

        System.out.println("usTelePunch - this will display US telepunch");
        System.out.println("TCmacAddress - this is the clock name. If not seeing biometrics show up make sure this matches clock manager in CC");

        System.out.println("liveMulti - This needs to be equal to true in order for multi Live interface to work");

        System.out.println("employeeRegister - Currently not used");

        System.out.println("timeSheet - if true it looks for a report called JCDailyList.jasper or JCDailyBWList.jasper these are some customer reports for Example Corp");

        System.out.println("selectCostCode - if true the live interface will auto set this on when pulling over Tasks or false if it needs to be turned off");
        System.out.println("selectJob - if true the live interface will auto set this on when pulling overlocation  or false if it needs to be turned off");

        System.out.println("ccAllLevels - if true this will let touch center users select any Task in the tree not just bottom leaf");
        System.out.println("forceBiometrics - if true it may force on biometrics. Not recommended also not guranteed to override");

        System.out.println("jobCosts - if true turns on alllocation  costing information");

        System.out.println("11-2 - displays 11-2 for master builder. not turned on because it is limited to what it does and is beta");
        System.out.println("sameAs - if true turns on the same as function in the time editor");

        System.out.println("jobDataTab - if true this turns on a custom tab in location  manager that allows the user to add custom labels and info");

        System.out.println("useDivision - if true this will allow the user to override the division field");

        System.out.println("midnightReset - if true this will allow evening shift to reset at midnight");

        System.out.println("managerSync - if true this will only allow managers in touch center to sync");

        System.out.println("noPin - if true pin option will not be displayed.");


        System.out.println("mbWorkOrder - Queries from Master Builder work order instead of location s.");
        System.out.println("timeRecordExport - Name this the same name as the Payroll X-Press Export Time Record definition name to break out into two records");
        System.out.println("numHoursCut - Manually place the threshold of location  jumping. Some may want anything within only 6 hours vs 24");
        System.out.println("jobExportActive - Exports active only on location  list");
        System.out.println("mMWorkOrder - sends work order data into location  area");

        System.out.println("auditNote - allows user to type in note to record audits");
    }
}
