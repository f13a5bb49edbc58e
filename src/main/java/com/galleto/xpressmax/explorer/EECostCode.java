package com.galleto.xpressmax.explorer;

import com.google.gson.annotations.SerializedName;

/**
 * A job cost code record of Explorer Eclipse (appData cm/JC/srJC_Cost_Codes), mapped with Gson.
 */
public class EECostCode {

    @SerializedName("JOB")
    private String jobCode;

    @SerializedName("COST_CODE")
    private String costCode;

    @SerializedName("DESCRIPTION")
    private String description;

    public String getJobCode() {
        return jobCode;
    }

    public String getCostCode() {
        return costCode;
    }

    public String getDescription() {
        return description;
    }
}
