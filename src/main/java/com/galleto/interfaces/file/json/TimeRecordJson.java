package com.galleto.interfaces.file.json;

import com.galleto.enums.CustomFieldEntity;
import com.galleto.enums.PayType;
import com.galleto.enums.TimeSource;
import com.galleto.interfaces.file.dto.TimeRecord;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

public class TimeRecordJson extends JsonUtils {

    public static TimeRecord getTimeRecordFromJson(JsonObject jsonTimeRecord) throws IOException {

        TimeRecord timeRecord = new TimeRecord();

        // The fresh instance is handed to getAsWorkMaxDto and the result is cast back, so a return
        // of any other type would throw ClassCastException.
        timeRecord = (TimeRecord) getAsWorkMaxDto(jsonTimeRecord, timeRecord);

        ArrayList<String> assetIdList = new ArrayList<String>();

        JsonElement assetIdElement = jsonTimeRecord.get("assetIds");

        // Asset ids are optional: a missing or JSON-null key leaves the list empty. A value that
        // is present but is not an array makes getAsJsonArray throw IllegalStateException.
        if (assetIdElement != null && !assetIdElement.isJsonNull()) {

            JsonArray assetIds = assetIdElement.getAsJsonArray();

            if (assetIds != null && !assetIds.isJsonNull()) {

                for (int i = 0; i < assetIds.size(); i++) {

                    String assetId = getAsString(assetIds.get(i));

                    // Null and blank ids are dropped, so ["a1", "", "  ", "b2"] yields [a1, b2].
                    // The list is set on the record even when it is empty.
                    if (assetId != null && !assetId.trim().isEmpty()) {
                        assetIdList.add(assetId);
                    }

                }
            }
        }


        timeRecord.setAssetIdList(assetIdList);
        // Distances are read as doubles, while the latitude and longitude values below are kept as
        // strings.
        timeRecord.setClockedInDistance(getAsDouble(jsonTimeRecord.get("inDistance")));
        timeRecord.setClockedOutDistance(getAsDouble(jsonTimeRecord.get("outDistance")));
        timeRecord.setCompileState(getAsInt(jsonTimeRecord.get("compileState")));
        timeRecord.setCustomList1OptionId(getAsString(jsonTimeRecord.get("customList1Option_id")));
        timeRecord.setCustomList2OptionId(getAsString(jsonTimeRecord.get("customList2Option_id")));
        timeRecord.setCustomList3OptionId(getAsString(jsonTimeRecord.get("customList3Option_id")));
        timeRecord.setDeviceId(getAsString(jsonTimeRecord.get("device_id")));
        timeRecord.setEmployeeId(getAsString(jsonTimeRecord.get("employee_id")));
        timeRecord.setEmployeeSignOffId(getAsString(jsonTimeRecord.get("employeeSignOff_id")));
        timeRecord.setFieldManagerSignOffId(getAsString(jsonTimeRecord.get("fieldManagerSignOff_id")));
        timeRecord.setInLatitude(getAsString(jsonTimeRecord.get("inLat")));
        timeRecord.setInLongitude(getAsString(jsonTimeRecord.get("inLon")));
        timeRecord.setInTimeStamp(getAsInstant(jsonTimeRecord.get("inTimeStamp")));
        // The key inTimeStampRaw fills the original in-time, kept separate from the in-time above
        // and the server in-time below; the out side mirrors this.
        timeRecord.setOriginalInTimeStamp(getAsInstant(jsonTimeRecord.get("inTimeStampRaw")));
        timeRecord.setInTimeStampServer(getAsInstant(jsonTimeRecord.get("inTimeStampServer")));
        timeRecord.setInTimezone(getAsString(jsonTimeRecord.get("inTimeZone")));
        timeRecord.setAllocation(getAsBoolean(jsonTimeRecord.get("isAllocation")));
        timeRecord.setAutoOutTimeStamp(getAsBoolean(jsonTimeRecord.get("isAutoOutTimeStamp")));
        timeRecord.setLocationId(getAsString(jsonTimeRecord.get("location_id")));
        timeRecord.setLunchViolation(getAsInt(jsonTimeRecord.get("lunchViolation")));

        ArrayList<String> noteIds = new ArrayList<String>();
        JsonElement notesElement = jsonTimeRecord.get("noteIds");

        // Note ids follow the same optional-array pattern as asset ids, but keep every entry,
        // including null or blank ones, in array order.
        if (notesElement != null && !notesElement.isJsonNull()) {

            JsonArray notesArray = notesElement.getAsJsonArray();
            for (int i = 0; i < notesArray.size(); i++) {

                noteIds.add(getAsString(notesArray.get(i)));
            }
        }
        timeRecord.setNoteIds(noteIds);
        timeRecord.setOfficeSignOffOneId(getAsString(jsonTimeRecord.get("officeSignOffOne_id")));
        timeRecord.setOfficeSignOffTwoId(getAsString(jsonTimeRecord.get("officeSignOffTwo_id")));
        timeRecord.setOutLatitude(getAsString(jsonTimeRecord.get("outLat")));
        timeRecord.setOutLongitude(getAsString(jsonTimeRecord.get("outLon")));
        timeRecord.setOutTimeStamp(getAsInstant(jsonTimeRecord.get("outTimeStamp")));
        timeRecord.setOriginalOutTimeStamp(getAsInstant(jsonTimeRecord.get("outTimeStampRaw")));
        timeRecord.setOutTimeStampServer(getAsInstant(jsonTimeRecord.get("outTimeStampServer")));
        timeRecord.setOutTimezone(getAsString(jsonTimeRecord.get("outTimeZone")));
        timeRecord.setPayCode(getAsString(jsonTimeRecord.get("payCode")));
        timeRecord.setPaygroupId(getAsString(jsonTimeRecord.get("payGroup_id")));
        // The integer payType is mapped through PayType.of. The enum value chosen here decides
        // which pay bucket the switch below fills.
        timeRecord.setPayType(PayType.of(getAsInt(jsonTimeRecord.get("payType"))));
        timeRecord.setPerdiem(getAsString(jsonTimeRecord.get("perDiem")));
        timeRecord.setTaskId(getAsString(jsonTimeRecord.get("task_id")));
        timeRecord.setTicket(getAsString(jsonTimeRecord.get("ticket")));
        timeRecord.setTimeBatchBatchId(getAsInt(jsonTimeRecord.get("timeBatch_batchId")));
        timeRecord.setTimeBatchId(getAsString(jsonTimeRecord.get("timeBatch_id")));
        timeRecord.setTogglePerDiem(getAsBoolean(jsonTimeRecord.get("togglePerDiem")));
        timeRecord.setUnitMeasureId(getAsString(jsonTimeRecord.get("unitMeasure_id")));
        timeRecord.setUnits(getAsDouble(jsonTimeRecord.get("units")));
        timeRecord.setNew(getAsBoolean(jsonTimeRecord.get("isNew")));
        timeRecord.setInPhotoId(getAsString(jsonTimeRecord.get("inPhoto_id")));
        // In and out photo recognition are read from flat keys prefixed inPhoto_ and outPhoto_.
        // The flags use getAsBoolean and the percentages use the boxed getAsDoubleObject.
        timeRecord.setInPhotoIsRecognized(getAsBoolean(jsonTimeRecord.get("inPhoto_isRecognized")));
        timeRecord.setInPhotoPercentRecognition(getAsDoubleObject(jsonTimeRecord.get("inPhoto_percentRecognition")));
        timeRecord.setOutPhotoId(getAsString(jsonTimeRecord.get("outPhoto_id")));
        timeRecord.setOutPhotoIsRecognized(getAsBoolean(jsonTimeRecord.get("outPhoto_isRecognized")));
        timeRecord.setOutPhotoPercentRecognition(getAsDoubleObject(jsonTimeRecord.get("outPhoto_percentRecognition")));
        // totalSeconds is stored through setTotalTime. The buckets below take their hours from
        // getTotalTimeHours, not directly from this key.
        timeRecord.setTotalTime(getAsLong(jsonTimeRecord.get("totalSeconds")));
        // Unlike the other flags here, disclaimerAccepted is read through the boxed
        // getAsBooleanObject.
        timeRecord.setDisclaimerAccepted(getAsBooleanObject(jsonTimeRecord.get("disclaimerAccepted")));
        timeRecord.setWmRecordType(getAsInt(jsonTimeRecord.get("recordType")));

        JsonElement customFieldsElement = jsonTimeRecord.get("customFields");
        // The element goes to getAsCustomFields as found, even when missing or null, with TIME as
        // the entity. TaskJson, by contrast, builds its list inline with TASK.
        timeRecord.setCustomFields(getAsCustomFields(customFieldsElement, CustomFieldEntity.TIME));

        JsonElement inFormSubmissionIdsElement = jsonTimeRecord.get("inFormSubmissionIds");

        // Form submission ids are set only when the key is present and non-null. Otherwise the
        // record keeps whatever value TimeRecord starts with for them.
        if (inFormSubmissionIdsElement != null && !inFormSubmissionIdsElement.isJsonNull()) {
            timeRecord.setInFormSubmissionIds(getAsArrayList(inFormSubmissionIdsElement.getAsJsonArray()));
        }
        JsonElement outFormSubmissionIdsElement = jsonTimeRecord.get("outFormSubmissionIds");

        if (outFormSubmissionIdsElement != null && !outFormSubmissionIdsElement.isJsonNull()) {
            timeRecord.setOutFormSubmissionIds(getAsArrayList(outFormSubmissionIdsElement.getAsJsonArray()));
        }

        // The integer source is mapped through TimeSource.of in the same way as payType.
        timeRecord.setSource(TimeSource.of(getAsInt(jsonTimeRecord.get("source"))));

        // At most one pay bucket receives the total hours: the one matching the pay type. For
        // example, OVERTIME1 sets only overtime1, and any pay type without a case fills none.
        switch (timeRecord.getPayType()) {

            case REGULAR -> timeRecord.setRegularTime(timeRecord.getTotalTimeHours());
            case OVERTIME1 -> timeRecord.setOvertime1(timeRecord.getTotalTimeHours());
            case OVERTIME2 -> timeRecord.setOvertime2(timeRecord.getTotalTimeHours());
            case HOLIDAY -> timeRecord.setHolidayTime(timeRecord.getTotalTimeHours());
            case SICK -> timeRecord.setSickTime(timeRecord.getTotalTimeHours());
            case VACATION -> timeRecord.setVacationTime(timeRecord.getTotalTimeHours());
            default -> {
            }
        }

        // The weekday checks are separate ifs, not an else-if chain, so every check that passes
        // receives the same total hours.
        if (timeRecord.isMonday()) {
            timeRecord.setMondayTime(timeRecord.getTotalTimeHours());
        }
        if (timeRecord.isTuesday()) {
            timeRecord.setTuesdayTime(timeRecord.getTotalTimeHours());
        }
        if (timeRecord.isWednesday()) {
            timeRecord.setWednesdayTime(timeRecord.getTotalTimeHours());
        }
        if (timeRecord.isThursday()) {
            timeRecord.setThursdayTime(timeRecord.getTotalTimeHours());
        }
        if (timeRecord.isFriday()) {
            timeRecord.setFridayTime(timeRecord.getTotalTimeHours());
        }
        if (timeRecord.isSaturday()) {
            timeRecord.setSaturdayTime(timeRecord.getTotalTimeHours());
        }

        if (timeRecord.isSunday()) {
            timeRecord.setSundayTime(timeRecord.getTotalTimeHours());
        }


        return timeRecord;
    }
}
