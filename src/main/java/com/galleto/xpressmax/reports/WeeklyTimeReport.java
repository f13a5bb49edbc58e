/*
 * Builds the shared layout and data for reports that show one hours column for each of seven
 * consecutive days, followed by regular, overtime and double-time columns. The constructor derives
 * the seven dates from the criteria's start date. It then creates a right-aligned duration field
 * for each column, with a grand total and a summed subtotal. getTimeRecordList fetches, sorts,
 * filters and consolidates the time records, and parseBean then copies each record's weekday
 * totals and overtime split into a WeeklyTimeReportBean. The day columns follow the start date
 * rather than a fixed weekday, so setDayTotal maps each column's calendar weekday to the record's
 * matching total.
 */
package com.galleto.xpressmax.reports;

import com.galleto.enums.ConsolidateBy;
import com.galleto.interfaces.file.datamanager.CompanyDataManager;
import com.galleto.interfaces.file.dto.Company;
import com.galleto.interfaces.file.dto.DateRange;
import com.galleto.interfaces.file.dto.TimeRecord;
import com.galleto.interfaces.file.sorter.ConsolidatorFactory;
import com.galleto.xpressmax.reports.beans.WeeklyTimeReportBean;
import com.galleto.xpressmax.reports.format.ReportValueFormatter;

import java.io.IOException;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;

import net.sf.dynamicreports.report.base.expression.AbstractSimpleExpression;
import net.sf.dynamicreports.report.builder.DynamicReports;
import net.sf.dynamicreports.report.constant.Calculation;
import net.sf.dynamicreports.report.constant.HorizontalTextAlignment;
import net.sf.dynamicreports.report.definition.ReportParameters;
import net.sf.dynamicreports.report.definition.expression.DRIValueFormatter;

/**
 * A base class for reports showing day totals on a weekly DateRange
 */
public abstract class WeeklyTimeReport extends TimeReport {

    /**
     * The seven consecutive column dates, with day1 being the criteria's start date; all of them
     * stay null when the criteria have no date range or no start date.
     */
    protected ZonedDateTime day1;
    protected ZonedDateTime day2;
    protected ZonedDateTime day3;
    protected ZonedDateTime day4;
    protected ZonedDateTime day5;
    protected ZonedDateTime day6;
    protected ZonedDateTime day7;

    /**
     * One field per column date; they are created only when day1 can be derived, so they share its
     * null case.
     */
    protected ReportField day1ReportField;
    protected ReportField day2ReportField;
    protected ReportField day3ReportField;
    protected ReportField day4ReportField;
    protected ReportField day5ReportField;
    protected ReportField day6ReportField;
    protected ReportField day7ReportField;

    /**
     * Weekly totals split by pay rate; unlike the day columns, these are created in every case.
     */
    protected ReportField regularTimeReportField;
    protected ReportField overtimeReportField;
    protected ReportField doubleTimeReportField;

    /**
     * Column heading made of the weekday, a line break and the month and day, e.g. "Mon \nJan 6".
     * getTimeRecordList also uses it to match a record's date to a column.
     */
    public static final DateTimeFormatter dayHeadingFormatter = DateTimeFormatter.ofPattern("EEE' \n'MMM' 'd");

    /**
     * Field names for the day columns; they match the property names behind setDay1TotalHours
     * through setDay7TotalHours, which setDayTotal fills.
     */
    public static final String day1FieldName = "day1TotalHours";
    public static final String day2FieldName = "day2TotalHours";
    public static final String day3FieldName = "day3TotalHours";
    public static final String day4FieldName = "day4TotalHours";
    public static final String day5FieldName = "day5TotalHours";
    public static final String day6FieldName = "day6TotalHours";
    public static final String day7FieldName = "day7TotalHours";

