/*
 * Exposes asset assignment records as rows of display values for file export, and reads them from
 * JSON. A fixed set of Field descriptors, each with a numeric string ID, is built once when the
 * class loads and sorted into the export list. parseField takes one such Field and a row index
 * into the inherited record list, then switches on the field ID to read and format the matching
 * value from the record's asset, employees, locations or notes. Note authors are resolved through
 * the shared EmployeeDataManager. The location and assigned-to hooks feed DefaultParser's division
 * lookups; row import and JSON output are not supported.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.enums.Entity;
import com.galleto.enums.FieldType;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.dto.Asset;
import com.galleto.interfaces.file.dto.AssetAssignment;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.dto.Note;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.format.FieldFormatter;
import com.galleto.interfaces.file.json.AssetAssignmentJson;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;

public class AssetAssignmentParser extends DefaultParser<AssetAssignment>
{

  /**
   * These values equal the IDs hard-coded in the Field descriptors below and in parseField's case
   * labels, which use the string literals rather than these constants.
   */
  public static final String STATUS_FIELD_ID = "3";
  public static final String RECORD_TYPE_FIELD_ID = "4";
  public static final String EXTERNAL_ID_FIELD_ID = "5";
  public static final String CREATED_TIMESTAMP_FIELD_ID = "6";
  public static final String UPDATED_TIMESTAMP_FIELD_ID = "7";

  public static final String ASSET_FIELD_ID = "8";
  public static final String ASSIGNED_BY_FIELD_ID = "9";
  public static final String ASSIGNED_FROM_FIELD_ID = "10";
  public static final String ASSIGNED_TIMESTAMP_FIELD_ID = "11";
  public static final String ASSIGNED_TO_FIELD_ID = "12";
  public static final String DUE_DATE_FIELD_ID = "13";

  public static final String LOCATION_FIELD_ID = "14";
  public static final String PREVIOUS_LOCATION_FIELD_ID = "15";

  public static final String TIME_ZONE_FIELD_ID = "16";
  public static final String NOTES_FIELD_ID = "17";
  public static final String ASSET_CODE_FIELD_ID = "18";
  public static final String SCHEDULED_DATE_FIELD_ID = "19";
  public static final String ASSET_BARCODE_FIELD_ID = "20";
  public static final String ASSET_MODEL_FIELD_ID = "21";
  public static final String ASSET_SERIAL_FIELD_ID = "22";

  public static final String STATUS_FIELD_NAME = "Status";
  public static final String RECORD_TYPE_FIELD_NAME = "Record Type";
  public static final String EXTERNAL_ID_FIELD_NAME = "External ID";
  public static final String CREATED_TIMESTAMP_FIELD_NAME = "Created Time";
  public static final String UPDATED_TIMESTAMP_FIELD_NAME = "Updated Time";

  /**
   * Label-based names are built from CustomLabelManager once, when the class initializes, so a
   * label changed later is not reflected in these names or in the fields built from them.
   */
  public static final String ASSET_FIELD_NAME = CustomLabelManager.getAssetLabel() + " Name";
  public static final String ASSIGNED_BY_FIELD_NAME = "Assigned By";
  public static final String ASSIGNED_FROM_FIELD_NAME = CustomLabelManager.getEmployeeLabel() + " From";
  public static final String ASSIGNED_TIMESTAMP_FIELD_NAME = "Assignment Date";
  public static final String ASSIGNED_TO_FIELD_NAME = CustomLabelManager.getEmployeeLabel() + " To";
  public static final String DUE_DATE_FIELD_NAME = "Due Date";
  public static final String LOCATION_FIELD_NAME = CustomLabelManager.getLocationLabel() + " To";
  public static final String PREVIOUS_LOCATION_FIELD_NAME = CustomLabelManager.getLocationLabel() + " From";

  public static final String TIME_ZONE_FIELD_NAME = "Time Zone";
  public static final String NOTES_FIELD_NAME = "Notes";
  public static final String ASSET_CODE_FIELD_NAME = CustomLabelManager.getAssetLabel() + " Code";
  public static final String SCHEDULED_DATE_FIELD_NAME = "Scheduled Date";
  public static final String ASSET_BARCODE_FIELD_NAME = CustomLabelManager.getAssetLabel() + " Barcode";
  public static final String ASSET_MODEL_FIELD_NAME = CustomLabelManager.getAssetLabel() + " Model";
  public static final String ASSET_SERIAL_FIELD_NAME = CustomLabelManager.getAssetLabel() + " Serial";

  /**
   * ID 1 is the custom column; parseField passes its value on to the inherited getCustomValue.
   */
  private static final Field customField
    = new Field(Entity.ASSET_ASSIGNMENT, "1", "Custom", FieldType.CUSTOM);

  private static final Field uuidField
    = new Field(Entity.ASSET_ASSIGNMENT, "2", "ID");
  private static final Field statusField
    = new Field(Entity.ASSET_ASSIGNMENT, "3", "Status", FieldType.STATUS);

  private static final Field recordTypeField
    = new Field(Entity.ASSET_ASSIGNMENT, "4", "Record Type", FieldType.NUMBER);

  private static final Field externalIdField
    = new Field(Entity.ASSET_ASSIGNMENT, "5", "External ID");

  private static final Field createdTimestampField
    = new Field(Entity.ASSET_ASSIGNMENT, "6", "Created Time", FieldType.DATE_TIME);
  private static final Field updatedTimestampField
    = new Field(Entity.ASSET_ASSIGNMENT, "7", "Updated Time", FieldType.DATE_TIME);

  /**
   * The asset name, code, barcode, model and serial columns all read from the record's single
   * linked Asset.
   */
  private static final Field assetField
    = new Field(Entity.ASSET_ASSIGNMENT, "8", ASSET_FIELD_NAME);
  private static final Field assetCodeField
    = new Field(Entity.ASSET_ASSIGNMENT, "18", ASSET_CODE_FIELD_NAME);

  private static final Field assignedByField
    = new Field(Entity.ASSET_ASSIGNMENT, "9", "Assigned By");
  private static final Field assignedFromField
    = new Field(Entity.ASSET_ASSIGNMENT, "10", ASSIGNED_FROM_FIELD_NAME);
  private static final Field assignedTimestampField
    = new Field(Entity.ASSET_ASSIGNMENT, "11", "Assignment Date", FieldType.DATE_TIME);
  private static final Field assignedToField
    = new Field(Entity.ASSET_ASSIGNMENT, "12", ASSIGNED_TO_FIELD_NAME);
  private static final Field dueDateField
    = new Field(Entity.ASSET_ASSIGNMENT, "13", "Due Date", FieldType.DATE_TIME);

  private static final Field locationField
    = new Field(Entity.ASSET_ASSIGNMENT, "14", LOCATION_FIELD_NAME);
  private static final Field previousLocationField
    = new Field(Entity.ASSET_ASSIGNMENT, "15", PREVIOUS_LOCATION_FIELD_NAME);

  private static final Field timeZoneField
    = new Field(Entity.ASSET_ASSIGNMENT, "16", "Time Zone");
  private static final Field notesField
    = new Field(Entity.ASSET_ASSIGNMENT, "17", "Notes");

  private static final Field scheduledDateField
    = new Field(Entity.ASSET_ASSIGNMENT, "19", "Scheduled Date", FieldType.DATE_TIME);

  private static final Field assetBarcodeField
    = new Field(Entity.ASSET_ASSIGNMENT, "20", ASSET_BARCODE_FIELD_NAME);
  private static final Field assetModelField
    = new Field(Entity.ASSET_ASSIGNMENT, "21", ASSET_MODEL_FIELD_NAME);
  private static final Field assetSerialField
    = new Field(Entity.ASSET_ASSIGNMENT, "22", ASSET_SERIAL_FIELD_NAME);

  /**
   * Must stay declared after the Field constants: static initializers run in text order, and the
   * Field objects are not compile-time constants, so moving this line above them would fill the
   * list with nulls.
   */
  private static ArrayList<Field> exportFieldList
    = createExportFieldList();

  public AssetAssignmentParser(ArrayList<AssetAssignment> assetAssignmentList)
  {
    super(assetAssignmentList);
  }

  /**
   * Returns the same list instance to every caller, so a change made to it by one caller is seen
   * by all others.
   */
  public static ArrayList<Field> getExportFieldList()
  {
    return exportFieldList;
  }

  private static ArrayList<Field> createExportFieldList()
  {
    ArrayList<Field> tempFieldList = new ArrayList<Field>();
    tempFieldList.add(customField);
    tempFieldList.add(uuidField);
    tempFieldList.add(statusField);
    tempFieldList.add(recordTypeField);
    tempFieldList.add(externalIdField);
    tempFieldList.add(createdTimestampField);
    tempFieldList.add(updatedTimestampField);
    tempFieldList.add(assetField);
    tempFieldList.add(assetCodeField);
    tempFieldList.add(assignedByField);
    tempFieldList.add(assignedFromField);
    tempFieldList.add(assignedTimestampField);
    tempFieldList.add(assignedToField);
    tempFieldList.add(dueDateField);
    tempFieldList.add(locationField);
    tempFieldList.add(previousLocationField);
    tempFieldList.add(timeZoneField);
    tempFieldList.add(notesField);
    tempFieldList.add(scheduledDateField);
    tempFieldList.add(assetBarcodeField);
    tempFieldList.add(assetModelField);
    tempFieldList.add(assetSerialField);
    // Sorted by Field's natural ordering, so the exported column order follows that ordering
    // rather than the order of the add calls above.
    Collections.sort(tempFieldList);

    return tempFieldList;
  }

  /**
   * Shown for a missing assigned-from or assigned-to employee and a missing current or previous
   * location; other missing links give an empty string.
   */
  private static final String UNASSIGNED = "-- Unassigned --";

  @Override
  public Object parseField(Field field, int index) throws IOException
  {
    // Default result: an index past the end of the list, a field ID with no case, or a record
    // lacking the needed data all yield an empty string.
    Object value = "";

    if(index < workMaxDtoList.size())
    {
      AssetAssignment assetAssignment
        = workMaxDtoList.get(index);

      // Switches on the string ID; "-2" is the row's selection flag and comes back as a Boolean
      // rather than text.
      switch(field.getId())
      {
        case "-2":
        {
          value = assetAssignment.isSelected();
          break;
        }

        case "1":
        {
          // The inherited getCustomValue also receives the total row count alongside the field and
          // index.
          value = getCustomValue(field, index, workMaxDtoList.size());
          break;
        }

        case "2":
        {
          value = assetAssignment.getId();
          break;
        }

        case "3":
        {
          // Status text depends on the field's format; with no format set the value stays empty,
          // and any status other than 1, such as 0 or 2, maps to the inactive string.
          String statusFieldFormat
            = field.getProperties().getFieldFormat();

          if(statusFieldFormat != null
            && !statusFieldFormat.isEmpty())
          {
            // status 1 marks an active record
            if(assetAssignment.getStatus() == 1)
            {
              value = Template.getActiveStatusStringValue(statusFieldFormat);
            }
            else
            {
              value = Template.getInactiveStatusStringValue(statusFieldFormat);
            }
          }

          break;
        }

        case "4":
        {
          value = assetAssignment.getRecordType();
          break;
        }

        case "5":
        {
          value = assetAssignment.getExternalId();
          break;
        }

        case "6":
        {
          // Timestamps are rendered by FieldFormatter using this field's settings; IDs 7, 11, 13
          // and 19 follow the same path.
          value = FieldFormatter.format(assetAssignment.getCreatedTimestampAsZonedDateTime(), field);
          break;
        }

        case "7":
        {
          value = FieldFormatter.format(assetAssignment.getUpdatedTimestampAsZonedDateTime(), field);
          break;
        }

        case "8":
        {
          // A record with no asset leaves this column empty, and the same holds for the code,
          // barcode, model and serial columns.
          Asset asset = assetAssignment.getAsset();

          if(asset != null)
          {
            value = asset.getName();
          }

          break;
        }

        case "18":
        {
          Asset asset = assetAssignment.getAsset();

          if(asset != null)
          {
            value = asset.getCode();
          }

          break;
        }

        case "9":
        {
          // Unlike the assigned-from and assigned-to columns, a missing assigned-by employee gives
          // an empty string, not the unassigned marker.
          Employee assignedBy = assetAssignment.getAssignedBy();

          if(assignedBy != null)
          {
            value = assignedBy.getFullName();
          }

          break;
        }

        case "10":
        {
          Employee assignedFrom = assetAssignment.getAssignedFrom();

          if(assignedFrom != null)
          {
            value = assignedFrom.getFullName();
          }
          else
          {
            value = UNASSIGNED;
          }

          break;
        }

        case "11":
        {
          ZonedDateTime assignedTimestamp = assetAssignment.getAssignedTimestampAsZonedDateTime();

          value = FieldFormatter.format(assignedTimestamp, field);
          break;
        }

        case "12":
        {
          Employee assignedTo = assetAssignment.getAssignedTo();

          if(assignedTo != null)
          {
            value = assignedTo.getFullName();
          }
          else
          {
            value = UNASSIGNED;
          }

          break;
        }

        case "13":
        {
          ZonedDateTime dueDate = assetAssignment.getDueDateAsZonedDateTime();

          value = FieldFormatter.format(dueDate, field);
          break;
        }

        case "14":
        {
          Location location = assetAssignment.getLocation();

          if(location != null)
          {
            value = location.getName();
          }
          else
          {
            value = UNASSIGNED;
          }

          break;
        }

        case "15":
        {
          Location previousLocation = assetAssignment.getPreviousLocation();

          if(previousLocation != null)
          {
            value = previousLocation.getName();
          }
          else
          {
            value = UNASSIGNED;
          }

          break;
        }

        case "16":
        {
          value = assetAssignment.getTimeZone();
          break;
        }

        case "19":
        {
          ZonedDateTime scheduledDate
            = assetAssignment.getScheduledDateAsZonedDateTime();

          value = FieldFormatter.format(scheduledDate, field);
          break;
        }

        case "17":
        {
          // Notes are joined into one string: each note adds an optional date and an optional
          // author name, each followed by " - ", then its content, with " | " between notes. For
          // example a first note with a date, a known author and content Moved, then a second note
          // with only content Returned, give "<date> - <author> - Moved | Returned".
          ArrayList<Note> notes = assetAssignment.getNotes();

          if(notes != null
            && notes.size() > 0)
          {
            value = "";
            StringBuilder notesValue = new StringBuilder();

            for(int i = 0; i < notes.size(); i++)
            {
              Note note = notes.get(i);

              // Note dates always use FieldFormatter's fixed DATE_OUTPUT_FORMATTER, not this
              // field's format settings.
              if (note.getDateAsZonedDateTime() != null)
                notesValue.append(FieldFormatter.DATE_OUTPUT_FORMATTER.format(note.getDateAsZonedDateTime()))
                  .append(" - ");

              if (note.getAuthorId() != null
                && !note.getAuthorId().trim().isEmpty())
              {
                // The author ID is looked up in the shared EmployeeDataManager; when no employee
                // matches, the author segment is left out without any error.
                Employee noteAuthor = EmployeeDataManager.getInstance()
                  .getDataByFieldValue(DataManager.ByField.ID, note.getAuthorId());

                if (noteAuthor != null)
                  notesValue.append(noteAuthor.getFullName()).append(" - ");
              }

              if (note.getContent() != null
                && !note.getContent().trim().isEmpty())
              {
                notesValue.append(note.getContent());
              }

              // The separator is skipped after the last note so the string has no trailing bar; a
              // note with no date, author or content still adds its separator, leaving an empty
              // segment.
              if (i < notes.size() - 1)
              {
                notesValue.append(" | ");
              }
            }

            value = notesValue.toString();
          }

          break;
        }

        case "20":
        {
          Asset asset = assetAssignment.getAsset();

          if(asset != null)
          {
            value = asset.getBarcode();
          }

          break;
        }

        case "21":
        {
          Asset asset = assetAssignment.getAsset();

          if(asset != null)
          {
            value = asset.getModel();
          }

          break;
        }

        case "22":
        {
          Asset asset = assetAssignment.getAsset();

          if(asset != null)
          {
            value = asset.getSerial();
          }

          break;
        }
      }

      // Any case whose getter or formatter returned null is turned into an empty string here, so
      // this method never returns null.
      if(value == null)
      {
        value = "";
      }
    }

    return value;
  }

  /**
   * Supplies the current location, which DefaultParser.getLocationDivisionFrom uses to resolve the
   * location's division.
   */
  @Override
  public Location getLocationFrom(AssetAssignment dto) throws IOException
  {
    return dto.getLocation();
  }

  /**
   * The assigned-to employee is the one DefaultParser.getEmployeeDivisionFrom uses; a record with
   * no assignee yields a null division.
   */
  @Override
  public Employee getEmployeeFrom(AssetAssignment dto) throws IOException
  {
    return dto.getAssignedTo();
  }

  /**
   * JSON decoding is handed to AssetAssignmentJson.
   */
  @Override
  public AssetAssignment parseJsonObject(JsonObject json)
  {
    return AssetAssignmentJson.getAssetAssignmentFromJson(json);
  }

  /**
   * Row import is not available for assignments; any call throws UnsupportedOperationException
   * instead of returning DefaultParser's null.
   */
  @Override
  public AssetAssignment parseImportData(ArrayList<Field> fieldList, String[] rowData)
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Likewise, converting an assignment to JSON throws rather than returning null.
   */
  @Override
  public JsonObject toJsonObject(AssetAssignment dto)
  {
    throw new UnsupportedOperationException();
  }

}
