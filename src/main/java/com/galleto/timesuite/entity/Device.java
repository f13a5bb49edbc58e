/*
 * Holds one device's profile (identity, crew, last sync time, battery, app version, record
 * counters, feature switches), paired assigned and unassigned lists for users, employees, jobs,
 * cost codes and equipment, and per-section edit flags. Three of the four constructors create
 * empty lists for the ten assigned and unassigned fields. The no-arg constructor leaves those
 * lists null. No constructor creates crewList or nonCrewList, so they stay null until their
 * setters run. Every list is a raw ArrayList, so the class does not check element types. toString
 * picks a display label from the crew name, then the device name.
 */
package com.galleto.timesuite.entity;

import java.sql.Timestamp;
import java.util.ArrayList;

public class Device {
    private int deviceId;
    private String deviceUUId;
    private String deviceName;
    private String crewName;
    /**
     * Set only by the thirteen-argument constructor or setLastSync; otherwise null.
     */
    private Timestamp lastSync;
    private String macId;
    /**
     * Defaults to 0 when a constructor does not take it (the no-arg and three-argument forms).
     */
    private int foremanId;
    private int batteryLevel;
    private boolean gpsEnabled;
    private boolean biometricsEnabled;
    private String appVersion;
    private int recordsSent;
    private int recordsLeft;
    private String division;
    private boolean active;

    /**
     * No constructor allocates these two lists, so getCrewList and getNonCrewList return null
     * until a setter has run.
     */
    private ArrayList crewList;
    private ArrayList nonCrewList;
    /**
     * Each assigned list has an unassigned partner of the same kind. The non-default constructors
     * allocate all ten as empty lists, so callers can add to them at once.
     */
    private ArrayList assignedUsers;
    private ArrayList unassignedUsers;
    private ArrayList assignedEmployees;
    private ArrayList unassignedEmployees;
    private ArrayList assignedJobs;
    private ArrayList unassignedJobs;
    private ArrayList assignedCostCodes;
    private ArrayList unassignedCostCodes;
    private ArrayList assignedEquipment;
    private ArrayList unassignedEquipment;

    /**
     * Per-section edit flags. Every constructor sets them to false, which matches the Java default
     * for boolean fields.
     */
    private boolean deviceEdit;
    private boolean empEdit;
    private boolean jobEdit;
    private boolean actEdit;
    private boolean equEdit;
    private boolean accEdit;

    /**
     * Compared against the SDK constants below. Its default of 0 equals DP_BIOMETRICS_SDK, so a
     * new Device reports that SDK until setBiometricSDK is called.
     */
    private int biometricSDK;
    public static final int DP_BIOMETRICS_SDK = 0;
    public static final int GRIAULE_BIOMETRICS_SDK = 1;

    private boolean formsXPressEnabled;

    public static final String US_TELEPUNCH = "Telepunch";
    public static final int WEB_CLOCK = -3;

    /**
     * Leaves all list fields null, unlike the other constructors, so callers using this form must
     * set the lists before reading or adding to them.
     */
    public Device(){
        deviceEdit = false;
        empEdit = false;
        jobEdit = false;
        actEdit = false;
        equEdit = false;
        accEdit = false;
    }

    /**
     * Sets only the id and labels; battery, foreman, sync time and feature switches keep their
     * Java defaults (0, null, false).
     */
    public Device(int deviceId, String deviceName, String crewName){
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.crewName = crewName;

        assignedUsers = new ArrayList();
        unassignedUsers = new ArrayList();
        assignedEmployees = new ArrayList();
        unassignedEmployees = new ArrayList();
        assignedJobs = new ArrayList();
        unassignedJobs = new ArrayList();
        assignedCostCodes = new ArrayList();
        unassignedCostCodes = new ArrayList();
        assignedEquipment = new ArrayList();
        unassignedEquipment = new ArrayList();

        deviceEdit = false;
        empEdit = false;
        jobEdit = false;
        actEdit = false;
        equEdit = false;
        accEdit = false;
    }

