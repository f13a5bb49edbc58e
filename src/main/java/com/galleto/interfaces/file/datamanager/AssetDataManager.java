/*
 * Singleton data manager for assets, requested with notes and mileages and including inactive and
 * deleted data. For an import it reads each row's cells by field id, collecting external ids,
 * codes and division, department and vendor names. It then hands each non-empty set to the
 * matching manager with a forced reload. When assets are loaded it gathers their department,
 * division, parent and vendor ids for loading, loads all employees, and attaches each asset's
 * current assignment taken from AssetAssignmentDataManager.
 */
package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.dto.Asset;
import com.galleto.interfaces.file.dto.AssetAssignment;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.parse.AssetParser;
import com.galleto.interfaces.file.parse.Parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Optional;

public class AssetDataManager extends DataManager<Asset> {
	private static volatile AssetDataManager instance;
	
	private AssetDataManager() {}
	
	/**
	 * Same double-checked, volatile-backed singleton as the other data managers.
	 */
	public static AssetDataManager getInstance() {
		if (instance == null) {
			synchronized (AssetDataManager.class) {
				if (instance == null) {
					instance = new AssetDataManager();
				}
			}
		}
		return instance;
	}
	
	@Override
	public void destroy() {
		instance = null;
	}

	@Override
	public void loadImportData(ArrayList<Field> fieldList, ArrayList<String[]> fieldValues) throws IOException {
		HashSet<String> assetExternalIds = new HashSet<>();
		HashSet<String> assetCodes = new HashSet<>();
		HashSet<String> divisionNames = new HashSet<>();
		HashSet<String> vendorNames = new HashSet<>();
		HashSet<String> departmentNames = new HashSet<>();
		
		for (String[] assetData : fieldValues) {
			// Cells are matched to fields by position, so a row whose length differs from the
			// field list is skipped entirely.
			if (assetData.length == fieldList.size()) {
				for (int i = 0; i < fieldList.size(); i++) {
					Field field = fieldList.get(i);
					if (field.getId().equals("5") || field.getId().equals("34")) {
						String externalId = assetData[i];
						if (externalId != null && !externalId.trim().isEmpty()) {
							assetExternalIds.add(externalId);
						}
					} else if (field.getId().equals("9")) {
						String code = assetData[i];
						if (code != null && !code.trim().isEmpty()) {
							assetCodes.add(code);
						}
					} else if (field.getId().equals("14")) {
						String division = assetData[i];
						if (division != null && !division.trim().isEmpty()) {
							divisionNames.add(division);
						}
					} else if (field.getId().equals("30")) {
						String vendorName = assetData[i];
						if (vendorName != null && !vendorName.trim().isEmpty()) {
							vendorNames.add(vendorName);
						}
					} else if (field.getId().equals("36")) {
						String department = assetData[i];
						if (department != null && !department.trim().isEmpty()) {
							departmentNames.add(department);
						}
					}
				}
			}
		}
		// External ids and codes are looked up through this manager itself, while the names go to
		// their own managers.
		if (assetExternalIds.size() > 0) loadDataByFieldValues(ByField.EXTERNAL_ID, assetExternalIds, true);
		if (assetCodes.size() > 0) loadDataByFieldValues(ByField.CODE, assetCodes, true);
		if (divisionNames.size() > 0) DivisionDataManager.getInstance().loadDataByFieldValues(ByField.NAME, divisionNames, true);
		if (departmentNames.size() > 0) DepartmentDataManager.getInstance().loadDataByFieldValues(ByField.NAME, departmentNames, true);
		if (vendorNames.size() > 0) VendorDataManager.getInstance().loadDataByFieldValues(ByField.NAME, vendorNames, true);
	}
	
	@Override
	public String getDataServiceRequestString() {
		return new StringBuilder(DataEndpoint.ASSET.getEndpoint())
				.append("$expand=notes,mileages&includeInactiveData=true&includeDeletedData=true")
				.toString();
	}

	@Override
	public String getEntityType() {
		return "Asset";
	}
	
	@Override
	public Parser<Asset> getParser(ArrayList<Asset> assetList) {
		return new AssetParser(assetList);
	}
		
	@Override
	public void loadAssociatedEntities(ArrayList<Asset> assetList, boolean forceReload) throws IOException {
		HashSet<String> departmentIds = new HashSet<>();
		HashSet<String> divisionIds = new HashSet<>();
		HashSet<String> parentAssetIds = new HashSet<>();
		HashSet<String> vendorIds = new HashSet<>();
		// Parents already in the list need no separate load. A parent id is queued only if that
		// asset has not been seen yet, and it is removed if the asset turns up later. Example: [C
		// whose parent is P, then P] queues P, then drops it.
		HashSet<String> processedAssetIds = new HashSet<>();
		for (Asset asset : assetList) {
			String asset_id = asset.getId();
			processedAssetIds.add(asset_id);
			if (parentAssetIds.contains(asset_id)) {
				parentAssetIds.remove(asset_id);
			}
			if (asset.getDepartment_id() != null && !asset.getDepartment_id().trim().isEmpty()) {
				departmentIds.add(asset.getDepartment_id());
			}
			if (asset.getDivision_id() != null && !asset.getDivision_id().trim().isEmpty()) {
				divisionIds.add(asset.getDivision_id());
			}
			String parent_id = asset.getParent_id();
			if (Utils.notEmpty(parent_id) && !processedAssetIds.contains(parent_id)) {
				parentAssetIds.add(parent_id);
			}
			if (asset.getVendor_id() != null && !asset.getVendor_id().trim().isEmpty()) {
				vendorIds.add(asset.getVendor_id());
			}
		}
		// All employees are loaded whatever the list holds, not only those the assets reference.
		EmployeeDataManager.getInstance().loadAllData(forceReload);
		if (departmentIds.size() > 0) DepartmentDataManager.getInstance().loadDataByFieldValues(ByField.ID, departmentIds, forceReload);
		if (divisionIds.size() > 0) DivisionDataManager.getInstance().loadDataByFieldValues(ByField.ID, divisionIds, forceReload);
		if (parentAssetIds.size() > 0) loadDataByFieldValues(ByField.ID, parentAssetIds, forceReload);
		if (vendorIds.size() > 0) VendorDataManager.getInstance().loadDataByFieldValues(ByField.ID, vendorIds, forceReload);
		
		// Current assignments are built for the whole list in one call. Each asset then takes the
		// first one whose asset id matches its own, so an asset that was never assigned receives
		// the placeholder holding only its id.
		ArrayList<AssetAssignment> currentAssignments = AssetAssignmentDataManager.getInstance().getCurrentAssignments(new HashSet<Asset>(assetList));
		for (Asset asset : assetList) {
			Optional<AssetAssignment> currentAssignment = currentAssignments.stream().filter(a -> a.getAssetId().equals(asset.getId())).findFirst();
			if (currentAssignment.isPresent()) {
				asset.setCurrentAssignment(currentAssignment.get());
			}
		}
	}
}
