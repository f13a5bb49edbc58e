/*
 * Holds the date range, batch flags, filters and submission status for an export and converts them
 * to and from Gson JSON objects. Both timestamp setters, which the JSON constructor also uses,
 * widen the range to whole days: the start moves to the beginning of its day and the end to the
 * last moment of its day. toJsonObject writes the same keys back, skipping null timestamps and
 * nested settings, and substitutes a default submission status when none is set.
 */
package com.galleto.interfaces.file.dto;

import com.galleto.enums.FormSubmissionStatus;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.sql.Timestamp;

public class ExportTemplate {
	private String filterByFieldName;
	private Timestamp fromTimestamp;
	private Timestamp throughTimestamp;
	private boolean openTime;
	private boolean openBatches;
	private boolean closedBatches;
	private String payPeriodId;
	private MultipleTemplateSettings multipleTemplateSettings;
	private Filters filters;
	private FormSubmissionStatus formSubmissionStatus;
	
	/**
	 * Unlike the JSON constructor, this one creates empty nested settings and filters, so their
	 * getters return non-null objects.
	 */
	public ExportTemplate() {
		multipleTemplateSettings = new MultipleTemplateSettings();
		filters = new Filters();
	}
	
	/**
	 * A null or JSON-null argument returns at once with every field null or false, including the
	 * nested settings and filters; missing nested keys likewise leave those fields null, and
	 * toJsonObject then omits them.
	 */
	public ExportTemplate(final JsonObject jsonObject) {
		if (jsonObject == null || jsonObject.isJsonNull()) {
			return;
		}
		
		filterByFieldName = JsonUtils.getAsString(jsonObject.get("filterByFieldName"));
		// Goes through the setters instead of assigning, so the parsed timestamps are normalized
		// to whole days.
		setFromTimestamp(JsonUtils.getAsTimestamp(jsonObject.get("fromTimestamp")));
		setThroughTimestamp(JsonUtils.getAsTimestamp(jsonObject.get("throughTimestamp")));
		openTime = JsonUtils.getAsBoolean(jsonObject.get("openTime"));
		openBatches = JsonUtils.getAsBoolean(jsonObject.get("openBatches"));
		closedBatches = JsonUtils.getAsBoolean(jsonObject.get("closedBatches"));
		payPeriodId = JsonUtils.getAsString(jsonObject.get("payPeriodId"));
		
		final JsonElement multipleTemplateSettingsElement = jsonObject.get("multipleTemplateSettings");
		if (multipleTemplateSettingsElement != null && !multipleTemplateSettingsElement.isJsonNull()) {
			final JsonObject multipleTemplateSettingsObject = multipleTemplateSettingsElement.getAsJsonObject();
			multipleTemplateSettings = new MultipleTemplateSettings(multipleTemplateSettingsObject);
		}
		
		final JsonElement filtersElement = jsonObject.get("filters");
		if (filtersElement != null && !filtersElement.isJsonNull()) {
			final JsonObject filtersObject = filtersElement.getAsJsonObject();
			filters = new Filters(filtersObject);
		}
		
		// The integer is mapped by FormSubmissionStatus.from; a null result stays in the field and
		// is replaced only when writing.
		formSubmissionStatus = FormSubmissionStatus.from(JsonUtils.getAsInt(jsonObject.get("formSubmissionStatus")));
	}
	
	public JsonObject toJsonObject() {
		final JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("filterByFieldName", filterByFieldName);
		// Null timestamps leave the key out instead of writing JSON null.
		if (fromTimestamp != null) {
			jsonObject.addProperty("fromTimestamp", JsonUtils.MEDIUM_DATE_FORMAT.format(fromTimestamp));
		}
		if (throughTimestamp != null) {
			jsonObject.addProperty("throughTimestamp", JsonUtils.MEDIUM_DATE_FORMAT.format(throughTimestamp));
		}
		
		jsonObject.addProperty("openTime", openTime);
		jsonObject.addProperty("openBatches", openBatches);
		jsonObject.addProperty("closedBatches", closedBatches);
		jsonObject.addProperty("payPeriodId", payPeriodId);
		
		if (multipleTemplateSettings != null) {
			jsonObject.add("multipleTemplateSettings", multipleTemplateSettings.toJsonObject());
		}
		if (filters != null) {
			jsonObject.add("filters", filters.toJsonObject());
		}
		
		// A local copy lets a missing status write DRAFT_AND_COMPLETED's integer without changing
		// the field.
		FormSubmissionStatus submissionStatus = formSubmissionStatus;
		if (submissionStatus == null) {
			submissionStatus = FormSubmissionStatus.DRAFT_AND_COMPLETED;
		}
		jsonObject.addProperty("formSubmissionStatus", submissionStatus.getIntValue());
		
		return jsonObject;
	}
	
	public String getFilterByFieldName() {
		return filterByFieldName;
	}

	public void setFilterByFieldName(String filterByFieldName) {
		this.filterByFieldName = filterByFieldName;
	}

	public Timestamp getFromTimestamp() {
		return fromTimestamp;
	}

	/**
	 * Changes the passed Timestamp in place rather than a copy, so the caller's object also moves
	 * to midnight, e.g. 14:30:15.5 becomes 00:00:00.0; the deprecated setters work in the JVM
	 * default time zone.
	 */
	public void setFromTimestamp(Timestamp fromTimestamp) {
		this.fromTimestamp = fromTimestamp;
		if (this.fromTimestamp != null) {
			this.fromTimestamp.setHours(0);
			this.fromTimestamp.setMinutes(0);
			this.fromTimestamp.setSeconds(0);
			this.fromTimestamp.setNanos(0);
		}
	}

	public Timestamp getThroughTimestamp() {
		return throughTimestamp;
	}

	/**
	 * Also mutates the argument in place, setting it to 23:59:59 with 999999998 nanoseconds, so a
	 * range from one day through the same day covers that whole day.
	 */
	public void setThroughTimestamp(Timestamp throughTimestamp) {
		this.throughTimestamp = throughTimestamp;
		
		if (this.throughTimestamp != null) {
			this.throughTimestamp.setHours(23);
			this.throughTimestamp.setMinutes(59);
			this.throughTimestamp.setSeconds(59);
			this.throughTimestamp.setNanos(999999998);
		}
	}

	public boolean isOpenTime() {
		return openTime;
	}

	public void setOpenTime(boolean openTime) {
		this.openTime = openTime;
	}

	public boolean isOpenBatches() {
		return openBatches;
	}

	public void setOpenBatches(boolean openBatches) {
		this.openBatches = openBatches;
	}

	public boolean isClosedBatches() {
		return closedBatches;
	}

	public void setClosedBatches(boolean closedBatches) {
		this.closedBatches = closedBatches;
	}

	public String getPayPeriodId() {
		return payPeriodId;
	}

	public void setPayPeriodId(String payPeriodId) {
		this.payPeriodId = payPeriodId;
	}

	public MultipleTemplateSettings getMultipleTemplateSettings() {
		return multipleTemplateSettings;
	}

	public void setMultipleTemplateSettings(MultipleTemplateSettings multipleTemplateSettings) {
		this.multipleTemplateSettings = multipleTemplateSettings;
	}

	public Filters getFilters() {
		return filters;
	}

	public void setFilters(Filters filters) {
		this.filters = filters;
	}

	public FormSubmissionStatus getFormSubmissionStatus() {
		return formSubmissionStatus;
	}

	public void setFormSubmissionStatus(FormSubmissionStatus formSubmissionStatus) {
		this.formSubmissionStatus = formSubmissionStatus;
	}

}
