/*
 * Maps a division JSON object to a Division. It applies getAsWorkMaxDto first, then sets "name"
 * and the integer "sort".
 */
package com.galleto.interfaces.file.json;

import com.galleto.interfaces.file.dto.Division;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonObject;

public class DivisionJson extends JsonUtils {
	
	public static Division getDivisionFromJson(JsonObject jsonDivision)
	{
		Division division = new Division();
		
		// The cast result replaces the local reference before the name and sort setters run.
		division = (Division) getAsWorkMaxDto(jsonDivision, division);
		
		division.setName(getAsString(jsonDivision.get("name")));
		division.setSort(getAsInt(jsonDivision.get("sort")));
		
		return division;
	}

}
