/*
 * Holds one equipment record that Gson reads from JSON. Gson fills the private fields through the
 * upper-case keys named in their SerializedName annotations. There are no setters, so callers can
 * only read the parsed values.
 */
package com.galleto.xpressmax.explorer;

import com.google.gson.annotations.SerializedName;

/**
 * An equipment record of Explorer Eclipse (appData cm/EQ/srEQ_Equipment_Master), mapped with Gson.
 */
public class EEEquipment {

    /**
     * The field is named code, but it holds the EQUIPMENT key's value.
     */
    @SerializedName("EQUIPMENT")
    private String code;

    @SerializedName("DESCRIPTION")
    private String description;

    @SerializedName("MAKE")
    private String make;

    @SerializedName("MODEL")
    private String model;

    @SerializedName("MODEL_YEAR")
    private String modelYear;

    @SerializedName("SERIAL_NUMBER")
    private String serialNum;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getModelYear() {
        return modelYear;
    }

    public String getSerialNum() {
        return serialNum;
    }
}
