/*
 * Static helpers that turn temporal and boolean values into text according to a field's configured
 * format, and parse such text back. For temporal values, the format is treated either as a
 * day-of-week numbering choice, handled through WeekFields whose week starts on the chosen day, or
 * as a DateTimeFormatter pattern. Boolean formatting maps a fixed set of format labels to word
 * pairs, and parsing accepts any of those words regardless of case. Formatting failures yield an
 * empty string rather than an exception, while parsing failures propagate.
 */
package com.galleto.interfaces.file.format;

import com.galleto.enums.DayOfWeekFormat;
import com.galleto.interfaces.file.dto.Field;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.FormatStyle;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.WeekFields;

public class FieldFormatter {

	public static final DateTimeFormatter DATE_OUTPUT_FORMATTER = DateTimeFormatter.ofPattern("MMM d, yyyy");
	public static final DateTimeFormatter DATE_TIME_OUTPUT_FORMATTER = DateTimeFormatter.ofPattern("MMM d, yyyy h:mm:ss a");

	public static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ISO_DATE;
	/**
	 * Uses the default locale's medium date style and short time style.
	 */
	public static final DateTimeFormatter MEDIUM_STYLED_FORMATTER = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT);

	/**
	 * Returns an empty string for a null value, a blank format, or a pattern that fails to build
	 * or to format. Otherwise the format is first looked up as a day-of-week choice, and it is
	 * used as a pattern only when that lookup returns null.
	 */
	public static String format(TemporalAccessor temporalAccessor, Field field){

		String formattedValue = "";

		if(temporalAccessor != null) {

			String format = field.getProperties().getFieldFormat();

			// Process only if valid format value is found.
			if(format != null && !format.trim().isEmpty()) {

				DayOfWeekFormat dayOfWeekFormat = DayOfWeekFormat.findByEnumName(format);

				if(dayOfWeekFormat != null) {
					formattedValue = getFormattedValue(temporalAccessor, dayOfWeekFormat);
				}
				else {
					try {
						// A pattern the value cannot satisfy, such as one asking for hours from a
						// LocalDate, throws here and is caught, which leaves the empty string.
						formattedValue = DateTimeFormatter.ofPattern(format).format(temporalAccessor);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		return formattedValue;

	}

	/**
	 * Gives the day's position, 1 to 7, in a week that starts on the chosen day, minus one for the
	 * _0 variants. Example: a Wednesday gives 2 with TUESDAY_1 and 1 with TUESDAY_0.
	 */
	public static String getFormattedValue(TemporalAccessor temporal, DayOfWeekFormat dayOfWeekFormat) {

		String formattedValue = "";

		if(temporal != null && dayOfWeekFormat != null) {

			WeekFields weekFields = createWeekFields(dayOfWeekFormat);

			// The value must carry a day of week. A LocalTime throws here, and format does not
			// catch this path.
			int value = temporal.get(weekFields.dayOfWeek());

			// Check the day of the week and adjust the value of the formatted value according to the selected field format.
			switch (dayOfWeekFormat) {
				case MONDAY_0:
				case TUESDAY_0:
				case WEDNESDAY_0:
				case THURSDAY_0:
				case FRIDAY_0:
				case SATURDAY_0:
				case SUNDAY_0:
					// Turns the 1-based position into a 0-based one, so the week's start day
					// prints as 0.
					value--;
					break;
			}

			formattedValue = String.valueOf(value);

		}

		return formattedValue;
	}

	/**
	 * Only the start day matters for dayOfWeek. The minimal-days value of 7 affects week
	 * numbering, not the result used here.
	 */
	private static WeekFields createWeekFields(DayOfWeekFormat dayOfWeekFormat){

		WeekFields weekFields = null;

		// Create WeekFields whose week starts on the selected day.
		switch (dayOfWeekFormat) {

			case MONDAY_0:
			case MONDAY_1:
				weekFields = WeekFields.of(DayOfWeek.MONDAY, 7);
				break;

			case TUESDAY_0:
			case TUESDAY_1:
				weekFields = WeekFields.of(DayOfWeek.TUESDAY, 7);
				break;

			case WEDNESDAY_0:
			case WEDNESDAY_1:
				weekFields = WeekFields.of(DayOfWeek.WEDNESDAY, 7);
				break;

			case THURSDAY_0:
			case THURSDAY_1:
				weekFields = WeekFields.of(DayOfWeek.THURSDAY, 7);
				break;

			case FRIDAY_0:
			case FRIDAY_1:
				weekFields = WeekFields.of(DayOfWeek.FRIDAY, 7);
				break;

			case SATURDAY_0:
			case SATURDAY_1:
				weekFields = WeekFields.of(DayOfWeek.SATURDAY, 7);
				break;

			case SUNDAY_0:
			case SUNDAY_1:
				weekFields = WeekFields.of(DayOfWeek.SUNDAY, 7);
				break;

		}

		return weekFields;

	}

	/**
	 * A missing field, properties or format falls to the default True/False pair, as does any
	 * unlisted label. A null value gives an empty string.
	 */
	public static String formatBoolean(Boolean value, Field field) {
		String format = "";
		String formattedValue = "";

		if(field != null && field.getProperties() != null && field.getProperties().getFieldFormat() != null) {
			format = field.getProperties().getFieldFormat();
		}

		if(value != null) {

			switch (format) {

				case "True / False":
					formattedValue = value ? "True" : "False";
					break;

				case "T / F (True / False)":
					formattedValue = value ? "T" : "F";
					break;

				case "1 / 0 (True / False)":
					formattedValue = value ? "1" : "0";
					break;

				case "Yes / No (True / False)":
					formattedValue = value ? "Yes" : "No";
					break;

				case "Y / N (True / False)":
					formattedValue = value ? "Y" : "N";
					break;
				default:
					formattedValue = value ? "True" : "False";
			}
		}

		return formattedValue;
	}

	/**
	 * Never returns null: null or unrecognised text, including "No" or "F", yields FALSE. Matching
	 * ignores case, so "yes" and "y" both give TRUE.
	 */
	public static Boolean parseBoolean(String formattedValue) {
		Boolean booleanValue = Boolean.FALSE;
		if(formattedValue != null) {
			switch (formattedValue.toUpperCase()) {
				case "TRUE":
					booleanValue = Boolean.TRUE;
					break;
				case "T":
					booleanValue = Boolean.TRUE;
					break;
				case "1":
					booleanValue = Boolean.TRUE;
					break;
				case "YES":
					booleanValue = Boolean.TRUE;
					break;
				case "Y":
					booleanValue = Boolean.TRUE;
					break;
				default:
					booleanValue = Boolean.FALSE;
			}
		}
		return booleanValue;
	}

	/**
	 * Turns the best parse into an Instant by reading it as UTC. A date alone becomes midnight,
	 * and a time alone is placed on today's date in the system default zone; for example, 08:30
	 * becomes today at 08:30Z.
	 */
	public static Instant parseInstant(String value, Field field) throws DateTimeParseException {
		Instant instant = null;
		TemporalAccessor accessor = parseTemporalAccessor(value, field);
		if(accessor != null) {
			LocalDateTime dateTime = null;
			if (accessor instanceof LocalDateTime) {
				dateTime = (LocalDateTime) accessor;
			} else if (accessor instanceof LocalDate) {
				dateTime = ((LocalDate) accessor).atStartOfDay();
			} else if (accessor instanceof LocalTime) {
				dateTime = LocalDate.now().atTime((LocalTime) accessor);
			}
			instant = dateTime.atZone(ZoneId.of("Z")).toInstant();
		}
		return instant;
	}

	/**
	 * Null or blank input returns null without parsing. Otherwise the field's format pattern is
	 * applied, and text that does not match it throws DateTimeParseException to the caller.
	 */
	public static TemporalAccessor parseTemporalAccessor(String value, Field field) throws DateTimeParseException {
		TemporalAccessor dateTime = null;
		if(value != null && !value.trim().isEmpty()) {
			DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern(field.getProperties().getFieldFormat());
			// parseBest tries the queries in order, so a pattern with both date and time yields
			// LocalDateTime, a date-only pattern yields LocalDate, and a time-only pattern yields
			// LocalTime.
			dateTime = dateFormatter.parseBest(value, LocalDateTime::from, LocalDate::from, LocalTime::from);
		}
		return dateTime;
	}
}
