/*
 * Groups the custom fields defined for one entity type and answers lookups over the active ones.
 * setFields sorts the incoming list by sort value and then by name. Every active-field query
 * rebuilds the active list from that sorted list on each call, so lookups return the first match
 * in that order.
 */
package com.galleto.interfaces.file.dto;

import com.galleto.enums.CustomFieldEntity;
import com.galleto.enums.CustomFieldType;

import java.util.ArrayList;
import java.util.Collections;

public class CustomFieldSet extends WorkMaxDto {

	private CustomFieldEntity entityType;
	/**
	 * Starts empty, so a new set gives empty results or null from its queries.
	 */
	private ArrayList<Field> fields = new ArrayList<>();

	public CustomFieldEntity getEntityType() {
		return entityType;
	}

	public void setEntityType(CustomFieldEntity entityType) {
		this.entityType = entityType;
	}

	public ArrayList<Field> getAllFields() {
		return fields;
	}

	/**
	 * @return only the custom fields that are active
	 */
	public ArrayList<Field> getActiveFields() {
		// Builds a new list on each call, keeping the fields whose status equals 1; the stored
		// list is left unchanged.
		ArrayList<CustomFieldSet.Field> activeFields = new ArrayList<>();
		for (CustomFieldSet.Field field : fields) {
			if (field.getStatus() == 1) {
				activeFields.add(field);
			}
		}
		return activeFields;
	}

	/**
	 * Compares with Integer.equals, so values match even when they are different boxed objects;
	 * returns the first active field in sorted order, or null.
	 */
	public Field getActiveField(Integer sortOrder) {
		for (Field field : getActiveFields()) {
			if (field.getSort().equals(sortOrder)) {
				return field;
			}
		}
		return null;
	}

	public Field getActiveFieldByName(String name) {
		for (Field field : getActiveFields()) {
			if (field.getName().equals(name)) {
				return field;
			}
		}
		return null;
	}

	public boolean isActive(String fieldId) {
		// Checks only active fields, so an inactive field with this id gives false.
		return getActiveFields().stream().anyMatch(f -> f.getId().equals(fieldId));
	}

	/**
	 * @param fields the fields to set
	 */
	public void setFields(ArrayList<Field> fields) {
		this.fields = fields;
		if (this.fields != null) {
			// Sorts the caller's own list in place, because this object keeps that same list; a
			// null list is stored without sorting.
			Collections.sort(this.fields);
		}
	}

	public static class Field extends WorkMaxDto implements Comparable<Field> {

		private String name;
		private CustomFieldType type;
		private Integer sort;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public CustomFieldType getType() {
			return type;
		}

		public void setType(CustomFieldType type) {
			this.type = type;
		}

		public Integer getSort() {
			return sort;
		}

		public void setSort(Integer sort) {
			this.sort = sort;
		}

		@Override
		public int compareTo(Field other) {
			// Orders by sort value, then by name when those tie: (1,"b") comes after (1,"a"), and
			// both come before (2,"a"). Sorting needs both sort and name to be non-null.
			int c = sort.compareTo(other.sort);
			if (c == 0) {
				c = name.compareTo(other.name);
			}
			return c;
		}

		@Override
		public String toString() {
			return "Field [name=" + name + ", type=" + type + ", sort=" + sort + "]";
		}
	}
}
