/*
 * Holds the ordered worksheets of a multiple template export and converts them to and from a
 * JsonObject whose "worksheetList" property is an array of worksheet objects. Each entry is read
 * and written by Worksheet's own JsonObject constructor and toJsonObject, so the sheet order is
 * kept both ways.
 */
package com.galleto.interfaces.file.dto;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * The sheets of an export template that writes several templates into one workbook
 */
public class MultipleTemplateSettings {

	private ArrayList<Worksheet> worksheetList = new ArrayList<>();

	public MultipleTemplateSettings() {
	}

	public MultipleTemplateSettings(JsonObject jsonObject) {
		JsonElement worksheetsElement = jsonObject.get("worksheetList");
		// A missing or non-array "worksheetList" leaves the list empty instead of failing, and
		// array entries that are not objects are skipped.
		if (worksheetsElement != null && worksheetsElement.isJsonArray()) {
			JsonArray worksheetsArray = worksheetsElement.getAsJsonArray();
			for (JsonElement worksheetElement : worksheetsArray) {
				if (worksheetElement.isJsonObject()) {
					worksheetList.add(new Worksheet(worksheetElement.getAsJsonObject()));
				}
			}
		}
	}

	public JsonObject toJsonObject() {
		JsonObject jsonObject = new JsonObject();
		JsonArray worksheetsArray = new JsonArray();
		// setWorksheetList accepts null, and a null list is then written as an empty array.
		if (worksheetList != null) {
			for (Worksheet worksheet : worksheetList) {
				worksheetsArray.add(worksheet.toJsonObject());
			}
		}
		jsonObject.add("worksheetList", worksheetsArray);
		return jsonObject;
	}

	public ArrayList<Worksheet> getWorksheetList() {
		return worksheetList;
	}

	public void setWorksheetList(ArrayList<Worksheet> worksheetList) {
		this.worksheetList = worksheetList;
	}
}