    /**
     * Takes no device id, so deviceId stays 0 until setDeviceId is called.
     */
    public Device(String deviceName, String crewName, int foremanId, int batteryLvl){
        this.deviceName = deviceName;
        this.crewName = crewName;
        this.foremanId = foremanId;
        this.batteryLevel = batteryLvl;

        assignedUsers = new ArrayList();
        unassignedUsers = new ArrayList();
        assignedEmployees = new ArrayList();
        unassignedEmployees = new ArrayList();
        assignedJobs = new ArrayList();
        unassignedJobs = new ArrayList();
        assignedCostCodes = new ArrayList();
        unassignedCostCodes = new ArrayList();
        assignedEquipment = new ArrayList();
        unassignedEquipment = new ArrayList();

        deviceEdit = false;
        empEdit = false;
        jobEdit = false;
        actEdit = false;
        equEdit = false;
        accEdit = false;
    }

    /**
     * Does not set macId, deviceUUId, division or biometricSDK; those need their setters after
     * construction.
     */
    public Device(int deviceId, String deviceName, String crewName, Timestamp lastSync, int foremanId, int batteryLvl, boolean gpsEnabled, boolean biometricsEnabled, String appVersion, int recordsSent, int recordsLeft, boolean formsXPressEnabled, boolean active){
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.crewName = crewName;
        this.lastSync =   lastSync;
        this.foremanId = foremanId;
        this.batteryLevel = batteryLvl;
        this.gpsEnabled = gpsEnabled;
        this.biometricsEnabled = biometricsEnabled;
        this.appVersion = appVersion;
        this.recordsSent = recordsSent;
        this.recordsLeft = recordsLeft;

        assignedUsers = new ArrayList();
        unassignedUsers = new ArrayList();
        assignedEmployees = new ArrayList();
        unassignedEmployees = new ArrayList();
        assignedJobs = new ArrayList();
        unassignedJobs = new ArrayList();
        assignedCostCodes = new ArrayList();
        unassignedCostCodes = new ArrayList();
        assignedEquipment = new ArrayList();
        unassignedEquipment = new ArrayList();

        deviceEdit = false;
        empEdit = false;
        jobEdit = false;
        actEdit = false;
        equEdit = false;
        accEdit = false;

        this.formsXPressEnabled = formsXPressEnabled;
        this.active = active;
    }

