package com.galleto.interfaces.file.dto;

import com.galleto.enums.CustomFieldEntity;
import com.galleto.interfaces.file.datamanager.CustomFieldSetDataManager;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAccessor;

/**
 * The value of one custom field on a WorkMax entity. In WorkMax JSON a value is
 * <code>{"fieldId": &lt;sort number of the field in the entity's custom field set&gt;, "value": "..."}</code>;
 * the field definition is the active {@link CustomFieldSet.Field} with that sort number.
 */
public class CustomField {

	private CustomFieldSet.Field field;
	private String fieldId;
	private String value;

	public CustomField(JsonObject jsonObject, CustomFieldEntity customFieldEntity) throws IOException {
		Integer sort = JsonUtils.getAsIntegerObject(jsonObject.get("fieldId"));
		if (sort != null) {
			field = CustomFieldSetDataManager.getInstance().getActiveField(customFieldEntity, sort);
		}
		fieldId = field != null ? field.getId() : String.valueOf(sort);
		value = JsonUtils.getAsString(jsonObject.get("value"));
	}

	public CustomField(CustomFieldSet.Field field, String value) {
		this.field = field;
		this.fieldId = field != null ? field.getId() : null;
		this.value = value;
	}

	public CustomFieldSet.Field getField() {
		return field;
	}

	/**
	 * @return the id of the custom field definition
	 */
	public String getFieldId() {
		return fieldId;
	}

	public String getName() {
		return field != null && field.getName() != null ? field.getName() : "";
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return true for "true", "yes", "y" or "1", false for other text, null when there is no value
	 */
	public Boolean toBooleanValue() {
		if (isBlank()) {
			return null;
		}
		String text = value.trim();
		return text.equalsIgnoreCase("true") || text.equalsIgnoreCase("yes") || text.equalsIgnoreCase("y") || text.equals("1");
	}

	/**
	 * @return the number, 0 when there is no value or it is not a number
	 */
	public Double toDoubleValue() {
		if (!isBlank()) {
			try {
				return Double.valueOf(value.trim());
			} catch (NumberFormatException e) {
				// not a number
			}
		}
		return 0d;
	}

	/**
	 * @return a ZonedDateTime for text with an offset or zone (2020-01-31T13:45:00Z), a LocalDateTime for a local
	 *         date-time or a date (at midnight), null when there is no value or it is no ISO date
	 */
	public TemporalAccessor toTemporalAccessorValue() {
		if (isBlank()) {
			return null;
		}
		String text = value.trim();
		try {
			return DateTimeFormatter.ISO_DATE_TIME.parseBest(text, ZonedDateTime::from, LocalDateTime::from);
		} catch (DateTimeParseException e) {
			// no date-time, try a date
		}
		try {
			TemporalAccessor date = DateTimeFormatter.ISO_DATE.parse(text);
			return LocalDate.from(date).atStartOfDay();
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	public JsonObject toJsonObject() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("fieldId", field != null ? field.getSort() : null);
		jsonObject.addProperty("value", value);
		return jsonObject;
	}

	private boolean isBlank() {
		return value == null || value.trim().isEmpty();
	}

	@Override
	public int hashCode() {
		return fieldId == null ? 0 : fieldId.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		CustomField other = (CustomField) obj;
		return fieldId == null ? other.fieldId == null : fieldId.equals(other.fieldId);
	}
}
