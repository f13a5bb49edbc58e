/*
 * Holds the display names for employee, location, task and asset, starting from fixed defaults. A
 * static initializer runs once, when the class is first used, and replaces those defaults with
 * names fetched from the web API. After that, the getters always return the same values for as
 * long as the class stays loaded.
 */
package com.galleto.xpressmax.datamanagers;

import com.galleto.xpressmax.client.WebApi;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

public class CustomLabelManager {

    private static final String LABEL_KEY_EMPLOYEE = "employee";
    private static final String LABEL_KEY_LOCATION = "location";
    private static final String LABEL_KEY_TASK = "task";
    private static final String LABEL_KEY_ASSET = "asset";

    private static String employeeLabel = "Employee";
    private static String locationLabel = "Location";
    private static String takLabel = "Task";
    private static String assetLabel = "Asset";

    static {
        try {
            // Requests only the customLabels field of the company record; only the first element
            // of the returned array is read.
            String customRequest = "v2.0/Company?$select=customLabels";
            JsonArray companyArr = WebApi.getInstance().httpRestRequest(customRequest);
            if (companyArr.size() > 0) {
                JsonObject companyData = companyArr.get(0).getAsJsonObject();
                JsonElement labelsElement = companyData.get("customLabels");
                // A missing or non-array customLabels element leaves all four defaults in place.
                if (labelsElement != null && labelsElement.isJsonArray()) {
                    JsonArray labels = labelsElement.getAsJsonArray();
                    for (int i = 0; i < labels.size(); i++) {
                        JsonObject customLabelItem = labels.get(i).getAsJsonObject();
                        String labelKey = customLabelItem.get("key").getAsString();
                        JsonElement valueElement = customLabelItem.get("value");
                        // A missing or JSON-null value becomes null, so that label keeps its
                        // default.
                        String label = valueElement != null && !valueElement.isJsonNull() ? valueElement.getAsString() : null;

                        // Blank values such as "  " are also skipped. Keys other than the four
                        // constants are ignored, and a repeated key keeps the last non-blank
                        // value.
                        if (label != null && !label.trim().isEmpty()) {
                            switch (labelKey) {
                                case LABEL_KEY_EMPLOYEE:
                                    employeeLabel = label;
                                    break;
                                case LABEL_KEY_LOCATION:
                                    locationLabel = label;
                                    break;
                                case LABEL_KEY_TASK:
                                    takLabel = label;
                                    break;
                                case LABEL_KEY_ASSET:
                                    assetLabel = label;
                                    break;
                            }
                        }
                    }
                }
            }
        } catch (IOException ioe) {
            // On an IOException the labels read so far stay as set and the rest keep their
            // defaults.
            ioe.printStackTrace();
        }
    }

    public static String getEmployeeLabel() {
        return employeeLabel;
    }

    public static String getLocationLabel() {
        return locationLabel;
    }

    public static String getTaskLabel() {
        return takLabel;
    }

    public static String getAssetLabel() {
        return assetLabel;
    }

}
