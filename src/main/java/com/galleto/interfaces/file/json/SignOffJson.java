package com.galleto.interfaces.file.json;

import com.galleto.interfaces.file.dto.SignOff;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonObject;

public class SignOffJson extends JsonUtils {

    public static SignOff getSignOffFromJson(JsonObject jsonSignOff) {

        SignOff signOff = new SignOff();

        signOff = (SignOff) getAsWorkMaxDto(jsonSignOff, signOff);
        // The JSON key is spelled signOffTimeStamp, with a capital S, unlike the setter name.
        signOff.setSignOffTimestamp(getAsInstant(jsonSignOff.get("signOffTimeStamp")));
        signOff.setSignedBy_id(getAsString(jsonSignOff.get("signedBy_id")));
        signOff.setSignOffTimeZone(getAsString(jsonSignOff.get("signOffTimeZone")));

        return signOff;
    }
}
