/*
 * Maps a department JSON object to a Department. It applies getAsWorkMaxDto first and then reads
 * "name" and "sort".
 */
package com.galleto.interfaces.file.json;

import com.galleto.interfaces.file.dto.Department;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonObject;

public class DepartmentJson extends JsonUtils {
	
	public static Department getDepartmentFromJson(JsonObject jsonDepartment)
	{
		Department department = new Department();
		
		// The returned object is cast and replaces the local reference before name and sort are
		// set.
		department = (Department) getAsWorkMaxDto(jsonDepartment, department);
		
		department.setName(getAsString(jsonDepartment.get("name")));
		department.setSort(getAsInt(jsonDepartment.get("sort")));
		
		return department;
	}
}
