package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.Division;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.parse.DivisionParser;
import com.galleto.interfaces.file.parse.Parser;

import java.util.ArrayList;

/**
 * Single shared instance per process, created lazily on first getInstance call.
 */
public class DivisionDataManager extends DataManager<Division> {

	private static volatile DivisionDataManager instance;

	private DivisionDataManager() {
	}

	public static DivisionDataManager getInstance() {
		if (instance == null) {
			// Double-checked locking: the volatile field keeps a second thread from seeing a
			// half-built instance, and the inner null check stops two threads that both passed the
			// outer check from each creating one.
			synchronized (DivisionDataManager.class) {
				if (instance == null) {
					instance = new DivisionDataManager();
				}
			}
		}
		return instance;
	}

	@Override
	public void destroy() {
		// The next getInstance call builds a fresh manager. Callers still holding the old
		// reference keep using the old object.
		DivisionDataManager.instance = null;
	}

	@Override
	public void loadImportData(ArrayList<Field> fieldList, ArrayList<String[]> fieldValues) {

		// Divisions are not affected through imports
		throw new UnsupportedOperationException();
	}

	@Override
	public String getDataServiceRequestString() {
		return new StringBuilder(DataEndpoint.DIVISION.getEndpoint())
				.append("includeInactiveData=true&includeDeletedData=true").toString();
	}

	@Override
	public String getEntityType() {
		return "Division";
	}

	@Override
	public void loadAssociatedEntities(ArrayList<Division> divisions, boolean forceReload) {
		// No associated data to load
	}

	@Override
	public Parser<Division> getParser(ArrayList<Division> divisions) {
		return new DivisionParser(divisions);
	}

	/**
	 * Get the Division name, or an empty string if the division is null.
	 */
	public static String getDivisionName(Division division) {
		// A non-null division returns getName as is, so the result can still be null when the
		// division has no name.
		String name = "";
		if (division != null) {
			name = division.getName();
		}
		return name;
	}

	/**
	 * Get the Division ID, or an empty string if the division is null.
	 */
	public static String getDivisionId(Division division) {
		String id = "";
		if (division != null) {
			id = division.getId();
		}
		return id;
	}
}
