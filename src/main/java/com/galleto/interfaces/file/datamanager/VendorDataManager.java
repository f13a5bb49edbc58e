/*
 * Data manager for vendors: a lazily built singleton supplying the endpoint, entity type and
 * parser that DataManager uses. It rejects imports and loads no associated entities.
 */
package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Vendor;
import com.galleto.interfaces.file.parse.Parser;
import com.galleto.interfaces.file.parse.VendorParser;

import java.util.ArrayList;

public class VendorDataManager extends DataManager<Vendor> {

	private static volatile VendorDataManager instance;

	private VendorDataManager() {
	}

	/**
	 * The volatile field plus a second null check inside the synchronized block keep concurrent
	 * first calls from creating two managers.
	 */
	public static VendorDataManager getInstance() {
		if (instance == null) {
			synchronized (VendorDataManager.class) {
				if (instance == null) {
					instance = new VendorDataManager();
				}
			}
		}
		return instance;
	}

	@Override
	public void destroy() {
		// After this, getInstance creates a new manager on its next call.
		VendorDataManager.instance = null;
	}

	@Override
	public void loadImportData(ArrayList<Field> fieldList, ArrayList<String[]> fieldValues) {

		// Vendors are not affected through imports
		throw new UnsupportedOperationException();
	}

	@Override
	public String getDataServiceRequestString() {
		// The query text asks the service to return inactive and deleted vendors too.
		return new StringBuilder(DataEndpoint.VENDOR.getEndpoint())
				.append("includeInactiveData=true&includeDeletedData=true").toString();
	}

	@Override
	public String getEntityType() {
		return "Vendor";
	}

	@Override
	public void loadAssociatedEntities(ArrayList<Vendor> vendors, boolean forceReload) {
		// No associated data to load
	}

	@Override
	public Parser<Vendor> getParser(ArrayList<Vendor> vendors) {
		return new VendorParser(vendors);
	}
}
