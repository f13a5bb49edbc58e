/*
 * Keeps import and export templates as JSON files in two directories relative to the working
 * directory, one file per template named after its definition name. Loading lists the .json files
 * of one directory, parses each into a Template and caches the result in a static list. Saving
 * serialises a template back into its type's directory. Renaming is a delete followed by a save
 * under the new name.
 */
package com.galleto.interfaces.file.datamanager;

import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.json.TemplateJson;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.UUID;

public class TemplateManager {
	
	/**
	 * Both caches stay null until the matching get...TemplateList(true) is called; a false
	 * argument returns whatever was cached last.
	 */
	private static ArrayList<Template> exportTemplateList;
	private static ArrayList<Template> importTemplateList;

	public static final String DEFAULT_IMPORT_TEMPLATE_PATH = "./ImportTemplates/";
	public static final String DEFAULT_EXPORT_TEMPLATE_PATH = "./ExportTemplates/";
	
	public static ArrayList<Path> getImportTemplateFileList() {
		
		return getJsonTemplateFiles(DEFAULT_IMPORT_TEMPLATE_PATH);
	}
	
	public static ArrayList<Path> getExportTemplateFileList() {
		
		return getJsonTemplateFiles(DEFAULT_EXPORT_TEMPLATE_PATH);
	}

	private static ArrayList<Path> getJsonTemplateFiles(String dir) {

		ArrayList<Path> directoryFileList = new ArrayList<Path>();

		try {
			// Only files directly in dir whose names end in .json are listed; an IOException, such
			// as a missing directory, is printed and an empty or partial list is returned.
			DirectoryStream<Path> files = Files.newDirectoryStream(
					Paths.get(dir), "*.json");

			for (Path path : files) {

				directoryFileList.add(path);
			}

			files.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return directoryFileList;
	}
	
	public static String getTemplatePath(int definitionType) {

		String templatePath = "";

		// 1 = export template, anything else = import template
		if (definitionType == 1) {

			templatePath = DEFAULT_EXPORT_TEMPLATE_PATH;

		} else {

			templatePath = DEFAULT_IMPORT_TEMPLATE_PATH;
		}

		return templatePath;
	}
	
	/**
	 * Writes to the export or import directory according to the definition type, creating it if
	 * needed and replacing any file of the same name.
	 */
	public static Path saveExportDefinition(Template template)
			throws IOException {

		Gson gson = WorkMaxDataManager.createGson();

		String definitionJson = gson.toJson(template.toJsonObject());

		StringBuilder templatePath = new StringBuilder(
				getTemplatePath(template.getDefinitionType()))
				.append(template.getDefinitionName()).append(".json");

		java.nio.file.Path path = Paths.get(templatePath.toString());
		Files.createDirectories(path.getParent());
		BufferedWriter br = Files.newBufferedWriter(path);

		br.write(definitionJson);

		br.close();

		return path;
	}
	
	public static ArrayList<Template> getExportTemplateList(boolean reload) {

		if (reload) {

			return getExportTemplateList();
		}

		return exportTemplateList;
	}
	
	private static ArrayList<Template> getExportTemplateList() {

		exportTemplateList = getTemplateList(1);

		return exportTemplateList;
	}
	
	public static ArrayList<Template> getImportTemplateList(boolean reload) {

		if (reload) {

			return getImportTemplateList();
		}

		return importTemplateList;
	}
	
	private static ArrayList<Template> getImportTemplateList() {

		importTemplateList = getTemplateList(2);

		return importTemplateList;
	}
	
	public static Template getImportTemplate(Path file) {
		
		return getTemplate(file, 2);
	}

	private static Template getTemplate(Path file, int definitionType) {

		Template template = null;
		JsonReader jsonReader;

		try {

			jsonReader = new JsonReader(Files.newBufferedReader(file));

			// The try-with-resources closes the reader whether parsing succeeds or throws.
			try (JsonReader ignored = jsonReader) {

				JsonParser jsonParser = new JsonParser();

				JsonElement jsonElement = jsonParser.parse(jsonReader);

				if (jsonElement != null && jsonElement.isJsonObject()) {

					JsonObject jsonObject = jsonElement.getAsJsonObject();

					template = TemplateJson.getTemplateFromJson(jsonObject);

					if (template != null) {

						// Trim off the file extension (.json)
						String fileName = file.getFileName().toString();
						// Example: Payroll.json yields the definition name Payroll, so the name
						// matches the file it came from.
						fileName = fileName.substring(0, fileName.length()
								- ".json".length());
						template.setDefinitionName(fileName);

						template.setDefinitionType(definitionType);

						// A template without an id gets a random UUID and is written back to disk
						// so the same id is seen on later loads.
						if (template.getId() == null
								|| template.getId().trim().isEmpty()) {

							template.setId(UUID.randomUUID().toString());
							saveExportDefinition(template);
						}

						template.updateSelectedFieldsWithAvailableFields();
					}
				}
			}
		} catch (Exception e) {
			// Any failure is printed and the method returns whatever template it had built, which
			// is null if parsing failed.
			e.printStackTrace();
		}

		return template;
	}

	private static ArrayList<Template> getTemplateList(int definitionType) {

		ArrayList<Template> templateList = new ArrayList<Template>();
		ArrayList<Path> jsonFileList = getJsonTemplateFiles(getTemplatePath(definitionType));

		for (Path file : jsonFileList) {

			Template template = getTemplate(file, definitionType);

			// Files that could not be read or parsed yield null and are left out of the list.
			if (template != null) {

				templateList.add(template);
			}
		}

		return templateList;
	}
	
	/**
	 * Searches only the cached export list, so getExportTemplateList(true) must have run first;
	 * returns null if no id matches.
	 */
	public static Template getExportTemplate(String templateId) {

		for (Template template : exportTemplateList) {

			if (template.getId().equals(templateId)) {

				return template;
			}
		}

		return null;
	}
	
	public static boolean deleteTemplate(Template template) throws IOException {

		boolean deleted = false;
		String templatePath = getTemplatePath(template.getDefinitionType());
		Path file = Paths.get(templatePath + template.getDefinitionName()
				+ ".json");
		// Returns false when no file exists under the template's current name and type.
		deleted = Files.deleteIfExists(file);

		return deleted;
	}
	
	public static void renameTemplate(Template template, String newName)
			throws IOException {

		// Deletion must come first: it locates the file by the old definition name, which the next
		// line replaces.
		deleteTemplate(template);
		template.setDefinitionName(newName);
		saveExportDefinition(template);
	}
}
