/*
 * Connects UnitMeasure to DefaultParser, passing the unit list to the base class and building each
 * UnitMeasure from its JSON object through UnitMeasureJson.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.interfaces.file.dto.UnitMeasure;
import com.galleto.interfaces.file.json.UnitMeasureJson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class UnitMeasureParser extends DefaultParser<UnitMeasure> {

    public UnitMeasureParser(ArrayList<UnitMeasure> workMaxDtoList) {
        super(workMaxDtoList);
    }

    @Override
    public UnitMeasure parseJsonObject(JsonObject jsonObject) {
        return UnitMeasureJson.getUnitMeasureFromJson(jsonObject);
    }

}
