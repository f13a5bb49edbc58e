/*
 * Supplies groupings to the generic DataManager: a lazily created singleton that names the
 * grouping endpoint, reports the entity type "Grouping" and parses with GroupingParser. Groupings
 * have no related records to fetch, and importing them is not supported.
 */
package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Grouping;
import com.galleto.interfaces.file.parse.GroupingParser;
import com.galleto.interfaces.file.parse.Parser;

import java.util.ArrayList;

public class GroupingDataManager extends DataManager<Grouping> {

	// singleton pattern 
    private static volatile GroupingDataManager instance; 
    private GroupingDataManager() {} 
	
    /**
     * Double-checked locking on the class, relying on the volatile field, so concurrent first
     * calls still produce a single instance.
     */
    public static GroupingDataManager getInstance() { 
        if (instance == null) { 
            synchronized (GroupingDataManager.class) { 
                if (instance == null) { 
                    instance = new GroupingDataManager(); 
                } 
            } 
        } 
        return instance; 
    } 
    
    /**
     * After this the next getInstance call creates a fresh manager.
     */
    @Override
	public void destroy() {
    	instance = null;
	}

	public String getDataServiceRequestString() {
		return DataEndpoint.GROUPING.getEndpoint();
	}
	
	public String getEntityType() {
		return "Grouping";
	}

	/**
	 * Any import attempt fails with UnsupportedOperationException.
	 */
	@Override
	public void loadImportData(ArrayList<Field> dataDefinitions, ArrayList<String[]> dataList) {
		throw new UnsupportedOperationException();
		
	}

	@Override
	public void loadAssociatedEntities(ArrayList<Grouping> divisions, boolean forceReload) {
		// Groupings have nothing to load
	}
	
	@Override
	public Parser<Grouping> getParser(ArrayList<Grouping> groupings) {
		return new GroupingParser(groupings);
	}
}