    /**
     * Computes the dates and builds every column field up front. When day1 cannot be derived, only
     * the three pay-rate columns are built.
     */
    public WeeklyTimeReport() {
        super();

        // reportCriteria is read right after super(), so the superclass constructor must already
        // have set it.
        DateRange dateRange = reportCriteria.getDateRange();

        if (dateRange != null && dateRange.getStartDate() != null) {

            // The start is a local date-time placed in the system zone. plusDays keeps the local
            // time of day, so each later date is the same clock time on the next calendar day,
            // even across a daylight-saving change.
            day1 = dateRange.getStartDate().atZone(ZoneId.systemDefault());
            day2 = day1.plusDays(1);
            day3 = day2.plusDays(1);
            day4 = day3.plusDays(1);
            day5 = day4.plusDays(1);
            day6 = day5.plusDays(1);
            day7 = day6.plusDays(1);

            Integer timeFieldWidth = 33;

            // The report fields
            day1ReportField = createDayTotalHoursReportField(day1FieldName, dayHeadingFormatter.format(day1),
                                                             timeFieldWidth);
            System.err.println("day1ReportField created!");

            day2ReportField = createDayTotalHoursReportField(day2FieldName, dayHeadingFormatter.format(day2),
                                                             timeFieldWidth);
            day3ReportField = createDayTotalHoursReportField(day3FieldName, dayHeadingFormatter.format(day3),
                                                             timeFieldWidth);
            day4ReportField = createDayTotalHoursReportField(day4FieldName, dayHeadingFormatter.format(day4),
                                                             timeFieldWidth);
            day5ReportField = createDayTotalHoursReportField(day5FieldName, dayHeadingFormatter.format(day5),
                                                             timeFieldWidth);
            day6ReportField = createDayTotalHoursReportField(day6FieldName, dayHeadingFormatter.format(day6),
                                                             timeFieldWidth);
            day7ReportField = createDayTotalHoursReportField(day7FieldName, dayHeadingFormatter.format(day7),
                                                             timeFieldWidth);

            day1ReportField.setDuration(Boolean.TRUE);
            day2ReportField.setDuration(Boolean.TRUE);
            day3ReportField.setDuration(Boolean.TRUE);
            day4ReportField.setDuration(Boolean.TRUE);
            day5ReportField.setDuration(Boolean.TRUE);
            day6ReportField.setDuration(Boolean.TRUE);
            day7ReportField.setDuration(Boolean.TRUE);

            day1ReportField.setShowGrandTotal(Boolean.TRUE);
            day2ReportField.setShowGrandTotal(Boolean.TRUE);
            day3ReportField.setShowGrandTotal(Boolean.TRUE);
            day4ReportField.setShowGrandTotal(Boolean.TRUE);
            day5ReportField.setShowGrandTotal(Boolean.TRUE);
            day6ReportField.setShowGrandTotal(Boolean.TRUE);
            day7ReportField.setShowGrandTotal(Boolean.TRUE);

            // Add sub-totals
            Subtotal day1Subtotal = new Subtotal(new TotalHoursExpression(day1ReportField.getName()), Calculation.SUM,
                    "Subtotal : ");
            Subtotal day2Subtotal = new Subtotal(new TotalHoursExpression(day2ReportField.getName()), Calculation.SUM,
                    "Subtotal : ");
            Subtotal day3Subtotal = new Subtotal(new TotalHoursExpression(day3ReportField.getName()), Calculation.SUM,
                    "Subtotal : ");
            Subtotal day4Subtotal = new Subtotal(new TotalHoursExpression(day4ReportField.getName()), Calculation.SUM,
                    "Subtotal : ");
            Subtotal day5Subtotal = new Subtotal(new TotalHoursExpression(day5ReportField.getName()), Calculation.SUM,
                    "Subtotal : ");
            Subtotal day6Subtotal = new Subtotal(new TotalHoursExpression(day6ReportField.getName()), Calculation.SUM,
                    "Subtotal : ");
            Subtotal day7Subtotal = new Subtotal(new TotalHoursExpression(day7ReportField.getName()), Calculation.SUM,
                    "Subtotal : ");

            day1ReportField.setSubtotal(day1Subtotal);
            day2ReportField.setSubtotal(day2Subtotal);
            day3ReportField.setSubtotal(day3Subtotal);
            day4ReportField.setSubtotal(day4Subtotal);
            day5ReportField.setSubtotal(day5Subtotal);
            day6ReportField.setSubtotal(day6Subtotal);
            day7ReportField.setSubtotal(day7Subtotal);

        }

        // Create the Regular, Overtime and Double Time report fields
        regularTimeReportField = createDayTotalHoursReportField("regularTime", "Regular \nTime", 40);
        overtimeReportField = createDayTotalHoursReportField("overtime", "Overtime", 40);
        doubleTimeReportField = createDayTotalHoursReportField("doubleTime", "Double \nTime", 40);

        regularTimeReportField.setShowGrandTotal(Boolean.TRUE);
        overtimeReportField.setShowGrandTotal(Boolean.TRUE);
        doubleTimeReportField.setShowGrandTotal(Boolean.TRUE);

        // Add sub-totals
        Subtotal regularTimeSubtotal = new Subtotal(new TotalHoursExpression(regularTimeReportField.getName()),
                Calculation.SUM, "Subtotal : ");
        Subtotal overimeSubtotal = new Subtotal(new TotalHoursExpression(overtimeReportField.getName()), Calculation.SUM,
                "Subtotal : ");
        Subtotal doubleTimeSubtotal = new Subtotal(new TotalHoursExpression(doubleTimeReportField.getName()),
                Calculation.SUM, "Subtotal : ");

        regularTimeReportField.setSubtotal(regularTimeSubtotal);
        overtimeReportField.setSubtotal(overimeSubtotal);
        doubleTimeReportField.setSubtotal(doubleTimeSubtotal);
    }

