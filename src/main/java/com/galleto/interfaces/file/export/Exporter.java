/*
 * Writes a set of records to CSV/text or Excel files according to a saved template: the subclass
 * supplies the records and a parser that turns each selected field of a record into a value, and
 * this code formats that value and places it in a text line or a spreadsheet cell. export() is the
 * entry point: it groups the records by employee or location division when the entity and settings
 * allow it, hands each group to the parser, and writes one file per group with the division name
 * added to the file name. Each record written is added to the export list held by
 * WorkMaxDataManager, which export() saves once every group is written. It then moves the
 * temporary retained number of the field with id "1" into its last retained number and saves the
 * template. Date cell styles are cached in an instance map that is emptied after each sheet.
 */
package com.galleto.interfaces.file.export;

import com.galleto.enums.DayOfWeekFormat;
import com.galleto.enums.Entity;
import com.galleto.enums.FieldType;
import com.galleto.enums.FileType;
import com.galleto.enums.PrintState;
import com.galleto.enums.PrintStateOncePer;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.MediaStore;
import com.galleto.interfaces.file.datamanager.TemplateManager;
import com.galleto.interfaces.file.datamanager.WorkMaxDataManager;
import com.galleto.interfaces.file.dto.AnswerData;
import com.galleto.interfaces.file.dto.Division;
import com.galleto.interfaces.file.dto.ExportSettings;
import com.galleto.interfaces.file.dto.ExportTemplate;
import com.galleto.interfaces.file.dto.Exportable;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.FieldProperties;
import com.galleto.interfaces.file.dto.Media;
import com.galleto.interfaces.file.dto.RowHeaders;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.dto.TemplateFields;
import com.galleto.interfaces.file.dto.WorkMaxDto;
import com.galleto.interfaces.file.dto.Worksheet;
import com.galleto.interfaces.file.parse.Parser;
import com.jidesoft.grid.CellSpan;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;
import java.util.function.Function;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.ss.util.DateFormatConverter;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Base for exporters of one record type; subclasses only provide the parser and the record list,
 * while all formatting and file writing happens here.
 */
public abstract class Exporter<T extends WorkMaxDto> {
    protected Template template;
    protected final String exportDirPath;
    /**
     * Maps a Java date pattern to the cell style built for it, so cells sharing a pattern reuse
     * one style object of the current workbook.
     */
    private HashMap<String, CellStyle> dateCellStyleMap;
    /**
     * Reused for every date cell; its pattern is reapplied before each parse, so it holds no
     * lasting state between cells.
     */
    private SimpleDateFormat simpleDateFormat;

    /**
     * Any character that is not a space, letter, digit, dot, underscore or hyphen is stripped from
     * file names, so "Pay/Roll:2" becomes "PayRoll2".
     */
    public static final String FILE_NAME_REGEX = "[^ a-zA-Z0-9._-]";

    /**
     * The export directory is fixed here, so every file written by this instance, for every
     * division group, lands in the same directory.
     */
    public Exporter(Template template) {
        this.template = template;
        this.exportDirPath = template.newExportDirPath();
        this.dateCellStyleMap = new HashMap<>();
        this.simpleDateFormat = new SimpleDateFormat();
    }

    /**
     * Turns a field of the record at a given index into a value; export() passes it each group's
     * record list before that group is written.
     */
    public abstract Parser<T> getParser();

    /**
     * Records to export; export() reads the list once and splits it into groups.
     */
    public abstract ArrayList<T> getWorkMaxDtoList();

    public ExportTemplate getExportTemplate() {
        return template.getExportTemplate();
    }

    public ExportSettings getExportSettings() {
        return template.getExportSettings();
    }

    public TemplateFields getTemplateFields() {
        return template.getTemplateFields();
    }

    public Template getTemplate() {
        return template;
    }

    /**
     * Maps the setting's display text to the actual characters, ignoring case; any unrecognised
     * setting yields an empty string, so lines then run together.
     */
    public String getLineEndingValue() {
        String lineEnding = "";
        if (getExportSettings().getLineEnding().equalsIgnoreCase("Line Feed")) {
            lineEnding = "\n";

        } else if (getExportSettings().getLineEnding().equalsIgnoreCase("Carriage Return/Line Feed")) {
            lineEnding = "\r\n";
        } else if (getExportSettings().getLineEnding().equalsIgnoreCase("Carriage Return")) {
            lineEnding = "\r";
        } else if (getExportSettings().getLineEnding().equalsIgnoreCase("Line Feed/Carriage Return")) {
            lineEnding = "\n\r";
        }
        return lineEnding;
    }

    /**
     * "Other" takes the user's own delimiter character from the settings; unrecognised values
     * yield an empty string.
     */
    public String getDelimiterValue() {
        String delimiter = "";
        if (getExportSettings().getDelimiter().equalsIgnoreCase("Comma")) {
            delimiter = ",";
        } else if (getExportSettings().getDelimiter().equalsIgnoreCase("Pipe")) {
            delimiter = "|";
        } else if (getExportSettings().getDelimiter().equalsIgnoreCase("Tab")) {
            delimiter = "\t";
        } else if (getExportSettings().getDelimiter().equalsIgnoreCase("Other")) {
            delimiter = getExportSettings().getDelimiterCharacter();
        }
        return delimiter;
    }

