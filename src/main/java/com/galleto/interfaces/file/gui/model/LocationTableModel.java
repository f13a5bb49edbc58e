package com.galleto.interfaces.file.gui.model;

import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Filters;
import com.galleto.interfaces.file.parse.LocationParser;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Table model of Location records: the CSV import screen (action column shown) and the file export screen (action column hidden).
 */
public class LocationTableModel extends WorkMaxDtoTableModel<Location> {

	private static final long serialVersionUID = 1L;

	public LocationTableModel(ArrayList<Location> locationList, ArrayList<Field> fieldList, boolean hideActionField) {
		super(locationList, fieldList, new LocationParser(locationList), hideActionField);
	}

	@Override
	public void applyFilters(Filters filters) throws IOException {
		filteredWorkMaxDtoList.clear();
		for (Location location : originalWorkMaxDtoList) {
			if (filters == null || filters.include(location)) {
				filteredWorkMaxDtoList.add(location);
			}
		}
		removeEmptyRows();
		fireTableDataChanged();
	}
}