    @Override
    public ReportGroup getReportGroup() {
        return ReportGroup.TIME;
    }

    @Override
    public boolean isWeeklyDateRange() {
        return true;
    }

    /**
     * Chooses minute or decimal display for every hours column. It is called once per field by
     * createDayTotalHoursReportField, so the company setting is looked up for each of the up to
     * ten columns.
     */
    @Override
    protected DRIValueFormatter<String, Number> getTotalTimeFieldValueFormatter() {

        Company company = null;
        // If the company cannot be read, the stack trace is printed and company stays null.
        try { company = CompanyDataManager.getInstance().getCompany(); } catch (IOException e) { e.printStackTrace(); }

        // Minute format is used only when the company selects TIME_FORMAT_MINUTE; a missing
        // company or any other setting falls back to decimal hours.
        if (company != null && company.getTimeFormat() == Company.TIME_FORMAT_MINUTE) {
            return new ReportValueFormatter.HoursToMinuteTimeFormatter();
        } else {
            return new ReportValueFormatter.HoursToDecimalTimeFormatter();
        }

    }

    /**
     * Reads a Double field of the current row by name; it serves as the summed expression of each
     * column's subtotal.
     */
    protected class TotalHoursExpression extends AbstractSimpleExpression<Double> {

        private String fieldName;

        public TotalHoursExpression(String fieldName) {
            this.fieldName = fieldName;
        }

        @Override
        public Double evaluate(ReportParameters reportParameters) {
            return reportParameters.getFieldValue(fieldName);
        }
    }

    /**
     *
     * @param fieldName
     * @param label
     * @param width
     * @return
     */
    protected ReportField createDayTotalHoursReportField(String fieldName, String label, Integer width) {

        // Fields hold double hours with a "0.00" pattern. The formatter from
        // getTotalTimeFieldValueFormatter is attached so the company's time format applies to the
        // column.
        ReportField totalSecondsField = new ReportField(fieldName, DynamicReports.type.doubleType(), label);
        totalSecondsField.setHorizontalTextAlignment(HorizontalTextAlignment.RIGHT);
        totalSecondsField.setFixedWidth(width);
        totalSecondsField.setDuration(true);
        totalSecondsField.setPattern("0.00");
        totalSecondsField.setValueFormatter(getTotalTimeFieldValueFormatter());

        return totalSecondsField;
    }

