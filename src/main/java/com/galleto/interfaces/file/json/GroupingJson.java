/*
 * Builds a Grouping from a Gson object: the shared fields come from the base helper, then the
 * code, the name and the parent id are copied over as strings.
 */
package com.galleto.interfaces.file.json;

import com.galleto.interfaces.file.dto.Grouping;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonObject;

public class GroupingJson extends JsonUtils {

	public static Grouping getGroupingFromJson(final JsonObject jsonGrouping) {
		Grouping grouping = new Grouping();
		grouping = (Grouping) getAsWorkMaxDto(jsonGrouping, grouping);
		grouping.setCode(getAsString(jsonGrouping.get("code")));
		grouping.setName(getAsString(jsonGrouping.get("name")));
		grouping.setParentId(getAsString(jsonGrouping.get("parent_id")));

		return grouping;
	}
}
