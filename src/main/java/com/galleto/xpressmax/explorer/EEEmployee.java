/*
 * Gson-mapped holder for one employee record. Each field is bound to an upper-case source key
 * through @SerializedName, and the setters let the same object be filled field by field instead.
 * Fields whose key is missing stay null.
 */
package com.galleto.xpressmax.explorer;

import com.google.gson.annotations.SerializedName;

/**
 * An employee record of Explorer Eclipse (appData cm/PR/srEmployee_Master); ExplorerManager fills it
 * from the record's fields, which the names below also map with Gson.
 */
public class EEEmployee {

    @SerializedName("EMPLOYEE")
    private String code;

    /**
     * NAME is read as the full name, separate from the three parts NAME1 to NAME3 mapped below.
     */
    @SerializedName("NAME")
    private String fullName;

    /**
     * NAME1, NAME2 and NAME3 map in that order to first, middle and last name.
     */
    @SerializedName("NAME1")
    private String firstName;

    @SerializedName("NAME2")
    private String middleName;

    @SerializedName("NAME3")
    private String lastName;

    /**
     * The three address lines map by position: ADDRESS1 to address, ADDRESS2 to city, ADDRESS3 to
     * state.
     */
    @SerializedName("ADDRESS1")
    private String address;

    @SerializedName("ADDRESS2")
    private String city;

    @SerializedName("ADDRESS3")
    private String state;

    /**
     * Held as a String, so a text value like "01234" keeps its leading zero.
     */
    @SerializedName("POSTAL_CODE")
    private String postalCode;

    @SerializedName("TELEPHONE")
    private String phone;

    @SerializedName("PHONE_CELL")
    private String cell;

    @SerializedName("EMAIL")
    private String email;

    /**
     * The SIN key is stored as social.
     */
    @SerializedName("SIN")
    private String social;

    /**
     * The getters and setters below read and write the fields directly, with no trimming or
     * checks.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSocial() {
        return social;
    }

    public void setSocial(String social) {
        this.social = social;
    }
}
