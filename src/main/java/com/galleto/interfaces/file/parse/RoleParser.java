/*
 * Parser for Role records built on DefaultParser: the constructor passes the list to the base
 * class, and JSON objects become Role objects via RoleJson.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.interfaces.file.dto.Role;
import com.galleto.interfaces.file.json.RoleJson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class RoleParser extends DefaultParser<Role> {

    public RoleParser(ArrayList<Role> workMaxDtoList) {
        super(workMaxDtoList);
    }

    @Override
    public Role parseJsonObject(JsonObject jsonObject) {
        return RoleJson.getRoleFromJson(jsonObject);
    }
}
