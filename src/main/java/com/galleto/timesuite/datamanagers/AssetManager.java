/*
 * Holds an asset list together with the active company taken from CompanyManager and the database
 * handle given at construction. loadAssetData has an empty body, so the list keeps whatever it
 * holds after construction.
 */
package com.galleto.timesuite.datamanagers;

import com.galleto.timesuite.db.MSSQLDatabase;
import com.galleto.timesuite.entity.Asset;
import com.galleto.timesuite.entity.Company;

import java.util.ArrayList;
import java.util.Iterator;

public class AssetManager
{
	private MSSQLDatabase database = null;
	/**
	 * Raw list of Asset objects, created empty in the constructor.
	 */
	private ArrayList assetAL = null;
	private CompanyManager compManager = null;
	private Company company = null;
	/**
	 * @param database
	 */
	public AssetManager(MSSQLDatabase database)
	{
		this.database = database;
		assetAL = new ArrayList();
		// Construction depends on CompanyManager's shared instance, and the company is read once
		// here and never refreshed.
		compManager = CompanyManager.getInstance();
		company = compManager.getActiveCompany();
		loadAssetData();
	}
	
	private void loadAssetData()
	{
	}	
	
	/**
	 * @param id
	 * @return always null
	 */
	public Asset findAssetById(int id) 
	{
		Asset lcAsset = null;
	    Asset foundAsset = null;
	    // Scans the list in order, comparing getAssetId with id and stopping at the first match.
	    Iterator iter = assetAL.iterator();
	    while ( iter.hasNext() )
	    {
	    	lcAsset = (Asset) iter.next();
	        if ( lcAsset.getAssetId() == id) 
	        {           
	        	foundAsset = lcAsset;
	        	break;
	        }
	    }
	    
	    return null;
	}		
}
