/*
 * Records which entity ids have been exported, grouped by entity type, in a map from each type to
 * a set of ids. addEntry fills the map and isExported looks ids up in it.
 */
package com.galleto.interfaces.file.dto;

import java.util.HashMap;
import java.util.HashSet;

public class ExportList {
	HashMap<String, HashSet<String>> exportListMap = new HashMap<>();

	public ExportList() {
		super();
	}

	public void addEntry(String entityType, String entityId) {
		if (exportListMap.containsKey(entityType)) {
			HashSet<String> entityIdSet = exportListMap.get(entityType);
			if (entityIdSet == null) {
				entityIdSet = new HashSet<>();
				exportListMap.put(entityType, entityIdSet);
			}
			// Because this is a set, adding the same id twice has no further effect.
			entityIdSet.add(entityId);
		} else {
			HashSet<String> entityIdSet = new HashSet<>();
			entityIdSet.add(entityId);
			exportListMap.put(entityType, entityIdSet);
		}
	}

	public boolean isExported(String entityType, String entityId) {
		// Returns false for a type that was never added and for a type mapped to null.
		if (exportListMap.containsKey(entityType) && exportListMap.get(entityType) != null && exportListMap.get(entityType).contains(entityId)) {
			return true;
		}
		return false;
	}
}
