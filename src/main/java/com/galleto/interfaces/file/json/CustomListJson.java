/*
 * Builds a CustomList from JSON along with its options. Each non-null element of "options" becomes
 * a CustomListOption that is filled from its own object. Each option is linked back to the list
 * being built, and the option list is attached once the loop ends.
 */
package com.galleto.interfaces.file.json;

import com.galleto.interfaces.file.dto.CustomList;
import com.galleto.interfaces.file.dto.CustomListOption;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class CustomListJson extends JsonUtils {
	
	public static CustomList getCustomListFromJson(JsonObject jsonCustomList)
	{
		CustomList customList = new CustomList();
		
		// The cast result of getAsWorkMaxDto replaces the local reference. It must come before the
		// options are built, because each option links to this exact object.
		customList = (CustomList)getAsWorkMaxDto(jsonCustomList, customList);
		
		customList.setName(getAsString(jsonCustomList.get("name")));
		customList.setPriority(getAsInt(jsonCustomList.get("priority")));
		
		JsonElement optionsElement = jsonCustomList.get("options");
		ArrayList<CustomListOption> customListOptions = new ArrayList<>();
		
		// "options" must be present, non-null and an actual array. Otherwise the list attached
		// below is empty rather than null.
		if((optionsElement != null) && !optionsElement.isJsonNull() && optionsElement.isJsonArray())
		{
			JsonArray optionsArray = optionsElement.getAsJsonArray();
			
			for(int i = 0; i < optionsArray.size(); i++)
			{
				JsonElement optionsArrayElement = optionsArray.get(i);
				// JSON-null entries are skipped, so the option list can be shorter than the array.
				// For example, an array of three with one null yields two options.
				if((optionsArrayElement != null) && !optionsArrayElement.isJsonNull())
				{
					JsonObject jsonCustomListOption = optionsArrayElement.getAsJsonObject();
					
					CustomListOption customListOption = new CustomListOption();
					customListOption = (CustomListOption)getAsWorkMaxDto(jsonCustomListOption, customListOption);
					customListOption.setCode(getAsString(jsonCustomListOption.get("code")));
					customListOption.setSort(getAsInt(jsonCustomListOption.get("sort")));
					customListOption.setValue(getAsString(jsonCustomListOption.get("value")));
					
					// Each option holds a back-reference to the same CustomList instance that this
					// method returns.
					customListOption.setCustomList(customList);
					
					customListOptions.add(customListOption);
				}
			}
		}
		// This is set only after the loop, so the list always gets the complete collection.
		customList.setCustomListOptions(customListOptions);
		
		return customList;
	}
}
