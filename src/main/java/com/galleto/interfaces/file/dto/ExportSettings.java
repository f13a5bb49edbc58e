/*
 * Holds the options for writing an export file and converts them to and from Gson JSON objects.
 * The JsonObject constructor reads each option by its own key, resolves the file type from either
 * a type name or a file extension, and builds the consolidation and sort sets. toJsonObject writes
 * the same keys back, and the remaining methods are plain accessors over the fields. A round trip
 * normalizes the input: the output always carries fileType and a consolidateBy array, so reading
 * it again takes the name-based type lookup and the array path rather than fileExtension or
 * consolidateOptions.
 */
package com.galleto.interfaces.file.dto;

import com.galleto.enums.ConsolidateBy;
import com.galleto.enums.FileType;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;

/**
 * Instances are mutable and unsynchronized, and the set getters hand out the live sets, so changes
 * made through them show up in the next toJsonObject call.
 */
public class ExportSettings {
	private String lineEnding;
	private String delimiter;  //separates cell values (e.g. fields on a timecard)
	private String delimiterCharacter;  //used to enclose cell values (e.g. fields on a timecard)
	private boolean includeHeader;
	private boolean exportAdditionalRowHeaders;
	/**
	 * Stays null when the JSON key is missing or JSON null; toJsonObject then writes a JSON null
	 * under rowHeaders.
	 */
	private RowHeaders rowHeaders;
	private boolean includeTableHeader;
	private boolean appendFormData;
	private boolean appendTableData;
	private boolean nonExportedOnly;
	private boolean includeIncomplete;
	private boolean includeTableDataWithForm;
	private String fileName;
	/**
	 * Resolved in the JSON constructor from the fileType name first and, only if that lookup
	 * yields null, from the file extension; a null value is written out as CSV.
	 */
	private FileType fileType;

	private String exportPath;
	private boolean staticPath;
	private String escapeCharacterString;  //escape value as a text string
	private String escapeCharacter;  //internal escape value
	private boolean includeFormAssociationAndTimestamp;
	private boolean appendFormAssociationsToTableData;
	private boolean includeChildForm;
	private boolean inOutRecordsOnNewLine;
	private boolean includeLunch;
	private boolean exportByEmployeeDivision;
	private boolean exportByLocationDivision;
	private boolean createNames;
	private boolean showHistoricalAssetAssignments;
	
	/**
	 * Insertion-ordered and duplicate-free: values from the consolidateOptions flags come first in
	 * a fixed order, then names from the consolidateBy array, and a value already present keeps
	 * its earlier position.
	 */
	private LinkedHashSet<ConsolidateBy> consolidateBy;
	/**
	 * Kept in the order of the JSON array; whether two similar options collapse into one depends
	 * on SortOption's equality, which this class does not define.
	 */
	private LinkedHashSet<SortOption> sortOptions;
	
	/**
	 * Matched case-insensitively against the end of fileName when the extension must be inferred.
	 */
	private final static String FILE_EXTENSION_CSV = ".csv";
	private final static String FILE_EXTENSION_TXT = ".txt";
	
	/**
	 * Leaves every field at its Java default, so both sets and fileType are null until set;
	 * toJsonObject turns the null sets into empty arrays.
	 */
	public ExportSettings() {
	}
	
