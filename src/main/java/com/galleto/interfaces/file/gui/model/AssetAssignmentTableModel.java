package com.galleto.interfaces.file.gui.model;

import com.galleto.interfaces.file.dto.AssetAssignment;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Filters;
import com.galleto.interfaces.file.parse.AssetAssignmentParser;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Table model of asset assignment records on the file export screen (action column hidden), filtered by the divisions
 * of the assigned-to employee, the location and the asset of each assignment.
 */
public class AssetAssignmentTableModel extends WorkMaxDtoTableModel<AssetAssignment> {

	private static final long serialVersionUID = 1L;

	public AssetAssignmentTableModel(ArrayList<AssetAssignment> assetAssignmentList, ArrayList<Field> fieldList) {
		super(assetAssignmentList, fieldList, new AssetAssignmentParser(assetAssignmentList), true);
	}

	@Override
	public void applyFilters(Filters filters) throws IOException {
		filteredWorkMaxDtoList.clear();
		for (AssetAssignment assetAssignment : originalWorkMaxDtoList) {
			if (filters == null || include(filters, assetAssignment)) {
				filteredWorkMaxDtoList.add(assetAssignment);
			}
		}
		removeEmptyRows();
		fireTableDataChanged();
	}

	private static boolean include(Filters filters, AssetAssignment assetAssignment) throws IOException {
		return (!filters.hasEmployeeDivisionFilter() || filters.include(assetAssignment.getAssignedTo()))
				&& (!filters.hasLocationDivisionFilter() || filters.include(assetAssignment.getLocation()))
				&& (!filters.hasAssetDivisionFilter() || filters.include(assetAssignment.getAsset()));
	}
}
