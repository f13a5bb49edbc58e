package com.galleto.xpressmax.reports.type;

import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.FormatStyle;

/**
 * DynamicReports data types used within the jasper printed reports.
 */
public class ReportDataTypes {
	/**
	 * Each type is built once at class loading and shared, which works because DateTimeFormatter
	 * is immutable.
	 */
	private static final ZonedDateTimeType mediumDateType;
	private static final ZonedDateTimeType zonedDateTimeType;
	private static final ZonedDateTimeType zonedTimeType;
	private static final ZonedDateTimeType shortTimeType;

	static {
		/* localized medium date */
		DateTimeFormatterBuilder mediumDateBuilder = new DateTimeFormatterBuilder();
		// toFormatter() takes the JVM default locale at class loading, so a later change to that
		// default does not affect these formats.
		mediumDateBuilder.append(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM));
		mediumDateType = new ZonedDateTimeType(mediumDateBuilder.toFormatter());

		/* localized medium date, short time and zone region id */
		DateTimeFormatterBuilder zonedDateTimeBuilder = new DateTimeFormatterBuilder();
		zonedDateTimeBuilder.append(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM));
		zonedDateTimeBuilder.appendLiteral(" ");
		zonedDateTimeBuilder.append(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT));
		zonedDateTimeBuilder.appendLiteral(" ");
		// Prints the zone ID, for example "Europe/Paris", or the offset when the zone is a plain
		// offset.
		zonedDateTimeBuilder.appendZoneRegionId();
		// Only this type carries date, time and zone. Strings from the other three cannot be
		// parsed back into a ZonedDateTime, so their stringToValue yields null.
		zonedDateTimeType = new ZonedDateTimeType(zonedDateTimeBuilder.toFormatter());

		/* localized short time and zone region id */
		DateTimeFormatterBuilder zonedTimeBuilder = new DateTimeFormatterBuilder();
		zonedTimeBuilder.append(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT));
		zonedTimeBuilder.appendLiteral(" ");
		zonedTimeBuilder.appendZoneRegionId();
		zonedTimeType = new ZonedDateTimeType(zonedTimeBuilder.toFormatter());

		/* localized short time */
		DateTimeFormatterBuilder shortTimeBuilder = new DateTimeFormatterBuilder();
		shortTimeBuilder.append(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT));
		shortTimeType = new ZonedDateTimeType(shortTimeBuilder.toFormatter());
	}

	/**
	 * Provides a medium date type.
	 * 
	 * @return medium date type
	 */
	public static final ZonedDateTimeType mediumDateType() {
		return mediumDateType;
	}

	/**
	 * Provides a zoned date time type.
	 * 
	 * @return zoned date time type
	 */
	public static final ZonedDateTimeType zonedDateTimeType() {
		return zonedDateTimeType;
	}

	/**
	 * Provides a zoned time type.
	 * 
	 * @return zoned time type
	 */
	public static final ZonedDateTimeType zonedTimeType() {
		return zonedTimeType;
	}

	/**
	 * Provides a short time type.
	 * 
	 * @return short time type
	 */
	public static final ZonedDateTimeType shortTimeType() {
		return shortTimeType;
	}
}
