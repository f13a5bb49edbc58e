/*
 * Gives DefaultParser a SignOff variant, passing the sign-off list to the base class and
 * converting each JSON object into a SignOff with SignOffJson.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.interfaces.file.dto.SignOff;
import com.galleto.interfaces.file.json.SignOffJson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class SignOffParser extends DefaultParser<SignOff> {

    public SignOffParser(ArrayList<SignOff> signOffList) {
        super(signOffList);
    }

    @Override
    public SignOff parseJsonObject(JsonObject jsonObject) {
        return SignOffJson.getSignOffFromJson(jsonObject);
    }

}
