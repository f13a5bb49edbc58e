/*
 * Turns a list of time records into a text import file shaped by a template's settings. export
 * creates a timestamped directory under the chosen path, writes the text from parse into the
 * settings' file name plus ".imp", then has the data manager singleton save its export list. parse
 * writes a version block, then one timeslip block per distinct employee in sorted order. As it
 * writes each record it adds that record's id to the shared export list, so the list is filled
 * before export saves it.
 */
package com.galleto.interfaces.simplyaccounting.export;

import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.TimeRecord;
import com.galleto.interfaces.file.parse.TimeRecordParser;
import com.galleto.interfaces.simplyaccounting.datamanager.SimplyAccountingTemplateDataManager;
import com.galleto.interfaces.simplyaccounting.dto.SimplyAccountingTemplate;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

public class SimplyAccountingExporter {
    private static final String EXPORT_FILE_EXTENSION = ".imp";

    /**
     * The pattern runs down to milliseconds, so exports of one template made in different
     * milliseconds get separate directories.
     */
    protected static final SimpleDateFormat EXPORT_DIR_TIMESTAMP_FORMAT = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    private static final DateTimeFormatter IN_TIME_DATE_FORMATTER = DateTimeFormatter.ofPattern("MM-dd-yyyy");

    private ArrayList<TimeRecord> timeRecordList;
    private SimplyAccountingTemplate template;

    public SimplyAccountingExporter(ArrayList<TimeRecord> timeRecordList, SimplyAccountingTemplate template) {
        this.timeRecordList = timeRecordList;

        this.template = template;
    }

    /**
     * Compares the setting's label ignoring case; an unrecognised label yields an empty string,
     * which runs every line together. A null setting throws NullPointerException on the first
     * comparison.
     */
    public String getLineEndingValue() {
        String lineEnding = "";

        if (template.getSimplyAccountingSettings().getLineEnding().equalsIgnoreCase("Line Feed")) {
            lineEnding = "\n";
        } else if (template.getSimplyAccountingSettings().getLineEnding().equalsIgnoreCase("Carriage Return/Line Feed")) {
            lineEnding = "\r\n";
        } else if (template.getSimplyAccountingSettings().getLineEnding().equalsIgnoreCase("Carriage Return")) {
            lineEnding = "\r";
        } else if (template.getSimplyAccountingSettings().getLineEnding().equalsIgnoreCase("Line Feed/Carriage Return")) {
            lineEnding = "\n\r";
        }

        return lineEnding;
    }

    /**
     * Example: path "/data/out" and template "Weekly" become "/data/out/Weekly-" plus the 17-digit
     * timestamp and a trailing "/". A path already ending in the separator gets no second one.
     */
    public String getExportDirPath() {
        String userChosenPath = template.getSimplyAccountingSettings().getExportPath();

        if (!userChosenPath.endsWith(File.separator)) {
            userChosenPath += File.separator;
        }

        userChosenPath += template.getName();
        userChosenPath += "-" + EXPORT_DIR_TIMESTAMP_FORMAT.format(new Date());
        userChosenPath += File.separator;

        return userChosenPath;
    }

    /**
     * The export list is saved only after the file is written and closed; if writing throws, the
     * save is skipped, though parse may already have added ids in memory.
     */
    public void export() throws IOException {
        String exportDirPath = getExportDirPath();
        File exportDir = new File(exportDirPath);
        // The boolean from mkdirs is not checked, so a directory that could not be created shows
        // up as an IOException from the FileWriter below.
        exportDir.mkdirs();

        // Full path for .imp file
        String exportPath = exportDirPath + template.getSimplyAccountingSettings().getFileName() + EXPORT_FILE_EXTENSION;

        File file = new File(exportPath);

        try (FileWriter fileWriter = new FileWriter(file)){
            try (BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)){
                String exportData = parse(exportDirPath);
                bufferedWriter.write(exportData);
            }
        }