    /**
     *
     * @param reloadData
     * @param comparator
     * @return
     */
    public ArrayList<TimeRecord> getTimeRecordList(boolean reloadData, Comparator<TimeRecord> comparator) {

        // Make sure the Date Range is Weekly before getting the list
        reportCriteria.getDateRange().setEndDate(this.day7.toLocalDateTime());

        // The fetch happens after the end-date change, so any use of reportCriteria in the
        // superclass sees the seven-day range.
        ArrayList<TimeRecord> timeRecordList = super.getTimeRecordList(reloadData);

        // Sorting comes before filtering, and the filter keeps that order, so consolidation
        // receives records already ordered by the comparator.
        Collections.sort(timeRecordList, comparator);

        // Remove any Time Records with days the user have not selected
        ArrayList<TimeRecord> filteredList = new ArrayList();
        String day1String = WeeklyTimeReport.dayHeadingFormatter.format(day1);
        String day2String = WeeklyTimeReport.dayHeadingFormatter.format(day2);
        String day3String = WeeklyTimeReport.dayHeadingFormatter.format(day3);
        String day4String = WeeklyTimeReport.dayHeadingFormatter.format(day4);
        String day5String = WeeklyTimeReport.dayHeadingFormatter.format(day5);
        String day6String = WeeklyTimeReport.dayHeadingFormatter.format(day6);
        String day7String = WeeklyTimeReport.dayHeadingFormatter.format(day7);

        // A day column counts as selected only if its ReportField is found in this list by
        // contains. The list must therefore hold the field objects built in the constructor, or
        // ones equal to them.
        ArrayList<ReportField> selectedReportFields = reportCriteria.getSelectedReportFieldList();

        for (TimeRecord timeRecord : timeRecordList) {

            // A record is dated by its in-time, or by its out-time when it has no in-time.
            ZonedDateTime dateTime = null;

            if (timeRecord.getInTimeStampAsZonedDateTime() != null) {
                dateTime = timeRecord.getInTimeStampAsZonedDateTime();
            } else {
                dateTime = timeRecord.getOutTimeStampAsZonedDateTime();
            }

            // Records are matched to a column by comparing heading strings. For example, a record
            // on Wed Jan 8 gives "Wed \nJan 8" and falls into the day3 column for a week starting
            // Mon Jan 6. A record matching none of the seven dates is dropped, and so is one whose
            // column is not selected.
            String dateString = WeeklyTimeReport.dayHeadingFormatter.format(dateTime);

            if (dateString.equals(day1String)) {
                if (selectedReportFields.contains(day1ReportField)) {
                    filteredList.add(timeRecord);
                }
            } else if (dateString.equals(day2String)) {
                if (selectedReportFields.contains(day2ReportField)) {
                    filteredList.add(timeRecord);
                }
            } else if (dateString.equals(day3String)) {
                if (selectedReportFields.contains(day3ReportField)) {
                    filteredList.add(timeRecord);
                }
            } else if (dateString.equals(day4String)) {
                if (selectedReportFields.contains(day4ReportField)) {
                    filteredList.add(timeRecord);
                }
            } else if (dateString.equals(day5String)) {
                if (selectedReportFields.contains(day5ReportField)) {
                    filteredList.add(timeRecord);
                }
            } else if (dateString.equals(day6String)) {
                if (selectedReportFields.contains(day6ReportField)) {
                    filteredList.add(timeRecord);
                }
            } else if (dateString.equals(day7String)) {
                if (selectedReportFields.contains(day7ReportField)) {
                    filteredList.add(timeRecord);
                }
            }

        }

        // Consolidate by Location, Employee or Task if those fields are selected
        LinkedHashSet<ConsolidateBy> consolidateBy = new LinkedHashSet();

        if (reportCriteria.getSelectedReportFieldList().contains(locationCodeField)
                || reportCriteria.getSelectedReportFieldList().contains(locationNameField)) {
            consolidateBy.add(ConsolidateBy.LOCATION);
        }

        if (reportCriteria.getSelectedReportFieldList().contains(employeeCodeField)
                || reportCriteria.getSelectedReportFieldList().contains(employeeNameField)) {
            consolidateBy.add(ConsolidateBy.EMPLOYEE);
        }

        if (reportCriteria.getSelectedReportFieldList().contains(taskCodeField)
                || reportCriteria.getSelectedReportFieldList().contains(taskNameField)) {
            consolidateBy.add(ConsolidateBy.TASK);
        }

        // If consolidation throws IOException, the stack trace is printed and the filtered list is
        // returned unconsolidated.
        ArrayList<TimeRecord> consolidatedList = filteredList;
        try {
            consolidatedList = ConsolidatorFactory.consolidateTimeRecords(filteredList, consolidateBy);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return consolidatedList;
    }

    /**
     *
     * @param reportBean
     * @param timeRecord
     * @return
     */
    protected WeeklyTimeReportBean parseBean(WeeklyTimeReportBean reportBean, TimeRecord timeRecord) {

        // The superclass fills the common bean properties. The cast requires the bean it returns
        // to be a WeeklyTimeReportBean.
        reportBean = (WeeklyTimeReportBean) super.parseBean(reportBean, timeRecord);

        // All seven columns are tried for every record, and each one gets the record's total for
        // that column's weekday.
        setDayTotal(1, day1, timeRecord, reportBean);
        setDayTotal(2, day2, timeRecord, reportBean);
        setDayTotal(3, day3, timeRecord, reportBean);
        setDayTotal(4, day4, timeRecord, reportBean);
        setDayTotal(5, day5, timeRecord, reportBean);
        setDayTotal(6, day6, timeRecord, reportBean);
        setDayTotal(7, day7, timeRecord, reportBean);

        // These three values back the pay-rate columns created in the constructor.
        reportBean.setRegularTime(timeRecord.getNoOvertime());
        reportBean.setOvertime(timeRecord.getOvertime1());
        reportBean.setDoubleTime(timeRecord.getOvertime2());

        return reportBean;

    }

    /**
     * daySequence picks the bean column from 1 to 7, while date picks which weekday total to read.
     * For example, with a Wednesday start, daySequence 1 with Wednesday's date copies
     * getWednesdayTime into day1TotalHours.
     */
    private void setDayTotal(int daySequence, ZonedDateTime date, TimeRecord timeRecord, WeeklyTimeReportBean reportBean) {

        Double totalHours = null;

        switch (date.getDayOfWeek()) {
            case MONDAY:
                totalHours = timeRecord.getMondayTime();
                break;
            case TUESDAY:
                totalHours = timeRecord.getTuesdayTime();
                break;
            case WEDNESDAY:
                totalHours = timeRecord.getWednesdayTime();
                break;
            case THURSDAY:
                totalHours = timeRecord.getThursdayTime();
                break;
            case FRIDAY:
                totalHours = timeRecord.getFridayTime();
                break;
            case SATURDAY:
                totalHours = timeRecord.getSaturdayTime();
                break;
            case SUNDAY:
                totalHours = timeRecord.getSundayTime();
                break;
                
        }

        // Note: Only positive totals are set on the bean
        if (totalHours > 0.0) {
            // A daySequence outside 1 to 7 sets nothing.
            switch (daySequence) {
                case 1:
                    reportBean.setDay1TotalHours(totalHours);
                    break;
                case 2:
                    reportBean.setDay2TotalHours(totalHours);
                    break;
                case 3:
                    reportBean.setDay3TotalHours(totalHours);
                    break;
                case 4:
                    reportBean.setDay4TotalHours(totalHours);
                    break;
                case 5:
                    reportBean.setDay5TotalHours(totalHours);
                    break;
                case 6:
                    reportBean.setDay6TotalHours(totalHours);
                    break;
                case 7:
                    reportBean.setDay7TotalHours(totalHours);
                    break;
            }
        }

    }
}
