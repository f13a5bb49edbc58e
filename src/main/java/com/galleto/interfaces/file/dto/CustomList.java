/*
 * A named custom list that fills one of the three list slots on time records and holds its
 * selectable options. The name is trimmed when set.
 */
package com.galleto.interfaces.file.dto;

import java.util.ArrayList;

public class CustomList extends WorkMaxDto implements WithName {

	private String name;
	/**
	 * The slot of the list on time records: 1, 2 or 3
	 */
	private int priority;
	private ArrayList<CustomListOption> customListOptions;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = this.trimString(name);
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public ArrayList<CustomListOption> getCustomListOptions() {
		return customListOptions;
	}

	/**
	 * The given list is stored as the same object, and its options' back links are not set here.
	 */
	public void setCustomListOptions(ArrayList<CustomListOption> customListOptions) {
		this.customListOptions = customListOptions;
	}
}
