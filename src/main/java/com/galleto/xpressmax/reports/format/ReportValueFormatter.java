/*
 * Supplies DynamicReports value formatters that turn cell values into text. Four of them take a
 * Number of hours or seconds and hand it to TimeRecordParser's TimeFormatter; the seconds variants
 * first convert through a TimeConverter. Each call builds fresh helpers, so these formatter
 * instances hold no state between cells. The fifth renders a ZonedDateTime with the
 * DateTimeFormatter it was given.
 */
package com.galleto.xpressmax.reports.format;

import com.galleto.interfaces.file.parse.TimeRecordParser;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import net.sf.dynamicreports.report.base.expression.AbstractValueFormatter;
import net.sf.dynamicreports.report.definition.ReportParameters;

public class ReportValueFormatter {
	public static class HoursToDecimalTimeFormatter extends AbstractValueFormatter<String, Number> {

		public HoursToDecimalTimeFormatter() {
		}

		@Override
		public String format(Number value, ReportParameters reportParameters) {
			String formattedValue = null; 
			TimeRecordParser.TimeFormatter timeFormatter = new TimeRecordParser.TimeFormatter();
			// The full double is passed, so fractional hours such as 1.5 are kept.
			timeFormatter.setHours(value.doubleValue());
			formattedValue = timeFormatter.getDecimalFormatHours();
			return formattedValue;
		}
	}

	public static class HoursToMinuteTimeFormatter extends AbstractValueFormatter<String, Number> {

		public HoursToMinuteTimeFormatter() {
		}

		@Override
		public String format(Number value, ReportParameters reportParameters) {
			String formattedValue = null; 
			TimeRecordParser.TimeFormatter timeFormatter = new TimeRecordParser.TimeFormatter();
			timeFormatter.setHours(value.doubleValue());
			formattedValue = timeFormatter.getMinuteFormatHours();
			return formattedValue;
		}
	}

	public static class SecondsToDecimalTimeFormatter extends AbstractValueFormatter<String, Number> {

		public SecondsToDecimalTimeFormatter() {
		}

		@Override
		public String format(Number value, ReportParameters reportParameters) {
			String formattedValue = null; 
			TimeRecordParser.TimeFormatter timeFormatter = new TimeRecordParser.TimeFormatter();
			// The converter starts at 0 and is then set to the cell's seconds, and its hours value
			// feeds the formatter.
			TimeRecordParser.TimeConverter timeConverter = new TimeRecordParser.TimeConverter(0L);
			// longValue truncates, so 90.9 seconds is formatted as 90.
			long seconds = value.longValue();
			timeConverter.setSeconds(seconds);
			timeFormatter.setHours(timeConverter.getTimeHours());
			formattedValue = timeFormatter.getDecimalFormatHours();
			return formattedValue;
		}
	}

	public static class SecondsToMinuteTimeFormatter extends AbstractValueFormatter<String, Number> {

		public SecondsToMinuteTimeFormatter() {
		}

		@Override
		public String format(Number value, ReportParameters reportParameters) {
			String formattedValue = null; 
			TimeRecordParser.TimeFormatter timeFormatter = new TimeRecordParser.TimeFormatter();
			TimeRecordParser.TimeConverter timeConverter = new TimeRecordParser.TimeConverter(0L);
			long seconds = value.longValue();
			timeConverter.setSeconds(seconds);
			timeFormatter.setHours(timeConverter.getTimeHours());
			// Unlike HoursToMinuteTimeFormatter, this variant passes ":" to getMinuteFormatHours.
			formattedValue = timeFormatter.getMinuteFormatHours(":");
			return formattedValue;
		}
	}

	public static class ZonedDateTimeValueFormatter extends AbstractValueFormatter<String, ZonedDateTime> {

		/**
		 * Set once by the constructor; ZonedDateTimeType passes its own formatter here, so cell
		 * text matches its valueToString.
		 */
		private DateTimeFormatter formatter;

		public ZonedDateTimeValueFormatter(DateTimeFormatter formatter) {
			this.formatter = formatter;
		}

		@Override
		public String format(ZonedDateTime dateTime, ReportParameters reportParameters) {
			String formattedValue = null;

			// A null cell yields null rather than an empty string.
			if (dateTime != null) {
				formattedValue = formatter.format(dateTime);
			}

			return formattedValue;
		}
	}
}
