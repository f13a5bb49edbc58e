package com.galleto.interfaces.file.json;

import com.galleto.interfaces.file.dto.UnitMeasure;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonObject;

public class UnitMeasureJson extends JsonUtils {

    public static UnitMeasure getUnitMeasureFromJson(JsonObject jsonUnitMeasure) {

        UnitMeasure unitMeasure = new UnitMeasure();

        // Shared base fields are read first; name and sort are the only unit-specific fields.
        unitMeasure = (UnitMeasure) getAsWorkMaxDto(jsonUnitMeasure, unitMeasure);
        unitMeasure.setName(getAsString(jsonUnitMeasure.get("name")));
        unitMeasure.setSort(getAsInt(jsonUnitMeasure.get("sort")));

        return unitMeasure;
    }
}
