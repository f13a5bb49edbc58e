package com.galleto.interfaces.file.datamanager;

import com.galleto.interfaces.file.dto.TranslationTableList;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the translation (lookup) tables used by translation fields of file exports, saved as a JSON file in the
 * working directory, and the items a translation can be keyed on.
 * <p>
 * An item id is a case of {@link com.galleto.interfaces.file.parse.ParseUtil#getTranslationItemValue}; its name
 * is what the user sees (the id itself).
 */
public class TranslationsDataManager {

	/**
	 * A relative path, so the file is read from and written to whatever directory the process was
	 * started in.
	 */
	public static final String TRANSLATIONS_FILE_PATH = "./Translations.json";

	public static final String NONE_ITEM_ID = "None";

	/**
	 * The item ids, in the order they are offered to the user
	 */
	private static final String[] ITEM_IDS = { NONE_ITEM_ID, "Result",
			"Employee Address", "Employee Cell Phone", "Employee City", "Employee Code", "Employee Country",
			"Employee Department", "Employee Division", "Employee Email", "Employee First Name", "Employee Home Phone",
			"Employee Last Name", "Employee Middle Name", "Employee Occupation", "Employee Pay Group", "Employee Pin",
			"Employee State", "Employee Union", "Employee WC State", "Employee Wage", "Employee Wage Type",
			"Employee Work Phone", "Employee Worker Class", "Employee Zip",
			"Location Address", "Location City", "Location Code", "Location Contact Name", "Location Contact Phone",
			"Location Country", "Location Department", "Location Division", "Location Name", "Location State",
			"Location WC Local", "Location WC State", "Location Zip",
			"Task Code", "Task Division", "Task Name",
			"Custom List 1 Name", "Custom List 2 Name", "Custom List 3 Name",
			"Custom List 1 Code", "Custom List 2 Code", "Custom List 3 Code",
			"Asset Code", "Asset Name",
			"Pay Code", "Pay Group", "Pay Type" };

	/**
	 * Item ids mapped to item names, built on first use
	 */
	private static volatile Map<String, String> itemNames;

	/**
	 * This is volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance. Construction reads the file under the class lock.
	 */
	private static volatile TranslationsDataManager instance;

	private TranslationTableList translationTableList;

	/**
	 * Whether the translations file existed but could not be read on the last load
	 */
	private boolean loadFailed;

	private TranslationsDataManager() {
		load();
	}

	public static TranslationsDataManager getInstance() {
		if (instance == null) {
			synchronized (TranslationsDataManager.class) {
				if (instance == null) {
					instance = new TranslationsDataManager();
				}
			}
		}
		return instance;
	}

	public TranslationTableList getTranslationTableList() {
		return translationTableList;
	}

	/**
	 * (Re)load the translation tables from the translations file; no file gives no tables.
	 */
	public void load() {
		TranslationTableList loadedList = null;
		// This is cleared first, so a reload that succeeds after a failed one allows saving again.
		loadFailed = false;
		try (JsonReader jsonReader = new JsonReader(Files.newBufferedReader(Paths.get(TRANSLATIONS_FILE_PATH)))) {
			Gson gson = WorkMaxDataManager.createGson();
			loadedList = gson.fromJson(jsonReader, TranslationTableList.class);
		} catch (NoSuchFileException e) {
			// No translations saved yet
		} catch (Exception e) {
			loadFailed = true;
			e.printStackTrace();
		}
		// Gson can return null, for example for an empty file. The fallback means
		// translationTableList is never null after load.
		translationTableList = loadedList != null ? loadedList : new TranslationTableList();
	}

	/**
	 * Write the translation tables to the translations file.
	 *
	 * @return The path of the file written
	 * @throws IOException If the file could not be written
	 */
	public Path save() throws IOException {
		// A failed load leaves empty tables in memory, so saving then would overwrite the
		// unreadable file and lose its tables.
		if (loadFailed) {
			throw new IOException("The translations file " + TRANSLATIONS_FILE_PATH
					+ " could not be read and is not overwritten");
		}
		Gson gson = WorkMaxDataManager.createGson();
		// The JSON is built before the writer opens, because opening truncates the file; a
		// serialization error here leaves the old file intact.
		String translationsJson = gson.toJson(translationTableList);

		Path path = Paths.get(TRANSLATIONS_FILE_PATH);
		try (BufferedWriter writer = Files.newBufferedWriter(path)) {
			writer.write(translationsJson);
		}
		return path;
	}

	/**
	 * The same double-checked pattern: the map is published only once it is fully filled.
	 */
	private static Map<String, String> getItemNameMap() {
		if (itemNames == null) {
			synchronized (TranslationsDataManager.class) {
				if (itemNames == null) {
					// A LinkedHashMap keeps the ITEM_IDS order, so getItemNames lists "None"
					// first.
					Map<String, String> names = new LinkedHashMap<>();
					for (String itemId : ITEM_IDS) {
						names.put(itemId, toItemName(itemId));
					}
					itemNames = names;
				}
			}
		}
		return itemNames;
	}

	private static String toItemName(String itemId) {
		// Names equal ids, so getItemId(getItemName(id)) returns id for every listed id.
		return itemId;
	}

	/**
	 * @return The names of all translation items, "None" first
	 */
	public static ArrayList<String> getItemNames() {
		// Callers get a copy and may change it without touching the shared map.
		return new ArrayList<>(getItemNameMap().values());
	}

	/**
	 * @param id A translation item id, as stored in a translation
	 * @return The item's name, or the name of "None" if the id is not an item
	 */
	public static String getItemName(String id) {
		Map<String, String> names = getItemNameMap();
		String name = names.get(id);
		return name != null ? name : names.get(NONE_ITEM_ID);
	}

	/**
	 * @param name A translation item name, as shown to the user
	 * @return The item's id, or "None" if the name is not an item's
	 */
	public static String getItemId(String name) {
		// A linear scan over the items. If two ids shared a name, the first in ITEM_IDS order
		// would win. A null name matches nothing and gives "None".
		for (Map.Entry<String, String> item : getItemNameMap().entrySet()) {
			if (item.getValue().equals(name)) {
				return item.getKey();
			}
		}
		return NONE_ITEM_ID;
	}
}
