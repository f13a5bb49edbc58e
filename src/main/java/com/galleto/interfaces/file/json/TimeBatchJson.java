package com.galleto.interfaces.file.json;

import com.galleto.interfaces.file.dto.TimeBatch;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class TimeBatchJson extends JsonUtils {

    public static TimeBatch getTimeBatchFromJson(JsonObject jsonTimeBatch) {

        TimeBatch timeBatch = new TimeBatch();

        timeBatch = (TimeBatch) getAsWorkMaxDto(jsonTimeBatch, timeBatch);
        timeBatch.setApprovedById(getAsString(jsonTimeBatch.get("approvedBy_id")));
        timeBatch.setApprovedTimestamp(getAsInstant(jsonTimeBatch.get("approvedTimeStamp")));
        timeBatch.setBatchId(getAsInt(jsonTimeBatch.get("batchId")));

        ArrayList<String> completedShiftIds = new ArrayList<String>();

        JsonElement completedShiftIdsElement = jsonTimeBatch.get("completedShiftIds");

        // Shift ids are read only when the key holds an actual array. A missing, null or non-array
        // value is skipped silently and leaves the list empty, so setCompletedShiftIds is never
        // given null.
        if (completedShiftIdsElement != null && !completedShiftIdsElement.isJsonNull() && completedShiftIdsElement.isJsonArray()) {

            JsonArray completedShiftIdsArray = completedShiftIdsElement.getAsJsonArray();

            for (int i = 0; i < completedShiftIdsArray.size(); i++) {

                // Entries are kept exactly as getAsString returns them, in array order, with no
                // filtering of blank values.
                String completedShiftId = getAsString(completedShiftIdsArray.get(i));
                completedShiftIds.add(completedShiftId);

            }
        }
        timeBatch.setCompletedShiftIds(completedShiftIds);
        timeBatch.setPayPeriodId(getAsString(jsonTimeBatch.get("payPeriod_id")));
        timeBatch.setPayPeriodEndDate(getAsInstant(jsonTimeBatch.get("payPeriodEndDate")));
        timeBatch.setPayPeriodStartDate(getAsInstant(jsonTimeBatch.get("payPeriodStartDate")));

        return timeBatch;

    }

}
