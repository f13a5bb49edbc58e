/*
 * Builds a Role from a Gson object. Shared fields come from getAsWorkMaxDto, the role option is
 * looked up by passing the moduleId string to RoleOption.ofModuleId, and the name is copied.
 */
package com.galleto.interfaces.file.json;

import com.galleto.enums.RoleOption;
import com.galleto.interfaces.file.dto.Role;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonObject;

public class RoleJson extends JsonUtils {

    public static Role getRoleFromJson(JsonObject jsonRole) {

        Role role = new Role();

        role = (Role) getAsWorkMaxDto(jsonRole, role);
        role.setRoleOption(RoleOption.ofModuleId(getAsString(jsonRole.get("moduleId"))));
        role.setName(getAsString(jsonRole.get("name")));

        return role;
    }
}
