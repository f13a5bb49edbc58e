/*
 * Holds one employee's identity as read from the source data and two name forms used for lookup.
 * It also holds the accounting-side values filled in later, such as the mapped name, pay amounts
 * and references.
 */
package com.galleto.xpressmax.db;

public class EmployeeTransItem {

    /**
     * Apart from email, which starts null, every String defaults to empty and empCertifiedExempt
     * defaults to false.
     */
    private int employeeId = 0;
    private String employeeName = "";
    private String employeeCode = "";
    /**
     * A second name form that translateEmployeeObject also matches against, after employeeName.
     */
    private String employeeCommaName = "";
    private String accountingEmployeeName = ""; //Accounting-side name mapped to this employee.
    private String mbEmpObjectId = "";
    private String workersCompId = "";
    private String payGroup = "";
    /**
     * Pay amounts are held as strings; nothing here parses or checks them.
     */
    private String regularPayAmount = "";
    private String overtimePayAmount = "";
    private String premiumPayAmount = "";
    private boolean empCertifiedExempt;
    private String email;
    private String positionRef = "";

    /**
     * The argument order is ID, code, full name, comma name; the code is the second parameter even
     * though the fields list it after the name.
     */
    public EmployeeTransItem(int empId, String employeeCode, String empNm, String empCommaName) {
        this.employeeId = empId;
        this.employeeCode = employeeCode;
        this.employeeName = empNm;
        this.employeeCommaName = empCommaName;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    /**
     * Trimmed on every read, while the setter keeps the raw text; the same holds for the
     * accounting name, comma name and object ID getters.
     */
    public String getEmployeeName() {
        return employeeName.trim();
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getAccountingEmployeeName() {
        return accountingEmployeeName.trim();
    }

    public void setAccountingEmployeeName(String accountingEmployeeName) {
        this.accountingEmployeeName = accountingEmployeeName;
    }

    public String getEmployeeCommaName() {
        return employeeCommaName.trim();
    }

    public void setEmployeeCommaName(String employeeCommaName) {
        this.employeeCommaName = employeeCommaName;
    }

    /**
     * This getter and setter pair is named EmpObjectId but reads and writes mbEmpObjectId.
     */
    public String getEmpObjectId() {
        return mbEmpObjectId.trim();
    }

    public void setEmpObjectId(String mbEmpObjectId) {
        this.mbEmpObjectId = mbEmpObjectId;
    }

    /**
     * Unlike the name getters, the remaining getters return stored values unchanged.
     */
    public String getWorkersCompId() {
        return workersCompId;
    }

    public void setWorkersCompId(String workersCompId) {
        this.workersCompId = workersCompId;
    }

    public String getPayGroup() {
        return payGroup;
    }

    public void setPayGroup(String payGroup) {
        this.payGroup = payGroup;
    }

    public String getRegularPayAmount() {
        return regularPayAmount;
    }

    public void setRegularPayAmount(String regularPayAmount) {
        this.regularPayAmount = regularPayAmount;
    }

    public String getOvertimePayAmount() {
        return overtimePayAmount;
    }

    public void setOvertimePayAmount(String overtimePayAmount) {
        this.overtimePayAmount = overtimePayAmount;
    }

    public String getPremiumPayAmount() {
        return premiumPayAmount;
    }

    public void setPremiumPayAmount(String premiumPayAmount) {
        this.premiumPayAmount = premiumPayAmount;
    }

    public boolean isEmpCertifiedExempt() {
        return empCertifiedExempt;
    }

    public void setEmpCertifiedExempt(boolean empCertifiedExempt) {
        this.empCertifiedExempt = empCertifiedExempt;
    }

    /**
     * email is not set by the constructor, so this returns null until setEmail is called.
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPositionRef() {
        return positionRef;
    }

    public void setPositionRef(String positionRef) {
        this.positionRef = positionRef;
    }
}
