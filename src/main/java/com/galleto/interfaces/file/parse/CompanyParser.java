/*
 * Reads Company records from JSON through CompanyJson; every other parser behavior, including the
 * export and import defaults, comes unchanged from DefaultParser.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.interfaces.file.dto.Company;
import com.galleto.interfaces.file.json.CompanyJson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

public class CompanyParser extends DefaultParser<Company>
{

  public CompanyParser(ArrayList<Company> workMaxDtoArray)
  {
    super(workMaxDtoArray);
  }

  @Override
  public Company parseJsonObject(JsonObject json) throws IOException
  {
    return CompanyJson.getCompanyFromJson(json);
  }

}
