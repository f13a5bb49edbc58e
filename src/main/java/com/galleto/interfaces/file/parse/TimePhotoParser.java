/*
 * TimePhoto parser on DefaultParser; the constructor passes the photo list upward, and
 * TimePhotoJson turns each JSON object into a TimePhoto instance.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.interfaces.file.dto.TimePhoto;
import com.galleto.interfaces.file.json.TimePhotoJson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class TimePhotoParser extends DefaultParser<TimePhoto> {

    public TimePhotoParser(ArrayList<TimePhoto> workMaxDtoList) {
        super(workMaxDtoList);
    }

    @Override
    public TimePhoto parseJsonObject(JsonObject jsonObject) {
        return TimePhotoJson.getTimePhotoFromJson(jsonObject);
    }
}
