/*
 * DefaultParser specialised for TimeBatch: the batch list goes to the base class, and
 * TimeBatchJson converts each JSON object into a TimeBatch.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.interfaces.file.dto.TimeBatch;
import com.galleto.interfaces.file.json.TimeBatchJson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class TimeBatchParser extends DefaultParser<TimeBatch> {

    public TimeBatchParser(ArrayList<TimeBatch> workMaxDtoList) {
        super(workMaxDtoList);
    }

    @Override
    public TimeBatch parseJsonObject(JsonObject jsonObject) {
        return TimeBatchJson.getTimeBatchFromJson(jsonObject);
    }

}
