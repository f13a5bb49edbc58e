/*
 * Links each pay group to its shift factor, pay codes and payroll factor, using three child
 * managers that the constructor creates. Each per-group getter first finds the group by id, then
 * asks the matching child manager for the id stored on the group. If either step misses, it
 * returns null, or 0 for the default shift. getActiveShiftFactor combines these lookups to choose
 * one shift factor for an employee at a location, checked in a fixed order of precedence.
 */
package com.galleto.timesuite.datamanagers;

import com.galleto.timesuite.entity.Employee;
import com.galleto.timesuite.entity.Location;
import com.galleto.timesuite.db.MSSQLDatabase;
import com.galleto.timesuite.entity.Company;
import com.galleto.timesuite.entity.PayCodes;
import com.galleto.timesuite.entity.PayGroups;
import com.galleto.timesuite.entity.PayrollFactorEntity;
import com.galleto.timesuite.entity.ShiftFactor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PayGroupsManager {
	public static int NAME_COL = 0;
	
	// field vars
	private MSSQLDatabase database;
	private ArrayList payGroupsAL;
	private ArrayList deletedPayGroupsAL;
	private ArrayList payGroupsNameAL;
	private HashMap payGroupsMap;
	private PayCodesManager payCodesManager;
	private ShiftFactorManager shiftManager;
	private PayrollFactorEntityManager payFactorManager;
	
	// methods
	// constructor
	public PayGroupsManager(MSSQLDatabase database){
		this.database = database;
		// Each instance builds its own child managers, so their lists are separate from other
		// instances; constructing PayCodesManager here fixes which company its name lookups use.
		payCodesManager = new PayCodesManager(database);
		shiftManager = new ShiftFactorManager(database);
		payFactorManager = new PayrollFactorEntityManager(database);
		
		payGroupsAL = new ArrayList();
		payGroupsNameAL = new ArrayList();
		deletedPayGroupsAL = new ArrayList();
		payGroupsMap = new HashMap();
		
		loadPayGroupsData();
	}
	
	// no pay groups data is loaded yet
	private void loadPayGroupsData() {
	}
	
	// find pay group by name
	public PayGroups findPayGroupsByName(String payGroupsName){
		PayGroups foundPayGroups = null;
		// search the list
		PayGroups payGroups;
		Iterator iter = payGroupsAL.iterator();
		while(iter.hasNext()) {
			payGroups = (PayGroups)iter.next();
			// Name matching is exact and case-sensitive, while the code lookup below ignores case.
			if (payGroups != null && 
					payGroups.getPayGroupsName() != null &&
					payGroups.getPayGroupsName().compareTo(payGroupsName)==0){
				foundPayGroups = payGroups;
				break;
			}
		}
		return foundPayGroups;
	}

	// find pay group by code
	public PayGroups findPayGroupsByCode(String payGroupsCode){
		PayGroups foundPayGroups = null;
		// search the list
		PayGroups payGroups;
		Iterator iter = payGroupsAL.iterator();
		while(iter.hasNext()) {
			payGroups = (PayGroups)iter.next();
			if (payGroups != null && 
					payGroups.getPayGroupsCode() != null &&
					payGroups.getPayGroupsCode().equalsIgnoreCase(payGroupsCode)){
				foundPayGroups = payGroups;
				break;
			}
		}
		return foundPayGroups;
	}

	// find pay group by id
	public PayGroups findPayGroupsById(int id){
		PayGroups foundPayGroups = null;
		// search the list
		PayGroups payGroups;
		Iterator iter = payGroupsAL.iterator();
		while(iter.hasNext()) {
			payGroups = (PayGroups)iter.next();
			// The first match in list order wins, and newer groups sit at the front.
			if (payGroups.getPayGroupsId() == id){
				foundPayGroups = payGroups;
				break;
			}
		}
		return foundPayGroups;
	}
	
	// get shift factor
	public ShiftFactor getShiftFactor(int payGroupId){
		// Returns null both when the group is missing and when its shift factor id is not in the
		// shift manager's list.
		PayGroups payGroup = findPayGroupsById(payGroupId);
		if (payGroup != null)
			return shiftManager.findShiftFactorById(payGroup.getShiftFactorId());
		return null;
	}
	
	// get paycodes
	public PayCodes getPayCodes(int payGroupId){
		PayGroups payGroup = findPayGroupsById(payGroupId);
		if (payGroup != null)
			return payCodesManager.findPayCodeById(payGroup.getPayCodeId());
		return null;
	}
	
	// get payroll factor
	public PayrollFactorEntity getParollFactorEntity(int payGroupId){
		PayGroups payGroup = findPayGroupsById(payGroupId);
		if (payGroup != null)
			return payFactorManager.findPayrollFactorById(payGroup.getPayrollFactorId());
		return null;
	}
	
	// get default shift
	public int getDefaultShift(int payGroupId){
		// Returns 0 for an unknown group, which a caller cannot tell apart from a group whose
		// shift is 0.
		PayGroups payGroup = findPayGroupsById(payGroupId);
		if (payGroup != null)
			return payGroup.getShift();
		else
			return 0;
	}
	
	/**
	 * All four candidate factors are looked up before the choice is made, and company, emp and loc
	 * are dereferenced, so none of them may be null. Returns null when no candidate is found.
	 */
	public ShiftFactor getActiveShiftFactor(Company company, Employee emp, Location loc){
		// get the shift factors if any
		ShiftFactor foundShiftFactor = null;
		ShiftFactor jobShiftFactor = getShiftFactor(loc.getPayGroupsId());
		ShiftFactor empShiftFactor = getShiftFactor(emp.getPayGroupsId());
		ShiftFactor unionShiftFactor = null;
		ShiftFactor compShiftFactor = null;
		int unionShift = 0;
		// A null, empty or whitespace-only union skips the union lookup; otherwise the union
		// string is matched, ignoring case, against pay group codes.
		if (emp.getUnion() != null && !emp.getUnion().trim().equalsIgnoreCase("")){
			PayGroups unionPayGroup = findPayGroupsByCode(emp.getUnion());
			if (unionPayGroup != null)
				unionShiftFactor = getShiftFactor(unionPayGroup.getPayGroupsId());
			
		}
		compShiftFactor = getShiftFactor(company.getPayGroupId());
		
		// Precedence runs employee (only when its getAlMorningUse() is 1), then location, then
		// union, then company. For example, if the employee factor's flag is 0, the location has
		// none and a union factor exists, the union factor is chosen.
		if (empShiftFactor != null && empShiftFactor.getAlMorningUse() == 1)
			foundShiftFactor = empShiftFactor;
		else if (jobShiftFactor != null)
			foundShiftFactor = jobShiftFactor;
		else if (unionShiftFactor != null)
			foundShiftFactor = unionShiftFactor;
		else if (compShiftFactor != null)
			foundShiftFactor = compShiftFactor;
		
		return foundShiftFactor;
	}
	
	// add a pay group to the front of the list
	public void addNewPayGroups(PayGroups payGroups){
		// The map is keyed by group name, even though its getter is named for codes; a later group
		// with the same name replaces the earlier one in the map but not in the list.
		payGroupsAL.add(0, payGroups);
		payGroupsMap.put(payGroups.getPayGroupsName(), payGroups);
	}

	// accessor functions
	public ArrayList getPayGroupsAL() {
		return payGroupsAL;
	}

	public void setPayGroupsAL(ArrayList payGroupsAL) {
		this.payGroupsAL = payGroupsAL;
	}

	public ArrayList getPayGroupsNameAL() {
		return payGroupsNameAL;
	}

	public void setPayGroupsNameVec(ArrayList payGroupsNameAL) {
		this.payGroupsNameAL = payGroupsNameAL;
	}

	public HashMap getPayGroupsCodesMap() {
		return payGroupsMap;
	}

	public void setPayGroupsCodesMap(HashMap payGroupsMap) {
		this.payGroupsMap = payGroupsMap;
	}
}
