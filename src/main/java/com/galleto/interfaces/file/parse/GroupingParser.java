/*
 * Reads Grouping records from JSON through GroupingJson; the list given to the constructor goes to
 * DefaultParser, which supplies the rest.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.interfaces.file.dto.Grouping;
import com.galleto.interfaces.file.json.GroupingJson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class GroupingParser extends DefaultParser<Grouping> {
	
	public GroupingParser(ArrayList<Grouping> groupingList) {
		super(groupingList);
	}

	@Override
	public Grouping parseJsonObject(JsonObject jsonObject) {
		return GroupingJson.getGroupingFromJson(jsonObject);
	}
	
}
