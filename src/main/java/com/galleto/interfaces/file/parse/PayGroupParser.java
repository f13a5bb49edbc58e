/*
 * Plugs PayGroupJson's JSON reader into DefaultParser for a list of pay groups; everything else
 * comes from DefaultParser.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.interfaces.file.dto.PayGroup;
import com.galleto.interfaces.file.json.PayGroupJson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class PayGroupParser extends DefaultParser<PayGroup> {
    public PayGroupParser(ArrayList<PayGroup> payGroups) {
        super(payGroups);
    }

    @Override
    public PayGroup parseJsonObject(JsonObject object) {
        return PayGroupJson.getPayGroupFromJson(object);
    }
}
