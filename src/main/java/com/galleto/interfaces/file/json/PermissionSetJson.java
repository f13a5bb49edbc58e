/*
 * Builds a PermissionSet from JSON: getAsWorkMaxDto fills the new instance, then only the name is
 * read.
 */
package com.galleto.interfaces.file.json;

import com.galleto.interfaces.file.dto.PermissionSet;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonObject;

public class PermissionSetJson extends JsonUtils {

    public static PermissionSet getPermissionSetFromJson(JsonObject jsonPermissionSet) {
        PermissionSet permissionSet = new PermissionSet();
        permissionSet = (PermissionSet) getAsWorkMaxDto(jsonPermissionSet, permissionSet);
        permissionSet.setName(getAsString(jsonPermissionSet.get("name")));
        return permissionSet;
    }
}
