package com.galleto.interfaces.file.json;

import com.galleto.interfaces.file.dto.TimePhoto;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonObject;

public class TimePhotoJson extends JsonUtils {

    public static TimePhoto getTimePhotoFromJson(JsonObject jsonTimePhoto) {

        TimePhoto timePhoto = new TimePhoto();

        // Unlike the sibling converters, this method runs no getAsWorkMaxDto pass first; only the
        // four keys below are read.
        timePhoto.setFileName(getAsString(jsonTimePhoto.get("fileName")));

        timePhoto.setMimeType(getAsString(jsonTimePhoto.get("mimeType")));
        timePhoto.setIsRecognized(getAsBoolean(jsonTimePhoto.get("isRecognized")));
        // The percentage goes through the boxed getAsDoubleObject rather than getAsDouble.
        timePhoto.setPercentRecognition(getAsDoubleObject(jsonTimePhoto.get("percentRecognition")));

        return timePhoto;
    }
}
