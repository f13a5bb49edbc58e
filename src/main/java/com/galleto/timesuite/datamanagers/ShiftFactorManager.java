/*
 * Keeps shift factors in memory as a list searched in order and a map keyed by shift factor name.
 * Both lookups walk the list from the front and return the first match or null. PayGroupsManager
 * uses the id lookup to resolve the shift factor id stored on a pay group.
 */
package com.galleto.timesuite.datamanagers;

import com.galleto.timesuite.db.MSSQLDatabase;
import com.galleto.timesuite.entity.ShiftFactor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ShiftFactorManager {
	public static int NAME_COL = 0;
	
	// field vars
	private MSSQLDatabase database;
	private ArrayList shiftFactorAL;
	private ArrayList deletedShiftFactorAL;
	private ArrayList shiftFactorNameAL;
	private HashMap shiftFactorMap;
	
	// methods
	// constructor
	public ShiftFactorManager(MSSQLDatabase database){
		this.database = database;
		shiftFactorAL = new ArrayList();
		shiftFactorNameAL = new ArrayList();
		deletedShiftFactorAL = new ArrayList();
		shiftFactorMap = new HashMap();
		
		loadShiftFactorData();
	}
	
	// no shift factor data is loaded yet
	private void loadShiftFactorData() {
	}
	
	// get shift factor by name
	public ShiftFactor getShiftFactorByName(String shiftFactorName){
		ShiftFactor foundShiftFactor = null;
		// search the list
		ShiftFactor shiftFactor;
		Iterator iter = shiftFactorAL.iterator();
		while(iter.hasNext()) {
			shiftFactor = (ShiftFactor)iter.next();
			// Exact, case-sensitive name match; null entries and entries with no name are skipped.
			if (shiftFactor != null && 
					shiftFactor.getShiftFactorName() != null &&
					shiftFactor.getShiftFactorName().compareTo(shiftFactorName)==0){
				foundShiftFactor = shiftFactor;
				break;
			}
		}
		return foundShiftFactor;
	}

	// find shift factor by id
	public ShiftFactor findShiftFactorById(int id){
		ShiftFactor foundShiftFactor = null;
		Iterator iter = shiftFactorAL.iterator();
		ShiftFactor shiftFactor;
		while(iter.hasNext()){
			shiftFactor = (ShiftFactor)iter.next();
			// The first match in list order is returned, so the most recently added entry with
			// this id wins.
			if (shiftFactor.getShiftFactorId() == id) {
				foundShiftFactor = shiftFactor;
				break;
			}
		}
		
		return foundShiftFactor;
	}
	
	// add a shift factor to the front of the list
	public void addNewShiftFactor(ShiftFactor shiftFactor){
		// Front insertion keeps newest entries first; the map replaces any earlier entry with the
		// same name.
		shiftFactorAL.add(0, shiftFactor);
		shiftFactorMap.put(shiftFactor.getShiftFactorName(), shiftFactor);
	}

	// accessor functions
	public ArrayList getShiftFactorAL() {
		return shiftFactorAL;
	}

	public void setShiftFactorAL(ArrayList shiftFactorAL) {
		// Only the list reference changes; the name list and map are left as they were.
		this.shiftFactorAL = shiftFactorAL;
	}

	public ArrayList getShiftFactorNameAL() {
		return shiftFactorNameAL;
	}

	public void setShiftFactorNameVec(ArrayList shiftFactorNameAL) {
		this.shiftFactorNameAL = shiftFactorNameAL;
	}

	public HashMap getShiftFactorCodesMap() {
		return shiftFactorMap;
	}

	public void setShiftFactorCodesMap(HashMap shiftFactorMap) {
		this.shiftFactorMap = shiftFactorMap;
	}
}
