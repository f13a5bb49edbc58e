/*
 * Turns JSON objects into Address records through AddressJson and back through the record's own
 * toJsonObject; every other parser hook keeps the behavior inherited from DefaultParser.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.interfaces.file.dto.Address;
import com.galleto.interfaces.file.json.AddressJson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class AddressParser extends DefaultParser<Address>
{

  public AddressParser(ArrayList<Address> workMaxDtoList)
  {
    super(workMaxDtoList);
  }

  @Override
  public Address parseJsonObject(JsonObject json)
  {
    return AddressJson.getAddressFromJson(json);
  }

  @Override
  public JsonObject toJsonObject(Address dto)
  {
    // A null address gives a null JSON object instead of failing.
    if(dto != null)
    {
      return dto.toJsonObject();
    }

    return null;
  }

}
