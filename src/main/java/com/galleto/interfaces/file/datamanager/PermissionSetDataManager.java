/*
 * Supplies the permission-set specifics for DataManager: a shared instance built on first use, the
 * DataEndpoint.PERMISSION_SET request string and a PermissionSetParser for each list, with imports
 * refused and no related records loaded.
 */
package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.PermissionSet;
import com.galleto.interfaces.file.parse.Parser;
import com.galleto.interfaces.file.parse.PermissionSetParser;

import java.util.ArrayList;

public class PermissionSetDataManager extends DataManager<PermissionSet> {
		
	private static volatile PermissionSetDataManager instance = null;
	
	private PermissionSetDataManager() {
		
	}
	
	/**
	 * The unlocked null check keeps later calls cheap; the locked recheck ensures only one manager
	 * is constructed when several threads race on the first call.
	 */
	public static PermissionSetDataManager getInstance() {
		
        if (instance == null) { 
        	
        	synchronized(PermissionSetDataManager.class){
        		
                if (instance == null) { 
                	
                	instance = new PermissionSetDataManager();
                } 
            } 
        } 
        return instance; 
    } 

	@Override
	public void destroy() {

		// Dropping the shared reference lets the next getInstance call start over with a new
		// manager.
		instance = null;
	}

	@Override
	public void loadImportData(ArrayList<Field> fieldList, ArrayList<String[]> fieldValues) {

		// Permission-set imports are not handled and always throw.
		throw new UnsupportedOperationException();
	}

	@Override
	public String getDataServiceRequestString() {
		
		return DataEndpoint.PERMISSION_SET.getEndpoint();
	}

	@Override
	public String getEntityType() {

		return null;
	}

	@Override
	public void loadAssociatedEntities(ArrayList<PermissionSet> permissionSets, boolean forceReload) {


		
	}

	@Override
	public Parser<PermissionSet> getParser(ArrayList<PermissionSet> permissionSets) {

		return new PermissionSetParser(permissionSets);
	}

}