    /**
     * Decides support from the device name alone. For example, "TC-200" yields true and "Phone-1"
     * yields false.
     */
    public boolean isBiometricsSupported(){
        boolean supported = false;

        //TC model names start with this
        if(this.getDeviceName().startsWith("TC-")){
            supported = true;
        }

        return supported;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceUUId() { return deviceUUId; }

    public void setDeviceUUId(String deviceUUId) { this.deviceUUId = deviceUUId; }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getCrewName() {
        return crewName;
    }

    public void setCrewName(String crewName) {
        this.crewName = crewName;
    }

    public Timestamp getLastSync() {
        return lastSync;
    }

    public void setLastSync(Timestamp lastSync) {
        this.lastSync = lastSync;
    }

    public String getMacId() {
        return macId;
    }

    public void setMacId(String macId) {
        this.macId = macId;
    }

    /**
     * Returns the internal list itself, so changes made through the result show up on this device.
     */
    public ArrayList getCrewList() {
        return crewList;
    }

    /**
     * Stores the given reference without copying; null is accepted and is what later getters
     * return.
     */
    public void setCrewList(ArrayList crewList) {
        this.crewList = crewList;
    }

    public ArrayList getNonCrewList() {
        return nonCrewList;
    }

    public void setNonCrewList(ArrayList nonCrewList) {
        this.nonCrewList = nonCrewList;
    }

    public int getForemanId() {
        return foremanId;
    }

    public void setForemanId(int foremanId) {
        this.foremanId = foremanId;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public boolean isGpsEnabled() {
        return true;
    }

    public void setGpsEnabled(boolean gpsEnabled) {
        this.gpsEnabled = gpsEnabled;
    }

    public boolean isBiometricsEnabled() {
        return biometricsEnabled;
    }

    public void setBiometricsEnabled(boolean biometricsEnabled) {
        this.biometricsEnabled = biometricsEnabled;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getRecordsSent() {
        return recordsSent;
    }

    public void setRecordsSent(int recordsSent) {
        this.recordsSent = recordsSent;
    }

    public int getRecordsLeft() {
        return recordsLeft;
    }

    public void setRecordsLeft(int recordsLeft) {
        this.recordsLeft = recordsLeft;
    }

    public ArrayList getAssignedEmployees() {
        return assignedEmployees;
    }

    public void setAssignedEmployees(ArrayList assignedEmployees) {
        this.assignedEmployees = assignedEmployees;
    }

    public ArrayList getAssignedUsers() {
        return assignedUsers;
    }

    public void setAssignedUsers(ArrayList assignedUsers) {
        this.assignedUsers = assignedUsers;
    }

    public ArrayList getUnassignedUsers() {
        return unassignedUsers;
    }

    public void setUnassignedUsers(ArrayList unassignedUsers) {
        this.unassignedUsers = unassignedUsers;
    }

    public ArrayList getUnassignedEmployees() {
        return unassignedEmployees;
    }

    public void setUnassignedEmployees(ArrayList unassignedEmployees) {
        this.unassignedEmployees = unassignedEmployees;
    }

    public ArrayList getAssignedJobs() {
        return assignedJobs;
    }

    public void setAssignedJobs(ArrayList assignedJobs) {
        this.assignedJobs = assignedJobs;
    }

    public ArrayList getUnassignedJobs() {
        return unassignedJobs;
    }

    public void setUnassignedJobs(ArrayList unassignedJobs) {
        this.unassignedJobs = unassignedJobs;
    }

    public ArrayList getAssignedCostCodes() {
        return assignedCostCodes;
    }

    public void setAssignedCostCodes(ArrayList assignedCostCodes) {
        this.assignedCostCodes = assignedCostCodes;
    }

    public ArrayList getUnassignedCostCodes() {
        return unassignedCostCodes;
    }

    public void setUnassignedCostCodes(ArrayList unassignedCostCodes) {
        this.unassignedCostCodes = unassignedCostCodes;
    }

    public ArrayList getAssignedEquipment() {
        return assignedEquipment;
    }

    public void setAssignedEquipment(ArrayList assignedEquipment) {
        this.assignedEquipment = assignedEquipment;
    }

    public ArrayList getUnassignedEquipment() {
        return unassignedEquipment;
    }

    public void setUnassignedEquipment(ArrayList unassignedEquipment) {
        this.unassignedEquipment = unassignedEquipment;
    }

    /**
     * The result is meant to be compared with DP_BIOMETRICS_SDK or GRIAULE_BIOMETRICS_SDK; nothing
     * here restricts the stored value to those two.
     */
    public int getBiometricSDK() {
        return biometricSDK;
    }

    public void setBiometricSDK(int biometricSDK) {
        this.biometricSDK = biometricSDK;
    }

    public boolean isDeviceEdit() {
        return deviceEdit;
    }

    public void setDeviceEdit(boolean deviceEdit) {
        this.deviceEdit = deviceEdit;
    }

    public boolean isEmpEdit() {
        return empEdit;
    }

    public void setEmpEdit(boolean empEdit) {
        this.empEdit = empEdit;
    }

    public boolean isJobEdit() {
        return jobEdit;
    }

    public void setJobEdit(boolean jobEdit) {
        this.jobEdit = jobEdit;
    }

    public boolean isActEdit() {
        return actEdit;
    }

    public void setActEdit(boolean actEdit) {
        this.actEdit = actEdit;
    }

    public boolean isEquEdit() {
        return equEdit;
    }

    public void setEquEdit(boolean equEdit) {
        this.equEdit = equEdit;
    }

    public boolean isAccEdit() {
        return accEdit;
    }

    public void setAccEdit(boolean accEdit) {
        this.accEdit = accEdit;
    }

    /**
     * Chooses the first non-null label so a device can be shown in lists even when only some names
     * are known.
     */
    @Override
    public String toString(){
        // A device with crew "North" and name "TC-7" shows "North". With crewName null it shows
        // "TC-7". An empty crew name still wins, because only null is skipped.
        if(crewName != null) {
            return crewName;
        }
        else if(deviceName != null) {
            return deviceName;
        }
        else {
            // Both names null yields an empty label rather than null.
            return "";
        }
    }

    public String getDivision() { return division; }

    public void setDivision(String division) { this.division = division; }

    public boolean isFormsXPressEnabled() { return formsXPressEnabled; }

    public void setFormsXPressEnabled(boolean formsXPressEnabled) { this.formsXPressEnabled = formsXPressEnabled; }

    public boolean isActive() { return active; }

    public void setActive(boolean active) { this.active = active; }
}
