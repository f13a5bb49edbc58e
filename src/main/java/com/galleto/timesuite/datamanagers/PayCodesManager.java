/*
 * Holds an in-memory catalogue of pay codes for one company: a list searched in order, plus a map
 * keyed by pay type name. The constructor reads the active company from the CompanyManager
 * singleton once, before any lookup runs, and then calls the loader. Each lookup walks the list
 * from the front and returns the first match or null. New entries go to the front of the list, so
 * they win over older entries with the same name or id.
 */
package com.galleto.timesuite.datamanagers;

import com.galleto.timesuite.db.MSSQLDatabase;
import com.galleto.timesuite.entity.Company;
import com.galleto.timesuite.entity.PayCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PayCodesManager {
	/**
	 * Column indexes run from 0 to 6, each one built on the previous one, so inserting a column
	 * shifts every index after it.
	 */
	public static final int NAME_COL = 0; // name
	public static final int CODE_COL = NAME_COL+1; // code
	public static final int OT1CODE_COL = CODE_COL+1; // ot1 code
	public static final int OT2CODE_COL = OT1CODE_COL+1; // ot2 code
	public static final int REGRATE_COL = OT2CODE_COL+1; // reg rate
	public static final int OT1RATE_COL = REGRATE_COL+1; // ot1 rate
	public static final int OT2RATE_COL = OT1RATE_COL+1; // ot2 rate
	
	// field vars
	private MSSQLDatabase database;
	private ArrayList payCodesAL;
	private ArrayList deletedPayCodesAL;
	private ArrayList payCodesNameAL;
	private HashMap payCodesMap;
	private Company company;
	private CompanyManager compManager;
	
	// methods
	// constructor
	public PayCodesManager(MSSQLDatabase database){
		this.database = database;
		payCodesAL = new ArrayList();
		payCodesNameAL = new ArrayList();
		deletedPayCodesAL = new ArrayList();
		payCodesMap = new HashMap();
		
		compManager = CompanyManager.getInstance();
		// The company is read once here, and getPayCodesByName filters on its id, so if the active
		// company changes later this instance does not see the change.
		company = compManager.getActiveCompany();
		
		loadPayCodesData();
	}
	
	// no pay codes data is loaded yet
	private void loadPayCodesData() {
	
	}
	
	// get pay codes by name
	public PayCodes getPayCodesByName(String payCodesName){
		PayCodes foundPayCodes = null;
		// search the list
		PayCodes payCodes;
		Iterator iter = payCodesAL.iterator();
		while(iter.hasNext()) {
			payCodes = (PayCodes)iter.next();
			// Matching needs an exact, case-sensitive name (compareTo equal to 0) and the captured
			// company's id; null entries and entries with no name are skipped.
			if (payCodes != null && 
					payCodes.getPayTypeName() != null &&
					payCodes.getPayTypeName().compareTo(payCodesName)==0 &&
					payCodes.getCompanyID() == company.getCompanyId()){
				foundPayCodes = payCodes;
				break;
			}
		}
		return foundPayCodes;
	}
	
	// get pay code by id
	public PayCodes findPayCodeById(int id){
		PayCodes foundPayCode = null;
		Iterator iter = payCodesAL.iterator();
		PayCodes pCode;
		while(iter.hasNext()){
			pCode = (PayCodes)iter.next();
			// Used by PayGroupsManager.getPayCodes with the pay code id stored on a pay group;
			// there is no company filter here, unlike the name lookup.
			if (pCode.getPayTypeId() == id) {
				foundPayCode = pCode;
				break;
			}
		}
		
		return foundPayCode;
	}
	
	// add pay codes to the front of the list
	public void addNewPayCodes(PayCodes payCodes){
		// The list may keep several entries with the same name, with the newest first, while the
		// map keeps only the latest one for each name.
		payCodesAL.add(0, payCodes);
		payCodesMap.put(payCodes.getPayTypeName(), payCodes);
	}

	// accessor functions
	public ArrayList getPayCodesAL() {
		// Returns the live list, so changes a caller makes are seen by both lookups.
		return payCodesAL;
	}

	public void setPayCodesAL(ArrayList payCodesAL) {
		// Only the list is replaced; the name list and map stay as they were, so they can drift
		// from the list.
		this.payCodesAL = payCodesAL;
	}

	public ArrayList getPayCodesNameAL() {
		return payCodesNameAL;
	}

	public void setPayCodesNameVec(ArrayList payCodesNameAL) {
		this.payCodesNameAL = payCodesNameAL;
	}

	public HashMap getPayCodesMap() {
		return payCodesMap;
	}

	public void setPayCodesMap(HashMap payCodesMap) {
		this.payCodesMap = payCodesMap;
	}
}
