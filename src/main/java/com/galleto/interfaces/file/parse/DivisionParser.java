/*
 * Parser for Division records that overrides only JSON reading, delegating each object to
 * DivisionJson and leaving the rest to DefaultParser.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.interfaces.file.dto.Division;
import com.galleto.interfaces.file.json.DivisionJson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class DivisionParser extends DefaultParser<Division> {
	
	public DivisionParser(ArrayList<Division> divisionList) {
		super(divisionList);
	}

	@Override
	public Division parseJsonObject(JsonObject jsonObject) {
		return DivisionJson.getDivisionFromJson(jsonObject);
	}
	
}