	/**
	 * Reads each option by key, so key order in the input does not matter; absent keys reach
	 * JsonUtils as null and the resulting value is decided there. A non-object under rowHeaders,
	 * consolidateOptions or a sortOptions entry, or a non-array under consolidateBy or
	 * sortOptions, makes Gson's getAs calls throw.
	 */
	public ExportSettings(final JsonObject jsonObject) {
		lineEnding = JsonUtils.getAsString(jsonObject.get("lineEnding"));
		delimiter = JsonUtils.getAsString(jsonObject.get("delimiter"));
		delimiterCharacter = JsonUtils.getAsString(jsonObject.get("delimiterCharacter"));
		includeHeader = JsonUtils.getAsBoolean(jsonObject.get("includeHeader"));
		exportAdditionalRowHeaders = JsonUtils.getAsBoolean(jsonObject.get("exportAdditionalRowHeaders"));
		
		// Checks both a missing key and an explicit JSON null, since getAsJsonObject throws on
		// JsonNull.
		final JsonElement rowHeadersElement = jsonObject.get("rowHeaders");
		if (rowHeadersElement != null && !rowHeadersElement.isJsonNull()) {
			rowHeaders = new RowHeaders(rowHeadersElement.getAsJsonObject());
		}
		
		includeTableHeader = JsonUtils.getAsBoolean(jsonObject.get("includeTableHeader"));
		appendFormData = JsonUtils.getAsBoolean(jsonObject.get("appendFormData"));
		appendTableData = JsonUtils.getAsBoolean(jsonObject.get("appendTableData"));
		nonExportedOnly = JsonUtils.getAsBoolean(jsonObject.get("nonExportedOnly"));
		includeIncomplete = JsonUtils.getAsBoolean(jsonObject.get("includeIncomplete"));
		includeTableDataWithForm = JsonUtils.getAsBoolean(jsonObject.get("includeTableDataWithForm"));
		fileName = JsonUtils.getAsString(jsonObject.get("fileName"));
		
		// The enum-name lookup wins: when it returns a type, fileExtension is never read and any
		// extension left in fileName stays there.
		fileType = FileType.findByEnumName(JsonUtils.getAsString(jsonObject.get("fileType")));
		if (fileType == null) {  // We only retrieve fileExtension if fileType is not set
			String fileExtension = JsonUtils.getAsString(jsonObject.get("fileExtension"));

			//The file extension may also be embedded in the "fileName"
		    if (fileName.toLowerCase().endsWith(FILE_EXTENSION_CSV.toLowerCase())) {
		    	fileExtension = FILE_EXTENSION_CSV;
		    	// Cuts the name at the last case-insensitive match, which is the suffix just
		    	// tested; for example "Payroll.CSV" becomes "Payroll" with extension ".csv",
		    	// overriding the fileExtension key.
		    	fileName = fileName.substring(0, fileName.toLowerCase().lastIndexOf(FILE_EXTENSION_CSV.toLowerCase()));
		    }
		    else if (fileName.toLowerCase().endsWith(FILE_EXTENSION_TXT.toLowerCase())) {
		    	fileExtension = FILE_EXTENSION_TXT;
		    	fileName = fileName.substring(0, fileName.toLowerCase().lastIndexOf(FILE_EXTENSION_TXT.toLowerCase()));
		    }
		    
			// Receives either the inferred extension or the fileExtension value as read; what a
			// null or unknown extension resolves to is decided by FileType.
			fileType = FileType.findByExtension(fileExtension);
		}
		
		exportPath = JsonUtils.getAsString(jsonObject.get("exportPath"));
		staticPath = JsonUtils.getAsBoolean(jsonObject.get("staticPath"));
		escapeCharacterString = JsonUtils.getAsString(jsonObject.get("escapeCharacterString"));
		escapeCharacter = JsonUtils.getAsString(jsonObject.get("escapeCharacter"));
		includeFormAssociationAndTimestamp = JsonUtils.getAsBoolean(jsonObject.get("includeFormAssociationAndTimestamp"));
		appendFormAssociationsToTableData = JsonUtils.getAsBoolean(jsonObject.get("appendFormAssociationsToTableData"));
		includeChildForm = JsonUtils.getAsBoolean(jsonObject.get("includeChildForm"));
		inOutRecordsOnNewLine = JsonUtils.getAsBoolean(jsonObject.get("inOutRecordsOnNewLine"));
		includeLunch = JsonUtils.getAsBoolean(jsonObject.get("includeLunch"));
		exportByEmployeeDivision = JsonUtils.getAsBoolean(jsonObject.get("exportByEmployeeDivision"));
		exportByLocationDivision = JsonUtils.getAsBoolean(jsonObject.get("exportByLocationDivision"));
		createNames = JsonUtils.getAsBoolean(jsonObject.get("createNames"));
		showHistoricalAssetAssignments = JsonUtils.getAsBoolean(jsonObject.get("showHistoricalAssetAssignments"));
		
		// Created unconditionally, so the set is non-null after this constructor even when neither
		// consolidation key is present.
		consolidateBy = new LinkedHashSet<>();
		
		// Each true flag in this object adds its value in the order EMPLOYEE, LOCATION, TASK,
		// PAY_TYPE, DATE, EMPLOYEE_GROUPS, which fixes those values' positions in the output
		// array.
		if (jsonObject.has("consolidateOptions")) {
			final JsonElement consolidateOptionsElement = jsonObject.get("consolidateOptions");
			if (consolidateOptionsElement != null && !consolidateOptionsElement.isJsonNull()) {
				final JsonObject consolidateOptionsObject = consolidateOptionsElement.getAsJsonObject();
				final ConsolidateOptions consolidateOptions = new ConsolidateOptions(consolidateOptionsObject);
				
				if (consolidateOptions.isByEmployee()) {
					consolidateBy.add(ConsolidateBy.EMPLOYEE);
				}
				if (consolidateOptions.isByLocation()) {
					consolidateBy.add(ConsolidateBy.LOCATION);
				}
				if (consolidateOptions.isByTask()) {
					consolidateBy.add(ConsolidateBy.TASK);
				}
				if (consolidateOptions.isByPayType()) {
					consolidateBy.add(ConsolidateBy.PAY_TYPE);
				}
				if (consolidateOptions.isByDate()) {
					consolidateBy.add(ConsolidateBy.DATE);
				}
				if (consolidateOptions.isByEmployeeGroups()) {
					consolidateBy.add(ConsolidateBy.EMPLOYEE_GROUPS);
				}
				
				setConsolidateBy(consolidateBy);
			}
		}
		
		// Read even when consolidateOptions was present, so both sources merge; flags for employee
		// and date plus ["TASK","EMPLOYEE"] give EMPLOYEE, DATE, TASK if ofName maps those names
		// to TASK and EMPLOYEE.
		final JsonElement consolidateByElement = jsonObject.get("consolidateBy");
		if (consolidateByElement != null && !consolidateByElement.isJsonNull()) {
			final JsonArray consolidateByArray = consolidateByElement.getAsJsonArray();
			final int numConsolidations = consolidateByArray.size();
			for (int i=0; i<numConsolidations; i++) {
				final String element = JsonUtils.getAsString(consolidateByArray.get(i));
				final ConsolidateBy consolidateByValue = ConsolidateBy.ofName(element);
				// Names that ofName maps to null are dropped without failing the whole read.
				if (consolidateByValue != null) {
					consolidateBy.add(consolidateByValue);
				}
			}
		}
		
		// Always created, so getSortOptions is non-null after JSON construction.
		sortOptions = new LinkedHashSet<>();
		
		final JsonElement sortOptionsElement = jsonObject.get("sortOptions");
		if (sortOptionsElement != null && !sortOptionsElement.isJsonNull()) {
			final JsonArray sortOptionsArray = sortOptionsElement.getAsJsonArray();
			final int numSortOptions = sortOptionsArray.size();
			for (int i=0; i<numSortOptions; i++) {
				final JsonObject sortOptionObject = sortOptionsArray.get(i).getAsJsonObject();
				sortOptions.add(new SortOption(sortOptionObject));
			}
		}
    }
	
