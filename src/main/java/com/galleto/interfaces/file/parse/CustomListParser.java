/*
 * Builds CustomList records from JSON objects through CustomListJson; all remaining hooks fall
 * back to DefaultParser, so field values and JSON output come back null.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.interfaces.file.dto.CustomList;
import com.galleto.interfaces.file.json.CustomListJson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class CustomListParser extends DefaultParser<CustomList>
{

  public CustomListParser(ArrayList<CustomList> customListList)
  {
    super(customListList);
  }

  @Override
  public CustomList parseJsonObject(JsonObject json)
  {
    return CustomListJson.getCustomListFromJson(json);
  }

}