    /**
     * Builds the header text for one field: the header name overrides the field name only when it
     * is not blank, the text qualifier adds quotes on one or both sides, and the delimiter follows
     * only when the field's delimiter setting is "On".
     */
    public String getFieldHeader(Field field) {
        boolean defaultProperties = false;
        FieldProperties properties = field.getProperties();

        String fieldName = field.getName();

        StringBuilder fieldHeaderBuilder = new StringBuilder();

        // With no properties, or with properties that have no text qualifier, the name falls back
        // to being wrapped in quotes on both sides below.
        if (properties != null) {
            if (properties.getHeaderName() != null && !properties.getHeaderName().trim().isEmpty()) {
                fieldName = properties.getHeaderName();

            }
            String textQualifier = properties.getTextQualifier();
            if (textQualifier != null) {
                if (textQualifier.equalsIgnoreCase("On")) {
                    fieldHeaderBuilder.append("\"").append(fieldName).append("\"");
                } else if (textQualifier.equalsIgnoreCase("Left")) {
                    fieldHeaderBuilder.append("\"").append(fieldName);
                } else if (textQualifier.equalsIgnoreCase("Right")) {
                    fieldHeaderBuilder.append(fieldName).append("\"");
                } else {
                    fieldHeaderBuilder.append(fieldName);
                }
            } else {
                defaultProperties = true;
            }
        } else {
            defaultProperties = true;
        }

        // Example: field "Hours" with no properties gives "\"Hours\"" and no trailing delimiter,
        // because the delimiter check below needs properties.
        if (defaultProperties) {
            fieldHeaderBuilder.append("\"").append(fieldName).append("\"");
        }

        if (properties != null) {
            String fieldDelimiter = properties.getFieldDelimiter();
            if (fieldDelimiter != null && fieldDelimiter.equalsIgnoreCase("On")) {
                fieldHeaderBuilder.append(getDelimiterValue());
            }
        }


        return fieldHeaderBuilder.toString();
    }

    /**
     * Turns a parsed value into the text written for one field: image fields become the name of
     * the downloaded file, other values use toString(), and a null value becomes an empty string.
     * Padding and quotes follow, then the delimiter, or the custom-field rules for CUSTOM fields.
     */
    public String prepareField(Field field, Object fieldValueObject,
                               int recordIndex, int totalRecordsCount, String exportDirPath) {
        StringBuilder fieldBuilder = new StringBuilder();
        String fieldValueString = "";
        if (fieldValueObject != null) {
            // For JPEG images the value is taken as a file name; the media is downloaded into the
            // export directory and only the local file name is written, or an empty string when
            // the download returns null.
            if (field.getFieldType() == FieldType.IMAGE) {
                if (!fieldValueObject.toString().isEmpty()) {
                    Media media = new Media();
                    media.setFileName(fieldValueObject.toString());
                    media.setUuid(media.getFileNameWithoutExtension());
                    media.setMimeType("image/jpeg");
                    Path file = MediaStore.getInstance().download(media, exportDirPath, template.getExportSettings().isStaticPath());

                    if (file != null) {
                        fieldValueString = file.toFile().getName();
                    }
                }
            } else if (field.getFieldType() == FieldType.IMAGE_PNG) {
                if (!fieldValueObject.toString().isEmpty()) {
                    // PNG values are a bare identifier, so ".png" is appended to form the file
                    // name while the identifier itself becomes the media uuid.
                    Media media = new Media();
                    media.setFileName(new StringBuilder(fieldValueObject.toString()).append(".png").toString());
                    media.setUuid(fieldValueObject.toString());
                    media.setMimeType("image/png");
                    Path file = MediaStore.getInstance().download(media, exportDirPath, template.getExportSettings().isStaticPath());

                    if (file != null) {
                        fieldValueString = file.toFile().getName();
                    }
                }
            } else {
                fieldValueString = fieldValueObject.toString();
            }
        }

        FieldProperties properties = field.getProperties();

        // A field without properties writes only the delimiter, so its value is left out but the
        // column position is kept.
        if (properties != null) {

            if (fieldValueString != null) {

                // CUSTOM fields get padding and quotes only when their print state is ALWAYS;
                // other print states write the raw value.
                if (field.getFieldType() == null || field.getFieldType() != FieldType.CUSTOM
                        || field.getProperties().getPrintState() == PrintState.ALWAYS) {
                    fieldValueString = getValueWithPadding(properties, fieldValueString);
                    fieldValueString = getAnswerWithTextQualifier(properties, fieldValueString);
                }

                // CUSTOM fields may be written only on the first or last record, so
                // appendCustomField decides whether anything is added for this record.
                if (field.getFieldType() == FieldType.CUSTOM) {
                    fieldBuilder = appendCustomField(field, fieldValueString, fieldBuilder, recordIndex, totalRecordsCount);

                } else {
                    fieldBuilder.append(fieldValueString);
                    String fieldDelimiter = properties.getFieldDelimiter();
                    if (fieldDelimiter != null && fieldDelimiter.equalsIgnoreCase("On")) {
                        fieldBuilder.append(getDelimiterValue());
                    }
                }


            }


        } else {
            fieldBuilder.append(getDelimiterValue());
        }
        return fieldBuilder.toString();
    }

    /**
     * Returns a builder rather than a string so getFileNameWithExtension can append the extension
     * without copying; a suffix that is null or blank after cleaning adds nothing, otherwise it is
     * joined with " - ".
     */
    public StringBuilder getFileName(String fileNameAppendable) {
        // Example: file name "Payroll" and suffix "North" give "Payroll - North", and the
        // extension is added later from the file type.
        String fileName = getExportSettings().getFileName().replaceAll(FILE_NAME_REGEX, "");
        StringBuilder fileNameBuilder = new StringBuilder(fileName);

        if (fileNameAppendable != null) {
            fileNameAppendable = fileNameAppendable.trim().replaceAll(FILE_NAME_REGEX, "");
            if (!fileNameAppendable.isEmpty()) {
                fileNameBuilder.append(" - ").append(fileNameAppendable);
            }
        }

        return fileNameBuilder;
    }

