/*
 * Supplies the role specifics for DataManager: a lazily created shared instance, requests to
 * DataEndpoint.ROLE and a RoleParser over the given list, while imports are refused and
 * loadAssociatedEntities does nothing.
 */
package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Role;
import com.galleto.interfaces.file.parse.Parser;
import com.galleto.interfaces.file.parse.RoleParser;

import java.util.ArrayList;

public class RoleDataManager extends DataManager<Role> {

	private static volatile RoleDataManager instance = null;
	
	private RoleDataManager() {
		
	}
	
	/**
	 * Double-checked locking on the class object; the inner null test prevents a second manager
	 * when two threads arrive together.
	 */
	public static RoleDataManager getInstance() {
		
        if (instance == null) { 
        	
        	synchronized(RoleDataManager.class){
        		
                if (instance == null) { 
                	
                	instance = new RoleDataManager();
                } 
            } 
        } 
        return instance; 
    } 

	@Override
	public void destroy() {

		// Resets the singleton so the next getInstance call builds another manager.
		instance = null;
	}

	@Override
	public void loadImportData(ArrayList<Field> fieldList, ArrayList<String[]> fieldValues) {

		// Role imports are not handled; every call throws.
		throw new UnsupportedOperationException();
	}

	@Override
	public String getDataServiceRequestString() {
		
		return DataEndpoint.ROLE.getEndpoint();
	}

	@Override
	public String getEntityType() {

		return null;
	}

	@Override
	public void loadAssociatedEntities(ArrayList<Role> roles, boolean forceReload) {

		
	}

	@Override
	public Parser<Role> getParser(ArrayList<Role> roles) {
		
		return new RoleParser(roles);
	}

}
