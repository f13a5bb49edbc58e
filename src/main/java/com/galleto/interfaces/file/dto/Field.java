/*
 * Describes one selectable output field: its owning entity, id, display name, type and formatting
 * properties, with a JSON round trip and ordering rules. The JSON form holds only id, fieldType
 * and properties, so name, type, entity and both flags must be set again after loading. Equality
 * and hashing use only the id, while sorting uses entity, then name, then id.
 */
package com.galleto.interfaces.file.dto;

import com.galleto.enums.Entity;
import com.galleto.enums.FieldType;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;

public class Field implements Comparable<Field>
{
	/**
	 * Transient, so Java serialization skips it, as it does selected below; the JSON methods here
	 * never write it either.
	 */
	private transient Entity entity;
	private String id;
	private String name;
	private String type;
	private FieldType fieldType;
	private	boolean ignoreFormatEnabled;
	private	boolean printStateEnabled;
	private FieldProperties properties;

	private transient boolean selected;

	public Field(Entity entity, String id, String name) {
		this(entity, id, name, FieldType.TEXT);
	}

	public Field(Entity entity, String id, String name, FieldType fieldType) {
		this.entity = entity;
		this.id = id;
		this.name = name;
		this.fieldType = fieldType;

		properties = new FieldProperties();
	}

	/**
	 * Reads only id, fieldType and properties; entity and name stay null. Properties stay null
	 * when the key is absent or JSON null, unlike the other constructors, which always create
	 * default properties.
	 */
	public Field(JsonObject jsonObject) {
		if (jsonObject != null && !jsonObject.isJsonNull()) {
			id = JsonUtils.getAsString(jsonObject.get("id"));
			fieldType = FieldType.findByEnumName(JsonUtils.getAsString(jsonObject.get("fieldType")));


			JsonElement propertiesElement = jsonObject.get("properties");
			if (propertiesElement != null && !propertiesElement.isJsonNull()) {
				properties = new FieldProperties(propertiesElement.getAsJsonObject());
			}
		}
	}

	/**
	 * fieldType and properties are left out when null rather than written as JSON null, so the
	 * JSON constructor leaves them null on reload.
	 */
	public JsonObject toJsonObject() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("id", id);

		if (fieldType != null) {
			jsonObject.addProperty("fieldType", fieldType.name());
		}

		if (properties != null) {
			jsonObject.add("properties", properties.toJsonObject());
		}

		return jsonObject;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public FieldType getFieldType() {
		return fieldType;
	}

	public void setFieldType(FieldType fieldType) {
		this.fieldType = fieldType;
	}

	public String getType() {
		return type;
	}

	/**
	 * Also recomputes fieldType from the new type, overwriting any value set earlier through
	 * setFieldType or a constructor.
	 */
	public void setType(String type) {
		this.type = type;
		fieldType = FieldType.findByType(type);
	}

	public boolean isPrintStateEnabled() {
		return printStateEnabled;
	}

	public void setPrintStateEnabled(boolean printStateEnabled) {
		this.printStateEnabled = printStateEnabled;
	}

	public boolean isIgnoreFormatEnabled() {
		return ignoreFormatEnabled;
	}

	public void setIgnoreFormatEnabled(boolean ignoreFormatEnabled) {
		this.ignoreFormatEnabled = ignoreFormatEnabled;
	}

	public Entity getEntity() {
		return entity;
	}

	public void setEntity(Entity entity) {
		this.entity = entity;
	}

	public FieldProperties getProperties() {
		return properties;
	}

	public void setProperties(FieldProperties properties) {
		this.properties = properties;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * True only for DATE_TIME, TEMPORAL_ACCESSOR and TIME; a null fieldType gives false.
	 */
	@SuppressWarnings("exports")
	public boolean isDateFieldType() {
		boolean isDate = false;
		if (fieldType != null) {
			switch (fieldType) {
				case DATE_TIME:
				case TEMPORAL_ACCESSOR:
				case TIME:
					isDate = true;
					break;

				default:
					break;
			}
		}
		return isDate;
	}

	/**
	 * A selected field shows its non-blank header name, otherwise its name. For example, name
	 * "Employee ID" with header "EMP" shows "EMP" while selected and "Employee ID" when not; a
	 * header of "  " falls back to the name.
	 */
	@Override
	public String toString() {
		return selected && properties != null && properties.getHeaderName() != null && !properties.getHeaderName().trim().isEmpty() ? properties.getHeaderName() : name;
	}

	/**
	 * Entity is compared without null handling, so both fields need a non-null entity or the
	 * comparison throws a NullPointerException. Names and ids compare case-insensitively with
	 * nulls first.
	 */
	@Override
	public int compareTo(Field otherField) {
		Comparator<Field> comparator = Comparator.comparing(Field::getEntity);
		comparator = comparator.thenComparing(Field::getName, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
		comparator = comparator.thenComparing(Field::getId, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
		return comparator.compare(this, otherField);
	}

	/**
	 * Hash depends only on id: 31 plus id.hashCode(), or 31 for a null id. Fields equal by id may
	 * still compare nonzero by name or entity.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Field other = (Field) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		}
		else if (!id.equals(other.id))
			return false;
		return true;
	}
}
