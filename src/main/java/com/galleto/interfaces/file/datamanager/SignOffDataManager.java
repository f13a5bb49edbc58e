/*
 * Loads sign-off records through the generic DataManager, asking the service for just four fields
 * and then batch-loading the employees who signed them. Date-range lists and single lookups by
 * sign-off id sit on top of the base class's getList and getDataByFieldValue. Imports are refused.
 */
package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.SignOff;
import com.galleto.interfaces.file.parse.Parser;
import com.galleto.interfaces.file.parse.SignOffParser;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashSet;

public class SignOffDataManager extends DataManager<SignOff> {

	private static volatile SignOffDataManager instance = null;
	
	private SignOffDataManager() {
		
	}
	
	/**
	 * Double-checked locking: only the thread that still finds the field null inside the lock
	 * constructs the manager.
	 */
	public static SignOffDataManager getInstance() {
		
        if (instance == null) { 
        	
        	synchronized(SignOffDataManager.class){
        		
                if (instance == null) { 
                	
                	instance = new SignOffDataManager();
                } 
            } 
        } 
        return instance; 
    } 
	
	@Override
	public void destroy() {

		instance = null;
	}

	@Override
	public String getDataServiceRequestString() {
		
		// The OData $select option trims each returned record to its id, signer id, timestamp and
		// time zone.
		return new StringBuilder(DataEndpoint.SIGN_OFF.getEndpoint())
				.append("$select=id,signedBy_id,signOffTimeStamp,signOffTimeZone")
				.toString();
	}

	@Override
	public String getEntityType() {

		return null;
	}
	
	@Override
	public boolean disableFullLoading() {
		
		return true;
	}

	@Override
	public void loadAssociatedEntities(ArrayList<SignOff> signOffs,
			boolean forceReload) throws IOException {
		
		// A set, so each signer is requested once even when they signed many records; null or
		// blank signer ids are skipped.
		HashSet<String> employeeIds = new HashSet<>();
		
		for (SignOff signOff : signOffs) {
			
			if(signOff.getSignedBy_id() != null && !signOff.getSignedBy_id().trim().isEmpty()) {
				
				employeeIds.add(signOff.getSignedBy_id());
			}
		}
		
		// The employee load runs only when at least one signer id was found, and passes the
		// caller's forceReload through.
		if(employeeIds.size() > 0) {
			
			EmployeeDataManager.getInstance().loadDataByFieldValues(ByField.ID, employeeIds, forceReload);
		}

	}

	@Override
	public Parser<SignOff> getParser(ArrayList<SignOff> signOffs) {
		
		return new SignOffParser(signOffs);
	}
	
	public ArrayList<SignOff> getSignOffList(LocalDateTime from, LocalDateTime to) throws IOException {
		
		// Range filtering keys on the signOffTimeStamp field; the lambda gives getList each
		// record's timestamp as a ZonedDateTime.
		return getList(from, to, "signOffTimeStamp", signOff -> signOff.getSignOffTimestampAsZonedDateTime());
	}
	
	public String getEmployeeName(String signOffId) throws IOException {
		
		// Returns null when no sign-off matches the id.
		SignOff signOff = getDataByFieldValue(ByField.ID, signOffId);
		
		if(signOff != null) {
			
			return signOff.getEmployeeName();
		}
		
		return null;
	}
	
	public ZonedDateTime getSignOffDate(String signOffId) throws IOException {
		
		// Same lookup as getEmployeeName, again null when the id matches nothing.
		SignOff signOff = getDataByFieldValue(ByField.ID, signOffId);
		
		if(signOff != null) {
			
			return signOff.getSignOffTimestampAsZonedDateTime();
		}
		
		return null;
	}

	@Override
	public void loadImportData(ArrayList<Field> fieldList,
			ArrayList<String[]> fieldValues) {

		throw new UnsupportedOperationException();
	}

}
