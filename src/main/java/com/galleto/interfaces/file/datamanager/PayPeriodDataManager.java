/*
 * Supplies the pay-period specifics for DataManager: a lazily created shared instance, the
 * DataEndpoint.PAY_PERIOD request string and a PayPeriodParser over the given list, while imports
 * are refused and loadAssociatedEntities does nothing.
 */
package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.PayPeriod;
import com.galleto.interfaces.file.parse.Parser;
import com.galleto.interfaces.file.parse.PayPeriodParser;

import java.util.ArrayList;

public class PayPeriodDataManager extends DataManager<PayPeriod> {

	private static volatile PayPeriodDataManager instance = null;
	
	private PayPeriodDataManager() {
		
	}
	
	/**
	 * Double-checked locking: the second null test inside the lock stops two threads that both saw
	 * null from each building a manager, and volatile makes the finished object visible to other
	 * threads.
	 */
	public static PayPeriodDataManager getInstance() {
		
        if (instance == null) { 
        	
        	synchronized(PayPeriodDataManager.class){
        		
                if (instance == null) { 
                	
                	instance = new PayPeriodDataManager();
                } 
            } 
        } 
        return instance; 
    } 

	@Override
	public void destroy() {

		// Clearing the field makes the next getInstance call build a fresh manager.
		instance = null;
	}

	@Override
	public void loadImportData(ArrayList<Field> fieldList, ArrayList<String[]> fieldValues) {

		throw new UnsupportedOperationException();
	}

	@Override
	public String getDataServiceRequestString() {
		
		return DataEndpoint.PAY_PERIOD.getEndpoint();
	}

	@Override
	public String getEntityType() {

		return null;
	}

	@Override
	public void loadAssociatedEntities(ArrayList<PayPeriod> payPeriods,
			boolean forceReload) {

	}

	@Override
	public Parser<PayPeriod> getParser(ArrayList<PayPeriod> payPeriods) {

		return new PayPeriodParser(payPeriods);
	}

}
