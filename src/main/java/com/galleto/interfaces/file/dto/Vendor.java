/*
 * A named vendor record with an int sort value; the name is trimmed when set.
 */
package com.galleto.interfaces.file.dto;

public class Vendor extends WorkMaxDto implements WithName {

	private String name;
	private int sort;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = this.trimString(name);
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
}
