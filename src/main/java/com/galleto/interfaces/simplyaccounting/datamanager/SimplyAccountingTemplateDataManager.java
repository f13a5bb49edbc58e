/*
 * Keeps template definitions as pretty-printed JSON files in a folder under the working directory,
 * with one file per template named after it. A separate JSON file holds the export list. One
 * shared instance is built on first request: its constructor creates the folder and then loads the
 * export list, so the list is non-null right after construction. Saving, renaming and deleting all
 * derive a template's file path from its current name.
 */
package com.galleto.interfaces.simplyaccounting.datamanager;

import com.galleto.interfaces.simplyaccounting.dto.SimplyAccountingExportList;
import com.galleto.interfaces.simplyaccounting.dto.SimplyAccountingTemplate;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class SimplyAccountingTemplateDataManager {
	
	private static final String TEMPLATE_PATH = "./SimplyAccounting/";
	/**
	 * Lives in the working directory, outside the template folder, so getTemplateList does not
	 * parse it as a template.
	 */
	private static final File EXPORT_LIST_FILE = new File("SimplyAccountingExportList.json");
	
	private SimplyAccountingExportList exportList;
	/**
	 * getInstance checks this both before and after taking the class lock, so concurrent first
	 * calls construct only one instance.
	 */
	private static SimplyAccountingTemplateDataManager instance;
	
	private SimplyAccountingTemplateDataManager() {
		super();
		
		createTemplateFolder();
		
		loadExportList();
	}
	
	/**
	 * mkdirs also creates missing parent folders. Its result is ignored, so if creation fails,
	 * later saves throw IOException instead.
	 */
	private void createTemplateFolder() {
		File folder = new File(TEMPLATE_PATH);
		if(!folder.exists())
			folder.mkdirs();
	}

	public static SimplyAccountingTemplateDataManager getInstance() {
		if(instance == null) {
			synchronized(SimplyAccountingTemplateDataManager.class) {
				if(instance == null)
					instance = new SimplyAccountingTemplateDataManager();
			}
		}
		return instance;
	}
	
	/**
	 * Replaces the whole export-list file with the current list. I/O errors are printed and not
	 * rethrown.
	 */
	public void saveExportList() {
		Gson gson = createGson();
		String json = gson.toJson(exportList);
		try(FileWriter fW = new FileWriter(EXPORT_LIST_FILE)) {
			try(BufferedWriter bufferedWriter = new BufferedWriter(fW)) {
				bufferedWriter.write(json);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A missing file is silently ignored as the first-run case, while read and parse errors are
	 * printed. If a parse throws, a list loaded earlier is kept. A null result, for example from
	 * an empty file, is replaced with a new empty list.
	 */
	public void loadExportList() {
		
		try(JsonReader jsonReader = new JsonReader(new FileReader(EXPORT_LIST_FILE))) {
			Gson gson = createGson();
			exportList = gson.fromJson(jsonReader, SimplyAccountingExportList.class);
			jsonReader.close();
			
		} catch(FileNotFoundException e) {
			
		} catch(IOException e) {
			e.printStackTrace();
		} catch(JsonParseException e) {
			e.printStackTrace();
		}
		if(exportList == null) {
			exportList = new SimplyAccountingExportList();
		}
	}
	
	/**
	 * Collects only the regular files directly inside dir, not folders or their contents. A
	 * non-directory argument gives an empty list.
	 */
	public ArrayList<File> getDirectoryFileList(File dir) {
		ArrayList<File> directoryFileList = new ArrayList<File>();
		if(dir.isDirectory()) {
			File[] files = dir.listFiles();
			for(File file: files) {
				if(file.isFile()) {
					directoryFileList.add(file);
				}
			}
		}
		return directoryFileList;
	}
	
	/**
	 * For example, a template named Payroll is written to Payroll.json in the template folder. A
	 * second template with the same name overwrites it. Write errors propagate to the caller.
	 */
	public File saveTemplate(SimplyAccountingTemplate simplyAccountingTemplate) throws IOException {
		Gson gson = createGson();
		String fileName = simplyAccountingTemplate.getName() + ".json";
		File file = new File(TEMPLATE_PATH + fileName);
    	try(FileWriter fW = new FileWriter(file)) {
            try(BufferedWriter br = new BufferedWriter(fW)) {
            	String definitionJson = gson.toJson(simplyAccountingTemplate);
                br.write(definitionJson);
            }
        }
    	
    	return file;
	}
	
	/**
	 * Every regular file in the folder is parsed as a template whatever its extension. Files that
	 * fail are printed and skipped, and those parsing to null are left out.
	 */
	public ArrayList<SimplyAccountingTemplate> getTemplateList() {
		ArrayList<SimplyAccountingTemplate> templateList = new ArrayList<>();
		File templateDir = new File(TEMPLATE_PATH);
		ArrayList<File> jsonFileList = getDirectoryFileList(templateDir);
		
		Gson gson = createGson();
		for(File file : jsonFileList) {
			try {
				JsonReader jsonReader = new JsonReader(new FileReader(file));
				SimplyAccountingTemplate template = gson.fromJson(jsonReader, SimplyAccountingTemplate.class);
				if(template!=null) {
					templateList.add(template);
				}
				jsonReader.close();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return templateList;
	}
	
	/**
	 * The path comes from the template's current name. If the file exists but cannot be deleted
	 * now, it is scheduled for removal at JVM exit and false is returned. False is also returned
	 * when no file exists.
	 */
	public boolean deleteTemplate(SimplyAccountingTemplate template) {
		boolean deleted = false;
		File file = new File(TEMPLATE_PATH + template.getName() + ".json");
		if(file.exists()) {
			deleted = file.delete();
			if(!deleted) {
				file.deleteOnExit();
			}
		}
		return deleted;
	}
	
	/**
	 * The new file is written before the old one is removed, so a failed save leaves the old file
	 * in place and restores the old name.
	 */
	public void renameTemplate(SimplyAccountingTemplate template, String newName) throws IOException {
		String oldName = template.getName();
		File oldFile = new File(TEMPLATE_PATH + oldName + ".json").getCanonicalFile();
		template.setName(newName);
		try {
			saveTemplate(template);
		} catch(IOException e) {
			template.setName(oldName);
			throw e;
		}
		// Canonical paths are compared so that a rename resolving to the same file does not delete
		// the file just written. The old name is set back briefly because deleteTemplate finds the
		// file by name.
		if(!oldFile.equals(new File(TEMPLATE_PATH + newName + ".json").getCanonicalFile())) {
			template.setName(oldName);
			deleteTemplate(template);
			template.setName(newName);
		}
	}

	public SimplyAccountingExportList getExportList() {
		return exportList;
	}

	public void setExportList(SimplyAccountingExportList exportList) {
		this.exportList = exportList;
	}
	
	/**
	 * Pretty printing makes the saved files multi-line and readable by hand.
	 */
	private Gson createGson() {
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		return gson;
	}
}
