package com.galleto.interfaces.file.gui.model;

import com.galleto.interfaces.file.dto.Device;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Filters;
import com.galleto.interfaces.file.parse.DeviceParser;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Table model of Device records on the file export screen (action column hidden). The export filters have no device
 * criteria, so every loaded device stays listed.
 */
public class DeviceTableModel extends WorkMaxDtoTableModel<Device> {

	private static final long serialVersionUID = 1L;

	public DeviceTableModel(ArrayList<Device> deviceList, ArrayList<Field> fieldList) {
		super(deviceList, fieldList, new DeviceParser(deviceList), true);
	}

	@Override
	public void applyFilters(Filters filters) throws IOException {
		filteredWorkMaxDtoList.clear();
		filteredWorkMaxDtoList.addAll(originalWorkMaxDtoList);
		removeEmptyRows();
		fireTableDataChanged();
	}
}
