/*
 * Holds the per-field output settings: header name, data type, text qualifier, auto-increment and
 * retained counters, value, format, delimiter, fixed length and padding, print state and
 * translation. The default constructor sets working defaults. The JSON constructor reads every key
 * back and maps older print-state names onto ONCE_PER. toJsonObject writes them out again. The
 * referenced print-state field is stored only by id and resolved through TimeRecordParser.getField
 * while parsing, so that lookup must already be able to answer when properties are loaded. The
 * string constants are the option values stored in the qualifier, delimiter, padding and retain
 * fields.
 */
package com.galleto.interfaces.file.dto;

import com.galleto.enums.AutoIncrement;
import com.galleto.enums.FieldType;
import com.galleto.enums.PrintState;
import com.galleto.enums.PrintStateOncePer;
import com.galleto.interfaces.file.parse.TimeRecordParser;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class FieldProperties {
	private String headerName;
	private FieldType dataType;
	private String textQualifier;
	private boolean autoIncrement;
	private AutoIncrement autoIncrementOption;
	/**
	 * Step added to the counter on each increment; the default constructor sets it to 1.
	 */
	private int autoIncrementBy;
	private String retain;
	/**
	 * Persisted counter value, written to JSON; tempRetainedNumber below is transient and never
	 * written, so it holds only a working value for the current run.
	 */
	private int lastRetainedNumber;
	private transient int tempRetainedNumber;

	/**
	 * Left at 0 by the default constructor; only the JSON constructor or the setter gives it
	 * another value.
	 */
	private int numericBase;
	private String fieldValue;
	private String fieldFormat;
	private String fieldDelimiter;
	private boolean fixedLength;
	private int fieldLength;
	private String padding;
	private String paddingValue;
	private boolean ignoreFormatWhenValueIsZero;
	private PrintState printState;
	/**
	 * Kept as a full Field in memory but persisted only as its id.
	 */
	private Field printStateField;
	private PrintStateOncePer printStateOncePer;
	private Translation translation;

	public static final String FIELD_DELIMITER_ON_STRING = "On";
	public static final String FIELD_DELIMITER_OFF_STRING = "Off";
	public static final String PADDING_VALUE_SPACES_STRING = "Spaces";
	public static final String PADDING_VALUE_ZEROS_STRING = "Zeros";
	public static final String PADDING_VALUE_UPPER_X_STRING = "X's";
	public static final String PADDING_VALUE_LOWER_X_STRING = "x's";
	public static final String TEXT_QUALIFIER_ON_STRING = "On";
	public static final String TEXT_QUALIFIER_LEFT_STRING = "Left";
	public static final String TEXT_QUALIFIER_RIGHT_STRING = "Right";
	public static final String TEXT_QUALIFIER_OFF_STRING = "Off";
	public static final String RETAIN_OFF_STRING = "Off";
	public static final String RETAIN_ON_STRING = "On";
	public static final String RETAIN_EMPLOYEE_STRING = "Employee";
	public static final String PADDING_LEFT_STRING = "Left";
	public static final String PADDING_RIGHT_STRING = "Right";

	/**
	 * printStateOncePer, printStateField, translation, numericBase and lastRetainedNumber are not
	 * set here, so they start as null or 0.
	 */
	public FieldProperties() {
		headerName = "";
		dataType = FieldType.TEXT;
		textQualifier = TEXT_QUALIFIER_ON_STRING;
		autoIncrement = false;
		autoIncrementOption = AutoIncrement.DEFAULT;
		autoIncrementBy = 1;
		retain = "";
		fieldValue = "";
		fieldFormat = "";
		fieldDelimiter = FIELD_DELIMITER_ON_STRING;
		fixedLength = false;
		fieldLength = 0;
		padding = "";
		paddingValue = "";
		printState = PrintState.ALWAYS;
		ignoreFormatWhenValueIsZero = false;
	}

	/**
	 * Every value comes through JsonUtils, so whatever it returns for a missing key replaces the
	 * defaults the no-argument constructor would give. None of those defaults apply here.
	 */
	public FieldProperties(JsonObject jsonObject) {
		if (jsonObject != null && !jsonObject.isJsonNull()) {
			headerName = JsonUtils.getAsString(jsonObject.get("headerName"));
			dataType = FieldType.findByEnumName(JsonUtils.getAsString(jsonObject.get("dataType")));
			textQualifier = JsonUtils.getAsString(jsonObject.get("textQualifier"));
			autoIncrement = JsonUtils.getAsBoolean(jsonObject.get("autoIncrement"));
			autoIncrementOption = AutoIncrement.findByEnumName(JsonUtils.getAsString(jsonObject.get("autoIncrementOption")));
			autoIncrementBy = JsonUtils.getAsInt(jsonObject.get("autoIncrementBy"));
			retain = JsonUtils.getAsString(jsonObject.get("retain"));
			lastRetainedNumber = JsonUtils.getAsInt(jsonObject.get("lastRetainedNumber"));
			numericBase = JsonUtils.getAsInt(jsonObject.get("numericBase"));
			fieldValue = JsonUtils.getAsString(jsonObject.get("fieldValue"));
			fieldFormat = JsonUtils.getAsString(jsonObject.get("fieldFormat"));
			fieldDelimiter = JsonUtils.getAsString(jsonObject.get("fieldDelimiter"));
			fixedLength = JsonUtils.getAsBoolean(jsonObject.get("fixedLength"));
			fieldLength = JsonUtils.getAsInt(jsonObject.get("fieldLength"));
			padding = JsonUtils.getAsString(jsonObject.get("padding"));
			paddingValue = JsonUtils.getAsString(jsonObject.get("paddingValue"));
			ignoreFormatWhenValueIsZero = JsonUtils.getAsBoolean(jsonObject.get("ignoreFormatWhenValueIsZero"));

			String printStateName = JsonUtils.getAsString(jsonObject.get("printState"));
			printState = PrintState.findByEnumName(printStateName);
			printStateOncePer = PrintStateOncePer.findByEnumName(JsonUtils.getAsString(jsonObject.get("printStateOncePer")));
			// Looked up by the stored id, so a field that cannot be found at this point stays
			// unresolved.
			printStateField = TimeRecordParser.getField(JsonUtils.getAsString(jsonObject.get("printStateField")));
			// Runs after printStateOncePer has been read, so a legacy value overrides it. For
			// example, a stored "END" gives ONCE_PER with END. Any other unrecognised, blank or
			// missing name gives ALWAYS. printState is therefore never null after loading.
			if(printState == null) {
				if(printStateName != null && !printStateName.trim().isEmpty()) { 
					if(printStateName.equals("BEGINNING")) {
						printState = PrintState.ONCE_PER;
						printStateOncePer = PrintStateOncePer.BEGINNING;
					}
					else if(printStateName.equals("END")) {
						printState = PrintState.ONCE_PER;
						printStateOncePer = PrintStateOncePer.END;
					}
					else {
						printState = PrintState.ALWAYS;
					}
				}
				else {
					printState = PrintState.ALWAYS;
				}
			}
			
			JsonElement translationElement = jsonObject.get("translation");
			if (translationElement != null && !translationElement.isJsonNull()) {
				translation = new Translation(translationElement.getAsJsonObject());
			}
		}
	}

	/**
	 * dataType, autoIncrementOption, printStateOncePer, printStateField and translation are
	 * omitted when null. The other keys are always written.
	 */
	public JsonObject toJsonObject() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("headerName", headerName);
		if (dataType != null) {
			jsonObject.addProperty("dataType", dataType.name());
		}
		jsonObject.addProperty("textQualifier", textQualifier);
		jsonObject.addProperty("autoIncrement", autoIncrement);
		if (autoIncrementOption != null) {
			jsonObject.addProperty("autoIncrementOption", autoIncrementOption.name());
		}
		jsonObject.addProperty("autoIncrementBy", autoIncrementBy);
		jsonObject.addProperty("retain", retain);
		jsonObject.addProperty("lastRetainedNumber", lastRetainedNumber);
		jsonObject.addProperty("numericBase", numericBase);
		jsonObject.addProperty("fieldValue", fieldValue);
		jsonObject.addProperty("fieldFormat", fieldFormat);
		jsonObject.addProperty("fieldDelimiter", fieldDelimiter);
		jsonObject.addProperty("fixedLength", fixedLength);
		jsonObject.addProperty("fieldLength", fieldLength);
		jsonObject.addProperty("padding", padding);
		jsonObject.addProperty("paddingValue", paddingValue);
		jsonObject.addProperty("ignoreFormatWhenValueIsZero", ignoreFormatWhenValueIsZero);
		// Mutates the object itself: a null printState becomes ALWAYS as a side effect of
		// serializing.
		if(printState == null) {
			printState = PrintState.ALWAYS;
		}
		jsonObject.addProperty("printState", printState.name());
		if(printStateOncePer != null) jsonObject.addProperty("printStateOncePer", printStateOncePer.name());
		// Only the id is written; the JSON constructor resolves it back to a Field.
		if(printStateField != null) jsonObject.addProperty("printStateField", printStateField.getId());

		if (translation != null) {
			jsonObject.add("translation", translation.toJsonObject());
		}

		return jsonObject;
	}

	public String getHeaderName() {
		return headerName;
	}

	public void setHeaderName(String headerName) {
		this.headerName = headerName;
	}

	@SuppressWarnings("exports")
	public FieldType getDataType() {
		return dataType;
	}

	public void setDataType(FieldType dataType) {
		this.dataType = dataType;
	}

	public String getTextQualifier() {
		return textQualifier;
	}

	public void setTextQualifier(String textQualifier) {
		this.textQualifier = textQualifier;
	}

	public boolean isAutoIncrement() {
		return autoIncrement;
	}

	public void setAutoIncrement(boolean autoIncrement) {
		this.autoIncrement = autoIncrement;
	}

	public AutoIncrement getAutoIncrementOption() {
		return autoIncrementOption;
	}

	public int getAutoIncrementBy() {
		return autoIncrementBy;
	}

	public void setAutoIncrementBy(int autoIncrementBy) {
		this.autoIncrementBy = autoIncrementBy;
	}

	public void setAutoIncrementOption(AutoIncrement autoIncrementOption) {
		this.autoIncrementOption = autoIncrementOption;
	}

	public String getRetain() {
		return retain;
	}

	public void setRetain(String retain) {
		this.retain = retain;
	}

	@SuppressWarnings("exports")
	public int getLastRetainedNumber() {
		return lastRetainedNumber;
	}

	@SuppressWarnings("exports")
	public void setLastRetainedNumber(int lastRetainedNumber) {
		this.lastRetainedNumber = lastRetainedNumber;
	}

	@SuppressWarnings("exports")
	public int getTempRetainedNumber() {
		return tempRetainedNumber;
	}

	@SuppressWarnings("exports")
	public void setTempRetainedNumber(int tempRetainedNumber) {
		this.tempRetainedNumber = tempRetainedNumber;
	}

	@SuppressWarnings("exports")
	public int getNumericBase() {
		return numericBase;
	}

	@SuppressWarnings("exports")
	public void setNumericBase(int numericBase) {
		this.numericBase = numericBase;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}

	public String getFieldFormat() {
		return fieldFormat;
	}

	public void setFieldFormat(String fieldFormat) {
		this.fieldFormat = fieldFormat;
	}

	public boolean isIgnoreFormatWhenValueIsZero() {
		return ignoreFormatWhenValueIsZero;
	}

	public void setIgnoreFormatWhenValueIsZero(boolean ignoreFormatWhenValueIsZero) {
		this.ignoreFormatWhenValueIsZero = ignoreFormatWhenValueIsZero;
	}

	public String getFieldDelimiter() {
		return fieldDelimiter;
	}

	public void setFieldDelimiter(String fieldDelimiter) {
		this.fieldDelimiter = fieldDelimiter;
	}

	public boolean isFixedLength() {
		return fixedLength;
	}

	public void setFixedLength(boolean fixedLength) {
		this.fixedLength = fixedLength;
	}

	public int getFieldLength() {
		return fieldLength;
	}

	public void setFieldLength(int fieldLength) {
		this.fieldLength = fieldLength;
	}

	public String getPadding() {
		return padding;
	}

	public void setPadding(String padding) {
		this.padding = padding;
	}

	public String getPaddingValue() {
		return paddingValue;
	}

	public void setPaddingValue(String paddingValue) {
		this.paddingValue = paddingValue;
	}

	public PrintState getPrintState() {
		return printState;
	}

	public void setPrintState(PrintState printState) {
		this.printState = printState;
	}

	public Field getPrintStateField() {
		return printStateField;
	}

	public void setPrintStateField(Field printStateField) {
		this.printStateField = printStateField;
	}

	public PrintStateOncePer getPrintStateOncePer() {
		return printStateOncePer;
	}

	public void setPrintStateOncePer(PrintStateOncePer printStateOncePer) {
		this.printStateOncePer = printStateOncePer;
	}

	@SuppressWarnings("exports")
	public Translation getTranslation() {
		return translation;
	}

	@SuppressWarnings("exports")
	public void setTranslation(Translation translation) {
		this.translation = translation;
	}


}
