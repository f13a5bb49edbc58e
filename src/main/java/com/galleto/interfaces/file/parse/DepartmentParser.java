/*
 * Converts JSON objects into Department records through DepartmentJson; the remaining parser hooks
 * keep DefaultParser's null-returning defaults.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.interfaces.file.dto.Department;
import com.galleto.interfaces.file.json.DepartmentJson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class DepartmentParser extends DefaultParser<Department>
{

  public DepartmentParser(ArrayList<Department> departmentList)
  {
    super(departmentList);
  }

  @Override
  public Department parseJsonObject(JsonObject json)
  {
    return DepartmentJson.getDepartmentFromJson(json);
  }

}
