/*
 * Gives pay groups a lazily created singleton manager on the generic DataManager that names the
 * pay group endpoint and parses with PayGroupParser. Pay groups have no related records to load
 * and cannot be imported.
 */
package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.PayGroup;
import com.galleto.interfaces.file.parse.Parser;
import com.galleto.interfaces.file.parse.PayGroupParser;

import java.util.ArrayList;

public class PayGroupDataManager extends DataManager<PayGroup> {

	// singleton pattern 
    private static volatile PayGroupDataManager instance; 
    private PayGroupDataManager() {} 
	
    /**
     * Double-checked locking with the volatile field keeps concurrent first calls to one instance.
     */
    public static PayGroupDataManager getInstance() { 
        if (instance == null) { 
            synchronized (PayGroupDataManager.class) { 
                if (instance == null) { 
                    instance = new PayGroupDataManager(); 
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
	 * Imports of pay groups are rejected with UnsupportedOperationException.
	 */
	@Override
	public void loadImportData(ArrayList<Field> dataDefinitions, ArrayList<String[]> dataList) {
		throw new UnsupportedOperationException();		
	}

	@Override
	public String getDataServiceRequestString() {
		return DataEndpoint.PAY_GROUP.getEndpoint();
	}

	@Override
	public String getEntityType() {
		return null;
	}

	@Override
	public void loadAssociatedEntities(ArrayList<PayGroup> payGroups, boolean forceReload) {
		// PayGroups have no associations to load
	}

	@Override
	public Parser<PayGroup> getParser(ArrayList<PayGroup> payGroups) {
		return new PayGroupParser(payGroups);
	}
}
