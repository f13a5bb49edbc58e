package com.galleto.xpressmax.explorer;

import com.google.gson.annotations.SerializedName;

/**
 * A job record of Explorer Eclipse (appData cm/JC/srJC_Job_Master), mapped with Gson.
 * The address lines ADD1..ADD4 hold street, city, state/province and postal code.
 */
public class EEJob {

    @SerializedName("JOB")
    private String code;

    @SerializedName("DESCRIPTION")
    private String name;

    @SerializedName("ADD1")
    private String address;

    @SerializedName("ADD2")
    private String city;

    @SerializedName("ADD3")
    private String state;

    @SerializedName("ADD4")
    private String zip;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }
}
