package com.galleto.interfaces.file.json;

import com.galleto.interfaces.file.dto.User;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;

public class UserJson extends JsonUtils {

    public static User getUserFromJson(JsonObject jsonUser) {

        User user = new User();

        user = (User) getAsWorkMaxDto(jsonUser, user);

        user.setAdministrator(getAsBoolean(jsonUser.get("isAdministrator")));
        JsonElement roleIdsElement = jsonUser.get("roleIds");

        // setRoleIds runs only when roleIds is present and non-null; otherwise the user keeps its
        // initial role set.
        if (roleIdsElement != null && !roleIdsElement.isJsonNull()) {

            JsonArray roleIdsArray = roleIdsElement.getAsJsonArray();
            // A HashSet drops duplicates and order, so ["r1", "r1", "r2"] becomes {r1, r2}.
            HashSet<String> roleIds = new HashSet<String>();

            for (int i = 0; i < roleIdsArray.size(); i++) {

                roleIds.add(getAsString(roleIdsArray.get(i)));
            }
            user.setRoleIds(roleIds);
        }
        user.setUserName(getAsString(jsonUser.get("userName")));

        return user;
    }
}
