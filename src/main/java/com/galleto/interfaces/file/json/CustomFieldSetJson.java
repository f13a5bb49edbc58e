/*
 * Builds a CustomFieldSet from JSON: its entity type, then one Field for each element of the
 * "fields" array. Each field reads its name, sort and type code, and the finished list is attached
 * to the set.
 */
package com.galleto.interfaces.file.json;

import com.galleto.enums.CustomFieldEntity;
import com.galleto.enums.CustomFieldType;
import com.galleto.interfaces.file.dto.CustomFieldSet;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class CustomFieldSetJson extends JsonUtils {

	public static CustomFieldSet getCustomFieldSetFromJson(JsonObject jsonCustomFieldSet)
	{
		CustomFieldSet customFieldSet = new CustomFieldSet();
		
		// The set is passed through getAsWorkMaxDto, and the cast result replaces the local
		// reference before the specific fields are set.
		customFieldSet = (CustomFieldSet) getAsWorkMaxDto(jsonCustomFieldSet, customFieldSet);
		
		// The integer "entityType" code is mapped through CustomFieldEntity.get.
		customFieldSet.setEntityType(CustomFieldEntity.get(getAsInt(jsonCustomFieldSet.get("entityType"))));
		
		JsonElement fieldsElement = jsonCustomFieldSet.get("fields");
		// A missing or JSON-null "fields" becomes an empty array, so the loop runs zero times and
		// setFields still receives an empty list.
		JsonArray fieldsArray = (fieldsElement == null || fieldsElement.isJsonNull()) ? new JsonArray() : fieldsElement.getAsJsonArray();
		ArrayList<CustomFieldSet.Field> fieldList = new ArrayList<CustomFieldSet.Field>();
		
		for (JsonElement fieldElement : fieldsArray) 
		{
			JsonObject fieldObject = fieldElement.getAsJsonObject();
			CustomFieldSet.Field field = new CustomFieldSet.Field();
			
			// Each field object also goes through getAsWorkMaxDto before its own name, sort and
			// type are read.
			field = (CustomFieldSet.Field) getAsWorkMaxDto(fieldObject, field);
			
			field.setName(getAsString(fieldObject.get("name")));
			field.setSort(getAsIntegerObject(fieldObject.get("sort")));
			// The integer "type" code is mapped through CustomFieldType.get.
			field.setType(CustomFieldType.get(getAsInt(fieldObject.get("type"))));
			
			fieldList.add(field);
		}
		customFieldSet.setFields(fieldList);
		
		return customFieldSet;
	}
}
