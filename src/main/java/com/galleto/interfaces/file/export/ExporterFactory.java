/*
 * Chooses the exporter for a template's entity and builds it through the exporter's one-argument
 * constructor, which loads the records at that point.
 */
package com.galleto.interfaces.file.export;

import com.galleto.interfaces.file.dto.Template;

import java.io.IOException;

public class ExporterFactory {

    /**
     * Any IOException from the chosen exporter's data load reaches the caller.
     */
    public static Exporter getExporter(Template sheetTemplate) throws IOException {
        Exporter exporter = null;

        // An entity with no case here leaves the result null, and that null is returned. A null
        // entity makes the enum switch throw NullPointerException.
        switch (sheetTemplate.getEntity()){
            case ASSET:
                exporter = new AssetExporter(sheetTemplate);
                break;
            case ASSET_ASSIGNMENT:
                exporter = new AssetAssignmentExporter(sheetTemplate);
                break;
            case ASSET_USAGE:
                exporter = new AssetUsageExporter(sheetTemplate);
                break;
            case DEVICE:
                exporter = new DeviceExporter(sheetTemplate);
                break;
            case EMPLOYEE:
                exporter = new EmployeeExporter(sheetTemplate);
                break;
            case LOCATION:
                exporter = new LocationExporter(sheetTemplate);
                break;
            case TASK:
                exporter = new TaskExporter(sheetTemplate);
                break;
            case TIME_RECORDS:
                exporter = new TimeRecordExporter(sheetTemplate);
                break;
        }

        return exporter;
    }

}