    public String getFileNameWithExtension(String fileNameAppendable) {
        return getFileName(fileNameAppendable).append(getFileExtension()).toString();
    }

    /**
     * Full target path for one output file; export() calls this once per division group with the
     * group key as suffix.
     */
    public String getExportPath(String exportDirPath, String fileNameAppendable) {
        return Utils.concat(exportDirPath, getFileNameWithExtension(fileNameAppendable));
    }

    public String getFileExtension() {
        return getExportSettings().getFileType().getExtension();
    }

    private Division getEmployeeDivision(T t) throws IOException {
        return getParser().getEmployeeDivisionFrom(t);
    }

    private Division getLocationDivision(T t) throws IOException {
        return getParser().getLocationDivisionFrom(t);
    }

    /**
     * Groups records by the name of the division that the function returns, keeping list order
     * within each group; records whose division is null share the "" key, which later adds no
     * suffix to the file name.
     */
    private HashMap<String, ArrayList<T>> createDivisionMap(ArrayList<T> workMaxDtoList, Function<T, Division> divisionFunction) {
        HashMap<String, ArrayList<T>> workMaxDtoMap = new HashMap<String, ArrayList<T>>();

        String key;
        Division division;
        ArrayList<T> exportWorkMaxDtoList;

        for (T workMaxDto : workMaxDtoList) {

            division = divisionFunction.apply(workMaxDto);


            key = division != null ? division.getName() : "";
            if (workMaxDtoMap.containsKey(key)) {
                workMaxDtoMap.get(key).add(workMaxDto);
            } else {
                exportWorkMaxDtoList = new ArrayList<>();
                exportWorkMaxDtoList.add(workMaxDto);
                workMaxDtoMap.put(key, exportWorkMaxDtoList);
            }

        }
        return workMaxDtoMap;
    }

