/*
 * Singleton data manager for address records: it builds the address request that also asks for
 * inactive and deleted data, and wraps a given list in an AddressParser. Import throws
 * UnsupportedOperationException, and loading associated entities does nothing.
 */
package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.Address;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.parse.AddressParser;
import com.galleto.interfaces.file.parse.Parser;

import java.util.ArrayList;

public class AddressDataManager extends DataManager<Address> {
	private static volatile AddressDataManager instance;
	
	private AddressDataManager() {}
	
	/**
	 * Double-checked locking: the unlocked check keeps the usual path lock-free, the second check
	 * under the class lock stops two racing threads from each building an instance, and the
	 * volatile field publishes the finished object.
	 */
	public static AddressDataManager getInstance() {
		if (instance == null) {
			synchronized (AddressDataManager.class) {
				if (instance == null) {
					instance = new AddressDataManager();
				}
			}
		}
		return instance;
	}

	@Override
	public void destroy() {
		// Clearing the field makes the next getInstance call build a fresh instance; callers
		// already holding the old reference keep using it.
		instance = null;
	}
	
	@Override
	public void loadImportData(ArrayList<Field> fieldList, ArrayList<String[]> fieldValues) {
		throw new UnsupportedOperationException();	
	}
	
	@Override
	public String getDataServiceRequestString() {
		return new StringBuilder(DataEndpoint.ADDRESS.getEndpoint())
				.append("includeInactiveData=true&includeDeletedData=true")
				.toString();
	}

	@Override
	public String getEntityType() {
		return null;
	}
	
	@Override
	public void loadAssociatedEntities(ArrayList<Address> tList, boolean forceReload) {}

	@Override
	public Parser<Address> getParser(ArrayList<Address> tList) {
		return new AddressParser(tList);
	}
}
