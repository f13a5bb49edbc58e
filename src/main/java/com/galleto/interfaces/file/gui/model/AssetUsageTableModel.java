package com.galleto.interfaces.file.gui.model;

import com.galleto.interfaces.file.dto.AssetUsage;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Filters;
import com.galleto.interfaces.file.parse.AssetUsageParser;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Table model of asset usage records on the file export screen (action column hidden), filtered by the divisions of
 * the employee, location and asset of each usage.
 */
public class AssetUsageTableModel extends WorkMaxDtoTableModel<AssetUsage> {

	private static final long serialVersionUID = 1L;

	public AssetUsageTableModel(ArrayList<AssetUsage> assetUsageList, ArrayList<Field> fieldList) {
		super(assetUsageList, fieldList, new AssetUsageParser(assetUsageList), true);
	}

	@Override
	public void applyFilters(Filters filters) throws IOException {
		filteredWorkMaxDtoList.clear();
		for (AssetUsage assetUsage : originalWorkMaxDtoList) {
			if (filters == null || include(filters, assetUsage)) {
				filteredWorkMaxDtoList.add(assetUsage);
			}
		}
		removeEmptyRows();
		fireTableDataChanged();
	}

	private static boolean include(Filters filters, AssetUsage assetUsage) throws IOException {
		return (!filters.hasEmployeeDivisionFilter() || filters.include(assetUsage.getEmployee()))
				&& (!filters.hasLocationDivisionFilter() || filters.include(assetUsage.getLocation()))
				&& (!filters.hasAssetDivisionFilter() || filters.include(assetUsage.getAsset()));
	}
}
