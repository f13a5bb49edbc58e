/*
 * Static helpers shared by import and display code. The central path decides whether an imported
 * record differs from the stored one: each determine…ImportAction method renders both records as
 * JSON objects and compares them as text through toJson, optionally logging member-by-member
 * differences. It then maps the two records' statuses to an ImportAction. Around this sit date and
 * time conversions, null-tolerant string and number checks, a Swing error dialog, map image
 * fetching and file name resolution. Gson and the Cloner are held in static fields and shared by
 * every call.
 */
package com.galleto.interfaces;

import com.galleto.enums.GpsMapType;
import com.galleto.enums.ImportAction;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.LocationDataManager;
import com.galleto.interfaces.file.dto.Asset;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.GPS;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.dto.MapImageRequest;
import com.galleto.interfaces.file.dto.Task;
import com.galleto.interfaces.file.dto.WorkMaxDto;
import com.galleto.interfaces.file.json.AssetJson;
import com.galleto.interfaces.file.json.EmployeeJson;
import com.galleto.interfaces.file.json.LocationJson;
import com.galleto.interfaces.file.json.TaskJson;
import com.galleto.xpressmax.client.WebApi;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonWriter;
import com.rits.cloning.Cloner;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Utils {

    /**
     * Seven fraction digits and a literal Z. For example, nanos 123456789 print as 1234567.
     */
    public static final String JSON_DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'";
    /**
     * The pattern has no zone field, so the Z is appended without any conversion. A LocalDateTime
     * passed in must already be in UTC for the suffix to be accurate.
     */
    public static final DateTimeFormatter JSON_DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern(JSON_DATE_TIME_PATTERN);
    /**
     * Built with serializeNulls, so members holding JsonNull keep their keys in toJson output. A
     * null member and an empty-string member therefore both serialize as key:null.
     */
    private static final Gson gson = createGson();
    /**
     * The Cloner copies the whole object graph reflectively, so a clone shares no mutable state
     * with its source.
     */
    private static final Cloner CLONER = new Cloner();

    public static <T> T deepClone(T object) {
        return CLONER.deepClone(object);
    }

    public static String formatToJsonString(LocalDateTime dateTime) {
        return JSON_DATE_TIME_FORMATTER.format(dateTime);
    }

    public static ZonedDateTime getAsZonedDateTime(Instant instant) {
        // ZoneId.of("Z") yields the UTC id "Z", so this is the UTC view of the instant.
        return getAsZonedDateTime(instant, ZoneId.of("Z").getId());
    }

    public static ZonedDateTime getAsZonedDateTime(Instant instant, String zoneId) {
        ZonedDateTime zonedDateTime = null;
        if (instant != null) {
            // A null or blank zone id defaults to UTC instead of failing.
            if (zoneId == null || zoneId.trim().isEmpty()) {
                zoneId = ZoneId.of("Z").getId();
            }
            try {
                zonedDateTime = instant.atZone(ZoneId.of(zoneId));
            } catch (Exception e) {
                // An unknown or malformed zone id also falls back to UTC, so a bad preference
                // value never throws here.
                zonedDateTime = instant.atZone(ZoneId.of("Z"));
            }
        }
        // Stays null when the instant is null.
        return zonedDateTime;
    }

    public static LocalDate getAsLocalDate(ZonedDateTime zonedDateTime) {
        LocalDate localDate = null;
        if (zonedDateTime != null) {
            localDate = zonedDateTime.toLocalDate();
        }
        return localDate;
    }

    /**
     * True when both instants are equal, share the same minute, or fall on the same calendar day
     * in zoneId. For example, 01:00 and 23:00 UTC on one day are equal under zone "Z". A null on
     * either side gives false.
     */
    public static boolean isEqualUptoMinuteOrDay(Instant instant1, Instant instant2, String zoneId) {
        if (instant1 != null && instant2 != null) {
            ZonedDateTime zonedInstant1 = getAsZonedDateTime(instant1, zoneId);
            ZonedDateTime zonedInstant2 = getAsZonedDateTime(instant2, zoneId);
            if (instant1.equals(instant2)) {
                return true;
            } else if (instant1.truncatedTo(ChronoUnit.MINUTES).equals(instant2.truncatedTo(ChronoUnit.MINUTES))) {
                return true;
            } else if (zonedInstant1.truncatedTo(ChronoUnit.DAYS).equals(zonedInstant2.truncatedTo(ChronoUnit.DAYS))) {
                return true;
            }
        }
        return false;
    }

    public static LocalDateTime floorDateTime(LocalDateTime dateTime) {
        // Start of the day, 00:00:00.000000000.
        return dateTime.withHour(0).withMinute(0).withSecond(0).withNano(0);
    }

    public static LocalDateTime ceilDateTime(LocalDateTime dateTime) {
        // Last nanosecond of the day, the inclusive upper bound matching floorDateTime.
        return dateTime.withHour(23).withMinute(59).withSecond(59).withNano(999999999);
    }

    public static boolean isDateBetween(LocalDateTime dateTime, LocalDateTime from, LocalDateTime to) {
        // Both ends are inclusive. If from is after to, only an exact match on either end returns
        // true.
        if (dateTime.equals(from) || dateTime.equals(to) ||
                dateTime.isAfter(from) && dateTime.isBefore(to)) {
            return true;
        }

        return false;
    }

    /**
     * Walks the union of both objects' member names and recurses per member, extending memberLabel
     * with ".name". If only newObject exists, its live keySet is iterated but never modified,
     * because addAll runs only when both sides exist.
     */
    public static void logDifferences(String entityLabel, String memberLabel,
            JsonObject oldObject, JsonObject newObject) {

        Set<String> members = null;

        if (oldObject != null) {
            // Copied so that adding the new object's keys does not alter oldObject.
            members = new HashSet<>(oldObject.keySet());
        }
        else if (newObject != null) {
            members = newObject.keySet();
        }

        if (oldObject != null && newObject != null) {
            members.addAll(newObject.keySet());
        }

        if (members != null) {
            for (String member : members) {
                JsonElement oldElement = oldObject != null ? oldObject.get(member) : null;
                JsonElement newElement = newObject != null ? newObject.get(member) : null;
                logDifferences(entityLabel, concat(memberLabel, ".", member), oldElement, newElement);
            }
        }
    }

    /**
     * Pairs elements by index first. Any surplus on the longer array is then logged against null,
     * so [a,b,c] vs [a] reports b and c as removed.
     */
    private static void logDifferences(String entityLabel, String member,
            JsonArray oldArray, JsonArray newArray) {

        if (oldArray != null && newArray != null) {
            int i = 0;

            for ( ; i < oldArray.size() && i < newArray.size(); i++) {
                logDifferences(entityLabel, member, oldArray.get(i), newArray.get(i));
            }

            for ( ; i < oldArray.size(); i++) {
                logDifferences(entityLabel, member, oldArray.get(i), null);
            }

            for ( ; i < newArray.size(); i++) {
                logDifferences(entityLabel, member, null, newArray.get(i));
            }
        }
        else if (oldArray != null) {
            for (int i = 0; i < oldArray.size(); i++) {
                logDifferences(entityLabel, member, oldArray.get(i), null);
            }
        }
        else if (newArray != null) {
            for (int i = 0; i < newArray.size(); i++) {
                logDifferences(entityLabel, member, null, newArray.get(i));
            }
        }
    }

    /**
     * Dispatches on the old element's JSON kind and treats JsonNull like absence. A member present
     * on only one side is compared against null of the same kind.
     */
    private static void logDifferences(String entityLabel, String member,
            JsonElement oldElement, JsonElement newElement) {

        if (oldElement != null && !oldElement.isJsonNull() &&
                newElement != null && !newElement.isJsonNull()) {
            if (oldElement.isJsonPrimitive()) {
                logDifferences(entityLabel, member, oldElement.getAsJsonPrimitive(), newElement.getAsJsonPrimitive());
            }
            else if (oldElement.isJsonObject()) {
                logDifferences(entityLabel, member, oldElement.getAsJsonObject(), newElement.getAsJsonObject());
            }
            else if (oldElement.isJsonArray()) {
                logDifferences(entityLabel, member, oldElement.getAsJsonArray(), newElement.getAsJsonArray());
            }
        }
        else if (oldElement != null && !oldElement.isJsonNull()) {
            if (oldElement.isJsonPrimitive()) {
                logDifferences(entityLabel, member, oldElement.getAsJsonPrimitive(), null);
            }
            else if (oldElement.isJsonObject()) {
                logDifferences(entityLabel, member, oldElement.getAsJsonObject(), null);
            }
            else if (oldElement.isJsonArray()) {
                logDifferences(entityLabel, member, oldElement.getAsJsonArray(), null);
            }
        }
        else if (newElement != null && !newElement.isJsonNull()) {
            if (newElement.isJsonPrimitive()) {
                logDifferences(entityLabel, member, null, newElement.getAsJsonPrimitive());
            }
            else if (newElement.isJsonObject()) {
                logDifferences(entityLabel, member, null, newElement.getAsJsonObject());
            }
            else if (newElement.isJsonArray()) {
                logDifferences(entityLabel, member, null, newElement.getAsJsonArray());
            }
        }
    }

    /**
     * Logs a changed value. A value present on only one side is logged only when its string form
     * is non-blank, so "" vs absent stays silent.
     */
    private static void logDifferences(String entityLabel, String member,
            JsonPrimitive oldPrimitive, JsonPrimitive newPrimitive) {

        boolean log = false;

        if (oldPrimitive != null && newPrimitive != null) {
            log = !oldPrimitive.equals(newPrimitive);
        }
        else if (oldPrimitive != null) {
            log = !oldPrimitive.getAsString().trim().isEmpty();
        }
        else if (newPrimitive != null) {
            log = !newPrimitive.getAsString().trim().isEmpty();
        }

        if (log) {
            // JsonPrimitive.toString writes JSON, so strings appear quoted.
            String oldPStr = oldPrimitive != null ? oldPrimitive.toString() : "";
            String newPStr = newPrimitive != null ? newPrimitive.toString() : "";
            // Example line: entityLabel "Location" and member "(Main).name" give Update
            // Location(Main).name: "A" => "B".
            System.err.println(concat("Update ", entityLabel, "", member, ": ", oldPStr, " => ", newPStr));
        }
    }

    public static boolean updateLocationNeeded(Location wmLocation, Location liveLocation)
            throws IOException {

        boolean updateNeeded = false;

        // Either record null means no comparison, so the result is false.
        if (wmLocation != null && liveLocation != null) {
            // Both sides go through the same import serializer so that the textual comparison in
            // isImportJsonDifferent lines up member by member.
            JsonObject wmLocationJsonObject = LocationJson.toJsonObjectForImport(wmLocation, true);
            JsonObject liveLocationJsonObject = LocationJson.toJsonObjectForImport(liveLocation, true);

            // A live record may carry only its parent's external id. That id is resolved to the
            // stored id here so parent_id matches the form used by the wm side.
            String parentUUId = liveLocation.getParent_id();
            if (parentUUId == null || parentUUId.trim().isEmpty()) {
                String parentExternalId = liveLocation.getLocationParentExternalId();
                if (parentExternalId != null && !parentExternalId.trim().isEmpty()) {
                    parentUUId = LocationDataManager.getInstance().getIdByFieldValue(DataManager.ByField.EXTERNAL_ID, parentExternalId);
                    if (parentUUId != null && !parentUUId.isEmpty()) {
                        // addProperty replaces any existing parent_id. Only the JSON copy changes;
                        // liveLocation itself is untouched.
                        liveLocationJsonObject.addProperty("parent_id", parentUUId);
                    } else {
                        // When the lookup finds nothing, the external id is used as the parent_id
                        // value as-is.
                        liveLocationJsonObject.addProperty("parent_id", parentExternalId);
                    }
                }
            }

            updateNeeded = isImportJsonDifferent(wmLocationJsonObject, liveLocationJsonObject,
                    CustomLabelManager.getLocationLabel(), wmLocation.getName());
        }

        return updateNeeded;
    }

    public static boolean updateEmployeeNeeded(Employee wmEmployee, Employee liveEmployee)
            throws IOException {

        boolean updateNeeded = false;

        if (wmEmployee != null && liveEmployee != null) {

            // Must run before serialization. It may overwrite the live record's PIN so that a PIN
            // difference alone does not count as a change.
            Utils.preFlightPin(wmEmployee, liveEmployee);

            JsonObject employeeJsonObject = EmployeeJson.toJsonObjectForImport(wmEmployee, true);
            JsonObject liveEmployeeJsonObject = EmployeeJson.toJsonObjectForImport(liveEmployee, true);

            updateNeeded = isImportJsonDifferent(employeeJsonObject, liveEmployeeJsonObject,
                    CustomLabelManager.getEmployeeLabel(), wmEmployee.getFullName());
        }

        return updateNeeded;
    }

    /**
     * When EmployeeJson reports no PIN update is needed, copies the wm PIN onto liveEmployee,
     * mutating the caller's object. A null wm PIN is copied as "".
     */
    protected static void preFlightPin(Employee wmEmployee, Employee liveEmployee)
            throws IOException {

        String wmPin = wmEmployee != null && wmEmployee.getPin() != null ? wmEmployee.getPin() : "";
        String livePin = liveEmployee != null && liveEmployee.getPin() != null ? liveEmployee.getPin() : "";

        if (!EmployeeJson.isPinUpdateNeeded(wmEmployee, liveEmployee)) {
            if (!wmPin.equals(livePin) && liveEmployee != null) {
                liveEmployee.setPin(wmPin);
            }
        }
    }

    public static boolean updateTaskNeeded(Task wmTask, Task liveTask) {

        boolean updateNeeded = false;

        if (wmTask != null && liveTask != null) {
            JsonObject taskJsonObject = TaskJson.toJsonObjectForImport(wmTask);
            JsonObject liveTaskJsonObject = TaskJson.toJsonObjectForImport(liveTask);

            updateNeeded = isImportJsonDifferent(taskJsonObject, liveTaskJsonObject,
                    CustomLabelManager.getTaskLabel(), wmTask.getFullName());
        }

        return updateNeeded;
    }

    public static boolean updateAssetNeeded(Asset wmAsset, Asset liveAsset) {

        boolean updateNeeded = false;

        if (wmAsset != null && liveAsset != null) {
            JsonObject assetJsonObject = AssetJson.toJsonObjectForImport(wmAsset);
            JsonObject liveAssetJsonObject = AssetJson.toJsonObjectForImport(liveAsset);

            updateNeeded = isImportJsonDifferent(assetJsonObject, liveAssetJsonObject,
                    CustomLabelManager.getAssetLabel(), wmAsset.getName());
        }

        return updateNeeded;
    }

    /**
     * The comments below give the first three cases. After those, liveActive treats a live status
     * of 1 as active. For example, wm status 2 with live status 1 gives ACTIVATE, while wm status
     * 1 with live status 0 gives DEACTIVATE. Any combination not matched falls through to UPDATE.
     */
    private static ImportAction determineImportAction(WorkMaxDto wmDto, WorkMaxDto liveDto, boolean updateNeeded) {

        // live does not exist, take no action
        if (liveDto == null) {
            return ImportAction.NONE;
        }
        // live does exist but wm does not, insert
        else if (wmDto == null) {
            return ImportAction.INSERT;
        }
        // no update needed, take no action
        else if (!updateNeeded) {
            return ImportAction.NONE;
        }

        int wmStatus = wmDto.getStatus();
        boolean liveActive = liveDto.getStatus() == 1;

        if ((wmStatus == 2 || wmStatus == 3) && !liveActive) {
            return ImportAction.NONE;
        }
        else if (liveActive && wmStatus == 2) {
            return ImportAction.ACTIVATE;
        }
        else if (liveActive && wmStatus == 3) {
            return ImportAction.RESTORE;
        }
        else if (!liveActive && wmStatus == 1) {
            return ImportAction.DEACTIVATE;
        }

        return ImportAction.UPDATE;
    }

    public static ImportAction determineEmployeeImportAction(Employee wmEmployee, Employee liveEmployee) throws IOException {
        // updateEmployeeNeeded runs first and may change liveEmployee's PIN before the decision is
        // made.
        return determineImportAction(wmEmployee, liveEmployee, updateEmployeeNeeded(wmEmployee, liveEmployee));
    }

    public static ImportAction determineLocationImportAction(Location wmLocation, Location liveLocation) throws IOException {
        return determineImportAction(wmLocation, liveLocation, updateLocationNeeded(wmLocation, liveLocation));
    }

    public static ImportAction determineTaskImportAction(Task wmTask, Task liveTask) {
        return determineImportAction(wmTask, liveTask, updateTaskNeeded(wmTask, liveTask));
    }

    public static ImportAction determineAssetImportAction(Asset wmAsset, Asset liveAsset) {
        return determineImportAction(wmAsset, liveAsset, updateAssetNeeded(wmAsset, liveAsset));
    }

    public static boolean isEmpty(String value) {
        // Whitespace-only strings count as empty, unlike isNullOrEmpty.
        return value == null || value.trim().isEmpty();
    }

    public static final boolean notEmpty(String value) {
        return value != null && !value.trim().isEmpty();
    }

    public static final boolean notEmpty(Double value) {
        // Zero and negative values count as empty, whereas hasValue accepts zero.
        return value != null && value > 0;
    }

    public static final boolean hasValue(Double n) {
        return (n != null) && (n >= 0);
    }

    /**
     * Negative and null operands count as absent. For example, (null, -1.0) gives null, and (2.0,
     * -1.0) gives 2.0.
     */
    public static final Double safeAdd(Double left, Double right) {
        if (!hasValue(left) && !hasValue(right)) {
            return null;
        } else {
            return (hasValue(left) ? left : 0) + (hasValue(right) ? right : 0);
        }
    }

    public static final Double safeDouble(String value) {
        // Only null or "" map to null. Any other text, including spaces, is parsed and throws
        // NumberFormatException if it is not numeric.
        return (value == null || value.isEmpty()) ? null : new Double(value);
    }

    /**
     * Maps a C# DayOfWeek value (0 = Sunday) to a java.time DayOfWeek.
     *
     * @param cSharpDayOfWeek the C# day of week value
     * @return the matching day, or null for values outside 0..6
     */
    public static final DayOfWeek getDayOfWeekFromCSharpValue(int cSharpDayOfWeek) {
        DayOfWeek dayOfWeek = null;

        switch (cSharpDayOfWeek) {
            case 0:
                dayOfWeek = DayOfWeek.SUNDAY;
                break;

            case 1:
                dayOfWeek = DayOfWeek.MONDAY;
                break;

            case 2:
                dayOfWeek = DayOfWeek.TUESDAY;
                break;

            case 3:
                dayOfWeek = DayOfWeek.WEDNESDAY;
                break;

            case 4:
                dayOfWeek = DayOfWeek.THURSDAY;
                break;

            case 5:
                dayOfWeek = DayOfWeek.FRIDAY;
                break;

            case 6:
                dayOfWeek = DayOfWeek.SATURDAY;
                break;
        }

        return dayOfWeek;
    }

    /**
     * Form-encodes the whole string, so spaces become "+" and "/" becomes "%2F". Returns "" if the
     * charset is rejected.
     */
    public static String encodeUrl(String url) {
        String encodedUrl = "";
        try {
            encodedUrl = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedUrl;
    }

    /**
     * Nulls are dropped before taking the maximum. An empty collection, or one holding only nulls,
     * gives null. ZonedDateTime ordering compares the instant first, then the local time and the
     * zone.
     */
    public static ZonedDateTime maxZonedDateTime(Collection<ZonedDateTime> collection) {
        if (collection != null && !collection.isEmpty()) {
            List<ZonedDateTime> dateTimes = collection.stream().filter(z -> z != null).collect(Collectors.toList());
            if (!dateTimes.isEmpty()) {
                return Collections.max(dateTimes);
            }
        }

        return null;
    }

    /**
     * Copies the varargs into a list so nulls are filtered by the collection overload.
     */
    public static ZonedDateTime maxZonedDateTime(ZonedDateTime... dateTimes) {
        if (dateTimes != null && dateTimes.length > 0) {
            ArrayList<ZonedDateTime> dateTimeList = new ArrayList<>();
            for (ZonedDateTime dateTime : dateTimes) {
                dateTimeList.add(dateTime);
            }

            return maxZonedDateTime(dateTimeList);
        }

        return null;
    }

    /**
     * Never returns null: a null employee, a null function or a null result all give "".
     */
    public static String getEmployeeValue(Employee employee, Function<Employee, String> employeeFunc) {
        String value = "";

        if (employee != null && employeeFunc != null) {
            value = employeeFunc.apply(employee);
            if (value == null) {
                value = "";
            }
        }

        return value;
    }

    public static String getFirstName(Employee employee) {
        return getEmployeeValue(employee, e -> e.getFirstName());
    }

    public static String getLastName(Employee employee) {
        return getEmployeeValue(employee, e -> e.getLastName());
    }

    public static String getCode(Employee employee) {
        return getEmployeeValue(employee, e -> e.getCode());
    }

    /**
     * Compares the serialized text, so both objects must come from the same builder to keep member
     * order aligned. Empty strings and nulls compare equal because of toJson.
     */
    private static boolean isImportJsonDifferent(JsonObject wmJsonObject, JsonObject liveJsonObject,
            String entityLabel, String memberLabel) {

        String wmJson = toJson(wmJsonObject);
        String liveJson = toJson(liveJsonObject);

        boolean updateNeeded = !wmJson.equals(liveJson);

        // With verbose updates on, both JSON strings are printed, then the per-member diff is
        // printed under the label "(memberLabel)".
        if (updateNeeded && XPressPrefs.getInstance().updateVerbose()) {
            System.err.println("");
            System.err.println(wmJson);
            System.err.println(liveJson);
            logDifferences(entityLabel, concat("(", memberLabel, ")"), wmJsonObject, liveJsonObject);
        }

        return updateNeeded;
    }

    /**
     * The anonymous JsonWriter writes every empty string value as null. Property names go through
     * name() and are unaffected. For example, {"a":""} serializes as {"a":null}.
     */
    public static String toJson(JsonElement jsonElement) {

        StringWriter writer = new StringWriter();
        JsonWriter jsonWriter = new JsonWriter(writer) {
            @Override
            public JsonWriter value(String value) throws IOException {
                if (value == null || value.isEmpty()) {
                    return nullValue();
                }
                return super.value(value);
            }
        };
        gson.toJson(jsonElement, jsonWriter);
        return writer.toString();
    }

    private static Gson createGson() {
        return (new GsonBuilder()).
                serializeNulls().
                create();
    }

    /**
     * Null arguments are appended as the text "null" by StringBuilder.
     */
    public static String concat(String... messages) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String message : messages) {
            stringBuilder.append(message);
        }
        return stringBuilder.toString();
    }

    public static void showExceptionDialog(String message, Exception ex) {
        // The trace goes to standard error and is also embedded in the dialog text.
        ex.printStackTrace();

        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));

        StringBuilder builder = new StringBuilder();
        builder.append(message).append(System.lineSeparator())
                .append("Please try again. If the problem persists, contact support.").append(System.lineSeparator())
                .append(System.lineSeparator())
                .append("Error Log:").append(System.lineSeparator())
                .append(sw.toString());

        JTextArea textArea = new JTextArea(builder.toString());
        textArea.setWrapStyleWord(false);
        textArea.setLineWrap(false);
        textArea.setEditable(false);
        // Scrolls the view to the top so the message shows before the stack trace.
        textArea.setCaretPosition(0);

        JScrollPane scrollPane = new JScrollPane(textArea);
        scrollPane.setPreferredSize(new Dimension(500, 300));

        // Modal; with a null parent the dialog is not tied to any window.
        JOptionPane.showMessageDialog(null, scrollPane, "Error Occurred", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Wraps the label into a loading-failure message. A null label yields "the  data.".
     */
    public static void showExceptionDialog(Exception ex, String dataLabel) {
        if (dataLabel == null) {
            dataLabel = "";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("Something went wrong while loading the ").append(dataLabel).append(" data.");

        showExceptionDialog(builder.toString(), ex);
    }

    public static boolean isNullOrEmpty(String value) {
        // Does not trim, so "  " is not empty here.
        return value == null || value.isEmpty();
    }

    public static BufferedImage getMapImage(GPS gps) {
        String latitude = gps.getLatitude();
        String longitude = gps.getLongitude();

        // Missing coordinates skip the web request entirely.
        if (isNullOrEmpty(latitude) || isNullOrEmpty(longitude)) {
            return null;
        }

        try {
            MapImageRequest request = new MapImageRequest();
            request.setLatitude(Double.parseDouble(latitude));
            request.setLongitude(Double.parseDouble(longitude));

            GpsMapType mapType = gps.getMapType();
            if (mapType != null) {
                request.setMapType(mapType.toString());
            }

            return WebApi.getInstance().getMapImage(request);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * The extension must include its dot, since it is concatenated directly. Without replacement,
     * numbering starts at 2: report.csv, then "report (2).csv", then "report (3).csv".
     */
    public static Path resolveFilePath(Path directory, String baseName, String extension, boolean replaceExisting) {
        Path path = directory.resolve(concat(baseName, extension));
        if (replaceExisting) {
            return path;
        }

        int index = 2;
        while (Files.exists(path)) {
            path = directory.resolve(String.format("%s (%d)%s", baseName, index++, extension));
        }

        return path;
    }

    public static void removeTrailingChars(StringBuilder sb, int count) {
        // When count exceeds the current length, the builder is left unchanged.
        if (sb != null && sb.length() >= count) {
            sb.setLength(sb.length() - count);
        }
    }

}
