/*
 * Decodes custom field sets from JSON by delegating to CustomFieldSetJson, leaving field values,
 * JSON writing and row import to DefaultParser's defaults, which return null.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.interfaces.file.dto.CustomFieldSet;
import com.galleto.interfaces.file.json.CustomFieldSetJson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class CustomFieldSetParser extends DefaultParser<CustomFieldSet>
{

  public CustomFieldSetParser(ArrayList<CustomFieldSet> customFieldSetList)
  {
    super(customFieldSetList);
  }

  @Override
  public CustomFieldSet parseJsonObject(JsonObject json)
  {
    return CustomFieldSetJson.getCustomFieldSetFromJson(json);
  }

}
