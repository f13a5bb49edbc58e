package com.galleto.interfaces.file.dto;

import com.galleto.interfaces.file.datamanager.TemplateManager;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonObject;

/**
 * A sheet of a multiple template export: the sheet name and the export template filling it.
 * The template is kept by its id and looked up among the saved export templates.
 */
public class Worksheet {

	private String name;
	private String templateId;

	public Worksheet() {
	}

	public Worksheet(String name, Template template) {
		this.name = name;
		setTemplate(template);
	}

	public Worksheet(JsonObject jsonObject) {
		name = JsonUtils.getAsString(jsonObject.get("name"));
		templateId = JsonUtils.getAsString(jsonObject.get("templateId"));
	}

	public JsonObject toJsonObject() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("name", name);
		jsonObject.addProperty("templateId", templateId);
		return jsonObject;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	/**
	 * @return The saved export template of this sheet, or null if the sheet has none or it no longer exists
	 */
	public Template getTemplate() {
		if (templateId == null || templateId.trim().isEmpty()) {
			return null;
		}
		if (TemplateManager.getExportTemplateList(false) == null) {
			TemplateManager.getExportTemplateList(true);
		}
		return TemplateManager.getExportTemplate(templateId);
	}

	public void setTemplate(Template template) {
		this.templateId = template != null ? template.getId() : null;
	}
}
