/*
 * Loads locations on demand from an endpoint request that expands budgets and permitted task ids
 * and includes inactive and deleted records. It then has other managers load what each location
 * points to: departments, divisions, pay groups, addresses, budget tasks and parent locations not
 * already in hand. Once parents are loaded, each location gets a colon-joined full path name,
 * built by walking up its parent chain, and its address object. Import rows are scanned first so
 * the locations, departments, divisions and pay groups they name are fetched in bulk, and full
 * loading is switched off.
 */
package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.dto.Budget;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.parse.LocationParser;
import com.galleto.interfaces.file.parse.Parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.function.Predicate;

public class LocationDataManager extends DataManager<Location> {

    // singleton pattern 
	private static volatile LocationDataManager instance; 
	
    private LocationDataManager() {} 
    
    /**
     * Double-checked locking with the volatile field, so concurrent first calls still yield one
     * instance.
     */
    public static LocationDataManager getInstance() { 
        if (instance == null) { 
            synchronized (LocationDataManager.class) { 
                if (instance == null) { 
                    instance = new LocationDataManager(); 
                } 
            } 
        } 
        return instance; 
    } 

	/**
	 * Clearing the field makes the next getInstance call build a new manager.
	 */
	@Override
	public void destroy() {
		instance = null;
	}

	/**
	 * The expand and include options are appended straight onto the endpoint text with no
	 * separator added here, so whatever must precede $expand has to come from the endpoint string.
	 */
	public String getDataServiceRequestString() {
		StringBuilder endpoint = new StringBuilder(DataEndpoint.LOCATION.getEndpoint());
		endpoint.append("$expand=budget,permittedTaskIds");
		endpoint.append("&includeInactiveData=true&includeDeletedData=true");
		return endpoint.toString();
	}

	@Override
	public Parser<Location> getParser(ArrayList<Location> locations) {
		return new LocationParser(locations);
	}
	
	/**
	 * Rows whose column count differs from fieldList are skipped whole. In the rest, each column's
	 * field id picks the set: ids 5 and 50 feed external ids, 9 codes, 13 department names, 15
	 * division names and 35 pay group names, and blank values are ignored. Each non-empty set is
	 * then loaded with forceReload true: locations by EXTERNAL_ID and CODE on this manager, the
	 * others by NAME on their managers.
	 */
	public void loadImportData(ArrayList<Field> fieldList, ArrayList<String[]> fieldValues) throws IOException {
		
		HashSet<String> locationExternalIds = new HashSet<String>();
		HashSet<String> locationCodes = new HashSet<String>();
		HashSet<String> departmentNames = new HashSet<String>();
		HashSet<String> divisionNames = new HashSet<String>();
		HashSet<String> payGroupNames = new HashSet<String>();
		
		for(String[] locationData : fieldValues ) {
			if(locationData.length == fieldList.size()) {
				for(int i=0; i<fieldList.size(); i++) {
					Field field = fieldList.get(i);
					
					if(field.getId().equals("5") || field.getId().equals("50")) {
						String externalId = locationData[i];
						if( externalId != null && !externalId.trim().isEmpty()) {
							locationExternalIds.add(externalId);
						}
					}
					else if(field.getId().equals("9")) {
						String code = locationData[i];
						if( code != null && !code.trim().isEmpty()) {
							locationCodes.add(code);
						}
					}
					else if(field.getId().equals("13")) {
						String department = locationData[i];
						if( department != null && !department.trim().isEmpty()) {
							departmentNames.add(department);
						}
					}
					else if(field.getId().equals("15")) {
						String division = locationData[i];
						if( division != null && !division.trim().isEmpty()) {
							divisionNames.add(division);
						}
					}
					else if(field.getId().equals("35")) {
						String payGroup = locationData[i];
						if( payGroup != null && !payGroup.trim().isEmpty()) {
							payGroupNames.add(payGroup);
						}
					}
				}
			}
		}
		
		if(locationExternalIds.size() > 0) {
			loadDataByFieldValues(ByField.EXTERNAL_ID, locationExternalIds, true);
		}
		
		if(locationCodes.size() > 0) {
			loadDataByFieldValues(ByField.CODE, locationCodes, true);
		}
		
		if(departmentNames.size() > 0) {
			DepartmentDataManager.getInstance().loadDataByFieldValues(ByField.NAME, departmentNames, true);
		}
		
		if(divisionNames.size() > 0) {
			DivisionDataManager.getInstance().loadDataByFieldValues(ByField.NAME, divisionNames, true);
		}

		if(payGroupNames.size() > 0) {
			PayGroupDataManager.getInstance().loadDataByFieldValues(ByField.NAME, payGroupNames, true);
		}
		
	}

	
	@Override
	public boolean disableFullLoading() {
		return true;  // just load Locations that we need...
	}

