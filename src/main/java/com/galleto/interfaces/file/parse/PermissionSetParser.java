/*
 * Plugs PermissionSet into the shared DefaultParser machinery by handing it the list; the only
 * type-specific step is turning one JSON object into a PermissionSet through PermissionSetJson.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.interfaces.file.dto.PermissionSet;
import com.galleto.interfaces.file.json.PermissionSetJson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class PermissionSetParser extends DefaultParser<PermissionSet> {

    public PermissionSetParser(ArrayList<PermissionSet> workMaxDtoList) {
        super(workMaxDtoList);
    }

    @Override
    public PermissionSet parseJsonObject(JsonObject jsonObject) {
        return PermissionSetJson.getPermissionSetFromJson(jsonObject);
    }
}
