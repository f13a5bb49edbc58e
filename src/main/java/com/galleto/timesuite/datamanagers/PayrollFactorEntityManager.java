/*
 * Keeps payroll factor entities in memory as a list searched in order and a map keyed by factor
 * name. The column constants give eleven consecutive indexes: the name first, then two blocks of
 * five. Lookups by name or by id walk the list from the front and return the first match or null.
 * PayGroupsManager uses the id lookup to resolve a group's payroll factor id.
 */
package com.galleto.timesuite.datamanagers;

import com.galleto.timesuite.db.MSSQLDatabase;
import com.galleto.timesuite.entity.PayrollFactorEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PayrollFactorEntityManager {
	/**
	 * Chained indexes give NAME_COL 0, OT1_DAY_COL 1 through OT1_SUN_COL 5, and OT2_DAY_COL 6
	 * through OT2_SUN_COL 10.
	 */
	public static final int NAME_COL = 0; // name
	public static final int OT1_DAY_COL = NAME_COL+1; // ot1 daily
	public static final int OT1_WEEK_COL = OT1_DAY_COL+1; // ot1 weekly
	public static final int OT1_CONSEC_COL = OT1_WEEK_COL+1;	// ot1 consecutive
	public static final int OT1_SAT_COL = OT1_CONSEC_COL+1;	// ot1 sat
	public static final int OT1_SUN_COL = OT1_SAT_COL+1;	// ot1 sun
	public static final int OT2_DAY_COL = OT1_SUN_COL+1; // ot2 daily
	public static final int OT2_WEEK_COL = OT2_DAY_COL+1; // ot2 weekly
	public static final int OT2_CONSEC_COL = OT2_WEEK_COL+1;	// ot2 consecutive
	public static final int OT2_SAT_COL = OT2_CONSEC_COL+1;	// ot2 sat
	public static final int OT2_SUN_COL = OT2_SAT_COL+1;	// ot2 sun
	
	// field vars
	private MSSQLDatabase database;
	private ArrayList payrollFactorAL;
	private ArrayList deletedPayrollFactorAL;
	private ArrayList payrollFactorNameAL;
	private HashMap payrollFactorMap;
	
	// methods
	// constructor
	public PayrollFactorEntityManager(MSSQLDatabase database){
		this.database = database;
		payrollFactorAL = new ArrayList();
		payrollFactorNameAL = new ArrayList();
		deletedPayrollFactorAL = new ArrayList();
		payrollFactorMap = new HashMap();
		
		loadPayrollFactorData();
	}
	
	// no payroll factor data is loaded yet
	private void loadPayrollFactorData() {
	}
	
	// get payroll factor by name
	public PayrollFactorEntity getPayrollFactorByName(String payrollFactorName){
		PayrollFactorEntity foundPayfactorEntity = null;
		// search the list
		PayrollFactorEntity payfactorEntity;
		Iterator iter = payrollFactorAL.iterator();
		while(iter.hasNext()) {
			payfactorEntity = (PayrollFactorEntity)iter.next();
			// Exact, case-sensitive match; null entries and entries with no name are skipped.
			if (payfactorEntity != null && 
					payfactorEntity.getPayrollFactorName() != null &&
					payfactorEntity.getPayrollFactorName().compareTo(payrollFactorName)==0){
				foundPayfactorEntity = payfactorEntity;
				break;
			}
		}
		return foundPayfactorEntity;
	}

	// find payroll factor by id
	public PayrollFactorEntity findPayrollFactorById(int id){
		PayrollFactorEntity foundPayfactorEntity = null;
		Iterator iter = payrollFactorAL.iterator();
		PayrollFactorEntity pCode;
		while(iter.hasNext()){
			pCode = (PayrollFactorEntity)iter.next();
			// The first entry with this id wins; because new entries are inserted at index 0, the
			// most recently added one is found.
			if (pCode.getPayrollFactorId() == id) {
				foundPayfactorEntity = pCode;
				break;
			}
		}
		
		return foundPayfactorEntity;
	}
	
	// add a payroll factor to the front of the list
	public void addNewPayrollFactor(PayrollFactorEntity payfactorEntity){
		// Adding at the front makes this entry shadow older ones with the same id or name in
		// lookups; the map keeps only the latest entry for each name.
		payrollFactorAL.add(0, payfactorEntity);
		payrollFactorMap.put(payfactorEntity.getPayrollFactorName(), payfactorEntity);
	}

	// accessor functions
	public ArrayList getPayrollFactorAL() {
		// Returns the live list, so changes a caller makes are seen by both lookups.
		return payrollFactorAL;
	}

	public void setPayrollFactorAL(ArrayList payrollFactorAL) {
		// Replacing the list does not rebuild the name list or the map.
		this.payrollFactorAL = payrollFactorAL;
	}

	public ArrayList getPayrollFactorNameAL() {
		return payrollFactorNameAL;
	}

	public void setPayrollFactorNameVec(ArrayList payrollFactorNameAL) {
		this.payrollFactorNameAL = payrollFactorNameAL;
	}

	public HashMap getPayrollFactorCodesMap() {
		return payrollFactorMap;
	}

	public void setPayrollFactorCodesMap(HashMap payrollFactorMap) {
		this.payrollFactorMap = payrollFactorMap;
	}
}
