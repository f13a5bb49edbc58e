/*
 * Keeps one shared store of devices read from the device endpoint, inactive and deleted records
 * included, and after each load also loads the employees and divisions those devices point to.
 * Fetching, caching and lookup come from the base class; this class supplies the endpoint, entity
 * type, parser and follow-up loads.
 */
package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.Device;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.parse.DeviceParser;
import com.galleto.interfaces.file.parse.Parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * The singleton data manager for Devices
 */
public class DeviceDataManager extends DataManager<Device> {
	
	private static volatile DeviceDataManager instance;
	
	private DeviceDataManager() {
		super();
	}
	
	/**
	 * Singleton DeviceDataManager instance getter
	 * @return The singleton DeviceDataManager instance
	 */
	public static DeviceDataManager getInstance() {
		// Double-checked locking: the volatile field lets threads that skip the lock see the fully
		// built instance.
		if (instance == null) {
			synchronized (DeviceDataManager.class) {
				if (instance == null) {
					instance = new DeviceDataManager(); 
				}
			}
		}
		return instance;
	}

	@Override
	public void destroy() {
		// The next getInstance call builds and registers a fresh manager.
		instance = null;
	}

	@Override
	public void loadImportData(ArrayList<Field> unused, ArrayList<String[]> unusedAgain) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getDataServiceRequestString() {
		return new StringBuilder(DataEndpoint.DEVICE.getEndpoint())
				.append("includeInactiveData=true&includeDeletedData=true")
				.toString();
	}

	@Override
	public String getEntityType() {
		return "Device";
	}

	@Override
	public void loadAssociatedEntities(ArrayList<Device> deviceList, boolean forceReload) throws IOException {
		// Sets collapse repeated IDs, so three devices in one division request that division once;
		// null or blank IDs are skipped.
		HashSet<String> administratorIds = new HashSet<String>();
		HashSet<String> divisionIds = new HashSet<String>();
		
		for (Device device : deviceList) {
			if (device.getAdministratorId() != null && !device.getAdministratorId().trim().isEmpty()) {
				administratorIds.add(device.getAdministratorId());
			}
			if (device.getDivisionId() != null && !device.getDivisionId().trim().isEmpty()) {
				divisionIds.add(device.getDivisionId());
			}
		}
		
		if (administratorIds.size() > 0) {
			// forceReload is passed on, so a forced device reload also reloads employees and
			// divisions; otherwise cached IDs are skipped.
			EmployeeDataManager.getInstance().loadDataByFieldValues(ByField.ID, administratorIds, forceReload);
		}
		if (divisionIds.size() > 0) {
			DivisionDataManager.getInstance().loadDataByFieldValues(ByField.ID, divisionIds, forceReload);
		}
	}

	@Override
	public Parser<Device> getParser(ArrayList<Device> deviceList) {
		return new DeviceParser(deviceList);
	}
	
}
