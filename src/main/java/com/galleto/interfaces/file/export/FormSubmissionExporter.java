/*
 * Writes form submissions out as delimited text files, either one file per submission or one
 * combined file, as the export settings choose. export() picks the mode, exportToFile creates the
 * directory and writes what parse() returns, and parse() builds a header row, one body row per
 * submission through parseBody, then any table sections. While parseBody runs it collects table
 * answers in formTableMap, which parse() clears first and then either writes below the form rows
 * or out to separate Table-*.csv files. File, signature, embedded image and GPS answers are saved
 * into the export directory, and the cell holds the saved file name. After all files are written,
 * each submission id is added to the export list and the template's export definition is saved.
 */
package com.galleto.interfaces.file.export;

import com.galleto.enums.FieldType;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.FormDataManager;
import com.galleto.interfaces.file.datamanager.FormSubmissionDataManager;
import com.galleto.interfaces.file.datamanager.MediaStore;
import com.galleto.interfaces.file.datamanager.TemplateManager;
import com.galleto.interfaces.file.datamanager.WorkMaxDataManager;
import com.galleto.interfaces.file.dto.AnswerData;
import com.galleto.interfaces.file.dto.EmbeddedImage;
import com.galleto.interfaces.file.dto.ExportSettings;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Form;
import com.galleto.interfaces.file.dto.FormSubmission;
import com.galleto.interfaces.file.dto.FormTable;
import com.galleto.interfaces.file.dto.GPS;
import com.galleto.interfaces.file.dto.Media;
import com.galleto.interfaces.file.dto.Signature;
import com.galleto.interfaces.file.dto.TableColumn;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.format.FieldFormatter;
import com.galleto.interfaces.file.parse.FormSubmissionParser;
import com.galleto.interfaces.file.parse.Parser;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;

import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.imageio.ImageIO;

public class FormSubmissionExporter extends Exporter<FormSubmission> {

  /**
   * The submissions that export() writes; setFormSubmissionList replaces it together with the
   * parser.
   */
  private ArrayList<FormSubmission> formSubmissionList;
  /**
   * Table answers collected during parsing, keyed by their table field. Insertion order is kept,
   * so table sections come out in the order their fields were first met. With table appending on,
   * rows from several submissions pile up under one key.
   */
  private LinkedHashMap<Field, FormTable> formTableMap;
  private FormSubmissionParser formSubmissionParser;

  public FormSubmissionExporter(ArrayList<FormSubmission> formSubmissionList, Template template) {
    super(template);
    this.formSubmissionList = formSubmissionList;
    // The parser is built over the same list, so custom field values in parseBody come from the
    // submissions being exported.
    this.formSubmissionParser = new FormSubmissionParser(formSubmissionList);
    this.formTableMap = new LinkedHashMap<>();
  }

  public ArrayList<FormSubmission> getFormSubmissionList() {
    return formSubmissionList;
  }

  public void setFormSubmissionList(ArrayList<FormSubmission> formSubmissionList) {
    this.formSubmissionList = formSubmissionList;
    // The parser is rebuilt here as well, so getParser never refers to a list that has been
    // replaced.
    this.formSubmissionParser = new FormSubmissionParser(formSubmissionList);
  }

  /**
   * Merges a table answer into formTableMap. The first table seen for a field is stored as it is.
   * Tables seen later only give their rows, which are added to the stored table, so that table
   * keeps its own columns and owning submission. With form associations on, each row gets the
   * association string inserted at column 0, which matches the header from parseFormTableHeader.
   */
  private void addFormTableRows(Field field, FormTable formTable) throws IOException {
    if (formTableMap.containsKey(field)) {
      for (ArrayList<String> row : formTable.getRowList()) {
        if (getExportSettings().isAppendFormAssociationsToTableData()) {
          row.add(0, getFormAssociationsString(formTable.getFormSubmission()));
        }
        formTableMap.get(field).addRow(row);
      }
    } else {
      if (getExportSettings().isAppendFormAssociationsToTableData()) {
        for (ArrayList<String> row : formTable.getRowList()) {
          row.add(0, getFormAssociationsString(formTable.getFormSubmission()));
        }
      }
      formTableMap.put(field, formTable);
    }
  }

