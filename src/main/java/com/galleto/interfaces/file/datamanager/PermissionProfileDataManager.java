/*
 * Supplies the permission-profile specifics for DataManager, with one shared lazily built
 * instance, requests aimed at DataEndpoint.PERMISSION_PROFILE and parsing done by a
 * PermissionProfileParser, while imports are refused and no associated entities are loaded.
 */
package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.PermissionProfile;
import com.galleto.interfaces.file.parse.Parser;
import com.galleto.interfaces.file.parse.PermissionProfileParser;

import java.util.ArrayList;

public class PermissionProfileDataManager extends DataManager<PermissionProfile> {

	private static volatile PermissionProfileDataManager instance = null;
	
	private PermissionProfileDataManager() {
		
	}
	
	/**
	 * Creation happens at most once per lifetime of the field: threads that find it null recheck
	 * under the class lock before constructing, and the volatile field hands the built object to
	 * every thread.
	 */
	public static PermissionProfileDataManager getInstance() {
		
        if (instance == null) { 
        	
        	synchronized(PermissionProfileDataManager.class){
        		
                if (instance == null) { 
                	
                	instance = new PermissionProfileDataManager();
                } 
            } 
        } 
        return instance; 
    } 

	@Override
	public void destroy() {

		// After this, getInstance creates a new manager on its next call.
		instance = null;
	}

	@Override
	public void loadImportData(ArrayList<Field> fieldList, ArrayList<String[]> fieldValues) {

		// Any import attempt for permission profiles fails at once.
		throw new UnsupportedOperationException();
	}

	@Override
	public String getDataServiceRequestString() {
		
		return DataEndpoint.PERMISSION_PROFILE.getEndpoint();
	}

	@Override
	public String getEntityType() {

		return null;
	}

	@Override
	public void loadAssociatedEntities(ArrayList<PermissionProfile> permissionProfiles, boolean forceReload) {

		
	}

	@Override
	public Parser<PermissionProfile> getParser(ArrayList<PermissionProfile> permissionProfiles) {

		return new PermissionProfileParser(permissionProfiles);
	}

}
