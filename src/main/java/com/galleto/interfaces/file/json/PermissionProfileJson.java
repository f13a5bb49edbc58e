/*
 * Builds a PermissionProfile from JSON: getAsWorkMaxDto fills the new instance, its result is cast
 * back and only the name is read on top.
 */
package com.galleto.interfaces.file.json;

import com.galleto.interfaces.file.dto.PermissionProfile;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonObject;

public class PermissionProfileJson extends JsonUtils {

    public static PermissionProfile getPermissionProfileFromJson(JsonObject jsonPermissionProfile) {
        PermissionProfile permissionProfile = new PermissionProfile();
        permissionProfile = (PermissionProfile) getAsWorkMaxDto(jsonPermissionProfile, permissionProfile);
        permissionProfile.setName(getAsString(jsonPermissionProfile.get("name")));
        return permissionProfile;
    }
}
