/*
 * Data manager for units of measure: a lazily built singleton that names the endpoint, entity type
 * and parser the base DataManager needs. It is read-only here, since imports are refused, and it
 * has no associated entities to load.
 */
package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.UnitMeasure;
import com.galleto.interfaces.file.parse.Parser;
import com.galleto.interfaces.file.parse.UnitMeasureParser;

import java.util.ArrayList;

public class UnitMeasureDataManager extends DataManager<UnitMeasure> {

	private static volatile UnitMeasureDataManager instance;

	private UnitMeasureDataManager() {
	}

	/**
	 * Double-checked locking: the volatile field lets threads skip the lock once the instance
	 * exists, and the second null check inside the lock stops two threads from each building one.
	 */
	public static UnitMeasureDataManager getInstance() {
		if (instance == null) {
			synchronized (UnitMeasureDataManager.class) {
				if (instance == null) {
					instance = new UnitMeasureDataManager();
				}
			}
		}
		return instance;
	}

	@Override
	public void destroy() {
		// Clearing the field means the next getInstance call builds a fresh manager.
		UnitMeasureDataManager.instance = null;
	}

	@Override
	public void loadImportData(ArrayList<Field> fieldList, ArrayList<String[]> fieldValues) {

		// Unit measures are not affected through imports
		throw new UnsupportedOperationException();
	}

	@Override
	public String getDataServiceRequestString() {
		// The query text asks for inactive and deleted units as well as active ones.
		return new StringBuilder(DataEndpoint.UNIT_MEASURE.getEndpoint())
				.append("includeInactiveData=true&includeDeletedData=true").toString();
	}

	@Override
	public String getEntityType() {
		return "UnitMeasure";
	}

	@Override
	public void loadAssociatedEntities(ArrayList<UnitMeasure> unitMeasures, boolean forceReload) {
		// No associated data to load
	}

	@Override
	public Parser<UnitMeasure> getParser(ArrayList<UnitMeasure> unitMeasures) {
		return new UnitMeasureParser(unitMeasures);
	}
}
