/*
 * Defines a DynamicReports column data type for ZonedDateTime values, with one DateTimeFormatter
 * driving parsing, text conversion and the value formatter it hands out. The overloads that take
 * ReportParameters look the value up by DRIValue or by name. They then delegate to the
 * Locale-based methods with the report's locale. Failures in parsing or formatting are printed and
 * become null or an empty string instead of being thrown.
 */
package com.galleto.xpressmax.reports.type;

import com.galleto.xpressmax.reports.format.ReportValueFormatter;

import java.time.DateTimeException;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;

import net.sf.dynamicreports.report.constant.HorizontalTextAlignment;
import net.sf.dynamicreports.report.definition.DRIValue;
import net.sf.dynamicreports.report.definition.ReportParameters;
import net.sf.dynamicreports.report.definition.datatype.DRIDataType;
import net.sf.dynamicreports.report.definition.expression.DRIValueFormatter;
import net.sf.dynamicreports.report.exception.DRException;

/**
 * Provides a means to pass a ZonedDateTime object into a report as its original type rather than as a string.
 * This allows for internationalization of the ZonedDateTime object as opposed to providing the string format
 * of the ZonedDateTime object, which has a fixed localization.
 */
public class ZonedDateTimeType implements DRIDataType<ZonedDateTime, ZonedDateTime> {
    /**
     * Shared by every conversion in this type; ReportDataTypes builds its four instances with
     * localized date and time styles.
     */
    private DateTimeFormatter dateTimeFormatter;

    public ZonedDateTimeType(DateTimeFormatter dateTimeFormatter) {
        this.dateTimeFormatter = dateTimeFormatter;
    }

    @Override
    public HorizontalTextAlignment getHorizontalTextAlignment() {
        return HorizontalTextAlignment.LEFT;
    }

    @Override
    public String getPattern() {
        // No pattern string is given; text comes from this type's formatter instead.
        return null;
    }

    @Override
    public Class<ZonedDateTime> getValueClass() {
        return ZonedDateTime.class;
    }

    @Override
    public ZonedDateTime stringToValue(String value, Locale locale) throws DRException {
        ZonedDateTime dateTime = null;

        try {
            // DateTimeFormatter.parse wraps a failure of ZonedDateTime::from in
            // DateTimeParseException. Text parsed with a formatter that lacks a time or zone, like
            // the medium date one, therefore also ends as null.
            dateTime = dateTimeFormatter.parse(value, ZonedDateTime::from);
        } catch (DateTimeParseException dtpe) {
            dtpe.printStackTrace();
        }

        return dateTime;
    }

    @Override
    public String valueToString(ZonedDateTime zonedDateTime, Locale locale) {
        // A null input or a format failure gives "", whereas the value formatter returns null for
        // null.
        String value = "";

        if (zonedDateTime != null) {
            try {
                value = dateTimeFormatter.format(zonedDateTime);
            } catch (DateTimeException dte) {
                dte.printStackTrace();
            }
        }

        return value;
    }

    @Override
    public DRIValueFormatter<?, ? extends ZonedDateTime> getValueFormatter() {
        // Each call returns a new formatter object that shares this type's DateTimeFormatter.
        return new ReportValueFormatter.ZonedDateTimeValueFormatter(dateTimeFormatter);
    }

    @Override
    public ZonedDateTime stringToValue(DRIValue<String> value, ReportParameters reportParameters) throws DRException {
        return stringToValue(reportParameters.<String> getValue(value), reportParameters.getLocale());
    }

    @Override
    public ZonedDateTime stringToValue(String name, ReportParameters reportParameters) throws DRException {
        return stringToValue(reportParameters.<String> getValue(name), reportParameters.getLocale());
    }

    @Override
    public String valueToString(DRIValue<? extends ZonedDateTime> value, ReportParameters reportParameters) {
        // Looks the value up by its DRIValue; a value of another type fails the cast with
        // ClassCastException.
        return valueToString((ZonedDateTime) reportParameters.getValue(value), reportParameters.getLocale());
    }

    @Override
    public String valueToString(String name, ReportParameters reportParameters) {
        return valueToString(reportParameters.<ZonedDateTime> getValue(name), reportParameters.getLocale());
    }
}
