/*
 * Holds one filter choice: an id, a parent id, a code, a name and a selected flag, each of which
 * can be set. Sorting goes through the compare helper, which puts nulls first and uses case only
 * to break case-insensitive ties. equals and hashCode read only the id, and toString gives the
 * name for display lists.
 */
package com.galleto.xpressmax.reports;

/*
 * One choice of a report/export filter (a division, employee, status, ...).
 * Criteria are kept in sorted sets (by code, then name, then id) and are
 * the same criteria when their ids are equal.
 */
public class Criteria implements Comparable<Criteria> {
	private String id;
	private String parentId;
	private String code;
	private String name;
	private boolean selected;

	public Criteria() {
		super();
	}

	public Criteria(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public int compareTo(Criteria other) {
		int c = compare(code, other.code);
		if (c == 0) {
			c = compare(name, other.name);
		}
		if (c == 0) {
			c = compare(id, other.id);
		}
		return c;
	}

	private static int compare(String s1, String s2) {
		if (s1 == null) {
			// A null sorts before any string and two nulls tie, so a criterion without a code
			// comes first.
			return (s2 == null) ? 0 : -1;
		} else if (s2 == null) {
			return 1;
		}
		// Case is ignored first and only breaks ties: "apple" sorts before "Banana", while "Apple"
		// and "apple" tie ignoring case, and compareTo then puts "Apple" first because 'A' (65) is
		// below 'a' (97).
		return s1.compareToIgnoreCase(s2) != 0 ? s1.compareToIgnoreCase(s2) : s1.compareTo(s2);
	}

	@Override
	public int hashCode() {
		return (id == null) ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Criteria)) {
			return false;
		}
		Criteria other = (Criteria) obj;
		return (id == null) ? other.id == null : id.equals(other.id);
	}

	@Override
	public String toString() {
		return name;
	}
}