        // Save list of time records to export list
        SimplyAccountingTemplateDataManager.getInstance().saveExportList();
    }

    /**
     * Returns transaction date.
     * Date is the maximum in date in a list of time records.
     * @param employeeTimeRecordList the list of input time records
     * @param employee the current employee
     * @return in date as a String
     */
    private static String getMaxInTimeString(ArrayList<TimeRecord> employeeTimeRecordList, Employee employee) throws IOException {
        String maxInTimeString = "";

        ArrayList<ZonedDateTime> inTimeList = new ArrayList<>();

        for (TimeRecord timeRecord: employeeTimeRecordList) {
            // Employees match when compareTo returns 0, the same test used to build the list
            // passed in.
            if (timeRecord.getEmployee().compareTo(employee) == 0) {
                inTimeList.add(timeRecord.getInTimeStampAsZonedDateTime());
            }
        }

        // With no matching records the empty string stays, giving an empty quoted date.
        if (inTimeList.size() > 0) {
            ZonedDateTime maxDateTime = inTimeList.get(0);

            for (int i = 1; i < inTimeList.size(); i++) {
                ZonedDateTime dateTime = inTimeList.get(i);

                if (dateTime.isAfter(maxDateTime)) {
                    maxDateTime = dateTime;
                }
            }

            // isAfter compares instants, but the date printed as MM-dd-yyyy comes from the winning
            // value's own zone.
            maxInTimeString = IN_TIME_DATE_FORMATTER.format(maxDateTime);
        }

        return maxInTimeString;
    }

    /**
     * Returns a list of exportable employees.
     * Employees are sorted by their natural order.
     * @return sorted list of employees
     */
    private ArrayList<Employee> getUniqueEmployeeList() throws IOException {
        // The set merges duplicates through Employee's equals and hashCode; the sort then fixes
        // the order parse writes.
        HashSet<Employee> employeeHashSet = new HashSet<>();

        for (TimeRecord timeRecord: timeRecordList) {
            employeeHashSet.add(timeRecord.getEmployee());
        }

        // Get the employees as an array list
        ArrayList<Employee> employeeList = new ArrayList<>(employeeHashSet);

        // Sorts the employees
        Collections.sort(employeeList);

        return employeeList;
    }

    /**
     * Get the time records associated with the current employee
     * @param employee the currently active employee
     * @return list of time records for the employee
     */
    private ArrayList<TimeRecord> getEmployeeTimeRecordList(Employee employee) throws IOException {
        ArrayList<TimeRecord> employeeTimeRecordList = new ArrayList<>();

        for (TimeRecord timeRecord: timeRecordList) {
            if (timeRecord.getEmployee().compareTo(employee) == 0) {
                employeeTimeRecordList.add(timeRecord);
            }
        }

        return employeeTimeRecordList;
    }

    /**
     * For one employee with two records: the version block, then a Timeslip block holding the
     * quoted full name, a header such as "2",,"date", one line per record with location name, task
     * code and formatted total time, then the closing tag.
     */
    public String parse(String exportDirPath) throws IOException {
        StringBuilder builder = new StringBuilder();
        String lineEndingValue = getLineEndingValue();

        builder.append("<Version>");
        builder.append(lineEndingValue);
        String regionCode = "";
        // A code of 0 is written as an empty quoted value rather than "0".
        if (template.getSimplyAccountingSettings().getRegionCode() != 0) {
            regionCode = String.valueOf(template.getSimplyAccountingSettings().getRegionCode());
        }
        builder.append("\"12001\", \"").append(regionCode).append("\"");
        builder.append(lineEndingValue);
        builder.append("</Version>");

        ArrayList<Employee> employeeList = getUniqueEmployeeList();

        for(Iterator<Employee> employeeIterator = employeeList.iterator(); employeeIterator.hasNext(); ) {
            Employee employee = employeeIterator.next();
            ArrayList<TimeRecord> employeeTimeRecordList = getEmployeeTimeRecordList(employee);

            // Line endings come before each block rather than after it; the single ending after
            // the loop ends the file.
            builder.append(lineEndingValue);
            builder.append("<Timeslip>");
            builder.append(lineEndingValue);
            builder.append("\"").append(employee.getFullName()).append("\"");
            builder.append(lineEndingValue);
            builder.append("\"").append(employeeTimeRecordList.size()).append("\",,")
                    .append("\"").append(getMaxInTimeString(employeeTimeRecordList, employee)).append("\"");

            for (TimeRecord timeRecord : employeeTimeRecordList) {
                builder.append(lineEndingValue);
                // A missing location or task, or a null name or code inside one, is written as an
                // empty quoted field.
                builder
                        .append("\"").append(timeRecord.getLocation() != null && timeRecord.getLocation().getName() != null ? timeRecord.getLocation().getName() : "").append("\", \"")
                        .append(timeRecord.getTask() != null && timeRecord.getTask().getCode() != null ? timeRecord.getTask().getCode() : "").append("\", ")
                        .append("\"").append(TimeRecordParser.convertSecondsToTimeString(timeRecord.getTotalTime())).append("\"");

                // Add the time record to the exported list
                SimplyAccountingTemplateDataManager.getInstance().getExportList().addEntry(timeRecord.getId());
            }

            builder.append(lineEndingValue);
            builder.append("</Timeslip>");
        }

        builder.append(lineEndingValue);

        return builder.toString();
    }
}
