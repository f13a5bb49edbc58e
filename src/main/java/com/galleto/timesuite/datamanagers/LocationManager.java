/*
 * Keeps locations in active and inactive lists and in maps keyed by integer id, UUId and external
 * id, along with the database handle passed in. The constructor calls refreshLocationData, which
 * only delegates to loadLocationData, whose body is empty. The two lists can be set through their
 * setters.
 */
package com.galleto.timesuite.datamanagers;

import com.galleto.timesuite.entity.Location;
import com.galleto.timesuite.db.MSSQLDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class LocationManager 
{
	private MSSQLDatabase database = null;
	private ArrayList<Location> locationAL 		 = null;
	private ArrayList<Location> inactiveLocation = null;
	private HashMap<Integer, Location> locationIdMap = null;	
	private HashMap<String, Location> locationUUIdMap = null;
	/**
	 * Maps an external id to a location UUId. It is filled only through putExternalIdUUIdMap,
	 * where a repeated external id replaces the earlier UUId.
	 */
	private HashMap<String, String> locExternalIdUUIdMap = null;
	
	/**
	 * @param database
	 */
	public LocationManager(MSSQLDatabase database)
	{
		this.database = database;
		refreshLocationData();
	}

	private void loadLocationData()
	{
	}

	public void refreshLocationData() {
	    loadLocationData();
	}
	
	
	public Location findLocationById(int id) 
	{		
		return locationIdMap.get(id);
	}
	
    public Location findLocationByUUId(String uuId) 
    {
        return locationUUIdMap.get(uuId);
    }
    
    public void putExternalIdUUIdMap(String externalId,String uuId)
    {
    	locExternalIdUUIdMap.put(externalId, uuId);
    }
    
    public String findLocUUIdByExternalId(String externalId) 
    {
        return locExternalIdUUIdMap.get(externalId);
    }

	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes to it are seen here
	 * too.
	 */
	public ArrayList<Location> getLocationAL() {
		return locationAL;
	}

	public void setLocationAL(ArrayList<Location> locationAL) {
		this.locationAL = locationAL;
	}

	/**
	 * A separate list for inactive locations, set only through setInactiveLocation.
	 */
	public ArrayList<Location> getInactiveLocation() {
		return inactiveLocation;
	}

	public void setInactiveLocation(ArrayList<Location> inactiveLocation) {
		this.inactiveLocation = inactiveLocation;
	}

}
