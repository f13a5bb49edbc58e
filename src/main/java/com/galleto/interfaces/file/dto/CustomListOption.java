/*
 * One selectable entry of a custom list: a trimmed code and value, a sort position and a link back
 * to its list.
 */
package com.galleto.interfaces.file.dto;

public class CustomListOption extends WorkMaxDto implements WithCode {

	private String code;
	private String value;
	private int sort;
	/**
	 * The list holding this option
	 */
	private CustomList customList;

	@Override
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = this.trimString(code);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = this.trimString(value);
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public CustomList getCustomList() {
		return customList;
	}

	public void setCustomList(CustomList customList) {
		this.customList = customList;
	}
}
