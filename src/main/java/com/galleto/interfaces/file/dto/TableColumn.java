package com.galleto.interfaces.file.dto;

import java.io.Serializable;

/**
 * A column of a table question in a form
 */
public class TableColumn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