	@Override
	public String getEntityType() {
		return "Location";
	}
	
	/**
	 * Same as the filtered variant with a null filter.
	 */
	public void loadAssociatedEntities(ArrayList<Location> locations, boolean forceReload) throws IOException {
		loadAssociatedEntitiesFiltered(locations, forceReload, null);
	}

	/**
	 * Collects distinct non-blank related ids from every location, and the task id of each budget,
	 * then loads them per manager before filling in full names and addresses. A parent id is only
	 * queued when that parent is not itself in the list: for [A with parent B, B], A queues B and
	 * B then removes it, and for [B, A] B is already processed so it is never queued.
	 * removeIfFilter reaches only the parent-location load.
	 */
	public void loadAssociatedEntitiesFiltered(ArrayList<Location> locations, boolean forceReload, Predicate<Location> removeIfFilter) throws IOException {
		
		HashSet<String> departmentIds = new HashSet<String>();
		HashSet<String> divisionIds = new HashSet<String>();
		HashSet<String> parentLocationIds = new HashSet<String>();
		HashSet<String> payGroupIds = new HashSet<String>();
		HashSet<String> addressIds = new HashSet<String>();
		HashSet<String> taskIds = new HashSet<String>();
		HashSet<String> processedLocationIds = new HashSet<String>();
		
		for(Location location : locations ) {
			String location_id = location.getId();
			processedLocationIds.add(location_id); // do this for all...
			if(parentLocationIds.contains(location_id)) {
				parentLocationIds.remove(location_id); // need in case a parent was added above this.
			}
			if(Utils.notEmpty(location.getDepartment_id())) {
				departmentIds.add(location.getDepartment_id());
			}
			if(Utils.notEmpty(location.getDivision_id())) {
				divisionIds.add(location.getDivision_id());
			}
			String parent_id = location.getParent_id();
			if(Utils.notEmpty(parent_id) && !processedLocationIds.contains(parent_id)) {
				parentLocationIds.add(parent_id); // if we already have this ignore it.
			}
			if(Utils.notEmpty(location.getPayGroupId())) {
				payGroupIds.add(location.getPayGroupId());
			}
			if(Utils.notEmpty(location.getAddress_id())) {
				addressIds.add(location.getAddress_id());
			}
			if(location.getBudgets() != null) {
				for(Budget budget : location.getBudgets()) {
					if(Utils.notEmpty(budget.getTask_id())) {
						taskIds.add(budget.getTask_id());
					}
				}
			}
			
		}
		
		if(!departmentIds.isEmpty()) {
			DepartmentDataManager.getInstance().loadDataByFieldValues(ByField.ID, departmentIds, forceReload);
		}
		
		if(!divisionIds.isEmpty()) {
			DivisionDataManager.getInstance().loadDataByFieldValues(ByField.ID, divisionIds, forceReload);
		}
		
		if(!parentLocationIds.isEmpty()) {
			loadDataByFieldValuesFiltered(ByField.ID, parentLocationIds, forceReload, removeIfFilter);
		}
		
		if(!payGroupIds.isEmpty()) {
			PayGroupDataManager.getInstance().loadDataByFieldValues(ByField.ID, payGroupIds, forceReload);
		}

		if(!addressIds.isEmpty()) {
			AddressDataManager.getInstance().loadDataByFieldValues(ByField.ID, addressIds, forceReload);
		}

		if(!taskIds.isEmpty()) {
			TaskDataManager.getInstance().loadDataByFieldValues(ByField.ID, taskIds, forceReload);
		}
		
		// now that the parents are loaded, set the full path names and addresses
		for(Location location : locations ) {
			// Must come after the parent load above, because getFullPathName looks each ancestor
			// up through getDataByFieldValue.
			location.setFullName(getFullPathName(location));
			// Only non-blank address ids are looked up, the same ones queued for loading above.
			if(location.getAddress_id() != null && !location.getAddress_id().trim().isEmpty()) {
				location.setAddress(AddressDataManager.getInstance().getDataByFieldValue(ByField.ID, location.getAddress_id()));
			}
			
		}

	}
	
	/**
	 * Recurses up the parent chain, putting each ancestor's name in front with a colon, so C under
	 * B under A gives "A:B:C". It stops at a null parent id or at a parent that cannot be found,
	 * which cuts the path at the last ancestor found.
	 */
	private String getFullPathName(Location location) throws IOException {
		String fullPathName = location.getName();
		if(location.getParent_id() != null) {
			Location parent = getDataByFieldValue(ByField.ID, location.getParent_id());
			if(parent != null) {
				fullPathName = getFullPathName(parent) + ":" + fullPathName;
			}
		}
		return fullPathName;
	}
		
}
