/*
 * A named permission profile that sorts by name ignoring case, then by id, with null names and ids
 * first; its string form is its name.
 */
package com.galleto.interfaces.file.dto;

import java.util.Comparator;

public class PermissionProfile extends WorkMaxDto implements WithName, Comparable<PermissionProfile> {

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
		return name;
	}

	@Override
	public int compareTo(PermissionProfile other) {
		// Example: "admin" and "Admin" tie on name, so the id decides, and a profile with a null
		// name sorts before both.
		Comparator<PermissionProfile> comparator = Comparator.comparing(PermissionProfile::getName, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
		comparator = comparator.thenComparing(PermissionProfile::getId, Comparator.nullsFirst(Comparator.naturalOrder()));
		return comparator.compare(this, other);
	}
}
