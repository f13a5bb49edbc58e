/*
 * Wraps location-task rows in the shared DTO table model, with a LocationTaskParser built over the
 * same list, and narrows the visible rows to those whose location and task both pass the given
 * filters.
 */
package com.galleto.interfaces.file.gui.model;

import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Filters;
import com.galleto.interfaces.file.dto.LocationTask;
import com.galleto.interfaces.file.parse.LocationTaskParser;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Table model of the location-task restrictions read from a CSV file on the import screen.
 */
public class LocationTaskTableModel extends WorkMaxDtoTableModel<LocationTask> {

	private static final long serialVersionUID = 1L;

	public LocationTaskTableModel(ArrayList<LocationTask> locationTaskList, ArrayList<Field> fieldList) {
		// The same list goes to the superclass and to the parser, and the hide flag is always
		// false, so this table always shows its action column.
		super(locationTaskList, fieldList, new LocationTaskParser(locationTaskList), false);
	}

	@Override
	public void applyFilters(Filters filters) throws IOException {
		// The visible list is rebuilt from the original list on every call, so filters never
		// compound, and a null filters object keeps every row.
		filteredWorkMaxDtoList.clear();
		for (LocationTask locationTask : originalWorkMaxDtoList) {
			// A row is dropped as soon as either its location or its task is rejected.
			if (filters == null || (filters.include(locationTask.getLocation()) && filters.include(locationTask.getTask()))) {
				filteredWorkMaxDtoList.add(locationTask);
			}
		}
		removeEmptyRows();
		fireTableDataChanged();
	}
}
