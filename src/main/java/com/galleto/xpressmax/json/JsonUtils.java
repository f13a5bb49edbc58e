/*
 * Converts between Gson JSON trees and the program's Java values and DTOs. Null-tolerant readers
 * turn JsonElements into primitives, boxed numbers, dates, instants, notes and custom fields,
 * while builders produce address, status and DTO JSON objects. Date text is parsed by trying
 * several fixed formats in turn, so callers get a Date or null rather than a ParseException.
 * String-type custom-field names get 1-based positions from their sort order, which
 * getUserDefPosByName later reads back. External ids can get a division suffix, controlled by a
 * preference, unless the id already has the 32-character dashless UUID shape that getUUID
 * produces.
 */
package com.galleto.xpressmax.json;

import com.galleto.enums.CustomFieldEntity;
import com.galleto.enums.FieldType;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.dto.CustomField;
import com.galleto.interfaces.file.dto.Note;
import com.galleto.interfaces.file.dto.WorkMaxDto;
import com.galleto.interfaces.file.json.NoteJson;
import com.galleto.timesuite.utils.TimeSuiteUtils;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import com.github.signalr4j.client.DateSerializer;

public class JsonUtils
{
   public static final int ENTITY_TYPE_ASSET = 1;
   public static final int ENTITY_TYPE_COMPANY = 2;
   public static final int ENTITY_TYPE_EMPLOYEE = 3;
   public static final int ENTITY_TYPE_LOCATION = 4;
   public static final int ENTITY_TYPE_TASK = 5;
   
   public static final int CUST_FIELD_TYPE_BOOL = 1;
   public static final int CUST_FIELD_TYPE_DATETIME = 2;
   public static final int CUST_FIELD_TYPE_STRING = 4;