	/**
	 * Builds a fresh object on each call, writing every scalar field (null strings as JSON null)
	 * and both sets as arrays that are empty when the set is null or empty. Neither fileExtension
	 * nor consolidateOptions is written.
	 */
	public JsonObject toJsonObject() {
		final JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("lineEnding", lineEnding);
		jsonObject.addProperty("delimiter", delimiter);
		jsonObject.addProperty("delimiterCharacter", delimiterCharacter);
		jsonObject.addProperty("includeHeader", includeHeader);
		jsonObject.addProperty("exportAdditionalRowHeaders", exportAdditionalRowHeaders);
		// Gson's add stores a null argument as JsonNull, so the key is present either way.
		jsonObject.add("rowHeaders", rowHeaders != null ? rowHeaders.toJsonObject() : null);
		jsonObject.addProperty("includeTableHeader", includeTableHeader);
		jsonObject.addProperty("appendFormData", appendFormData);
		jsonObject.addProperty("appendTableData", appendTableData);
		jsonObject.addProperty("nonExportedOnly", nonExportedOnly);
		jsonObject.addProperty("includeIncomplete", includeIncomplete);
		jsonObject.addProperty("includeTableDataWithForm", includeTableDataWithForm);
		jsonObject.addProperty("fileName", fileName);
		// Falls back to CSV only in the output; the field itself stays null.
		jsonObject.addProperty("fileType", (fileType != null ? fileType.name() : FileType.CSV.name()));
		jsonObject.addProperty("exportPath", exportPath);
		jsonObject.addProperty("staticPath", staticPath);
		jsonObject.addProperty("escapeCharacterString", escapeCharacterString);
		jsonObject.addProperty("escapeCharacter", escapeCharacter);
		jsonObject.addProperty("includeFormAssociationAndTimestamp", includeFormAssociationAndTimestamp);
		jsonObject.addProperty("appendFormAssociationsToTableData", appendFormAssociationsToTableData);
		jsonObject.addProperty("includeChildForm", includeChildForm);
		jsonObject.addProperty("inOutRecordsOnNewLine", inOutRecordsOnNewLine);
		jsonObject.addProperty("includeLunch", includeLunch);
		jsonObject.addProperty("exportByEmployeeDivision", exportByEmployeeDivision);
		jsonObject.addProperty("exportByLocationDivision", exportByLocationDivision);
		jsonObject.addProperty("createNames", createNames);
		jsonObject.addProperty("showHistoricalAssetAssignments", showHistoricalAssetAssignments);
		
		final JsonArray consolidateByArray = new JsonArray();
		
		if (consolidateBy != null) {
			for (ConsolidateBy value : consolidateBy) {
				// Writes each constant's name in set order; reading back passes these names to
				// ConsolidateBy.ofName.
				consolidateByArray.add(value.name());
			}
		}
		
		jsonObject.add("consolidateBy", consolidateByArray);
		
		final JsonArray sortOptionsArray = new JsonArray();
		
		if (sortOptions != null) {
			for (SortOption sortOption : sortOptions) {
				// Each entry serializes itself, in set order, matching the array of objects the
				// constructor reads.
				sortOptionsArray.add(sortOption.toJsonObject());
			}
		}
		jsonObject.add("sortOptions", sortOptionsArray);
		
		return jsonObject;
	}

