package com.galleto.interfaces.file.gui.model;

import com.galleto.interfaces.file.dto.Asset;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Filters;
import com.galleto.interfaces.file.parse.AssetParser;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Table model of Asset records: the CSV import screen (action column shown) and the file export screen (action column hidden).
 */
public class AssetTableModel extends WorkMaxDtoTableModel<Asset> {

	private static final long serialVersionUID = 1L;

	public AssetTableModel(ArrayList<Asset> assetList, ArrayList<Field> fieldList, boolean hideActionField) {
		super(assetList, fieldList, new AssetParser(assetList), hideActionField);
	}

	@Override
	public void applyFilters(Filters filters) throws IOException {
		filteredWorkMaxDtoList.clear();
		for (Asset asset : originalWorkMaxDtoList) {
			if (filters == null || filters.include(asset)) {
				filteredWorkMaxDtoList.add(asset);
			}
		}
		removeEmptyRows();
		fireTableDataChanged();
	}
}
