/*
 * Plugs PermissionProfileJson's JSON reader into DefaultParser so that a list of permission
 * profiles can be parsed; everything else is inherited from DefaultParser unchanged.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.interfaces.file.dto.PermissionProfile;
import com.galleto.interfaces.file.json.PermissionProfileJson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class PermissionProfileParser extends DefaultParser<PermissionProfile> {
    public PermissionProfileParser(ArrayList<PermissionProfile> permissionProfiles) {
        super(permissionProfiles);
    }

    @Override
    public PermissionProfile parseJsonObject(JsonObject object) {
        return PermissionProfileJson.getPermissionProfileFromJson(object);
    }
}