	public String getLineEnding() {
		return lineEnding;
	}

	public void setLineEnding(String lineEnding) {
		this.lineEnding = lineEnding;
	}

	public String getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	public String getDelimiterCharacter() {
		return delimiterCharacter;
	}

	public void setDelimiterCharacter(String delimiterCharacter) {
		this.delimiterCharacter = delimiterCharacter;
	}

	public boolean isIncludeHeader() {
		return includeHeader;
	}

	public void setIncludeHeader(boolean includeHeader) {
		this.includeHeader = includeHeader;
	}

	public boolean isExportAdditionalRowHeaders() {
		return exportAdditionalRowHeaders;
	}

	public void setExportAdditionalRowHeaders(boolean exportAdditionalRowHeaders) {
		this.exportAdditionalRowHeaders = exportAdditionalRowHeaders;
	}

	public RowHeaders getRowHeaders() {
		return rowHeaders;
	}

	public void setRowHeaders(RowHeaders rowHeaders) {
		this.rowHeaders = rowHeaders;
	}

	public boolean isIncludeTableHeader() {
		return includeTableHeader;
	}

	public void setIncludeTableHeader(boolean includeTableHeader) {
		this.includeTableHeader = includeTableHeader;
	}

	public boolean isAppendFormData() {
		return appendFormData;
	}

	public void setAppendFormData(boolean appendFormData) {
		this.appendFormData = appendFormData;
	}

	public boolean isAppendTableData() {
		return appendTableData;
	}

	public void setAppendTableData(boolean appendTableData) {
		this.appendTableData = appendTableData;
	}

	public boolean isNonExportedOnly() {
		return nonExportedOnly;
	}

	public void setNonExportedOnly(boolean nonExportedOnly) {
		this.nonExportedOnly = nonExportedOnly;
	}

	public boolean isIncludeIncomplete() {
		return includeIncomplete;
	}

	public void setIncludeIncomplete(boolean includeIncomplete) {
		this.includeIncomplete = includeIncomplete;
	}

