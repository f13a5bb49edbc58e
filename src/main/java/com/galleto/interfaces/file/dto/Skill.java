/*
 * A named skill with an int sort value. Its natural order ignores that value and uses the name
 * ignoring case, then the id, with nulls first; toString returns the name.
 */
package com.galleto.interfaces.file.dto;

import java.util.Comparator;

public class Skill extends WorkMaxDto implements WithName, Comparable<Skill> {

	private String name;
	/**
	 * compareTo does not read this value, so sorting skills does not follow it.
	 */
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

	@Override
	public String toString() {
		return name;
	}

	@Override
	public int compareTo(Skill other) {
		Comparator<Skill> comparator = Comparator.comparing(Skill::getName, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
		comparator = comparator.thenComparing(Skill::getId, Comparator.nullsFirst(Comparator.naturalOrder()));
		return comparator.compare(this, other);
	}
}
