/*
 * A grouping with a code, a name and a parent id; the code and name pass through the inherited
 * trimString on the way in. Its natural order sorts by name, then by id.
 */
package com.galleto.interfaces.file.dto;

import java.util.Comparator;

public class Grouping extends WorkMaxDto implements WithCode, WithName, Comparable<Grouping> {

	private String code;
	private String name;
	private String parentId;

	@Override
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = this.trimString(code);
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = this.trimString(name);
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public int compareTo(Grouping other) {
		// Names compare case-insensitively with null names first. So "alpha" and "Alpha" tie on
		// name and are ordered by id, where a null id comes first.
		Comparator<Grouping> comparator = Comparator.comparing(Grouping::getName, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
		comparator = comparator.thenComparing(Grouping::getId, Comparator.nullsFirst(Comparator.naturalOrder()));
		return comparator.compare(this, other);
	}
}
