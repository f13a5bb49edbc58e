/*
 * Reads and writes Instant values for Gson. serialize always produces UTC text and turns null into
 * JSON null. deserialize turns JSON null or blank text into null, parses the rest with
 * ISO_DATE_TIME, and wraps any parse failure in a JsonParseException that keeps the offending text
 * and the original exception.
 */
package com.galleto.interfaces.file.dto;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAccessor;

/**
 * Gson adapter for {@link Instant}: written as ISO-8601 UTC text (2020-01-31T13:45:00Z),
 * read from ISO-8601 text with an offset or zone, or without one (then taken as UTC).
 */
public class TimeInstantSerializer implements JsonSerializer<Instant>, JsonDeserializer<Instant> {

	@Override
	public JsonElement serialize(Instant instant, Type typeOfSrc, JsonSerializationContext context) {
		if (instant == null) {
			return JsonNull.INSTANCE;
		}
		return new JsonPrimitive(DateTimeFormatter.ISO_INSTANT.format(instant));
	}

	@Override
	public Instant deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		if (json == null || json.isJsonNull()) {
			return null;
		}
		// Trimmed so that blanks around the date inside the JSON string do not make parsing fail.
		String text = json.getAsString().trim();
		if (text.isEmpty()) {
			return null;
		}
		try {
			// parseBest tries Instant first, which only succeeds when the text has an offset or
			// zone, then LocalDateTime; example: "2020-01-31T13:45:00+02:00" gives 11:45Z, while
			// "2020-01-31T13:45:00" gives 13:45Z.
			TemporalAccessor parsed = DateTimeFormatter.ISO_DATE_TIME.parseBest(text, Instant::from, LocalDateTime::from);
			if (parsed instanceof Instant) {
				return (Instant) parsed;
			}
			// Only the two listed queries can produce a result, so anything that is not an Instant
			// is a LocalDateTime.
			return ((LocalDateTime) parsed).toInstant(ZoneOffset.UTC);
		} catch (DateTimeParseException e) {
			throw new JsonParseException("Not an ISO-8601 date-time: " + text, e);
		}
	}
}
