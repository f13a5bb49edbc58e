package com.galleto.interfaces.file.json;

import com.galleto.interfaces.file.dto.Skill;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonObject;

public class SkillJson extends JsonUtils {

    public static Skill getSkillFromJson(JsonObject jsonSkill) {

        Skill skill = new Skill();

        // Shared base fields are read first; only name and sort are specific to a skill.
        skill = (Skill) getAsWorkMaxDto(jsonSkill, skill);
        skill.setName(getAsString(jsonSkill.get("name")));
        skill.setSort(getAsInt(jsonSkill.get("sort")));

        return skill;
    }
}