	/**
	 * After JSON construction this may lack a .csv or .txt suffix that the input had, when the
	 * type was inferred from that suffix.
	 */
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Null after the no-arg constructor or when neither lookup succeeds.
	 */
	public FileType getFileType() {
		return fileType;
	}

	public void setFileType(FileType fileType) {
		this.fileType = fileType;
	}

	public String getExportPath() {
		return exportPath;
	}

	public void setExportPath(String exportPath) {
		this.exportPath = exportPath;
	}

	public boolean isStaticPath() {
		return staticPath;
	}

	public void setStaticPath(boolean staticPath) {
		this.staticPath = staticPath;
	}

	public String getEscapeCharacterString() {
		return escapeCharacterString;
	}

	public void setEscapeCharacterString(String escapeCharacterString) {
		this.escapeCharacterString = escapeCharacterString;
	}

	public String getEscapeCharacter() {
		return escapeCharacter;
	}

	public void setEscapeCharacter(String escapeCharacter) {
		this.escapeCharacter = escapeCharacter;
	}

	public boolean isIncludeFormAssociationAndTimestamp() {
		return includeFormAssociationAndTimestamp;
	}

	public void setIncludeFormAssociationAndTimestamp(boolean includeFormAssociationAndTimestamp) {
		this.includeFormAssociationAndTimestamp = includeFormAssociationAndTimestamp;
	}

	/**
	 * Returns the live set, so adding to it changes what toJsonObject writes.
	 */
	public LinkedHashSet<ConsolidateBy> getConsolidateBy() {
		return consolidateBy;
	}

	/**
	 * Replaces the set by reference; passing null makes toJsonObject write an empty array.
	 */
	public void setConsolidateBy(LinkedHashSet<ConsolidateBy> consolidateBy) {
		this.consolidateBy = consolidateBy;
	}

	public boolean isIncludeTableDataWithForm() {
		return includeTableDataWithForm;
	}

	public void setIncludeTableDataWithForm(boolean includeTableDataWithForm) {
		this.includeTableDataWithForm = includeTableDataWithForm;
	}

	public boolean isAppendFormAssociationsToTableData() {
		return appendFormAssociationsToTableData;
	}

	public void setAppendFormAssociationsToTableData(boolean appendFormAssociationsToTableData) {
		this.appendFormAssociationsToTableData = appendFormAssociationsToTableData;
	}

	public boolean isIncludeChildForm() {
		return includeChildForm;
	}

	public void setIncludeChildForm(boolean includeChildForm) {
		this.includeChildForm = includeChildForm;
	}

	public boolean isInOutRecordsOnNewLine() {
		return inOutRecordsOnNewLine;
	}

	public void setInOutRecordsOnNewLine(boolean inOutRecordsOnNewLine) {
		this.inOutRecordsOnNewLine = inOutRecordsOnNewLine;
	}

	public boolean isIncludeLunch() {
		return includeLunch;
	}

	public void setIncludeLunch(boolean includeLunch) {
		this.includeLunch = includeLunch;
	}

	public boolean isExportByEmployeeDivision() {
		return exportByEmployeeDivision;
	}

	public void setExportByEmployeeDivision(boolean exportByEmployeeDivision) {
		this.exportByEmployeeDivision = exportByEmployeeDivision;
	}

	public boolean isExportByLocationDivision() {
		return exportByLocationDivision;
	}

	public void setExportByLocationDivision(boolean exportByLocationDivision) {
		this.exportByLocationDivision = exportByLocationDivision;
	}
	
	public boolean isCreateNames() {
		return createNames;
	}

	public void setCreateNames(boolean createNames) {
		this.createNames = createNames;
	}

	/**
	 * Returns the live set, not a copy.
	 */
	public LinkedHashSet<SortOption> getSortOptions() {
		return sortOptions;
	}

	/**
	 * Replaces the set by reference; null is written as an empty array.
	 */
	public void setSortOptions(LinkedHashSet<SortOption> sortOptions) {
		this.sortOptions = sortOptions;
	}

	public boolean isShowHistoricalAssetAssignments() {
		return showHistoricalAssetAssignments;
	}

	public void setShowHistoricalAssetAssignments(boolean showHistoricalAssetAssignments) {
		this.showHistoricalAssetAssignments = showHistoricalAssetAssignments;
	}

}
