/*
 * Stores report criteria as pretty-printed JSON files in a ReportCriteria directory, one file per
 * criteria, with the file's base name as the criteria's name. Loading scans that directory for
 * .json files and builds a ReportCriteria from each JSON object. Save, rename, delete and the
 * duplicate check all map a name to the same file path, so the name held by the object must match
 * its file for those calls to reach it.
 */
package com.galleto.xpressmax.reports.data;

import com.galleto.xpressmax.reports.ReportCriteria;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

public class ReportCriteriaManager {
	public static final File CRITERIA_DIR;
	private final static Gson GSON;
	
	static {
		// The path is relative, so it resolves against the process working directory when the
		// class loads.
		CRITERIA_DIR = new File("ReportCriteria");
		
		if (!CRITERIA_DIR.exists()) {
			CRITERIA_DIR.mkdirs();
		}
		
		GSON = new GsonBuilder().setPrettyPrinting().create();
	}
	
	private static ArrayList<File> getReportCriteriaFiles() {
		ArrayList<File> files = new ArrayList<File>();
		
		File[] fileList = CRITERIA_DIR.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".json");
			}
		});
		
		// listFiles returns null when the directory is missing or unreadable, and the result is
		// then an empty list.
		if (fileList != null && fileList.length > 0) {
			for (File file : fileList) {
				// The filter passes only names ending in ".json"; this drops any directory that
				// carries that suffix.
				if (file.isFile()) {
					files.add(file.getAbsoluteFile());
				}
			}
		}
		
		return files;
	}
	
	public static ArrayList<ReportCriteria> getReportCriteriaSet() {
		ReportCriteria reportCriteria;
		ArrayList<ReportCriteria> reportCriteriaSet = new ArrayList<ReportCriteria>();
		ArrayList<File> files = getReportCriteriaFiles();
		
		for (File file : files) {
			JsonReader jsonReader = null;
		
			try {
				jsonReader = new JsonReader(new FileReader(file));
				JsonParser jsonParser = new JsonParser();
				JsonElement jsonElement = jsonParser.parse(jsonReader);
	
				// A top-level array or primitive is skipped without any report.
				if (jsonElement != null && jsonElement.isJsonObject()) {
					JsonObject jsonObject = jsonElement.getAsJsonObject();
					reportCriteria = new ReportCriteria(jsonObject);
					// The name comes from the file, not the JSON: "weekly.json" becomes "weekly".
					// The filter guarantees a dot, so lastIndexOf never gives -1 here.
					reportCriteria.setName(file.getName().substring(0, file.getName().lastIndexOf(".")));
					
					reportCriteriaSet.add(reportCriteria);
				}
			} catch (Exception e) {
				// A file that can't be read or parsed is reported and skipped, and loading goes on
				// with the rest.
				e.printStackTrace();
			} finally {
				if (jsonReader != null) {
					try { jsonReader.close(); } catch (IOException e) { e.printStackTrace(); }
				}
			}
		}
			
		return reportCriteriaSet;
	}
	
	private static File getReportCriteriaFile(String reportCriteriaName) {
		return new File(CRITERIA_DIR, reportCriteriaName + ".json").getAbsoluteFile();
	}
	
	/**
	 * True when a file for this name already exists; for example, "weekly" checks
	 * ReportCriteria/weekly.json.
	 */
	public static boolean isNameDuplicate(String name) {
		File newFile = getReportCriteriaFile(name);
		return newFile.exists();
	}
	
	public static void saveReportCriteria(ReportCriteria reportCriteria) throws IOException {
		// The directory is recreated in case it was removed after class load.
		if (!CRITERIA_DIR.exists()) {
			CRITERIA_DIR.mkdirs();
		}
		
		File file = getReportCriteriaFile(reportCriteria.getName());
		// FileWriter truncates the file, so saving under an existing name overwrites that file.
		BufferedWriter writer = new BufferedWriter(new FileWriter(file));
		writer.write(GSON.toJson(reportCriteria.toJsonObject()));
		writer.close();
	}
	
	public static void renameReportCriteria(ReportCriteria reportCriteria, String newName) throws IOException {
		File file = getReportCriteriaFile(reportCriteria.getName());
		Path path = file.toPath();
		// With no copy option, Files.move throws if a file with the new name already exists or the
		// old file is missing.
		Files.move(path, path.resolveSibling(newName + ".json"));
	}
	
	public static void deleteReportCriteria(ReportCriteria reportCriteria) throws IOException {
		File file = getReportCriteriaFile(reportCriteria.getName());
		// A missing file is not an error.
		Files.deleteIfExists(file.toPath());
	}
}
