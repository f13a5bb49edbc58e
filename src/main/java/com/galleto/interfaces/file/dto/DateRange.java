package com.galleto.interfaces.file.dto;

import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonObject;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;

/*
 * This class represents a range of dates/times.
 * 
 * Internally all dates/times are stored as a LocalDateTime.  But all
 * constructors can accept other date/time types.
 * 
 * When the dates are set all start times are set to the start of the day and
 * all end times are set to the last moment of the day.
 * 
 */
public class DateRange {
	private LocalDateTime startDate;
	private LocalDateTime endDate;

	private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ISO_LOCAL_DATE;

	public DateRange() {
	}

	/**
	 * The setters widen any times to whole days, so only the date parts of the arguments matter.
	 */
	public DateRange(LocalDateTime startDate, LocalDateTime endDate) {
		setStartDate(startDate);
		setEndDate(endDate);
	}

	public DateRange(LocalDate startDate, LocalDate endDate) {
		setStartDate(startDate.atStartOfDay());
		setEndDate(endDate.atTime(LocalTime.MAX));
	}

	/**
	 * Each Date is converted in the JVM's default zone before being truncated to a day, so the
	 * chosen day depends on that zone.
	 */
	public DateRange(Date startDate, Date endDate) {
		setStartDate(startDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime());
		setEndDate(endDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime());
	}

	public DateRange(Timestamp startDate, Timestamp endDate) {
		setStartDate(startDate.toLocalDateTime());
		setEndDate(endDate.toLocalDateTime());
	}

	/**
	 * An unparsable date falls back to today. The fields are assigned directly, but they get the
	 * same whole-day bounds that the setters would give.
	 */
	public DateRange(JsonObject jsonObject) {
		String startDateString = JsonUtils.getAsString(jsonObject.get("startDate"));
		String endDateString = JsonUtils.getAsString(jsonObject.get("endDate"));

		try {
			startDate = FORMATTER.parse(startDateString, LocalDate::from).atStartOfDay();
		} catch (DateTimeParseException dtpe) {
			startDate = LocalDate.now().atStartOfDay();
		}

		try {
			endDate = FORMATTER.parse(endDateString, LocalDate::from).atTime(LocalTime.MAX);
		} catch (DateTimeParseException dtpe) {
			endDate = LocalDate.now().atTime(LocalTime.MAX);
		}		
	}

	/**
	 * Writes only the date part. Because the stored times are always the day's bounds, reading the
	 * result back gives the same range.
	 */
	public JsonObject toJsonObject() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("startDate", FORMATTER.format(startDate));
		jsonObject.addProperty("endDate", FORMATTER.format(endDate));
		return jsonObject;
	}

	public LocalDateTime getStartDate() {
		return startDate;
	}

	public void setStartDate(LocalDateTime startDate) {
		this.startDate = startDate;
		if (this.startDate != null) {
			// LocalTime.MIN is 00:00, so a start time of 14:30 becomes 00:00 on the same day.
			this.startDate = this.startDate.with(LocalTime.MIN);
		}
	}

	public LocalDateTime getEndDate() {
		return endDate;
	}

	public void setEndDate(LocalDateTime endDate) {
		this.endDate = endDate;
		if (this.endDate != null) {
			// LocalTime.MAX is 23:59:59.999999999, so the end covers the whole day; an end time of
			// 08:00 becomes that last nanosecond.
			this.endDate = this.endDate.with(LocalTime.MAX);
		}
	}
}
