package com.galleto.timesuite.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the entities read from WorkMax: keeps the JSON object the entity was read from,
 * so that an update can carry over the values ConnectMax does not change.
 */
public abstract class WorkMaxEntity {

	private JsonObject jsonEntity;

	public void setJsonEntity(JsonObject jsonEntity) {
		this.jsonEntity = jsonEntity;
	}

	/**
	 * @return the properties of the entity's JSON object by lower-case name; empty for a null entity
	 */
	public static HashMap<String, JsonElement> getJsonEntityMap(WorkMaxEntity entity) {
		HashMap<String, JsonElement> jsonEntityMap = new HashMap<String, JsonElement>();
		if (entity != null && entity.jsonEntity != null) {
			for (Map.Entry<String, JsonElement> entry : entity.jsonEntity.entrySet()) {
				jsonEntityMap.put(entry.getKey().toLowerCase(), entry.getValue());
			}
		}
		return jsonEntityMap;
	}
}
