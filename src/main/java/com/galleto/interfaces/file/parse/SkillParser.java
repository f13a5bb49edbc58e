/*
 * Skill parser on top of DefaultParser: the base class receives the skill list, and each JSON
 * object is turned into a Skill by SkillJson.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.interfaces.file.dto.Skill;
import com.galleto.interfaces.file.json.SkillJson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class SkillParser extends DefaultParser<Skill> {

    public SkillParser(ArrayList<Skill> skillList) {
        super(skillList);
    }

    @Override
    public Skill parseJsonObject(JsonObject skillFromJson) {
        return SkillJson.getSkillFromJson(skillFromJson);
    }

}
