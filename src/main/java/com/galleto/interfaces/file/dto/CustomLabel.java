package com.galleto.interfaces.file.dto;

/**
 * A company's own name for an entity: key is the entity (employee, location, task, asset), value the label
 */
public class CustomLabel {

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