  /**
   * Sleeps the calling thread for the given milliseconds. An interrupt is printed and swallowed,
   * so the caller carries on.
   */
  private void delay(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void export() throws IOException {
    // When form data is not appended, each submission gets its own file, with a 100 ms pause
    // between writes. Otherwise every submission is written into a single file.
    if (!getExportSettings().isAppendFormData()) {
      int formSubmissionCount = 0;
      for (FormSubmission formSubmission : formSubmissionList) {
        exportToFile(formSubmission, formSubmissionCount);
        formSubmissionCount++;
        delay(100);
      }
    } else {
      exportToFile(formSubmissionList);
    }

    // Ids are recorded only after every file is written. An IOException thrown above leaves the
    // export list unchanged.
    for (FormSubmission formSubmission : formSubmissionList) {
      WorkMaxDataManager.getInstance().getExportList().addEntry("Forms", formSubmission.getId());
    }
    WorkMaxDataManager.getInstance().saveExportList();

    // A failure to save the definition is printed and does not fail the export.
    try {
      TemplateManager.saveExportDefinition(getTemplate());
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds the whole text for one submission's file. The total passed to parseBody is 1, so custom
   * values are computed as for a one-item export.
   */
  private String parse(FormSubmission formSubmission, ArrayList<Field> selectedFieldList, boolean includeAllFields, int formSubmissionCount, String exportDir) throws IOException {
    StringBuilder contentBuilder = new StringBuilder();

    if (getExportSettings().isIncludeHeader()) {
      contentBuilder.append(parseHeader(selectedFieldList, includeAllFields));
    }

    //MUST BE CALLED BEFORE CREATING THE FORM ROWS!!
    formTableMap.clear();
    contentBuilder.append(parseBody(formSubmission, selectedFieldList, includeAllFields, formSubmissionCount, 1, exportDir));

    // Tables collected by parseBody are written inline after the form row. Otherwise they are
    // written to their own files. In that second case the map holds only appended tables, because
    // parseBody writes non-appended tables to files directly.
    if (getExportSettings().isIncludeTableDataWithForm()) {
      for (Field field : formTableMap.keySet()) {
        FormTable formTable = formTableMap.get(field);
        contentBuilder.append(parseFormTableHeader(formTable));
        contentBuilder.append(parseFormTableBody(formTable));
      }
    } else {
      for (Field field : formTableMap.keySet()) {
        exportFormTableToFile(field, formTableMap.get(field), exportDir, template.getExportSettings().isStaticPath());
      }
    }

    return contentBuilder.toString();
  }

  //MULTIPLE FORM SUBMISSIONS
  private String parse(ArrayList<FormSubmission> formSubmissionList, ArrayList<Field> selectedFieldList, boolean includeAllFields, String exportDir) throws IOException {
    StringBuilder contentBuilder = new StringBuilder();

    if (getExportSettings().isIncludeHeader()) {
      contentBuilder.append(parseHeader(selectedFieldList, includeAllFields));
    }

    //MUST BE CALLED BEFORE CREATING THE FORM ROWS!!
    formTableMap.clear();
    // The loop index is the submission's position, passed with the list size so the parser can
    // compute custom values across the whole batch.
    for (int formSubmissionCount = 0; formSubmissionCount < formSubmissionList.size(); formSubmissionCount++) {
      //-----INTERLACE TABLE ROWS WITHIN THE PARENT FORM ROWS-----//
      contentBuilder.append(parseBody(formSubmissionList.get(formSubmissionCount), selectedFieldList, includeAllFields, formSubmissionCount, formSubmissionList.size(), exportDir));
      // Without appending, each submission's tables follow its own row, and the map is cleared so
      // they are not repeated at the end. With appending on, the map keeps growing. For example,
      // two submissions that both answer table field T produce one T section, holding both sets of
      // rows, after both form rows.
      if (getExportSettings().isIncludeTableDataWithForm() && !getExportSettings().isAppendTableData()) {
        for (Field field : formTableMap.keySet()) {
          FormTable formTable = formTableMap.get(field);
          contentBuilder.append(parseFormTableHeader(formTable));
          contentBuilder.append(parseFormTableBody(formTable));
        }

        formTableMap.clear();
      }
    }
    //-----ADD REMAINING TABLE ROWS AT THE END OF FORM ROWS, OR EXPORT THEM TO TABLE FILES-----//
    if (getExportSettings().isIncludeTableDataWithForm()) {
      for (Field field : formTableMap.keySet()) {
        FormTable formTable = formTableMap.get(field);
        contentBuilder.append(parseFormTableHeader(formTable));
        contentBuilder.append(parseFormTableBody(formTable));
      }
    } else {
      // When tables are not inline, only appended tables reach this point. Each merged table goes
      // to a single file named after the first submission that supplied it.
      for (Field field : formTableMap.keySet()) {
        exportFormTableToFile(field, formTableMap.get(field), exportDir, template.getExportSettings().isStaticPath());
      }
    }

    return contentBuilder.toString();
  }

  /**
   * Writes each subform submission of one parent to a file named by its id plus the file type's
   * extension. All fields of the child's own form are included. The parse call clears formTableMap
   * again, which is only safe because the parent file has already been written.
   */
  private void exportChildForms(FormSubmission formSubmission, int formSubmissionCount, String exportDirPath) throws IOException {
    if (formSubmission.getAllSubformSubmissionIds() == null
        || formSubmission.getAllSubformSubmissionIds().size() <= 0
        || formSubmission.getAllSubformSubmissionIds() == null) {
      return;
    }

    // Looks up the subform submissions by the parent's set of subform ids.
    HashSet<FormSubmission> subformSubmissions = FormSubmissionDataManager.getInstance()
        .getDataByFieldValues(DataManager.ByField.ID, formSubmission.getAllSubformSubmissionIds());
    for (FormSubmission subformSubmission : subformSubmissions) {
      Form childForm = subformSubmission.getForm();
      if (childForm != null) {
        String exportPath = new StringBuilder(exportDirPath).append(subformSubmission.getId())
            .append(getExportSettings().getFileType().getExtension()).toString();
        try (BufferedWriter bufWriter = Files.newBufferedWriter(Paths.get(exportPath), StandardCharsets.UTF_8)) {
          String exportData = parse(subformSubmission, childForm.getFormFieldList(), true, formSubmissionCount, exportDirPath);
          bufWriter.write(exportData);
        }
      }
    }
  }

  /**
   * Groups the subform submissions of every parent by their child Form and writes one combined
   * file per form. HashMap order is not fixed, so the order in which forms are written can vary.
   */
  private void exportChildForms(ArrayList<FormSubmission> formSubmissionList, String exportDirPath) throws IOException {
    HashMap<Form, ArrayList<FormSubmission>> formSubmissionMap = new HashMap<>();
    for (FormSubmission formSubmission : formSubmissionList) {
      if (formSubmission.getAllSubformSubmissionIds() != null) {
        HashSet<FormSubmission> subformSubmissions = FormSubmissionDataManager.getInstance()
            .getDataByFieldValues(DataManager.ByField.ID, formSubmission.getAllSubformSubmissionIds());
        for (FormSubmission subformSubmission : subformSubmissions) {
          Form childForm = subformSubmission.getForm();
          if (childForm != null) {
            if (formSubmissionMap.containsKey(childForm)) {
              formSubmissionMap.get(childForm).add(subformSubmission);
            } else {
              ArrayList<FormSubmission> singleTypeFormSubmissionList = new ArrayList<>();
              singleTypeFormSubmissionList.add(subformSubmission);
              formSubmissionMap.put(childForm, singleTypeFormSubmissionList);
            }
          }
        }
      }
    }

    Set<Form> formSet = formSubmissionMap.keySet();
    for (Iterator<Form> formIterator = formSet.iterator(); formIterator.hasNext(); ) {
      Form form = formIterator.next();
      ArrayList<FormSubmission> singleTypeFormSubmissionList = formSubmissionMap.get(form);

      // The file name keeps only spaces, letters, digits, dots, underscores and hyphens. For
      // example, a form named "Site/Check #1" becomes "Site/Check #1" with "/" and "#" removed,
      // giving "SiteCheck 1" followed by the extension.
      String exportPath = new StringBuilder(exportDirPath).append(form.getName().replaceAll("[^ a-zA-Z0-9._-]", ""))
          .append(getExportSettings().getFileType().getExtension()).toString();
      try (BufferedWriter bufWriter = Files.newBufferedWriter(Paths.get(exportPath), StandardCharsets.UTF_8)) {
        String exportData = parse(singleTypeFormSubmissionList, form.getFormFieldList(), true, exportDirPath);
        bufWriter.write(exportData);
      }
    }
  }

  private void exportToFile(FormSubmission formSubmission, int formSubmissionCount) throws IOException {
    String exportDirPath = getExportDirPath(formSubmission);

    Path exportDir = Paths.get(exportDirPath);
    Files.createDirectories(exportDir);

    // With a static path, every submission shares one directory, so the suffix "-<id>" is passed
    // to tell their files apart. Otherwise each submission gets its own timestamped directory and
    // no suffix is passed.
    String exportPath = getExportPath(exportDirPath, template.getExportSettings().isStaticPath() ? Utils.concat("-", formSubmission.getId()) : "");

    // Parsing runs before the output file is opened, so table files and downloaded media are
    // already in the directory by then.
    String exportData = parse(formSubmission, getTemplateFields().getSelectedFieldList(), false, formSubmissionCount, exportDirPath);
    try (BufferedWriter bufWriter = Files.newBufferedWriter(Paths.get(exportPath), StandardCharsets.UTF_8)) {
      bufWriter.write(exportData);
    }

    // Child forms are written after the parent file, into the same directory.
    if (getExportSettings().isIncludeChildForm()) {
      exportChildForms(formSubmission, formSubmissionCount, exportDirPath);
    }
  }

  private void exportToFile(ArrayList<FormSubmission> formSubmissionList) throws IOException {
    // A null submission means the directory name carries no description part.
    String exportDirPath = getExportDirPath(null);

    Path exportDir = Paths.get(exportDirPath);
    Files.createDirectories(exportDir);

    String exportPath = getExportPath(exportDirPath, "");

    String exportData = parse(formSubmissionList, getTemplateFields().getSelectedFieldList(), false, exportDirPath);
    try (BufferedWriter bufWriter = Files.newBufferedWriter(Paths.get(exportPath), StandardCharsets.UTF_8)) {
      bufWriter.write(exportData);
    }

    if (getExportSettings().isIncludeChildForm()) {
      exportChildForms(formSubmissionList, exportDirPath);
    }
  }

  /**
   * Returns a directory path that ends with a separator, so callers can append file names
   * directly. With a static path it is the configured path. Otherwise it is a new subdirectory
   * named from the sanitized definition name, an optional sanitized description and a timestamp.
   * For example, definition "Daily Log" with description "Bay 3" gives "Daily Log-Bay 3-" followed
   * by the formatted time.
   */
  private String getExportDirPath(FormSubmission formSubmission) {
    ExportSettings exportSettings = getExportSettings();
    Path exportPath = Paths.get(exportSettings.getExportPath());
    if (exportSettings.isStaticPath()) {
      return Utils.concat(exportPath.toString(), File.separator);
    }

    StringBuilder dirName = new StringBuilder(getTemplate().getDefinitionName().replaceAll("[^ a-zA-Z0-9._-]", ""));

    String description = formSubmission != null ? formSubmission.getDescription() : null;
    if (description != null && !description.isEmpty()) {
      dirName.append('-').append(description.replaceAll("[^ a-zA-Z0-9._-]", ""));
    }

    dirName.append('-').append(Template.EXPORT_DIR_TIMESTAMP_FORMAT.format(new Date()));

    return Utils.concat(exportPath.resolve(dirName.toString()).toString(), File.separator);
  }

  /**
   * Five quoted column labels, each followed by the delimiter. The trailing delimiter is kept so
   * that further columns can follow directly. The labels come from CustomLabelManager, except
   * Device.
   */
  private String getFormAssociationsHeader() {
    StringBuilder headerBuilder = new StringBuilder();

    headerBuilder.append('\"').append(CustomLabelManager.getEmployeeLabel()).append('\"').append(getDelimiterValue());
    headerBuilder.append('\"').append(CustomLabelManager.getLocationLabel()).append('\"').append(getDelimiterValue());
    headerBuilder.append("\"Device\"").append(getDelimiterValue());
    headerBuilder.append('\"').append(CustomLabelManager.getTaskLabel()).append('\"').append(getDelimiterValue());
    headerBuilder.append('\"').append(CustomLabelManager.getAssetLabel()).append('\"').append(getDelimiterValue());

    return headerBuilder.toString();
  }

  /**
   * Builds the column header row in the same order that parseBody fills cells.
   */
  private StringBuilder parseHeader(ArrayList<Field> selectedFieldList, boolean includeAllFields) throws IOException {
    StringBuilder headerBuilder = new StringBuilder();

    //ADD TIMESTAMPS, FORM, DESCRIPTION AND FORM ASSOCIATIONS
    if (template.getExportSettings().isIncludeFormAssociationAndTimestamp()) {
      headerBuilder.append("\"Submitted Timestamp\"").append(getDelimiterValue());
      headerBuilder.append("\"Updated Timestamp\"").append(getDelimiterValue());
      headerBuilder.append("\"Form\"").append(getDelimiterValue());
      headerBuilder.append("\"Description\"").append(getDelimiterValue());
      headerBuilder.append(getFormAssociationsHeader());
    }

    for (Field formField : selectedFieldList) {
      // Custom fields and the field with id "2" are always given a column; in parseBody the "2"
      // column holds the submission id. Other fields are skipped when they are not on the
      // template's form, unless includeAllFields is set, as it is for child forms.
      if (formField.getFieldType() == FieldType.CUSTOM || formField.getId().equals("2")) {
        headerBuilder.append(getFieldHeader(formField));
      } else {
        if (!includeAllFields && !FormDataManager.getInstance().containsField(getTemplate().getFormId(), formField.getId())) {
          continue;
        }
        headerBuilder.append(getFieldHeader(formField));
      }
    }

    // Drops the last delimiter before ending the row.
    Utils.removeTrailingChars(headerBuilder, getDelimiterValue().length());
    headerBuilder.append(getLineEndingValue());

    return headerBuilder;
  }

  @Override
  public String asCsv(ArrayList<FormSubmission> workMaxDtoList) {
    return "";
  }

  /**
   * Returns the five association values joined as value","value. The first value has no opening
   * quote and the last has no closing quote, because the caller supplies them. For example, with a
   * comma delimiter, employee Ann, no location, device D1, no task and no asset gives
   * Ann","","D1","","; wrapping it in quotes yields five proper cells. Missing objects or names
   * become empty values.
   */
  private String getFormAssociationsString(FormSubmission formSubmission) throws IOException {
    StringBuilder builder = new StringBuilder();

    String employeeString = (formSubmission.getEmployee() != null && (formSubmission.getEmployee().getFullName() != null)) ? formSubmission.getEmployee().getFullName() : "";
    builder.append(employeeString).append('\"').append(getDelimiterValue());
    String locationString = (formSubmission.getLocation() != null && (formSubmission.getLocation().getName() != null)) ? formSubmission.getLocation().getName() : "";
    builder.append('\"').append(locationString).append('\"').append(getDelimiterValue());
    String deviceString = (formSubmission.getDevice() != null && (formSubmission.getDevice().getName() != null)) ? formSubmission.getDevice().getName() : "";
    builder.append('\"').append(deviceString).append('\"').append(getDelimiterValue());
    String taskString = (formSubmission.getTask() != null && (formSubmission.getTask().getName() != null)) ? formSubmission.getTask().getName() : "";
    builder.append('\"').append(taskString).append('\"').append(getDelimiterValue());
    String assetString = (formSubmission.getAsset() != null && (formSubmission.getAsset().getName() != null)) ? formSubmission.getAsset().getName() : "";
    builder.append('\"').append(assetString);

    return builder.toString();
  }

  /**
   * Builds one delimited row for a submission. formSubmissionCount and totalFormSubmissionsCount
   * are passed on to the parser and prepareField so they can compute custom values. Table answers
   * are merged into formTableMap or written to files as a side effect.
   */
  private StringBuilder parseBody(FormSubmission formSubmission, ArrayList<Field> selectedFieldList, boolean includeAllFields, int formSubmissionCount, int totalFormSubmissionsCount, String exportDir) throws IOException {
    StringBuilder bodyBuilder = new StringBuilder();

    String modifiedTimestampString;
    String createdTimestampString;

    // Writes the same columns, in the same order, as the header built in parseHeader.
    if (template.getExportSettings().isIncludeFormAssociationAndTimestamp()) {
      createdTimestampString = (formSubmission.getDraftedTimestamp() != null) ? FieldFormatter.MEDIUM_STYLED_FORMATTER.format(formSubmission.getDraftedTimestampAsZonedDateTime()) : "";
      bodyBuilder.append('\"').append(createdTimestampString).append('\"').append(getDelimiterValue());

      modifiedTimestampString = (formSubmission.getEditedTimestamp() != null) ? FieldFormatter.MEDIUM_STYLED_FORMATTER.format(formSubmission.getEditedTimestampAsZonedDateTime()) : "";
      bodyBuilder.append('\"').append(modifiedTimestampString).append('\"').append(getDelimiterValue());

      String formNameString = (formSubmission.getForm() != null && (formSubmission.getForm().getName() != null)) ? formSubmission.getForm().getName() : "";
      bodyBuilder.append('\"').append(formNameString).append('\"').append(getDelimiterValue());

      String descriptionString = (formSubmission.getDescription() != null) ? formSubmission.getDescription() : "";
      bodyBuilder.append('\"').append(descriptionString).append('\"').append(getDelimiterValue());

      bodyBuilder.append('\"').append(getFormAssociationsString(formSubmission)).append('\"').append(getDelimiterValue());
    }

    ArrayList<AnswerData> answerDataList = formSubmission.getAnswerDataList();
    for (Field formField : selectedFieldList) {
      // Field "2" is given the submission id. Custom fields are computed by the parser from the
      // submission's position and the total count.
      if (formField.getId().equalsIgnoreCase("2") || (formField.getFieldType() == FieldType.CUSTOM)) {
        String fieldValue = formField.getId().equalsIgnoreCase("2") ? formSubmission.getId() : getParser().getCustomValue(formField, formSubmissionCount, totalFormSubmissionsCount);
        String preparedField = prepareField(formField, fieldValue, formSubmissionCount, totalFormSubmissionsCount, exportDir);
        bodyBuilder.append(preparedField);
      } else {
        //SKIP FIELDS NOT ON THE TEMPLATE'S FORM UNLESS ALL FIELDS ARE INCLUDED
        if (!includeAllFields && !FormDataManager.getInstance().containsField(getTemplate().getFormId(), formField.getId())) {
          continue;
        }

        String question = formField.getId();
        // The answer is looked up by form definition id first, and by control id only if that
        // finds nothing. If neither matches, the field gets a single empty cell.
        ArrayList<Object> answerList = getQuestionAnswerByFormDefinitionId(question, answerDataList);
        if (answerList == null) {
          answerList = getQuestionAnswerByControlId(question, answerDataList);
        }
        if (answerList != null) {
          // Each element of the answer list becomes its own cell.
          for (int i = 0; i < answerList.size(); i++) {
            String fieldValue = "";
            if (formField.getFieldType() == FieldType.TABLE) {
              // The table is deep-cloned, so that inserting association columns and merging rows
              // do not change the table stored in the submission.
              FormTable formTable = Utils.deepClone((FormTable) answerList.get(i));
              formTable.setFormSubmission(formSubmission);
              if (getExportSettings().isIncludeTableDataWithForm()) {
                fieldValue = "<Included Below>";
                addFormTableRows(formField, formTable);
              } else {
                String tableFileName = "";
                if (!getExportSettings().isAppendTableData()) {
                  if (getExportSettings().isAppendFormAssociationsToTableData()) {
                    for (ArrayList<String> row : formTable.getRowList()) {
                      row.add(0, getFormAssociationsString(formTable.getFormSubmission()));
                    }
                  }
                  // Each table gets its own file, and the cell holds that file's name.
                  tableFileName = exportFormTableToFile(formField, formTable, exportDir, template.getExportSettings().isStaticPath());
                } else {
                  addFormTableRows(formField, formTable);
                  // The name comes from the merged table in the map, whose owning submission is
                  // the first to supply this field. As a result, every submission's cell names
                  // that same shared file.
                  tableFileName = getTableFileName(formField, formTableMap.get(formField), exportDir, template.getExportSettings().isStaticPath());
                }
                fieldValue = tableFileName;
              }
            } else if (formField.getFieldType() == FieldType.FILE) {
              //-----DOWNLOAD EACH FILE INTO THE EXPORT DIRECTORY-----//
              ArrayList<Media> mediaList = (ArrayList<Media>) answerList.get(i);
              StringBuilder mediaTitles = new StringBuilder();
              for (Media media : mediaList) {
                // Downloads that return null are left out. Saved names are joined with ", " and
                // the final ", " is trimmed, so a.jpg and b.jpg give "a.jpg, b.jpg".
                Path file = MediaStore.getInstance().download(media, exportDir, template.getExportSettings().isStaticPath());
                if (file != null) {
                  mediaTitles.append(file.toFile().getName()).append(", ");
                }
              }
              Utils.removeTrailingChars(mediaTitles, 2);
              fieldValue = mediaTitles.toString();
            } else if (formField.getFieldType() == FieldType.SIGNATURE) {
              // A null signature, missing media or failed download leaves the cell empty.
              Signature signature = (Signature) answerList.get(i);
              String fileName = "";
              if (signature != null) {
                Media signatureMedia = signature.getSignatureMedia();
                if (signatureMedia != null) {
                  Path file = MediaStore.getInstance().download(signatureMedia, exportDir, template.getExportSettings().isStaticPath());
                  if (file != null) {
                    fileName = file.toFile().getName();
                  }
                }
              }
              fieldValue = fileName;
            } else if (formField.getFieldType() == FieldType.EMBEDDED_IMAGE) {
              ArrayList<EmbeddedImage> embeddedImageList = (ArrayList<EmbeddedImage>) answerList.get(i);
              StringBuilder embeddedImageTitles = new StringBuilder();
              // Images without media are skipped; the names are joined the same way as for file
              // answers.
              for (EmbeddedImage embeddedImage : embeddedImageList) {
                Media media = embeddedImage.getMedia();
                if (media != null) {
                  Path file = MediaStore.getInstance().download(media, exportDir, template.getExportSettings().isStaticPath());
                  if (file != null) {
                    embeddedImageTitles.append(file.toFile().getName()).append(", ");
                  }
                }
              }
              Utils.removeTrailingChars(embeddedImageTitles, 2);
              fieldValue = embeddedImageTitles.toString();
            } else if (formField.getFieldType() == FieldType.DATE_TIME) {
              // The date and time is formatted according to the field's own settings; a null value
              // gives an empty cell.
              FormSubmission.DateTime dateTime = (FormSubmission.DateTime) answerList.get(i);
              if (dateTime != null) {
                fieldValue = dateTime.format(formField);
              }
            } else if (formField.getFieldType() == FieldType.GPS) {
              GPS gps = (GPS) answerList.get(i);
              // The map image is saved as "<submission id>-<field id>.png" in the export
              // directory. If no image is returned, or the write fails, the cell stays empty.
              BufferedImage mapImage = Utils.getMapImage(gps);
              if (mapImage != null) {
                String fileName = Utils.concat(formSubmission.getId(), "-", formField.getId());
                Path imagePath = Utils.resolveFilePath(Paths.get(exportDir), fileName, ".png", template.getExportSettings().isStaticPath());
                try {
                  ImageIO.write(mapImage, "PNG", imagePath.toFile());
                  fieldValue = imagePath.toFile().getName();
                } catch (IOException e) {
                  e.printStackTrace();
                }
              }
            } else {
              // All other field types hold their answer as a String; any other type would throw
              // ClassCastException here.
              fieldValue = (String) answerList.get(i);
            }

            String preparedField = prepareField(formField, fieldValue, formSubmissionCount, totalFormSubmissionsCount, exportDir);
            bodyBuilder.append(preparedField);
          }
        } else {
          String emptyString = "";
          String preparedField = prepareField(formField, emptyString, formSubmissionCount, totalFormSubmissionsCount, exportDir);
          bodyBuilder.append(preparedField);
        }
      }
    }

    // Trims the trailing delimiter from the row before the line ending, as parseHeader does.
    Utils.removeTrailingChars(bodyBuilder, getDelimiterValue().length());
    bodyBuilder.append(getLineEndingValue());

    formSubmissionCount++;
    return bodyBuilder;
  }

  private String getTableFileName(Field formField, FormTable formTable, String exportDirPath, boolean replaceExisting) {
    return getTableFile(formField, formTable, exportDirPath, replaceExisting).getFileName().toString();
  }

  /**
   * Builds the table file path from "Table-<sanitized field name>-<owning submission id>" with a
   * .csv extension, whatever the export file type is. For example, field "Parts/Used" on
   * submission S17 gives Table-PartsUsed-S17. The static-path setting is passed in as
   * replaceExisting.
   */
  private Path getTableFile(Field formField, FormTable formTable, String exportDirPath, boolean replaceExisting) {
    String tableFileNamePart = formField.getName().replaceAll("[^ a-zA-Z0-9._-]", "");
    String baseName = String.format("Table-%s-%s", tableFileNamePart, formTable.getFormSubmission().getId());

    Path exportDir = Paths.get(exportDirPath);
    Path tableFile = Utils.resolveFilePath(exportDir, baseName, ".csv", replaceExisting);

    return tableFile;
  }

  /**
   * Returns an empty string when table headers are off. Otherwise the association labels come
   * first, to line up with the association value inserted at column 0 of each row.
   */
  private String parseFormTableHeader(FormTable formTable) {
    StringBuilder tableContentBuilder = new StringBuilder();
    if (getExportSettings().isIncludeTableHeader()) {
      if (getExportSettings().isAppendFormAssociationsToTableData()) {
        tableContentBuilder.append(getFormAssociationsHeader());
      }

      ArrayList<TableColumn> columnList = formTable.getColumnList();
      for (TableColumn tableColumn : columnList) {
        tableContentBuilder.append('\"').append(tableColumn.getName()).append('\"').append(getDelimiterValue());
      }

      Utils.removeTrailingChars(tableContentBuilder, getDelimiterValue().length());
      tableContentBuilder.append(getLineEndingValue());
    }

    return tableContentBuilder.toString();
  }

  /**
   * Each cell is wrapped in quotes. An inserted association cell already holds the inner quote
   * pairs, so this outer quoting splits it into five cells.
   */
  private String parseFormTableBody(FormTable formTable) {
    StringBuilder tableContentBuilder = new StringBuilder();
    ArrayList<ArrayList<String>> rowList = formTable.getRowList();
    for (ArrayList<String> row : rowList) {
      for (String cell : row) {
        tableContentBuilder.append('\"').append(cell).append('\"').append(getDelimiterValue());
      }

      Utils.removeTrailingChars(tableContentBuilder, getDelimiterValue().length());

      tableContentBuilder.append(getLineEndingValue());
    }

    return tableContentBuilder.toString();
  }

  /**
   * Creates the directory if needed, then writes the table's header and rows to its own file.
   * Returns the file name, which parseBody stores as the field's cell value.
   */
  private String exportFormTableToFile(Field formField, FormTable formTable, String exportDirPath, boolean replaceExisting) throws IOException {
    Path exportDir = Paths.get(exportDirPath);
    Files.createDirectories(exportDir);

    Path tableFile = getTableFile(formField, formTable, exportDirPath, replaceExisting);
    try (BufferedWriter bufWriter = Files.newBufferedWriter(tableFile, StandardCharsets.UTF_8)) {
      bufWriter.write(parseFormTableHeader(formTable));
      bufWriter.write(parseFormTableBody(formTable));
    }

    return tableFile.getFileName().toString();
  }

  @Override
  public Parser<FormSubmission> getParser() {
    return formSubmissionParser;
  }

  @Override
  public ArrayList<FormSubmission> getWorkMaxDtoList() {
    return formSubmissionList;
  }
}
