package com.galleto.interfaces.file.dto;

import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonObject;

/**
 * The import part of a template: where the CSV data is read from
 */
public class ImportTemplate {

	/**
	 * 0 = a single file, 1 = a directory of files
	 */
	private int browseType;
	private String csvFileOrDirPath;

	public ImportTemplate() {
	}

	public ImportTemplate(JsonObject jsonObject) {
		browseType = JsonUtils.getAsInt(jsonObject.get("browseType"));
		csvFileOrDirPath = JsonUtils.getAsString(jsonObject.get("csvFileOrDirPath"));
	}

	public JsonObject toJsonObject() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("browseType", browseType);
		jsonObject.addProperty("csvFileOrDirPath", csvFileOrDirPath);
		return jsonObject;
	}

	public int getBrowseType() {
		return browseType;
	}

	public void setBrowseType(int browseType) {
		this.browseType = browseType;
	}

	public String getCsvFileOrDirPath() {
		return csvFileOrDirPath;
	}

	public void setCsvFileOrDirPath(String csvFileOrDirPath) {
		this.csvFileOrDirPath = csvFileOrDirPath;
	}
}