   /**
    * Pattern with seven fractional-second digits; parseJsonDate tries it second, after the
    * six-digit DATE_TIME_FORMAT_WM.
    */
   public static final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'");
   public static final DateFormat DATE_TIME_FORMAT_WM = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'");
   public static final DateFormat DATE_ONLY_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
   public static final DateTimeFormatter DATE_ONLY_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");
   public static final DateFormat MEDIUM_DATE_FORMAT = DateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM, SimpleDateFormat.MEDIUM);
   /**
    * DELIMITER separates an external id from its division suffix, and DIVISION_CHAR is both the
    * minimum division id length and the number of its leading characters that are appended.
    */
   private static final String DELIMITER = "~~";
   private static final int DIVISION_CHAR = 6;

   /**
    * Creates a UUID string without dashes
    *
    * @return the UUID string without dashes
    */
   public static String getUUID()
   {
      // Yields 32 hex characters, the exact shape isUUID accepts, so ids from here are never given
      // a division suffix by getExternalId.
      return UUID.randomUUID().toString().replace("-", "");
   }

   /**
    * Returns 0 when the map is null or the name is absent; positions from getFieldSetNameMap start
    * at 1, so 0 can only mean "not found".
    */
   protected static int getUserDefPosByName(final HashMap<String, Integer> userDefNameMap, final String name)
   {
      Integer position = null;

      if (userDefNameMap != null)
      {
         position = userDefNameMap.get(name);
      }

      return position != null ? position : 0;
   }

   /**
    * Maps the names of the string custom fields to their 1-based position in sort order.
    */
   public static HashMap<String, Integer> getFieldSetNameMap(final JsonArray fieldSetNames)
   {
      // Keyed by sort value, so when two string fields share a sort value the later entry
      // overwrites the earlier and only one of them gets a position.
      final HashMap<Integer, String> fieldSetNameSort = new HashMap<>();
      final HashMap<String, Integer> fieldSetNamePosition = new HashMap<>();

      for (int i = 0; i < fieldSetNames.size(); i++)
      {
         final JsonObject customField = fieldSetNames.get(i).getAsJsonObject();

         // Entries lacking "type", or string-type entries lacking "name" or "sort", fail with an
         // exception rather than being skipped.
         final int type = customField.get("type").getAsInt();

         // Only string-type entries (type 4) are positioned; booleans, date-times and any other
         // types are ignored entirely.
         if (type == CUST_FIELD_TYPE_STRING)
         {
            final String fieldName = customField.get("name").getAsString();
            final Integer fieldSort = customField.get("sort").getAsInt();

            fieldSetNameSort.put(fieldSort, fieldName);
         }
      }

      // Sort custom fields by their sort value
      int fieldNum = 0;
      // The TreeSet orders sort values ascending, and positions are counted rather than copied, so
      // gaps vanish: sorts 30, 10, 20 for names C, A, B give A=1, B=2, C=3.
      final Set<Integer> sortedSet = new TreeSet<>(fieldSetNameSort.keySet());

      for (final Integer fieldSort : sortedSet)
      {
         final String fieldName = fieldSetNameSort.get(fieldSort);

         if (fieldName != null)
         {
            fieldNum++;
            fieldSetNamePosition.put(fieldName, fieldNum); // start with 1
         }
      }

      return fieldSetNamePosition;
   }

   /**
    * Every address part is written even when null, which Gson stores as a JSON null; the id is
    * written only when non-empty.
    */
   public static JsonObject getAddressJSON(final String uuId, final String address, final String city, final String state, final String zip, final String country)
   {
      final JsonObject addrJson = new JsonObject();

      if (uuId != null && !uuId.isEmpty())
      {
         addrJson.addProperty("id", uuId);
      }

      addrJson.addProperty("street", address);
      addrJson.addProperty("city", city);
      addrJson.addProperty("region", state);
      addrJson.addProperty("postalCode", zip);

      // A null or whitespace-only country becomes null, while other values pass through untrimmed.
      String parsedCountry = (country == null || country.trim().isEmpty()) ? null : country;
      // Three spellings of the United States, compared ignoring case and surrounding spaces,
      // collapse to "US"; for example " usa " becomes "US".
      if (country != null && (country.trim().equalsIgnoreCase("U.S.A") || country.trim().equalsIgnoreCase("United States") || country.trim().equalsIgnoreCase("USA")))
         parsedCountry = "US";
      addrJson.addProperty("country", parsedCountry);

      return addrJson;
   }

   /**
    * Returns null rather than an object when the id is null or empty, so callers must check before
    * adding the result.
    */
   public static JsonObject getActiveJSON(final String uuId, final int status)
   {
      if (uuId == null || uuId.length() == 0)
      {
         return null;
      }

      final JsonObject activeJson = new JsonObject();

      if (uuId != null && uuId.length() > 0)
      {
         activeJson.addProperty("id", uuId);
         activeJson.addProperty("status", status);
      }

      return activeJson;
   }

   /**
    * A null list yields an empty array, and fields whose getField() is null are left out of the
    * output.
    */
   public static JsonArray getCustomFieldsJson(final ArrayList<CustomField> customFields)
   {
      final JsonArray jsonArray = new JsonArray();

      if (customFields != null)
      {
         for (final CustomField customField : customFields)
         {
            if (customField.getField() != null)
            {
               jsonArray.add(customField.toJsonObject());
            }
         }
      }

      return jsonArray;
   }

   /**
    * Unlike getAsCustomFields, the array must be non-null and every element must be a JSON object,
    * or this throws.
    */
   public static ArrayList<CustomField> getCustomFieldsFromJson(final JsonArray customFieldsArray, final CustomFieldEntity customFieldEntity) throws IOException
   {
      ArrayList<CustomField> customFields = new ArrayList<CustomField>();

      for (int i = 0; i < customFieldsArray.size(); i++)
      {
         final JsonObject jsonObject = customFieldsArray.get(i).getAsJsonObject();
         customFields.add(new CustomField(jsonObject, customFieldEntity));
      }

      return customFields;
   }

   /**
    * Matches the first non-null field whose trimmed name equals findVal ignoring case; findVal
    * itself is not trimmed, and null is returned when nothing matches.
    */
   public static CustomField findCustomFieldByName(final ArrayList<CustomField> customFieldsAL, final String findVal)
   {
      CustomField foundCF = null;

      for (int i = 0; i < customFieldsAL.size(); i++)
      {
         final CustomField cf = customFieldsAL.get(i);

         if (cf != null && cf.getName().trim().equalsIgnoreCase(findVal))
         {
            foundCF = cf;
            break;
         }
      }

      return foundCF;
   }

   /**
    * Null, JSON null, arrays and objects all read as the empty string; numbers and booleans come
    * back as their text form.
    */
   public static String getAsString(final JsonElement jsonElem)
   {
      String value = "";
      if (jsonElem != null && jsonElem.isJsonPrimitive())
      {
         value = jsonElem.getAsString();
      }
      return value;
   }

   /**
    * Missing or non-primitive elements read as 0, but a string primitive that is not a number
    * throws NumberFormatException.
    */
   public static int getAsInt(final JsonElement jsonElem)
   {
      int value = 0;
      if (jsonElem != null && jsonElem.isJsonPrimitive())
      {
         value = jsonElem.getAsInt();
      }
      return value;
   }

   public static double getAsDouble(final JsonElement jsonElem)
   {
      double value = 0d;
      if (jsonElem != null && jsonElem.isJsonPrimitive())
      {
         value = jsonElem.getAsDouble();
      }
      return value;
   }

   public static long getAsLong(final JsonElement jsonElem)
   {
      long value = 0l;
      if (jsonElem != null && jsonElem.isJsonPrimitive())
      {
         value = jsonElem.getAsLong();
      }
      return value;
   }

   /**
    * For a string primitive, Gson's conversion yields true only for "true" in any case; every
    * other string reads as false.
    */
   public static boolean getAsBoolean(final JsonElement jsonElem)
   {
      boolean value = false;
      if (jsonElem != null && jsonElem.isJsonPrimitive())
      {
         value = jsonElem.getAsBoolean();
      }
      return value;
   }

   /**
    * Returns null instead of false for a missing or non-primitive element, so callers can tell
    * "absent" from "false".
    */
   public static Boolean getAsBooleanObject(final JsonElement jsonElem)
   {
      Boolean value = null;
      if (jsonElem != null && jsonElem.isJsonPrimitive())
      {
         value = jsonElem.getAsBoolean();
      }
      return value;
   }

   /**
    * Returns null, not an empty list, for a null or empty array; nested arrays or objects in it
    * become empty strings through getAsString.
    */
   public static ArrayList<String> getAsArrayList(final JsonArray jsonArray)
   {
      ArrayList<String> list = null;
      if (jsonArray != null && jsonArray.size() > 0)
      {
         list = new ArrayList<>();
         for (int i = 0; i < jsonArray.size(); i++)
         {
            list.add(getAsString(jsonArray.get(i)));
         }
      }
      return list;
   }

   /**
    * The "data" member carries JSON encoded inside a string, so it is parsed a second time here.
    * Bad syntax is printed and gives null, while a missing "data" member throws.
    */
   public static JsonElement parseDataElement(final JsonObject jsonObj)
   {
      JsonElement data = null;

      final String dataJson = jsonObj.get("data").getAsString();
      try
      {
         data = JsonParser.parseString(dataJson);
      }
      catch (final JsonSyntaxException e)
      {
         e.printStackTrace();
      }

      return data;
   }

   /**
    * A new list is built on each call, so callers may change it without affecting later calls.
    */
   public static ArrayList<FieldType> getSupportedTypeList()
   {
      final ArrayList<FieldType> supportedTypeList = new ArrayList<>();

      supportedTypeList.add(FieldType.CHECK_BOX);
      supportedTypeList.add(FieldType.RADIO);
      supportedTypeList.add(FieldType.SELECT);
      supportedTypeList.add(FieldType.TABLE);
      supportedTypeList.add(FieldType.TEXT);
      supportedTypeList.add(FieldType.TEXT_AREA);
      supportedTypeList.add(FieldType.DATE_TIME);
      supportedTypeList.add(FieldType.CUSTOM);
      supportedTypeList.add(FieldType.FILE);
      supportedTypeList.add(FieldType.SIGNATURE);
      supportedTypeList.add(FieldType.EMBEDDED_IMAGE);
      supportedTypeList.add(FieldType.GPS);

      return supportedTypeList;
   }

   /**
    * Both formatDate overloads render only the date part as yyyy-MM-dd, and an empty string for
    * null.
    */
   public static String formatDate(final Date date)
   {
      return date != null ? DATE_ONLY_FORMAT.format(date) : "";
   }

   public static String formatDate(final TemporalAccessor temporalAccessor)
   {
      return temporalAccessor != null ? DATE_ONLY_FORMATTER.format(temporalAccessor) : "";
   }

   /**
    * Tries six-digit fractions, then seven-digit fractions, then date only, then the default
    * locale's medium style; the first format that parses wins. A plain "yyyy-MM-dd" string fails
    * the first two and matches the third. Null, blank or unmatched text gives null.
    */
   public static Date parseJsonDate(final String jsonDate)
   {
      if (jsonDate != null && !jsonDate.trim().isEmpty())
      {
         final ArrayList<DateFormat> formatList = new ArrayList<>();
         formatList.add(DATE_TIME_FORMAT_WM);
         formatList.add(DATE_TIME_FORMAT);
         formatList.add(DATE_ONLY_FORMAT);
         formatList.add(MEDIUM_DATE_FORMAT);

         for (final DateFormat dateFormat : formatList)
         {
            try
            {
               return dateFormat.parse(jsonDate);
            }
            catch (final ParseException e)
            {
            }
         }
      }

      return null;
   }

   public static String serialize(final Date date)
   {
      return DateSerializer.serialize(date);
   }

   /**
    * Goes through a plain Date built from the timestamp's milliseconds, so output matches
    * serialize(Date); a null timestamp throws.
    */
   public static String serializeTimestamp(final Timestamp ts)
   {
      final Date date = new Date(ts.getTime());
      return DateSerializer.serialize(date);
   }

   /**
    * Reads duration text such as "PT1H30M" into a time-of-day stamp. Everything after the first
    * 'T' is scanned, or the whole string when there is none; digits accumulate until a letter
    * assigns them to that unit. Units that never appear stay "00". A null duration throws.
    */
   public static Timestamp parseJsonDuration(final String duration)
   {
      String hour = "00";
      String minute = "00";
      String second = "00";

      final int idx = duration.indexOf('T');

      String digits = "";
      // Trace of "PT1H30M": '1' then 'H' gives hour "01", '3','0' then 'M' gives minute "30", so
      // the stamp is built from "01:30:00".
      for (final char character : duration.substring(idx + 1).toCharArray())
      {
         if (Character.isDigit(character))
         {
            digits += character;
         }
         else
         {
            switch (character)
            {
               case 'H':
               {
                  hour = TimeSuiteUtils.padWithLeadingZeros(digits, 2);
                  break;
               }
               case 'M':
               {
                  minute = TimeSuiteUtils.padWithLeadingZeros(digits, 2);
                  break;
               }
               case 'S':
               {
                  second = TimeSuiteUtils.padWithLeadingZeros(digits, 2);
                  break;
               }
            }
            // Any non-digit clears the pending digits, including unknown letters and '.', so
            // "PT1.5S" sets seconds from "5" alone and gives "00:00:05".
            digits = "";
         }
      }

      final String timeStr = hour + ":" + minute + ":" + second;
      return TimeSuiteUtils.createTimeBasedStamp24H(timeStr);
   }

   /**
    * Fills the common WorkMax fields of the given DTO from a JsonObject.
    *
    * @param jsonObject The JsonObject to read from.
    * @param workMaxDTO The DTO to fill.
    * @return The given DTO.
    */
   public static WorkMaxDto getAsWorkMaxDto(final JsonObject jsonObject, WorkMaxDto workMaxDTO)
   {
      // Either argument being null returns the DTO unchanged; absent members fall back to "", 0 or
      // null through the lenient readers.
      if (jsonObject != null && workMaxDTO != null)
      {
         workMaxDTO.setId(getAsString(jsonObject.get("id")));
         workMaxDTO.setStatus(getAsInt(jsonObject.get("status")));
         workMaxDTO.setRecordType(getAsInt(jsonObject.get("recordType")));
         workMaxDTO.setExternalId(getAsString(jsonObject.get("externalId")));
         workMaxDTO.setCreatedTimestamp(getAsInstant(jsonObject.get("createdTimeStamp")));
         workMaxDTO.setUpdatedTimestamp(getAsInstant(jsonObject.get("updatedTimeStamp")));
      }
      return workMaxDTO;
   }

   /**
    * Converts a WorkMaxDto instance to a Gson JsonObject.
    *
    * @param workMaxDto The WorkMaxDto instance to be converted.
    * @return A JsonObject representation of the WorkMaxDto instance.
    */
   public static JsonObject toJsonObject(final WorkMaxDto workMaxDto)
   {
      JsonObject jsonObject = new JsonObject();
      jsonObject.addProperty("id", workMaxDto.getExternalId());
      jsonObject.addProperty("status", workMaxDto.getStatus());
      jsonObject.addProperty("recordType", workMaxDto.getRecordType());
      jsonObject.addProperty("externalId", workMaxDto.getExternalId());
      // Null timestamps are stored as JSON null because toJsonElement returns null for them.
      jsonObject.add("createdTimeStamp", toJsonElement(workMaxDto.getCreatedTimestamp()));
      jsonObject.add("updatedTimeStamp", toJsonElement(workMaxDto.getUpdatedTimestamp()));
      return jsonObject;
   }

   /**
    * Converts an Instant object to a JsonElement.
    *
    * @param instant The Instant object to be converted.
    * @return A JsonElement representation of the Instant object.
    */
   public static JsonElement toJsonElement(final Instant instant)
   {
      if (instant != null)
      {
         // ISO_INSTANT writes UTC with a trailing 'Z', a form that Instant.parse in getAsInstant
         // reads back.
         return new JsonPrimitive(DateTimeFormatter.ISO_INSTANT.format(instant));
      }
      return null;
   }

   /**
    * Retrieves a Double object from a JsonElement.
    *
    * @param jsonElement The JsonElement to be converted.
    * @return A Double object representation of the JsonElement.
    */
   public static Double getAsDoubleObject(final JsonElement jsonElement)
   {
      // Unlike getAsDouble, absent and JSON-null elements give null rather than 0, while
      // non-numeric values still throw. The Integer and Long variants below follow the same rule.
      Double doubleElement = null;
      if (jsonElement != null && !jsonElement.isJsonNull())
      {
         doubleElement = jsonElement.getAsDouble();
      }
      return doubleElement;
   }

   /**
    * Retrieves an Integer object from a JsonElement.
    *
    * @param jsonElement The JsonElement to be converted.
    * @return An Integer object representation of the JsonElement.
    */
   public static Integer getAsIntegerObject(final JsonElement jsonElement)
   {
      Integer integerElement = null;
      if (jsonElement != null && !jsonElement.isJsonNull())
      {
         integerElement = jsonElement.getAsInt();
      }
      return integerElement;
   }

   /**
    * Retrieves a Long object from a JsonElement.
    *
    * @param jsonElement The JsonElement to be converted.
    * @return A Long object representation of the JsonElement.
    */
   public static Long getAsLongObject(final JsonElement jsonElement)
   {
      Long longElement = null;
      if (jsonElement != null && !jsonElement.isJsonNull())
      {
         longElement = jsonElement.getAsLong();
      }
      return longElement;
   }

   /**
    * Retrieves a Timestamp object from a JsonElement.
    *
    * @param jsonElement The JsonElement to be converted.
    * @return A Timestamp object representation of the JsonElement.
    */
   public static Timestamp getAsTimestamp(final JsonElement jsonElement)
   {
      // Uses the same format list as parseJsonDate, so text none of those formats accept gives
      // null rather than an exception.
      Timestamp timestamp = null;
      final String timestampString = getAsString(jsonElement);
      if (timestampString != null && !timestampString.trim().isEmpty())
      {
         final Date date = parseJsonDate(timestampString);
         if (date != null)
         {
            timestamp = new Timestamp(date.getTime());
         }
      }
      return timestamp;
   }

   /**
    * Retrieves a Date object from a JsonElement.
    *
    * @param jsonElement The JsonElement to be converted.
    * @return A Date object representation of the JsonElement.
    */
   public static Date getAsDate(final JsonElement jsonElement)
   {
      Date date = null;
      final String dateString = getAsString(jsonElement);
      if (dateString != null && !dateString.trim().isEmpty())
      {
         date = parseJsonDate(dateString);
      }
      return date;
   }

   /**
    * Retrieves a LocalDateTime object from a JsonElement.
    *
    * @param jsonElement The JsonElement to be converted.
    * @return A LocalDateTime object representation of the JsonElement.
    */
   public static LocalDateTime getAsLocalDateTime(final JsonElement jsonElement)
   {
      LocalDateTime localDateTime = null;
      final String timestampString = getAsString(jsonElement);
      if (timestampString != null && !timestampString.trim().isEmpty())
      {
         // ISO_DATE_TIME accepts an offset or zone but LocalDateTime keeps only the local fields;
         // unparseable text throws DateTimeParseException, since nothing here catches it.
         localDateTime = LocalDateTime.parse(timestampString, DateTimeFormatter.ISO_DATE_TIME);
      }
      return localDateTime;
   }

   /**
    * Retrieves an Instant object from a JsonElement.
    *
    * @param jsonElement The JsonElement to be converted.
    * @return An Instant object representation of the JsonElement.
    */
   public static Instant getAsInstant(final JsonElement jsonElement)
   {
      Instant instant = null;
      final String instantString = getAsString(jsonElement);
      if (instantString != null && !instantString.trim().isEmpty())
      {
         try
         {
            // Accepts only the UTC form with 'Z', as toJsonElement writes; any failure is printed
            // and the result stays null.
            instant = Instant.parse(instantString);
         }
         catch (final Exception e)
         {
            e.printStackTrace();
         }
      }
      return instant;
   }

   /**
    * Retrieves a list of Note objects from a JsonElement.
    *
    * @param notesElement The JsonElement to be converted.
    * @return A list of Note objects representation of the JsonElement.
    */
   public static ArrayList<Note> getAsNotes(final JsonElement notesElement)
   {
      final ArrayList<Note> notes = new ArrayList<>();

      // Anything but a JSON array gives an empty list. Non-object entries, and notes NoteJson
      // returns as null, are skipped.
      if (notesElement != null && !notesElement.isJsonNull() && notesElement.isJsonArray())
      {
         final JsonArray notesArray = notesElement.getAsJsonArray();
         for (int i = 0; i < notesArray.size(); i++)
         {
            final JsonElement noteElement = notesArray.get(i);
            if (noteElement.isJsonObject())
            {
               final Note note = NoteJson.getNoteFromJson(noteElement.getAsJsonObject());
               if (note != null)
               {
                  notes.add(note);
               }
            }
         }
      }

      return notes;
   }

   /**
    * Retrieves a list of CustomField objects from a JsonElement.
    *
    * @param customFieldsElement The JsonElement to be converted.
    * @param entity The entity the custom fields belong to.
    * @return A list of CustomField objects representation of the JsonElement.
    */
   public static ArrayList<CustomField> getAsCustomFields(final JsonElement customFieldsElement, CustomFieldEntity entity) throws IOException
   {
      // More tolerant than getCustomFieldsFromJson: null or non-array input gives an empty list,
      // and non-object entries are skipped.
      final ArrayList<CustomField> customFields = new ArrayList<>();

      if (customFieldsElement != null && customFieldsElement.isJsonArray())
      {
         final JsonArray customFieldsArray = customFieldsElement.getAsJsonArray();
         for (int i = 0; i < customFieldsArray.size(); i++)
         {
            final JsonElement customFieldElement = customFieldsArray.get(i);
            if (customFieldElement.isJsonObject())
            {
               final JsonObject jsonObject = customFieldElement.getAsJsonObject();
               CustomField customField = new CustomField(jsonObject, entity);
               customFields.add(customField);
            }
         }
      }
      return customFields;
   }
   
   public static void addJsonStringProperty(JsonObject jsonObj,
                                             HashMap<String, JsonElement> jsonEntityMap,
                                             String property,
                                             String liveValue)
   {
      String propertyValue = "";
      
      // Keys of jsonEntityMap must be lowercase, because the lookup uses the lowercased property
      // name while the output keeps the original spelling.
      final String lowerPropName = property.toLowerCase();
      
      final JsonElement wmValue = jsonEntityMap.get(lowerPropName);
      
      // When both values are null the property is not added at all. A JSON-null stored value is
      // written as JSON null, while a missing one is not written, so those two cases stay
      // distinct.
      if (liveValue != null || wmValue != null)
      {
         if (liveValue != null)
            propertyValue = liveValue; // Live value takes precedence
         else if (wmValue != null)
            propertyValue = wmValue.isJsonNull() ? null : wmValue.getAsString();    // Use WM value

         jsonObj.addProperty(property, propertyValue);
      }
   }

   /**
    * Get external id - appends division if necessary
    *
    * @param externalId
    * @param divisionId
    *
    * @return
    */
   public static String getExternalId(final String externalId, final String divisionId)
   {
      // Suffixes only when the preference is on, both ids are non-empty, the division id has at
      // least 6 characters and the external id is not a dashless UUID. For example, "CUST1" with
      // division "DIV00042" becomes "CUST1~~DIV000". The preference is read on every call.
      return (XPressPrefs.getInstance().useDivisionInExternalId() && Utils.notEmpty(externalId) && Utils.notEmpty(divisionId) && divisionId.length() >= DIVISION_CHAR && !isUUID(externalId)) ? getExternalDivisionId(externalId, divisionId) : externalId;
   }

   private static String getExternalDivisionId(String externalId, final String divisionId)
   {
      // Drops any existing suffix first so repeated calls do not stack them: "CUST1~~OLD123" with
      // division "DIV00042" also becomes "CUST1~~DIV000".
      if (externalId.contains(DELIMITER))
      {
         externalId = externalId.substring(0, externalId.indexOf(DELIMITER));
      }

      return (new StringBuilder(externalId).append(DELIMITER).append(divisionId.substring(0, DIVISION_CHAR))).toString();
   }

   public static boolean isUUID(final String value)
   {
      // Only 32-character strings are candidates. They are rebuilt in the dashed 8-4-4-4-12 layout
      // and handed to UUID.fromString, and any exception, such as from non-hex characters, means
      // false.
      boolean validUUID = value == null ? false : value.length() == 32;
      if (validUUID)
      {
         try
         {
            final StringBuilder checkValue = new StringBuilder(value.substring(0, 8)).
               append("-").append(value.substring(8, 12)).
               append("-").append(value.substring(12, 16)).
               append("-").append(value.substring(16, 20)).
               append("-").append(value.substring(20, 32));

            UUID.fromString(checkValue.toString());
         }
         catch (final Exception e)
         {
            validUUID = false;
         }
      }
      return validUUID;
   }
}