    /**
     * Runs the whole export: groups the records, writes one file per group in the chosen format,
     * saves the export list, then stores the updated retained numbers in the template. A failing
     * write stops the remaining groups and skips both saves.
     */
    public void export() throws IOException {
        File exportDir = new File(exportDirPath);

        //to be safe make sure the directory exists
        exportDir.mkdirs();

        // The file type chooses both the writer used below and the extension taken by
        // getFileExtension.
        FileType fileType = getExportSettings().getFileType();

        ArrayList<T> workMaxDtoList = getWorkMaxDtoList();
        HashMap<String, ArrayList<T>> workMaxDtoMap = new HashMap<>();
        Entity entity = template.getEntity();

        // Division grouping applies only when the entity allows it and the user selected it;
        // employee division wins if both are selected, and otherwise all records form one group
        // under "".
        ExportCriteriaState exportCriteriaState = entity.getExportCriteriaState();
        if (exportCriteriaState != null) {
            if (exportCriteriaState.isExportByEmployeeDivisionAllowed() &&
                    template.getExportSettings().isExportByEmployeeDivision()) {
                // A division lookup that throws is printed and treated as no division, so that
                // record goes into the "" group instead of stopping the export.
                workMaxDtoMap = createDivisionMap(workMaxDtoList, t -> {
                    try {
                        return getEmployeeDivision(t);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    return null;
                });
            } else if (entity.getExportCriteriaState().isExportByLocationDivisionAllowed() &&
                    template.getExportSettings().isExportByLocationDivision()) {
                workMaxDtoMap = createDivisionMap(workMaxDtoList, t -> {
                    try {
                        return getLocationDivision(t);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    return null;
                });
            } else {
                workMaxDtoMap.put("", workMaxDtoList);
            }
        } else {
            workMaxDtoMap.put("", workMaxDtoList);
        }

        String key;
        ArrayList<T> exportWorkMaxDtoList;
        // HashMap keys come back in no set order, so the order in which group files are written is
        // not fixed.
        for (Iterator iterator = workMaxDtoMap.keySet().iterator(); iterator.hasNext(); ) {
            key = (String) iterator.next();
            exportWorkMaxDtoList = workMaxDtoMap.get(key);

            // The parser must see the current group's list, since parseField is given record
            // indexes that count from zero over exactly that list.
            if (getParser() != null) {
                getParser().setWorkMaxDtoList(exportWorkMaxDtoList);
            }

            // TEXT and CSV share the same delimited writer and differ only in extension; single
            // and multiple sheet types share a writer per workbook format, and addSheets makes the
            // choice between them from the entity.
            switch (fileType) {
                case TEXT:
                case CSV:
                    exportToCSV(exportWorkMaxDtoList, key);
                    break;
                case MULTIPLE_SHEETS_XLS:
                case SINGLE_SHEET_XLS:
                    try {
                        exportToXls(exportWorkMaxDtoList, key);
                    } catch (InvalidFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                case MULTIPLE_SHEETS_XLSX:
                case SINGLE_SHEET_XLSX:
                    try {
                        exportToXlsx(exportWorkMaxDtoList, key);
                    } catch (InvalidFormatException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        // Records were added to the export list while files were written, so saving here stores
        // every group at once.
        WorkMaxDataManager.getInstance().saveExportList();

        //update retained number
        if (template.getTemplateFields() != null && template.getTemplateFields().getSelectedFieldList() != null) {
            for (Field field : template.getTemplateFields().getSelectedFieldList()) {
                // Only the field with id "1" keeps a retained number; a temporary value above zero
                // becomes the last retained number and is reset to 0, while zero leaves the stored
                // number as it was.
                if (field.getId().equalsIgnoreCase("1")) {
                    FieldProperties fieldProperties = field.getProperties();
                    if (fieldProperties != null && fieldProperties.getTempRetainedNumber() > 0) {
                        fieldProperties.setLastRetainedNumber(fieldProperties.getTempRetainedNumber());
                        fieldProperties.setTempRetainedNumber(0);
                    }
                }
            }
        }
        //save the definition with updated retain numbers
        TemplateManager.saveExportDefinition(template);
    }


    /**
     * Applies fixed-length padding or truncation when the field is marked fixed length and both
     * the padding side and padding value are set; any other padding value leaves the text
     * unchanged.
     */
    public static String getValueWithPadding(FieldProperties properties, String value) {
        String valueWithPadding = value;


        if (properties.isFixedLength()) {
            int fieldLength = properties.getFieldLength();

            String padding = properties.getPadding();
            String paddingValue = properties.getPaddingValue();

            if (padding != null && paddingValue != null) {
                boolean leftPadding = padding.equalsIgnoreCase("Left");
                // "Zeros" and "Spaces" match in any case, while "X's" and "x's" are matched
                // exactly so that each picks its own letter.
                if (paddingValue.equalsIgnoreCase("Zeros")) {
                    valueWithPadding = getValueWithPadding(value, fieldLength, "0", leftPadding);
                } else if (paddingValue.equalsIgnoreCase("Spaces")) {
                    valueWithPadding = getValueWithPadding(value, fieldLength, " ", leftPadding);
                } else if (paddingValue.equals("X's")) {
                    valueWithPadding = getValueWithPadding(value, fieldLength, "X", leftPadding);
                } else if (paddingValue.equals("x's")) {
                    valueWithPadding = getValueWithPadding(value, fieldLength, "x", leftPadding);
                }
            }
        }
        return valueWithPadding;
    }

    /**
     * Pads or trims a value to the fixed length; a null value counts as empty, and a null padding
     * value returns the input as it came.
     */
    private static String getValueWithPadding(String fieldValue, int fixedLength, String paddingValue, boolean paddingLeft) {
        if (paddingValue != null) {
            if (fieldValue == null) {
                fieldValue = "";
            }

            if (fieldValue.length() == fixedLength) { //do nothing
                return fieldValue;
            }

            // Left-padded fields keep their rightmost characters and right-padded fields their
            // leftmost: "123456" at length 5 gives "23456" for left and "12345" for right.
            if (fieldValue.length() > fixedLength) {
                //chop the string
                if (paddingLeft) {
                    fieldValue = fieldValue.substring(fieldValue.length() - fixedLength);
                } else {
                    fieldValue = fieldValue.substring(0, fixedLength);
                }

            } else { //field value length is less than the fixed length
                StringBuilder paddedFieldValue = new StringBuilder();
                if (!paddingLeft) {
                    paddedFieldValue.append(fieldValue);
                }
                // Appends one pad string per missing character; "42" padded left with zeros to
                // length 5 gives "00042", and to the right gives "42000".
                for (int i = fieldValue.length() + 1; i <= fixedLength; i++) {
                    paddedFieldValue.append(paddingValue);
                }

                if (paddingLeft) {
                    paddedFieldValue.append(fieldValue);
                }
                fieldValue = paddedFieldValue.toString();

            }
        }
        return fieldValue;
    }

    /**
     * Adds quotes around the answer on both sides, the left side only or the right side only; a
     * null or unknown qualifier leaves the answer as it is.
     */
    public static String getAnswerWithTextQualifier(FieldProperties properties, String answer) {
        StringBuilder answerBuilder = new StringBuilder();
        String textQualifier = properties.getTextQualifier() != null ? properties.getTextQualifier() : "";

        if (textQualifier.equalsIgnoreCase("On")) {
            answerBuilder.append("\"").append(answer).append("\"");
        } else if (textQualifier.equalsIgnoreCase("Left")) {
            answerBuilder.append("\"").append(answer);
        } else if (textQualifier.equalsIgnoreCase("Right")) {
            answerBuilder.append(answer).append("\"");
        } else {
            answerBuilder.append(answer);
        }
        return answerBuilder.toString();
    }

    /**
     * Returns the answer of the first entry whose form definition id matches, ignoring case, or
     * null when none matches.
     */
    public ArrayList<Object> getQuestionAnswerByFormDefinitionId(String formDefinitionId, ArrayList<AnswerData> answerDataList) {
        for (AnswerData answerData : answerDataList) {
            if (answerData.getFormDefinitionId().equalsIgnoreCase(formDefinitionId)) {
                return answerData.getAnswer();
            }
        }
        return null;
    }

    /**
     * Same lookup keyed on control id: first match, ignoring case, or null.
     */
    public ArrayList<Object> getQuestionAnswerByControlId(String controlId, ArrayList<AnswerData> answerDataList) {
        for (AnswerData answerData : answerDataList) {
            if (answerData.getControlId().equalsIgnoreCase(controlId)) {
                return answerData.getAnswer();
            }
        }
        return null;
    }

    /**
     * Writes a CUSTOM field by print state: ONCE_PER BEGINNING writes the value, its delimiter and
     * a line ending only on the first record; ONCE_PER END writes a line ending then the value
     * only on the last record; every other case writes on each record. The caller's builder is
     * appended to and returned.
     */
    public StringBuilder appendCustomField(Field field, String fieldValue, StringBuilder stringBuilder, int recordIndex,
                                           int totalNumberOfRecords) {

        String fieldDelimiter = field.getProperties().getFieldDelimiter();
        boolean shouldAddFieldDelimiter = fieldDelimiter != null && fieldDelimiter.equalsIgnoreCase("On");

        if (field.getFieldType() == FieldType.CUSTOM) {

            if (field.getProperties().getPrintState() == PrintState.ONCE_PER) {
                if (field.getProperties().getPrintStateOncePer() == PrintStateOncePer.BEGINNING) {
                    if (recordIndex == 0) {
                        stringBuilder.append(fieldValue);
                        if (shouldAddFieldDelimiter) {
                            stringBuilder.append(getDelimiterValue());
                        }
                        stringBuilder.append(getLineEndingValue());
                    }
                } else if (field.getProperties().getPrintStateOncePer() == PrintStateOncePer.END) {
                    // Example: with 3 records the END value is written only when recordIndex is 2,
                    // and the line ending before it puts the value on a line of its own.
                    if (recordIndex == totalNumberOfRecords - 1) {
                        stringBuilder.append(getLineEndingValue());
                        stringBuilder.append(fieldValue);
                        if (shouldAddFieldDelimiter) {
                            stringBuilder.append(getDelimiterValue());
                        }
                    }
                } else {
                    stringBuilder.append(fieldValue);
                    if (shouldAddFieldDelimiter) {
                        stringBuilder.append(getDelimiterValue());
                    }
                }
            } else {
                stringBuilder.append(fieldValue);
                if (shouldAddFieldDelimiter) {
                    stringBuilder.append(getDelimiterValue());
                }
            }
        }


        return stringBuilder;
    }

    /**
     * Writes one header line from the selected fields, leaving out ONCE_PER fields placed at the
     * beginning or end since they are written on their own lines instead of as columns.
     */
    private StringBuilder csvHeader() {
        StringBuilder headerBuilder = new StringBuilder();
        ArrayList<Field> fieldList = getTemplateFields().getSelectedFieldList();

        for (Field field : fieldList) {

            if (field.getProperties().getPrintState() == PrintState.ONCE_PER) {
                if (field.getProperties().getPrintStateOncePer() != PrintStateOncePer.BEGINNING &&
                        field.getProperties().getPrintStateOncePer() != PrintStateOncePer.END) {
                    headerBuilder.append(getFieldHeader(field));
                }
            } else {
                headerBuilder.append(getFieldHeader(field));
            }

        }
        headerBuilder.append(getLineEndingValue());
        return headerBuilder;
    }

    /**
     * Writes each extra header row as its values, each followed by a comma, then a line ending;
     * nothing is written when the option is off or there are no rows.
     */
    private StringBuilder csvAdditionalHeaderRows() {
        StringBuilder headerBuilder = new StringBuilder();

        if (getExportSettings().isExportAdditionalRowHeaders()) {
            RowHeaders rowHeaders = getExportSettings().getRowHeaders();
            if (rowHeaders != null && rowHeaders.getRows().size() > 0) {
                for (Vector<String> dataRow : rowHeaders.getRows()) {
                    for (String value : dataRow) {
                        headerBuilder.append(value).append(",");
                    }
                    headerBuilder.append(getLineEndingValue());
                }
            }
        }


        return headerBuilder;
    }

    /**
     * Builds the whole delimited text in memory in this order: extra header rows, the header line,
     * then one line per record. Each record is registered in the export list, so each one must
     * implement Exportable or the cast throws ClassCastException.
     */
    protected String asCsv(ArrayList<T> workMaxDtoList) throws IOException {

        StringBuilder contentBuilder = new StringBuilder();
        ExportSettings exportSettings = getExportSettings();

        if (exportSettings.isExportAdditionalRowHeaders()) {
            contentBuilder.append(csvAdditionalHeaderRows());
        }

        if (exportSettings.isIncludeHeader()) {
            contentBuilder.append(csvHeader());
        }

        String preparedField;

        Object fieldValueObject;
        int recordIndex = 0;

        Parser<? extends WorkMaxDto> parser = getParser();

        for (WorkMaxDto workMaxDto : workMaxDtoList) {

            for (Field field : getTemplateFields().getSelectedFieldList()) {


                // Fields with id "-2" are left out of the delimited output.
                if (!field.getId().equalsIgnoreCase("-2")) {
                    // recordIndex counts records of the group list the parser was given, so field
                    // values come from the record at the same position.
                    fieldValueObject = parser.parseField(field, recordIndex);


                    preparedField = prepareField(field, fieldValueObject, recordIndex, workMaxDtoList.size(), exportDirPath);
                    contentBuilder.append(preparedField);
                }
            }

            contentBuilder.append(getLineEndingValue());
            recordIndex++;

            WorkMaxDataManager.getInstance().getExportList().addEntry(((Exportable) workMaxDto).getExportEntityType(), workMaxDto.getId());

        }
        return contentBuilder.toString();
    }

    /**
     * Sheet named after the export file name, made valid for a sheet by WorkbookUtil.
     */
    private Sheet addSingleSheet(Workbook workbook, ArrayList<T> workMaxDtoList) throws IOException {
        String sheetName = getExportSettings().getFileName();
        sheetName = WorkbookUtil.createSafeSheetName(sheetName);

        return addSingleSheet(workbook, sheetName, workMaxDtoList);
    }

    /**
     * The group key becomes the file name suffix; the buffered writer is closed before the file
     * writer, so all text is flushed to disk.
     */
    private void exportToCSV(ArrayList<T> workMaxDtoList, String fileNameAppendable) throws IOException {

        String exportPath = getExportPath(exportDirPath, fileNameAppendable);

        try (FileWriter fileWriter = new FileWriter(new File(exportPath))) {

            try (BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)) {
                String exportData = asCsv(workMaxDtoList);
                bufferedWriter.write(exportData);
            }
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Writes the finished workbook in one call to the path built from the group suffix.
     */
    private void exportWorkbook(Workbook workbook, String fileNameAppendable) throws InvalidFormatException, IOException {

        String fileName = getExportPath(exportDirPath, fileNameAppendable);

        // Write the output to the file
        try (FileOutputStream outputStream = new FileOutputStream(fileName)) {
            workbook.write(outputStream);

        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * For the MULTIPLE entity each configured worksheet gets its own exporter built from its own
     * template, with its own records; other entities get a single sheet from the records passed
     * in.
     */
    private void addSheets(Workbook workbook, ArrayList<T> workMaxDtoList) throws IOException {

        ArrayList<Worksheet> worksheetList = getExportTemplate().getMultipleTemplateSettings().getWorksheetList();

        // When the MULTIPLE entity has no worksheets configured, the workbook is written with no
        // sheets.
        if (template.getEntity() == Entity.MULTIPLE) {

            if (worksheetList != null && worksheetList.size() > 0) {
                Template sheetTemplate;
                Exporter exporter;
                for (Worksheet worksheet : worksheetList) {
                    sheetTemplate = worksheet.getTemplate();
                    if (sheetTemplate != null) {
                        //copy over values
                        sheetTemplate.getExportTemplate().setFromTimestamp(template.getExportTemplate().getFromTimestamp());
                        sheetTemplate.getExportTemplate().setThroughTimestamp(template.getExportTemplate().getThroughTimestamp());

                        sheetTemplate.getExportTemplate().setOpenTime(template.getExportTemplate().isOpenTime());
                        sheetTemplate.getExportTemplate().setOpenBatches(template.getExportTemplate().isOpenBatches());
                        sheetTemplate.getExportTemplate().setClosedBatches(template.getExportTemplate().isClosedBatches());
                        sheetTemplate.getExportTemplate().setPayPeriodId(template.getExportTemplate().getPayPeriodId());
                        sheetTemplate.getExportSettings().setDelimiter("");
                        // The time range, open/closed batch flags and pay period id are copied
                        // from this template first, so every sheet covers the same period; the
                        // sheet's delimiter is cleared before its exporter is made.
                        exporter = ExporterFactory.getExporter(sheetTemplate);
                        if (exporter != null) {
                            exporter.addSingleSheet(workbook, worksheet.getName(), exporter.getWorkMaxDtoList());
                        }
                    } else { //no template for this sheet so add blank
                        // A worksheet with no template still gets an empty sheet under its name.
                        addBlankSheet(workbook, worksheet.getName());
                    }
                }
            }
        } else {
            addSingleSheet(workbook, workMaxDtoList);
        }
    }

    private Sheet addBlankSheet(Workbook workbook, String sheetName) {
        sheetName = WorkbookUtil.createSafeSheetName(sheetName);
        Sheet sheet = workbook.createSheet(sheetName);
        return sheet;
    }

    /**
     * Reworks a proposed name into one usable as a workbook name; null or blank input comes back
     * as given (blank input trimmed to empty).
     */
    private String getValidatedExcelNameName(String proposedName) {
        /*
         it must begin with a letter or underscore,
         cannot contain spaces,
         check for null,
         cannot look like a cell reference such as A1,
         cannot exceed 255 characters
         */

        if (proposedName != null) {
            proposedName = proposedName.trim();
            if (!proposedName.isEmpty()) {

                // 1. Check the first character
                char firstChar = proposedName.charAt(0);
                // Example: "1st Shift" becomes "_1st Shift" here and "_1st_Shift" after the
                // character step below.
                if (!Character.isLetter(firstChar) && firstChar != '_') {
                    proposedName = "_" + proposedName;
                }

                // 2. Check the other characters
                for (int i = 1; i < proposedName.length(); i++) {
                    char ch = proposedName.charAt(i);
                    // replace swaps every occurrence of the bad character at once, so later
                    // matches of the same character are already fixed when the loop reaches them.
                    if (!Character.isLetter(ch) && !Character.isDigit(ch) && ch != '_' && ch != '.') {
                        proposedName = proposedName.replace(ch, '_');
                    }
                }

                // 3. Check if the name conflicts with a cell reference
                String regex = "^\\$?[A-Z]+\\$?\\d+(?::\\$?[A-Z]+\\$?\\d+)?(?:,\\s*(?:\\$?[A-Z]+\\$?\\d+(?::\\$?[A-Z]+\\$?\\d+)?))*$";
                // Matches upper-case cell references and ranges such as "A1", "$B$2" or "A1:C3"; a
                // name like that gets an underscore prefix, so "A1" becomes "_A1".
                if (proposedName.matches(regex)) {
                    proposedName = "_" + proposedName;
                }

                // 4. Check length of the name
                if (proposedName.length() > 255) {
                    proposedName = proposedName.substring(0, 255); // Truncate the name to 255 characters
                }
            }
        }
        return proposedName;
    }

    /**
     * Builds one sheet in order: extra header rows with merged spans, the header row, then one row
     * per non-blank record, followed by an optional defined name over the data and column
     * auto-sizing. The sheet name is validated first when names are created, since the same text
     * becomes the defined name.
     */
    public Sheet addSingleSheet(Workbook workbook, String sheetName, ArrayList<T> workMaxDtoList) throws IOException {
        ExportSettings exportSettings = getExportSettings();

        if (exportSettings.isCreateNames()) {
            sheetName = getValidatedExcelNameName(sheetName);
        }
        Sheet sheet = addBlankSheet(workbook, sheetName);

        int rowIndex = 0;

        // Extra header rows start at row 0, one text cell per string; rowIndex then points at the
        // first row after them.
        if (exportSettings.isExportAdditionalRowHeaders()) {
            RowHeaders rowHeaders = exportSettings.getRowHeaders();
            if (rowHeaders != null && rowHeaders.getRows().size() > 0) {
                Row row;
                Cell cell;

                for (Vector<String> dataRow : rowHeaders.getRows()) {
                    row = sheet.createRow(rowIndex++);
                    for (int columnIndex = 0; columnIndex < dataRow.size(); columnIndex++) {
                        cell = row.createCell(columnIndex);
                        cell.setCellValue(dataRow.get(columnIndex));
                    }
                }

                int firstRow, lastRow, firstColumn, lastColumn;
                for (CellSpan cellSpan : rowHeaders.getCellSpans()) {
                    // Calculate the last row and column
                    firstRow = cellSpan.getRow();
                    // Spans give a start and a length: row 1, column 2 with row span 2 and column
                    // span 3 merge rows 1 to 2 and columns 2 to 4. The span's start row and column
                    // must be among the rows and cells written above, since the top-left cell is
                    // read back to center it.
                    lastRow = firstRow + cellSpan.getRowSpan() - 1;
                    firstColumn = cellSpan.getColumn();
                    lastColumn = firstColumn + cellSpan.getColumnSpan() - 1;

                    // Get the top-left cell of the merged region
                    Cell firstCell = sheet.getRow(firstRow).getCell(firstColumn);

                    // Create a CellStyle and set the horizontal and vertical alignment to center
                    CellStyle cellStyle = workbook.createCellStyle();
                    cellStyle.setAlignment(HorizontalAlignment.CENTER);
                    cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);

                    // Apply the style to the cell
                    firstCell.setCellStyle(cellStyle);

                    // Add the merged region to the sheet
                    sheet.addMergedRegion(new CellRangeAddress(firstRow, lastRow, firstColumn, lastColumn));
                }
            }
        }

        // Header cells follow the delimiter setting: a field set to "On" closes a cell, and fields
        // without a delimiter run into the next one, so fields A (off), B (on), C (on) give the
        // cells "AB" and "C".
        if (exportSettings.isIncludeHeader()) {
            Row row = sheet.createRow(rowIndex++);


            int columnIndex = 0;
            Cell cell;
            String header;

            ArrayList<Field> fieldList = getTemplateFields().getSelectedFieldList();
            StringBuilder cellValues = new StringBuilder();

            for (Field field : fieldList) {
                header = getFieldHeader(field);
                // getFieldDelimiter() must not be null here, since equals is called on it
                // directly.
                if (field.getProperties().getFieldDelimiter().equals("On")) {
                    cellValues.append(header);

                    cell = row.createCell(columnIndex++);
                    cell.setCellValue(cellValues.toString());
                    cellValues.setLength(0);
                }  else {
                    cellValues.append(header);
                }

            }

            // Text from trailing fields without a delimiter still gets a final cell of its own.
            if (cellValues.length() > 0) {
                cell = row.createCell(columnIndex++);
                cell.setCellValue(cellValues.toString());
            }
        }

        int recordIndex = 0;


        CreationHelper creationHelper = workbook.getCreationHelper();

        Parser<? extends WorkMaxDto> parser = getParser();

        if (workMaxDtoList != null && !workMaxDtoList.isEmpty()) {
            Row row;
            Cell cell;
            int columnIndex;
            Object fieldValueObject;

            String dateFormat, fieldValue;
            boolean isRowBlank, valueSet;
            // Holds text of fields without a delimiter until a delimited field closes the cell; it
            // is emptied after each write, so nothing carries over into the next row.
            StringBuilder cellValues = new StringBuilder();
            for (WorkMaxDto workMaxDto : workMaxDtoList) {
                row = sheet.createRow(rowIndex++);
                columnIndex = 0;
                // A row stays blank until some field yields text that is not just whitespace.
                isRowBlank = true;


                for (Field field : getTemplateFields().getSelectedFieldList()) {
                    fieldValueObject = parser.parseField(field, recordIndex);

                    fieldValue = prepareField(field, fieldValueObject, recordIndex, workMaxDtoList.size(), exportDirPath);

                    if (fieldValue != null && !fieldValue.trim().isEmpty()) {
                        isRowBlank = false;
                    }
                    if (field.getProperties().getFieldDelimiter().equals("On")) {

                        // values of fields without a delimiter are collected and written together into one cell
                        if (cellValues.length() > 0) {
                            // When earlier values are pending, the merged text is always written
                            // as plain text, skipping the number, date and boolean handling below.
                            cellValues.append(fieldValue);

                            cell = row.createCell(columnIndex++);
                            cell.setCellValue(cellValues.toString());
                            cellValues.setLength(0);
                            continue;
                        }
                        cell = row.createCell(columnIndex++);


                        // The typed value must come from the already padded and quoted text: a
                        // quoted "\"42\"" fails the number check and is stored as text.
                        FieldType dataType = field.getProperties().getDataType();
                        valueSet = false;
                        if (fieldValue != null && !fieldValue.trim().isEmpty()) {

                            // A numeric value is written as a number only when the field's data
                            // type is NUMBER; numeric text in other fields stays text.
                            if (NumberUtils.isNumber(fieldValue) && dataType == FieldType.NUMBER) {
                                cell.setCellValue(NumberUtils.toDouble(fieldValue));
                                valueSet = true;
                            } else if (field.isDateFieldType() || dataType ==  FieldType.DATE_TIME) {
                                dateFormat = field.getProperties().getFieldFormat();
                                if (dateFormat != null && !dateFormat.trim().isEmpty()) {

                                    // Patterns that name a day-of-week format are not Java date
                                    // patterns, so they fall through to a plain text cell.
                                    DayOfWeekFormat dayOfWeekFormat = DayOfWeekFormat.findByEnumName(dateFormat);
                                    if (dayOfWeekFormat == null) {
                                        try {
                                            // On a successful parse the cell holds a real date
                                            // with a number format built from the same pattern; a
                                            // ParseException leaves valueSet false and the text is
                                            // written instead.
                                            simpleDateFormat.applyPattern(dateFormat);

                                            Date date = simpleDateFormat.parse(fieldValue);

                                            cell.setCellValue(date);
                                            valueSet = true;
                                            cell.setCellStyle(getDateCellStyle(workbook, creationHelper, dateFormat));
                                        } catch (ParseException ignored) {

                                        }
                                    }

                                }
                            } else if (field.getFieldType() == FieldType.BOOLEAN) {
                                // Only "true" or "false", in any case, become boolean cells; other
                                // text in a BOOLEAN field stays text.
                                if (fieldValue.equalsIgnoreCase(Boolean.toString(true)) || fieldValue.equalsIgnoreCase(Boolean.toString(false))) {
                                    cell.setCellValue(Boolean.valueOf(fieldValue));
                                    valueSet = true;
                                }

                            }
                        }
                        // Any value not written as a number, date or boolean, including empty
                        // text, is stored as a string.
                        if (!valueSet) {
                            cell.setCellValue(fieldValue);
                        }

                    } else {
                        // Values of fields without a delimiter wait here and are written with the
                        // next delimited field, or in the final cell below.
                        cellValues.append(fieldValue);
                    }

                }

                // Pending text left at the end of a record goes into one last cell so it is not
                // lost or carried into the next row.
                if (cellValues.length() > 0) {
                    cell = row.createCell(columnIndex++);
                    cell.setCellValue(cellValues.toString());
                    cellValues.setLength(0);
                }

                // Removing the blank row and stepping rowIndex back lets the next record reuse
                // that row number, so no gaps appear; recordIndex still moves on to stay in step
                // with the parser's list.
                if (isRowBlank) {
                    sheet.removeRow(row);
                    rowIndex--;
                } else {
                    // Only records that produced a non-blank row are registered as exported.
                    WorkMaxDataManager.getInstance().getExportList().addEntry(((Exportable) workMaxDto).getExportEntityType(), workMaxDto.getId());
                }
                recordIndex++;
            }
        }

        // The defined name gets the sheet name and covers from the first row to the last, with
        // columns taken from the first row's cells.
        if (exportSettings.isCreateNames() && sheet.getPhysicalNumberOfRows() > 0) {
            // Create a new name for the range of data
            Name name = workbook.createName();
            name.setNameName(sheetName);
            int firstRow = sheet.getFirstRowNum();
            int lastRow = sheet.getLastRowNum();
            int firstColumn = sheet.getRow(firstRow).getFirstCellNum();
            int lastColumn = sheet.getRow(firstRow).getLastCellNum();
            String firstColumnLetter = CellReference.convertNumToColString(firstColumn);
            // getLastCellNum is one past the last cell, hence the minus one: cells 0 to 3 give a
            // last cell number of 4 and column D.
            String lastColumnLetter = CellReference.convertNumToColString(lastColumn - 1);
            StringBuilder nameFormulaBuilder = new StringBuilder();
            // Rows are stored from 0 but referenced from 1: rows 0 to 10 over columns A to D give
            // "Sheet!$A$1:$D$11".
            nameFormulaBuilder.append(sheetName).append("!$").append(firstColumnLetter).append("$").append(firstRow + 1).append(":$").append(lastColumnLetter).append("$").append(lastRow + 1);
            name.setRefersToFormula(nameFormulaBuilder.toString());
        }

        // Auto-sizes one column per selected field, starting from column 0.
        for (int columnIndex = 0; columnIndex < getTemplateFields().getSelectedFieldList().size(); columnIndex++) {
            sheet.autoSizeColumn(columnIndex);
        }

        // cached date styles belong to this workbook and must not be reused in another one
        dateCellStyleMap.clear();
        return sheet;
    }


    /**
     * Returns the cached style for a date pattern, or builds one whose Excel number format is
     * converted from the Java pattern with the default locale, so cells sharing a pattern share
     * one style.
     */
    private CellStyle getDateCellStyle(Workbook workbook, CreationHelper creationHelper, String dateFormat) {
        CellStyle cellStyle = dateCellStyleMap.get(dateFormat);

        if (cellStyle == null) {
            cellStyle = workbook.createCellStyle();

            String excelFormat = DateFormatConverter.convert(Locale.getDefault(), dateFormat);
            cellStyle.setDataFormat(creationHelper.createDataFormat().getFormat(excelFormat));
            dateCellStyleMap.put(dateFormat, cellStyle);
        }

        return cellStyle;
    }

    /**
     * HSSFWorkbook produces the binary .xls format; the sheets are filled in memory before
     * anything is written to disk.
     */
    private void exportToXls(ArrayList<T> workMaxDtoList, String fileNameAppendable) throws InvalidFormatException, IOException {

        // Create a new workbook
        Workbook workbook = new HSSFWorkbook();
        addSheets(workbook, workMaxDtoList);
        exportWorkbook(workbook, fileNameAppendable);
    }


    /**
     * XSSFWorkbook produces the XML-based .xlsx format, filled and written in the same order as
     * the .xls path.
     */
    private void exportToXlsx(ArrayList<T> workMaxDtoList, String fileNameAppendable) throws InvalidFormatException, IOException {

        // Create a new workbook
        Workbook workbook = new XSSFWorkbook();
        addSheets(workbook, workMaxDtoList);
        exportWorkbook(workbook, fileNameAppendable);
    }
}
