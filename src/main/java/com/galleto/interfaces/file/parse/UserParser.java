/*
 * User parser built on DefaultParser: the base class gets the user list, and each JSON object is
 * converted to a User via UserJson.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.interfaces.file.dto.User;
import com.galleto.interfaces.file.json.UserJson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class UserParser extends DefaultParser<User> {

    public UserParser(ArrayList<User> workMaxDtoList) {
        super(workMaxDtoList);
    }

    @Override
    public User parseJsonObject(JsonObject jsonObject) {
        return UserJson.getUserFromJson(jsonObject);
    }
}
