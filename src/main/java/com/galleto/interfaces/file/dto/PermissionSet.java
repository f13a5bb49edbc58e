/*
 * A named permission set whose toString returns its trimmed name and whose natural order is name
 * ignoring case, then id, with nulls placed first.
 */
package com.galleto.interfaces.file.dto;

import java.util.Comparator;

public class PermissionSet extends WorkMaxDto implements WithName, Comparable<PermissionSet> {

	private String name;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = this.trimString(name);
	}

	@Override
	public String toString() {
		// Returns null while no name has been set.
		return name;
	}

	@Override
	public int compareTo(PermissionSet other) {
		Comparator<PermissionSet> comparator = Comparator.comparing(PermissionSet::getName, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
		comparator = comparator.thenComparing(PermissionSet::getId, Comparator.nullsFirst(Comparator.naturalOrder()));
		return comparator.compare(this, other);
	}
}
